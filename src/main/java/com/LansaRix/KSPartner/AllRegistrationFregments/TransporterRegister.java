/*
 * Collects and submits a transporter's registration on one Android screen. Fields are checked when
 * they lose focus. Complete PAN, mobile, Aadhaar or voter, e-mail, IFSC and referral values are
 * also checked against the server, and the answers land in shared flags and fields.
 * attemptTransporterRegistration reads those before it lets TransporterRegistration send the
 * request. The location dropdowns cascade: states load in onCreate, and each district, city or
 * area list loads only after its parent is picked. Picked or captured photos go through
 * compressImage, which uses isProfilePicture, isMandatoryDocument and position, set just before
 * SelectImage, to decide where the Base64 image is stored.
 */
package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.view.Window;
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

/**
 * Extends the framework Activity. Request codes 1 (camera), 22 (gallery), 21 (place picker) and
 * 100 (truck registration) come back through onActivityResult. Permission code 102 and the two
 * image permission codes come back through onRequestPermissionsResult.
 */
public class TransporterRegister extends Activity {

    ImageButton BtnImage;
    MaterialEditText PanNumber;
    MaterialEditText MobileNo, AadharCard;
    /**
     * Only genderMale is read on submit. When it is checked the request carries 1; in every other
     * case, female or neither checked, it carries 2.
     */
    MaterialEditText FirstName, LastName;   RadioButton genderMale,genderFemale;
    Spinner LanguageSpinner;
    TextView LanguageSpinnerError;
    MaterialEditText EmailId;
    MaterialEditText AddressLine1, AddressLine2;
    MaterialEditText AlternateContactPerson;
    /**
     * These spinners are static, so they outlive any one instance. onDestroy nulls them only when
     * the closing instance owns them. setStateSpinner and its siblings return early when their
     * spinner is null, which lets a late server response arrive after the screen is gone without
     * touching a dead view.
     */
    static Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner;
    /**
     * Static like the spinners and cleared together with them in onDestroy.
     * attemptTransporterRegistration shows or hides each label from its spinner's selected
     * position, and the spinner listeners hide it once a real entry is picked.
     */
    public static TextView StateError, DistrictError, CityError, AreaError;   MaterialEditText AlternateMobileNumber;
    MaterialEditText STDCode;
    MaterialEditText LandLineNumber;
    MaterialEditText FaxNumber;
    MaterialEditText CompanyName;
    MaterialEditText WebSiteURL;
    /**
     * Only shows the address returned by the place picker. The request carries the copy kept in
     * the setFarmLocation field, along with Lat and Lon, not this view's text.
     */
    EditText SetFarmLocation;
    MaterialEditText AccountHolderName, AccountNumber, ConfirmAccountNumber, BankName, BranchName,GSTNo,
    ReferralCode;
    /**
     * An auto-complete view whose watcher in onCreate asks the server for bank details as soon as
     * its text is exactly 11 characters long.
     */
    MaterialAutoCompleteTextView IFSCCode;
    ImageView imgProfilePicture;
    Button BtnApplyReferral, CreateAccount;

    /**
     * Request code for the place picker activity; onActivityResult keeps the result only when the
     * address ends in India.
     */
    private final int PLACE_PICKER_REQUEST=21;
    /**
     * Lat, Lon and setFarmLocation are set together, and only by an accepted place picker result,
     * so they stay null unless a location was picked. ProfileFileExt is set only by compressImage
     * for a profile photo and is sent as it stands, null when no photo was chosen.
     */
    String Lat,Lon,setFarmLocation, ProfileFileExt=null;

    /**
     * On a submit that passes validation, each id in this list becomes an object {"Id": id}
     * appended to the JsonArray below, and that array goes into the registration request.
     */
    ArrayList<String> TransporterTypeIdsList = new ArrayList<>();
    JsonArray TransporterTypeJsonArray = new JsonArray();

    /**
     * Turned into {"Id": id} objects in TruckTypeJsonArray the same way as the transporter types,
     * during the submit branch of attemptTransporterRegistration.
     */
    ArrayList<String> TruckTypeIdsList = new ArrayList<>();
    JsonArray TruckTypeJsonArray = new JsonArray();

    /**
     * Read by index together with DailyServiceForAreaTypesList. Element i of each list forms one
     * object {"Id", "AreaType"}, so the two lists must stay the same length or the area-type read
     * throws IndexOutOfBoundsException.
     */
    ArrayList<String> DailyServiceForIdsList = new ArrayList<>();
    ArrayList<String> DailyServiceForAreaTypesList = new ArrayList<>();
    JsonArray DailyServiceForJsonArray = new JsonArray();

    /**
     * 0 means no referral was applied. CheckReferralCode stores the server's ReferId here, and a
     * successful save puts it back to 0 together with the referral field and button.
     */
    int referralCodeId = 0;

    /**
     * These are static, so they are shared across instances of the activity. onCreate clears
     * dateOfBirthString for that reason, and onDestroy releases the views of the closing screen.
     */
    static EditText DateOfBirth;  static TextView DateOfBirthError;
    /**
     * year, month and day start at 0. setDate seeds them from today only while year or day is 0,
     * then keeps the last picked date so reopening the picker starts there. month is zero-based as
     * in Calendar.
     */
    private int year, month, day;   static String dateOfBirthString;

    /**
     * AadharCardNo and VoterCardNo are filled only by a completed server check, and each
     * successful check empties the other, so at most one is non-empty. The four location ids stay
     * "0" until a real entry is picked and are parsed with Integer.parseInt when the next level
     * loads.
     */
    String AadharCardNo = "", VoterCardNo = "", StateId = "0", DistrictId = "0", CityId = "0", AreaId = "0";

    MyGridView registrationDocumentsGridView;
    /**
     * Holds one DocumentsItem per document the server requires. imageByteArray stays null until
     * compressImage stores a Base64 image, and attemptTransporterRegistration refuses to submit
     * while any item still has it null.
     */
    ArrayList<DocumentsItem> registrationDocumentsList = new ArrayList<>();
    /**
     * DocumentError is hidden when a document tile is tapped and shown again by validation when a
     * document is missing.
     */
    RegistrationDocumentsAdapter registrationDocumentsAdapter;   TextView DocumentError;

    /**
     * Parallel name and id lists for the state spinner. Index 0 is a "Select State" entry with id
     * "0", so spinner position i maps straight to stateId.get(i). The same layout holds for the
     * district, city and area pairs below.
     */
    ArrayList<String>stateName = new ArrayList<>();
    ArrayList<String>stateId = new ArrayList<>();
    ArrayList<String>districtName = new ArrayList<String>();
    ArrayList<String>districtId = new ArrayList<String>();
    ArrayList<String>cityName = new ArrayList<String>();
    ArrayList<String>cityId = new ArrayList<String>();
    ArrayList<String>areaName = new ArrayList<String>();
    ArrayList<String>areaId = new ArrayList<String>();

    /**
     * Route the next compressed image. The profile picture click sets isProfilePicture and clears
     * the other flag; a document tile click does the reverse and also sets position. compressImage
     * checks both flags independently.
     */
    boolean isProfilePicture = false, isMandatoryDocument = false;
    /**
     * Base64 JPEG of the profile photo, sent as the top-level "ProfileImage" property; null when
     * none was chosen.
     */
    String profilePicture = null;
    /**
     * Set to true only when CheckPanNumberData hears that the PAN exists, and back to false on
     * each PAN edit or a negative answer. While true, submission is refused with the
     * already-exists message.
     */
    boolean isPanNumberExist = false;
    /**
     * isAadhaarNumberExist and isVoterNumberExist are set by the server checks. Either one blocks
     * submission in attemptTransporterRegistration. Editing the field does not reset them; only a
     * later check that finds the number free clears both.
     */
    boolean isAadhaarNumberExist = false;
    boolean isVoterNumberExist = false;
    /**
     * Index into registrationDocumentsList of the document tile last tapped; compressImage writes
     * the image into that item.
     */
    int position = 0;

    /**
     * Created on first use and shared by every request that shows progress. Each callback hides it
     * before reading the response.
     */
    ProgressDialog progressDialog;

    public static final int PICK_FILE_REQUEST = 11;
    /**
     * Used only for camera capture below API 23. captureImage stores the file URI here, and
     * onActivityResult reads the image back from it.
     */
    Uri imageURI;
    /**
     * The image file handed to compressImage: the fixed capture file, or a copy of the picked or
     * captured content made by FileUtil.from.
     */
    private File actualImage;
    /**
     * File name on external storage for the camera output below API 23.
     */
    private static final String FILENAME = "CaptureImage";
    TextView AccountTypeError;
    Spinner AccountTypeSpinner;
    /**
     * Must match the FileProvider authority declared for the app, or FileProvider.getUriForFile
     * rejects the request.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    /**
     * Results for these two codes arrive in onRequestPermissionsResult, which reopens the image
     * chooser when the first result is granted.
     */
    private static final int STORAGE_PERMISSION_CODE = 123, CAMERA_PERMISSION_CODE = 124;

    TextView profilePictureError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transporter_registration);

        // Without this, validation would see a date picked on an earlier instance of the screen,
        // because the field is static; from here on it stays null until setDate's listener fills
        // it.
        dateOfBirthString = null;

        // The shared preference helper is created lazily. TransporterRegistration later reads the
        // login id and last login time from it, and a successful save writes the registration
        // flags back.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        // The back arrow finishes without setting a result, unlike onBackPressed, which returns
        // RESULT_OK.
        BtnImage = (ImageButton) findViewById(R.id.goBack);
        BtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        PanNumber = (MaterialEditText) findViewById(R.id.panNumber);
        PanNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A PAN is checked on the server only once it matches the full pattern: five
                // letters, four digits, one letter, for example ABCDE1234F. Partial input never
                // triggers a request, and any edit clears isPanNumberExist until the server answers.
                isPanNumberExist = false;
                // The same pattern as the focus check below: "ABCDE1234F" triggers a server check,
                // while "ABCDE123" or "1BCDE1234F" does not.
                if (PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                    // Without a connection a retry dialog appears. Its Retry calls the check
                    // directly, without testing the connection again, so an offline retry ends in
                    // that request's failure dialog.
                    if (Config.checkInternetConnectionAndInternetAccess(TransporterRegister.this)) {
                        CheckPanNumberData();
                    } else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    dialog.dismissWithAnimation();
                                    CheckPanNumberData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            }
        });

        // DocumentError sits under the document grid. Validation shows it when any required
        // document has no image yet.
        DocumentError = (TextView) findViewById(R.id.documentError);
        registrationDocumentsGridView = (MyGridView) findViewById(R.id.registrationDocuments);

        // Runs once per screen, before the user can act. The grid stays empty until the server
        // answers, and a submit made earlier sees an empty document list.
        getAllDocumentByLoginId();

        // PAN is optional. Focus loss flags only a non-empty value that breaks the pattern;
        // whether the PAN already exists is reported by CheckPanNumberData.
        PanNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(PanNumber.getText().toString())) {
                        if (!PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                            PanNumber.setError(getString(R.string.invalid_pan_number));
                            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    }
                }
            }
        });

        MobileNo = (MaterialEditText) findViewById(R.id.mobileNo);
        // The number comes from the launching intent's "MobileNo" extra. The text watcher is
        // attached further down, after this setText, so a prefilled number does not start a server
        // check by itself.
        MobileNo.setText(getIntent().getStringExtra("MobileNo"));
        MobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Empty or blank input gets provide_mobile_no. A non-empty value that fails
                    // ^[6-9][0-9]{9} gets invalid_mobile_no, whether the length is wrong, as with
                    // "98765", or the first digit is, as with "5123456789".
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a full 10-digit number starting with 6 to 9, such as "9876543210", starts
                // IsMobileExist. Shorter or differently led input makes no request.
                if (MobileNo.getText().toString().length() == 10) {
                    if (MobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {
                        if (Config.checkInternetConnectionAndInternetAccess(TransporterRegister.this)) {
                            IsMobileExist();
                        } else {
                            final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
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
        // Optional fields in this form flag only bad non-empty input, but this one is required: an
        // empty value is flagged too.
        AadharCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(AadharCard.getText().toString().trim())) {
                        AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                        AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!AadharCard.getText().toString().matches("^[2-9]\\d{11}$") && !AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {
                        AadharCard.setError(getString(R.string.provide_full_aadhaar_number_voter_card_no));
                        AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        FirstName = (MaterialEditText) findViewById(R.id.firstName);
        FirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {
                        FirstName.setError(getString(R.string.provide_first_name));
                        FirstName.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        LastName = (MaterialEditText) findViewById(R.id.lastName);
        LastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Last name is optional. A non-empty value must be 2 to 20 letters,
                    // apostrophes, dots or whitespace, so "O'Neil" passes and "Li3" fails.
                    if (!LastName.getText().toString().matches("^[a-zA-Z'.\\s]{2,20}") && !TextUtils.isEmpty(LastName.getText().toString())) {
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
                // Strips every space as it is typed. setText fires this watcher again, but the
                // second pass finds no spaces and stops, so it does not recurse further. The caret
                // is moved to the end because setText resets it.
                String text = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(text)) {
                    LastName.setText(text);
                    LastName.setSelection(text.length());
                }
            }
        });

        DateOfBirth = (EditText) findViewById(R.id.dateOfBirth);
        DateOfBirthError = (TextView) findViewById(R.id.dateOfBirthError);
        // Opens the date picker when the finger lifts. Returning false lets the EditText still
        // handle the touch itself.
        DateOfBirth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setDate();
                }
                // Runs for every touch event, not only the lifting one, so any tap clears a shown
                // date error.
                DateOfBirthError.setVisibility(View.GONE);
                return false;
            }
        });

        LanguageSpinner = (Spinner) findViewById(R.id.languageSpinner);
        LanguageSpinnerError = (TextView) findViewById(R.id.languageSpinnerError);

        EmailId = (MaterialEditText) findViewById(R.id.emailId);
        EmailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // An invalid non-empty address is flagged locally. Every other case, including
                    // an empty field, goes to CheckIsEmailExist, so leaving the field blank still
                    // makes a server call.
                    if (!EmailId.getText().toString().matches(Config.emailPattern) && !TextUtils.isEmpty(EmailId.getText().toString())) {
                        EmailId.setError(getString(R.string.invalid_email));
                        EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else {
                        // The offline dialog's Retry calls CheckIsEmailExist without testing the
                        // connection again.
                        if (Config.checkInternetConnectionAndInternetAccess(TransporterRegister.this)) {
                            CheckIsEmailExist();
                        } else {
                            final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        dialog.dismissWithAnimation();
                                        CheckIsEmailExist();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                }
            }
        });

        AddressLine1 = (MaterialEditText) findViewById(R.id.addressLine1);
        AddressLine1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Empty gets provide_address_line. Otherwise at least two non-space characters
                    // are required after trimming, so " a " (trimmed to one character) gets
                    // address_line_must_have.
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
        AddressLine2 = (MaterialEditText) findViewById(R.id.addressLine2);
        AlternateContactPerson = (MaterialEditText) findViewById(R.id.alternateContactPerson);

        AlternateMobileNumber = (MaterialEditText) findViewById(R.id.alternateMobileNumber);
        AlternateMobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Optional. When present it must be a 10-digit number starting with 6 to 9,
                    // the same rule as the main mobile number.
                    if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}") && !TextUtils.isEmpty(AlternateMobileNumber.getText().toString())) {
                        AlternateMobileNumber.setError(getString(R.string.alternate_mobile_number_regex));
                        AlternateMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        STDCode = (MaterialEditText) findViewById(R.id.stdCode);
        STDCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // STD code, landline and fax below all validate against patterns held in
                    // Config, and empty passes. The pairing of STD code with landline is enforced
                    // only on submit.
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
            public void onFocusChange(View view, boolean hasFocus) {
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
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!FaxNumber.getText().toString().matches(Config.faxNumber) && !TextUtils.isEmpty(FaxNumber.getText().toString())) {
                        FaxNumber.setError(getString(R.string.fax_number_validation));
                        FaxNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        // These assignments overwrite the static fields with this instance's views. That is what
        // onDestroy compares against before clearing them.
        stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
        districtSpinner = (Spinner) findViewById(R.id.districtSpinner);
        citySpinner = (Spinner) findViewById(R.id.citySpinner);
        areaSpinner = (Spinner) findViewById(R.id.areaSpinner);

        StateError = (TextView) findViewById(R.id.stateError);
        DistrictError = (TextView) findViewById(R.id.districtError);
        CityError = (TextView) findViewById(R.id.cityError);
        AreaError = (TextView) findViewById(R.id.areaError);

        CompanyName = (MaterialEditText) findViewById(R.id.companyName);
        CompanyName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Both checks run in turn. An empty value gets please_provide_transport_name,
                    // and a non-empty value outside 2 to 30 letters, spaces, apostrophes and dots,
                    // for example "A1", gets transporter_name_alphabet.
                    if (TextUtils.isEmpty(CompanyName.getText().toString())) {
                        CompanyName.setError(getString(R.string.please_provide_transport_name));
                        CompanyName.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }

                    if (!CompanyName.getText().toString().matches("^[a-zA-Z '.\\s]{2,30}") && !TextUtils.isEmpty(CompanyName.getText().toString())) {
                        CompanyName.setError(getString(R.string.transporter_name_alphabet));
                        CompanyName.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        WebSiteURL = (MaterialEditText) findViewById(R.id.webSiteURL);
        WebSiteURL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!WebSiteURL.getText().toString().matches(Config.webSiteURL) && !TextUtils.isEmpty(WebSiteURL.getText().toString())) {
                        WebSiteURL.setError(getString(R.string.invalid_url));
                        WebSiteURL.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        IFSCCode = (MaterialAutoCompleteTextView) findViewById(R.id.ifscCode);
        IFSCCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!IFSCCode.getText().toString().matches(Config.IFSC_Code) && !TextUtils.isEmpty(IFSCCode.getText().toString())) {
                        IFSCCode.setError(getString(R.string.provide_ifsc_code));
                        IFSCCode.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        profilePictureError = findViewById(R.id.profilePictureError);
        imgProfilePicture = (ImageView) findViewById(R.id.imgProfilePicture);
        // The flags are set before SelectImage so that the compressed result ends up in the
        // profile image fields, not in a document item.
        imgProfilePicture.setOnClickListener(v -> {
            isMandatoryDocument = false;
            isProfilePicture = true;
            profilePictureError.setVisibility(View.GONE);
            SelectImage();
        });

        AadharCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A changed number drops the one the last check stored, so only a number whose
                // check completed for the text now shown is sent.
                AadharCardNo = "";
                VoterCardNo = "";
                // The field holds either kind of number. Its shape picks the server check: 12
                // digits starting with 2 to 9 go to CheckIsAadharExist, three letters plus seven
                // digits go to CheckIsVoterExist, and any other text makes no request.
                if (AadharCard.getText().toString().matches("^[2-9]\\d{11}$")) {
                    if (Config.checkInternetConnectionAndInternetAccess(TransporterRegister.this)) {
                        CheckIsAadharExist();
                    } else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    dialog.dismissWithAnimation();
                                    CheckIsAadharExist();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else if (AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {
                    if (Config.checkInternetConnectionAndInternetAccess(TransporterRegister.this)) {
                        CheckIsVoterExist();
                    } else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    dialog.dismissWithAnimation();
                                    CheckIsVoterExist();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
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
                // Fires on every edit that leaves exactly 11 characters, whatever they are. A code
                // that does not match the IFSC pattern still goes to the server, and
                // SearchBankByIFSC marks it invalid if no bank comes back.
                if (s.length() == 11) {
                    if (Config.checkInternetConnectionAndInternetAccess(TransporterRegister.this)) {
                        SearchBankByIFSC();
                    }else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    dialog.dismissWithAnimation();
                                    SearchBankByIFSC();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            }
        });

        AccountTypeSpinner = (Spinner) findViewById(R.id.accountTypeSpinner);
        AccountTypeError = (TextView) findViewById(R.id.accountTypeError);
        // AccountTypeSpinner only hides its error label when an entry is picked; nothing else in
        // this screen reads its selection.
        AccountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                AccountTypeError.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // BankName and BranchName are filled and disabled by a successful IFSC lookup, and cleared
        // and re-enabled when the lookup fails or after a successful save.
        BankName = (MaterialEditText) findViewById(R.id.bankName);   BranchName = (MaterialEditText) findViewById(R.id.branchName);

        AccountHolderName = (MaterialEditText) findViewById(R.id.accountHolderName);
        AccountHolderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Optional. When present the holder name must be 2 to 20 letters, spaces,
                    // apostrophes or dots.
                    if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}") && !TextUtils.isEmpty(AccountHolderName.getText().toString())) {
                        AccountHolderName.setError(getString(R.string.account_holder_name));
                        AccountHolderName.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        AccountNumber = (MaterialEditText) findViewById(R.id.accountNumber);
        AccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Length is checked first. "12345" gets the account_number message, while a
                    // 16-character value with a letter, such as "12345678901234AB", gets
                    // enter_only_number. Empty passes.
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
        ConfirmAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // A mismatch with the account number takes priority over the format checks, so
                    // when both fields are empty they match and nothing is flagged.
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

        SetFarmLocation = (EditText) findViewById(R.id.setFarmLocation);
        // Lifting a finger on the field starts pickLocation, which asks for fine location first if
        // needed. Returning false keeps the field's own touch handling.
        SetFarmLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    pickLocation();
                }
                return false;
            }

        });

        GSTNo = (MaterialEditText) findViewById(R.id.GSTNo);
        GSTNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // GST is optional. Any non-empty value must be exactly 15 characters, and only
                    // then is it tested against Config.GSTNumber.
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

        CreateAccount = (Button) findViewById(R.id.createAccount);

        // Only the state list is fetched here. District, city and area lists are fetched by the
        // selection listeners below, each from the id picked one level up.
        if (Config.checkInternetConnectionAndInternetAccess(TransporterRegister.this)) {
            BindStateData();
        } else {
            final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sDialog -> {
                        dialog.dismissWithAnimation();
                        BindStateData();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select State" entry. A real pick stores the id at the same
                // index, hides the error and loads that state's districts.
                if (i > 0) {
                    StateError.setVisibility(View.GONE);
                    StateId = stateId.get(i);
                    if (Config.checkInternetConnectionAndInternetAccess(TransporterRegister.this)) {
                        BindDistrictData();
                    } else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    dialog.dismissWithAnimation();
                                    BindDistrictData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else if (i == 0) {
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
                if (i > 0) {
                    DistrictError.setVisibility(View.GONE);
                    // Same mapping one level down: a picked district's id comes from districtId at
                    // the same index and drives BindCityData. Position 0 clears the city and area
                    // levels.
                    DistrictId = districtId.get(i);
                    if (Config.checkInternetConnectionAndInternetAccess(TransporterRegister.this)) {
                        BindCityData();
                    } else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    dialog.dismissWithAnimation();
                                    BindCityData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else if (i == 0) {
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
                if (i > 0) {
                    CityError.setVisibility(View.GONE);
                    // A picked city's id drives BindAreaData. Position 0 resets only the area
                    // level.
                    CityId = cityId.get(i);

                    if (Config.checkInternetConnectionAndInternetAccess(TransporterRegister.this)) {
                        BindAreaData();
                    } else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(getString(R.string.internet_error))
                                .setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry")
                                .setConfirmClickListener(sDialog -> {
                                    dialog.dismissWithAnimation();
                                    BindAreaData();
                                })
                                .setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else if (i == 0) {
                    AreaId = "0";
                    areaSpinner.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a real pick changes AreaId. Re-selecting the placeholder leaves the
                // previous AreaId as it was, while validation still blocks on position 0.
                if (i > 0) {
                    AreaError.setVisibility(View.GONE);
                    AreaId = areaId.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        CreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptTransporterRegistration();
            }
        });

        //For Apply Referral Code Section
        ReferralCode = (MaterialEditText) findViewById(R.id.referralCode);
        // Applying a code needs both the referral code and the mobile number, because
        // CheckReferralCode sends them together. The literal text "null" counts as missing.
        BtnApplyReferral =(Button)findViewById(R.id.btnApplyReferral);
        BtnApplyReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ReferralCode.getText().toString()!=null && !ReferralCode.getText().toString().isEmpty()&& !ReferralCode.getText().toString().equals("null")){
                    if(MobileNo.getText().toString()!=null && !MobileNo.getText().toString().isEmpty()&& !MobileNo.getText().toString().equals("null")) {

                        if (Config.checkInternetConnectionAndInternetAccess(TransporterRegister.this)) {
                            CheckReferralCode();
                        } else {
                            final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sDialog -> {
                                        dialog.dismissWithAnimation();
                                        CheckReferralCode();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }else {
                        Toast.makeText(TransporterRegister.this, "Please Enter Mobile Number First Before enter Referral Code", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(TransporterRegister.this, getString(R.string.please_insert_referral_code), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the server which documents a transporter must upload and fills
     * registrationDocumentsList and the grid from the answer. Retry and Close dialogs cover both
     * HTTP errors and transport failures.
     */
    private void getAllDocumentByLoginId() {
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // The request is built for the Transporter member role, with null as the second argument.
        JsonObject jsonObject = requestResponseDataUtil.registrationDocuments(Config.memberRoleId.Transporter, null);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.registrationDocuments, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // progressDialog can still be null here, since this request runs in onCreate
                // before any other call has created it, so the null test guards the dismissal.
                if (progressDialog != null && progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // The body is decrypted into a JSONObject first; a missing key or
                        // malformed payload lands in the catch below, which only prints the stack
                        // trace.
                        JSONObject result = requestResponseDataUtil.decryptResponse(jsonObject);
                        boolean isValid = result.getBoolean("IsValid");

                        if (isValid) {
                            // "Documents" arrives as a JSON string, not a nested array, so it is
                            // parsed a second time into a JSONArray.
                            String jsonArray = result.getString("Documents");
                            JSONArray jsonArray1 = new JSONArray(jsonArray);

                            // The grid is hidden when the server requires no documents; with an
                            // empty list, the document check in attemptTransporterRegistration has
                            // nothing to block on.
                            if (jsonArray1.length() > 0) {
                                registrationDocumentsGridView.setVisibility(View.VISIBLE);
                            } else {
                                registrationDocumentsGridView.setVisibility(View.GONE);
                            }

                            // Each entry becomes a DocumentsItem carrying only its id and name.
                            // The image fields stay unset until compressImage fills them.
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject data = jsonArray1.getJSONObject(i);
                                DocumentsItem documentsItem = new DocumentsItem();
                                documentsItem.DocumentNameId = data.getString("DocumentNameId");
                                documentsItem.DocumentName = data.getString("DocumentName");
                                registrationDocumentsList.add(documentsItem);

                                registrationDocumentsAdapter = new RegistrationDocumentsAdapter(TransporterRegister.this, registrationDocumentsList);
                                registrationDocumentsGridView.setAdapter(registrationDocumentsAdapter);
                            }
                        } else {
                            Toast.makeText(TransporterRegister.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The dialog title combines the HTTP message and code. Retry repeats this
                    // request, while Close ends the whole task with finishAffinity.
                    final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                getAllDocumentByLoginId();
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            getAllDocumentByLoginId();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with an empty intent to whichever activity started this one before
        // closing.
        setResult(RESULT_OK, new Intent());
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The static views are released only when they belong to this instance. If a newer
        // instance has already put its own views there, those are left in place.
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
        super.onDestroy();
    }

    /**
     * Offers camera, gallery or cancel. The chosen item is matched by its label text, so the three
     * strings in items and the comparisons below must stay identical.
     */
    private void SelectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                // For the camera only the CAMERA permission decides. If it is missing,
                // requestStoragePermission(true) asks for the camera and the media permissions
                // together.
                int res_storage_1 = ContextCompat.checkSelfPermission(getApplication(), android.Manifest.permission.CAMERA);

                int res_storage_2;
                // From API 33 image reading uses READ_MEDIA_IMAGES; earlier versions use
                // READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    res_storage_2 = ContextCompat.checkSelfPermission(getApplication(), android.Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    res_storage_2 = ContextCompat.checkSelfPermission(getApplication(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (res_storage_1 != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(true);
                } else {
                    captureImage();
                }
            } else if (items[item].equals("Choose from Gallery")) {

                // For the gallery, permission is requested only when both the write permission and
                // the read or media permission are missing. If either one is granted, the picker
                // opens straight away.
                int res_storage_1 = ContextCompat.checkSelfPermission(getApplication(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                int res_storage_2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    res_storage_2 = ContextCompat.checkSelfPermission(getApplication(), android.Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    res_storage_2 = ContextCompat.checkSelfPermission(getApplication(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                //Check condition
                if ((res_storage_1 != PackageManager.PERMISSION_GRANTED) && (res_storage_2 != PackageManager.PERMISSION_GRANTED)) {
                    //If permission denied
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
     * Requests the camera and media permissions through Dexter. `capture` picks which action runs:
     * true for the camera, once every permission is granted; false for the gallery, once the
     * media (below API 33 the read) permission is.
     */
    private void requestStoragePermission(boolean capture) {
        //Check condition
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //For Storage Media Image
            Dexter.withActivity(TransporterRegister.this)
                    .withPermissions(Manifest.permission.READ_MEDIA_IMAGES
                            , Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        // Runs once the system answers. Capture needs every requested permission,
                        // while the gallery goes ahead when the media permission alone is granted.
                        // The settings dialog appears whenever any permission was permanently
                        // denied, even if an action also ran.
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            //Check condition
                            if (report.areAllPermissionsGranted() || (!capture && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                                //When all permission granted, or the media one for the gallery
                                //Call method
                                if (capture) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }
                            //Check Permanently denied
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                //Show settings dialog
                                showSettingsDialog();
                            }
                        }

                        // Continues the request at once instead of showing a custom rationale; the
                        // toast is the only explanation the user gets.
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            //Continue permission request
                            permissionToken.continuePermissionRequest();
                            //Display Toast
                            Toast.makeText(TransporterRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(dexterError -> {
                        // A Dexter error sends the user to the settings dialog, with the same
                        // toast as a denial.
                        showSettingsDialog();
                        Toast.makeText(TransporterRegister.this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread().check();
        } else {
            //For storage external storage
            Dexter.withActivity(TransporterRegister.this)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        // Same rules as the API 33+ branch, with READ_EXTERNAL_STORAGE standing in
                        // for the media permission when only the gallery is wanted.
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            //Check condition
                            if (report.areAllPermissionsGranted() || (!capture && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                //When all permission granted, or the read one for the gallery
                                //Call method
                                if (capture) {
                                    captureImage();
                                } else {
                                    useFromStorage();
                                }
                            }
                            //Check Permanently denied
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                //Show settings dialog
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            //Continue permission request
                            permissionToken.continuePermissionRequest();
                            //Display Toast
                            Toast.makeText(TransporterRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                        }
                    }).withErrorListener(dexterError -> {
                        showSettingsDialog();
                        Toast.makeText(TransporterRegister.this, "Storage Permission Denied.", Toast.LENGTH_SHORT).show();
                    })
                    .onSameThread().check();
        }
    }

    /**
     * Opens the system image picker. Its result comes back under request code 22, where the chosen
     * content is copied to a file and compressed.
     */
    private void useFromStorage() {
        Intent pictureIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pictureIntent, 22);
    }

    /**
     * Starts the camera with an output location, so the full-size photo is written to a file
     * instead of returned as a thumbnail. Both branches use request code 1.
     */
    private void captureImage() {
        //Check condition
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //When sdk version is larger than or equal to 23
            //Initialize intent
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From API 23 the photo goes to a fixed file, image.jpg in the app's private files
            // directory, shared through the FileProvider authority. onActivityResult rebuilds the
            // same path to read it, and each capture overwrites the last.
            File root = new File(getFilesDir(), "KS Partner/path");
            if (!root.exists()) {
                root.mkdirs();
            }
            //Initialise values
            File file = new File(root, "image.jpg");
            //Initialize uri
            Uri uri = FileProvider.getUriForFile(
                    TransporterRegister.this,
                    AUTHORITY, file
            );
            //Put uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            //Start activity for result
            startActivityForResult(intent, 1);
        } else {
            //When sdk version is less than 23
            //Initialize intent
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //Put file name
            File file = new File(Environment.getExternalStorageDirectory(), FILENAME);
            // Below API 23 a plain file URI on external storage is used and kept in imageURI for
            // onActivityResult.
            imageURI = Uri.fromFile(file);
            //Put uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
            //Start activity for result
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Shown after a permanent denial or a Dexter error; the positive button opens this app's
     * system settings page through openSettings.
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

    private void openSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI built from this app's package name makes the settings screen open on
        // this app's details.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Request code 102 serves both as the permission request code and as the value checkPermission
     * and onRequestPermissionsResult branch on.
     */
    public void pickLocation(){
        String permission = android.Manifest.permission.ACCESS_FINE_LOCATION;
        int requestCode = 102;
        checkPermission(permission,requestCode);
    }

    public void checkPermission(String permission, int requestCode){
        // Only code 102 is handled. Without the permission, a request is made and its answer
        // arrives in onRequestPermissionsResult; with it, the place picker opens at once.
        if(requestCode==102) {
            // Checking whether user granted the permission or not.
            if (ContextCompat.checkSelfPermission(TransporterRegister.this, permission) == PackageManager.PERMISSION_DENIED) {
                // Show user a dialog to grant permission.
                ActivityCompat.requestPermissions(TransporterRegister.this, new String[]{permission}, requestCode);
            } else {
                Intent intent = new Intent(this, PlacesPickerRequest.class);
                startActivityForResult(intent, PLACE_PICKER_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Each case looks only at the first grant result. The two image codes reopen the chooser
        // on success, and 102 opens the place picker, the same as checkPermission does when the
        // permission is already held.
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                }else{
                    Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
            case CAMERA_PERMISSION_CODE:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectImage();
                }else{
                    Toast.makeText(getApplication(), getString(R.string.camera_permission_not_granted), Toast.LENGTH_LONG).show();
                }
                break;
            case 102:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Checking whether user granted the permission or not.
                    Intent intent=new Intent(this, PlacesPickerRequest.class);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                }else{
                    Toast.makeText(getApplication(), "Location Permission Denied.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Validates the whole form, then builds the list arrays and sends the registration. Every
     * failing check sets cancel and replaces focusView, so the last failing check in this order
     * receives focus. With an empty first name and a missing document, for example, focus goes to
     * the document grid, which is checked last.
     */
    private void attemptTransporterRegistration() {

        // Old errors are cleared first so that only problems found in this pass stay visible.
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
        AccountNumber.setError(null);
        ConfirmAccountNumber.setError(null);
        IFSCCode.setError(null);
        GSTNo.setError(null);
        PanNumber.setError(null);
        DocumentError.setVisibility(View.GONE);

        boolean cancel = false;
        View focusView = null;

        // PAN is optional, but a PAN the server reported as existing always blocks. Otherwise only
        // a non-empty value breaking the pattern does.
        if (!isPanNumberExist) {
            if (!TextUtils.isEmpty(PanNumber.getText().toString())) {
                if (!PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                    cancel = true;
                    focusView = PanNumber;
                    PanNumber.setError(getString(R.string.invalid_pan_number));
                    PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                }
            }
        } else {
            cancel = true;
            focusView = PanNumber;
            PanNumber.setError(getString(R.string.pan_number_already_exist));
            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        // GST: a non-empty value must be 15 characters and then match Config.GSTNumber, as in the
        // focus check.
        if (GSTNo.getText().toString().length() != 15 && !TextUtils.isEmpty(GSTNo.getText().toString())) {
            cancel = true;
            focusView = GSTNo;
            GSTNo.setError(getString(R.string.gst_number_code));
            GSTNo.setErrorColor(getResources().getColor(R.color.error_message_color));
        } else if (!GSTNo.getText().toString().matches(Config.GSTNumber) && !TextUtils.isEmpty(GSTNo.getText().toString())) {
            cancel = true;
            focusView = GSTNo;
            GSTNo.setError(getString(R.string.invalid_gst_number));
            GSTNo.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        // Trimmed texts are compared, so "1234 " and "1234" match. The length and digit checks
        // follow only when they do.
        if (!ConfirmAccountNumber.getText().toString().trim().equals(AccountNumber.getText().toString().trim())) {
            cancel = true;
            focusView = ConfirmAccountNumber;
            ConfirmAccountNumber.setError(getString(R.string.account_number_not_match));
            ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
        } else if (ConfirmAccountNumber.getText().toString().length() != 16 && !TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {
            cancel = true;
            focusView = ConfirmAccountNumber;
            ConfirmAccountNumber.setError(getString(R.string.account_number));
            ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
        } else if (!ConfirmAccountNumber.getText().toString().matches("^[0-9]{16}") && !TextUtils.isEmpty(ConfirmAccountNumber.getText().toString())) {
            cancel = true;
            focusView = ConfirmAccountNumber;
            ConfirmAccountNumber.setError(getString(R.string.enter_only_number));
            ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        // The account number itself must be exactly 16 digits when present. Its message is set
        // even when the confirmation check above already flagged a mismatch.
        if (AccountNumber.getText().toString().length() != 16 && !TextUtils.isEmpty(AccountNumber.getText().toString())) {
            cancel = true;
            focusView = AccountNumber;
            AccountNumber.setError(getString(R.string.account_number));
            AccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
        } else if (!AccountNumber.getText().toString().matches("^[0-9]{16}") && !TextUtils.isEmpty(AccountNumber.getText().toString())) {
            cancel = true;
            focusView = AccountNumber;
            AccountNumber.setError(getString(R.string.enter_only_number));
            AccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}") && !TextUtils.isEmpty(AccountHolderName.getText().toString())) {
            cancel = true;
            focusView = AccountHolderName;
            AccountHolderName.setError(getString(R.string.account_holder_name));
            AccountHolderName.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        if (!IFSCCode.getText().toString().matches(Config.IFSC_Code) && !TextUtils.isEmpty(IFSCCode.getText().toString())) {
            cancel = true;
            focusView = IFSCCode;
            IFSCCode.setError(getString(R.string.provide_ifsc_code));
            IFSCCode.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        if (!WebSiteURL.getText().toString().matches(Config.webSiteURL) && !TextUtils.isEmpty(WebSiteURL.getText().toString())) {
            cancel = true;
            focusView = WebSiteURL;
            WebSiteURL.setError(getString(R.string.invalid_url));
            WebSiteURL.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        if (!FaxNumber.getText().toString().matches(Config.faxNumber) && !TextUtils.isEmpty(FaxNumber.getText().toString())) {
            cancel = true;
            focusView = FaxNumber;
            FaxNumber.setError(getString(R.string.fax_number_validation));
            FaxNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        if (!LandLineNumber.getText().toString().matches(Config.landLineNumber) && !TextUtils.isEmpty(LandLineNumber.getText().toString())) {

            cancel = true;
            focusView = LandLineNumber;
            LandLineNumber.setError(getString(R.string.landline_number_regex));
            LandLineNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        if (!STDCode.getText().toString().matches(Config.stdCode) && !TextUtils.isEmpty(STDCode.getText().toString())) {

            cancel = true;
            focusView = STDCode;
            STDCode.setError(getString(R.string.std_code_validation));
            STDCode.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        // STD code and landline must come as a pair: an STD code that matches Config.stdCode with
        // an empty landline asks for the landline, and the next check asks for the STD code in the
        // reverse case.
        if (STDCode.getText().toString().matches(Config.stdCode) && TextUtils.isEmpty(LandLineNumber.getText().toString())) {
            cancel = true;
            focusView = LandLineNumber;
            LandLineNumber.setError(getString(R.string.provide_landline_number));
            LandLineNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        if (LandLineNumber.getText().toString().matches(Config.landLineNumber) && TextUtils.isEmpty(STDCode.getText().toString())) {
            cancel = true;
            focusView = STDCode;
            STDCode.setError(getString(R.string.provide_std_code));
            STDCode.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}") && !TextUtils.isEmpty(AlternateMobileNumber.getText().toString())) {
            cancel = true;
            focusView = AlternateMobileNumber;
            AlternateMobileNumber.setError(getString(R.string.alternate_mobile_number_regex));
            AlternateMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        // Position 0 of each location spinner is the placeholder, so only a real pick passes.
        if (stateSpinner.getSelectedItemPosition() == 0) {
            cancel = true;
            focusView = stateSpinner;
            StateError.setVisibility(View.VISIBLE);
            StateError.setText(getString(R.string.please_select_state));
            StateError.setTextColor(getResources().getColor(R.color.error_message_color));
        } else if (stateSpinner.getSelectedItemPosition() > 0) {
            StateError.setVisibility(View.GONE);
        }

        if (districtSpinner.getSelectedItemPosition() == 0) {
            cancel = true;
            focusView = districtSpinner;
            DistrictError.setVisibility(View.VISIBLE);
            DistrictError.setText(getString(R.string.please_select_district));
            DistrictError.setTextColor(getResources().getColor(R.color.error_message_color));

        } else if (districtSpinner.getSelectedItemPosition() > 0) {
            DistrictError.setVisibility(View.GONE);
        }

        if (citySpinner.getSelectedItemPosition() == 0) {
            cancel = true;
            focusView = citySpinner;
            CityError.setVisibility(View.VISIBLE);
            CityError.setText(getString(R.string.please_select_city));
            CityError.setTextColor(getResources().getColor(R.color.error_message_color));
        } else if (citySpinner.getSelectedItemPosition() > 0) {
            CityError.setVisibility(View.GONE);
        }

        // Area alone uses <= 0, which also rejects INVALID_POSITION (-1), the value reported when
        // nothing is selected. That happens when the city level reset removed the area adapter.
        if (areaSpinner.getSelectedItemPosition() <= 0) {
            cancel = true;
            focusView = areaSpinner;
            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(getString(R.string.please_select_area));
            AreaError.setTextColor(getResources().getColor(R.color.error_message_color));
        } else if (areaSpinner.getSelectedItemPosition() > 0) {
            AreaError.setVisibility(View.GONE);
        }

        // The address line is required, with at least two non-space characters, matching its focus
        // check.
        if (TextUtils.isEmpty(AddressLine1.getText().toString())){
            cancel = true;
            focusView = AddressLine1;
            AddressLine1.setError(getString(R.string.provide_address_line));
            AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));
        }else if (AddressLine1.getText().toString().trim().length() < 2){
            cancel = true;
            focusView = AddressLine1;
            AddressLine1.setError(getString(R.string.address_line_must_have));
            AddressLine1.setErrorColor(getResources().getColor(R.color.error_message_color));
        }


        // E-mail is optional and only its format is checked here. Whether the server reported it
        // as existing is not read in this method.
        if (!EmailId.getText().toString().matches(Config.emailPattern) && !TextUtils.isEmpty(EmailId.getText().toString())) {
            cancel = true;
            focusView = EmailId;
            EmailId.setError(getString(R.string.invalid_email));
            EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        // A date counts as given only once the picker listener has set dateOfBirthString.
        // Otherwise the label stays visible with empty text.
        if (dateOfBirthString == null) {
            cancel = true;
            focusView = DateOfBirth;
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText(getString(R.string.please_enter_date_of_birth));
            DateOfBirthError.setTextColor(getResources().getColor(R.color.error_message_color));
        } else {
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText("");
        }

        if (!LastName.getText().toString().matches("^[a-zA-Z'.\\s]{2,20}") && !TextUtils.isEmpty(LastName.getText().toString())) {
            cancel = true;
            focusView = LastName;
            LastName.setError(getString(R.string.last_name_alphabet));
            LastName.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        // First name is required, so blank input counts as empty. Last name above is optional.
        if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {
            cancel = true;
            focusView = FirstName;
            FirstName.setError(getString(R.string.provide_first_name));
            FirstName.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        // The mobile number is trimmed and must match ^[6-9][0-9]{9}; this method does not consult
        // the server's existence answer, which already cleared the field when the number was
        // taken.
        if (TextUtils.isEmpty(MobileNo.getText().toString().trim())) {
            cancel = true;
            focusView = MobileNo;
            MobileNo.setError(getString(R.string.provide_mobile_no));
            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
        }else if (!MobileNo.getText().toString().trim().matches("^[6-9][0-9]{9}")){
            cancel = true;
            focusView = MobileNo;
            MobileNo.setError(getString(R.string.invalid_mobile_no));
            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        // Either server flag blocks submission with the already-exists message. Otherwise the
        // field must be non-empty and shaped as an Aadhaar or voter number, as in the focus check.
        if (!isAadhaarNumberExist) {
            if (!isVoterNumberExist) {
                if (TextUtils.isEmpty(AadharCard.getText().toString())) {
                    cancel = true;
                    focusView = AadharCard;
                    AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                    AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                } else if (!AadharCard.getText().toString().matches("^[2-9]\\d{11}$") && !AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {
                    cancel = true;
                    focusView = AadharCard;
                    AadharCard.setError(getString(R.string.provide_full_aadhaar_number_voter_card_no));
                    AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                }
            } else {
                cancel = true;
                focusView = AadharCard;
                AadharCard.setError(getString(R.string.aadhaar_number_voter_number_already_exist));
                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
            }
        } else {
            cancel = true;
            focusView = AadharCard;
            AadharCard.setError(getString(R.string.aadhaar_number_voter_number_already_exist));
            AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
        }

        // Stops at the first document without an image and shows the error. When every item has
        // one, the last pass hides the label. An empty list skips the loop, leaving the label
        // hidden from the start of the method.
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            if (registrationDocumentsList.get(i).imageByteArray == null) {
                cancel = true;
                focusView = registrationDocumentsGridView;
                DocumentError.setVisibility(View.VISIBLE);
                DocumentError.setText(getString(R.string.please_upload_mandaotry_document));
                DocumentError.setTextColor(getResources().getColor(R.color.error_message_color));
                break;
            } else {
                DocumentError.setVisibility(View.GONE);
            }
        }

        // focusView is non-null whenever cancel is true, because every branch that sets cancel
        // also sets it.
        if (cancel) {
            focusView.requestFocus();
        } else {

            // Only reached when every check passed. Each selected id becomes an {"Id": id} object
            // in the field arrays that TransporterRegistration sends.
            if (TransporterTypeIdsList.size() != 0) {
                for (int i = 0; TransporterTypeIdsList.size() > i; i++) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Id", TransporterTypeIdsList.get(i));
                    TransporterTypeJsonArray.add(jsonObject);
                }
            }

            if (TruckTypeIdsList.size() != 0) {
                for (int i = 0; TruckTypeIdsList.size() > i; i++) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Id", TruckTypeIdsList.get(i));
                    TruckTypeJsonArray.add(jsonObject);
                }
            }

            if (DailyServiceForIdsList.size() != 0) {
                for (int i = 0; DailyServiceForIdsList.size() > i; i++) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Id", DailyServiceForIdsList.get(i));
                    // AreaType is read at the same index as the id, so both daily-service lists
                    // must line up.
                    jsonObject.addProperty("AreaType", DailyServiceForAreaTypesList.get(i));
                    DailyServiceForJsonArray.add(jsonObject);
                }
            }

            // The offline Retry calls TransporterRegistration without repeating validation or the
            // connection test.
            if (Config.checkInternetConnectionAndInternetAccess(TransporterRegister.this)) {
                TransporterRegistration();
            } else {
                final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            TransporterRegistration();
                        })
                        .setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    /**
     * Builds the registration request from the form and the shared fields, sends it, and on a
     * confirmed save clears the whole form and offers truck registration. Every failure path
     * offers Retry, which re-sends with the current form, or Close.
     */
    private void TransporterRegistration() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(TransporterRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String LoginId = Config.prefManager.getLoginId();
        String FirstName1 = FirstName.getText().toString().trim();
        String LastName1 = LastName.getText().toString().trim();
        String MobileNo1 = MobileNo.getText().toString().trim();
        // Gender code: 1 when genderMale is checked, 2 otherwise.
        int GenderForTransport = genderMale.isChecked() ? 1 : 2;
        String EmailId1 = EmailId.getText().toString().trim();

        String AlternateMobileNumber1 = AlternateMobileNumber.getText().toString().trim();
        // STD code and number are joined without a separator. An STD code of "022" and a number of
        // "12345678" give "02212345678", and both empty give "".
        String LandLineNumber1 = STDCode.getText().toString().trim() + LandLineNumber.getText().toString().trim();
        String FaxNumber1 = FaxNumber.getText().toString().trim();
        String CompanyName1 = CompanyName.getText().toString().trim();
        String WebSiteURL1 = WebSiteURL.getText().toString().trim();
        String BankName1 = BankName.getText().toString().trim();
        String AccountHolderName1 = AccountHolderName.getText().toString().trim();
        String AccountNumber1 = AccountNumber.getText().toString().trim();
        String IFSCCode1 = IFSCCode.getText().toString().trim();
        String AddressLine = AddressLine1.getText().toString().trim();
        String AddressLineTwo = AddressLine2.getText().toString().trim();
        String GSTNo1 = GSTNo.getText().toString().trim();
        String RequestById1 = ConfigForAPIURL.RequestById;
        String LastLoginDate = Config.prefManager.getLastLoginTime();


        // Each document entry names its payload key instead of embedding the image. Item 0 points
        // to "image0", item 1 to "image1", and the Base64 data is added under those keys further
        // down.
        JsonArray DocArray = new JsonArray();
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DocNameId", registrationDocumentsList.get(i).DocumentNameId);
            jsonObject.addProperty("DocExt", registrationDocumentsList.get(i).imageExt);
            jsonObject.addProperty("DocImage", "image" + i);

            DocArray.add(jsonObject);
        }

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        // Arguments are positional, so their order must match addTransporter. AadharCardNo and
        // VoterCardNo are the values stored by the last successful server check, not the field
        // text, and dateOfBirthString keeps the "M D YYYY" form built in setDate.
        JsonObject jsonObject = requestResponseDataUtil.addTransporter(LoginId, FirstName1, LastName1, MobileNo1, AadharCardNo, VoterCardNo, GenderForTransport,
                dateOfBirthString, EmailId1, null, AlternateMobileNumber1, LandLineNumber1, FaxNumber1,
                CompanyName1, WebSiteURL1, BankName1, AccountHolderName1, AccountNumber1, IFSCCode1, AddressLine, AddressLineTwo,AreaId, GSTNo1,
                RequestById1, 2, ProfileFileExt,
                TruckTypeJsonArray, TransporterTypeJsonArray, DailyServiceForJsonArray,
                Lat,Lon,setFarmLocation,referralCodeId,  LastLoginDate, false, DocArray);

        // The profile image is added as its own property after the body is built; with no photo
        // chosen it is null.
        jsonObject.addProperty("ProfileImage", profilePicture);

        // Writes every document's Base64 string under the key named in DocArray, such as "image0",
        // so the request body grows with each image.
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            jsonObject.addProperty("image" + i, registrationDocumentsList.get(i).imageByteArray);
        }

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AddTransporter, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        // Decryption and the reads below may throw JSONException, which is caught
                        // further down with a generic error toast.
                        JSONObject result = requestResponseDataUtil.decryptResponse(jsonObject);
                        String message = result.getString("Message");
                        boolean IsValid = result.getBoolean("IsValid");
                        // Three nested answers: IsValid, then IsAuthorisedUser, then IsSaved. Only
                        // all three being true counts as a saved registration.
                        if (IsValid) {
                            boolean IsAuthorisedUser = result.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {

                            boolean IsSaved = result.getBoolean("IsSaved");
                            if (IsSaved) {
                                // Preference flags are updated before the form is cleared; their
                                // meaning is set by PrefManager.
                                Config.prefManager.setIsRegister(false);
                                Config.prefManager.setHasRegisterIn(true);

                                // Clearing MobileNo and AadharCard fires their watchers, but empty
                                // text matches no pattern, so no server check starts.
                                MobileNo.setText("");
                                AadharCard.setText("");
                                AadharCardNo = "";
                                VoterCardNo = "";
                                FirstName.setText("");
                                LastName.setText("");
                                // The date view and spinners are static and may have been nulled
                                // by onDestroy while the request was running, hence the null
                                // checks.
                                if (DateOfBirth != null) DateOfBirth.setText("");
                                dateOfBirthString = null;
                                EmailId.setText("");
                                AddressLine1.setText("");
                                AddressLine2.setText("");

                                StateId = "0";
                                // Going back to the placeholder runs the state listener's position
                                // 0 branch, which also removes the lower adapters.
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

                                // The server-check flags are reset explicitly, because clearing
                                // the text fields does not reset them.
                                isPanNumberExist = false;
                                isAadhaarNumberExist = false;
                                isVoterNumberExist = false;

                                profilePicture = null;
                                // Puts the camera icon back in place of the chosen profile photo.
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
                                // Each document is marked as not chosen and its image data
                                // dropped, so a second registration must upload every document
                                // again; the adapter refresh redraws the empty tiles.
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

                                // Splits run-together words in the server message, for example
                                // "sent to your mobileemail by smsmail" becomes "sent to your
                                // mobile/email by sms/mail".
                                String auth_message = message.replace("mobileemail", "mobile/email").replace("smsmail", "sms/mail");
                                Toast.makeText(TransporterRegister.this, auth_message, Toast.LENGTH_LONG).show();

                                final Dialog dialog = new Dialog(TransporterRegister.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_demo);
                                TextView header = dialog.findViewById(R.id.header);
                                header.setText("Truck Registration");
                                TextView textView = dialog.findViewById(R.id.dialog_info);
                                textView.setText("Do you want to register Trucks for this Transporter.");
                                Button dialog_ok = dialog.findViewById(R.id.dialog_ok);
                                dialog_ok.setText("Yes");
                                dialog_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Request code 100 lets onActivityResult recreate this
                                        // screen when truck registration returns without
                                        // RESULT_OK.
                                        Intent intent = new Intent(TransporterRegister.this, TruckRegister.class);
                                        // The form is cleared above, so the saved number is passed.
                                        intent.putExtra("MobileNo", MobileNo1);
                                        startActivityForResult(intent, 100);
                                        dialog.dismiss();
                                    }
                                });
                                Button dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
                                dialog_cancel.setText("No");
                                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        // "No" rebuilds the activity, giving a fresh form and a
                                        // new document fetch.
                                        recreate();    //refresh activity
                                    }
                                });
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();

                            } else {
                                Toast.makeText(TransporterRegister.this, message, Toast.LENGTH_LONG).show();
                            }
                        }else {
                                // An unauthorised user is logged out and the whole task is closed.
                                Config.logout(TransporterRegister.this);
                                Toast.makeText(TransporterRegister.this, result.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(TransporterRegister.this, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parsing errors also get a toast, unlike the lookup calls, which only
                        // print the stack trace.
                        Toast.makeText(TransporterRegister.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An HTTP error offers Retry, which re-sends the current form, or Close, which
                    // ends the task.
                    final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                TransporterRegistration();
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            TransporterRegistration();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });
    }

    /**
     * The camera, gallery and place picker are handled only with RESULT_OK. Any other result
     * matters only for request 100.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //for image
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Rebuilds the same fixed path that captureImage handed to the camera,
                        // since the camera wrote the photo there rather than returning it.
                        File root = new File(getFilesDir(), "KS Partner/path");
                        if (!root.exists()) {
                            root.mkdirs();
                        }
                        actualImage = new File(root, "image.jpg");
                    } else {
                        try {
                            // Below API 23 the capture is copied from the stored file URI. A
                            // failed copy logs and returns without compressing.
                            actualImage = FileUtil.from(this, imageURI);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    compressImage();
                    break;

                case 22:
                    //for storage
                    if (data != null) {
                        try {
                            // Copies the picked content into a file so that the compressor can
                            // read it. Without data nothing happens.
                            actualImage = FileUtil.from(this, data.getData());
                            compressImage();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case PLACE_PICKER_REQUEST:
                    if(data!=null){
                        String Address=data.getStringExtra("Address");
                        String Locaion= String.format("%s", data.getStringExtra("Address"));
                        // Accepts an address only when the text after its last comma is exactly "
                        // India", with the leading space. "Pune, Maharashtra, India" passes, while
                        // "Pune, India 411001" ends in " India 411001" and fails, so a toast shows
                        // and the picker opens again.
                        boolean isExist=Locaion.substring(Locaion.lastIndexOf(",")+1).matches(" India");
                        if(isExist){
                            String Lat = data.getStringExtra("Lat");
                            String Lon = data.getStringExtra("Lon");
                            // The visible text and the three fields sent with the registration are
                            // set together.
                            SetFarmLocation.setText(Address);
                            this.setFarmLocation=Address;
                            this.Lat=Lat;
                            this.Lon=Lon;
                        }else {
                            Toast.makeText(this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();
                            pickLocation();
                        }
                    }
                    break;
            }

        }else {
            // Truck registration returning anything but RESULT_OK rebuilds this screen. A
            // RESULT_OK from it matches no case above, so nothing happens then.
            if(requestCode==100){
                recreate();    //refresh activity
                MobileNo.requestFocus();
                AddressLine1.setError(null);
                CompanyName.setError(null);
            }
        }
    }

    /**
     * Compresses actualImage with Luban and stores the result according to the routing flags.
     * Callers must set actualImage and the flags first.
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
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A file that cannot be decoded yields null, and then nothing is stored
                        // and no error is shown.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);

                        if (bitmap != null) {

                            // The decoded bitmap is re-encoded as JPEG at quality 90, so the
                            // stored bytes are JPEG whatever the picked format was.
                            byte[] imageBytes = getBytesFromBitmap(bitmap);

                            if (isMandatoryDocument) {
                                registrationDocumentsList.get(position).isDocumentSelect = true;
                                registrationDocumentsList.get(position).imgBitmap = bitmap;
                                // The extension keeps its dot and comes from the compressed file's
                                // name, for example ".jpg".
                                registrationDocumentsList.get(position).imageExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                                // NO_WRAP keeps the Base64 text on one line, so it can sit as a
                                // single JSON string value.
                                registrationDocumentsList.get(position).imageByteArray = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                                // The display name is the document name plus the extension, for
                                // example "Licence" and ".jpg" give "Licence.jpg".
                                registrationDocumentsList.get(position).showDocumentName = registrationDocumentsList.get(position).DocumentName + registrationDocumentsList.get(position).imageExt;
                                // registrationDocumentsAdapter is set once the document list has
                                // loaded; a document tile only exists after that, so this call
                                // runs with an adapter in place.
                                registrationDocumentsAdapter.notifyDataSetChanged();
                            }

                            if (isProfilePicture) {
                                imgProfilePicture.setImageBitmap(bitmap);
                                imgProfilePicture.setScaleType(ImageView.ScaleType.FIT_XY);

                                // The same encoded bytes are used as for documents; profile and
                                // document routing are independent if statements.
                                profilePicture = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                                ProfileFileExt = file.getPath().substring(file.getPath().lastIndexOf("."));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                        // Any compression error ends in a generic toast, and nothing is stored.
                        Toast.makeText(TransporterRegister.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 90 into memory. The whole image is held as one byte array before Base64
        // encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    /**
     * Asks the server whether the e-mail is registered. A taken address only gets a field error
     * with the server's message; no flag records it.
     */
    private void CheckIsEmailExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(TransporterRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String emailId = EmailId.getText().toString().trim();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.isEmailExist(emailId);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.IsEmailExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject data = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject result = requestResponseDataUtil.decryptResponse(data);
                        boolean IsValid = result.getBoolean("IsValid");
                        if (IsValid) {
                            // Only when IsValid is true is IsEmailExist read. An invalid answer
                            // shows the server message as a toast instead.
                            boolean isEmailExist = result.getBoolean("IsEmailExist");

                            if (isEmailExist) {
                                EmailId.setError(result.getString("Message"));
                            }
                        } else {
                            Toast.makeText(TransporterRegister.this, result.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                CheckIsEmailExist();
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            CheckIsEmailExist();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });
    }

    /**
     * Checks the 12-digit number in AadharCard against the server. This check shows no progress
     * dialog, unlike the voter check.
     */
    private void CheckIsAadharExist() {

        String aadharCardNo = AadharCard.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.isAadharExist(aadharCardNo);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.IsAadharExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject data = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject result = requestResponseDataUtil.decryptResponse(data);
                        boolean IsValid = result.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsAadharExist = result.getBoolean("IsAadharExist");
                            // A taken number sets the flag that blocks submission, and shows the
                            // server's message on the field.
                            if (IsAadharExist) {
                                isAadhaarNumberExist = true;
                                AadharCard.setError(result.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                // A free number clears both flags and becomes the value sent as
                                // AadharCardNo. VoterCardNo is emptied because only one of the two
                                // is kept.
                                isAadhaarNumberExist = false;
                                isVoterNumberExist = false;
                                AadharCardNo = AadharCard.getText().toString().trim();
                                VoterCardNo = "";
                            }
                        } else {
                            Toast.makeText(TransporterRegister.this, result.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                CheckIsAadharExist();
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            CheckIsAadharExist();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });
    }

    /**
     * Looks up bank details for the IFSC text. Success fills and locks BankName and BranchName;
     * any failure to read them marks the code invalid and unlocks the fields.
     */
    private void SearchBankByIFSC() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(TransporterRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String ifscCode = IFSCCode.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.bankByIfsc(ifscCode);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.BankByIfsc, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject data = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject result = requestResponseDataUtil.decryptResponse(data);

                        // "BankByIfsc" holds a JSON string that is parsed a second time. When it
                        // is missing or empty, the exception lands in the catch below, which
                        // treats it as an unknown code.
                        JSONObject jsonObject = new JSONObject(result.getString("BankByIfsc"));

                        BankName.setText(jsonObject.getString("Name"));
                        BankName.setEnabled(false);
                        BankName.setTextColor(Color.parseColor("#000000"));

                        // The branch field receives the bank's "Address" value.
                        BranchName.setText(jsonObject.getString("Address"));
                        BranchName.setEnabled(false);
                        BranchName.setTextColor(Color.parseColor("#000000"));

                    } catch (Exception e) {
                        // The broad catch covers any failure, from decryption to missing keys,
                        // with the same reset and IFSC error.
                        e.printStackTrace();
                        BankName.setText("");
                        BankName.setEnabled(true);
                        BranchName.setText("");
                        BranchName.setEnabled(true);
                        IFSCCode.setError(getString(R.string.provide_ifsc_code));
                        IFSCCode.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                } else {
                    final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                SearchBankByIFSC();
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            SearchBankByIFSC();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });
    }

    /**
     * Validates the referral code together with the mobile number. Success stores the referrer id
     * and locks the code and button; a rejected code empties the field.
     */
    private void CheckReferralCode() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(TransporterRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String referralCode = ReferralCode.getText().toString().trim();
        String MobileNo_referred= MobileNo.getText().toString().trim();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.referCodeExist(referralCode,MobileNo_referred);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.ReferCodeExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject data = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject result = requestResponseDataUtil.decryptResponse(data);
                        boolean IsValid = result.getBoolean("IsValid");
                        if (IsValid) {
                            // IsRefer true means the code was accepted; the id that
                            // TransporterRegistration sends comes from "ReferId".
                            if (result.getBoolean("IsRefer")) {

                                referralCodeId = result.getInt("ReferId");

                                ReferralCode.setEnabled(false);
                                ReferralCode.setTextColor(Color.parseColor("#000000"));
                                BtnApplyReferral.setEnabled(false);
                                BtnApplyReferral.setText(getString(R.string.applied));

                                Toast.makeText(TransporterRegister.this, getString(R.string.referral_code_apply_successfully), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(TransporterRegister.this, result.getString("Message"), Toast.LENGTH_SHORT).show();
                                // Emptying the field after a rejection means the button needs a
                                // new code before it calls the server again.
                                ReferralCode.setText("");
                            }
                        } else {
                            Toast.makeText(TransporterRegister.this, result.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                CheckReferralCode();
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            CheckReferralCode();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });
    }

    /**
     * Asks whether the mobile number is already registered. A taken number is cleared from the
     * field and marked with an error.
     */
    private void IsMobileExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(TransporterRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String MobileNo1 = MobileNo.getText().toString().trim();
        String RequestBy = ConfigForAPIURL.RequestById;
        // Fixed coordinate and IP strings go into the request together with the number.
        String RequestDeviceCoordinate = "0.0 ,0.0";
        String RequestDeviceIP = "0.0.0.0";

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.checkMobileNoExist(MobileNo1, RequestBy, RequestDeviceCoordinate, RequestDeviceIP);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CheckMobileNoExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject data = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject result = requestResponseDataUtil.decryptResponse(data);
                        // Only IsExistUserName is read, without checking IsValid.
                        boolean isExistUserName = result.getBoolean("IsExistUserName");
                        if (isExistUserName) {
                            // Clearing the text fires the mobile watcher, but empty text is not 10
                            // characters long, so no second check starts.
                            MobileNo.setText("");
                            MobileNo.setError("Mobile No already exist.");
                            MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                IsMobileExist();
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            IsMobileExist();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });
    }

    /**
     * Checks the voter number in AadharCard against the server, with progress shown. It mirrors
     * CheckIsAadharExist, storing into VoterCardNo instead.
     */
    private void CheckIsVoterExist() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(TransporterRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String voterCardNo = AadharCard.getText().toString().trim();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.isVoterCardExist(voterCardNo);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.IsVoterCardExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject data = response.body();
                int statusCode = response.code();

                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject result = requestResponseDataUtil.decryptResponse(data);
                        boolean IsValid = result.getBoolean("IsValid");
                        if (IsValid) {
                            boolean IsVoterExist = result.getBoolean("IsVoterExist");
                            if (IsVoterExist) {
                                isVoterNumberExist = true;
                                AadharCard.setError(result.getString("Message"));
                                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                            } else {
                                // A free voter number clears both flags, empties AadharCardNo and
                                // becomes the value sent as VoterCardNo.
                                isVoterNumberExist = false;
                                isAadhaarNumberExist = false;
                                AadharCardNo = "";
                                VoterCardNo = AadharCard.getText().toString().trim();
                            }
                        } else {
                            Toast.makeText(TransporterRegister.this, result.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                CheckIsVoterExist();
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            CheckIsVoterExist();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });
    }

    /**
     * Asks whether the PAN is already registered, with a null login id. A taken PAN sets
     * isPanNumberExist and shows the already-exists error.
     */
    private void CheckPanNumberData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(TransporterRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }
        String LoginId = null;
        String PANNo = PanNumber.getText().toString().trim();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.checkPANNoExist(LoginId, PANNo);
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CheckPANNoExist, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject data = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject result = requestResponseDataUtil.decryptResponse(data);
                        // Only IsExistPANNo is read. A decryption or key error is printed and
                        // leaves the flag as the last edit set it, false.
                        boolean IsExistPANNo = result.getBoolean("IsExistPANNo");
                        if (IsExistPANNo) {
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

                    final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                CheckPanNumberData();
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            CheckPanNumberData();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });
    }
    /**
     * Fetches every state with a request that has no body, then rebuilds the state lists and
     * spinner. IsValid is not checked here, unlike the lower levels.
     */
    private void BindStateData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(TransporterRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequestWithoutBody(ConfigForAPIURL.States);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonObject = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject result = requestResponseDataUtil.decryptResponse(jsonObject);
                        // New list objects replace the old ones, so an adapter built earlier keeps
                        // the old data until setStateSpinner builds a new one over these lists.
                        stateName = new ArrayList<>();
                        stateId = new ArrayList<>();
                        String StatesList = result.getString("States");
                        JSONArray jsonArray = new JSONArray(StatesList);
                        // The placeholder is added first so that spinner position i and list index
                        // i line up for the id lookup in the selection listener.
                        stateName.add("Select State");
                        stateId.add("0");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data = jsonArray.getJSONObject(i);
                            stateName.add(data.getString("Name"));
                            stateId.add(data.getString("Id"));
                        }
                        setStateSpinner();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                BindStateData();
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            BindStateData();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });
    }

    /**
     * Loads the districts of StateId. StateId must hold an integer string, which it does, since it
     * only ever comes from stateId entries or the "0" default.
     */
    private void BindDistrictData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(TransporterRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        int StateId1 = Integer.parseInt(StateId);
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.getDistrict(StateId1);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.DistrictByStates, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonObject = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject result = requestResponseDataUtil.decryptResponse(jsonObject);
                        boolean IsValid=result.getBoolean("IsValid");
                        if(IsValid){
                            // The district lists are rebuilt only on a valid answer. Otherwise the
                            // previous lists and adapter stay in place and the server message is
                            // shown.
                            districtName = new ArrayList<>();
                            districtId = new ArrayList<>();
                            String districtList = result.getString("Districts");
                            JSONArray jsonArray = new JSONArray(districtList);
                            districtName.add("Select District");
                            districtId.add("0");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                districtName.add(data.getString("Name"));
                                districtId.add(data.getString("Id"));
                            }
                            setDistrictSpinner();
                        }else {
                            Toast.makeText(TransporterRegister.this, result.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                BindDistrictData();
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            BindDistrictData();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });
    }

    /**
     * Loads the cities of DistrictId through the same pattern: parse the id, post it, rebuild the
     * placeholder-led lists from "Cities", then set the adapter.
     */
    private void BindCityData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(TransporterRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        int DistrictId1 = Integer.parseInt(DistrictId);

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.getCity(DistrictId1);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.CityByDistrict, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonObject = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject result = requestResponseDataUtil.decryptResponse(jsonObject);
                        boolean IsValid=result.getBoolean("IsValid");

                        if(IsValid){
                            cityName = new ArrayList<>();
                            cityId = new ArrayList<>();
                            String cityList = result.getString("Cities");
                            JSONArray jsonArray = new JSONArray(cityList);
                            cityName.add("Select City");
                            cityId.add("0");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                cityName.add(data.getString("Name"));
                                cityId.add(data.getString("Id"));
                            }
                            setCitySpinner();
                        }else {
                            Toast.makeText(TransporterRegister.this, result.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                BindCityData();
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            BindCityData();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });
    }

    private void BindAreaData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(TransporterRegister.this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        // Loads the areas of CityId. The server returns them under "AreaList", unlike the other
        // levels' plural keys.
        int CityId1 = Integer.parseInt(CityId);
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.getArea(CityId1);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.AreasByCityId, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                JsonObject jsonObject = response.body();
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
                        JSONObject result = requestResponseDataUtil.decryptResponse(jsonObject);
                        boolean IsValid=result.getBoolean("IsValid");

                        if(IsValid){
                            areaName = new ArrayList<>();
                            areaId = new ArrayList<>();
                            String areaList = result.getString("AreaList");
                            JSONArray jsonArray = new JSONArray(areaList);
                            areaName.add("Select Area");
                            areaId.add("0");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                areaName.add(data.getString("Name"));
                                areaId.add(data.getString("Id"));
                            }
                            setAreaSpinner();
                        }else {
                            Toast.makeText(TransporterRegister.this, result.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> {
                                sDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sDialog -> {
                                dialog.dismissWithAnimation();
                                BindAreaData();
                            })
                            .setCanceledOnTouchOutside(false);

                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                final SweetAlertDialog dialog = new SweetAlertDialog(TransporterRegister.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sDialog -> {
                            sDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sDialog -> {
                            dialog.dismissWithAnimation();
                            BindAreaData();
                        })
                        .setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });
    }

    /**
     * Returns early when the static spinner was cleared by onDestroy, so a response arriving after
     * the screen closed does not touch a released view.
     */
    private void setStateSpinner() {
        if (stateSpinner == null) {
            return;
        }
        // The adapter wraps the current stateName list, whose indexes match stateId, so the
        // selection listener can map a position to an id.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner, stateName);
        stateSpinner.setAdapter(dataAdapter);
    }

    private void setDistrictSpinner() {
        if (districtSpinner == null) {
            return;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner, districtName);
        districtSpinner.setAdapter(dataAdapter);
    }

    private void setCitySpinner() {
        if (citySpinner == null) {
            return;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner, cityName);
        citySpinner.setAdapter(dataAdapter);
    }

    private void setAreaSpinner() {
        if (areaSpinner == null) {
            return;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner, areaName);
        areaSpinner.setAdapter(dataAdapter);
    }

    /**
     * Shows a date picker whose latest selectable day is the same day and month 18 years back, so
     * only ages of 18 and over can be picked. The chosen date is stored twice, in display form and
     * request form.
     */
    private void setDate() {

        Calendar c = Calendar.getInstance();
        // The first opening starts at today's date; later openings start at the last date picked.
        if (year == 0 || day == 0) {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        // Moves c back 18 years after the seed values were read, so it only sets the maximum date,
        // not the starting date.
        c.add(Calendar.YEAR, -18);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.CalendarDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        TransporterRegister.this.year = year;
                        month = monthOfYear;
                        day = dayOfMonth;
                        // Calendar months are zero-based, so one is added for display. Picking day
                        // 5 of the first month shows "5/1/yyyy".
                        DateOfBirth.setText(new StringBuffer().append(day).append("/").append(month + 1).append("/").append(year));
                        DateOfBirthError.setVisibility(View.GONE);

                        // The request form puts the month first and uses spaces: the same pick
                        // gives "1 5 yyyy". Validation treats any non-null value as a given date.
                        dateOfBirthString = month + 1 + " " + day + " " + year;
                    }
                }, year, month, day);

        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
       datePickerDialog.show();
    }

    static {
        // Runs once when the class is first initialized. If the native library cannot be loaded,
        // System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("native-lib");
    }

    /**
     * Shows one tile per required document in the grid. The adapter reads the same list that
     * compressImage writes into, so notifyDataSetChanged is enough to show a new image.
     */
    private class RegistrationDocumentsAdapter extends BaseAdapter {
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

        /**
         * getItem returns null and getItemId returns 0; getView reads data directly instead.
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is not reused, so each
            // call builds the tile from the list item's current state.
            view = inflter.inflate(R.layout.view_registration_documents, null);

            TextView documentName = (TextView) view.findViewById(R.id.documentName);
            // The name is followed by a red asterisk through Html.fromHtml, marking every listed
            // document as required.
            String description = data.get(i).DocumentName + "<font color=#FF0000> *</font>";
            documentName.setText(Html.fromHtml(description));

            ImageView imgDocument = (ImageView) view.findViewById(R.id.imgDocument);

            // Tapping a tile routes the next image to this item: the document flag is set, the
            // profile flag cleared and position saved before SelectImage opens.
            imgDocument.setOnClickListener(view1 -> {
                isMandatoryDocument = true;
                isProfilePicture = false;
                DocumentError.setVisibility(View.GONE);
                position = i;
                SelectImage();
            });

            // Only a chosen document replaces the layout's default image with its bitmap.
            if (data.get(i).isDocumentSelect) {
                imgDocument.setImageBitmap(data.get(i).imgBitmap);
                imgDocument.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            return view;
        }

    }
}
