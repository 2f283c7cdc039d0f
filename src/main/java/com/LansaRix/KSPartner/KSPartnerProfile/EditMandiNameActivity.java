/*
 * A screen for editing one saved mandi record, chosen by the "MandiNameId" extra of the launching
 * intent. onCreate asks the server for that record and for the list of mandi types at the same
 * time. The record response fills the form and stores the saved region ids and selections. It then
 * loads the states, and the spinner listeners load districts, cities and areas in a chain that
 * reselects the saved values, while setPreviousMandiData loads the products for the saved mandi
 * types. The fields shared by these callbacks are the region id strings, the selected id lists,
 * lat/lng, the location text and the encoded photo, and AddMandiNameMethod reads all of them when
 * the user submits.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectModel;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectProductDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectProductModel;
import com.LansaRix.KSPartner.PlacePicker.PlacesPickerRequest;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.MaterialMultiAutoCompleteTextView;

import id.zelory.compressor.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit delivers each enqueued callback on the main thread, so the listeners, dialog callbacks
 * and network callbacks below all read and write the same fields without interleaving within a
 * single callback; the order in which responses arrive still varies.
 */
public class EditMandiNameActivity extends FragmentActivity {
    EditText Location;
    TextView MandiTypeSpinner, ProductSpinner, LocationError,
            ProductError;

    /**
     * Written only from a successful save response; the request methods read the record id
     * straight from the intent each time instead of from this field.
     */
    String MandiNameId;
    /**
     * The image to compress: the camera output file or a copy of the gallery pick, set in
     * onActivityResult just before compressImage reads it.
     */
    private File actualImage;
    public final static int PICK_FILE_REQUEST = 11;
    /**
     * FileName holds the Base64 text of the compressed JPEG once a photo has been processed, and
     * stays null until then; AddMandiNameMethod sends it under the "FileName" property.
     */
    String FileExt = null, FileName = null;
    /**
     * Used only by the camera path below Marshmallow, where the camera writes to this external
     * file and onActivityResult copies it back.
     */
    Uri imageURI;

    /**
     * Each name list runs parallel to the id list under it: the name at index i is shown in the
     * spinner and the id at index i is the one stored when position i is picked. Index 0 is always
     * the "Select ..." placeholder with id "0".
     */
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();
    ArrayList<String> mandiDistrictName = new ArrayList<>();
    ArrayList<String> mandiDistrictId = new ArrayList<>();
    ArrayList<String> mandiCityName = new ArrayList<>();
    ArrayList<String> mandiCityId = new ArrayList<>();
    ArrayList<String> mandiAreaName = new ArrayList<>();
    ArrayList<String> mandiAreaId = new ArrayList<>();
    /**
     * Mandi type choices from BindAllMandiType; the dialog caps its selection at this list's size.
     */
    ArrayList<MultiSelectModel> listOfServiceName = new ArrayList<>();
    /**
     * Names of the mandi types saved on the record, used only to build the label text before the
     * user changes the selection.
     */
    ArrayList<String> previousSelectedMandiTpeString = new ArrayList<>();
    /**
     * Ids of the chosen mandi types. They are seeded from the record, replaced on each dialog
     * submit, and sent as text such as "[3, 7]" both to fetch products and on save.
     */
    ArrayList<Integer> alreadySelectedServices = new ArrayList<>();

    /**
     * Product choices, names and ids work like the three mandi type lists above, except that
     * products depend on the chosen types and are cleared when a type is dropped.
     */
    ArrayList<MultiSelectProductModel> listOfProductServiceName = new ArrayList<>();
    ArrayList<String> previousSelectedProductString = new ArrayList<>();
    ArrayList<Integer> alreadySelectedProductServices = new ArrayList<>();

    /**
     * Built in two places, by BindAllMandiType and by setPreviousMandiData, so whichever of those
     * responses arrives last decides the dialog's choice list and preselection.
     */
    MultiSelectDialog multiSelectDialog;

    /**
     * Built only in setProductAutoComplete, so it stays null until the first product list has
     * loaded.
     */
    MultiSelectProductDialog multiSelectProductDialog;

    /**
     * Replaced by a new instance before each request and inside most callbacks; a callback that
     * decrypts with this field uses whatever instance it holds at that moment.
     */
    RequestResponseDataUtil requestResponseDataUtil;

    /**
     * Wires the form and its listeners, then starts the record load and the mandi type load; both
     * are asynchronous, so every listener below is in place before either response is handled.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_mandi_name_for_mandi_dealer);

        // The shared preference manager is static and may not exist yet;
        // BindMandiNameDetailByMandiId and AddMandiNameMethod read the login id and last login
        // time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(EditMandiNameActivity.this);
        }
        btnImage = findViewById(R.id.goBack);
        btnImage.setOnClickListener(view -> finish());

        MandiState = findViewById(R.id.mandiStateSpinner);
        MandiDistrict = findViewById(R.id.mandiDistrictSpinner);
        MandiCity = findViewById(R.id.mandiCitySpinner);
        MandiArea = findViewById(R.id.mandiAreaSpinner);

        MandiTypeSpinner = findViewById(R.id.mandiTypeSpinner);

        ProductSpinner = findViewById(R.id.productsSpinner);

        ProductError = findViewById(R.id.productError);

        MandiStateError = findViewById(R.id.mandiStateError);
        MandiDistrictError = findViewById(R.id.mandiDistrictError);
        MandiCityError = findViewById(R.id.mandiCityError);
        MandiAreaError = findViewById(R.id.mandiAreaError);

        MandiTypeError = findViewById(R.id.mandiTypeError);

        MandiName = findViewById(R.id.mandiName);
        MandiId = findViewById(R.id.mandiId);
        Remarks = findViewById(R.id.remark);
        Address = findViewById(R.id.address);
        Email = findViewById(R.id.email);
        MobileNumber = findViewById(R.id.mobileNo);

        Products = findViewById(R.id.products);
        // With the comma tokenizer, each comma-separated entry in the box is completed on its own.
        Products.setThreshold(0);//Will start working from first character
        Products.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        // The record is loaded first because its region ids, type ids and product ids drive every
        // later preselection.
        if (Config.checkInternetConnectionAndInternetAccess(EditMandiNameActivity.this)) {
            BindMandiNameDetailByMandiId();
        } else {
            // The dialog cannot be dismissed by tapping outside it. Retry calls the load again
            // without checking the connection a second time, so a still-offline device ends in
            // that call's failure dialog.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindMandiNameDetailByMandiId();
                    });
            sweetAlertDialog.setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }

        // Selecting a real state loads its districts. setSelection in setStateSpinner triggers
        // this same listener, which is how the saved state starts the restore chain.
        MandiState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so only positions above 0 hold a real state id
                // from stateId.
                if (position > 0) {
                    MandiStateError.setVisibility(View.GONE);
                    MandiStateId = stateId.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(EditMandiNameActivity.this)) {
                        BindMandiDistrictData();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindMandiDistrictData();
                                });
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else if (position == 0) {
                    // Choosing the placeholder state clears every level below it and drops the
                    // child adapters, so no district, city or area list from an earlier state
                    // stays visible.
                    MandiDistrictId = "0";
                    MandiCityId = "0";
                    MandiAreaId = "0";
                    MandiDistrict.setAdapter(null);
                    MandiCity.setAdapter(null);
                    MandiArea.setAdapter(null);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // If the chosen district's id differs from the stored one, the stored city and area ids
        // are reset to "0", so the next lists load without a preselection. During restore the ids
        // match, so the saved city and area survive; for example, with a saved district "12",
        // reselecting "12" keeps the city id, while picking "15" resets it.
        MandiDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    MandiDistrictError.setVisibility(View.GONE);
                    if (!mandiDistrictId.get(position).equals(MandiDistrictId)) {
                        MandiCityId = "0";
                        MandiAreaId = "0";
                    }
                    MandiDistrictId = mandiDistrictId.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(EditMandiNameActivity.this)) {
                        BindCityData();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog12 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindCityData();
                                });
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else if (position == 0) {
                    // The placeholder district clears the city and area levels and their adapters.
                    MandiCityId = "0";
                    MandiAreaId = "0";
                    MandiCity.setAdapter(null);
                    MandiArea.setAdapter(null);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // This works like the district listener one level down, except that a changed city also
        // drops the area adapter at once, so the old areas disappear before the new list arrives.
        MandiCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    MandiCityError.setVisibility(View.GONE);
                    if (!mandiCityId.get(position).equals(MandiCityId)) {
                        MandiAreaId = "0";
                        MandiArea.setAdapter(null);
                    }
                    MandiCityId = mandiCityId.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(EditMandiNameActivity.this)) {
                        BindAreaData();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindAreaData();
                                });
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else if (position == 0) {
                    // The placeholder city clears the area id and the area spinner.
                    MandiAreaId = "0";
                    MandiArea.setAdapter(null);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The area is the last level, so picking one only records its id and starts no further
        // load.
        MandiArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    MandiAreaError.setVisibility(View.GONE);
                    MandiAreaId = mandiAreaId.get(position);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The photo is optional: its error label is hidden here and again on submit, and no check
        // requires it.
        SelectFileError = findViewById(R.id.selectFileError);
        SelectPhotoIdProof = findViewById(R.id.selectPhotoIdProof);
        SelectPhotoIdProof.setOnClickListener(view -> {
            SelectFileError.setVisibility(View.GONE);
            selectPhotoIdProof();
        });
        ShowPhotoIdProof = findViewById(R.id.showPhotoIdProof);

        Location = findViewById(R.id.location);
        LocationError = findViewById(R.id.locationError);
        // The location opens the place picker on the touch-up event. Returning false lets the
        // EditText handle the touch as usual as well.
        Location.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                LocationError.setVisibility(View.GONE);
                pickLocation();
            }
            return false;
        });

        MandiTypeSpinner.setOnClickListener(v -> {
            MandiTypeError.setVisibility(View.GONE);
            // multiSelectDialog is built only once the mandi types or the state list have loaded.
            // Until one of those responses has arrived, the tap does nothing.
            if (multiSelectDialog != null) {
                multiSelectDialog.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        });

        // Products depend on the chosen mandi types, so the product dialog opens only when at
        // least one type is selected and a product list has been loaded.
        ProductSpinner.setOnClickListener(v -> {
            ProductError.setVisibility(View.GONE);
            if (alreadySelectedServices.size() != 0 && multiSelectProductDialog != null) {
                multiSelectProductDialog.show(getSupportFragmentManager(), "multiSelectProductDialog");
            }
        });

        // The type list loads alongside the record, and either response may arrive first; see
        // multiSelectDialog.
        if (Config.checkInternetConnectionAndInternetAccess(EditMandiNameActivity.this)) {
            BindAllMandiType();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindAllMandiType();
                    });
            sweetAlertDialog.setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }


        BtnSubmit = findViewById(R.id.btnSubmit);
        // Submit runs the validation; the request goes out only if every check passes.
        BtnSubmit.setOnClickListener(v -> attamptAddMandiName());
    }

    /**
     * Requests the saved record using the login id, the last login time and the intent's record
     * id. On success it fills the text fields, stores the region ids, type selection and product
     * selection, then starts the state load.
     */
    private void BindMandiNameDetailByMandiId() {
        // A single ProgressDialog is shared by this method and the other requests that show one,
        // created on first use and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(EditMandiNameActivity.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is not shown once the activity is finishing, which avoids adding a window for
        // an activity that is going away.
        if (!isFinishing()){
            progressDialog.show();
        }
        String MobileUserId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        String MandiNameId=getIntent().getStringExtra("MandiNameId");

        requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject LogJsonObject = requestResponseDataUtil.mandiDetailByMandiNameId(MobileUserId, LastLoginTime,MandiNameId);

        Call<JsonObject> GetDataObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AllMandiNameByMandiNameId, LogJsonObject);

        GetDataObjectCall.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog is dismissed before the response is parsed, so it is gone
                // even if parsing throws.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // The body is only used in the 200 branch; for other codes Retrofit leaves body()
                // empty and the status text goes into the dialog title.
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        // A decrypted payload with IsValid false only shows its message. A valid
                        // payload for an unauthorised user logs out and closes every activity in
                        // the task through finishAffinity.
                        JSONObject DecryptedResponse = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (DecryptedResponse.getBoolean("IsValid")) {
                            boolean isAuthorisedUser = DecryptedResponse.getBoolean("IsAuthorisedUser");
                            if (isAuthorisedUser) {
                                // MandiDataList arrives as a string that itself holds a JSON
                                // object, so it is parsed a second time.
                                JSONObject jsonObject1 = new JSONObject(DecryptedResponse.getString("MandiDataList"));
                                // org.json's getString returns the text "null" for a JSON null and
                                // throws for an absent key. Each field is therefore treated as
                                // blank when empty or equal to "null", while an absent key raises
                                // JSONException and stops the rest of the fill.
                                if(Strings.isNullOrEmpty(String.valueOf(jsonObject1.getString("MandiId"))) || String.valueOf(jsonObject1.getString("MandiId")).isEmpty() || String.valueOf(jsonObject1.getString("MandiId")).equals("null")) {
                                    MandiId.setText("");
                                }else {
                                    MandiId.setText(""+jsonObject1.getString("MandiId"));
                                }

                                if(Strings.isNullOrEmpty(jsonObject1.getString("MandiName")) || jsonObject1.getString("MandiName").isEmpty() || jsonObject1.getString("MandiName").equals("null")) {
                                    MandiName.setText("");
                                }else {
                                    MandiName.setText(jsonObject1.getString("MandiName"));
                                }

                                if(Strings.isNullOrEmpty(jsonObject1.getString("Location")) || jsonObject1.getString("Location").isEmpty() || jsonObject1.getString("Location").equals("null")) {
                                    Location.setText("");
                                }else {
                                    // setLocationString is the location text sent on save. It is
                                    // set only when the saved location is not blank, so a blank
                                    // one leaves it null until the picker supplies a place.
                                    setLocationString = jsonObject1.getString("Location");
                                    Location.setText(jsonObject1.getString("Location"));
                                }
                                // Coordinates are kept as text exactly as received, so a JSON null
                                // becomes the string "null" and is sent back that way unless the
                                // picker replaces it.
                                lat = jsonObject1.getString("Lat");
                                lng = jsonObject1.getString("Long");

                                // The saved region ids are stored before any region list exists.
                                // The set*Spinner methods look them up in the freshly loaded id
                                // lists to preselect each level.
                                MandiStateId = jsonObject1.getString("StateId");
                                MandiDistrictId = jsonObject1.getString("DistrictId");
                                MandiCityId = jsonObject1.getString("CityId");
                                MandiAreaId = jsonObject1.getString("AreaId");

                                if(Strings.isNullOrEmpty(jsonObject1.getString("Remark")) || jsonObject1.getString("Remark").isEmpty() || jsonObject1.getString("Remark").equals("null")) {
                                    Remarks.setText("");
                                }else {
                                    Remarks.setText(jsonObject1.getString("Remark"));
                                }

                                if(Strings.isNullOrEmpty(jsonObject1.getString("MobileNo")) || jsonObject1.getString("MobileNo").isEmpty() || jsonObject1.getString("MobileNo").equals("null")) {
                                    MobileNumber.setText("");
                                }else {
                                    MobileNumber.setText(jsonObject1.getString("MobileNo"));
                                }

                                if(Strings.isNullOrEmpty(jsonObject1.getString("Email")) || jsonObject1.getString("Email").isEmpty() || jsonObject1.getString("Email").equals("null")) {
                                    Email.setText("");
                                }else {
                                    Email.setText(jsonObject1.getString("Email"));
                                }

                                if(Strings.isNullOrEmpty(jsonObject1.getString("Address")) || jsonObject1.getString("Address").isEmpty() || jsonObject1.getString("Address").equals("null")) {
                                    Address.setText("");
                                }else {
                                    Address.setText(jsonObject1.getString("Address"));
                                }

                                // ListMandiTypeName is also a JSON array inside a string. Its ids
                                // and names are appended in the same order, so the id at index i
                                // matches the name at index i.
                                JSONArray ListJsonArray = new JSONArray(jsonObject1.getString("ListMandiTypeName"));
                                for (int i = 0; i < ListJsonArray.length(); i++) {
                                    JSONObject ListJsonObject = ListJsonArray.getJSONObject(i);
                                    alreadySelectedServices.add(ListJsonObject.getInt("Id"));
                                    previousSelectedMandiTpeString.add(ListJsonObject.getString("Name"));
                                }

                                // Saved products are read the same way from ProductName and become
                                // the preselected ids for the product dialog.
                                JSONArray ProductArray = new JSONArray(jsonObject1.getString("ProductName"));
                                for (int i = 0; i < ProductArray.length(); i++) {
                                    JSONObject ListJsonObject = ProductArray.getJSONObject(i);
                                    alreadySelectedProductServices.add(ListJsonObject.getInt("Id"));
                                    previousSelectedProductString.add(ListJsonObject.getString("Name"));
                                }

                                // States are requested only after the record has been parsed,
                                // because setStateSpinner needs MandiStateId and
                                // setPreviousMandiData needs the saved type selection.
                                if (Config.checkInternetConnectionAndInternetAccess(EditMandiNameActivity.this)) {
                                    BindStateData();
                                } else {
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.WARNING_TYPE);
                                    sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                            .setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                                sweetAlertDialog.dismissWithAnimation();
                                                BindStateData();
                                            });
                                    sweetAlertDialog.setCanceledOnTouchOutside(false);
                                    sweetAlertDialog.show();
                                }
                            } else {
                                // For an unauthorised user the session is cleared, the server's
                                // message is shown and the whole task is closed.
                                Config.logout(EditMandiNameActivity.this);
                                Toast.makeText(EditMandiNameActivity.this, DecryptedResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(EditMandiNameActivity.this, DecryptedResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A non-200 status shows the status text and code. Close leaves the screen and
                    // Retry repeats the record request.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindMandiNameDetailByMandiId();
                            });
                    sweetAlertDialog.setCanceledOnTouchOutside(false);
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
                // On a network or conversion failure the same Close/Retry choice is offered.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindMandiNameDetailByMandiId();
                        });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Validates the form in a fixed order: mandi type, product, location, name, district, state.
     * Each failing check overwrites focusView, so the last failure in that order gets focus; with
     * a blank name and no state chosen, the state spinner is focused. City, area, mandi id, email,
     * mobile number and photo are not checked.
     */
    private void attamptAddMandiName() {
        boolean cancel = false;
        View focusView = null;
        // Previous errors are cleared first, so only the failures of this attempt show.
        MandiName.setError(null);
        MandiId.setError(null);

        SelectFileError.setVisibility(View.GONE);

        if (alreadySelectedServices.size() == 0) {
            cancel = true;
            focusView = MandiTypeSpinner;
            MandiTypeError.setVisibility(View.VISIBLE);
            MandiTypeError.setText(getString(R.string.please_select_mandi_type));
            MandiTypeError.setTextColor(getResources().getColor(R.color.error_message_color));
        } else {
            MandiTypeError.setVisibility(View.GONE);
        }

        if (alreadySelectedProductServices.size() == 0) {
            cancel = true;
            focusView = ProductSpinner;
            ProductError.setVisibility(View.VISIBLE);
            ProductError.setText(getString(R.string.please_select_product));
            ProductError.setTextColor(getResources().getColor(R.color.error_message_color));
        } else {
            ProductError.setVisibility(View.GONE);
        }

        // The location text is not trimmed, so a value of only spaces passes this check.
        if (TextUtils.isEmpty(Location.getText().toString())) {
            cancel = true;
            focusView = Location;
            LocationError.setVisibility(View.VISIBLE);
            LocationError.setText(getString(R.string.please_select_mandi_location));
            LocationError.setTextColor(getResources().getColor(R.color.error_message_color));
        } else {
            LocationError.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(MandiName.getText().toString().trim())) {
            cancel = true;
            focusView = MandiName;
            MandiName.setError(getString(R.string.please_enter_mandi_name));
            MandiName.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        // Position 0 is the placeholder entry, which counts as no district chosen.
        if (MandiDistrict.getSelectedItemPosition() == 0) {
            cancel = true;
            focusView = MandiDistrict;
            MandiDistrictError.setVisibility(View.VISIBLE);
            MandiDistrictError.setText(getString(R.string.please_select_district));
            MandiDistrictError.setTextColor(getResources().getColor(R.color.error_message_color));
        } else if (MandiDistrict.getSelectedItemPosition() > 0) {
            MandiDistrictError.setVisibility(View.GONE);
        }

        if (MandiState.getSelectedItemPosition() == 0) {
            cancel = true;
            focusView = MandiState;
            MandiStateError.setVisibility(View.VISIBLE);
            MandiStateError.setText(getString(R.string.please_select_state));
            MandiStateError.setTextColor(getResources().getColor(R.color.error_message_color));
        } else if (MandiState.getSelectedItemPosition() > 0) {
            MandiStateError.setVisibility(View.GONE);
        }

        // When every check passes, the save request is sent, or the Retry dialog is shown if the
        // device is offline.
        if (cancel) {
            focusView.requestFocus();
        } else {
            if (Config.checkInternetConnectionAndInternetAccess(EditMandiNameActivity.this)) {
                AddMandiNameMethod();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            AddMandiNameMethod();
                        });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        }
    }

    /**
     * Offers camera, gallery or cancel. The camera path goes through requestStoragePermission when
     * the camera permission is missing, the gallery path when the checked pair is missing.
     */
    private void selectPhotoIdProof() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditMandiNameActivity.this);
        alertDialog.setTitle("Add Photo!");
        alertDialog.setItems(options, (dialog, item) -> {
            // Options are matched by their label text, so changing a label in the array also
            // requires changing these comparisons.
            if (options[item].equals("Take Photo")) {

                // On API 33 and above, the camera path depends on the camera permission alone.
                if (Build.VERSION.SDK_INT >= 33) {
                    int cameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                    int readMediaImagesPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);

                    // Permissions are requested when the camera permission is missing
                    if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                        requestStoragePermission(true);
                    } else {
                        captureImage();
                    }
                } else {
                    int cameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                    int readExternalStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);

                    if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                        requestStoragePermission(true);
                    } else {
                        captureImage();
                    }
                }
            } else if (options[item].equals("Choose from Gallery")) {

                if (Build.VERSION.SDK_INT >= 33) {
                    int writeExternalStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int readMediaImagesPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);

                    // The gallery opens when either permission of the pair is granted and asks for
                    // permissions only when both are denied; for example, with write denied and
                    // media images granted, the picker opens directly.
                    if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED && readMediaImagesPermission != PackageManager.PERMISSION_GRANTED) {
                        requestStoragePermission(false);
                    } else {
                        useFromStorage();
                    }
                } else {
                    int writeExternalStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int readExternalStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);

                    if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED && readExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        requestStoragePermission(false);
                    } else {
                        useFromStorage();
                    }
                }
            } else if (options[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Requests the permission set for this API level through Dexter, then continues to the camera
     * or the gallery. isCamera chooses which action runs once the grant is confirmed.
     */
    private void requestStoragePermission(boolean isCamera) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA
                    )
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // The camera opens only when every listed permission is granted; the
                            // gallery needs only the media permission. Otherwise nothing more
                            // happens, unless one permission was permanently denied; that case
                            // shows the settings dialog.
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                                if (isCamera) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }

                            // This check is separate from the one above. With media images granted
                            // but the camera permanently denied, a gallery request both opens the
                            // picker and shows the settings dialog.
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // The request goes on to the system prompt without showing the user a
                            // rationale first.
                            token.continuePermissionRequest();
                        }
                    })
                    .withErrorListener(error -> showSettingsDialog())
                    .onSameThread()
                    .check();
        } else {
            // Below API 33 the storage pair replaces the media permission; the listener works the
            // same way, with read storage as the permission that alone allows the gallery.
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    )
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                if (isCamera) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }

                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    })
                    .withErrorListener(error -> showSettingsDialog())
                    .onSameThread()
                    .check();
        }
    }

    /**
     * The result arrives in onActivityResult under code 22, where the picked image is copied to a
     * file and compressed.
     */
    private void useFromStorage() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, 22);
    }

    /**
     * File name the camera writes to on the pre-Marshmallow path.
     */
    private static final String FILENAME = "CaptureImage";

    /**
     * Starts the camera with request code 1 and a fixed output location, which onActivityResult
     * rebuilds to find the photo.
     */
    private void captureImage() {

        // Marshmallow and above: camera writes into app storage through the FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo folder sits inside the app's internal files directory.
            // FileProvider.getUriForFile throws IllegalArgumentException for a path that the
            // provider's configured paths do not cover.
            File file = new File(getFilesDir(), "KS Partner/path");
            if (!file.exists()) {
                file.mkdirs();
            }
            // Every capture writes to the same image.jpg, so a new photo replaces the previous one
            // on disk.
            Uri uri = FileProvider.getUriForFile(EditMandiNameActivity.this, AUTHORITY, new File(file, "image.jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1);
        } else {
            // Older versions: camera writes straight to external storage
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Below Marshmallow a plain file URI on external storage is passed to the camera
            // instead of a content URI.
            imageURI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), FILENAME));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Must match the authority under which the FileProvider is declared for this app, otherwise
     * getUriForFile fails.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    /**
     * Request codes compared in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION_CODE = 124;
    private static final int STORAGE_PERMISSION_CODE = 123;

    /**
     * Shown when a permission is permanently denied or Dexter reports an error. Only the positive
     * button leads on to the system settings.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditMandiNameActivity.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Opens this app's own details page in system settings, identified by a package: URI built
     * from the package name.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * The picker's result comes back under request code 2 with "Address", "Lat" and "Lon" extras.
     */
    public void pickLocation() {
        Intent intent = new Intent(EditMandiNameActivity.this, PlacesPickerRequest.class);
        startActivityForResult(intent, 2);
    }

    /**
     * On a grant, the photo chooser is shown again so the user can pick the action once more; on a
     * denial, a toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // The grant check first makes sure the result array is not empty.
            case STORAGE_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhotoIdProof();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
            case CAMERA_PERMISSION_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhotoIdProof();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Handles three request codes: 1 for the camera, 22 for the gallery and 2 for the place
     * picker.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the camera path checks for RESULT_OK, so a cancelled capture leaves actualImage and
        // FileName unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Rebuilds the same folder and file name that captureImage passed to the camera.
                File file = new File(getFilesDir(), "KS Partner/path");
                if (!file.exists()) {
                    file.mkdirs();
                }
                actualImage = new File(file, "image.jpg");
            } else {
                try {
                    // FileUtil.from copies the image behind the URI into a file. If that fails,
                    // nothing is compressed and the earlier photo, if any, stays in place.
                    actualImage = FileUtil.from(EditMandiNameActivity.this, imageURI);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            compressImage();
        } else if (requestCode == 22) {
            // The gallery path checks only that data came back, not the result code.
            if (intent != null){
                try {
                    if (intent.getData() != null) {
                        actualImage = FileUtil.from(EditMandiNameActivity.this, intent.getData());
                        compressImage();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            if (intent != null) {
                String setLocation = intent.getStringExtra("Address");
                // String.format with "%s" turns an absent Address extra into the text "null". That
                // text has no comma, so the substring below is the whole word, which fails the
                // check, and the picker reopens.
                String formattedAddress = String.format("%s", intent.getStringExtra("Address"));
                // Keeps the text after the last comma, for example " India" from "Market, City,
                // India". matches then needs that text to be exactly a space followed by India, so
                // anything after the country name fails.
                String substring = formattedAddress.substring(formattedAddress.lastIndexOf(",") + 1);
                if (substring.matches(" India")){
                    Location.setText(setLocation);
                    setLocationString = setLocation;
                    lat = intent.getStringExtra("Lat");
                    lng = intent.getStringExtra("Lon");
                }else {
                    // A place outside the accepted country shows a toast and reopens the picker at
                    // once, so the picker keeps coming back until an accepted place is chosen or
                    // the picker returns no data.
                    Toast.makeText(EditMandiNameActivity.this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();
                    pickLocation();
                }
            }
        }
    }

    /**
     * Compresses actualImage with Luban asynchronously. On success the result is decoded to a
     * bitmap, re-encoded as JPEG and stored as Base64 text in FileName. actualImage must already
     * be set, which both callers in onActivityResult ensure.
     */
    public void compressImage() {
        Luban.compress(EditMandiNameActivity.this, actualImage)
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bm = BitmapFactory.decodeFile(file.getPath(), options);

                        byte[] byteArray = getBytesFromBitmap(bm);
                        // NO_WRAP keeps the Base64 text on one line with no line breaks, so it can
                        // be sent as one JSON string value.
                        FileName = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                        // The label is fixed for every photo, whether it came from the camera or
                        // the gallery.
                        ShowPhotoIdProof.setText("CaptureImage.jpg");
                        FileExt = ".jpg";
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the user sees a toast, and FileName keeps any photo processed
                        // earlier.
                        Log.i("TAG", "start");
                        Toast.makeText(EditMandiNameActivity.this, "Unable to process the selected image.", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 90 into memory and returns the bytes.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    ImageButton btnImage;

    /**
     * Location text sent on save, set from the record or from an accepted picker result.
     */
    String setLocationString;
    /**
     * State, district, city and area spinners; each is filled from the matching name list and
     * reports positions into the matching id list.
     */
    Spinner MandiState, MandiDistrict, MandiCity, MandiArea;

    TextView MandiStateError, MandiDistrictError, MandiCityError, MandiAreaError, MandiTypeError;
    MaterialEditText MandiId, MobileNumber, MandiName, Address, Email;
    MaterialEditText Remarks;

    Button SelectPhotoIdProof;
    TextView ShowPhotoIdProof, SelectFileError;

    MaterialMultiAutoCompleteTextView Products;

    Button BtnSubmit;

    ProgressDialog progressDialog;

    /**
     * "0" stands for no selection at each region level. The district, city and area loaders pass
     * these ids to Integer.parseInt, so each must hold numeric text when its loader runs.
     */
    String MandiStateId = "0", MandiDistrictId = "0", MandiCityId = "0", MandiAreaId = "0", lat, lng;


    /**
     * Shows the loaded states, preselects the saved state to start the restore chain, then
     * restores the mandi type label and product list.
     */
    private void setStateSpinner() {
        // The adapter wraps the current stateName list; BindStateData builds a new list on each
        // load rather than changing this one.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(EditMandiNameActivity.this,
                R.layout.custom_spinner, stateName);
        MandiState.setAdapter(arrayAdapter);
        if (!Strings.isNullOrEmpty(MandiStateId) && !MandiStateId.matches("0")) {
            // Selecting the saved state fires the state listener with a position above 0, which
            // loads the districts for that state. setMandiDistrictSpinner then selects
            // MandiDistrictId, whose listener loads cities, and the same happens down to the area.
            // The whole saved location is restored only because the listeners leave the child ids
            // alone for positions above 0 whose id equals the saved one. The saved id is expected
            // to be one of the ids just loaded into stateId.
            MandiState.setSelection(stateId.indexOf(MandiStateId));
        }
        // Runs after every successful state load, including one reached through Retry, and relies
        // on the type selection already read from the record.
        setPreviousMandiData();
    }

    /**
     * Rebuilds the type dialog with the record's selection, sets the type label and starts the
     * product load for the saved types.
     */
    private void setPreviousMandiData() {
        // The same dialog as setServiceProviderAutoComplete builds, so that a changed selection
        // still reaches its submit handler.
        setServiceProviderAutoComplete();

        // The list's text form is stripped of brackets to form the label; ["Grain", "Fruit"]
        // prints as "[Grain, Fruit]" and shows as "Grain, Fruit". Any bracket inside a name is
        // removed as well.
        MandiTypeSpinner.setText(previousSelectedMandiTpeString.toString().replace("]","").replace("[",""));
        if (Config.checkInternetConnectionAndInternetAccess(EditMandiNameActivity.this)) {
            BindProducts();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog12 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindProducts();
                    });
            sweetAlertDialog.setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
    }

    /**
     * Preselects the saved or current district in the newly loaded list, which fires the district
     * listener and in turn loads its cities.
     */
    private void setMandiDistrictSpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(EditMandiNameActivity.this,
                R.layout.custom_spinner, mandiDistrictName);
        MandiDistrict.setAdapter(arrayAdapter);
        // matches("0") with a plain "0" pattern holds only for the exact text "0", so this is the
        // same no-selection test that the city and area methods write with equals.
        if (!Strings.isNullOrEmpty(MandiDistrictId) && !MandiDistrictId.matches("0")) {
            MandiDistrict.setSelection(mandiDistrictId.indexOf(MandiDistrictId));
        }
    }

    /**
     * Preselects MandiCityId when it is set. The city listener then loads the areas, so the
     * restore chain moves one level down.
     */
    private void setCitySpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(EditMandiNameActivity.this,
                R.layout.custom_spinner, mandiCityName);
        MandiCity.setAdapter(arrayAdapter);
        if (MandiCityId != null && !MandiCityId.equals("0")) {
            MandiCity.setSelection(mandiCityId.indexOf(MandiCityId));
        }
    }

    /**
     * Last step of the restore chain: preselects MandiAreaId, which the area listener stores again
     * without starting any load.
     */
    private void setAreaSpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(EditMandiNameActivity.this,
                R.layout.custom_spinner, mandiAreaName);
        MandiArea.setAdapter(arrayAdapter);
        if (MandiAreaId != null && !MandiAreaId.equals("0")) {
            MandiArea.setSelection(mandiAreaId.indexOf(MandiAreaId));
        }
    }

    private void setProductAutoComplete() {
        // Same label form as the mandi types: ["A", "B"] shows as "A, B". It is set from the last
        // selected names on every product load.
        ProductSpinner.setText(previousSelectedProductString.toString().replace("]","").replace("[",""));
        // Rebuilt on every product load with the new choices and the current product ids
        // preselected. The minimum of 0 lets the user clear every product, and the maximum equals
        // the number of products loaded.
        multiSelectProductDialog =
                new MultiSelectProductDialog().title(getString(R.string.products)) //setting title for dialog
                        .titleSize(25)
                        .positiveText(getString(R.string.done))
                        .negativeText(getString(R.string.cancel))
                        .setMinSelectionLimit(0)
                        .setMaxSelectionLimit(listOfProductServiceName.size())
                        .preSelectIDsList(alreadySelectedProductServices) //List of ids that you need to be selected
                        .multiSelectList(listOfProductServiceName) // the multi select model list with ids and name
                        .onSubmit(new MultiSelectProductDialog.SubmitCallbackListener() {
                            @Override
                            public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                                //will return list of selected IDS
                                alreadySelectedProductServices = new ArrayList<>();
                                // Replaces both the ids and the names, so the next rebuild
                                // preselects and labels exactly what was submitted.
                                previousSelectedProductString = new ArrayList<>(selectedNames);
                                for (int i = 0; i < selectedIds.size(); i++) {
                                    alreadySelectedProductServices.add(selectedIds.get(i));
                                }
                                // An empty selection shows the generic select text instead of an
                                // empty label.
                                ProductSpinner.setText(dataString.isEmpty() ? getString(R.string.select) : dataString);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
    }
    /**
     * Builds the mandi type dialog from listOfServiceName, preselecting alreadySelectedServices;
     * submitting replaces the type selection and reloads the products.
     */
    private void setServiceProviderAutoComplete() {
        multiSelectDialog =
                new MultiSelectDialog().title(getString(R.string.mandi_type)) //setting title for dialog
                        .titleSize(25)
                        .positiveText(getString(R.string.done))
                        .negativeText(getString(R.string.cancel))
                        .setMinSelectionLimit(0)
                        .setMaxSelectionLimit(listOfServiceName.size())
                        .preSelectIDsList(alreadySelectedServices) //List of ids that you need to be selected
                        .multiSelectList(listOfServiceName) // the multi select model list with ids and name
                        .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                            @Override
                            public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                                //will return list of selected IDS
                                if (!selectedIds.containsAll(alreadySelectedServices)) {
                                    // Products depend on the types, so if any previously chosen
                                    // type is dropped, the product choice is cleared. From [3, 7]
                                    // to [3], containsAll fails and the products are cleared; from
                                    // [3, 7] to [3, 7, 9], they are kept.
                                    alreadySelectedProductServices = new ArrayList<>();
                                    previousSelectedProductString = new ArrayList<>();
                                }
                                alreadySelectedServices = new ArrayList<>();
                                for (int i = 0; i < selectedIds.size(); i++) {
                                    alreadySelectedServices.add(selectedIds.get(i));
                                }
                                MandiTypeSpinner.setText(dataString.isEmpty() ? getString(R.string.select) : dataString);

                                // Products are reloaded after every submit, even an unchanged one,
                                // so the product dialog always matches the current types.
                                if (Config.checkInternetConnectionAndInternetAccess(EditMandiNameActivity.this)) {
                                    BindProducts();
                                } else {
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                                    sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                            .setContentText(getString(R.string.internet_error_msg))
                                            .setConfirmText("Retry")
                                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                                sweetAlertDialog.dismissWithAnimation();
                                                BindProducts();
                                            });
                                    sweetAlertDialog.setCanceledOnTouchOutside(false);
                                    sweetAlertDialog.show();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
    }

    /**
     * Loads the states without a request body and without a progress dialog; the IsValid flag is
     * not read here, unlike in the other loaders.
     */
    private void BindStateData() {
        Call<JsonObject> GetDataObjectCall;
        GetDataObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequestWithoutBody(ConfigForAPIURL.States);

        GetDataObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject DecryptedResponse = requestResponseDataUtil.decryptResponse(jsonObject);
                        // New lists instead of cleared ones, so the adapter built on the previous
                        // lists keeps its own data until setStateSpinner replaces it.
                        stateName = new ArrayList<>();
                        stateId = new ArrayList<>();
                        JSONArray ListJsonArray = new JSONArray(DecryptedResponse.getString("States"));
                        // The placeholder at index 0 keeps the names and ids aligned with spinner
                        // positions, so a real state is always at position 1 or above.
                        stateName.add("Select State");
                        stateId.add("0");
                        for (int i = 0; i < ListJsonArray.length(); i++) {
                            JSONObject jsonObject1 = ListJsonArray.getJSONObject(i);
                            stateName.add("" + jsonObject1.getString("Name"));
                            stateId.add("" + jsonObject1.getString("Id"));
                        }
                        setStateSpinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindStateData();
                            });
                    sweetAlertDialog.setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindStateData();
                        });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Requests the districts of MandiStateId, then fills the district spinner through
     * setMandiDistrictSpinner; an IsValid false shows the server's message and leaves the spinner
     * as it is.
     */
    private void BindMandiDistrictData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(EditMandiNameActivity.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        requestResponseDataUtil = new RequestResponseDataUtil();
        // Integer.parseInt throws NumberFormatException for non-numeric text. It is only reached
        // from the state listener at a position above 0, where the id comes from the loaded state
        // list.
        JsonObject LogJsonObject = requestResponseDataUtil.getDistrict(Integer.parseInt(MandiStateId));

        Call<JsonObject> GetDataObjectCall;
        GetDataObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.DistrictByStates, LogJsonObject);

        GetDataObjectCall.enqueue(new Callback<JsonObject>() {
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
                        requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject DecryptedResponse = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (DecryptedResponse.getBoolean("IsValid")) {
                            mandiDistrictName = new ArrayList<>();
                            mandiDistrictId = new ArrayList<>();
                            JSONArray ListJsonArray = new JSONArray(DecryptedResponse.getString("Districts"));
                            // Placeholder first, with the same id "0" that the district listener
                            // and the validation treat as no district.
                            mandiDistrictName.add("Select Mandi District");
                            mandiDistrictId.add("0");
                            for (int i = 0; i < ListJsonArray.length(); i++) {
                                JSONObject jsonObject1 = ListJsonArray.getJSONObject(i);
                                mandiDistrictName.add("" + jsonObject1.getString("Name"));
                                mandiDistrictId.add("" + jsonObject1.getString("Id"));
                            }
                            setMandiDistrictSpinner();
                        } else {
                            Toast.makeText(EditMandiNameActivity.this, DecryptedResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindMandiDistrictData();
                            });
                    sweetAlertDialog.setCanceledOnTouchOutside(false);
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindMandiDistrictData();
                        });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Requests the cities of MandiDistrictId, then fills the city spinner; reached only through
     * the district listener at a position above 0 or its Retry.
     */
    private void BindCityData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(EditMandiNameActivity.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject LogJsonObject = requestResponseDataUtil.getCity(Integer.parseInt(MandiDistrictId));

        Call<JsonObject> GetDataObjectCall;
        GetDataObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CityByDistrict, LogJsonObject);

        GetDataObjectCall.enqueue(new Callback<JsonObject>() {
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
                        requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject DecryptedResponse = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (DecryptedResponse.getBoolean("IsValid")) {
                            mandiCityName = new ArrayList<>();
                            mandiCityId = new ArrayList<>();
                            JSONArray ListJsonArray = new JSONArray(DecryptedResponse.getString("Cities"));
                            // Placeholder at index 0 so positions match mandiCityId.
                            mandiCityName.add("Select City");
                            mandiCityId.add("0");
                            for (int i = 0; i < ListJsonArray.length(); i++) {
                                JSONObject jsonObject1 = ListJsonArray.getJSONObject(i);
                                mandiCityName.add("" + jsonObject1.getString("Name"));
                                mandiCityId.add("" + jsonObject1.getString("Id"));
                            }
                            setCitySpinner();
                        } else {
                            Toast.makeText(EditMandiNameActivity.this, DecryptedResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindCityData();
                            });
                    sweetAlertDialog.setCanceledOnTouchOutside(false);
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindCityData();
                        });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Requests the areas of MandiCityId, then fills the area spinner, which ends the cascade.
     */
    private void BindAreaData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(EditMandiNameActivity.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject LogJsonObject = requestResponseDataUtil.getArea(Integer.parseInt(MandiCityId));

        Call<JsonObject> GetDataObjectCall;
        GetDataObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AreasByCityId, LogJsonObject);

        GetDataObjectCall.enqueue(new Callback<JsonObject>() {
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
                        requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject DecryptedResponse = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (DecryptedResponse.getBoolean("IsValid")) {
                            mandiAreaName = new ArrayList<>();
                            mandiAreaId = new ArrayList<>();
                            // The server returns areas under "AreaList", a different key pattern
                            // from the other levels.
                            JSONArray ListJsonArray = new JSONArray(DecryptedResponse.getString("AreaList"));
                            mandiAreaName.add("Select Area");
                            mandiAreaId.add("0");
                            for (int i = 0; i < ListJsonArray.length(); i++) {
                                JSONObject jsonObject1 = ListJsonArray.getJSONObject(i);
                                mandiAreaName.add("" + jsonObject1.getString("Name"));
                                mandiAreaId.add("" + jsonObject1.getString("Id"));
                            }
                            setAreaSpinner();
                        } else {
                            Toast.makeText(EditMandiNameActivity.this, DecryptedResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindAreaData();
                            });
                    sweetAlertDialog.setCanceledOnTouchOutside(false);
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindAreaData();
                        });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Loads the products that belong to the selected mandi types, then rebuilds the product label
     * and dialog.
     */
    private void BindProducts() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(EditMandiNameActivity.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()){
            progressDialog.show();
        }
        // The id list is sent as its text form, for example "[3, 7]", or "[]" when no type is
        // selected.
        String MandiTypeId = alreadySelectedServices.toString();

        requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject LogJsonObject = requestResponseDataUtil.productByMandiTypeId(MandiTypeId);

        Call<JsonObject> GetDataObjectCall;
        GetDataObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.ProductByMandiTypeId, LogJsonObject);

        GetDataObjectCall.enqueue(new Callback<JsonObject>() {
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
                        requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject DecryptedResponse = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (DecryptedResponse.getBoolean("IsValid")) {
                            // Replaced as a whole, so the dialog built next offers only products
                            // for the current types.
                            listOfProductServiceName = new ArrayList<>();
                            // Products come under a lowercase "result" key, while the mandi types
                            // use "Result".
                            JSONArray ListJsonArray = new JSONArray(DecryptedResponse.getString("result"));
                            for (int i = 0; i < ListJsonArray.length(); i++) {
                                JSONObject ListJsonObject = ListJsonArray.getJSONObject(i);
                                listOfProductServiceName.add(new MultiSelectProductModel(ListJsonObject.getInt("Id"), ListJsonObject.getString("Name")));
                            }
                            setProductAutoComplete();
                        } else {
                            Toast.makeText(EditMandiNameActivity.this, DecryptedResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindProducts();
                            });
                    sweetAlertDialog.setCanceledOnTouchOutside(false);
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindProducts();
                        });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Collects the form values, the region ids, the selections, the coordinates and the record id
     * into one save request and sends it; a saved response closes the screen.
     */
    private void AddMandiNameMethod() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(EditMandiNameActivity.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()){
            progressDialog.show();
        }
        Call<JsonObject> GetDataObjectCall;
        String MobileUserId = Config.prefManager.getLoginId();
        String LastLoginTime = Config.prefManager.getLastLoginTime();
        // The request id is a fixed value taken from the URL configuration, not from user input.
        String RequestId = ConfigForAPIURL.RequestById;
        String MandiName1 = MandiName.getText().toString().trim();
        String MandiId1 = MandiId.getText().toString().trim();
        String Remark = Remarks.getText().toString().trim();
        // Both selections go out in their list text form, such as "[3, 7]".
        String MandiTypeId = alreadySelectedServices.toString();
        String ProductIds = alreadySelectedProductServices.toString();
        String Address1 = Address.getText().toString().trim();
        String Email1 = Email.getText().toString().trim();
        String MobileNo1 = MobileNumber.getText().toString().trim();

        // Marks the record as entered by hand on this form rather than through a spreadsheet
        // import.
        boolean IsAddedFromExcel = false;

        // The record id comes from the intent again, so the save request names the same record
        // that was loaded.
        String MandiNameId=getIntent().getStringExtra("MandiNameId");

        requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject LogJsonObject = requestResponseDataUtil.addMandiNameForDashboard(MobileUserId, LastLoginTime, RequestId, MandiStateId,
                MandiDistrictId, MandiName1, MandiId1, Remark, setLocationString, IsAddedFromExcel, MandiTypeId, ProductIds, lat, lng,
                MandiAreaId,Address1,Email1,MobileNo1,MandiNameId);
        // Added after the helper builds the request. With no new photo, FileName is null, which
        // Gson's addProperty stores as a JSON null.
        LogJsonObject.addProperty("FileName", FileName);

        GetDataObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AddMandiName, LogJsonObject);

        GetDataObjectCall.enqueue(new Callback<JsonObject>() {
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
                        requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject DecryptedResponse = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (DecryptedResponse.getBoolean("IsValid")) {
                            boolean IsSaved = DecryptedResponse.getBoolean("IsSaved");
                            if (IsSaved) {
                                // On a save, the returned id is kept, the message is shown and the
                                // screen closes.
                                EditMandiNameActivity.this.MandiNameId = DecryptedResponse.getString("MandiNameId");
                                Toast.makeText(EditMandiNameActivity.this, DecryptedResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                finish();
                            }else {
                                // Not saved: the message is shown and the form stays open for
                                // another attempt.
                                Toast.makeText(EditMandiNameActivity.this, DecryptedResponse.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(EditMandiNameActivity.this, DecryptedResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Retry here sends the whole form again, reading the current field values
                    // afresh.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                AddMandiNameMethod();
                            });
                    sweetAlertDialog.setCanceledOnTouchOutside(false);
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            AddMandiNameMethod();
                        });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Loads every mandi type without a request body or progress dialog, then builds the type
     * dialog; an IsValid false is ignored without any message.
     */
    private void BindAllMandiType() {
        Call<JsonObject> GetDataObjectCall;
        GetDataObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequestWithoutBody(ConfigForAPIURL.AllMandiType);
        GetDataObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject DecryptedResponse = requestResponseDataUtil.decryptResponse(jsonObject);
                        if (DecryptedResponse.getBoolean("IsValid")) {
                            listOfServiceName = new ArrayList<>();
                            JSONArray ListJsonArray = new JSONArray(DecryptedResponse.getString("Result"));
                            for (int i = 0; i < ListJsonArray.length(); i++) {
                                JSONObject ListJsonObject = ListJsonArray.getJSONObject(i);
                                listOfServiceName.add(new MultiSelectModel(ListJsonObject.getInt("Id"), ListJsonObject.getString("Name")));
                            }
                            // Builds the dialog with whatever type ids are selected at this
                            // moment, which may or may not yet include the record's saved types.
                            setServiceProviderAutoComplete();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindAllMandiType();
                            });
                    sweetAlertDialog.setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditMandiNameActivity.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindAllMandiType();
                        });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    static {
        // Loads the "native-lib" native library once, when the class is first initialised and
        // before onCreate runs. System.loadLibrary throws UnsatisfiedLinkError if the library
        // cannot be found.
        System.loadLibrary("native-lib");
    }
}
