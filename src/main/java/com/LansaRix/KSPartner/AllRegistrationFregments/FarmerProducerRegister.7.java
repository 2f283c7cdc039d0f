package com.LansaRix.KSPartner.AllRegistrationFregments;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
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
 * Registration screen for a farmer producer; each check below sends one encrypted JSON request
 * through the shared ApiInterface and updates the form from the decrypted reply.
 */
public class FarmerProducerRegister extends FragmentActivity {
    /**
     * Created lazily by the first check that needs it and reused by all of them, so one dialog
     * covers whichever request is in flight.
     */
    ProgressDialog progressDialog;


    MaterialEditText AadharCard, BankName, BranchName, MobileNo;
    MaterialAutoCompleteTextView IFSCCode;
    /**
     * Static, so these spinner references are shared by every instance of this activity rather
     * than held per screen.
     */
    static Spinner stateSpinner, districtSpinner,citySpinner,areaSpinner;
    Button BtnApplyReferral;
    /**
     * A successful Aadhaar check fills AadharCardNo and clears VoterCardNo; a successful voter
     * check does the reverse, so the last passing check decides which one holds the number.
     */
    String AadharCardNo, VoterCardNo;
    /**
     * Holds the ReferId from the last accepted referral code; it is left unchanged when a code is
     * rejected.
     */
    int referralCodeId;
    /**
     * Set to true when the server reports the number as taken, and back to false on a later
     * passing check of the same kind.
     */
    boolean isAadhaarNumberExist,isVoterNumberExist;
    MaterialEditText ReferralCode;

    ArrayList<String> stateName,districtName,cityName,areaName;

    //============================================================================//
//                                FOR API CALLS                                         //
//============================================================================//


    private void CheckIsAadharExist()
    {

        String AadharCardNumber ;


        // Unlike the other checks, this one shows no progress dialog, so the form stays usable
        // while the request runs.
        AadharCardNumber =AadharCard.getText().toString().trim();




        //==========================================Check Is Aadhar Exist======================================
        RequestResponseDataUtil requestResponseForCheckIsAadharExist = new RequestResponseDataUtil();
        JsonObject finalRequestForCheckIsAadharExist=  requestResponseForCheckIsAadharExist.isAadharExist(AadharCardNumber);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call =  apiInterface.SendJsonRequest(ConfigForAPIURL.IsAadharExist,finalRequestForCheckIsAadharExist);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit gives a null body for non-2xx replies; it is read here but only used
                // inside the 200 branch.
                JsonObject responselogin = response.body();

                if (response.code() == 200){
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // The server reply is encrypted and must be decoded before any key can be
                        // read; a missing key or wrong type throws JSONException and the form is
                        // left as it was.
                        JSONObject responseDecode = requestResponseDataUtil.decryptResponse(responselogin);

                        boolean IsValid = responseDecode.getBoolean("IsValid");

                        // IsValid false means the request itself was refused, and the server's
                        // Message is shown as a toast without touching the stored numbers.
                        if (IsValid) {

                            boolean IsExistUserName = responseDecode.getBoolean("IsAadharExist");
                            if (IsExistUserName)
                            {

                                isAadhaarNumberExist=true;
                                // A taken number stays in the field with an error shown, and
                                // AadharCardNo keeps whatever it held before.
                                AadharCard.setError(responseDecode.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }else {
                                isAadhaarNumberExist=false;
                                // The field is read again here rather than reusing the sent value,
                                // so edits made while the request was running are what get stored.
                                AadharCardNo =AadharCard.getText().toString().trim();
                                VoterCardNo ="";
                            }

                        } else {
                            Toast.makeText(FarmerProducerRegister.this, responseDecode.getString("Message"), Toast.LENGTH_SHORT).show();
                        }





                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // A non-200 status shows the HTTP message and code in the title and offers
                    // Retry or Close.
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                // Close calls finishAffinity, which ends this activity and the
                                // ones below it in the task, not just this screen.
                                FarmerProducerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                // Retry dismisses the dialog and starts a new request from
                                // scratch, reading the field again.
                                CheckIsAadharExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // onFailure covers transport errors such as no connection or a timeout, where
                // there is no status code to show.
                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            FarmerProducerRegister.this.finishAffinity();

                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();

                            CheckIsAadharExist();

                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

        //==========================================End Check Is Aadhar Exist======================================



    }

    private void SearchBankByIFSC()
    {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerProducerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        // Showing a dialog on a finishing activity can fail with a window token error, so the show
        // is skipped in that case.
        if (!FarmerProducerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        String IFSCNumberNo ;




        IFSCNumberNo =IFSCCode.getText().toString().trim();




        //==========================================Search Bank By IFSC======================================
        RequestResponseDataUtil requestResponseForSearchBankByIFSC = new RequestResponseDataUtil();
        JsonObject finalRequestForSearchBankByIFSC=  requestResponseForSearchBankByIFSC.bankByIfsc(IFSCNumberNo);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call =  apiInterface.SendJsonRequest(ConfigForAPIURL.BankByIfsc,finalRequestForSearchBankByIFSC);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // The dialog is dismissed only while it has no owner activity set and is still
                // showing; otherwise it stays up.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject responselogin = response.body();

                if (response.code() == 200){
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject responseDecode = requestResponseDataUtil.decryptResponse(responselogin);


                        // BankByIfsc arrives as a string holding JSON, so it is parsed a second
                        // time before Name and Address can be read.
                        JSONObject responseDecodes = new JSONObject(responseDecode.getString("BankByIfsc"));
                        BankName.setText(responseDecodes.getString("Name"));
                        // Bank and branch are locked once filled from the IFSC reply, so the user
                        // cannot edit them by hand; a later failed lookup does not unlock them.
                        BankName.setEnabled(false);
                        BankName.setTextColor(Color.BLACK);
                        BranchName.setText(responseDecodes.getString("Address"));
                        BranchName.setEnabled(false);
                        BranchName.setTextColor(Color.BLACK);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                FarmerProducerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                // Retry looks up the IFSC field as it reads at that moment, not
                                // the code from the failed attempt.
                                SearchBankByIFSC();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            FarmerProducerRegister.this.finishAffinity();

                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();

                            SearchBankByIFSC();

                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

        //==========================================End Search Bank By IFSC======================================


    }

    private void CheckReferralCode() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerProducerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        if (!FarmerProducerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        String ReferralCodeOfNo;
        String MobileNoOfNo;


        ReferralCodeOfNo = ReferralCode.getText().toString().trim();
        // The mobile number is sent with the referral code; an empty field is sent as an empty
        // string.
        MobileNoOfNo = MobileNo.getText().toString().trim();





        //==========================================Check Referral Code Exists======================================
        RequestResponseDataUtil requestResponseDataUtilForCheckReferral = new RequestResponseDataUtil();
        JsonObject finalRequestForCheckReferral =  requestResponseDataUtilForCheckReferral.referCodeExist(ReferralCodeOfNo, MobileNoOfNo);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call =  apiInterface.SendJsonRequest(ConfigForAPIURL.ReferCodeExist, finalRequestForCheckReferral);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject responselogin = response.body();

                if (response.code() == 200){
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject responseDecode = requestResponseDataUtil.decryptResponse(responselogin);

                        boolean IsValid = responseDecode.getBoolean("IsValid");

                        if (IsValid) {

                            // IsRefer true means the code is accepted for this mobile number.
                            boolean IsExistUserName = responseDecode.getBoolean("IsRefer");
                            if (IsExistUserName)
                            {
                                referralCodeId  = responseDecode.getInt("ReferId");
                                // Locking the field and the button after acceptance stops the same
                                // code from being applied twice in this screen.
                                ReferralCode.setEnabled(false);
                                ReferralCode.setTextColor(Color.parseColor("#000000"));
                                BtnApplyReferral.setEnabled(false);
                                BtnApplyReferral.setText(getString(R.string.applied));
                                Toast.makeText(FarmerProducerRegister.this,getString(R.string.referral_code_apply_successfully),Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(FarmerProducerRegister.this, responseDecode.getString("Message"), Toast.LENGTH_SHORT).show();
                                // A rejected code is cleared so the user must type a new one
                                // before trying again.
                                ReferralCode.setText("");
                            }

                        } else {
                            Toast.makeText(FarmerProducerRegister.this, responseDecode.getString("Message"), Toast.LENGTH_SHORT).show();
                        }





                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                FarmerProducerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                CheckReferralCode();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            FarmerProducerRegister.this.finishAffinity();

                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();

                            CheckReferralCode();

                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

        //==========================================End Check Referral Code Exists======================================


    }

    private void IsMobileExist() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerProducerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        if (!FarmerProducerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        String MobileNoOfNo;
        MobileNoOfNo =MobileNo.getText().toString().trim();

        String RequestID;
        // RequestById comes from ConfigForAPIURL and is the same for every request from this
        // screen.
        RequestID = ConfigForAPIURL.RequestById;

        String Location;
        // Location and IP address are sent as fixed strings rather than read from the device.
        Location ="0.0 ,0.0";

        String IPAddress;
        IPAddress ="0.0.0.0";


        //==========================================Check Mobile No Exist======================================
        RequestResponseDataUtil requestResponseCheckUserNameExist = new RequestResponseDataUtil();
        JsonObject finalRequesCheckUserName =  requestResponseCheckUserNameExist.checkMobileNoExist(MobileNoOfNo,RequestID,Location,IPAddress);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call =  apiInterface.SendJsonRequest(ConfigForAPIURL.CheckMobileNoExist, finalRequesCheckUserName);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject responselogin = response.body();

                if (response.code() == 200){
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject responseDecode = requestResponseDataUtil.decryptResponse(responselogin);

                        // This reply has no IsValid check; only IsExistUserName is read.
                        boolean IsExistUserName = responseDecode.getBoolean("IsExistUserName");


                        if (IsExistUserName)
                        {
                            // A taken number is cleared from the field and an error is shown; when
                            // the number is free, nothing on the form changes.
                            MobileNo.setText("");
                            MobileNo.setError("Mobile No already exist.");
                            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                FarmerProducerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                IsMobileExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            FarmerProducerRegister.this.finishAffinity();

                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();

                            IsMobileExist();

                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

        //==========================================End Check Mobile No Exist======================================


    }

    private void CheckIsVoterExist()
    {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerProducerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        if (!FarmerProducerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        String VoterCardNumber ;


        // The voter number is read from the same AadharCard field used for the Aadhaar check, so
        // that one field carries either kind of number.
        VoterCardNumber =AadharCard.getText().toString().trim();




        //==========================================Check Is Voter Exist======================================
        RequestResponseDataUtil requestResponseForVoterExist = new RequestResponseDataUtil();
        JsonObject finalRequestForVoterExist=  requestResponseForVoterExist.isVoterCardExist(VoterCardNumber);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call =  apiInterface.SendJsonRequest(ConfigForAPIURL.IsVoterCardExist,finalRequestForVoterExist);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject responselogin = response.body();

                if (response.code() == 200){
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject responseDecode = requestResponseDataUtil.decryptResponse(responselogin);

                        boolean IsValid = responseDecode.getBoolean("IsValid");

                        if (IsValid) {

                            boolean IsExistUserName = responseDecode.getBoolean("IsVoterExist");
                            if (IsExistUserName)
                            {

                                // A taken voter number leaves VoterCardNo and AadharCardNo as they
                                // were and shows the server's Message on the field.
                                isVoterNumberExist=true;

                                AadharCard.setError(responseDecode.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }else {
                                isVoterNumberExist=false;
                                // A free voter number clears AadharCardNo so that only the voter
                                // number is held for this field's value.
                                AadharCardNo ="";
                                VoterCardNo =AadharCard.getText().toString().trim();

                            }

                        } else {
                            Toast.makeText(FarmerProducerRegister.this, responseDecode.getString("Message"), Toast.LENGTH_SHORT).show();
                        }





                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                FarmerProducerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                CheckIsVoterExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            FarmerProducerRegister.this.finishAffinity();

                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();

                            CheckIsVoterExist();

                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

        //==========================================End Check Is Voter Exist======================================


    }



    //----------------------------------spinner filling ---------------------------

    private void setStateSpinner() {

        // Each setter installs a new adapter over its list with the custom_spinner row layout, so
        // the list must be filled before the call.
        ArrayAdapter arrayAdapter = new ArrayAdapter(FarmerProducerRegister.this, R.layout.custom_spinner, stateName);
        stateSpinner.setAdapter(arrayAdapter);

    }

    private void setDistrictSpinner() {

        ArrayAdapter arrayAdapter = new ArrayAdapter(FarmerProducerRegister.this, R.layout.custom_spinner, districtName);
        districtSpinner.setAdapter(arrayAdapter);

    }

    private void setCitySpinner() {

        ArrayAdapter arrayAdapter = new ArrayAdapter(FarmerProducerRegister.this, R.layout.custom_spinner, cityName);
        citySpinner.setAdapter(arrayAdapter);

    }

    private void setAreaSpinner() {

        ArrayAdapter arrayAdapter = new ArrayAdapter(FarmerProducerRegister.this, R.layout.custom_spinner, areaName);
        areaSpinner.setAdapter(arrayAdapter);

    }
    ///----------------------------------end spinner filling ---------------------------------------

}
