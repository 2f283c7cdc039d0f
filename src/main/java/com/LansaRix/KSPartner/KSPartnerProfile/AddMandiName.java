/*
 * Collects a new mandi's details in a form and posts them to the AddMandiName endpoint; on a
 * successful save it writes the returned id to static fields of MandiDealerRegister and closes.
 * The location spinners cascade: the state list loads on create, and each real choice of state,
 * district or city fetches the next level. Choosing a level's placeholder at index 0 resets the
 * lower levels' ids to "0" and empties their spinners. Mandi types load into a multi-select
 * dialog, and each submitted set of types fetches products to rebuild the product dialog. A camera
 * or gallery photo is compressed, re-encoded as JPEG and held as Base64 in FileName, while a
 * location picker fills the address and coordinates. Every request decrypts its reply through
 * RequestResponseDataUtil and offers Retry or Close when it fails.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import static android.content.ContentValues.TAG;

import android.Manifest;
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
import java.util.Objects;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form state lives in fields of the activity. Network callbacks and dialog listeners write these
 * fields, and later calls read them, so a value set by one step stays in place for every step
 * after it while the screen is open.
 */
public class AddMandiName extends FragmentActivity {
    /**
     * These codes are handled in onRequestPermissionsResult. The permission prompts started from
     * this screen go through Dexter, which reports to its own listener instead.
     */
    private static final int STORAGE_PERMISSION_CODE = 123, CAMERA_PERMISSION_CODE = 124;
    /**
     * Passed to FileProvider.getUriForFile, so it has to match a provider authority declared in
     * the app manifest; otherwise no content URI can be built for the camera output.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    /**
     * Name of the capture file placed at the external storage root on devices below API 23.
     */
    private static final String FILENAME = "CaptureImage";
    public static final int PICK_FILE_REQUEST = 11;
    ImageButton btnImage;
    MaterialEditText MandiName, MandiId, Remarks, Address, Email, MobileNumber;
    MaterialMultiAutoCompleteTextView Products;
    TextView SelectFileError, ShowPhotoIdProof, MandiStateError, MandiDistrictError, MandiCityError, MandiAreaError,
            MandiTypeSpinner, MandiTypeError, ProductSpinner, ProductError;
    Button BtnSubmit, SelectPhotoIdProof;
    ProgressDialog progressDialog;
    EditText Location;
    TextView LocationError;
    Spinner MandiState, MandiDistrict, MandiCity, MandiArea;
    /**
     * Chosen location ids are kept as strings and start at "0", the same id given to each
     * spinner's placeholder row. The Bind methods pass them to Integer.parseInt, so they must hold
     * numeric text. FileName carries the Base64 photo sent with the form and stays null until a
     * compression succeeds.
     */
    String FileExt = null, FileName = null, MandiStateId = "0", MandiDistrictId = "0", MandiCityId = "0", MandiAreaId = "0";
    /**
     * Source file for compression, set in onActivityResult from the camera output or from a copy
     * of the gallery pick, then read by compressImage.
     */
    private File actualImage;
    /**
     * Camera output URI for devices below API 23. It is kept in a field because onActivityResult
     * needs it after the camera app returns.
     */
    Uri imageURI;
    /**
     * The location text and coordinates are set only by an accepted location pick and are sent
     * with the form. MandiNameId receives the id returned by a successful save.
     */
    String setLocationString, lat, lng, MandiNameId;
    /**
     * Parallel lists: index i of a name list labels the spinner row whose id sits at index i of
     * the matching id list, and index 0 is always the placeholder with id "0". Each Bind method
     * replaces both lists of its pair before rebuilding the adapter.
     */
    ArrayList<String> stateName = new ArrayList<>(), stateId = new ArrayList<>(), mandiDistrictName = new ArrayList<>(), mandiDistrictId = new ArrayList<>(), mandiCityName = new ArrayList<>(), mandiCityId = new ArrayList<>(), mandiAreaName = new ArrayList<>(), mandiAreaId = new ArrayList<>();
    /**
     * Options shown in the mandi type dialog; they are replaced each time BindAllMandiType parses
     * a valid reply.
     */
    ArrayList<MultiSelectModel> listOfServiceName = new ArrayList<>();
    /**
     * Mandi type ids currently chosen. When this list is empty, the product dialog will not open
     * and submission fails validation.
     */
    ArrayList<Integer> alreadySelectedServices = new ArrayList<>();
    ArrayList<MultiSelectProductModel> listOfProductServiceName = new ArrayList<>();
    /**
     * Product ids chosen in the product dialog. They are cleared when a submitted set of types
     * leaves out a type that had been chosen before.
     */
    ArrayList<Integer> alreadySelectedProductServices = new ArrayList<>();
    /**
     * Both dialogs stay null until their option lists have loaded, and the click handlers do
     * nothing while they are null.
     */
    MultiSelectDialog multiSelectDialog;
    MultiSelectProductDialog multiSelectProductDialog;

    static {
        // Loads the bundled native library when the class initialises. If the library cannot be
        // found, class loading fails with UnsatisfiedLinkError before the activity starts.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_mandi_name_for_mandi_dealer);

        // The shared PrefManager is created here only if no earlier screen created it, because
        // AddMandiNameMethod reads the login id and token from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(AddMandiName.this);
        }

        // The back button finishes the activity without saving anything.
        btnImage = this.findViewById(R.id.goBack);
        btnImage.setOnClickListener(v -> {
            finish();
        });

        MandiState = this.findViewById(R.id.mandiStateSpinner);
        MandiDistrict = this.findViewById(R.id.mandiDistrictSpinner);
        MandiCity = this.findViewById(R.id.mandiCitySpinner);
        MandiArea = this.findViewById(R.id.mandiAreaSpinner);
        MandiTypeSpinner = this.findViewById(R.id.mandiTypeSpinner);
        ProductSpinner = this.findViewById(R.id.productsSpinner);
        ProductError = this.findViewById(R.id.productError);
        MandiStateError = this.findViewById(R.id.mandiStateError);
        MandiDistrictError = this.findViewById(R.id.mandiDistrictError);
        MandiCityError = this.findViewById(R.id.mandiCityError);
        MandiAreaError = this.findViewById(R.id.mandiAreaError);
        MandiTypeError = this.findViewById(R.id.mandiTypeError);
        MandiName = findViewById(R.id.mandiName);
        MandiId = findViewById(R.id.mandiId);
        Remarks = findViewById(R.id.remark);
        Address = findViewById(R.id.address);
        Email = findViewById(R.id.email);
        MobileNumber = findViewById(R.id.mobileNo);
        Products = findViewById(R.id.products);

        Products.setThreshold(0);
        // The comma tokenizer completes each comma-separated segment of the products field as a
        // separate token.
        Products.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        // State loading starts during creation. When offline, Retry calls BindStateData directly
        // without testing the connection again, and a tap outside the dialog does not dismiss it.
        if (Config.checkInternetConnectionAndInternetAccess(AddMandiName.this)) {
            BindStateData();
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(pSweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        BindStateData();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }
        //Mandi States
        MandiState.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select State" placeholder. A real state looks up its id at
                // the same index in stateId and loads its districts. Example: stateId ["0","7"]
                // with position 1 gives MandiStateId "7".
                if (position > 0) {
                    MandiStateError.setVisibility(View.GONE);
                    MandiStateId = stateId.get(position);

                    if (Config.checkInternetConnectionAndInternetAccess(AddMandiName.this)) {
                        BindMandiDistrictData();
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(pSweetAlertDialog -> {
                                    pDialog.dismissWithAnimation();
                                    BindMandiDistrictData();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }

                } else if (position == 0) {
                    // Returning to the placeholder clears the lower levels but leaves MandiStateId
                    // as it was. Validation reads the spinner position, not this id.
                    MandiDistrictId = "0";
                    MandiCityId = "0";
                    MandiAreaId = "0";
                    MandiDistrict.setAdapter(null);
                    MandiCity.setAdapter(null);
                    MandiArea.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Mandi Districts
        MandiDistrict.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    MandiDistrictError.setVisibility(View.GONE);
                    MandiDistrictId = mandiDistrictId.get(position);
                    // City and area are reset before the city list arrives, so setCitySpinner
                    // finds "0" and leaves the new city spinner on its placeholder after a
                    // district change.
                    MandiCityId = "0";
                    MandiAreaId = "0";
                    MandiCity.setAdapter(null);
                    MandiArea.setAdapter(null);

                    if (Config.checkInternetConnectionAndInternetAccess(AddMandiName.this)) {
                        BindCityData();
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(pSweetAlertDialog -> {
                                    pDialog.dismissWithAnimation();
                                    BindCityData();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }

                } else if (position == 0) {
                    // The district placeholder clears city and area but keeps MandiDistrictId;
                    // validation checks the district spinner's position instead.
                    MandiCityId = "0";
                    MandiAreaId = "0";
                    MandiCity.setAdapter(null);
                    MandiArea.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Mandi City
        MandiCity.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    MandiCityError.setVisibility(View.GONE);
                    // The area is cleared only when the city id actually changes. When
                    // setCitySpinner reselects the city already held in MandiCityId, the area id
                    // survives, and setAreaSpinner can select it again once the areas reload.
                    if (!mandiCityId.get(position).equals(MandiCityId)) {
                        MandiAreaId = "0";
                        MandiArea.setAdapter(null);
                    }
                    MandiCityId = mandiCityId.get(position);

                    // Areas are fetched again on every real city selection, including a
                    // reselection of the same city.
                    if (Config.checkInternetConnectionAndInternetAccess(AddMandiName.this)) {
                        BindAreaData();
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(pSweetAlertDialog -> {
                                    pDialog.dismissWithAnimation();
                                    BindAreaData();
                                })
                                .setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }

                } else if (position == 0) {
                    MandiAreaId = "0";
                    MandiArea.setAdapter(null);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Mandi Area
        MandiArea.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    MandiAreaError.setVisibility(View.GONE);
                    // Only a real area updates MandiAreaId. Selecting the placeholder again keeps
                    // the previous id, since position 0 has no branch here.
                    MandiAreaId = mandiAreaId.get(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Photo Id Proof File Upload
        SelectFileError = this.findViewById(R.id.selectFileError);
        SelectPhotoIdProof = this.findViewById(R.id.selectPhotoIdProof);
        // Tapping hides any earlier file error and opens the camera or gallery chooser.
        SelectPhotoIdProof.setOnClickListener(v -> {
            SelectFileError.setVisibility(View.GONE);
            selectPhotoIdProof();
        });

        // This label shows a fixed file name after a successful compression and is cleared when
        // compression fails.
        ShowPhotoIdProof = this.findViewById(R.id.showPhotoIdProof);

        //location
        Location = this.findViewById(R.id.location);
        LocationError = this.findViewById(R.id.locationError);

        // The picker opens when the finger lifts. Returning false lets the EditText handle the
        // same touch as usual.
        Location.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                LocationError.setVisibility(View.GONE);
                pickLocation();

            }
            return false;
        });

        //Multi Mandi type from dialog
        MandiTypeSpinner.setOnClickListener(v -> {
            MandiTypeError.setVisibility(View.GONE);
            // The type dialog exists only after BindAllMandiType has built it, so taps made before
            // the types load have no effect.
            if (multiSelectDialog != null) {
                multiSelectDialog.show(getSupportFragmentManager(), "multiSelectDialog");
            }

        });

        //Multi Add Products from dialog
        ProductSpinner.setOnClickListener(v -> {
            ProductError.setVisibility(View.GONE);
            // Products depend on the chosen types, so the dialog opens only when at least one type
            // is selected and BindProducts has built a product dialog.
            if (alreadySelectedServices.size() != 0 && multiSelectProductDialog != null) {
                multiSelectProductDialog.show(getSupportFragmentManager(), "multiSelectProductDialog");
            }

        });

        // Mandi types load alongside the state list. Unlike the location requests, this request
        // shows no progress dialog.
        if (Config.checkInternetConnectionAndInternetAccess(AddMandiName.this)) {
            BindAllMandiType();
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(pSweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        BindAllMandiType();
                    })
                    .setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        //Submit button
        BtnSubmit = this.findViewById(R.id.btnSubmit);
        // Submission goes through validation first; the network request starts only when every
        // check passes.
        BtnSubmit.setOnClickListener(view -> attamptAddMandiName());

    }

    /**
     * Every failing check overwrites focusView, so focus goes to the last failing field in this
     * order: type, product, location, name, district, state. Example: with an empty name and no
     * state chosen, both errors appear and focus goes to the state spinner.
     */
    private void attamptAddMandiName() {
        MandiName.setError(null);
        MandiId.setError(null);
        SelectFileError.setVisibility(View.GONE);

        View focusView = null;
        boolean cancel = false;

        // The selections are read from the id lists filled by the dialogs, not from the label text
        // shown on screen.
        if (alreadySelectedServices.size() == 0) {
            focusView = MandiTypeSpinner;
            cancel = true;
            MandiTypeError.setVisibility(View.VISIBLE);
            MandiTypeError.setText(getString(R.string.please_select_mandi_type));
            MandiTypeError.setTextColor(getResources().getColor(R.color.error_message_color));
        } else {
            MandiTypeError.setVisibility(View.GONE);
        }

        if (alreadySelectedProductServices.size() == 0) {
            focusView = ProductSpinner;
            cancel = true;
            ProductError.setVisibility(View.VISIBLE);
            ProductError.setText(getString(R.string.please_select_product));
            ProductError.setTextColor(getResources().getColor(R.color.error_message_color));
        } else {
            ProductError.setVisibility(View.GONE);
        }

        // Location text is set only by an accepted pick in onActivityResult.
        if (TextUtils.isEmpty(Location.getText().toString())) {
            focusView = Location;
            cancel = true;
            LocationError.setVisibility(View.VISIBLE);
            LocationError.setText(getString(R.string.please_select_mandi_location));
            LocationError.setTextColor(getResources().getColor(R.color.error_message_color));
        } else {
            LocationError.setVisibility(View.GONE);
        }

        // The name is checked after trimming, so text made only of spaces fails. requireNonNull
        // throws if the field returns null text.
        if (TextUtils.isEmpty(Objects.requireNonNull(MandiName.getText()).toString().trim())) {
            MandiName.setError(getString(R.string.please_enter_mandi_name));
            MandiName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiName;
            cancel = true;
        }

        // Position 0 is the "Select Mandi District" placeholder row.
        if (MandiDistrict.getSelectedItemPosition() == 0) {
            MandiDistrictError.setVisibility(View.VISIBLE);
            MandiDistrictError.setText(getString(R.string.please_select_district));
            MandiDistrictError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiDistrict;
            cancel = true;

        } else if (MandiDistrict.getSelectedItemPosition() > 0) {
            MandiDistrictError.setVisibility(View.GONE);
        }

        if (MandiState.getSelectedItemPosition() == 0) {
            MandiStateError.setVisibility(View.VISIBLE);
            MandiStateError.setText(getString(R.string.please_select_state));
            MandiStateError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiState;
            cancel = true;

        } else if (MandiState.getSelectedItemPosition() > 0) {
            MandiStateError.setVisibility(View.GONE);
        }

        // focusView is non-null whenever cancel is true, because each failing check sets both.
        if (cancel) {
            focusView.requestFocus();
        } else {

            // When offline, Retry calls AddMandiNameMethod directly without running validation or
            // the connection check again.
            if (Config.checkInternetConnectionAndInternetAccess(AddMandiName.this)) {
                AddMandiNameMethod();
            } else {

                SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(pSweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            AddMandiNameMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        }
    }

    private void selectPhotoIdProof() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(AddMandiName.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {

            // Choices are matched by their label text, so renaming an entry in items also means
            // changing the matching comparison.
            if (items[item].equals("Take Photo")) {
                int grantCamera = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int grantStorage;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    grantStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    grantStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // A result of 0 is PERMISSION_GRANTED. The request runs when the camera result is
                // non-zero; the camera starts directly once the camera permission is granted.
                if (grantCamera != 0) {
                    requestStoragePermission(true);
                } else {
                    captureImage();
                }

            } else if (items[item].equals("Choose from Gallery")) {
                // WRITE_EXTERNAL_STORAGE is checked on every API level, including those that read
                // images through READ_MEDIA_IMAGES.
                int grantWriteStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int grantReadStorage;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    grantReadStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    grantReadStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                // For the gallery, the request runs only when both write and read are
                // non-zero.
                if (grantWriteStorage != 0 && grantReadStorage != 0) {
                    requestStoragePermission(false);
                } else {
                    useFromStorage();
                }
            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Asks for the media or storage permissions and the camera permission together through Dexter,
     * then resumes the action chosen by isCamera. From API 33 it requests READ_MEDIA_IMAGES with
     * CAMERA; below that it requests read and write storage with CAMERA. A Dexter error also opens
     * the settings dialog.
     */
    private void requestStoragePermission(boolean isCamera) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(this).withPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // The camera runs only when every requested permission is granted; the
                    // gallery needs only the media permission. A permanent denial can only be
                    // undone in system settings, hence the settings dialog.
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
                    // Continuing without a rationale lets the system prompt appear straight away.
                    token.continuePermissionRequest();
                }
            }).withErrorListener(error -> showSettingsDialog()).onSameThread().check();
        } else {
            // Below API 33 the flow is the same, with READ_EXTERNAL_STORAGE taking the media
            // permission's place in the gallery fallback test.
            Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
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
            }).withErrorListener(error -> showSettingsDialog()).onSameThread().check();
        }
    }

    /**
     * Opens the system image picker. Request code 22 sends the chosen URI to the gallery branch of
     * onActivityResult.
     */
    private void useFromStorage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 22);
    }

    /**
     * Starts the camera with request code 1 and an output location. From API 23 the photo goes to
     * image.jpg under the app's files directory and is shared through the FileProvider authority.
     * onActivityResult builds the same path again, so the two paths must stay identical. Older
     * versions write to external storage and keep the URI in imageURI.
     */
    private void captureImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File mDirectory = new File(getFilesDir(), "KS Partner/path");
            if (!mDirectory.exists()) {
                // mkdirs creates the nested "KS Partner/path" folders, so the output file has a
                // parent directory to be written into.
                mDirectory.mkdirs();
            }
            // Every capture uses the same file name, so a new photo replaces the previous one.
            Uri myURI = FileProvider.getUriForFile(this, AUTHORITY, new File(mDirectory, "image.jpg"));
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, myURI);

            startActivityForResult(takePictureIntent, 1);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // On these versions the photo goes to a file named by FILENAME at the external storage
            // root.
            imageURI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), FILENAME));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddMandiName.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        // The dialog is cancelled before the settings screen opens, so it is gone when the user
        // comes back.
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI built from this app's package name opens this app's own details page in
        // system settings.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Request code 2 sends the picked address and coordinates to onActivityResult, which accepts
     * only addresses ending in India.
     */
    public void pickLocation() {
        Intent intent = new Intent(AddMandiName.this, PlacesPickerRequest.class);
        startActivityForResult(intent, 2);
    }

    /**
     * On a grant for either code, the photo chooser reopens; a denial shows a toast naming the
     * missing permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case STORAGE_PERMISSION_CODE:
                // The storage case needs a non-empty result whose first entry is granted before it
                // reopens the chooser.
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
     * Results are routed by request code: 1 for the camera, 22 for the gallery and 2 for the
     * location picker. The camera branch tests RESULT_OK rather than data, because the photo is
     * read from the output file chosen in captureImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                File mDirectory = new File(getFilesDir(), "KS Partner/path");
                if (!mDirectory.exists()) {
                    mDirectory.mkdirs();
                }
                // Points at the file the camera wrote. The directory check repeats captureImage's
                // in case the folder is absent.
                actualImage = new File(mDirectory, "image.jpg");

            } else {
                try {
                    // FileUtil.from turns the content at imageURI into a File for the compressor.
                    // A failure shows a toast and returns before any compression.
                    actualImage = FileUtil.from(this, imageURI);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(AddMandiName.this, "Unable to process the photo, please try again", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            compressImage();
        } else if (requestCode == 22 && data != null) {
            try {
                // A gallery result without a URI is ignored. An IOException is only logged, so an
                // earlier photo in FileName stays in place.
                if (data.getData() != null) {
                    actualImage = FileUtil.from(this, data.getData());
                    compressImage();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 2 && data != null) {

            String userAddress = data.getStringExtra("Address");
            // String.format with %s turns a missing Address extra into the text "null", so the
            // country test below fails instead of throwing.
            String full_address = String.format("%s", data.getStringExtra("Address"));
            // The country is the text after the last comma, leading space included. Example:
            // "Sector 5, Noida, India" gives " India". With no comma, lastIndexOf returns -1, so
            // the whole address is compared.
            String country = full_address.substring(full_address.lastIndexOf(",") + 1);

            // matches needs the whole string to equal " India", so a tail such as " India 201301"
            // is rejected and the picker reopens.
            if (country.matches(" India")) {

                Location.setText(userAddress);
                setLocationString = userAddress;
                // Coordinates arrive as strings under "Lat" and "Lon" and are sent unchanged with
                // the form.
                lat = data.getStringExtra("Lat");
                lng = data.getStringExtra("Lon");

            } else {

                Toast.makeText(AddMandiName.this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();
                // A rejected place reopens the picker at once and leaves the earlier location text
                // in the field.
                pickLocation();
            }
        }
    }

    /**
     * Compression runs asynchronously, and its results arrive through the listener. FileName and
     * FileExt change only when onSuccess or onError runs.
     */
    public void compressImage() {

        // putGear(3) selects Luban's third compression gear. On error, FileName is cleared so a
        // previously encoded image is not sent.
        Luban.compress(AddMandiName.this, actualImage)
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // onStart only writes a log entry.
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Default options decode the compressed file at full size. The bitmap is
                        // re-encoded as JPEG at quality 90 and Base64-encoded without line breaks,
                        // and that text is what AddMandiNameMethod sends as "FileName".
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap image = BitmapFactory.decodeFile(file.getPath(), options);
                        byte[] imageBytes = getBytesFromBitmap(image);
                        FileName = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                        // The label is fixed for camera and gallery images alike. The extension is
                        // always .jpg because getBytesFromBitmap writes JPEG.
                        ShowPhotoIdProof.setText("CaptureImage.jpg");
                        FileExt = ".jpg";

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "compress error", e);
                        FileName = null;
                        FileExt = null;
                        ShowPhotoIdProof.setText("");
                        Toast.makeText(AddMandiName.this, "Unable to process the photo, please try again", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Writes the bitmap as JPEG at quality 90 into an in-memory stream and returns those bytes.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    /**
     * Binds the state names, then selects the state whose id came in the "MandiStateId" intent
     * extra, unless that extra is empty or "0". Selecting a real position fires the state
     * listener, which stores the id and loads that state's districts.
     */
    private void setStateSpinner() {
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(AddMandiName.this, R.layout.custom_spinner, stateName);
        MandiState.setAdapter(languageAdapter);

        if (!Strings.isNullOrEmpty(getIntent().getStringExtra("MandiStateId"))) {
            // matches("0") is a whole-string regex test, so only the exact text "0" is skipped.
            if (!getIntent().getStringExtra("MandiStateId").matches("0")) {
                int stateid = stateId.indexOf(getIntent().getStringExtra("MandiStateId"));
                MandiState.setSelection(stateid);
            }
        }
    }

    /**
     * Preselects from the "MandiDistrictId" intent extra, not from the MandiDistrictId field. The
     * passed-in district is therefore looked up each time a district list loads, and it is
     * selected when the new list contains it.
     */
    private void setMandiDistrictSpinner() {
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(AddMandiName.this, R.layout.custom_spinner, mandiDistrictName);
        MandiDistrict.setAdapter(languageAdapter);

        if (!Strings.isNullOrEmpty(getIntent().getStringExtra("MandiDistrictId"))) {
            if (!getIntent().getStringExtra("MandiDistrictId").matches("0")) {
                int mandidistrictId = mandiDistrictId.indexOf(getIntent().getStringExtra("MandiDistrictId"));
                MandiDistrict.setSelection(mandidistrictId);
            }
        }

    }

    private void setCitySpinner() {
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(AddMandiName.this, R.layout.custom_spinner, mandiCityName);
        MandiCity.setAdapter(languageAdapter);
        // MandiCityId is reset to "0" when a real district is chosen. If it still holds an id that
        // appears in the new city list, that city is selected again, and the city listener then
        // loads its areas.
        if (MandiCityId != null) {
            if (!MandiCityId.equals("0")) {
                int cityId = mandiCityId.indexOf(MandiCityId);
                MandiCity.setSelection(cityId);
            }
        }
    }

    /**
     * Reselects MandiAreaId when it is not "0". That happens when the city listener kept the area
     * because the same city was chosen again.
     */
    private void setAreaSpinner() {
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(AddMandiName.this, R.layout.custom_spinner, mandiAreaName);
        MandiArea.setAdapter(languageAdapter);
        if (MandiAreaId != null) {
            if (!MandiAreaId.equals("0")) {
                int areaId = mandiAreaId.indexOf(MandiAreaId);
                MandiArea.setSelection(areaId);
            }
        }
    }

    /**
     * Rebuilds the product dialog from listOfProductServiceName each time products load. It allows
     * any number of picks from none up to all, and preselects the ids already chosen. Submitting
     * replaces alreadySelectedProductServices with the new ids and shows the joined names, or the
     * "select" label when nothing was picked.
     */
    private void setProductAutoComplete() {
        multiSelectProductDialog = new MultiSelectProductDialog()
                .title(getString(R.string.products))
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(0)
                .setMaxSelectionLimit(listOfProductServiceName.size())
                .preSelectIDsList(alreadySelectedProductServices) // List of ids that you need to be selected
                .multiSelectList(listOfProductServiceName) // the multi select model list with ids and name
                .onSubmit(new MultiSelectProductDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        // will return list of selected IDS
                        alreadySelectedProductServices = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {

                            alreadySelectedProductServices.add(selectedIds.get(i));
                        }
                        ProductSpinner.setText(dataString.isEmpty() ? getString(R.string.select) : dataString);
                    }


                    @Override
                    public void onCancel() {
                        // Cancelling only logs, so the earlier product selection stays unchanged.
                        Log.d(TAG, "Dialog cancelled");
                    }
                });
    }

    /**
     * Builds the mandi type dialog once the types load. On submit, if any previously chosen type
     * is missing from the new ids, the chosen products are dropped and the product label is reset.
     * Example: previous [2, 5] and new [2] fails containsAll and clears the products; new [2, 5,
     * 7] passes and keeps them.
     */
    private void setServiceProviderAutoComplete() {
        multiSelectDialog = new MultiSelectDialog()
                .title(getString(R.string.mandi_type))
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(0)
                .setMaxSelectionLimit(listOfServiceName.size())
                .preSelectIDsList(alreadySelectedServices) // List of ids that you need to be selected
                .multiSelectList(listOfServiceName) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        // will return list of selected IDS
                        if (!selectedIds.containsAll(alreadySelectedServices)) {
                            alreadySelectedProductServices = new ArrayList<>();
                            ProductSpinner.setText(R.string.select);
                        }
                        alreadySelectedServices = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {

                            alreadySelectedServices.add(selectedIds.get(i));
                        }
                        // An empty submission shows the "select" label, yet the product request
                        // below still runs, with an empty id list.
                        MandiTypeSpinner.setText(dataString.isEmpty() ? getString(R.string.select) : dataString);

                        // Every type submit reloads products for the new set of types. Product ids
                        // chosen earlier are cleared when a chosen type was dropped; otherwise they
                        // remain in alreadySelectedProductServices and are passed to the rebuilt
                        // dialog as preselection.
                        if (Config.checkInternetConnectionAndInternetAccess(AddMandiName.this)) {
                            BindProducts();
                        } else {
                            SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(pSweetAlertDialog -> {
                                        pDialog.dismissWithAnimation();
                                        BindProducts();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            pDialog.show();
                        }

                    }


                    @Override
                    public void onCancel() {
                        // Cancelling only logs; the chosen types and products stay as they were.
                        Log.d(TAG, "Dialog cancelled");
                    }
                });
    }

    //Bind Mandi State List
    private void BindStateData() {

        // One ProgressDialog is created on first use and shared by every request on this screen.
        // It is shown only while the activity is not finishing, so no dialog is opened on a
        // closing window.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddMandiName.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        // The state list needs no request body, so it goes through the body-less request.
        Call<JsonObject> call = apiService.SendJsonRequestWithoutBody(ConfigForAPIURL.States);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // The shared dialog is dismissed only when it reports no owner activity and is
                // still showing. Each callback below uses the same test.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonObject = response.body();
                // Only a 200 reply is decrypted. Any other code shows its HTTP message and code,
                // with Retry to repeat the request and Close to finish the activity.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject resultList = requestResponseDataUtil.decryptResponse(jsonObject);

                        // New lists replace the old ones so a reload starts empty, and the
                        // placeholder is added first so spinner positions and id indexes line up.
                        // Example: States [{"Id":"7","Name":"Alpha"}] gives names ["Select
                        // State","Alpha"] and ids ["0","7"].
                        stateName = new ArrayList<>();
                        stateId = new ArrayList<>();

                        // Unlike the other lists, the state reply is read without an IsValid
                        // check, and the "States" value is parsed from its string form as a JSON
                        // array.
                        JSONArray jArray = new JSONArray(resultList.getString("States"));
                        stateName.add("Select State");
                        stateId.add("0");

                        for (int index = 0; index < jArray.length(); index++) {
                            JSONObject jObject = jArray.getJSONObject(index);
                            stateName.add(jObject.getString("Name"));
                            stateId.add(jObject.getString("Id"));
                        }

                        setStateSpinner();

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    setStateSpinner();
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();

                                BindStateData();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // A transport failure offers the same Retry and Close choices as a non-200 code.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();

                            BindStateData();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

    }

    //Bind Mandi District data
    private void BindMandiDistrictData() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddMandiName.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The district request carries the chosen state id, and parseInt needs MandiStateId to
        // hold numeric text.
        JsonObject jobjPayload = requestResponseDataUtil.getDistrict(Integer.parseInt(MandiStateId));

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.DistrictByStates, jobjPayload);
        call.enqueue(new Callback<JsonObject>() {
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
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject resultList = requestResponseDataUtil.decryptResponse(jsonObject);

                        // When IsValid is false, the server's Message appears in a toast and the
                        // district spinner keeps its current adapter.
                        if (resultList.getBoolean("IsValid")) {
                            mandiDistrictName = new ArrayList<>();
                            mandiDistrictId = new ArrayList<>();

                            // Districts come under "Districts", with the placeholder row and id
                            // "0" added first.
                            JSONArray jArray = new JSONArray(resultList.getString("Districts"));
                            mandiDistrictName.add("Select Mandi District");
                            mandiDistrictId.add("0");

                            for (int index = 0; index < jArray.length(); index++) {
                                JSONObject jObject = jArray.getJSONObject(index);
                                mandiDistrictName.add(jObject.getString("Name"));
                                mandiDistrictId.add(jObject.getString("Id"));
                            }

                            setMandiDistrictSpinner();

                        } else {
                            // This toast is the only feedback for a reply the server marks
                            // invalid; no retry is offered.
                            Toast.makeText(AddMandiName.this, resultList.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();

                                BindMandiDistrictData();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();

                            BindMandiDistrictData();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

    }

    //Bind City Data
    private void BindCityData() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddMandiName.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The city request is keyed by MandiDistrictId, which the district listener sets before
        // calling this method.
        JsonObject jobjPayload = requestResponseDataUtil.getCity(Integer.parseInt(MandiDistrictId));

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CityByDistrict, jobjPayload);
        call.enqueue(new Callback<JsonObject>() {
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
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject resultList = requestResponseDataUtil.decryptResponse(jsonObject);

                        if (resultList.getBoolean("IsValid")) {
                            mandiCityName = new ArrayList<>();
                            mandiCityId = new ArrayList<>();

                            // Cities come under "Cities", with the placeholder and id "0" first.
                            JSONArray jArray = new JSONArray(resultList.getString("Cities"));
                            mandiCityName.add("Select City");
                            mandiCityId.add("0");

                            for (int index = 0; index < jArray.length(); index++) {
                                JSONObject jObject = jArray.getJSONObject(index);
                                mandiCityName.add(jObject.getString("Name"));
                                mandiCityId.add(jObject.getString("Id"));
                            }

                            // setCitySpinner then selects MandiCityId again if it is still
                            // non-zero and present in the new list.
                            setCitySpinner();

                        } else {
                            Toast.makeText(AddMandiName.this, resultList.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();

                                BindCityData();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();

                            BindCityData();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

    }

    //Bind Area Data
    private void BindAreaData() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddMandiName.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The area request uses MandiCityId, which the city listener sets just before calling.
        JsonObject jobjPayload = requestResponseDataUtil.getArea(Integer.parseInt(MandiCityId));

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AreasByCityId, jobjPayload);
        call.enqueue(new Callback<JsonObject>() {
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
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject resultList = requestResponseDataUtil.decryptResponse(jsonObject);

                        if (resultList.getBoolean("IsValid")) {
                            mandiAreaName = new ArrayList<>();
                            mandiAreaId = new ArrayList<>();

                            // Areas come under "AreaList", with the placeholder and id "0" first.
                            JSONArray jArray = new JSONArray(resultList.getString("AreaList"));
                            mandiAreaName.add("Select Area");
                            mandiAreaId.add("0");

                            for (int index = 0; index < jArray.length(); index++) {
                                JSONObject jObject = jArray.getJSONObject(index);
                                mandiAreaName.add(jObject.getString("Name"));
                                mandiAreaId.add(jObject.getString("Id"));
                            }

                            // setAreaSpinner selects the kept MandiAreaId again when the city
                            // listener did not reset it.
                            setAreaSpinner();

                        } else {
                            Toast.makeText(AddMandiName.this, resultList.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();

                                BindAreaData();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();

                            BindAreaData();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

    }

    //Bind Product
    private void BindProducts() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddMandiName.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        // List.toString gives the type ids in bracket form: ids 2 and 5 become "[2, 5]", the text
        // sent as the mandi type filter.
        String mandiTypeId = alreadySelectedServices.toString();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jobjPayload = requestResponseDataUtil.productByMandiTypeId(mandiTypeId);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.ProductByMandiTypeId, jobjPayload);
        call.enqueue(new Callback<JsonObject>() {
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
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject resultList = requestResponseDataUtil.decryptResponse(jsonObject);

                        // The product array is under lowercase "result", and its ids are read as
                        // ints for the dialog model. A nested JSONException is only logged, so the
                        // earlier product dialog stays in use.
                        if (resultList.getBoolean("IsValid")) {
                            try {
                                listOfProductServiceName = new ArrayList<>();
                                JSONArray jArray = new JSONArray(resultList.getString("result"));
                                for (int index = 0; index < jArray.length(); index++) {
                                    JSONObject jObject = jArray.getJSONObject(index);
                                    listOfProductServiceName.add(new MultiSelectProductModel(jObject.getInt("Id"),
                                            jObject.getString("Name")));
                                }

                                setProductAutoComplete();

                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                        } else {
                            // For an invalid reply the server message appears, and the product
                            // dialog is not rebuilt.
                            Toast.makeText(AddMandiName.this, resultList.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();

                                BindProducts();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();

                            BindProducts();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

    }

    // Add Mandi Name
    private void AddMandiNameMethod() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddMandiName.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        // Payload
        PrefManager prefManager = Config.prefManager;
        // Login id and last-login time come from the shared PrefManager and are sent with each add
        // request.
        String loginUserId = prefManager.getLoginId();
        String loginToken = prefManager.getLastLoginTime();
        String requestById = ConfigForAPIURL.RequestById;
        String mandiName = Objects.requireNonNull(MandiName.getText()).toString().trim();
        String mandiId = Objects.requireNonNull(MandiId.getText()).toString().trim();
        String remarks = Objects.requireNonNull(Remarks.getText()).toString().trim();
        // Type and product ids are sent in List.toString form, such as [2, 5], the same format as
        // the product request.
        String mandiTypeId = alreadySelectedServices.toString();
        String productIds = alreadySelectedProductServices.toString();
        String address = Objects.requireNonNull(Address.getText()).toString().trim();
        String email = Objects.requireNonNull(Email.getText()).toString().trim();
        String mobileNumber = Objects.requireNonNull(MobileNumber.getText()).toString().trim();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Arguments are positional. State, district and area ids go as their stored strings, with
        // "0" when no area was picked, and lat, lng and setLocationString come from the location
        // pick that validation requires.
        JsonObject jobjPayload = requestResponseDataUtil.addMandiNameForDashboard(loginUserId, loginToken, requestById, MandiStateId,
                MandiDistrictId, mandiName, mandiId, remarks, setLocationString, false, mandiTypeId, productIds, lat, lng,
                MandiAreaId, address, email, mobileNumber, null);
        // The photo is added after the payload is built. Gson stores a null FileName as JSON null,
        // which is what goes out when no compression has succeeded or the last one failed.
        jobjPayload.addProperty("FileName", FileName);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AddMandiName, jobjPayload);
        call.enqueue(new Callback<JsonObject>() {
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
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject resultList = requestResponseDataUtil.decryptResponse(jsonObject);

                        // A save counts only when both IsValid and IsSaved are true; only then is
                        // the returned id kept and the screen closed. Otherwise the server Message
                        // appears and the form stays open for another attempt.
                        if (resultList.getBoolean("IsValid")) {

                            if (resultList.getBoolean("IsSaved")) {

                                MandiNameId = resultList.getString("MandiNameId");
                                // The new id and a true flag are written to static fields of
                                // MandiDealerRegister before this activity finishes.
                                MandiDealerRegister.AddMandiNameId = MandiNameId;
                                MandiDealerRegister.AddMandi = true;
                                Toast.makeText(AddMandiName.this, resultList.getString("Message"), Toast.LENGTH_LONG).show();
                                finish();

                            } else {
                                Toast.makeText(AddMandiName.this, resultList.getString("Message"), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(AddMandiName.this, resultList.getString("Message"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                        // A decrypted reply that fails to parse shows a generic error toast and
                        // leaves the form open.
                        Toast.makeText(AddMandiName.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();

                                // Retry calls the method again, which reads the form fields afresh
                                // and shows the progress dialog again.
                                AddMandiNameMethod();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();

                            AddMandiNameMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

    }

    //Bind All Mandi Type
    private void BindAllMandiType() {

        // Mandi types load with no progress dialog and no request body. The reply fills
        // listOfServiceName and builds the type dialog.
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequestWithoutBody(ConfigForAPIURL.AllMandiType);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject resultList = requestResponseDataUtil.decryptResponse(jsonObject);

                        // When IsValid is false the reply is passed over without a message, so
                        // multiSelectDialog stays as it was, or null if it was never built.
                        if (resultList.getBoolean("IsValid")) {
                            try {
                                listOfServiceName = new ArrayList<>();
                                // Types arrive under a capitalised "Result", unlike the products'
                                // lowercase "result".
                                JSONArray jArray = new JSONArray(resultList.getString("Result"));
                                for (int index = 0; index < jArray.length(); index++) {
                                    JSONObject jObject = jArray.getJSONObject(index);
                                    listOfServiceName.add(new MultiSelectModel(jObject.getInt("Id"),
                                            jObject.getString("Name")));
                                }

                                setServiceProviderAutoComplete();

                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finish();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();

                                BindAllMandiType();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // A failure offers Retry, which repeats this request, or Close, which finishes the
                // activity.
                SweetAlertDialog pDialog = new SweetAlertDialog(AddMandiName.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();

                            BindAllMandiType();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

    }
}
