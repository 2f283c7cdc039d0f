/*
 * Collects and submits a new mandi record. The state, district, city and area spinners each load
 * from the server once their parent is chosen. Mandi types come from one list, and products come
 * from a second request keyed on the chosen types. A photo from the camera or gallery is
 * compressed, re-encoded as JPEG and kept as Base64 text in FileName, and the location comes from
 * a picker screen. Submitting runs attamptAddMandiName, which validates the form and then calls
 * AddMandiName; on a saved reply that method passes the new id to MandiDealerRegister through
 * static fields and finishes the activity.
 */
package com.LansaRix.KSPartner.Activities;

import android.Manifest;
import android.app.Activity;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.AllRegistrationFregments.MandiDealerRegister;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectModel;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectProductDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectProductModel;
import com.LansaRix.KSPartner.PlacePicker.PlacesPickerRequest;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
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

public class AddMandiNameForMandiDealer extends FragmentActivity {
    static {
        // Runs once, when the class is first initialised, before any activity instance exists. If
        // the native library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and
        // the activity cannot be created.
        System.loadLibrary("native-lib");
    }

    ImageButton btnImage;
    /**
     * One ProgressDialog is created lazily by whichever loader runs first, and every later loader
     * except BindAllMandiType reuses it. Because the instance is shared, the reply to one request
     * can close the dialog that was opened for another request still in flight.
     */
    ProgressDialog progressDialog;
    Spinner MandiState,
            MandiDistrict,
            MandiCity,
            MandiArea;
    TextView MandiStateError, MandiDistrictError, MandiCityError,
            MandiAreaError,
            MandiTypeError,
            ProductError;
    MaterialEditText MandiName,
            MandiId,
            Remarks,
            Address,
            Email,
            MobileNumber;
    TextView MandiTypeSpinner,
            ProductSpinner;
    MultiSelectDialog multiSelectDialog;
    MultiSelectProductDialog multiSelectProductDialog;
    MaterialMultiAutoCompleteTextView Products;
    EditText Location;
    /**
     * These three hold the picker's address, latitude and longitude. They are set together in
     * onActivityResult, and only when the address passes the India check. They stay null until
     * then, and AddMandiName sends them as they are.
     */
    String setLocationString;
    String lat;
    String lng;
    TextView LocationError;
    Button SelectPhotoIdProof, BtnSubmit;
    TextView ShowPhotoIdProof;
    TextView SelectFileError;
    /**
     * Holds the capture target only on the path below API 23. captureImage sets it there, and
     * onActivityResult reads it back through FileUtil.from once the camera returns.
     */
    Uri imageURI;
    /**
     * Both codes are matched only inside onRequestPermissionsResult. The permission prompts in
     * this class go through Dexter in requestStoragePermission and do not pass either code.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;
    /**
     * This must equal the authority of a FileProvider registered in the app manifest. If it does
     * not, FileProvider.getUriForFile in captureImage throws IllegalArgumentException before the
     * camera opens.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    private static final String FILENAME = "CaptureImage";
    public static final int PICK_FILE_REQUEST = 11;
    /**
     * compressImage writes both values together: ".jpg" and the Base64 JPEG text on success, and
     * null on failure. FileName therefore holds image data, not a name, and AddMandiName sends it
     * under the "FileName" key.
     */
    String FileExt = null, FileName = null;
    /**
     * The uncompressed source image handed to Luban. On API 23 and above it is always image.jpg
     * under the app's internal files directory. On other paths it is the File that FileUtil.from
     * makes from the returned URI.
     */
    private File actualImage;
    /**
     * Ids are held as strings, and "0" means nothing is chosen. "0" matches the placeholder id
     * that each loader puts at position 0 of its id list. The loaders pass these strings through
     * Integer.parseInt before sending them.
     */
    String MandiStateId = "0",
            MandiDistrictId = "0",
            MandiCityId = "0",
            MandiAreaId = "0";
    /**
     * Each name list is built in step with its id list, with a placeholder at position 0, so one
     * spinner position indexes both. For example, position 2 of MandiState shows stateName.get(2)
     * and selects stateId.get(2). Each load replaces the lists with new ones instead of clearing
     * them.
     */
    ArrayList<String> stateName = new ArrayList<>(),
            stateId = new ArrayList<>(),
            mandiDistrictName = new ArrayList<>(),
            mandiDistrictId = new ArrayList<>(),
            mandiCityName = new ArrayList<>(),
            mandiCityId = new ArrayList<>(),
            mandiAreaName = new ArrayList<>(),
            mandiAreaId = new ArrayList<>();
    /**
     * Set from the server reply when a save succeeds. It is then copied to
     * MandiDealerRegister.AddMandiNameId just before the activity finishes.
     */
    String MandiNameId;
    /**
     * Mandi types come from BindAllMandiType, and their chosen ids live in
     * alreadySelectedServices. Products come from BindProducts, and their chosen ids live in
     * alreadySelectedProductServices. The product selection is emptied whenever a previously
     * chosen mandi type is removed.
     */
    ArrayList<MultiSelectModel> listOfServiceName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedServices = new ArrayList<>();
    ArrayList<MultiSelectProductModel> listOfProductServiceName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedProductServices = new ArrayList<>();

    /**
     * onCreate binds the views, starts the state load and the mandi-type load, and attaches the
     * cascading spinner listeners. Each loader is offline-guarded by a retry dialog, so nothing is
     * requested until the connectivity check passes or the user taps Retry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_mandi_name_for_mandi_dealer);
        btnImage = findViewById(R.id.goBack);
        btnImage.setOnClickListener(view -> {
                    finish();
                }
        );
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
        // AutoCompleteTextView treats any threshold of 0 or below as 1, so suggestions appear
        // after one typed character. The comma tokenizer lets the field hold several
        // comma-separated entries.
        Products.setThreshold(0);
        Products.setTokenizer(new MaterialMultiAutoCompleteTextView.CommaTokenizer());
        // BindStateData only enqueues the call, and Retrofit delivers its reply later on the main
        // thread. By then the spinner listeners below are attached, so the selection set by
        // setStateSpinner reaches them.
        if (Config.checkInternetConnectionAndInternetAccess(AddMandiNameForMandiDealer.this)) {
            BindStateData();
        } else {
            // The dialog cannot be dismissed by an outside touch, so Retry is its only exit. Retry
            // calls BindStateData without checking the connection again; if the device is still
            // offline, the call's onFailure dialog takes over with Retry and Close.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindStateData();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
        MandiState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select State" placeholder. Any higher position is a real
                // state whose id sits at the same index of stateId.
                if (i > 0) {
                    MandiStateError.setVisibility(View.GONE);
                    MandiStateId = stateId.get(i);
                    if (Config.checkInternetConnectionAndInternetAccess(AddMandiNameForMandiDealer.this)) {
                        // Loading districts for the new state makes setMandiDistrictSpinner set a
                        // fresh adapter. That in turn fires the district listener below, so
                        // choosing a state can cascade down the chain.
                        BindMandiDistrictData();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindMandiDistrictData();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else if (i == 0) {
                    MandiDistrictId = "0";
                    MandiCityId = "0";
                    MandiAreaId = "0";
                    MandiDistrict.setAdapter(null);
                    MandiCity.setAdapter(null);
                    MandiArea.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        MandiDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    MandiDistrictError.setVisibility(View.GONE);
                    // The city and area ids are kept only when the same district is selected
                    // again. That happens when a district is re-chosen or the list is rebound, and
                    // it lets setCitySpinner restore the earlier city. For example, if
                    // MandiDistrictId is "5" and the user picks "7", MandiCityId and MandiAreaId
                    // both become "0".
                    if (!mandiDistrictId.get(i).equals(MandiDistrictId)) {
                        MandiCityId = "0";
                        MandiAreaId = "0";
                    }
                    MandiDistrictId = mandiDistrictId.get(i);
                    if (Config.checkInternetConnectionAndInternetAccess(AddMandiNameForMandiDealer.this)) {
                        BindCityData();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindCityData();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else if (i == 0) {
                    // The placeholder district clears the city and area ids and their adapters,
                    // mirroring the state reset one level lower.
                    MandiCityId = "0";
                    MandiAreaId = "0";
                    MandiCity.setAdapter(null);
                    MandiArea.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        MandiCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    MandiCityError.setVisibility(View.GONE);
                    // Same rule as the district listener. A different city resets the area id and
                    // also removes the area adapter at once. Re-selecting the same city keeps
                    // MandiAreaId, so setAreaSpinner can restore the earlier area after the
                    // reload.
                    if (!mandiCityId.get(i).equals(MandiCityId)) {
                        MandiAreaId = "0";
                        MandiArea.setAdapter(null);
                    }
                    MandiCityId = mandiCityId.get(i);
                    if (Config.checkInternetConnectionAndInternetAccess(AddMandiNameForMandiDealer.this)) {
                        BindAreaData();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindAreaData();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else if (i == 0) {
                    MandiAreaId = "0";
                    MandiArea.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        MandiArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only positions above 0 update MandiAreaId. Selecting the placeholder leaves
                // whatever id was held before.
                if (i > 0) {
                    MandiAreaError.setVisibility(View.GONE);
                    MandiAreaId = mandiAreaId.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        SelectFileError = findViewById(R.id.selectFileError);
        SelectPhotoIdProof = findViewById(R.id.selectPhotoIdProof);
        SelectPhotoIdProof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file error is hidden before the chooser opens. selectPhotoIdProof and
                // compressImage never set it, and attamptAddMandiName only hides it.
                SelectFileError.setVisibility(View.GONE);
                selectPhotoIdProof();
            }
        });
        ShowPhotoIdProof = findViewById(R.id.showPhotoIdProof);
        Location = findViewById(R.id.location);
        LocationError = findViewById(R.id.locationError);
        // The picker opens on ACTION_UP only, so one tap launches it once rather than on both down
        // and up. Returning false lets the EditText still handle the touch itself.
        Location.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                LocationError.setVisibility(View.GONE);
                pickLocation();
            }
            return false;
        });
        MandiTypeSpinner.setOnClickListener(view -> {
            MandiTypeError.setVisibility(View.GONE);
            // multiSelectDialog stays null until BindAllMandiType succeeds and
            // setServiceProviderAutoComplete builds it. Taps made before that do nothing.
            if (multiSelectDialog != null) {
                multiSelectDialog.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        });
        ProductSpinner.setOnClickListener(view -> {
            ProductError.setVisibility(View.GONE);
            // The product dialog opens only when at least one mandi type is chosen and
            // BindProducts has built the dialog. Otherwise the tap only hides the error text.
            if (alreadySelectedServices.size() != 0 && multiSelectProductDialog != null) {
                multiSelectProductDialog.show(getSupportFragmentManager(), "multiSelectProductDialog");
            }
        });
        if (Config.checkInternetConnectionAndInternetAccess(AddMandiNameForMandiDealer.this)) {
            BindAllMandiType();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindAllMandiType();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }
        BtnSubmit = findViewById(R.id.btnSubmit);
        BtnSubmit.setOnClickListener(view -> {
            attamptAddMandiName();
        });
    }

    /**
     * Validates the form before submitting. Each failing check shows its message and overwrites
     * focusview, so the last failing check in this order gets focus. For example, if both the
     * product and the state are missing, focus goes to the state spinner. Only mandi type,
     * product, location text, mandi name, district and state are checked here.
     */
    private void attamptAddMandiName() {
        MandiName.setError(null);
        MandiId.setError(null);
        SelectFileError.setVisibility(View.GONE);
        View focusview = null;
        // Set to 1 by any failing check. It decides between moving focus and submitting.
        int hasError = 0;
        if (alreadySelectedServices.size() == 0) {
            MandiTypeError.setVisibility(View.VISIBLE);
            MandiTypeError.setText(getString(R.string.please_select_mandi_type));
            MandiTypeError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusview = MandiTypeSpinner;
            hasError = 1;
        } else {
            MandiTypeError.setVisibility(View.GONE);
        }
        if (alreadySelectedProductServices.size() == 0) {
            ProductError.setVisibility(View.VISIBLE);
            ProductError.setText(getString(R.string.please_select_product));
            ProductError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusview = ProductSpinner;
            hasError = 1;
        } else {
            ProductError.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(Location.getText().toString())) {
            LocationError.setVisibility(View.VISIBLE);
            LocationError.setText(getString(R.string.please_select_mandi_location));
            LocationError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusview = Location;
            hasError = 1;
        } else {
            LocationError.setVisibility(View.GONE);
        }
        // The name is trimmed, so a name of only spaces counts as empty. No else branch is needed
        // because setError(null) at the top of the method already cleared any earlier error.
        if (TextUtils.isEmpty(MandiName.getText().toString().trim())) {
            MandiName.setError(getString(R.string.please_enter_mandi_name));
            MandiName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusview = MandiName;
            hasError = 1;
        }

        // Position 0 of the district and state spinners is the placeholder, so 0 means no real
        // choice has been made.
        if (MandiDistrict.getSelectedItemPosition() == 0) {
            MandiDistrictError.setVisibility(View.VISIBLE);
            MandiDistrictError.setText(getString(R.string.please_select_district));
            MandiDistrictError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusview = MandiDistrict;
            hasError = 1;
        } else if (MandiDistrict.getSelectedItemPosition() > 0) {
            MandiDistrictError.setVisibility(View.GONE);
        }
        if (MandiState.getSelectedItemPosition() == 0) {
            MandiStateError.setVisibility(View.VISIBLE);
            MandiStateError.setText(getString(R.string.please_select_state));
            MandiStateError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusview = MandiState;
            hasError = 1;
        } else if (MandiState.getSelectedItemPosition() > 0) {
            MandiStateError.setVisibility(View.GONE);
        }
        // When hasError is 1, focusview is not null, because every branch that sets the flag also
        // assigns focusview.
        if (hasError == 1) {
            focusview.requestFocus();
        } else {

            // Only a fully valid form reaches the network. The offline Retry calls AddMandiName
            // directly, and AddMandiName reads the form fields again on each call.
            if (Config.checkInternetConnectionAndInternetAccess(AddMandiNameForMandiDealer.this)) {
                AddMandiName();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            AddMandiName();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        }
    }

    /**
     * Shows a three-item chooser. The clicked row is matched by its label text, so the strings in
     * items and in the equals checks must stay identical.
     */
    private void selectPhotoIdProof() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                int Storagepermission1 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int Storagepermission2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Storagepermission2 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    Storagepermission2 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Only the CAMERA result decides this branch. Once camera access is granted,
                // captureImage runs at once; otherwise Dexter asks for the permission set with
                // isCamera true.
                if (Storagepermission1 == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                } else {
                    requestStoragePermission(true);
                }
            } else if (items[item].equals("Choose from Gallery")) {
                int Storagepermission1 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int Storagepermission2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Storagepermission2 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    Storagepermission2 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // The gallery opens when either the write permission or the read permission is
                // granted; the read permission is READ_MEDIA_IMAGES from API 33 on. Only when both
                // are missing does it request permissions with isCamera false.
                if (Storagepermission1 == PackageManager.PERMISSION_GRANTED || Storagepermission2 == PackageManager.PERMISSION_GRANTED) {
                    useFromStorage();
                } else {
                    requestStoragePermission(false);
                }
            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Asks for the camera and media permissions together, and isCamera decides whether capture or
     * the gallery follows. Capture runs only when every listed permission is granted, the gallery
     * once the media (below API 33 the read) permission is. Otherwise nothing follows unless a
     * permission was permanently denied, which opens the settings prompt.
     */
    private void requestStoragePermission(boolean isCamera) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(AddMandiNameForMandiDealer.this)
                    .withPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // For the gallery, the media permission alone is enough even when the
                            // camera was refused. Both checks run on every report. For example,
                            // choosing the gallery with media granted but the camera permanently
                            // denied opens the gallery and also shows the settings prompt.
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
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

                            // The request continues at once without showing any rationale, so the
                            // system prompt appears straight away.
                            token.continuePermissionRequest();
                        }
                    }).withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {

                            showSettingsDialog();
                        }
                    })
                    .onSameThread()
                    .check();
        } else {
            // Below API 33 the same flow applies, with READ_EXTERNAL_STORAGE standing in for
            // READ_MEDIA_IMAGES and WRITE_EXTERNAL_STORAGE added to the requested set.
            Dexter.withActivity(AddMandiNameForMandiDealer.this)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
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
                    }).withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {
                            showSettingsDialog();
                        }
                    })
                    .onSameThread()
                    .check();
        }
    }

    /**
     * ACTION_PICK over the external images collection. Request code 22 must match the gallery
     * branch in onActivityResult.
     */
    private void useFromStorage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        int PICK_IMAGE_REQUEST = 22;
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * Starts the camera with an output target, so the photo is written to a file rather than
     * returned as a thumbnail. Request code 1 routes the result to the camera branch of
     * onActivityResult.
     */
    private void captureImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // This directory and the name image.jpg are rebuilt in onActivityResult to find the
            // photo, so both places must change together. Each new capture overwrites the previous
            // file.
            File root = new File(getFilesDir(), "KS Partner/path");
            if (!root.exists()) {
                root.mkdirs();
            }
            File f = new File(root, "image.jpg");
            // A content URI from the FileProvider lets the camera app write into this app's
            // private files directory. The FileProvider's path configuration must cover this
            // directory for the call to succeed.
            Uri imageUri = FileProvider.getUriForFile(
                    this,
                    AUTHORITY,
                    f);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Below API 23 a plain file URI at the root of external storage is used. It is kept in
            // imageURI because onActivityResult needs it to read the photo back.
            File file = new File(Environment.getExternalStorageDirectory(), FILENAME);
            imageURI = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Shown when a permission is permanently denied or Dexter reports an error. Cancel only closes
     * the dialog, so no photo step follows.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddMandiNameForMandiDealer.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.cancel();
        });
        builder.show();
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" scheme URI built from this app's package name makes the settings screen open
        // this app's details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Request code 2 routes the result to the location branch of onActivityResult, which reads the
     * "Address", "Lat" and "Lon" extras.
     */
    public void pickLocation() {
        Intent i = new Intent(this, PlacesPickerRequest.class);
        startActivityForResult(i, 2);
    }

    /**
     * For either code only the first grant result is checked. On success the chooser is reopened
     * so the user picks again; on refusal a toast explains which permission is missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case STORAGE_PERMISSION_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhotoIdProof();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                return;
            }
            case CAMERA_PERMISSION_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhotoIdProof();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the camera, 22 the gallery and 2 the location picker. Only the camera
        // branch requires RESULT_OK; the other two rely on a non-null data intent.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                File root = new File(getFilesDir(), "KS Partner/path");
                if (!root.exists()) {
                    root.mkdirs();
                }
                // On API 23 and above the camera wrote straight to the FileProvider file, so the
                // result intent is not read and the same path is rebuilt instead.
                actualImage = new File(root, "image.jpg");
            } else {
                try {
                    // FileUtil.from turns the saved URI into a File. On IOException the method
                    // returns before compression, so any FileName from an earlier photo is kept.
                    actualImage = FileUtil.from(this, imageURI);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            compressImage();
        } else if (requestCode == 22 && data != null) {
            try {
                // A gallery result without a URI is ignored, which leaves the earlier photo state
                // in place.
                if (data.getData() != null) {
                    actualImage = FileUtil.from(this, data.getData());
                    compressImage();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2 && data != null) {
            String datas = data.getStringExtra("Address");
            // Formatting with "%s" turns a missing "Address" extra into the text "null". That text
            // has no comma-and-India ending, so it is rejected and the picker reopens.
            String addressText = String.format("%s", data.getStringExtra("Address"));

            // Only addresses whose last part is " India" are accepted
            int notInIndia = addressText.substring(addressText.lastIndexOf(",") + 1).matches(" India") ? 0 : 1;
            if (notInIndia == 0) {
                Location.setText(datas);
                setLocationString = datas;
                lat = data.getStringExtra("Lat");
                lng = data.getStringExtra("Lon");
            } else {
                // A rejected address shows a toast and reopens the picker. This repeats until an
                // Indian address is picked or the user leaves the picker without a result.
                Toast.makeText(this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();
                pickLocation();
            }
        }
    }

    /**
     * Luban works asynchronously. FileName and the label are set in onSuccess, and onError
     * clears them and tells the user, so a failed compression leaves no image data in place.
     */
    public void compressImage() {
        // Luban compresses actualImage and reports through the listener below. FileName and
        // FileExt change only inside these callbacks, not when this method returns.
        Luban.compress(this, actualImage)
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File actualImage) {
                        // The parameter shadows the field: here actualImage is Luban's compressed
                        // output, while the field still refers to the source image.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(actualImage.getPath(), options);
                        byte[] bfile = getBytesFromBitmap(bitmap);
                        // NO_WRAP keeps the Base64 text on one line with no line breaks, in the
                        // form it is later sent in the JSON payload.
                        FileName = Base64.encodeToString(bfile, Base64.NO_WRAP);
                        // The label is fixed text for both camera and gallery images. The stored
                        // data is always re-encoded as JPEG, which matches the ".jpg" extension
                        // set next.
                        ShowPhotoIdProof.setText("CaptureImage" + ".jpg");
                        FileExt = ".jpg";
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "compress error", e);
                        FileName = null;
                        FileExt = null;
                        ShowPhotoIdProof.setText("");
                        Toast.makeText(AddMandiNameForMandiDealer.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Re-encodes the decoded bitmap as JPEG at quality 90 on a scale of 0 to 100 into memory. Even
     * an image Luban already compressed is encoded a second time.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    private void setStateSpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(AddMandiNameForMandiDealer.this, R.layout.custom_spinner, stateName);
        MandiState.setAdapter(arrayAdapter);
        // isNullOrEmpty guards against a missing extra before matches is called. matches("0") is a
        // regex that accepts exactly the string "0", the "nothing chosen" id.
        if (!Strings.isNullOrEmpty(getIntent().getStringExtra("MandiStateId"))) {
            if (!getIntent().getStringExtra("MandiStateId").matches("0")) {
                // Preselecting fires the state listener, which loads that state's districts. The
                // later spinner setters then continue the preselection down the chain.
                MandiState.setSelection(stateId.indexOf(getIntent().getStringExtra("MandiStateId")));
            }
        }
    }

    /**
     * Runs each time districts load, so the intent's district id is looked up in whatever district
     * list was just fetched, even after the user changes state.
     */
    private void setMandiDistrictSpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(AddMandiNameForMandiDealer.this, R.layout.custom_spinner, mandiDistrictName);
        MandiDistrict.setAdapter(arrayAdapter);
        if (!Strings.isNullOrEmpty(getIntent().getStringExtra("MandiDistrictId")) &&
                !getIntent().getStringExtra("MandiDistrictId").matches("0")) {
            MandiDistrict.setSelection(mandiDistrictId.indexOf(getIntent().getStringExtra("MandiDistrictId")));
        }
    }

    /**
     * Unlike state and district, the city is preselected from the MandiCityId field rather than
     * the intent. The district listener keeps that field only when the same district is chosen
     * again, so a changed district arrives here with "0" and nothing is preselected.
     */
    private void setCitySpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(AddMandiNameForMandiDealer.this, R.layout.custom_spinner, mandiCityName);
        MandiCity.setAdapter(arrayAdapter);
        if (MandiCityId != null && !MandiCityId.equals("0")) {
            MandiCity.setSelection(mandiCityId.indexOf(MandiCityId));
        }
    }

    /**
     * Restores MandiAreaId in the new area list. The city listener has already reset it to "0"
     * when the city changed.
     */
    private void setAreaSpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(AddMandiNameForMandiDealer.this, R.layout.custom_spinner, mandiAreaName);
        MandiArea.setAdapter(arrayAdapter);
        if (MandiAreaId != null && !MandiAreaId.equals("0")) {
            MandiArea.setSelection(mandiAreaId.indexOf(MandiAreaId));
        }
    }

    /**
     * Builds a new product dialog each time products load. The maximum equals the number of
     * products and the minimum is 0, so an empty selection can be submitted here;
     * attamptAddMandiName then reports it. The current ids are preselected.
     */
    private void setProductAutoComplete() {
        multiSelectProductDialog = new MultiSelectProductDialog()
                .title(getString(R.string.products))
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(0)
                .setMaxSelectionLimit(listOfProductServiceName.size())
                .preSelectIDsList(alreadySelectedProductServices)
                .multiSelectList(listOfProductServiceName)
                .onSubmit(new MultiSelectProductDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        // The selection is replaced with a fresh copy of the submitted ids. The
                        // next rebuild of the dialog preselects exactly what the user last
                        // confirmed.
                        alreadySelectedProductServices = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedProductServices.add(selectedIds.get(i));
                        }
                        // An empty selection returns the label to the "select" text rather than
                        // leaving it blank.
                        ProductSpinner.setText(dataString.isEmpty() ? getString(R.string.select) : dataString);
                    }

                    @Override
                    public void onCancel() {
                        Log.d("ContentValues", "Dialog cancelled");
                    }
                });
    }

    /**
     * Builds the mandi-type dialog from listOfServiceName, with the current ids preselected.
     * Submitting it drives the product reload.
     */
    private void setServiceProviderAutoComplete() {
        multiSelectDialog = new MultiSelectDialog()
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
                        // Products are cleared only when a previously chosen type is missing from
                        // the new set. For example, going from [1, 2] to [1] clears them, while
                        // going from [1, 2] to [1, 2, 3] keeps them.
                        if (!selectedIds.containsAll(alreadySelectedServices)) {
                            alreadySelectedProductServices = new ArrayList<>();
                            ProductSpinner.setText(R.string.select);
                        }
                        alreadySelectedServices = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedServices.add(selectedIds.get(i));
                        }
                        MandiTypeSpinner.setText(dataString.isEmpty() ? getString(R.string.select) : dataString);
                        // Products are reloaded on every submit, even for an empty selection,
                        // which sends the type list as "[]".
                        if (Config.checkInternetConnectionAndInternetAccess(AddMandiNameForMandiDealer.this)) {
                            BindProducts();
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        BindProducts();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d("ContentValues", "Dialog cancelled");
                    }
                });
    }

    /**
     * Fetches all states and rebuilds the state spinner. It shows the shared progress dialog first
     * and offers Retry or Close if the request does not return a usable response.
     */
    private void BindStateData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddMandiNameForMandiDealer.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is shown only while the activity is not finishing, because showing a dialog
        // on a finishing activity's window can fail.
        if (!isFinishing()) {
            progressDialog.show();
        }
        String url_oreder_details = ConfigForAPIURL.States;
        Call<JsonObject> call = ApiClient
                .getApiClient()
                .create(ApiInterface.class)
                .SendJsonRequestWithoutBody(url_oreder_details);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call,
                                   Response<JsonObject> response) {
                // Closes the shared dialog, which may also end the waiting indicator for another
                // loader still running.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject json = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        // RequestResponseDataUtil.decryptResponse turns the response body into the
                        // JSONObject that the keys below are read from.
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(json);
                        // The lists are replaced before parsing. If a JSONException follows, they
                        // hold only what was added before the exception.
                        stateName = new ArrayList<>();
                        stateId = new ArrayList<>();

                        // The "States" value is read as a string and then parsed, so it may arrive
                        // either as a JSON array or as a string holding one.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("States"));
                        // The placeholder goes in first with id "0", keeping both lists
                        // index-aligned with the spinner. The state listener treats position 0 as
                        // "no state".
                        stateName.add("Select State");
                        stateId.add("0");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject ScratchCards = jsonArray.getJSONObject(i);
                            stateName.add(ScratchCards.getString("Name"));
                            stateId.add(ScratchCards.getString("Id"));
                        }
                        setStateSpinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Also runs after a parsing exception, so the spinner is bound to whatever
                    // lists exist at that point.
                    setStateSpinner();
                } else {
                    // Any status other than 200 shows the server's status message and code. Retry
                    // repeats this load, and Close finishes the activity.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog1.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindStateData();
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog1.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindStateData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void BindMandiDistrictData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddMandiNameForMandiDealer.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        String url_oreder_details = ConfigForAPIURL.DistrictByStates;
        Call<JsonObject> call = ApiClient
                .getApiClient()
                .create(ApiInterface.class)
                .SendJsonRequest(url_oreder_details,
                        new RequestResponseDataUtil().getDistrict(Integer.parseInt(MandiStateId)));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call,
                                   Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject json = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(json);
                        // When IsValid is false the server's Message is shown as a toast, and the
                        // district lists and spinner keep their previous contents.
                        if (jsonObject.getBoolean("IsValid")) {
                            mandiDistrictName = new ArrayList<>();
                            mandiDistrictId = new ArrayList<>();

                            JSONArray jsonArray = new JSONArray(jsonObject.getString("Districts"));
                            // The placeholder with id "0" at position 0 is what the district
                            // listener and the validation both treat as "no district".
                            mandiDistrictName.add("Select Mandi District");
                            mandiDistrictId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ScratchCards = jsonArray.getJSONObject(i);
                                mandiDistrictName.add(ScratchCards.getString("Name"));
                                mandiDistrictId.add(ScratchCards.getString("Id"));
                            }
                            setMandiDistrictSpinner();
                        } else {
                            Toast.makeText(AddMandiNameForMandiDealer.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog1.dismiss();
                                finish();
                            })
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
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog1.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindMandiDistrictData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void BindCityData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddMandiNameForMandiDealer.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        String url_oreder_details = ConfigForAPIURL.CityByDistrict;
        Call<JsonObject> call = ApiClient
                .getApiClient()
                .create(ApiInterface.class)
                .SendJsonRequest(url_oreder_details,
                        new RequestResponseDataUtil().getCity(Integer.parseInt(MandiDistrictId)));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call,
                                   Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject json = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(json);
                        if (jsonObject.getBoolean("IsValid")) {
                            mandiCityName = new ArrayList<>();
                            mandiCityId = new ArrayList<>();

                            // Cities arrive under "Cities". The placeholder row and the id
                            // alignment follow the same pattern as districts.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("Cities"));
                            mandiCityName.add("Select City");
                            mandiCityId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ScratchCards = jsonArray.getJSONObject(i);
                                mandiCityName.add(ScratchCards.getString("Name"));
                                mandiCityId.add(ScratchCards.getString("Id"));
                            }
                            // setCitySpinner preselects MandiCityId when it is not "0", which
                            // restores the earlier city after a reload of the same district.
                            setCitySpinner();
                        } else {
                            Toast.makeText(AddMandiNameForMandiDealer.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog1.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindCityData();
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog1.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindCityData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void BindAreaData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddMandiNameForMandiDealer.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        String url_oreder_details = ConfigForAPIURL.AreasByCityId;
        Call<JsonObject> call = ApiClient
                .getApiClient()
                .create(ApiInterface.class)
                .SendJsonRequest(url_oreder_details,
                        new RequestResponseDataUtil().getArea(Integer.parseInt(MandiCityId)));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call,
                                   Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject json = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(json);
                        if (jsonObject.getBoolean("IsValid")) {
                            mandiAreaName = new ArrayList<>();
                            mandiAreaId = new ArrayList<>();

                            // Areas arrive under "AreaList", with the same placeholder-first
                            // layout as the other levels.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("AreaList"));
                            mandiAreaName.add("Select Area");
                            mandiAreaId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ScratchCards = jsonArray.getJSONObject(i);
                                mandiAreaName.add(ScratchCards.getString("Name"));
                                mandiAreaId.add(ScratchCards.getString("Id"));
                            }
                            setAreaSpinner();
                        } else {
                            Toast.makeText(AddMandiNameForMandiDealer.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog1.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindAreaData();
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog1.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindAreaData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void BindProducts() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddMandiNameForMandiDealer.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        // ArrayList.toString gives a bracketed, comma-and-space list, so chosen types 2 and 5 are
        // sent as "[2, 5]".
        String AlreadySelected = alreadySelectedServices.toString();
        String url_oreder_details = ConfigForAPIURL.ProductByMandiTypeId;
        Call<JsonObject> call = ApiClient
                .getApiClient()
                .create(ApiInterface.class)
                .SendJsonRequest(url_oreder_details,
                        new RequestResponseDataUtil().productByMandiTypeId(AlreadySelected));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call,
                                   Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject json = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(json);

                        if (jsonObject.getBoolean("IsValid")) {
                            listOfProductServiceName = new ArrayList<>();
                            // Products come under the lowercase key "result", while mandi types in
                            // BindAllMandiType use "Result". Each endpoint's own key has to be
                            // kept.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ScratchCards = jsonArray.getJSONObject(i);
                                // The integer "Id" becomes the model id. These are the ids
                                // collected into alreadySelectedProductServices and later sent
                                // with the submit.
                                MultiSelectProductModel model = new MultiSelectProductModel(ScratchCards.getInt("Id"), ScratchCards.getString("Name"));
                                listOfProductServiceName.add(model);
                            }
                            // Rebuilding the dialog after each load makes the next tap on
                            // ProductSpinner show the products for the current set of types.
                            setProductAutoComplete();
                        } else {
                            Toast.makeText(AddMandiNameForMandiDealer.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog1.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindProducts();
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog1.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindProducts();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Reads the form and sends it to the AddMandiName endpoint. The payload is rebuilt on every
     * call, so a Retry sends the current field values rather than the ones from the first attempt.
     */
    private void AddMandiName() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddMandiNameForMandiDealer.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String apiUrlAddressDetails = ConfigForAPIURL.RequestById;
        String mandiName = MandiName.getText().toString().trim();
        String mandiId = MandiId.getText().toString().trim();
        String remarks = Remarks.getText().toString().trim();
        // Both selections are sent in ArrayList's text form. For example, types 1 and 3 give "[1,
        // 3]".
        String AlreadySelectedService = alreadySelectedServices.toString();
        String AlreadySelectedProduct = alreadySelectedProductServices.toString();
        String address = Address.getText().toString().trim();
        String email = Email.getText().toString().trim();
        String mobile = MobileNumber.getText().toString().trim();
        // The arguments go to RequestResponseDataUtil.addMandiName in this fixed order, with the
        // area id and contact fields last. setLocationString, lat and lng are whatever the
        // location picker last stored.
        JsonObject json = new RequestResponseDataUtil().addMandiName(apiUrlAddressDetails,
                MandiStateId,
                MandiDistrictId,
                mandiName,
                mandiId,
                remarks,
                setLocationString,
                true,
                AlreadySelectedService,
                AlreadySelectedProduct,
                lat,
                lng,
                MandiAreaId, address, email, mobile);
        // When no photo was compressed successfully, FileName is null and Gson stores the property
        // as JSON null.
        json.addProperty("FileName",FileName);
        Call<JsonObject> call = ApiClient
                .getApiClient()
                .create(ApiInterface.class)
                .SendJsonRequest(ConfigForAPIURL.AddMandiName, json);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject json = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(json);
                        // The activity finishes only when IsValid and IsSaved are both true. In
                        // every other case the server's Message is shown as a toast and the form
                        // stays open for changes.
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsSaved")) {
                                MandiNameId = jsonObject.getString("MandiNameId");
                                // The new id is passed back through static fields on
                                // MandiDealerRegister, not through an activity result. AddMandi is
                                // set to true alongside the id.
                                MandiDealerRegister.AddMandiNameId = MandiNameId;
                                MandiDealerRegister.AddMandi = true;
                                Toast.makeText(AddMandiNameForMandiDealer.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(AddMandiNameForMandiDealer.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AddMandiNameForMandiDealer.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any status other than 200 shows the server's status text. Retry calls
                    // AddMandiName again, which rebuilds the payload from the form.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog1.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                AddMandiName();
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog1.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            AddMandiName();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Loads every mandi type without showing the progress dialog. It builds the selection dialog
     * that the mandi-type tap opens.
     */
    private void BindAllMandiType() {

        Call<JsonObject> call = ApiClient
                .getApiClient()
                .create(ApiInterface.class)
                .SendJsonRequestWithoutBody(ConfigForAPIURL.AllMandiType);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call,
                                   Response<JsonObject> response) {

                JsonObject json = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(json);

                        // When IsValid is false nothing is shown, and multiSelectDialog stays as
                        // it was, or null on the first load.
                        if (jsonObject.getBoolean("IsValid")) {
                            listOfServiceName = new ArrayList<>();
                            // Mandi types come under the capitalised key "Result". Each entry's
                            // integer "Id" and "Name" become one selectable model.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ScratchCards = jsonArray.getJSONObject(i);
                                MultiSelectModel model = new MultiSelectModel(ScratchCards.getInt("Id"), ScratchCards.getString("Name"));
                                listOfServiceName.add(model);
                            }
                            // Creating multiSelectDialog here is what makes the mandi-type tap in
                            // onCreate open a dialog.
                            setServiceProviderAutoComplete();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog1.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindAllMandiType();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached when no HTTP response arrives. Since this loader shows no progress
                // dialog, there is nothing to dismiss before offering Retry or Close.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiDealer.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog1.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindAllMandiType();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }
}
