package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.app.ProgressDialog;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import androidx.multidex.MultiDex;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KS_Partner.R;
import java.util.Objects;
import static android.content.ContentValues.TAG;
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
import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.GridView;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.LansaRix.KSPartner.PlacePicker.PlacesPickerRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import java.util.List;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import com.LansaRix.KSPartner.KSAgentProfile.AssignCardsToEndUser;
import com.google.gson.JsonArray;
import id.zelory.compressor.FileUtil;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;
import android.graphics.Color;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import java.util.Calendar;

/**
 * Farmer producer registration screen: sets the layout, binds the spinners and
 * fields, and attaches the validation and click handlers.
 */
public class FarmerProducerRegister extends FragmentActivity {

    // Native helpers used by the registration screen
    static {
        // Runs once, when the class is first loaded and before any instance exists. If the library
        // cannot be found, loading throws and the class cannot be initialised, so the screen never
        // opens.
        System.loadLibrary("native-lib");
    }

    /**
     * Same literal file name that the camera path below API 23 writes to in external storage.
     */
    private static final String FILENAME = "CaptureImage";
    /**
     * Same authority string that captureImage passes to FileProvider.getUriForFile. The two must
     * match the declared provider, or getUriForFile throws.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    /**
     * onRequestPermissionsResult matches this value and the next one as literal codes; a grant
     * under either reopens the photo chooser.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;
    public static final int PICK_FILE_REQUEST = 11;
    /**
     * Same value as the request code used to start the place picker, which onActivityResult checks
     * before reading the Address, Lat and Lon extras.
     */
    private final int PLACE_PICKER_REQUEST = 21;
    ImageButton BtnImage;
    Button CreateAccount;
    Button BtnSkip, BtnApplyReferral;
    /**
     * This one dialog is shared by every server call on this screen.
     *
     * Created lazily by the first check that needs it and reused by all of them, so one dialog
     * covers whichever request is in flight.
     */
    ProgressDialog progressDialog;
    /**
     * Labels shown under the non-text inputs. attemptTransporterRegistration makes them visible
     * with an error message; the spinner listeners hide them again once a real item is picked.
     */
    TextView OrganizationTypeError, LanguageSpinnerError, AccountTypeError;
    /**
     * Static so that it stays reachable from setDate's callback and from the static date state.
     * onDestroy nulls it when this instance closes.
     */
    static TextView DateOfBirthError;
    /**
     * Public and static, so other code can reach these labels through the class. onDestroy clears
     * them only while they still belong to this instance.
     */
    public static TextView StateError, DistrictError, CityError, AreaError;

    /**
     * Grid with one tile per document the server lists as required; getAllDocumentByLoginId sets
     * its visibility and adapter.
     */
    MyGridView registrationDocumentsGridView;
    /**
     * Rebuilt by getAllDocumentByLoginId. compressImage and a successful save both call
     * notifyDataSetChanged on it so tiles redraw with new bitmaps.
     */
    RegistrationDocumentsAdapter registrationDocumentsAdapter;
    RadioButton genderMale, genderFemale;
    /**
     * Assigned only on the camera path below API 23. onActivityResult then copies the picture from
     * this URI with FileUtil.from before compressing it.
     */
    Uri imageURI;

    /**
     * Text inputs of the form; each is read, trimmed in most cases, in
     * FarmerProducerOrganizationRegistration when the request is built.
     */
    MaterialEditText OrganizationName, FirstName, LastName, AddressLine1, AddressLine2, EmailId, PanNumber, GSTNo,
            MobileNo, LandLineNumber, AlternateMobileNumber, STDCode, FaxNumber, WebSiteURL,
            AccountHolderName, BankName, AccountNumber, ConfirmAccountNumber, BranchName, PinCode, ReferralCode,
            AadharCard, LicenseNumber, MandiLicenseNumber, AlternateContactPerson;
    /**
     * Read-only looking field whose touch listener opens the place picker; its text is set from
     * the picked address.
     */
    EditText SetFarmLocation;
    /**
     * The address accepted from the place picker, sent as the farm location; it stays null until
     * an address ending in India is picked.
     */
    String setFarmLocation;
    /**
     * Input file for the next compression. onActivityResult assigns it from the camera file or a
     * gallery copy just before compressImage runs.
     */
    private File actualImage;
    /**
     * An IFSC code of exactly 11 characters starts the bank lookup, which fills and locks BankName
     * and BranchName.
     */
    MaterialAutoCompleteTextView IFSCCode;

    /**
     * Lat and Lon come from the place picker as strings, together with the accepted address, and
     * are sent unchanged with the registration.
     */
    String FileExt = null, Lat, Lon;


    /**
     * Static field; onCreate rebinds it each time the screen is created, and onDestroy releases
     * it.
     */
    static EditText DateOfBirth;
    /**
     * Holds the picked birth date as "month day year" with a one-based month, for example "1 5
     * 1990" for 5 January 1990. null means no date has been picked, which blocks registration.
     */
    static String dateOfBirthString;

    /**
     * These spinners are static and shared the same way; onDestroy releases them while they
     * still belong to the closing screen.
     *
     * Static, so these spinner references are shared by every instance of this activity rather
     * than held per screen.
     */
    static Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner;
    /**
     * Starts at 0 and stays 0 unless something assigns it a value.
     *
     * Holds the ReferId from the last accepted referral code; it is left unchanged when a code is
     * rejected.
     */
    int referralCodeId = 0;
    String AadharCardNo = "",
    VoterCardNo = "";

    /**
     * The name and id lists at each level are parallel: index 0 holds the placeholder with id "0",
     * so a spinner position can be used directly as an index into the id list.
     */
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();
    /**
     * Replaced with new lists on each district reply, so ids left over from a previous state never
     * mix with the new names.
     */
    ArrayList<String> districtName = new ArrayList<>();
    ArrayList<String> districtId = new ArrayList<>();
    /**
     * Refilled after each city reply for the district chosen at that moment.
     */
    ArrayList<String> cityName = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();
    /**
     * Refilled after each area reply; AreaId is taken from here and sent with the registration.
     */
    ArrayList<String> areaName = new ArrayList<>();
    ArrayList<String> areaId = new ArrayList<>();

    /**
     * Shown by validation when a required document has no image; tapping a document tile hides it
     * again.
     */
    TextView DocumentError;

    /**
     * mandiSpinner and AreaNameByPin get their adapters only once their lists hold more than the
     * placeholder.
     */
    Spinner OrganizationType, LanguageSpinner, AccountTypeSpinner, mandiSpinner, AreaNameByPin;

    /**
     * Parallel mandi lists with the placeholder at index 0 and id "0"; the mandi spinner's
     * position is an index into NearMandiIdList.
     */
    ArrayList<String> NearMandiList = new ArrayList<>();
    ArrayList<String> NearMandiIdList = new ArrayList<>();


    /**
     * Areas returned for the typed pin code, with a placeholder at index 0; both lists are emptied
     * when pin digits are deleted.
     */
    ArrayList<String> AreaNameListByPin = new ArrayList<>();
    ArrayList<String> AreaNameListIdByPin = new ArrayList<>();

    /**
     * Each dialog stays null until its option list has loaded. The product type and variety
     * dialogs are rebuilt on every tap, after a fresh fetch.
     */
    MultiSelectDialog multiSelectDialogCropType,
            multiSelectDialogBrandName, multiSelectDialogProductType, multiSelectDialogProductvariety;

    /**
     * TextViews acting as spinners: a tap opens a multi-select dialog, and the text then shows the
     * names of the chosen options.
     */
    TextView CropTypeSpinner, BrandNameSpinner, ProductTypeSpinner, ProductVarietySpinner;

    /**
     * Options for the crop dialog, as id and label pairs, with the crop ids the user chose. The
     * chosen list's toString, for example "[2, 5]", is what the request carries.
     */
    ArrayList<MultiSelectModel> listOfCropName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedCrop = new ArrayList<>();

    /**
     * Brand options and chosen brand ids. The chosen ids also form the filter for the product type
     * fetch.
     */
    ArrayList<MultiSelectModel> listOfBrandName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedBrandName = new ArrayList<>();

    /**
     * Product type options for the chosen brands, and the ids chosen from them. Cleared whenever
     * the brand dialog is opened.
     */
    ArrayList<MultiSelectModel> listOfProductType = new ArrayList<>();
    ArrayList<Integer> alreadySelectedProductType = new ArrayList<>();

    /**
     * Variety options for the chosen product types, and the ids chosen from them. Cleared whenever
     * the brand or type dialog is opened.
     */
    ArrayList<MultiSelectModel> listOfProductVariety = new ArrayList<>();
    ArrayList<Integer> alreadySelectedProductVariety = new ArrayList<>();

    /**
     * Id string of the chosen mandi; null while the placeholder is selected, and sent as it is.
     */
    String Mandid = null;

    /**
     * The selected ids are kept as strings, and "0" means no selection at that level.
     *
     * This holds the last pin code the server accepted, and is null after a rejection.
     */
    String PinCodeValue = "", StateId = "0", DistrictId = "0", CityId = "0", AreaId = "0";

    /**
     * Date last picked, with a zero-based month as Calendar uses; all three are 0 until the picker
     * has been opened once.
     */
    private int day, month, year;
    /**
     * All three flags start false and stay false until something sets them.
     *
     * Each true flag makes validation reject its field regardless of what was typed.
     *
     * Set to true when the server reports the number as taken, and back to false on a later
     * passing check of the same kind.
     *
     * This stays false until a PAN check reply arrives.
     */
    boolean isPanNumberExist = false, isAadhaarNumberExist = false, isVoterNumberExist = false;
    /**
     * One item per required document. Each item carries the server's id and name and, after an
     * upload, the bitmap, the extension and the Base64 data that validation checks.
     */
    ArrayList<DocumentsItem> registrationDocumentsList = new ArrayList<>();
    /**
     * Index of the document tile tapped last. compressImage writes its result into the item at
     * this index.
     */
    int position = 0;


    public FarmerProducerRegister() {
    }

    /**
     * Builds the whole form. The order matters only where a listener reads a field: PinCode,
     * PanNumber and MobileNo are bound before their watchers are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loads the secondary dex files before the activity starts, so classes from them can be
        // used by the rest of onCreate.
        MultiDex.install(this);
        super.onCreate(savedInstanceState);

        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.farmer_producer_register);

        // The field is static and would keep the previous instance's date, so it is reset here and
        // each new form needs a date picked again.
        dateOfBirthString = null;


        // Config.prefManager is a shared static. It is created here only if nothing has created it
        // yet; registration later reads the login id and last login time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(FarmerProducerRegister.this);
        }


        BtnSkip = findViewById(R.id.btnSkip);

        // The back arrow only finishes the screen; unlike onBackPressed it sets no result.
        BtnImage = findViewById(R.id.goBack);
        BtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        /////////////Comman Binding////////////////////
        AreaNameByPin = findViewById(R.id.areaTypeSpinnerByPin);
        // Label that shows when a required document has not been uploaded.
        DocumentError = findViewById(R.id.documentError);
        registrationDocumentsGridView = findViewById(R.id.registrationDocuments);
        mandiSpinner = findViewById(R.id.nearByMandiSpinner);


        // The document list loads with no connectivity check first; failures are handled in its
        // own callbacks with a retry dialog.
        getAllDocumentByLoginId();

        CropTypeSpinner = findViewById(R.id.croptypeSpinner);


        // Each loader below runs only when Config reports internet access. Otherwise an error
        // dialog appears whose Retry button calls the loader directly, without checking
        // connectivity again.
        if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

            BindCropTypeSpinner();

        } else {

            // Tapping outside the dialog does not close it, so the user has to press Retry.
            final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
            alertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText(getString(R.string.retry))
                    .setConfirmClickListener(sweetAlertDialog -> {

                        // Loading the crop list again also rebuilds multiSelectDialogCropType,
                        // which the crop field's click listener waits for.
                        BindCropTypeSpinner();

                        alertDialog.dismissWithAnimation();

                    }).setCanceledOnTouchOutside(false);


            alertDialog.show();

        }

        // Unlike the product type and variety fields, this field does not fetch on tap; it reuses
        // the dialog built when the crop list arrived.
        CropTypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // multiSelectDialogCropType is not assigned in this method; until the crop list
                // has loaded it is null and a tap does nothing.
                if (multiSelectDialogCropType != null) {
                    // The tag string is shared by all the dialogs on this screen; they are shown
                    // one at a time.
                    multiSelectDialogCropType.show(getSupportFragmentManager(), "multiSelectDialog");
                }
            }
        });


        // The mandi list shows no progress dialog, so the form stays usable while it loads.
        if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

            // The reply fills the mandi spinner through setMandispinner.
            BindNearByMandi();
        } else {

            final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
            alertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText(getString(R.string.retry))
                    .setConfirmClickListener(sweetAlertDialog -> {

                        BindNearByMandi();

                        alertDialog.dismissWithAnimation();

                    }).setCanceledOnTouchOutside(false);


            alertDialog.show();
        }


        // These three fields open dialogs in a chain: brands filter product types, and product
        // types filter varieties.
        BrandNameSpinner = findViewById(R.id.brandNameSpinner);
        ProductTypeSpinner = findViewById(R.id.productTypeSpinner);
        ProductVarietySpinner = findViewById(R.id.productVarietySpinner);

        if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

            // Only builds the brand dialog; it is shown later, when the brand field is tapped.
            BindBrandNameSpinner();

        } else {

            final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
            alertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText(getString(R.string.retry))
                    .setConfirmClickListener(sweetAlertDialog -> {

                        BindBrandNameSpinner();

                        alertDialog.dismissWithAnimation();

                    }).setCanceledOnTouchOutside(false);


            alertDialog.show();

        }

        // Opening brand selection clears the type and variety choices first, since those options
        // depend on the brands chosen. Stale ids from earlier brands would otherwise be kept and
        // sent.
        BrandNameSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Resets the chosen ids and the label together, so the label never shows names
                // that are no longer selected.
                alreadySelectedProductType.clear();
                ProductTypeSpinner.setText(getString(R.string.select));


                alreadySelectedProductVariety.clear();
                ProductVarietySpinner.setText(getString(R.string.select));


                // If the brand list has not arrived, the dialog is null and a tap does nothing,
                // after the dependent choices have already been cleared.
                if (multiSelectDialogBrandName != null) {
                    multiSelectDialogBrandName.show(getSupportFragmentManager(), "multiSelectDialog");
                }
            }
        });

        // Each tap fetches the product types again for the brands chosen at that moment, then
        // rebuilds and shows the dialog.
        ProductTypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Varieties depend on product types, so choosing types again discards any earlier
                // varieties.
                alreadySelectedProductVariety.clear();
                ProductVarietySpinner.setText(getString(R.string.select));


                if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

                    // When the list arrives, BindProductTypeSpinner shows the dialog itself.
                    BindProductTypeSpinner();
                } else {


                    final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    alertDialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setConfirmClickListener(sweetAlertDialog -> {

                                BindProductTypeSpinner();

                                alertDialog.dismissWithAnimation();

                            }).setCanceledOnTouchOutside(false);


                    alertDialog.show();

                }
            }
        });

        // Each tap fetches the varieties for the product types chosen at that moment; the dialog
        // opens only after the reply is in.
        ProductVarietySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

                    // With no types chosen, the request carries "[]".
                    BindProductVarietySpinner();

                } else {


                    final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    alertDialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setConfirmClickListener(sweetAlertDialog -> {

                                BindProductVarietySpinner();

                                alertDialog.dismissWithAnimation();

                            }).setCanceledOnTouchOutside(false);


                    alertDialog.show();

                }
            }
        });


        // The pin code field loads the areas for a 6-digit code into AreaNameByPin.
        PinCode = findViewById(R.id.searchByPincode);
        PinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count of 0 means characters were removed and none inserted. For example,
                // deleting one digit from "560001" gives before=1 and count=0, which drops the
                // accepted pin code and the area list.
                if (count == 0) {
                    PinCodeValue = "";
                    AreaNameListByPin.clear();
                    AreaNameListIdByPin.clear();
                    // With the lists now empty, setAreaByPinspinner removes the adapter, so no old
                    // areas stay selectable.
                    setAreaByPinspinner();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only an exact length of 6 starts a lookup. Deleting a seventh digit brings the
                // length back to 6, so the lookup runs again.
                if (Objects.requireNonNull(PinCode.getText()).toString().length() == 6) {


                    if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

                        // On rejection, BineAreaByPin clears this field, which fires onTextChanged
                        // above and empties the area list.
                        BineAreaByPin();
                    } else {


                        final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText(getString(R.string.retry))
                                .setConfirmClickListener(sweetAlertDialog -> {

                                    BineAreaByPin();

                                    alertDialog.dismissWithAnimation();

                                }).setCanceledOnTouchOutside(false);


                        alertDialog.show();

                    }


                }


            }
        });


        // Validation rejects position 0, and the selected position itself is sent as the
        // organization type id.
        OrganizationType = findViewById(R.id.organization_type);
        OrganizationTypeError = findViewById(R.id.organizationTypeError);

        // PAN is optional, but a complete, well-formed value is checked against the server
        // straight away.
        PanNumber = findViewById(R.id.pan_number);

        PanNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The pattern accepts either letter case, so "abcde1234f" matches and is checked
                // just as "ABCDE1234F" would be.
                if (PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {


                    if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {
                        // The reply sets isPanNumberExist, and attemptTransporterRegistration
                        // reads that flag. The flag changes only when a reply arrives.
                        CheckPanNumberData();
                    } else {

                        final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {

                                    alertDialog.dismissWithAnimation();
                                    CheckPanNumberData();


                                }).setCanceledOnTouchOutside(false);


                        alertDialog.show();

                    }

                }


            }
        });

        LicenseNumber = findViewById(R.id.licenseNumber);
        MandiLicenseNumber = findViewById(R.id.mandiLicenseNumber);


        MobileNo = findViewById(R.id.mobileNo);
        // The number comes from the launching intent. It is set before the text watcher is
        // attached, so a prefilled number does not start the existence check.
        MobileNo.setText(getIntent().getStringExtra("MobileNo"));

        // Regex Operation
        MobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    // Runs on blur only. An empty field gets the "provide" message; a non-empty
                    // one that fails the pattern gets the "invalid" message.
                    if (TextUtils.isEmpty(Objects.requireNonNull(MobileNo.getText()).toString().trim())) {

                        MobileNo.setError(getString(R.string.provide_mobile_no));
                        MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));

                    } else {

                        // The pattern needs exactly 10 digits with the first in 6–9. "5123456789"
                        // fails on its first digit, and "912345678" fails on length.
                        if (!TextUtils.isEmpty(MobileNo.getText().toString()) && !MobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {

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
            public void afterTextChanged(Editable s) {

                // The existence check needs exactly 10 digits and a valid first digit; shorter or
                // longer input sends nothing.
                if (MobileNo.getText().toString().length() == 10) {
                    if (MobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {

                        if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {
                            // If the number exists, IsMobileExist clears the field; the watcher
                            // then sees length 0 and stops, so no second request goes out.
                            IsMobileExist();
                        } else {

                            final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                            alertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {

                                        alertDialog.dismissWithAnimation();
                                        IsMobileExist();


                                    }).setCanceledOnTouchOutside(false);


                            alertDialog.show();

                        }

                    }
                }
            }
        });


        OrganizationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only hides the error; the position is read again at submit time, so nothing is
                // stored here.
                if (position >= 1) {

                    OrganizationTypeError.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Aadhar Card Number
        AadharCard = findViewById(R.id.aadharCard);


        AadharCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Blur check for the shared Aadhaar or voter field, which is required: empty input
                // gets the "provide" message.
                if (!hasFocus) {

                    {

                        if (TextUtils.isEmpty(AadharCard.getText().toString().trim())) {

                            AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                            AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));

                        } else {
                            // Accepts either 12 digits starting with 2–9, such as "234567890123",
                            // or 3 letters followed by 7 digits, such as "ABC1234567".
                            // "123456789012" fails because it starts with 1.
                            if (!AadharCard.getText().toString().matches("^[2-9]\\d{11}$") && !AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {

                                AadharCard.setError(getString(R.string.provide_full_aadhaar_number_voter_card_no));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));

                            }

                        }

                    }

                }
            }
        });


        FirstName = findViewById(R.id.firstName);


        FirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    // First name is only required here; its form is not checked on blur or at
                    // submit.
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
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {


                    // Last name is optional; when present it must be 2–20 letters, apostrophes,
                    // dots or whitespace. "O'Neil" passes, "Smith2" fails.
                    if (!LastName.getText().toString().matches("^[a-zA-Z'.\\s]{2,20}") &&
                            !TextUtils.isEmpty(LastName.getText().toString())) {
                        LastName.setError(getString(R.string.last_name_alphabet));
                        LastName.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        LastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int j, int k) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int j, int k) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes every space as the user types. setText calls this method again, but the
                // second pass finds no spaces and leaves the text alone, so it does not recurse
                // further.
                String trim = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(trim)) {
                    LastName.setText(trim);
                    // Keeps the cursor at the end of the text after the rewrite.
                    LastName.setSelection(trim.length());
                }
            }
        });

        DateOfBirth = findViewById(R.id.dateOfBirth);
        DateOfBirthError = findViewById(R.id.dateOfBirthError);

        DateOfBirth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // The picker opens on finger release only, so one tap does not open it twice for
                // the down and up events.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    setDate();
                }

                // Any touch hides the date error, even before a date is chosen.
                DateOfBirthError.setVisibility(View.GONE);


                // Returning false lets the field go on handling the touch itself, for example
                // taking focus.
                return false;
            }
        });


        LanguageSpinner = findViewById(R.id.languageSpinner);
        LanguageSpinnerError = findViewById(R.id.languageSpinnerError);

        EmailId = findViewById(R.id.emailId);
        // Regex

        EmailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Email is optional. A non-empty value that fails Config.emailPattern gets an
                // error; any other value goes on to the server check.
                if (!hasFocus) {

                    {
                        if (!EmailId.getText().toString().matches(Config.emailPattern) && !TextUtils.isEmpty(EmailId.getText().toString())) {
                            EmailId.setError(getString(R.string.invalid_email));
                            EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                        } else {

                            if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

                                // The reply only sets an error on the field; it stores no flag for
                                // submit.
                                CheckIsEmailExist();
                            } else {

                                final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                                alertDialog.setTitleText(getString(R.string.internet_error))
                                        .setContentText(getString(R.string.internet_error_msg))
                                        .setConfirmText("Retry")
                                        .setConfirmClickListener(sweetAlertDialog -> {

                                            alertDialog.dismissWithAnimation();
                                            CheckIsEmailExist();


                                        }).setCanceledOnTouchOutside(false);


                                alertDialog.show();

                            }
                        }
                    }

                }
            }
        });

        AddressLine1 = findViewById(R.id.addressLine1);
        // Address Line 1


        AddressLine1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    if (TextUtils.isEmpty(AddressLine1.getText().toString())) {

                        AddressLine1.setError(getString(R.string.provide_address_line));
                        AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));

                    } else {

                        if (AddressLine1.getText().toString().trim().length() < 2) {

                            AddressLine1.setError(getString(R.string.address_line_must_have));
                            AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));

                        }

                    }
                }
            }
        });


        AddressLine2 = findViewById(R.id.addressLine2);

        // Optional contact; it is bound here but is not read when the registration request is
        // built.
        AlternateContactPerson = findViewById(R.id.alternateContactPerson);


        AlternateMobileNumber = findViewById(R.id.alternateMobileNumber);
        // Regex
        AlternateMobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Optional field. When filled, it must match the same 10-digit, 6–9 first-digit
                // pattern as the main mobile number.
                if (!hasFocus) {

                    {

                        if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}") && !TextUtils.isEmpty(AlternateMobileNumber.getText().toString())) {
                            AlternateMobileNumber.setError(getString(R.string.alternate_mobile_number_regex));
                            AlternateMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }

                    }
                }
            }
        });

        STDCode = findViewById(R.id.stdCode);
        STDCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Optional on blur. At submit, a valid STD code also needs a landline number, and
                // the other way round.
                if (!hasFocus) {
                    {

                        if (!STDCode.getText().toString().matches(Config.stdCode) && !TextUtils.isEmpty(STDCode.getText().toString())) {
                            STDCode.setError(getString(R.string.std_code_validation));
                            STDCode.setErrorColor(getResources().getColor(R.color.error_message_color));

                        }

                    }
                }
            }
        });

        LandLineNumber = findViewById(R.id.phoneNumber);
        LandLineNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Checked against Config.landLineNumber only when non-empty.
                if (!hasFocus) {

                    {
                        if (!LandLineNumber.getText().toString().matches(Config.landLineNumber) && !TextUtils.isEmpty(LandLineNumber.getText().toString())) {
                            LandLineNumber.setError(getString(R.string.landline_number_regex));
                            LandLineNumber.setErrorColor(getResources().getColor(R.color.error_message_color));

                        }

                    }
                }

            }
        });

        FaxNumber = findViewById(R.id.faxNumber);
        // Regex

        FaxNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Optional field, checked against Config.faxNumber only when non-empty.
                if (!hasFocus) {

                    {
                        if (!FaxNumber.getText().toString().matches(Config.faxNumber) && !TextUtils.isEmpty(FaxNumber.getText().toString())) {
                            FaxNumber.setError(getString(R.string.fax_number_validation));
                            FaxNumber.setErrorColor(getResources().getColor(R.color.error_message_color));

                        }

                    }
                }

            }
        });


        // These static fields are rebound for each new instance; the cascade listeners attached
        // below read them.
        stateSpinner = findViewById(R.id.stateSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        citySpinner = findViewById(R.id.citySpinner);
        areaSpinner = findViewById(R.id.areaSpinner);

        // Static labels; attemptTransporterRegistration shows them when a level is still on
        // position 0.
        StateError = findViewById(R.id.stateError);
        DistrictError = findViewById(R.id.districtError);
        CityError = findViewById(R.id.cityError);
        AreaError = findViewById(R.id.areaError);


        // Required at submit; no blur check is attached.
        OrganizationName = findViewById(R.id.organization_name);

        WebSiteURL = findViewById(R.id.webSiteURL);
        // Regex:

        WebSiteURL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Optional field, checked against Config.webSiteURL only when non-empty.
                if (!hasFocus) {

                    {

                        if (!WebSiteURL.getText().toString().matches(Config.webSiteURL) && !TextUtils.isEmpty(WebSiteURL.getText().toString())) {
                            WebSiteURL.setError(getString(R.string.invalid_url));
                            WebSiteURL.setErrorColor(getResources().getColor(R.color.error_message_color));

                        }

                    }
                }
            }

        });


        IFSCCode = findViewById(R.id.ifscCode);
        // Validate the IFSC code format
        IFSCCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // An empty field raises no error here; IFSC is optional at submit as well.
                if (!hasFocus) {


                    if (!IFSCCode.getText().toString().matches(Config.IFSC_Code) && !TextUtils.isEmpty(IFSCCode.getText().toString())) {
                        IFSCCode.setError(getString(R.string.provide_ifsc_code));
                        IFSCCode.setErrorColor(getResources().getColor(R.color.error_message_color));

                    }

                }
            }
        });

        AadharCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A changed number drops the one the last check stored, so only a number whose
                // check completed for the text now shown is sent.
                AadharCardNo = "";
                // Clears the voter number together with the Aadhaar number, so a form that has
                // switched from one kind to the other cannot send both.
                VoterCardNo = "";


                // The two patterns cannot both match, since one is all digits and the other starts
                // with letters, so at most one check runs per edit. Text matching neither sends
                // nothing, and the stored numbers stay empty.
                if (AadharCard.getText().toString().matches("^[2-9]\\d{11}$")) {


                    if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

                        // Runs with no progress dialog. The reply sets isAadhaarNumberExist and,
                        // if the number is free, AadharCardNo.
                        CheckIsAadharExist();
                    } else {

                        final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {

                                    alertDialog.dismissWithAnimation();
                                    CheckIsAadharExist();


                                }).setCanceledOnTouchOutside(false);


                        alertDialog.show();

                    }


                } else if (AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {

                    if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {
                        // Shows the shared progress dialog. The reply sets isVoterNumberExist and,
                        // if the number is free, VoterCardNo.
                        CheckIsVoterExist();
                    } else {

                        final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {

                                    alertDialog.dismissWithAnimation();
                                    CheckIsVoterExist();


                                }).setCanceledOnTouchOutside(false);


                        alertDialog.show();

                    }

                }
            }
        });


        // Gender Radio Buttons
        genderMale = findViewById(R.id.genderMale);
        // Gender is read only at submit: male sends 1, anything else, including neither being
        // checked, sends 2.
        genderFemale = findViewById(R.id.genderFemale);


        // Search Bank Detail By IfSC

        IFSCCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Length alone starts the lookup. An 11-character value that fails the IFSC
                // pattern is still sent, and the reply decides.
                if (s.length() == 11) {

                    if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {
                        // A good reply fills and locks BankName and BranchName; a bad one empties
                        // and unlocks them.
                        SearchBankByIFSC();
                    } else {

                        final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {

                                    alertDialog.dismissWithAnimation();
                                    SearchBankByIFSC();


                                }).setCanceledOnTouchOutside(false);


                        alertDialog.show();

                    }

                }
            }
        });


        AccountTypeSpinner = findViewById(R.id.accountTypeSpinner);
        AccountTypeError = findViewById(R.id.accountTypeError);

        AccountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Hides the error for every position, 0 included; validation does not check this
                // spinner.
                AccountTypeError.setVisibility(View.GONE);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Filled from the IFSC reply and then disabled; re-enabled when a lookup fails or after a
        // saved registration.
        BankName = findViewById(R.id.bankName);


        BranchName = findViewById(R.id.branchName);


        AccountHolderName = findViewById(R.id.accountHolderName);
        // Regex Operation
        AccountHolderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Optional on blur. When filled, it must be 2–20 letters, spaces, apostrophes or
                // dots.
                if (!hasFocus) {


                    if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}") && !TextUtils.isEmpty(AccountHolderName.getText().toString())) {
                        AccountHolderName.setError(getString(R.string.account_holder_name));
                        AccountHolderName.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }

                }
            }
        });

        AccountNumber = findViewById(R.id.accountNumber);

        AccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    // Length is tested first, then digits only. "12345" fails on length;
                    // "12345678901234AB" has 16 characters and fails the digit pattern.
                    if (AccountNumber.getText().toString().length() != 16 && !TextUtils.isEmpty(AccountNumber.getText().toString())) {
                        AccountNumber.setError(getString(R.string.account_number));
                        AccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!AccountNumber.getText().toString().matches("^[0-9]{16}") && !TextUtils.isEmpty(AccountNumber.getText().toString())) {
                        AccountNumber.setError(getString(R.string.enter_only_number));
                        AccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));

                    }


                }
            }
        });

        ConfirmAccountNumber = findViewById(R.id.confirmAccountName);

        ConfirmAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    // Equality is tested first, so an empty confirmation against a filled account
                    // number shows the mismatch message. When both are empty, nothing fails.
                    if (!ConfirmAccountNumber.getText().toString().equals(AccountNumber.getText().toString())) {
                        ConfirmAccountNumber.setError(getString(R.string.account_number_not_match));
                        ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (ConfirmAccountNumber.getText().toString().length() != 16 && !TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {
                        ConfirmAccountNumber.setError(getString(R.string.account_number));
                        ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!ConfirmAccountNumber.getText().toString().matches("^[0-9]{16}") && !TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {
                        ConfirmAccountNumber.setError(getString(R.string.enter_only_number));
                        ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));

                    }

                }
            }
        });

        SetFarmLocation = findViewById(R.id.setFarmLocation);


        GSTNo = findViewById(R.id.GSTNo);

        GSTNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {


                    // Length 15 is tested before Config.GSTNumber, so a short value gets the
                    // length message rather than the format one.
                    if (GSTNo.getText().toString().length() != 15 && !TextUtils.isEmpty(GSTNo.getText().toString())) {
                        GSTNo.setError(getString(R.string.gst_number_code));
                        GSTNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!GSTNo.getText().toString().matches(Config.GSTNumber) && !TextUtils.isEmpty(GSTNo.getText().toString())) {
                        GSTNo.setError(getString(R.string.invalid_gst_number));
                        GSTNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }

                }
            }
        });

        SetFarmLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Opens the picker on finger release; the result fills SetFarmLocation,
                // setFarmLocation, Lat and Lon.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    pickLocation();
                }


                return false;
            }
        });


        /////// Binding All Data//////////////

        if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

            // Only the state list loads at start. Districts, cities and areas load when a level
            // above them is chosen.
            BindStateData();

        } else {
            final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
            alertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        alertDialog.dismissWithAnimation();
                        BindStateData();
                    }).setCanceledOnTouchOutside(false);
            alertDialog.show();
        }


        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the "Select State" placeholder. Any higher position maps into the
                // parallel stateId list.
                if (position > 0) {

                    StateError.setVisibility(View.GONE);


                    // For example, position 3 takes stateId.get(3), the id sent with the third
                    // real state name, since the placeholder sits at index 0.
                    StateId = stateId.get(position);


                    if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

                        // Loads districts for StateId; the reply replaces districtName and
                        // districtId and gives districtSpinner a new adapter.
                        BindDistrictData();
                    } else {

                        final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {

                                    alertDialog.dismissWithAnimation();
                                    BindDistrictData();


                                }).setCanceledOnTouchOutside(false);


                        alertDialog.show();

                    }

                } else if (position == 0) {

                    // Going back to the placeholder resets every lower id to "0" and removes the
                    // lower adapters, so no stale district, city or area stays selectable.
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
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {

                    DistrictError.setVisibility(View.GONE);

                    // The same parallel-list lookup as for states; the district's own placeholder
                    // is at index 0 too.
                    DistrictId = districtId.get(position);


                    if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {
                        // Loads cities for DistrictId into citySpinner.
                        BindCityData();
                    } else {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {

                                    alertDialog.dismissWithAnimation();
                                    BindCityData();


                                }).setCanceledOnTouchOutside(false);


                        alertDialog.show();

                    }


                } else if (position == 0) {
                    // Resets the city and area ids and removes their adapters, while the chosen
                    // state is kept.
                    DistrictId = "0";
                    CityId = "0";
                    AreaId = "0";
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {

                    CityError.setVisibility(View.GONE);

                    // CityId is parsed as an integer when the area request is built.
                    CityId = cityId.get(position);

                    if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

                        BindAreaData();
                    } else {

                        final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {

                                    alertDialog.dismissWithAnimation();
                                    BindAreaData();


                                }).setCanceledOnTouchOutside(false);


                        alertDialog.show();

                    }


                } else if (position == 0) {
                    CityId = "0";
                    AreaId = "0";
                    // Only the area level depends on the city, so only it is cleared.
                    areaSpinner.setAdapter(null);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {

                    AreaError.setVisibility(View.GONE);


                    // AreaId is the only location id sent with the registration; the state,
                    // district and city ids serve only to load the next level.
                    AreaId = areaId.get(position);


                } else if (position == 0) {
                    // AreaId "0" would fail validation anyway, since the area spinner must be past
                    // position 0.
                    AreaId = "0";

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        CreateAccount = findViewById(R.id.createAccount);


        mandiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    // Any position above 0 takes its id from the parallel NearMandiIdList.
                    Mandid = NearMandiIdList.get(position);
                } else {

                    // Position 0 and an empty spinner both leave Mandid null, which is sent as it
                    // is.
                    Mandid = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        CreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation happens there; the request goes out only if no check failed.
                attemptTransporterRegistration();

            }
        });

        ReferralCode = findViewById(R.id.referralCode);

        BtnApplyReferral = findViewById(R.id.btnApplyReferral);

        BtnApplyReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The literal text "null" counts as no code, the same as an empty field.
                if (ReferralCode.getText().toString() != null && !ReferralCode.getText().toString().isEmpty() && !ReferralCode.getText().toString().equals("null")) {


                    // The referral check sends the mobile number with the code, so the number has
                    // to be typed first.
                    if (MobileNo.getText().toString() != null && !MobileNo.getText().toString().isEmpty() && !MobileNo.getText().toString().equals("null")) {


                        if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

                            // An accepted code stores referralCodeId and disables both the field
                            // and the button.
                            CheckReferralCode();
                        } else {

                            final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                            alertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {

                                        alertDialog.dismissWithAnimation();
                                        CheckReferralCode();


                                    }).setCanceledOnTouchOutside(false);


                            alertDialog.show();

                        }

                    } else {
                        Toast.makeText(FarmerProducerRegister.this, "Please Enter Mobile Number First Before enter Referral Code", Toast.LENGTH_SHORT).show();
                    }


                } else {

                    Toast.makeText(FarmerProducerRegister.this, getString(R.string.please_insert_referral_code), Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /*
     * Farmer producer registration screen. Among other things it loads the area list for a
     * pin code and brand, product type and product variety options from the server, and
     * builds their multi-select dialogs.
     */

    /**
     * Method to call api to get areas by pincode
     */

    private void BineAreaByPin() {
        // The one progress dialog is created on first use and reused afterwards.
        // setCancelable(false) stops the back key from closing it while a request runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // Trimmed here so surrounding spaces never reach the server; the watcher only calls this
        // method for 6-character text.
        String pinCodes = PinCode.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.AreaByPinCode(pinCodes);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AllAreaByPinCodeId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Closed before the reply is read, so the dialogs and toasts below appear with the
                // progress dialog already gone.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // For a non-2xx status Retrofit leaves the body null, which is why it is decoded
                // only inside the 200 branch.
                JsonObject responseJson = response.body();
                int responseCode = response.code();
                if (responseCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(responseJson);
                        // IsValid tells a pin code the server knows from one it does not; it is
                        // separate from the HTTP status.
                        if (jsonObject.getBoolean("IsValid")) {
                            // Holds the pin code as typed when accepted, and that value is sent
                            // with the registration.
                            PinCodeValue = PinCode.getText().toString();
                            // New lists are created rather than cleared, and the adapter built
                            // next takes these new instances.
                            AreaNameListByPin = new ArrayList<>();
                            AreaNameListIdByPin = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("AreaData"));
                            // The placeholder at index 0 keeps names and ids aligned with spinner
                            // positions, as in the location cascade.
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
                            // After this, PinCode.setText("") fires the watcher with a zero insert
                            // count, which sets PinCodeValue to "" and empties the area list.
                            PinCodeValue = null;
                            PinCode.setText("");
                            // The server's own message explains the rejection.
                            Toast.makeText(FarmerProducerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A reply that cannot be parsed is only logged, and the area spinner keeps
                        // whatever it showed before.
                        e.printStackTrace();
                    }
                } else {
                    // The title shows the HTTP reason and code. Retry runs the same lookup again;
                    // Finish closes every activity in this task through finishAffinity.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // finishAffinity closes this activity and the ones below it in
                                    // the same task, so Finish leaves the whole flow rather than
                                    // just this form.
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
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures get the same Retry and Finish choice, with a generic title in
                // place of a status code.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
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
        // Built from the current list even when it ends up unused.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                FarmerProducerRegister.this, R.layout.custom_spinner, AreaNameListByPin);
        // A list holding only the placeholder, for example after a reply with no areas, or the
        // empty list after pin deletion, leaves the spinner with no adapter.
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
        // Runs on every tap of the variety field, so the shared progress dialog is shown again
        // each time.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // The list's toString is sent as it is; types 3 and 7 give "[3, 7]", and none give "[]".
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
                        // Replaced before parsing. If parsing then fails, the variety list stays
                        // empty and the previous dialog object is neither rebuilt nor shown.
                        listOfProductVariety = new ArrayList<>();
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(responseJson);
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("VarietyData"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // getInt reads the id as an integer, since MultiSelectModel keys
                            // options by integer id.
                            Integer code = jsonObject1.getInt("Id");
                            String label = jsonObject1.getString("VarietyName");
                            listOfProductVariety.add(new MultiSelectModel(code, label));
                        }
                        // The dialog has to be rebuilt before it is shown, so it takes the new
                        // list and its size as the maximum selection.
                        setProductVarietyAutoComplete();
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
                                    sweetAlertDialog.dismiss();
                                    finishAffinity();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Retry runs the whole fetch again with the chosen types as
                                    // they are at that moment.
                                    BindProductVarietySpinner();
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
                                sweetAlertDialog.dismiss();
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
        // Allows between 1 and all of the listed varieties. The ids chosen earlier are
        // pre-checked; they are empty after the type or brand field was opened.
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
                        // The label is set once per chosen id, to the same dataString each time,
                        // so the result is the same as setting it once. With no ids the label
                        // keeps its previous text.
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedProductVariety.add(selectedIds.get(i));
                            ProductVarietySpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "Dialog cancelled");
                    }
                });
    }

    /**
     * Method to call api to get product Type list
     */

    private void BindProductTypeSpinner() {
        // Runs on every tap of the product type field, with the brands chosen at that moment.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // Sent as the list's text form, for example "[1, 4]" for brands 1 and 4.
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
                        // Replaced before parsing, so the options always come from this reply
                        // only.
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
                        // The dialog is rebuilt with the new options and shown straight away,
                        // unlike the brand dialog, which waits for a tap.
                        setProductTypeAutoComplete();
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
                                    sweetAlertDialog.dismiss();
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
                                sweetAlertDialog.dismiss();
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
        // Pre-checks the type ids already chosen. The brand field clears them whenever brands are
        // chosen again.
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
                        // Keeps the dialog's chosen ids; the variety fetch sends them later.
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
        // Called once from onCreate and again through Retry; it does not depend on any earlier
        // selection.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        // This endpoint takes no request body.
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
                        listOfBrandName = new ArrayList<>();
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(responseJson);
                        // The reply uses "BrandName" both as the key of the array and as the label
                        // field of each entry.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("BrandName"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Integer code = jsonObject1.getInt("Id");
                            String label = jsonObject1.getString("BrandName");
                            listOfBrandName.add(new MultiSelectModel(code, label));
                        }
                        // Builds the brand dialog without showing it; the brand field's click
                        // listener shows it later.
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
                                    sweetAlertDialog.dismiss();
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
                                sweetAlertDialog.dismiss();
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
        // All brands may be chosen, and at least one must be, before Done is accepted.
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
                        // The new id list replaces the old one, so brands dropped in the dialog
                        // are not kept.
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
     * Fills the mandi spinner with no progress dialog; errors offer Retry and Finish in the same
     * way as the other loaders.
     */
    private void BindNearByMandi() {
        ApiInterface retrofitInterFace = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = retrofitInterFace.SendJsonRequestWithoutBody(ConfigForAPIURL.AllMandiLatLongIsNotNullForApp);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject jsonObjectResponce = response.body();
                int statuscode = response.code();
                if (statuscode == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject resulttJason = dataUtil.decryptResponse(jsonObjectResponce);
                        // Both lists are recreated, so a retried load never appends to an earlier
                        // result.
                        NearMandiList = new ArrayList<>();
                        NearMandiIdList = new ArrayList<>();
                        JSONArray farmerList = new JSONArray(resulttJason.getString("MandiName"));
                        // The placeholder stays at index 0 with id "0", and the spinner listener
                        // maps it to a null Mandid.
                        NearMandiList.add(getString(R.string.select_mandi));
                        NearMandiIdList.add("0");
                        for (int i = 0; i < farmerList.length(); i++) {
                            JSONObject jsonObject1 = farmerList.getJSONObject(i);
                            NearMandiList.add(jsonObject1.getString("Name"));
                            NearMandiIdList.add(jsonObject1.getString("Id"));
                        }
                        // Attaches the adapter only when at least one mandi came back.
                        setMandispinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog11 -> { sweetAlertDialog11.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                BindNearByMandi();
                                sweetAlertDialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog13 -> { sweetAlertDialog13.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            BindNearByMandi();
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * The adapter is backed by the current NearMandiList, so the loader builds a new list before
     * calling this method.
     */
    private void setMandispinner() {
        ArrayAdapter<String> dataAdapterAgency = new ArrayAdapter<String>(this, R.layout.custom_spinner, NearMandiList);

        // A list with only the placeholder leaves the spinner without an adapter.
        if (NearMandiList.size() > 1) {
            mandiSpinner.setAdapter(dataAdapterAgency);
        } else {
            mandiSpinner.setAdapter(null);
        }
    }

    /**
     * Loads the crop options, then builds the crop dialog so that tapping the crop field can open
     * it.
     */
    private void BindCropTypeSpinner() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();

        ApiInterface retrofitInterFace = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = retrofitInterFace.SendJsonRequestWithoutBody(ConfigForAPIURL.AllCropType);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObjectResponce = response.body();
                int statuscode = response.code();
                if (statuscode == 200) {
                    try {
                        // Replaced first, so options from an earlier load are dropped even if this
                        // parse fails.
                        listOfCropName = new ArrayList<>();
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject resulttJason = dataUtil.decryptResponse(jsonObjectResponce);
                        JSONArray cropName = new JSONArray(resulttJason.getString("CropName"));
                        for (int i = 0; i < cropName.length(); i++) {
                            JSONObject jsonObject1 = cropName.getJSONObject(i);
                            listOfCropName.add(new MultiSelectModel(jsonObject1.getInt("Id"), jsonObject1.getString("CropName")));
                        }
                        // Assigns multiSelectDialogCropType, which is null until this point and
                        // which the crop field's listener needs.
                        setCropTypeAutoComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText(getString(R.string.retry))
                            .setCancelText(getString(R.string.finish))
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog14 -> { sweetAlertDialog14.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                BindCropTypeSpinner();
                                sweetAlertDialog.dismissWithAnimation();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.finish))
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog16 -> { sweetAlertDialog16.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            BindCropTypeSpinner();
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void setCropTypeAutoComplete() {
        // Between 1 and all listed crops may be chosen; previously chosen ids are pre-checked on
        // every rebuild.
        multiSelectDialogCropType = new MultiSelectDialog()
                .title(getString(R.string.crop_types)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(1)
                .setMinSelectionMessage(getString(R.string.please_select_at_least_one_crop_type))
                .setMaxSelectionLimit(listOfCropName.size())
                .preSelectIDsList(alreadySelectedCrop) //List of ids that you need to be selected
                .multiSelectList(listOfCropName) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        // A new list replaces the old one, so only the ids from this submission
                        // remain.
                        alreadySelectedCrop = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedCrop.add(selectedIds.get(i));
                            CropTypeSpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d("ContentValues", "Dialog cancelled");
                    }
                });
    }

    /**
     * Asks which documents this member role has to upload and creates one list item and one grid
     * tile for each.
     */
    private void getAllDocumentByLoginId() {
        // The request names the farmer producer organization role; its second argument is null.
        JsonObject jsonObject = new RequestResponseDataUtil().registrationDocuments(Config.memberRoleId.FarmerProducerOrganization, null);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.registrationDocuments, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // This callback does not create progressDialog; it is dismissed here only when
                // another loader has already created it.
                if (progressDialog != null && progressDialog.getOwnerActivity() == null) {
                    // Dismisses the dialog only when it is showing, so this callback does not
                    // close the dialog of a load that is still running, if that load finished
                    // first.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObjectResponce = response.body();
                int statuscode = response.code();
                if (statuscode == 200) {
                    try {
                        JSONObject resulttJason = new RequestResponseDataUtil().decryptResponse(jsonObjectResponce);
                        // When IsValid is false, the server message is shown and the grid keeps
                        // its current state.
                        if (resulttJason.getBoolean("IsValid")) {
                            String Documents = resulttJason.getString("Documents");
                            JSONArray documentsArray = new JSONArray(Documents);
                            // The grid is shown only if at least one document is required; with
                            // none, the loop adds nothing and validation has nothing to check.
                            if (documentsArray.length() > 0) {
                                registrationDocumentsGridView.setVisibility(GridView.VISIBLE);
                            } else {
                                registrationDocumentsGridView.setVisibility(GridView.GONE);
                            }
                            // Items are appended to the existing list. A new adapter is built and
                            // set on each pass, so after the last pass the grid shows every item.
                            for (int i = 0; i < documentsArray.length(); i++) {
                                JSONObject documentObject = documentsArray.getJSONObject(i);
                                DocumentsItem item = new DocumentsItem();
                                item.DocumentNameId = documentObject.getString("DocumentNameId");
                                item.DocumentName = documentObject.getString("DocumentName");
                                registrationDocumentsList.add(item);
                                registrationDocumentsAdapter = new RegistrationDocumentsAdapter(FarmerProducerRegister.this,
                                        registrationDocumentsList);
                                registrationDocumentsGridView.setAdapter(registrationDocumentsAdapter);
                            }
                        } else {
                            Toast.makeText(FarmerProducerRegister.this, resulttJason.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog17 -> { sweetAlertDialog17.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                // Retry sends the same role request again, and a successful reply
                                // appends to registrationDocumentsList.
                                getAllDocumentByLoginId();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog19 -> { sweetAlertDialog19.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            getAllDocumentByLoginId();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Releases the static view references when this instance is destroyed.
     */
    @Override
    protected void onDestroy() {
        // The check compares the date field's context with this activity, so an older instance
        // closing late leaves alone statics that a newer instance has already rebound.
        if (DateOfBirth != null && DateOfBirth.getContext() == this) {
            DateOfBirth = null;
            DateOfBirthError = null;
            StateError = null;
            DistrictError = null;
            CityError = null;
            AreaError = null;
            stateSpinner = null;
            districtSpinner = null;
            citySpinner = null;
            areaSpinner = null;
        }
        // The superclass call comes last, after the statics are cleared.
        super.onDestroy();
    }

    /**
     * Reports RESULT_OK with an empty intent to the caller, then finishes.
     */
    @Override
    public void onBackPressed() {
        // The result has to be set before finish for the caller to receive it.
        setResult(RESULT_OK, new Intent());
        finish();
        super.onBackPressed();
    }

    /**
     * Offers camera, gallery or cancel; the picture goes to the document tile recorded in
     * position.
     */
    private void SelectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            // Choices are told apart by their label text, so these strings must match the items
            // array exactly.
            if (items[item].equals("Take Photo")) {
                int permissionCheck = ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.CAMERA);
                int permissionCheckStorage;
                // From API 33 on, image access uses READ_MEDIA_IMAGES instead of
                // READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= 33) {//For Android 13
                    permissionCheckStorage = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    permissionCheckStorage = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Only the camera permission decides this branch; when it is granted, the camera
                // opens right away.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(true);
                } else {
                    captureImage();
                }
            } else if (items[item].equals("Choose from Gallery")) {
                int permissionCheckStorage;
                int permissionCheckWriteStorage = ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (Build.VERSION.SDK_INT >= 33) {//For Android 13
                    permissionCheckStorage = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    permissionCheckStorage = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // The gallery opens directly when either the write or the read permission is
                // granted; the request is made only when both are denied.
                if (permissionCheckWriteStorage != PackageManager.PERMISSION_GRANTED && permissionCheckStorage != PackageManager.PERMISSION_GRANTED) {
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
     * Asks for the whole permission set through Dexter, then runs the camera or the gallery path
     * depending on isCamera.
     */
    private void requestStoragePermission(final boolean isCamera) {
        // The permission set depends on the API level.
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and above both paths ask for READ_MEDIA_IMAGES and CAMERA. The camera
            // runs only when every permission in the set is granted, the gallery once the media
            // one is.
            Dexter.withActivity(this)
                    .withPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA})

                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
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
                            // Continuing the request lets the system dialog appear, and the toast
                            // shows at the same time.
                            token.continuePermissionRequest();
                            Toast.makeText(FarmerProducerRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                        // Any Dexter error leads to the settings prompt, where the permissions can
                        // be granted by hand.
                        showSettingsDialog();
                        Toast.makeText(FarmerProducerRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    }
            ).onSameThread().check();
        } else {
            // Below API 33 the set is READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and CAMERA.
            // The camera needs all of them, the gallery only READ_EXTERNAL_STORAGE.
            Dexter.withActivity(this)
                    .withPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // With isCamera false, the gallery needs only read storage, even if
                            // write or camera was refused.
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                if (isCamera) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }
                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // A permanently refused permission can no longer be asked for, so
                                // the app settings dialog is offered instead.
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // This method will be called when the user would have to be shown a
                            // rationale for the permission being requested
                            token.continuePermissionRequest();
                            Toast.makeText(FarmerProducerRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                        showSettingsDialog();
                        Toast.makeText(FarmerProducerRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    }
            ).onSameThread().check();
        }
    }

    /**
     * Opens the system picker over MediaStore images; onActivityResult handles request code 22 by
     * copying the chosen image to a file.
     */
    private void useFromStorage() {
        Intent choosePhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(choosePhoto, 22);
    }

    /**
     * Starts the camera with request code 1. Where the picture is written depends on the API
     * level, and onActivityResult uses the same rule to find it.
     */
    private void captureImage() {
        // From API 23 on, the picture is written to a private file shared through FileProvider,
        // because plain file URIs cannot be passed to other apps there.
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intentpic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The directory under getFilesDir() is created if missing, and every capture writes
            // over the same image.jpg.
            File filepic = new File(getFilesDir(), "KS Partner" + "/" + "path");
            if (!filepic.exists()) {
                filepic.mkdirs();
            }
            // onActivityResult reads back the same fixed path, so the two must stay in step.
            intentpic.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(FarmerProducerRegister.this, "com.LansaRix.KS_Partner.provider", new File(filepic, "image.jpg")));
            startActivityForResult(intentpic, 1);
        } else {
            Intent intentpic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Below API 23 a plain file URI in external storage is used and kept in imageURI for
            // onActivityResult.
            imageURI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "CaptureImage"));
            intentpic.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(intentpic, 1);
        }
    }

    //******For Checking Permission And Show Alert Dialog When Permission Has Been disabled First Time Prompt********//
    private void showSettingsDialog() {
        // Built for permissions that can no longer be requested through the system dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        // Cancel only closes the dialog; the action that needed the permission does not run.
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Opens this app's details page in system settings, where permissions can be changed.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI scheme points the settings screen at this app.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Uses request code 102 for the location permission; the picker itself starts with code 21.
     */
    public void pickLocation() {
        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 102);
    }

    /**
     * Does nothing for any request code other than 102.
     */
    public void checkPermission(String permission, int requestCode) {
        if (requestCode == 102) {
            // When the permission is missing, the request is made and onRequestPermissionsResult
            // opens the picker after a grant. Otherwise the picker starts right away.
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                startActivityForResult(new Intent(this, PlacesPickerRequest.class), 21);
            }
        }
    }

    /**
     * Only the location code 102 is requested through ActivityCompat here; Dexter handles the
     * camera and storage requests itself.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        switch (requestCode) {
            case 102:
                // An empty results array means the request was interrupted, which is treated the
                // same as a refusal.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intentPiker = new Intent(this, PlacesPickerRequest.class);
                    startActivityForResult(intentPiker, 21);
                } else {
                    Toast.makeText(getApplication(), "Location Permission Denied.", Toast.LENGTH_LONG).show();
                }
                break;
            case 123:
                // After a grant the chooser is shown again, and the user picks camera or gallery
                // once more.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
            case 124:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    // Validates the registration form, then registers or offers a retry when there is no internet access.
    private void attemptTransporterRegistration() {
        // Old errors are cleared first, so only failures from this pass are shown.
        FirstName.setError(null);
        LastName.setError(null);
        MobileNo.setError(null);
        DateOfBirthError.setVisibility(View.GONE);
        EmailId.setError(null);
        AddressLine1.setError(null);
        AddressLine2.setError(null);
        StateError.setVisibility(View.GONE);
        DistrictError.setVisibility(View.GONE);
        CityError.setVisibility(View.GONE);
        AreaError.setVisibility(View.GONE);
        AlternateMobileNumber.setError(null);
        STDCode.setError(null);
        LandLineNumber.setError(null);
        FaxNumber.setError(null);
        OrganizationName.setError(null);
        WebSiteURL.setError(null);
        AccountHolderName.setError(null);
        AccountTypeError.setVisibility(View.GONE);
        AccountNumber.setError(null);
        ConfirmAccountNumber.setError(null);
        PanNumber.setError(null);
        IFSCCode.setError(null);
        GSTNo.setError(null);
        DocumentError.setVisibility(View.GONE);

        // Each failing check sets cancel and points focusView at its field. Later checks overwrite
        // earlier ones, so focus lands on the last failure in this order; for example, with GST
        // and first name both bad, first name gets focus.
        boolean cancel = false;
        View focusView = null;


        // Check for a valid GST number.
        if (TextUtils.isEmpty(GSTNo.getText().toString())) {
            // GST is required, unlike most of the optional fields checked after it.
            GSTNo.setError(getString(R.string.provide_gst_number));
            GSTNo.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = GSTNo;
            cancel = true;
        } else if ((GSTNo.getText().toString().length() != 15) && !TextUtils.isEmpty(GSTNo.getText().toString())) {
            // Length is tested before the pattern, so a 14-character value gets the length
            // message.
            GSTNo.setError(getString(R.string.gst_number_code));
            GSTNo.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = GSTNo;
            cancel = true;
        } else if (!GSTNo.getText().toString().matches(Config.GSTNumber) && !TextUtils.isEmpty(GSTNo.getText().toString())) {
            GSTNo.setError(getString(R.string.invalid_gst_number));
            GSTNo.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = GSTNo;
            cancel = true;
        }
        if (!ConfirmAccountNumber.getText().toString().equals(AccountNumber.getText().toString())) {
            // With both account fields empty, every branch here passes, so bank details are
            // optional.
            ConfirmAccountNumber.setError(getString(R.string.account_number_not_match));
            ConfirmAccountNumber.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = ConfirmAccountNumber;
            cancel = true;
        } else if ((ConfirmAccountNumber.getText().toString().length() != 16) && !TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {
            ConfirmAccountNumber.setError(getString(R.string.account_number));
            ConfirmAccountNumber.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = ConfirmAccountNumber;
            cancel = true;
        } else if (!ConfirmAccountNumber.getText().toString().matches(("^[0-9]{16}")) && !TextUtils
                .isEmpty(ConfirmAccountNumber.getText().toString())) {
            ConfirmAccountNumber.setError(getString(R.string.enter_only_number));
            ConfirmAccountNumber.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = ConfirmAccountNumber;
            cancel = true;
        }
        // Check for a valid account number.
        if ((AccountNumber.getText().toString().length() != 16) && !TextUtils.isEmpty(AccountNumber.getText().toString())) {
            // The account number must be exactly 16 digits when given. Both "123" and a
            // 16-character value containing letters fail.
            AccountNumber.setError(getString(R.string.account_number));
            AccountNumber.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = AccountNumber;
            cancel = true;
        } else if (!AccountNumber.getText().toString().matches(("^[0-9]{16}")) && !TextUtils.isEmpty(AccountNumber.getText()
                .toString())) {
            AccountNumber.setError(getString(R.string.enter_only_number));
            AccountNumber.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = AccountNumber;
            cancel = true;
        }
        if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}") && !TextUtils.isEmpty(AccountHolderName.getText().toString())) {
            // The same 2–20 character name pattern as the blur check.
            AccountHolderName.setError(getString(R.string.account_holder_name));
            AccountHolderName.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = AccountHolderName;
            cancel = true;
        }
        if (!IFSCCode.getText().toString().matches(Config.IFSC_Code) && !TextUtils.isEmpty(IFSCCode.getText().toString())) {
            // Optional field, checked against Config.IFSC_Code only when filled.
            IFSCCode.setError(getString(R.string.provide_ifsc_code));
            IFSCCode.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = IFSCCode;
            cancel = true;
        }

        if (!WebSiteURL.getText().toString().matches(Config.webSiteURL) && !TextUtils.isEmpty
                (WebSiteURL.getText().toString())) {
            // Each of these optional fields fails only when it is non-empty and does not match its
            // Config pattern.
            WebSiteURL.setError(getString(R.string.invalid_url));
            WebSiteURL.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = WebSiteURL;
            cancel = true;
        }
        if (!FaxNumber.getText().toString().matches(Config.faxNumber) && !TextUtils.isEmpty
                (FaxNumber.getText().toString())) {
            FaxNumber.setError(getString(R.string.fax_number_validation));
            FaxNumber.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = FaxNumber;
            cancel = true;
        }
        if (!LandLineNumber.getText().toString().matches(Config.landLineNumber) && !TextUtils.isEmpty
                (LandLineNumber.getText().toString())) {
            LandLineNumber.setError(getString(R.string.landline_number_regex));
            LandLineNumber.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = LandLineNumber;
            cancel = true;
        }
        if (!STDCode.getText().toString().matches(Config.stdCode) && !TextUtils.isEmpty(STDCode
                .getText().toString())) {
            STDCode.setError(getString(R.string.std_code_validation));
            STDCode.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = STDCode;
            cancel = true;
        }
        // A valid STD code needs a landline number, and the other way round.
        if (STDCode.getText().toString().matches(Config.stdCode) && TextUtils.isEmpty(LandLineNumber.getText().toString())) {
            // A valid STD code with an empty landline field fails here, and the next check does
            // the reverse.
            LandLineNumber.setError(getString(R.string.provide_landline_number));
            LandLineNumber.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = LandLineNumber;
            cancel = true;
        }
        if (LandLineNumber.getText().toString().matches(Config.landLineNumber) && TextUtils.isEmpty(STDCode.getText().toString())) {
            STDCode.setError(getString(R.string.provide_std_code));
            STDCode.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = STDCode;
            cancel = true;
        }


        // Check for a valid alternate mobile.
        if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}") && !TextUtils.isEmpty
                (AlternateMobileNumber.getText().toString())) {
            // Optional field; when filled, it must match the main mobile pattern.
            AlternateMobileNumber.setError(getString(R.string.enter_only_number));
            AlternateMobileNumber.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = AlternateMobileNumber;
            cancel = true;
        }


        // The placeholder at position 0 counts as no state chosen.
        if (stateSpinner.getSelectedItemPosition() == 0) {
            StateError.setVisibility(View.VISIBLE);
            StateError.setText(getString(R.string.please_select_state));
            StateError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = stateSpinner;
            cancel = true;
        } else if (stateSpinner.getSelectedItemPosition() > 0) {
            StateError.setVisibility(View.GONE);
        }

        // Each cascade level is validated separately, in the same way as the state level.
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


        // The test is <= 0, so it also catches -1, the position an AdapterView reports when it has
        // no adapter or no selection.
        if (areaSpinner.getSelectedItemPosition() <= 0) {
            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(getString(R.string.please_select_area));
            AreaError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = areaSpinner;
            cancel = true;
        } else if (areaSpinner.getSelectedItemPosition() > 0) {
            AreaError.setVisibility(View.GONE);
        }
        // Position 0 is the placeholder; any higher position is accepted and later sent as the
        // type id.
        if (OrganizationType.getSelectedItemPosition() == 0) {
            OrganizationTypeError.setVisibility(View.VISIBLE);
            OrganizationTypeError.setText(getString(R.string.please_select_organization_type));
            OrganizationTypeError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = OrganizationType;
            cancel = true;
        } else if (OrganizationType.getSelectedItemPosition() > 0) {
            OrganizationTypeError.setVisibility(View.GONE);
        }

        if (!EmailId.getText().toString().matches(Config.emailPattern) && !TextUtils
                .isEmpty(EmailId.getText().toString())) {
            // Only the pattern is checked here; the server's answer about the address being taken
            // is not part of this check.
            EmailId.setError(getString(R.string.invalid_email));
            EmailId.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = EmailId;
            cancel = true;
        }
        if (dateOfBirthString == null) {
            // dateOfBirthString is set only by the picker callback, so typed text cannot satisfy
            // this check.
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText(getString(R.string.please_enter_date_of_birth));
            DateOfBirthError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = DateOfBirth;
            cancel = true;
        } else {
            // On success the label stays visible but holds empty text.
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText("");
        }

        if (!LastName.getText().toString().matches("^[a-zA-Z'.\\s]{2,20}") && !TextUtils
                .isEmpty(LastName.getText().toString())) {
            // Last name is optional, but it must match the pattern when given.
            LastName.setError(getString(R.string.last_name_alphabet));
            LastName.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = LastName;
            cancel = true;
        }
        if (TextUtils.isEmpty(OrganizationName.getText().toString())) {
            // The message is a literal rather than a string resource, so it is not translated.
            OrganizationName.setError("Please Provide Organization Name.");
            OrganizationName.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = OrganizationName;
            cancel = true;
        }
        // Required, and trimmed before the pattern, so "  9876543210 " passes.
        if (TextUtils.isEmpty(MobileNo.getText().toString().trim())) {
            MobileNo.setError(getString(R.string.provide_mobile_no));
            MobileNo.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = MobileNo;
            cancel = true;
        } else if (!MobileNo.getText().toString().trim().matches("^[6-9][0-9]{9}")) {
            MobileNo.setError(getString(R.string.invalid_mobile_no));
            MobileNo.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = MobileNo;
            cancel = true;
        }
        // When isPanNumberExist is true, a non-empty field is rejected whatever it contains; an
        // empty field passes, since PAN is optional. Otherwise PAN must be 5 letters, 4 digits
        // and 1 letter, in either case, e.g. ABCDE1234F.
        if (!isPanNumberExist || TextUtils.isEmpty(PanNumber.getText().toString())) {
            // The pattern is checked only when the field is non-empty.
            if (!TextUtils.isEmpty(PanNumber.getText().toString()) && !PanNumber.getText().toString
                    ().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                PanNumber.setError(getString(R.string.invalid_pan_number));
                PanNumber.setErrorColor((getResources().getColor(R.color.error_message_color)));
                focusView = PanNumber;
                cancel = true;
            }
        } else {
            // Reached only when the flag is true and the field is non-empty.
            PanNumber.setError(getString(R.string.pan_number_already_exist));
            PanNumber.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = PanNumber;
            cancel = true;
        }

        if (TextUtils.isEmpty(AddressLine1.getText().toString())) {
            // The same empty and minimum-length rules as the blur check.
            AddressLine1.setError(getString(R.string.provide_address_line));
            AddressLine1.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = AddressLine1;
            cancel = true;
        } else if (AddressLine1.getText().toString().trim().length() < 2) {
            AddressLine1.setError(getString(R.string.address_line_must_have));
            AddressLine1.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = AddressLine1;
            cancel = true;
        }
        if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {
            // Whitespace-only input counts as empty.
            FirstName.setError(getString(R.string.provide_first_name));
            FirstName.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = FirstName;
            cancel = true;
        }
        // The field takes either an Aadhaar number or a voter card number.
        if (!(isAadhaarNumberExist && AadharCard.getText().toString().matches("^[2-9]\\d{11}$"))
                && !(isVoterNumberExist && AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}"))) {
            // This branch runs unless a true flag matches the current text. For example, a taken
            // Aadhaar number still in the field skips to the "already exists" error, while a voter
            // id typed afterwards comes back here.
            if (TextUtils.isEmpty(AadharCard.getText().toString())) {
                AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                AadharCard.setErrorColor((getResources().getColor(R.color.error_message_color)));
                focusView = AadharCard;
                cancel = true;
            } else if (!AadharCard.getText().toString().matches("^[2-9]\\d{11}$") && !(AadharCard.getText()
                    .toString().matches("^[A-Za-z]{3}\\d{7}"))) {
                AadharCard.setError(getString(R.string.provide_full_aadhaar_number_voter_card_no));
                AadharCard.setErrorColor((getResources().getColor(R.color.error_message_color)));
                focusView = AadharCard;
                cancel = true;
            }
        } else {
            // The "already exists" error uses one shared message for both kinds of number.
            AadharCard.setError(getString(R.string.aadhaar_number_voter_number_already_exist));
            AadharCard.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = AadharCard;
            cancel = true;
        }
        // An empty list passes. The first item with no imageByteArray shows the error and ends
        // the loop.
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            // Checked in list order, so the first tile without an upload decides the result.
            if (registrationDocumentsList.get(i).imageByteArray == null) {
                DocumentError.setVisibility(View.VISIBLE);
                DocumentError.setText(getString(R.string.please_upload_mandaotry_document));
                DocumentError.setTextColor(getResources().getColor(R.color.error_message_color));
                focusView = registrationDocumentsGridView;
                cancel = true;
                break;
            } else {
                DocumentError.setVisibility(View.GONE);
            }
        }

        // Whenever cancel is true, focusView has been set by the check that failed, so
        // requestFocus always has a target.
        if (cancel) {
            // There was an error; don't register and focus a form field with an error.
            focusView.requestFocus();
        } else {
            // Connectivity is checked only after validation passes; offline, Retry sends the
            // registration directly, without checking connectivity again.
            if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {
                FarmerProducerOrganizationRegistration();
            } else {
                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                pDialog.dismissWithAnimation();
                                FarmerProducerOrganizationRegistration();
                            }
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        }
    }

    /**
     * Collects every field and file into one request and handles the save, authorisation and error
     * replies.
     */
    private void FarmerProducerOrganizationRegistration()
    {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        // The dialog is not shown while the activity is finishing, which would fail without a
        // window.
        if (!isFinishing()) {
            progressDialog.show();
        }

        // Both the login id and the last login time come from the shared PrefManager set up in
        // onCreate.
        String LoginId = Config.prefManager.getLoginId();
        String MobileNumber =   MobileNo.getText().toString().trim();
        String FName =FirstName.getText().toString().trim();
        String LName = LastName.getText().toString().trim();
        // 1 means the male button is checked; any other state sends 2.
        int Gender = (genderMale.isChecked())?1:2;
        String Email = EmailId.getText().toString().trim();
        String AlternateMobileNumber1 = AlternateMobileNumber.getText().toString();
        String LandLineNumber1 = LandLineNumber.getText().toString().trim();
        String STDCode1 = STDCode.getText().toString().trim();
        String FaxNumber1 = FaxNumber.getText().toString().trim();
        String OrganizationName1 = OrganizationName.getText().toString().trim();
        String WebSiteURL1 = WebSiteURL.getText().toString().trim();
        String GSTNo1 = GSTNo.getText().toString().trim();
        String PanNumber1 = PanNumber.getText().toString().trim();
        String LicenseNumber1 = LicenseNumber.getText().toString().trim();
        String MandiLicenseNumber1 = MandiLicenseNumber.getText().toString().trim();
        final String AddressLine11 = AddressLine1.getText().toString().trim();
        String AddressLine21 = AddressLine2.getText().toString().trim();
        String BankNames = BankName.getText().toString().trim();
        String AccountHolder = AccountHolderName.getText().toString().trim();
        String AccountNumberN= AccountNumber.getText().toString().trim();
        String IFSCCodeN =IFSCCode.getText().toString().trim();
        String RequestId = ConfigForAPIURL.RequestById;
        // The spinner position is sent as the type id, so it depends on the order of the spinner's
        // entries.
        int OTypeId= OrganizationType.getSelectedItemPosition();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        // Each chosen-id list is sent in its text form, for example "[2, 5]", or "[]" when nothing
        // was chosen.
        String CropList =   alreadySelectedCrop.toString();
        String BrandNameList =  alreadySelectedBrandName.toString();
        String ProductTypeList = alreadySelectedProductType.toString();
        String ProductVarietyList = alreadySelectedProductVariety.toString();
        // Both values are fixed for every request sent from this screen.
        int IsKhetShop = 2;
        boolean IsIndiaMart = false;



        // One entry per document: its id, its extension and a key such as "image0" or "image1"
        // that names the top-level property holding its Base64 data.
        JsonArray DocumentList = new JsonArray();
        for (int i=0;i<registrationDocumentsList.size();i++)
        {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DocNameId",registrationDocumentsList.get(i).DocumentNameId);
            jsonObject.addProperty("DocExt",registrationDocumentsList.get(i).imageExt);
            // The key uses the list index, so the loop below must add properties in the same
            // order.
            jsonObject.addProperty("DocImage","image"+i);
            DocumentList.add(jsonObject);
        }

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Only one of AadharCardNo and VoterCardNo can be non-empty, and only after a passing
        // server check for the text now shown.
        JsonObject addFarmerProducerOrg = requestResponseDataUtil.addFarmerProducerOrg(LoginId,AadharCardNo,VoterCardNo, MobileNumber,FName,LName,Gender,dateOfBirthString,Email,AlternateMobileNumber1,LandLineNumber1,
                STDCode1,FaxNumber1,OrganizationName1,WebSiteURL1,GSTNo1,PanNumber1,LicenseNumber1,MandiLicenseNumber1,IsKhetShop,FileExt,AddressLine11,AddressLine21,
                AreaId,BankNames,AccountHolder,AccountNumberN,IFSCCodeN,RequestId,OTypeId,Lat,Lon,setFarmLocation,referralCodeId,lastLoginTime,CropList,BrandNameList,ProductTypeList,ProductVarietyList,Mandid,PinCodeValue,IsIndiaMart,DocumentList);

        for (int i=0;i<registrationDocumentsList.size();i++) {
            // The image data is added to the request object after it is built, under the keys
            // listed in DocumentList.
            addFarmerProducerOrg.addProperty("image" + i, registrationDocumentsList.get(i).imageByteArray);
        }


        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AddFarmerProducerOrg, addFarmerProducerOrg).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Closed before the reply is read, on every path, including parse failures.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        String msg = jsonObject1.getString("Message");
                        boolean isValidResponce = jsonObject1.getBoolean("IsValid");
                        // Saving is confirmed in three steps: a valid reply, then an authorised
                        // user, then IsSaved.
                        if (isValidResponce) {
                            boolean isAuthorized = jsonObject1.getBoolean("IsAuthorisedUser");
                            if (isAuthorized) {
                                boolean isSave = jsonObject1.getBoolean("IsSaved");
                                if (isSave) {
                                    // Updates the stored registration flags before the form is
                                    // reset.
                                    Config.prefManager.setIsRegister(false);
                                    Config.prefManager.setHasRegisterIn(true);
                                    // Setting the text to empty also fires the watchers. The
                                    // mobile and Aadhaar watchers find nothing to check, and the
                                    // Aadhaar watcher clears the stored numbers again.
                                    MobileNo.setText("");
                                    AadharCard.setText("");

                                    AadharCardNo = "";
                                    VoterCardNo = "";
                                    FirstName.setText("");
                                    LastName.setText("");
                                    // The date field is static and may already be null if
                                    // onDestroy ran before this reply arrived.
                                    if (DateOfBirth != null) DateOfBirth.setText("");
                                    dateOfBirthString = null;
                                    EmailId.setText("");
                                    AddressLine1.setText("");
                                    AddressLine2.setText("");
                                    StateId = "0";
                                    // Going back to the placeholder also resets the lower ids
                                    // through the state listener, and the adapters below it are
                                    // removed.
                                    if (stateSpinner != null) stateSpinner.setSelection(0);
                                    DistrictId = "0";
                                    if (districtSpinner != null) districtSpinner.setSelection(0);
                                    CityId = "0";
                                    if (citySpinner != null) citySpinner.setSelection(0);
                                    AreaId = "0";
                                    if (areaSpinner != null) areaSpinner.setSelection(0);
                                    AlternateMobileNumber.setText("");
                                    STDCode.setText("");
                                    LandLineNumber.setText("");
                                    FaxNumber.setText("");
                                    OrganizationName.setText("");
                                    SetFarmLocation.setText("");
                                    PanNumber.setText("");
                                    GSTNo.setText("");
                                    WebSiteURL.setText("");
                                    OrganizationType.setSelection(0);
                                    LicenseNumber.setText("");
                                    MandiLicenseNumber.setText("");
                                    // Validation reads these flags, so they are reset to keep a
                                    // new entry from being rejected for the previous
                                    // organization's numbers.
                                    isPanNumberExist = false;
                                    isAadhaarNumberExist = false;
                                    isVoterNumberExist = false;
                                    IFSCCode.setText("");
                                    BankName.setText("");
                                    // Undoes the lock that the IFSC lookup applied, so the next
                                    // entry can type the bank details.
                                    BankName.setEnabled(true);
                                    BranchName.setText("");
                                    BranchName.setEnabled(true);
                                    AccountHolderName.setText("");
                                    AccountNumber.setText("");
                                    ConfirmAccountNumber.setText("");
                                    // Re-enables the referral field and button that a successful
                                    // code had disabled.
                                    referralCodeId = 0;
                                    ReferralCode.setText("");
                                    ReferralCode.setEnabled(true);
                                    BtnApplyReferral.setEnabled(true);
                                    BtnApplyReferral.setText(getString(R.string.label_btn_apply_referral));
                                    setFarmLocation = null;
                                    Lat = null;
                                    Lon = null;
                                    // Clearing each item's image data means validation again
                                    // requires every document for the next registration.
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


                                    // Rewrites two run-together words in the server text before
                                    // showing it.
                                    msg = msg.replace("mobileemail", "mobile/email");
                                    msg = msg.replace("smsmail", "sms/mail");
                                    Toast.makeText(FarmerProducerRegister.this, msg, Toast.LENGTH_LONG).show();
                                    // The new account's id from the reply goes to
                                    // AssignCardsToEndUser. Its result comes back under request
                                    // code 100.
                                    String LoginId = jsonObject1.getString("LoginId");
                                    Intent intent = new Intent(FarmerProducerRegister.this, AssignCardsToEndUser.class);
                                    intent.putExtra("LoginId", LoginId);
                                    startActivityForResult(intent, 100);

                                } else {
                                    Toast.makeText(FarmerProducerRegister.this, msg,  Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unauthorised reply logs the user out and closes every
                                // activity in the task.
                                Config.logout(FarmerProducerRegister.this);
                                Toast.makeText(FarmerProducerRegister.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                FarmerProducerRegister.this.finishAffinity();
                            }

                        } else {
                            Toast.makeText(FarmerProducerRegister.this, msg,  Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed shows the generic error; the form keeps
                        // its input.
                        Toast.makeText(FarmerProducerRegister.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry")
                            .setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog1.dismiss();
                        FarmerProducerRegister.this.finishAffinity();
                    }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        // Retry rebuilds the request from the current fields, so edits made
                        // meanwhile are included.
                        FarmerProducerOrganizationRegistration();
                    }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry")
                        .setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog1.dismiss();
                    FarmerProducerRegister.this.finishAffinity();
                }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    FarmerProducerOrganizationRegistration();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Handles camera (1), gallery (22) and place picker (21) results, and the return from
     * AssignCardsToEndUser (100).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every handled result except the 100 branch needs RESULT_OK; a cancelled camera, gallery
        // or picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Uses the same API 23 split as captureImage, so it opens the same fixed file the
                // camera wrote.
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                    File projDir = new File(getFilesDir(), "KS Partner/path");
                    if (!projDir.exists())
                        projDir.mkdirs();
                    actualImage = new File(projDir,"image.jpg");
                }else {
                    // Below API 23 the picture is copied from imageURI into a file that
                    // compression can read.
                    try {
                        // If the copy fails, nothing is compressed.
                        actualImage = FileUtil.from(this, imageURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // The compressed result is stored in the document item at the index tapped last.
                compressImage();
            } else if (requestCode == 22 && data != null) {
                try {
                    // The chosen gallery image is copied to a file first, since compression works
                    // on a File rather than a content URI.
                    actualImage = FileUtil.from(this, data.getData());
                    compressImage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if (requestCode == 21 && data != null) {
                String resultAddress = data.getStringExtra("Address");
                // Formatting with "%s" turns a missing extra into the text "null" instead of a
                // null reference.
                String address = String.format("%s", data.getStringExtra("Address"));
                String inPattern = "India";
                // Takes the part after the last comma; "12 Main Rd, Pune, India" gives " India".
                // If there is no comma, lastIndexOf gives -1, so the whole string is kept.
                String outPattern = address.substring(address.lastIndexOf(",") + 1);
                // The segment must equal a space followed by India, so a bare "India" with no
                // comma fails the test.
                boolean isMatch = outPattern.matches(" " + inPattern);
                if (isMatch) {
                    String resultLat = data.getStringExtra("Lat");
                    String resultLon = data.getStringExtra("Lon");
                    SetFarmLocation.setText(resultAddress);
                    setFarmLocation = resultAddress;
                    Lat = resultLat;
                    Lon = resultLon;
                }else {
                    Toast.makeText(this,getString(R.string.please_select_location_in_india),Toast.LENGTH_LONG).show();
                    // A location outside India reopens the picker straight away.
                    pickLocation();
                }
            }
        }
        else if(requestCode == 100){
            // Recreating rebuilds the whole screen, which resets every field and reloads the
            // lists.
            recreate();
            OrganizationName.requestFocus();
        }
    }

    /**
     * Luban compresses actualImage off the UI thread and reports back through the listener. An
     * error is logged and shown as a toast, and the document row stays unselected.
     */
    public void compressImage() {
        // Compresses at Luban's THIRD_GEAR level; the listener below gets the output file.
        Luban.compress(this, actualImage)
                .putGear(Luban.THIRD_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }
                    @Override
                    public void onSuccess(File file) {
                        // If decoding fails, the item is left as it was and no error is shown.
                        Bitmap thumbnail = BitmapFactory.decodeFile(file.getPath());
                        if(thumbnail!=null){
                            // The bitmap is re-encoded as JPEG at quality 90 before Base64, so the
                            // bytes sent are JPEG whatever extension the file has.
                            byte[] bytes=getBytesFromBitmap(thumbnail);
                            registrationDocumentsList.get(position).isDocumentSelect = true;
                            registrationDocumentsList.get(position).imgBitmap = thumbnail;
                            // The extension is taken from the last dot of the output path;
                            // "/x/abc.jpg" gives ".jpg".
                            registrationDocumentsList.get(position).imageExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                            // NO_WRAP keeps the Base64 text on one line, so it goes into the JSON
                            // request without line breaks.
                            registrationDocumentsList.get(position).imageByteArray = Base64.encodeToString(bytes, Base64.NO_WRAP);
                            // The displayed name adds the extension to the server's document name,
                            // for example "Licence" and ".jpg" give "Licence.jpg".
                            registrationDocumentsList.get(position).showDocumentName = registrationDocumentsList.get(position).DocumentName + registrationDocumentsList.get(position).imageExt;
                            // Redraws the grid, so the tile shows the new thumbnail.
                            registrationDocumentsAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                        // A failed compression leaves the document unselected, and validation will
                        // still ask for it.
                        Toast.makeText(FarmerProducerRegister.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Encodes the whole bitmap into memory as JPEG at quality 90 and returns the bytes.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    /**
     * Asks the server whether the typed email is already registered; it runs when the email field
     * loses focus.
     */
    private void CheckIsEmailExist()
    {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        // The dialog is not shown while the activity is finishing.
        if (!isFinishing()) {
            progressDialog.show();
        }

        String Email = EmailId.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject isEmailExists = requestResponseDataUtil.isEmailExist(Email);
        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.IsEmailExist, isEmailExists).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject1 = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        boolean isValids = jsonObject1.getBoolean("IsValid");
                        // IsValid false means the server could not check the address, and its
                        // message is shown as a toast.
                        if (isValids) {
                            boolean iSExistst = jsonObject1.getBoolean("IsEmailExist");
                            if (iSExistst) {
                                // The server's message becomes the field error. Unlike the PAN,
                                // Aadhaar and voter checks, no flag is kept for submit.
                                EmailId.setError(jsonObject1.getString("Message"));
                                EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }
                        } else
                            {
                            Toast.makeText(FarmerProducerRegister.this, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry")
                            .setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog1.dismiss();
                        FarmerProducerRegister.this.finishAffinity();
                    }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        // Retry sends the current email text, which may have changed since the
                        // first attempt.
                        CheckIsEmailExist();
                    }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry")
                        .setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog1.dismiss();
                    FarmerProducerRegister.this.finishAffinity();
                }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    CheckIsEmailExist();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }


    //============================================================================//
//                                FOR API CALLS                                         //
//============================================================================//


    private void CheckIsAadharExist()
    {

        // Shows no progress dialog, so the form stays usable while the Aadhaar check runs.
        String AadharCardNumber ;


        // The watcher calls this method only for text matching the 12-digit Aadhaar pattern.
        AadharCardNumber =AadharCard.getText().toString().trim();




        //==========================================Check Is Aadhar Exist======================================
        RequestResponseDataUtil requestResponseForCheckIsAadharExist = new RequestResponseDataUtil();
        JsonObject finalRequestForCheckIsAadharExist=  requestResponseForCheckIsAadharExist.isAadharExist(AadharCardNumber);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call =  apiInterface.SendJsonRequest(ConfigForAPIURL.IsAadharExist,finalRequestForCheckIsAadharExist);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject responselogin = response.body();

                if (response.code() == 200){
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject responseDecode = requestResponseDataUtil.decryptResponse(responselogin);

                        boolean IsValid = responseDecode.getBoolean("IsValid");

                        // IsValid false leaves isAadhaarNumberExist as it was and only shows the
                        // message.
                        if (IsValid) {

                            boolean IsExistUserName = responseDecode.getBoolean("IsAadharExist");
                            if (IsExistUserName)
                            {

                                // A true flag makes submit report that the number already exists
                                // while the same kind of number is still in the field.
                                isAadhaarNumberExist=true;
                                AadharCard.setError(responseDecode.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }else {
                                // The checked number becomes the one sent, and any voter number is
                                // cleared, so only one kind is submitted.
                                isAadhaarNumberExist=false;
                                AadharCardNo =AadharCard.getText().toString().trim();
                                VoterCardNo ="";
                            }

                        } else {
                            Toast.makeText(FarmerProducerRegister.this, responseDecode.getString("Message"), Toast.LENGTH_SHORT).show();
                        }





                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                FarmerProducerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                // Retry reads the field again, so it checks whatever is typed at
                                // that moment.
                                CheckIsAadharExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            FarmerProducerRegister.this.finishAffinity();

                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();

                            CheckIsAadharExist();

                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

        //==========================================End Check Is Aadhar Exist======================================



    }

    /**
     * Looks up the bank for an 11-character IFSC code and fills the bank and branch fields from
     * the reply.
     */
    private void SearchBankByIFSC()
    {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerProducerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        if (!FarmerProducerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        String IFSCNumberNo ;




        // Trimmed before sending, although the watcher counts the untrimmed length.
        IFSCNumberNo =IFSCCode.getText().toString().trim();




        //==========================================Search Bank By IFSC======================================
        RequestResponseDataUtil requestResponseForSearchBankByIFSC = new RequestResponseDataUtil();
        JsonObject finalRequestForSearchBankByIFSC=  requestResponseForSearchBankByIFSC.bankByIfsc(IFSCNumberNo);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call =  apiInterface.SendJsonRequest(ConfigForAPIURL.BankByIfsc,finalRequestForSearchBankByIFSC);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject responselogin = response.body();

                if (response.code() == 200){
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject responseDecode = requestResponseDataUtil.decryptResponse(responselogin);


                        // The bank details come as a JSON string under "BankByIfsc", so they are
                        // parsed a second time.
                        JSONObject responseDecodes = new JSONObject(responseDecode.getString("BankByIfsc"));
                        // The reply's "Name" fills the bank name and its "Address" the branch
                        // field.
                        BankName.setText(responseDecodes.getString("Name"));
                        // Bank and branch are locked once filled from the IFSC reply, so the user
                        // cannot edit them by hand; a reply with no bank empties and unlocks them.
                        BankName.setEnabled(false);
                        BankName.setTextColor(Color.BLACK);
                        BranchName.setText(responseDecodes.getString("Address"));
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
                }else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                FarmerProducerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                // Retry repeats the lookup with the current field text.
                                SearchBankByIFSC();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            FarmerProducerRegister.this.finishAffinity();

                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();

                            SearchBankByIFSC();

                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

        //==========================================End Search Bank By IFSC======================================


    }

    /**
     * Sends the referral code together with the mobile number; the click handler makes sure both
     * are present first.
     */
    private void CheckReferralCode() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerProducerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        if (!FarmerProducerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        String ReferralCodeOfNo;
        String MobileNoOfNo;


        // Both values are trimmed, so surrounding spaces do not cause a mismatch.
        ReferralCodeOfNo = ReferralCode.getText().toString().trim();
        MobileNoOfNo = MobileNo.getText().toString().trim();





        //==========================================Check Referral Code Exists======================================
        RequestResponseDataUtil requestResponseDataUtilForCheckReferral = new RequestResponseDataUtil();
        JsonObject finalRequestForCheckReferral =  requestResponseDataUtilForCheckReferral.referCodeExist(ReferralCodeOfNo, MobileNoOfNo);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call =  apiInterface.SendJsonRequest(ConfigForAPIURL.ReferCodeExist, finalRequestForCheckReferral);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject responselogin = response.body();

                if (response.code() == 200){
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject responseDecode = requestResponseDataUtil.decryptResponse(responselogin);

                        boolean IsValid = responseDecode.getBoolean("IsValid");

                        if (IsValid) {

                            // IsRefer true means the code is accepted for this mobile number.
                            boolean IsExistUserName = responseDecode.getBoolean("IsRefer");
                            if (IsExistUserName)
                            {
                                // The accepted id is sent later with the registration.
                                referralCodeId  = responseDecode.getInt("ReferId");
                                // Locking the field and the button stops a second code from
                                // replacing the accepted one before submit.
                                ReferralCode.setEnabled(false);
                                ReferralCode.setTextColor(Color.parseColor("#000000"));
                                BtnApplyReferral.setEnabled(false);
                                BtnApplyReferral.setText(getString(R.string.applied));
                                Toast.makeText(FarmerProducerRegister.this,getString(R.string.referral_code_apply_successfully),Toast.LENGTH_SHORT).show();
                            }else {
                                // A rejected code is cleared from the field, and the message says
                                // why.
                                Toast.makeText(FarmerProducerRegister.this, responseDecode.getString("Message"), Toast.LENGTH_SHORT).show();
                                ReferralCode.setText("");
                            }

                        } else {
                            Toast.makeText(FarmerProducerRegister.this, responseDecode.getString("Message"), Toast.LENGTH_SHORT).show();
                        }





                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                FarmerProducerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                // Retry reads both fields again.
                                CheckReferralCode();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            FarmerProducerRegister.this.finishAffinity();

                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();

                            CheckReferralCode();

                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

        //==========================================End Check Referral Code Exists======================================


    }

    /**
     * Asks whether the mobile number is already registered; the text watcher calls it once the
     * number is 10 valid digits.
     */
    private void IsMobileExist() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerProducerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        if (!FarmerProducerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        String MobileNoOfNo;
        MobileNoOfNo =MobileNo.getText().toString().trim();

        String RequestID;
        RequestID = ConfigForAPIURL.RequestById;

        // Fixed location and address strings sent with every check from this screen.
        String Location;
        Location ="0.0 ,0.0";

        String IPAddress;
        IPAddress ="0.0.0.0";


        //==========================================Check Mobile No Exist======================================
        RequestResponseDataUtil requestResponseCheckUserNameExist = new RequestResponseDataUtil();
        JsonObject finalRequesCheckUserName =  requestResponseCheckUserNameExist.checkMobileNoExist(MobileNoOfNo,RequestID,Location,IPAddress);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call =  apiInterface.SendJsonRequest(ConfigForAPIURL.CheckMobileNoExist, finalRequesCheckUserName);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject responselogin = response.body();

                if (response.code() == 200){
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject responseDecode = requestResponseDataUtil.decryptResponse(responselogin);

                        // This reply is read without an IsValid test; only IsExistUserName is
                        // used.
                        boolean IsExistUserName = responseDecode.getBoolean("IsExistUserName");


                        if (IsExistUserName)
                        {
                            // Clearing the field fires the watcher at length 0, which sends
                            // nothing, so the user has to type a different number.
                            MobileNo.setText("");
                            MobileNo.setError("Mobile No already exist.");
                            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                FarmerProducerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                // Retry reads the field again.
                                IsMobileExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            FarmerProducerRegister.this.finishAffinity();

                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();

                            IsMobileExist();

                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

        //==========================================End Check Mobile No Exist======================================


    }

    /**
     * Checks the voter card number typed in the shared Aadhaar field, with the shared progress
     * dialog shown.
     */
    private void CheckIsVoterExist()
    {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FarmerProducerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        if (!FarmerProducerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        String VoterCardNumber ;


        // The watcher calls this method only for text matching the 3-letter, 7-digit voter
        // pattern.
        VoterCardNumber =AadharCard.getText().toString().trim();




        //==========================================Check Is Voter Exist======================================
        RequestResponseDataUtil requestResponseForVoterExist = new RequestResponseDataUtil();
        JsonObject finalRequestForVoterExist=  requestResponseForVoterExist.isVoterCardExist(VoterCardNumber);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call =  apiInterface.SendJsonRequest(ConfigForAPIURL.IsVoterCardExist,finalRequestForVoterExist);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject responselogin = response.body();

                if (response.code() == 200){
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject responseDecode = requestResponseDataUtil.decryptResponse(responselogin);

                        boolean IsValid = responseDecode.getBoolean("IsValid");

                        // IsValid false only shows the server message; the voter flag keeps its
                        // value.
                        if (IsValid) {

                            boolean IsExistUserName = responseDecode.getBoolean("IsVoterExist");
                            if (IsExistUserName)
                            {

                                // A true flag makes submit reject the field while a voter-format
                                // number is still in it.
                                isVoterNumberExist=true;

                                AadharCard.setError(responseDecode.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }else {
                                // The voter number becomes the one sent, and the Aadhaar number is
                                // cleared, so the request carries only one kind.
                                isVoterNumberExist=false;
                                AadharCardNo ="";
                                VoterCardNo =AadharCard.getText().toString().trim();

                            }

                        } else {
                            Toast.makeText(FarmerProducerRegister.this, responseDecode.getString("Message"), Toast.LENGTH_SHORT).show();
                        }





                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                FarmerProducerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                CheckIsVoterExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog pDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            FarmerProducerRegister.this.finishAffinity();

                        })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();

                            CheckIsVoterExist();

                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });

        //==========================================End Check Is Voter Exist======================================


    }

    //----------------------------------spinner filling ---------------------------

    private void setStateSpinner() {
        // The static spinner may already be null if onDestroy ran before the reply arrived, and
        // then the reply is dropped.
        if (stateSpinner == null) {
            return;
        }

        // The adapter is backed by the current stateName list, which BindStateData has just
        // replaced.
        ArrayAdapter arrayAdapter = new ArrayAdapter(FarmerProducerRegister.this, R.layout.custom_spinner, stateName);
        stateSpinner.setAdapter(arrayAdapter);

    }

    /**
     * Guarded in the same way, since districtSpinner is a static that onDestroy clears.
     */
    private void setDistrictSpinner() {
        if (districtSpinner == null) {
            return;
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(FarmerProducerRegister.this, R.layout.custom_spinner, districtName);
        districtSpinner.setAdapter(arrayAdapter);

    }

    /**
     * Guarded like the other cascade setters.
     */
    private void setCitySpinner() {
        if (citySpinner == null) {
            return;
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(FarmerProducerRegister.this, R.layout.custom_spinner, cityName);
        citySpinner.setAdapter(arrayAdapter);

    }

    /**
     * Guarded like the other cascade setters, then the adapter is built from the current area
     * list.
     */
    private void setAreaSpinner() {
        if (areaSpinner == null) {
            return;
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(FarmerProducerRegister.this, R.layout.custom_spinner, areaName);
        areaSpinner.setAdapter(arrayAdapter);

    }

    ///----------------------------------end spinner filling ---------------------------------------

    /*
     * Farmer producer registration screen: loads the state, district, city and
     * area lists for the spinners, checks whether a PAN number already exists,
     * shows the date-of-birth picker and renders the registration documents list.
     */

    private void BindStateData() {
        // Loads the states at start. Unlike the lower levels, the reply is not checked for
        // IsValid.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is not shown while the activity is finishing.
        if (!isFinishing()) {
            progressDialog.show();
        }

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.SendJsonRequestWithoutBody(ConfigForAPIURL.States);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Closed before parsing, so the Retry dialogs below never show over it.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject json = response.body();
                int StatusCode = response.code();
                try {
                    if (StatusCode == 200) {
                        JSONObject jsonObject = null;

                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        jsonObject = responseDataUtil.decryptResponse(json);

                        // New lists replace the old ones, so a retried load cannot duplicate
                        // entries.
                        stateName = new ArrayList<>();
                        stateId = new ArrayList<>();
                        String item = jsonObject.getString("States");
                        JSONArray jsonArray = new JSONArray(item);
                        // The placeholder at index 0 has id "0"; the state listener treats
                        // position 0 as no choice.
                        stateName.add("Select State");
                        stateId.add("0");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            stateName.add(jsonObject1.getString("Name"));
                            stateId.add(jsonObject1.getString("Id"));
                        }

                        setStateSpinner();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                            mSweetAlertDialog.dismiss();
                            finishAffinity();
                        }).setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindStateData();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                    mSweetAlertDialog.dismiss();
                    finishAffinity();
                }).setConfirmClickListener(sweetAlertDialog12 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindStateData();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Loads the districts for the chosen StateId; the state listener calls it only for positions
     * above 0.
     */
    private void BindDistrictData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        JsonObject request = null;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // StateId comes from the state id list at a position above 0, so the placeholder "0" is
        // never sent.
        request = requestResponseDataUtil.getDistrict(Integer.parseInt(StateId));

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.DistrictByStates, request);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject json = response.body();
                int StatusCode = response.code();
                try {
                    if (StatusCode == 200) {
                        JSONObject jsonObject = null;

                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        jsonObject = responseDataUtil.decryptResponse(json);

                        boolean isValid = jsonObject.getBoolean("IsValid");
                        // When IsValid is false, the server message is shown and the district
                        // spinner keeps its adapter.
                        if (isValid) {
                            districtName = new ArrayList<>();
                            districtId = new ArrayList<>();
                            String item = jsonObject.getString("Districts");
                            JSONArray jsonArray = new JSONArray(item);
                            // The placeholder keeps names and ids aligned with the district
                            // spinner positions.
                            districtName.add("Select District");
                            districtId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                districtName.add(jsonObject1.getString("Name"));
                                districtId.add(jsonObject1.getString("Id"));
                            }

                            setDistrictSpinner();
                        } else {
                            String message = jsonObject.getString("Message");
                            Toast.makeText(FarmerProducerRegister.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                            mSweetAlertDialog.dismiss();
                            finishAffinity();
                        }).setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindDistrictData();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                    mSweetAlertDialog.dismiss();
                    finishAffinity();
                }).setConfirmClickListener(sweetAlertDialog12 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindDistrictData();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Loads the cities for the chosen DistrictId into new parallel lists and then into
     * citySpinner.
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

        JsonObject request = null;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // DistrictId is parsed as an integer for the request.
        request = requestResponseDataUtil.getCity(Integer.parseInt(DistrictId));

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CityByDistrict, request);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject json = response.body();
                int StatusCode = response.code();
                try {
                    if (StatusCode == 200) {
                        JSONObject jsonObject = null;

                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        jsonObject = responseDataUtil.decryptResponse(json);

                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            cityName = new ArrayList<>();
                            cityId = new ArrayList<>();
                            String item = jsonObject.getString("Cities");
                            JSONArray jsonArray = new JSONArray(item);
                            // The placeholder at index 0 holds id "0", like every cascade level.
                            cityName.add("Select City");
                            cityId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                cityName.add(jsonObject1.getString("Name"));
                                cityId.add(jsonObject1.getString("Id"));
                            }

                            setCitySpinner();
                        } else {
                            String message = jsonObject.getString("Message");
                            Toast.makeText(FarmerProducerRegister.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                            mSweetAlertDialog.dismiss();
                            finishAffinity();
                        }).setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindCityData();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                    mSweetAlertDialog.dismiss();
                    finishAffinity();
                }).setConfirmClickListener(sweetAlertDialog12 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindCityData();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Loads the areas for the chosen CityId; the chosen area's id is what gets registered.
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

        JsonObject request = null;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // CityId is parsed as an integer for the request.
        request = requestResponseDataUtil.getArea(Integer.parseInt(CityId));

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AreasByCityId, request);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject json = response.body();
                int StatusCode = response.code();
                try {
                    if (StatusCode == 200) {
                        JSONObject jsonObject = null;

                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        jsonObject = responseDataUtil.decryptResponse(json);

                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            areaName = new ArrayList<>();
                            areaId = new ArrayList<>();
                            // Areas come under the "AreaList" key, while the other levels use
                            // their own plural key names.
                            String item = jsonObject.getString("AreaList");
                            JSONArray jsonArray = new JSONArray(item);
                            // The placeholder at index 0 keeps position and id aligned; the submit
                            // check rejects it.
                            areaName.add("Select Area");
                            areaId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                areaName.add(jsonObject1.getString("Name"));
                                areaId.add(jsonObject1.getString("Id"));
                            }

                            setAreaSpinner();
                        } else {
                            String message = jsonObject.getString("Message");
                            Toast.makeText(FarmerProducerRegister.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                            mSweetAlertDialog.dismiss();
                            finishAffinity();
                        }).setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindAreaData();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                    mSweetAlertDialog.dismiss();
                    finishAffinity();
                }).setConfirmClickListener(sweetAlertDialog12 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindAreaData();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Asks whether the typed PAN is already registered and stores the answer in isPanNumberExist
     * for submit.
     */
    private void CheckPanNumberData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String panNumber = PanNumber.getText().toString().trim();
        JsonObject request = null;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The first argument is null, and only the PAN number is sent.
        request = requestResponseDataUtil.checkPANNoExist(null, panNumber);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CheckPANNoExist, request);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject json = response.body();
                int StatusCode = response.code();
                try {
                    if (StatusCode == 200) {
                        JSONObject jsonObject = null;

                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        jsonObject = responseDataUtil.decryptResponse(json);
                        // The reply is read without an IsValid test; the flag follows IsExistPANNo
                        // directly.
                        boolean isPANNoExist = jsonObject.getBoolean("IsExistPANNo");
                        if (isPANNoExist) {
                            isPanNumberExist = true;
                            PanNumber.setError(getString(R.string.pan_number_already_exist));
                            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                        } else {
                            // A passing check clears the flag, so a corrected PAN can be
                            // submitted.
                            isPanNumberExist = false;
                        }
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                            mSweetAlertDialog.dismiss();
                            finishAffinity();
                        }).setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            // Retry sends the current PAN text.
                            CheckPanNumberData();
                        }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(mSweetAlertDialog -> {
                    mSweetAlertDialog.dismiss();
                    finishAffinity();
                }).setConfirmClickListener(sweetAlertDialog12 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    CheckPanNumberData();
                }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Opens a date picker limited to dates at least 18 years back and stores the pick in both
     * display and request form.
     */
    private void setDate() {
        final Calendar c = Calendar.getInstance();
        // Month is not tested because 0 is a valid value, January. Year and day are never 0 once a
        // date has been picked, so they show whether a pick happened.
        if (year == 0 || day == 0) {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        // Latest selectable birth date is 18 years before today
        c.add(Calendar.YEAR, -18);

        // The picker opens on the last picked date, or on today the first time.
        DatePickerDialog datePickerDialog = new DatePickerDialog(FarmerProducerRegister.this, R.style.CalendarDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The callback's parameters shadow the fields, so the fields are assigned through
                // the outer class.
                FarmerProducerRegister.this.year = year;
                FarmerProducerRegister.this.month = monthOfYear;
                FarmerProducerRegister.this.day = dayOfMonth;
                // Shows day/month/year with a one-based month; picking 5 January 1990 gives
                // monthOfYear 0 and the text "5/1/1990".
                DateOfBirth.setText(new StringBuffer().append(day).append("/").append(month + 1).append("/").append(year));
                DateOfBirthError.setVisibility(View.GONE);
                // The request form puts the month first, so the same date becomes "1 5 1990".
                dateOfBirthString = (month + 1) + " " + day + " " + year;
            }
        }, year, month, day);

        // The latest selectable day is today's date moved back 18 years.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Binds registrationDocumentsList to the grid, one tile per document, showing its name and,
     * once uploaded, its thumbnail.
     */
    private class RegistrationDocumentsAdapter extends BaseAdapter {
        Context context;
        /**
         * Holds the activity's own list, not a copy, so notifyDataSetChanged shows changes made in
         * compressImage.
         */
        ArrayList<DocumentsItem> data;
        LayoutInflater inflter;

        public RegistrationDocumentsAdapter(Context context, ArrayList<DocumentsItem> data) {
            this.context = context;
            this.data = data;
            inflter = (LayoutInflater.from(context));
        }

        @Override
        public int getCount() {
            // One tile for each required document.
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            // The grid needs only the count and the views, so no item or id is given.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new view is inflated on every call, so each tile's listener is bound to its
            // current position.
            view = inflter.inflate(R.layout.view_registration_documents, null);
            TextView DocumentName = view.findViewById(R.id.documentName);
            // The red asterisk after each name marks every listed document as required.
            DocumentName.setText(Html.fromHtml(data.get(position).DocumentName + "<font color=#FF0000> *</font>"));
            ImageView imgDocument = view.findViewById(R.id.imgDocument);
            // Tapping hides the document error, records which tile was tapped, then opens the
            // camera or gallery chooser.
            imgDocument.setOnClickListener(view1 -> {
                DocumentError.setVisibility(View.GONE);
                // compressImage later writes the result to this index in
                // registrationDocumentsList.
                FarmerProducerRegister.this.position = position;
                SelectImage();
            });

            // Tiles without an upload keep the image set in the layout; uploaded ones show the
            // thumbnail, stretched to fill the tile.
            if (data.get(position).isDocumentSelect) {
                imgDocument.setImageBitmap(data.get(position).imgBitmap);
                imgDocument.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            return view;
        }
    }
}
