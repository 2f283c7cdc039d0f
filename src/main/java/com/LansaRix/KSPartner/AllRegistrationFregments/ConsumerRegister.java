/*
 * Runs the screen where a partner registers a consumer. It collects identity, contact, address,
 * bank, document and profile-picture data, and checks fields when they lose focus. Some entries
 * also start server checks for a number or email already on record. The address lists load in
 * strict order: states at creation, then districts, cities and areas, each fetched only after the
 * level above is picked. Images from the camera or gallery are compressed and stored as Base64 on
 * the profile or on the document tile chosen last. A passing submit posts everything to
 * AddConsumer, then resets the form and opens AssignCardsToEndUser.
 */
package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.KSAgentProfile.AssignCardsToEndUser;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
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

public class ConsumerRegister extends FragmentActivity {
    /**
     * Authority passed to FileProvider.getUriForFile when the camera writes its photo on API 23
     * and above. FileProvider only builds a URI for an authority that a provider declared for the
     * app answers to, so this string and that declaration must stay equal or getUriForFile throws.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    /**
     * Request code matched in onRequestPermissionsResult, where a granted result reopens the photo
     * source dialog and a denial shows the storage-permission toast.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    /**
     * Request code matched in onRequestPermissionsResult, where a granted result reopens the photo
     * source dialog and a denial shows the camera-permission toast.
     */
    private static final int CAMERA_PERMISSION_CODE = 124;
    /**
     * Name of the file in external storage that the camera writes to below API 23, and that
     * onActivityResult copies from through imageURI.
     */
    private static final String FILENAME = "CaptureImage";
    public static final int PICK_FILE_REQUEST = 11;
    /**
     * These are static, so they survive across instances of this activity. For that reason
     * onCreate resets dateOfBirthString to null, while the views are bound again by findViewById
     * each time and released in onDestroy while they still belong to the closing screen.
     */
    static EditText DateOfBirth;
    static TextView DateOfBirthError;
    /**
     * Set only by the date picker, as month (one-based), day and year joined by single spaces, for
     * example "3 5 1990". Null means no date was picked, which blocks submit and is what a
     * successful registration resets it to.
     */
    static String dateOfBirthString;
    public static TextView StateError, DistrictError, CityError, AreaError;
    static Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner;
    MaterialEditText MobileNo, AadharCard, FirstName, LastName;
    MaterialEditText EmailId, AddressLine1, AddressLine2, AlternateContactPerson;
    MaterialEditText CompanyName, WebSiteURL;
    EditText SetFarmLocation;
    MaterialEditText PanNumber, GSTNo;
    MaterialEditText AlternateMobileNumber, STDCode, LandLineNumber, FaxNumber;
    /**
     * At most one of these is non-empty at a time. Each is filled only by a server check that
     * reports the number as new. The Aadhaar text watcher empties both on every edit, and
     * ConsumerRegistration sends both as they stand.
     */
    String AadharCardNo = "", VoterCardNo = "";
    /**
     * The name and id lists at each address level are parallel and always start with a
     * placeholder: "Select State" with id "0" here. Spinner position i therefore maps to index i
     * of both lists, so an id is read with stateId.get(position).
     */
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();
    /**
     * Same layout as the state lists: index 0 is "Select District" with id "0", and the rest come
     * from the DistrictByStates response in server order.
     */
    ArrayList<String> districtName = new ArrayList<>();
    ArrayList<String> districtId = new ArrayList<>();
    /**
     * Same layout as the state lists: index 0 is "Select City" with id "0", and the rest come from
     * the CityByDistrict response.
     */
    ArrayList<String> cityName = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();
    /**
     * Same layout as the state lists: index 0 is "Select Area" with id "0", and the rest come from
     * the AreasByCityId response.
     */
    ArrayList<String> areaName = new ArrayList<>();
    ArrayList<String> areaId = new ArrayList<>();
    /**
     * The ids picked at each level, kept as strings and parsed with Integer.parseInt when the next
     * level is requested. "0" means nothing is picked. Choosing the placeholder at one level
     * resets that level and every level below it to "0". Only AreaId goes into the registration
     * request.
     */
    String StateId = "0";
    String DistrictId = "0";
    String CityId = "0";
    String AreaId = "0";
    MaterialEditText BankName, BranchName, AccountHolderName, AccountNumber, ConfirmAccountNumber;
    Spinner AccountTypeSpinner, LanguageSpinner, ConsumerType;
    TextView AccountTypeError, LanguageSpinnerError, ConsumerTypeError;
    MaterialAutoCompleteTextView IFSCCode;
    RadioButton genderMale, genderFemale;
    ImageButton BtnImage;
    Button CreateAccount, BtnApplyReferral;
    /**
     * Stays 0 until CheckReferralCode receives a ReferId for an accepted code. It is sent with the
     * registration and returns to 0 after a saved one.
     */
    int referralCodeId;
    MaterialEditText ReferralCode;
    /**
     * One dialog shared by every request that shows a spinner. Each of those methods creates it if
     * it is still null, and the callbacks dismiss it. CheckIsAadharExist is the only request that
     * never touches it.
     */
    ProgressDialog progressDialog;
    /**
     * Used only on the camera path below API 23. captureImage points it at the external file, and
     * onActivityResult copies the photo from it.
     */
    Uri imageURI;
    /**
     * Base64 JPEG of the compressed profile photo, added to the request as ProfileImage. It is
     * null until a picture is chosen and again after a saved registration.
     */
    String profilePicture;
    /**
     * The image file handed to compressImage. It is the fixed camera file on API 23 and above, or
     * a copy made by FileUtil.from for the older camera path and for gallery picks.
     */
    private File actualImage;
    TextView profilePictureError;
    ImageView imgProfilePicture;
    /**
     * Last date picked, with month zero-based as Calendar and DatePicker use it. A year or day of
     * 0 means nothing has been picked yet, so setDate starts the picker from today instead.
     */
    private int year;
    private int month;
    private int day;
    /**
     * The address and coordinates from the place picker, stored only when the address ends in
     * India. All three go into the registration request and are nulled after a save.
     */
    String setFarmLocation, Lat, Lon;
    private final int PLACE_PICKER_REQUEST = 21;
    /**
     * Extension of the compressed profile file, taken from its last dot onward, so "/x/y/abc.jpg"
     * gives ".jpg". It is sent beside ProfileImage.
     */
    String ProfileFileExt = null;
    /**
     * Together with isMandatoryDocument and position, this decides where the next compressed image
     * goes. The profile image click sets it true and the other flag false. A document tile click
     * does the reverse and also records its index in position.
     */
    boolean isProfilePicture = false;
    TextView DocumentError;
    MyGridView registrationDocumentsGridView;
    RegistrationDocumentsAdapter registrationDocumentsAdapter;
    /**
     * The same list object is handed to RegistrationDocumentsAdapter. Changes here show in the
     * grid after notifyDataSetChanged, and submit requires every entry to have imageByteArray.
     */
    ArrayList<DocumentsItem> registrationDocumentsList = new ArrayList<>();
    boolean isMandatoryDocument = false;
    int position = 0;
    /**
     * Each flag is set by the matching server check and read at submit, where a true value blocks
     * registration with an already-exists error. A successful registration clears all three.
     */
    boolean isPanNumberExist = false, isAadhaarNumberExist = false, isVoterNumberExist = false;

    static {
        // Runs once, when the class is first initialised. If the native library named native-lib
        // cannot be loaded, the class fails to load and no instance of the screen can start.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consumer_registration);
        dateOfBirthString = null;
        // ConsumerRegistration reads the login id and last login time from Config.prefManager, so
        // a PrefManager is created here if no earlier screen made one.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        BtnImage = findViewById(R.id.goBack);
        BtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The PAN field has no length limit here. Instead, each edit that leaves a full match of
        // five letters, four digits and one letter starts a server check. For example,
        // "ABCDE1234F" starts a check but "ABCDE1234" does not. isPanNumberExist only changes when
        // one of those checks answers.
        PanNumber = findViewById(R.id.panNumber);
        PanNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                    if (Config.checkInternetConnectionAndInternetAccess(ConsumerRegister.this)) {
                        CheckPanNumberData();
                    } else {
                        // The Retry button calls the check directly without testing connectivity
                        // again. A call that then fails goes to the check's own onFailure dialog.
                        SweetAlertDialog noDataDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        noDataDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(dialog -> {
                                    noDataDialog.dismissWithAnimation();
                                    CheckPanNumberData();
                                })
                                .setCanceledOnTouchOutside(false);
                        noDataDialog.show();
                    }
                }
            }
        });
        // PAN is optional, so leaving the field empty shows nothing. Only a non-empty value that
        // breaks the pattern gets the invalid-PAN error.
        PanNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(PanNumber.getText().toString().trim())
                            && !PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                        PanNumber.setError(getString(R.string.invalid_pan_number));
                        PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        DocumentError = findViewById(R.id.documentError);
        registrationDocumentsGridView = findViewById(R.id.registrationDocuments);
        ConsumerType = findViewById(R.id.consumerType);
        ConsumerTypeError = findViewById(R.id.consumetTypeError);
        // Choosing a consumer type reloads the required documents for that type. Position 0 asks
        // for type "1" and any other position asks for type "2". This matches ConsumerTypeId in
        // ConsumerRegistration, which is the position plus one for the first two entries.
        ConsumerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The list is emptied before the request so documents from the previously chosen
                // type do not stay in the grid. Any images already attached to those documents are
                // dropped with them.
                if (position == 0) {
                    registrationDocumentsList.clear();
                    getAllDocumentByLoginId("1");
                } else {
                    registrationDocumentsList.clear();
                    getAllDocumentByLoginId("2");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        MobileNo = findViewById(R.id.mobileNo);
        // Filled from the "MobileNo" intent extra. The text watcher that runs IsMobileExist is
        // attached further down, so this initial value does not start a mobile check. A missing
        // extra leaves the field empty.
        MobileNo.setText(getIntent().getStringExtra("MobileNo"));
        MobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    // On focus loss an empty number gets provide_mobile_no. A non-empty value that
                    // fails the pattern gets invalid_mobile_no, whether its length is wrong or it
                    // starts below 6; "5123456789" has ten digits but is rejected for its first
                    // digit.
                    if (TextUtils.isEmpty(Objects.requireNonNull(MobileNo.getText()).toString().trim())) {
                        MobileNo.setError(getString(R.string.provide_mobile_no));
                        MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!TextUtils.isEmpty(MobileNo.getText().toString().trim())
                            && !MobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {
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
        // Only a complete number, ten digits starting with 6 to 9, starts IsMobileExist. If the
        // number is already taken, that check clears the field. The watcher then fires again with
        // length 0, so no second request follows.
        MobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (MobileNo.getText().toString().length() == 10
                        && (MobileNo.getText().toString().matches("^[6-9][0-9]{9}"))) {
                    if (Config.checkInternetConnectionAndInternetAccess(ConsumerRegister.this)) {
                        IsMobileExist();
                    } else {
                        SweetAlertDialog noDataDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        noDataDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(dialog -> {
                                    noDataDialog.dismissWithAnimation();
                                    IsMobileExist();
                                })
                                .setCanceledOnTouchOutside(false);
                        noDataDialog.show();
                    }
                }
            }
        });
        AadharCard = findViewById(R.id.aadharCard);
        // On focus loss the field accepts either a 12-digit Aadhaar number whose first digit is 2
        // to 9, or a voter number of three letters followed by seven digits, such as "ABC1234567".
        // Empty and partial entries get different messages.
        AadharCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    if (TextUtils.isEmpty(AadharCard.getText().toString().trim())) {
                        AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                        AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!(AadharCard.getText().toString().matches("^[2-9]\\d{11}$")
                            || AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}"))) {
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
                    // Last name is optional. A non-empty value must match Config.nameRegex on
                    // focus loss, while submit uses its own fixed pattern of 2 to 20 letters,
                    // apostrophes, dots and whitespace.
                    if (!LastName.getText().toString().matches(Config.nameRegex)
                            && !TextUtils.isEmpty(LastName.getText().toString())) {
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
            public void afterTextChanged(Editable editable) {
                // Strips every space as the user types, so "Ra o" becomes "Rao". Calling setText
                // here runs this watcher again, but that second pass finds no spaces and makes no
                // change. That is why this does not loop. The cursor is moved to the end because
                // setText would otherwise put it at the start.
                String text = editable.toString();
                String output = text.replaceAll(" ", "");
                if (!editable.toString().equals(output)) {
                    LastName.setText(output);
                    LastName.setSelection(output.length());
                }
            }
        });
        DateOfBirth = findViewById(R.id.dateOfBirth);
        DateOfBirthError = findViewById(R.id.dateOfBirthError);
        // Opens the date picker on ACTION_UP, so a tap does not open it twice for its down and up
        // events. Returning false leaves the event to the EditText's own handling. Every touch,
        // not only the up event, hides the date error.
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
        LanguageSpinner = findViewById(R.id.languageSpinner);
        LanguageSpinnerError = findViewById(R.id.languageSpinnerError);
        EmailId = findViewById(R.id.emailId);
        EmailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    // An email that fails the pattern gets an error. Any other value, including an
                    // empty one, reaches CheckIsEmailExist. That check only sets an error on the
                    // field and stores no flag, so a taken email does not block submit by itself.
                    if (!EmailId.getText().toString().matches(Config.emailPattern)
                            && !TextUtils.isEmpty(EmailId.getText().toString())) {
                        EmailId.setError(getString(R.string.invalid_email));
                        EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else {
                        if (Config.checkInternetConnectionAndInternetAccess(ConsumerRegister.this)) {
                            CheckIsEmailExist();
                        } else {
                            SweetAlertDialog noDataDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                            noDataDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(dialog -> {
                                        noDataDialog.dismissWithAnimation();
                                        CheckIsEmailExist();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            noDataDialog.show();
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
                    if (TextUtils.isEmpty(AddressLine1.getText().toString().trim())) {
                        AddressLine1.setError(getString(R.string.provide_address_line));
                        AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        AddressLine2 = findViewById(R.id.addressLine2);
        AlternateContactPerson = findViewById(R.id.alternateContactPerson);
        AlternateMobileNumber = findViewById(R.id.alternateMobileNumber);
        // Optional. When filled, it must pass the same ten-digit, 6-to-9 first-digit pattern as
        // the main mobile number.
        AlternateMobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}")
                            && !TextUtils.isEmpty(AlternateMobileNumber.getText().toString())) {
                        AlternateMobileNumber.setError(getString(R.string.alternate_mobile_number_regex));
                        AlternateMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        STDCode = findViewById(R.id.stdCode);
        STDCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    // STD code, landline and fax are each optional on focus loss and checked only
                    // against their Config patterns. Submit adds the rule that STD code and
                    // landline must both be given once either one is valid.
                    if (!STDCode.getText().toString().matches(Config.stdCode)
                            && !TextUtils.isEmpty(STDCode.getText().toString())) {
                        STDCode.setError(getString(R.string.std_code_validation));
                        STDCode.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        LandLineNumber = findViewById(R.id.phoneNumber);
        LandLineNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    if (!LandLineNumber.getText().toString().matches(Config.landLineNumber)
                            && !TextUtils.isEmpty(LandLineNumber.getText().toString())) {
                        LandLineNumber.setError(getString(R.string.landline_number_regex));
                        LandLineNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        FaxNumber = findViewById(R.id.faxNumber);
        FaxNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    if (!FaxNumber.getText().toString().matches(Config.faxNumber)
                            && !TextUtils.isEmpty(FaxNumber.getText().toString())) {
                        FaxNumber.setError(getString(R.string.fax_number_validation));
                        FaxNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        stateSpinner = findViewById(R.id.stateSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        citySpinner = findViewById(R.id.citySpinner);
        areaSpinner = findViewById(R.id.areaSpinner);

        StateError = findViewById(R.id.stateError);
        DistrictError = findViewById(R.id.districtError);
        CityError = findViewById(R.id.cityError);
        AreaError = findViewById(R.id.areaError);

        // The state list is requested once, when the screen is created. Districts, cities and
        // areas are only loaded later, from the spinner listeners, after the level above has a
        // real selection.
        if (Config.checkInternetConnectionAndInternetAccess(ConsumerRegister.this)) {
            BindStateData();
        } else {
            SweetAlertDialog noDataDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
            noDataDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(dialog -> {
                        noDataDialog.dismissWithAnimation();
                        BindStateData();
                    })
                    .setCanceledOnTouchOutside(false);
            noDataDialog.show();
        }
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real state choice hides the state error, stores its id and fetches districts
                // for it.
                if (position > 0) {
                    StateError.setVisibility(View.GONE);
                    StateId = stateId.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(ConsumerRegister.this)) {
                        BindDistrictData();
                    } else {
                        SweetAlertDialog noDataDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        noDataDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(dialog -> {
                                    noDataDialog.dismissWithAnimation();
                                    BindDistrictData();
                                })
                                .setCanceledOnTouchOutside(false);
                        noDataDialog.show();
                    }
                } else if (position == 0) {
                    // Picking the placeholder clears every id below the state and removes the
                    // lower adapters. That way no district, city or area from the previous state
                    // can still be chosen or sent.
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
                    // The id comes from the list built together with the adapter's name list, so
                    // the same position gives the matching district.
                    DistrictId = districtId.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(ConsumerRegister.this)) {
                        BindCityData();
                    } else {
                        SweetAlertDialog noDataDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        noDataDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(dialog -> {
                                    noDataDialog.dismissWithAnimation();
                                    BindCityData();
                                })
                                .setCanceledOnTouchOutside(false);
                        noDataDialog.show();
                    }
                } else if (position == 0) {
                    // Picking the placeholder clears the district, city and area ids and removes
                    // the city and area adapters. The state choice is kept.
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
                    // A real city choice stores its id and fetches that city's areas. The
                    // placeholder clears the area id and removes the area adapter.
                    CityId = cityId.get(position);
                    if (Config.checkInternetConnectionAndInternetAccess(ConsumerRegister.this)) {
                        BindAreaData();
                    } else {
                        SweetAlertDialog noDataDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        noDataDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(dialog -> {
                                    noDataDialog.dismissWithAnimation();
                                    BindAreaData();
                                })
                                .setCanceledOnTouchOutside(false);
                        noDataDialog.show();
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

        // Area is the last level, so a choice only stores its id and no further request is made.
        // This id is the one sent with the registration.
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    AreaError.setVisibility(View.GONE);
                    AreaId = areaId.get(position);
                } else if (position == 0) {
                    AreaId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        CompanyName = findViewById(R.id.companyName);
        WebSiteURL = findViewById(R.id.webSiteURL);
        // Optional. When filled, the URL must match Config.webSiteURL.
        WebSiteURL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    if (!WebSiteURL.getText().toString().matches(Config.webSiteURL)
                            && !TextUtils.isEmpty(WebSiteURL.getText().toString())) {
                        WebSiteURL.setError(getString(R.string.invalid_url));
                        WebSiteURL.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        IFSCCode = findViewById(R.id.ifscCode);
        // Optional on focus loss and checked against Config.IFSC_Code. The text watcher below
        // starts the bank lookup as soon as 11 characters are entered, before any pattern check.
        IFSCCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    if (!IFSCCode.getText().toString().matches(Config.IFSC_Code)
                            && !TextUtils.isEmpty(IFSCCode.getText().toString())) {
                        IFSCCode.setError(getString(R.string.provide_ifsc_code));
                        IFSCCode.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        profilePictureError = findViewById(R.id.profilePictureError);
        imgProfilePicture = findViewById(R.id.imgProfilePicture);
        // Marks the next compressed image as the profile photo and clears the document flag.
        // compressImage then writes to the profile fields and leaves the document list untouched.
        imgProfilePicture.setOnClickListener(view -> {
            isProfilePicture = true;
            isMandatoryDocument = false;
            profilePictureError.setVisibility(View.GONE);
            SelectImage();
        });
        // A 12-digit Aadhaar number starts the Aadhaar check and a voter number starts the voter
        // check. Partial input starts neither, and AadharCardNo and VoterCardNo stay empty.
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
                if (AadharCard.getText().toString().matches("^[2-9]\\d{11}$")) {
                    if (Config.checkInternetConnectionAndInternetAccess(ConsumerRegister.this)) {
                        CheckIsAadharExist();
                    } else {
                        SweetAlertDialog noDataDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        noDataDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(dialog -> {
                                    noDataDialog.dismissWithAnimation();
                                    CheckIsAadharExist();
                                })
                                .setCanceledOnTouchOutside(false);
                        noDataDialog.show();
                    }
                } else if (AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {
                    if (Config.checkInternetConnectionAndInternetAccess(ConsumerRegister.this)) {
                        CheckIsVoterExist();
                    } else {
                        SweetAlertDialog noDataDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        noDataDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(dialog -> {
                                    noDataDialog.dismissWithAnimation();
                                    CheckIsVoterExist();
                                })
                                .setCanceledOnTouchOutside(false);
                        noDataDialog.show();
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
                // Only the length is tested. Any 11-character entry starts SearchBankByIFSC, and
                // the lookup itself reports a code it cannot resolve by clearing bank and branch
                // and marking the field.
                if (s.length() == 11) {
                    if (Config.checkInternetConnectionAndInternetAccess(ConsumerRegister.this)) {
                        SearchBankByIFSC();
                    } else {
                        SweetAlertDialog noDataDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                        noDataDialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(dialog -> {
                                    noDataDialog.dismissWithAnimation();
                                    SearchBankByIFSC();
                                })
                                .setCanceledOnTouchOutside(false);
                        noDataDialog.show();
                    }
                }
            }
        });
        AccountTypeSpinner = findViewById(R.id.accountTypeSpinner);
        AccountTypeError = findViewById(R.id.accountTypeError);

        // Any selection, including position 0, hides the account-type error. The submit check does
        // not re-show it.
        AccountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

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
                    // Optional. When filled, it must be 2 to 20 characters made of letters,
                    // spaces, apostrophes, dots or other whitespace.
                    if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}")
                            && !TextUtils.isEmpty(AccountHolderName.getText().toString())) {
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
                    // The length is checked before the content. So "12345" gets the account_number
                    // message, while a 16-character value containing a letter gets
                    // enter_only_number.
                    if ((AccountNumber.getText().toString().length() != 16) && !TextUtils.isEmpty(AccountNumber.getText().toString())) {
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
                    // A mismatch with the account number is reported first. Two empty fields count
                    // as equal and pass every branch here.
                    if (!(ConfirmAccountNumber.getText().toString().equals(AccountNumber.getText().toString()))) {
                        ConfirmAccountNumber.setError(getString(R.string.account_number_not_match));
                        ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if ((ConfirmAccountNumber.getText().toString().length() != 16) && !TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {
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
                    // GST is optional. A filled value must be exactly 15 characters first, and
                    // only then is it matched against Config.GSTNumber. Each case shows its own
                    // message.
                    if ((GSTNo.getText().toString().length() != 15) && !TextUtils.isEmpty(GSTNo.getText().toString())) {
                        GSTNo.setError(getString(R.string.gst_number_code));
                        GSTNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!GSTNo.getText().toString().matches(Config.GSTNumber) && !TextUtils.isEmpty(GSTNo.getText().toString())) {
                        GSTNo.setError(getString(R.string.invalid_gst_number));
                        GSTNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        // Releasing a touch on the location field starts the location permission check. The place
        // picker opens only once permission is held.
        SetFarmLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    pickLocation();
                }
                return false;
            }
        });
        CreateAccount = findViewById(R.id.createAccount);
        CreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptTransporterRegistration();
            }
        });
        ReferralCode = findViewById(R.id.referralCode);
        BtnApplyReferral = findViewById(R.id.btnApplyReferral);
        BtnApplyReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applying a referral needs a non-empty code that is not the text "null", and a
                // mobile number, because CheckReferralCode sends both to the server. If either is
                // missing, a toast explains which one and no request is made.
                if (ReferralCode.getText().toString() != null && !ReferralCode.getText().toString().isEmpty() && !ReferralCode.getText().toString().equals("null")) {
                    if (MobileNo.getText().toString() != null && !MobileNo.getText().toString().isEmpty() && !MobileNo.getText().toString().equals("null")) {

                        if (Config.checkInternetConnectionAndInternetAccess(ConsumerRegister.this)) {
                            CheckReferralCode();
                        } else {
                            SweetAlertDialog noDataDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                            noDataDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(dialog -> {
                                        noDataDialog.dismissWithAnimation();
                                        CheckReferralCode();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            noDataDialog.show();
                        }
                    } else {
                        Toast.makeText(ConsumerRegister.this, "Please Enter Mobile Number First Before enter Referral Code", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ConsumerRegister.this, getString(R.string.please_insert_referral_code), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the documents required for the Customer role and the given consumer type, either "1"
     * or "2". Each returned DocumentNameId and DocumentName is added to the shared list. The grid
     * is shown only when the array is non-empty. An invalid reply shows its Message as a toast. A
     * non-200 code or a failed call shows a Retry/Close dialog, where Retry repeats this same
     * request.
     */
    private void getAllDocumentByLoginId(String consumerType) {
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        JsonObject loginParams = new RequestResponseDataUtil().registrationDocuments(Config.memberRoleId.Customer,
                consumerType);
        Call<JsonObject> resultCall = apiService.SendJsonRequest(ConfigForAPIURL.registrationDocuments, loginParams);
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The shared progress dialog is dismissed only when getOwnerActivity returns null
                // and it is showing. The same guard appears in every request callback below that
                // uses it.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // The body goes through RequestResponseDataUtil.decryptResponse before any key is
                // read. Every request in this activity handles its response in this same way.
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(jsonObject1);
                        boolean isvalid = jsonObject.getBoolean("IsValid");

                        if (isvalid) {
                            // Documents arrives as a string holding a JSON array, so it is parsed
                            // a second time here.
                            String data = jsonObject.getString("Documents");
                            JSONArray array = new JSONArray(data);
                            if (array.length() > 0) {
                                registrationDocumentsGridView.setVisibility(View.VISIBLE);
                            } else {
                                registrationDocumentsGridView.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject2 = array.getJSONObject(i);
                                DocumentsItem documentsItem = new DocumentsItem();
                                documentsItem.DocumentNameId = jsonObject2.getString("DocumentNameId");
                                documentsItem.DocumentName = jsonObject2.getString("DocumentName");

                                // Each pass adds one item and sets a fresh adapter over the whole
                                // shared list. After the loop, the grid and
                                // registrationDocumentsAdapter both work on the full list, and
                                // compressImage later notifies that adapter.
                                registrationDocumentsList.add(documentsItem);
                                registrationDocumentsAdapter = new RegistrationDocumentsAdapter(ConsumerRegister.this, registrationDocumentsList);
                                registrationDocumentsGridView.setAdapter(registrationDocumentsAdapter);
                            }
                        } else {
                            Toast.makeText(ConsumerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 reply titles the dialog with the HTTP message and code. Close ends
                    // the whole task through finishAffinity, and Retry repeats the request with
                    // the same consumer type.
                    SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    errorDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(dialog -> {
                                errorDialog.dismissWithAnimation();
                                getAllDocumentByLoginId(consumerType);
                            })
                            .setCanceledOnTouchOutside(false);
                    errorDialog.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call, for example with no connection, gets the same Retry/Close dialog
                // with a generic title.
                SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(dialog -> {
                            errorDialog.dismissWithAnimation();
                            getAllDocumentByLoginId(consumerType);
                        })
                        .setCanceledOnTouchOutside(false);
                errorDialog.show();
            }
        });
    }

    /**
     * The ten static views are set together in onCreate. Checking DateOfBirth alone is therefore
     * enough to tell whether they still belong to this instance.
     */
    @Override
    protected void onDestroy() {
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
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Pressing back always reports RESULT_OK with an empty intent to the screen that started
        // this one, whatever was entered.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    private void SelectImage() {

        // The clicked item is matched by its label text, so any change to these labels must also
        // change the comparisons below.
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {

                int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                int hasReadPermission;
                // From API 33 (TIRAMISU) the image read permission is READ_MEDIA_IMAGES. Below
                // that it is READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    hasReadPermission = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    hasReadPermission = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                // The camera permission is needed to launch the camera; without it the Dexter
                // request runs.
                if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                } else {
                    requestStoragePermission(true);
                }
            } else if (items[item].equals("Choose from Gallery")) {
                // The gallery path also checks WRITE_EXTERNAL_STORAGE. A grant of that permission
                // opens the gallery just as a read grant does.
                int hasWritePermission = ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int hasReadPermission;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    hasReadPermission = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    hasReadPermission = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                // For the gallery, either write or read access is enough.
                if (hasWritePermission == PackageManager.PERMISSION_GRANTED || hasReadPermission == PackageManager.PERMISSION_GRANTED) {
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
     * Asks for the whole set in one prompt. The camera continues only when all of them are
     * granted, the gallery once the media (below API 33 the read) permission is.
     */
    private void requestStoragePermission(boolean isCamera) {
        // From API 33 the prompt asks for READ_MEDIA_IMAGES and CAMERA. Below that it asks for
        // READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and CAMERA.
        if (Build.VERSION.SDK_INT >= 33) {
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // When not all permissions are granted, the gallery path rereads the
                            // media permission directly. So a user who grants media but denies the
                            // camera still reaches the gallery, while the camera path still needs
                            // the full set.
                            if (report.areAllPermissionsGranted() || (!isCamera && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                                if (isCamera) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // This runs independently of the branch above. After a permanent
                                // denial the settings dialog appears even if the picker has just
                                // been launched.
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                       PermissionToken token) {
                            // Continuing the token lets the system prompt go ahead at once. The
                            // toast is only shown beside it.
                            token.continuePermissionRequest();
                            Toast.makeText(ConsumerRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .withErrorListener(error -> {
                        // An error from Dexter itself sends the user to the settings dialog and
                        // shows the permission-denied toast.
                        showSettingsDialog();
                        Toast.makeText(ConsumerRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        } else {
            // Both branches run Dexter with onSameThread, which delivers the listener callbacks on
            // the thread that called check. Here that is the UI thread, so the views and activity
            // can be used directly in those callbacks.
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // Same rule as the API 33 branch, using READ_EXTERNAL_STORAGE as the
                            // read permission that lets the gallery open without the camera grant.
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
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                       PermissionToken token) {
                            token.continuePermissionRequest();
                            Toast.makeText(ConsumerRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .withErrorListener(error -> {
                        showSettingsDialog();
                        Toast.makeText(ConsumerRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread()
                    .check();
        }
    }

    private void useFromStorage() {
        // Request code 2 leads to the gallery branch of onActivityResult, which copies the chosen
        // image and compresses it.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, 2);
    }

    private void captureImage() {
        // On API 23 and above the photo goes to the fixed file "KS Partner/path/image.jpg" in
        // app-private storage, shared through FileProvider. onActivityResult rebuilds the same
        // path to read it back. Every capture overwrites that one file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(getFilesDir(), "KS Partner/path");
            if (!file.exists()) {
                file.mkdirs();
            }
            File newfile = new File(file, "image.jpg");
            Uri outputFileUri = FileProvider.getUriForFile(ConsumerRegister.this, AUTHORITY, newfile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, 1);
        } else {
            // Below API 23 the camera writes to a file URI in external storage. The URI is kept in
            // imageURI because onActivityResult needs it to find the photo.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageURI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), FILENAME));
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            startActivityForResult(cameraIntent, 1);
        }
    }

    private void showSettingsDialog() {
        // Shown after a permanent denial or a Dexter error. Only the positive button leads to the
        // app's system settings page, and the negative button just closes the dialog.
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
        // Opens the system details page for this package, where the user can grant the denied
        // permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    public void pickLocation() {
        // Request code 102 is the only one checkPermission acts on. The same code brings the grant
        // result back into onRequestPermissionsResult.
        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 102);
    }

    public void checkPermission(String permission, int requestCode) {
        // If the permission is missing, it is requested and the picker waits for
        // onRequestPermissionsResult. If it is held, the place picker opens at once, with its
        // result coming back under PLACE_PICKER_REQUEST. Any request code other than 102 does
        // nothing.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(ConsumerRegister.this, permission) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(ConsumerRegister.this, new String[]{permission}, requestCode);
            } else {
                Intent i = new Intent(ConsumerRegister.this, PlacesPickerRequest.class);
                startActivityForResult(i, PLACE_PICKER_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is read, since each of these requests asks for a single
        // permission. An empty result array, as from an interrupted request, counts as a denial.
        switch (requestCode) {
            case 102: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Intent i = new Intent(this, PlacesPickerRequest.class);
                    startActivityForResult(i, PLACE_PICKER_REQUEST);
                } else {
                    Toast.makeText(getApplication(), "Location Permission Denied.", Toast.LENGTH_LONG).show();
                }
                return;
            }

            case STORAGE_PERMISSION_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                return;
            }
            case CAMERA_PERMISSION_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    private void attemptTransporterRegistration() {
        // All visible errors are cleared first, so only the checks that fail in this pass show a
        // message.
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

        // Every failing check sets cancel and overwrites focusView, and all checks run. Errors
        // appear on every bad field, but focus goes to the last failure in code order. For
        // example, with an invalid GST number and an empty first name, both fields show errors and
        // first name gets the focus.
        View focusView = null;
        boolean cancel = false;

        // A non-empty PAN already known to the server blocks submit even when its format is fine.
        // An empty PAN passes.
        if (!isPanNumberExist || TextUtils.isEmpty(PanNumber.getText().toString())) {
            if (!TextUtils.isEmpty(PanNumber.getText().toString())) { //Pan number is not mandatory
                if (!PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                    PanNumber.setError(getString(R.string.invalid_pan_number));
                    PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    focusView = PanNumber;
                    cancel = true;
                }
            }
        } else {
            PanNumber.setError(getString(R.string.pan_number_already_exist));
            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = PanNumber;
            cancel = true;
        }
        // Same rules as the GST focus check: a wrong length for a filled value comes before a
        // pattern failure, and an empty value passes.
        if ((GSTNo.getText().toString().length() != 15) && !TextUtils.isEmpty(GSTNo.getText().toString())) {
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
        // Same order as the confirm field's focus check: mismatch first, then length, then digits.
        // A mismatch between two non-empty numbers hides the two later messages.
        if (!(ConfirmAccountNumber.getText().toString().equals(AccountNumber.getText().toString()))) {
            ConfirmAccountNumber.setError(getString(R.string.account_number_not_match));
            ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = ConfirmAccountNumber;
            cancel = true;
        } else if ((ConfirmAccountNumber.getText().toString().length() != 16) && !TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {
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
        // Both account numbers are optional, but a filled one must be exactly 16 digits.
        if ((AccountNumber.getText().toString().length() != 16) && !TextUtils.isEmpty(AccountNumber.getText().toString())) {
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

        // The holder name must be 2 to 20 letters, spaces, apostrophes or dots when filled, as in
        // its focus check.
        if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}") && !TextUtils.isEmpty(AccountHolderName.getText().toString())) {
            AccountHolderName.setError(getString(R.string.account_holder_name));
            AccountHolderName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AccountHolderName;
            cancel = true;
        }

        // Only the Config.IFSC_Code pattern is checked at submit. Bank and branch, whether filled
        // by the lookup or typed, are not validated here.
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
        // An STD code that fails its pattern is marked even when the landline is empty.
        if (!(STDCode.getText().toString().matches(Config.stdCode)) && !TextUtils.isEmpty(STDCode.getText().toString())) {
            STDCode.setError(getString(R.string.std_code_validation));
            STDCode.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = STDCode;
            cancel = true;
        }
        // The two numbers are sent as one string, so they must come as a pair. A valid STD code
        // with an empty landline marks the landline, and a valid landline with an empty STD code
        // marks the STD field.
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
        // The alternate mobile number is optional and is checked with the same pattern as the main
        // one. At submit a failure shows enter_only_number, not the message used on focus loss.
        if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}") && !TextUtils.isEmpty(AlternateMobileNumber.getText().toString())) {
            AlternateMobileNumber.setError(getString(R.string.enter_only_number));
            AlternateMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AlternateMobileNumber;
            cancel = true;
        }

        // Position 0 is the placeholder at every level. State, district and city each need a real
        // choice, and their error views are hidden again once one is made.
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
        // Using "<= 0" also catches -1, which getSelectedItemPosition returns when nothing is
        // selected, as with the null adapter set when a level above returns to its placeholder.
        if (areaSpinner.getSelectedItemPosition() <= 0) {
            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(getString(R.string.please_select_area));
            AreaError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = areaSpinner;
            cancel = true;
        } else if (areaSpinner.getSelectedItemPosition() > 0) {
            AreaError.setVisibility(View.GONE);
        }
        // At submit only the email format is checked. A taken address reported earlier by
        // CheckIsEmailExist does not block registration on its own.
        if (!EmailId.getText().toString().matches(Config.emailPattern)
                && !TextUtils.isEmpty(EmailId.getText().toString())) {
            EmailId.setError(getString(R.string.invalid_email));
            EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = EmailId;
            cancel = true;
        }

        // The date is required. Only the date picker sets dateOfBirthString, so typed text in the
        // field does not count.
        if (dateOfBirthString == null) {
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText(getString(R.string.please_enter_date_of_birth));
            DateOfBirthError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = DateOfBirth;
            cancel = true;
        } else {
            // With a date chosen, the error view stays visible but empty instead of being hidden.
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText("");
        }
        // At submit the last name uses this fixed pattern of 2 to 20 characters, not
        // Config.nameRegex from the focus check. Because spaces are already stripped by the
        // watcher, only letters, apostrophes and dots can reach it.
        if (!LastName.getText().toString().matches("^[a-zA-Z'.\\s]{2,20}")
                && !TextUtils.isEmpty(LastName.getText().toString())) {
            LastName.setError(getString(R.string.last_name_alphabet));
            LastName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = LastName;
            cancel = true;
        }
        if (TextUtils.isEmpty(AddressLine1.getText().toString())) {
            AddressLine1.setError(getString(R.string.provide_address_line));
            AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AddressLine1;
            cancel = true;
        }

        if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {
            FirstName.setError(getString(R.string.provide_first_name));
            FirstName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = FirstName;
            cancel = true;
        }

        // The mobile number is required. It is trimmed before the pattern check, so a number with
        // surrounding spaces still passes.
        if (TextUtils.isEmpty(MobileNo.getText().toString().trim())) {
            MobileNo.setError(getString(R.string.provide_mobile_no));
            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = MobileNo;
            cancel = true;
        } else if (!MobileNo.getText().toString().trim().matches("^[6-9][0-9]{9}")) { //MobileNo is mandatory
            MobileNo.setError(getString(R.string.invalid_mobile_no));
            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = MobileNo;
            cancel = true;
        }
        // If either server check found the number on record, the field gets the already-exists
        // error whatever its format. Otherwise it must be filled and be a full Aadhaar or voter
        // number.
        if (!isAadhaarNumberExist && (!isVoterNumberExist)) {
            if (TextUtils.isEmpty(AadharCard.getText().toString())) {
                AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = AadharCard;
                cancel = true;
            } else if (!(AadharCard.getText().toString().matches("^[2-9]\\d{11}$")
                    || AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}"))) {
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
        // Every listed document is required, matching the red star on each tile. The first one
        // without image data shows the error, takes focus and ends the loop. Any entry already
        // passed only hid the error view.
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
        // focusView is never null here, because every check that sets cancel also sets focusView.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // The Retry button sends the registration directly, without checking connectivity
            // again.
            if (Config.checkInternetConnectionAndInternetAccess(this)) {
                ConsumerRegistration();
            } else {
                SweetAlertDialog noDataDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.WARNING_TYPE);
                noDataDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(dialog -> {
                            noDataDialog.dismissWithAnimation();
                            ConsumerRegistration();
                        })
                        .setCanceledOnTouchOutside(false);
                noDataDialog.show();
            }
        }
    }

    /**
     * Handles four request codes: 1 from the camera, 2 from the gallery and PLACE_PICKER_REQUEST
     * from the place picker, all only when the result is RESULT_OK. The fourth, 100, comes back
     * from AssignCardsToEndUser and is handled only when the result is anything else.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The camera returns no data for EXTRA_OUTPUT captures, so the file is located
                // again by its fixed path, the same one captureImage used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    File file = new File(getFilesDir(), "KS Partner/path");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    actualImage = new File(file, "image.jpg");
                } else {
                    try {
                        // This copies the photo behind imageURI into a file the compressor can
                        // read. On IOException nothing is compressed.
                        actualImage = FileUtil.from(this, imageURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                compressImage();
            } else if (requestCode == 2) {
                // A gallery result without data is ignored. Otherwise the picked content is copied
                // to a file, and a copy that fails with IOException stops before compressing.
                if (data != null) {
                    try {
                        actualImage = FileUtil.from(this, data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    compressImage();
                }
            } else if (requestCode == PLACE_PICKER_REQUEST) {
                if (data != null) {
                    String location = data.getStringExtra("Address");
                    // String.format("%s", ...) turns a missing "Address" extra into the text
                    // "null". That value then fails the India test below and reopens the picker.
                    String address = String.format("%s", data.getStringExtra("Address"));

                    // Takes the text after the last comma, so "MG Road, Bengaluru, India" gives "
                    // India" with its leading space. That is why the match below includes the
                    // space.
                    String place = address.substring(address.lastIndexOf(",") + 1);

                    // Only an exact " India" tail is accepted. A different country, or an address
                    // without a comma, shows a toast and starts the location check again.
                    if (place.matches(" India")) {
                        String lat = data.getStringExtra("Lat");
                        String lon = data.getStringExtra("Lon");
                        SetFarmLocation.setText(location);
                        setFarmLocation = location;
                        Lat = lat;
                        Lon = lon;
                    } else {
                        Toast.makeText(this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();
                        pickLocation();
                    }
                }
            }
        } else if (requestCode == 100) {
            // recreate rebuilds the activity with a fresh form. The two calls after it act on this
            // instance's views.
            ConsumerRegister.this.recreate();
            MobileNo.requestFocus();
            AddressLine1.setError(null);
        }
    }

    /**
     * Compresses actualImage with Luban at THIRD_GEAR on a callback. onSuccess decodes the
     * compressed file, re-encodes it as JPEG and stores it as Base64 wherever the last click
     * pointed: the document at position or the profile picture. A file that cannot be decoded as a
     * bitmap is skipped silently, and a failure in Luban shows the generic error toast.
     */
    public void compressImage() {
        Luban.compress(this, actualImage)
                .putGear(Luban.THIRD_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);

                        // A null bitmap means the file could not be decoded. In that case the
                        // document and profile fields keep their previous values.
                        if (bitmap != null) {
                            byte[] byteArray = getBytesFromBitmap(bitmap);
                            if (isMandatoryDocument) {
                                registrationDocumentsList.get(position).isDocumentSelect = true;
                                registrationDocumentsList.get(position).imgBitmap = bitmap;
                                // The extension is everything from the last dot of the compressed
                                // file's path, for example ".jpg". It is sent as DocExt with the
                                // registration.
                                registrationDocumentsList.get(position).imageExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                                registrationDocumentsList.get(position).imageByteArray = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                                // The shown name is the document name plus its extension, so
                                // "Photo ID" with ".jpg" gives "Photo ID.jpg".
                                // notifyDataSetChanged then redraws the tile with its new bitmap.
                                registrationDocumentsList.get(position).showDocumentName = registrationDocumentsList.get(position).DocumentName + registrationDocumentsList.get(position).imageExt;
                                registrationDocumentsAdapter.notifyDataSetChanged();
                            }

                            if (isProfilePicture) {
                                imgProfilePicture.setImageBitmap(bitmap);
                                imgProfilePicture.setScaleType(ImageView.ScaleType.FIT_XY);
                                profilePicture = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                                ProfileFileExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in Luban shows the generic error toast. Nothing is stored,
                        // so the tile or profile picture keeps its earlier image.
                        Log.i("TAG", "start");
                        Toast.makeText(ConsumerRegister.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        // Re-encodes the decoded bitmap as JPEG at quality 90, whatever format the compressed file
        // was in. The returned bytes are what get Base64-encoded for upload.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    private void setStateSpinner() {
        // The spinners are static and onDestroy nulls them. A response that arrives after the
        // screen closed therefore finds null here and skips updating the spinner.
        if (stateSpinner == null) {
            return;
        }
        // The adapter wraps stateName, the list just filled, so spinner positions match indexes in
        // stateId.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.custom_spinner, stateName);
        stateSpinner.setAdapter(arrayAdapter);
    }

    private void setDistrictSpinner() {
        // Same null guard as setStateSpinner, for a district response that arrives after
        // onDestroy.
        if (districtSpinner == null) {
            return;
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.custom_spinner, districtName);
        districtSpinner.setAdapter(arrayAdapter);
    }

    private void setCitySpinner() {
        // Same null guard as setStateSpinner, for a city response that arrives after onDestroy.
        if (citySpinner == null) {
            return;
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.custom_spinner, cityName);
        citySpinner.setAdapter(arrayAdapter);
    }

    private void setAreaSpinner() {
        // Same null guard as setStateSpinner, for an area response that arrives after onDestroy.
        if (areaSpinner == null) {
            return;
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.custom_spinner, areaName);
        areaSpinner.setAdapter(arrayAdapter);
    }

    /**
     * Fetches the state list with a bodiless request and rebuilds stateName and stateId with the
     * placeholder first. It then hands them to the state spinner. Unlike the lower levels, no
     * IsValid flag is read. A parse error only prints a stack trace, and errors or failures offer
     * Retry/Close dialogs.
     */
    private void BindStateData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The dialog is not shown once the activity is finishing, since showing a dialog for a
        // finishing activity can fail.
        if (!this.isFinishing()) {
            progressDialog.show();
        }

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> resultCall = apiService.SendJsonRequestWithoutBody(ConfigForAPIURL.States);
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(jsonObject1);
                        // New lists are created instead of clearing the old ones. The spinner's
                        // current adapter keeps its own list until setStateSpinner puts in the
                        // adapter over these.
                        stateName = new ArrayList<>();
                        stateId = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("States"));

                        // The placeholder goes in first, at index 0 of both lists, so spinner
                        // position 0 maps to id "0" and server entries start at index 1.
                        stateName.add("Select State");
                        stateId.add("0");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1State = jsonArray.getJSONObject(i);
                            stateName.add(jsonObject1State.getString("Name"));
                            stateId.add(jsonObject1State.getString("Id"));
                        }
                        setStateSpinner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    errorDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(dialog -> {
                                errorDialog.dismissWithAnimation();
                                BindStateData();
                            })
                            .setCanceledOnTouchOutside(false);
                    errorDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure the progress dialog is closed with the same owner check before the
                // error dialog is shown.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(dialog -> {
                            errorDialog.dismissWithAnimation();
                            BindStateData();
                        })
                        .setCanceledOnTouchOutside(false);
                errorDialog.show();
            }
        });
    }

    private void BindDistrictData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!this.isFinishing()) {
            progressDialog.show();
        }
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        // StateId is always a numeric string here, because it is taken from stateId, which holds
        // "0" or the server's Id values.
        JsonObject requestParams = new RequestResponseDataUtil().getDistrict(Integer.parseInt(StateId));
        Call<JsonObject> resultCall = apiService.SendJsonRequest(ConfigForAPIURL.DistrictByStates, requestParams);
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(jsonObject1);
                        // Districts are rebuilt only when IsValid is true. Otherwise the server's
                        // Message is shown and the current district list and adapter stay as they
                        // are.
                        boolean isvalid = jsonObject.getBoolean("IsValid");
                        if (isvalid) {
                            districtName = new ArrayList<>();
                            districtId = new ArrayList<>();
                            // Districts arrives as a string holding an array and is parsed again,
                            // just like States.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("Districts"));
                            districtName.add("Select District");
                            districtId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1District = jsonArray.getJSONObject(i);
                                districtName.add(jsonObject1District.getString("Name"));
                                districtId.add(jsonObject1District.getString("Id"));
                            }
                            setDistrictSpinner();
                        } else {
                            Toast.makeText(ConsumerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    errorDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(dialog -> {
                                errorDialog.dismissWithAnimation();
                                BindDistrictData();
                            })
                            .setCanceledOnTouchOutside(false);
                    errorDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(dialog -> {
                            errorDialog.dismissWithAnimation();
                            BindDistrictData();
                        })
                        .setCanceledOnTouchOutside(false);
                errorDialog.show();
            }
        });
    }

    private void BindCityData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!this.isFinishing()) {
            progressDialog.show();
        }
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        // Requests the cities of the chosen district. The reply is handled like the district
        // reply: IsValid gate, placeholder "Select City" with id "0", then the Cities entries.
        JsonObject requestParams = new RequestResponseDataUtil().getCity(Integer.parseInt(DistrictId));
        Call<JsonObject> resultCall = apiService.SendJsonRequest(ConfigForAPIURL.CityByDistrict, requestParams);
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(jsonObject1);
                        boolean isvalid = jsonObject.getBoolean("IsValid");
                        if (isvalid) {
                            cityName = new ArrayList<>();
                            cityId = new ArrayList<>();
                            // Cities arrives as a string holding an array and is parsed again
                            // before the loop.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("Cities"));
                            cityName.add("Select City");
                            cityId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1City = jsonArray.getJSONObject(i);
                                cityName.add(jsonObject1City.getString("Name"));
                                cityId.add(jsonObject1City.getString("Id"));
                            }
                            setCitySpinner();
                        } else {
                            Toast.makeText(ConsumerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    errorDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(dialog -> {
                                errorDialog.dismissWithAnimation();
                                BindCityData();
                            })
                            .setCanceledOnTouchOutside(false);
                    errorDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(dialog -> {
                            errorDialog.dismissWithAnimation();
                            BindCityData();
                        })
                        .setCanceledOnTouchOutside(false);
                errorDialog.show();
            }
        });
    }

    private void BindAreaData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!this.isFinishing()) {
            progressDialog.show();
        }
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        // Requests the areas of the chosen city. The reply fills the area lists from AreaList
        // under the placeholder "Select Area" with id "0".
        JsonObject requestParams = new RequestResponseDataUtil().getArea(Integer.parseInt(CityId));
        Call<JsonObject> resultCall = apiService.SendJsonRequest(ConfigForAPIURL.AreasByCityId, requestParams);
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(jsonObject1);
                        boolean isvalid = jsonObject.getBoolean("IsValid");
                        if (isvalid) {
                            areaName = new ArrayList<>();
                            areaId = new ArrayList<>();
                            // The area array key is AreaList, unlike the plural names used at the
                            // other levels.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("AreaList"));
                            areaName.add("Select Area");
                            areaId.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1Area = jsonArray.getJSONObject(i);
                                areaName.add(jsonObject1Area.getString("Name"));
                                areaId.add(jsonObject1Area.getString("Id"));
                            }
                            setAreaSpinner();
                        } else {
                            Toast.makeText(ConsumerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    errorDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(dialog -> {
                                errorDialog.dismissWithAnimation();
                                BindAreaData();
                            })
                            .setCanceledOnTouchOutside(false);
                    errorDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(dialog -> {
                            errorDialog.dismissWithAnimation();
                            BindAreaData();
                        })
                        .setCanceledOnTouchOutside(false);
                errorDialog.show();
            }
        });
    }

    private void ConsumerRegistration() {
        // Builds and posts the full registration. It is called only after the submit checks pass
        // or from a Retry button.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!this.isFinishing()) {
            progressDialog.show();
        }
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        JsonObject requestParams = new JsonObject();
        // The login id and last login time are read from the shared PrefManager that onCreate
        // makes sure exists.
        String LoginId = Config.prefManager.getLoginId();
        String MobileNumber = Objects.requireNonNull(MobileNo.getText()).toString().trim();
        String FirstNameStr = Objects.requireNonNull(FirstName.getText()).toString().trim();
        String LastNameStr = Objects.requireNonNull(LastName.getText()).toString().trim();
        // The gender id is 1 only when male is checked. Female, or neither button checked, gives
        // 2.
        int GenderId = genderMale.isChecked() ? 1 : 2;
        String EmailIdStr = Objects.requireNonNull(EmailId.getText()).toString().trim();
        String AlternateMobileNumberStr = AlternateMobileNumber.getText().toString().trim();
        // STD code and landline are joined with no separator, so "0471" and "2345678" become
        // "04712345678". Either one alone is sent unchanged.
        String PhoneNumberStr = Objects.requireNonNull(STDCode.getText()).toString().trim() + Objects.requireNonNull(LandLineNumber.getText()).toString().trim();
        String FaxNumberStr = Objects.requireNonNull(FaxNumber.getText()).toString().trim();
        String CompanyNameStr = Objects.requireNonNull(CompanyName.getText()).toString().trim();
        String WebSiteStr = Objects.requireNonNull(WebSiteURL.getText()).toString().trim();
        String AddressLineStr1 = Objects.requireNonNull(AddressLine1.getText()).toString().trim();
        String AddressLineStr2 = Objects.requireNonNull(AddressLine2.getText()).toString().trim();
        String BankNameStr = Objects.requireNonNull(BankName.getText()).toString().trim();
        String AccountHolderNameStr = Objects.requireNonNull(AccountHolderName.getText()).toString().trim();
        String AccountNumberStr = Objects.requireNonNull(AccountNumber.getText()).toString().trim();
        String IFSCCodeStr = IFSCCode.getText().toString().trim();
        String RequestByIdStr = ConfigForAPIURL.RequestById;
        // The type id is the spinner position plus one, so position 0 gives 1, matching the "1"
        // used to load that type's documents.
        int ConsumerTypeId = ConsumerType.getSelectedItemPosition() + 1;
        String LastLoginDateStr = Config.prefManager.getLastLoginTime();
        JsonArray jsonArray = new JsonArray();
        // Each document gets a metadata entry whose DocImage is a key name, image0, image1 and so
        // on, in list order. The image data itself is added to the request under those same keys
        // further down.
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DocNameId", registrationDocumentsList.get(i).DocumentNameId);
            jsonObject.addProperty("DocExt", registrationDocumentsList.get(i).imageExt);
            jsonObject.addProperty("DocImage", "image" + i);
            jsonArray.add(jsonObject);
        }
        // All collected values go to RequestResponseDataUtil.addConsumer, which returns the
        // request object. AadharCardNo and VoterCardNo are sent only as the last completed server
        // check left them.
        requestParams = new RequestResponseDataUtil().addConsumer(LoginId, AadharCardNo,
                VoterCardNo, MobileNumber, FirstNameStr, LastNameStr,
                GenderId, dateOfBirthString, EmailIdStr, null,
                AlternateMobileNumberStr, PhoneNumberStr, FaxNumberStr,
                CompanyNameStr, WebSiteStr, 2, ProfileFileExt,
                AddressLineStr1, AddressLineStr2, AreaId,
                BankNameStr, AccountHolderNameStr, AccountNumberStr,
                IFSCCodeStr, RequestByIdStr, ConsumerTypeId,
                Lat, Lon, setFarmLocation, referralCodeId,
                LastLoginDateStr,false, jsonArray);
        // ProfileImage is added after the request is built. With no picture chosen, Gson's
        // addProperty stores a JSON null under that key.
        requestParams.addProperty("ProfileImage", profilePicture);
        // Every document's Base64 data becomes a top-level property with the key from the metadata
        // loop. With two documents, the request carries image0 and image1 beside their two
        // metadata entries.
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            requestParams.addProperty("image" + i, registrationDocumentsList.get(i).imageByteArray);
        }

        Call<JsonObject> resultCall = apiService.SendJsonRequest(ConfigForAPIURL.AddConsumer, requestParams);
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        String toastMessage;
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(jsonObject1);
                        toastMessage = jsonObject.getString("Message");

                        // The reply is read in three steps: IsValid, then IsAuthorisedUser, then
                        // IsSaved. Each false step shows the server Message, and an unauthorised
                        // user is logged out.
                        boolean isvalid = jsonObject.getBoolean("IsValid");
                        if (isvalid) {
                            boolean IsAuthorisedUser = jsonObject.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                boolean isSaved = jsonObject.getBoolean("IsSaved");
                                if (isSaved) {
                                    // After a save, the stored flags record that registration
                                    // happened, through setIsRegister(false) and
                                    // setHasRegisterIn(true).
                                    Config.prefManager.setIsRegister(false);
                                    Config.prefManager.setHasRegisterIn(true);
                                    MobileNo.setText("");
                                    // Clearing the field fires the Aadhaar watcher, which already
                                    // empties both numbers. They are also cleared explicitly just
                                    // after.
                                    AadharCard.setText("");
                                    AadharCardNo = "";
                                    VoterCardNo = "";
                                    FirstName.setText("");
                                    LastName.setText("");
                                    // The static views may have been nulled by onDestroy before
                                    // this reply arrives, so each one is checked before use.
                                    if (DateOfBirth != null) DateOfBirth.setText("");
                                    dateOfBirthString = null;
                                    EmailId.setText("");
                                    AddressLine1.setText("");
                                    AddressLine2.setText("");
                                    StateId = "0";
                                    // Setting a spinner back to the placeholder fires its listener
                                    // for position 0. That listener resets the lower ids and
                                    // removes their adapters.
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
                                    CompanyName.setText("");
                                    WebSiteURL.setText("");
                                    SetFarmLocation.setText("");
                                    PanNumber.setText("");
                                    GSTNo.setText("");
                                    // The server-check flags are cleared so the next entry starts
                                    // unblocked.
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
                                    // The document entries stay in the list, so the grid still
                                    // shows the same required documents. Only their attached
                                    // images and names are cleared, and the adapter redraws them
                                    // empty.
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
                                    // Rewrites the joined words "mobileemail" and "smsmail" in the
                                    // server message into "mobile/email" and "sms/mail" before
                                    // showing it.
                                    toastMessage = toastMessage.replace("mobileemail", "mobile/email");
                                    toastMessage = toastMessage.replace("smsmail", "sms/mail");
                                    Toast.makeText(ConsumerRegister.this, toastMessage, Toast.LENGTH_LONG).show();
                                    // Opens card assignment for the new account using the LoginId
                                    // from the reply. Request code 100 sends its result back to
                                    // onActivityResult.
                                    Intent intent = new Intent(ConsumerRegister.this, AssignCardsToEndUser.class);
                                    intent.putExtra("LoginId", jsonObject.getString("LoginId"));
                                    startActivityForResult(intent, 100);

                                } else {
                                    Toast.makeText(ConsumerRegister.this, toastMessage, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unauthorised user is logged out, shown the server Message,
                                // and the whole task is closed.
                                Config.logout(ConsumerRegister.this);
                                Toast.makeText(ConsumerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(ConsumerRegister.this, toastMessage, Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // A missing key in the reply is caught here and shows the generic error
                        // toast. The form is not reset in that case.
                        e.printStackTrace();
                        Toast.makeText(ConsumerRegister.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    errorDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(dialog -> {
                                errorDialog.dismissWithAnimation();
                                ConsumerRegistration();
                            })
                            .setCanceledOnTouchOutside(false);
                    errorDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(dialog -> {
                            errorDialog.dismissWithAnimation();
                            ConsumerRegistration();
                        })
                        .setCanceledOnTouchOutside(false);
                errorDialog.show();
            }
        });
    }

    /**
     * Asks the server whether the trimmed email is already registered. If it is, the server's
     * Message becomes the field error. An invalid reply shows Message as a toast, and network or
     * HTTP errors offer Retry/Close dialogs.
     */
    private void CheckIsEmailExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!this.isFinishing()) {
            progressDialog.show();
        }
        String EmailIdStr = EmailId.getText().toString().trim();
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        JsonObject requestParams = new RequestResponseDataUtil().isEmailExist(EmailIdStr);
        Call<JsonObject> resultCall = apiService.SendJsonRequest(ConfigForAPIURL.IsEmailExist, requestParams);
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(jsonObject1);
                        boolean isvalid = jsonObject.getBoolean("IsValid");
                        if (isvalid) {
                            // IsEmailExist is read only when IsValid is true. A false value leaves
                            // the field as it is, and any earlier error stays until focus or
                            // submit changes it.
                            boolean isEmailExist = jsonObject.getBoolean("IsEmailExist");
                            if (isEmailExist) {
                                EmailId.setError(jsonObject.getString("Message"));
                                EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                            }
                        } else {
                            Toast.makeText(ConsumerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    errorDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(dialog -> {
                                errorDialog.dismissWithAnimation();
                                CheckIsEmailExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    errorDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(dialog -> {
                            errorDialog.dismissWithAnimation();
                            CheckIsEmailExist();
                        })
                        .setCanceledOnTouchOutside(false);
                errorDialog.show();
            }
        });
    }

    /**
     * Checks a 12-digit Aadhaar number with the server. It is the only check here that shows no
     * progress dialog, so its callbacks never touch progressDialog. A known number sets
     * isAadhaarNumberExist and the field error. A new number clears both flags and becomes
     * AadharCardNo.
     */
    private void CheckIsAadharExist() {
        String AadharCardStr = AadharCard.getText().toString().trim();
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        JsonObject requestParams = new RequestResponseDataUtil().isAadharExist(AadharCardStr);
        Call<JsonObject> resultCall = apiService.SendJsonRequest(ConfigForAPIURL.IsAadharExist, requestParams);
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(jsonObject1);
                        boolean isvalid = jsonObject.getBoolean("IsValid");
                        if (isvalid) {
                            boolean IsAadharExist = jsonObject.getBoolean("IsAadharExist");
                            if (IsAadharExist) {
                                // The number stays out of AadharCardNo because the watcher emptied
                                // it before this check ran. Only the flag and error record the
                                // result.
                                isAadhaarNumberExist = true;
                                AadharCard.setError(jsonObject.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                // Both flags are cleared because the field holds only one number
                                // at a time. A voter number found earlier no longer applies once
                                // an Aadhaar number has been entered in its place.
                                isAadhaarNumberExist = false;
                                isVoterNumberExist = false;
                                AadharCardNo = AadharCard.getText().toString().trim();
                                VoterCardNo = "";
                            }
                        } else {
                            Toast.makeText(ConsumerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    errorDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(dialog -> {
                                errorDialog.dismissWithAnimation();
                                CheckIsAadharExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    errorDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(dialog -> {
                            errorDialog.dismissWithAnimation();
                            CheckIsAadharExist();
                        })
                        .setCanceledOnTouchOutside(false);
                errorDialog.show();
            }
        });
    }

    /**
     * Looks up the bank for an 11-character IFSC code. On success, bank name and branch address
     * are filled in and made read-only. Any exception, including a reply without BankByIfsc,
     * empties and unlocks both fields and marks the IFSC code.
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

        // The code is trimmed before sending, so surrounding spaces are not part of the lookup.
        String IFSCCodeStr = IFSCCode.getText().toString().trim();

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        JsonObject requestParams = new RequestResponseDataUtil().bankByIfsc(IFSCCodeStr);

        Call<JsonObject> resultCall = apiService.SendJsonRequest(ConfigForAPIURL.BankByIfsc, requestParams);
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(jsonObject1);
                        // BankByIfsc arrives as a string holding an object, so it is parsed again.
                        // A missing key is caught below, which empties and unlocks bank and
                        // branch and marks the IFSC code.
                        JSONObject objBankName = new JSONObject(jsonObject.getString("BankByIfsc"));
                        BankName.setText(objBankName.getString("Name"));
                        BankName.setEnabled(false);
                        BankName.setTextColor(Color.BLACK);
                        BranchName.setText(objBankName.getString("Address"));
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
                    SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    errorDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(dialog -> {
                                errorDialog.dismissWithAnimation();
                                SearchBankByIFSC();
                            })
                            .setCanceledOnTouchOutside(false);
                    errorDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(dialog -> {
                            errorDialog.dismissWithAnimation();
                            SearchBankByIFSC();
                        })
                        .setCanceledOnTouchOutside(false);
                errorDialog.show();
            }
        });
    }

    /**
     * Sends the referral code with the mobile number for validation. An accepted code stores
     * ReferId and locks both the field and the button as applied. A rejected code shows the server
     * Message and clears the field.
     */
    private void CheckReferralCode() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!this.isFinishing()) {
            progressDialog.show();
        }

        String ReferralCodeStr = ReferralCode.getText().toString().trim();
        String MobileNoStr = MobileNo.getText().toString().trim();

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        JsonObject requestParams = new RequestResponseDataUtil().referCodeExist(ReferralCodeStr, MobileNoStr);

        Call<JsonObject> resultCall = apiService.SendJsonRequest(ConfigForAPIURL.ReferCodeExist, requestParams);
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(jsonObject1);
                        boolean isvalid = jsonObject.getBoolean("IsValid");
                        if (isvalid) {
                            boolean isrefer = jsonObject.getBoolean("IsRefer");
                            if (isrefer) {
                                // Locking the field and the button stops a second apply. A saved
                                // registration unlocks them again and resets the button label.
                                referralCodeId = jsonObject.getInt("ReferId");
                                ReferralCode.setEnabled(false);
                                ReferralCode.setTextColor(Color.parseColor("#000000"));
                                BtnApplyReferral.setEnabled(false);
                                BtnApplyReferral.setText(getString(R.string.applied));
                                Toast.makeText(ConsumerRegister.this, getString(R.string.referral_code_apply_successfully), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ConsumerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                ReferralCode.setText("");
                            }
                        } else {
                            Toast.makeText(ConsumerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    errorDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(dialog -> {
                                errorDialog.dismissWithAnimation();
                                CheckReferralCode();
                            })
                            .setCanceledOnTouchOutside(false);
                    errorDialog.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(dialog -> {
                            errorDialog.dismissWithAnimation();
                            CheckReferralCode();
                        })
                        .setCanceledOnTouchOutside(false);
                errorDialog.show();
            }
        });
    }

    private void IsMobileExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!this.isFinishing()) {
            progressDialog.show();
        }
        String MobileNoStr = MobileNo.getText().toString().trim();
        String RequestByIdStr = ConfigForAPIURL.RequestById;
        String latlong = "0.0" + " ," + "0.0";
        String MyIpStr = "0.0.0.0";
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        JsonObject requestParams = new RequestResponseDataUtil().checkMobileNoExist(MobileNoStr, RequestByIdStr, latlong, MyIpStr);
        Call<JsonObject> resultCall = apiService.SendJsonRequest(ConfigForAPIURL.CheckMobileNoExist, requestParams);
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(jsonObject1);
                        // This reply is read straight from IsExistUserName, with no IsValid check
                        // first.
                        boolean isvalid = jsonObject.getBoolean("IsExistUserName");
                        if (isvalid) {
                            MobileNo.setText("");
                            MobileNo.setError("Mobile No already exist.");
                            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    errorDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(dialog -> {
                                errorDialog.dismissWithAnimation();
                                IsMobileExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    errorDialog.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(dialog -> {
                            errorDialog.dismissWithAnimation();
                            IsMobileExist();
                        })
                        .setCanceledOnTouchOutside(false);
                errorDialog.show();
            }
        });
    }

    /**
     * Checks a voter number that matched three letters and seven digits. It works like the Aadhaar
     * check but shows the progress dialog. A known number sets isVoterNumberExist and the field
     * error. A new one clears both flags and becomes VoterCardNo while AadharCardNo is emptied.
     */
    private void CheckIsVoterExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!this.isFinishing()) {
            progressDialog.show();
        }
        String AadharCardStr = AadharCard.getText().toString().trim();
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        JsonObject requestParams = new RequestResponseDataUtil().isVoterCardExist(AadharCardStr);
        Call<JsonObject> resultCall = apiService.SendJsonRequest(ConfigForAPIURL.IsVoterCardExist, requestParams);
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(jsonObject1);
                        boolean isvalid = jsonObject.getBoolean("IsValid");
                        if (isvalid) {
                            // IsVoterExist is read only when IsValid is true. An invalid reply
                            // shows Message as a toast and leaves both flags unchanged.
                            boolean IsVoterExist = jsonObject.getBoolean("IsVoterExist");
                            if (IsVoterExist) {
                                isVoterNumberExist = true;
                                AadharCard.setError(jsonObject.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                isVoterNumberExist = false;
                                isAadhaarNumberExist = false;
                                AadharCardNo = "";
                                VoterCardNo = AadharCard.getText().toString().trim();
                            }
                        } else {
                            Toast.makeText(ConsumerRegister.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    errorDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(dialog -> {
                                errorDialog.dismissWithAnimation();
                                CheckIsVoterExist();
                            })
                            .setCanceledOnTouchOutside(false);
                    errorDialog.show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(dialog -> {
                            errorDialog.dismissWithAnimation();
                            CheckIsVoterExist();
                        })
                        .setCanceledOnTouchOutside(false);
                errorDialog.show();
            }
        });
    }

    /**
     * Checks a fully matching PAN with the server, passing null as the first argument.
     * IsExistPANNo sets isPanNumberExist either way. A true value also marks the field, and submit
     * then refuses a non-empty PAN.
     */
    private void CheckPanNumberData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!this.isFinishing()) {
            progressDialog.show();
        }
        String PanNumberStr = PanNumber.getText().toString().trim();
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        JsonObject requestParams = new RequestResponseDataUtil().checkPANNoExist(null, PanNumberStr);

        Call<JsonObject> resultCall = apiService.SendJsonRequest(ConfigForAPIURL.CheckPANNoExist, requestParams);
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject1 = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject = dataUtil.decryptResponse(jsonObject1);
                        // Unlike most replies here, this one has no IsValid gate. A missing
                        // IsExistPANNo key is caught below and leaves the flag unchanged.
                        boolean isvalid = jsonObject.getBoolean("IsExistPANNo");
                        if (isvalid) {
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
                    SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                    errorDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(dialog -> {
                                errorDialog.dismissWithAnimation();
                                CheckPanNumberData();
                            })
                            .setCanceledOnTouchOutside(false);
                    errorDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog errorDialog = new SweetAlertDialog(ConsumerRegister.this, SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(dialog -> { dialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(dialog -> {
                            errorDialog.dismissWithAnimation();
                            CheckPanNumberData();
                        })
                        .setCanceledOnTouchOutside(false);
                errorDialog.show();
            }
        });
    }

    /**
     * Opens a date picker that starts at the last picked date, or today if none. The latest
     * selectable date is 18 years before today. A chosen date fills the field as day/month/year
     * and sets dateOfBirthString.
     */
    private void setDate() {

        final Calendar cal = Calendar.getInstance();
        // Year and day are 0 only before the first pick, since DatePicker never returns day 0. The
        // picker then starts from today.
        if (year == 0 || day == 0) {
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
        // Moving the calendar back 18 years after the start date is read makes this the latest
        // date setMaxDate allows.
        cal.add(Calendar.YEAR, -18);

        DatePickerDialog datepickerdialog = new DatePickerDialog(this, R.style.CalendarDatePickerDialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The callback's year parameter hides the field, so the field is reached through
                // ConsumerRegister.this.
                ConsumerRegister.this.year = year;
                month = monthOfYear;
                day = dayOfMonth;
                // Picking day 5 with monthOfYear 2 shows "5/3/" followed by the year, since month
                // is zero-based and one is added for display.
                DateOfBirth.setText(new StringBuffer().append(day).append("/")
                        .append(month + 1).append("/").append(ConsumerRegister.this.year));
                DateOfBirthError.setVisibility(View.GONE);
                // The stored form is month, day and year separated by spaces. The same pick gives
                // "3 5 " followed by the year.
                dateOfBirthString = String.valueOf(month + 1) + " " + String.valueOf(day) + " " + String.valueOf(ConsumerRegister.this.year);
            }

        }, year, month, day);

        datepickerdialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
        datepickerdialog.show();
    }

    /**
     * Shows one tile per required document, with a red star after its name. Tapping a tile routes
     * the next compressed image to that index through the activity's routing flags. Tiles with an
     * image show their bitmap. The adapter reads the activity's shared list directly, so edits
     * there show after notifyDataSetChanged.
     */
    private class RegistrationDocumentsAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflter;
        ArrayList<DocumentsItem> data;

        /**
         * The list is kept by reference, not copied, so registrationDocumentsList and this adapter
         * always see the same entries.
         */
        public RegistrationDocumentsAdapter(Context applicationContext, ArrayList<DocumentsItem> registrationDocumentsList) {
            this.context = applicationContext;
            this.data = registrationDocumentsList;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * getItem and getItemId return fixed values. The grid does not need item objects, because
         * getView reads data by position directly.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new view is inflated on every call and the recycled view is not reused. Because of
            // that, no click listener or bitmap from another position can carry over.
            view = inflter.inflate(R.layout.view_registration_documents, null);
            TextView DocumentName = view.findViewById(R.id.documentName);
            // The name is rendered as HTML so the appended star shows in red. This also means HTML
            // inside a document name would be interpreted.
            DocumentName.setText(Html.fromHtml(data.get(position).DocumentName + "<font color=#FF0000> *</font>"));
            ImageView imgDocument = view.findViewById(R.id.imgDocument);
            // The click stores this tile's position in the activity and clears the profile flag
            // before opening the photo source dialog. compressImage therefore writes to this
            // document.
            imgDocument.setOnClickListener(v -> {
                isMandatoryDocument = true;
                isProfilePicture = false;
                DocumentError.setVisibility(View.GONE);
                ConsumerRegister.this.position = position;
                SelectImage();
            });
            // Only tiles with a selected image get the bitmap and the FIT_XY scale. The others
            // keep the image defined in the layout.
            if (data.get(position).isDocumentSelect) {
                imgDocument.setImageBitmap(data.get(position).imgBitmap);
                imgDocument.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            return view;
        }
    }
}
