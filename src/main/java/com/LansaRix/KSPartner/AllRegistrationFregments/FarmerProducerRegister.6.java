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
import android.widget.RadioButton;
import android.widget.Spinner;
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

public class FarmerProducerRegister extends FragmentActivity {

    MaterialEditText MobileNo, AadharCard,FirstName,LastName,EmailId,AddressLine1,AddressLine2,AlternateMobileNumber,STDCode,LandLineNumber;
    MaterialEditText FaxNumber,OrganizationName,PanNumber,GSTNo,LicenseNumber,WebSiteURL,AccountHolderName,AccountNumber,MandiLicenseNumber;
    Spinner OrganizationType;
    static Spinner stateSpinner,  districtSpinner,  citySpinner, areaSpinner;
    static EditText  DateOfBirth;
    RadioButton  genderMale;
    String StateId,DistrictId,CityId,AreaId,FileExt,setFarmLocation,Lat, Lon,AadharCardNo,VoterCardNo,Mandid,PinCodeValue;

    static String dateOfBirthString;

    RegistrationDocumentsAdapter registrationDocumentsAdapter;
    ArrayList<Integer> alreadySelectedCrop;
    ArrayList<Integer> alreadySelectedBrandName;
    ArrayList<Integer> alreadySelectedProductType;
    ArrayList<Integer> alreadySelectedProductVariety;
    ArrayList<DocumentsItem> registrationDocumentsList;
    boolean isPanNumberExist, isAadhaarNumberExist, isVoterNumberExist;

    EditText SetFarmLocation;
    Uri imageURI;                                   //URI used for Camera Image
    private File actualImage;                       // File used for compressor image
    int position,referralCodeId;
    MaterialAutoCompleteTextView IFSCCode;
    MaterialEditText BankName;
    ProgressDialog progressDialog;

    private void FarmerProducerOrganizationRegistration()
    {
        // One ProgressDialog is created lazily and shared by both network calls.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        // Showing a dialog on a finishing activity can throw a window error, so it is skipped
        // then.
        if (!isFinishing()) {
            progressDialog.show();
        }

        String LoginId = Config.prefManager.getLoginId();
        String MobileNumber =   MobileNo.getText().toString().trim();
        String FName =FirstName.getText().toString().trim();
        String LName = LastName.getText().toString().trim();
        // Gender is sent as 1 when male is checked and as 2 otherwise.
        int Gender = (genderMale.isChecked())?1:2;
        String Email = EmailId.getText().toString().trim();
        String AlternateMobileNumber1 = AlternateMobileNumber.getText().toString();
        String LandLineNumber1 = LandLineNumber.getText().toString().trim();
        String STDCode1 = STDCode.getText().toString().trim();
        String FaxNumber1 = FaxNumber.getText().toString().trim();
        String OrganizationName1 = OrganizationName.getText().toString().trim();
        String WebSiteURL1 = WebSiteURL.getText().toString().trim();
        String GSTNo1 = GSTNo.getText().toString().trim();
        String PanNumber1 = PanNumber.getText().toString().trim();
        String LicenseNumber1 = LicenseNumber.getText().toString().trim();
        String MandiLicenseNumber1 = MandiLicenseNumber.getText().toString().trim();
        final String AddressLine11 = AddressLine1.getText().toString().trim();
        String AddressLine21 = AddressLine2.getText().toString().trim();
        String BankNames = BankName.getText().toString().trim();
        String AccountHolder = AccountHolderName.getText().toString().trim();
        String AccountNumberN= AccountNumber.getText().toString().trim();
        String IFSCCodeN =IFSCCode.getText().toString().trim();
        String RequestId = ConfigForAPIURL.RequestById;
        // The organisation type is sent as the spinner index, so the first entry is sent as 0.
        int OTypeId= OrganizationType.getSelectedItemPosition();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // ArrayList.toString gives text like "[3, 7]", and "[]" when nothing is selected.
        String CropList =   alreadySelectedCrop.toString();
        String BrandNameList =  alreadySelectedBrandName.toString();
        String ProductTypeList = alreadySelectedProductType.toString();
        String ProductVarietyList = alreadySelectedProductVariety.toString();
        // These two flags are sent with fixed values for every registration from this screen.
        int IsKhetShop = 2;
        boolean IsIndiaMart = false;



        // Each document entry names its image by key "image"+i, and the loop below adds the Base64
        // data under that same top-level key, so both loops must walk registrationDocumentsList in
        // the same order. With three documents the keys are image0, image1 and image2.
        JsonArray DocumentList = new JsonArray();
        for (int i=0;i<registrationDocumentsList.size();i++)
        {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DocNameId",registrationDocumentsList.get(i).DocumentNameId);
            jsonObject.addProperty("DocExt",registrationDocumentsList.get(i).imageExt);
            jsonObject.addProperty("DocImage","image"+i);
            DocumentList.add(jsonObject);
        }

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject addFarmerProducerOrg = requestResponseDataUtil.addFarmerProducerOrg(LoginId,AadharCardNo,VoterCardNo, MobileNumber,FName,LName,Gender,dateOfBirthString,Email,AlternateMobileNumber1,LandLineNumber1,
                STDCode1,FaxNumber1,OrganizationName1,WebSiteURL1,GSTNo1,PanNumber1,LicenseNumber1,MandiLicenseNumber1,IsKhetShop,FileExt,AddressLine11,AddressLine21,
                AreaId,BankNames,AccountHolder,AccountNumberN,IFSCCodeN,RequestId,OTypeId,Lat,Lon,setFarmLocation,referralCodeId,lastLoginTime,CropList,BrandNameList,ProductTypeList,ProductVarietyList,Mandid,PinCodeValue,IsIndiaMart,DocumentList);

        // This runs after addFarmerProducerOrg has built the request object, so the image strings
        // are added as extra top-level properties next to the fields it set.
        for (int i=0;i<registrationDocumentsList.size();i++) {
            addFarmerProducerOrg.addProperty("image" + i, registrationDocumentsList.get(i).imageByteArray);
        }


        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AddFarmerProducerOrg, addFarmerProducerOrg).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed only while it is showing and has no owner activity set.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                // Only HTTP 200 bodies are decrypted. Any other code shows an error dialog whose
                // Retry rebuilds the whole request from the current field values.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        String msg = jsonObject1.getString("Message");
                        boolean isValidResponce = jsonObject1.getBoolean("IsValid");
                        if (isValidResponce) {
                            boolean isAuthorized = jsonObject1.getBoolean("IsAuthorisedUser");
                            if (isAuthorized) {
                                boolean isSave = jsonObject1.getBoolean("IsSaved");
                                // On a successful save the form is cleared, including the static
                                // date fields and spinners, and the duplicate flags are reset so
                                // the next entry is checked again.
                                if (isSave) {
                                    Config.prefManager.setIsRegister(false);
                                    Config.prefManager.setHasRegisterIn(true);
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
                                    OrganizationName.setText("");
                                    SetFarmLocation.setText("");
                                    PanNumber.setText("");
                                    GSTNo.setText("");
                                    WebSiteURL.setText("");
                                    OrganizationType.setSelection(0);
                                    LicenseNumber.setText("");
                                    MandiLicenseNumber.setText("");
                                    isPanNumberExist = false;
                                    isAadhaarNumberExist = false;
                                    isVoterNumberExist = false;


                                    // Joined words in the server message are split with a slash
                                    // for display, e.g. "mobileemail" becomes "mobile/email".
                                    msg = msg.replace("mobileemail", "mobile/email");
                                    msg = msg.replace("smsmail", "sms/mail");
                                    Toast.makeText(FarmerProducerRegister.this, msg, Toast.LENGTH_LONG).show();
                                    String LoginId = jsonObject1.getString("LoginId");
                                    Intent intent = new Intent(FarmerProducerRegister.this, AssignCardsToEndUser.class);
                                    intent.putExtra("LoginId", LoginId);
                                    // Request code 100 is the one onActivityResult uses to rebuild
                                    // this screen after card assignment.
                                    startActivityForResult(intent, 100);

                                } else {
                                    Toast.makeText(FarmerProducerRegister.this, msg,  Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unauthorised reply logs the user out and closes every
                                // activity in this task.
                                Config.logout(FarmerProducerRegister.this);
                                Toast.makeText(FarmerProducerRegister.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                FarmerProducerRegister.this.finishAffinity();
                            }

                        } else {
                            Toast.makeText(FarmerProducerRegister.this, msg,  Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry")
                            .setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> {
                        // Close ends the whole task, not just this screen.
                        FarmerProducerRegister.this.finishAffinity();
                    }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        FarmerProducerOrganizationRegistration();
                    }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry")
                        .setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> {
                    FarmerProducerRegister.this.finishAffinity();
                }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    FarmerProducerOrganizationRegistration();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // From Android M on, the camera photo is read from the fixed file KS
                // Partner/path/image.jpg under the app files directory. On older versions it is
                // copied from imageURI instead.
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                    File projDir = new File(getFilesDir(), "KS Partner/path");
                    if (!projDir.exists())
                        projDir.mkdirs();
                    actualImage = new File(projDir,"image.jpg");
                }else {
                    try {
                        // If the copy fails, actualImage keeps its earlier value and compressImage
                        // still runs with it.
                        actualImage = FileUtil.from(this, imageURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                compressImage();
            } else if (requestCode == 22 && data != null) {
                try {
                    actualImage = FileUtil.from(this, data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                compressImage();
            }else if (requestCode == 21 && data != null) {
                String resultAddress = data.getStringExtra("Address");
                // String.format turns a missing "Address" extra into the text "null", which fails
                // the match below and reopens the picker instead of throwing.
                String address = String.format("%s", data.getStringExtra("Address"));
                String inPattern = "India";
                // Only the text after the last comma is checked, and it must be exactly " India"
                // with one leading space. For "Pune, Maharashtra, India" the tail is " India" and
                // matches, but ",India" without the space does not. With no comma, lastIndexOf
                // gives -1 and the whole address is tested.
                String outPattern = address.substring(address.lastIndexOf(",") + 1);
                boolean isMatch = outPattern.matches(" " + inPattern);
                if (isMatch) {
                    String resultLat = data.getStringExtra("Lat");
                    String resultLon = data.getStringExtra("Lon");
                    SetFarmLocation.setText(resultAddress);
                    setFarmLocation = resultAddress;
                    Lat = resultLat;
                    Lon = resultLon;
                }else {
                    Toast.makeText(this,getString(R.string.please_select_location_in_india),Toast.LENGTH_LONG).show();
                    pickLocation();
                }
            }
        }
        else if(requestCode == 100){
            recreate();
            OrganizationName.requestFocus();
        }
    }

    /**
     * Luban compresses actualImage off the UI thread and reports back through the listener. An
     * error is only logged, so the document row stays unselected.
     */
    public void compressImage() {
        Luban.compress(this, actualImage)
                .putGear(Luban.THIRD_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }
                    @Override
                    public void onSuccess(File file) {
                        // If the compressed file cannot be decoded, the row is left untouched and
                        // no error is shown.
                        Bitmap thumbnail = BitmapFactory.decodeFile(file.getPath());
                        if(thumbnail!=null){
                            byte[] bytes=getBytesFromBitmap(thumbnail);
                            // The compressed image goes into the row at position, so position must
                            // name the document row being filled before the camera or gallery is
                            // opened.
                            registrationDocumentsList.get(position).isDocumentSelect = true;
                            registrationDocumentsList.get(position).imgBitmap = thumbnail;
                            // The extension keeps its dot, e.g. ".jpg", and the display name
                            // becomes DocumentName plus that extension, e.g. "PAN" + ".jpg" gives
                            // "PAN.jpg".
                            registrationDocumentsList.get(position).imageExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                            // NO_WRAP keeps the Base64 text on one line so it goes into the JSON
                            // request as one plain string.
                            registrationDocumentsList.get(position).imageByteArray = Base64.encodeToString(bytes, Base64.NO_WRAP);
                            registrationDocumentsList.get(position).showDocumentName = registrationDocumentsList.get(position).DocumentName + registrationDocumentsList.get(position).imageExt;
                            registrationDocumentsAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                    }
                });
    }

    /**
     * The bitmap is always re-encoded as JPEG at quality 90, whatever format the compressed file
     * had.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    /**
     * This asks the server whether the typed email is already registered. If it is, the server
     * message is shown as an error on the email field. A reply with IsValid false is shown as a
     * short toast instead.
     */
    private void CheckIsEmailExist()
    {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        if (!isFinishing()) {
            progressDialog.show();
        }

        String Email = EmailId.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject isEmailExists = requestResponseDataUtil.isEmailExist(Email);
        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.IsEmailExist, isEmailExists).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        boolean isValids = jsonObject1.getBoolean("IsValid");
                        if (isValids) {
                            boolean iSExistst = jsonObject1.getBoolean("IsEmailExist");
                            if (iSExistst) {
                                EmailId.setError(jsonObject1.getString("Message"));
                                EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }
                        } else
                            {
                            Toast.makeText(FarmerProducerRegister.this, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry")
                            .setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> {
                        FarmerProducerRegister.this.finishAffinity();
                    }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        // Retry sends the current email text again, which may differ from the text
                        // first checked.
                        CheckIsEmailExist();
                    }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry")
                        .setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> {
                    FarmerProducerRegister.this.finishAffinity();
                }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    CheckIsEmailExist();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }
}
