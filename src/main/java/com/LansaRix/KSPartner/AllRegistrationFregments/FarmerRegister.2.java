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
 * The farmer sign-up screen. It wires each form field to checks run on focus loss, and runs
 * existence and lookup requests as text reaches a valid form. It also loads dependent state,
 * district, city and area spinners in order.
 */
public class FarmerRegister extends FragmentActivity {

    EditText SetFarmLocation;
    Button CreateAccount;
    String Mandid;
    ImageButton BtnImage;
    TextView CropTypeSpinner, BrandNameSpinner, ProductTypeSpinner;
    TextView ProductVarietySpinner;
    ArrayList<String> NearMandiIdList, AreaNameListByPin, AreaNameListIdByPin;
    Spinner mandiSpinner, AreaNameByPin;
    MaterialAutoCompleteTextView IFSCCode;
    TextView searchIfsCode;
    MultiSelectDialog multiSelectDialog;
    MultiSelectDialog multiSelectDialogCropType, multiSelectDialogBrandName;

    ArrayList<Integer> alreadySelectedProductType;
    ArrayList<Integer> alreadySelectedProductVariety;

    //spinner value
    String PinCodeValue, StateId, DistrictId, CityId, AreaId;
    ArrayList<String> stateId, districtId, cityId, areaId;
    //farming type value
    TextView FarmingTypeError, FarmingTypesSpinner, DocumentError;
    //Pincode
    MaterialEditText PinCode;
    //document
    boolean isProfilePicture, isMandatoryDocument;
    MyGridView registrationDocumentsGridView;
    ImageView imgProfilePicture;
    TextView profilePictureError;
    //personal details
    static EditText DateOfBirth;
    RadioButton genderMale, genderFemale;
    MaterialEditText EmailId, LastName, MobileNo, AlternateMobileNumber, AadharCard, FirstName;
    static TextView DateOfBirthError;
    static String dateOfBirthString;
    Spinner LanguageSpinner;
    TextView LanguageSpinnerError;
    //address info
    MaterialEditText AddressLine1, AddressLine2, LandLineNumber, AlternateContactPerson;
    MaterialEditText STDCode, FaxNumber;
    TextView StateError, CityError, DistrictError, AreaError, AccountTypeError;
    Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner;
    //company
    MaterialEditText CompanyName, WebSiteURL;
    //Banker
    MaterialEditText BankName, BranchName, AccountHolderName, AccountNumber;
    Spinner AccountTypeSpinner;
    MaterialEditText ConfirmAccountNumber;
    //Apply Referral
    Button BtnApplyReferral;
    MaterialEditText ReferralCode, PanNumber;

    String setFarmLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farmer_registration);
        // A PrefManager is created only when none exists yet, so an existing shared instance is
        // reused.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        // dateOfBirthString is static and outlives this activity. It is cleared on every create so
        // a date from an earlier form is not carried into this one.
        dateOfBirthString = null;
        BtnImage = findViewById(R.id_2.goBack);
        AreaNameByPin = findViewById(R.id_2.areaTypeSpinnerByPin);
        mandiSpinner = findViewById(R.id_2.nearByMandiSpinner);
        BtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //croptype spinner
        CropTypeSpinner = findViewById(R.id_2.croptypeSpinner);

        // Each remote load is preceded by a connectivity check. On failure an error dialog offers
        // Retry, which calls the load directly without checking connectivity again.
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
                // multiSelectDialogCropType is not assigned in onCreate. It must be non-null
                // before the first tap, or show() throws a NullPointerException.
                multiSelectDialogCropType.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        });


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
        BrandNameSpinner = findViewById(R.id_2.brandNameSpinner);
        ProductTypeSpinner = findViewById(R.id_2.productTypeSpinner);
        ProductVarietySpinner = findViewById(R.id_2.productVarietySpinner);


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

                // Product type and variety depend on the chosen brand. Both selections and their
                // labels are reset before the brand dialog opens, so no type or variety from an
                // earlier brand survives. Both lists must be non-null here, since onCreate does
                // not assign them.
                alreadySelectedProductType.clear();
                ProductTypeSpinner.setText(getString(R.string.select));

                alreadySelectedProductVariety.clear();
                ProductVarietySpinner.setText(getString(R.string.select));


                multiSelectDialogBrandName.show(getSupportFragmentManager(), "multiSelectDialog");

            }
        });

//      product type spinner
        ProductTypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Variety depends on product type, so reopening the type picker discards any
                // chosen variety first.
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
        PinCode = findViewById(R.id_2.searchByPincode);
        PinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this edit, so this runs on any
                // pure deletion, not only when the field becomes empty. Deleting one digit of
                // "560001" clears the area lists and resets the area spinner, even though five
                // digits remain.
                if (count == 0) {
                    PinCodeValue = "";
                    AreaNameListByPin.clear();
                    AreaNameListIdByPin.clear();
                    setAreaByPinspinner();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The area lookup fires each time the text reaches exactly 6 characters. Deleting
                // a digit and typing it back fires it again. requireNonNull throws if the field
                // returns null text.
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
        FarmingTypesSpinner = (TextView) findViewById(R.id_2.farmingTypeSpinner);
        FarmingTypeError = findViewById(R.id_2.farmingTypeError);


        if (Config.checkInternetConnectionAndInternetAccess(FarmerRegister.this)) {
            BindFarmingType();
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(FarmerRegister.this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText(getString(R.string.internet_error))
                    .setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        // Unlike the loads above, this dialog is dismissed before the load runs.
                        dialog.dismissWithAnimation();
                        BindFarmingType();
                    })
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        }


        FarmingTypesSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FarmingTypeError.setVisibility(View.GONE);
                // All multi-select dialogs share the fragment tag "multiSelectDialog".
                multiSelectDialog.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        });

        //document
        DocumentError = findViewById(R.id_2.documentError);
        registrationDocumentsGridView = findViewById(R.id_2.registrationDocuments);
        //      getAllDocument
        getAllDocumentByLoginId();

        //pan number
        PanNumber = findViewById(R.id_2.panNumber);
        PanNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The lookup fires only when the whole text matches 5 letters, 4 digits and 1
                // letter, as in "ABCDE1234F". It fires again each time an edit makes the text
                // match.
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
                if (!b) {
                    if (!TextUtils.isEmpty(PanNumber.getText().toString())) {
                        // PAN is optional. An empty field shows no error; only non-empty text that
                        // fails the 5-4-1 pattern is flagged.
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
        MobileNo = (MaterialEditText) findViewById(R.id_2.mobileNo);
        MobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // An empty or all-space number is an error here. Otherwise the number must be
                    // 10 digits starting with 6 to 9: "9876543210" passes, while "5876543210" and
                    // "98765" are flagged as invalid.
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
                // Length is checked before the pattern, so the existence lookup runs only once the
                // number has exactly 10 characters and starts with 6 to 9.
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
        AadharCard = (MaterialEditText) findViewById(R.id_2.aadharCard);
        AadharCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // The field accepts either of two formats. One is 12 digits whose first digit
                    // is 2 to 9, as in "234567890123". The other is 3 letters then 7 digits, as in
                    // "ABC1234567". Blank or all-space input gets its own message.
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
        profilePictureError = findViewById(R.id_2.profilePictureError);
        imgProfilePicture = findViewById(R.id_2.imgProfilePicture);
        imgProfilePicture.setOnClickListener(view -> {
            // Both flags are set before SelectImage() runs, marking the pick as a profile picture
            // and not a mandatory document.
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
                // The 12-digit form goes to the Aadhaar existence check. The voter form is tried
                // only when that pattern fails, so at most one lookup runs per edit.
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
        FirstName = (MaterialEditText) findViewById(R.id_2.firstName);
        FirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {
                        FirstName.setError(getString(R.string.provide_first_name));
                        FirstName.setErrorColor(getResources().getColor(R.color.error_message_color));
                    }
                }
            }
        });
        LastName = findViewById(R.id_2.lastName);
        LastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // The last name must be 2 to 20 characters drawn from letters, apostrophe, dot
                    // and whitespace. An empty value is allowed here.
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
                // Removing every space and writing the result back calls this watcher again from
                // inside setText. That second pass finds no spaces, so the equals check stops the
                // recursion. setSelection puts the cursor at the end, because setText leaves it at
                // the start.
                String value = editable.toString().replaceAll(" ", "");
                if (!editable.toString().equals(value)) {
                    LastName.setText(value);
                    LastName.setSelection(value.length());
                }
            }
        });
        //date of birth
        DateOfBirth = findViewById(R.id_2.dateOfBirth);
        DateOfBirthError = findViewById(R.id_2.dateOfBirthError);
        DateOfBirth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The date picker opens only on ACTION_UP, so one tap opens it once rather than on
                // both down and up. The error label is hidden on every touch event.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setDate();
                }
                DateOfBirthError.setVisibility(View.GONE);
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally.
                return false;
            }
        });
        LanguageSpinner = findViewById(R.id_2.languageSpinner);
        LanguageSpinnerError = findViewById(R.id_2.languageSpinnerError);

        //gender and email
        EmailId = findViewById(R.id_2.emailId);
        genderMale = findViewById(R.id_2.genderMale);
        genderFemale = findViewById(R.id_2.genderFemale);
        //address line
        AddressLine1 = findViewById(R.id_2.addressLine1);
        AddressLine1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The empty check does not trim, so "  " passes it. It is caught by the
                    // trimmed length rule that follows: " a " trims to 1 character and is flagged.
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
        AddressLine2 = findViewById(R.id_2.addressLine2);
        AlternateContactPerson = findViewById(R.id_2.alternateContactPerson);
        AlternateMobileNumber = findViewById(R.id_2.alternateMobileNumber);
        AlternateMobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // The alternate number is optional. It follows the same 10-digit,
                    // starts-with-6-to-9 rule as the main number only when filled in.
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
        STDCode = findViewById(R.id_2.stdCode);
        LandLineNumber = (MaterialEditText) findViewById(R.id_2.phoneNumber);
        FaxNumber = findViewById(R.id_2.faxNumber);
        //state, district,city and area spinner
        stateSpinner = findViewById(R.id_2.stateSpinner);
        districtSpinner = findViewById(R.id_2.districtSpinner);
        citySpinner = findViewById(R.id_2.citySpinner);
        areaSpinner = findViewById(R.id_2.areaSpinner);
        //State Error
        StateError = findViewById(R.id_2.stateError);
        DistrictError = findViewById(R.id_2.districtError);
        CityError = findViewById(R.id_2.cityError);
        AreaError = findViewById(R.id_2.areaError);
        //company Info
        CompanyName = findViewById(R.id_2.companyName);
        WebSiteURL = (MaterialEditText) findViewById(R.id_2.webSiteURL);
        WebSiteURL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // The URL is optional and is checked against the Config.webSiteURL pattern
                    // only when non-empty.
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
        IFSCCode = findViewById(R.id_2.ifscCode);
        searchIfsCode = findViewById(R.id_2.searchIfsCode);
        searchIfsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 Intent i=new Intent(FarmerRegister.this, SearchIfsCode.class);
                 startActivity(i);

            }
        });
        IFSCCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // The IFSC is optional on focus loss and is flagged only when non-empty and
                    // not matching Config.IFSC_Code.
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
                // The bank lookup fires on length 11 alone, whether or not the text matches the
                // IFSC pattern.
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
        AccountTypeSpinner = findViewById(R.id_2.accountTypeSpinner);
        AccountTypeError = findViewById(R.id_2.accountTypeError);
        AccountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any selection, including position 0, hides the account type error.
                AccountTypeError.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        BankName = findViewById(R.id_2.bankName);
        BranchName = findViewById(R.id_2.branchName);
        AccountHolderName = findViewById(R.id_2.accountHolderName);
        AccountHolderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // The account holder name follows the same 2 to 20 character rule as the last
                    // name, and empty is allowed.
                    if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}")) {
                        if (!TextUtils.isEmpty(AccountHolderName.getText().toString())) {
                            AccountHolderName.setError(getString(R.string.account_holder_name));
                            AccountHolderName.setErrorColor(getResources().getColor(R.color.error_message_color));
                        }
                    }
                }
            }
        });
        AccountNumber = (MaterialEditText) findViewById(R.id_2.accountNumber);
        AccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {

                    // Length is tested first, so "12345" gets the length message. A 16-character
                    // value with a letter, as in "12345678901234AB", gets the digits-only message.
                    // An empty field gets neither.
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
        ConfirmAccountNumber = findViewById(R.id_2.confirmAccountName);
        ConfirmAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // Equality is checked before format. Two identical values are then held to the
                    // same 16-digit rule, while two empty fields produce no error.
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
        SetFarmLocation = findViewById(R.id_2.setFarmLocation);
        SetFarmLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    pickLocation();
                }
                // Returning false lets the EditText keep its normal touch handling. pickLocation
                // runs once per tap, on ACTION_UP.
                return false;
            }
        });
        CreateAccount = findViewById(R.id_2.createAccount);
        mandiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder entry, so Mandid stays null until a real mandi is
                // chosen. NearMandiIdList must stay index-aligned with the spinner's items,
                // including an entry at 0, or get(i) returns the wrong id.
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
                // stateId is read by spinner position, so it must hold one entry per spinner item,
                // including position 0. Choosing a real state loads districts for that StateId.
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
                if (i > 0) {
                    AreaError.setVisibility(View.GONE);
                    // areaId is indexed by spinner position like the other id lists. Position 0
                    // maps to "0" instead.
                    AreaId = areaId.get(i);
                } else if (i == 0) {
                    AreaId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Registration is attempted only from this button; the field checks above only show errors
        // and do not block it.
        CreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptTransporterRegistration();
            }
        });

        ReferralCode = findViewById(R.id_2.referralCode);
        BtnApplyReferral = findViewById(R.id_2.btnApplyReferral);

        BtnApplyReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The referral check needs a non-empty code that is not the literal text "null".
                // The mobile number must also be filled in first; only its presence is tested
                // here, not its format.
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

}
