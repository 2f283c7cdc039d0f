package com.LansaRix.KSPartner.AllRegistrationFregments;
import android.app.ProgressDialog;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectModel;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectProductModel;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This screen loads linked choices for a mandi dealer registration: areas by city, mandi districts
 * by state, mandis by district, then mandi types and their products. Each loader follows the same
 * steps: show progress, send an encrypted request, decrypt the reply, check IsValid, fill lists,
 * bind the spinner or picker. Failures offer Retry or Close.
 */
public class MandiDealerRegister extends FragmentActivity {
    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them. When it is neither null nor "0", setMandiNameSpinner uses it to preselect the matching
     * mandi.
     */
    public static String AddMandiNameId = "0";
    Spinner MandiDistrict;
    Spinner MandiName;
    Spinner areaSpinner;
    ProgressDialog progressDialog;
    String MandiStateId;
    String MandiDistrictId;
    String MandiNameId;
    String CityId;
    String AreaId;

    /**
     * Each name list runs in parallel with the id list below it. Index 0 of both is a placeholder,
     * a "Select ..." label paired with id "0", so a spinner position is also the index of its id.
     * Any change to one list has to be made to its partner.
     */
    ArrayList<String> mandiDistrictName;
    ArrayList<String> mandiDistrictId;
    ArrayList<String> mandiName;
    ArrayList<String> mandiId;
    ArrayList<String> areaName;
    ArrayList<String> areaId;
    ArrayList<String> tempIdList;
    ArrayList<MultiSelectProductModel> listOfProductServiceName;
    ArrayList<MultiSelectModel> listOfServiceName;

    private void BindAreaData() {
        // The dialog is created once and reused by all five loaders. A second request made while
        // one is still running shows the same dialog again.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is shown only while the activity is still alive. This way no window is
        // attached to an activity that is closing.
        if (!isFinishing()) {
            progressDialog.show();
        }
        //Api call start
        JsonObject jsonObject = new RequestResponseDataUtil().getArea(Integer.parseInt(CityId));
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AreasByCityId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // One shared progress dialog covers every request. It is dismissed at the start of
                // both callbacks, so it is gone whether the response is parsed, rejected, or
                // fails.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // The body is read before the status check, but it is only used when the code is
                // exactly 200. Any other code, including other 2xx codes, goes to the error
                // dialog.
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        // A reply marked not valid leaves the spinner as it was and shows the
                        // server's Message text.
                        if (jsonObject.getBoolean("IsValid")) {
                            // The lists are rebuilt on each success rather than appended to, so a
                            // retry or repeat call never duplicates entries.
                            areaName = new ArrayList<>();
                            areaId = new ArrayList<>();
                            // The list is read with getString and parsed again from that text. The
                            // value may therefore arrive either as a JSON array or as a string
                            // that holds one. A missing key throws JSONException.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("AreaList"));
                            areaName.add("Select Area");
                            areaId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                String stateName = j.getString("Name");
                                String stateId = j.getString("Id");
                                areaName.add(stateName);
                                areaId.add(stateId);
                            }
                            setAreaSpinner();
                        } else {
                            Toast.makeText(MandiDealerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The title shows the HTTP status text and code, for example "Not Found -
                    // 404".
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> finishAffinity())
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                // Retry runs the whole loader again, including the progress
                                // dialog, using the current field values.
                                BindAreaData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // This runs for network or transport failures, where there is no HTTP code to
                // show. A generic error title is used instead.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> finishAffinity())
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindAreaData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
        //Api call end;

    }

    /**
     * This must run after areaName and areaId are filled, since the adapter is built straight from
     * areaName.
     */
    private void setAreaSpinner() {
        ArrayAdapter<String> area = new ArrayAdapter<>(MandiDealerRegister.this, R.layout.custom_spinner, areaName);
        areaSpinner.setAdapter(area);
        // The id "0" belongs to the placeholder, so it is skipped here. Any other id is looked up
        // in areaId, and its index is the matching spinner position because the two lists are
        // parallel.
        if (AreaId != null && !AreaId.equals("0")) {
            int index = areaId.indexOf(AreaId);
            areaSpinner.setSelection(index);
        }
    }

    //Mandi District
    private void BindMandiDistrictData() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        //Api call start
        JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(Integer.parseInt(MandiStateId));
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        if (jsonObject.getBoolean("IsValid")) {
                            mandiDistrictName = new ArrayList<>();
                            mandiDistrictId = new ArrayList<>();
                            // Key names differ by endpoint ("Districts", "result", "Result",
                            // "AreaList") and are case-sensitive. Each must match the server's
                            // response exactly.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("Districts"));
                            mandiDistrictName.add("Select Mandi District");
                            mandiDistrictId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                String stateName = j.getString("Name");
                                String stateId = j.getString("Id");
                                mandiDistrictName.add(stateName);
                                mandiDistrictId.add(stateId);
                            }
                            setMandiDistrictSpinner();
                        } else {
                            Toast.makeText(MandiDealerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> finishAffinity())
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindMandiDistrictData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> finishAffinity())
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindMandiDistrictData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
        //Api call end;

    }

    /**
     * Unlike the area and mandi spinners, this one is given no preselected district.
     */
    private void setMandiDistrictSpinner() {

        ArrayAdapter<String> state = new ArrayAdapter<>(MandiDealerRegister.this, R.layout.custom_spinner, mandiDistrictName);
        MandiDistrict.setAdapter(state);
    }

    private void BindMandiNameData() {

        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        //Api call start
        JsonObject jsonObject = new RequestResponseDataUtil().mandiNameByDistrictId(Integer.parseInt(MandiDistrictId));
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.MandiNameByDistrictId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        if (jsonObject.getBoolean("IsValid")) {
                            mandiName = new ArrayList<>();
                            mandiId = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            mandiName.add("Select Mandi");
                            mandiId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                String stateName = j.getString("Name");
                                String stateId = j.getString("Id");
                                mandiName.add(stateName);
                                mandiId.add(stateId);
                            }
                            setMandiNameSpinner();
                        } else {
                            Toast.makeText(MandiDealerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> finishAffinity())
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindMandiNameData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> finishAffinity())
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindMandiNameData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
        //Api call end;

    }

    private void setMandiNameSpinner() {
        ArrayAdapter<String> area = new ArrayAdapter<>(MandiDealerRegister.this, R.layout.custom_spinner, mandiName);
        MandiName.setAdapter(area);
        // The mandi list is preselected the same way as the area list, using the static
        // AddMandiNameId.
        if (AddMandiNameId != null && !AddMandiNameId.equals("0")) {
            int index = mandiId.indexOf(AddMandiNameId);
            MandiName.setSelection(index);
        }
    }

    //all Service Name
    private void BindMandiTypeAndProductType() {

        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        //Api call start
        JsonObject jsonObject = new RequestResponseDataUtil().allMandiTypeForMandiBM(MandiNameId);
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AllMandiTypeForMandiBM, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        if (jsonObject.getBoolean("IsValid")) {
                            // These names and ids are kept as model objects rather than parallel
                            // string lists, and there is no placeholder entry.
                            listOfServiceName = new ArrayList<>();

                            JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                int id = j.getInt("Id");
                                String name = j.getString("Name");
                                listOfServiceName.add(new MultiSelectModel(id, name));
                            }
                            // The product request depends on the mandi types, so it is sent only
                            // after they have been parsed and bound. A failed or invalid type
                            // response never reaches it.
                            setMandiTypeAutoComplete();
                            if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this)) {
                                //Bind Product Type Api
                                BindAllProductForMandiTypeId();
                            } else {
                                // This dialog has no Close button and cannot be dismissed by
                                // touching outside, so Retry is the only way out. Retry calls only
                                // the product request; the mandi types are not loaded again.
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                        .setContentText(getString(R.string.internet_error_msg))
                                        .setConfirmText("Retry")
                                        .setConfirmClickListener(sDialog -> {
                                            sweetAlertDialog.dismissWithAnimation();
                                            BindAllProductForMandiTypeId();
                                        })
                                        .setCanceledOnTouchOutside(false);
                                sweetAlertDialog.show();
                            }
                        } else {
                            Toast.makeText(MandiDealerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> finishAffinity())
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindMandiTypeAndProductType();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> finishAffinity())
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindMandiTypeAndProductType();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
        //Api call end;

    }

    /**
     * This needs MandiNameId and tempIdList to be set first. It is called from the mandi type
     * response or from its internet-error Retry.
     */
    private void BindAllProductForMandiTypeId() {

        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        //Api call start
        String mandiTypeBute = tempIdList.toString();
        // Here MandiNameId is parsed as an int, while the mandi type request passes it as a
        // String. It must hold only digits, or parseInt throws before any request is sent.
        JsonObject jsonObject = new RequestResponseDataUtil().allProductForMBMyMandiTypeId(Integer.parseInt(MandiNameId), mandiTypeBute);
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AllProductForMBMyMandiTypeId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        if (jsonObject.getBoolean("IsValid")) {
                            // Like the other lists, this one is replaced on each success, so a
                            // retry leaves no stale products.
                            listOfProductServiceName = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                int id = j.getInt("Id");
                                String name = j.getString("Name");

                                listOfProductServiceName.add(new MultiSelectProductModel(id, name));
                            }

                            setProductsAutoComplete();
                        } else {
                            Toast.makeText(MandiDealerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> finishAffinity())
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindAllProductForMandiTypeId();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> finishAffinity())
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindAllProductForMandiTypeId();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
        //Api call end;
    }
}
