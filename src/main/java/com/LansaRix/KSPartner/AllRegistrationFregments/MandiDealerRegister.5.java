package com.LansaRix.KSPartner.AllRegistrationFregments;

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
 * Screen for registering a mandi dealer. It collects personal, address, bank and mandi details
 * plus images, and sends them in one encrypted JSON request.
 */
public class MandiDealerRegister extends FragmentActivity {

    // Id for dropdown
    String MandiStateId, MandiDistrictId, MandiNameId,
            StateId, DistrictId, CityId, AreaId;

    /* Spinner*/
    Spinner MandiState, MandiDistrict, MandiName,
            stateSpinner, districtSpinner, citySpinner, areaSpinner;

    /*Edit Text*/
    MaterialEditText MobileNo, AadharCard, FirstName, LastName, EmailId, AddressLine1, AddressLine2,
            AlternateMobileNumber, STDCode, LandLineNumber, FaxNumber, CompanyName, WebSiteURL,
            BankName, AccountHolderName, AccountNumber, GSTNo, MandiId, PanNumber;


    EditText SetFarmLocation;

    /* Tag Name For Services*/
    TextView MandiTypeSpinner, ProductSpinner;

    /*EditText Location, Address*/
    String setFarmLocation, Lat, Lon;

    MaterialAutoCompleteTextView IFSCCode;

    /**
     * This stays 0 unless it is set elsewhere, and it is sent as is.
     */
    int referralCodeId;

    // ArrayList request response from API
    ArrayList<String> tempIdList;
    ArrayList<Integer> alreadyProductSelectedServices, alreadySelectedServices;

    /*DatePicker dialog*/
    static EditText DateOfBirth;
    /**
     * Static, so the value is shared by every instance of this activity.
     */
    static String dateOfBirthString;

    //RadioButton
    RadioButton genderMale;

    ProgressDialog progressDialog;


    // Image Upload
    ImageView imgProfilePicture;
    Uri imageURI;
    String profilePicture, AadharCardNo, VoterCardNo, ProfileFileExt;
    boolean isProfilePicture, isPanNumberExist,
            isAadhaarNumberExist, isVoterNumberExist;

    //Image
    private File actualImage;
    //MultiPleImage List
    boolean isMandatoryDocument;
    int position;
    RegistrationDocumentsAdapter registrationDocumentsAdapter;

    /**
     * Each entry carries its id, extension and Base64 bytes. Order here decides the imageN keys in
     * the request.
     */
    ArrayList<DocumentsItem> registrationDocumentsList;

    /**
     * Builds one JSON body from the form, documents and profile image, and posts it to
     * AddMandiDealer. On a saved reply it resets the form and opens card assignment.
     */
    private void MandiDealerRegistration() {
        // One progress dialog is created and then reused by both requests on this screen.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is not shown on a finishing activity because it could not attach to a window
        // that is going away.
        if (!MandiDealerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        JsonObject rootJsonObject = new JsonObject();
        String LoginId = Config.prefManager.getLoginId();
        String firstName = FirstName.getText().toString().trim();
        String lastName = LastName.getText().toString().trim();
        String MobileNumber = MobileNo.getText().toString().trim();
        String AadharNo = AadharCardNo;
        String VotersNo = VoterCardNo;
        int IsMaleGender;
        // Any state other than male checked, including no choice at all, is sent as 2.
        if (genderMale.isChecked()) {
            IsMaleGender = 1;
        } else {
            IsMaleGender = 2;
        }

        String DOB = dateOfBirthString;
        String eMailId = EmailId.getText().toString().trim();
        String tempGuid = null;
        String AlternateMobile = AlternateMobileNumber.getText().toString().trim();
        // The STD code and number are joined with no separator. "020" and "2345678" give
        // "0202345678", and two empty fields give "".
        String FixLineNo = STDCode.getText().toString().trim() + LandLineNumber.getText().toString().trim();
        String FaxNo = FaxNumber.getText().toString().trim();
        String CompanyName = this.CompanyName.getText().toString().trim();
        String WebUrl = WebSiteURL.getText().toString().trim();
        String BNKName = BankName.getText().toString().trim();
        String BankAccountHolderName = AccountHolderName.getText().toString().trim();
        String BankAccountNo = AccountNumber.getText().toString().trim();
        String IFSC = IFSCCode.getText().toString().trim();
        String AddressLine1 = this.AddressLine1.getText().toString().trim();
        String AddressLine2 = this.AddressLine2.getText().toString().trim();
        String MasterAreaId = AreaId;

        String GSTNumber = GSTNo.getText().toString().trim();
        String RequestById = ConfigForAPIURL.RequestById;

        int DealerTypeId = 2;


        // Set MandiDealer
        String RegisterdMandiId = MandiId.getText().toString().trim();
        // These ids must hold decimal integers or parseInt throws before anything is sent. After a
        // save they are reset to "0", so a second submit still parses.
        int MandiStateId = Integer.parseInt(this.MandiStateId);
        int MandiDistrictId = Integer.parseInt(this.MandiDistrictId);
        int MandiId = Integer.parseInt(this.MandiNameId);
        // ArrayList.toString sends the ids as text such as "[3, 7]". An empty selection is sent as
        // "[]".
        String selectedMandiTypeList = alreadySelectedServices.toString();
        String selectedProductTypeList = alreadyProductSelectedServices.toString();
        String selectedTempId = tempIdList.toString();
        String today = Config.prefManager.getLastLoginTime();
        JsonArray DocumentUpload = new JsonArray();

        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            JsonObject uploadJsonObject = new JsonObject();
            uploadJsonObject.addProperty("DocNameId", registrationDocumentsList.get(i).DocumentNameId);
            uploadJsonObject.addProperty("DocExt", registrationDocumentsList.get(i).imageExt);
            // The DocImage value "image"+i names the body key that holds the bytes for this
            // document. Both loops walk the same list in the same order, so three documents give
            // image0, image1 and image2 in both places.
            uploadJsonObject.addProperty("DocImage", "image" + (i));
            DocumentUpload.add(uploadJsonObject);

        }

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();

        JsonObject bodyJsonObject = requestResponseDataUtil.addMandiDealer(LoginId, firstName, lastName, MobileNumber,
                AadharNo, VotersNo, IsMaleGender, DOB, eMailId, tempGuid, AlternateMobile, FixLineNo,
                FaxNo, CompanyName, WebUrl, BNKName, BankAccountHolderName, BankAccountNo, IFSC, AddressLine1,
                AddressLine2, MasterAreaId, GSTNumber, RequestById, DealerTypeId, ProfileFileExt, MandiStateId,
                MandiDistrictId, MandiId, RegisterdMandiId, selectedMandiTypeList, selectedProductTypeList,
                selectedTempId, Lat, Lon, setFarmLocation, referralCodeId, today, false, DocumentUpload);

        // Profile picture bytes go under their own key. This is null if no picture was chosen.
        bodyJsonObject.addProperty("ProfileImage", profilePicture);


        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            // An entry with no picked image has a null imageByteArray. Gson's addProperty stores
            // that as JSON null under its key.
            bodyJsonObject.addProperty("image" + (i), registrationDocumentsList.get(i).imageByteArray);
        }
        // Using retrofit from rest api
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AddMandiDealer, bodyJsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // hide the progress dialog
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject json_response = response.body();
                // Retrofit gives a null body for non-2xx replies, so the body is only read on 200.
                if (response.code() == 200) {

                    try {
                        // get the decryption function
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // attach Jsonobject to decryption function
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(json_response);

                        String message = jsonObject.getString("Message");
                        //If information is correct then process the info with the API
                        if (jsonObject.getBoolean("IsValid")) {

                            if (jsonObject.getBoolean("IsAuthorisedUser")) {

                                if (jsonObject.getBoolean("IsSaved")) {
                                    Config.prefManager.setIsRegister(false);
                                    Config.prefManager.setHasRegisterIn(true);

                                    // After a save every input is cleared so the next dealer
                                    // starts from a blank form. Id fields go back to "0" to match
                                    // spinner position 0.
                                    MandiState.setSelection(0);
                                    MandiDealerRegister.this.MandiStateId = "0";
                                    MandiDistrict.setSelection(0);
                                    MandiDealerRegister.this.MandiDistrictId = "0";
                                    MandiName.setSelection(0);
                                    MandiNameId = "0";
                                    MandiTypeSpinner.setText("Select");
                                    // The selection lists are cleared in place, so the fields keep
                                    // the same list objects.
                                    alreadySelectedServices.clear();
                                    ProductSpinner.setText("Select");
                                    alreadyProductSelectedServices.clear();

                                    MobileNo.setText("");
                                    AadharCard.setText("");
                                    AadharCardNo = "";
                                    VoterCardNo = "";


                                    FirstName.setText("");
                                    LastName.setText("");
                                    DateOfBirth.setText("");
                                    // dateOfBirthString is static and shared by all instances of
                                    // this screen, so it has to be reset here as well.
                                    dateOfBirthString = null;
                                    profilePicture = null;

                                    EmailId.setText("");
                                    MandiDealerRegister.this.AddressLine1.setText("");
                                    MandiDealerRegister.this.AddressLine2.setText("");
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
                                    MandiDealerRegister.this.CompanyName.setText("");
                                    WebSiteURL.setText("");

                                    SetFarmLocation.setText("");

                                    PanNumber.setText("");
                                    GSTNo.setText("");
                                    MandiDealerRegister.this.MandiId.setText("");

                                    isPanNumberExist = false;
                                    isAadhaarNumberExist = false;
                                    isVoterNumberExist = false;
                                    imgProfilePicture.setImageDrawable(MandiDealerRegister.this.getDrawable(android.R.drawable.ic_menu_camera));
                                    // The server text can contain the joined words "mobileemail"
                                    // and "smsmail". They are shown as "mobile/email" and
                                    // "sms/mail".
                                    String PrintMsg = message.replace("mobileemail", "mobile/email")
                                            .replace("smsmail", "sms/mail");
                                    Toast.makeText(MandiDealerRegister.this, PrintMsg, Toast.LENGTH_LONG).show();

                                    Intent assignCardsIntent = new Intent(MandiDealerRegister.this, AssignCardsToEndUser.class);
                                    assignCardsIntent.putExtra("LoginId",jsonObject.getString("LoginId"));
                                    // The server's LoginId for the new dealer is passed on. The
                                    // result of that screen comes back under request code 100.
                                    startActivityForResult(assignCardsIntent, 100);

                                } else {
                                    Toast.makeText(MandiDealerRegister.this, message, Toast.LENGTH_LONG).show();

                                }
                            } else {
                                // If the user is no longer authorised, the session is cleared and
                                // every activity in the task is closed.
                                Config.logout(MandiDealerRegister.this);
                                Toast.makeText(MandiDealerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(MandiDealerRegister.this, message, Toast.LENGTH_LONG).show();

                        }

                    } catch (Throwable t) {
                        // Any failure while reading the reply, including a missing key, is only
                        // printed here. The user sees no message.
                        t.printStackTrace();
                    }

                } else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);

                    // Retry rebuilds the whole request from the current fields. Close ends every
                    // activity in the task. Touching outside cannot dismiss the dialog, so the
                    // user must choose one.
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> finishAffinity())
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                MandiDealerRegistration();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // hide the progress dialog
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // This covers cases where no usable HTTP reply came back. Retry and Close behave
                // as they do for a non-200 reply.
                final SweetAlertDialog pDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);

                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> finishAffinity())
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            MandiDealerRegistration();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Request codes: 1 is a camera capture, 22 is an image picked from storage, 21 is a picked
        // location, and 100 is the card-assignment screen.
        if (resultCode == RESULT_OK) {

            // 1: camera capture
            if (requestCode == 1) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    File mediaStorageDir = new File(getFilesDir(), "KS Partner/path");
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }
                    // A capture is read from this fixed name, so the capture step must write to
                    // the same directory and file name.
                    actualImage = new File(mediaStorageDir, "image" + ".jpg");

                } else {

                    try {
                        actualImage = FileUtil.from(this, imageURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                compressImage();

            // 22: image picked from storage
            } else if (requestCode == 22 && imageReturnedIntent != null) {
                try {
                    actualImage = FileUtil.from(this, imageReturnedIntent.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                compressImage();

            // 21: location picked
            } else if (requestCode == 21 && imageReturnedIntent != null) {
                String myAddress = imageReturnedIntent.getStringExtra("Address");
                // A missing "Address" extra becomes the text "null" through String.format. That
                // fails the India check, so the picker opens again instead of this code failing on
                // null.
                String address = String.format("%s", imageReturnedIntent.getStringExtra("Address"));
                String country = address.substring(address.lastIndexOf(",") + 1);
                // The country is whatever follows the last comma, so it keeps its leading space
                // and must equal " India" exactly. For example, "Pune, Maharashtra, India" gives "
                // India". An address with no comma is compared whole, because lastIndexOf returns
                // -1 and +1 makes 0.
                if (country.matches(" India")) {

                    String Lats = imageReturnedIntent.getStringExtra("Lat");
                    String Lons = imageReturnedIntent.getStringExtra("Lon");

                    SetFarmLocation.setText(myAddress);
                    setFarmLocation = myAddress;
                    Lat = Lats;
                    Lon = Lons;
                } else {
                    Toast.makeText(this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();
                    pickLocation();
                }
            }
        } else if (requestCode == 100) {
            // This runs when the card-assignment screen started after a save returns without
            // RESULT_OK. A RESULT_OK from it lands in the branch above and matches none of the
            // request codes there.
            this.recreate();
            MobileNo.requestFocus();
            AddressLine1.setError(null);
        }

    }

    /**
     * Compresses actualImage and stores the result as Base64 on the document row at position, on
     * the profile picture, or on both, depending on the flags.
     */
    public void compressImage() {

        Luban.compress(MandiDealerRegister.this, actualImage)
                .putGear(Luban.THIRD_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        String imagePath = file.getPath();
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
                        // If the compressed file cannot be decoded, nothing is stored and the
                        // previous image stays in place.
                        if (bitmap != null) {
                            byte[] bs = getBytesFromBitmap(bitmap);
                            // The document and profile flags are checked separately. If both are
                            // set, the same image fills the document row and the profile picture.
                            if (isMandatoryDocument) {
                                // position must be a valid index into registrationDocumentsList
                                // for the row being filled.
                                registrationDocumentsList.get(position).isDocumentSelect = true;
                                registrationDocumentsList.get(position).imgBitmap = bitmap;
                                // The extension is taken from the last dot of the compressed
                                // file's path and keeps the dot. For example, ".../abc.jpg" gives
                                // ".jpg".
                                registrationDocumentsList.get(position).imageExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                                // NO_WRAP keeps the Base64 text on one line so it travels as a
                                // single JSON string.
                                registrationDocumentsList.get(position).imageByteArray = Base64.encodeToString(bs, Base64.NO_WRAP);
                                registrationDocumentsList.get(position).showDocumentName = registrationDocumentsList.get(position).DocumentName + registrationDocumentsList.get(position).imageExt;
                                registrationDocumentsAdapter.notifyDataSetChanged();
                            }
                            if (isProfilePicture) {
                                imgProfilePicture.setImageBitmap(bitmap);
                                imgProfilePicture.setScaleType(ImageView.ScaleType.FIT_XY);
                                profilePicture = Base64.encodeToString(bs, Base64.NO_WRAP);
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
     * Encodes the bitmap to JPEG bytes in memory for Base64 upload.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bytes are always re-encoded as JPEG at quality 90, whatever extension is recorded
        // alongside them.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    /**
     * Asks the server whether the typed email is already registered and marks the email field with
     * the server's message if it is.
     */
    private void CheckIsEmailExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!MandiDealerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        final String email = EmailId.getText().toString().trim();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject bodyJsonObject = requestResponseDataUtil.isEmailExist(email);
        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.IsEmailExist, bodyJsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // hide the progress dialog
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject json_response = response.body();
                if (response.code() == 200) {

                    try {
                        // get the decryption function
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // attach Jsonobject to decryption function
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(json_response);
                        //If information is correct then process the info with the API
                        if (jsonObject.getBoolean("IsValid")) {
                            // An error is only set when the email exists. Nothing here clears an
                            // earlier error.
                            if (jsonObject.getBoolean("IsEmailExist")) {
                                EmailId.setError(jsonObject.getString("Message"));
                                EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }

                        } else {
                            Toast.makeText(MandiDealerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Only JSON errors are caught in this handler.
                        e.printStackTrace();
                    }

                } else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);

                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> finishAffinity())
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                CheckIsEmailExist();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // hide the progress dialog
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                final SweetAlertDialog pDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);

                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> finishAffinity())
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            CheckIsEmailExist();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

}
