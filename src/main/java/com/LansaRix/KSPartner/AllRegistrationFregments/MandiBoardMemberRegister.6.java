package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.app.ProgressDialog;
import android.graphics.Color;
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

/**
 * Registration screen for a mandi board member. It checks the Aadhaar number with the server,
 * fills bank details from an IFSC code, and loads the chained state, district, city and area
 * lists. Each lookup sends a request built by RequestResponseDataUtil and reads the reply through
 * decryptResponse before using any field.
 */
public class MandiBoardMemberRegister extends FragmentActivity {


    MaterialEditText AadharCard;

    MaterialAutoCompleteTextView IFSCCode;

    MaterialEditText BankName;

    MaterialEditText BranchName;

    String AadharCardNo;

    String VoterCardNo;

    String StateId;

    String DistrictId;

    String CityId;

    /**
     * Name and id lists are parallel: index i of a name list matches index i of its id list. Index
     * 0 always holds the placeholder row with id "0", so a selected position maps straight to its
     * id.
     */
    ArrayList<String> stateName;
    ArrayList<String> stateId;

    ArrayList<String> districtName;
    ArrayList<String> districtId;

    ArrayList<String> cityName;
    ArrayList<String> cityId;

    ArrayList<String> areaName;
    ArrayList<String> areaId;

    /**
     * Set only from the Aadhaar check reply. It stays false until a reply arrives and keeps its
     * last value when the request fails or the reply is not valid.
     */
    boolean isAadhaarNumberExist;

    ProgressDialog progressDialog;


    /**
     * Asks the server whether the entered Aadhaar number is already registered. The answer is kept
     * in isAadhaarNumberExist, and an error is shown on the field when the number exists.
     */
    private void CheckIsAadharExist() {
        String aadhaarNo = AadharCard.getText().toString().trim();
        JsonObject object = new RequestResponseDataUtil().isAadharExist(aadhaarNo);

        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.IsAadharExist, object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                // Only HTTP 200 counts as success. Any other code shows the error dialog, titled
                // with the status text and code, for example "Not Found - 404".
                if (response.code() == 200) {
                    try {
                        JSONObject jsonAdharExist = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        // An "IsValid" of false leaves isAadhaarNumberExist and AadharCardNo
                        // unchanged and only shows the server message. A missing key throws
                        // JSONException, which is logged and otherwise ignored.
                        if (jsonAdharExist.getBoolean("IsValid")) {
                            if (jsonAdharExist.getBoolean("IsAadharExist")) {
                                isAadhaarNumberExist = true;
                                AadharCard.setError(jsonAdharExist.getString("Message"));
                                // The error colour is set after the message so the text shows in
                                // the app's error colour.
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                isAadhaarNumberExist = false;
                                // The number is read from the field again when the reply arrives,
                                // so it records what the field holds then, not the text that was
                                // sent. This value is stored only when the server reports the
                                // number as new. The voter card number is cleared at the same
                                // time.
                                AadharCardNo = AadharCard.getText().toString().trim();
                                VoterCardNo = "";
                            }

                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, jsonAdharExist.getString("Message"), Toast.LENGTH_SHORT).show();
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
                            .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                // Retry dismisses this dialog first and then repeats the whole
                                // request. A repeated failure therefore opens a new dialog instead
                                // of stacking on this one.
                                sweetAlertDialog.dismissWithAnimation();
                                CheckIsAadharExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failure with no HTTP reply, such as a network error, uses the generic error
                // title because there is no status code to show.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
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
     * Looks up the bank for the IFSC code in the field and fills the bank and branch fields. On
     * success both fields are locked so the user cannot edit them.
     */
    private void SearchBankByIFSC() {
        // One progress dialog is created lazily and shared by every lookup on this screen. Its
        // message and non-cancelable setting are applied again on each call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiBoardMemberRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is not shown while the activity is finishing, because a window cannot be
        // attached to an activity that is going away.
        if (!isFinishing()) {
            progressDialog.show();
        }
        String ifscCode = IFSCCode.getText().toString().trim();
        JsonObject object = new RequestResponseDataUtil().bankByIfsc(ifscCode);

        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.BankByIfsc, object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // The progress dialog is dismissed only when it has no owner activity; if one is
                // set, the dialog stays showing. Every callback in this class uses the same test,
                // so a change here should be made to all of them.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject object = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonResponce = new RequestResponseDataUtil().decryptResponse(object);
                        JSONObject jsonObject = new JSONObject(jsonResponce.getString("BankByIfsc"));

                        BankName.setText(jsonObject.getString("Name"));
                        // Disabled fields normally show dimmed text. Setting black afterward keeps
                        // the filled-in values readable.
                        BankName.setEnabled(false);
                        BankName.setTextColor(Color.BLACK);

                        // The branch field is filled from the "Address" value of the reply.
                        BranchName.setText(jsonObject.getString("Address"));
                        BranchName.setEnabled(false);
                        BranchName.setTextColor(Color.BLACK);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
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
                        .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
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
     * this is responsible for State Binding
     */
    private void BindStateData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiBoardMemberRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequestWithoutBody(ConfigForAPIURL.States).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }


                JsonObject jsonObject = response.body();
                if (response.code() == 200) {

                    try {
                        // Unlike the district, city and area replies, this reply is used without
                        // checking "IsValid".
                        JSONObject jsonStates = new RequestResponseDataUtil().decryptResponse(jsonObject);

                        // Fresh lists replace the old ones on each successful reply, so anything
                        // still holding the previous lists keeps the stale data. If parsing throws
                        // after this point, the fields hold empty or partly filled lists, and the
                        // spinner is not refreshed.
                        stateName = new ArrayList<>();
                        stateId = new ArrayList<>();

                        // getString returns the value as text whether the server sends an array or
                        // a string holding one, and JSONArray then parses that text. The same
                        // pattern reads "Districts", "Cities", "AreaList" and "BankByIfsc".
                        JSONArray jsonArray = new JSONArray(jsonStates.getString("States"));

                        // The placeholder is added before the server rows so it lands at index 0
                        // and the ids stay aligned. With an empty "States" array the list holds
                        // only this row.
                        stateName.add("Select State");
                        stateId.add("0");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            stateName.add(object.getString("Name"));
                            stateId.add(object.getString("Id"));
                        }
                        setStateSpinner();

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
                            .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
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
                        .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindStateData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        });
    }

    /**
     * Loads districts for the state in StateId and rebuilds the district lists, then the spinner.
     */
    private void BindDistrictData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiBoardMemberRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        // StateId must hold a whole number before this runs. A null or non-numeric value makes
        // parseInt throw here, after the progress dialog is already showing. The same rule applies
        // to DistrictId and CityId in the methods below.
        JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(Integer.parseInt(StateId));

        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonDistrict = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonDistrict);
                        // On a valid reply the lists are rebuilt. Otherwise the server message is
                        // shown, and the previous district lists and spinner stay as they were.
                        if (object.getBoolean("IsValid")) {
                            districtName = new ArrayList<>();
                            districtId = new ArrayList<>();

                            JSONArray jsonArray = new JSONArray(object.getString("Districts"));

                            districtName.add("Select District");
                            districtId.add("0");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                districtName.add(jsonObject1.getString("Name"));
                                districtId.add(jsonObject1.getString("Id"));
                            }
                            setDistrictSpinner();
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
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
                            .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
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
                        .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindDistrictData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        });
    }

    /**
     * Loads cities for the district in DistrictId. It follows the same flow as the district
     * lookup, with the placeholder "Select City".
     */
    private void BindCityData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiBoardMemberRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        JsonObject jsonObject = new RequestResponseDataUtil().getCity(Integer.parseInt(DistrictId));

        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CityByDistrict, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonCity = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonCity);
                        if (object.getBoolean("IsValid")) {
                            cityName = new ArrayList<>();
                            cityId = new ArrayList<>();

                            JSONArray jsonArray = new JSONArray(object.getString("Cities"));

                            cityName.add("Select City");
                            cityId.add("0");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                cityName.add(jsonObject1.getString("Name"));
                                cityId.add(jsonObject1.getString("Id"));
                            }
                            setCitySpinner();
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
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
                            .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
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
                        .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindCityData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Loads areas for the city in CityId. The list is read from the "AreaList" key, and the
     * placeholder is "Select Area".
     */
    private void BindAreaData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiBoardMemberRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        JsonObject jsonObject = new RequestResponseDataUtil().getArea(Integer.parseInt(CityId));

        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AreasByCityId, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonObject = response.body();
                if (response.code() == 200) {

                    try {
                        JSONObject jsonArea = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (jsonArea.getBoolean("IsValid")) {
                            areaName = new ArrayList<>();
                            areaId = new ArrayList<>();

                            JSONArray jsonArray = new JSONArray(jsonArea.getString("AreaList"));

                            areaName.add("Select Area");
                            areaId.add("0");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                areaName.add(object.getString("Name"));
                                areaId.add(object.getString("Id"));
                            }
                            setAreaSpinner();
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, jsonArea.getString("Message"), Toast.LENGTH_SHORT).show();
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
                            .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindAreaData();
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
                        .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindAreaData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

}
