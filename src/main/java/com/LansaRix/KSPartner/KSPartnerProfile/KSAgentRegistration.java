package com.LansaRix.KSPartner.KSPartnerProfile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.PlacePicker.PlacesPickerRequest;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KSPartner.Utils.MyGridView;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import id.zelory.compressor.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
 * Holds the form state that listeners and Retrofit callbacks share; on Android, Retrofit delivers
 * enqueue callbacks on the main thread, so these fields are touched from one thread, but replies
 * can arrive in any order relative to the user's edits.
 */
public class KSAgentRegistration extends Activity {
    /**
     * Request code matched in onRequestPermissionsResult; a grant there, like one for
     * STORAGE_PERMISSION_CODE, reopens the image chooser rather than going straight to the camera.
     */
    private static final int CAMERA_PERMISSION_CODE = 124;
    /**
     * Address text returned by the place picker and sent as the location text in the registration
     * body; it stays null until a location whose address ends in India is accepted.
     */
    String setFarmLocation;
    /**
     * Latitude and longitude as the strings the picker returned, copied together with
     * setFarmLocation; both go into the request as null if no location was picked.
     */
    String Lat, Lon;
    /**
     * Created in getAllDocumentByLoginId over registrationDocumentsList; compressImage refreshes
     * it after storing a picture so the tile shows the new bitmap.
     */
    RegistrationDocumentsAdapter registrationDocumentsAdapter;
    /**
     * Request code for the place picker; camera results use 1, the gallery 2 and the settings
     * screen 101, and onActivityResult tells them apart by these numbers.
     */
    private final int PLACE_PICKER_REQUEST = 21;
    /**
     * actualImage is the uncompressed picture from the camera or gallery that compressImage hands
     * to Luban; every new pick overwrites it.
     */
    private File compressedImage, actualImage;
    Button CreateAccount, BtnApplyReferral;
    /**
     * These fields are checked on focus loss and checked again in attemptTransporterRegistration;
     * their trimmed text is read straight into the registration body.
     */
    MaterialEditText FirstName, LastName, MobileNo, EmailId, AddressLine1,
            AddressLine2, AlternateMobileNumber, STDCode, LandLineNumber,
            FaxNumber, CompanyName, WebSiteURL, AccountHolderName,
            AccountNumber, ConfirmAccountNumber, GSTNo, PanNumber, AlternateContactPerson, ReferralCode;
    /**
     * Auto-complete field for the bank code; reaching 11 characters triggers SearchBankByIFSC.
     */
    MaterialAutoCompleteTextView IFSCCode;

    /**
     * Grid of required documents, hidden when the server lists none.
     */
    MyGridView registrationDocumentsGridView;

    EditText SetFarmLocation;
    Spinner LanguageSpinner, AccountTypeSpinner;
    /**
     * Static so they outlive this instance; onDestroy nulls them only while they still belong to
     * this screen, and the setXSpinner helpers return early when a late reply finds them null.
     */
    static Spinner areaSpinner, stateSpinner, districtSpinner, citySpinner;

    /**
     * BankName and BranchName are filled and locked by a successful IFSC lookup; AadharCard takes
     * either an Aadhaar number or a voter card number in one field.
     */
    MaterialEditText AadharCard, BankName, BranchName;
    private static final int STORAGE_PERMISSION_CODE = 123;
    /**
     * Zero until CheckReferralCode succeeds, then the ReferId from the server; sent as is with the
     * registration.
     */
    int referralCodeId = 0;
    /**
     * At most one of these is non-empty: each edit of the AadharCard field clears both, and only a
     * "not found" reply from the matching check fills one and clears the other. An empty value
     * means no completed check for the text now shown.
     */
    String AadharCardNo = "", VoterCardNo = "";

    /**
     * Each name list runs parallel to its id list: index 0 is the "Select" placeholder with id
     * "0", and spinner position i maps directly to id index i. The Bind methods replace both lists
     * with new objects on every load.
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
     * Gender is sent as 1 when genderMale is checked and 2 otherwise.
     */
    RadioButton genderMale, genderFemale;
    ImageButton BtnImage;
    TextView DocumentError, LanguageSpinnerError, AccountTypeError;
    /**
     * One dialog shared by every request that shows progress; each request reuses and reshows it,
     * and the callbacks other than the Aadhaar check's dismiss it if showing, so when two requests
     * overlap the first reply hides it for both.
     */
    ProgressDialog progressDialog;
    /**
     * Public static so code outside this instance can reach them; they hold the error text under
     * each location spinner.
     */
    public static TextView StateError;
    public static TextView DistrictError;
    public static TextView CityError;
    public static TextView AreaError;
    /**
     * "0" means nothing selected at that level; choosing a placeholder resets that level and every
     * level below to "0". The values are parsed with Integer.parseInt before being sent, and
     * AreaId is the location the registration body carries.
     */
    String StateId = "0";
    String DistrictId = "0";
    String CityId = "0";
    String AreaId = "0";
    /**
     * DateOfBirthError, dateOfBirthString and DateOfBirth are static because the static
     * DatePickerFragment writes to them without any reference to the activity.
     */
    static TextView DateOfBirthError;
    public static final int PICK_FILE_REQUEST = 11;
    /**
     * Null until a date is picked, and attemptTransporterRegistration treats null as missing;
     * otherwise it holds the "month day year" text written by onDateSet, for example "3 5 1990".
     */
    static String dateOfBirthString;
    static EditText DateOfBirth;
    /**
     * Set from the PAN, Aadhaar and voter check replies; while any is true,
     * attemptTransporterRegistration refuses to submit. A failed or non-200 check leaves them as
     * they were.
     */
    boolean isPanNumberExist = false, isAadhaarNumberExist = false, isVoterNumberExist = false;
    /**
     * File name for the pre-Marshmallow camera path, directly under external storage, so each
     * capture there overwrites the last.
     */
    private static final String FILENAME = "CaptureImage";

    /**
     * Must equal the authority of a FileProvider declared in the manifest whose paths cover the
     * files directory; otherwise getUriForFile throws IllegalArgumentException and the camera
     * never opens.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    /**
     * Set only on the pre-Marshmallow camera path and read back in onActivityResult, since a
     * camera given an output URI returns no data pointing to the picture.
     */
    Uri imageURI;
    /**
     * One entry per document the server requires; an entry gains a bitmap, extension and Base64
     * string once its picture is compressed, and submit is blocked while any entry lacks
     * imageByteArray.
     */
    ArrayList<DocumentsItem> registrationDocumentsList = new ArrayList<>();
    /**
     * Index of the document tile last tapped; compressImage reads it when its result arrives, not
     * when compression starts, so the picture lands on the tile tapped most recently.
     */
    int position = 0;
    static {
        // Loads native-lib when the class is first initialized; if the library is absent, class
        // loading fails with UnsatisfiedLinkError before the screen appears.
        System.loadLibrary("native-lib");
    }
    /**
     * Binds views in layout order and attaches listeners; the network loads started here deliver
     * their replies on the main thread after onCreate returns, so every view they touch is bound
     * by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ks_agent_registration);
        // Config holds the preference wrapper statically and it is created here if no earlier
        // screen did, because KSAgentRegistrationMethod later reads the login id and last login
        // time from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(KSAgentRegistration.this);
        }
        // The static date survives from any earlier instance of this screen, so it is reset to
        // keep an old date from passing the date-of-birth check.
        dateOfBirthString = null;

        DocumentError = findViewById(R.id.documentError);

        BtnImage = (ImageButton) findViewById(R.id.goBack);
        // Leaving by the back arrow finishes without setting a result, unlike onBackPressed.
        BtnImage.setOnClickListener(view -> finish());

        PanNumber = findViewById(R.id.panNumber);
        PanNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The check fires each time the whole text matches five letters, four digits and
                // one letter, in either case; "ABCDE1234F" triggers it, "ABCDE1234" does not.
                if (Objects.requireNonNull(PanNumber.getText()).toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {

                    if (Config.checkInternetConnectionAndInternetAccess(KSAgentRegistration.this)) {

                        CheckPanNumberData();
                    } else {
                        // Without a connection the user gets a dialog whose Retry calls the check
                        // directly, without testing the connection again; the same pattern repeats
                        // for every server call on this screen.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();

                            CheckPanNumberData();
                        });
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }
            }
        });

        PanNumber.setOnFocusChangeListener((v, hasFocus) -> {
            // Focus loss only flags a badly formed PAN; an empty field gets no error because the
            // PAN is optional at submit as well.
            if (!hasFocus) {

                if (!TextUtils.isEmpty(Objects.requireNonNull(PanNumber.getText()).toString())) {
                    if (!PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {

                        PanNumber.setError(getString(R.string.invalid_pan_number));
                        PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }

            }
        });

        MobileNo = findViewById(R.id.mobileNo);
        MobileNo.setOnFocusChangeListener((v, hasFocus) -> {

            // On focus loss a blank number gets the required message; otherwise a number that is
            // not 10 characters, or is 10 but does not start with 6 to 9 followed by nine digits,
            // gets the invalid message. For example "5876543210" fails on its first digit.
            if (!hasFocus) {

                if (TextUtils.isEmpty(Objects.requireNonNull(MobileNo.getText()).toString().trim())) {

                    MobileNo.setError(getString(R.string.provide_mobile_no));
                    MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                } else if (TextUtils.isEmpty(Objects.requireNonNull(MobileNo.getText()).toString())) {
                    if (MobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {
                    }
                } else if (TextUtils.isEmpty(MobileNo.getText().toString())) {
                    MobileNo.setError(getString(R.string.provide_valid_mobile_no_new));
                    MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                } else if (MobileNo.getText().toString().length() != 10) {

                    MobileNo.setError(getString(R.string.provide_valid_mobile_no_new));
                    MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));

                } else if (!MobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {

                    MobileNo.setError(getString(R.string.provide_valid_mobile_no_new));
                    MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                }
            }
        });

        MobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Sends the existence check once the text is exactly 10 characters and matches the
                // mobile pattern; any further edit that keeps it valid, such as replacing one
                // digit, sends another check.
                if (Objects.requireNonNull(MobileNo.getText()).toString().length() == 10) {
                    if (MobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {

                        if (Config.checkInternetConnectionAndInternetAccess(KSAgentRegistration.this)) {
                            IsMobileExist();
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                IsMobileExist();
                            });
                            sweetAlertDialog.setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                    }
                }
            }
        });

        AadharCard = findViewById(R.id.aadharCard);
        AadharCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Accepts 12 digits starting with 2 to 9, or three letters followed by seven
                // digits; a match leaves the field without an error, anything else non-empty gets
                // the full-number message.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(Objects.requireNonNull(AadharCard.getText()).toString().trim())) {

                        AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                        AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (AadharCard.getText().toString().matches("^[2-9]\\d{11}$") || AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {

                    } else {
                        AadharCard.setError(getString(R.string.provide_full_aadhaar_number_voter_card_no));
                        AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        FirstName = findViewById(R.id.firstName);
        FirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Only emptiness is checked on focus loss; the 2-to-20 character name pattern
                    // is checked at submit.
                    if (TextUtils.isEmpty(Objects.requireNonNull(FirstName.getText()).toString().trim())) {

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
                    // Last name is optional: a non-empty value must be 2 to 20 letters,
                    // apostrophes, dots or spaces after trimming, and an empty one passes.
                    if (!Objects.requireNonNull(LastName.getText()).toString().trim().matches("^[a-zA-Z'.\\s]{2,20}")) {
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped as typed; setText fires this watcher again, but the second
                // pass finds no spaces and stops, so there is no loop. The cursor is moved to the
                // end because setText resets it.
                String noSpace = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(noSpace)) {
                    LastName.setText(noSpace);
                    LastName.setSelection(noSpace.length());
                }
            }
        });

        DateOfBirth = findViewById(R.id.dateOfBirth);
        DateOfBirthError = findViewById(R.id.dateOfBirthError);
        DateOfBirth.setOnTouchListener((v, event) -> {
            // The picker opens on finger up, so one tap opens it once; returning false lets the
            // field keep handling the touch, and every touch event hides the date error.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setDate();
            }
            DateOfBirthError.setVisibility(View.GONE);
            return false;
        });

        registrationDocumentsGridView = findViewById(R.id.registrationDocuments);
        // Started early so the document grid can fill while the rest of the form is bound.
        getAllDocumentByLoginId();

        LanguageSpinner = findViewById(R.id.languageSpinner);
        LanguageSpinnerError = findViewById(R.id.languageSpinnerError);

        EmailId = findViewById(R.id.emailId);
        EmailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // A non-empty address that fails the platform email pattern gets an error;
                    // anything else, a valid address or an empty field, goes on to
                    // CheckIsEmailExist.
                    if (!Patterns.EMAIL_ADDRESS.matcher(Objects.requireNonNull(EmailId.getText()).toString().trim()).matches() && !TextUtils.isEmpty(EmailId.getText().toString())) {
                        EmailId.setError(getString(R.string.invalid_email));
                        EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else {
                        if (Config.checkInternetConnectionAndInternetAccess(KSAgentRegistration.this)) {
                            CheckIsEmailExist();
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                CheckIsEmailExist();
                            });
                            sweetAlertDialog.setCanceledOnTouchOutside(false);
                            sweetAlertDialog.show();
                        }
                    }
                }
            }
        });

        AddressLine1 = findViewById(R.id.addressLine1);
        AddressLine1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(Objects.requireNonNull(AddressLine1.getText()).toString().trim())) {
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
        AlternateMobileNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {

                // Leaving the alternate number also reflags an empty primary mobile; the alternate
                // itself is optional, and only a non-empty value outside the mobile pattern is
                // marked.
                if (TextUtils.isEmpty(Objects.requireNonNull(MobileNo.getText()).toString().trim())) {

                    MobileNo.setError(getString(R.string.provide_mobile_no));
                    MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                }

                if (!Objects.requireNonNull(AlternateMobileNumber.getText()).toString().trim().matches("^[6-9][0-9]{9}") && !TextUtils.isEmpty(AlternateMobileNumber.getText().toString())) {

                    AlternateMobileNumber.setError(getString(R.string.provide_valid_mobile_no_new));
                    AlternateMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                }
            }
        });

        STDCode = findViewById(R.id.stdCode);
        STDCode.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // STD code, landline, fax and website are optional: an empty field passes, a
                // non-empty one must match its pattern from Config, and
                // attemptTransporterRegistration repeats the same test.
                if (!Objects.requireNonNull(STDCode.getText()).toString().trim().matches(Config.stdCode) && !TextUtils.isEmpty(STDCode.getText().toString())) {

                    STDCode.setError(getString(R.string.std_code_validation));
                    STDCode.setErrorColor(getResources().getColor(R.color.error_message_color));
                }
            }
        });

        LandLineNumber = findViewById(R.id.phoneNumber);
        LandLineNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!Objects.requireNonNull(LandLineNumber.getText()).toString().trim().matches(Config.landLineNumber) && !TextUtils.isEmpty(LandLineNumber.getText().toString())) {

                    LandLineNumber.setError(getString(R.string.landline_number_regex));
                    LandLineNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                }
            }
        });

        FaxNumber = findViewById(R.id.faxNumber);
        FaxNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!Objects.requireNonNull(FaxNumber.getText()).toString().trim().matches(Config.faxNumber) && !TextUtils.isEmpty(FaxNumber.getText().toString())) {

                    FaxNumber.setError(getString(R.string.fax_number_validation));
                    FaxNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                }
            }
        });

        // These static fields take this screen's spinners; the selection listeners and setXSpinner
        // helpers below read them back.
        stateSpinner = findViewById(R.id.stateSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        citySpinner = findViewById(R.id.citySpinner);
        areaSpinner = findViewById(R.id.areaSpinner);

        StateError = findViewById(R.id.stateError);
        DistrictError = findViewById(R.id.districtError);
        CityError = findViewById(R.id.cityError);
        AreaError = findViewById(R.id.areaError);

        CompanyName = findViewById(R.id.companyName);

        WebSiteURL = findViewById(R.id.webSiteURL);
        WebSiteURL.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!Objects.requireNonNull(WebSiteURL.getText()).toString().trim().matches(Config.webSiteURL) && !TextUtils.isEmpty(WebSiteURL.getText().toString())) {
                    WebSiteURL.setError(getString(R.string.invalid_url));
                    WebSiteURL.setErrorColor(getResources().getColor(R.color.error_message_color));
                }
            }
        });

        IFSCCode = findViewById(R.id.ifscCode);
        IFSCCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // A non-empty bank code must match Config.IFSC_Code; the bank lookup itself is
                    // triggered by length in the watcher below.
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
                // VoterCardNo is cleared for the same reason, since the field holds either number.
                VoterCardNo = "";
                // A 12-digit value starting 2 to 9 is checked as an Aadhaar number and a
                // three-letters-seven-digits value as a voter number; partial input sends nothing,
                // so the cleared numbers stay empty until a complete value is checked.
                if (AadharCard.getText().toString().matches("^[2-9]\\d{11}$")) {
                    if (Config.checkInternetConnectionAndInternetAccess(KSAgentRegistration.this)) {
                        // CheckIsAadharExist shows no progress dialog, unlike CheckIsVoterExist.
                        CheckIsAadharExist();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckIsAadharExist();
                        });
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else if (AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {
                    if (Config.checkInternetConnectionAndInternetAccess(KSAgentRegistration.this)) {
                        CheckIsVoterExist();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckIsVoterExist();
                        });
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }
            }
        });

        genderMale = findViewById(R.id.genderMale);
        genderFemale = findViewById(R.id.genderFemale);

        IFSCCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup runs whenever the text reaches exactly 11 characters, whatever they
                // are; shortening the code afterwards leaves the filled bank and branch in place.
                if (s.length() == 11) {

                    if (Config.checkInternetConnectionAndInternetAccess(KSAgentRegistration.this)) {
                        SearchBankByIFSC();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            SearchBankByIFSC();
                        });
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                }
            }
        });

        AccountTypeSpinner = findViewById(R.id.accountTypeSpinner);
        AccountTypeError = findViewById(R.id.accountTypeError);
        AccountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Any selection, the first item included, hides the account type error.
                AccountTypeError.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        BankName = findViewById(R.id.bankName);
        BranchName = findViewById(R.id.branchName);

        AccountHolderName = findViewById(R.id.accountHolderName);
        AccountHolderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    // Holder name is optional; when present it must be 2 to 20 letters, spaces,
                    // apostrophes or dots.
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
                    // Length is tested before content, so "12345" gets the length message while a
                    // 16-character value containing a letter gets the digits-only message.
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
                    // The match test comes first and passes when both fields are empty; the length
                    // and digit tests then apply to the confirmation itself.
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
                    // GST number is optional; a non-empty value must be exactly 15 characters and
                    // then match Config.GSTNumber, each failure with its own message.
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
                // As with the date field, only finger up opens the picker.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    pickLocation();
                }
                return false;
            }
        });

        CreateAccount = (Button) findViewById(R.id.createAccount);

        // The state list loads once at startup; the district, city and area lists load only in
        // response to selections above them.
        if (Config.checkInternetConnectionAndInternetAccess(KSAgentRegistration.this)) {
            BindStateData();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                sweetAlertDialog.dismissWithAnimation();
                BindStateData();
            });
            sweetAlertDialog.setCanceledOnTouchOutside(false);
            sweetAlertDialog.show();
        }

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0 is the placeholder; a real position maps straight into stateId. With
                // stateName ["Select State", "A", "B"] and stateId ["0", "7", "9"], picking
                // position 2 sets StateId to "9" and loads that state's districts.
                if (position > 0) {
                    StateError.setVisibility(View.GONE);
                    StateId = stateId.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(KSAgentRegistration.this)) {
                        BindDistrictData();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindDistrictData();
                        });
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else if (position == 0) {
                    // Going back to the placeholder resets this level and every level below and
                    // removes the lower adapters, so no district, city or area from the old state
                    // stays selectable.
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
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Same mapping one level down: a real district sets DistrictId from districtId and
                // loads its cities, while the placeholder clears city and area.
                if (position > 0) {
                    DistrictError.setVisibility(View.GONE);
                    DistrictId = districtId.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(KSAgentRegistration.this)) {
                        BindCityData();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindCityData();
                        });
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else if (position == 0) {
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
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // A real city loads its areas; the placeholder clears only the area level.
                if (position > 0) {
                    CityError.setVisibility(View.GONE);
                    CityId = cityId.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(KSAgentRegistration.this)) {
                        BindAreaData();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindAreaData();
                        });
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else if (position == 0) {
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
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position > 0) {
                    AreaError.setVisibility(View.GONE);
                    // The area is the last level, so a selection only records AreaId, the location
                    // the registration body carries.
                    AreaId = areaId.get(position);
                } else if (position == 0) {
                    AreaId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        CreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All checks and the submit run from attemptTransporterRegistration.
                attemptTransporterRegistration();
            }
        });

        ReferralCode = findViewById(R.id.referralCode);
        BtnApplyReferral = (Button) findViewById(R.id.btnApplyReferral);
        BtnApplyReferral.setOnClickListener(v -> {
            // The referral check needs both the code and the mobile number, since the server
            // receives both; text equal to the word "null" counts as empty.
            if (ReferralCode.getText().toString() != null && !ReferralCode.getText().toString().isEmpty() && !ReferralCode.getText().toString().equals("null")) {
                if (MobileNo.getText().toString() != null && !MobileNo.getText().toString().isEmpty() && !MobileNo.getText().toString().equals("null")) {
                    if (Config.checkInternetConnectionAndInternetAccess(this)) {
                        CheckReferralCode();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            CheckReferralCode();
                        });
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        sweetAlertDialog.show();
                    }
                } else {
                    Toast.makeText(this, "Please Enter Mobile Number First Before enter Referral Code", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.please_insert_referral_code), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /*************************************************************************************************************************************************************************************************************************************************
//------------------------------------------------------------------------------- Get All Documents By Login id -------------------------------------------------------------------------------
    //************************************************************************************************************************************************************************************************************************************************/
    private void getAllDocumentByLoginId() {

        // Asks for the documents required for the agent role; the second argument is sent as null.
        JsonObject jsonObject = new RequestResponseDataUtil().registrationDocuments(Config.memberRoleId.KSAgent, null);

        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.registrationDocuments, jsonObject);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // No owner activity is ever set on progressDialog in this class. This test
                // therefore always passes once the dialog exists, and the dialog is dismissed
                // whenever it is showing.
                if (progressDialog != null && progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject resResult = response.body();
                // Only a 200 reply is decrypted; any other code opens the retry dialog below.
                if (response.code() == 200) {
                    try {
                        JSONObject data = new RequestResponseDataUtil().decryptResponse(resResult);

                        boolean isValid = data.getBoolean("IsValid");
                        if (isValid) {

                            // The Documents value is a JSON array carried as a string, so it is
                            // parsed a second time.
                            String documentArray = data.getString("Documents");
                            JSONArray jsonArray = new JSONArray(documentArray);

                            if (jsonArray.length() > 0) {
                                registrationDocumentsGridView.setVisibility(View.VISIBLE);
                            } else {
                                // An empty array hides the grid, and with no entries the document
                                // check at submit has nothing to block on.
                                registrationDocumentsGridView.setVisibility(View.GONE);
                            }
                            // Each element adds one DocumentsItem with its id and name; the list
                            // is appended to, not replaced, so each successful call adds to what
                            // is already there. A new adapter is set on every pass, which leaves
                            // the grid over the full list after the loop.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObj1 = jsonArray.getJSONObject(j);


                                DocumentsItem documentsItem = new DocumentsItem();
                                documentsItem.DocumentNameId = jsonObj1.getString("DocumentNameId");
                                documentsItem.DocumentName = jsonObj1.getString("DocumentName");

                                registrationDocumentsList.add(documentsItem);

                                registrationDocumentsAdapter = new RegistrationDocumentsAdapter(KSAgentRegistration.this, registrationDocumentsList);
                                registrationDocumentsGridView.setAdapter(registrationDocumentsAdapter);
                            }
                        } else {
                            // A false IsValid shows the server message and leaves the grid as it
                            // was.
                            Toast.makeText(KSAgentRegistration.this, data.getString("Message"), Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception e) {
                        // Any parse error is only logged; the grid keeps whatever it already
                        // showed.
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                    // The title joins the HTTP message and code, for example "Not Found - 404";
                    // Close ends every activity in the task through finishAffinity, and Retry
                    // repeats the request.
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        getAllDocumentByLoginId();
                    });
                    sweetAlertDialog.setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                // A network failure gets the same two choices under a generic title.
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    getAllDocumentByLoginId();
                });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /*******************************************************************************************************************
     //-------------------------------Request Storage/Gallery Permission------------------------------------------------
     //*****************************************************************************************************************/
    private void requestStoragePermission(boolean isCamera) {
        // From Android 13, READ_MEDIA_IMAGES replaces the older storage permissions. CAMERA is
        // requested in the same set. The camera continues only when every permission in the set
        // is granted; the gallery needs only the media or storage read permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // storage permission
            Dexter.withActivity(this).withPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // the camera needs every permission; the gallery needs only the read one
                    if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                        // The chooser entry that started the request decides which intent opens
                        // once permission is settled.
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
                    // Continuing lets the system permission prompt appear; the toast shows
                    // alongside it.
                    token.continuePermissionRequest();
                    Toast.makeText(KSAgentRegistration.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                }
            }).withErrorListener(dexterError -> {
                // If Dexter reports an error, the user is pointed to app settings.
                showSettingsDialog();
                Toast.makeText(KSAgentRegistration.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
            }).onSameThread().check();
        } else {
            // storage permission
            Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // the camera needs every permission; the gallery needs only the read one
                    if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        if (isCamera) {
                            // Before Android 13 the set also includes write access; the same rule
                            // applies, with the gallery needing only read access.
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
                    Toast.makeText(KSAgentRegistration.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                }
            }).withErrorListener(dexterError -> {
                showSettingsDialog();
                Toast.makeText(KSAgentRegistration.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
            }).onSameThread().check();
        }
    }

    private void useFromStorage() {
        // Opens the picker for images in shared storage with request code 2; onActivityResult
        // handles that code whenever data comes back.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    private void captureImage() {
        // From Marshmallow on, the camera writes to a fixed file in app-private storage through a
        // FileProvider content URI. onActivityResult rebuilds the same path instead of reading it
        // from the result, so the folder and file name here must match those there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File path = new File(getFilesDir(), "KS Partner/path");
            if (!path.exists()) {
                path.mkdirs();
            }
            // The file name is fixed, so each capture replaces the previous one before it is
            // compressed.
            Uri uri = FileProvider.getUriForFile(KSAgentRegistration.this, AUTHORITY, new File(path, "image.jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Older systems get a plain file URI under external storage, kept in imageURI for the
            // result.
            File file = new File(Environment.getExternalStorageDirectory(), FILENAME);
            imageURI = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(intent, 1);
        }
    }

    public void pickLocation() {
        // Only fine location is tested here; when it is missing, both location permissions are
        // requested and the picker opens once both are granted.
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            Intent intent = new Intent(KSAgentRegistration.this, PlacesPickerRequest.class);
            startActivityForResult(intent, PLACE_PICKER_REQUEST);
        }
    }

    /*******************************************************************************************************************
     //-------------------------------Request Location Permission-------------------------------------------------------
     //*****************************************************************************************************************/

    private void requestLocationPermission() {
        Dexter.withActivity(this).withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    Intent intent = new Intent(KSAgentRegistration.this, PlacesPickerRequest.class);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
                // The toast shows while the request continues.
                Toast.makeText(KSAgentRegistration.this, "Location Permission Denied.", Toast.LENGTH_SHORT).show();
            }
        }).withErrorListener(dexterError -> {
            Toast.makeText(KSAgentRegistration.this, "Location Permission Denied.", Toast.LENGTH_SHORT).show();
            showSettingsDialog();
        }).onSameThread().check();
    }

    /*******************************************************************************************************************
     //-------------------------------Show Settings Dialog Method  -----------------------------------------------------
     //*****************************************************************************************************************/

    private void showSettingsDialog() {
        // Shared by every permission path when a permission is permanently denied or Dexter
        // reports an error.
        AlertDialog.Builder builder = new AlertDialog.Builder(KSAgentRegistration.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            // The dialog is cancelled before leaving so it is gone when the user returns.
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }


    /*******************************************************************************************************************
     //-------------------------------Open Settings Method  -----------------------------------------------------
     //*****************************************************************************************************************/
    private void openSettings() {
        // Opens this app's details page; no branch of onActivityResult matches code 101, so
        // returning from settings does nothing by itself and the next tap rechecks permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /*******************************************************************************************************************
     //-------------------------------Attempt Registration Method  -------------------------------------------
     //*****************************************************************************************************************/
    private void attemptTransporterRegistration() {
        // Errors from earlier attempts are cleared first so that only problems found by this pass
        // stay visible.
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

        // Each failing check sets cancel and overwrites focusView, so focus lands on the last
        // failing check in code order. The order runs from the bank section up to the mobile
        // number and ends with the documents, so a missing document takes focus even when fields
        // above also fail.
        View focusView = null;
        boolean cancel = false;

        // isPanNumberExist comes from the latest CheckPanNumberData response. It stays true until
        // a later response says otherwise, so editing the field alone does not lift this block,
        // except that an empty PAN passes, since the PAN is optional here.
        if (!isPanNumberExist || TextUtils.isEmpty(PanNumber.getText().toString())) {
            // With no stored duplicate, only a non-empty malformed PAN blocks.
            if (!TextUtils.isEmpty(PanNumber.getText().toString()) && !PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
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

        // The GST and account checks repeat the focus-loss rules, so a field the user never left
        // is still validated.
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

        // Two empty account fields are equal and pass; a filled account number with an empty
        // confirmation fails the match.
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

        // Optional, with the same 2-to-20 character pattern as on focus loss.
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

        if (!FaxNumber.getText().toString().matches(Config.faxNumber) && !TextUtils.isEmpty(FaxNumber.getText().toString())) {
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

        if (!STDCode.getText().toString().matches(Config.stdCode) && !TextUtils.isEmpty(STDCode.getText().toString())) {
            STDCode.setError(getString(R.string.std_code_validation));
            STDCode.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = STDCode;
            cancel = true;
        }

        // STD code and landline go together: a matching STD code with an empty landline, or a
        // matching landline with an empty STD code, blocks submit.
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

        if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}") && !TextUtils.isEmpty(AlternateMobileNumber.getText().toString())) {

            // An invalid alternate number shows the digits-only message here, not the mobile
            // message used on focus loss.
            AlternateMobileNumber.setError(getString(R.string.enter_only_number));
            AlternateMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AlternateMobileNumber;
            cancel = true;
        }




        // The placeholder at position 0 counts as no state.
        if (stateSpinner.getSelectedItemPosition() == 0) {
            StateError.setVisibility(View.VISIBLE);
            StateError.setText(getString(R.string.please_select_state));
            StateError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = stateSpinner;
            cancel = true;
        } else if (stateSpinner.getSelectedItemPosition() > 0) {
            StateError.setVisibility(View.GONE);
        }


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


        // Area uses less-than-or-equal, so an area spinner without an adapter, which reports
        // AdapterView.INVALID_POSITION (-1), also fails; that is the state after a higher level
        // was reset to its placeholder.
        if (areaSpinner.getSelectedItemPosition() <= 0) {
            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(getString(R.string.please_select_area));
            AreaError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = areaSpinner;
            cancel = true;
        } else if (areaSpinner.getSelectedItemPosition() > 0) {
            AreaError.setVisibility(View.GONE);
        }

        // Email is optional; only a non-empty value that fails the platform pattern blocks. A
        // duplicate reported by CheckIsEmailExist does not block here, since that check keeps no
        // flag.
        if (!Patterns.EMAIL_ADDRESS.matcher(EmailId.getText().toString()).matches() && !TextUtils.isEmpty(EmailId.getText().toString())) {
            EmailId.setError(getString(R.string.invalid_email));
            EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = EmailId;
            cancel = true;
        }

        // Date of birth is required and is known only through the static string set by the picker.
        if (dateOfBirthString == null) {
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText(getString(R.string.please_enter_date_of_birth));
            DateOfBirthError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = DateOfBirth;
            cancel = true;
        } else {
            // A picked date leaves the error view visible but with empty text.
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText("");
        }

        // Emptiness is tested on the raw text and length on the trimmed text, so "  " passes the
        // first test and fails the second.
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

        if (!LastName.getText().toString().trim().matches("^[a-zA-Z'.\\s]{2,20}") && !TextUtils.isEmpty(LastName.getText().toString().trim())) {
            LastName.setError(getString(R.string.last_name_alphabet));
            LastName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = LastName;
            cancel = true;
        }

        // First name is required and must be 2 to 20 letters, apostrophes, dots or spaces after
        // trimming.
        if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {
            FirstName.setError(getString(R.string.provide_first_name));
            FirstName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = FirstName;
            cancel = true;
        } else {
            if (!FirstName.getText().toString().trim().matches("^[a-zA-Z'.\\s]{2,20}")) {
                FirstName.setError(getString(R.string.first_name_alphabet));
                FirstName.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = FirstName;
                cancel = true;
            }
        }

        // A duplicate found by the latest Aadhaar or voter check blocks submit; otherwise a value
        // of neither accepted form, an empty field included, is rejected.
        if (!isAadhaarNumberExist && !isVoterNumberExist) {
            if (TextUtils.isEmpty(AadharCard.getText().toString()) && AadharCard.getText().toString().matches("^[2-9]\\d{11}$")) {
                AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = AadharCard;
                cancel = true;
            } else if (!(AadharCard.getText().toString().matches("^[2-9]\\d{11}$")) && !(AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}"))) {
                AadharCard.setError(getString(R.string.provide_full_aadhaar_number_voter_card_no));
                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = AadharCard;
                cancel = true;
            }
        } else {
            AadharCard.setError(getString(R.string.aadhaar_number_voter_number_already_exist));
            AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AadharCard;
            cancel = true;
        }

        // Required, and must match the 10-digit mobile pattern after trimming.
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

        // Every listed document is mandatory; the loop stops at the first entry with no encoded
        // image, and an empty list passes.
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
            // focusView is set whenever cancel is true, since every failing check assigns both.
            focusView.requestFocus();
        } else {
            // Only a fully valid form reaches the network.
            if (Config.checkInternetConnectionAndInternetAccess(KSAgentRegistration.this)) {
                KSAgentRegistrationMethod();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg)).setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    KSAgentRegistrationMethod();
                });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        }
    }

    /*******************************************************************************************************************
     //-------------------------------KS Agent Registration Method  ----------------------------------------------
     //*****************************************************************************************************************/
    private void KSAgentRegistrationMethod() {

        // The shared dialog is created here if no earlier request created it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(KSAgentRegistration.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Showing a dialog from a finishing activity can fail with a window token error, so it is
        // skipped then.
        if (!isFinishing()) {
            progressDialog.show();
        }

        String mobile = MobileNo.getText().toString().trim();
        String firstName = FirstName.getText().toString().trim();
        String lastName = LastName.getText().toString().trim();
        // Female and no choice both send 2.
        int gender = 2;
        if (genderMale.isChecked()) {
            gender = 1;
        } else {
            gender = 2;
        }
        // The picker's "month day year" form, for example "3 5 1990", not the "5/3/1990" shown in
        // the field.
        String dateOfBirth = dateOfBirthString;
        String email = EmailId.getText().toString().trim();

        String addressLine1 = AddressLine1.getText().toString().trim();
        String addressLine2 = AddressLine2.getText().toString().trim();
        String alternateMobileNumber = AlternateMobileNumber.getText().toString().trim();
        String stdCode = STDCode.getText().toString().trim();
        String landLineNumber = LandLineNumber.getText().toString().trim();

        // Phone is the two parts joined with no separator: "080" and "12345678" give
        // "08012345678", and two empty fields give an empty string.
        String phone = stdCode + landLineNumber;

        String fax = FaxNumber.getText().toString().trim();
        String companyName = CompanyName.getText().toString().trim();
        String websiteUrl = WebSiteURL.getText().toString().trim();
        String gstNumber = GSTNo.getText().toString().trim();

        String bankName = BankName.getText().toString().trim();
        String accountHolderName = AccountHolderName.getText().toString().trim();
        String accountNumber = AccountNumber.getText().toString().trim();
        String ifscCode = IFSCCode.getText().toString().trim();
        String requestById = ConfigForAPIURL.RequestById;
        // createdBy and deviceInfo both carry the stored login id, and the fingerprint field
        // carries the stored last login time.
        String createdBy = Config.prefManager.getLoginId();
        String deviceInfo = Config.prefManager.getLoginId();
        int registerFrom = 1;
        int createdFrom = 7;
        String deviceFingerPrintId = Config.prefManager.getLastLoginTime();
        // Document metadata goes into this array, and each entry names its image by key: the first
        // entry gets DocImage "image0", and the loop after the body is built puts that document's
        // Base64 under the top-level key "image0". Both loops walk the list in the same order,
        // which keeps the keys paired.
        JsonArray registrationDocumentArray = new JsonArray();

        for (int i = 0; i < registrationDocumentsList.size(); i++) {

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DocNameId", registrationDocumentsList.get(i).DocumentNameId);
            jsonObject.addProperty("DocExt", registrationDocumentsList.get(i).imageExt);
            jsonObject.addProperty("DocImage", "image" + i);

            registrationDocumentArray.add(jsonObject);
        }

        //-------------------------------------------------- AddKSAgent JSON Object ------------------------------------------------------

        JsonObject jsonObject = new RequestResponseDataUtil().addKSAgent(mobile, firstName, lastName, AadharCardNo, VoterCardNo, gender, dateOfBirth, email, addressLine1, addressLine2, AreaId, alternateMobileNumber, phone, fax, companyName, websiteUrl, Lat, Lon, setFarmLocation, gstNumber, 2, bankName, accountHolderName, accountNumber, ifscCode, requestById, null, referralCodeId, createdBy, deviceInfo, registerFrom, createdFrom, deviceFingerPrintId, registrationDocumentArray);

        // Adds each Base64 image as a top-level property of the body built by addKSAgent, which
        // already carries the fields gathered above plus the stored AadharCardNo, VoterCardNo,
        // AreaId, location and referral id.
        for (int i = 0; i < registrationDocumentsList.size(); i++) {

            jsonObject.addProperty("image" + i, registrationDocumentsList.get(i).imageByteArray);
        }

        final Call<JsonObject> addKSTransporter = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AddKSAgent, jsonObject);

        addKSTransporter.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Dismissed before the reply is read, so the form is usable again on every
                // outcome.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject resResult = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject data = new RequestResponseDataUtil().decryptResponse(resResult);
                        String msg = data.getString("Message");

                        boolean isValid = data.getBoolean("IsValid");
                        // Success needs IsValid, IsAuthorisedUser and IsSaved all true; a false
                        // IsValid or IsSaved only shows the message and keeps the form.
                        if (isValid) {
                            boolean isAuthorizedUser = data.getBoolean("IsAuthorisedUser");
                            if (isAuthorizedUser) {
                                boolean isSaved = data.getBoolean("IsSaved");
                                if (isSaved) {
                                    // Preference flags record that this registration has happened.
                                    Config.prefManager.setIsRegister(false);
                                    Config.prefManager.setHasRegisterIn(true);
                                    // Joined words in the server message are split for display, so
                                    // "mobileemail" becomes "mobile/email" and "smsmail" becomes
                                    // "sms/mail".
                                    if (msg.contains("mobileemail")) {
                                        msg = msg.replace("mobileemail", "mobile/email");
                                    }
                                    if (msg.contains("smsmail")) {
                                        msg = msg.replace("smsmail", "sms/mail");
                                    }
                                    Toast.makeText(KSAgentRegistration.this, msg, Toast.LENGTH_LONG).show();

                                    // The next screen gets the new LoginId from the reply; finish
                                    // removes this form so back does not return to it.
                                    Intent intent = new Intent(KSAgentRegistration.this, AgentPayoutDetails.class);
                                    intent.putExtra("AgentLoginId", data.getString("LoginId"));
                                    intent.putExtra("isSetPayout", false);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(KSAgentRegistration.this, msg, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unauthorised reply logs out and closes every activity in the
                                // task.
                                Config.logout(KSAgentRegistration.this);
                                Toast.makeText(KSAgentRegistration.this, data.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(KSAgentRegistration.this, msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged; the dialog is already dismissed and
                        // the form stays as filled.
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        // Retry rebuilds the body from the current field values, so edits made in
                        // the meantime are included.
                        KSAgentRegistrationMethod();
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    KSAgentRegistrationMethod();
                });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /*******************************************************************************************************************
     //-------------------------------Request Permission Result  --------------------------------------------------------
     //*****************************************************************************************************************/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is read; both codes reopen the chooser so the user can
        // choose again.
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
            case (CAMERA_PERMISSION_CODE):
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();
                }
        }
    }

    /*******************************************************************************************************************
     //-------------------------------Activity Result  ------------------------------------------------------------------
     //*****************************************************************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The camera path needs RESULT_OK; from Marshmallow on, the picture is the fixed file the
        // camera was told to write.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                File path = new File(getFilesDir(), "KS Partner/path");
                if (!path.exists()) {
                    path.mkdirs();
                }
                File file = new File(path, "image.jpg");
                actualImage = file;
            } else {
                try {
                    // Older systems turn the saved URI into a file; an IOException stops here
                    // without compressing.
                    File file = FileUtil.from(KSAgentRegistration.this, imageURI);
                    actualImage = file;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            compressImage();
        } else if (requestCode == 2 && data != null) {
            try {
                if (data.getData() != null) {
                    File file = FileUtil.from(KSAgentRegistration.this, data.getData());
                    actualImage = file;
                    compressImage();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == PLACE_PICKER_REQUEST) {
            if (data != null) {
                String Address = data.getStringExtra("Address");
                // String.format turns a missing address into "null", so the next lines never see a
                // null string.
                String test = String.format("%s", data.getStringExtra("Address"));
                // The country is whatever follows the last comma, leading space included: "12 Main
                // Road, Pune, India" yields " India", which is exactly what the next test
                // requires. An address with no comma yields the whole text.
                String country = test.substring(test.lastIndexOf(",") + 1);
                if (country.matches(" India")) {

                    String Lat1 = data.getStringExtra("Lat");
                    String Lon1 = data.getStringExtra("Lon");
                    SetFarmLocation.setText(Address);
                    setFarmLocation = Address;
                    Lat = Lat1;
                    Lon = Lon1;
                } else {
                    Toast.makeText(KSAgentRegistration.this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();
                    // Any other country is rejected and the picker reopens at once.
                    pickLocation();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // -1 equals RESULT_OK, so the caller receives RESULT_OK on back as well.
        setResult(-1, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static views are released only if they still belong to this screen, so a newer
        // screen that has already bound its own keeps them.
        if (DateOfBirth != null && DateOfBirth.getContext() == this) {
            DateOfBirth = null;
            DateOfBirthError = null;
            stateSpinner = null;
            districtSpinner = null;
            citySpinner = null;
            areaSpinner = null;
            StateError = null;
            DistrictError = null;
            CityError = null;
            AreaError = null;
        }
    }

    //============================================================== Select Image Method ================================================================
    private void SelectImage() {

        // The tapped entry is matched by its label text, so the three labels must stay distinct.
        final CharSequence[] items = {getString(R.string.take_photo), getString(R.string.choose_frome_gallery), getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.add_photo));
        builder.setItems(items, (dialog, which) -> {
            if (items[which].equals(getString(R.string.take_photo))) {

                int cameraPermission = ContextCompat.checkSelfPermission(getApplication(), android.Manifest.permission.CAMERA);
                int storagePermission;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    storagePermission = ContextCompat.checkSelfPermission(getApplication(), android.Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    storagePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Only the camera grant decides this branch; without it, the whole permission set
                // for this Android version is requested with isCamera true.
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(true);
                } else {
                    captureImage();
                }
            } else if (items[which].equals(getString(R.string.choose_frome_gallery))) {
                int writePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int storagePermission;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    storagePermission = ContextCompat.checkSelfPermission(getApplication(), android.Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    storagePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Either read or write access is enough for the gallery.
                if (!(writePermission == PackageManager.PERMISSION_GRANTED || storagePermission == PackageManager.PERMISSION_GRANTED)) {
                    requestStoragePermission(false);
                } else {
                    useFromStorage();
                }
            } else if (items[which].equals(getString(R.string.cancel))) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void compressImage() {
        // Luban compresses the picked file at gear 3 and calls back with the new file; the result
        // goes to the entry at position as it stands when onSuccess runs.
        Luban.compress(this, actualImage)
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {

                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        // The compressed file is decoded once; the bitmap both shows in the tile
                        // and becomes the encoded upload.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), bmOptions);
                        byte[] image = Config.getBytesFromBitmap(bitmap);

                        registrationDocumentsList.get(position).isDocumentSelect = true;
                        registrationDocumentsList.get(position).imgBitmap = bitmap;
                        // The extension is taken from the compressed file's path, dot included:
                        // ".../abc.jpg" gives ".jpg".
                        registrationDocumentsList.get(position).imageExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                        // NO_WRAP keeps the Base64 on one line so it fits in a JSON string without
                        // line breaks.
                        registrationDocumentsList.get(position).imageByteArray = Base64.encodeToString(image, Base64.NO_WRAP);
                        // For a document named "Address Proof" with ".jpg" this gives "Address
                        // Proof.jpg".
                        registrationDocumentsList.get(position).showDocumentName = registrationDocumentsList.get(position).DocumentName + registrationDocumentsList.get(position).imageExt;
                        registrationDocumentsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression is only logged; the entry keeps no image data, so
                        // submit stays blocked for that document.
                        Log.i("TAG", "start");
                    }
                });
    }
    //=============================================================Date Picker Fragment Class======================================================================
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog opens at today's date, while the maximum set below moves the selectable
            // range back 18 years.
            final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    R.style.CalendarDatePickerDialog, this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // only dates at least 18 years back can be picked
            c.add(Calendar.YEAR, -18);
            datePicker.setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The field is null once this screen has been destroyed, so a late selection is
            // dropped.
            if (DateOfBirth == null) {
                return;
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(year, month + 1, day, 0, 0, 0);
            Date chosenDate = cal.getTime();

            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);

            df_medium_us.format(chosenDate);

            DateOfBirthError.setVisibility(View.GONE);
            // The field first holds "month day year" so that string can be stored, then is
            // rewritten for display; DatePicker months are zero-based, hence the +1. Picking 5
            // March 1990 (month 2) stores "3 5 1990" and shows "5/3/1990".
            DateOfBirth.setText((month + 1) + " " + day + " " + year);
            dateOfBirthString = DateOfBirth.getText().toString();
            DateOfBirth.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    private void setDate() {
        DialogFragment newFragment = new KSAgentRegistration.DatePickerFragment();
        // Uses the framework fragment manager, matching the android.app.DialogFragment the picker
        // extends.
        newFragment.show(getFragmentManager(), "Date Picker");
    }

    //=====================================================Check Is Email Exist Method==========================================================================
    private void CheckIsEmailExist() {
        // Shows progress, sends the trimmed email and marks the field when the server reports it
        // taken; no flag is kept, so a taken email is not rechecked at submit.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(KSAgentRegistration.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String emailId = EmailId.getText().toString().trim();
        JsonObject jsonObject = new RequestResponseDataUtil().isEmailExist(emailId);

        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.IsEmailExist, jsonObject);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject resResult = response.body();
                if (response.code() == 200) {

                    try {
                        JSONObject data = new RequestResponseDataUtil().decryptResponse(resResult);

                        boolean isValid = data.getBoolean("IsValid");
                        if (isValid) {

                            boolean IsEmailExist = data.getBoolean("IsEmailExist");
                            if (IsEmailExist) {
                                // The error text comes from the server message.
                                EmailId.setError(data.getString("Message"));
                                EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }
                        } else {
                            // A false IsValid only shows the server message.
                            Toast.makeText(KSAgentRegistration.this, data.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        CheckIsEmailExist();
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    CheckIsEmailExist();
                });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    //=====================================================Check Is Aadhar Exist Method==========================================================================
    private void CheckIsAadharExist() {

        // Reads the field when called; its reply sets the flags for whatever the field holds when
        // it arrives.
        String aadharCard = AadharCard.getText().toString().trim();
        JsonObject jsonObject = new RequestResponseDataUtil().isAadharExist(aadharCard);

        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.IsAadharExist, jsonObject);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject resResult = response.body();
                if (response.code() == 200) {

                    try {
                        JSONObject data = new RequestResponseDataUtil().decryptResponse(resResult);

                        boolean isValid = data.getBoolean("IsValid");
                        if (isValid) {

                            boolean IsAadharExist = data.getBoolean("IsAadharExist");

                            if (IsAadharExist) {

                                // AadharCardNo is not touched on this branch, so it stays empty
                                // since the field changed.
                                isAadhaarNumberExist = true;
                                // The error text comes from the server message.
                                AadharCard.setError(data.getString("Message"));
                            } else {
                                // Both flags are reset because the field holds one number at a
                                // time; the stored value is read from the field when the reply
                                // arrives.
                                isAadhaarNumberExist = false;
                                isVoterNumberExist = false;
                                AadharCardNo = AadharCard.getText().toString().trim();
                                VoterCardNo = "";
                            }

                        } else {
                            Toast.makeText(KSAgentRegistration.this, data.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        CheckIsAadharExist();
                    });
                    sweetAlertDialog.setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    CheckIsAadharExist();
                });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }
    //=========================================================Search Bank By IFSC Code Method==========================================================================

    private void SearchBankByIFSC() {

        // Shows progress, sends the trimmed code and fills bank and branch from the reply.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(KSAgentRegistration.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String ifscCode = IFSCCode.getText().toString().trim();
        JsonObject jsonObject = new RequestResponseDataUtil().bankByIfsc(ifscCode);

        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.BankByIfsc, jsonObject);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject resResult = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject data = new RequestResponseDataUtil().decryptResponse(resResult);
                        // BankByIfsc is a JSON object carried as a string, so it is parsed again;
                        // its Name fills the bank and its Address the branch.
                        String bankData = data.getString("BankByIfsc");

                        JSONObject jsonObj1 = new JSONObject(bankData);

                        // Bank and branch are filled from the lookup and made read-only. A failed
                        // lookup clears and re-enables them, and a later lookup only overwrites
                        // their text.
                        BankName.setText(jsonObj1.getString("Name"));
                        BankName.setEnabled(false);
                        BankName.setTextColor(Color.BLACK);
                        BranchName.setText(jsonObj1.getString("Address"));
                        BranchName.setEnabled(false);
                        BranchName.setTextColor(Color.BLACK);

                    } catch (Exception e) {
                        // Any failure here, including a response without BankByIfsc, clears the
                        // bank fields, unlocks them and marks the IFSC code.
                        e.printStackTrace();
                        BankName.setText("");
                        BankName.setEnabled(true);
                        BranchName.setText("");
                        BranchName.setEnabled(true);
                        IFSCCode.setError(getString(R.string.provide_ifsc_code));
                        IFSCCode.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        SearchBankByIFSC();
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    SearchBankByIFSC();
                });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }
    /*======================================================================== Check Referral Code Method ===================================================================================*/

    private void CheckReferralCode() {
        // The referral code and current mobile number are sent together.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(KSAgentRegistration.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String referCode = ReferralCode.getText().toString().trim();
        String mobileNumber = MobileNo.getText().toString().trim();

        JsonObject jsonObject = new RequestResponseDataUtil().referCodeExist(referCode, mobileNumber);

        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.ReferCodeExist, jsonObject);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject resResult = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject data = new RequestResponseDataUtil().decryptResponse(resResult);

                        boolean isValid = data.getBoolean("IsValid");
                        if (isValid) {

                            boolean isRefer = data.getBoolean("IsRefer");
                            if (isRefer) {

                                // The id stored here is sent with the registration; the field and
                                // button are then disabled so the applied code cannot change.
                                referralCodeId = data.getInt("ReferId");

                                ReferralCode.setEnabled(false);
                                // Black text keeps the disabled code readable.
                                ReferralCode.setTextColor(Color.parseColor("#000000"));

                                BtnApplyReferral.setEnabled(false);
                                BtnApplyReferral.setText(getString(R.string.applied));

                                Toast.makeText(KSAgentRegistration.this, getString(R.string.referral_code_apply_successfully), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(KSAgentRegistration.this, data.getString("Message"), Toast.LENGTH_SHORT).show();
                                // A rejected code is cleared so the user can type a new one.
                                ReferralCode.setText("");
                            }

                        } else {

                            Toast.makeText(KSAgentRegistration.this, data.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();

                        CheckReferralCode();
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();

                    CheckReferralCode();
                });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        });
    }

    //=====================================================Check Is Mobile Exist Method==========================================================================
    private void IsMobileExist() {
        // Reads the 10-digit mobile and sends it with fixed fingerprint and device strings.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(KSAgentRegistration.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String getData = MobileNo.getText().toString().trim();
        String RequestById = ConfigForAPIURL.RequestById;
        String DeviceFingerPrintId = "0.0 ,0.0";
        String DeviceInfo = "0.0.0.0";
        JsonObject jsonObject = new RequestResponseDataUtil().checkMobileNoExist(getData, RequestById, DeviceFingerPrintId, DeviceInfo);

        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CheckMobileNoExist, jsonObject);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject resResult = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject data = new RequestResponseDataUtil().decryptResponse(resResult);
                        // IsExistUserName true means the number is taken; the field is cleared and
                        // marked. Clearing fires the mobile watcher, but an empty field is not 10
                        // characters, so no new check is sent.
                        boolean isValid = data.getBoolean("IsExistUserName");
                        if (isValid) {

                            MobileNo.setText("");
                            MobileNo.setError("Mobile No already exist.");
                            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        IsMobileExist();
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    IsMobileExist();
                });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    //=====================================================Check Is Voter Exist Method==========================================================================
    private void CheckIsVoterExist() {
        // Same flow as the Aadhaar check, but with progress shown and the error colour set on a
        // duplicate.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(KSAgentRegistration.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String aadharCard = AadharCard.getText().toString().trim();
        JsonObject jsonObject = new RequestResponseDataUtil().isVoterCardExist(aadharCard);

        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.IsVoterCardExist, jsonObject);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject resResult = response.body();
                if (response.code() == 200) {

                    try {
                        JSONObject data = new RequestResponseDataUtil().decryptResponse(resResult);

                        boolean isValid = data.getBoolean("IsValid");
                        if (isValid) {

                            boolean IsVoterExist = data.getBoolean("IsVoterExist");

                            if (IsVoterExist) {

                                isVoterNumberExist = true;

                                AadharCard.setError(data.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                // Both flags reset and only the voter number is kept, read from
                                // the field when the reply arrives.
                                isVoterNumberExist = false;
                                isAadhaarNumberExist = false;
                                AadharCardNo = "";
                                VoterCardNo = AadharCard.getText().toString().trim();
                            }

                        } else {
                            Toast.makeText(KSAgentRegistration.this, data.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        CheckIsVoterExist();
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    CheckIsVoterExist();
                });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    //===================================================Check Pan Number is Exist OR Not Method================================================================
    private void CheckPanNumberData() {
        // Sends the trimmed PAN with a null first argument; IsExistPANNo in the reply sets
        // isPanNumberExist, which submit reads.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(KSAgentRegistration.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String getData = PanNumber.getText().toString().trim();
        JsonObject jsonObject = new RequestResponseDataUtil().checkPANNoExist(null, getData);

        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CheckPANNoExist, jsonObject);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject resResult = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject data = new RequestResponseDataUtil().decryptResponse(resResult);
                        boolean isValid = data.getBoolean("IsExistPANNo");
                        if (isValid) {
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
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        CheckPanNumberData();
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    CheckPanNumberData();
                });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    //===================================================Setting State Data================================================================
    private void setStateSpinner() {
        // The static spinner is null after this screen is destroyed, so a late reply stops here
        // instead of touching a released view.
        if (stateSpinner == null) {
            return;
        }
        // A fresh adapter is needed because BindStateData replaces stateName with a new list; an
        // old adapter would keep showing the previous one.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(KSAgentRegistration.this, R.layout.custom_spinner, stateName);
        stateSpinner.setAdapter(adapter);
    }

    //===================================================Setting District Data================================================================
    private void setDistrictSpinner() {
        if (districtSpinner == null) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(KSAgentRegistration.this, R.layout.custom_spinner, districtName);
        districtSpinner.setAdapter(adapter);
    }

    //===================================================Setting city Data================================================================
    private void setCitySpinner() {
        if (citySpinner == null) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(KSAgentRegistration.this, R.layout.custom_spinner, cityName);
        citySpinner.setAdapter(adapter);
    }

    //===================================================Setting Area Data================================================================
    private void setAreaSpinner() {
        if (areaSpinner == null) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(KSAgentRegistration.this, R.layout.custom_spinner, areaName);
        areaSpinner.setAdapter(adapter);
    }


    //============================================================Binding State Data========================================================================
    private void BindStateData() {
        // Loads all states with a request that has no body.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(KSAgentRegistration.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequestWithoutBody(ConfigForAPIURL.States);
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject resResult = response.body();
                // This reply is read without an IsValid test; a missing States key throws
                // JSONException, which is only logged.
                if (response.code() == 200) {

                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(resResult);

                        stateName = new ArrayList<>();
                        stateId = new ArrayList<>();

                        String states = jsonObject.getString("States");

                        JSONArray jsonArray = new JSONArray(states);

                        // The placeholder at index 0 with id "0" keeps spinner positions and id
                        // indices aligned.
                        stateName.add("Select State");
                        stateId.add("0");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            stateName.add(json.getString("Name"));
                            stateId.add(json.getString("Id"));
                        }
                        setStateSpinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindStateData();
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindStateData();
                });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    //============================================================Binding District Data========================================================================
    private void BindDistrictData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(KSAgentRegistration.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        // StateId holds a server id string by now, because a district load starts only after a
        // real state position is picked.
        int stateId = Integer.parseInt(StateId);
        JsonObject jsonObject = new RequestResponseDataUtil().getDistrict(stateId);
        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject resResult = response.body();
                if (response.code() == 200) {

                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(resResult);

                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            districtName = new ArrayList<>();
                            districtId = new ArrayList<>();

                            String Districts = jsonObject.getString("Districts");

                            JSONArray jsonArray = new JSONArray(Districts);
                            // Same layout as states: placeholder first, then names and ids in
                            // server order.
                            districtName.add("Select District");
                            districtId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);

                                districtName.add(json.getString("Name"));
                                districtId.add(json.getString("Id"));
                            }
                            setDistrictSpinner();

                        } else {
                            // A false IsValid shows the message and keeps the old district list.
                            Toast.makeText(KSAgentRegistration.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                        sweetAlertDialog.dismissWithAnimation();
                        BindDistrictData();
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindDistrictData();
                });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    //============================================================Binding City Data========================================================================
    private void BindCityData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(KSAgentRegistration.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        int districtId = Integer.parseInt(DistrictId);
        JsonObject jsonObject = new RequestResponseDataUtil().getCity(districtId);
        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.CityByDistrict, jsonObject);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject resResult = response.body();
                if (response.code() == 200) {

                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(resResult);

                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            cityName = new ArrayList<>();
                            cityId = new ArrayList<>();

                            String Cities = jsonObject.getString("Cities");
                            JSONArray jsonArray = new JSONArray(Cities);
                            // The city placeholder reads "Select", unlike the other levels.
                            cityName.add("Select");
                            cityId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);

                                cityName.add(json.getString("Name"));
                                cityId.add(json.getString("Id"));
                            }
                            setCitySpinner();
                        } else {
                            Toast.makeText(KSAgentRegistration.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindCityData();
                });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    //============================================================Binding Area Data========================================================================
    private void BindAreaData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(KSAgentRegistration.this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        // CityId was set from cityId by the city listener just before this call.
        int cityId = Integer.parseInt(CityId);
        JsonObject jsonObject = new RequestResponseDataUtil().getArea(cityId);

        final Call<JsonObject> jsonObjectCall = ApiClient.getApiClient().create(ApiInterface.class).SendJsonRequest(ConfigForAPIURL.AreasByCityId, jsonObject);

        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject resResult = response.body();
                if (response.code() == 200) {

                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(resResult);

                        boolean isValid = jsonObject.getBoolean("IsValid");
                        if (isValid) {
                            areaName = new ArrayList<>();
                            areaId = new ArrayList<>();

                            String AreaList = jsonObject.getString("AreaList");

                            JSONArray jsonArray = new JSONArray(AreaList);
                            // Placeholder first, so area position 0 means no area and AreaId "0".
                            areaName.add("Select Area");
                            areaId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);

                                areaName.add(json.getString("Name"));
                                areaId.add(json.getString("Id"));
                            }
                            setAreaSpinner();
                        } else {
                            Toast.makeText(KSAgentRegistration.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code()).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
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
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KSAgentRegistration.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.error)).setContentText(getString(R.string.error_msg)).setConfirmText("Retry").setCancelText("Close").showCancelButton(true).setCancelClickListener(sweetAlertDialog12 -> { sweetAlertDialog12.dismiss(); finishAffinity(); }).setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    BindAreaData();
                });
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Adapter over the shared document list; tapping a tile records its index and opens the image
     * chooser.
     */
    private class RegistrationDocumentsAdapter extends BaseAdapter {

        Context context;
        ArrayList<DocumentsItem> data;
        LayoutInflater inflter;

        public RegistrationDocumentsAdapter(Context applicationContext, ArrayList<DocumentsItem> data) {
            this.context = applicationContext;
            this.data = data;
            // The inflater comes from the context passed in, which is this activity.
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            // Count follows the shared list, so entries appended later appear after the next
            // refresh or new adapter.
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            // Entries are read from data directly, so item lookup is not needed by this grid.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, so each row's listener and image are set fresh
            // for its position.
            view = inflter.inflate(R.layout.view_registration_documents, null);
            TextView txtDocumentName = view.findViewById(R.id.documentName);

            // The name is followed by a red asterisk marking the document as mandatory.
            txtDocumentName.setText(Html.fromHtml(data.get(position).DocumentName + "<font color=#FF0000>" + " " + "*" + "</font>"));

            ImageView imgDocument = view.findViewById(R.id.imgDocument);
            imgDocument.setOnClickListener(v -> {
                DocumentError.setVisibility(View.GONE);
                // The outer position must be set before the chooser opens, since compressImage
                // writes to that index later.
                KSAgentRegistration.this.position = position;
                SelectImage();
            });
            // A tile keeps its layout image until a compressed bitmap is stored, then shows the
            // bitmap stretched to fill.
            if (data.get(position).isDocumentSelect) {
                imgDocument.setImageBitmap(data.get(position).imgBitmap);
                imgDocument.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            return view;
        }
    }
}
