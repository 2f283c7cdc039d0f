/*
 * Collects a mandi dealer's personal, address, mandi, bank and document details on one Android
 * screen and posts them to the server in a single registration request. onCreate wires field
 * validators and two chained dropdown cascades: picking a state, district or city loads the next
 * list from the server, and picking a mandi loads its mandi types and then its products into
 * multi-select dialogs. Server lookups for PAN, Aadhaar, voter card, mobile, email, IFSC and
 * referral code set flags, ids and confirmed numbers that attemptTransporterRegistration checks
 * before MandiDealerRegistration builds the request. Camera and gallery images pass through
 * compressImage, which stores them Base64-encoded either as the profile picture or in the document
 * slot given by position. Static fields such as TempId, AddMandi and AddMandiNameId hold values
 * that onResume and setMandiNameSpinner read, and onResume resets the first two after use.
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
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectProductDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectProductModel;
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
import com.LansaRix.KSPartner.Activities.AddMandiNameForMandiDealer;
import com.LansaRix.KSPartner.Activities.AddProductForMandiDealer;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KS_Partner.R;
import java.util.Objects;
import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.PlacePicker.PlacesPickerRequest;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import com.LansaRix.KSPartner.KSAgentProfile.AssignCardsToEndUser;
import com.google.gson.JsonArray;
import id.zelory.compressor.FileUtil;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;
import org.json.JSONException;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import java.util.Calendar;

// Registration screen for mandi dealers: field declarations, native library loading and defaults.
public class MandiDealerRegister extends FragmentActivity {

    /**
     * Text inputs read directly from the views at submit time in MandiDealerRegistration. MandiId
     * holds the typed licence number text, not the id of the selected mandi; that id is kept in
     * MandiNameId and comes from the MandiName spinner.
     */
    MaterialEditText FirstName, LastName, MobileNo, AlternateMobileNumber, LandLineNumber, FaxNumber, CompanyName, EmailId, WebSiteURL, GSTNo, AccountNumber, ConfirmAccountNumber, BankName, BranchName, AccountHolderName, AddressLine1, AddressLine2, PanNumber, AadharCard,MandiId, AlternateContactPerson, ReferralCode,STDCode;
    /**
     * Error labels for spinners, dialogs and the document grid, which have no built-in error slot
     * of their own. attemptTransporterRegistration fills them with text and makes them visible,
     * and touching the matching control hides them again. ProductSpinner, declared in this group,
     * is a clickable TextView that opens the product dialog and shows the chosen product names.
     */
    TextView AccountTypeError, MandiTypeError, StateError, DistrictError, CityError, AreaError,
            ProductError, LanguageSpinnerError, MandiDistrictError, MandiNameError, MandiStateError,ProductSpinner,DocumentError;
    /**
     * Two independent location cascades: MandiState, MandiDistrict and MandiName describe the
     * mandi, while stateSpinner, districtSpinner, citySpinner and areaSpinner describe the
     * dealer's own address. Once a Bind method fills a list, position 0 of that spinner is a
     * placeholder row whose id is "0".
     */
    Spinner MandiState, MandiDistrict, MandiName, AccountTypeSpinner, stateSpinner, districtSpinner, citySpinner, areaSpinner, LanguageSpinner;
    /**
     * Autocomplete view used for the IFSC code; whenever its text reaches 11 characters the
     * watcher in onCreate calls SearchBankByIFSC, which fills and locks the bank and branch name
     * fields.
     */
    MaterialAutoCompleteTextView IFSCCode;
    /**
     * A plain TextView used as a dropdown: clicking it opens multiSelectDialog once a mandi is
     * chosen and the mandi type list has arrived, and the dialog's submit callback writes the
     * chosen names into it.
     */
    TextView MandiTypeSpinner;
    /**
     * This static flag is shared by every instance. It is a different field from the per-instance
     * addMandi below, which differs only in case.
     *
     * Static flag that onResume reads once, copies to addMandi and then clears.
     */
    public static boolean AddMandi = false;
    /**
     * One lazily created progress dialog shared by every server call that shows progress. Because
     * all calls share it, when two requests overlap the first one to finish hides the dialog for
     * both.
     */
    ProgressDialog progressDialog;
    /**
     * Source file for the next compression: onActivityResult sets it from the camera output file
     * or a copy of the gallery URI, and compressImage reads it right after.
     */
    private File actualImage;
    /**
     * Tapping this image selects the profile picture as the target; compressImage later shows the
     * compressed bitmap here.
     */
    ImageView imgProfilePicture;
    TextView profilePictureError;
    private static final String FILENAME = "CaptureImage";
    /**
     * Extension of the compressed profile image including its dot, such as ".jpg"; null until a
     * profile picture is processed and reset to null after a saved registration.
     */
    String ProfileFileExt = null;
    Button CreateAccount, BtnApplyReferral;
    ImageButton BtnAddMandi, BtnImage,BtnAddProduct;
    RadioButton genderMale, genderFemale;
    /**
     * Static like DateOfBirth so the two share a lifetime; onDestroy clears both together when the
     * view belongs to the closing activity.
     */
    static TextView DateOfBirthError;
    /**
     * Date picker state: all zero until the picker first opens, when setDate seeds them with
     * today's date; after a pick they hold the chosen date, so the next opening of the picker
     * starts on it.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Static like the date fields above, so a value picked on an earlier visit would carry over;
     * onCreate sets it back to null for that reason.
     *
     * Static, so the value is shared by every instance of this activity.
     */
    static String dateOfBirthString;
    /**
     * Static, so one reference is shared by every instance of this activity; onDestroy clears it
     * when it belongs to the closing screen.
     *
     * Static, so one value is shared by all instances. dateOfBirthString stays null until a date
     * is set.
     */
    static EditText DateOfBirth;
    /**
     * Request code for the place picker; checkPermission, onRequestPermissionsResult and
     * onActivityResult use the literal 21, which equals this value.
     */
    private final int PLACE_PICKER_REQUEST = 21;

    /**
     * Request codes matched by cases 123 and 124 in onRequestPermissionsResult, where a grant
     * reopens the image source dialog and a denial shows a toast.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;
    public static final int PICK_FILE_REQUEST = 11;

    /**
     * Content provider authority; captureImage passes the same string literal to
     * FileProvider.getUriForFile, and that string has to match a provider declared for the app or
     * the URI cannot be built.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";

    /**
     * Last mandi type id taken over from the static TempId in onResume, reset to "0" after a saved
     * registration. Each value taken over is also appended to tempIdList.
     */
    public String tempId = "0";
    /**
     * This static TempId is a different field from the instance tempId above. Setting one leaves
     * the other unchanged.
     *
     * Static hand-off value. "0" means no pending id. onResume copies it and then resets it.
     */
    public static String TempId = "0";
    /**
     * Static id of a mandi to preselect: whenever the mandi name list is rebuilt,
     * setMandiNameSpinner selects the row with this id unless the value is "0".
     */
    public static String AddMandiNameId = "0";
    /**
     * Selected ids kept as strings, with "0" meaning nothing chosen. They are passed through
     * Integer.parseInt before being sent, so they must always hold numeric text. Lat and Lon stay
     * null until a location in India is picked.
     */
    String MandiStateId = "0", MandiDistrictId = "0", MandiNameId = "0", StateId = "0",
            DistrictId = "0", CityId = "0", AreaId = "0", Lat, Lon;
    /**
     * Parallel lists: index i of a name list and the same index of its id list describe one row,
     * and the spinner listeners read the id at the selected position. Each Bind method replaces
     * both lists and puts the placeholder with id "0" at index 0 before the server rows.
     */
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();
    ArrayList<String> mandiDistrictName = new ArrayList<>();
    ArrayList<String> mandiDistrictId = new ArrayList<>();
    ArrayList<String> mandiName = new ArrayList<>();
    ArrayList<String> mandiId = new ArrayList<>();
    ArrayList<String> districtName = new ArrayList<>();
    ArrayList<String> districtId = new ArrayList<>();
    ArrayList<String> cityName = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();
    ArrayList<String> areaName = new ArrayList<>();
    ArrayList<String> areaId = new ArrayList<>();
    /**
     * Copy of the static AddMandi flag made by onResume just before the static is reset to false.
     */
    boolean addMandi = false;
    /**
     * Every mandi type id received through TempId, in arrival order, with duplicates kept. Its
     * toString form, such as "[4, 9]", is sent to the product lookup and with the registration;
     * with no hand-off yet it is "[]".
     */
    ArrayList<String> tempIdList = new ArrayList<>();

    /**
     * Products offered by the server for the chosen mandi; BindAllProductForMandiTypeId replaces
     * the list each time it succeeds, and the product dialog is built from it.
     */
    ArrayList<MultiSelectProductModel> listOfProductServiceName = new ArrayList<>();
    /**
     * Ids picked in the product dialog; each submit replaces the list, and
     * attemptTransporterRegistration requires it to be non-empty.
     */
    ArrayList<Integer> alreadyProductSelectedServices = new ArrayList<>();
    /**
     * Built by setProductsAutoComplete when the product list arrives and null before that, which
     * is why the product label's click handler checks it before showing.
     */
    MultiSelectProductDialog multiSelectProductDialog;

    /**
     * Mandi types offered by the server for the chosen mandi; rebuilt by
     * BindMandiTypeAndProductType and used to build multiSelectDialog.
     */
    ArrayList<MultiSelectModel> listOfServiceName = new ArrayList<>();
    /**
     * Ids picked in the mandi type dialog; each submit replaces the list, and an empty list blocks
     * registration.
     */
    ArrayList<Integer> alreadySelectedServices = new ArrayList<>();
    MultiSelectDialog multiSelectDialog;
    /**
     * Id returned by a successful referral check; 0 means no referral is applied and is what the
     * registration sends in that case.
     */
    int referralCodeId = 0;
    /**
     * File URI for camera output below API 23, kept in a field because onActivityResult needs it
     * after the camera app returns.
     */
    Uri imageURI;

    /**
     * Identity numbers whose existence check passed. At most one is non-empty: a passing Aadhaar
     * check clears VoterCardNo, a passing voter check clears AadharCardNo, and any edit of the
     * field clears both.
     */
    String AadharCardNo = "", VoterCardNo = "";
    /**
     * Which target receives the next compressed image. The profile image click and the document
     * tile click each set one of isProfilePicture and isMandatoryDocument true and the other false
     * before SelectImage opens.
     */
    boolean isProfilePicture = false;
    /**
     * Base64 of the compressed profile image, sent under ProfileImage; null when no profile
     * picture was chosen.
     */
    String profilePicture = null;
    /**
     * Answers from the latest existence checks, read at submit to block duplicates. Each changes
     * only when its lookup returns, and a saved registration resets all three to false.
     */
    boolean isPanNumberExist = false, isAadhaarNumberExist = false, isVoterNumberExist = false;
    boolean isMandatoryDocument = false;

    /**
     * Address text returned by the place picker and sent with Lat and Lon; SetFarmLocation shows
     * the same text to the user.
     */
    String setFarmLocation;
    EditText SetFarmLocation;

    /**
     * One item per document the server lists for this role. Submit requires every item to hold
     * image bytes, and a saved registration empties each item but keeps the list.
     */
    ArrayList<DocumentsItem> registrationDocumentsList;
    MyGridView registrationDocumentsGridView;
    /**
     * Created in getAllDocumentByLoginId; compressImage and the saved-registration reset call
     * notifyDataSetChanged on it to redraw the tiles.
     */
    RegistrationDocumentsAdapter registrationDocumentsAdapter;
    /**
     * Index of the document tile last tapped; compressImage writes the compressed image into this
     * slot when isMandatoryDocument is set.
     */
    int position;

    static {
        // Runs once, when the class is first initialised and before any instance exists. If the
        // library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class
        // fails to initialise.
        System.loadLibrary("native-lib");
    }

    /**
     * Creates the document list before onCreate runs, so getAllDocumentByLoginId and the adapter
     * can append to it, and starts the tapped-slot index at 0.
     */
    public MandiDealerRegister() {
            registrationDocumentsList = new ArrayList<>();
            position = 0;
            }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before every findViewById below, since those lookups search the
        // layout it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mandi_dealer_registration);

        // (this is for refresh value of date of birth)
        dateOfBirthString = null;

        // (here we initialize prefManager on specific activity (to manage session)
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(this);

        BtnAddProduct=(ImageButton)findViewById(R.id.btnAddProduct);
        // Stays disabled until the mandi type label is tapped, which enables it; from then on it
        // opens the add-product screen for the current MandiNameId.
        BtnAddProduct.setEnabled(false);
        BtnAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the selected mandi id as a string extra; if no mandi is selected yet the
                // value passed is "0".
                Intent i=new Intent(MandiDealerRegister.this, AddProductForMandiDealer.class);
                i.putExtra("MandiNameId",MandiNameId);
                startActivity(i);
            }
        });
        //(this is for recognized and validate pan card number)
        PanNumber=(MaterialEditText)findViewById(R.id.panNumber);
        PanNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit. Once the text matches the ten-character PAN shape the server
            // check runs, and any later edit that still matches, such as retyping the last letter,
            // sends another check.
            @Override
            public void afterTextChanged(Editable s) {
                String pancard=PanNumber.getText().toString();
                // Five letters, four digits, then one letter, in either case: "ABCDE1234F" matches
                // while "ABCD1234F" does not. String.matches requires the whole text to fit the
                // pattern.
                String ePattern = "[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}";
                if(pancard.matches(ePattern))
                {
                    if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this))
                        CheckPanNumberData();
                    else {
                        // Offline case: the error dialog offers Retry, which calls the check again
                        // without testing connectivity first. The same offline dialog shape recurs
                        // before each server call in this class.
                        SweetAlertDialog alertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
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
        // The document grid is filled asynchronously by getAllDocumentByLoginId; until its
        // response arrives the list is empty and submit has no documents to require.
        DocumentError=(TextView)findViewById(R.id.documentError);
        registrationDocumentsGridView=(MyGridView)findViewById(R.id.registrationDocuments);
        getAllDocumentByLoginId();
        // (this is for recognized and validate Pan card)
        PanNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only a non-empty value of the wrong shape gets an error when focus leaves; an
                // empty PAN passes here and at submit.
                if (!hasFocus && !TextUtils.isEmpty( PanNumber.getText().toString()) &&
                        ! PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                    PanNumber.setError(getString(R.string.invalid_pan_number));
                    PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                }
            }
        });

        // (coding for back button)
        BtnImage = (ImageButton) findViewById(R.id.goBack);
        BtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow closes the screen without setting a result, unlike the
                // system back key handled in onBackPressed.
                finish();
            }
        });

        // (initialize personal Information with data)
        //get id and intialize spinner
        MandiState  = (Spinner) findViewById(R.id.mandiStateSpinner);
        MandiDistrict  = (Spinner) findViewById(R.id.mandiDistrictSpinner);
        MandiName  = (Spinner) findViewById(R.id.mandiNameSpinner);
        MandiTypeSpinner= (TextView) findViewById(R.id.mandiTypeSpinner);
        MandiTypeError=(TextView)findViewById(R.id.mandiTypeError);
        ProductSpinner= (TextView) findViewById(R.id.productsSpinner);
        ProductError=(TextView)findViewById(R.id.productError);
        //get ids and initialize of error textview
        MandiStateError =(TextView) findViewById(R.id.mandiStateError);
        MandiDistrictError =(TextView) findViewById(R.id.mandiDistrictError);
        MandiNameError =(TextView) findViewById(R.id.mandiNameError);


        //(for spinner state)
        MandiState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 is the placeholder row; only a real state loads mandi districts.
                if (pos > 0) {
                    MandiStateError.setVisibility(View.GONE);
                    // MandiState shares the adapter built over stateName in setStateSpinner, so
                    // the address state id list indexes this spinner correctly.
                    MandiStateId = stateId.get(pos);

                    // A new mandi state reloads the mandi district list; the mandi name list keeps
                    // its old rows until a district is chosen or the state returns to the
                    // placeholder.
                    if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this))
                        BindMandiDistrictData();
                    else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    alertDialog.dismissWithAnimation();
                                    BindMandiDistrictData();
                                }).setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } else if (pos == 0) {
                    // Back on the placeholder: the dependent ids return to "0" and both dependent
                    // spinners lose their adapters, so a stale district or mandi cannot stay
                    // selected. Spinners also report position 0 once on first layout, which runs
                    // this branch at start.
                    MandiDistrictId = "0";
                    MandiNameId = "0";
                    MandiDistrict.setAdapter(null);
                    MandiName.setAdapter(null);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        MandiDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > 0) {
                    MandiDistrictError.setVisibility(View.GONE);
                    // Reads the id at the same index as the chosen row in the mandi district lists
                    // filled by BindMandiDistrictData.
                    MandiDistrictId = mandiDistrictId.get(pos);
                    // A real district enables the add-mandi button, whose screen receives both the
                    // mandi state id and this district id.
                    BtnAddMandi.setEnabled(true);
                    if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this))
                        BindMandiNameData();
                    else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    alertDialog.dismissWithAnimation();
                                    BindMandiNameData();
                                }).setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }

                } else if (pos == 0) {
                    // Placeholder district: the mandi selection and its list are dropped so submit
                    // sees no mandi.
                    MandiNameId = "0";
                    MandiName.setAdapter(null);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        MandiName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > 0) {
                    MandiNameError.setVisibility(View.GONE);
                    // Reads the chosen mandi's id from the parallel mandiId list built in
                    // BindMandiNameData.
                    MandiNameId = mandiId.get(pos);

                    // A chosen mandi loads its mandi types, and that call goes on to load
                    // products, so both multi-select dialogs depend on this selection.
                    if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this))
                        BindMandiTypeAndProductType();
                    else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    alertDialog.dismissWithAnimation();
                                    BindMandiTypeAndProductType();
                                }).setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Licence number input, stored in the field named MandiId; attemptTransporterRegistration
        // requires it to be non-empty.
        MandiId=(MaterialEditText)findViewById(R.id.licenseNumber);

        MandiTypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MandiTypeError.setVisibility(View.GONE);
                // Tapping the label clears its error and enables the add-product button, even when
                // the dialog cannot open yet.
                BtnAddProduct.setEnabled(true);
                // matches("0") is true only for the exact text "0", the placeholder id. The dialog
                // also has to exist, which happens once the mandi type list has arrived.
                if (!MandiNameId.matches("0") && multiSelectDialog != null)
                    multiSelectDialog.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        });
        ProductSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductError.setVisibility(View.GONE);
                // Same guard as the mandi type label: a real mandi and a product dialog built from
                // the server list.
                if (!MandiNameId.matches("0") && multiSelectProductDialog != null)
                    multiSelectProductDialog.show(getSupportFragmentManager(), "multiSelectProductDialog");
            }
        });

        BtnAddMandi=(ImageButton) findViewById(R.id.btnAddMandi);
        // Disabled until a real mandi district is chosen in the MandiDistrict listener.
        BtnAddMandi.setEnabled(false);
        BtnAddMandi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current mandi state and district ids; when the static AddMandi flag
                // is set, onResume reloads the mandi names for this district on return.
                Intent i=new Intent(MandiDealerRegister.this,AddMandiNameForMandiDealer.class);
                i.putExtra("MandiStateId",MandiStateId);
                i.putExtra("MandiDistrictId",MandiDistrictId);
                startActivity(i);
            }
        });



        // (intialize with mobile no)
        MobileNo = (MaterialEditText) findViewById(R.id.mobileNo);
        // Prefilled from the launching intent's MobileNo extra. The text watcher is attached
        // further down, so this prefilled number does not trigger the existence check.
        MobileNo.setText(getIntent().getStringExtra("MobileNo"));

        // (codign for validation)
        MobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Error ladder on blur: an empty or blank number is reported first, then a
                    // wrong shape. requireNonNull throws if getText() returns null instead of
                    // treating it as empty.
                    if (TextUtils.isEmpty(Objects.requireNonNull(MobileNo.getText()).toString().trim())) {
                        MobileNo.setError(getString(R.string.provide_mobile_no));
                        MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));

                    } else if (!TextUtils.isEmpty(MobileNo.getText().toString()) &&
                            !MobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {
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
        });

        // (for validation of mobile number)
        MobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field text is read again rather than the Editable argument; both hold the
                // same characters here.
                String mobileNumberString = MobileNo.getText().toString();
                // Only a complete ten-digit number starting with 6 to 9 reaches IsMobileExist. If
                // the number exists, IsMobileExist empties the field, and the empty text fails
                // this test, so no further lookup follows.
                if (mobileNumberString.length() == 10 && mobileNumberString.matches("^[6-9][0-9]{9}")) {
                    if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this))
                        IsMobileExist();
                    else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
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
        });


        //(coding for the Aadhar number and voter ID)
        AadharCard = (MaterialEditText) findViewById(R.id.aadharCard);
        AadharCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // An empty or blank value is reported first; then the text must fit one of the
                    // two accepted forms.
                    if (TextUtils.isEmpty(AadharCard.getText().toString().trim())) {
                        AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                        AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!AadharCard.getText().toString().matches("^[2-9]\\d{11}$") &&
                            !AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {
                        // Accepted forms are 12 digits starting with 2 to 9, or three letters
                        // followed by seven digits. "123456789012" fails because it starts with 1,
                        // and "AB1234567" fails because it has only two letters.
                        AadharCard.setError(getString(R.string.provide_full_aadhaar_number_voter_card_no));
                        AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        //(Here we code for First name)
        FirstName = (MaterialEditText) findViewById(R.id.firstName);
        FirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // First name is required; trim() makes a value of only spaces count as empty.
                    // No character rule applies to it.
                    if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {
                        FirstName.setError(getString(R.string.provide_first_name));
                        FirstName.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        //(Here we code for last name)
        LastName = (MaterialEditText) findViewById(R.id.lastName);
        LastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Optional, but when present it must be 2 to 20 characters of letters,
                    // apostrophe, dot or whitespace: "O'Neil" passes and "X" fails on length.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped as they are typed: "de souza" becomes "desouza". setText
                // runs this watcher again, but the second pass finds no spaces and stops, so there
                // is no loop.
                String schedule = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(schedule)) {
                    LastName.setText(schedule);
                    // setText moves the cursor to the start, so the cursor is put back at the end
                    // of the cleaned text.
                    LastName.setSelection(schedule.length());

                }
            }
        });

        //(this coding for select date from date picker)
        DateOfBirth = (EditText) findViewById(R.id.dateOfBirth);
        DateOfBirthError = (TextView) findViewById(R.id.dateOfBirthError);
        DateOfBirth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens only when the finger lifts. Returning false below lets the
                // EditText handle the touch as well.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setDate();
                }
                // Runs for every touch event, including the initial press, so any touch hides the
                // date-of-birth error.
                DateOfBirthError.setVisibility(View.GONE);
                return false;
            }
        });
        LanguageSpinner = (Spinner) findViewById(R.id.languageSpinner);
        LanguageSpinnerError = (TextView) findViewById(R.id.languageSpinnerError);

        EmailId = (MaterialEditText) findViewById(R.id.emailId);
        // On blur, a malformed address gets an error; otherwise the server is asked whether the
        // address is taken.
        EmailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The else branch covers both a well-formed address and an empty field, so
                    // leaving the field empty still sends a lookup.
                    if (!EmailId.getText().toString().matches(Config.emailPattern) &&
                            !TextUtils.isEmpty(EmailId.getText().toString())) {
                        EmailId.setError(getString(R.string.invalid_email));
                        EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else {
                        if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this)) {
                            CheckIsEmailExist();
                        } else {
                            SweetAlertDialog alertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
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
        });

        // (address detail components id declaration)
        AddressLine1 = (MaterialEditText) findViewById(R.id.addressLine1);
        AddressLine1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(AddressLine1.getText().toString().trim())) {
                        AddressLine1.setError(getString(R.string.provide_address_line));
                        AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        AddressLine2 = (MaterialEditText) findViewById(R.id.addressLine2);
        AlternateContactPerson = (MaterialEditText) findViewById(R.id.alternateContactPerson);
        AlternateMobileNumber = (MaterialEditText) findViewById(R.id.alternateMobileNumber);
        AlternateMobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Optional second number; when present it follows the same ten-digit, 6-to-9
                    // first digit rule as the main mobile number.
                    if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}") &&
                            !TextUtils.isEmpty(AlternateMobileNumber.getText().toString())) {
                        AlternateMobileNumber.setError(getString(R.string.alternate_mobile_number_regex));
                        AlternateMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        STDCode = (MaterialEditText) findViewById(R.id.stdCode);
        STDCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Optional; the pattern comes from Config.stdCode. At submit,
                    // attemptTransporterRegistration also requires a landline when a valid STD
                    // code is given and an STD code when a valid landline is given.
                    if (!STDCode.getText().toString().trim().matches(Config.stdCode) &&
                            !TextUtils.isEmpty(STDCode.getText().toString())) {
                        STDCode.setError(getString(R.string.std_code_validation));
                        STDCode.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        LandLineNumber = (MaterialEditText) findViewById(R.id.phoneNumber);
        LandLineNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Optional landline checked against Config.landLineNumber; the STD code is
                    // held in its own field and joined to this one when sending.
                    if (!LandLineNumber.getText().toString().trim().matches(Config.landLineNumber) &&
                            !TextUtils.isEmpty(LandLineNumber.getText().toString())) {
                        LandLineNumber.setError(getString(R.string.landline_number_regex));
                        LandLineNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        FaxNumber = (MaterialEditText) findViewById(R.id.faxNumber);
        FaxNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Optional fax number checked against Config.faxNumber when present.
                    if (!FaxNumber.getText().toString().trim().matches(Config.faxNumber) &&
                            !TextUtils.isEmpty(FaxNumber.getText().toString())) {
                        FaxNumber.setError(getString(R.string.fax_number_validation));
                        FaxNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
        districtSpinner = (Spinner) findViewById(R.id.districtSpinner);
        citySpinner=(Spinner)findViewById(R.id.citySpinner);
        areaSpinner=(Spinner) findViewById(R.id.areaSpinner);
        StateError = (TextView) findViewById(R.id.stateError);
        DistrictError = (TextView) findViewById(R.id.districtError);
        CityError=(TextView)findViewById(R.id.cityError);
        AreaError=(TextView)findViewById(R.id.areaError);


        // (company detail components)
        CompanyName = (MaterialEditText) findViewById(R.id.companyName);
        WebSiteURL = (MaterialEditText) findViewById(R.id.webSiteURL);
        WebSiteURL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Optional website checked against Config.webSiteURL when present.
                    if (!WebSiteURL.getText().toString().trim().matches(Config.webSiteURL) &&
                            !TextUtils.isEmpty(WebSiteURL.getText().toString())) {
                        WebSiteURL.setError(getString(R.string.invalid_url));
                        WebSiteURL.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        // (coding for bank detail activity)
        IFSCCode=(MaterialAutoCompleteTextView)findViewById(R.id.ifscCode);
        IFSCCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Optional IFSC checked against Config.IFSC_Code when focus leaves; the bank
                    // lookup itself is triggered by length in the watcher below.
                    if (!IFSCCode.getText().toString().matches(Config.IFSC_Code) &&
                            !TextUtils.isEmpty(IFSCCode.getText().toString())) {
                        IFSCCode.setError(getString(R.string.provide_ifsc_code));
                        IFSCCode.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        profilePictureError = (TextView) findViewById(R.id.profilePictureError);
        imgProfilePicture = (ImageView) findViewById(R.id.imgProfilePicture);
        imgProfilePicture.setOnClickListener(v -> {
            // the selected image goes to the profile picture, not to a mandatory document
            isMandatoryDocument = false;
            isProfilePicture = true;
            profilePictureError.setVisibility(View.GONE);
            SelectImage();
        });



        //(code that to check weather aadhar number and voter number already exist or ot)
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
                VoterCardNo = "";
                String AadharNumberString = AadharCard.getText().toString();
                // A 12-digit Aadhaar shape runs the Aadhaar check; a three-letter, seven-digit
                // voter shape runs the voter check below. Any other text sends nothing, and the
                // two numbers stay cleared.
                if (AadharNumberString.matches("^[2-9]\\d{11}$")) {
                    if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this))
                        CheckIsAadharExist();
                    else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    alertDialog.dismissWithAnimation();
                                    CheckIsAadharExist();
                                }).setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } else if (AadharNumberString.matches("^[A-Za-z]{3}\\d{7}")) {
                    // Voter-card shaped text goes to CheckIsVoterExist, which sets VoterCardNo
                    // only when the server reports the number as free.
                    if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this))
                        CheckIsVoterExist();
                    else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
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


        //(radio buttons for male and female)
        genderMale = (RadioButton) findViewById(R.id.genderMale);
        genderFemale = (RadioButton) findViewById(R.id.genderFemale);

        // (here we code for text change listener of IFSC Code)
        IFSCCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters, whatever they are, trigger the bank lookup; the
                // Config.IFSC_Code pattern is only applied on blur and at submit. Each edit that
                // leaves 11 characters sends another lookup.
                if (s.length() == 11) {
                    if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this))
                        SearchBankByIFSC();
                    else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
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
        AccountTypeSpinner = (Spinner) findViewById(R.id.accountTypeSpinner);
        AccountTypeError=(TextView)findViewById(R.id.accountTypeError);
        AccountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any selection, including the placeholder, hides the account type error.
                AccountTypeError.setVisibility(View.GONE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // SearchBankByIFSC fills and disables these two fields; a failed lookup clears and
        // re-enables them for typing.
        BankName = (MaterialEditText) findViewById(R.id.bankName);
        BranchName = (MaterialEditText) findViewById(R.id.branchName);
        AccountHolderName = (MaterialEditText) findViewById(R.id.accountHolderName);
        AccountHolderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Optional holder name of 2 to 20 letters, spaces, apostrophes or dots when
                    // present.
                    if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}") &&
                            !TextUtils.isEmpty(AccountHolderName.getText().toString())) {
                        AccountHolderName.setError(getString(R.string.account_holder_name));
                        AccountHolderName.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        AccountNumber = (MaterialEditText) findViewById(R.id.accountNumber);
        AccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Length is tested before content: "12345" gets the length message, while a
                    // 16-character "1234abcd12345678" gets the digits-only message. An empty field
                    // passes.
                    if (AccountNumber.getText().toString().length() != 16 &&
                            !TextUtils.isEmpty(AccountNumber.getText().toString())) {
                        AccountNumber.setError(getString(R.string.account_number));
                        AccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!AccountNumber.getText().toString().matches("^[0-9]{16}") &&
                            !TextUtils.isEmpty(AccountNumber.getText().toString())) {
                        AccountNumber.setError(getString(R.string.enter_only_number));
                        AccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        ConfirmAccountNumber=(MaterialEditText)findViewById(R.id.confirmAccountName);
        ConfirmAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Unlike the account number, an empty confirmation is an error on blur. After
                // that, mismatch, length and digits are checked in that order.
                if(!hasFocus)
                { if(TextUtils.isEmpty(ConfirmAccountNumber.getText().toString()))
                {
                    ConfirmAccountNumber.setError("Please Confirm Account number");
                    ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                }
                else if (!ConfirmAccountNumber.getText().toString().equals(AccountNumber.getText().toString())) {
                        // Compares the full texts, so a single differing digit reports a mismatch
                        // before length or content are considered.
                        ConfirmAccountNumber.setError(getString(R.string.account_number_not_match));
                        ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (ConfirmAccountNumber.getText().toString().length() != 16) {
                        ConfirmAccountNumber.setError(getString(R.string.account_number));
                        ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!ConfirmAccountNumber.getText().toString().matches("^[0-9]{16}")) {
                        ConfirmAccountNumber.setError(getString(R.string.enter_only_number));
                        ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
         SetFarmLocation=(EditText)findViewById(R.id.setFarmLocation);
        SetFarmLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The location picker opens on finger release; returning false lets the EditText
                // handle the touch as well.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    pickLocation();
                }
                return false;
            }
        });
        // (GST number field and its validation)
        GSTNo = (MaterialEditText) findViewById(R.id.GSTNo);
        GSTNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Optional GST number: a wrong length (anything but 15 characters) is reported
                    // before the Config.GSTNumber pattern is tried.
                    if (GSTNo.getText().toString().length() != 15 &&
                            !TextUtils.isEmpty(GSTNo.getText().toString())) {
                        GSTNo.setError(getString(R.string.gst_number_code));
                        GSTNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!GSTNo.getText().toString().matches(Config.GSTNumber) &&
                            !TextUtils.isEmpty(GSTNo.getText().toString())) {
                        GSTNo.setError(getString(R.string.invalid_gst_number));
                        GSTNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        // (this is for save button down our activity)
        CreateAccount = (Button) findViewById(R.id.createAccount);

        // (code for spinner of state)
        if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this))
            BindStateData();
        else {
            // States load once when the screen opens, and the same list fills both the address and
            // the mandi state spinners.
            SweetAlertDialog alertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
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
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 is the placeholder; a real state loads its districts.
                if (pos > 0) {
                    StateError.setVisibility(View.GONE);
                    // Reads the id at the same index as the chosen row in the state lists filled
                    // by BindStateData.
                    StateId = stateId.get(pos);

                    if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this))
                        BindDistrictData();
                    else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    alertDialog.dismissWithAnimation();
                                    BindDistrictData();
                                }).setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } else if (pos == 0) {
                    // Back to the placeholder: every dependent address id returns to "0" and the
                    // dependent spinners lose their adapters, so submit's position checks find
                    // nothing selected below the state.
                    DistrictId = "0";
                    CityId="0";
                    AreaId="0";
                    districtSpinner.setAdapter(null);
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > 0) {
                    DistrictError.setVisibility(View.GONE);
                    // A real district stores its id and loads the cities for it.
                    DistrictId = districtId.get(pos);
                    if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this))
                        BindCityData();
                    else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    alertDialog.dismissWithAnimation();
                                    BindCityData();
                                }).setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } else if (pos == 0) {
                    // Placeholder district: city and area are cleared the same way the state
                    // placeholder clears everything below it.
                    CityId = "0";
                    AreaId="0";
                    citySpinner.setAdapter(null);
                    areaSpinner.setAdapter(null);

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?>parent, View view, int pos, long id) {
                if (pos > 0) {
                    CityError.setVisibility(View.GONE);
                    // A real city stores its id and loads its areas.
                    CityId = cityId.get(pos);
                    if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this))
                        BindAreaData();
                    else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    alertDialog.dismissWithAnimation();
                                    BindAreaData();
                                }).setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                }
                else if (pos == 0) {
                    // Placeholder city: only the area selection depends on it, so only that is
                    // cleared.
                    AreaId = "0";
                    areaSpinner.setAdapter(null);

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?>parent, View view, int pos, long id) {
                if (pos > 0) {
                    AreaError.setVisibility(View.GONE);
                    // Choosing the placeholder leaves AreaId as it was; submit checks the spinner
                    // position rather than this id.
                    AreaId= areaId.get(pos);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //(here code for save button code for their functionality of button of click listener)
        CreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // All validation happens in attemptTransporterRegistration, which sends the request
             // only when every check passes and the device is online.
             attemptTransporterRegistration();
            }
        });
        ReferralCode=(MaterialEditText)findViewById(R.id.referralCode);
        BtnApplyReferral =(Button)findViewById(R.id.btnApplyReferral);
        BtnApplyReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The referral check needs both the code and the mobile number, since the server
                // request carries the two together; the literal text "null" counts as missing.
                if (ReferralCode.getText().toString() != null && !ReferralCode.getText().toString().isEmpty() && !ReferralCode.getText().toString().equals("null")) {
                    if(MobileNo.getText().toString() != null && !MobileNo.getText().toString().isEmpty() && !MobileNo.getText().toString().equals("null")) {

                        if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this))
                            CheckReferralCode();
                        else {
                            SweetAlertDialog alertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                            alertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        alertDialog.dismissWithAnimation();
                                        CheckReferralCode();
                                    }).setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    }
                    else
                    {
                        // Shown when a referral code is present but the mobile number is missing.
                        Toast.makeText(MandiDealerRegister.this,"Please Enter Mobile Number First Before enter Referral Code",Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    // Shown when the referral code field is empty or holds the text "null".
                    Toast.makeText(MandiDealerRegister.this, getString(R.string.please_insert_referral_code), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Loads the documents this role must upload and builds one grid tile per document. Items are
     * appended to registrationDocumentsList, so it must be empty when this runs; besides onCreate,
     * only the Retry buttons call it, and they appear only when no items were added.
     */
    private void getAllDocumentByLoginId() {

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The MandiDealer role id selects which document set the server returns; the second
        // argument is passed as null.
        JsonObject request = requestResponseDataUtil.registrationDocuments(Config.memberRoleId.MandiDealer, null);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        apiService.SendJsonRequest(ConfigForAPIURL.registrationDocuments, request)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // This call never shows the dialog itself, so the null test covers the
                        // case where no other request has created it yet.
                        if (progressDialog != null && progressDialog.getOwnerActivity() == null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        JsonObject jsonObject = response.body();
                        if (response.code() == 200) {
                            try {
                                // decryptResponse turns the encrypted body into a JSONObject. A
                                // null body on status 200, or a missing key, ends in the catch
                                // below, which only logs.
                                JSONObject resultResponse = new RequestResponseDataUtil().decryptResponse(jsonObject);

                                if (resultResponse.getBoolean("IsValid")) {

                                    // Documents arrives as a JSON array encoded inside a string,
                                    // so it is parsed a second time into a JSONArray.
                                    String Documents = resultResponse.getString("Documents");
                                    JSONArray jsonArray = new JSONArray(Documents);

                                    // The grid is hidden when the role has no documents, and the
                                    // submit loop then finds nothing to require.
                                    if (jsonArray.length() > 0) {
                                        registrationDocumentsGridView.setVisibility(View.VISIBLE);
                                    } else {
                                        registrationDocumentsGridView.setVisibility(View.GONE);
                                    }

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject documentObject = jsonArray.getJSONObject(i);

                                        // Only DocumentNameId and DocumentName come from the
                                        // server; the image fields are filled later by
                                        // compressImage.
                                        DocumentsItem item = new DocumentsItem();
                                        item.DocumentNameId = documentObject.getString("DocumentNameId");
                                        item.DocumentName = documentObject.getString("DocumentName");

                                        registrationDocumentsList.add(item);

                                        // A new adapter is set on each pass of the loop; after the
                                        // last pass the remaining adapter covers the whole list.
                                        registrationDocumentsAdapter = new RegistrationDocumentsAdapter(MandiDealerRegister.this,
                                                registrationDocumentsList);
                                        registrationDocumentsGridView.setAdapter(registrationDocumentsAdapter);
                                    }

                                } else {
                                    // IsValid false: the server's message is shown and the grid
                                    // keeps whatever it had.
                                    Toast.makeText(MandiDealerRegister.this, resultResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Close ends every activity in the task through finishAffinity; Retry
                            // dismisses the dialog and repeats the request.
                            final SweetAlertDialog dialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(response.message() + " - " + response.code())
                                    .setContentText(getString(R.string.error_msg))
                                    .setConfirmText("Retry")
                                    .setCancelText("Close")
                                    .showCancelButton(true)
                                    .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        dialog.dismissWithAnimation();
                                        getAllDocumentByLoginId();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        final SweetAlertDialog dialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.error))
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    dialog.dismissWithAnimation();
                                    getAllDocumentByLoginId();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // The context check avoids clearing a view that belongs to another instance, such as the
        // one created by recreate() in onActivityResult, whose onCreate can run before this
        // instance's onDestroy.
        if (DateOfBirth != null && DateOfBirth.getContext() == this) {
            DateOfBirth = null;
            DateOfBirthError = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK with an empty intent to an activity that started this screen for a
        // result.
        Intent intResult = new Intent();
        setResult(RESULT_OK, intResult);
        finish();
        super.onBackPressed();
    }

    /**
     * Offers camera, gallery or cancel, checks the needed permissions, and either starts capture
     * or picking directly or asks for permissions through requestStoragePermission.
     */
    private void SelectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        // The choice is recognised by label text, so the labels in the items array and in the
        // comparisons below must stay identical.
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                int checkPermissionCamera = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int checkPermissionStorage;
                // From API 33, image reading is governed by READ_MEDIA_IMAGES instead of
                // READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= 33) {
                    checkPermissionStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    checkPermissionStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                // Permission is requested when the camera permission is denied; otherwise
                // capture starts directly.
                if (checkPermissionCamera != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(true);
                } else {
                    captureImage();
                }

            } else if (items[item].equals("Choose from Gallery")) {
                int checkPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int checkPermissionStorage;
                if (Build.VERSION.SDK_INT >= 33) {
                    checkPermissionStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    checkPermissionStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                // Permission is requested only when both the write and the read permission are
                // denied; with either one granted the gallery opens directly.
                if (checkPermission != PackageManager.PERMISSION_GRANTED
                        && checkPermissionStorage != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(false);
                } else {
                    useFromStorage();
                }

            } else if (items[item].equals("Cancel")) {
                // Cancel only closes the chooser; the target flags set by the caller stay as they
                // were.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Asks for camera and storage permissions together through Dexter, then continues to capture
     * or gallery when the result allows it. isCamera remembers which source the user chose.
     */
    private void requestStoragePermission(final boolean isCamera) {

        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and later, media images and camera are requested together, whichever
            // source was chosen.
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // The camera runs only if every requested permission is granted; the
                            // gallery needs only the media permission.
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                                if (isCamera)
                                    captureImage();
                                else
                                    useFromStorage();
                            }
                            // A permanently denied permission can no longer be requested through
                            // the system dialog, so the user is pointed to app settings instead.
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // continuePermissionRequest lets the system dialog appear without a
                            // custom rationale; the toast is shown alongside it.
                            token.continuePermissionRequest();
                            Toast.makeText(MandiDealerRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                        // Any Dexter error also leads to the settings dialog and a toast.
                        showSettingsDialog();
                        Toast.makeText(this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        } else {
            // Before API 33 the request covers read, write and camera; for the gallery, the read
            // permission alone is enough according to the check inside the listener.
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted, or the read one for gallery
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                if (isCamera)
                                    captureImage();
                                else
                                    useFromStorage();
                            }

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // show alert dialog navigating to Settings
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                       PermissionToken token) {
                            // Same handling as the newer branch: the request continues and a short
                            // toast explains the denial.
                            token.continuePermissionRequest();
                            Toast.makeText(MandiDealerRegister.this,
                                    "Storage Permission Denied.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(error -> {
                        showSettingsDialog();
                        Toast.makeText(this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        }
    }

    private void useFromStorage() {

        // Request code 22 makes onActivityResult copy the picked image to a file and pass it to
        // compressImage.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 22);

    }

    private void captureImage() {

        // From API 23 the camera writes into a private file shared through a FileProvider URI.
        // onActivityResult rebuilds the same path, so the directory and file name here and there
        // must match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // Relative path under the app's internal files directory; mkdirs creates both
            // directory levels when they are missing.
            File photoDir = new File(getFilesDir(), "KS Partner/path");
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            // Fixed file name, so each capture overwrites the previous one.
            File photoFile = new File(photoDir, "image.jpg");
            Uri photoUri = FileProvider.getUriForFile(this, "com.LansaRix.KS_Partner.provider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePictureIntent, 1);
        } else {
            Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // Below API 23 a plain file URI on external storage is passed to the camera; imageURI
            // keeps it for onActivityResult.
            File photo = new File(Environment.getExternalStorageDirectory(), "CaptureImage");
            imageURI = Uri.fromFile(photo);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(takePictureIntent, 1);
        }
    }

    /**
     * Explains why permissions are needed and offers a shortcut to this app's page in system
     * settings.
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
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI naming this app makes the settings screen open this app's detail page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Fine location permission is needed first; 102 is the request code that checkPermission and
     * onRequestPermissionsResult both handle.
     */
    public void pickLocation() {
        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 102);
    }

    /**
     * Request for permission if not granted
     * @param permission - user permissions
     * @param requestCode - for using different permission at different points
     */
    public void checkPermission(String permission, int requestCode) {
        // Only request code 102 is handled; any other code returns without doing anything.
        if (requestCode == 102) {

            // Checking whether user granted the permission or not.
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                // Permission already granted: the picker opens directly, with request code 21.
                startActivityForResult(new Intent(this, PlacesPickerRequest.class), 21);
            }

        }
    }

    /**
     * @param requestCode  a different key is used to identify different permission
     * @param permissions - the manifest permission
     * @param grantResults - whether permission is granted(valued 0) or denied(valued -1)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults)
    {
        switch (requestCode) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before reading the first entry.
            case 102:
                // Checking whether user granted the permission or not.
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // Granted from the system dialog opened in checkPermission: continue straight
                    // to the place picker.
                    startActivityForResult(new Intent(this, PlacesPickerRequest.class), 21);
                } else {
                    Toast.makeText(getApplication(), "Location Permission Denied.", Toast.LENGTH_LONG).show();
                }
                break;
            // Matches STORAGE_PERMISSION_CODE; a grant reopens the image source chooser.
            case 123:
                // Checking whether user granted the permission or not.
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
            // Matches CAMERA_PERMISSION_CODE; a grant reopens the same chooser.
            case 124:
                // Checking whether user granted the permission or not.
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    /**
     * Clears earlier errors, runs every field and selection check, and marks each failing control.
     * Because each failure overwrites focusView, the check evaluated last among the failures
     * decides which view receives focus; registration is sent only when nothing failed.
     */
    private void attemptTransporterRegistration() {
        View focusView = null;
        // Any failing check sets cancel together with focusView, so focusView is never null when
        // cancel is true.
        boolean cancel = false;
        // Reset errors.
        FirstName.setError(null);
        LastName.setError(null);
        DateOfBirthError.setVisibility(View.GONE);
        EmailId.setError(null);
        AddressLine1.setError(null);
        AddressLine2.setError(null);
        StateError.setVisibility(View.GONE);
        DistrictError.setVisibility(View.GONE);
        CityError.setVisibility(View.GONE);
        AreaError.setVisibility(View.GONE);
        MandiStateError.setVisibility(View.GONE);
        MandiDistrictError.setVisibility(View.GONE);
        AlternateMobileNumber.setError(null);
        STDCode.setError(null);
        LandLineNumber.setError(null);
        FaxNumber.setError(null);
        CompanyName.setError(null);
        WebSiteURL.setError(null);
        AccountHolderName.setError(null);
        AccountTypeError.setVisibility(View.GONE);
        AccountNumber.setError(null);
        ConfirmAccountNumber.setError(null);
        IFSCCode.setError(null);
        GSTNo.setError(null);
        PanNumber.setError(null);
        DocumentError.setVisibility(View.GONE);
        // A PAN the server reported as taken blocks submit while the field is non-empty; otherwise
        // a non-empty PAN still has to match the PAN shape. isPanNumberExist keeps the last answer
        // from CheckPanNumberData.
        if (isPanNumberExist && !TextUtils.isEmpty(PanNumber.getText().toString())) {
            PanNumber.setError(getString(R.string.pan_number_already_exist));
            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = PanNumber;
            cancel = true;
        } else if (!TextUtils.isEmpty(PanNumber.getText().toString())) {
            if (!PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                PanNumber.setError(getString(R.string.invalid_pan_number));
                PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = PanNumber;
                cancel = true;
            }
        }
        // GST is optional: a non-empty value must be 15 characters long and then match
        // Config.GSTNumber.
        if (GSTNo.getText().toString().length() != 15 && !TextUtils.isEmpty(GSTNo.getText().toString())) {
            GSTNo.setError(getString(R.string.gst_number_code));
            GSTNo.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = GSTNo;
            cancel = true;
        } else if (!GSTNo.getText().toString().matches(Config.GSTNumber) && !TextUtils.isEmpty(GSTNo.getText().toString())) {
            GSTNo.setError(getString(R.string.invalid_gst_number));
            GSTNo.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = GSTNo;
            cancel = true;
        }
        // The confirmation is compared with the account number first. Two empty fields are equal
        // and pass, which keeps bank details optional.
        if (!ConfirmAccountNumber.getText().toString().equals(AccountNumber.getText().toString())) {
            ConfirmAccountNumber.setError(getString(R.string.account_number_not_match));
            ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ConfirmAccountNumber;
            cancel = true;
        } else if (ConfirmAccountNumber.getText().toString().length() != 16 && !TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {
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
        // Account number, when present, must be exactly 16 characters and all digits; the length
        // message takes precedence.
        if (AccountNumber.getText().toString().length() != 16 && !TextUtils.isEmpty(AccountNumber.getText().toString())) {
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
        // Optional holder name, same rule as on blur: 2 to 20 letters, spaces, apostrophes or
        // dots.
        if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}") && !TextUtils.isEmpty(AccountHolderName.getText().toString())) {
            AccountHolderName.setError(getString(R.string.account_holder_name));
            AccountHolderName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AccountHolderName;
            cancel = true;
        }
        // Optional IFSC matched against Config.IFSC_Code.
        if (!IFSCCode.getText().toString().matches(Config.IFSC_Code) && !TextUtils.isEmpty(IFSCCode.getText().toString())) {
            IFSCCode.setError(getString(R.string.provide_ifsc_code));
            IFSCCode.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = IFSCCode;
            cancel = true;
        }
        // Optional website matched against Config.webSiteURL.
        if (!WebSiteURL.getText().toString().matches(Config.webSiteURL) && !TextUtils.isEmpty(WebSiteURL.getText().toString())) {
            WebSiteURL.setError(getString(R.string.invalid_url));
            WebSiteURL.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = WebSiteURL;
            cancel = true;
        }

        // Optional fax number matched against Config.faxNumber.
        if (!FaxNumber.getText().toString().matches(Config.faxNumber) && !TextUtils.isEmpty(FaxNumber.getText().toString())) {
            FaxNumber.setError(getString(R.string.fax_number_validation));
            FaxNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = FaxNumber;
            cancel = true;
        }
        // Optional landline matched against Config.landLineNumber.
        if (!LandLineNumber.getText().toString().matches(Config.landLineNumber) && !TextUtils.isEmpty(LandLineNumber.getText().toString())) {
            LandLineNumber.setError(getString(R.string.landline_number_regex));
            LandLineNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = LandLineNumber;
            cancel = true;
        }
        // Optional STD code matched against Config.stdCode.
        if (!STDCode.getText().toString().matches(Config.stdCode) && !TextUtils.isEmpty(STDCode.getText().toString())) {
            STDCode.setError(getString(R.string.std_code_validation));
            STDCode.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = STDCode;
            cancel = true;
        }
        // STD code and landline go together: a valid STD code with an empty landline fails, and
        // the next check fails a valid landline with an empty STD code. Both empty passes.
        if (STDCode.getText().toString().matches(Config.stdCode) && TextUtils.isEmpty(LandLineNumber.getText().toString())) {
            LandLineNumber.setError(getString(R.string.provide_landline_number));
            LandLineNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = LandLineNumber;
            cancel = true;
        }
        if (LandLineNumber.getText().toString().matches(Config.landLineNumber) && TextUtils.isEmpty(STDCode.getText().toString())) {
            STDCode.setError(getString(R.string.provide_std_code));
            STDCode.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = STDCode;
            cancel = true;
        }
        // Optional alternate number, same ten-digit 6-to-9 rule as the main mobile number.
        if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}") && !TextUtils.isEmpty(AlternateMobileNumber.getText().toString())) {
            AlternateMobileNumber.setError(getString(R.string.enter_only_number));
            AlternateMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AlternateMobileNumber;
            cancel = true;
        }
        if (TextUtils.isEmpty(AddressLine1.getText().toString())) {
            AddressLine1.setError(getString(R.string.provide_address_line));
            AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AddressLine1;
            cancel = true;
        }
        // Optional email matched against Config.emailPattern; whether the address is already taken
        // is not checked here.
        if (!EmailId.getText().toString().matches(Config.emailPattern) && !TextUtils.isEmpty(EmailId.getText().toString())) {
            EmailId.setError(getString(R.string.invalid_email));
            EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = EmailId;
            cancel = true;
        }
        // dateOfBirthString is set only by the picker callback in setDate, so it is the picked
        // date, not the view text, that counts.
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
        // Optional last name, same 2 to 20 character rule as on blur.
        if (!LastName.getText().toString().matches("^[a-zA-Z'.\\s]{2,20}") && !TextUtils.isEmpty(LastName.getText().toString())) {
            LastName.setError(getString(R.string.last_name_alphabet));
            LastName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = LastName;
            cancel = true;
        }
        // First name required; blank text counts as empty because of trim().
        if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {
            FirstName.setError(getString(R.string.provide_first_name));
            FirstName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = FirstName;
            cancel = true;
        }

        // Mobile number is required, trimmed, and must be ten digits starting with 6 to 9.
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

        // Products come from the multi-select product dialog; an empty selection blocks submit.
        if (alreadyProductSelectedServices.size() == 0) {
            ProductError.setVisibility(View.VISIBLE);
            ProductError.setText(getString(R.string.please_select_product));
            ProductError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = ProductSpinner;
            cancel = true;
        } else {
            ProductError.setVisibility(View.GONE);
        }

        // Mandi types come from multiSelectDialog; an empty selection blocks submit.
        if (alreadySelectedServices.size() == 0) {
            MandiTypeError.setVisibility(View.VISIBLE);
            MandiTypeError.setText(getString(R.string.please_select_mandi_type));
            MandiTypeError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiTypeSpinner;
            cancel = true;
        } else {
            MandiTypeError.setVisibility(View.GONE);
        }
        // The licence number typed into MandiId is required.
        if (TextUtils.isEmpty(MandiId.getText().toString())) {
            MandiId.setError(getString(R.string.please_enter_license_number));
            MandiId.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiId;
            cancel = true;
        }

        // Spinner positions are checked rather than the stored ids, so a spinner at its
        // placeholder blocks submit even if an id string remained set.
        if (MandiName.getSelectedItemPosition() == 0) {
            MandiNameError.setVisibility(View.VISIBLE);
            MandiNameError.setText(getString(R.string.please_select_mandi_name));
            MandiNameError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiName;
            cancel = true;
        } else {
            MandiNameError.setVisibility(View.GONE);
        }

        // Mandi district must be past the placeholder.
        if (MandiDistrict.getSelectedItemPosition() == 0) {
            MandiDistrictError.setVisibility(View.VISIBLE);
            MandiDistrictError.setText(getString(R.string.please_select_district));
            MandiDistrictError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiDistrict;
            cancel = true;
        } else {
            MandiDistrictError.setVisibility(View.GONE);
        }

        // Mandi state must be past the placeholder.
        if (MandiState.getSelectedItemPosition() == 0) {
            MandiStateError.setVisibility(View.VISIBLE);
            MandiStateError.setText(getString(R.string.please_select_state));
            MandiStateError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiState;
            cancel = true;
        } else {
            MandiStateError.setVisibility(View.GONE);
        }

        // Address state must be past the placeholder row.
        if (stateSpinner.getSelectedItemPosition() == 0) {
            StateError.setVisibility(View.VISIBLE);
            StateError.setText(getString(R.string.please_select_state));
            StateError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = stateSpinner;
            cancel = true;
        } else if (stateSpinner.getSelectedItemPosition() > 0) {
            StateError.setVisibility(View.GONE);

        }
        // Address district must be past the placeholder row.
        if (districtSpinner.getSelectedItemPosition() == 0) {
            DistrictError.setVisibility(View.VISIBLE);
            DistrictError.setText(getString(R.string.please_select_district));
            DistrictError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = districtSpinner;
            cancel = true;
        } else if (districtSpinner.getSelectedItemPosition() > 0) {
            DistrictError.setVisibility(View.GONE);
        }
        // Address city must be past the placeholder row.
        if (citySpinner.getSelectedItemPosition() == 0) {
            CityError.setVisibility(View.VISIBLE);
            CityError.setText(getString(R.string.please_select_city));
            CityError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = citySpinner;
            cancel = true;
        } else if (citySpinner.getSelectedItemPosition() > 0) {
            CityError.setVisibility(View.GONE);
        }
        // The <= 0 test also treats a spinner with no selection, where the position is -1, as
        // unselected.
        if (areaSpinner.getSelectedItemPosition() <= 0) {
            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(getString(R.string.please_select_area));
            AreaError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = areaSpinner;
            cancel = true;
        } else if (areaSpinner.getSelectedItemPosition() > 0) {
            AreaError.setVisibility(View.GONE);
        }

        // A number the server marked as taken blocks submit only while the field still holds that
        // kind of number; otherwise the field must be non-empty and match one of the two accepted
        // shapes.
        if ((isAadhaarNumberExist && AadharCard.getText().toString().matches("^[2-9]\\d{11}$"))
                || (isVoterNumberExist && AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}"))) {
            AadharCard.setError(getString(R.string.aadhaar_number_voter_number_already_exist));
            AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AadharCard;
            cancel = true;
        } else {
            if (TextUtils.isEmpty(AadharCard.getText().toString())) {
                AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = AadharCard;
                cancel = true;
            } else {
                // Accepts either a 12-digit Aadhaar number or a voter card number
                if (!AadharCard.getText().toString().matches("^[2-9]\\d{11}$") && !AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {
                    AadharCard.setError(getString(R.string.provide_full_aadhaar_number_voter_card_no));
                    AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                    focusView = AadharCard;
                    cancel = true;
                }
            }
        }

        // Stops at the first document slot without image bytes. If every slot is filled, each pass
        // hides the error; with an empty list neither branch runs and the error stays hidden from
        // the reset above.
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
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


        if (cancel) {
            // Moves focus to the control chosen by the last failing check so the user sees that
            // problem first.
            focusView.requestFocus();
        } else {
            // The request sends AadharCardNo and VoterCardNo, which only a passing existence check
            // fills, rather than the field text.
            if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this)) {
                MandiDealerRegistration();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            MandiDealerRegistration();

                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }

        }


    }

    /**
     * Consumes two static hand-off values each time the screen comes back to the foreground,
     * reloading the matching server lists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A pending mandi type id is moved into tempIdList and the static is reset to "0", so each
        // hand-off is handled once; the product list is then reloaded with the grown list.
        if (!TempId.matches("0")) {
            tempId = TempId;
            tempIdList.add(tempId);
            TempId = "0";
            if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this)) {
                // The product lookup sends MandiNameId; with no mandi chosen it sends 0.
                BindAllProductForMandiTypeId();
            } else {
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
        }
        // Mandi names reload after a mandi was added, but only once a mandi district is selected;
        // otherwise the static flag stays set for a later resume.
        if (AddMandi && !MandiDistrictId.matches("0")) {
            addMandi = AddMandi;
            AddMandi = false;
            if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this)) {
                BindMandiNameData();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindMandiNameData();

                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        }
    }


    /**
     * Builds the registration request from form fields, stored ids, dialog selections and encoded
     * images, then posts it. A saved result resets the whole form and opens AssignCardsToEndUser
     * with the login id from the response.
     */
    private void MandiDealerRegistration() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is not shown while the activity is finishing.
        if (!MandiDealerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        JsonObject rootJsonObject = new JsonObject();
        String LoginId = Config.prefManager.getLoginId();
        String firstName = FirstName.getText().toString().trim();
        String lastName = LastName.getText().toString().trim();
        String MobileNumber = MobileNo.getText().toString().trim();
        // Only numbers confirmed by CheckIsAadharExist or CheckIsVoterExist are sent, and at most
        // one of the two is non-empty.
        String AadharNo = AadharCardNo;
        String VotersNo = VoterCardNo;
        int IsMaleGender;
        // 1 when the male button is checked; any other state, female or neither checked, sends 2.
        if (genderMale.isChecked()) {
            IsMaleGender = 1;
        } else {
            IsMaleGender = 2;
        }

        // Text built in setDate as month, day and year separated by spaces, with no zero padding.
        String DOB = dateOfBirthString;
        String eMailId = EmailId.getText().toString().trim();
        // Sent as null in the request.
        String tempGuid = null;
        String AlternateMobile = AlternateMobileNumber.getText().toString().trim();
        // STD code and landline are joined without a separator: "022" and "23456789" give
        // "02223456789".
        String FixLineNo = STDCode.getText().toString().trim() + LandLineNumber.getText().toString().trim();
        String FaxNo = FaxNumber.getText().toString().trim();
        String CompanyName = this.CompanyName.getText().toString().trim();
        String WebUrl = WebSiteURL.getText().toString().trim();
        String BNKName = BankName.getText().toString().trim();
        String BankAccountHolderName = AccountHolderName.getText().toString().trim();
        String BankAccountNo = AccountNumber.getText().toString().trim();
        String IFSC = IFSCCode.getText().toString().trim();
        String AddressLine1 = this.AddressLine1.getText().toString().trim();
        String AddressLine2 = this.AddressLine2.getText().toString().trim();
        // The address is identified by its area id alone.
        String MasterAreaId = AreaId;

        String GSTNumber = GSTNo.getText().toString().trim();
        String RequestById = ConfigForAPIURL.RequestById;

        // Dealer type 2 is sent for every request from this screen.
        int DealerTypeId = 2;


        // Set MandiDealer
        String RegisterdMandiId = MandiId.getText().toString().trim();
        // parseInt runs on ids that start as "0" and otherwise come from the server's Id strings.
        int MandiStateId = Integer.parseInt(this.MandiStateId);
        int MandiDistrictId = Integer.parseInt(this.MandiDistrictId);
        int MandiId = Integer.parseInt(this.MandiNameId);
        // ArrayList.toString gives text such as "[1, 5]"; an empty selection would give "[]",
        // though submit rejects that case.
        String selectedMandiTypeList = alreadySelectedServices.toString();
        String selectedProductTypeList = alreadyProductSelectedServices.toString();
        String selectedTempId = tempIdList.toString();
        // The stored last login time is sent in the today field.
        String today = Config.prefManager.getLastLoginTime();
        JsonArray DocumentUpload = new JsonArray();

        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            JsonObject uploadJsonObject = new JsonObject();
            uploadJsonObject.addProperty("DocNameId", registrationDocumentsList.get(i).DocumentNameId);
            uploadJsonObject.addProperty("DocExt", registrationDocumentsList.get(i).imageExt);
            // Each document entry names the body property that carries its bytes: with two
            // documents the entries point to "image0" and "image1", and the loop after the body
            // adds those properties.
            uploadJsonObject.addProperty("DocImage", "image" + (i));
            DocumentUpload.add(uploadJsonObject);

        }

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();

        // RequestResponseDataUtil assembles the body from these values in the order given here;
        // the false argument is passed as is.
        JsonObject bodyJsonObject = requestResponseDataUtil.addMandiDealer(LoginId, firstName, lastName, MobileNumber,
                AadharNo, VotersNo, IsMaleGender, DOB, eMailId, tempGuid, AlternateMobile, FixLineNo,
                FaxNo, CompanyName, WebUrl, BNKName, BankAccountHolderName, BankAccountNo, IFSC, AddressLine1,
                AddressLine2, MasterAreaId, GSTNumber, RequestById, DealerTypeId, ProfileFileExt, MandiStateId,
                MandiDistrictId, MandiId, RegisterdMandiId, selectedMandiTypeList, selectedProductTypeList,
                selectedTempId, Lat, Lon, setFarmLocation, referralCodeId, today, false, DocumentUpload);

        // Added after the body is built; null when no profile picture was chosen.
        bodyJsonObject.addProperty("ProfileImage", profilePicture);


        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            // Property names follow the same "image" plus index scheme as the DocImage values
            // above, so entry i and property image i refer to the same document.
            bodyJsonObject.addProperty("image" + (i), registrationDocumentsList.get(i).imageByteArray);
        }
        // Using retrofit from rest api
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AddMandiDealer, bodyJsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // hide the progress dialog
                if (progressDialog.getOwnerActivity() == null) {
                    // Hidden before the response is read, on every status.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject json_response = response.body();
                // Any status other than 200 offers Retry or Close in the else branch.
                if (response.code() == 200) {

                    try {
                        // get the decryption function
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // attach Jsonobject to decryption function
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(json_response);

                        // Message is read before any flag, so a reply without it ends in the catch
                        // below.
                        String message = jsonObject.getString("Message");
                        //If information is correct then process the info with the API
                        if (jsonObject.getBoolean("IsValid")) {

                            // IsAuthorisedUser false logs the session out through Config.logout
                            // and closes every activity in the task.
                            if (jsonObject.getBoolean("IsAuthorisedUser")) {

                                // Saved: registration flags in preferences are updated, then every
                                // field and selection is cleared so the form is blank for another
                                // entry.
                                if (jsonObject.getBoolean("IsSaved")) {
                                    Config.prefManager.setIsRegister(false);
                                    Config.prefManager.setHasRegisterIn(true);

                                    // Moving a spinner back to position 0 runs its listener when
                                    // the position changes, which also clears the dependent lists.
                                    MandiState.setSelection(0);
                                    MandiDealerRegister.this.MandiStateId = "0";
                                    MandiDistrict.setSelection(0);
                                    MandiDealerRegister.this.MandiDistrictId = "0";
                                    MandiName.setSelection(0);
                                    MandiNameId = "0";
                                    MandiTypeSpinner.setText("Select");
                                    alreadySelectedServices.clear();
                                    ProductSpinner.setText("Select");
                                    alreadyProductSelectedServices.clear();

                                    // Clearing the mobile and Aadhaar fields runs their watchers,
                                    // which find no complete number and send nothing.
                                    MobileNo.setText("");
                                    AadharCard.setText("");
                                    AadharCardNo = "";
                                    VoterCardNo = "";


                                    FirstName.setText("");
                                    LastName.setText("");
                                    // DateOfBirth is static and can be cleared by onDestroy, hence
                                    // the null test.
                                    if (DateOfBirth != null) DateOfBirth.setText("");
                                    dateOfBirthString = null;
                                    profilePicture = null;

                                    EmailId.setText("");
                                    MandiDealerRegister.this.AddressLine1.setText("");
                                    MandiDealerRegister.this.AddressLine2.setText("");
                                    StateId = "0";
                                    stateSpinner.setSelection(0);
                                    DistrictId = "0";
                                    districtSpinner.setSelection(0);
                                    CityId = "0";
                                    citySpinner.setSelection(0);
                                    AreaId = "0";
                                    areaSpinner.setSelection(0);
                                    AlternateMobileNumber.setText("");
                                    STDCode.setText("");
                                    LandLineNumber.setText("");
                                    FaxNumber.setText("");
                                    MandiDealerRegister.this.CompanyName.setText("");
                                    WebSiteURL.setText("");

                                    SetFarmLocation.setText("");

                                    PanNumber.setText("");
                                    GSTNo.setText("");
                                    MandiDealerRegister.this.MandiId.setText("");

                                    // Existence answers are reset so that the next entry is not
                                    // blocked by this one's lookups.
                                    isPanNumberExist = false;
                                    isAadhaarNumberExist = false;
                                    isVoterNumberExist = false;
                                    // The camera icon comes back in place of the previous photo;
                                    // getDrawable(int) on a Context needs API 21.
                                    imgProfilePicture.setImageDrawable(MandiDealerRegister.this.getDrawable(android.R.drawable.ic_menu_camera));
                                    ProfileFileExt = null;
                                    IFSCCode.setText("");
                                    BankName.setText("");
                                    // Bank fields locked by a successful IFSC lookup become
                                    // editable again.
                                    BankName.setEnabled(true);
                                    BranchName.setText("");
                                    BranchName.setEnabled(true);
                                    AccountHolderName.setText("");
                                    AccountNumber.setText("");
                                    ConfirmAccountNumber.setText("");
                                    // Referral is cleared and the apply button is restored with
                                    // its original label.
                                    referralCodeId = 0;
                                    ReferralCode.setText("");
                                    ReferralCode.setEnabled(true);
                                    BtnApplyReferral.setEnabled(true);
                                    BtnApplyReferral.setText(getString(R.string.label_btn_apply_referral));
                                    setFarmLocation = null;
                                    Lat = null;
                                    Lon = null;
                                    // Mandi type hand-off state is cleared so the next
                                    // registration starts with an empty id list.
                                    tempId = "0";
                                    tempIdList.clear();
                                    // Document slots are kept but emptied, so the same documents
                                    // are required again for the next registration.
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
                                    // Two substitutions are made in the server message:
                                    // "mobileemail" becomes "mobile/email" and "smsmail" becomes
                                    // "sms/mail".
                                    String PrintMsg = message.replace("mobileemail", "mobile/email")
                                            .replace("smsmail", "sms/mail");
                                    Toast.makeText(MandiDealerRegister.this, PrintMsg, Toast.LENGTH_LONG).show();

                                    Intent assignCardsIntent = new Intent(MandiDealerRegister.this, AssignCardsToEndUser.class);
                                    assignCardsIntent.putExtra("LoginId",jsonObject.getString("LoginId"));
                                    // Request code 100 is matched in onActivityResult, which
                                    // recreates this screen when the assign-cards screen returns
                                    // without RESULT_OK.
                                    startActivityForResult(assignCardsIntent, 100);

                                } else {
                                    // IsSaved false: only the server's message is shown, and the
                                    // form keeps its contents.
                                    Toast.makeText(MandiDealerRegister.this, message, Toast.LENGTH_LONG).show();

                                }
                            } else {
                                Config.logout(MandiDealerRegister.this);
                                Toast.makeText(MandiDealerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            // IsValid false: the server's message is shown and nothing is reset.
                            Toast.makeText(MandiDealerRegister.this, message, Toast.LENGTH_LONG).show();

                        }

                    } catch (Throwable t) {
                        // Any failure while reading the reply, including a missing key, is
                        // printed here and reported to the user with a generic error message.
                        t.printStackTrace();
                        Toast.makeText(MandiDealerRegister.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }

                } else {
                    final SweetAlertDialog pDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);

                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                // Retry rebuilds the whole request from the current fields, which
                                // are unchanged since nothing was cleared on this path.
                                MandiDealerRegistration();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // hide the progress dialog
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                final SweetAlertDialog pDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);

                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            // Same retry as for an HTTP error: the request is rebuilt and sent
                            // again.
                            MandiDealerRegistration();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Successful results are routed by request code; a non-OK result matters only for code
        // 100.
        if (resultCode == RESULT_OK) {

            // 1: camera capture
            if (requestCode == 1) {

                // From API 23 the capture went to the private file named in captureImage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Same directory and file name as in captureImage, so this is the file the
                    // camera has just written.
                    File mediaStorageDir = new File(getFilesDir(), "KS Partner/path");
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }
                    actualImage = new File(mediaStorageDir, "image" + ".jpg");

                } else {

                    try {
                        // FileUtil.from turns the saved URI into a File; on failure the stack
                        // trace is logged and the image is dropped.
                        actualImage = FileUtil.from(this, imageURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Compression runs for the target chosen before SelectImage opened.
                compressImage();

            // 22: image picked from storage
            } else if (requestCode == 22 && imageReturnedIntent != null) {
                try {
                    // The picked content URI is turned into a File; the same failure handling
                    // applies.
                    actualImage = FileUtil.from(this, imageReturnedIntent.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                compressImage();

            // 21: location picked
            } else if (requestCode == 21 && imageReturnedIntent != null) {
                String myAddress = imageReturnedIntent.getStringExtra("Address");
                // String.format turns a missing Address extra into "null", which has no comma, so
                // it fails the India test below and the picker reopens.
                String address = String.format("%s", imageReturnedIntent.getStringExtra("Address"));
                // Text after the last comma, leading space included: "X, Y, India" yields "
                // India", which matches; "X,India" yields "India", which does not.
                String country = address.substring(address.lastIndexOf(",") + 1);
                // matches(" India") requires exactly this text, leading space included.
                if (country.matches(" India")) {

                    // Coordinates come back as strings and are stored unchanged.
                    String Lats = imageReturnedIntent.getStringExtra("Lat");
                    String Lons = imageReturnedIntent.getStringExtra("Lon");

                    // The visible text and the field sent with the registration are set together.
                    SetFarmLocation.setText(myAddress);
                    setFarmLocation = myAddress;
                    Lat = Lats;
                    Lon = Lons;
                } else {
                    Toast.makeText(this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();
                    // Outside India the picker reopens; if it is cancelled, the earlier location
                    // stays as it was.
                    pickLocation();
                }
            }
        } else if (requestCode == 100) {
            // Reached only when the assign-cards screen returns without RESULT_OK: the screen is
            // rebuilt from scratch.
            this.recreate();
            // Runs on this instance before the recreation takes effect.
            MobileNo.requestFocus();
            AddressLine1.setError(null);
        }

    }

    /**
     * Compresses actualImage with Luban's third level and, on success, decodes the output,
     * re-encodes it as JPEG and stores it as Base64 for the target that isMandatoryDocument or
     * isProfilePicture selects.
     */
    public void compressImage() {

        Luban.compress(MandiDealerRegister.this, actualImage)
                .putGear(Luban.THIRD_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        String imagePath = file.getPath();
                        // Decodes the compressed file with default options at full size.
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
                        // A file that cannot be decoded is dropped without a message.
                        if (bitmap != null) {
                            // The bytes stored are this re-encoding of the bitmap, not the
                            // compressed file itself.
                            byte[] bs = getBytesFromBitmap(bitmap);
                            // The flags are read now, when compression finishes, and position is
                            // read at the same moment for document slots.
                            if (isMandatoryDocument) {
                                registrationDocumentsList.get(position).isDocumentSelect = true;
                                registrationDocumentsList.get(position).imgBitmap = bitmap;
                                // Extension taken from the compressed file path, dot included:
                                // ".../abc.jpg" gives ".jpg".
                                registrationDocumentsList.get(position).imageExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                                // NO_WRAP keeps the Base64 text on one line, with no newline
                                // characters inside the JSON string.
                                registrationDocumentsList.get(position).imageByteArray = Base64.encodeToString(bs, Base64.NO_WRAP);
                                // Display name is the document name plus the extension, so "PAN"
                                // with ".jpg" becomes "PAN.jpg".
                                registrationDocumentsList.get(position).showDocumentName = registrationDocumentsList.get(position).DocumentName + registrationDocumentsList.get(position).imageExt;
                                // Redrawing the grid makes the tile show the new bitmap.
                                registrationDocumentsAdapter.notifyDataSetChanged();
                            }
                            // Checked separately from the document flag; the click handlers set
                            // only one of the two, so one target receives the image.
                            if (isProfilePicture) {
                                imgProfilePicture.setImageBitmap(bitmap);
                                imgProfilePicture.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Stored for MandiDealerRegistration, which sends it as
                                // ProfileImage.
                                profilePicture = Base64.encodeToString(bs, Base64.NO_WRAP);
                                ProfileFileExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                            }

                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                        // A failed compression leaves the previous image in place and shows a
                        // short error toast.
                        Toast.makeText(MandiDealerRegister.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 90 JPEG into an in-memory stream, returned as a byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    /**
     * Asks the server whether the typed email is already registered and shows the server's message
     * on the field when it is.
     */
    private void CheckIsEmailExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!MandiDealerRegister.this.isFinishing()) {
            progressDialog.show();
        }

        // The email is trimmed before it is sent.
        final String email = EmailId.getText().toString().trim();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject bodyJsonObject = requestResponseDataUtil.isEmailExist(email);
        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.IsEmailExist, bodyJsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // hide the progress dialog
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject json_response = response.body();
                if (response.code() == 200) {

                    try {
                        // get the decryption function
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // attach Jsonobject to decryption function
                        JSONObject jsonObject = requestResponseDataUtil.decryptResponse(json_response);
                        //If information is correct then process the info with the API
                        if (jsonObject.getBoolean("IsValid")) {
                            // Only a taken email changes the field, by setting its error text; no
                            // flag is stored for submit.
                            if (jsonObject.getBoolean("IsEmailExist")) {
                                EmailId.setError(jsonObject.getString("Message"));
                                EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }

                        } else {
                            // IsValid false: the server's message appears as a toast.
                            Toast.makeText(MandiDealerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Close ends the task; Retry sends the same lookup again with the field's
                    // current text.
                    final SweetAlertDialog pDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);

                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sDialog -> {
                                pDialog.dismissWithAnimation();
                                CheckIsEmailExist();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // hide the progress dialog
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                final SweetAlertDialog pDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);

                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sDialog -> {
                            pDialog.dismissWithAnimation();
                            CheckIsEmailExist();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    // Server lookups for the Aadhaar check, the IFSC bank lookup, and the state,
    // district and city dropdowns, along with the spinner setup that follows each lookup.

    private void CheckIsAadharExist(){
        // No progress dialog is shown for this lookup, unlike most others in this class.
        String AadharNo = AadharCard.getText().toString().trim();

        // The request carries the trimmed number as typed.
        JsonObject jsonObject = new RequestResponseDataUtil().isAadharExist(AadharNo);

        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.IsAadharExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> rawResponse) {
                JsonObject jsonResponseBody = rawResponse.body();
                int RESPONSECODE = rawResponse.code();
                if(RESPONSECODE == 200){
                    try {
                        JSONObject json = new RequestResponseDataUtil().decryptResponse(jsonResponseBody);
                        if(json.getBoolean("IsValid")){
                            // The server reports the number as taken: the flag blocks submit and
                            // the server's message is shown on the field.
                            if(json.getBoolean("IsAadharExist")){
                                isAadhaarNumberExist = true;
                                AadharCard.setError(json.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }else{
                                // Free number: the field's current text becomes the confirmed
                                // Aadhaar number and any voter number is cleared.
                                isAadhaarNumberExist = false;
                                AadharCardNo = AadharCard.getText().toString().trim();
                                VoterCardNo = "";
                            }
                        }else{
                            // IsValid false: only the message appears; the flag and confirmed
                            // numbers keep their values.
                            Toast.makeText(MandiDealerRegister.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // A non-200 status offers Retry, which repeats the lookup, or Close, which
                    // ends the task.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(rawResponse.message() + " - " + rawResponse.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                MandiDealerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckIsAadharExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            MandiDealerRegister.this.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckIsAadharExist();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Looks up the bank for the typed IFSC and fills the bank and branch fields from the reply,
     * locking them; any failure while reading the reply clears them and marks the IFSC as invalid.
     */
    private void SearchBankByIFSC(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()){
            progressDialog.show();
        }

        // The IFSC is trimmed before it is sent.
        String IFSC = IFSCCode.getText().toString().trim();

        JsonObject jsonObject = new RequestResponseDataUtil().bankByIfsc(IFSC);

        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.BankByIfsc, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> rawResponse) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonResponseBody = rawResponse.body();
                int RESPONSECODE = rawResponse.code();
                if(RESPONSECODE == 200) {
                    try {
                        JSONObject json = new RequestResponseDataUtil().decryptResponse(jsonResponseBody);
                        // BankByIfsc is a JSON object inside a string and is parsed a second time;
                        // its Name fills the bank field and its Address the branch field.
                        JSONObject object = new JSONObject(json.getString("BankByIfsc"));

                        BankName.setText(object.getString("Name"));
                        // Disabled after filling; the catch below or a saved registration enables
                        // it again.
                        BankName.setEnabled(false);
                        BankName.setTextColor(Color.BLACK);

                        BranchName.setText(object.getString("Address"));
                        BranchName.setEnabled(false);
                        BranchName.setTextColor(Color.BLACK);

                    } catch (Exception exception) {
                        // Any exception here, including a missing key, clears and unlocks both
                        // fields and marks the IFSC field as invalid.
                        exception.printStackTrace();
                        BankName.setText("");
                        BankName.setEnabled(true);
                        BranchName.setText("");
                        BranchName.setEnabled(true);
                        IFSCCode.setError(getString(R.string.provide_ifsc_code));
                        IFSCCode.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }else{
                    // A non-200 status leaves the bank fields unchanged and offers Retry or Close.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(rawResponse.message() + " - " + rawResponse.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                MandiDealerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                SearchBankByIFSC();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            MandiDealerRegister.this.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            SearchBankByIFSC();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Loads the state list and fills both state spinners through setStateSpinner.
     */
    private void BindStateData(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()){
            progressDialog.show();
        }

        // SendJsonRequestWithoutBody is used because this request carries no parameters.
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequestWithoutBody(ConfigForAPIURL.States);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> rawResponse) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonResponseBody = rawResponse.body();
                int RESPONSECODE = rawResponse.code();
                if(RESPONSECODE == 200) {
                    try {
                        // IsValid is not read here; success depends only on the States key being
                        // present.
                        JSONObject json = new RequestResponseDataUtil().decryptResponse(jsonResponseBody);

                        // New lists replace the old ones, so adapters built earlier keep their own
                        // lists.
                        stateName = new ArrayList<>();
                        stateId = new ArrayList<>();
                        JSONArray array = new JSONArray(json.getString("States"));

                        // Placeholder first, so server rows start at index 1 and position 0 always
                        // means nothing chosen.
                        stateName.add("Select State");
                        stateId.add("0");

                        for (int h = 0; h < array.length(); h++){
                            JSONObject object = array.getJSONObject(h);

                            stateName.add(object.getString("Name"));
                            stateId.add(object.getString("Id"));
                        }

                        // Both spinners get the same adapter, and their listeners read ids from
                        // stateId.
                        setStateSpinner();
                    } catch (JSONException e) {
                        // A parse failure only logs; the spinners keep their previous adapter.
                        e.printStackTrace();
                    }
                }else{
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(rawResponse.message() + " - " + rawResponse.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                MandiDealerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindStateData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            MandiDealerRegister.this.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindStateData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void setStateSpinner(){
        // The adapter wraps stateName directly, so the list must not be modified while the
        // spinners show it.
        ArrayAdapter<String> ComplaintCategoryAdapter = new ArrayAdapter<>(MandiDealerRegister.this, R.layout.custom_spinner, stateName);
        stateSpinner.setAdapter(ComplaintCategoryAdapter);
        // One adapter serves both spinners, which is why the MandiState listener can read ids from
        // stateId.
        MandiState.setAdapter(ComplaintCategoryAdapter);
    }

    /**
     * Loads the districts of the address state StateId and fills districtSpinner.
     */
    private void BindDistrictData(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()){
            progressDialog.show();
        }

        // StateId is numeric text; the value is passed on as an int.
        int District = Integer.parseInt(StateId);
        JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(District);

        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> rawResponse) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonResponseBody = rawResponse.body();
                int RESPONSECODE = rawResponse.code();
                if(RESPONSECODE == 200){
                    try {
                        JSONObject json = new RequestResponseDataUtil().decryptResponse(jsonResponseBody);

                        // IsValid false shows the server message and leaves the district spinner
                        // as it was.
                        if(json.getBoolean("IsValid")){
                            // The district lists are replaced only after IsValid is confirmed.
                            districtName = new ArrayList<>();
                            districtId = new ArrayList<>();
                            JSONArray array = new JSONArray(json.getString("Districts"));

                            // Placeholder row, with id "0", at index 0.
                            districtName.add("Select District");
                            districtId.add("0");

                            for (int h = 0; h < array.length(); h++){
                                JSONObject object = array.getJSONObject(h);

                                districtName.add(object.getString("Name"));
                                districtId.add(object.getString("Id"));
                            }

                            // setDistrictSpinner may also reselect the previously chosen district.
                            setDistrictSpinner();

                        }else{
                            Toast.makeText(MandiDealerRegister.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(rawResponse.message() + " - " + rawResponse.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                MandiDealerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindDistrictData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            MandiDealerRegister.this.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindDistrictData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void setDistrictSpinner(){
        ArrayAdapter<String> ComplaintCategoryAdapter = new ArrayAdapter<>(MandiDealerRegister.this, R.layout.custom_spinner, districtName);
        districtSpinner.setAdapter(ComplaintCategoryAdapter);
        // When a district is already stored, its row is selected again, so reloading the same
        // state keeps the user's choice.
        if(DistrictId != null) {
            if (!DistrictId.equals("0")) {
                // indexOf finds the row by id in the new list.
                int index = districtId.indexOf(DistrictId);
                districtSpinner.setSelection(index);
            }
        }
    }

    /**
     * Loads the cities of DistrictId and fills citySpinner.
     */
    private void BindCityData(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()){
            progressDialog.show();
        }

        // DistrictId is numeric text; the value is passed on as an int.
        int District = Integer.parseInt(DistrictId);
        JsonObject jsonObject = new RequestResponseDataUtil().getCity(District);

        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CityByDistrict, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> rawResponse) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonResponseBody = rawResponse.body();
                int RESPONSECODE = rawResponse.code();
                if(RESPONSECODE == 200){
                    try {
                        JSONObject json = new RequestResponseDataUtil().decryptResponse(jsonResponseBody);

                        // IsValid false shows the message and leaves the city spinner unchanged.
                        if(json.getBoolean("IsValid")){
                            cityName = new ArrayList<>();
                            cityId = new ArrayList<>();
                            // The city list arrives as a JSON array in a string under the key
                            // "Cities".
                            JSONArray array = new JSONArray(json.getString("Cities"));

                            cityName.add("Select City");
                            cityId.add("0");

                            for (int h = 0; h < array.length(); h++){
                                JSONObject object = array.getJSONObject(h);

                                cityName.add(object.getString("Name"));
                                cityId.add(object.getString("Id"));
                            }

                            setCitySpinner();

                        }else{
                            Toast.makeText(MandiDealerRegister.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(rawResponse.message() + " - " + rawResponse.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                MandiDealerRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindCityData();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            MandiDealerRegister.this.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindCityData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    private void setCitySpinner(){
        ArrayAdapter<String> ComplaintCategoryAdapter = new ArrayAdapter<>(MandiDealerRegister.this, R.layout.custom_spinner, cityName);
        citySpinner.setAdapter(ComplaintCategoryAdapter);
        if(CityId != null) {
            if (!CityId.equals("0")) {
                // Reselects the stored city by id when one is set.
                int index = cityId.indexOf(CityId);
                citySpinner.setSelection(index);
            }
        }
    }


    /**
     * Loads the areas of CityId and fills areaSpinner, reselecting the stored area when present.
     */
    private void BindAreaData() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        //Api call start
        JsonObject jsonObject = new RequestResponseDataUtil().getArea(Integer.parseInt(CityId));
        // The request is built from CityId parsed as an int.
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AreasByCityId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is hidden before the reply is read, on every status.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        if (jsonObject.getBoolean("IsValid")) {
                            areaName = new ArrayList<>();
                            areaId = new ArrayList<>();
                            // Areas arrive under the key "AreaList", as a JSON array in a string.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("AreaList"));
                            areaName.add("Select Area");
                            areaId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                // These locals shadow the stateName and stateId fields inside the
                                // loop and hold area values.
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
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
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
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing())
                    progressDialog.dismiss();
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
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

    private void setAreaSpinner() {
        ArrayAdapter<String> area = new ArrayAdapter<>(MandiDealerRegister.this, R.layout.custom_spinner, areaName);
        areaSpinner.setAdapter(area);
        // The stored area is reselected when it is not the placeholder "0".
        if (AreaId != null && !AreaId.equals("0")) {
            int index = areaId.indexOf(AreaId);
            areaSpinner.setSelection(index);
        }
    }

    //Mandi District
    private void BindMandiDistrictData() {
        // Loads districts for the mandi state MandiStateId and fills MandiDistrict.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        //Api call start
        JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(Integer.parseInt(MandiStateId));
        // Uses the same district endpoint as the address cascade, fed with MandiStateId, and fills
        // the separate mandi district lists.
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
                            // Districts arrive under the key "Districts", as for the address
                            // cascade.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("Districts"));
                            // Placeholder row first, with id "0".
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
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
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
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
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

    private void setMandiDistrictSpinner() {

        ArrayAdapter<String> state = new ArrayAdapter<>(MandiDealerRegister.this, R.layout.custom_spinner, mandiDistrictName);
        // No reselection here, unlike the address spinners; the spinner starts at its placeholder
        // after each load.
        MandiDistrict.setAdapter(state);
    }

    /**
     * Loads mandis for MandiDistrictId, used both when a district is chosen and when onResume sees
     * the AddMandi flag.
     */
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
        // The request carries MandiDistrictId parsed as an int.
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
                            // The list arrives under the lower-case key "result".
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            // Placeholder row first, with id "0".
                            mandiName.add("Select Mandi");
                            mandiId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                String stateName = j.getString("Name");
                                String stateId = j.getString("Id");
                                mandiName.add(stateName);
                                mandiId.add(stateId);
                            }
                            // setMandiNameSpinner may select the mandi named by AddMandiNameId.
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
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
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
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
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
        // When the static AddMandiNameId is set, its row is selected, which in turn runs the
        // MandiName listener and loads mandi types for it.
        if (AddMandiNameId != null && !AddMandiNameId.equals("0")) {
            int index = mandiId.indexOf(AddMandiNameId);
            MandiName.setSelection(index);
        }
    }

    //all Service Name
    private void BindMandiTypeAndProductType() {

        // Loads the mandi types of MandiNameId into the mandi type dialog, then chains to the
        // product lookup.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        //Api call start
        JsonObject jsonObject = new RequestResponseDataUtil().allMandiTypeForMandiBM(MandiNameId);
        // The mandi id is sent as the string stored in MandiNameId.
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
                            // The list is replaced before parsing, so a parse error can leave it
                            // partly filled.
                            listOfServiceName = new ArrayList<>();

                            // This reply uses the capitalised key "Result", unlike the product and
                            // mandi name replies.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                int id = j.getInt("Id");
                                String name = j.getString("Name");
                                // Each entry keeps the integer Id and the Name that the dialog
                                // shows.
                                listOfServiceName.add(new MultiSelectModel(id, name));
                            }
                            // The dialog is rebuilt here, before the product call, so mandi types
                            // can be chosen even if the product call fails.
                            setMandiTypeAutoComplete();
                            // A successful mandi type load always goes on to the product load,
                            // online or after Retry.
                            if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this)) {
                                //Bind Product Type Api
                                BindAllProductForMandiTypeId();
                            } else {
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
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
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
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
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
     * Loads the products for MandiNameId and the mandi type ids in tempIdList, and rebuilds the
     * product dialog.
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
        // Sends the mandi id and the tempIdList text, for example "[]" before any hand-off or
        // "[4]" after one.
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
                            // The product list is replaced before parsing.
                            listOfProductServiceName = new ArrayList<>();
                            // Products arrive under the lower-case key "result".
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                int id = j.getInt("Id");
                                String name = j.getString("Name");

                                listOfProductServiceName.add(new MultiSelectProductModel(id, name));
                            }

                            // The product dialog is rebuilt with the current selection
                            // preselected.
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
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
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
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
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

    //  This Method Set Mandi Type Name..//////////////////////////////////
    private void setMandiTypeAutoComplete() {
        // Minimum 0 and maximum equal to the list size, so any number of types can be chosen;
        // preselecting alreadySelectedServices keeps earlier choices ticked when the dialog
        // reopens.
        multiSelectDialog = new MultiSelectDialog()
                .title(getString(R.string.mandi_type)) //setting title for dialog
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
                        // Each submit replaces the selection. The label is set inside the loop, so
                        // an empty submit leaves the old label text while the id list becomes
                        // empty, and submit then reports no mandi type.
                        alreadySelectedServices = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadySelectedServices.add(selectedIds.get(i));
                            // dataString is the dialog's text for the chosen names and becomes the
                            // label.
                            MandiTypeSpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d("ContentValues", "Dialog cancelled");
                    }
                });
    }

    //    This Method Set Product Data......//////////////////////////////
    private void setProductsAutoComplete() {
        // Same setup as the mandi type dialog, over the product list and the product selection.
        multiSelectProductDialog = new MultiSelectProductDialog()
                .title(getString(R.string.products)) //setting title for dialog
                .titleSize(25)
                .positiveText(getString(R.string.done))
                .negativeText(getString(R.string.cancel))
                .setMinSelectionLimit(0)
                .setMaxSelectionLimit(listOfProductServiceName.size())
                .preSelectIDsList(alreadyProductSelectedServices) //List of ids that you need to be selected
                .multiSelectList(listOfProductServiceName) // the multi select model list with ids and name
                .onSubmit(new MultiSelectProductDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                        // Each submit replaces the product selection; with an empty submit the
                        // label keeps its previous text while the list becomes empty.
                        alreadyProductSelectedServices = new ArrayList<>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            alreadyProductSelectedServices.add(selectedIds.get(i));
                            // The label shows the dialog's text for the chosen products.
                            ProductSpinner.setText(dataString);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d("ContentValues", "Dialog cancelled");
                    }
                });
    }

    /************************************************************************************************/
    /*  This Code is Using For Getting Data fo Referral Code*/
    /************************************************************************************************/

    private void CheckReferralCode() {
        // Checks the typed referral code against the typed mobile number and, when the server
        // accepts it, stores the referral id and locks the code field and button.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!(MandiDealerRegister.this).isFinishing()) {
            progressDialog.show();
        }

        // Both values are trimmed before they are sent.
        String ReferralCodeString = ReferralCode.getText().toString().trim();
        String MobileNOString = MobileNo.getText().toString().trim();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The code and the mobile number are sent together in one request.
        JsonObject request = requestResponseDataUtil.referCodeExist(ReferralCodeString, MobileNOString);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.ReferCodeExist, request);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject resJsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        boolean isValid = resJsonObject.getBoolean("IsValid");
                        if (isValid) {
                            boolean isRefer = resJsonObject.getBoolean("IsRefer");
                            if (isRefer) {
                                // The returned id is stored for MandiDealerRegistration; locking
                                // the field and button keeps the applied code from being edited
                                // until a saved registration re-enables them.
                                referralCodeId = resJsonObject.getInt("ReferId");
                                ReferralCode.setEnabled(false);
                                ReferralCode.setTextColor(Color.parseColor("#000000"));
                                BtnApplyReferral.setEnabled(false);
                                BtnApplyReferral.setText(getString(R.string.applied));
                                Toast.makeText(MandiDealerRegister.this, getString(R.string.referral_code_apply_successfully), Toast.LENGTH_SHORT).show();
                            } else {
                                String message = resJsonObject.getString("Message");
                                Toast.makeText(MandiDealerRegister.this, message, Toast.LENGTH_SHORT).show();
                                // A code the server does not accept is cleared from the field
                                // after its message is shown.
                                ReferralCode.setText("");
                            }
                        } else {
                            // IsValid false shows the server message and leaves the field as it
                            // is.
                            String message = resJsonObject.getString("Message");
                            Toast.makeText(MandiDealerRegister.this, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Close ends the task; Retry repeats the referral check.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("" + response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckReferralCode();
                            })
                            .setCanceledOnTouchOutside(false);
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
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckReferralCode();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /************************************************************************************************/
    //   Check Mobile number is already exist
    /************************************************************************************************/
    private void IsMobileExist() {
        // Checks whether the typed mobile number is already registered, and on a match empties the
        // field and sets an error.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!(MandiDealerRegister.this).isFinishing()) {
            progressDialog.show();
        }
        String MobileNoString = MobileNo.getText().toString().trim();
        // The device id argument carries ConfigForAPIURL.RequestById.
        String deviceId = ConfigForAPIURL.RequestById;
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject request = requestResponseDataUtil.checkMobileNoExist(MobileNoString, deviceId, "0.0 ,0.0", "0.0.0.0");
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CheckMobileNoExist, request);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        // No IsValid check here; IsExistUserName alone decides.
                        boolean IsExistUserName = jsonObject.getBoolean("IsExistUserName");
                        if (IsExistUserName) {
                            // Emptying the field runs the mobile watcher, whose length test fails,
                            // so no further lookup is sent.
                            MobileNo.setText("");
                            MobileNo.setError("Mobile No already exist.");
                            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A non-200 status offers Retry or Close.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("" + response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                IsMobileExist();
                            })
                            .setCanceledOnTouchOutside(false);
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
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            IsMobileExist();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });

    }

    /************************************************************************************************/
    /*    Check Voter id number is already exist or not */
    /************************************************************************************************/

    private void CheckIsVoterExist() {
        // Checks whether the typed voter card number is already registered and records the
        // outcome.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!(MandiDealerRegister.this).isFinishing()) {
            progressDialog.show();
        }
        // The field is shared with the Aadhaar number; the watcher calls this method only for
        // voter-shaped text.
        String AadharCardNoString = AadharCard.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The trimmed text is sent as the voter card number.
        JsonObject request = requestResponseDataUtil.isVoterCardExist(AadharCardNoString);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.IsVoterCardExist, request);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject resJsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        boolean isValid = resJsonObject.getBoolean("IsValid");
                        if (isValid) {
                            // IsVoterExist true blocks submit through isVoterNumberExist.
                            boolean IsVoterExist = resJsonObject.getBoolean("IsVoterExist");
                            if (IsVoterExist) {
                                // Taken number: the flag is set and the server's message is shown
                                // on the field.
                                isVoterNumberExist = true;
                                AadharCard.setError(resJsonObject.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                // Free number: the field's current text becomes the confirmed
                                // voter number and any Aadhaar number is cleared.
                                isVoterNumberExist = false;
                                AadharCardNo = "";
                                VoterCardNo = AadharCard.getText().toString().trim();
                            }
                        } else {
                            String message = resJsonObject.getString("Message");
                            Toast.makeText(MandiDealerRegister.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Close ends the task; Retry repeats this check.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("" + response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckIsVoterExist();
                            })
                            .setCanceledOnTouchOutside(false);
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
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckIsVoterExist();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /************************************************************************************************/
    /*  Checking Pan Number Already Exist.....   */
    /************************************************************************************************/
    private void CheckPanNumberData() {
        // Checks whether the typed PAN is already registered and keeps the answer in
        // isPanNumberExist.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiDealerRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!(MandiDealerRegister.this).isFinishing()) {
            progressDialog.show();
        }
        // The PAN is trimmed before it is sent.
        String PanNumberString = PanNumber.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The first argument is passed as null.
        JsonObject request = requestResponseDataUtil.checkPANNoExist(null, PanNumberString);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        retrofit2.Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CheckPANNoExist, request);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonResponse = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(jsonResponse);
                        // No IsValid check; IsExistPANNo alone decides.
                        boolean IsExistPANNo = jsonObject.getBoolean("IsExistPANNo");
                        if (IsExistPANNo) {
                            isPanNumberExist = true;
                            PanNumber.setError(getString(R.string.pan_number_already_exist));
                            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                        } else {
                            // A free PAN clears the flag so that an earlier match no longer blocks
                            // submit.
                            isPanNumberExist = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Close ends the task; Retry repeats the PAN check.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("" + response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckPanNumberData();
                            })
                            .setCanceledOnTouchOutside(false);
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
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog((MandiDealerRegister.this), SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckPanNumberData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /*  This Method is using Set and Show Datepicker Dialog show.........................*/
    private void setDate() {
        final Calendar c = Calendar.getInstance();
        // Only the first opening seeds today's date; later openings start on the last picked date.
        if (year == 0) {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

		// c now sits 18 years before today and becomes the picker's maximum, so the latest
		// selectable birth date is exactly 18 years ago.
		c.add(Calendar.YEAR, -18);
        // The picker opens on year, month and day from the fields, with the calendar style from
        // R.style.CalendarDatePickerDialog.
        DatePickerDialog dialog = new DatePickerDialog(MandiDealerRegister.this, R.style.CalendarDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                year = selectedYear;
                month = selectedMonth;
                day = selectedDay;
                // Shown as day/month/year with the month made 1-based: month index 0 and day 5
                // show "5/1/" followed by the year.
                DateOfBirth.setText(new StringBuffer().append(day).append("/").append(month + 1).append("/").append(year));
                DateOfBirthError.setVisibility(View.GONE);
                // Stored for sending as month, day and year separated by spaces; the same pick
                // gives "1 5 " followed by the year. Submit checks this string, not the view text.
                dateOfBirthString = (month + 1) + " " + day + " " + year;
            }
        }, year, month, day);

        // The maximum is in milliseconds since the epoch, taken from the shifted calendar.
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.show();
    }

    /************************************************************************************************/
    /**** Adapter For Getting List Of Required & Mandatory Documents  */
    /************************************************************************************************/

    private class RegistrationDocumentsAdapter extends BaseAdapter {
        /**
         * The list is shared with the activity rather than copied, so changes made by
         * compressImage appear on the next redraw.
         */
        ArrayList<DocumentsItem> data;
        Context context;
        LayoutInflater inflter;

        /**
         * The inflater comes from the context passed in, which is the activity.
         */
        public RegistrationDocumentsAdapter(Context applicationContext,
                                            ArrayList<DocumentsItem> data) {
            context = applicationContext;
            this.data = data;
            inflter = LayoutInflater.from(applicationContext);
        }

        @Override
        public int getCount() {
            // One tile per document in the shared list.
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null; code in this class reads items through the list itself.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing the recycled view; with a
            // null parent the layout's root layout parameters are not applied.
            view = inflter.inflate(R.layout.view_registration_documents, null);
            TextView DocumentName = view.findViewById(R.id.documentName);
            // Document name followed by a red asterisk marking it as mandatory, rendered through
            // Html.fromHtml.
            DocumentName.setText(Html.fromHtml(data.get(i).DocumentName + "<font color=#FF0000>"
                    + " *" + "</font>"));
            ImageView imgDocument = view.findViewById(R.id.imgDocument);
            // Tapping a tile makes the document slot the image target and clears the document
            // error before the source chooser opens.
            imgDocument.setOnClickListener(v -> {
                isMandatoryDocument = true;
                isProfilePicture = false;
                DocumentError.setVisibility(View.GONE);
                // Records which slot to fill; compressImage reads position when the compressed
                // image is ready.
                position = i;
                SelectImage();
            });
            // A filled slot shows its bitmap stretched to the tile; an empty one keeps the
            // layout's default image.
            if (data.get(i).isDocumentSelect) {
                imgDocument.setImageBitmap(data.get(i).imgBitmap);
                imgDocument.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            return view;
        }
    }
}
