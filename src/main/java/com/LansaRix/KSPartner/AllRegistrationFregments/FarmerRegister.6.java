package com.LansaRix.KSPartner.AllRegistrationFregments;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectModel;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for registering a farmer: it checks Aadhaar against the server, fills bank details from
 * an IFSC code and submits the full profile with its documents.
 */
public class FarmerRegister extends FragmentActivity {

    Spinner stateSpinner, citySpinner, districtSpinner, areaSpinner;
    TextView FarmingTypesSpinner;
    EditText SetFarmLocation;
    /**
     * These two fields are static, so they are shared by all instances of this activity and
     * outlive any single one.
     */
    static EditText DateOfBirth;
    static String dateOfBirthString;
    ImageView imgProfilePicture;

    MaterialAutoCompleteTextView IFSCCode;

    MaterialEditText MobileNo, AadharCard, FirstName, LastName, EmailId, FaxNumber, CompanyName,
            WebSiteURL, AddressLine1, AddressLine2, BankName,
            BranchName, AccountHolderName, AccountNumber, AlternateMobileNumber,
            LandLineNumber, STDCode, PanNumber;

    RadioButton genderMale;

    ProgressDialog progressDialog;

    /**
     * Lat, Lon and the location text are sent exactly as held, and are null if never set.
     */
    String Lat, Lon, setFarmLocation, ProfileFileExt, AadharCardNo, VoterCardNo;
    int referralCodeId;

    ArrayList<MultiSelectModel> listOfServiceName;
    ArrayList<Integer> alreadySelectedServices, alreadySelectedCrop, alreadySelectedBrandName,
            alreadySelectedProductType, alreadySelectedProductVariety;

    MultiSelectDialog multiSelectDialog;

    String StateId,DistrictId,CityId,AreaId;

    String PinCodeValue;
    String Mandid, profilePicture;

    /**
     * Set from the server's existence checks and reset after a successful save.
     */
    boolean isPanNumberExist, isAadhaarNumberExist, isVoterNumberExist;

    ArrayList<DocumentsItem> registrationDocumentsList;

    /**
     * Builds the farming-type picker from listOfServiceName. The maximum selection equals the
     * list's size at build time, so the list must be filled before this runs, and later changes to
     * it do not raise the limit.
     */
    private void setFarmingTypeAutoComplete() {

        multiSelectDialog = new MultiSelectDialog()
                .title(getString(R.string.farming_types)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(1)
                .setMinSelectionMessage("Please select at least one Faring Type.")
                .setMaxSelectionLimit(listOfServiceName.size())
                .preSelectIDsList(alreadySelectedServices) //List of ids that you need to be selected
                .multiSelectList(listOfServiceName) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        //will return list of selected IDS
                        alreadySelectedServices = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedServices.add(selectedIds.get(i));
                            // The label is set only inside the loop, so with an empty selection it
                            // would keep its old text.
                            FarmingTypesSpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling keeps the previous selection and label.
                        Log.d("ContentValues", "Dialog cancelled");
                    }
                });
    }


    /**
     * Collects the form, the selections and the attached documents into one registration request
     * and submits it. The profile image and each document's bytes travel inside the same JSON
     * body.
     */
    private void FarmerRegistrationMethod() {

        // The dialog is reused across calls and retries, so its settings are reapplied each time.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog on a finishing activity fails, so it is skipped then.
        if (!FarmerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        String staffCode = Config.prefManager.getLoginId();
        String MobileNumber = MobileNo.getText().toString().trim();
        String firstName = FirstName.getText().toString().trim();
        String lastName = LastName.getText().toString().trim();
        // Any state other than male checked, including no choice at all, sends 2.
        int gender;
        if (genderMale.isChecked()) {
            gender = 1;
        } else {
            gender = 2;
        }
        String dateOfBirth = dateOfBirthString;
        String email = EmailId.getText().toString().trim();
        String alternateMobileNumber = AlternateMobileNumber.getText().toString();
        // STD code and number are joined with no separator. For example, "080" and "2345678"
        // become "0802345678". Both empty gives "".
        String LandLine = STDCode.getText().toString().trim() + LandLineNumber.getText().toString().trim();
        String fax = FaxNumber.getText().toString().trim();
        String company = CompanyName.getText().toString().trim();
        String webSite = WebSiteURL.getText().toString().trim();
        String address1 = AddressLine1.getText().toString().trim();
        String address2 = AddressLine2.getText().toString().trim();

        String bankName = BankName.getText().toString().trim();
        String accountHolderName = AccountHolderName.getText().toString().trim();
        String AccountNumber1 = AccountNumber.getText().toString().trim();
        String ifscCode = IFSCCode.getText().toString().trim();

        String requestById = ConfigForAPIURL.RequestById;
        // ArrayList.toString is sent as-is. For example, ids 3 and 7 become "[3, 7]" and an empty
        // list becomes "[]". All five selection lists must be non-null before this method runs.
        String ServicesList = alreadySelectedServices.toString();

        String LastAppLoginTime = Config.prefManager.getLastLoginTime();

        String CropList = alreadySelectedCrop.toString(),
                BrandList = alreadySelectedBrandName.toString(),
                ProductTypeList = alreadySelectedProductType.toString(),
                ProductVarietyList = alreadySelectedProductVariety.toString();


        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DocNameId", registrationDocumentsList.get(i).DocumentNameId);
            jsonObject.addProperty("DocExt", registrationDocumentsList.get(i).imageExt);
            // DocImage holds only a key name, not the image. The bytes go in as a top-level
            // property under that same key further down. Both loops walk registrationDocumentsList
            // in the same order, so entry i always pairs with "image" + i, e.g. "image0",
            // "image1".
            jsonObject.addProperty("DocImage", "image" + i);

            jsonArray.add(jsonObject);
        }

        RequestResponseDataUtil requestResponse = new RequestResponseDataUtil();
        JsonObject requestObjectForRegistration;

        requestObjectForRegistration = requestResponse.farmerRegistration(staffCode, AadharCardNo, VoterCardNo, MobileNumber,
                firstName, lastName, gender, dateOfBirth, email, null, alternateMobileNumber, LandLine, fax, company, webSite,
                2, ProfileFileExt, address1, address2, AreaId, bankName, accountHolderName, AccountNumber1,
                ifscCode, requestById, Lat, Lon, setFarmLocation, referralCodeId, ServicesList, LastAppLoginTime,
                CropList, BrandList, ProductTypeList, ProductVarietyList, Mandid, PinCodeValue, false, jsonArray);

        requestObjectForRegistration.addProperty("ProfileImage", profilePicture);
        // These keys must match the DocImage names built above. Changing the prefix or the index
        // in one loop but not the other breaks the pairing between a document and its bytes.
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            requestObjectForRegistration.addProperty("image" + i, registrationDocumentsList.get(i).imageByteArray);
        }
        Call<JsonObject> callOfRegisterRetailProfile = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.FarmerRegistration, requestObjectForRegistration);
        callOfRegisterRetailProfile.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call_Authenticate, Response<JsonObject> response) {
                // The dialog is dismissed only when it has no owner activity set. The same guard
                // is used in every callback below.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject requestObjectForRegistration = response.body();
                // Only exactly 200 is decrypted. Any other code, including other 2xx codes, goes
                // to the error dialog. The body read above is used only on this branch.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponse = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponse.decryptResponse(requestObjectForRegistration);
                        String Message = jsonObject.getString("Message");
                        // The flags are checked in order: IsValid, then IsAuthorisedUser, then
                        // IsSaved. A missing key throws JSONException, which the catch below only
                        // logs, so no message is shown and the progress dialog is already gone.
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                boolean isSaved = jsonObject.getBoolean("IsSaved");
                                if (isSaved) {

                                    Config.prefManager.setIsRegister(false);
                                    Config.prefManager.setHasRegisterIn(true);

                                    // After a successful save the form is reset so another farmer
                                    // can be entered. Each location ID goes back to "0" together
                                    // with its spinner at position 0. Bank fields, landline, fax,
                                    // location and the document list are left as they are.
                                    MobileNo.setText("");
                                    FarmingTypesSpinner.setText("Select");
                                    alreadySelectedServices.clear();
                                    AadharCard.setText("");
                                    AadharCardNo = "";
                                    VoterCardNo = "";
                                    FirstName.setText("");
                                    LastName.setText("");
                                    DateOfBirth.setText("");
                                    // dateOfBirthString is static, so this reset is seen by every
                                    // instance of this screen.
                                    dateOfBirthString= null;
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
                                    CompanyName.setText("");
                                    WebSiteURL.setText("");
                                    SetFarmLocation.setText("");
                                    PanNumber.setText("");

                                    // The existence flags are reset so the next entry is checked
                                    // afresh.
                                    isPanNumberExist = false;
                                    isAadhaarNumberExist = false;
                                    isVoterNumberExist = false;

                                    profilePicture = null;
                                    imgProfilePicture.setImageDrawable(getDrawable(android.R.drawable.ic_menu_camera));

                                    // Server wording is expanded for display. For example, "sent
                                    // by smsmail to your mobileemail" becomes "sent by sms/mail to
                                    // your mobile/email".
                                    String mobile_mobileemail = Message.replace("mobileemail", "mobile/email");
                                    String sms_smsmail = mobile_mobileemail.replace("smsmail", "sms/mail");


                                    Toast.makeText(FarmerRegister.this, sms_smsmail, Toast.LENGTH_LONG).show();
                                    Intent AssignCardsToEndUser = new Intent(FarmerRegister.this, AssignCardsToEndUser.class);
                                    AssignCardsToEndUser.putExtra("LoginId", jsonObject.getString("LoginId"));
                                    // Request code 100 identifies this launch when the result
                                    // comes back. The new screen receives the LoginId returned by
                                    // the server.
                                    startActivityForResult(AssignCardsToEndUser, 100);
                                } else {
                                    Toast.makeText(FarmerRegister.this, Message, Toast.LENGTH_LONG).show();

                                }
                            } else {
                                // When the user is not authorised, the session is logged out
                                // before finishAffinity closes this activity and the ones below it
                                // in the task.
                                Config.logout(FarmerRegister.this);
                                Toast.makeText(FarmerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(FarmerRegister.this, Message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Retry calls this method again, which rebuilds the request from the current
                    // form fields and global lists. Close ends the whole task. Touching outside
                    // does nothing, so one of the two buttons must be chosen.
                    SweetAlertDialog pDialog;
                    pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                FarmerRegistrationMethod();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call_Authenticate, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog pDialog;
                pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            FarmerRegistrationMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();

            }
        });
    }



    /**
     * Asks the server whether the typed Aadhaar number is already registered. No progress dialog
     * is shown. Retry on error repeats the check with the field's current text.
     */
    private void CheckIsAadharExist() {

        String AadharNo = AadharCard.getText().toString().trim();

        JsonObject requestObjectForRegistration;
        RequestResponseDataUtil requestResponse = new RequestResponseDataUtil();
        requestObjectForRegistration = requestResponse.isAadharExist(AadharNo);

        Call<JsonObject> callOfRegisterRetailProfile = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.IsAadharExist, requestObjectForRegistration);
        callOfRegisterRetailProfile.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call_Authenticate, Response<JsonObject> response) {
                JsonObject requestObjectForRegistration = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponse = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponse.decryptResponse(requestObjectForRegistration);
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAadharExist")) {
                                // On this branch AadharCardNo is not touched, so it keeps whatever
                                // it held before this check.
                                isAadhaarNumberExist = true;
                                AadharCard.setError(jsonObject.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                isAadhaarNumberExist = false;
                                // The field is read again here, not taken from the value sent, so
                                // an edit made while the request was in flight is what gets
                                // stored. Storing an Aadhaar number also clears VoterCardNo, so
                                // only one of the two is kept at a time.
                                AadharCardNo = AadharCard.getText().toString().trim();
                                VoterCardNo = "";
                            }
                        } else {
                            Toast.makeText(FarmerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog;
                    pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                CheckIsAadharExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call_Authenticate, Throwable t) {
                SweetAlertDialog pDialog;
                pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error_msg))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            CheckIsAadharExist();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }


    /**
     * Looks up the bank for the typed IFSC code and fills in bank and branch names. Errors offer
     * Retry, which re-reads the field, or Close, which ends the task.
     */
    private void SearchBankByIFSC() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!this.isFinishing()) {
            progressDialog.show();
        }

        String IFSCCode1 = IFSCCode.getText().toString().trim();

        JsonObject requestObjectForRegistration;
        RequestResponseDataUtil requestResponse = new RequestResponseDataUtil();
        requestObjectForRegistration = requestResponse.bankByIfsc(IFSCCode1);

        Call<JsonObject> callOfRegisterRetailProfile = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.BankByIfsc, requestObjectForRegistration);
        callOfRegisterRetailProfile.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call_Authenticate, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject requestObjectForRegistration = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponse = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponse.decryptResponse(requestObjectForRegistration);
                        // BankByIfsc arrives as a string holding JSON, so it is parsed a second
                        // time.
                        JSONObject jsonArray = new JSONObject(jsonObject.getString("BankByIfsc"));
                        // The looked-up name and address are locked against editing. Black text
                        // keeps them readable while disabled.
                        BankName.setText(jsonArray.getString("Name"));
                        BankName.setEnabled(false);
                        BankName.setTextColor(Color.BLACK);
                        BranchName.setText(jsonArray.getString("Address"));
                        BranchName.setEnabled(false);
                        BranchName.setTextColor(Color.BLACK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog;
                    pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                SearchBankByIFSC();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call_Authenticate, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog pDialog;
                pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            SearchBankByIFSC();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }



}
