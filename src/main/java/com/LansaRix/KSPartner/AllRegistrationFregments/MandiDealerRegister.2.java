package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Activities.AddMandiNameForMandiDealer;
import com.LansaRix.KSPartner.Activities.AddProductForMandiDealer;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectProductDialog;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.MyGridView;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KS_Partner.R;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Registration screen for a mandi dealer: personal details, mandi selection, address, company,
 * bank, referral and declaration sections, each checked field by field as the user leaves it, with
 * lookups that call the server once the input has a complete, valid shape.
 */
public class MandiDealerRegister extends FragmentActivity {


    // (define here personal information components)
    ImageView imgProfilePicture;
    EditText SetFarmLocation;
    MaterialEditText FirstName, LastName, EmailId, MobileNo,AadharCard;
    RadioButton genderMale, genderFemale;
    /**
     * Static, so one reference is shared by every instance of this activity and outlives any
     * single screen.
     */
    static EditText DateOfBirth;
    static TextView DateOfBirthError;
    Spinner MandiState,MandiDistrict,MandiName;

    // (define here bind spinner function variables id)
    TextView MandiStateError, MandiDistrictError,MandiNameError,MandiTypeError,ProductError,MandiTypeSpinner,ProductSpinner;
    MultiSelectDialog multiSelectDialog;
    MultiSelectProductDialog multiSelectProductDialog;
    MaterialEditText MandiId;
    ImageButton BtnAddMandi, BtnAddProduct;
    // (define here address detail components)
    MaterialEditText AddressLine1, AddressLine2, AlternateContactPerson, AlternateMobileNumber, LandLineNumber, FaxNumber, STDCode;
    Spinner stateSpinner,districtSpinner,citySpinner,areaSpinner;
    TextView StateError, DistrictError, CityError, AreaError;

    // (define here company detail components)
    MaterialEditText CompanyName, WebSiteURL, PanNumber;


    // (define here bank detail components)
    MaterialAutoCompleteTextView IFSCCode;
    Spinner AccountTypeSpinner;
    TextView AccountTypeError;
    MaterialEditText BankName, BranchName, AccountHolderName, AccountNumber,ConfirmAccountNumber;

    // (define here referral code components)
    MaterialEditText ReferralCode;
    Button BtnApplyReferral;

    // (define here declaration details components)
    Spinner LanguageSpinner;
    TextView LanguageSpinnerError;
    // (define here save button components)
    Button CreateAccount;

    // (define here back button components)
    ImageButton BtnImage;

    /**
     * Static like the date fields above, so a value picked on an earlier visit would carry over;
     * onCreate sets it back to null for that reason.
     */
    static String dateOfBirthString;


    //(this is define for check particular image is profile image or any other image)
     boolean isProfilePicture;

     //(this is define for add Gst number)
    MaterialEditText GSTNo;
    String setFarmLocation;

    //(for manage registration Proof and id documents)
    boolean isMandatoryDocument;
    TextView profilePictureError,DocumentError;
    MyGridView registrationDocumentsGridView;


    //get mandi details
    String MandiStateId,MandiDistrictId,MandiNameId;
    //(this is define for manage selected values)
    String StateId,DistrictId,CityId,AreaId;
    //(ids behind the spinner items, by position)
    ArrayList<String> stateId, mandiDistrictId, mandiId, districtId, cityId, areaId;

    /**
     * Binds every view, then attaches validators and listeners. Listeners only run on later user
     * or spinner events, so the order of lookups here matters only where a value is set before its
     * listener is attached (see MobileNo).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mandi_dealer_registration);

        // (this is for refresh value of date of birth)
        dateOfBirthString = null;

        // (here we initialize prefManager on specific activity (to manage session)
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(this);

        // Starts disabled and is enabled only once the mandi type selector has been tapped.
        BtnAddProduct=(ImageButton)findViewById(R.id.btnAddProduct);
        BtnAddProduct.setEnabled(false);
        BtnAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the currently held MandiNameId, which is "0" after a parent spinner has
                // been reset to its placeholder.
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

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. The server check fires on each edit that leaves a full
                // match, not just the first one.
                String pancard=PanNumber.getText().toString();
                // Five letters, four digits, one letter, matched against the whole string, e.g.
                // "ABCDE1234F"; case is not checked.
                String ePattern = "[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}";
                if(pancard.matches(ePattern))
                {
                    // Every network action in this screen checks the connection first. If there is
                    // none, the retry dialog below is shown instead.
                    if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this))
                        CheckPanNumberData();
                    else {
                        // Tapping outside cannot close this dialog, so the user has to press
                        // Retry. Retry runs the call directly without testing the connection
                        // again. The same dialog pattern repeats for each lookup below.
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
        DocumentError=(TextView)findViewById(R.id.documentError);
        registrationDocumentsGridView=(MyGridView)findViewById(R.id.registrationDocuments);
        getAllDocumentByLoginId();
        // (this is for recognized and validate Pan card)
        PanNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // An empty PAN is not flagged here; only a non-empty value of the wrong shape gets
                // the error.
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
                // Position 0 is the placeholder entry, so only pos > 0 is a real choice. The id
                // lists are read by the same position, so each list must stay in the same order as
                // the adapter that fills its spinner.
                if (pos > 0) {
                    MandiStateError.setVisibility(View.GONE);
                    // Reads from stateId, the same list the address state spinner uses, so both
                    // spinners depend on that one list's order.
                    MandiStateId = stateId.get(pos);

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
                    // Going back to the placeholder resets everything below it. "0" means nothing
                    // is chosen, and clearing the adapters stops stale districts or mandis from
                    // staying selectable.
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
                // The lookup and the enabling of BtnAddMandi happen only for a real district, not
                // for the placeholder.
                if (pos > 0) {
                    MandiDistrictError.setVisibility(View.GONE);
                    MandiDistrictId = mandiDistrictId.get(pos);
                    // Adding a new mandi needs both a state and a district id, and both exist once
                    // a district past the placeholder is chosen.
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
                    // Choosing the district placeholder clears only the mandi name. The state id
                    // is kept, and MandiDistrictId keeps its last real value.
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
                    // The mandi type and product lists are loaded only after a real mandi is
                    // chosen. The placeholder branch leaves them and MandiNameId as they were.
                    MandiNameId = mandiId.get(pos);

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
        MandiId=(MaterialEditText)findViewById(R.id.licenseNumber);

        MandiTypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MandiTypeError.setVisibility(View.GONE);
                // The add-product button is enabled on the first tap, before the MandiNameId check
                // below.
                BtnAddProduct.setEnabled(true);
                // "0" is the no-mandi sentinel set by the parent spinners' reset branches. The
                // dialogs open only when a mandi is selected.
                if (!MandiNameId.matches("0"))
                    multiSelectDialog.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        });
        ProductSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductError.setVisibility(View.GONE);
                // The same "0" sentinel as the mandi type selector guards the product dialog.
                if (!MandiNameId.matches("0"))
                    multiSelectProductDialog.show(getSupportFragmentManager(), "multiSelectProductDialog");
            }
        });

        BtnAddMandi=(ImageButton) findViewById(R.id.btnAddMandi);
        // Stays disabled until a real district is chosen in MandiDistrict.
        BtnAddMandi.setEnabled(false);
        BtnAddMandi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(MandiDealerRegister.this,AddMandiNameForMandiDealer.class);
                // Both ids come from the mandi spinners. On the enabled path, state and district
                // are at real positions.
                i.putExtra("MandiStateId",MandiStateId);
                i.putExtra("MandiDistrictId",MandiDistrictId);
                startActivity(i);
            }
        });



        // (intialize with mobile no)
        MobileNo = (MaterialEditText) findViewById(R.id.mobileNo);
        // The number passed in is set before the text watcher below is attached, so this
        // pre-filled value does not trigger IsMobileExist on its own.
        MobileNo.setText(getIntent().getStringExtra("MobileNo"));

        // (codign for validation)
        MobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the order is: empty first, then length, then prefix. E.g.
                // "98765" gets the length message, and "5123456789" has length 10 but fails the
                // pattern because of its leading 5. Both show the invalid-number text.
                if (!hasFocus) {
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
                String mobileNumberString = MobileNo.getText().toString();
                // The existence check runs only for exactly ten digits starting with 6–9, e.g.
                // "9876543210". Shorter or partial input makes no call.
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
        // The field accepts either of two shapes: twelve digits whose first is 2–9, e.g.
        // "234567890123", or three letters followed by seven digits, e.g. "ABC1234567". An empty
        // field is always flagged.
        AadharCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(AadharCard.getText().toString().trim())) {
                        AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                        AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!AadharCard.getText().toString().matches("^[2-9]\\d{11}$") &&
                            !AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {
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
                    // An empty last name is allowed. A non-empty one must be 2–20 characters from
                    // letters, apostrophe, dot and whitespace.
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
                // Removes every space as it is typed, e.g. "De Souza" becomes "DeSouza".
                String schedule = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(schedule)) {
                    // setText calls this watcher again. On that pass the text has no spaces, so
                    // the equals check stops the loop. The cursor is moved to the end because
                    // setText would otherwise reset it.
                    LastName.setText(schedule);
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
                // A tap delivers both ACTION_DOWN and ACTION_UP here. Acting only on UP opens the
                // picker once per tap.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setDate();
                }
                // The error is hidden on every touch event, including DOWN.
                DateOfBirthError.setVisibility(View.GONE);
                // Returning false lets the EditText still handle the touch itself.
                return false;
            }
        });
        LanguageSpinner = (Spinner) findViewById(R.id.languageSpinner);
        LanguageSpinnerError = (TextView) findViewById(R.id.languageSpinnerError);

        EmailId = (MaterialEditText) findViewById(R.id.emailId);
        EmailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Pattern check first; an empty address is not flagged.
                    if (!EmailId.getText().toString().matches(Config.emailPattern) &&
                            !TextUtils.isEmpty(EmailId.getText().toString())) {
                        EmailId.setError(getString(R.string.invalid_email));
                        EmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else {
                        // Reached both for a well-formed address and for an empty field, so the
                        // existence check runs in both cases.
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
                    // The pattern is matched on the trimmed text but emptiness is tested
                    // untrimmed, so a spaces-only entry is checked as "". The landline, fax and
                    // website fields below work the same way.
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
                    // Optional field: only a non-empty value that fails Config.IFSC_Code gets the
                    // error.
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
                String AadharNumberString = AadharCard.getText().toString();
                // Chooses the lookup by shape: twelve digits goes to the Aadhaar check and three
                // letters plus seven digits goes to the voter check. Any other text makes no call.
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
                // The bank lookup fires on length alone; eleven characters is enough, whatever
                // they are. Each edit that leaves the text at eleven characters calls it again.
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
                // The error is hidden for any selection, including the placeholder at position 0.
                AccountTypeError.setVisibility(View.GONE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        BankName = (MaterialEditText) findViewById(R.id.bankName);
        BranchName = (MaterialEditText) findViewById(R.id.branchName);
        AccountHolderName = (MaterialEditText) findViewById(R.id.accountHolderName);
        AccountHolderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Unlike LastName, spaces are kept here; the value must be 2–20 letters,
                    // spaces, apostrophes or dots.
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
                    // Length is checked before content, e.g. "12345" gets the length message and
                    // "12345678901234AB" (16 characters) gets the digits-only message.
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
                // The order is: empty, then mismatch with AccountNumber, then length, then digits.
                // A value that reaches the later checks equals AccountNumber, so those messages
                // repeat what that field would show.
                if(!hasFocus)
                { if(TextUtils.isEmpty(ConfirmAccountNumber.getText().toString()))
                {
                    ConfirmAccountNumber.setError("Please Confirm Account number");
                    ConfirmAccountNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                }
                else if (!ConfirmAccountNumber.getText().toString().equals(AccountNumber.getText().toString())) {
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
                // Same single-fire-per-tap rule as the date field, and false is returned so the
                // EditText still sees the touch.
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
                    // Length 15 is checked before Config.GSTNumber, so a wrong-length value gets
                    // the length message even if it would also fail the pattern. An empty GST
                    // number is allowed.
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
            // The first list load. Without a connection, the state spinners stay unbound until
            // Retry succeeds.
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


        // The address cascade follows the same rules as the mandi one: state, district, city,
        // area. Position 0 is the placeholder and ids come from the matching list by position.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > 0) {
                    StateError.setVisibility(View.GONE);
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
                    // Resetting the state clears all three levels below it to "0" and removes
                    // their adapters, so no old district, city or area remains selectable.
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
                    // Only the levels below the district are reset; the state selection is kept.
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
                    // The area is the last level, so there is nothing further to load and no reset
                    // branch.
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
             attemptTransporterRegistration();
            }
        });
        ReferralCode=(MaterialEditText)findViewById(R.id.referralCode);
        BtnApplyReferral =(Button)findViewById(R.id.btnApplyReferral);
        BtnApplyReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The referral code must be non-empty and not the literal text "null". The mobile
                // number only has to be non-empty here; its format is not checked before
                // CheckReferralCode runs.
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
                        Toast.makeText(MandiDealerRegister.this,"Please Enter Mobile Number First Before enter Referral Code",Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    Toast.makeText(MandiDealerRegister.this, getString(R.string.please_insert_referral_code), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

}
