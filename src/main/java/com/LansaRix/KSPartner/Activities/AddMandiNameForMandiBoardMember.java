/*
 * Collects the details of a new mandi (name, id, remarks, address, email, mobile, map location,
 * mandi types, products and an optional photo) and posts them to the server. Four spinners form a
 * cascade: states load on create, and choosing a state, district or city fetches the next level.
 * Each level's list starts with a placeholder whose id is "0". Mandi types also load on create,
 * and choosing types fetches the products for them. The photo is compressed and kept as Base64 in
 * FileName, and the location comes from a picker screen. Submit validates the form, sends
 * everything, and on a saved reply hands the new id to MandiBoardMemberRegister through its static
 * fields and closes.
 */
package com.LansaRix.KSPartner.Activities;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.AllRegistrationFregments.MandiBoardMemberRegister;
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
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import id.zelory.compressor.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMandiNameForMandiBoardMember extends FragmentActivity {

    ImageButton btnImage;
    Spinner MandiState, MandiDistrict, MandiCity, MandiArea;
    TextView MandiTypeSpinner, ProductSpinner;
    TextView ProductError, MandiStateError, MandiDistrictError, MandiCityError, MandiAreaError, MandiTypeError;
    MaterialEditText MandiName, MandiId, Remarks, Address, Email, MobileNumber;
    Button SelectPhotoIdProof, BtnSubmit;
    TextView SelectFileError;
    String FileExt = null; //store selected file extension
    /**
     * Set only in compressImage's success callback and stays null until a photo has been
     * processed; AddMandiName sends it as the "FileName" property, null included. Picking another
     * photo replaces it.
     */
    String FileName = null; //Store base 64
    /**
     * Ids chosen in the location cascade, where "0" means nothing chosen and matches the
     * placeholder id at index 0 of each id list. The Bind methods pass these through
     * Integer.parseInt, so they must always hold numeric strings.
     */
    String MandiStateId = "0", MandiDistrictId = "0", MandiCityId = "0", MandiAreaId = "0";
    /**
     * Parallel lists: the name at index i is what the spinner shows at position i, and the id at
     * the same index is its server id, with index 0 the placeholder. Each response rebuilds them
     * as new lists, and the three pairs below follow the same rule for districts, cities and
     * areas.
     */
    ArrayList<String> stateName = new ArrayList<>(), stateId = new ArrayList<>();
    ArrayList<String> mandiDistrictName = new ArrayList<>(), mandiDistrictId = new ArrayList<>();
    ArrayList<String> mandiCityName = new ArrayList<>(), mandiCityId = new ArrayList<>();
    ArrayList<String> mandiAreaName = new ArrayList<>(), mandiAreaId = new ArrayList<>();
    /**
     * Mandi type options from BindAllMandiType; alreadySelectedServices holds the chosen type ids,
     * and its ArrayList text form, such as "[2, 5]", is what BindProducts and AddMandiName send.
     */
    ArrayList<MultiSelectModel> listOfServiceName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedServices = new ArrayList<>();
    /**
     * Product options for the chosen types, rebuilt by BindProducts, and the chosen product ids,
     * which the submit check requires to be non-empty.
     */
    ArrayList<MultiSelectProductModel> listOfProductServiceName = new ArrayList<>();
    ArrayList<Integer> alreadyProductSelectedServices = new ArrayList<>();
    /**
     * Both dialogs stay null until their option list has arrived, which is why the click handlers
     * in onCreate check for null before showing them.
     */
    MultiSelectDialog multiSelectDialog;
    MultiSelectProductDialog multiSelectProductDialog;
    EditText Location;
    /**
     * Coordinates as text, filled from the location picker's "Lat" and "Lon" extras and sent
     * unchanged with the submit request.
     */
    String lat, lng;
    TextView LocationError;
    /**
     * Request codes compared in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;
    /**
     * FileProvider.getUriForFile needs this authority to match a provider configured for the app,
     * or it throws IllegalArgumentException when the camera is launched.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    /**
     * Used only on the pre-Marshmallow camera path: captureImage stores the output uri here and
     * onActivityResult reads the same uri back.
     */
    Uri imageURI;
    private static final String FILENAME = "CaptureImage";
    /**
     * The file handed to compressImage, either the camera output or a copy of the gallery pick.
     */
    private File actualImage;
    /**
     * One dialog shared by every loader except BindAllMandiType; it is created lazily and reused,
     * so overlapping requests show and dismiss the same instance.
     */
    ProgressDialog progressDialog;
    /**
     * Address text sent as the location in AddMandiName; it mirrors what the picker put into the
     * Location field.
     */
    String setLocationString;
    TextView ShowPhotoIdProof;
    /**
     * Server id of the saved mandi, read from a successful submit reply.
     */
    String MandiNameId;

    // Loads the 'native-lib' library when this class is initialised.
    static {
        // System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found, which
        // fails class initialisation, so the activity cannot start.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_mandi_name_for_mandi_board_member);

        // prefManager is a shared static; it is created here only if no earlier screen has set it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        //Back Button
        btnImage = findViewById(R.id.goBack);
        btnImage.setOnClickListener(v -> finish());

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

        // The first state load depends on connectivity. The Retry button calls BindStateData
        // without checking again, so a still-offline retry ends in that method's failure dialog.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            BindStateData();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindStateData();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }

        // Position 0 is the placeholder. A real state stores its id and fetches districts; the
        // placeholder clears every lower level's id and empties the lower spinners so no stale
        // district, city or area can be submitted.
        MandiState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                if (position > 0) {
                    MandiStateError.setVisibility(View.GONE);
                    // Works only because stateId is kept parallel to the names in the adapter, so
                    // the position indexes both lists.
                    MandiStateId = stateId.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(AddMandiNameForMandiBoardMember.this)) {
                        BindMandiDistrictData();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindMandiDistrictData();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else if (position == 0) {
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

        MandiDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                if (position > 0) {
                    MandiDistrictError.setVisibility(View.GONE);
                    // City and area ids are cleared only when the district really changes.
                    // Re-picking the same district keeps them, so setCitySpinner and
                    // setAreaSpinner can restore the earlier choice. Example: with city "14"
                    // chosen, re-picking the same district refetches cities and reselects "14".
                    if (!mandiDistrictId.get(position).equals(MandiDistrictId)) {
                        MandiCityId = "0";
                        MandiAreaId = "0";
                    }
                    MandiDistrictId = mandiDistrictId.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(AddMandiNameForMandiBoardMember.this)) {
                        BindCityData();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindCityData();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else if (position == 0) {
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

        MandiCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                if (position > 0) {
                    MandiCityError.setVisibility(View.GONE);
                    // The area spinner is emptied only when the city changes; re-picking the same
                    // city keeps MandiAreaId so setAreaSpinner can select it again after the area
                    // fetch.
                    if (!mandiCityId.get(position).equals(MandiCityId)) {
                        MandiAreaId = "0";
                        MandiArea.setAdapter(null);
                    }
                    MandiCityId = mandiCityId.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(AddMandiNameForMandiBoardMember.this)) {
                        BindAreaData();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindAreaData();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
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

        MandiArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                if (position > 0) {
                    MandiAreaError.setVisibility(View.GONE);
                    // The area is the last level, so choosing one only records its id and fetches
                    // nothing.
                    MandiAreaId = mandiAreaId.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SelectFileError = findViewById(R.id.selectFileError);
        SelectPhotoIdProof = findViewById(R.id.selectPhotoIdProof);
        // Hides any earlier file error before opening the camera or gallery chooser.
        SelectPhotoIdProof.setOnClickListener(view -> {
            SelectFileError.setVisibility(View.GONE);
            selectPhotoIdProof();
        });

        ShowPhotoIdProof = findViewById(R.id.showPhotoIdProof);

        Location = findViewById(R.id.location);
        LocationError = findViewById(R.id.locationError);
        // The picker opens on finger up. Returning false lets the EditText handle the touch as
        // well.
        Location.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                LocationError.setVisibility(View.GONE);
                pickLocation();
            }
            return false;
        });

        // Shows the type dialog only after BindAllMandiType has built it; until then the tap only
        // clears the error.
        MandiTypeSpinner.setOnClickListener(v -> {
            MandiTypeError.setVisibility(View.GONE);
            if (multiSelectDialog != null) {
                multiSelectDialog.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        });
        ProductSpinner.setOnClickListener(v -> {
            ProductError.setVisibility(View.GONE);
            // Products depend on the chosen types, so the dialog opens only when at least one type
            // is chosen and BindProducts has built the dialog.
            if (alreadySelectedServices.size() != 0 && multiSelectProductDialog != null) {
                multiSelectProductDialog.show(getSupportFragmentManager(), "multiSelectProductDialog");
            }
        });

        // Mandi types load alongside the states and do not depend on the location cascade.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            BindAllMandiType();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindAllMandiType();
                    })
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }

        BtnSubmit = findViewById(R.id.btnSubmit);
        BtnSubmit.setOnClickListener(v -> attemptAddMandiName());

    }

    /**
     * Runs every check in a fixed order, marking each failing field and overwriting focusView, so
     * focus goes to the last failing field in the order products, types, location, name, district,
     * state, city, area. Example: with name and area both empty, focus lands on the area spinner.
     * MandiId, remarks, address, email, mobile and the photo are not checked, so a submit can go
     * out with FileName still null.
     */
    private void attemptAddMandiName() {

        // Reset errors.
        MandiName.setError(null);
        MandiId.setError(null);
        Remarks.setError(null);
        SelectFileError.setVisibility(View.GONE);

        boolean cancel = false;
        View focusView = null;

        if (alreadyProductSelectedServices.size() == 0) {
            ProductError.setVisibility(View.VISIBLE);
            ProductError.setText(getString(R.string.please_select_product));
            ProductError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = ProductSpinner;
            cancel = true;
        } else {
            ProductError.setVisibility(View.GONE);
        }
        if (alreadySelectedServices.size() == 0) {
            MandiTypeError.setVisibility(View.VISIBLE);
            MandiTypeError.setText(getString(R.string.please_select_mandi_type));
            MandiTypeError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiTypeSpinner;
            cancel = true;
        } else {
            MandiTypeError.setVisibility(View.GONE);
        }
        // The location text is tested untrimmed, while the mandi name below is trimmed, so a name
        // of only spaces fails.
        if (TextUtils.isEmpty(Location.getText().toString())) {
            LocationError.setVisibility(View.VISIBLE);
            LocationError.setText(getString(R.string.please_select_mandi_location));
            LocationError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = Location;
            cancel = true;
        } else {
            LocationError.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(MandiName.getText().toString().trim())) {
            MandiName.setError(getString(R.string.please_enter_mandi_name));
            MandiName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiName;
            cancel = true;
        }
        // Position 0 is the "Select Mandi District" placeholder added by BindMandiDistrictData.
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
        if (MandiCity.getSelectedItemPosition() == 0) {
            MandiCityError.setVisibility(View.VISIBLE);
            MandiCityError.setText(getString(R.string.please_select_city));
            MandiCityError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiCity;
            cancel = true;
        } else if (MandiCity.getSelectedItemPosition() > 0) {
            MandiCityError.setVisibility(View.GONE);
        }
        // Using <= 0 here also flags -1, the position a spinner reports when it has no adapter or
        // items, as after the city was reset.
        if (MandiArea.getSelectedItemPosition() <= 0) {
            MandiAreaError.setVisibility(View.VISIBLE);
            MandiAreaError.setText(getString(R.string.please_select_area));
            MandiAreaError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiArea;
            cancel = true;
        } else if (MandiArea.getSelectedItemPosition() > 0) {
            MandiAreaError.setVisibility(View.GONE);
        }
        // focusView is non-null whenever cancel is true, because every branch that sets cancel
        // also sets it.
        if (cancel) {
            // There was an error; don't submit and focus the last
            // checked form field with an error.
            focusView.requestFocus();
        } else {
            // Start Call TO Submit Data and save it to the server.
            if (Config.checkInternetConnectionAndInternetAccess(this)) {
                // Valid input is sent only when a connection is available; the Retry path calls
                // AddMandiName again with the form values read at that time.
                AddMandiName();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            AddMandiName();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        }
    }

    /**
     * The chosen entry is matched by its label text, so the strings in items and the equals checks
     * below must stay identical.
     */
    private void selectPhotoIdProof() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(AddMandiNameForMandiBoardMember.this);
        builder.setTitle("Add Photo!");

        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                // Only the camera permission decides here whether to ask first or open the camera
                // at once.
                int cameraPermissionStatus = ContextCompat.checkSelfPermission(getApplication(),Manifest.permission.CAMERA);
                int readExternalStorage;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Use READ_MEDIA_IMAGES permission for Android 13 and above
                    readExternalStorage = ContextCompat.checkSelfPermission(getApplication(),Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    // Use READ_EXTERNAL_STORAGE permission for Android 12 and below
                    readExternalStorage = ContextCompat.checkSelfPermission(getApplication(),Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (cameraPermissionStatus != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(true);}
                else { captureImage();}
            } else if (items[item].equals("Choose from Gallery")) {
                int writePermissionStatus = ContextCompat.checkSelfPermission(getApplication(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readExternalStorage;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Use READ_MEDIA_IMAGES permission for Android 13 and above
                    readExternalStorage = ContextCompat.checkSelfPermission(getApplication(),Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    // Use READ_EXTERNAL_STORAGE permission for Android 12 and below
                    readExternalStorage = ContextCompat.checkSelfPermission(getApplication(),Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // The permission request starts only when both the write and the read (or media)
                // permission are missing; otherwise the gallery opens directly.
                if (writePermissionStatus != PackageManager.PERMISSION_GRANTED && readExternalStorage != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(false);}
                else {useFromStorage();}
            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Asks for the permissions the chosen source needs and continues straight into the camera,
     * once all are granted, or the gallery, once the media (below API 33 the read) permission is;
     * isCamera picks which. API 33 and above asks for
     * READ_MEDIA_IMAGES with CAMERA. Older versions ask for read and write storage together with
     * CAMERA.
     */
    private void requestStoragePermission(final boolean isCamera) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // Both report checks are independent. A full grant, or for the
                            // gallery the media permission alone, continues the flow, and a
                            // permanent denial, after which the system will not prompt again,
                            // opens the settings dialog.
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                                if (isCamera) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }
                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continuing the token lets the system prompt go ahead instead of
                            // waiting on a rationale screen; the toast appears alongside the
                            // prompt.
                            token.continuePermissionRequest();
                            Toast.makeText(AddMandiNameForMandiBoardMember.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                        showSettingsDialog();
                        Toast.makeText(AddMandiNameForMandiBoardMember.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        } else {
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // Same rule as above, with READ_EXTERNAL_STORAGE standing in for the
                            // media permission on older versions.
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                if (isCamera) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }
                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                            Toast.makeText(AddMandiNameForMandiBoardMember.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                        showSettingsDialog();
                        Toast.makeText(AddMandiNameForMandiBoardMember.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        }
    }

    /**
     * Request code 22 is the one onActivityResult treats as a gallery pick.
     */
    private void useFromStorage() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 22);
    }

    /**
     * On Marshmallow and above the camera writes to a fixed private file, "KS
     * Partner/path/image.jpg" under getFilesDir, shared through FileProvider. onActivityResult
     * rebuilds the same path to find the photo, so both places must stay in step, and each capture
     * overwrites the last. Older versions pass a plain file uri in external storage and remember
     * it in imageURI.
     */
    private void captureImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File root = new File(getFilesDir(), "KS Partner/path");
            if (!root.exists()) {
                root.mkdirs();
            }
            File currentFile = new File(root, "image.jpg");
            // The camera runs in another app, which cannot open a private file path, so it gets a
            // content uri under AUTHORITY.
            Uri photoURI = FileProvider.getUriForFile(this,AUTHORITY,currentFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(Environment.getExternalStorageDirectory(), FILENAME);
            imageURI = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(intent, 1);
        }

    }

    /**
     * Shown after a permanent denial, when the system will not prompt again; the only way to grant
     * the permission then is the app's settings page.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        // The "package" uri built from getPackageName opens this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Request code 2 matches the onActivityResult branch that reads the "Address", "Lat" and "Lon"
     * extras returned by the picker.
     */
    public void pickLocation() {
        Intent i = new Intent(AddMandiNameForMandiBoardMember.this, PlacesPickerRequest.class);
        startActivityForResult(i, 2);
    }

    /**
     * Only the first grant result is checked. On a grant the source chooser opens again so the
     * user can retry the action; on a denial a long toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhotoIdProof();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
            case CAMERA_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhotoIdProof();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Results are told apart by request code: 1 is the camera, 22 the gallery and 2 the location
     * picker. The camera needs RESULT_OK, while the gallery and picker branches rely on a non-null
     * data intent, which a cancelled pick does not normally return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                File root = new File(getFilesDir(), "KS Partner/path");
                if (!root.exists()) {
                    root.mkdirs();
                }
                // The camera gives no data back for an EXTRA_OUTPUT capture, so the photo is found
                // at the path captureImage passed.
                actualImage = new File(root, "image.jpg");
            } else {
                try {
                    // Turns the saved uri into a File for compression; if that fails the method
                    // returns and the previous photo, if any, is kept.
                    actualImage = FileUtil.from(this, imageURI);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            compressImage();
        } else if (requestCode == 22 && data != null) {
            try {
                // A gallery result without a uri is ignored and leaves the current photo as it
                // was.
                if(data.getData()!=null) {
                    actualImage = FileUtil.from(this, data.getData());
                    compressImage();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 11 && data != null) {
            Place place = PlacePicker.getPlace(data, this);
            String address = String.format("%s", place.getAddress());
            String selectedMux = address.substring(address.lastIndexOf(",") + 1);
            if (selectedMux.matches(" India") && resultCode == RESULT_OK) {
                place = PlacePicker.getPlace(data, this);
                String toastMsg = String.format("%s", place.getName());
                address = String.format("%s", place.getAddress());
                String attributions = String.format("%s", place.getWebsiteUri());
                String latlng = String.format("%s", place.getLatLng());
                lat = latlng.substring(latlng.lastIndexOf("(") + 1, latlng.lastIndexOf(","));
                lng = latlng.substring(latlng.lastIndexOf(",") + 1, latlng.length() - 1);
                Location.setText(address);
                setLocationString = address;
            } else {
                Toast.makeText(this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();
                pickLocation();
            }
        } else if (requestCode == 2 && data != null) {
            // Fills the field, the submitted address and the coordinates from the picker's extras;
            // an extra the picker did not set arrives as null.
            Location.setText(data.getStringExtra("Address"));
            setLocationString = data.getStringExtra("Address");
            lat = data.getStringExtra("Lat");
            lng = data.getStringExtra("Lon");
        }
    }

    /**
     * Luban compresses asynchronously with its gear 3 setting and reports through the listener. On
     * success the compressed file is decoded to a bitmap, re-encoded as JPEG by getBytesFromBitmap
     * and stored as Base64 in FileName with the extension ".jpg". On error FileName keeps its
     * previous value, so an earlier photo is still sent.
     */
    public void compressImage() {
        Luban.compress(this, actualImage)
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {

                        Bitmap bm = BitmapFactory.decodeFile(file.getPath(), new BitmapFactory.Options());
                        byte byteArray[] = getBytesFromBitmap(bm);
                        // NO_WRAP keeps the Base64 text on one line, with no line breaks, inside
                        // the JSON property.
                        FileName = Base64.encodeToString(byteArray, Base64.NO_WRAP);

                        // The label always shows this fixed name, whether the image came from the
                        // camera or the gallery.
                        ShowPhotoIdProof.setText("CaptureImage.jpg");
                        FileExt = ".jpg";
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                        Toast.makeText(AddMandiNameForMandiBoardMember.this, "Unable to process the selected image.", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Re-encodes the whole bitmap in memory as JPEG at quality 90, so the bytes sent are this
     * output, not the compressed file itself.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    /**
     * Rebuilds the adapter from stateName. If the launching intent carried a "MandiStateId" other
     * than "0", that id's position in stateId is selected. Example: extra "7" at stateId index 3
     * selects position 3, and the state listener then loads that state's districts.
     */
    private void setStateSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(AddMandiNameForMandiBoardMember.this, R.layout.custom_spinner, stateName);
        MandiState.setAdapter(adapter);
        if (!getIntent().getStringExtra("MandiStateId").matches("0"))
            MandiState.setSelection(stateId.indexOf(getIntent().getStringExtra("MandiStateId")));
    }

    /**
     * Works like setStateSpinner, with the district preselected from the intent's
     * "MandiDistrictId" extra.
     */
    private void setMandiDistrictSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(AddMandiNameForMandiBoardMember.this, R.layout.custom_spinner, mandiDistrictName);
        MandiDistrict.setAdapter(adapter);
        if (!getIntent().getStringExtra("MandiDistrictId").matches("0"))
            MandiDistrict.setSelection(mandiDistrictId.indexOf(getIntent().getStringExtra("MandiDistrictId")));
    }

    /**
     * Preselects from the field, not the intent, so a city kept by the district listener is
     * restored after the list is refetched.
     */
    private void setCitySpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(AddMandiNameForMandiBoardMember.this, R.layout.custom_spinner, mandiCityName);
        MandiCity.setAdapter(adapter);
        if (MandiCityId != null && !MandiCityId.equals("0"))
            MandiCity.setSelection(mandiCityId.indexOf(MandiCityId));
    }

    /**
     * Like setCitySpinner: the area kept in MandiAreaId is reselected after the areas are
     * refetched.
     */
    private void setAreaSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(AddMandiNameForMandiBoardMember.this, R.layout.custom_spinner, mandiAreaName);
        MandiArea.setAdapter(adapter);
        if (MandiAreaId != null && !MandiAreaId.equals("0"))
            MandiArea.setSelection(mandiAreaId.indexOf(MandiAreaId));
    }

    /**
     * Rebuilds the product dialog each time products load, with the current product ids
     * preselected. The limits allow any count from zero up to the whole list, so an empty choice
     * is possible here and is only rejected at submit.
     */
    private void setProductAutoComplete() {

        multiSelectProductDialog = new MultiSelectProductDialog()
                .title(getString(R.string.products)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(0) //you can set minimum checkbox selection limit (Optional)
                .setMaxSelectionLimit(listOfProductServiceName.size()) //you can set maximum checkbox selection limit (Optional)
                .preSelectIDsList(alreadyProductSelectedServices) //List of ids that you need to be selected
                .multiSelectList(listOfProductServiceName) // the multi select model list with ids and name
                .onSubmit(new MultiSelectProductDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        //will return list of selected IDS
                        alreadyProductSelectedServices = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadyProductSelectedServices.add(selectedIds.get(i));
                        }
                        ProductSpinner.setText(dataString.isEmpty() ? getString(R.string.select) : dataString);
                    }

                    @Override
                    public void onCancel() {
                        Log.d("ContentValues", "Dialog cancelled");
                    }
                });
    }

    /**
     * Builds the type dialog once the types have loaded. The limits, as for products, allow zero
     * up to every entry.
     */
    private void setServiceProviderAutoComplete() {

        multiSelectDialog = new MultiSelectDialog()
                .title(getString(R.string.mandi_type)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(0) //you can set minimum checkbox selection limit (Optional)
                .setMaxSelectionLimit(listOfServiceName.size()) //you can set maximum checkbox selection limit (Optional)
                .preSelectIDsList(alreadySelectedServices) //List of ids that you need to be selected
                .multiSelectList(listOfServiceName) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        //will return list of selected IDS
                        if (!selectedIds.containsAll(alreadySelectedServices)) {
                            alreadyProductSelectedServices = new ArrayList<>();
                            ProductSpinner.setText(R.string.select);
                        }
                        alreadySelectedServices = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedServices.add(selectedIds.get(i));
                        }
                        MandiTypeSpinner.setText(dataString.isEmpty() ? getString(R.string.select) : dataString);
                        if (Config.checkInternetConnectionAndInternetAccess(AddMandiNameForMandiBoardMember.this)) {
                            BindProducts();
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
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
     * Loads the states with a body-less request and fills the state spinner. The reply is
     * decrypted through RequestResponseDataUtil, and its "States" entry is parsed as a JSON array.
     * On a non-200 reply the dialog title shows the status text and code, and Close calls
     * finishAffinity, which also finishes the activities below this one in the task. A network
     * failure's Close calls only finish.
     */
    private void BindStateData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        ApiClient.getApiClient()
                .create(ApiInterface.class)
                .SendJsonRequestWithoutBody(ConfigForAPIURL.States)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                        //Dismiss Dialog
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        JsonObject responseObject = response.body();
                        int code = response.code();
                        if (code == 200) {
                            try {
                                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responseObject);
                                stateName = new ArrayList<>();
                                stateId = new ArrayList<>();
                                JSONArray result = new JSONArray(jsonObject.getString("States"));
                                // The placeholder goes in first so that spinner position 0 means
                                // "nothing chosen" and every real state sits at the same index in
                                // both lists.
                                stateName.add("Select State");
                                stateId.add("0");
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject jsonObject1 = result.getJSONObject(i);
                                    stateName.add(jsonObject1.getString("Name"));
                                    stateId.add(jsonObject1.getString("Id"));
                                }
                                setStateSpinner();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setStateSpinner();
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                                    .setContentText(getString(R.string.error_msg))
                                    .setConfirmText("Retry")
                                    .setCancelText("Close")
                                    .showCancelButton(true)
                                    .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); })
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        BindStateData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                        //Dismiss Dialog
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.error))
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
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
     * Sends the chosen state id as a number in the body built by getDistrict. Only a reply with
     * IsValid true replaces the district lists. Otherwise the server's "Message" is shown and the
     * old lists stay, and a JSONException is only logged.
     */
    private void BindMandiDistrictData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(Integer.parseInt(MandiStateId));
        ApiClient.getApiClient()
                .create(ApiInterface.class)
                .SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                        //Dismiss Dialog
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        JsonObject responseObject = response.body();
                        int code = response.code();
                        if (code == 200) {
                            try {
                                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responseObject);
                                if (jsonObject.getBoolean("IsValid")) {
                                    mandiDistrictName = new ArrayList<>();
                                    mandiDistrictId = new ArrayList<>();
                                    JSONArray result = new JSONArray(jsonObject.getString("Districts"));
                                    mandiDistrictName.add("Select Mandi District");
                                    mandiDistrictId.add("0");
                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject jsonObject1 = result.getJSONObject(i);
                                        mandiDistrictName.add(jsonObject1.getString("Name"));
                                        mandiDistrictId.add(jsonObject1.getString("Id"));
                                    }
                                    setMandiDistrictSpinner();
                                } else {
                                    Toast.makeText(AddMandiNameForMandiBoardMember.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(getString(R.string.error))
                                    .setContentText(getString(R.string.error_msg))
                                    .setConfirmText("Retry")
                                    .setCancelText("Close")
                                    .showCancelButton(true)
                                    .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        BindMandiDistrictData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                        //Dismiss Dialog
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.error))
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindMandiDistrictData();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                });
    }

    /**
     * Same flow as the district fetch, one level down: the district id goes in the body, and a
     * valid reply's "Cities" array becomes the city lists.
     */
    private void BindCityData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        JsonObject jsonObject = new RequestResponseDataUtil().getCity(Integer.parseInt(MandiDistrictId));
        ApiClient.getApiClient()
                .create(ApiInterface.class)
                .SendJsonRequest(ConfigForAPIURL.CityByDistrict, jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                        //Dismiss Dialog
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        JsonObject responseObject = response.body();
                        int code = response.code();
                        if (code == 200) {
                            try {
                                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responseObject);
                                if (jsonObject.getBoolean("IsValid")) {
                                    mandiCityName = new ArrayList<>();
                                    mandiCityId = new ArrayList<>();
                                    JSONArray result = new JSONArray(jsonObject.getString("Cities"));
                                    mandiCityName.add("Select City");
                                    mandiCityId.add("0");
                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject jsonObject1 = result.getJSONObject(i);
                                        mandiCityName.add(jsonObject1.getString("Name"));
                                        mandiCityId.add(jsonObject1.getString("Id"));
                                    }
                                    setCitySpinner();
                                } else {
                                    Toast.makeText(AddMandiNameForMandiBoardMember.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                                    .setContentText(getString(R.string.error_msg))
                                    .setConfirmText("Retry")
                                    .setCancelText("Close")
                                    .showCancelButton(true)
                                    .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        BindCityData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                        //Dismiss Dialog
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.error))
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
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
     * Same flow for areas: the city id is sent, and the "AreaList" array fills the area lists and
     * spinner.
     */
    private void BindAreaData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        JsonObject jsonObject = new RequestResponseDataUtil().getArea(Integer.parseInt(MandiCityId));
        ApiClient.getApiClient()
                .create(ApiInterface.class)
                .SendJsonRequest(ConfigForAPIURL.AreasByCityId, jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                        //Dismiss Dialog
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        JsonObject responseObject = response.body();
                        int code = response.code();
                        if (code == 200) {
                            try {
                                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responseObject);
                                if (jsonObject.getBoolean("IsValid")) {
                                    mandiAreaName = new ArrayList<>();
                                    mandiAreaId = new ArrayList<>();
                                    JSONArray result = new JSONArray(jsonObject.getString("AreaList"));
                                    mandiAreaName.add("Select Area");
                                    mandiAreaId.add("0");
                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject jsonObject1 = result.getJSONObject(i);
                                        mandiAreaName.add(jsonObject1.getString("Name"));
                                        mandiAreaId.add(jsonObject1.getString("Id"));
                                    }
                                    setAreaSpinner();
                                } else {
                                    Toast.makeText(AddMandiNameForMandiBoardMember.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                                    .setContentText(getString(R.string.error_msg))
                                    .setConfirmText("Retry")
                                    .setCancelText("Close")
                                    .showCancelButton(true)
                                    .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        BindAreaData();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                        //Dismiss Dialog
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.error))
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindAreaData();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                });
    }

    /**
     * Fetches the products for every chosen type at once.
     */
    private void BindProducts() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        // ArrayList's text form, e.g. "[2, 5]", or "[]" with no types chosen, is what
        // productByMandiTypeId receives.
        String MandiTypeId = alreadySelectedServices.toString();

        JsonObject jsonObject = new RequestResponseDataUtil().productByMandiTypeId(MandiTypeId);
        ApiClient.getApiClient()
                .create(ApiInterface.class)
                .SendJsonRequest(ConfigForAPIURL.ProductByMandiTypeId, jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                        //Dismiss Dialog
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        JsonObject responseObject = response.body();
                        int code = response.code();
                        if (code == 200) {
                            try {
                                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responseObject);
                                if (jsonObject.getBoolean("IsValid")) {
                                    // The old product list is discarded, and the dialog is rebuilt
                                    // below from the new one with the current product ids still
                                    // preselected.
                                    listOfProductServiceName = new ArrayList<>();
                                    JSONArray result = new JSONArray(jsonObject.getString("result"));
                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject jsonObject1 = result.getJSONObject(i);
                                        listOfProductServiceName.add(new MultiSelectProductModel(jsonObject1.getInt("Id"), jsonObject1.getString("Name")));
                                    }
                                    setProductAutoComplete();
                                } else {
                                    Toast.makeText(AddMandiNameForMandiBoardMember.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                                    .setContentText(getString(R.string.error_msg))
                                    .setConfirmText("Retry")
                                    .setCancelText("Close")
                                    .showCancelButton(true)
                                    .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        BindProducts();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                        //Dismiss Dialog
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.error))
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindProducts();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                });
    }

    /**
     * Reads the form at call time, so a retry sends the current values. Text fields are trimmed,
     * and Objects.requireNonNull throws if an EditText returns null text. Types and products go as
     * bracketed id lists such as "[3, 8]". The ids are the cascade's string ids, and the location
     * text and coordinates come from the picker.
     */
    private void AddMandiName() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String RequestById = ConfigForAPIURL.RequestById;
        String MandiNameStr = Objects.requireNonNull(MandiName.getText()).toString().trim();
        String MandiIdStr = Objects.requireNonNull(MandiId.getText()).toString().trim();
        String RemarkStr = Objects.requireNonNull(Remarks.getText()).toString().trim();
        String MandiType = alreadySelectedServices.toString();
        String Products = alreadyProductSelectedServices.toString();
        String AddressStr = Objects.requireNonNull(Address.getText()).toString().trim();
        String EmailStr = Objects.requireNonNull(Email.getText()).toString().trim();
        String MobileNumberStr = Objects.requireNonNull(MobileNumber.getText()).toString().trim();

        JsonObject jsonObject = new RequestResponseDataUtil().addMandiName(RequestById, MandiStateId,
                MandiDistrictId, MandiNameStr, MandiIdStr, RemarkStr, setLocationString, true,
                MandiType, Products, lat, lng, MandiAreaId, AddressStr, EmailStr, MobileNumberStr);
        // The photo is added apart from the other fields; Gson records a null FileName as a JSON
        // null.
        jsonObject.addProperty("FileName", FileName);

        ApiClient.getApiClient()
                .create(ApiInterface.class)
                .SendJsonRequest(ConfigForAPIURL.AddMandiName, jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                        //Dismiss Dialog
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        JsonObject responseObject = response.body();
                        int code = response.code();
                        if (code == 200) {
                            try {
                                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responseObject);
                                if (jsonObject.getBoolean("IsValid")) {
                                    // Only a valid and saved reply ends the screen. The new id and
                                    // the AddMandi flag are left in MandiBoardMemberRegister's
                                    // static fields before finish. Any other reply shows the
                                    // server's message and keeps the form open for changes.
                                    if (jsonObject.getBoolean("IsSaved")) {
                                        MandiNameId = jsonObject.getString("MandiNameId");
                                        MandiBoardMemberRegister.AddMandiNameId = MandiNameId;
                                        MandiBoardMemberRegister.AddMandi = true;
                                        Toast.makeText(AddMandiNameForMandiBoardMember.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                        finish();
                                    } else {
                                        Toast.makeText(AddMandiNameForMandiBoardMember.this, jsonObject.getString("Message"),Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(AddMandiNameForMandiBoardMember.this, jsonObject.getString("Message"),Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                                    .setContentText(getString(R.string.error_msg))
                                    .setConfirmText("Retry")
                                    .setCancelText("Close")
                                    .showCancelButton(true)
                                    .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        AddMandiName();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                        //Dismiss Dialog
                        if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.error))
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    AddMandiName();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                });
    }

    /**
     * Fetches every mandi type without a progress dialog and, on a valid reply, rebuilds the
     * "Result" list and the type dialog. Every error dialog offers Retry or Close, and Close
     * finishes the screen.
     */
    private void BindAllMandiType() {
        ApiClient.getApiClient()
                .create(ApiInterface.class)
                .SendJsonRequestWithoutBody(ConfigForAPIURL.AllMandiType)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                        JsonObject responseObject = response.body();
                        int code = response.code();
                        if (code == 200) {
                            try {
                                JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(responseObject);
                                if (jsonObject.getBoolean("IsValid")) {
                                    listOfServiceName = new ArrayList<>();
                                    JSONArray result = new JSONArray(jsonObject.getString("Result"));
                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject jsonObject1 = result.getJSONObject(i);
                                        listOfServiceName.add(new MultiSelectModel(jsonObject1.getInt("Id"), jsonObject1.getString("Name")));
                                    }
                                    setServiceProviderAutoComplete();
                                } else {
                                    Toast.makeText(AddMandiNameForMandiBoardMember.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                                    .setContentText(getString(R.string.error_msg))
                                    .setConfirmText("Retry")
                                    .setCancelText("Close")
                                    .showCancelButton(true)
                                    .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        BindAllMandiType();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddMandiNameForMandiBoardMember.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.error))
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finish(); })
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindAllMandiType();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                });
    }

}
