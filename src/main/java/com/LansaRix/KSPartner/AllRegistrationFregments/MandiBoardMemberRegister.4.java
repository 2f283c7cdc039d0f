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
 * Registration screen for a mandi board member. It validates the form and then submits it or loads
 * dependent data. Several static fields carry values between this screen and screens it opens.
 */
public class MandiBoardMemberRegister extends FragmentActivity {

    /**
     * Hand-off slot set from outside this class. "0" means nothing is pending. onResume consumes
     * any other value once and resets it to "0".
     */
    public static String TempId = "0";
    MaterialEditText FirstName, LastName, EmailId, MobileNo, AlternateMobileNumber, AddressLine1, AddressLine2;
    Spinner MandiState,MandiDistrict,stateSpinner, districtSpinner, citySpinner, areaSpinner,MandiName;
    TextView MandiStateError,MandiDistrictError,DistrictError, StateError, CityError, AreaError,MandiNameError;
    /**
     * These are static, so the date of birth survives across instances. A null dateOfBirthString
     * means no date has been picked.
     */
    static TextView DateOfBirthError;
    static EditText DateOfBirth;
    static String dateOfBirthString;
    MyGridView registrationDocumentsGridView;
    ArrayList<DocumentsItem> registrationDocumentsList;
    MaterialEditText LandLineNumber, STDCode, FaxNumber, CompanyName, WebSiteURL;
    MaterialEditText AccountHolderName, AccountNumber, ConfirmAccountNumber, GSTNo, PanNumber;
    MaterialAutoCompleteTextView IFSCCode;
    MaterialEditText AadharCard;
    public String tempId;
    ArrayList<Integer> alreadySelectedServices;
    ArrayList<Integer> alreadyProductSelectedServices;
    TextView ProductSpinner;
    TextView MandiTypeSpinner,AccountTypeError,DocumentError,MandiTypeError,ProductError;

    /**
     * Set elsewhere when the entered PAN, Aadhaar or voter number is already registered. A true
     * flag fails validation whatever the field's text is.
     */
    boolean isPanNumberExist, isAadhaarNumberExist,isVoterNumberExist;


    /**
     * Validates every field and submits only if all checks pass. Each failing check overwrites
     * focusView, so the last failing check in this method gets focus, not the first. Reordering
     * the checks changes which field the user lands on. Most optional fields are checked only when
     * non-empty.
     */
    private void attemptTransporterRegistration() {

        View focusView = null;
        boolean cancel = false;

        // Clear errors from the previous attempt first, so fields that now pass do not keep a
        // stale message.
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

        // PAN is optional, but if given it must be 5 letters, 4 digits and 1 letter, e.g.
        // "ABCDE1234F". String.matches needs the whole text to match, so extra characters fail.
        if (!isPanNumberExist) {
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

        // Length is checked before the pattern, so a wrong-length GST number shows only the length
        // message.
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

        // The mismatch check comes first. If both account fields are empty they are equal and
        // pass, so bank details stay optional.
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

        // When given, 2 to 20 characters drawn from letters, spaces, apostrophe and period. For
        // example "A. K" passes; "A" or a name with digits fails.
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
        // STD code and landline number go together. A valid value in either one makes the other
        // mandatory.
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

        // Mobile numbers must be 10 digits starting with 6 to 9. "9876543210" passes; "5876543210"
        // and "987654321" fail. matches requires the whole string, so the "^" adds nothing.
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
        // Only the presence of a picked date is checked, not its value.
        if (dateOfBirthString == null) {
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText(getString(R.string.please_enter_date_of_birth));
            DateOfBirthError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = DateOfBirth;
            cancel = true;
        } else {
            // On success the error view stays visible but its text is emptied.
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText("");
        }
        if (!LastName.getText().toString().matches("^[a-zA-Z'.\\s]{2,20}") && !TextUtils.isEmpty(LastName.getText().toString())) {
            LastName.setError(getString(R.string.last_name_alphabet));
            LastName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = LastName;
            cancel = true;
        }

        // Trimmed, so a first name of only spaces counts as empty.
        if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {
            FirstName.setError(getString(R.string.provide_first_name));
            FirstName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = FirstName;
            cancel = true;
        }

        // Trimmed here as well. " 9876543210 " is accepted as a mobile number.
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
        // Position 0 is treated as "nothing selected" for every spinner below. Any spinner adapter
        // here must keep a placeholder entry at index 0.
        if (MandiName.getSelectedItemPosition() == 0) {
            MandiNameError.setVisibility(View.VISIBLE);
            MandiNameError.setText(getString(R.string.please_select_mandi_name));
            MandiNameError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiName;
            cancel = true;
        }  else if (MandiName.getSelectedItemPosition() > 0) {
            MandiNameError.setVisibility(View.GONE);
        }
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
        // These lists hold the chosen product and mandi type ids. An empty list means nothing was
        // picked.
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
        if (areaSpinner.getSelectedItemPosition() == 0) {
            AreaError.setVisibility(View.VISIBLE);
            AreaError.setText(getString(R.string.please_select_area));
            AreaError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = areaSpinner;
            cancel = true;
        } else if (areaSpinner.getSelectedItemPosition() > 0) {
            AreaError.setVisibility(View.GONE);
        }
        // If neither number is flagged as existing, one ID field is required. It takes either an
        // Aadhaar or a voter card number.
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

        // Every document entry needs image bytes. Once any entry lacks them, cancel is set and
        // stays true for the rest of the loop.
        for(int i=0;i<registrationDocumentsList.size();i++) {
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

        // cancel is true only when some check assigned focusView, so focusView is non-null here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                MandiBoardMemberRegistration();
            } else {
                // Offline: show a non-dismissable-by-outside-touch dialog. Retry calls the
                // registration directly, without a second connectivity check.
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
     * Static flag raised from outside to ask for the mandi name list to be reloaded. onResume
     * clears it after one use.
     */
    public static boolean AddMandi=false;
    boolean addMandi;
    ArrayList<String> tempIdList;
    String MandiDistrictId;
    /**
     * Picks up values left by other screens when this one comes back to the foreground. Each
     * pending value is consumed once, so repeated resumes do not reload data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // TempId is compared as a string against the "0" sentinel.
        if (!TempId.matches("0"))
        {
            tempId = TempId;
            tempIdList.add(tempId);
            // Reset immediately after copying, so a later resume will not add the same id to
            // tempIdList again.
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
        // MandiDistrictId must be non-null whenever AddMandi is true, since matches is called on
        // it. A district id of "0" postpones the reload, and AddMandi stays raised until a real
        // district is set.
        if (AddMandi && !MandiDistrictId.matches("0")){
            // The instance copy keeps the request after the static flag is cleared on the next
            // line.
            addMandi = AddMandi;
            AddMandi = false;
            if (Config.checkInternetConnectionAndInternetAccess(MandiBoardMemberRegister.this)) {
                // The Retry path in the dialog below also loads directly, without re-checking the
                // connection.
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
}
