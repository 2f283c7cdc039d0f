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

import com.LansaRix.KSPartner.Activities.AddMandiNameForMandiBoardMember;
import com.LansaRix.KSPartner.Activities.AddProductForMandiBoardMember;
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
 * Registration screen for a mandi board member. Every spinner list treats position 0 as a
 * placeholder: a choice above 0 reads an id from the matching list at the same index, and choosing
 * 0 resets the dependent ids to "0" and clears the dependent spinners.
 */
public class MandiBoardMemberRegister extends FragmentActivity {

    EditText SetFarmLocation;
    MaterialEditText FirstName, GSTNo,  AlternateContactPerson, MobileNo, AlternateMobileNumber,LastName, EmailId, AccountHolderName, AccountNumber, ConfirmAccountNumber, AddressLine1, AddressLine2, LandLineNumber,FaxNumber,
            WebSiteURL, CompanyName, BankName, BranchName, ReferralCode,PanNumber,AadharCard,STDCode,MandiId;


    MaterialAutoCompleteTextView IFSCCode;
    TextView MandiTypeSpinner,ProductSpinner, DocumentError,profilePictureError;
    TextView LanguageSpinnerError;
    /**
     * Static along with DateOfBirth, and reassigned to the current layout's views on each
     * onCreate.
     */
    static TextView DateOfBirthError;
    TextView AccountTypeError, AreaError,CityError,DistrictError, StateError,MandiStateError,MandiDistrictError,MandiNameError;
    static EditText DateOfBirth;
    RadioButton genderMale, genderFemale;
    Button BtnApplyReferral;
    MyGridView registrationDocumentsGridView;
    Spinner LanguageSpinner, MandiState,MandiDistrict,MandiName, stateSpinner, districtSpinner, citySpinner, areaSpinner,AccountTypeSpinner;
    Button CreateAccount;
     ImageButton BtnImage,BtnAddMandi,BtnAddProduct;


    /**
     * Static, so it is shared with any other instance of this screen and survives this one.
     * onCreate resets it to null.
     */
    static String  dateOfBirthString;

    String setFarmLocation;

    ImageView imgProfilePicture;

    /**
     * Both pickers start as null and are shown only after a real mandi name is chosen.
     */
    MultiSelectDialog multiSelectDialog = null;
    MultiSelectProductDialog multiSelectProductDialog=null;

    /**
     * Each id list must stay index-aligned with its spinner's entries, placeholder included,
     * because listeners call get(position) directly. Both the mandi state spinner and the address
     * state spinner read from the same stateId list, so both must be filled from the same state
     * data.
     */
    ArrayList<String> stateId, mandiDistrictId,mandiId, districtId, cityId, areaId;
    /**
     * "0" is the sentinel for "nothing chosen". The mandi type and product pickers open only when
     * MandiNameId is not "0".
     */
    String MandiStateId,MandiDistrictId,MandiNameId,StateId, DistrictId, CityId, AreaId;
    TextView MandiTypeError,ProductError;

    /**
     * Marks which image the next pick is for. The profile picture click sets this true and
     * isMandatoryDocument false.
     */
    boolean isProfilePicture=false;
    boolean isMandatoryDocument=false;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mandi_registration);

        // dateOfBirthString is static and outlives this activity, so it is cleared on every
        // create. Otherwise a date picked in an earlier registration would carry into this one.
        dateOfBirthString=null;
        // The shared PrefManager in Config is created only when no earlier screen has set it, so
        // an existing instance is never replaced.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(MandiBoardMemberRegister.this);
        }



        BtnImage=findViewById(R.id_2.goBack);
        BtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        PanNumber=  findViewById(R.id_2.panNumber);
        PanNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A PAN has 5 letters, 4 digits and 1 letter, for example "ABCDE1234F". The server
                // check runs each time an edit leaves the text in that shape. Partial input never
                // calls it.
                if(PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")){
                    if(Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)){
                        CheckPanNumberData();
                    } else {

                        // Retry calls the check directly without testing connectivity again. A
                        // second failure therefore surfaces from the check itself, not from this
                        // dialog. All the other Retry dialogs on this screen follow the same
                        // pattern.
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




        DocumentError =(TextView)findViewById(R.id_2.documentError);
        registrationDocumentsGridView = (MyGridView)findViewById(R.id_2.registrationDocuments);
        // The document grid and its error view are looked up just before this call, so both fields
        // are already set when it runs.
        getAllDocumentByLoginId();

        PanNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Only a non-empty value that fails the PAN shape gets an error on blur. An
                    // empty PAN is left without an error here.
                    if (!TextUtils.isEmpty(Objects.requireNonNull(PanNumber.getText()).toString().trim()) && !PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")){
                        PanNumber.setError(getString(R.string.invalid_pan_number));
                        PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }

            }
        });

        MandiState = (Spinner) findViewById(R.id_2.mandiStateSpinner);
        MandiDistrict = (Spinner) findViewById(R.id_2.mandiDistrictSpinner);
        MandiName = (Spinner) findViewById(R.id_2.mandiNameSpinner);

        MandiStateError = (TextView) findViewById(R.id_2.mandiStateError);

        ProductSpinner = findViewById(R.id_2.productsSpinner);
        ProductError =(TextView) findViewById(R.id_2.productError);

        MandiTypeSpinner =(TextView) findViewById(R.id_2.mandiTypeSpinner);
        MandiTypeError =(TextView) findViewById(R.id_2.mandiTypeError);

        MandiDistrictError = (TextView) findViewById(R.id_2.mandiDistrictError);
        MandiNameError =(TextView) findViewById(R.id_2.mandiNameError);






        MandiState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so only real states load districts.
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
                    MandiDistrictId="0";
                    MandiNameId="0";


                    MandiDistrict.setAdapter(null);
                    MandiName.setAdapter(null);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        MandiDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position>0){
                    MandiDistrictError.setVisibility(View.GONE);
                    MandiDistrictId=mandiDistrictId.get(position);
                    // Adding a mandi needs both a state id and a district id, and the add screen
                    // receives both. The button is therefore enabled only once a real district is
                    // chosen. It starts disabled further down. This line relies on the callback
                    // arriving after onCreate has assigned BtnAddMandi.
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
                    MandiNameId="0";

                    MandiName.setAdapter(null);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        MandiName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position>0){
                    MandiNameError.setVisibility(View.GONE);
                    // A chosen mandi name loads the mandi types and products that the two picker
                    // fields below offer.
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


        MandiId=findViewById(R.id_2.licenseNumber);

        // This TextView acts as a multi-select picker. Tapping it hides the error and enables the
        // add-product button. The dialog opens only once a mandi name other than "0" has been
        // chosen.
        MandiTypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MandiTypeError.setVisibility(View.GONE);
                BtnAddProduct.setEnabled(true);

                // matches("0") matches only the exact text "0", so here it is the same as an
                // equality test.
                if (!MandiNameId.matches("0")) {
                    multiSelectDialog.show(getSupportFragmentManager(), "multiSelectDialog");

                }
            }
        });
        // Same guard as the mandi type picker. Products are offered only after a real mandi name
        // is selected.
        ProductSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductError.setVisibility(View.GONE);
                if (!MandiNameId.matches("0")) {
                    multiSelectProductDialog.show(getSupportFragmentManager(), "multiSelectProductDialog");

                }
            }
        });

        BtnAddMandi=findViewById(R.id_2.btnAddMandi);
        BtnAddMandi.setEnabled(false);
        BtnAddMandi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(MandiBoardMemberRegister.this, AddMandiNameForMandiBoardMember.class);
                mIntent.putExtra("MandiStateId",MandiStateId);
                mIntent.putExtra("MandiDistrictId",MandiDistrictId);
                startActivity(mIntent);

            }
        });



        MobileNo = (MaterialEditText) findViewById(R.id_2.mobileNo);
        // The mobile number is prefilled before the text watcher is attached further down. Because
        // of that order, the prefill does not start an existence check; attaching the watcher
        // first would trigger IsMobileExist as soon as the screen opens with a valid number.
        MobileNo.setText(getIntent().getStringExtra("MobileNo"));
        MobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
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

        // Runs on every edit. The existence check fires each time the text becomes exactly 10
        // digits starting with 6 to 9, for example "9876543210". Deleting and retyping the last
        // digit triggers it again.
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

        AadharCard = (MaterialEditText) findViewById(R.id_2.aadharCard);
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



        FirstName = (MaterialEditText) findViewById(R.id_2.firstName);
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

        LastName = (MaterialEditText) findViewById(R.id_2.lastName);
        LastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The pattern allows 2 to 20 letters, apostrophes, dots and whitespace. An
                    // empty last name is accepted, since only non-empty text is tested.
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

                // Replacing the text from inside afterTextChanged calls this watcher again. The
                // second pass finds no spaces and changes nothing, so there is no loop.
                String str = s.toString().replaceAll(" ", "");  // last name may not contain spaces

                if (!s.toString().equals(str)) {
                    LastName.setText(str);
                    // setText moves the cursor to the start, so it is put back at the end after
                    // the spaces are removed.
                    LastName.setSelection(str.length());
                }
            }
        });


        DateOfBirth = (EditText) findViewById(R.id_2.dateOfBirth);
        DateOfBirthError = (TextView) findViewById(R.id_2.dateOfBirthError);

        DateOfBirth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The date dialog opens only on ACTION_UP, so a single tap opens one dialog rather
                // than one per touch event. The error is hidden on any touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setDate();

                }
                DateOfBirthError.setVisibility(View.GONE);
                // Returning false lets the EditText still handle the touch itself.
                return false;
            }
        });

        LanguageSpinner = (Spinner) findViewById(R.id_2.languageSpinner);
        LanguageSpinnerError = (TextView) findViewById(R.id_2.languageSpinnerError);

        EmailId = (MaterialEditText) findViewById(R.id_2.emailId);
        EmailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Invalid non-empty text shows an error. Any other text, including an empty
                    // field, falls to the else branch and runs the email existence check when
                    // focus leaves.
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

        genderMale = (RadioButton) findViewById(R.id_2.genderMale);
        genderFemale = (RadioButton) findViewById(R.id_2.genderFemale);

        AddressLine1 = (MaterialEditText) findViewById(R.id_2.addressLine1);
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
        AddressLine2 = (MaterialEditText) findViewById(R.id_2.addressLine2);

        AlternateContactPerson = (MaterialEditText) findViewById(R.id_2.alternateContactPerson);


        AlternateMobileNumber = (MaterialEditText) findViewById(R.id_2.alternateMobileNumber);
        AlternateMobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Optional field: only a non-empty value is checked. It uses the same
                    // 10-digit, 6-to-9 rule as the main mobile number.
                    if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}") && !TextUtils.isEmpty(AlternateMobileNumber.getText().toString()))  {
                        AlternateMobileNumber.setError(getString(R.string.alternate_mobile_number_regex));
                        AlternateMobileNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });


        STDCode = (MaterialEditText) findViewById(R.id_2.stdCode);
        STDCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The STD code, landline, fax, website and IFSC fields are optional. Each is
                    // tested against its pattern in Config only when something was typed.
                    if (!STDCode.getText().toString().matches(Config.stdCode) && !TextUtils.isEmpty(STDCode.getText().toString())) {
                        STDCode.setError(getString(R.string.std_code_validation));
                        STDCode.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        LandLineNumber = (MaterialEditText) findViewById(R.id_2.phoneNumber);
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

        FaxNumber = (MaterialEditText) findViewById(R.id_2.faxNumber);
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


        stateSpinner = (Spinner) findViewById(R.id_2.stateSpinner);
        districtSpinner = (Spinner) findViewById(R.id_2.districtSpinner);
        citySpinner = (Spinner) findViewById(R.id_2.citySpinner);
        areaSpinner = (Spinner) findViewById(R.id_2.areaSpinner);
        StateError = (TextView) findViewById(R.id_2.stateError);
        DistrictError = (TextView) findViewById(R.id_2.districtError);
        CityError = (TextView) findViewById(R.id_2.cityError);
        AreaError = (TextView) findViewById(R.id_2.areaError);

        CompanyName = (MaterialEditText) findViewById(R.id_2.companyName);

        WebSiteURL = (MaterialEditText) findViewById(R.id_2.webSiteURL);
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

        IFSCCode = (MaterialAutoCompleteTextView) findViewById(R.id_2.ifscCode);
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


        profilePictureError = (TextView) findViewById(R.id_2.profilePictureError);
        imgProfilePicture = (ImageView) findViewById(R.id_2.imgProfilePicture);
        // The flags are set before SelectImage so that exactly one of them marks the profile
        // picture, not a mandatory document, as the target of the picked image.
        imgProfilePicture.setOnClickListener(view -> {
            isProfilePicture=true;
            isMandatoryDocument=false;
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
            public void afterTextChanged(Editable s) {

                // The text decides which server check runs. 12 digits starting with 2 to 9 go to
                // the Aadhaar check, and 3 letters plus 7 digits go to the voter check. Text in
                // neither shape runs no check.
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

        IFSCCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // IFSC codes are 11 characters, so the bank lookup fires once the text reaches
                // that length. It fires whether or not the text matches Config.IFSC_Code.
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

        AccountTypeSpinner = (Spinner) findViewById(R.id_2.accountTypeSpinner);
        AccountTypeError = (TextView) findViewById(R.id_2.accountTypeError);
        AccountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The error is hidden for any selection, the placeholder at position 0 included.
                AccountTypeError.setVisibility(View.GONE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        BankName = (MaterialEditText) findViewById(R.id_2.bankName);

        BranchName = (MaterialEditText) findViewById(R.id_2.branchName);

        AccountHolderName = (MaterialEditText) findViewById(R.id_2.accountHolderName);
        AccountHolderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Optional: a non-empty holder name must be 2 to 20 letters, spaces,
                    // apostrophes or dots.
                    if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}") && !TextUtils.isEmpty(AccountHolderName.getText().toString())) {
                        AccountHolderName.setError(getString(R.string.account_holder_name));
                        AccountHolderName.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });

        AccountNumber = (MaterialEditText) findViewById(R.id_2.accountNumber);
        AccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Length is reported before content. "123" gets the account_number message,
                    // while 16 characters that include letters, for example "12345678901234AB",
                    // get enter_only_number. An empty field gets no error.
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

        ConfirmAccountNumber = (MaterialEditText) findViewById(R.id_2.confirmAccountName);
        ConfirmAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // A mismatch with the account number is reported first, so the length and
                    // digit checks only describe a confirmation that already matches. When both
                    // fields are empty they are equal, and no error is shown.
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


        SetFarmLocation = (EditText) findViewById(R.id_2.setFarmLocation);

        GSTNo = (MaterialEditText) findViewById(R.id_2.GSTNo);
        GSTNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Length is reported before the Config.GSTNumber pattern. Any non-empty value
                    // other than 15 characters gets gst_number_code; a 15-character value that
                    // fails the pattern gets invalid_gst_number.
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
                // The location picker opens only on ACTION_UP. Returning false keeps normal
                // EditText touch handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    pickLocation();

                }

                return false;
            }
        });


        BtnAddProduct =findViewById(R.id_2.btnAddProduct);
        // Stays disabled until the mandi type picker has been tapped once, and its click passes
        // MandiNameId to the add-product screen.
        BtnAddProduct.setEnabled(false);
        BtnAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(MandiBoardMemberRegister.this, AddProductForMandiBoardMember.class);
                mIntent.putExtra("MandiNameId",MandiNameId);
                startActivity(mIntent);

            }
        });



        CreateAccount = (Button) findViewById(R.id_2.createAccount);

        // State data is the root of both cascades, mandi location and address, so it is loaded
        // once here. Every lower level loads only from a selection.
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

        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The area is the last level, so a real choice only records the id. Position 0
                // changes nothing here.
                if (position > 0) {
                    AreaError.setVisibility(View.GONE);
                    AreaId = areaId.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Submitting runs the registration attempt, which presumably holds the full validation
        // pass. The blur checks above only show inline errors.
        CreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptTransporterRegistration();
            }
        });


        ReferralCode = findViewById(R.id_2.referralCode);
        BtnApplyReferral = findViewById(R.id_2.btnApplyReferral);
        BtnApplyReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The referral code and the mobile number must both be non-empty. The literal text
                // "null" counts as empty for both fields.
                if(ReferralCode.getText().toString()!=null && !ReferralCode.getText().toString().isEmpty() && !ReferralCode.getText().toString().equals("null")){

                    // The referral check needs a mobile number, so without one a toast asks for it
                    // first and no request is sent.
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



}
