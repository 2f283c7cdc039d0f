package com.LansaRix.KSPartner.AllRegistrationFregments;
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

// Loads area, product type, product variety and brand name choices from the server
// and shows them in spinners or selection dialogs.
public class FarmerRegister extends FragmentActivity {
    Spinner AreaNameByPin;
    MaterialEditText PinCode;
    TextView ProductTypeSpinner;
    TextView ProductVarietySpinner;
    MultiSelectDialog multiSelectDialogProductType, multiSelectDialogProductvariety;
    ProgressDialog progressDialog;
    /**
     * These two lists are parallel and always the same length. Entry i of the names belongs to
     * entry i of the ids.
     */
    ArrayList<String> AreaNameListByPin, AreaNameListIdByPin;
    ArrayList<MultiSelectModel> listOfBrandName;
    /**
     * Ids chosen in the brand dialog. They are sent as the parameter of the product type request.
     */
    ArrayList<Integer> alreadySelectedBrandName;
    ArrayList<MultiSelectModel> listOfProductType;
    /**
     * Ids chosen in the product type dialog. They are sent as the parameter of the variety
     * request.
     */
    ArrayList<Integer> alreadySelectedProductType;
    ArrayList<MultiSelectModel> listOfProductVariety;
    /**
     * Ids chosen in the variety dialog. They are preselected when that dialog is rebuilt.
     */
    ArrayList<Integer> alreadySelectedProductVariety;
    /**
     * Set only after the server accepts the pin. It becomes null after a rejection.
     */
    String PinCodeValue;
    /**
     * Looks up the areas for the entered pin code and fills the area spinner. The pin is trimmed
     * before it is sent.
     */
    private void BineAreaByPin() {
        // A single progress dialog is created lazily and reused by every loader in this activity.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        String pinCode = PinCode.getText().toString().trim();
        RequestResponseDataUtil encryptDecrypt = new RequestResponseDataUtil();
        JsonObject jsonObject = encryptDecrypt.AreaByPinCode(pinCode);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> RegisterResponse = apiInterface.SendJsonRequest(ConfigForAPIURL.AllAreaByPinCodeId, jsonObject);
        RegisterResponse.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        RequestResponseDataUtil encryptDecrypt = new RequestResponseDataUtil();
                        JSONObject PINVerifyResponse = encryptDecrypt.decryptResponse(jsonObject);
                        // When the server rejects the pin, the stored value and the input field
                        // are both cleared, so a rejected pin is never kept as PinCodeValue. The
                        // server's own message is shown instead of an error dialog.
                        if (PINVerifyResponse.getBoolean("IsValid")) {
                            PinCodeValue = PinCode.getText().toString();
                            AreaNameListByPin = new ArrayList<>();
                            AreaNameListIdByPin = new ArrayList<>();
                            // AreaData holds a JSON array as a string, so it is parsed a second
                            // time. A missing key or malformed array throws JSONException, which
                            // skips the spinner update. The lists may already have been replaced
                            // with empty ones by that point.
                            JSONArray AreaArray = new JSONArray(PINVerifyResponse.getString("AreaData"));
                            // Index 0 of both lists is a placeholder: the area hint text paired
                            // with id "0". This keeps the two lists aligned by position. For
                            // example, two returned areas give names [hint, A, B] and ids ["0",
                            // idA, idB], so a spinner position maps straight to an id.
                            AreaNameListByPin.add(getString(R.string.area));
                            AreaNameListIdByPin.add("0");
                            for (int i = 0; i < AreaArray.length(); i++) {
                                JSONObject jsonObject1 = AreaArray.getJSONObject(i);
                                AreaNameListByPin.add(jsonObject1.getString("Name"));
                                AreaNameListIdByPin.add(jsonObject1.getString("Id"));
                            }
                            setAreaByPinspinner();
                        } else {
                            PinCodeValue = null;
                            PinCode.setText("");
                            Toast.makeText(FarmerRegister.this, PINVerifyResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any status other than 200 shows the status text and code. Retry repeats the
                    // request, and finish closes every activity in this task through
                    // finishAffinity.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                // A retry calls the whole method again, so it re-reads the pin
                                // field and sends whatever the field holds at that moment.
                                BineAreaByPin();
                                sweetAlertDialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The title is generic here because no HTTP status exists when the call itself
                // fails. Retry and finish behave as for a non-200 response.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            BineAreaByPin();
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }
    private void setAreaByPinspinner() {
        ArrayAdapter<String> PinAreaAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner, AreaNameListByPin);
        // A size above 1 means at least one real area follows the placeholder. Otherwise the
        // adapter is removed, so a lone hint entry is never offered as a choice.
        if (AreaNameListByPin.size() > 1) {
            AreaNameByPin.setAdapter(PinAreaAdapter);
        } else {
            AreaNameByPin.setAdapter(null);
        }
    }

    /**
     * Loads the varieties for the currently selected product types, then opens the variety
     * selection dialog.
     */
    private void BindProductVarietySpinner() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // ArrayList.toString sends the selected ids in bracketed, comma-separated form. For
        // example, ids 3 and 7 become "[3, 7]". This needs a product type selection to have been
        // submitted first, since alreadySelectedProductType is only assigned in that dialog's
        // submit callback.
        String ProductTypeId = alreadySelectedProductType.toString();
        RequestResponseDataUtil encryptDecrypt = new RequestResponseDataUtil();
        JsonObject jsonObject = encryptDecrypt.productVarietyId(ProductTypeId);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> RegisterResponse = apiInterface.SendJsonRequest(ConfigForAPIURL.AllProductVarietyByTypeId, jsonObject);
        RegisterResponse.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        // The list is recreated on every response so that entries from an earlier
                        // request are dropped.
                        listOfProductVariety = new ArrayList<>();
                        RequestResponseDataUtil encryptDecrypt = new RequestResponseDataUtil();
                        JSONObject ProductVarietyResponse = encryptDecrypt.decryptResponse(jsonObject);
                        // VarietyData is a JSON array held as a string. Each entry needs an
                        // integer Id and a VarietyName, or the whole list load fails with
                        // JSONException.
                        JSONArray ProductVarietyArray = new JSONArray(ProductVarietyResponse.getString("VarietyData"));
                        for (int i = 0; i < ProductVarietyArray.length(); i++) {
                            JSONObject jsonObject1 = ProductVarietyArray.getJSONObject(i);
                            listOfProductVariety.add(new MultiSelectModel(jsonObject1.getInt("Id"), jsonObject1.getString("VarietyName")));
                        }
                        // The dialog is rebuilt with the freshly loaded list before it is shown.
                        // Showing the previous instance would display stale entries.
                        setProductVarietyAutoComplete();
                        multiSelectDialogProductvariety.show(getSupportFragmentManager(), "multiSelectDialog");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                BindProductVarietySpinner();
                                sweetAlertDialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The failure path dismisses the progress dialog under the same condition as a
                // response, before the error dialog appears.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            BindProductVarietySpinner();
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }
    private void setProductVarietyAutoComplete() {
        // The maximum selection equals the list size, so every variety can be chosen, and at least
        // one is required. Previously chosen ids are preselected, so reopening the dialog keeps
        // the last choice.
        multiSelectDialogProductvariety = new MultiSelectDialog()
                .title(getString(R.string.product_variety))//setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(1)
                .setMinSelectionMessage(getString(R.string.please_select_at_least_one_product_variety))
                .setMaxSelectionLimit(listOfProductVariety.size())
                .preSelectIDsList(alreadySelectedProductVariety)
                .multiSelectList(listOfProductVariety) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        // A submit replaces the previous selection entirely instead of adding to
                        // it.
                        alreadySelectedProductVariety = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedProductVariety.add(selectedIds.get(i));
                            // dataString is the display text the dialog builds from the chosen
                            // names. It is written once for each selected id, and every write sets
                            // the same text.
                            ProductVarietySpinner.setText(dataString);
                        }
                    }
                    @Override
                    public void onCancel() {
                        Log.d("ContentValues", "Dialog cancelled");
                    }
                });
    }

    /**
     * Loads the product types for the currently selected brands, then opens the type selection
     * dialog.
     */
    private void BindProductTypeSpinner() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // The brand ids are sent in the same form as the product type ids, e.g. "[2, 5]". This
        // needs a brand selection to exist beforehand.
        String BrandID = alreadySelectedBrandName.toString();
        RequestResponseDataUtil encryptDecrypt = new RequestResponseDataUtil();
        JsonObject jsonObject = encryptDecrypt.productTypeBrandId(BrandID);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> RegisterResponse = apiInterface.SendJsonRequest(ConfigForAPIURL.AllProductTypeByBrandId, jsonObject);
        RegisterResponse.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        // The list is recreated on every response so entries from an earlier brand
                        // selection do not remain.
                        listOfProductType = new ArrayList<>();
                        RequestResponseDataUtil encryptDecrypt = new RequestResponseDataUtil();
                        JSONObject ProductTypeResponse = encryptDecrypt.decryptResponse(jsonObject);
                        // TypeData is a JSON array held as a string. Each entry needs an integer
                        // Id and a TypeName.
                        JSONArray ProductTypeArray = new JSONArray(ProductTypeResponse.getString("TypeData"));
                        for (int i = 0; i < ProductTypeArray.length(); i++) {
                            JSONObject jsonObject1 = ProductTypeArray.getJSONObject(i);
                            listOfProductType.add(new MultiSelectModel(jsonObject1.getInt("Id"), jsonObject1.getString("TypeName")));
                        }
                        // The dialog is rebuilt here so it reflects this response's types before
                        // it is shown.
                        setProductTypeAutoComplete();
                        multiSelectDialogProductType.show(getSupportFragmentManager(), "multiSelectDialog");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                BindProductTypeSpinner();
                                sweetAlertDialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            BindProductTypeSpinner();
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void setProductTypeAutoComplete() {
        // Same selection rules as the variety dialog: at least one type, at most all of them, with
        // the previous choice preselected.
        multiSelectDialogProductType = new MultiSelectDialog()
                .title(getString(R.string.product_type))//setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(1)
                .setMinSelectionMessage(getString(R.string.please_select_at_least_one_brand_name))
                .setMaxSelectionLimit(listOfProductType.size())
                .preSelectIDsList(alreadySelectedProductType)
                .multiSelectList(listOfProductType) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        // A submit replaces the previous type selection entirely. The next variety
                        // request sends these ids.
                        alreadySelectedProductType = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedProductType.add(selectedIds.get(i));
                            ProductTypeSpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d("ContentValues", "Dialog cancelled");
                    }
                });
    }

    /**
     * Loads every brand name from the server into the brand selection list.
     */
    private void BindBrandNameSpinner() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // The brand list takes no parameters, so this request carries no body.
        Call<JsonObject> RegisterResponse = apiInterface.SendJsonRequestWithoutBody(ConfigForAPIURL.AllBrandName);
        RegisterResponse.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        listOfBrandName = new ArrayList<>();
                        RequestResponseDataUtil encryptDecrypt = new RequestResponseDataUtil();
                        JSONObject BrandNameResponse = encryptDecrypt.decryptResponse(jsonObject);
                        // The array and each item's display name both use the key BrandName.
                        JSONArray BrandNameArray = new JSONArray(BrandNameResponse.getString("BrandName"));
                        for (int i = 0; i < BrandNameArray.length(); i++) {
                            JSONObject jsonObject1 = BrandNameArray.getJSONObject(i);
                            listOfBrandName.add(new MultiSelectModel(jsonObject1.getInt("Id"), jsonObject1.getString("BrandName")));
                        }
                        // Unlike the type and variety loaders, this one only prepares the brand
                        // choices and does not open a dialog.
                        setBrandNameAutoComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                BindBrandNameSpinner();
                                sweetAlertDialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> finishAffinity())
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            BindBrandNameSpinner();
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

}
