package com.LansaRix.KSPartner.AllRegistrationFregments;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.KSAgentProfile.AssignCardsToEndUser;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import id.zelory.compressor.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration screen for a mandi board member. It collects the form fields, a profile picture,
 * document images and a map location, and submits them all in one JSON request.
 */
public class MandiBoardMemberRegister extends FragmentActivity {
    public static boolean AddMandi = false;
    ProgressDialog progressDialog;
    EditText SetFarmLocation;

    Spinner MandiState, MandiDistrict, MandiName;
    Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner;
    TextView ProductSpinner, MandiTypeSpinner;
    MaterialEditText MobileNo, AadharCard;
    MaterialEditText MandiId, FirstName, LastName,EmailId, AlternateMobileNumber, STDCode, LandLineNumber, FaxNumber, CompanyName, WebSiteURL, BankName, AccountHolderName,
            AccountNumber, AddressLine1, AddressLine2, PanNumber, GSTNo;
    MaterialAutoCompleteTextView IFSCCode;

    RadioButton genderMale;
    /**
     * These are static, so the date of birth is shared across instances. dateOfBirthString stays
     * null until a date is set and goes back to null after a successful save.
     */
    static EditText DateOfBirth;
    static String dateOfBirthString = null;
    ImageView imgProfilePicture;
    String profilePicture;

    String MandiStateId, MandiDistrictId, MandiNameId,
            StateId, DistrictId, CityId, AreaId;

    ArrayList<String> tempIdList;
    boolean addMandi;
    ArrayList<Integer> alreadyProductSelectedServices;
    ArrayList<Integer> alreadySelectedServices;

    int referralCodeId;
    String AadharCardNo, VoterCardNo;

    String Lat, Lon, setFarmLocation, ProfileFileExt;
    boolean isProfilePicture = false;
    boolean isMandatoryDocument = false;
    boolean isPanNumberExist, isAadhaarNumberExist, isVoterNumberExist;

    RegistrationDocumentsAdapter registrationDocumentsAdapter;
    ArrayList<DocumentsItem> registrationDocumentsList;
    /**
     * Index into registrationDocumentsList of the document that the next compressed image is
     * stored into.
     */
    int position;

    private File actualImage;
    Uri imageURI;

    /**
     * Builds the add-mandi payload from the current form state and posts it. The Retry buttons
     * call this method again, so every retry rebuilds the payload from the fields as they are at
     * that moment.
     */
    private void MandiBoardMemberRegistration() {
        // One dialog is reused across calls and retries, so repeated calls never stack several
        // dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is not shown while the activity is finishing. The dismiss paths therefore
        // check isShowing() first.
        if (!isFinishing()) {
            progressDialog.show();
        }

        String LoiginId = Config.prefManager.getLoginId();
        String firstName = FirstName.getText().toString().trim();
        String lastName = LastName.getText().toString().trim();
        String mobileNumber = MobileNo.getText().toString().trim();
        // If the male option is checked the value is 1; in every other case, including no choice,
        // it is 2.
        int GenderId = genderMale.isChecked() ? 1 : 2;
        String emailId = EmailId.getText().toString().trim();
        String alternateMobileNo = AlternateMobileNumber.getText().toString().trim();
        // The STD code and the number are joined with no separator, for example "080" + "2345678"
        // gives "0802345678". Two empty fields give "".
        String landlinePhoneNumber = STDCode.getText().toString().trim() + LandLineNumber.getText().toString().trim();
        String faxNumber = FaxNumber.getText().toString().trim();
        String companyName = CompanyName.getText().toString().trim();
        String webSiteUrl = WebSiteURL.getText().toString().trim();
        String bankName = BankName.getText().toString().trim();
        String accountHolderName = AccountHolderName.getText().toString().trim();
        String accountNumbers = AccountNumber.getText().toString().trim();
        String iFSCCode = IFSCCode.getText().toString().trim();
        String addressLine1 = AddressLine1.getText().toString().trim();
        String addressLine2 = AddressLine2.getText().toString().trim();
        String gstNo = GSTNo.getText().toString().trim();
        String panNo = PanNumber.getText().toString().trim();
        String requestById = ConfigForAPIURL.RequestById;

        // parseInt throws NumberFormatException if an id is null or not numeric. After a
        // successful save the ids are reset to "0", so they parse to 0.
        int mandiState = Integer.parseInt(MandiStateId);
        int mandiDistrict = Integer.parseInt(MandiDistrictId);
        int mandi = Integer.parseInt(MandiNameId);
        String mandiId = MandiId.getText().toString().trim();
        // ArrayList.toString sends the lists as text, for example [3, 7] becomes "[3, 7]" and an
        // empty list becomes "[]".
        String selectedProductServices = alreadyProductSelectedServices.toString();
        String selectedServices = alreadySelectedServices.toString();
        String MobileTempId = tempIdList.toString();
        int SubscriptionId = 2;
        String TimeStamp = Config.prefManager.getLastLoginTime();

        // This request always sends isUpdate as false.
        boolean isUpdate = false;

        // Each document entry carries only a placeholder key "image" + i. The base64 data is added
        // under that same key at the top level of the payload further down.
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DocNameId",
                    registrationDocumentsList.get(i).DocumentNameId);
            jsonObject.addProperty("DocExt",
                    registrationDocumentsList.get(i).imageExt);
            jsonObject.addProperty("DocImage", "image" + i);
            jsonArray.add(jsonObject);
        }

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject send_data = requestResponseDataUtil.addMandi(
                LoiginId,
                firstName,
                lastName,
                mobileNumber,
                AadharCardNo,
                VoterCardNo,
                GenderId,
                dateOfBirthString,
                emailId,
                null,
                alternateMobileNo,
                landlinePhoneNumber,
                faxNumber,
                companyName,
                webSiteUrl,
                bankName,
                accountHolderName,
                accountNumbers,
                iFSCCode,
                addressLine1,
                addressLine2,
                AreaId,
                gstNo,
                panNo,
                requestById,
                SubscriptionId,
                ProfileFileExt,
                mandiState,
                mandiDistrict,
                mandi,
                mandiId,
                selectedProductServices,
                selectedServices,
                MobileTempId,
                Lat,
                Lon,
                setFarmLocation,
                referralCodeId,
                TimeStamp,
                isUpdate,
                jsonArray);

        // Gson stores a null profilePicture as JSON null.
        send_data.addProperty("ProfileImage", profilePicture);
        // This loop must walk the list in the same order as the metadata loop, so that "image" + i
        // points to the matching DocNameId.
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            send_data.addProperty("image" + i, registrationDocumentsList.get(i).imageByteArray);
        }
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AddMandi, send_data);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject responseObject = response.body();
                // Only HTTP 200 is decrypted. Any other code, including other 2xx codes, opens the
                // error dialog.
                if (response.code() == 200) {
                    try {
                        JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(responseObject);

                        String Message = responseBody.getString("Message");

                        if (responseBody.getBoolean("IsValid")) {
                            if (responseBody.getBoolean("IsAuthorisedUser")) {
                                // All three flags must be true to count as a save. A JSONException
                                // from a missing key is only logged, and the user sees no message.
                                if (responseBody.getBoolean("IsSaved")) {

                                    // After a save, every field, id and selection is reset so the
                                    // next member can be entered on a blank form.
                                    Config.prefManager.setIsRegister(false);
                                    Config.prefManager.setHasRegisterIn(true);

                                    MandiState.setSelection(0);
                                    MandiStateId = "0";
                                    MandiDistrict.setSelection(0);
                                    MandiDistrictId = "0";
                                    MandiName.setSelection(0);
                                    MandiNameId = "0";
                                    MandiTypeSpinner.setText("Select");
                                    alreadySelectedServices.clear();
                                    ProductSpinner.setText("Select");
                                    alreadyProductSelectedServices.clear();
                                    MandiId.setText("");
                                    MobileNo.setText("");
                                    AadharCard.setText("");
                                    AadharCardNo = "";
                                    VoterCardNo = "";

                                    FirstName.setText("");
                                    LastName.setText("");
                                    DateOfBirth.setText("");
                                    dateOfBirthString = null;
                                    EmailId.setText("");
                                    AddressLine1.setText("");
                                    AddressLine2.setText("");
                                    StateId = "0";
                                    stateSpinner.setSelection(0);
                                    DistrictId = "0";
                                    districtSpinner.setSelection(0);
                                    CityId = "0";
                                    citySpinner.setSelection(0);
                                    AreaId = "0";
                                    areaSpinner.setSelection(0);
                                    AlternateMobileNumber.setText("");
                                    STDCode.setText("");
                                    LandLineNumber.setText("");
                                    FaxNumber.setText("");
                                    CompanyName.setText("");
                                    WebSiteURL.setText("");
                                    SetFarmLocation.setText("");

                                    PanNumber.setText("");
                                    isPanNumberExist = false;
                                    isAadhaarNumberExist = false;
                                    isVoterNumberExist = false;
                                    GSTNo.setText("");

                                    profilePicture = null;
                                    imgProfilePicture.setImageDrawable(getDrawable(android.R.drawable.ic_menu_camera));

                                    // These replacements rewrite the joined words "mobileemail"
                                    // and "smsmail" in the server message for display.
                                    Message = Message.replace("mobileemail", "mobile/email");
                                    Message = Message.replace("smsmail", "sms/mail");
                                    Toast.makeText(MandiBoardMemberRegister.this, Message, Toast.LENGTH_LONG).show();

                                    Intent intentProfile = new Intent(MandiBoardMemberRegister.this, AssignCardsToEndUser.class);
                                    intentProfile.putExtra("LoginId", responseBody.getString("LoginId"));
                                    // Request code 100 is handled in onActivityResult only when
                                    // the result is not RESULT_OK. In that case the activity is
                                    // recreated.
                                    startActivityForResult(intentProfile, 100);

                                } else {
                                    Toast.makeText(MandiBoardMemberRegister.this, Message, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // If the user is not authorised, the session is logged out and
                                // finishAffinity closes this activity and the ones below it in the
                                // task.
                                Config.logout(MandiBoardMemberRegister.this);
                                Toast.makeText(MandiBoardMemberRegister.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();

                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, Message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {


                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {

                                // Close ends the whole task through finishAffinity, not just this
                                // screen.
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                MandiBoardMemberRegistration();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }


                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {

                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            MandiBoardMemberRegistration();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        });
    }


    /**
     * Request codes: 1 is a camera capture, 22 is a picked image, 21 is a picked location, and 100
     * is the return from AssignCardsToEndUser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // On API 23 and above, the capture is read from this fixed app-private file, so
                // whatever starts the capture must write to the same path. Below API 23, the image
                // is copied from imageURI instead.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    File filepath = new File(getFilesDir(), "KS Partner/path");
                    if (!filepath.exists()) {
                        filepath.mkdirs();
                    }

                    actualImage = new File(filepath, "image.jpg");
                } else {
                    try {
                        actualImage = FileUtil.from(MandiBoardMemberRegister.this, imageURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                compressImage();
            } else if (requestCode == 22 && intent != null) {
                try {
                    actualImage = FileUtil.from(MandiBoardMemberRegister.this, intent.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                compressImage();
            } else if (requestCode == 21 && intent != null) {
                String location = intent.getStringExtra("Address");
                String address = String.format("%s", intent.getStringExtra("Address"));
                // Only the text after the last comma is kept. For example "Pune, Maharashtra,
                // India" leaves " India", which is accepted. The match is exact and needs the
                // leading space, so a plain "India" is rejected. A missing extra formats as "null"
                // and is also rejected.
                address = address.substring(address.lastIndexOf(",") + 1);
                if (address.matches(" India")) {
                    String latitude = intent.getStringExtra("Lat");
                    String longitude = intent.getStringExtra("Lon");
                    SetFarmLocation.setText(location);
                    setFarmLocation = location;
                    Lat = latitude;
                    Lon = longitude;
                } else {
                    Toast.makeText(MandiBoardMemberRegister.this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();
                    // When the location is rejected, the picker opens again until a location in
                    // India is chosen.
                    pickLocation();
                }
            }
        } else if (requestCode == 100) {
            recreate();
            MobileNo.requestFocus();
            AddressLine1.setError(null);
        }

    }

    /**
     * Compresses actualImage and stores the result into the document at position, the profile
     * picture, or both, depending on the two flags.
     */
    public void compressImage() {
        Luban.compress(MandiBoardMemberRegister.this, actualImage)
                .putGear(Luban.THIRD_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);

                        // If the file cannot be decoded, nothing is stored and the user gets no
                        // feedback.
                        if (bitmap != null) {
                            byte[] byteArray = getBytesFromBitmap(bitmap);
                            if (isMandatoryDocument) {
                                registrationDocumentsList.get(position).isDocumentSelect = true;
                                registrationDocumentsList.get(position).imgBitmap = bitmap;
                                // The extension keeps its leading dot, for example ".jpg". If the
                                // path has no dot, lastIndexOf returns -1 and the whole path is
                                // used.
                                registrationDocumentsList.get(position).imageExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                                // NO_WRAP keeps the base64 text on one line so it can sit in a
                                // single JSON string value.
                                registrationDocumentsList.get(position).imageByteArray = Base64.encodeToString(byteArray, Base64.NO_WRAP);

                                // The displayed name is the document name plus the extension, for
                                // example "PAN" + ".jpg" gives "PAN.jpg".
                                registrationDocumentsList.get(position).showDocumentName =
                                        registrationDocumentsList.get(position).DocumentName +
                                                registrationDocumentsList.get(position).imageExt;

                                registrationDocumentsAdapter.notifyDataSetChanged();
                            }
                            // This check is separate from the one above, so an image can be stored
                            // as a document and as the profile picture when both flags are set.
                            if (isProfilePicture) {
                                imgProfilePicture.setImageBitmap(bitmap);
                                imgProfilePicture.setScaleType(ImageView.ScaleType.FIT_XY);
                                profilePicture = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                                ProfileFileExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                    }
                });
    }

    /**
     * The bitmap is always re-encoded as JPEG at quality 90, whatever the source format or the
     * extension that was recorded.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    /**
     * Asks the server whether the entered email is already registered and shows an error on the
     * field if it is. The error is never cleared here when the email is free.
     */
    private void CheckIsEmailExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String emailId = EmailId.getText().toString().trim();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject send_data = requestResponseDataUtil.isEmailExist(emailId);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.IsEmailExist, send_data);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(responseObject);

                        // When IsValid is false, only the server message is shown. The field error
                        // is left unchanged.
                        if (responseBody.getBoolean("IsValid")) {
                            if (responseBody.getBoolean("IsEmailExist")) {
                                EmailId.setError(responseBody.getString("Message"));
                                EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, responseBody.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {


                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {

                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckIsEmailExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }


                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {

                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckIsEmailExist();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        });
    }


}
