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
 * Collects personal, address, bank, mandi and document details and validates them before
 * registration. Static fields here are shared by every instance and keep their values when the
 * activity is recreated.
 */
public class MandiDealerRegister extends FragmentActivity {

    Spinner stateSpinner, districtSpinner, citySpinner;
    TextView StateError, DistrictError, CityError, AreaError, DocumentError;
    Spinner areaSpinner;

    ArrayList<DocumentsItem> registrationDocumentsList;
    MyGridView registrationDocumentsGridView;
    boolean isPanNumberExist, isAadhaarNumberExist, isVoterNumberExist;
    String MandiDistrictId;
    /**
     * Static hand-off value. "0" means no pending id. onResume copies it and then resets it.
     */
    public static String TempId = "0";
    /**
     * Static flag that onResume reads once, copies to addMandi and then clears.
     */
    public static boolean AddMandi;
    boolean addMandi;
    ArrayList<Integer> alreadyProductSelectedServices;
    ArrayList<Integer> alreadySelectedServices;
    MaterialEditText FirstName, LastName, AddressLine1, AddressLine2, AadharCard, MobileNo, STDCode, LandLineNumber, FaxNumber, AlternateMobileNumber, EmailId,
            CompanyName, WebSiteURL, AccountHolderName, AccountNumber, ConfirmAccountNumber, GSTNo, PanNumber, MandiId;
    Spinner MandiState, MandiDistrict, MandiName;
    TextView MandiStateError, MandiDistrictError, MandiTypeError, ProductError, MandiNameError, MandiTypeSpinner, ProductSpinner;

    public String tempId;
    ArrayList<String> tempIdList;
    /**
     * Static, so one value is shared by all instances. dateOfBirthString stays null until a date
     * is set.
     */
    static EditText DateOfBirth;
    static TextView DateOfBirthError;
    static String dateOfBirthString;
    MaterialAutoCompleteTextView IFSCCode;

    TextView AccountTypeError;



    /**
     * Validates the whole form and marks every invalid field instead of stopping at the first one.
     * It submits only when no check failed. Optional fields are checked only when they are
     * non-empty. Reordering the checks changes which field gets focus, not which errors are shown.
     */
    private void attemptTransporterRegistration() {
        View focusView = null;
        boolean cancel = false;
        // Reset errors.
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
        if (isPanNumberExist) {
            PanNumber.setError(getString(R.string.pan_number_already_exist));
            PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = PanNumber;
            cancel = true;
        } else if (!TextUtils.isEmpty(PanNumber.getText().toString())) {
            // The format is five letters, four digits, then one letter, e.g. "ABCDE1234F". This
            // check is skipped when the number is already known to exist, because that error takes
            // precedence.
            if (!PanNumber.getText().toString().matches("[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}")) {
                PanNumber.setError(getString(R.string.invalid_pan_number));
                PanNumber.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = PanNumber;
                cancel = true;
            }
        }
        // Length is checked before the pattern, so a wrong length gets its own message. An empty
        // GST number is accepted.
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
        // Mismatch is checked before format, so a mismatch hides any length or digit error on this
        // field. Two empty fields compare equal, so the bank account stays optional.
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
        // Optional. When given, it must be 2 to 20 characters made of letters, spaces,
        // apostrophes, periods or other whitespace.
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
        // STD code and landline are required together. When one is valid and the other is empty,
        // the empty one is flagged.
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
        // Ten digits starting with 6 to 9, e.g. "9876543210". Unlike MobileNo, this text is not
        // trimmed, so surrounding spaces fail.
        if (!AlternateMobileNumber.getText().toString().matches("^[6-9][0-9]{9}") && !TextUtils.isEmpty(AlternateMobileNumber.getText().toString())) {
            AlternateMobileNumber.setError(getString(R.string.enter_only_number));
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
        // A null dateOfBirthString means no date has been chosen. The DateOfBirth field's text is
        // not read.
        if (dateOfBirthString == null) {
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText(getString(R.string.please_enter_date_of_birth));
            DateOfBirthError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = DateOfBirth;
            cancel = true;
        } else {
            DateOfBirthError.setVisibility(View.VISIBLE);
            DateOfBirthError.setText("");
        }
        // Optional. When given, it must be 2 to 20 letters, whitespace, apostrophes or periods.
        if (!LastName.getText().toString().matches("^[a-zA-Z'.\\s]{2,20}") && !TextUtils.isEmpty(LastName.getText().toString())) {
            LastName.setError(getString(R.string.last_name_alphabet));
            LastName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = LastName;
            cancel = true;
        }
        // The text is trimmed, so a name made only of spaces is rejected.
        if (TextUtils.isEmpty(FirstName.getText().toString().trim())) {
            FirstName.setError(getString(R.string.provide_first_name));
            FirstName.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = FirstName;
            cancel = true;
        }

        // The text is trimmed, so whitespace-only input counts as empty. The format check below
        // also runs on the trimmed text.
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

        // At least one product and one mandi type must be selected. Both lists must be non-null by
        // the time this runs.
        if (alreadyProductSelectedServices.size() == 0) {
            ProductError.setVisibility(View.VISIBLE);
            ProductError.setText(getString(R.string.please_select_product));
            ProductError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = ProductSpinner;
            cancel = true;
        } else {
            ProductError.setVisibility(View.GONE);
        }

        if (alreadySelectedServices.size() == 0) {
            MandiTypeError.setVisibility(View.VISIBLE);
            MandiTypeError.setText(getString(R.string.please_select_mandi_type));
            MandiTypeError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiTypeSpinner;
            cancel = true;
        } else {
            MandiTypeError.setVisibility(View.GONE);
        }
        // Required. Only emptiness is checked, not format.
        if (TextUtils.isEmpty(MandiId.getText().toString())) {
            MandiId.setError(getString(R.string.please_enter_license_number));
            MandiId.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiId;
            cancel = true;
        }

        // MandiName, MandiDistrict and MandiState treat position 0 as the unselected placeholder,
        // like the address spinners below.
        if (MandiName.getSelectedItemPosition() == 0) {
            MandiNameError.setVisibility(View.VISIBLE);
            MandiNameError.setText(getString(R.string.please_select_mandi_name));
            MandiNameError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiName;
            cancel = true;
        } else {
            MandiNameError.setVisibility(View.GONE);
        }

        if (MandiDistrict.getSelectedItemPosition() == 0) {
            MandiDistrictError.setVisibility(View.VISIBLE);
            MandiDistrictError.setText(getString(R.string.please_select_district));
            MandiDistrictError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiDistrict;
            cancel = true;
        } else {
            MandiDistrictError.setVisibility(View.GONE);
        }

        if (MandiState.getSelectedItemPosition() == 0) {
            MandiStateError.setVisibility(View.VISIBLE);
            MandiStateError.setText(getString(R.string.please_select_state));
            MandiStateError.setTextColor(getResources().getColor(R.color.error_message_color));
            focusView = MandiState;
            cancel = true;
        } else {
            MandiStateError.setVisibility(View.GONE);
        }

        // Position 0 is treated as the unselected placeholder. An empty spinner reports -1, which
        // shows no error and does not cancel.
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

        // A known duplicate takes precedence over the emptiness and format checks, whichever
        // identifier was entered.
        if (isAadhaarNumberExist || isVoterNumberExist) {
            AadharCard.setError(getString(R.string.aadhaar_number_voter_number_already_exist));
            AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
            focusView = AadharCard;
            cancel = true;
        } else {
            if (TextUtils.isEmpty(AadharCard.getText().toString())) {
                AadharCard.setError(getString(R.string.provide_aadhaar_number_voter_card_no));
                AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                focusView = AadharCard;
                cancel = true;
            } else {
                // Accepts either a 12-digit Aadhaar number or a voter card number
                if (!AadharCard.getText().toString().matches("^[2-9]\\d{11}$") && !AadharCard.getText().toString().matches("^[A-Za-z]{3}\\d{7}")) {
                    AadharCard.setError(getString(R.string.provide_full_aadhaar_number_voter_card_no));
                    AadharCard.setErrorColor(getResources().getColor(R.color.error_message_color));
                    focusView = AadharCard;
                    cancel = true;
                }
            }
        }

        // Every listed document needs image bytes. The loop stops at the first missing one, so its
        // error stays visible. An empty list passes.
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


        // Every check that sets cancel also sets focusView, so focusView is non-null here. Each
        // failing check overwrites it, so focus goes to the last failing check in code order. For
        // example, a missing document wins over an empty first name.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // The Retry button submits without checking the connection again.
            if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this)) {
                MandiDealerRegistration();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            MandiDealerRegistration();

                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }

        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // TempId is a static hand-off, and "0" means nothing is pending. It is reset to "0" after
        // being copied, so a later resume does not add the same id to tempIdList again or reload
        // the products.
        if (!TempId.matches("0")) {
            tempId = TempId;
            tempIdList.add(tempId);
            TempId = "0";
            // As with submission, Retry reloads without checking the connection again.
            if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this)) {
                BindAllProductForMandiTypeId();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindAllProductForMandiTypeId();

                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        }
        // AddMandi is only consumed once a district is known. While MandiDistrictId is "0" the
        // flag stays set and is tried again on the next resume. MandiDistrictId must be non-null
        // by the first resume where AddMandi is true.
        if (AddMandi && !MandiDistrictId.matches("0")) {
            addMandi = AddMandi;
            AddMandi = false;
            // Retry here also skips the connection check.
            if (Config.checkInternetConnectionAndInternetAccess(MandiDealerRegister.this)) {
                BindMandiNameData();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MandiDealerRegister.this, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.internet_error))
                        .setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry")
                        .setConfirmClickListener(sDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            BindMandiNameData();

                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();

            }
        }
    }
}
