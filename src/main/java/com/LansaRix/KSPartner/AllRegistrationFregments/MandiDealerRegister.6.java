package com.LansaRix.KSPartner.AllRegistrationFregments;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.widget.ArrayAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Server lookups for the Aadhaar check, the IFSC bank lookup, and the state,
// district and city dropdowns, along with the spinner setup that follows each lookup.
public class MandiDealerRegister extends FragmentActivity {

    MaterialEditText BankName;
    MaterialAutoCompleteTextView IFSCCode;
    MaterialEditText BranchName;
    MaterialEditText AadharCard;

    Spinner stateSpinner;
    Spinner districtSpinner;
    Spinner citySpinner;

    String StateId;

    ArrayList<String> stateId;
    ArrayList<String> stateName;
    ArrayList<String> districtId;
    ArrayList<String> districtName;
    ArrayList<String> cityId;
    ArrayList<String> cityName;

    Spinner MandiState;

    String AadharCardNo;
    String VoterCardNo;

    String DistrictId;
    String CityId;

    ProgressDialog progressDialog;

    boolean isAadhaarNumberExist;

    /**
     * Sends the trimmed Aadhaar text for an existence check. No progress dialog is shown for this
     * lookup. The outcome is kept in isAadhaarNumberExist, AadharCardNo and VoterCardNo.
     */
    private void CheckIsAadharExist(){
        String AadharNo = AadharCard.getText().toString().trim();

        JsonObject jsonObject = new RequestResponseDataUtil().isAadharExist(AadharNo);

        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.IsAadharExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> rawResponse) {
                JsonObject jsonResponseBody = rawResponse.body();
                int RESPONSECODE = rawResponse.code();
                if(RESPONSECODE == 200){
                    try {
                        // Response bodies go through decryptResponse before any field is read. A
                        // missing key or wrong type throws JSONException, which is logged and
                        // leaves isAadhaarNumberExist unchanged.
                        JSONObject json = new RequestResponseDataUtil().decryptResponse(jsonResponseBody);
                        // IsValid false means the server rejected the request. Only its message is
                        // shown, and the existence flag and stored numbers stay as they were.
                        if(json.getBoolean("IsValid")){
                            if(json.getBoolean("IsAadharExist")){
                                // A found number marks the field with the server's message in the
                                // error color. AadharCardNo is not updated in this branch.
                                isAadhaarNumberExist = true;
                                AadharCard.setError(json.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }else{
                                isAadhaarNumberExist = false;
                                // The field text is read again here at response time, not taken
                                // from the value that was sent. The voter card number is cleared
                                // because the Aadhaar number is the one kept.
                                AadharCardNo = AadharCard.getText().toString().trim();
                                VoterCardNo = "";
                            }
                        }else{
                            Toast.makeText(MandiDealerRegister.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    // Non-200 replies put the HTTP reason and code in the title, e.g. "Not Found -
                    // 404". The body is not read in this case.
                    sweetAlertDialog.setTitleText(rawResponse.message() + " - " + rawResponse.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                // Close ends this activity and every activity below it in the same
                                // task, not just this screen.
                                MandiDealerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                // Retry dismisses this dialog and sends the whole request again
                                // from the start, reading the current field text again. Nothing
                                // limits the number of retries.
                                sweetAlertDialog.dismissWithAnimation();
                                CheckIsAadharExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures get a generic title, since there is no HTTP
                // status to show. The Retry and Close choices match the non-200 case.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            MandiDealerRegister.this.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckIsAadharExist();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Looks up bank name and branch address for the trimmed IFSC text and writes them into
     * BankName and BranchName.
     */
    private void SearchBankByIFSC(){
        // One ProgressDialog is created lazily and reused by every lookup in this class, so
        // overlapping lookups share and dismiss the same dialog.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog on an activity that is finishing would attach it to a window that is
        // going away, so it is skipped then. The request is still sent.
        if (!isFinishing()){
            progressDialog.show();
        }

        String IFSC = IFSCCode.getText().toString().trim();

        JsonObject jsonObject = new RequestResponseDataUtil().bankByIfsc(IFSC);

        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.BankByIfsc, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> rawResponse) {
                // The dialog is dismissed only when it reports no owner activity and is still
                // showing. Every callback below repeats this same check before touching the
                // result.
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonResponseBody = rawResponse.body();
                int RESPONSECODE = rawResponse.code();
                if(RESPONSECODE == 200) {
                    try {
                        JSONObject json = new RequestResponseDataUtil().decryptResponse(jsonResponseBody);
                        // "BankByIfsc" arrives as a JSON string, not a nested object, so it is
                        // read as text and parsed a second time. "States", "Districts" and
                        // "Cities" below follow the same pattern.
                        JSONObject object = new JSONObject(json.getString("BankByIfsc"));

                        BankName.setText(object.getString("Name"));
                        // Filled bank fields are disabled so the looked-up values can't be edited.
                        // The text is set to black so the disabled fields stay readable.
                        BankName.setEnabled(false);
                        BankName.setTextColor(Color.BLACK);

                        BranchName.setText(object.getString("Address"));
                        BranchName.setEnabled(false);
                        BranchName.setTextColor(Color.BLACK);

                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }else{
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(rawResponse.message() + " - " + rawResponse.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                MandiDealerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                SearchBankByIFSC();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            MandiDealerRegister.this.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            SearchBankByIFSC();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Loads all states into stateName and stateId and binds them to both state spinners. This
     * request sends no body.
     */
    private void BindStateData(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()){
            progressDialog.show();
        }

        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequestWithoutBody(ConfigForAPIURL.States);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> rawResponse) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonResponseBody = rawResponse.body();
                int RESPONSECODE = rawResponse.code();
                if(RESPONSECODE == 200) {
                    try {
                        JSONObject json = new RequestResponseDataUtil().decryptResponse(jsonResponseBody);

                        // New lists replace the old ones on every successful load, so earlier
                        // adapters keep their old lists.
                        stateName = new ArrayList<>();
                        stateId = new ArrayList<>();
                        JSONArray array = new JSONArray(json.getString("States"));

                        // Position 0 is a placeholder with id "0", so name and id lists stay the
                        // same length and spinner position i always maps to stateId.get(i). With
                        // an empty "States" array the spinner holds only this placeholder.
                        stateName.add("Select State");
                        stateId.add("0");

                        for (int h = 0; h < array.length(); h++){
                            JSONObject object = array.getJSONObject(h);

                            stateName.add(object.getString("Name"));
                            stateId.add(object.getString("Id"));
                        }

                        setStateSpinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(rawResponse.message() + " - " + rawResponse.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                MandiDealerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindStateData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            MandiDealerRegister.this.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindStateData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void setStateSpinner(){
        ArrayAdapter<String> ComplaintCategoryAdapter = new ArrayAdapter<>(MandiDealerRegister.this, R.layout.custom_spinner, stateName);
        stateSpinner.setAdapter(ComplaintCategoryAdapter);
        // Both spinners share one adapter over stateName, so they always show the same state list.
        // Each load builds a new stateName list, which needs this call again for either spinner to
        // see it.
        MandiState.setAdapter(ComplaintCategoryAdapter);
    }

    /**
     * Loads the districts for StateId and binds them to districtSpinner, reselecting DistrictId
     * when it is present.
     */
    private void BindDistrictData(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()){
            progressDialog.show();
        }

        // StateId must already hold a numeric id before this runs. A null or non-numeric value
        // throws NumberFormatException here, before any request is sent and after the progress
        // dialog is shown.
        int District = Integer.parseInt(StateId);
        JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(District);

        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> rawResponse) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonResponseBody = rawResponse.body();
                int RESPONSECODE = rawResponse.code();
                if(RESPONSECODE == 200){
                    try {
                        JSONObject json = new RequestResponseDataUtil().decryptResponse(jsonResponseBody);

                        // Unlike the state load, this response is checked for IsValid. When it is
                        // false, the lists and spinner are left untouched and only the message is
                        // shown.
                        if(json.getBoolean("IsValid")){
                            districtName = new ArrayList<>();
                            districtId = new ArrayList<>();
                            JSONArray array = new JSONArray(json.getString("Districts"));

                            // Same placeholder rule as the state list: position 0 pairs with id
                            // "0", keeping districtName and districtId index-aligned for the
                            // selection lookup in setDistrictSpinner.
                            districtName.add("Select District");
                            districtId.add("0");

                            for (int h = 0; h < array.length(); h++){
                                JSONObject object = array.getJSONObject(h);

                                districtName.add(object.getString("Name"));
                                districtId.add(object.getString("Id"));
                            }

                            setDistrictSpinner();

                        }else{
                            Toast.makeText(MandiDealerRegister.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(rawResponse.message() + " - " + rawResponse.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                MandiDealerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindDistrictData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            MandiDealerRegister.this.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindDistrictData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void setDistrictSpinner(){
        ArrayAdapter<String> ComplaintCategoryAdapter = new ArrayAdapter<>(MandiDealerRegister.this, R.layout.custom_spinner, districtName);
        districtSpinner.setAdapter(ComplaintCategoryAdapter);
        // Restores an earlier district choice after the list is reloaded. Null and "0" both mean
        // nothing was chosen, so the spinner stays on the placeholder. The lookup matches ids as
        // strings, so DistrictId must be in the same text form the server returns.
        if(DistrictId != null) {
            if (!DistrictId.equals("0")) {
                int index = districtId.indexOf(DistrictId);
                districtSpinner.setSelection(index);
            }
        }
    }

    /**
     * Loads the cities for DistrictId and binds them to citySpinner, reselecting CityId when it is
     * present.
     */
    private void BindCityData(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()){
            progressDialog.show();
        }

        // DistrictId must hold a numeric id before this runs. Null or non-numeric text throws
        // NumberFormatException before the request goes out.
        int District = Integer.parseInt(DistrictId);
        JsonObject jsonObject = new RequestResponseDataUtil().getCity(District);

        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CityByDistrict, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> rawResponse) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonResponseBody = rawResponse.body();
                int RESPONSECODE = rawResponse.code();
                if(RESPONSECODE == 200){
                    try {
                        JSONObject json = new RequestResponseDataUtil().decryptResponse(jsonResponseBody);

                        // When IsValid is false, the city lists and spinner keep their previous
                        // contents and only the server message is shown.
                        if(json.getBoolean("IsValid")){
                            cityName = new ArrayList<>();
                            cityId = new ArrayList<>();
                            JSONArray array = new JSONArray(json.getString("Cities"));

                            // Same placeholder rule: position 0 pairs with id "0", so cityName and
                            // cityId stay index-aligned for the selection lookup in
                            // setCitySpinner.
                            cityName.add("Select City");
                            cityId.add("0");

                            for (int h = 0; h < array.length(); h++){
                                JSONObject object = array.getJSONObject(h);

                                cityName.add(object.getString("Name"));
                                cityId.add(object.getString("Id"));
                            }

                            setCitySpinner();

                        }else{
                            Toast.makeText(MandiDealerRegister.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(rawResponse.message() + " - " + rawResponse.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                MandiDealerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindCityData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            MandiDealerRegister.this.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindCityData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void setCitySpinner(){
        ArrayAdapter<String> ComplaintCategoryAdapter = new ArrayAdapter<>(MandiDealerRegister.this, R.layout.custom_spinner, cityName);
        citySpinner.setAdapter(ComplaintCategoryAdapter);
        // Restores an earlier city choice after the list is reloaded. Null and "0" both mean no
        // choice, which leaves the placeholder selected. Ids are matched as strings against
        // cityId.
        if(CityId != null) {
            if (!CityId.equals("0")) {
                int index = cityId.indexOf(CityId);
                citySpinner.setSelection(index);
            }
        }
    }
}
