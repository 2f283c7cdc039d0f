/*
 * Collects a farmer's registration details on one screen and posts them as one JSON request.
 * onCreate looks up the views, attaches focus and text validators, and starts asynchronous
 * Retrofit loads for crop types, mandis, brand names, farming types, required documents and
 * states. Each load fills a list, then builds a spinner adapter or a MultiSelectDialog from it.
 * Location ids cascade from state to district to city to area, and product choices cascade from
 * brand to product type to product variety; each child list is fetched with the parent selection.
 * Typing a complete mobile, PAN, Aadhaar or voter number, IFSC code or pin code fires a server
 * lookup whose answer sets fields that the final submit reads. Photos from the camera or gallery
 * are compressed and stored as Base64, either in the profile fields or in a document item, and
 * attemptTransporterRegistration validates everything before FarmerRegistrationMethod sends it.
 */
package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.app.ProgressDialog;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectModel;
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KSPartner.Utils.MyGridView;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import java.io.File;
import java.util.ArrayList;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KS_Partner.R;
import java.util.Objects;
import android.util.Log;
import android.widget.ArrayAdapter;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.google.gson.JsonObject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import static android.content.ContentValues.TAG;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import java.util.List;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.Base64;
import androidx.core.app.ActivityCompat;
import com.LansaRix.KSPartner.PlacePicker.PlacesPickerRequest;
import id.zelory.compressor.FileUtil;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;
import android.graphics.Color;
import com.LansaRix.KSPartner.KSAgentProfile.AssignCardsToEndUser;
import com.google.gson.JsonArray;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import java.util.Calendar;

/**
 * Extends FragmentActivity because every MultiSelectDialog is shown through
 * getSupportFragmentManager(). Nearly all state lives in instance fields that network callbacks,
 * dialog callbacks and validators read and write on the main thread. A value stored by one lookup
 * is therefore exactly what the final submit sends, unless a later edit or lookup replaces it.
 */
public class FarmerRegister extends FragmentActivity {
    public static final int PICK_FILE_REQUEST = 11;
    /**
     * These hold the same values as the literal cases 123 and 124 in onRequestPermissionsResult. A
     * grant under either code reopens the photo chooser rather than going straight to the camera
     * or the gallery.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;
    /**
     * These carry the same strings that captureImage writes inline: the file name used below API
     * 23 and the FileProvider authority. FileProvider.getUriForFile only accepts an authority that
     * matches a provider declared for the app, so the constant and the literal must change
     * together.
     */
    private static final String FILENAME = "CaptureImage";
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";

    // Loads the app's native library when the class is first used.
    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Same value as the literal 21 that checkPermission and onRequestPermissionsResult use to
     * start the place picker, and that onActivityResult switches on to read back the chosen
     * address and coordinates.
     */
    private final int PLACE_PICKER_REQUEST = 21;
    /**
     * Static, so this field is shared by every instance of this activity and can be reached from
     * static code without an instance.
     *
     * These two fields are static, so they are shared by all instances of this activity;
     * onDestroy releases them while they still belong to the closing screen.
     */
    static EditText DateOfBirth;
    /**
     * Null means no date has been picked. setDate stores it as month, day and year separated by
     * spaces, with a one-based month, and attemptTransporterRegistration rejects the form while it
     * is null. onCreate clears it because, as a static field, it would otherwise carry a value
     * over from an earlier screen.
     */
    static String dateOfBirthString;
    ImageView imgProfilePicture;
    MaterialEditText FirstName, LastName, CompanyName, MobileNo, EmailId, AlternateMobileNumber, ReferralCode;
    /**
     * Used only below API 23. captureImage points the camera at a file on external storage through
     * this Uri, and the camera case in onActivityResult reads the photo back from the same Uri.
     */
    Uri imageURI;
    MyGridView registrationDocumentsGridView;
    static TextView DateOfBirthError;
    TextView profilePictureError;
    Button BtnApplyReferral, CreateAccount;
    RadioButton genderMale, genderFemale;
    /**
     * Created in the document-list callback and null until that list arrives. This is why the
     * reset after a successful save checks it for null before calling notifyDataSetChanged.
     */
    RegistrationDocumentsAdapter registrationDocumentsAdapter;
    MaterialEditText AlternateContactPerson, AccountHolderName, AccountNumber, ConfirmAccountNumber, AddressLine1, AddressLine2, PinCode, LandLineNumber, STDCode, FaxNumber, WebSiteURL, PanNumber, BankName, BranchName, AadharCard;
    MaterialAutoCompleteTextView IFSCCode;
    /**
     * One dialog shared by every loader and lookup in this class. Each of them creates it on first
     * use, then only updates its message and shows it again.
     */
    ProgressDialog progressDialog;
    /**
     * multiSelectDialog is the farming-type picker built by setFarmingTypeAutoComplete. These
     * dialogs stay null until their option list has loaded, and the click handlers that show them
     * test for null first, so an early tap does nothing.
     */
    MultiSelectDialog multiSelectDialog,multiSelectDialogBrandName;
    /**
     * ProfileFileExt is the extension cut from the compressed profile image path, such as ".jpg".
     * Lat and Lon come from the place picker. They stay null until an address whose last
     * comma-separated part is exactly " India" is accepted.
     */
    String ProfileFileExt = null,Lat,Lon;
    /**
     * The last picked date, with a zero-based month as Calendar uses it. year stays 0 until the
     * first pick, and setDate uses that to seed the dialog with today's date instead.
     */
    private int day, month, year;
    Spinner LanguageSpinner, AccountTypeSpinner, citySpinner, stateSpinner,districtSpinner,areaSpinner,AreaNameByPin;
    EditText SetFarmLocation;
    TextView searchIfsCode;
    ImageButton BtnImage;
    /**
     * Stays 0 until CheckReferralCode gets IsRefer true; after that it holds the server's ReferId.
     * FarmerRegistrationMethod sends it whatever its value, and the reset after a save sets it
     * back to 0.
     */
    int referralCodeId = 0;
    /**
     * At most one of these is non-empty. A clean Aadhaar check fills AadharCardNo and empties
     * VoterCardNo, a clean voter check does the reverse, and every edit of the field empties both
     * before any new check runs.
     */
    String AadharCardNo = "",VoterCardNo="";
    MultiSelectDialog multiSelectDialogCropType;
    TextView CropTypeSpinner,BrandNameSpinner,ProductTypeSpinner,ProductVarietySpinner,FarmingTypesSpinner;
    TextView LanguageSpinnerError, AccountTypeError, CityError,AreaError,DistrictError, StateError,FarmingTypeError,DocumentError;
    Spinner mandiSpinner;
    /**
     * Farming types shown in multiSelectDialog, and the ids chosen there. The chosen ids are sent
     * as ServicesList in ArrayList text form, and validation requires at least one id.
     */
    ArrayList<MultiSelectModel> listOfServiceName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedServices = new ArrayList<>();

    /**
     * Each name list runs parallel to its id list. BindStateData and the other loaders put a
     * prompt with id "0" at index 0, so spinner position i maps straight to entry i of the id
     * list.
     */
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();
    ArrayList<String> districtName = new ArrayList<>();
    ArrayList<String> districtId = new ArrayList<>();
    ArrayList<String> cityName = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();

    ArrayList<String> areaName = new ArrayList<>();
    ArrayList<String> areaId = new ArrayList<>();

    /**
     * Mandi names and ids in the same parallel layout. The spinner listener copies
     * NearMandiIdList.get(i) into Mandid for any position above 0.
     */
    ArrayList<String> NearMandiList = new ArrayList<>();
    ArrayList<String> NearMandiIdList = new ArrayList<>();

    /**
     * Areas returned for the typed pin code, in the same prompt-first parallel layout. They are
     * cleared whenever an edit deletes text from the pin field.
     */
    ArrayList<String> AreaNameListByPin = new ArrayList<>();
    ArrayList<String> AreaNameListIdByPin = new ArrayList<>();

    /**
     * Crop options and the chosen crop ids. The chosen list is sent as CropList and is passed back
     * to the dialog, so earlier picks stay checked when it opens again.
     */
    ArrayList<MultiSelectModel> listOfCropName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedCrop = new ArrayList<>();

    /**
     * Brand options loaded once in onCreate. The dialog built from them is shown on each tap of
     * BrandNameSpinner and is not refetched.
     */
    ArrayList<MultiSelectModel> listOfBrandName = new ArrayList<>();
    /**
     * Ids chosen in the brand dialog. They are sent as the parameter of the product type request.
     *
     * Ids from the last submitted selection, passed back to each dialog so earlier choices show as
     * checked.
     */
    ArrayList<Integer> alreadySelectedBrandName = new ArrayList<>();

    /**
     * Product types for the chosen brands, refetched on every tap of ProductTypeSpinner. The
     * chosen ids are the parameter of the product variety request.
     */
    ArrayList<MultiSelectModel> listOfProductType = new ArrayList<>();
    ArrayList<Integer> alreadySelectedProductType = new ArrayList<>();

    /**
     * Product varieties for the chosen product types. They are refetched on every tap of
     * ProductVarietySpinner, and the chosen ids are sent as ProductVarietyList.
     */
    ArrayList<MultiSelectModel> listOfProductVariety = new ArrayList<>();
    ArrayList<Integer> alreadySelectedProductVariety = new ArrayList<>();

    /**
     * The location ids are strings that start as "0", while Mandid and PinCodeValue start as null.
     * Code reading them must treat both as "not set".
     *
     * Set only after the server accepts the pin. It becomes null after a rejection.
     *
     * These hold the chosen ids as strings and are parsed to int when the next level is requested.
     */
    String Mandid = null, PinCodeValue = null, StateId = "0", DistrictId = "0", CityId = "0", AreaId = "0";
    /**
     * These tell compressImage where the next photo goes. Tapping the profile image sets the first
     * and clears the second, and tapping a document tile does the reverse. Both start false, so a
     * photo that arrives before either tap is decoded but stored nowhere.
     */
    boolean  isProfilePicture = false, isMandatoryDocument = false;
    /**
     * Base64 of the compressed profile photo, encoded with NO_WRAP so it has no line breaks. Null
     * means no profile photo, and null is then what the request carries under ProfileImage.
     */
    String profilePicture = null;
    /**
     * The file handed to Luban for compression. onActivityResult sets it from the camera output or
     * the gallery pick just before it calls compressImage.
     */
    private File actualImage;
    MultiSelectDialog multiSelectDialogProductType,multiSelectDialogProductvariety;
    /**
     * Set from the server's existence checks and reset after a successful save.
     *
     * These flags change only when the server gives a definite answer. After a parse error, HTTP
     * error or network failure, each one keeps its previous value, which starts as false.
     */
    boolean isPanNumberExist=false,isAadhaarNumberExist=false,isVoterNumberExist=false;

    /**
     * One item for each document the server lists. compressImage writes a photo into the item at
     * position, validation blocks submit while any item has a null imageByteArray, and
     * FarmerRegistrationMethod sends each item's image under "image" plus its index.
     */
    ArrayList<DocumentsItem> registrationDocumentsList = new ArrayList<>();

    /**
     * Index of the document tile last tapped. compressImage writes the next document photo into
     * registrationDocumentsList at this index.
     */
    int position = 0;
    /**
     * Full address of the accepted farm location, sent with the registration. onActivityResult
     * declares a local variable with the same name, so it must assign this field through
     * this.setFarmLocation.
     */
    String setFarmLocation;

    /**
     * Sets up the form in a fixed order: each view is looked up just before its listeners are
     * attached, and the option loaders are started without waiting for each other. Their callbacks
     * can arrive in any order, so any list may still be empty when the user first taps its picker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farmer_registration);
        // Config.prefManager is static and shared with other screens. It is created here only when
        // unset, because FarmerRegistrationMethod reads the login id and last login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        dateOfBirthString = null;
        BtnImage = findViewById(R.id.goBack);
        AreaNameByPin = findViewById(R.id.areaTypeSpinnerByPin);
        mandiSpinner = findViewById(R.id.nearByMandiSpinner);
        // The back arrow only finishes and leaves the result unset, whereas onBackPressed sets
        // RESULT_OK before finishing.
        BtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //croptype spinner
        CropTypeSpinner = findViewById(R.id.croptypeSpinner);

        // Each loader in onCreate is guarded the same way. With no connection an error dialog
        // offers Retry, and Retry calls the loader directly without testing the connection again.
        if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
            BindCropTypeSpinner();
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText(getString(R.string.retry))
                    .setConfirmClickListener(sweetAlertDialog -> {
                        BindCropTypeSpinner();
                        dialog.dismissWithAnimation();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }


        CropTypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // multiSelectDialogCropType is not assigned in onCreate. It stays null until the
                // crop list loads, and until then a tap does nothing.
                if (multiSelectDialogCropType != null) {
                    multiSelectDialogCropType.show(getSupportFragmentManager(), "multiSelectDialog");
                }
            }
        });


        // The mandi loader shows no progress dialog, so it runs beside the crop-type load without
        // touching the shared dialog.
        if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
            BindNearByMandi();
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText(getString(R.string.retry))
                    .setConfirmClickListener(sweetAlertDialog -> {
                        BindNearByMandi();
                        dialog.dismissWithAnimation();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }

//      brand name spinner
        BrandNameSpinner = findViewById(R.id.brandNameSpinner);
        ProductTypeSpinner = findViewById(R.id.productTypeSpinner);
        ProductVarietySpinner = findViewById(R.id.productVarietySpinner);


        // Brand names load once here. Later taps on the brand field reuse the dialog built from
        // this load and do not fetch again.
        if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
            BindBrandNameSpinner();
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText(getString(R.string.retry))
                    .setConfirmClickListener(sweetAlertDialog -> {
                        BindBrandNameSpinner();
                        dialog.dismissWithAnimation();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }

        BrandNameSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Product types and varieties are fetched for the chosen brands, so opening the
                // brand dialog first drops both selections and resets their labels. A type chosen
                // for a brand that is no longer selected is therefore never kept.
                alreadySelectedProductType.clear();
                ProductTypeSpinner.setText(getString(R.string.select));

                alreadySelectedProductVariety.clear();
                ProductVarietySpinner.setText(getString(R.string.select));


                if (multiSelectDialogBrandName != null) {
                    multiSelectDialogBrandName.show(getSupportFragmentManager(), "multiSelectDialog");
                }

            }
        });

//      product type spinner
        ProductTypeSpinner.setOnClickListener(new View.OnClickListener() {
            // Each tap drops the variety selection, then fetches product types for the current
            // brand ids. BindProductTypeSpinner rebuilds the dialog and shows it only when the
            // answer arrives, so nothing appears before then.
            @Override
            public void onClick(View v) {
                alreadySelectedProductVariety.clear();
                ProductVarietySpinner.setText(getString(R.string.select));

                if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
                    BindProductTypeSpinner();
                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setConfirmClickListener(sweetAlertDialog -> {
                                BindProductTypeSpinner();
                                dialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });

        //      product variety spinner
        ProductVarietySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap fetches varieties for the current product type ids and opens the dialog
                // once they arrive. The variety selection is not cleared here, so preSelectIDsList
                // keeps earlier picks checked where they still appear.
                if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
                    BindProductVarietySpinner();
                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setConfirmClickListener(sweetAlertDialog -> {
                                BindProductVarietySpinner();
                                dialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
//**********************************Area bind on the basis on Pincode************************************************************//
        PinCode = findViewById(R.id.searchByPincode);
        // Area options follow the pin code. A deletion empties them, and a complete six-character
        // code asks the server for the areas under it.
        PinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters the edit inserted, so 0 means a deletion or a
                // clear. Deleting one digit from "123456" leaves "12345", sets PinCodeValue to an
                // empty string and drops the area list and the spinner adapter.
                if (count == 0) {
                    PinCodeValue = "";
                    AreaNameListByPin.clear();
                    AreaNameListIdByPin.clear();
                    setAreaByPinspinner();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged runs after every edit, so only an edit that leaves exactly six
                // characters sends a request. Going from five digits to six sends one, and typing
                // a seventh character sends none.
                if (Objects.requireNonNull(PinCode.getText()).toString().length() == 6) {
                    if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
                        BineAreaByPin();
                    } else {
                        SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText(getString(R.string.retry))
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    BineAreaByPin();
                                    dialog.dismissWithAnimation();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            }
        });

        //      farming type
        FarmingTypesSpinner = (TextView) findViewById(R.id.farmingTypeSpinner);
        FarmingTypeError = findViewById(R.id.farmingTypeError);


        if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
            BindFarmingType();
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        BindFarmingType();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }


        FarmingTypesSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the picker hides any farming-type error that validation showed earlier.
                FarmingTypeError.setVisibility(View.GONE);
                if (multiSelectDialog != null) {
                    multiSelectDialog.show(getSupportFragmentManager(), "multiSelectDialog");
                }
            }
        });

        //document
        DocumentError = findViewById(R.id.documentError);
        // The document list loads with no connection check and no progress dialog of its own. Its
        // failure dialog still offers Retry.
        registrationDocumentsGridView = findViewById(R.id.registrationDocuments);
        //      getAllDocument
        getAllDocumentByLoginId();

        //pan number
        PanNumber = findViewById(R.id.panNumber);
        PanNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The existence check runs only once the whole text has the PAN shape. A partial
                // entry sends nothing and leaves isPanNumberExist unchanged.
                if (PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                    if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
                        CheckPanNumberData();
                    } else {
                        SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    CheckPanNumberData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            }
        });

        PanNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the field loses focus, a non-empty PAN that fails the shape is marked. An
                // empty field passes because PAN is optional.
                if (!b) {
                    if (!TextUtils.isEmpty(PanNumber.getText().toString())) {
                        if (!PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                            PanNumber.setError(getString(R.string.invalid_pan_number));
                            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));

                        }
                    }
                }
            }
        });

        //personal info
        // Mobile No
        MobileNo = (MaterialEditText) findViewById(R.id.mobileNo);
        MobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // An empty field gets the required message. A non-empty one that fails the
                    // pattern gets the invalid message by one of two routes: a length other than
                    // ten, e.g. "12345", or ten characters not starting with 6 to 9, e.g.
                    // "1234567890".
                    if (TextUtils.isEmpty(Objects.requireNonNull(MobileNo.getText()).toString().trim())) {
                        MobileNo.setError(getString(R.string.provide_mobile_no));
                        MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!TextUtils.isEmpty(MobileNo.getText().toString())) {
                        if (!MobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {
                            if (TextUtils.isEmpty(MobileNo.getText().toString())) {
                                MobileNo.setError(getString(R.string.provide_mobile_no));
                                MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else if (MobileNo.getText().toString().length() != 10) {
                                MobileNo.setError(getString(R.string.invalid_mobile_no));
                                MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else if (!MobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {
                                MobileNo.setError(getString(R.string.invalid_mobile_no));
                                MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }
                        }
                    }
                }
            }
        });
        MobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a ten-character entry that matches the pattern asks the server whether the
                // number is taken. IsMobileExist empties the field if it is.
                if (MobileNo.getText().toString().length() == 10) {
                    if (MobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {
                        if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
                            IsMobileExist();
                        } else {
                            SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialog.dismissWithAnimation();
                                        IsMobileExist();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                }
            }
        });
        AadharCard = (MaterialEditText) findViewById(R.id.aadharCard);
        AadharCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // Either of two shapes is accepted: twelve digits whose first digit is 2 to 9,
                    // or three letters followed by seven digits. Only text matching neither, such
                    // as eleven digits, gets the incomplete-number message.
                    if (TextUtils.isEmpty(AadharCard.getText().toString().trim())) {
                        AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                        AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!AadharCard.getText().toString().matches("^[2-9]\\d{11}$")) {
                        if (!AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {
                            AadharCard.setError(getString(R.string.provide_full_aadhaar_number_voter_card_no));
                            AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    }
                }
            }
        });
        //Profile Picture
        profilePictureError = findViewById(R.id.profilePictureError);
        imgProfilePicture = findViewById(R.id.imgProfilePicture);
        // Marks the next photo as the profile picture and clears the document flag, so
        // compressImage writes into the profile fields.
        imgProfilePicture.setOnClickListener(view -> {
            isProfilePicture = true;
            isMandatoryDocument = false;
            profilePictureError.setVisibility(View.GONE);
            SelectImage();
        });
        AadharCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A changed number drops the one the last check stored, so only a number whose
                // check completed for the text now shown is sent.
                AadharCardNo = "";
                VoterCardNo = "";
                // Twelve digits starting with 2 to 9 go to the Aadhaar check. Otherwise, three
                // letters and seven digits go to the voter check. Any other text sends nothing and
                // leaves both stored numbers empty.
                if (AadharCard.getText().toString().matches("^[2-9]\\d{11}$")) {
                    if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
                        CheckIsAadharExist();
                    } else {
                        SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    CheckIsAadharExist();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else {
                    if (AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {
                        if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
                            CheckIsVoterExist();
                        } else {
                            SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialog.dismissWithAnimation();
                                        CheckIsVoterExist();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                }
            }
        });
        FirstName = (MaterialEditText) findViewById(R.id.firstName);
        FirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // FirstName is required. Trimming makes a field that holds only spaces count
                    // as empty.
                    if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {
                        FirstName.setError(getString(R.string.provide_first_name));
                        FirstName.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        LastName = findViewById(R.id.lastName);
        LastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // LastName is optional, but when filled it must be 2 to 20 letters,
                    // apostrophes, dots or spaces. "Ab" passes; "A" and "Ab2" fail.
                    if (!LastName.getText().toString().matches("^[a-zA-Z'.\\s]{2,20}")) {
                        if (!TextUtils.isEmpty(LastName.getText().toString())) {
                            LastName.setError(getString(R.string.last_name_alphabet));
                            LastName.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    }
                }
            }
        });
        LastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Strips every space as it is typed. setText fires this watcher again, but the
                // second pass finds nothing to remove and stops, and setSelection puts the cursor
                // back at the end.
                String value = editable.toString().replaceAll(" ", "");
                if (!editable.toString().equals(value)) {
                    LastName.setText(value);
                    LastName.setSelection(value.length());
                }
            }
        });
        //date of birth
        DateOfBirth = findViewById(R.id.dateOfBirth);
        DateOfBirthError = findViewById(R.id.dateOfBirthError);
        DateOfBirth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The picker opens on ACTION_UP, so once per tap. Returning false leaves the event
                // to the EditText's own handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setDate();
                }
                DateOfBirthError.setVisibility(View.GONE);
                return false;
            }
        });
        LanguageSpinner = findViewById(R.id.languageSpinner);
        LanguageSpinnerError = findViewById(R.id.languageSpinnerError);

        //gender and email
        EmailId = findViewById(R.id.emailId);
        genderMale = findViewById(R.id.genderMale);
        genderFemale = findViewById(R.id.genderFemale);
        //address line
        AddressLine1 = findViewById(R.id.addressLine1);
        AddressLine1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Checked in this order: an empty field gets the required message, and fewer
                    // than two characters after trimming, e.g. " a ", gets the length message.
                    if (TextUtils.isEmpty(AddressLine1.getText().toString())) {
                        AddressLine1.setError(getString(R.string.provide_address_line));
                        AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (AddressLine1.getText().toString().trim().length() < 2) {
                        AddressLine1.setError(getString(R.string.address_line_must_have));
                        AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        AddressLine2 = findViewById(R.id.addressLine2);
        AlternateContactPerson = findViewById(R.id.alternateContactPerson);
        AlternateMobileNumber = findViewById(R.id.alternateMobileNumber);
        AlternateMobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // Optional. Only a non-empty value that is not ten digits starting with 6 to 9
                    // is marked.
                    if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}")) {
                        if (!TextUtils.isEmpty(AlternateMobileNumber.getText().toString())) {
                            AlternateMobileNumber.setError(getString(R.string.alternate_mobile_number_regex));
                            AlternateMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    }
                }
            }
        });

        //landLine
        STDCode = findViewById(R.id.stdCode);
        LandLineNumber = (MaterialEditText) findViewById(R.id.phoneNumber);
        FaxNumber = findViewById(R.id.faxNumber);
        //state, district,city and area spinner
        stateSpinner = findViewById(R.id.stateSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        citySpinner = findViewById(R.id.citySpinner);
        areaSpinner = findViewById(R.id.areaSpinner);
        //State Error
        StateError = findViewById(R.id.stateError);
        DistrictError = findViewById(R.id.districtError);
        CityError = findViewById(R.id.cityError);
        AreaError = findViewById(R.id.areaError);
        //company Info
        CompanyName = findViewById(R.id.companyName);
        WebSiteURL = (MaterialEditText) findViewById(R.id.webSiteURL);
        WebSiteURL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // Optional. Only a non-empty value that fails the Config.webSiteURL pattern is
                    // marked.
                    if (!WebSiteURL.getText().toString().matches(Config.webSiteURL)) {
                        if (!TextUtils.isEmpty(WebSiteURL.getText().toString())) {
                            WebSiteURL.setError(getString(R.string.invalid_url));
                            WebSiteURL.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    }
                }
            }
        });
        //Bank Info
        IFSCCode = findViewById(R.id.ifscCode);
        searchIfsCode = findViewById(R.id.searchIfsCode);
        searchIfsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 // Opens the IFSC search screen without asking for a result, so nothing picked
                 // there is copied back into IFSCCode by this class.
                 Intent i=new Intent(FarmerRegister.this, SearchIfsCode.class);
                 startActivity(i);

            }
        });
        IFSCCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // Optional. Only a non-empty code that fails the Config.IFSC_Code pattern is
                    // marked.
                    if (!IFSCCode.getText().toString().matches(Config.IFSC_Code)) {
                        if (!TextUtils.isEmpty(IFSCCode.getText().toString())) {
                            IFSCCode.setError(getString(R.string.provide_ifsc_code));
                            IFSCCode.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    }
                }
            }
        });
        IFSCCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The bank lookup fires whenever the text reaches eleven characters, before any
                // pattern check. SearchBankByIFSC marks the field if the answer cannot be read.
                if (s.length() == 11) {
                    if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
                        SearchBankByIFSC();
                    } else {
                        SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    SearchBankByIFSC();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            }
        });
        AccountTypeSpinner = findViewById(R.id.accountTypeSpinner);
        AccountTypeError = findViewById(R.id.accountTypeError);
        AccountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any selection, including a prompt row, hides the account-type error.
                AccountTypeError.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        BankName = findViewById(R.id.bankName);
        BranchName = findViewById(R.id.branchName);
        AccountHolderName = findViewById(R.id.accountHolderName);
        AccountHolderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // Optional. A non-empty holder name must be 2 to 20 letters, spaces,
                    // apostrophes or dots.
                    if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}")) {
                        if (!TextUtils.isEmpty(AccountHolderName.getText().toString())) {
                            AccountHolderName.setError(getString(R.string.account_holder_name));
                            AccountHolderName.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    }
                }
            }
        });
        AccountNumber = (MaterialEditText) findViewById(R.id.accountNumber);
        AccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {

                    // Length is checked before digits. "12345" gets the account-number message,
                    // while sixteen characters that include a letter get the digits-only message.
                    if (AccountNumber.getText().toString().length() != 16) {
                        if (!TextUtils.isEmpty(AccountNumber.getText().toString())) {
                            AccountNumber.setError(getString(R.string.account_number));
                            AccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    } else if (!AccountNumber.getText().toString().matches("^[0-9]{16}")) {
                        if (!TextUtils.isEmpty(AccountNumber.getText().toString())) {
                            AccountNumber.setError(getString(R.string.enter_only_number));
                            AccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    }

                }
            }
        });
        ConfirmAccountNumber = findViewById(R.id.confirmAccountName);
        ConfirmAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // A mismatch with AccountNumber is reported before any format problem, so only
                    // a confirmed number is checked for sixteen digits. Two empty fields match and
                    // pass.
                    if (!ConfirmAccountNumber.getText().toString().equals(AccountNumber.getText().toString())) {
                        ConfirmAccountNumber.setError(getString(R.string.account_number_not_match));
                        ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else {
                        if (ConfirmAccountNumber.getText().toString().length() != 16) {
                            if (!TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {
                                ConfirmAccountNumber.setError(getString(R.string.account_number));
                                ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }
                        } else if (!ConfirmAccountNumber.getText().toString().matches("^[0-9]{16}")) {
                            if (!TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {
                                ConfirmAccountNumber.setError(getString(R.string.enter_only_number));
                                ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }
                        }

                    }
                }
            }
        });

        //        SetFarmLocation
        SetFarmLocation = findViewById(R.id.setFarmLocation);
        SetFarmLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Starts the location flow on ACTION_UP. pickLocation first asks for fine location
                // permission if it is not yet granted.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    pickLocation();
                }
                return false;
            }
        });
        CreateAccount = findViewById(R.id.createAccount);
        mandiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the prompt, so it maps to null. That null is what the registration
                // sends when no mandi is chosen.
                if (i > 0) {
                    Mandid = NearMandiIdList.get(i);
                } else {
                    Mandid = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
            BindStateData();
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        dialog.dismissWithAnimation();
                        BindStateData();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A real state stores its id and loads that state's districts. BindDistrictData
                // reads StateId, so the assignment must come before the call.
                if (i > 0) {
                    StateError.setVisibility(View.GONE);
                    StateId = stateId.get(i);
                    if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
                        BindDistrictData();
                    } else {
                        SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    BindDistrictData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else if (i == 0) {
                    // Back at the prompt, every lower id returns to "0" and the lower spinners
                    // lose their adapters. No district, city or area from the old state can then
                    // stay selected.
                    StateId = "0";
                    DistrictId = "0";
                    CityId = "0";
                    AreaId = "0";
                    districtSpinner.setAdapter(null);
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The same cascade one level down: a real district loads its cities, and the
                // prompt resets the city and area ids.
                if (i > 0) {
                    DistrictError.setVisibility(View.GONE);
                    DistrictId = districtId.get(i);
                    if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
                        BindCityData();
                    } else {
                        SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    BindCityData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else if (i == 0) {
                    DistrictId = "0";
                    CityId = "0";
                    AreaId = "0";
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A real city loads its areas. The prompt resets the area id and empties the area
                // spinner.
                if (i > 0) {
                    CityError.setVisibility(View.GONE);
                    CityId = cityId.get(i);
                    if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
                        BindAreaData();
                    } else {
                        SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    BindAreaData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else if (i == 0) {
                    CityId = "0";
                    AreaId = "0";
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The last level stores only the id. AreaId is the one location id that the
                // registration request carries.
                if (i > 0) {
                    AreaError.setVisibility(View.GONE);
                    AreaId = areaId.get(i);
                } else if (i == 0) {
                    AreaId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        CreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only validation runs here. The request itself is sent by
                // FarmerRegistrationMethod, and only when every check passes.
                attemptTransporterRegistration();
            }
        });

        ReferralCode = findViewById(R.id.referralCode);
        BtnApplyReferral = findViewById(R.id.btnApplyReferral);

        BtnApplyReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code or the text "null" is rejected. The mobile number must be filled
                // first because CheckReferralCode sends it together with the code.
                if (ReferralCode.getText().toString() == null || ReferralCode.getText().toString().isEmpty() || ReferralCode.getText().toString().equals("null")) {
                    Toast.makeText(FarmerRegister.this, getString(R.string.please_insert_referral_code), Toast.LENGTH_SHORT).show();
                } else {
                    if (MobileNo.getText().toString() == null || MobileNo.getText().toString().isEmpty() || MobileNo.getText().toString().equals("null")) {
                        Toast.makeText(FarmerRegister.this, "Please Enter Mobile Number First Before enter Referral Code", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
                            CheckReferralCode();
                        } else {
                            final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        pDialog.dismissWithAnimation();
                                        CheckReferralCode();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            pDialog.show();
                        }
                    }
                }
            }
        });
    }

    // Loads area, product type, product variety and brand name choices from the server
    // and shows them in spinners or selection dialogs.

    private void BineAreaByPin() {
        // Sends the trimmed pin code to the area lookup. On a valid answer it records PinCodeValue
        // and rebuilds the pin area list; on a rejection it empties the field and shows the server
        // message.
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
                // The shared dialog is dismissed only when it reports no owner activity and is
                // still showing; the same test is repeated in each callback of this class.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // body() is read before the status check, but it is used only on the 200 branch.
                JsonObject jsonObject = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        RequestResponseDataUtil encryptDecrypt = new RequestResponseDataUtil();
                        JSONObject PINVerifyResponse = encryptDecrypt.decryptResponse(jsonObject);
                        if (PINVerifyResponse.getBoolean("IsValid")) {
                            // PinCodeValue is set here only, from the field text at the moment the
                            // answer arrives.
                            PinCodeValue = PinCode.getText().toString();
                            // New lists replace the old ones, so areas from an earlier pin never
                            // mix with these. Index 0 is the area prompt with id "0".
                            AreaNameListByPin = new ArrayList<>();
                            AreaNameListIdByPin = new ArrayList<>();
                            // AreaData arrives as a JSON string inside the decrypted object and is
                            // parsed again into an array. A missing key or bad entry throws
                            // JSONException, which is only logged, and the spinner keeps its
                            // previous adapter.
                            JSONArray AreaArray = new JSONArray(PINVerifyResponse.getString("AreaData"));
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
                            // Clearing the field fires the pin watcher with a zero-length insert.
                            // That empties the area lists and the adapter, so a rejected pin
                            // leaves no areas behind.
                            PinCode.setText("");
                            Toast.makeText(FarmerRegister.this, PINVerifyResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 status shows its message and code in the title. Retry repeats the
                    // lookup with whatever the field holds then. The other button calls
                    // finishAffinity, which also finishes the activities below this one in the
                    // task that share its affinity.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog12 -> {
                                BineAreaByPin();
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
                // A transport failure offers the same two choices as an HTTP error, with a generic
                // title because there is no status to show.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            BineAreaByPin();
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * A size greater than 1 means at least one real area besides the prompt. With only the prompt,
     * the spinner gets no adapter rather than a lone prompt row.
     */
    private void setAreaByPinspinner() {
        ArrayAdapter<String> PinAreaAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner, AreaNameListByPin);
        if (AreaNameListByPin.size() > 1) {
            AreaNameByPin.setAdapter(PinAreaAdapter);
        } else {
            AreaNameByPin.setAdapter(null);
        }
    }

    /**
     * Fetches varieties for the current product types and opens the variety dialog when they
     * arrive, so the dialog always lists varieties for the latest type selection.
     */
    private void BindProductVarietySpinner() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // The ids go as ArrayList text, e.g. types 4 and 9 become "[4, 9]". With no product type
        // chosen the text is "[]".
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
                        // A fresh list for each answer, so varieties from a previous request never
                        // carry over into this dialog.
                        listOfProductVariety = new ArrayList<>();
                        RequestResponseDataUtil encryptDecrypt = new RequestResponseDataUtil();
                        JSONObject ProductVarietyResponse = encryptDecrypt.decryptResponse(jsonObject);
                        // VarietyData is a JSON string inside the decrypted object and is parsed
                        // again into an array. Each entry needs an integer Id and a VarietyName.
                        JSONArray ProductVarietyArray = new JSONArray(ProductVarietyResponse.getString("VarietyData"));
                        for (int i = 0; i < ProductVarietyArray.length(); i++) {
                            JSONObject jsonObject1 = ProductVarietyArray.getJSONObject(i);
                            listOfProductVariety.add(new MultiSelectModel(jsonObject1.getInt("Id"), jsonObject1.getString("VarietyName")));
                        }
                        // The dialog is rebuilt around the new list before it is shown, because it
                        // takes the list and its size as the selection limit when it is built.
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
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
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
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            BindProductVarietySpinner();
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Builds a new dialog on each call: at least one pick, at most every option, with
     * alreadySelectedProductVariety checked at the start. A submit replaces the stored ids and
     * sets the label to the dialog's joined names, while cancel only logs.
     */
    private void setProductVarietyAutoComplete() {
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
                        alreadySelectedProductVariety = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedProductVariety.add(selectedIds.get(i));
                            // The label is set inside the loop, but with the same text each time.
                            // The net effect is one setText with dataString whenever at least one
                            // id is chosen.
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
     * Same flow as the variety loader, one level up. It sends the chosen brand ids, rebuilds
     * listOfProductType from TypeData and opens the type dialog.
     */
    private void BindProductTypeSpinner() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // For example, brands 2 and 5 go as "[2, 5]". Before any brand is submitted the text is
        // "[]".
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
                        listOfProductType = new ArrayList<>();
                        RequestResponseDataUtil encryptDecrypt = new RequestResponseDataUtil();
                        JSONObject ProductTypeResponse = encryptDecrypt.decryptResponse(jsonObject);
                        JSONArray ProductTypeArray = new JSONArray(ProductTypeResponse.getString("TypeData"));
                        for (int i = 0; i < ProductTypeArray.length(); i++) {
                            JSONObject jsonObject1 = ProductTypeArray.getJSONObject(i);
                            listOfProductType.add(new MultiSelectModel(jsonObject1.getInt("Id"), jsonObject1.getString("TypeName")));
                        }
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
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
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
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            BindProductTypeSpinner();
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Same rules as the variety dialog, applied to product types: at least one pick, at most all
     * options, and earlier picks checked.
     */
    private void setProductTypeAutoComplete() {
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
                        // The list is replaced rather than cleared, so the list object handed to
                        // preSelectIDsList earlier is left as it was.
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
     * Loads brand names once, with no request body, and only builds the dialog from them.
     */
    private void BindBrandNameSpinner() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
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
                        JSONArray BrandNameArray = new JSONArray(BrandNameResponse.getString("BrandName"));
                        for (int i = 0; i < BrandNameArray.length(); i++) {
                            JSONObject jsonObject1 = BrandNameArray.getJSONObject(i);
                            listOfBrandName.add(new MultiSelectModel(jsonObject1.getInt("Id"), jsonObject1.getString("BrandName")));
                        }
                        // Unlike the type and variety loaders, this one does not open its dialog.
                        // BrandNameSpinner's click shows it later.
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
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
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
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog12 -> {
                            BindBrandNameSpinner();
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }


    /**
     * Brand dialog with the same limits as the others. A submit stores the brand ids that
     * BindProductTypeSpinner sends.
     */
    private void setBrandNameAutoComplete() {
        multiSelectDialogBrandName = new MultiSelectDialog()
                .title(getString(R.string.brand_name)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(1)
                .setMinSelectionMessage(getString(R.string.please_select_at_least_one_brand_name))
                .setMaxSelectionLimit(listOfBrandName.size())
                .preSelectIDsList(alreadySelectedBrandName)
                .multiSelectList(listOfBrandName)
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

    /**
     * Loads mandi names with no request body and no progress dialog. The parallel name and id
     * lists get a prompt at index 0.
     */
    private void BindNearByMandi() {
        ApiInterface retrofitAPIcall = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = retrofitAPIcall.SendJsonRequestWithoutBody(ConfigForAPIURL.AllMandiLatLongIsNotNullForApp);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject AllMandiResponse = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        // decrypt API response data
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // The decrypted object carries the list under MandiName as a JSON string,
                        // which is parsed again into an array.
                        JSONObject AllBanksNamesvalue = requestResponseDataUtil.decryptResponse(AllMandiResponse);
                        NearMandiList = new ArrayList<>();
                        NearMandiIdList = new ArrayList<>();
                        JSONArray AllBanksNamesvalues = new JSONArray(AllBanksNamesvalue.getString("MandiName"));
                        NearMandiList.add(getString(R.string.select_mandi));
                        NearMandiIdList.add("0");

                        for (int i = 0; i < AllBanksNamesvalues.length(); i++) {
                            JSONObject Branchvalue = AllBanksNamesvalues.getJSONObject(i);
                            NearMandiList.add(Branchvalue.getString("Name"));
                            NearMandiIdList.add(Branchvalue.getString("Id"));
                        }
                        setMandispinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                            .setConfirmClickListener(sDialog -> {
                                BindNearByMandi();
                                pDialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                        .setConfirmClickListener(sDialog -> {
                            BindNearByMandi();
                            pDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Same rule as the pin area spinner: the adapter is set only when at least one mandi exists
     * besides the prompt, otherwise the spinner is emptied.
     */
    private void setMandispinner() {
        ArrayAdapter<String> BanksNameAdapter = new ArrayAdapter<>(FarmerRegister.this, R.layout.custom_spinner, NearMandiList);
        if (NearMandiList.size() > 1) {
            mandiSpinner.setAdapter(BanksNameAdapter);
        } else {
            mandiSpinner.setAdapter(null);
        }
    }

    /**
     * Loads crop types once from onCreate, with no request body, and builds the crop dialog from
     * them.
     */
    private void BindCropTypeSpinner() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        ApiInterface retrofitAPIcall = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = retrofitAPIcall.SendJsonRequestWithoutBody(ConfigForAPIURL.AllCropType);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject AllCropTypeResponse = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        // decrypt API response data
                        listOfCropName = new ArrayList<>();
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject AllCropTypeNamesvalue = requestResponseDataUtil.decryptResponse(AllCropTypeResponse);
                        JSONArray AllCropTypeNamesvalues = new JSONArray(AllCropTypeNamesvalue.getString("CropName"));

                        for (int i = 0; i < AllCropTypeNamesvalues.length(); i++) {
                            JSONObject AllCropTypevalue = AllCropTypeNamesvalues.getJSONObject(i);
                            // Ids are read with getInt, so a non-numeric Id throws JSONException
                            // and ends the loop. setCropTypeAutoComplete is then skipped, and the
                            // dialog is not rebuilt from this answer.
                            listOfCropName.add(new MultiSelectModel(Integer.valueOf(AllCropTypevalue.getInt("Id")), AllCropTypevalue.getString("CropName")));
                        }
                        setCropTypeAutoComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                            .setConfirmClickListener(sDialog -> {
                                BindCropTypeSpinner();
                                pDialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                        .setConfirmClickListener(sDialog -> {
                            BindCropTypeSpinner();
                            pDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Crop dialog: at least one pick, at most all crops, and earlier picks checked. A submit
     * stores the ids that are sent as CropList.
     */
    private void setCropTypeAutoComplete() {
        multiSelectDialogCropType = new MultiSelectDialog()
                .title(getString(R.string.crop_types)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(1)
                .setMinSelectionMessage(getString(R.string.please_select_at_least_one_crop_type))
                .setMaxSelectionLimit(listOfCropName.size())
                .preSelectIDsList(alreadySelectedCrop)
                .multiSelectList(listOfCropName)
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        //will return list of selected IDS
                        alreadySelectedCrop = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedCrop.add(selectedIds.get(i));
                            CropTypeSpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "Dialog cancelled");
                    }
                });
    }

    /**
     * Asks which documents a farmer must upload, adds one DocumentsItem per entry to
     * registrationDocumentsList and shows them in the grid. Each item's id and name come from the
     * server; its image fields stay empty until compressImage fills them.
     */
    private void getAllDocumentByLoginId() {
        RequestResponseDataUtil resendOtpAPI = new RequestResponseDataUtil();
        JsonObject registrationDocument = resendOtpAPI.registrationDocuments(Config.memberRoleId.Farmer, null);
        // call registration Documents Http
        ApiInterface retrofitAPIcall = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = retrofitAPIcall.SendJsonRequest(ConfigForAPIURL.registrationDocuments, registrationDocument);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The shared dialog may not exist yet when this answer arrives, hence the extra
                // null test that the other callbacks do not need.
                if (progressDialog != null && progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject registrationDocuments = response.body();
                int code = response.code();
                if (code == 200) {
                    try {
                        // decrypt API response data
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject registrationDocument = requestResponseDataUtil.decryptResponse(registrationDocuments);
                        if (registrationDocument.getBoolean("IsValid")) {

                            String DocumentName = registrationDocument.getString("Documents");
                            JSONArray getRegistrationDocumentName = new JSONArray(DocumentName);
                            // The grid is hidden when no document is required. The document loop
                            // in validation then has nothing to check.
                            if (getRegistrationDocumentName.length() > 0) {
                                registrationDocumentsGridView.setVisibility(View.VISIBLE);
                            } else {
                                registrationDocumentsGridView.setVisibility(View.GONE);
                            }

                            for (int i = 0; i < getRegistrationDocumentName.length(); i++) {
                                JSONObject getAllDocument = getRegistrationDocumentName.getJSONObject(i);
                                DocumentsItem documentsItem = new DocumentsItem();
                                documentsItem.DocumentNameId = getAllDocument.getString("DocumentNameId");
                                documentsItem.DocumentName = getAllDocument.getString("DocumentName");
                                registrationDocumentsList.add(documentsItem);
                                // The adapter is rebuilt over the shared list on each pass, so
                                // after the loop it covers every item added.
                                registrationDocumentsAdapter = new RegistrationDocumentsAdapter(FarmerRegister.this, registrationDocumentsList);
                                registrationDocumentsGridView.setAdapter(registrationDocumentsAdapter);
                            }
                        } else {
                            // IsValid false only shows the server message; the grid is left as it
                            // was.
                            String failureMessage = registrationDocument.getString("Message");
                            Toast.makeText(FarmerRegister.this, failureMessage, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                getAllDocumentByLoginId();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            getAllDocumentByLoginId();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (DateOfBirth != null && DateOfBirth.getContext() == this) {
            DateOfBirth = null;
            DateOfBirthError = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK with an empty intent before finishing, so a caller waiting on this screen
        // receives RESULT_OK with no extras.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        super.onBackPressed();
    }

    /**
     * Offers camera, gallery or cancel in a plain list dialog. The chosen option is matched by its
     * label text, so the labels in options and the comparisons below must stay identical.
     */
    private void SelectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("Add Photo!");

        builder.setItems(options, (dialog, item) -> {

            if (options[item].equals("Take Photo")) {
                int CameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int WebStoragePermission;
                if (Build.VERSION.SDK_INT >= 33) {
                    WebStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    WebStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // The camera opens when the camera permission is granted.
                // Otherwise both are requested.
                if (CameraPermission == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                } else {
                    // Passing true makes requestStoragePermission open the camera once every
                    // requested permission is granted.
                    requestStoragePermission(true);
                }

            } else if (options[item].equals("Choose from Gallery")) {
                int WriteStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int ReadStoragePermission;
                if (Build.VERSION.SDK_INT >= 33) {
                    ReadStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    ReadStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // The gallery opens unless both storage checks report denied. Only then are
                // permissions requested, with false so that a grant leads to the gallery.
                if (WriteStoragePermission != PackageManager.PERMISSION_GRANTED && ReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(false);
                } else {
                    useFromStorage();
                }

            } else if (options[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Requests the permissions for the running API level through Dexter, then opens the camera or
     * the gallery. On API 33 and up the media-images permission replaces the older storage pair,
     * and the camera permission is requested on both paths, even for the gallery.
     */
    private void requestStoragePermission(boolean isCamera) {
        if (Build.VERSION.SDK_INT >= 33) {
            Dexter.withActivity(this).withPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // check if all permissions are granted, or the media one for gallery
                    if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                        // isCamera decides which action runs: the camera once every permission is
                        // granted, the gallery once the media permission is.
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
                    // Continuing the token lets the system prompt appear again. The toast is the
                    // only explanation shown to the user.
                    token.continuePermissionRequest();
                    Toast.makeText(FarmerRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                }
            }).withErrorListener(error -> {
                showSettingsDialog();
                Toast.makeText(FarmerRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
            }).onSameThread().check();
        } else {
            // Below API 33 the same flow runs with read and write external storage plus camera.
            Dexter.withActivity(this).withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted, or the read one for gallery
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
                            Toast.makeText(FarmerRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                        showSettingsDialog();
                        Toast.makeText(FarmerRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    }).onSameThread().check();
        }
    }

    /**
     * Opens the system image picker. Request code 2 routes the chosen Uri to the gallery case in
     * onActivityResult.
     */
    private void useFromStorage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(intent, 2);
    }

    private void captureImage() {
        // From API 23 on, the photo goes to a private file under getFilesDir(), shared with the
        // camera app through a FileProvider content Uri. onActivityResult rebuilds the same path,
        // so the folder and file name must match in both places.
        if (Build.VERSION.SDK_INT >= 23) {
            Intent SouceicameraImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File path = new File(FarmerRegister.this.getFilesDir(), "KS Partner" + "/" + "path");
            // mkdirs creates the folder chain on first use. Every capture writes to the same file
            // name.
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(path, "image.jpg");
            Uri photouri = FileProvider.getUriForFile(FarmerRegister.this, "com.LansaRix.KS_Partner.provider", file);
            SouceicameraImage.putExtra(MediaStore.EXTRA_OUTPUT, photouri);
            // Start the Intent
            startActivityForResult(SouceicameraImage, 1);
        } else {
            // Below API 23 the camera writes to a file Uri on external storage, which is kept in
            // imageURI for the result.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File sdCard = Environment.getExternalStorageDirectory();
            File image = new File(sdCard, "CaptureImage");
            imageURI = Uri.fromFile(image);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            // Start the Intent
            startActivityForResult(cameraIntent, 1);
        }
    }

    /*
     * Activity for farmer registration: permission checks, location picking, form validation,
     * and profile and document image capture and compression.
     */

    /*Alert Box Method For Permission*/
    private void showSettingsDialog() {
        // Shown when a permission is permanently denied. Only the positive button leads to the
        // app's settings page; Cancel just closes the dialog.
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
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name makes the settings screen open on this
        // app's details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Method For Picking the Farm Location
     */
    public void pickLocation() {
        // 102 is the request code that checkPermission switches on and that
        // onRequestPermissionsResult receives back.
        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 102);
    }

    /**
     * Method For Check Permission
     *
     * @param permission     Passing Permission To Check
     * @param mRequestCode   Request Code
     */
    public void checkPermission(final String permission, final int mRequestCode) {

        // Only request code 102 does anything; any other code falls through to the empty default.
        switch (mRequestCode) {

            case 102:

                //Location Permission
                if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {

                    ActivityCompat.requestPermissions(this, new String[]{permission}, mRequestCode);


                } else {

                    //Permission Granted
                    startActivityForResult(new Intent(FarmerRegister.this, PlacesPickerRequest.class), 21);

                }

                break;

            default:
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        // Codes 123 and 124 reopen the photo chooser on a grant instead of going straight to the
        // camera or the gallery.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        switch (requestCode) {


            case 102://Location Permission

                // An empty grantResults array, which the system delivers when a request is
                // interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startActivityForResult(new Intent(FarmerRegister.this, PlacesPickerRequest.class), 21);


                } else {

                    Toast.makeText(getApplication(), "Location Permission Denied.", Toast.LENGTH_LONG).show();

                }

                break;

            case 123://Storage Permission

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    SelectImage();

                } else {

                    Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();

                }
                break;

            case 124://Camera Permission

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    SelectImage();

                } else {

                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();

                }
                break;


            default:

                break;
        }

    }

    /**
     * Method For Transporter Registration Attempt
     */
    private void attemptTransporterRegistration() {

        // Reset errors.
        FirstName.setError(null);
        // Earlier messages are cleared first, so only failures found on this attempt are shown.
        // Each check below sets its own message again if it still fails.
        LastName.setError(null);
        AddressLine1.setError(null);
        AddressLine2.setError(null);
        StateError.setVisibility(View.GONE);
        DistrictError.setVisibility(View.GONE);
        CityError.setVisibility(View.GONE);
        AreaError.setVisibility(View.GONE);
        DateOfBirthError.setVisibility(View.GONE);
        AlternateMobileNumber.setError(null);
        CompanyName.setError(null);
        WebSiteURL.setError(null);
        AccountHolderName.setError(null);
        AccountTypeError.setVisibility(View.GONE);
        AccountNumber.setError(null);
        ConfirmAccountNumber.setError(null);
        IFSCCode.setError(null);
        PanNumber.setError(null);
        DocumentError.setVisibility(View.GONE);
        // Every check runs even after one fails, so all messages appear together. focusView is
        // overwritten by each failure, so focus goes to the last failing check in this method's
        // order, not to the first field on screen; if PAN and documents both fail, the document
        // grid gets focus.
        boolean cancel = false;
        View focusView = null;


        if (!isPanNumberExist || TextUtils.isEmpty(PanNumber.getText().toString())) {

            // PAN is optional. When filled it must be five letters, four digits and one letter,
            // e.g. "ABCDE1234F". If isPanNumberExist is set, registration is blocked unless the
            // field is empty.
            if (!TextUtils.isEmpty(PanNumber.getText().toString()) && !PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {

                // This is the same shape test as the watcher, so a filled PAN that never reached a
                // lookup is still caught here.
                PanNumber.setError(getString(R.string.invalid_pan_number));
                PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = PanNumber;
                cancel = true;
            }

        } else {

            PanNumber.setError(getString(R.string.pan_number_already_exist));
            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = PanNumber;
            cancel = true;

        }

        // The mismatch test comes first. When both fields match, an empty pair passes, because the
        // bank details are optional.
        if (!ConfirmAccountNumber.getText().toString().equals(AccountNumber.getText().toString())) {

            ConfirmAccountNumber.setError(getString(R.string.account_number_not_match));
            ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ConfirmAccountNumber;
            cancel = true;

        } else if (!(ConfirmAccountNumber.getText().toString().length() == 16) && !TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {

            ConfirmAccountNumber.setError(getString(R.string.account_number));
            ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ConfirmAccountNumber;
            cancel = true;

        } else if (!ConfirmAccountNumber.getText().toString().matches("^[0-9]{16}") && !TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {

            ConfirmAccountNumber.setError(getString(R.string.enter_only_number));
            ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ConfirmAccountNumber;
            cancel = true;

        }

        // The date itself is not checked here; the maximum set in setDate already keeps it at
        // least eighteen years in the past.
        if (dateOfBirthString == null) {

            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText(getString(R.string.please_enter_date_of_birth));
            DateOfBirthError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = DateOfBirth;
            cancel = true;

        } else {

            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText("");

        }

        // Sixteen characters that are not all digits pass the length branch and are caught by the
        // digits branch.
        if (!(AccountNumber.getText().toString().length() == 16) && !TextUtils.isEmpty(AccountNumber.getText().toString())) {

            AccountNumber.setError(getString(R.string.account_number));
            AccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AccountNumber;
            cancel = true;

        } else if (!AccountNumber.getText().toString().matches("^[0-9]{16}") && !TextUtils.isEmpty(AccountNumber.getText().toString())) {

            AccountNumber.setError(getString(R.string.enter_only_number));
            AccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AccountNumber;
            cancel = true;

        }

        if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}") && !TextUtils.isEmpty(AccountHolderName.getText().toString())) {

            AccountHolderName.setError(getString(R.string.account_holder_name));
            AccountHolderName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AccountHolderName;
            cancel = true;

        }

        if (!IFSCCode.getText().toString().matches(Config.IFSC_Code) && !TextUtils.isEmpty(IFSCCode.getText().toString())) {

            IFSCCode.setError(getString(R.string.provide_ifsc_code));
            IFSCCode.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = IFSCCode;
            cancel = true;

        }

        if (!WebSiteURL.getText().toString().matches(Config.webSiteURL) && !TextUtils.isEmpty(WebSiteURL.getText().toString())) {

            WebSiteURL.setError(getString(R.string.invalid_url));
            WebSiteURL.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = WebSiteURL;
            cancel = true;

        }

        if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}") && !TextUtils.isEmpty(AlternateMobileNumber.getText().toString())) {

            AlternateMobileNumber.setError(getString(R.string.alternate_mobile_number_regex));
            AlternateMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AlternateMobileNumber;
            cancel = true;

        }

        // Position 0 is the prompt row, so only a position above it counts as a chosen state.
        if (stateSpinner.getSelectedItemPosition() == 0) {

            StateError.setVisibility(View.VISIBLE);
            StateError.setText(getString(R.string.please_select_state));
            StateError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = stateSpinner;
            cancel = true;

        } else if (stateSpinner.getSelectedItemPosition() > 0) {

            StateError.setVisibility(View.GONE);

        }

        // District and city follow the same rule: position 0 fails, and a position above it clears
        // the error.
        if (districtSpinner.getSelectedItemPosition() == 0) {

            DistrictError.setVisibility(View.VISIBLE);
            DistrictError.setText(getString(R.string.please_select_district));
            DistrictError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = districtSpinner;
            cancel = true;

        } else if (districtSpinner.getSelectedItemPosition() > 0) {

            DistrictError.setVisibility(View.GONE);

        }

        if (citySpinner.getSelectedItemPosition() == 0) {

            CityError.setVisibility(View.VISIBLE);
            CityError.setText(getString(R.string.please_select_city));
            CityError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = citySpinner;
            cancel = true;

        } else if (citySpinner.getSelectedItemPosition() > 0) {

            CityError.setVisibility(View.GONE);

        }

        // <= 0 also covers -1, the position an AdapterView reports when it has no adapter or no
        // selection. An area spinner emptied by a parent reset therefore also fails.
        if (areaSpinner.getSelectedItemPosition() <= 0) {

            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(getString(R.string.please_select_area));
            AreaError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = areaSpinner;
            cancel = true;

        } else if (areaSpinner.getSelectedItemPosition() > 0) {

            AreaError.setVisibility(View.GONE);

        }

        // Required: an empty field fails, and so does text shorter than two characters once
        // trimmed.
        if (TextUtils.isEmpty(AddressLine1.getText().toString())) {

            AddressLine1.setError(getString(R.string.provide_address_line));
            AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AddressLine1;
            cancel = true;

        } else if (AddressLine1.getText().toString().trim().length() < 2) {


            AddressLine1.setError(getString(R.string.address_line_must_have));
            AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AddressLine1;
            cancel = true;

        }

        if (!LastName.getText().toString().matches("^[a-zA-Z'.\\s]{2,20}") && !TextUtils.isEmpty(LastName.getText().toString())) {

            LastName.setError(getString(R.string.last_name_alphabet));
            LastName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = LastName;
            cancel = true;

        }

        if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {


            FirstName.setError(getString(R.string.provide_first_name));
            FirstName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = FirstName;
            cancel = true;

        }

        // Required: the trimmed number must be ten digits starting with 6 to 9. Whether the number
        // is already taken is not tracked in a flag here; IsMobileExist empties the field when it
        // is.
        if (TextUtils.isEmpty(MobileNo.getText().toString().trim())) {

            MobileNo.setError(getString(R.string.provide_mobile_no));
            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = MobileNo;
            cancel = true;

        } else if (!MobileNo.getText().toString().trim().matches("^[6-9][0-9]{9}")) {

            MobileNo.setError(getString(R.string.invalid_mobile_no));
            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = MobileNo;
            cancel = true;

        }



        /* Checking Aadhaar Number*/
        if (!isAadhaarNumberExist && !isVoterNumberExist) {

            // When neither number is reported as taken, the field must hold one of the two
            // accepted shapes.
            if (TextUtils.isEmpty(AadharCard.getText().toString())) {

                AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = AadharCard;
                cancel = true;

            } else if (!AadharCard.getText().toString().matches("^[2-9]\\d{11}$")
                    && !AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {

                AadharCard.setError(getString(R.string.provide_full_aadhaar_number_voter_card_no));
                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = AadharCard;
                cancel = true;


            }

        } else {

            // Either flag blocks submit until a later check for new text returns not-existing,
            // which clears both flags.
            AadharCard.setError(getString(R.string.aadhaar_number_voter_number_already_exist));
            AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AadharCard;
            cancel = true;
        }


        // This reads the ids stored by the farming-type dialog, not the label text, so text in
        // FarmingTypesSpinner alone does not satisfy it.
        if (alreadySelectedServices.size() == 0) {

            FarmingTypeError.setVisibility(View.VISIBLE);
            FarmingTypeError.setText("Please select at least one farming type.");
            FarmingTypeError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = FarmingTypesSpinner;
            cancel = true;

        } else {

            FarmingTypeError.setVisibility(View.GONE);

        }

        // Every listed document is required, and cancel stays true if any item has no image.
        // DocumentError is shown once any item lacks an image, and later items do not hide it.
        boolean documentMissing = false;
        for (int i = 0; i < registrationDocumentsList.size(); i++) {

            /* Checking If Documents Are Empty */
            if (registrationDocumentsList.get(i).imageByteArray == null) {

                DocumentError.setVisibility(View.VISIBLE);
                DocumentError.setText(getString(R.string.please_upload_mandaotry_document));
                DocumentError.setTextColor(getResources().getColor(R.color.error_message_color));
                focusView = registrationDocumentsGridView;
                cancel = true;
                documentMissing = true;

            } else if (!documentMissing) {

                DocumentError.setVisibility(View.GONE);

            }


        }



        /*If any error occurs, stop the registration
         * and focus the field with the error**/
        if (cancel) {

            // focusView is non-null here because every branch that sets cancel also sets
            // focusView.
            focusView.requestFocus();

        } else {

            // Only a connection check stands between a passed form and the request. Retry calls
            // FarmerRegistrationMethod without checking the connection again.
            if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {

                FarmerRegistrationMethod();

            } else {

               /* Alert any problem with user internet Connection
                  and Provide Retry Button for check again*/

                SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sweetAlertDialog -> {

                            dialog.dismissWithAnimation();
                            FarmerRegistrationMethod();

                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();

            }

        }

    }

    /**
     * Results are handled only when resultCode is RESULT_OK: code 1 is the camera, 2 the gallery,
     * 21 the place picker. A cancelled camera or gallery therefore changes nothing, and the flags
     * set by the tap stay as they were.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 1://Camera
                    // Rebuilds the exact path captureImage gave the camera and compresses whatever
                    // file is found there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        File file = new File(getFilesDir(), "KS Partner/path");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        actualImage = new File(file, "image.jpg");

                    } else {
                        try {
                            // Below API 23 the saved photo is turned into a File through
                            // FileUtil.from. If that throws, compression is skipped for this
                            // result.
                            actualImage = FileUtil.from(this, imageURI);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }

                    compressImage();

                    break;

                case 2://SDCard
                    // A gallery result with no data is ignored. A read failure is only logged, and
                    // nothing is compressed.
                    if (data != null) {

                        try {
                            actualImage = FileUtil.from(this, data.getData());
                            compressImage();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    break;

                case 21: //Current Location
                    if (data != null) {

                        String location = data.getStringExtra("Address");
                        // String.format with %s turns a missing Address extra into the text
                        // "null", so the substring steps below run on that text instead of
                        // throwing.
                        String address = String.format("%s", data.getStringExtra("Address"));
                        // Takes the text after the last comma. An address with no comma gives
                        // lastIndexOf -1, and -1 + 1 = 0, so the whole string is used.
                        String setFarmLocation = address.substring(address.lastIndexOf(",") + 1);

                        // matches requires the whole piece to equal " India", leading space
                        // included. An address ending ", India" passes, while one ending ",India"
                        // or ", India." fails and reopens the picker.
                        if (setFarmLocation.matches(" India")) {
                            String latitude = data.getStringExtra("Lat");
                            String longitude = data.getStringExtra("Lon");
                            SetFarmLocation.setText(location);
                            // The display text, the stored text and both coordinates are set
                            // together, so an accepted location always has Lat and Lon from the
                            // same result.
                            this.setFarmLocation = location;
                            Lat = latitude;
                            Lon = longitude;
                        } else {



                            Toast.makeText(this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();

                            // A rejected place reopens the picker at once. pickLocation skips the
                            // permission prompt because the permission is already granted.
                            pickLocation();

                        }


                    }

                    break;
            }
        } else if (requestCode == 100) {
            // Request 100 is the card-assignment screen started after a save. Only a result other
            // than RESULT_OK reaches here, since the switch above has no case 100. recreate
            // rebuilds the activity, and the two lines after it act on this instance's views.
            recreate();
            MobileNo.requestFocus();
            AddressLine1.setError(null);
        }
    }

    public void compressImage() {

        // Luban compresses actualImage and reports through the listener. The flags are read in
        // onSuccess, so at that moment they must still describe the tap that started this photo.
        Luban.compress(this, actualImage)
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {


                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // decodeFile returns null for a file it cannot decode; then nothing is
                        // stored and no message is shown.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        if (bitmap != null) {
                            // The bitmap is re-encoded as JPEG at quality 90 for upload, apart
                            // from the file that Luban wrote.
                            byte[] byteArray = getBytesFromBitmap(bitmap);

                            /* Mandatory Document Bottom Adapter With Showing Document Name */
                            if (isMandatoryDocument) {

                                // Fills the tapped item: isDocumentSelect and imgBitmap drive the
                                // tile preview, and imageByteArray is what validation checks and
                                // the request sends.
                                registrationDocumentsList.get(position).isDocumentSelect = true;
                                registrationDocumentsList.get(position).imgBitmap = bitmap;
                                // The extension is everything from the last dot of the compressed
                                // file path, e.g. ".jpg" for image.jpg. showDocumentName joins it
                                // to the document's name.
                                registrationDocumentsList.get(position).imageExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                                registrationDocumentsList.get(position).imageByteArray = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                                registrationDocumentsList.get(position).showDocumentName = registrationDocumentsList.get(position).DocumentName + registrationDocumentsList.get(position).imageExt;
                                registrationDocumentsAdapter.notifyDataSetChanged();

                            }

                            /*Profile Image Setting On Compressed File*/
                            if (isProfilePicture) {

                                imgProfilePicture.setImageBitmap(bitmap);
                                imgProfilePicture.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Stored with NO_WRAP like the documents, and ProfileFileExt
                                // travels with it in the registration request.
                                profilePicture = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                                ProfileFileExt = file.getPath().substring(file.getPath().lastIndexOf("."));

                            }


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                        // A compression failure only shows a toast; the previous image stays in
                        // place.
                        Toast.makeText(FarmerRegister.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Encodes the bitmap as JPEG at quality 90 into memory. The caller Base64-encodes the returned
     * bytes.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }


    /**
     * Farming-type dialog: at least one pick, at most all types, and earlier picks checked. A
     * submit stores the ids that validation and ServicesList read.
     */
    private void setFarmingTypeAutoComplete() {

        multiSelectDialog = new MultiSelectDialog()
                .title(getString(R.string.farming_types)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(1)
                .setMinSelectionMessage("Please select at least one Faring Type.")
                .setMaxSelectionLimit(listOfServiceName.size())
                .preSelectIDsList(alreadySelectedServices) //List of ids that you need to be selected
                .multiSelectList(listOfServiceName) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        //will return list of selected IDS
                        alreadySelectedServices = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedServices.add(selectedIds.get(i));
                            FarmingTypesSpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d("ContentValues", "Dialog cancelled");
                    }
                });
    }

    /**
     * Builds and posts the registration from the current field values and the state stored by the
     * lookups. It relies on attemptTransporterRegistration having passed, and Retry in its error
     * dialogs calls it again with whatever the fields hold then.
     */
    private void FarmerRegistrationMethod() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is not shown on an activity that is already finishing.
        if (!FarmerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        String staffCode = Config.prefManager.getLoginId();
        String MobileNumber = MobileNo.getText().toString().trim();
        String firstName = FirstName.getText().toString().trim();
        String lastName = LastName.getText().toString().trim();
        // Male gives 1. Anything else, including neither button checked, gives 2.
        int gender;
        if (genderMale.isChecked()) {
            gender = 1;
        } else {
            gender = 2;
        }
        String dateOfBirth = dateOfBirthString;
        String email = EmailId.getText().toString().trim();
        String alternateMobileNumber = AlternateMobileNumber.getText().toString();
        // The STD code and the number are joined with no separator: "0" and "123" become "0123",
        // and two empty fields give "".
        String LandLine = STDCode.getText().toString().trim() + LandLineNumber.getText().toString().trim();
        String fax = FaxNumber.getText().toString().trim();
        String company = CompanyName.getText().toString().trim();
        String webSite = WebSiteURL.getText().toString().trim();
        String address1 = AddressLine1.getText().toString().trim();
        String address2 = AddressLine2.getText().toString().trim();

        String bankName = BankName.getText().toString().trim();
        String accountHolderName = AccountHolderName.getText().toString().trim();
        String AccountNumber1 = AccountNumber.getText().toString().trim();
        String ifscCode = IFSCCode.getText().toString().trim();

        String requestById = ConfigForAPIURL.RequestById;
        // ArrayList text form, e.g. ids 3 and 7 become "[3, 7]". The four lists below use the same
        // form.
        String ServicesList = alreadySelectedServices.toString();

        String LastAppLoginTime = Config.prefManager.getLastLoginTime();

        String CropList = alreadySelectedCrop.toString(),
                BrandList = alreadySelectedBrandName.toString(),
                ProductTypeList = alreadySelectedProductType.toString(),
                ProductVarietyList = alreadySelectedProductVariety.toString();


        // One metadata entry per document, in list order. DocImage names the top-level property
        // that carries the Base64 image: item 0 points to "image0" and item 1 to "image1",
        // matching the loop that runs after the request is built.
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DocNameId", registrationDocumentsList.get(i).DocumentNameId);
            jsonObject.addProperty("DocExt", registrationDocumentsList.get(i).imageExt);
            jsonObject.addProperty("DocImage", "image" + i);

            jsonArray.add(jsonObject);
        }

        RequestResponseDataUtil requestResponse = new RequestResponseDataUtil();
        JsonObject requestObjectForRegistration;

        // AadharCardNo and VoterCardNo hold whichever number the last clean check stored. Mandid
        // and PinCodeValue may be null when unset. The positional arguments must stay in the order
        // that farmerRegistration expects.
        requestObjectForRegistration = requestResponse.farmerRegistration(staffCode, AadharCardNo, VoterCardNo, MobileNumber,
                firstName, lastName, gender, dateOfBirth, email, null, alternateMobileNumber, LandLine, fax, company, webSite,
                2, ProfileFileExt, address1, address2, AreaId, bankName, accountHolderName, AccountNumber1,
                ifscCode, requestById, Lat, Lon, setFarmLocation, referralCodeId, ServicesList, LastAppLoginTime,
                CropList, BrandList, ProductTypeList, ProductVarietyList, Mandid, PinCodeValue, false, jsonArray);

        // The profile image and the document images are added to the object that
        // farmerRegistration returned, under ProfileImage and the "image" keys.
        requestObjectForRegistration.addProperty("ProfileImage", profilePicture);
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            requestObjectForRegistration.addProperty("image" + i, registrationDocumentsList.get(i).imageByteArray);
        }
        Call<JsonObject> callOfRegisterRetailProfile = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.FarmerRegistration, requestObjectForRegistration);
        callOfRegisterRetailProfile.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call_Authenticate, Response<JsonObject> response) {
                // The progress dialog is dismissed before the body is read, so it closes on every
                // outcome that reaches this callback.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject requestObjectForRegistration = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponse = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponse.decryptResponse(requestObjectForRegistration);
                        String Message = jsonObject.getString("Message");
                        // The flags are checked in order: IsValid, then IsAuthorisedUser, then
                        // IsSaved. A missing key throws JSONException, which the catch below logs
                        // and reports with a toast; the progress dialog is already gone.
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {
                                boolean isSaved = jsonObject.getBoolean("IsSaved");
                                if (isSaved) {

                                    Config.prefManager.setIsRegister(false);
                                    Config.prefManager.setHasRegisterIn(true);

                                    // After a successful save the form is reset so another farmer
                                    // can be entered. Each location ID goes back to "0" together
                                    // with its spinner at position 0. Landline and fax are left as
                                    // they are.
                                    MobileNo.setText("");
                                    // Setting MobileNo and AadharCard to "" fires their watchers.
                                    // Those watchers clear the stored card numbers and send no
                                    // lookup for empty text.
                                    FarmingTypesSpinner.setText("Select");
                                    alreadySelectedServices.clear();
                                    AadharCard.setText("");
                                    AadharCardNo = "";
                                    VoterCardNo = "";
                                    FirstName.setText("");
                                    LastName.setText("");
                                    if (DateOfBirth != null) DateOfBirth.setText("");
                                    dateOfBirthString= null;
                                    EmailId.setText("");
                                    AddressLine1.setText("");
                                    AddressLine2.setText("");
                                    StateId = "0";
                                    stateSpinner.setSelection(0);
                                    DistrictId = "0";
                                    districtSpinner.setSelection(0);
                                    CityId = "0";
                                    citySpinner.setSelection(0);
                                    AreaId = "0";
                                    areaSpinner.setSelection(0);
                                    AlternateMobileNumber.setText("");
                                    CompanyName.setText("");
                                    WebSiteURL.setText("");
                                    SetFarmLocation.setText("");
                                    PanNumber.setText("");

                                    // The existence flags are reset, so the next farmer's numbers
                                    // start unchecked.
                                    isPanNumberExist = false;
                                    isAadhaarNumberExist = false;
                                    isVoterNumberExist = false;

                                    profilePicture = null;
                                    imgProfilePicture.setImageDrawable(getDrawable(android.R.drawable.ic_menu_camera));
                                    ProfileFileExt = null;
                                    IFSCCode.setText("");
                                    BankName.setText("");
                                    BankName.setEnabled(true);
                                    BranchName.setText("");
                                    BranchName.setEnabled(true);
                                    AccountHolderName.setText("");
                                    AccountNumber.setText("");
                                    ConfirmAccountNumber.setText("");
                                    referralCodeId = 0;
                                    ReferralCode.setText("");
                                    ReferralCode.setEnabled(true);
                                    BtnApplyReferral.setEnabled(true);
                                    BtnApplyReferral.setText(getString(R.string.label_btn_apply_referral));
                                    setFarmLocation = null;
                                    Lat = null;
                                    Lon = null;
                                    // Documents keep their id and name, so the grid shows the same
                                    // required list again with no images.
                                    for (DocumentsItem item : registrationDocumentsList) {
                                        item.isDocumentSelect = false;
                                        item.imgBitmap = null;
                                        item.imageExt = null;
                                        item.imageByteArray = null;
                                        item.showDocumentName = null;
                                    }
                                    if (registrationDocumentsAdapter != null) {
                                        registrationDocumentsAdapter.notifyDataSetChanged();
                                    }

                                    // Two replacements on the server message: "check your
                                    // mobileemail" becomes "check your mobile/email", and any
                                    // "smsmail" becomes "sms/mail".
                                    String mobile_mobileemail = Message.replace("mobileemail", "mobile/email");
                                    String sms_smsmail = mobile_mobileemail.replace("smsmail", "sms/mail");


                                    Toast.makeText(FarmerRegister.this, sms_smsmail, Toast.LENGTH_LONG).show();
                                    Intent AssignCardsToEndUser = new Intent(FarmerRegister.this, AssignCardsToEndUser.class);
                                    AssignCardsToEndUser.putExtra("LoginId", jsonObject.getString("LoginId"));
                                    // Request code 100. A non-OK result from that screen makes
                                    // onActivityResult recreate this activity.
                                    startActivityForResult(AssignCardsToEndUser, 100);
                                } else {
                                    Toast.makeText(FarmerRegister.this, Message, Toast.LENGTH_LONG).show();

                                }
                            } else {
                                // IsAuthorisedUser false logs out through Config, then closes this
                                // screen and the ones below it with finishAffinity.
                                Config.logout(FarmerRegister.this);
                                Toast.makeText(FarmerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(FarmerRegister.this, Message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(FarmerRegister.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // HTTP errors offer Retry, which sends the whole request again, or Close,
                    // which ends the screen with finishAffinity.
                    SweetAlertDialog pDialog;
                    pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                FarmerRegistrationMethod();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call_Authenticate, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog pDialog;
                pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            FarmerRegistrationMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();

            }
        });
    }

    /**
     * Asks whether the twelve-digit number in the field is registered, without a progress dialog.
     * A taken number sets isAadhaarNumberExist and marks the field; a free one clears both flags
     * and stores the number as AadharCardNo.
     */
    private void CheckIsAadharExist() {

        String AadharNo = AadharCard.getText().toString().trim();

        JsonObject requestObjectForRegistration;
        RequestResponseDataUtil requestResponse = new RequestResponseDataUtil();
        requestObjectForRegistration = requestResponse.isAadharExist(AadharNo);

        Call<JsonObject> callOfRegisterRetailProfile = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.IsAadharExist, requestObjectForRegistration);
        callOfRegisterRetailProfile.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call_Authenticate, Response<JsonObject> response) {
                JsonObject requestObjectForRegistration = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponse = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponse.decryptResponse(requestObjectForRegistration);
                        if (jsonObject.getBoolean("IsValid")) {
                            if (jsonObject.getBoolean("IsAadharExist")) {
                                isAadhaarNumberExist = true;
                                AadharCard.setError(jsonObject.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                isAadhaarNumberExist = false;
                                isVoterNumberExist = false;
                                // The field is read again when the answer arrives. The watcher has
                                // already emptied AadharCardNo on every edit before this call.
                                AadharCardNo = AadharCard.getText().toString().trim();
                                VoterCardNo = "";
                            }
                        } else {
                            // IsValid false only shows a toast; the flags and the stored numbers
                            // are left unchanged.
                            Toast.makeText(FarmerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog;
                    pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                CheckIsAadharExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call_Authenticate, Throwable t) {
                SweetAlertDialog pDialog;
                pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error_msg))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            CheckIsAadharExist();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Looks up the bank for the eleven-character code, fills the bank and branch fields and locks
     * both, so the looked-up values are what gets sent.
     */
    private void SearchBankByIFSC() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!this.isFinishing()) {
            progressDialog.show();
        }

        String IFSCCode1 = IFSCCode.getText().toString().trim();

        JsonObject requestObjectForRegistration;
        RequestResponseDataUtil requestResponse = new RequestResponseDataUtil();
        requestObjectForRegistration = requestResponse.bankByIfsc(IFSCCode1);

        Call<JsonObject> callOfRegisterRetailProfile = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.BankByIfsc, requestObjectForRegistration);
        callOfRegisterRetailProfile.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call_Authenticate, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject requestObjectForRegistration = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil requestResponse = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponse.decryptResponse(requestObjectForRegistration);
                        // BankByIfsc arrives as a JSON string holding one object with Name and
                        // Address, and it is parsed again here.
                        JSONObject jsonArray = new JSONObject(jsonObject.getString("BankByIfsc"));
                        BankName.setText(jsonArray.getString("Name"));
                        BankName.setEnabled(false);
                        BankName.setTextColor(Color.BLACK);
                        BranchName.setText(jsonArray.getString("Address"));
                        BranchName.setEnabled(false);
                        BranchName.setTextColor(Color.BLACK);
                    } catch (Exception e) {
                        e.printStackTrace();
                        BankName.setText("");
                        BankName.setEnabled(true);
                        BranchName.setText("");
                        BranchName.setEnabled(true);
                        IFSCCode.setError(getString(R.string.provide_ifsc_code));
                        IFSCCode.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                } else {
                    SweetAlertDialog pDialog;
                    pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                SearchBankByIFSC();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call_Authenticate, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog pDialog;
                pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            SearchBankByIFSC();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }


    /**
     * Sends the referral code together with the mobile number. On IsRefer true the id is kept and
     * the code field and button are locked, so the code cannot change once accepted; otherwise the
     * field is emptied.
     */
    private void CheckReferralCode() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String RefCode = ReferralCode.getText().toString().trim();
        String MobNo = MobileNo.getText().toString().trim();

        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = dataUtil.referCodeExist(RefCode, MobNo);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.ReferCodeExist, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject decryptJsonObject = responseDataUtil.decryptResponse(responseObject);
                        if (decryptJsonObject.getBoolean("IsValid")) {
                            if (decryptJsonObject.getBoolean("IsRefer")) {
                                // getInt throws if ReferId is missing before any field is locked,
                                // so an incomplete answer leaves everything editable.
                                referralCodeId = decryptJsonObject.getInt("ReferId");
                                ReferralCode.setEnabled(false);
                                ReferralCode.setTextColor(Color.parseColor("#000000"));
                                BtnApplyReferral.setEnabled(false);
                                BtnApplyReferral.setText(getString(R.string.applied));
                                Toast.makeText(FarmerRegister.this, getString(R.string.referral_code_apply_successfully),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(FarmerRegister.this, decryptJsonObject.getString("Message"),
                                        Toast.LENGTH_SHORT).show();
                                ReferralCode.setText("");
                            }
                        } else {
                            Toast.makeText(FarmerRegister.this, decryptJsonObject.getString("Message"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this,
                            SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                CheckReferralCode();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(FarmerRegister.this.getString(R.string.error))
                        .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            CheckReferralCode();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Checks whether the ten-digit number already belongs to a user. A taken number empties the
     * field and marks it; a free number changes nothing.
     */
    private void IsMobileExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        String mobile = MobileNo.getText().toString().trim();
        String RequestById = ConfigForAPIURL.RequestById;

        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = dataUtil.checkMobileNoExist(mobile, RequestById, "0.0 ,0.0", "0.0.0.0");

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.CheckMobileNoExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject decryptJsonObject = responseDataUtil.decryptResponse(responseObject);
                        if (decryptJsonObject.getBoolean("IsExistUserName")) {
                            // Emptying the field fires the mobile watcher, which sends nothing for
                            // text shorter than ten characters.
                            MobileNo.setText("");
                            MobileNo.setError("Mobile No already exist.");
                            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this,
                            SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                IsMobileExist();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(FarmerRegister.this.getString(R.string.error))
                        .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            IsMobileExist();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Voter counterpart of CheckIsAadharExist, with the progress dialog. A taken number sets
     * isVoterNumberExist; a free one clears both flags, stores the text as VoterCardNo and empties
     * AadharCardNo.
     */
    private void CheckIsVoterExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String AadharCard1 = AadharCard.getText().toString().trim();

        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = dataUtil.isVoterCardExist(AadharCard1);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.IsVoterCardExist, jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject decryptJsonObject = responseDataUtil.decryptResponse(responseObject);
                        if (decryptJsonObject.getBoolean("IsValid")) {
                            if (decryptJsonObject.getBoolean("IsVoterExist")) {
                                isVoterNumberExist = true;
                                AadharCard.setError(decryptJsonObject.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                isVoterNumberExist = false;
                                isAadhaarNumberExist = false;
                                AadharCardNo = "";
                                VoterCardNo = AadharCard.getText().toString().trim();
                            }
                        } else {
                            Toast.makeText(FarmerRegister.this, decryptJsonObject.getString("Message"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this,
                            SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                CheckIsVoterExist();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(FarmerRegister.this.getString(R.string.error))
                        .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            CheckIsVoterExist();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Asks whether the PAN is registered and records the answer in isPanNumberExist, which
     * attemptTransporterRegistration checks while the field is filled.
     */
    private void CheckPanNumberData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        String panCardNumber = PanNumber.getText().toString().trim();

        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = dataUtil.checkPANNoExist(null, panCardNumber);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.CheckPANNoExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject decryptJsonObject = responseDataUtil.decryptResponse(responseObject);
                        if (decryptJsonObject.getBoolean("IsExistPANNo")) {
                            isPanNumberExist = true;
                            PanNumber.setError(getString(R.string.pan_number_already_exist));
                            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                        } else {
                            isPanNumberExist = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this,
                            SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                CheckPanNumberData();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(FarmerRegister.this.getString(R.string.error))
                        .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            CheckPanNumberData();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Loads farming types once from onCreate and builds multiSelectDialog from them. No dialog is
     * shown here.
     */
    private void BindFarmingType() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequestWithoutBody(ConfigForAPIURL.AllFarmingType);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        listOfServiceName = new ArrayList<>();
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject decryptJsonObject = responseDataUtil.decryptResponse(jsonObject);
                        // FarmingType is a JSON string inside the decrypted object, parsed again
                        // into an array of Id and FarmingTypeName pairs.
                        JSONArray jsonArray = new JSONArray(decryptJsonObject.getString("FarmingType"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject typeObject = jsonArray.getJSONObject(i);
                            MultiSelectModel selectModel = new MultiSelectModel(typeObject.getInt("Id"),
                                    typeObject.getString("FarmingTypeName"));
                            listOfServiceName.add(selectModel);
                        }
                        setFarmingTypeAutoComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this,
                            SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                BindFarmingType();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(FarmerRegister.this.getString(R.string.error))
                        .setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); FarmerRegister.this.finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            BindFarmingType();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Wraps the current state names. A new adapter is needed because BindStateData replaces the
     * list object instead of filling the old one.
     */
    private void setStateSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(FarmerRegister.this, R.layout.custom_spinner, stateName);
        stateSpinner.setAdapter(adapter);
    }

    /**
     * Same for districts; the district listener reads districtId at the same position.
     */
    private void setDistrictSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(FarmerRegister.this, R.layout.custom_spinner, districtName);
        districtSpinner.setAdapter(adapter);
    }

    private void setCitySpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(FarmerRegister.this, R.layout.custom_spinner, cityName);
        citySpinner.setAdapter(adapter);
    }

    private void setAreaSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(FarmerRegister.this, R.layout.custom_spinner, areaName);
        areaSpinner.setAdapter(adapter);
    }


    /**
     * Loads all states without a request body or progress dialog. Success replaces both lists,
     * puts "Select State" with id "0" at index 0 and sets a new adapter.
     */
    private void BindStateData() {
        ApiInterface jsonApiHolder = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = jsonApiHolder.SendJsonRequestWithoutBody(ConfigForAPIURL.States);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject myResponse = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        JSONObject decryptedData =  new RequestResponseDataUtil().decryptResponse(myResponse);
                        stateName = new ArrayList<>();
                        stateId = new ArrayList<>();
                        JSONArray states = new JSONArray(decryptedData.getString("States"));
                        stateName.add("Select State");
                        stateId.add("0");

                        for (int i = 0; i < states.length(); i++) {
                            JSONObject childJSONObject = states.getJSONObject(i);
                            stateName.add(childJSONObject.getString("Name"));
                            stateId.add(childJSONObject.getString("Id"));
                        }
                        setStateSpinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                BindStateData();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            BindStateData();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    private void BindDistrictData() {

        //Show Progress Bar
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        if (!FarmerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        // The stored string id is parsed to int for the request, e.g. "12" becomes 12. StateId is
        // always set by the state listener before this runs.
        JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(Integer.parseInt(StateId));

        ApiInterface jsonApiHolder = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = jsonApiHolder.SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                //Dismiss Progress Bar
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject myResponse = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        JSONObject decryptedData = new RequestResponseDataUtil().decryptResponse(myResponse);

                        // IsValid false shows the server message and keeps the previous district
                        // adapter.
                        if (decryptedData.getBoolean("IsValid")) {
                            districtName = new ArrayList<>();
                            districtId = new ArrayList<>();
                            JSONArray districts = new JSONArray(decryptedData.getString("Districts"));
                            districtName.add("Select District");
                            districtId.add("0");

                            for (int i = 0; i < districts.length(); i++) {
                                JSONObject childJSONObject = districts.getJSONObject(i);
                                districtName.add(childJSONObject.getString("Name"));
                                districtId.add(childJSONObject.getString("Id"));
                            }
                            setDistrictSpinner();
                        } else {
                            Toast.makeText(FarmerRegister.this, decryptedData.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                BindDistrictData();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //Dismiss Progress Bar
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            BindDistrictData();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * City level of the cascade, keyed by DistrictId. Its prompt row reads "Select".
     */
    private void BindCityData() {

        //Show Progress Bar
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        if (!FarmerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        JsonObject jsonObject = new RequestResponseDataUtil().getCity(Integer.parseInt(DistrictId));

        ApiInterface jsonApiHolder = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = jsonApiHolder.SendJsonRequest(ConfigForAPIURL.CityByDistrict, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                //Dismiss Progress Bar
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject myResponse = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        JSONObject decryptedData =  new RequestResponseDataUtil().decryptResponse(myResponse);

                        if (decryptedData.getBoolean("IsValid")) {
                            cityName = new ArrayList<>();
                            cityId = new ArrayList<>();
                            JSONArray cities = new JSONArray(decryptedData.getString("Cities"));
                            cityName.add("Select");
                            cityId.add("0");

                            for (int i = 0; i < cities.length(); i++) {
                                JSONObject childJSONObject = cities.getJSONObject(i);
                                cityName.add(childJSONObject.getString("Name"));
                                cityId.add(childJSONObject.getString("Id"));
                            }
                            setCitySpinner();
                        } else {
                            Toast.makeText(FarmerRegister.this, decryptedData.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                BindCityData();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //Dismiss Progress Bar
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }


                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            BindCityData();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Area level, keyed by CityId. The resulting areaId entries feed AreaId, the one location id
     * the registration sends.
     */
    private void BindAreaData() {

        //Show Progress Bar
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        if (!FarmerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        JsonObject jsonObject = new RequestResponseDataUtil().getArea(Integer.parseInt(CityId));

        ApiInterface jsonApiHolder = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = jsonApiHolder.SendJsonRequest(ConfigForAPIURL.AreasByCityId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                //Dismiss Progress Bar
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject myResponse = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        JSONObject decryptedData = new RequestResponseDataUtil().decryptResponse(myResponse);

                        if (decryptedData.getBoolean("IsValid")) {
                            areaName = new ArrayList<>();
                            areaId = new ArrayList<>();
                            JSONArray areas = new JSONArray(decryptedData.getString("AreaList"));
                            areaName.add("Select Area");
                            areaId.add("0");

                            for (int i = 0; i < areas.length(); i++) {
                                JSONObject childJSONObject = areas.getJSONObject(i);
                                areaName.add(childJSONObject.getString("Name"));
                                areaId.add(childJSONObject.getString("Id"));
                            }
                            setAreaSpinner();
                        } else {
                            Toast.makeText(FarmerRegister.this, decryptedData.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                BindAreaData();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //Dismiss Progress Bar
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            BindAreaData();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Opens a date picker whose latest allowed day is eighteen years before today. The initial
     * value is the last picked date or, the first time, today's date.
     */
    private void setDate() {

        Calendar c = Calendar.getInstance();

        if (year == 0) {
            //get the current date
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        //Subtract 18 years
        c.add(Calendar.YEAR, -18);

        //Create DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.CalendarDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int firstYear, int firstMonth,
                                  int firstDay) {
                // set calendar date
                year = firstYear;
                month = firstMonth;
                day = firstDay;

                // Shown as day/month/year with a one-based month: day 5 with month index 2 gives
                // "5/3/" followed by the year.
                DateOfBirth.setText(new StringBuffer().append(day).append("/").append((month + 1)).append("/").append(year));
                DateOfBirthError.setVisibility(View.GONE);
                // Stored as month, day and year separated by spaces, so the same pick becomes "3 5
                // " followed by the year. FarmerRegistrationMethod sends this string as the date
                // of birth.
                dateOfBirthString = (month + 1) + " " + day + " " + year;
            }
        }, year, month, day);

        // setMaxDate uses c after the eighteen-year subtraction, so no later date can be picked.
        // No minimum date is set.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    //Registration Documents Adapter
    private class RegistrationDocumentsAdapter extends BaseAdapter {

        /**
         * Grid adapter for the required documents. It works on the activity's
         * registrationDocumentsList and writes the tapped index into the activity's position
         * field, which compressImage reads.
         */
        Context context;
        ArrayList<DocumentsItem> data;
        LayoutInflater inflter;

        public RegistrationDocumentsAdapter(Context applicationContext, ArrayList<DocumentsItem> data) {
            this.context = applicationContext;
            this.data = data;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * A new row is inflated on every call, so the click listener always captures the current
         * index i. A tile with no picked photo keeps the layout's default image.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = inflter.inflate(R.layout.view_registration_documents, null);
            TextView documentName = view.findViewById(R.id.documentName);
            // Html.fromHtml renders the appended font tag, so each name shows a red asterisk
            // marking it as required.
            documentName.setText(Html.fromHtml(data.get(i).DocumentName + "<font color=#FF0000> *</font>"));

            ImageView imgDocument = view.findViewById(R.id.imgDocument);
            // Setting the flags and position before SelectImage makes compressImage write the
            // coming photo into this item.
            imgDocument.setOnClickListener(v -> {
                isMandatoryDocument = true;
                isProfilePicture = false;
                DocumentError.setVisibility(View.GONE);
                position = i;
                SelectImage();
            });

            if (data.get(i).isDocumentSelect) {
                imgDocument.setImageBitmap(data.get(i).imgBitmap);
                imgDocument.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            return view;
        }
    }
}
