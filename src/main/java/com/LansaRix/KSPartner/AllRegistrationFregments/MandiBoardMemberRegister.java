/*
 * Collects a mandi board member's registration and posts it as one JSON request. The form holds
 * personal and identity details, a mandi location with its mandi types and products, a postal
 * address, bank details, a profile picture and a server-defined set of document images. Each
 * location spinner is a cascade: picking a row above the placeholder at index 0 stores its id and
 * fetches the next list, while picking the placeholder resets every id and adapter below it. Field
 * listeners run server lookups, and the PAN, Aadhaar and voter lookups leave flags that
 * attemptTransporterRegistration reads before MandiBoardMemberRegistration sends the form. Picked
 * or captured images pass through onActivityResult and compressImage, which store them as Base64
 * on the profile or on the grid document being edited, and onResume consumes the static TempId and
 * AddMandi values to refresh the product and mandi lists.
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
import com.LansaRix.KSPartner.Activities.AddMandiNameForMandiBoardMember;
import com.LansaRix.KSPartner.Activities.AddProductForMandiBoardMember;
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
import android.app.Activity;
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

// Registration screen for mandi board members: constants, view fields, state lists and constructor.
public class MandiBoardMemberRegister extends FragmentActivity {

    static {
        // Runs once, when the class is first initialized. If the library cannot be found or
        // loaded, System.loadLibrary throws UnsatisfiedLinkError and the activity class cannot be
        // used at all.
        System.loadLibrary("native-lib");
    }

    /**
     * captureImage passes this same authority to FileProvider.getUriForFile as a literal string,
     * so the two must change together. Both must also match the provider authority declared for
     * the app, because FileProvider throws IllegalArgumentException when no provider has that
     * authority.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    /**
     * onRequestPermissionsResult compares request codes against the literals 124 and 123 rather
     * than against these constants. For either code, a granted first result reopens the photo
     * chooser.
     */
    private static final int CAMERA_PERMISSION_CODE = 124;
    private static final int STORAGE_PERMISSION_CODE = 123;
    /**
     * checkPermission and onRequestPermissionsResult launch the place picker with the literal 21,
     * and onActivityResult reads the address only for that code. All three must keep the same
     * value as this constant.
     */
    private final int PLACE_PICKER_REQUEST = 21;
    public static final int PICK_FILE_REQUEST = 11;
    /**
     * Static, so AddMandi, AddMandiNameId and TempId are shared by every instance and keep their
     * values for the life of the process, not of one screen.
     *
     * Static flag raised from outside to ask for the mandi name list to be reloaded. onResume
     * clears it after one use.
     */
    public static boolean AddMandi;
    /**
     * setMandiNameSpinner looks this id up in the freshly loaded mandi id list and selects that
     * row. The selection fires the mandi name listener, which loads the mandi types and products
     * for that mandi. The value "0" skips the preselection.
     */
    public static String AddMandiNameId = "0";
    /**
     * onResume consumes any value other than "0". It copies the value into tempId, appends it to
     * tempIdList and then writes "0" back, so each value is handled on one resume only.
     */
    public static String TempId = "0";
    /**
     * Per-instance copy of the last consumed TempId. A successful registration sets it back to
     * "0".
     */
    public String tempId = "0";
    private static final String FILENAME = "CaptureImage";
    /**
     * A year of zero means the picker has not been opened yet, and setDate then seeds all three
     * fields from today. After a pick they hold the chosen date, with the month zero-based as
     * Calendar and DatePicker use it, so March is stored as 2.
     */
    private int year, month, day;
    static EditText DateOfBirth;
    /**
     * Static along with DateOfBirth, and reassigned to the current layout's views on each
     * onCreate.
     *
     * These are static, so the date of birth survives across instances. A null dateOfBirthString
     * means no date has been picked.
     */
    static TextView DateOfBirthError;
    /**
     * onDateSet writes this as month, day and year separated by single spaces, with the month
     * one-based. Day 5 of March in year Y becomes "3 5 Y". This string is what the registration
     * sends as the date of birth.
     */
    static String dateOfBirthString;
    /**
     * One dialog is shared by every request that shows progress. Each request creates it on first
     * use, sets it non-cancellable with the same message and shows it, and each reply or failure
     * callback hides that same instance.
     */
    ProgressDialog progressDialog;
    /**
     * BtnImage is bound to the goBack view and only finishes the activity. BtnAddMandi and
     * BtnAddProduct open helper screens and start out disabled.
     */
    ImageButton BtnAddMandi, BtnImage, BtnAddProduct;
    Button BtnApplyReferral, CreateAccount;
    /**
     * compressImage sets this to the compressed file's extension including the dot, for example
     * ".jpg". It stays null when no profile picture has been chosen, and null is sent as it is.
     */
    String ProfileFileExt = null;
    /**
     * MandiState, MandiDistrict and MandiName form the mandi location cascade. LanguageSpinner and
     * AccountTypeSpinner stand alone and start no lookup.
     */
    Spinner MandiState, MandiDistrict, MandiName, LanguageSpinner, AccountTypeSpinner;
    /**
     * Unlike the other ids, MastermandiId has no starting value and stays null until assigned.
     *
     * "0" is the sentinel for "nothing chosen". The mandi type and product pickers open only when
     * MandiNameId is not "0".
     *
     * Ids are kept as strings and parsed only when a request needs an int. "0" is the id of the
     * placeholder row, meaning nothing chosen.
     */
    String MandiStateId = "0", MandiDistrictId = "0", MandiNameId = "0", MastermandiId;
    /**
     * SetFarmLocation shows the picked address on screen. setFarmLocation holds the same text for
     * the request, and it is set only when the picker returns an address whose last part is India.
     */
    EditText SetFarmLocation;
    /**
     * Reset to null after a successful registration, so the next form sends no location until one
     * is picked again.
     */
    String setFarmLocation;
    /**
     * MandiTypeSpinner and ProductSpinner are TextViews that act as pickers: a tap opens the
     * matching multi-select dialog, and their text shows the joined selection. The other views
     * here are error labels that the listeners and attemptTransporterRegistration show and hide.
     */
    TextView MandiTypeSpinner, ProductSpinner, LanguageSpinnerError, MandiStateError, MandiDistrictError, MandiNameError, MandiTypeError, StateError, DistrictError,
            CityError, AreaError, ProductError, AccountTypeError, DocumentError;
    RadioButton genderMale, genderFemale;
    MaterialEditText FirstName, LastName, MobileNo, FaxNumber, STDCode, LandLineNumber, WebSiteURL, AddressLine1, AddressLine2, BranchName, AccountNumber,
            ConfirmAccountNumber, BankName, AccountHolderName, CompanyName, EmailId, PanNumber, GSTNo, AlternateContactPerson, AlternateMobileNumber, AadharCard, MandiId, ReferralCode;
    /**
     * Once its text is 11 characters long, the IFSC watcher fetches the bank name and branch and
     * locks those two fields.
     */
    MaterialAutoCompleteTextView IFSCCode;
    ImageView imgProfilePicture;
    TextView profilePictureError;
    /**
     * The image file that compressImage reads. It is the fixed camera output from Android M on, or
     * a file copied from the camera or gallery Uri otherwise. compressImage reads it
     * asynchronously.
     */
    private File actualImage;
    Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner;
    /**
     * Ids for the postal address cascade, each "0" until a non-placeholder row is picked. Only
     * AreaId goes into the registration; the others only drive the next lookup.
     */
    String StateId = "0", DistrictId = "0", CityId = "0", AreaId = "0";
    /**
     * BindStateData refills both lists, and setStateSpinner gives one adapter over stateName to
     * both the postal and the mandi state spinners. The listeners of both spinners therefore read
     * their id from stateId at the selected position.
     */
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();
    /**
     * Each name list runs parallel to its id list: entry i of the names is shown as row i of the
     * spinner, and entry i of the ids is stored when row i is picked. After each load, index 0
     * holds the placeholder name and the id "0".
     */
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
     * Every TempId consumed in onResume is appended here. Its toString, for example "[12, 15]", is
     * sent with the product lookup and again with the registration.
     */
    ArrayList<String> tempIdList = new ArrayList<>();
    /**
     * Output target for the camera below Android M, where a plain file Uri is passed to the
     * camera. onActivityResult reads the photo back through this Uri.
     */
    Uri imageURI;
    boolean addMandi = false;
    MultiSelectProductDialog multiSelectProductDialog;
    MultiSelectDialog multiSelectDialog;
    /**
     * Options for the two multi-select dialogs, rebuilt from each mandi type or product reply. The
     * already-selected lists hold the chosen ids. They are replaced whenever a dialog is submitted
     * and passed as the preselection when a dialog is rebuilt. An empty list fails validation.
     */
    ArrayList<MultiSelectProductModel> listOfProductServiceName = new ArrayList<>();
    ArrayList<Integer> alreadyProductSelectedServices = new ArrayList<>();
    ArrayList<MultiSelectModel> listOfServiceName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedServices = new ArrayList<>();
    /**
     * Coordinates as the place picker returns them. They are stored only together with an accepted
     * address and are sent without being parsed.
     */
    String Lat, Lon;
    MyGridView registrationDocumentsGridView;
    RegistrationDocumentsAdapter registrationDocumentsAdapter;

    /**
     * Zero means no referral has been applied. CheckReferralCode stores the server's ReferId here
     * once a code is accepted, and a successful registration puts it back to zero.
     */
    int referralCodeId = 0;
    /**
     * At most one of these is non-empty at a time. A free Aadhaar number fills AadharCardNo and
     * blanks VoterCardNo, a free voter number does the reverse, and any edit to the field blanks
     * both. These strings, not the raw field text, are what the registration sends.
     */
    String AadharCardNo = "";
    String VoterCardNo = "";
    /**
     * Routing flags for compressImage. The profile picture click raises isProfilePicture and
     * lowers isMandatoryDocument, and a document click does the opposite, so each compressed image
     * lands in one place only.
     */
    boolean isProfilePicture = false;
    boolean isMandatoryDocument = false;
    /**
     * Base64 text of the compressed profile picture, sent as ProfileImage. It is null when no
     * picture has been chosen.
     */
    String profilePicture = null;
    /**
     * Set elsewhere when the entered PAN, Aadhaar or voter number is already registered. A true
     * flag fails validation whatever the field's text is, except that an empty PAN field passes.
     */
    boolean isPanNumberExist = false;
    /**
     * Set from the Aadhaar check reply and cleared when the voter check finds a free number. It
     * stays false until a reply arrives and keeps its
     * last value when the request fails or the reply is not valid.
     */
    boolean isAadhaarNumberExist = false;
    /**
     * Raised when the voter number check finds the number already registered. It is cleared when
     * either the Aadhaar or the voter check reports a free number. If either exist flag is true,
     * validation fails.
     */
    boolean isVoterNumberExist = false;

    /**
     * Filled from the documents reply, with one item for each required document. An item's
     * imageByteArray stays null until an image has been compressed for it, and any null entry
     * blocks registration.
     */
    ArrayList<DocumentsItem> registrationDocumentsList = new ArrayList<>();
    /**
     * Grid index of the document whose image is being picked. The adapter sets it before calling
     * SelectImage so that compressImage writes to the right item. Inside the spinner listeners,
     * their own position parameters shadow this field.
     */
    int position = 0;

    /**
     * Binds every view, attaches the validation, lookup and cascade listeners, and then starts two
     * requests: the list of required documents and the list of states. Listeners read fields such
     * as BtnAddMandi and BtnAddProduct when they fire, which happens after onCreate has assigned
     * them, not when they are registered.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mandi_registration);

        // This field is static, so without the reset a date picked on an earlier instance of the
        // screen would count as filled in for this one.
        dateOfBirthString=null;
        // Later code reads the login id and the last login time from this shared instance, so it
        // must exist before any request is built.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(MandiBoardMemberRegister.this);
        }



        // Leaves without setting a result, unlike onBackPressed, which sets RESULT_OK first.
        BtnImage=findViewById(R.id.goBack);
        BtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        PanNumber=  findViewById(R.id.panNumber);
        // Runs on every edit but calls the server only when the whole text has the PAN shape: five
        // letters, four digits, then one letter, such as "ABCDE1234F". Partial text sends nothing,
        // and isPanNumberExist keeps its last value until a later check replies.
        PanNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if(PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")){
                    // Every lookup in this class first calls
                    // Config.checkInternetConnectionAndInternetAccess. When that reports no
                    // access, a dialog that cannot be dismissed by an outside tap offers only
                    // Retry. Retry calls the lookup directly without testing the connection again,
                    // and a failure then shows the request's own error dialog.
                    if(Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)){
                        CheckPanNumberData();
                    } else {

                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this,SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    CheckPanNumberData();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }
            }
        });




        DocumentError =(TextView)findViewById(R.id.documentError);
        registrationDocumentsGridView = (MyGridView)findViewById(R.id.registrationDocuments);
        getAllDocumentByLoginId();

        // Only marks a badly formed PAN when the field loses focus. The server check is left to
        // the text watcher, and an empty field raises no error here.
        PanNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(Objects.requireNonNull(PanNumber.getText()).toString().trim()) && !PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")){
                        PanNumber.setError(getString(R.string.invalid_pan_number));
                        PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }

            }
        });

        MandiState = (Spinner) findViewById(R.id.mandiStateSpinner);
        MandiDistrict = (Spinner) findViewById(R.id.mandiDistrictSpinner);
        MandiName = (Spinner) findViewById(R.id.mandiNameSpinner);

        MandiStateError = (TextView) findViewById(R.id.mandiStateError);

        ProductSpinner = findViewById(R.id.productsSpinner);
        ProductError =(TextView) findViewById(R.id.productError);

        MandiTypeSpinner =(TextView) findViewById(R.id.mandiTypeSpinner);
        MandiTypeError =(TextView) findViewById(R.id.mandiTypeError);

        MandiDistrictError = (TextView) findViewById(R.id.mandiDistrictError);
        MandiNameError =(TextView) findViewById(R.id.mandiNameError);






        // The mandi state spinner shares the stateId list with the postal state spinner, so
        // position indexes the same list here.
        MandiState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder row, whose id is "0". Only a real row starts the
                // next lookup.
                if(position>0){
                    MandiStateError.setVisibility(View.GONE);
                    MandiStateId=stateId.get(position);

                    if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                        BindMandiDistrictData();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this,SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindMandiDistrictData();
                                }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }
                else if(position==0){
                    // Clearing the ids keeps stale district and mandi values from being sent.
                    // Setting MandiNameId to "0" also keeps the mandi type and product dialogs
                    // from opening.
                    MandiDistrictId="0";
                    MandiNameId="0";


                    // A null adapter empties the lower spinners until a new list arrives for them.
                    MandiDistrict.setAdapter(null);
                    MandiName.setAdapter(null);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Picking a mandi district enables the add-mandi button. That screen receives MandiStateId
        // and MandiDistrictId, and both have been set by this point.
        MandiDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position>0){
                    MandiDistrictError.setVisibility(View.GONE);
                    // Reads the id from mandiDistrictId, which is parallel to the names now shown
                    // in this spinner.
                    MandiDistrictId=mandiDistrictId.get(position);
                    BtnAddMandi.setEnabled(true);

                    if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                        BindMandiNameData();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this,SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindMandiNameData();
                                }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }
                else if (position==0){
                    // Resetting MandiNameId to "0" also blocks the mandi type and product dialogs
                    // until a mandi is picked again.
                    MandiNameId="0";

                    MandiName.setAdapter(null);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Picking a mandi loads its mandi types and then, chained from that reply, its products.
        // Picking the placeholder row changes nothing here.
        MandiName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position>0){
                    MandiNameError.setVisibility(View.GONE);
                    MandiNameId=mandiId.get(position);

                    if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                        BindMandiTypeAndProductType();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this,SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindMandiTypeAndProductType();
                                }).setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }



                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // MandiId is bound to the license number field. BindMandiTypeAndProductType fills and
        // locks it when the server supplies a mandi id, and clears and unlocks it otherwise.
        MandiId=findViewById(R.id.licenseNumber);

        MandiTypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap hides the error and enables the add-product button, even when the dialog
                // has not been built yet.
                MandiTypeError.setVisibility(View.GONE);
                BtnAddProduct.setEnabled(true);

                // matches("0") tests the whole string against the pattern "0", so here it works
                // like equals. The dialog stays null until the first mandi type reply builds it.
                if (!MandiNameId.matches("0") && multiSelectDialog != null) {
                    multiSelectDialog.show(getSupportFragmentManager(), "multiSelectDialog");

                }
            }
        });
        ProductSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductError.setVisibility(View.GONE);
                // The product dialog opens under the same two conditions. It is rebuilt after each
                // product reply, so it shows the latest list.
                if (!MandiNameId.matches("0") && multiSelectProductDialog != null) {
                    multiSelectProductDialog.show(getSupportFragmentManager(), "multiSelectProductDialog");

                }
            }
        });

        BtnAddMandi=findViewById(R.id.btnAddMandi);
        // Stays disabled until a mandi district has been picked.
        BtnAddMandi.setEnabled(false);
        BtnAddMandi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The helper screen receives the current mandi state and district ids as string
                // extras.
                Intent mIntent = new Intent(MandiBoardMemberRegister.this, AddMandiNameForMandiBoardMember.class);
                mIntent.putExtra("MandiStateId",MandiStateId);
                mIntent.putExtra("MandiDistrictId",MandiDistrictId);
                startActivity(mIntent);

            }
        });



        // The mobile number may arrive prefilled from the intent that started this screen. The
        // text watcher is attached after this setText, so the prefill by itself sends no existence
        // check.
        MobileNo = (MaterialEditText) findViewById(R.id.mobileNo);
        MobileNo.setText(getIntent().getStringExtra("MobileNo"));
        MobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The outer else-if already knows the text is non-empty and fails the pattern,
                    // so the inner chain only chooses which message to show. "51234" hits the
                    // length branch, and "5123456789" has ten digits but starts with 5, so it hits
                    // the pattern branch.
                    if (TextUtils.isEmpty(Objects.requireNonNull(MobileNo.getText()).toString().trim())) {
                        MobileNo.setError(getString(R.string.provide_mobile_no));
                        MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!TextUtils.isEmpty(MobileNo.getText().toString()) && (!MobileNo.getText().toString().matches("^[6-9][0-9]{9}"))) {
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

        // Sends the existence check only for a complete number: ten digits whose first digit is 6
        // to 9, such as "9876543210". If the server reports the number as taken, IsMobileExist
        // clears the field.
        MobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (MobileNo.getText().toString().length() == 10 && (MobileNo.getText().toString().matches("^[6-9][0-9]{9}"))) {
                    if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                        IsMobileExist();
                    } else {

                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this,SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    IsMobileExist();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }
            }
        });

        // The field takes either an Aadhaar number, which is twelve digits whose first digit is 2
        // to 9, such as "234567890123", or a voter card number, which is three letters followed by
        // seven digits, such as "ABC1234567". Empty text and any other shape get separate
        // messages.
        AadharCard = (MaterialEditText) findViewById(R.id.aadharCard);
        AadharCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(AadharCard.getText().toString().trim())) {
                        AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                        AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));

                    } else if (!AadharCard.getText().toString().matches("^[2-9]\\d{11}$") && (!AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}"))) {
                        AadharCard.setError(getString(R.string.provide_full_aadhaar_number_voter_card_no));
                        AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });



        // Only emptiness is checked, after trimming, so a name of only spaces counts as empty.
        FirstName = (MaterialEditText) findViewById(R.id.firstName);
        FirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {
                        FirstName.setError(getString(R.string.provide_first_name));
                        FirstName.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        // An empty value passes because the field is optional. Otherwise two to twenty letters,
        // apostrophes, periods or whitespace are allowed, so "O'Neil" passes while "X" and
        // "Smith2" fail.
        LastName = (MaterialEditText) findViewById(R.id.lastName);
        LastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!LastName.getText().toString().matches("^[a-zA-Z'.\\s]{2,20}") && !TextUtils.isEmpty(LastName.getText().toString())) {
                        LastName.setError(getString(R.string.last_name_alphabet));
                        LastName.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });


        // Calling setText inside afterTextChanged runs this watcher again. On that second pass the
        // text has no spaces, the equality test holds, and the recursion stops. "De Souza" becomes
        // "DeSouza", with the cursor placed after its seventh character.
        LastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString().replaceAll(" ", "");  // last name may not contain spaces

                if (!s.toString().equals(str)) {
                    LastName.setText(str);
                    LastName.setSelection(str.length());
                }
            }
        });


        // These static fields are rebound to this layout's views on every onCreate. onDestroy
        // clears them only while they still belong to this instance.
        DateOfBirth = (EditText) findViewById(R.id.dateOfBirth);
        DateOfBirthError = (TextView) findViewById(R.id.dateOfBirthError);

        // Opens the picker when the finger lifts, and returns false so the EditText still receives
        // the touch. The error label is hidden on every touch event, including down and move.
        DateOfBirth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setDate();

                }
                DateOfBirthError.setVisibility(View.GONE);
                return false;
            }
        });

        LanguageSpinner = (Spinner) findViewById(R.id.languageSpinner);
        LanguageSpinnerError = (TextView) findViewById(R.id.languageSpinnerError);

        // A badly formed address gets a local error. Anything else, an empty field included, is
        // sent to the server email check when focus leaves.
        EmailId = (MaterialEditText) findViewById(R.id.emailId);
        EmailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!EmailId.getText().toString().matches(Config.emailPattern) && !TextUtils.isEmpty(EmailId.getText().toString())) {
                        EmailId.setError(getString(R.string.invalid_email));
                        EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else
                    {
                        if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                            CheckIsEmailExist();
                        } else {

                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this,SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        CheckIsEmailExist();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                    }
                }
            }
        });

        // Only genderMale is read when sending. Male sends 1, and anything else, including no
        // choice at all, sends 2.
        genderMale = (RadioButton) findViewById(R.id.genderMale);
        genderFemale = (RadioButton) findViewById(R.id.genderFemale);

        // The emptiness test does not trim, so text made only of spaces passes here and also in
        // attemptTransporterRegistration.
        AddressLine1 = (MaterialEditText) findViewById(R.id.addressLine1);
        AddressLine1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(AddressLine1.getText().toString())) {
                        AddressLine1.setError(getString(R.string.provide_address_line));
                        AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        AddressLine2 = (MaterialEditText) findViewById(R.id.addressLine2);

        AlternateContactPerson = (MaterialEditText) findViewById(R.id.alternateContactPerson);


        // Optional. When filled, it must be ten digits starting with 6 to 9, the same rule as the
        // main mobile number.
        AlternateMobileNumber = (MaterialEditText) findViewById(R.id.alternateMobileNumber);
        AlternateMobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}") && !TextUtils.isEmpty(AlternateMobileNumber.getText().toString()))  {
                        AlternateMobileNumber.setError(getString(R.string.alternate_mobile_number_regex));
                        AlternateMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });


        // STD code, landline and fax are optional and are matched against patterns held in Config.
        // attemptTransporterRegistration additionally requires the STD code and the landline
        // number to be given together.
        STDCode = (MaterialEditText) findViewById(R.id.stdCode);
        STDCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!STDCode.getText().toString().matches(Config.stdCode) && !TextUtils.isEmpty(STDCode.getText().toString())) {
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
                    if (!LandLineNumber.getText().toString().matches(Config.landLineNumber) && !TextUtils.isEmpty(LandLineNumber.getText().toString())) {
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
                    if (!FaxNumber.getText().toString().matches(Config.faxNumber) && !TextUtils.isEmpty(FaxNumber.getText().toString())) {
                        FaxNumber.setError(getString(R.string.fax_number_validation));
                        FaxNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });


        stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
        districtSpinner = (Spinner) findViewById(R.id.districtSpinner);
        citySpinner = (Spinner) findViewById(R.id.citySpinner);
        areaSpinner = (Spinner) findViewById(R.id.areaSpinner);
        StateError = (TextView) findViewById(R.id.stateError);
        DistrictError = (TextView) findViewById(R.id.districtError);
        CityError = (TextView) findViewById(R.id.cityError);
        AreaError = (TextView) findViewById(R.id.areaError);

        CompanyName = (MaterialEditText) findViewById(R.id.companyName);

        WebSiteURL = (MaterialEditText) findViewById(R.id.webSiteURL);
        // Optional. When filled, it must match Config.webSiteURL, both here and on submit.
        WebSiteURL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!WebSiteURL.getText().toString().matches(Config.webSiteURL) && !TextUtils.isEmpty(WebSiteURL.getText().toString())) {
                        WebSiteURL.setError(getString(R.string.invalid_url));
                        WebSiteURL.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        // Optional. When filled, it must match Config.IFSC_Code, and the same pattern decides
        // acceptance in attemptTransporterRegistration.
        IFSCCode = (MaterialAutoCompleteTextView) findViewById(R.id.ifscCode);
        IFSCCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!IFSCCode.getText().toString().matches(Config.IFSC_Code) && !TextUtils.isEmpty(IFSCCode.getText().toString())) {
                        IFSCCode.setError(getString(R.string.provide_ifsc_code));
                        IFSCCode.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });


        profilePictureError = (TextView) findViewById(R.id.profilePictureError);
        imgProfilePicture = (ImageView) findViewById(R.id.imgProfilePicture);
        // Marks the next compressed image as the profile picture before the chooser opens.
        // compressImage reads these flags only when the image is ready.
        imgProfilePicture.setOnClickListener(view -> {
            isProfilePicture=true;
            isMandatoryDocument=false;
            profilePictureError.setVisibility(View.GONE);
            SelectImage();
        });

        // Runs on every edit of the identity field. Only the stored numbers are cleared here; the
        // exist flags keep their values until a check for a complete number replies.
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

                // A twelve-digit Aadhaar shape goes to the Aadhaar check, and the voter number
                // shape goes to the voter check. Partial text sends nothing.
                if (AadharCard.getText().toString().matches("^[2-9]\\d{11}$")) {
                    if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                        CheckIsAadharExist();
                    } else {

                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this,SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    CheckIsAadharExist();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else if (AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {

                    if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                        CheckIsVoterExist();
                    } else {

                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this,SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    CheckIsVoterExist();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }

            }
        });

        // The lookup fires whenever the text is exactly 11 characters long, whatever those
        // characters are. The format itself is checked only on focus loss and on submit.
        IFSCCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 11) {
                    if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                        SearchBankByIFSC();
                    } else {

                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this,SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    SearchBankByIFSC();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }

            }
        });

        AccountTypeSpinner = (Spinner) findViewById(R.id.accountTypeSpinner);
        AccountTypeError = (TextView) findViewById(R.id.accountTypeError);
        // Any selection, the first row included, hides the account type error.
        AccountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AccountTypeError.setVisibility(View.GONE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A successful IFSC lookup fills and disables this field. A reply that cannot be read
        // clears and re-enables it.
        BankName = (MaterialEditText) findViewById(R.id.bankName);

        BranchName = (MaterialEditText) findViewById(R.id.branchName);

        AccountHolderName = (MaterialEditText) findViewById(R.id.accountHolderName);
        // When filled, the name must be two to twenty letters, spaces, apostrophes or periods. An
        // empty field passes.
        AccountHolderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}") && !TextUtils.isEmpty(AccountHolderName.getText().toString())) {
                        AccountHolderName.setError(getString(R.string.account_holder_name));
                        AccountHolderName.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        AccountNumber = (MaterialEditText) findViewById(R.id.accountNumber);
        // The length test runs first, so "12345" gets the length message. A sixteen-character
        // entry that contains letters, such as "12345678901234AB", gets the digits-only message.
        AccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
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

        ConfirmAccountNumber = (MaterialEditText) findViewById(R.id.confirmAccountName);
        // A mismatch with AccountNumber is tested first. When the two are equal, the same length
        // and digit rules as AccountNumber apply, and two empty fields match and pass.
        ConfirmAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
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


        // Tapping the field opens the location picker. Its text is set only from an accepted
        // picker result.
        SetFarmLocation = (EditText) findViewById(R.id.setFarmLocation);

        GSTNo = (MaterialEditText) findViewById(R.id.GSTNo);
        // Length is checked before the pattern, so a 14-character entry gets the length message
        // whatever it contains.
        GSTNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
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


        // Same touch handling as the date field: the picker opens when the finger lifts, and the
        // touch still reaches the EditText.
        SetFarmLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    pickLocation();

                }

                return false;
            }
        });


        BtnAddProduct =findViewById(R.id.btnAddProduct);
        BtnAddProduct.setEnabled(false);
        // Enabled the first time the mandi type picker is tapped. The screen it opens receives the
        // current MandiNameId as a string extra.
        BtnAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(MandiBoardMemberRegister.this, AddProductForMandiBoardMember.class);
                mIntent.putExtra("MandiNameId",MandiNameId);
                startActivity(mIntent);

            }
        });



        CreateAccount = (Button) findViewById(R.id.createAccount);

        // One state list feeds both state spinners. Nothing further loads until a state is picked
        // on either spinner.
        if (Config.checkInternetConnectionAndInternetAccess(this)) {
            BindStateData();
        } else {

            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this,SweetAlertDialog.ERROR_TYPE);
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


        // Same cascade pattern as the mandi spinners, one level deeper: state, then district, city
        // and area.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    StateError.setVisibility(View.GONE);
                    StateId = stateId.get(position);

                    if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                        BindDistrictData();
                    } else {

                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this,SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sweetAlertDialog1 -> {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BindDistrictData();
                                })
                                .setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else if (position == 0) {
                    // Picking the placeholder state clears every lower id and empties the lower
                    // spinners, so a district from another state cannot be sent.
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


        // A district pick loads its cities. The placeholder clears the city and area.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    DistrictError.setVisibility(View.GONE);
                    DistrictId = districtId.get(position);

                    if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                        BindCityData();
                    } else {

                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this,SweetAlertDialog.ERROR_TYPE);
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

        // A city pick loads its areas. The placeholder clears the area.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    CityError.setVisibility(View.GONE);
                    CityId = cityId.get(position);

                    if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                        BindAreaData();
                    } else {

                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this,SweetAlertDialog.ERROR_TYPE);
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

                    AreaId = "0";

                    areaSpinner.setAdapter(null);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The area is the last level and starts no lookup. Its id is the only postal address id
        // the registration sends.
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    AreaError.setVisibility(View.GONE);
                    AreaId = areaId.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        CreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All checks, and the send when they pass, happen in
                // attemptTransporterRegistration.
                attemptTransporterRegistration();
            }
        });


        ReferralCode = findViewById(R.id.referralCode);
        BtnApplyReferral = findViewById(R.id.btnApplyReferral);
        BtnApplyReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The code is checked only when both a code and a mobile number are filled in,
                // because the server check takes both. The literal text "null" counts as empty.
                if(ReferralCode.getText().toString()!=null && !ReferralCode.getText().toString().isEmpty() && !ReferralCode.getText().toString().equals("null")){

                    if(MobileNo.getText().toString()!=null && !MobileNo.getText().toString().isEmpty() && !MobileNo.getText().toString().equals("null")){
                        if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                            CheckReferralCode();


                        } else {


                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this,SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog.dismissWithAnimation();
                                        CheckReferralCode();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }

                    }else {
                        Toast.makeText(MandiBoardMemberRegister.this, "Please Enter Mobile Number First Before enter Referral Code", Toast.LENGTH_SHORT).show();
                    }


                }else {
                    Toast.makeText(MandiBoardMemberRegister.this, getString(R.string.please_insert_referral_code), Toast.LENGTH_SHORT).show();

                }




            }
        });

    }

    /**
     * Asks the server which documents the mandi role must upload, and builds the grid from the
     * reply. Each entry becomes a DocumentsItem appended to registrationDocumentsList. A non-200
     * reply or a network failure offers Retry, or Close, which calls finishAffinity and so closes
     * this activity together with those below it in the task.
     */
    private void getAllDocumentByLoginId() {
        // The role comes from Config.memberRoleId.Mandi, and the second argument is passed as
        // null.
        JsonObject requestData = new RequestResponseDataUtil().registrationDocuments(Config.memberRoleId.Mandi, null);
        Call<JsonObject> call = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.registrationDocuments, requestData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed only when it is set and has no owner activity set.
                if (progressDialog != null && progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                // Retrofit leaves body() null for a non-successful response. The 200 test below
                // keeps such a body from being parsed.
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        // decryptResponse turns the reply body into an org.json object. Any
                        // exception from it or from the key reads below is caught and only logged,
                        // which leaves the grid as it was.
                        JSONObject res = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (res.getBoolean("IsValid")) {
                            // Documents arrives as a string that holds a JSON array, so it is
                            // parsed a second time.
                            String documents = res.getString("Documents");

                            JSONArray jsonArray = new JSONArray(documents);
                            // The grid is hidden when the role requires no documents. The document
                            // loop in attemptTransporterRegistration then has nothing to test.
                            if (jsonArray.length() > 0) {
                                registrationDocumentsGridView.setVisibility(View.VISIBLE);
                            } else registrationDocumentsGridView.setVisibility(View.GONE);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                DocumentsItem item = new DocumentsItem();
                                item.DocumentNameId = jsonObject1.getString("DocumentNameId");
                                item.DocumentName = jsonObject1.getString("DocumentName");
                                // The adapter is rebuilt and rebound on every pass. The one left
                                // after the loop covers the whole list, and compressImage later
                                // calls notifyDataSetChanged on that one.
                                registrationDocumentsList.add(item);
                                registrationDocumentsAdapter = new RegistrationDocumentsAdapter(MandiBoardMemberRegister.this, registrationDocumentsList);
                                registrationDocumentsGridView.setAdapter(registrationDocumentsAdapter);

                            }
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, res.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The title shows the HTTP reason and code, for example "Not Found - 404".
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                getAllDocumentByLoginId();
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // onFailure covers transport errors such as no connection or a timeout, and also
                // replies that cannot be converted to a JsonObject.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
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
     * The static views are nulled only while getContext() shows they still belong to this
     * instance's layout. If another instance has already rebound them, its views stay in place.
     */
    @Override
    protected void onDestroy() {
        if (DateOfBirth != null && DateOfBirth.getContext() == this) {
            DateOfBirth = null;
            DateOfBirthError = null;
        }
        super.onDestroy();
    }

    /**
     * RESULT_OK with an empty intent goes back to whichever activity started this one for a
     * result. finish and the default back handling then close the screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Offers camera, gallery or cancel. Choices are matched by their label text, so changing a
     * label also means changing the matching test below. A missing permission is requested through
     * requestStoragePermission, which continues to capture or pick once the permission is granted.
     */
    private void SelectImage() {
        CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(MandiBoardMemberRegister.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            // The camera path reads the image permission but does not use it in the decision
            // below.
            if (items[item].equals("Take Photo")) {
                int res = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int readM_Image = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    readM_Image = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    readM_Image = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // The camera path requests permissions when the camera permission is missing;
                // otherwise it goes straight to capture.
                if (res != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(true);
                } else captureImage();
            } else if (items[item].equals("Choose from Gallery")) {
                // The gallery path goes straight to the picker when either the write permission or
                // the image-read permission is already granted.
                int write = ContextCompat.checkSelfPermission(getApplication(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readM_Image = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    readM_Image = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    readM_Image = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // The gallery path requests permissions only when both write and
                // image-read are missing.
                if (write != PackageManager.PERMISSION_GRANTED && readM_Image != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(false);
                } else useFromStorage();
            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * On Android 13 and later it requests the media and camera permissions; before that it
     * requests the storage and camera permissions. It then continues with capture or pick.
     * onSameThread delivers the callbacks on the thread that started the check.
     */
    private void requestStoragePermission(boolean isCamera) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(MandiBoardMemberRegister.this)
                    .withPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // The camera runs only when every requested permission is granted, the
                            // gallery once the media permission is; a permanent denial opens the
                            // settings dialog.
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                                if (isCamera) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // show alert dialog navigating to Settings
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continuing the token lets the system prompt appear again. The toast
                            // only tells the user that the permission is still missing.
                            token.continuePermissionRequest();
                            Toast.makeText(MandiBoardMemberRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();

                        }
                    })
                    .withErrorListener(error ->
                    {
                        // Any error from the permission request falls back to the settings dialog.
                        showSettingsDialog();
                        Toast.makeText(MandiBoardMemberRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        }else {
            // Below Android 13 the request adds WRITE_EXTERNAL_STORAGE. For the gallery it
            // continues as soon as READ_EXTERNAL_STORAGE is granted, even if the other permissions
            // were denied.
            Dexter.withActivity(MandiBoardMemberRegister.this)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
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

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // show alert dialog navigating to Settings
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                            Toast.makeText(MandiBoardMemberRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();

                        }
                    })
                    .withErrorListener(error ->
                    {
                        showSettingsDialog();
                        Toast.makeText(MandiBoardMemberRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        }
    }

    /**
     * Opens the system image picker over external images. onActivityResult matches the literal
     * request code 22 and reads the chosen Uri from the returned intent.
     */
    private void useFromStorage() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 22);

    }

    /**
     * From Android M on, the camera writes to a fixed image.jpg under the app's private files
     * directory, reached through a FileProvider content Uri, and each capture overwrites the
     * previous one. Earlier versions give the camera a plain file Uri in external storage.
     */
    private void captureImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // onActivityResult rebuilds this exact path to find the photo, so the directory and
            // file names here and there must stay the same.
            File file = new File(getFilesDir(), "KS Partner/path");
            if (!file.exists()) {
                file.mkdirs();
            }
            // getUriForFile needs the file to lie under a path that the provider exposes;
            // otherwise it throws IllegalArgumentException.
            Uri imgUri = FileProvider.getUriForFile(this, "com.LansaRix.KS_Partner.provider", new File(file, "image.jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            // Request code 1 is the camera branch in onActivityResult.
            startActivityForResult(intent, 1);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera output is a file named CaptureImage at the root of external storage.
            // onActivityResult copies it through imageURI.
            File imagesFolder = new File(Environment.getExternalStorageDirectory(), "CaptureImage");
            imageURI = Uri.fromFile(imagesFolder);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(takePictureIntent, 1);
        }
    }

    /**
     * Explains that permissions are missing and offers to open this app's system settings page,
     * where the user can grant them by hand.
     */
    private void showSettingsDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MandiBoardMemberRegister.this);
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
        // A "package:" Uri holding this app's package name makes the settings screen open on this
        // app's details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Fine location is requested under code 102. checkPermission and onRequestPermissionsResult
     * both open the place picker for that code.
     */
    public void pickLocation() {
        String fine_location = Manifest.permission.ACCESS_FINE_LOCATION;
        checkPermission(fine_location, 102);
    }

    public void checkPermission(String permission, int requestCode) {
        /*Requests the location permission if it is missing, otherwise opens the place picker*/
        if (requestCode == 102) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            /*Permission Revoked*/
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                /*Request Permission*/
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                /*Permission Granted*/
                startActivityForResult(new Intent(this, PlacesPickerRequest.class), 21);
            }
        }
    }

    /**
     * Only the first grant result is read. Codes 123 and 124 reopen the photo chooser, 102 opens
     * the place picker, and any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startActivityForResult(new Intent(this, PlacesPickerRequest.class), 21);

                } else {
                    Toast.makeText(getApplication(), "Location Permission Denied.", Toast.LENGTH_LONG).show();
                }

                break;
            case 123:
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


    /**
     * Runs every check on the form and marks each failing field, then either focuses one failing
     * field or sends the registration. focusView is overwritten by each failing check, so the
     * focused field is the last failure in the order written below. With an invalid PAN and an
     * empty first name, FirstName gets focus; with a document missing, the grid wins over
     * everything else.
     */
    private void attemptTransporterRegistration() {

        View focusView = null;
        boolean cancel = false;

        // Errors left by earlier attempts and by the focus listeners are cleared first, so only
        // the current failures stay marked.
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

        // An empty PAN passes whatever the flag says. A filled PAN fails when the server reported
        // it taken, and otherwise only when it lacks the shape of five letters, four digits and
        // one letter.
        if (!isPanNumberExist || TextUtils.isEmpty(PanNumber.getText().toString())) {
            if (!TextUtils.isEmpty(PanNumber.getText().toString()) && !PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                PanNumber.setError(getString(R.string.invalid_pan_number));
                PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = PanNumber;
                cancel = true;
            }
        }else{
            PanNumber.setError(getString(R.string.pan_number_already_exist));
            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = PanNumber;
            cancel = true;
        }

        // Same two-step GST rule as the focus listener: a length of 15 first, then the Config
        // pattern.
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

        // The confirmation is tested before the account number, so when both fail, focus ends up
        // on AccountNumber.
        if (!ConfirmAccountNumber.getText().toString().equals(AccountNumber.getText().toString())) {
            ConfirmAccountNumber.setError(getString(R.string.account_number_not_match));
            ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ConfirmAccountNumber;
            cancel = true;
        } else if (ConfirmAccountNumber.getText().toString().length() != 16 &&!TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {
            ConfirmAccountNumber.setError(getString(R.string.account_number));
            ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ConfirmAccountNumber;
            cancel = true;
        } else if (!ConfirmAccountNumber.getText().toString().matches("^[0-9]{16}") &&!TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {
            ConfirmAccountNumber.setError(getString(R.string.enter_only_number));
            ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ConfirmAccountNumber;
            cancel = true;
        }

        // Exactly sixteen digits when filled, for example "1234567890123456". An empty field
        // passes, so the bank details are optional.
        if (AccountNumber.getText().toString().length() != 16 && !TextUtils.isEmpty(AccountNumber.getText().toString())){
            AccountNumber.setError(getString(R.string.account_number));
            AccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AccountNumber;
            cancel = true;
        }else if(!AccountNumber.getText().toString().matches("^[0-9]{16}") &&!TextUtils.isEmpty(AccountNumber.getText().toString())){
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

        if (!IFSCCode.getText().toString().matches(Config.IFSC_Code)&& !TextUtils.isEmpty(IFSCCode.getText().toString())) {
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
        if (!FaxNumber.getText().toString().matches(Config.faxNumber) &&  !TextUtils.isEmpty(FaxNumber.getText().toString())) {
            FaxNumber.setError(getString(R.string.fax_number_validation));
            FaxNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = FaxNumber;
            cancel = true;
        }
        if (!LandLineNumber.getText().toString().matches(Config.landLineNumber) && !TextUtils.isEmpty(LandLineNumber.getText().toString())) {
            LandLineNumber.setError(getString(R.string.landline_number_regex));
            LandLineNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = LandLineNumber;
            cancel = true;
        }
        if (!STDCode.getText().toString().matches(Config.stdCode) &&  !TextUtils.isEmpty(STDCode.getText().toString())) {
            STDCode.setError(getString(R.string.std_code_validation));
            STDCode.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = STDCode;
            cancel = true;
        }
        // The STD code and landline are paired: a valid STD code requires a landline number, and a
        // valid landline number requires an STD code. The two are joined into one number when
        // sent.
        if (STDCode.getText().toString().matches(Config.stdCode)) {
             if (TextUtils.isEmpty(LandLineNumber.getText().toString())) {
                LandLineNumber.setError(getString(R.string.provide_landline_number));
                LandLineNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = LandLineNumber;
                cancel = true;
            }
        }
        if (LandLineNumber.getText().toString().matches(Config.landLineNumber)) {
            if (TextUtils.isEmpty(STDCode.getText().toString())) {
                STDCode.setError(getString(R.string.provide_std_code));
                STDCode.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = STDCode;
                cancel = true;
            }
        }

        // Optional second number, checked with the same ten-digit rule as the main mobile number.
        if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}")  && !TextUtils.isEmpty(AlternateMobileNumber.getText().toString())) {
            AlternateMobileNumber.setError(getString(R.string.alternate_mobile_number_regex));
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

        if (!EmailId.getText().toString().matches(Config.emailPattern) && !TextUtils.isEmpty(EmailId.getText().toString())) {
            EmailId.setError(getString(R.string.invalid_email));
            EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = EmailId;
            cancel = true;
        }
        // The date is judged by dateOfBirthString, not by the text in the field, so text typed or
        // left in the field does not count.
        if (dateOfBirthString == null) {
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText(getString(R.string.please_enter_date_of_birth));
            DateOfBirthError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = DateOfBirth;
            cancel = true;
        } else {
            // When a date is present, the label is made visible with empty text rather than
            // hidden.
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText("");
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

        // Unlike the focus listener, this test trims before matching, so " 9876543210 " passes
        // here and is sent trimmed.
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
        // The mandi spinners are judged by the selected row, not by the stored ids. A real row has
        // been picked only when the position is above 0.
        if (MandiName.getSelectedItemPosition() == 0) {
            MandiNameError.setVisibility(View.VISIBLE);
            MandiNameError.setText(getString(R.string.please_select_mandi_name));
            MandiNameError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiName;
            cancel = true;
        }  else if (MandiName.getSelectedItemPosition() > 0) {
            MandiNameError.setVisibility(View.GONE);
        }
        // The mandi name is tested before the mandi state and district, so when all three are
        // missing, focus ends up on MandiDistrict.
        if (MandiState.getSelectedItemPosition() == 0) {
            MandiStateError.setVisibility(View.VISIBLE);
            MandiStateError.setText(getString(R.string.please_select_state));
            MandiStateError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiState;
            cancel = true;
        }  else if (MandiState.getSelectedItemPosition() > 0) {
            MandiStateError.setVisibility(View.GONE);
        }
        if (MandiDistrict.getSelectedItemPosition() == 0) {
            MandiDistrictError.setVisibility(View.VISIBLE);
            MandiDistrictError.setText(getString(R.string.please_select_district));
            MandiDistrictError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiDistrict;
            cancel = true;
        }  else if (MandiDistrict.getSelectedItemPosition() > 0) {
            MandiDistrictError.setVisibility(View.GONE);
        }
        // The product and mandi type pickers count as filled only when their submitted id lists
        // are non-empty. The label text is not checked.
        if (alreadyProductSelectedServices.size() == 0) {
            ProductError.setVisibility(View.VISIBLE);
            ProductError.setText(getString(R.string.please_enter_product_name));
            ProductError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = ProductSpinner;
            cancel = true;
        }  else {
            ProductError.setVisibility(View.GONE);
        }

        if (alreadySelectedServices.size() == 0) {
            MandiTypeError.setVisibility(View.VISIBLE);
            MandiTypeError.setText(getString(R.string.please_select_mandi_type));
            MandiTypeError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiTypeSpinner;
            cancel = true;
        }  else {
            MandiTypeError.setVisibility(View.GONE);
        }

        if (stateSpinner.getSelectedItemPosition() == 0) {
            StateError.setVisibility(View.VISIBLE);
            StateError.setText(getString(R.string.please_select_state));
            StateError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = stateSpinner;
            cancel = true;
        }  else if (stateSpinner.getSelectedItemPosition() > 0) {
            StateError.setVisibility(View.GONE);
        }
        if (districtSpinner.getSelectedItemPosition() == 0) {
            DistrictError.setVisibility(View.VISIBLE);
            DistrictError.setText(getString(R.string.please_select_district));
            DistrictError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = districtSpinner;
            cancel = true;
        }  else if (districtSpinner.getSelectedItemPosition() > 0) {
            DistrictError.setVisibility(View.GONE);
        }
        if (citySpinner.getSelectedItemPosition() == 0) {
            CityError.setVisibility(View.VISIBLE);
            CityError.setText(getString(R.string.please_select_city));
            CityError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = citySpinner;
            cancel = true;
        }  else if (citySpinner.getSelectedItemPosition() > 0) {
            CityError.setVisibility(View.GONE);
        }
        // The area test uses <= 0, so an area spinner emptied by a reset, whose position is
        // AdapterView.INVALID_POSITION (-1), also fails.
        if (areaSpinner.getSelectedItemPosition() <= 0) {
            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(getString(R.string.please_select_area));
            AreaError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = areaSpinner;
            cancel = true;
        } else if (areaSpinner.getSelectedItemPosition() > 0) {
            AreaError.setVisibility(View.GONE);
        }
        // A value that the server reported as registered fails regardless of its shape. Otherwise
        // the field is required and must have the Aadhaar or the voter number shape.
        if (!isAadhaarNumberExist && !isVoterNumberExist) {
            if (TextUtils.isEmpty(AadharCard.getText().toString())) {
                AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = AadharCard;
                cancel = true;
            } else if (!AadharCard.getText().toString().matches("^[2-9]\\d{11}$") && !AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {
                AadharCard.setError(getString(R.string.provide_full_aadhaar_number_voter_card_no));
                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = AadharCard;
                cancel = true;
            }
        }else {
            AadharCard.setError(getString(R.string.aadhaar_number_voter_number_already_exist));
            AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AadharCard;
            cancel = true;
        }

        // Every document needs an image. The error is hidden for a present image only if no
        // earlier document has already moved focus to the grid. With [missing, present] the error
        // stays; with [present, missing] it is hidden and then shown again.
        for(int i=0;i<registrationDocumentsList.size();i++) {
            if (registrationDocumentsList.get(i).imageByteArray == null) {
                DocumentError.setVisibility(View.VISIBLE);
                DocumentError.setText(getString(R.string.please_upload_mandaotry_document));
                DocumentError.setTextColor(getResources().getColor(R.color.error_message_color));

                focusView = registrationDocumentsGridView;
                cancel = true;
            } else if (focusView != registrationDocumentsGridView) {
                DocumentError.setVisibility(View.GONE);
            }
        }

        // focusView is non-null whenever cancel is true, because every check that raises cancel
        // also sets focusView.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // The connection is tested once more here. Retry on the dialog sends the form without
            // testing the connection a second time.
            if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                MandiBoardMemberRegistration();
            } else {
                final SweetAlertDialog pDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText(("Retry"))
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            MandiBoardMemberRegistration();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        }
    }

    /**
     * Picks up values left in the static fields while this screen was in the background. A new
     * TempId is appended to tempIdList and reloads the products for the current mandi. A raised
     * AddMandi reloads the mandi names, but only once a mandi district is set; otherwise the flag
     * stays raised for a later resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TempId.matches("0"))
        {
            tempId = TempId;
            tempIdList.add(tempId);
            // Resetting TempId before the request means a later resume does not append the same id
            // twice.
            TempId = "0";
            if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                BindAllProductForMandiTypeId();
            } else {
                final SweetAlertDialog pDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText(("Retry"))
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            BindAllProductForMandiTypeId();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        }
        if (AddMandi && !MandiDistrictId.matches("0")){
            // The flag is lowered before the request, so one raise causes one reload even if the
            // request then fails.
            addMandi = AddMandi;
            AddMandi = false;
            if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                BindMandiNameData();
            } else {
                final SweetAlertDialog pDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText(("Retry"))
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            BindMandiNameData();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        }
    }


    /**
     * Builds the registration request from the form and posts it. The ids are parsed to int here,
     * so a non-numeric id throws NumberFormatException before any request is made. On success
     * every field, flag and picked image is reset, and AssignCardsToEndUser opens for the new
     * login id.
     */
    private void MandiBoardMemberRegistration() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is not shown while the activity is finishing, because its window may already
        // be going away.
        if (!isFinishing()) {
            progressDialog.show();
        }

        String LoiginId = Config.prefManager.getLoginId();
        String firstName = FirstName.getText().toString().trim();
        String lastName = LastName.getText().toString().trim();
        String mobileNumber = MobileNo.getText().toString().trim();
        int GenderId = genderMale.isChecked() ? 1 : 2;
        String emailId = EmailId.getText().toString().trim();
        String alternateMobileNo = AlternateMobileNumber.getText().toString().trim();
        // The STD code and landline are joined without a separator: "022" and "23456789" become
        // "02223456789".
        String landlinePhoneNumber = STDCode.getText().toString().trim() + LandLineNumber.getText().toString().trim();
        String faxNumber = FaxNumber.getText().toString().trim();
        String companyName = CompanyName.getText().toString().trim();
        String webSiteUrl = WebSiteURL.getText().toString().trim();
        String bankName = BankName.getText().toString().trim();
        String accountHolderName = AccountHolderName.getText().toString().trim();
        String accountNumbers = AccountNumber.getText().toString().trim();
        String iFSCCode = IFSCCode.getText().toString().trim();
        String addressLine1 = AddressLine1.getText().toString().trim();
        String addressLine2 = AddressLine2.getText().toString().trim();
        String gstNo = GSTNo.getText().toString().trim();
        String panNo = PanNumber.getText().toString().trim();
        String requestById = ConfigForAPIURL.RequestById;

        // MandiStateId and MandiDistrictId hold server "Id" strings. The placeholder value "0"
        // parses to 0.
        int mandiState = Integer.parseInt(MandiStateId);
        int mandiDistrict = Integer.parseInt(MandiDistrictId);
        int mandi = Integer.parseInt(MandiNameId);
        String mandiId = MandiId.getText().toString().trim();
        // ArrayList.toString gives the ids in brackets, separated by a comma and a space, for
        // example "[3, 7]", or "[]" when there are none.
        String selectedProductServices = alreadyProductSelectedServices.toString();
        String selectedServices = alreadySelectedServices.toString();
        String MobileTempId = tempIdList.toString();
        int SubscriptionId = 2;
        // The last login time stored in preferences is sent as the request's TimeStamp.
        String TimeStamp = Config.prefManager.getLastLoginTime();

        boolean isUpdate = false;

        // One metadata entry per document, in list order. DocImage holds only a key name such as
        // "image0" or "image1"; the Base64 data is added under that key at the top level of the
        // request further down, so index i ties the two together.
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DocNameId",
                    registrationDocumentsList.get(i).DocumentNameId);
            jsonObject.addProperty("DocExt",
                    registrationDocumentsList.get(i).imageExt);
            jsonObject.addProperty("DocImage", "image" + i);
            jsonArray.add(jsonObject);
        }

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The arguments are positional and must follow the parameter order of
        // RequestResponseDataUtil.addMandi. The tenth argument is passed as null.
        JsonObject send_data = requestResponseDataUtil.addMandi(
                LoiginId,
                firstName,
                lastName,
                mobileNumber,
                AadharCardNo,
                VoterCardNo,
                GenderId,
                dateOfBirthString,
                emailId,
                null,
                alternateMobileNo,
                landlinePhoneNumber,
                faxNumber,
                companyName,
                webSiteUrl,
                bankName,
                accountHolderName,
                accountNumbers,
                iFSCCode,
                addressLine1,
                addressLine2,
                AreaId,
                gstNo,
                panNo,
                requestById,
                SubscriptionId,
                ProfileFileExt,
                mandiState,
                mandiDistrict,
                mandi,
                mandiId,
                selectedProductServices,
                selectedServices,
                MobileTempId,
                Lat,
                Lon,
                setFarmLocation,
                referralCodeId,
                TimeStamp,
                isUpdate,
                jsonArray);

        // Gson's addProperty stores a null string as JSON null, so a missing profile picture is
        // sent as ProfileImage: null.
        send_data.addProperty("ProfileImage", profilePicture);
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            // A document without an image would also be sent as null, but
            // attemptTransporterRegistration does not reach this method until every item has an
            // image.
            send_data.addProperty("image" + i, registrationDocumentsList.get(i).imageByteArray);
        }
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.AddMandi, send_data);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(responseObject);

                        // Message is read before the flags, so a reply without it goes straight to
                        // the JSONException handler.
                        String Message = responseBody.getString("Message");

                        if (responseBody.getBoolean("IsValid")) {
                            if (responseBody.getBoolean("IsAuthorisedUser")) {
                                // All three flags must be true to count as a save. A JSONException
                                // from a missing key is logged and shown as an error message.
                                if (responseBody.getBoolean("IsSaved")) {

                                    // Two registration flags are written to preferences before the
                                    // form is reset.
                                    Config.prefManager.setIsRegister(false);
                                    Config.prefManager.setHasRegisterIn(true);

                                    // setSelection(0) may also fire the spinner listeners
                                    // afterwards, and they clear the lower ids and adapters again.
                                    // The ids are reset here as well, so nothing stale is read in
                                    // the meantime.
                                    MandiState.setSelection(0);
                                    MandiStateId = "0";
                                    MandiDistrict.setSelection(0);
                                    MandiDistrictId = "0";
                                    MandiName.setSelection(0);
                                    MandiNameId = "0";
                                    // The picker labels go back to "Select" and their id lists are
                                    // emptied, so the next submit requires new choices.
                                    MandiTypeSpinner.setText("Select");
                                    alreadySelectedServices.clear();
                                    ProductSpinner.setText("Select");
                                    alreadyProductSelectedServices.clear();
                                    MandiId.setText("");
                                    // Clearing the mobile text runs its watcher, which sends
                                    // nothing for empty text. Clearing AadharCard runs its watcher
                                    // too, which blanks both stored numbers again.
                                    MobileNo.setText("");
                                    AadharCard.setText("");
                                    AadharCardNo = "";
                                    VoterCardNo = "";

                                    FirstName.setText("");
                                    LastName.setText("");
                                    // DateOfBirth is static and is nulled in onDestroy, so it is
                                    // tested before use.
                                    if (DateOfBirth != null) DateOfBirth.setText("");
                                    dateOfBirthString = null;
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
                                    STDCode.setText("");
                                    LandLineNumber.setText("");
                                    FaxNumber.setText("");
                                    CompanyName.setText("");
                                    WebSiteURL.setText("");
                                    SetFarmLocation.setText("");

                                    // The PAN text is cleared before the flags. Empty text does
                                    // not have the PAN shape, so the watcher sends no check that
                                    // could raise the flag again.
                                    PanNumber.setText("");
                                    isPanNumberExist = false;
                                    isAadhaarNumberExist = false;
                                    isVoterNumberExist = false;
                                    GSTNo.setText("");

                                    profilePicture = null;
                                    // Puts the default camera icon back in place of the chosen
                                    // picture.
                                    imgProfilePicture.setImageDrawable(getDrawable(android.R.drawable.ic_menu_camera));
                                    ProfileFileExt = null;
                                    IFSCCode.setText("");
                                    BankName.setText("");
                                    // A successful IFSC lookup had locked these fields; they are
                                    // unlocked for the next entry.
                                    BankName.setEnabled(true);
                                    BranchName.setText("");
                                    BranchName.setEnabled(true);
                                    AccountHolderName.setText("");
                                    AccountNumber.setText("");
                                    ConfirmAccountNumber.setText("");
                                    referralCodeId = 0;
                                    ReferralCode.setText("");
                                    // Unlocks the referral field and button that an applied code
                                    // had disabled, and restores the button's original label.
                                    ReferralCode.setEnabled(true);
                                    BtnApplyReferral.setEnabled(true);
                                    BtnApplyReferral.setText(getString(R.string.label_btn_apply_referral));
                                    setFarmLocation = null;
                                    Lat = null;
                                    Lon = null;
                                    tempId = "0";
                                    tempIdList.clear();
                                    // The document list itself is kept, since it comes from the
                                    // role's requirements. Only each item's picked image and the
                                    // values derived from it are cleared, and then the grid is
                                    // redrawn.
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

                                    // Replaces the joined words "mobileemail" and "smsmail" in the
                                    // server message with "mobile/email" and "sms/mail" before
                                    // showing it.
                                    Message = Message.replace("mobileemail", "mobile/email");
                                    Message = Message.replace("smsmail", "sms/mail");
                                    Toast.makeText(MandiBoardMemberRegister.this, Message, Toast.LENGTH_LONG).show();

                                    Intent intentProfile = new Intent(MandiBoardMemberRegister.this, AssignCardsToEndUser.class);
                                    intentProfile.putExtra("LoginId", responseBody.getString("LoginId"));
                                    // onActivityResult handles request code 100. It recreates this
                                    // screen only when AssignCardsToEndUser returns a result other
                                    // than RESULT_OK.
                                    startActivityForResult(intentProfile, 100);

                                } else {
                                    // IsSaved false shows the server message and keeps every
                                    // entered value, so the user can correct the form and submit
                                    // again.
                                    Toast.makeText(MandiBoardMemberRegister.this, Message, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unauthorised user is logged out, shown the server message,
                                // and this activity is closed together with those below it in the
                                // task.
                                Config.logout(MandiBoardMemberRegister.this);
                                Toast.makeText(MandiBoardMemberRegister.this, responseBody.getString("Message"), Toast.LENGTH_LONG).show();

                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, Message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A missing key in the reply ends up here and shows a generic error
                        // instead of the server message.
                        e.printStackTrace();
                        Toast.makeText(MandiBoardMemberRegister.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {


                        // Retry sends the whole request again, built from the current field
                        // values.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();

                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                MandiBoardMemberRegistration();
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


                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();

                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            MandiBoardMemberRegistration();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        });
    }

    /**
     * Handles the camera (1), gallery (22) and place picker (21) results only when they come back
     * with RESULT_OK. The branch for 100 belongs to the else of the result test, so the screen is
     * recreated only when AssignCardsToEndUser returns something other than RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {
            // The camera returns no image data here. The photo is read from the file that was
            // named when the capture started.
            if (requestCode == 1) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    File filepath = new File(getFilesDir(), "KS Partner/path");
                    if (!filepath.exists()) {
                        filepath.mkdirs();
                    }

                    // Must match the directory and file name used in captureImage.
                    actualImage = new File(filepath, "image.jpg");
                } else {
                    try {
                        // FileUtil.from turns the Uri into a File that compressImage can read. On
                        // failure the method returns here without compressing.
                        actualImage = FileUtil.from(MandiBoardMemberRegister.this, imageURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                compressImage();
            } else if (requestCode == 22 && intent != null) {
                try {
                    actualImage = FileUtil.from(MandiBoardMemberRegister.this, intent.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(MandiBoardMemberRegister.this, "Unable to read the selected image", Toast.LENGTH_SHORT).show();
                    return;
                }
                compressImage();
            } else if (requestCode == 21 && intent != null) {
                // Accepts only an address whose last comma-separated part is exactly " India",
                // leading space included. Text ending in ", India" passes, while plain "India"
                // with no comma before it fails. With no Address extra, format yields "null",
                // which fails in the same way, so the picker reopens.
                String location = intent.getStringExtra("Address");
                String address = String.format("%s", intent.getStringExtra("Address"));
                address = address.substring(address.lastIndexOf(",") + 1);
                if (address.matches(" India")) {
                    String latitude = intent.getStringExtra("Lat");
                    String longitude = intent.getStringExtra("Lon");
                    SetFarmLocation.setText(location);
                    setFarmLocation = location;
                    Lat = latitude;
                    Lon = longitude;
                } else {
                    Toast.makeText(MandiBoardMemberRegister.this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();
                    // Reopens the picker after the toast so that the user can choose again.
                    pickLocation();
                }
            }
        } else if (requestCode == 100) {
            // recreate rebuilds the activity; its new onCreate resets the static date of birth and
            // reloads the documents and states.
            recreate();
            MobileNo.requestFocus();
            AddressLine1.setError(null);
        }

    }

    /**
     * Shrinks actualImage asynchronously with Luban at its third gear, then decodes the result and
     * re-encodes it as JPEG at quality 90. It stores the Base64 text on the profile picture or on
     * the document at position, according to the routing flags.
     */
    public void compressImage() {
        Luban.compress(MandiBoardMemberRegister.this, actualImage)
                .putGear(Luban.THIRD_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // decodeFile returns null when the file cannot be decoded, and nothing is
                        // stored in that case.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);

                        if (bitmap != null) {
                            // The same bytes serve both routes, but the routing flags allow only
                            // one of them for each pick.
                            byte[] byteArray = getBytesFromBitmap(bitmap);
                            if (isMandatoryDocument) {
                                registrationDocumentsList.get(position).isDocumentSelect = true;
                                registrationDocumentsList.get(position).imgBitmap = bitmap;
                                // The extension is the part of the compressed file's path from its
                                // last dot onward, for example ".jpg", while the bytes are always
                                // JPEG from getBytesFromBitmap.
                                registrationDocumentsList.get(position).imageExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                                // NO_WRAP keeps the Base64 text on one line, with no newline every
                                // 76 characters, so it can go into a JSON string as it is.
                                registrationDocumentsList.get(position).imageByteArray = Base64.encodeToString(byteArray, Base64.NO_WRAP);

                                // The label for the document: a document name "Licence" plus
                                // ".jpg" gives "Licence.jpg".
                                registrationDocumentsList.get(position).showDocumentName =
                                        registrationDocumentsList.get(position).DocumentName +
                                                registrationDocumentsList.get(position).imageExt;

                                // Redraws the grid so that the picked document shows its
                                // thumbnail.
                                registrationDocumentsAdapter.notifyDataSetChanged();
                            }
                            if (isProfilePicture) {
                                imgProfilePicture.setImageBitmap(bitmap);
                                imgProfilePicture.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Saved only after the bitmap has decoded, so a failed decode
                                // keeps the previous picture and extension.
                                profilePicture = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                                ProfileFileExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                        // On failure, any earlier image for that slot stays in place and only a
                        // toast is shown.
                        Toast.makeText(MandiBoardMemberRegister.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 90 on the 0 to 100 JPEG scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    /**
     * Asks the server whether the email is already registered. A taken address gets the server
     * message as a field error; unlike the PAN, Aadhaar and voter checks, no flag records the
     * result.
     */
    private void CheckIsEmailExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        // For an empty field the request carries an empty string.
        String emailId = EmailId.getText().toString().trim();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject send_data = requestResponseDataUtil.isEmailExist(emailId);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.IsEmailExist, send_data);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject responseBody = new RequestResponseDataUtil().decryptResponse(responseObject);

                        if (responseBody.getBoolean("IsValid")) {
                            if (responseBody.getBoolean("IsEmailExist")) {
                                EmailId.setError(responseBody.getString("Message"));
                                EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, responseBody.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {


                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();

                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckIsEmailExist();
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


                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();

                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckIsEmailExist();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        });
    }


    /**
     * Checks the typed Aadhaar number and, unlike the other lookups, shows no progress dialog. A
     * free number is stored in AadharCardNo, which is what the registration sends; a taken one
     * raises isAadhaarNumberExist and shows the server message on the field.
     */
    private void CheckIsAadharExist() {
        String aadhaarNo = AadharCard.getText().toString().trim();
        JsonObject object = new RequestResponseDataUtil().isAadharExist(aadhaarNo);

        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.IsAadharExist, object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonAdharExist = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (jsonAdharExist.getBoolean("IsValid")) {
                            if (jsonAdharExist.getBoolean("IsAadharExist")) {
                                isAadhaarNumberExist = true;
                                AadharCard.setError(jsonAdharExist.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                isAadhaarNumberExist = false;
                                isVoterNumberExist = false;
                                // A free reply stores the field's text as it is when the reply
                                // arrives.
                                AadharCardNo = AadharCard.getText().toString().trim();
                                VoterCardNo = "";
                            }

                        } else {
                            // When IsValid is false, only the server message is shown; the flags
                            // and stored numbers keep their values.
                            Toast.makeText(MandiBoardMemberRegister.this, jsonAdharExist.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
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
     * Looks up the bank for an 11-character IFSC code. The reply nests a BankByIfsc JSON string
     * that holds Name and Address, which fill and lock their fields. Any exception while reading,
     * such as a missing key, clears and unlocks both fields and marks the IFSC code as wrong.
     */
    private void SearchBankByIFSC() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiBoardMemberRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        String ifscCode = IFSCCode.getText().toString().trim();
        JsonObject object = new RequestResponseDataUtil().bankByIfsc(ifscCode);

        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.BankByIfsc, object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject object = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonResponce = new RequestResponseDataUtil().decryptResponse(object);
                        // The reply holds the bank as text, so it is parsed into its own object.
                        JSONObject jsonObject = new JSONObject(jsonResponce.getString("BankByIfsc"));

                        BankName.setText(jsonObject.getString("Name"));
                        BankName.setEnabled(false);
                        BankName.setTextColor(Color.BLACK);

                        BranchName.setText(jsonObject.getString("Address"));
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
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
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
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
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
     * this is responsible for State Binding
     */
    private void BindStateData() {
        // Uses the request that carries no body. The list is rebuilt from scratch with "Select
        // State" and id "0" at index 0, then bound to both state spinners.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiBoardMemberRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequestWithoutBody(ConfigForAPIURL.States).enqueue(new Callback<JsonObject>() {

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
                        JSONObject jsonStates = new RequestResponseDataUtil().decryptResponse(jsonObject);

                        // New lists rather than cleared ones, so the adapter built next sees only
                        // the states from this reply.
                        stateName = new ArrayList<>();
                        stateId = new ArrayList<>();

                        JSONArray jsonArray = new JSONArray(jsonStates.getString("States"));

                        stateName.add("Select State");
                        stateId.add("0");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            stateName.add(object.getString("Name"));
                            stateId.add(object.getString("Id"));
                        }
                        setStateSpinner();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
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
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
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
     * Fetches the districts of StateId and rebuilds the postal district lists. A reply with
     * IsValid false only shows its message and keeps the old lists.
     */
    private void BindDistrictData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiBoardMemberRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        // StateId holds a server id string, which is parsed to int for the request.
        JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(Integer.parseInt(StateId));

        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonDistrict = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonDistrict);
                        if (object.getBoolean("IsValid")) {
                            districtName = new ArrayList<>();
                            districtId = new ArrayList<>();

                            JSONArray jsonArray = new JSONArray(object.getString("Districts"));

                            districtName.add("Select District");
                            districtId.add("0");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                districtName.add(jsonObject1.getString("Name"));
                                districtId.add(jsonObject1.getString("Id"));
                            }
                            setDistrictSpinner();
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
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
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindDistrictData();
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        });
    }

    /**
     * Same pattern as BindDistrictData for the cities of DistrictId, read from the Cities key.
     */
    private void BindCityData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiBoardMemberRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        JsonObject jsonObject = new RequestResponseDataUtil().getCity(Integer.parseInt(DistrictId));

        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CityByDistrict, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonCity = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject object = new RequestResponseDataUtil().decryptResponse(jsonCity);
                        if (object.getBoolean("IsValid")) {
                            cityName = new ArrayList<>();
                            cityId = new ArrayList<>();

                            JSONArray jsonArray = new JSONArray(object.getString("Cities"));

                            cityName.add("Select City");
                            cityId.add("0");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                cityName.add(jsonObject1.getString("Name"));
                                cityId.add(jsonObject1.getString("Id"));
                            }
                            setCitySpinner();
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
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
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }


                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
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
     * Same pattern for the areas of CityId, whose list arrives under AreaList.
     */
    private void BindAreaData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MandiBoardMemberRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        JsonObject jsonObject = new RequestResponseDataUtil().getArea(Integer.parseInt(CityId));

        ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AreasByCityId, jsonObject).enqueue(new Callback<JsonObject>() {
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
                        JSONObject jsonArea = new RequestResponseDataUtil().decryptResponse(jsonObject);
                        if (jsonArea.getBoolean("IsValid")) {
                            areaName = new ArrayList<>();
                            areaId = new ArrayList<>();

                            JSONArray jsonArray = new JSONArray(jsonArea.getString("AreaList"));

                            areaName.add("Select Area");
                            areaId.add("0");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                areaName.add(object.getString("Name"));
                                areaId.add(object.getString("Id"));
                            }
                            setAreaSpinner();
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, jsonArea.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                BindAreaData();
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

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog1 -> { sweetAlertDialog1.dismiss(); finishAffinity(); })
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
     * One adapter over stateName serves both state spinners, so both always show the same rows.
     */
    private void setStateSpinner() {

        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, stateName);
        stateSpinner.setAdapter(stateAdapter);

        MandiState.setAdapter(stateAdapter);

    }

    /**
     * After a reload, a previously chosen DistrictId found in the new list is selected again. That
     * selection fires the district listener, which reloads the cities, and setCitySpinner and
     * setAreaSpinner restore their own ids the same way, rebuilding the whole chain.
     */
    private void setDistrictSpinner() {

        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, districtName);
        districtSpinner.setAdapter(districtAdapter);


        if (DistrictId != null && !DistrictId.equals("0")) {
            int index = districtId.indexOf(DistrictId);
            districtSpinner.setSelection(index);
        }
    }

    private void setCitySpinner() {

        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, cityName);
        citySpinner.setAdapter(cityAdapter);

        if (CityId != null && !CityId.equals("0")) {
            int index = cityId.indexOf(CityId);
            citySpinner.setSelection(index);
        }
    }

    private void setAreaSpinner() {

        ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, areaName);
        areaSpinner.setAdapter(areaAdapter);

        if (AreaId != null && !AreaId.equals("0")) {
            int index = areaId.indexOf(AreaId);
            areaSpinner.setSelection(index);
        }
    }

    /**
     * Fetches districts for the mandi state from the same endpoint as BindDistrictData, but fills
     * the separate mandi lists, so the two cascades keep separate district choices.
     */
    private void BindMandiDistrictData() {

        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();

        RequestResponseDataUtil util = new RequestResponseDataUtil();
        JsonObject jsonObject = util.getDistrict(Integer.parseInt(MandiStateId));

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject);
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

                            mandiDistrictName = new ArrayList<>();
                            mandiDistrictId = new ArrayList<>();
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
                                sweetAlertDialog.dismiss();
                                // The lambda parameter shadows the dialog name, so the call is
                                // qualified with the activity.
                                MandiBoardMemberRegister.this.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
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
                            sweetAlertDialog.dismiss();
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

    /**
     * After a reload the mandi district is not selected again, unlike the postal district.
     */
    private void setMandiDistrictSpinner() {

        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, mandiDistrictName);
        MandiDistrict.setAdapter(districtAdapter);

    }

    /**
     * Loads the mandis of MandiDistrictId, both when a district is picked and when onResume sees
     * AddMandi. The list arrives under the lowercase key "result", and org.json keys are case
     * sensitive.
     */
    private void BindMandiNameData() {

        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();

        RequestResponseDataUtil util = new RequestResponseDataUtil();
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
                                sweetAlertDialog.dismiss();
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
                            sweetAlertDialog.dismiss();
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
     * When AddMandiNameId names a mandi in the new list, that row is selected. The selection fires
     * the mandi name listener, which loads that mandi's types and products.
     */
    private void setMandiNameSpinner() {

        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, mandiName);
        MandiName.setAdapter(districtAdapter);

        if (AddMandiNameId != null && !AddMandiNameId.equals("0")) {
            int index = mandiId.indexOf(AddMandiNameId);
            MandiName.setSelection(index);
        }
    }

    /**
     * Loads the mandi types for MandiNameId, rebuilds the type dialog, then chains to
     * BindAllProductForMandiTypeId so the products follow the same mandi. The reply also decides
     * whether MandiId is filled and locked, or cleared and left editable.
     */
    private void BindMandiTypeAndProductType() {


        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();


        RequestResponseDataUtil util = new RequestResponseDataUtil();
        // This request takes MandiNameId as a string, while the product request parses it to int.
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
                    MastermandiId = null;
                    try {
                        JSONObject s = new RequestResponseDataUtil().decryptResponse(inputData);
                        if (s.getBoolean("IsValid")) {

                            listOfServiceName = new ArrayList<>();
                            JSONArray array = new JSONArray(s.getString("Result"));
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject structure = array.getJSONObject(k);
                                // MastermandiId is overwritten for every entry, so the last
                                // entry's MANDIID is the one kept. An empty array leaves it null.
                                MastermandiId=structure.getString("MANDIID");
                                listOfServiceName.add(new MultiSelectModel(structure.getInt("Id"), structure.getString("Name")));
                            }
                            // setMandiTypeDataList builds a fresh dialog from this list, passing
                            // the current alreadySelectedServices as its preselection.
                            setMandiTypeDataList();
                                // The product request is chained here, so it runs only after a
                                // valid type reply. A failed type lookup leaves the old product
                                // dialog in place.
                                if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                                    BindAllProductForMandiTypeId();
                                } else {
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
                    // This runs after the try block, even when IsValid was false or parsing threw;
                    // MastermandiId is cleared before the try, so such a reply leaves the field empty.
                    // org.json getString returns the text "null" for a JSON null, which is why
                    // that string is rejected along with null and empty.
                    if (MastermandiId != null && !MastermandiId.isEmpty() && !MastermandiId.equals("null")) {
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
                                sweetAlertDialog.dismiss();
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
                            sweetAlertDialog.dismiss();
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
     * Loads the products for MandiNameId together with tempIdList, sent as its toString, such as
     * "[12]" or "[]". The product dialog is rebuilt from the reply's "result" array.
     */
    private void BindAllProductForMandiTypeId() {


        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing())
            progressDialog.show();


        String listString = tempIdList.toString();

        RequestResponseDataUtil util = new RequestResponseDataUtil();
        // MandiNameId is "0" when no mandi is picked, which parses to 0.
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
                                sweetAlertDialog.dismiss();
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
                            sweetAlertDialog.dismiss();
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
     * Builds the mandi type dialog over listOfServiceName, passing 0 as the minimum and the list
     * size as the maximum, so with four types the maximum is 4. Submitting replaces
     * alreadySelectedServices with the chosen ids.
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
                                alreadySelectedServices = new ArrayList<Integer>();
                                for (int j = 0; j < selectedIds.size(); j++) {
                                    alreadySelectedServices.add(selectedIds.get(j));
                                    // The label is set inside the loop, so a submission with no
                                    // ids leaves the old text while the id list becomes empty.
                                    // Validation then reports the mandi type as missing.
                                    MandiTypeSpinner.setText(dataString);
                                }
                            }

                            @Override
                            public void onCancel() {
                                Log.d("ContentValues", "Dialog cancelled");
                            }
                        });

    }


    /**
     * Same as setMandiTypeDataList, but for products, storing the chosen ids in
     * alreadyProductSelectedServices.
     */
    private void setProductsAutoComplete() {
        multiSelectProductDialog =
                new MultiSelectProductDialog()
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
                                // will return list of selected IDS
                                alreadyProductSelectedServices=new ArrayList<>();
                                for (int i = 0; i < selectedIds.size(); i++) {
                                    alreadyProductSelectedServices.add(selectedIds.get(i));

                                    // As in the type dialog, choosing nothing leaves the old label
                                    // while the product list is empty and fails validation.
                                    ProductSpinner.setText(dataString);
                                }
                            }

                            @Override
                            public void onCancel() {
                                Log.d("ContentValues", "Dialog cancelled");
                            }
                        });
    }

    /**
     * Sends the trimmed referral code together with the mobile number. When IsRefer is true, the
     * ReferId is stored and the code field and button are locked and relabelled; otherwise the
     * server message is shown and the code is cleared.
     */
    private void CheckReferralCode() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {

            progressDialog.show();
        }

        String strReferralCode = ReferralCode.getText().toString().trim();
        String strMobileNo=MobileNo.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObjectRequest = requestResponseDataUtil.referCodeExist(strReferralCode,strMobileNo);
        Call<JsonObject> callRetrofit = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.ReferCodeExist, jsonObjectRequest);
        callRetrofit.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObjectResponse = response.body();
                if (response.code() == 200) {
                    RequestResponseDataUtil jsonToMap = new RequestResponseDataUtil();
                    try {
                        JSONObject jsonObjectGetReferCodeExist = jsonToMap.decryptResponse(jsonObjectResponse);
                        if (jsonObjectGetReferCodeExist.getBoolean("IsValid")) {
                            if (jsonObjectGetReferCodeExist.getBoolean("IsRefer")) {
                                referralCodeId=jsonObjectGetReferCodeExist.getInt("ReferId");
                                ReferralCode.setEnabled(false);
                                ReferralCode.setTextColor(Color.parseColor("#000000"));
                                BtnApplyReferral.setEnabled(false);
                                BtnApplyReferral.setText(getString(R.string.applied));
                                Toast.makeText(MandiBoardMemberRegister.this, getString(R.string.referral_code_apply_successfully), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MandiBoardMemberRegister.this, jsonObjectGetReferCodeExist.getString("Message"), Toast.LENGTH_SHORT).show();
                                // Clearing the rejected code lets the user type a new one at once;
                                // the button stays enabled.
                                ReferralCode.setText("");
                            }
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, jsonObjectGetReferCodeExist.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckReferralCode();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckReferralCode();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Asks whether the mobile number is already used as a user name. The location and IP address
     * in the request are fixed literal values. A taken number is cleared and marked with an error.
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

        String CheckMobileNo = MobileNo.getText().toString().trim();
        String requestById = ConfigForAPIURL.RequestById;
        String location = "0.0 ,0.0", ipAddress = "0.0.0.0";
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObjectGetRequest = requestResponseDataUtil.checkMobileNoExist(CheckMobileNo, requestById, location, ipAddress);

        Call<JsonObject> callRetrofit = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CheckMobileNoExist, jsonObjectGetRequest);
        callRetrofit.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObjectResponse = response.body();
                if (response.code() == 200) {
                    RequestResponseDataUtil jsonToMap = new RequestResponseDataUtil();
                    try {
                        JSONObject jsonObjectCheckMobileNo = jsonToMap.decryptResponse(jsonObjectResponse);
                        // A reply without IsExistUserName throws JSONException, which is only
                        // logged.
                        if (jsonObjectCheckMobileNo.getBoolean("IsExistUserName")) {
                            // The cleared text no longer matches the mobile pattern, so the
                            // watcher sends no new check.
                            MobileNo.setText("");
                            MobileNo.setError("Mobile No already exist.");
                            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                IsMobileExist();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            IsMobileExist();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Checks the voter number in the same way CheckIsAadharExist checks an Aadhaar number, but
     * shows the progress dialog. A free number is stored in VoterCardNo and AadharCardNo is
     * blanked; a taken one raises isVoterNumberExist.
     */
    private void CheckIsVoterExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        final String strVoterNo = AadharCard.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObjectVoterCardExistRequest = requestResponseDataUtil.isVoterCardExist(strVoterNo);
        Call<JsonObject> callRetrofit = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.IsVoterCardExist, jsonObjectVoterCardExistRequest);
        callRetrofit.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObjectResponse = response.body();
                if (response.code() == 200) {
                    RequestResponseDataUtil jsonToMap = new RequestResponseDataUtil();
                    try {
                        JSONObject jsonObjectGetVoterCardExist = jsonToMap.decryptResponse(jsonObjectResponse);
                        if (jsonObjectGetVoterCardExist.getBoolean("IsValid")) {
                            if (jsonObjectGetVoterCardExist.getBoolean("IsVoterExist")) {
                                isVoterNumberExist = true;
                                AadharCard.setError(jsonObjectGetVoterCardExist.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                isVoterNumberExist = false;
                                isAadhaarNumberExist = false;
                                AadharCardNo = "";
                                VoterCardNo = AadharCard.getText().toString().trim();
                            }
                        } else {
                            Toast.makeText(MandiBoardMemberRegister.this, jsonObjectGetVoterCardExist.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckIsVoterExist();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckIsVoterExist();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Asks whether the PAN is already registered, passing null as the first argument to
     * checkPANNoExist. IsExistPANNo sets or clears isPanNumberExist, which
     * attemptTransporterRegistration reads; a reply that fails to parse leaves the flag as it was.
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
        String strPanNo = PanNumber.getText().toString().trim();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObjectPanNoExistRequest = requestResponseDataUtil.checkPANNoExist(null, strPanNo);
        Call<JsonObject> callRetrofit = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CheckPANNoExist, jsonObjectPanNoExistRequest);
        callRetrofit.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JsonObject jsonObjectResponse = response.body();
                if (response.code() == 200) {
                    RequestResponseDataUtil jsonToMap = new RequestResponseDataUtil();
                    try {
                        JSONObject jsonObjectCheckPanNoExist = jsonToMap.decryptResponse(jsonObjectResponse);
                        if (jsonObjectCheckPanNoExist.getBoolean("IsExistPANNo")) {
                            isPanNumberExist = true;
                            PanNumber.setError(getString(R.string.pan_number_already_exist));
                            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                        } else {
                            isPanNumberExist = false;
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckPanNumberData();
                            }).setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiBoardMemberRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> { sDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckPanNumberData();
                        }).setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Grid adapter over the shared document list. Each cell shows the document name with a red
     * asterisk and, once an image has been picked, its thumbnail. A tap records the cell index in
     * the activity's position field and opens the chooser, so the compressed image is written to
     * that document.
     */
    private class RegistrationDocumentsAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflter;
        ArrayList<DocumentsItem> data;

        /**
         * The list is held by reference, so items changed by compressImage appear after
         * notifyDataSetChanged without a new adapter.
         */
        public RegistrationDocumentsAdapter(Context applicationContext, ArrayList<DocumentsItem> data) {
            this.context = applicationContext;
            this.data = data;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * getItem and getItemId return fixed values; the cells read their data straight from the
         * list by position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is not reused. With a null
            // parent, the root's layout parameters from the XML are not applied.
            View view = inflter.inflate(R.layout.view_registration_documents, null);
            TextView documentName = view.findViewById(R.id.documentName);
            // Html.fromHtml renders the font tag, so the name is followed by a red " *".
            documentName.setText(Html.fromHtml(data.get(position).DocumentName + "<font color=#FF0000> *</font>"));
            final ImageView imgDocument = view.findViewById(R.id.imgDocument);
            imgDocument.setOnClickListener(v -> {
                isMandatoryDocument = true;
                isProfilePicture = false;
                DocumentError.setVisibility(View.GONE);
                // The outer field must be set before SelectImage, because compressImage reads it
                // only when the image is ready.
                MandiBoardMemberRegister.this.position = position;
                SelectImage();
            });
            // A cell with no picked image keeps the image defined in its layout.
            if (data.get(position).isDocumentSelect) {
                imgDocument.setImageBitmap(data.get(position).imgBitmap);
                imgDocument.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            return view;
        }
    }

    //date picker, limited to dates at least 18 years back
    private void setDate(){
        // The first opening starts on today's date; later openings start on the last picked date.
        final Calendar cal = Calendar.getInstance();
        if (year == 0) {
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
        // The picker's upper bound comes from this shifted copy, while the year, month and day
        // seeded above were taken before the shift.
        cal.add(Calendar.YEAR, -18);
        DatePickerDialog dialog = new DatePickerDialog(this,R.style.CalendarDatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int day) {
                        // The month parameter is zero-based, so it is stored as given, and one is
                        // added only when formatting.
                        MandiBoardMemberRegister.this.year = year;
                        MandiBoardMemberRegister.this.month = month;
                        MandiBoardMemberRegister.this.day = day;
                        // The display is day/month/year without zero padding, so day 5 of March
                        // shows as "5/3/" followed by the year, while dateOfBirthString puts the
                        // month first.
                        DateOfBirth.setText(new StringBuffer().append(MandiBoardMemberRegister.this.day).append("/")
                                .append(MandiBoardMemberRegister.this.month + 1).append("/").append(MandiBoardMemberRegister.this.year));
                        DateOfBirthError.setVisibility(View.GONE);
                        dateOfBirthString=MandiBoardMemberRegister.this.month+1+" "+MandiBoardMemberRegister.this.day+" "+MandiBoardMemberRegister.this.year;

                    }
                }, year, month, day);
        // setMaxDate takes milliseconds since the epoch, taken here from the shifted calendar.
        dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
        dialog.show();
    }
}
