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
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectModel;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Farmer registration screen. Each server check shows one shared, non-cancelable progress dialog,
 * then reads the reply only after passing it through decryptResponse. On an HTTP error or a
 * network failure it offers Retry, which reruns the same check, or Close, which calls
 * finishAffinity.
 */
public class FarmerRegister extends FragmentActivity {

    MaterialEditText MobileNo, ReferralCode, AadharCard, PanNumber;
    ProgressDialog progressDialog;

    /**
     * AadharCardNo and VoterCardNo are set only by the voter check: a free number clears
     * AadharCardNo and stores the typed text as VoterCardNo.
     */
    String AadharCardNo, VoterCardNo;
    ArrayList<MultiSelectModel> listOfServiceName;
    /**
     * Stays 0 (the int default) until the server accepts a referral code; after that it holds the
     * returned ReferId.
     */
    int referralCodeId;

    Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner;

    Button BtnApplyReferral;
    ArrayList<String> stateName, districtName, cityName, areaName;

    /**
     * These flags change only when the server gives a definite answer. After a parse error, HTTP
     * error or network failure, each one keeps its previous value, which starts as false.
     */
    boolean isPanNumberExist, isVoterNumberExist;

    /**
     * Sends the typed referral code together with the mobile number. When the code is accepted,
     * the field and its button are locked, so a second code cannot replace the stored id.
     */
    private void CheckReferralCode() {
        // The dialog is created once and reused by every check. A second check started while one
        // is running shows the same dialog rather than a new one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a window for an activity that is already closing can throw, so the dialog is
        // shown only while the activity is alive.
        if (!isFinishing()) {
            progressDialog.show();
        }

        String RefCode = ReferralCode.getText().toString().trim();
        String MobNo = MobileNo.getText().toString().trim();

        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = dataUtil.referCodeExist(RefCode, MobNo);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.ReferCodeExist, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed only when no owner activity is set on it and it is
                // currently on screen. Creating it through the constructor does not set an owner.
                // It is closed before the reply is parsed, so a parse error cannot leave it
                // blocking the screen.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The body is read only in the 200 branch. Other codes are reported from
                // response.message() and response.code().
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject decryptJsonObject = responseDataUtil.decryptResponse(responseObject);
                        // IsValid false means the request itself was rejected. Only the server
                        // message is shown, and the typed code is left for the user to edit.
                        if (decryptJsonObject.getBoolean("IsValid")) {
                            if (decryptJsonObject.getBoolean("IsRefer")) {
                                referralCodeId = decryptJsonObject.getInt("ReferId");
                                // Disabling the field would normally grey the text, so the colour
                                // is set back to black to keep the applied code readable.
                                ReferralCode.setEnabled(false);
                                ReferralCode.setTextColor(Color.parseColor("#000000"));
                                BtnApplyReferral.setEnabled(false);
                                BtnApplyReferral.setText(getString(R.string.applied));
                                Toast.makeText(FarmerRegister.this, getString(R.string.referral_code_apply_successfully),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(FarmerRegister.this, decryptJsonObject.getString("Message"),
                                        Toast.LENGTH_SHORT).show();
                                // The code was checked but is not a usable referral, so the field
                                // is cleared for a new entry. referralCodeId keeps its previous
                                // value.
                                ReferralCode.setText("");
                            }
                        } else {
                            Toast.makeText(FarmerRegister.this, decryptJsonObject.getString("Message"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (JSONException e) {
                        // A missing or mistyped key ends handling here. No message is shown, and
                        // the screen stays as it was before the call.
                        e.printStackTrace();
                    }
                } else {
                    // Setting canceled-on-touch-outside to false forces a choice: Retry sends the
                    // request again and reads the field values as they are at that moment, while
                    // Close ends this activity and the ones below it in the task.
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this,
                            SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> FarmerRegister.this.finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                CheckReferralCode();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(FarmerRegister.this.getString(R.string.error))
                        .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> FarmerRegister.this.finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            CheckReferralCode();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Checks whether the typed mobile number is already registered. A taken number is cleared and
     * marked with an error, and no flag records the result.
     */
    private void IsMobileExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        String mobile = MobileNo.getText().toString().trim();
        String RequestById = ConfigForAPIURL.RequestById;

        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        // The two trailing arguments are constant strings, so every request sends the same values
        // for them.
        JsonObject jsonObject = dataUtil.checkMobileNoExist(mobile, RequestById, "0.0 ,0.0", "0.0.0.0");

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.CheckMobileNoExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject decryptJsonObject = responseDataUtil.decryptResponse(responseObject);
                        // A false answer changes nothing. An earlier error on the field stays
                        // until the field is edited.
                        if (decryptJsonObject.getBoolean("IsExistUserName")) {
                            MobileNo.setText("");
                            MobileNo.setError("Mobile No already exist.");
                            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this,
                            SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> FarmerRegister.this.finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                IsMobileExist();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(FarmerRegister.this.getString(R.string.error))
                        .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> FarmerRegister.this.finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            IsMobileExist();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Sends the text of the AadharCard field to the voter-card check, so that field holds a voter
     * card number on this path.
     */
    private void CheckIsVoterExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String AadharCard1 = AadharCard.getText().toString().trim();

        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = dataUtil.isVoterCardExist(AadharCard1);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.IsVoterCardExist, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject decryptJsonObject = responseDataUtil.decryptResponse(responseObject);
                        if (decryptJsonObject.getBoolean("IsValid")) {
                            // An existing number sets the flag and shows the server message on the
                            // field. AadharCardNo and VoterCardNo keep their earlier values.
                            if (decryptJsonObject.getBoolean("IsVoterExist")) {
                                isVoterNumberExist = true;
                                AadharCard.setError(decryptJsonObject.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                isVoterNumberExist = false;
                                // The two numbers are kept mutually exclusive: recording a voter
                                // number empties the Aadhaar one. The text is read again from the
                                // field, so edits made while the call ran are included.
                                AadharCardNo = "";
                                VoterCardNo = AadharCard.getText().toString().trim();
                            }
                        } else {
                            Toast.makeText(FarmerRegister.this, decryptJsonObject.getString("Message"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this,
                            SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> FarmerRegister.this.finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                CheckIsVoterExist();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(FarmerRegister.this.getString(R.string.error))
                        .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> FarmerRegister.this.finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            CheckIsVoterExist();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Checks the typed PAN number. The first argument to checkPANNoExist is always null here.
     */
    private void CheckPanNumberData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        String panCardNumber = PanNumber.getText().toString().trim();

        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = dataUtil.checkPANNoExist(null, panCardNumber);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.CheckPANNoExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject decryptJsonObject = responseDataUtil.decryptResponse(responseObject);
                        // Both outcomes set isPanNumberExist, so a later free number clears an
                        // earlier clash. The error text on the field, however, is set and never
                        // cleared here.
                        if (decryptJsonObject.getBoolean("IsExistPANNo")) {
                            isPanNumberExist = true;
                            PanNumber.setError(getString(R.string.pan_number_already_exist));
                            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                        } else {
                            isPanNumberExist = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this,
                            SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> FarmerRegister.this.finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                CheckPanNumberData();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(FarmerRegister.this.getString(R.string.error))
                        .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> FarmerRegister.this.finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            CheckPanNumberData();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Loads the farming types into listOfServiceName and then calls setFarmingTypeAutoComplete.
     * This request has no body.
     */
    private void BindFarmingType() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequestWithoutBody(ConfigForAPIURL.AllFarmingType);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        // A fresh list replaces the old one on every load, so a retry does not
                        // duplicate entries. If parsing stops partway, the list keeps the items
                        // read so far and the auto-complete is not updated.
                        listOfServiceName = new ArrayList<>();
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject decryptJsonObject = responseDataUtil.decryptResponse(jsonObject);
                        // Reading the value with getString and parsing it again accepts either a
                        // JSON array or a string that contains one. For example,
                        // "[{\"Id\":1,\"FarmingTypeName\":\"X\"}]" yields one model with id 1.
                        JSONArray jsonArray = new JSONArray(decryptJsonObject.getString("FarmingType"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject typeObject = jsonArray.getJSONObject(i);
                            MultiSelectModel selectModel = new MultiSelectModel(typeObject.getInt("Id"),
                                    typeObject.getString("FarmingTypeName"));
                            listOfServiceName.add(selectModel);
                        }
                        setFarmingTypeAutoComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this,
                            SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> FarmerRegister.this.finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                BindFarmingType();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(FarmerRegister.this.getString(R.string.error))
                        .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> FarmerRegister.this.finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            BindFarmingType();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Each setter installs a new adapter over the current list, which resets the spinner's
     * selection. The list must be non-null before the spinner is drawn, because the adapter takes
     * its count from it.
     */
    private void setStateSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(FarmerRegister.this, R.layout.custom_spinner, stateName);
        stateSpinner.setAdapter(adapter);
    }

    private void setDistrictSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(FarmerRegister.this, R.layout.custom_spinner, districtName);
        districtSpinner.setAdapter(adapter);
    }

    private void setCitySpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(FarmerRegister.this, R.layout.custom_spinner, cityName);
        citySpinner.setAdapter(adapter);
    }

    private void setAreaSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(FarmerRegister.this, R.layout.custom_spinner, areaName);
        areaSpinner.setAdapter(adapter);
    }

}
