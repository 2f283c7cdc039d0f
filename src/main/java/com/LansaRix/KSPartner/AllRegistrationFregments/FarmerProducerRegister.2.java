package com.LansaRix.KSPartner.AllRegistrationFregments;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectDialog;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.MyGridView;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KS_Partner.R;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Farmer producer registration screen: sets the layout, binds the spinners and
 * fields, and attaches the validation and click handlers.
 */
public class FarmerProducerRegister extends FragmentActivity {

    MyGridView registrationDocumentsGridView;

    // Views
    MaterialAutoCompleteTextView IFSCCode;
    RadioButton genderMale, genderFemale;

    Button CreateAccount;

    MultiSelectDialog multiSelectDialogBrandName, multiSelectDialogCropType;


    /**
     * These lists run parallel to their spinners: the element at each index is the id for the row
     * at that position, with index 0 belonging to the placeholder.
     */
    ArrayList<String> stateId, districtId, cityId, areaId;
    /**
     * The selected ids are kept as strings, and "0" means no selection at that level.
     */
    String StateId, DistrictId, CityId, AreaId;


    ///State Spinner
    static Spinner stateSpinner;
    public static TextView StateError;

    ///District Spinner
    public static TextView DistrictError;
    static Spinner districtSpinner;

    //City Spinner
    public static TextView CityError;
    static Spinner citySpinner;

    ///Area Spinner
    public static TextView AreaError;
    static Spinner areaSpinner;

    MaterialEditText OrganizationName, PanNumber, LicenseNumber, MandiLicenseNumber,
            MobileNo, AadharCard, FirstName, LastName, EmailId, AddressLine1, AddressLine2, AlternateContactPerson,
            AlternateMobileNumber, PinCode, STDCode, LandLineNumber, FaxNumber, WebSiteURL, BankName,
            BranchName, AccountHolderName, AccountNumber, ConfirmAccountNumber, GSTNo, ReferralCode;

    EditText SetFarmLocation;


    /**
     * These static views are reassigned on every onCreate and are shared by all instances of the
     * activity.
     */
    static EditText DateOfBirth;
    static TextView DateOfBirthError;
    static String dateOfBirthString;


    TextView BrandNameSpinner, ProductTypeSpinner, ProductVarietySpinner, CropTypeSpinner, LanguageSpinnerError,
            OrganizationTypeError, DocumentError, AccountTypeError;
    Spinner OrganizationType, LanguageSpinner, AccountTypeSpinner, AreaNameByPin, mandiSpinner;

    Button BtnApplyReferral, BtnSkip;

    ImageButton BtnImage;


    /**
     * NearMandiIdList lines up with the mandi spinner rows the same way the location id lists line
     * up with theirs.
     */
    ArrayList<String> NearMandiIdList, AreaNameListByPin, AreaNameListIdByPin;
    ArrayList<Integer> alreadySelectedProductType, alreadySelectedProductVariety;


    /**
     * Mandid is null while the mandi placeholder is selected.
     */
    String Mandid, PinCodeValue;

    String setFarmLocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MultiDex is installed before super.onCreate so classes from secondary dex files can load
        // during the rest of setup.
        MultiDex.install(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.farmer_producer_register);

        // This field is static, so it outlives the activity instance. It is reset here so a date
        // chosen on an earlier visit is not carried into a new registration.
        dateOfBirthString = null;


        // The shared PrefManager is created only if no other screen has created it yet, so an
        // existing one is kept.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(FarmerProducerRegister.this);
        }


        BtnSkip = findViewById(R.id.btnSkip);

        BtnImage = findViewById(R.id.goBack);
        BtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        /////////////Comman Binding////////////////////
        AreaNameByPin = findViewById(R.id.areaTypeSpinnerByPin);
        DocumentError = findViewById(R.id.documentError);
        registrationDocumentsGridView = findViewById(R.id.registrationDocuments);
        mandiSpinner = findViewById(R.id.nearByMandiSpinner);


        getAllDocumentByLoginId();

        CropTypeSpinner = findViewById(R.id.croptypeSpinner);


        if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

            BindCropTypeSpinner();

        } else {

            // Every network step on this screen follows this pattern. When offline, an error
            // dialog that does not close on an outside tap is shown. Retry calls the step straight
            // away and does not check the connection again.
            final SweetAlertDialog alertDialog = new SweetAlertDialog(FarmerProducerRegister.this, SweetAlertDialog.ERROR_TYPE);
            alertDialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText(getString(R.string.retry))
                    .setConfirmClickListener(sweetAlertDialog -> {

                        BindCropTypeSpinner();

                        alertDialog.dismissWithAnimation();

                    }).setCanceledOnTouchOutside(false);


            alertDialog.show();

        }

        CropTypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // multiSelectDialogCropType is not assigned in this method; it must be set before
                // the first tap, or show() has nothing to run on.
                multiSelectDialogCropType.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        });


        if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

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


        BrandNameSpinner = findViewById(R.id.brandNameSpinner);
        ProductTypeSpinner = findViewById(R.id.productTypeSpinner);
        ProductVarietySpinner = findViewById(R.id.productVarietySpinner);

        if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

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

        BrandNameSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new brand invalidates the product types and varieties chosen under the old
                // one. Both are cleared and their labels reset before the brand dialog opens, and
                // both lists must already be non-null.
                alreadySelectedProductType.clear();
                ProductTypeSpinner.setText(getString(R.string.select));


                alreadySelectedProductVariety.clear();
                ProductVarietySpinner.setText(getString(R.string.select));


                multiSelectDialogBrandName.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        });

        ProductTypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reopening product type drops any chosen varieties, because varieties depend on
                // the type. Brand choices are kept.
                alreadySelectedProductVariety.clear();
                ProductVarietySpinner.setText(getString(R.string.select));


                if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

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

        ProductVarietySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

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


        PinCode = findViewById(R.id.searchByPincode);
        PinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged reports in count how many characters were inserted, so count == 0
                // means the edit only removed text. Any deletion clears the area list fetched by
                // PIN, not just emptying the field; deleting one digit from "560001" clears it,
                // and the lookup runs again only when the length is back to six.
                if (count == 0) {
                    PinCodeValue = "";
                    AreaNameListByPin.clear();
                    AreaNameListIdByPin.clear();
                    setAreaByPinspinner();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The lookup runs on every edit that leaves exactly six characters, so retyping
                // the last digit fetches again. No format check is made beyond length.
                if (Objects.requireNonNull(PinCode.getText()).toString().length() == 6) {


                    if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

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


        OrganizationType = findViewById(R.id.organization_type);
        OrganizationTypeError = findViewById(R.id.organizationTypeError);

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

                // A PAN is five letters, four digits and one letter, for example "ABCDE1234F".
                // Either case is accepted, and matches() needs the whole text to fit. The check
                // runs after each edit that lands on a valid value.
                if (PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {


                    if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {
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
        // The number is filled in before the TextWatcher below is attached, so this setText does
        // not start an existence check for the number passed in. Attaching the watcher first would
        // fire IsMobileExist as soon as the screen opens.
        MobileNo.setText(getIntent().getStringExtra("MobileNo"));

        // Regex Operation
        MobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    if (TextUtils.isEmpty(Objects.requireNonNull(MobileNo.getText()).toString().trim())) {

                        MobileNo.setError(getString(R.string.provide_mobile_no));
                        MobileNo.setErrorColor(getResources().getColor(R.color.error_message_color));

                    } else {

                        // A valid mobile number is ten digits starting with 6 to 9, for example
                        // "9876543210". Length is tested first; a wrong length and a wrong leading
                        // digit show the same message.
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

                // The existence check starts only once the field holds a full, valid number, so
                // partial input makes no request.
                if (MobileNo.getText().toString().length() == 10) {
                    if (MobileNo.getText().toString().matches("^[6-9][0-9]{9}")) {

                        if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {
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

                // Position 0 is the placeholder row, so only a real choice hides the error.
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

                if (!hasFocus) {

                    {

                        if (TextUtils.isEmpty(AadharCard.getText().toString().trim())) {

                            AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                            AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));

                        } else {
                            // Two forms are accepted: a 12-digit Aadhaar number whose first digit
                            // is 2 to 9, or a voter card number of three letters and seven digits,
                            // such as "ABC1234567".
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


                    // The last name is optional. When present it must be 2 to 20 letters,
                    // apostrophes, dots or whitespace, so "O'Neil" passes and "J" fails.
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
                // Only the plain space character is removed; tabs and other whitespace that the
                // blur regex allows through \s are kept.
                String trim = s.toString().replaceAll(" ", "");
                // Calling setText inside afterTextChanged runs this watcher again. The equality
                // test ends that second pass, because the stripped text has no spaces left;
                // without it the watcher would call itself repeatedly.
                if (!s.toString().equals(trim)) {
                    LastName.setText(trim);
                    // setText moves the cursor to the start, so it is put back at the end. Typing
                    // "de souza" becomes "desouza" with the cursor after the last letter.
                    LastName.setSelection(trim.length());
                }
            }
        });

        DateOfBirth = findViewById(R.id.dateOfBirth);
        DateOfBirthError = findViewById(R.id.dateOfBirthError);

        DateOfBirth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // The date picker opens only on ACTION_UP, so one tap opens it once rather than on
                // both down and up. The error line is hidden on any touch event.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    setDate();
                }

                DateOfBirthError.setVisibility(View.GONE);


                // Returning false lets the EditText carry on with its own touch handling, such as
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

                if (!hasFocus) {

                    {
                        // The else branch also runs when the field is empty, so leaving an empty
                        // email field still starts an existence check.
                        if (!EmailId.getText().toString().matches(Config.emailPattern) && !TextUtils.isEmpty(EmailId.getText().toString())) {
                            EmailId.setError(getString(R.string.invalid_email));
                            EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                        } else {

                            if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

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

                    // The empty test uses the untrimmed text, so an entry of only spaces gets past
                    // it. The trimmed length check below then catches it; "  a " trims to "a",
                    // length 1, and is rejected.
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

        AlternateContactPerson = findViewById(R.id.alternateContactPerson);


        AlternateMobileNumber = findViewById(R.id.alternateMobileNumber);
        // Regex
        AlternateMobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    {

                        // The alternate number is optional. When given it follows the same
                        // ten-digit, 6-to-9 rule as the main mobile number.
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

                if (!hasFocus) {
                    {

                        // STD code, landline, fax, website and IFSC all follow one rule: they are
                        // optional, and a non-empty value must match its pattern from Config.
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


        stateSpinner = findViewById(R.id.stateSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        citySpinner = findViewById(R.id.citySpinner);
        areaSpinner = findViewById(R.id.areaSpinner);

        StateError = findViewById(R.id.stateError);
        DistrictError = findViewById(R.id.districtError);
        CityError = findViewById(R.id.cityError);
        AreaError = findViewById(R.id.areaError);


        OrganizationName = findViewById(R.id.organization_name);

        WebSiteURL = findViewById(R.id.webSiteURL);
        // Regex:

        WebSiteURL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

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


                // The watcher tells the two forms apart by pattern and calls a different existence
                // check for each. Text that matches neither starts no request.
                if (AadharCard.getText().toString().matches("^[2-9]\\d{11}$")) {


                    if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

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

                // The bank lookup starts as soon as 11 characters are present. The IFSC format is
                // checked only on blur, so a badly formed code of that length is still sent.
                if (s.length() == 11) {

                    if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {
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

                // This hides the error on any selection, including the placeholder at position 0.
                // That also happens on the selection a spinner reports when it is first laid out.
                AccountTypeError.setVisibility(View.GONE);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        BankName = findViewById(R.id.bankName);


        BranchName = findViewById(R.id.branchName);


        AccountHolderName = findViewById(R.id.accountHolderName);
        // Regex Operation
        AccountHolderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {


                    // The account holder name is optional. When given it must be 2 to 20 letters,
                    // spaces, apostrophes or dots.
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

                    // The account number must be exactly 16 digits. A wrong length is reported
                    // before non-digit characters; "12345" gets the length message, and
                    // "12345678901234AB" gets the digits-only message.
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

                    // A mismatch is reported before format. When both fields are empty they match,
                    // the remaining checks skip empty text, and no error is shown.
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


                    // A GST number must be 15 characters. Length is reported before the pattern
                    // check, so a 14-character entry gets the length message even if its
                    // characters are valid.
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


                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // As with the date field, only ACTION_UP opens the location picker, and
                    // returning false keeps the default touch handling.
                    pickLocation();
                }


                return false;
            }
        });


        /////// Binding All Data//////////////

        if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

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


        // Each choice at this level loads the next level down. The lists then fill in state,
        // district, city and area order, driven by these listeners.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {

                    StateError.setVisibility(View.GONE);


                    // The id lists are indexed the same way as the spinner rows. Row 0 is the
                    // placeholder, so stateId must hold an entry at index 0 as well, or every real
                    // pick maps to the wrong id.
                    StateId = stateId.get(position);


                    if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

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

                    // "0" marks "nothing chosen" for each level. Clearing the state clears
                    // district, city and area too, and removing the child adapters keeps
                    // lower-level choices from an earlier state from being picked.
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

                    DistrictId = districtId.get(position);


                    if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {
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
                    // Same cascade one level down: a district reset clears city and area but
                    // leaves the state as it is.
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


                    // The same index alignment applies here: areaId[position] must be the id of
                    // the row shown at that position.
                    AreaId = areaId.get(position);


                } else if (position == 0) {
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

                // Position 0 is the placeholder. Only real rows are looked up in NearMandiIdList,
                // which must line up with the spinner rows.
                if (position > 0) {
                    Mandid = NearMandiIdList.get(position);
                } else {

                    // The mandi uses null for "none", while the location levels use "0". Code that
                    // reads these ids has to check for each one differently.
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
                // Registration is triggered only from this button; the field listeners above only
                // flag errors and start lookups.
                attemptTransporterRegistration();

            }
        });

        ReferralCode = findViewById(R.id.referralCode);

        BtnApplyReferral = findViewById(R.id.btnApplyReferral);

        BtnApplyReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The referral code is rejected when empty or when it is the literal text "null".
                // It is checked only once a mobile number is present, and a missing number gets
                // its own message.
                if (ReferralCode.getText().toString() != null && !ReferralCode.getText().toString().isEmpty() && !ReferralCode.getText().toString().equals("null")) {


                    if (MobileNo.getText().toString() != null && !MobileNo.getText().toString().isEmpty() && !MobileNo.getText().toString().equals("null")) {


                        if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {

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


}
