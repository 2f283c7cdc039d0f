package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectModel;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectProductModel;
import com.LansaRix.KSPartner.Utils.Config;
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
 * Registration screen for a mandi board member. It chains requests from state to mandi district,
 * mandi, mandi types and products, and each step fills the next picker.
 */
public class MandiBoardMemberRegister extends FragmentActivity {

    MaterialEditText MandiId;


    Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner;
    ProgressDialog progressDialog;
    MultiSelectDialog multiSelectDialog;
    /**
     * Static, so the value outlives this activity and is shared by every instance of it. "0" means
     * no mandi to preselect when the mandi name list loads.
     */
    public static String AddMandiNameId = "0";
    /**
     * Ids are kept as strings and parsed only when a request needs an int. "0" is the id of the
     * placeholder row, meaning nothing chosen.
     */
    String MandiStateId, MandiDistrictId, MandiNameId, DistrictId, CityId, AreaId;
    ArrayList<String> stateName, mandiDistrictName, mandiDistrictId, mandiName, mandiId, districtName,
            districtId, cityName, cityId, areaName, areaId, tempIdList;
    ArrayList<MultiSelectProductModel> listOfProductServiceName;
    ArrayList<MultiSelectModel> listOfServiceName;
    String MastermandiId;
    Spinner MandiName, MandiState, MandiDistrict;
    TextView  MandiTypeSpinner;
    ArrayList<Integer> alreadySelectedServices;



    /**
     * One adapter backs both state spinners, so both always show the same stateName list.
     */
    private void setStateSpinner() {

        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, stateName);
        stateSpinner.setAdapter(stateAdapter);

        MandiState.setAdapter(stateAdapter);

    }

    /**
     * Rebuilds the district spinner and reselects the previously chosen district, if one was set.
     */
    private void setDistrictSpinner() {

        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, districtName);
        districtSpinner.setAdapter(districtAdapter);


        // Null or "0" means no earlier choice, so the spinner is left at its first row.
        if (DistrictId != null && !DistrictId.equals("0")) {
            int index = districtId.indexOf(DistrictId);
            districtSpinner.setSelection(index);
        }
    }

    /**
     * Same reselection pattern as districts, keyed by CityId against cityId.
     */
    private void setCitySpinner() {

        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, cityName);
        citySpinner.setAdapter(cityAdapter);

        if (CityId != null && !CityId.equals("0")) {
            int index = cityId.indexOf(CityId);
            citySpinner.setSelection(index);
        }
    }

    /**
     * Same reselection pattern as districts, keyed by AreaId against areaId.
     */
    private void setAreaSpinner() {

        ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, areaName);
        areaSpinner.setAdapter(areaAdapter);

        if (AreaId != null && !AreaId.equals("0")) {
            int index = areaId.indexOf(AreaId);
            areaSpinner.setSelection(index);
        }
    }

    /**
     * Loads mandi districts for MandiStateId and fills the MandiDistrict spinner on success.
     */
    private void BindMandiDistrictData() {

        // One ProgressDialog is shared by all requests in this screen. A request chained from
        // another callback, or a retry, reshows the same instance.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog on a finishing activity can throw a window token error, so the show is
        // skipped then. The request is still sent.
        if (!isFinishing())
            progressDialog.show();

        RequestResponseDataUtil util = new RequestResponseDataUtil();
        // MandiStateId must be a numeric string; Integer.parseInt throws on null or non-numeric
        // text.
        JsonObject jsonObject = util.getDistrict(Integer.parseInt(MandiStateId));

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Dismissal is skipped whenever an owner activity has been set on the dialog. This
                // same check is repeated in every callback below.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                JsonObject inputData = response.body();
                int status = response.code();

                // Only an exact 200 is parsed; any other code, including other 2xx codes, shows
                // the error dialog with the status text.
                if (status == 200) {
                    try {
                        JSONObject s = new RequestResponseDataUtil().decryptResponse(inputData);
                        // When IsValid is false, the server message is shown and the previous
                        // lists and adapters stay as they were.
                        if (s.getBoolean("IsValid")) {

                            // The name and id lists are rebuilt together with a placeholder at
                            // index 0. A spinner position therefore maps straight to the id at the
                            // same index in the id list.
                            mandiDistrictName = new ArrayList<>();
                            mandiDistrictId = new ArrayList<>();
                            // Response keys are case-sensitive and differ between endpoints
                            // ("Districts", "result", "Result"). Each key must match what its
                            // endpoint returns.
                            JSONArray array = new JSONArray(s.getString("Districts"));
                            mandiDistrictName.add("Select Mandi District");
                            mandiDistrictId.add("0");
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject structure = array.getJSONObject(k);
                                mandiDistrictName.add(structure.getString("Name"));
                                mandiDistrictId.add(structure.getString("Id"));
                            }
                            setMandiDistrictSpinner();
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, s.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog sweetAlertDialogNoInternet = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialogNoInternet.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                // finishAffinity closes this activity and those below it in the
                                // same task, not just this screen.
                                MandiBoardMemberRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                // Retry sends the whole request again with the current field
                                // values, not the ones from the failed attempt.
                                sweetAlertDialogNoInternet.dismissWithAnimation();
                                BindMandiDistrictData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialogNoInternet.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                SweetAlertDialog sweetAlertDialogNoInternet = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialogNoInternet.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            MandiBoardMemberRegister.this.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialogNoInternet.dismissWithAnimation();
                            BindMandiDistrictData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialogNoInternet.show();
            }
        });
    }

    private void setMandiDistrictSpinner() {

        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, mandiDistrictName);
        MandiDistrict.setAdapter(districtAdapter);

    }

    /**
     * Loads mandis for MandiDistrictId and fills the MandiName spinner on success.
     */
    private void BindMandiNameData() {

        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();

        RequestResponseDataUtil util = new RequestResponseDataUtil();
        // MandiDistrictId must be a numeric string, like MandiStateId above.
        JsonObject jsonObject = util.mandiNameByDistrictId(Integer.parseInt(MandiDistrictId));

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.MandiNameByDistrictId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                JsonObject inputData = response.body();
                int status = response.code();

                if (status == 200) {
                    try {
                        JSONObject s = new RequestResponseDataUtil().decryptResponse(inputData);
                        if (s.getBoolean("IsValid")) {

                            mandiName = new ArrayList<>();
                            mandiId = new ArrayList<>();
                            JSONArray array = new JSONArray(s.getString("result"));
                            mandiName.add("Select Mandi");
                            mandiId.add("0");
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject structure = array.getJSONObject(k);
                                mandiName.add(structure.getString("Name"));
                                mandiId.add(structure.getString("Id"));
                            }
                            setMandiNameSpinner();
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, s.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog sweetAlertDialogNoInternet = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialogNoInternet.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                MandiBoardMemberRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sweetAlertDialogNoInternet.dismissWithAnimation();
                                BindMandiNameData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialogNoInternet.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                SweetAlertDialog sweetAlertDialogNoInternet = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialogNoInternet.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            MandiBoardMemberRegister.this.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialogNoInternet.dismissWithAnimation();
                            BindMandiNameData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialogNoInternet.show();
            }
        });
    }

    /**
     * Rebuilds the mandi name spinner from mandiName, then selects the entry whose id equals
     * AddMandiNameId, if one is set.
     */
    private void setMandiNameSpinner() {

        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, mandiName);
        MandiName.setAdapter(districtAdapter);

        // indexOf searches mandiId, so the selection lines up only because mandiName and mandiId
        // are filled in the same order.
        if (AddMandiNameId != null && !AddMandiNameId.equals("0")) {
            int index = mandiId.indexOf(AddMandiNameId);
            MandiName.setSelection(index);
        }
    }

    /**
     * Loads mandi types for MandiNameId, rebuilds the type dialog, sets the mandi id field, and
     * then requests products.
     */
    private void BindMandiTypeAndProductType() {


        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();


        RequestResponseDataUtil util = new RequestResponseDataUtil();
        JsonObject jsonObject = util.allMandiTypeForMandiBM(MandiNameId);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AllMandiTypeForMandiBM, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                JsonObject inputData = response.body();
                int status = response.code();

                if (status == 200) {
                    try {
                        JSONObject s = new RequestResponseDataUtil().decryptResponse(inputData);
                        if (s.getBoolean("IsValid")) {

                            listOfServiceName = new ArrayList<>();
                            JSONArray array = new JSONArray(s.getString("Result"));
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject structure = array.getJSONObject(k);
                                // MastermandiId is overwritten for every entry, so the last
                                // entry's MANDIID is the one kept. An empty array leaves the value
                                // from the previous load in place.
                                MastermandiId=structure.getString("MANDIID");
                                listOfServiceName.add(new MultiSelectModel(structure.getInt("Id"), structure.getString("Name")));
                            }
                            // The type dialog is built first, then products are fetched for this
                            // mandi. Products are requested only after a valid type response.
                            setMandiTypeDataList();
                                if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                                    BindAllProductForMandiTypeId();
                                } else {
                                    // The offline dialog offers retry only, with no close button,
                                    // and cannot be dismissed by touching outside.
                                    SweetAlertDialog sweetAlertDialogNoInternet = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                                    sweetAlertDialogNoInternet.setTitleText(getString(R.string.internet_error))
                                            .setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sweetAlertDialog -> {
                                                sweetAlertDialogNoInternet.dismissWithAnimation();
                                                BindAllProductForMandiTypeId();
                                            })
                                            .setCanceledOnTouchOutside(false);
                                    sweetAlertDialogNoInternet.show();
                                }
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, s.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This runs after the try block, even when IsValid was false or parsing threw,
                    // so it can act on a MastermandiId left over from an earlier response.
                    // org.json getString returns the text "null" for a JSON null, which is why
                    // that string is rejected along with null and empty.
                    if (MastermandiId != null && !MastermandiId.isEmpty() && !MastermandiId.equals("null")) {
                        // When the server supplies a mandi id, the field is filled and locked.
                        // Otherwise it is cleared and left editable for manual entry.
                        MandiId.setText(MastermandiId);
                        MandiId.setEnabled(false);
                        MandiId.setTextColor(Color.BLACK);
                    } else {
                        MandiId.setText("");
                        MandiId.setEnabled(true);
                    }

                } else {
                    SweetAlertDialog sweetAlertDialogNoInternet = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialogNoInternet.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                MandiBoardMemberRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sweetAlertDialogNoInternet.dismissWithAnimation();
                                BindMandiTypeAndProductType();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialogNoInternet.show();
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                SweetAlertDialog sweetAlertDialogNoInternet = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialogNoInternet.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            MandiBoardMemberRegister.this.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialogNoInternet.dismissWithAnimation();
                            BindMandiTypeAndProductType();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialogNoInternet.show();
            }
        });

    }

    /**
     * Loads products for MandiNameId and the ids in tempIdList, then hands them to
     * setProductsAutoComplete.
     */
    private void BindAllProductForMandiTypeId() {


        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();


        // ArrayList.toString renders the ids bracketed and comma-separated, for example ["3","7"]
        // becomes "[3, 7]". tempIdList must be non-null by the time this runs.
        String listString = tempIdList.toString();

        RequestResponseDataUtil util = new RequestResponseDataUtil();
        // MandiNameId must hold a base-10 integer here; null or other text throws
        // NumberFormatException before any request is sent. The mandi type request passes the same
        // id as a string.
        JsonObject jsonObject = util.allProductForMBMyMandiTypeId(Integer.parseInt(MandiNameId), listString);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AllProductForMBMyMandiTypeId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                JsonObject inputData = response.body();
                int status = response.code();

                if (status == 200) {
                    try {
                        JSONObject s = new RequestResponseDataUtil().decryptResponse(inputData);
                        if (s.getBoolean("IsValid")) {

                            listOfProductServiceName = new ArrayList<>();
                            JSONArray array = new JSONArray(s.getString("result"));
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject structure = array.getJSONObject(k);
                                listOfProductServiceName.add(new MultiSelectProductModel(structure.getInt("Id"), structure.getString("Name")));
                            }
                            setProductsAutoComplete();
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, s.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog sweetAlertDialogNoInternet = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialogNoInternet.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                MandiBoardMemberRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sweetAlertDialogNoInternet.dismissWithAnimation();
                                BindAllProductForMandiTypeId();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialogNoInternet.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                SweetAlertDialog sweetAlertDialogNoInternet = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialogNoInternet.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            MandiBoardMemberRegister.this.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialogNoInternet.dismissWithAnimation();
                            BindAllProductForMandiTypeId();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialogNoInternet.show();
            }
        });
    }

    /**
     * Builds, but does not show, the mandi type picker from listOfServiceName.
     */
    private void setMandiTypeDataList() {

        multiSelectDialog =
                new MultiSelectDialog()
                        .title(getString(R.string.mandi_type))
                        .titleSize(25)
                        .positiveText(getString(R.string.done))
                        .negativeText(getString(R.string.cancel))
                        .setMinSelectionLimit(0)
                        .setMaxSelectionLimit(listOfServiceName.size())
                        .preSelectIDsList(alreadySelectedServices)
                        .multiSelectList(listOfServiceName)
                        .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                            @Override
                            public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                                // The previous selection is replaced, not merged with the new one.
                                alreadySelectedServices = new ArrayList<Integer>();
                                for (int j = 0; j < selectedIds.size(); j++) {
                                    alreadySelectedServices.add(selectedIds.get(j));
                                    // The label is set only inside the loop, so submitting with
                                    // nothing selected leaves the old text showing.
                                    MandiTypeSpinner.setText(dataString);
                                }
                            }

                            @Override
                            public void onCancel() {
                                Log.d("ContentValues", "Dialog cancelled");
                            }
                        });

    }


}
