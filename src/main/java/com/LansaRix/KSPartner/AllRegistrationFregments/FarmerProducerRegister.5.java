package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KSPartner.Utils.MyGridView;
import com.LansaRix.KS_Partner.R;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import java.util.ArrayList;

/**
 * Registration form for a farmer producer organization. The static spinners, error views and date
 * field are shared by every instance of this activity.
 */
public class FarmerProducerRegister extends FragmentActivity{
    public static TextView StateError, DistrictError, CityError, AreaError;
    static EditText DateOfBirth;
    static TextView DateOfBirthError;
    static String dateOfBirthString;
    static Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner;

    MaterialAutoCompleteTextView IFSCCode;
    MaterialEditText EmailId, FirstName, LastName, OrganizationName, AddressLine1, AddressLine2,
            AlternateMobileNumber, STDCode, LandLineNumber, FaxNumber, AccountNumber,
            ConfirmAccountNumber, WebSiteURL, AccountHolderName, PanNumber, GSTNo,
            AadharCard, MobileNo;
    MyGridView registrationDocumentsGridView;
    TextView OrganizationTypeError, AccountTypeError, DocumentError;
    Spinner OrganizationType;

    /**
     * Each true flag makes validation reject its field regardless of what was typed.
     */
    boolean isPanNumberExist = false, isAadhaarNumberExist = false, isVoterNumberExist = false;
    ArrayList<DocumentsItem> registrationDocumentsList;

    // Validates the registration form, then registers or offers a retry when there is no internet access.
    private void attemptTransporterRegistration() {
        // Clear every error shown by an earlier attempt first, because the checks below only ever
        // set errors and never clear text-field errors.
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

        // Every failing check below overwrites focusView and sets cancel together, so focusView is
        // never null when cancel is true. The last failing check in code order wins focus. For
        // example, with a missing document and a bad GST number, focus goes to the document grid.
        boolean cancel = false;
        View focusView = null;


        // Check for a valid GST number.
        if (TextUtils.isEmpty(GSTNo.getText().toString())) {
            GSTNo.setError(getString(R.string.provide_gst_number));
            GSTNo.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = GSTNo;
            cancel = true;
        } else if ((GSTNo.getText().toString().length() != 15) && !TextUtils.isEmpty(GSTNo.getText().toString())) {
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
        // The mismatch test runs first and wins over the format messages. Two empty fields are
        // equal and pass, so the account number is optional.
        if (!ConfirmAccountNumber.getText().toString().equals(AccountNumber.getText().toString())) {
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
        // Optional fields are validated only when non-empty. Here 2 to 20 letters, spaces,
        // apostrophes or dots.
        if (!AccountHolderName.getText().toString().matches("^[a-zA-Z '.\\s]{2,20}") && !TextUtils.isEmpty(AccountHolderName.getText().toString())) {
            AccountHolderName.setError(getString(R.string.account_holder_name));
            AccountHolderName.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = AccountHolderName;
            cancel = true;
        }
        if (!IFSCCode.getText().toString().matches(Config.IFSC_Code) && !TextUtils.isEmpty(IFSCCode.getText().toString())) {
            IFSCCode.setError(getString(R.string.provide_ifsc_code));
            IFSCCode.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = IFSCCode;
            cancel = true;
        }

        if (!WebSiteURL.getText().toString().matches(Config.webSiteURL) && !TextUtils.isEmpty
                (WebSiteURL.getText().toString())) {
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
            AlternateMobileNumber.setError(getString(R.string.enter_only_number));
            AlternateMobileNumber.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = AlternateMobileNumber;
            cancel = true;
        }


        // Position 0 is taken as the unselected entry. A position below zero (no selection)
        // neither shows the error nor cancels.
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


        if (areaSpinner.getSelectedItemPosition() == 0) {
            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(getString(R.string.please_select_area));
            AreaError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = areaSpinner;
            cancel = true;
        } else if (areaSpinner.getSelectedItemPosition() > 0) {
            AreaError.setVisibility(View.GONE);
        }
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
            EmailId.setError(getString(R.string.invalid_email));
            EmailId.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = EmailId;
            cancel = true;
        }
        // A null string means no date has been chosen. The field is static, so its value is shared
        // by all instances of this activity.
        if (dateOfBirthString == null) {
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText(getString(R.string.please_enter_date_of_birth));
            DateOfBirthError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = DateOfBirth;
            cancel = true;
        } else {
            // The error view is left visible with empty text instead of being hidden.
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText("");
        }

        // Last name is optional, but if given it must be 2 to 20 letters, apostrophes, dots or
        // whitespace.
        if (!LastName.getText().toString().matches("^[a-zA-Z'.\\s]{2,20}") && !TextUtils
                .isEmpty(LastName.getText().toString())) {
            LastName.setError(getString(R.string.last_name_alphabet));
            LastName.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = LastName;
            cancel = true;
        }
        if (TextUtils.isEmpty(OrganizationName.getText().toString())) {
            OrganizationName.setError("Please Provide Organization Name.");
            OrganizationName.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = OrganizationName;
            cancel = true;
        }
        // The mobile number is required and trimmed before both tests, so surrounding spaces are
        // ignored. It follows the same 10-digit 6-9 rule as the alternate number.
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
        // When isPanNumberExist is true, the field is rejected whatever it contains. Otherwise PAN
        // is optional but must be 5 letters, 4 digits and 1 letter, in either case, e.g.
        // ABCDE1234F.
        if (!isPanNumberExist) {
            if (!TextUtils.isEmpty(PanNumber.getText().toString()) && !PanNumber.getText().toString
                    ().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                PanNumber.setError(getString(R.string.invalid_pan_number));
                PanNumber.setErrorColor((getResources().getColor(R.color.error_message_color)));
                focusView = PanNumber;
                cancel = true;
            }
        } else {
            PanNumber.setError(getString(R.string.pan_number_already_exist));
            PanNumber.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = PanNumber;
            cancel = true;
        }

        // The empty test uses the raw text and the length test uses trimmed text, so an all-space
        // value gets the length message.
        if (TextUtils.isEmpty(AddressLine1.getText().toString())) {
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
        // First name is required, with no format check. Whitespace alone counts as empty.
        if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {
            FirstName.setError(getString(R.string.provide_first_name));
            FirstName.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = FirstName;
            cancel = true;
        }
        // The field takes either an Aadhaar number or a voter card number.
        if (!isAadhaarNumberExist && !(isVoterNumberExist)) {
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
            AadharCard.setError(getString(R.string.aadhaar_number_voter_number_already_exist));
            AadharCard.setErrorColor((getResources().getColor(R.color.error_message_color)));
            focusView = AadharCard;
            cancel = true;
        }
        // An empty list passes. Each item rewrites the error's visibility, so the final visibility
        // follows the last item only, while cancel stays true if any item had no imageByteArray.
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            if (registrationDocumentsList.get(i).imageByteArray == null) {
                DocumentError.setVisibility(View.VISIBLE);
                DocumentError.setText(getString(R.string.please_upload_mandaotry_document));
                DocumentError.setTextColor(getResources().getColor(R.color.error_message_color));
                focusView = registrationDocumentsGridView;
                cancel = true;
            } else {
                DocumentError.setVisibility(View.GONE);
            }
        }

        // Registration is attempted only when every check passed.
        if (cancel) {
            // There was an error; don't register and focus a form field with an error.
            focusView.requestFocus();
        } else {
            // Connectivity is checked only once the form is valid, so an offline user still sees
            // field errors first.
            if (Config.checkInternetConnectionAndInternetAccess(FarmerProducerRegister.this)) {
                FarmerProducerOrganizationRegistration();
            } else {
                // Retry registers directly without testing the connection again. Touching outside
                // the dialog does not close it.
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
}
