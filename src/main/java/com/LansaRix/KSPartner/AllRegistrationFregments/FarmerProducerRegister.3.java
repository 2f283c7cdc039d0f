package com.LansaRix.KSPartner.AllRegistrationFregments;
import static android.content.ContentValues.TAG;

import android.app.ProgressDialog;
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
 * Farmer producer registration screen. Among other things it loads the area list for a
 * pin code and brand, product type and product variety options from the server, and
 * builds their multi-select dialogs.
 */
public class FarmerProducerRegister extends FragmentActivity {

    /**
     * These are TextViews, not Spinners. Each one shows the joined text of the current
     * multi-select choice.
     */
    TextView BrandNameSpinner, ProductTypeSpinner, ProductVarietySpinner;
    MultiSelectDialog multiSelectDialogBrandName;
    MultiSelectDialog multiSelectDialogProductType;
    MultiSelectDialog multiSelectDialogProductvariety;
    ArrayList<Integer> alreadySelectedBrandName;
    //multi select array list
    ArrayList<MultiSelectModel> listOfBrandName;

    //multi select array list
    ArrayList<Integer> alreadySelectedProductType;
    ArrayList<MultiSelectModel> listOfProductType;

    //multi select array list
    ArrayList<Integer> alreadySelectedProductVariety;
    ArrayList<MultiSelectModel> listOfProductVariety;

    MaterialEditText PinCode;
    /**
     * This holds the last pin code the server accepted, and is null after a rejection.
     */
    String PinCodeValue;
    Spinner AreaNameByPin;
    /**
     * This list runs parallel to AreaNameListByPin: the same index gives the area id for the name
     * shown.
     */
    ArrayList<String> AreaNameListIdByPin;
    ArrayList<String> AreaNameListByPin;

    /**
     * This one dialog is shared by every server call on this screen.
     */
    ProgressDialog progressDialog;

    /**
     * Method to call api to get areas by pincode
     */

    private void BineAreaByPin() {
        // A single ProgressDialog field is reused by all four loaders. Overlapping requests
        // therefore share one dialog, and the first response to arrive dismisses it for all of
        // them.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // The pin code is trimmed before it is packed into the request, so surrounding spaces in
        // the input do not reach the server.
        String pinCodes = PinCode.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.AreaByPinCode(pinCodes);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllAreaByPinCodeId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Nothing shown ever sets an owner activity on this dialog, so this check passes
                // and the shared progress dialog is dismissed before the response is handled. The
                // isShowing test avoids dismissing a dialog that another path already closed.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // The body is read only inside the 200 branch. Retrofit gives a null body for
                // unsuccessful responses.
                JsonObject responseJson = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(responseJson);
                        // A missing IsValid key throws a JSONException. That exception is caught
                        // below and only printed, so the user sees neither a message nor a retry
                        // prompt.
                        if (jsonObject.getBoolean("IsValid")) {
                            // The field is stored only after the server reports the pin code as
                            // valid. The request itself used the trimmed text, but this stores the
                            // text as typed, without trimming.
                            PinCodeValue = PinCode.getText().toString();
                            // Both lists are rebuilt from scratch on every valid response, so
                            // areas from an earlier pin code never carry over.
                            AreaNameListByPin = new ArrayList<>();
                            AreaNameListIdByPin = new ArrayList<>();
                            // AreaData is read as text and then parsed. This accepts either a
                            // nested JSON array or a string that holds array JSON.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("AreaData"));
                            // Index 0 holds a placeholder prompt paired with id "0", so the names
                            // list and the ids list stay index-aligned. For example, two areas
                            // give names [prompt, A, B] and ids ["0", idA, idB]. Spinner position
                            // n therefore maps to AreaNameListIdByPin.get(n), and position 0 means
                            // no area has been chosen.
                            AreaNameListByPin.add(getString(R.string.area));
                            AreaNameListIdByPin.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String name = jsonObject1.getString("Name");
                                String code = jsonObject1.getString("Id");
                                String label = name;
                                String value = code;
                                AreaNameListByPin.add(label);
                                AreaNameListIdByPin.add(value);
                            }
                            setAreaByPinspinner();
                        } else {
                            // On an invalid pin code, both the stored value and the input are
                            // cleared, so a stale pin code is never kept next to an empty area
                            // list. The server's Message text is shown to the user as given.
                            PinCodeValue = null;
                            PinCode.setText("");
                            Toast.makeText(FarmerProducerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    // The title combines the HTTP reason phrase and status code, for example "Not
                    // Found - 404".
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // finishAffinity closes this activity and every activity below
                                    // it in the task that shares its affinity, not just this
                                    // screen.
                                    finishAffinity();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // A retry runs the whole request again, which shows the
                                    // progress dialog again before this alert animates away.
                                    BineAreaByPin();
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finishAffinity();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                BineAreaByPin();
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        });
    }

    /**
     * This method is used to set data in spinner
     */
    private void setAreaByPinspinner() {
        // The adapter wraps the live list, not a copy.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                FarmerProducerRegister.this, R.layout.custom_spinner, AreaNameListByPin);
        // The size must be above 1 because the placeholder is always present. A valid pin code
        // with an empty AreaData array leaves only the prompt, so the spinner's adapter is removed
        // instead of offering a lone prompt.
        if (AreaNameListByPin.size() > 1) {
            AreaNameByPin.setAdapter(arrayAdapter);
        } else {
            AreaNameByPin.setAdapter(null);
        }
    }

    /**
     * Method to call api to get product Variety list
     */

    private void BindProductVarietySpinner() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // This is ArrayList.toString(), so the server receives text such as "[3, 7]" for two
        // selected product type ids, or "[]" if none are selected. The list must be non-null
        // before this runs.
        String ProductTypeString = alreadySelectedProductType.toString();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.productVarietyId(ProductTypeString);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllProductVarietyByTypeId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject responseJson = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        // The list is replaced before parsing. If an entry fails to parse partway
                        // through, the list keeps the entries read so far, but the dialog is not
                        // rebuilt or shown.
                        listOfProductVariety = new ArrayList<>();
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(responseJson);
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("VarietyData"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Integer code = jsonObject1.getInt("Id");
                            String label = jsonObject1.getString("VarietyName");
                            listOfProductVariety.add(new MultiSelectModel(code, label));
                        }
                        setProductVarietyAutoComplete();
                        // setProductVarietyAutoComplete must run first, because it creates the
                        // dialog that is shown here. The dialog is rebuilt each time, so it always
                        // reflects the latest server list and the latest saved selection.
                        multiSelectDialogProductvariety.show(getSupportFragmentManager(), "multiSelectDialog");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    finishAffinity();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    BindProductVarietySpinner();
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The dialog is closed before the error alert appears, so a retry starts from a
                // hidden progress dialog.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finishAffinity();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                BindProductVarietySpinner();
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        });

    }

    /**
     * This method is used to set data in Multi Select dialog for Product Variety
     */

    private void setProductVarietyAutoComplete() {
        multiSelectDialogProductvariety = new MultiSelectDialog()
                .title(getString(R.string.product_variety)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(1) //you can set minimum checkbox selection limit (Optional)
                .setMinSelectionMessage(getString(R.string.please_select_at_least_one_product_variety))
                .setMaxSelectionLimit(listOfProductVariety.size()) //you can set maximum checkbox selection limit (Optional)
                .preSelectIDsList(alreadySelectedProductVariety) //List of ids that you need to be selected
                .multiSelectList(listOfProductVariety) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        //will return list of selected IDS
                        alreadySelectedProductVariety = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedProductVariety.add(selectedIds.get(i));
                            ProductVarietySpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling leaves the previous selection and label untouched.
                        Log.d(TAG, "Dialog cancelled");
                    }
                });
    }

    /**
     * Method to call api to get product Type list
     */

    private void BindProductTypeSpinner() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // The selected brand ids are sent as their list text, for example "[2, 5]". The list must
        // be non-null when this runs, so a brand selection has to have been submitted first.
        String ProductBrandString = alreadySelectedBrandName.toString();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.productTypeBrandId(ProductBrandString);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllProductTypeByBrandId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject responseJson = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        // This is a fresh list per response. If parsing fails, the catch only
                        // prints the trace, and the previous dialog instance is left as it was.
                        listOfProductType = new ArrayList<>();
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(responseJson);
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("TypeData"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Integer code = jsonObject1.getInt("Id");
                            String label = jsonObject1.getString("TypeName");
                            listOfProductType.add(new MultiSelectModel(code, label));
                        }
                        setProductTypeAutoComplete();
                        // The dialog is built from the freshly parsed list before it is shown.
                        // Reusing the earlier instance would show the previous brand's product
                        // types.
                        multiSelectDialogProductType.show(getSupportFragmentManager(), "multiSelectDialog");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    finishAffinity();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    BindProductTypeSpinner();
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).setCanceledOnTouchOutside(false);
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finishAffinity();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                BindProductTypeSpinner();
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        });
    }

    /**
     * This method is used to set data in Multi Select dialog for Product Type
     */

    private void setProductTypeAutoComplete() {
        // A new dialog is built per load. Its preselection comes from the last submitted product
        // types.
        multiSelectDialogProductType = new MultiSelectDialog()
                .title(getString(R.string.product_type)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(1) //you can set minimum checkbox selection limit (Optional)
                .setMinSelectionMessage(getString(R.string.please_select_at_least_one_brand_name))
                .setMaxSelectionLimit(listOfProductType.size()) //you can set maximum checkbox selection limit (Optional)
                .preSelectIDsList(alreadySelectedProductType) //List of ids that you need to be selected
                .multiSelectList(listOfProductType) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        //will return list of selected IDS
                        alreadySelectedProductType = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedProductType.add(selectedIds.get(i));
                            ProductTypeSpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "Dialog cancelled");
                    }
                });
    }

    /**
     * Method to call api to get Brand Name list
     */

    private void BindBrandNameSpinner() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        // The brand list takes no request parameters, so the request is sent without a body.
        Call<JsonObject> call = apiService.SendJsonRequestWithoutBody(ConfigForAPIURL.AllBrandName);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject responseJson = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        // The list is reset on every successful response. A parse error leaves it
                        // partly filled and the dialog field unchanged.
                        listOfBrandName = new ArrayList<>();
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(responseJson);
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("BrandName"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Integer code = jsonObject1.getInt("Id");
                            String label = jsonObject1.getString("BrandName");
                            listOfBrandName.add(new MultiSelectModel(code, label));
                        }
                        // The brand dialog is only built here, not shown. Unlike the product type
                        // and variety loaders, opening it is left to the caller.
                        setBrandNameAutoComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    finishAffinity();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    BindBrandNameSpinner();
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).setCanceledOnTouchOutside(false);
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finishAffinity();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                BindBrandNameSpinner();
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        });

    }

    /**
     * This method is used to set data in Multi Select dialog for Brand Name
     */

    private void setBrandNameAutoComplete() {
        // The dialog is rebuilt after each brand load, and previously submitted brand ids come
        // back pre-checked.
        multiSelectDialogBrandName = new MultiSelectDialog()
                .title(getString(R.string.brand_name)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(1) //you can set minimum checkbox selection limit (Optional)
                .setMinSelectionMessage(getString(R.string.please_select_at_least_one_brand_name))
                .setMaxSelectionLimit(listOfBrandName.size()) //you can set maximum checkbox selection limit (Optional)
                .preSelectIDsList(alreadySelectedBrandName) //List of ids that you need to be selected
                .multiSelectList(listOfBrandName) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        //will return list of selected IDS
                        alreadySelectedBrandName = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedBrandName.add(selectedIds.get(i));
                            BrandNameSpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "Dialog cancelled");
                    }
                });
    }
}
