package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.LansaRix.KSPartner.KSAgentProfile.AssignCardsToEndUser;
import com.LansaRix.KSPartner.PlacePicker.PlacesPickerRequest;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * Registration screen for a service provider. It collects personal, address and bank details,
 * the service provider type (AllServiceProviderType), the mandi served (MandiNameByDistrictId, in
 * the district of the address), a licence number, a location, a referral code, a profile photo and
 * the documents that registrationDocuments lists for the role. Create Account sends one
 * AddServiceProvider request. Once it is saved the caller gets RESULT_OK with an empty intent,
 * and the card scanner opens for the new LoginId; this screen closes when the scanner returns.
 */
public class ServiceProviderRegister extends RegistrationForm {

    /**
     * Request codes: the gallery (22), the place picker (21) and the card scanner opened after a
     * save (100), as in the other registrations.
     */
    private static final int PICK_IMAGE_REQUEST = 22, PLACE_PICKER_REQUEST = 21, ASSIGN_CARD_REQUEST = 100;

    private static final String MOBILE_REGEX = "^[6-9][0-9]{9}";
    private static final String AADHAAR_REGEX = "^[2-9]\\d{11}$", VOTER_CARD_REGEX = "^[A-Za-z]{3}\\d{7}";

    MaterialEditText MobileNo, AadharCard, FirstName, LastName, DateOfBirth, EmailId;
    MaterialEditText AlternateContactPerson, AlternateMobileNumber, STDCode, LandLineNumber, FaxNumber;
    MaterialEditText CompanyName, WebSiteURL, GSTNo, LicenseNumber, AddressLine1, AddressLine2, SetLocation;
    MaterialEditText BankName, AccountHolderName, AccountNumber, ConfirmAccountNumber, IFSCCode, ReferralCode;
    RadioButton genderMale;
    Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner, mandiNameSpinner, serviceProviderTypeSpinner;
    TextView DocumentError;
    LinearLayout DocumentsLayout;
    ImageView imgProfilePicture;
    Button BtnApplyReferral, CreateAccount;

    /**
     * Set only by the date picker, as "M d yyyy" like the other registrations; typed text never
     * counts.
     */
    String dateOfBirthString;
    /**
     * Filled from an accepted place-picker result; null is sent when no location was picked.
     */
    String Lat, Lon, setLocation;
    /**
     * The profile photo as Base64 JPEG and its extension; both stay null when none was picked.
     */
    String profilePicture, ProfileFileExt;
    /**
     * The ReferId of an applied referral code; 0 when none was applied.
     */
    int referralCodeId = 0;
    /**
     * The documents the role needs, each of which must get an image before submitting.
     */
    ArrayList<DocumentsItem> registrationDocumentsList = new ArrayList<>();
    /**
     * Where the next picked image goes: -1 for the profile photo, otherwise a document index.
     */
    int pickingFor = -1;

    static {
        // Loads the library behind ConfigForAPIURL once, when the class is initialised.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_provider_registration);

        // The login id and ApiSecret come from the shared PrefManager, which may not exist yet.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        MobileNo = findViewById(R.id.mobileNo);
        // "" from UserRegistration, no extra at all from the ManageServiceProviders button.
        MobileNo.setText(getIntent().getStringExtra("MobileNo"));
        AadharCard = findViewById(R.id.aadharCard);
        FirstName = findViewById(R.id.firstName);
        LastName = findViewById(R.id.lastName);
        genderMale = findViewById(R.id.genderMale);
        DateOfBirth = findViewById(R.id.dateOfBirth);
        DateOfBirth.setOnClickListener(view -> setDate());
        EmailId = findViewById(R.id.emailId);
        AlternateContactPerson = findViewById(R.id.alternateContactPerson);
        AlternateMobileNumber = findViewById(R.id.alternateMobileNumber);
        STDCode = findViewById(R.id.stdCode);
        LandLineNumber = findViewById(R.id.phoneNumber);
        FaxNumber = findViewById(R.id.faxNumber);
        CompanyName = findViewById(R.id.companyName);
        WebSiteURL = findViewById(R.id.webSiteURL);
        GSTNo = findViewById(R.id.GSTNo);
        LicenseNumber = findViewById(R.id.licenseNumber);
        AddressLine1 = findViewById(R.id.addressLine1);
        AddressLine2 = findViewById(R.id.addressLine2);
        SetLocation = findViewById(R.id.setFarmLocation);
        SetLocation.setOnClickListener(view ->
                startActivityForResult(new Intent(this, PlacesPickerRequest.class), PLACE_PICKER_REQUEST));
        BankName = findViewById(R.id.bankName);
        AccountHolderName = findViewById(R.id.accountHolderName);
        AccountNumber = findViewById(R.id.accountNumber);
        ConfirmAccountNumber = findViewById(R.id.confirmAccountName);
        IFSCCode = findViewById(R.id.ifscCode);
        ReferralCode = findViewById(R.id.referralCode);
        BtnApplyReferral = findViewById(R.id.btnApplyReferral);
        BtnApplyReferral.setOnClickListener(view -> CheckReferralCode());
        imgProfilePicture = findViewById(R.id.imgProfilePicture);
        imgProfilePicture.setOnClickListener(view -> pickImage(-1));
        DocumentsLayout = findViewById(R.id.registrationDocuments);
        DocumentError = findViewById(R.id.documentError);
        SelectionError = findViewById(R.id.selectionError);
        serviceProviderTypeSpinner = findViewById(R.id.serviceProviderTypeSpinner);
        mandiNameSpinner = findViewById(R.id.mandiNameSpinner);

        // State -> district -> city -> area; the district also loads the mandis to pick from.
        stateSpinner = findViewById(R.id.stateSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        citySpinner = findViewById(R.id.citySpinner);
        areaSpinner = findViewById(R.id.areaSpinner);
        stateSpinner.setOnItemSelectedListener(onPick(id -> {
            clear(districtSpinner, citySpinner, areaSpinner, mandiNameSpinner);
            if (!id.equals("0")) {
                send(ConfigForAPIURL.DistrictByStates, new RequestResponseDataUtil().getDistrict(Integer.parseInt(id)), VALID,
                        result -> fill(districtSpinner, result.getString("Districts"), "Select District"));
            }
        }));
        districtSpinner.setOnItemSelectedListener(onPick(id -> {
            clear(citySpinner, areaSpinner, mandiNameSpinner);
            if (!id.equals("0")) {
                send(ConfigForAPIURL.CityByDistrict, new RequestResponseDataUtil().getCity(Integer.parseInt(id)), VALID,
                        result -> fill(citySpinner, result.getString("Cities"), "Select City"));
                send(ConfigForAPIURL.MandiNameByDistrictId, new RequestResponseDataUtil().mandiNameByDistrictId(Integer.parseInt(id)),
                        VALID, result -> fill(mandiNameSpinner, result.getString("result"), "Select Mandi"));
            }
        }));
        citySpinner.setOnItemSelectedListener(onPick(id -> {
            clear(areaSpinner);
            if (!id.equals("0")) {
                send(ConfigForAPIURL.AreasByCityId, new RequestResponseDataUtil().getArea(Integer.parseInt(id)), VALID,
                        result -> fill(areaSpinner, result.getString("AreaList"), "Select Area"));
            }
        }));

        CreateAccount = findViewById(R.id.createAccount);
        CreateAccount.setOnClickListener(view -> attemptServiceProviderRegistration());

        send(ConfigForAPIURL.States, null, NO_FLAGS, result -> fill(stateSpinner, result.getString("States"), "Select State"));
        send(ConfigForAPIURL.AllServiceProviderType, null, VALID,
                result -> fill(serviceProviderTypeSpinner, result.getString("ServiceProviderTypes"), "Select Service Provider Type"));
        getAllDocuments();
    }

    /**
     * Lists the documents a service provider must upload, one tappable row each. Tapping a row
     * picks its image.
     */
    private void getAllDocuments() {
        JsonObject body = new RequestResponseDataUtil().registrationDocuments(Config.memberRoleId.ServiceProvider, null);
        send(ConfigForAPIURL.registrationDocuments, body, VALID, result -> {
            registrationDocumentsList.clear();
            DocumentsLayout.removeAllViews();
            JSONArray documents = new JSONArray(result.getString("Documents"));
            for (int i = 0; i < documents.length(); i++) {
                DocumentsItem item = new DocumentsItem();
                item.DocumentNameId = documents.getJSONObject(i).getString("DocumentNameId");
                item.DocumentName = documents.getJSONObject(i).getString("DocumentName");
                registrationDocumentsList.add(item);
                TextView row = new TextView(this);
                row.setText(item.DocumentName);
                row.setPadding(0, 24, 0, 24);
                final int index = i;
                row.setOnClickListener(view -> pickImage(index));
                DocumentsLayout.addView(row);
            }
        });
    }

    /**
     * Applies the typed referral code for the typed mobile number. An accepted code keeps its
     * ReferId and locks the field and the button; a refused one is cleared.
     */
    private void CheckReferralCode() {
        if (text(ReferralCode).isEmpty()) {
            Toast.makeText(this, getString(R.string.please_insert_referral_code), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject body = new RequestResponseDataUtil().referCodeExist(text(ReferralCode), text(MobileNo));
        send(ConfigForAPIURL.ReferCodeExist, body, VALID, result -> {
            if (result.getBoolean("IsRefer")) {
                referralCodeId = result.getInt("ReferId");
                ReferralCode.setEnabled(false);
                BtnApplyReferral.setEnabled(false);
                BtnApplyReferral.setText(getString(R.string.applied));
                Toast.makeText(this, getString(R.string.referral_code_apply_successfully), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, result.getString("Message"), Toast.LENGTH_SHORT).show();
                ReferralCode.setText("");
            }
        });
    }

    /**
     * Checks the form from the bottom up, so that focus and the selection message end on the
     * topmost problem, and sends it only when every check passes. Optional fields are checked
     * only when filled in.
     */
    private void attemptServiceProviderRegistration() {
        boolean cancel = false;
        focusView = null;
        SelectionError.setVisibility(View.GONE);
        DocumentError.setVisibility(View.GONE);

        for (DocumentsItem item : registrationDocumentsList) {
            if (item.imageByteArray == null) {
                DocumentError.setText(getString(R.string.please_upload_mandaotry_document));
                DocumentError.setVisibility(View.VISIBLE);
                cancel = true;
            }
        }
        if (!optional(IFSCCode, Config.IFSC_Code)) {
            cancel = error(IFSCCode, R.string.provide_ifsc_code);
        }
        if (!text(ConfirmAccountNumber).equals(text(AccountNumber))) {
            cancel = error(ConfirmAccountNumber, R.string.account_number_not_match);
        }
        if (!optional(AccountNumber, "^[0-9]{16}")) {
            cancel = error(AccountNumber, R.string.account_number);
        }
        if (!optional(AccountHolderName, "^[a-zA-Z '.\\s]{2,20}")) {
            cancel = error(AccountHolderName, R.string.account_holder_name);
        }
        if (selectedId(mandiNameSpinner).equals("0")) {
            cancel = selectionError(R.string.please_select_mandi_name);
        }
        if (selectedId(areaSpinner).equals("0")) {
            cancel = selectionError(R.string.please_select_area);
        }
        if (selectedId(citySpinner).equals("0")) {
            cancel = selectionError(R.string.please_select_city);
        }
        if (selectedId(districtSpinner).equals("0")) {
            cancel = selectionError(R.string.please_select_district);
        }
        if (selectedId(stateSpinner).equals("0")) {
            cancel = selectionError(R.string.please_select_state);
        }
        if (text(AddressLine1).isEmpty()) {
            cancel = error(AddressLine1, R.string.provide_address_line);
        }
        if (text(LicenseNumber).isEmpty()) {
            cancel = error(LicenseNumber, R.string.please_enter_license_number);
        }
        if (selectedId(serviceProviderTypeSpinner).equals("0")) {
            cancel = selectionError(R.string.reg_please_select_service_provider_type);
        }
        if (!optional(GSTNo, Config.GSTNumber)) {
            cancel = error(GSTNo, R.string.invalid_gst_number);
        }
        if (!optional(WebSiteURL, Config.webSiteURL)) {
            cancel = error(WebSiteURL, R.string.invalid_url);
        }
        if (!optional(FaxNumber, Config.faxNumber)) {
            cancel = error(FaxNumber, R.string.fax_number_validation);
        }
        // STD code and landline go together: each is checked on its own, and neither may be
        // given without the other.
        if (!optional(LandLineNumber, Config.landLineNumber)) {
            cancel = error(LandLineNumber, R.string.landline_number_regex);
        } else if (text(LandLineNumber).isEmpty() && !text(STDCode).isEmpty()) {
            cancel = error(LandLineNumber, R.string.provide_landline_number);
        }
        if (!optional(STDCode, Config.stdCode)) {
            cancel = error(STDCode, R.string.std_code_validation);
        } else if (text(STDCode).isEmpty() && !text(LandLineNumber).isEmpty()) {
            cancel = error(STDCode, R.string.provide_std_code);
        }
        if (!optional(AlternateMobileNumber, MOBILE_REGEX)) {
            cancel = error(AlternateMobileNumber, R.string.alternate_mobile_number_regex);
        }
        if (!optional(EmailId, Config.emailPattern)) {
            cancel = error(EmailId, R.string.invalid_email);
        }
        if (dateOfBirthString == null) {
            cancel = error(DateOfBirth, R.string.please_enter_date_of_birth);
        }
        if (!optional(LastName, "^[a-zA-Z'.\\s]{2,20}")) {
            cancel = error(LastName, R.string.last_name_alphabet);
        }
        if (text(FirstName).isEmpty()) {
            cancel = error(FirstName, R.string.provide_first_name);
        }
        if (text(AadharCard).isEmpty()) {
            cancel = error(AadharCard, R.string.provide_aadhaar_number_voter_card_no);
        } else if (!text(AadharCard).matches(AADHAAR_REGEX) && !text(AadharCard).matches(VOTER_CARD_REGEX)) {
            cancel = error(AadharCard, R.string.provide_full_aadhaar_number_voter_card_no);
        }
        if (text(MobileNo).isEmpty()) {
            cancel = error(MobileNo, R.string.provide_mobile_no);
        } else if (!text(MobileNo).matches(MOBILE_REGEX)) {
            cancel = error(MobileNo, R.string.invalid_mobile_no);
        }

        if (!cancel) {
            ServiceProviderRegistration();
        } else if (focusView != null) {
            focusView.requestFocus();
        }
    }

    /**
     * Sends the registration. The Aadhaar/voter field goes out as AadhaarNo or VoterCardNo by its
     * format, with "" for the other. The landline is the STD code and number joined, Gender is 1
     * for male and 2 otherwise, and Language is 2, as in the other registrations. Each document
     * names its image "image<i>", and the images (and the profile photo) ride beside the
     * encrypted body under those keys.
     */
    private void ServiceProviderRegistration() {
        String aadhaar = text(AadharCard).matches(AADHAAR_REGEX) ? text(AadharCard) : "";
        String voterCard = aadhaar.isEmpty() ? text(AadharCard) : "";
        JsonArray documents = new JsonArray();
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            JsonObject document = new JsonObject();
            document.addProperty("DocNameId", registrationDocumentsList.get(i).DocumentNameId);
            document.addProperty("DocExt", registrationDocumentsList.get(i).imageExt);
            document.addProperty("DocImage", "image" + i);
            documents.add(document);
        }
        JsonObject body = new RequestResponseDataUtil().addServiceProvider(Config.prefManager.getLoginId(),
                text(FirstName), text(LastName), text(MobileNo), aadhaar, voterCard, genderMale.isChecked() ? 1 : 2,
                dateOfBirthString, text(EmailId), text(AlternateContactPerson), text(AlternateMobileNumber),
                text(STDCode) + text(LandLineNumber), text(FaxNumber), text(CompanyName), text(WebSiteURL),
                text(BankName), text(AccountHolderName), text(AccountNumber), text(IFSCCode),
                text(AddressLine1), text(AddressLine2), selectedId(areaSpinner), text(GSTNo), ConfigForAPIURL.RequestById,
                2, ProfileFileExt, Integer.parseInt(selectedId(stateSpinner)), Integer.parseInt(selectedId(districtSpinner)),
                Integer.parseInt(selectedId(mandiNameSpinner)), selectedId(serviceProviderTypeSpinner), text(LicenseNumber),
                Lat, Lon, setLocation, referralCodeId, Config.prefManager.getLastLoginTime(), false, documents);
        body.addProperty("ProfileImage", profilePicture);
        for (int i = 0; i < registrationDocumentsList.size(); i++) {
            body.addProperty("image" + i, registrationDocumentsList.get(i).imageByteArray);
        }
        send(ConfigForAPIURL.AddServiceProvider, body, VALID_AND_AUTHORISED, result -> {
            // The server joins words in some messages: "mobileemail" reads "mobile/email".
            String message = result.getString("Message").replace("mobileemail", "mobile/email").replace("smsmail", "sms/mail");
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            if (result.getBoolean("IsSaved")) {
                // ManageServiceProviders reloads only on RESULT_OK with a non-null intent.
                setResult(RESULT_OK, new Intent());
                Intent intent = new Intent(this, AssignCardsToEndUser.class);
                intent.putExtra("LoginId", result.getString("LoginId"));
                startActivityForResult(intent, ASSIGN_CARD_REQUEST);
            }
        });
    }

    /**
     * Opens the date picker; the latest date it allows is today minus 18 years. The field shows
     * "d/M/yyyy" and the request gets "M d yyyy".
     */
    private void setDate() {
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -18);
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.CalendarDatePickerDialog, (view, year, month, day) -> {
            DateOfBirth.setText(day + "/" + (month + 1) + "/" + year);
            DateOfBirth.setError(null);
            dateOfBirthString = (month + 1) + " " + day + " " + year;
        }, latest.get(Calendar.YEAR), latest.get(Calendar.MONTH), latest.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(latest.getTimeInMillis());
        dialog.show();
    }

    /**
     * Picks an image from the gallery for the profile photo (-1) or the document at target.
     */
    private void pickImage(int target) {
        pickingFor = target;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ASSIGN_CARD_REQUEST) {
            // The provider is saved by now, so the screen closes with the RESULT_OK set before.
            finish();
        } else if (resultCode == RESULT_OK && data != null && requestCode == PICK_IMAGE_REQUEST) {
            storeImage(data.getData());
        } else if (resultCode == RESULT_OK && data != null && requestCode == PLACE_PICKER_REQUEST) {
            String address = String.format("%s", data.getStringExtra("Address"));
            // Only a place in India is taken: the text after the last comma must be " India".
            if (address.substring(address.lastIndexOf(",") + 1).matches(" India")) {
                SetLocation.setText(address);
                setLocation = address;
                Lat = data.getStringExtra("Lat");
                Lon = data.getStringExtra("Lon");
            } else {
                Toast.makeText(this, getString(R.string.please_select_location_in_india), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Re-encodes the picked image as JPEG (quality 90) in Base64 without line breaks and stores it
     * as the profile photo or in the document being picked, whose row then shows the file name.
     * An image that cannot be read changes nothing.
     */
    private void storeImage(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            String encoded = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
            if (pickingFor < 0) {
                profilePicture = encoded;
                ProfileFileExt = ".jpg";
                imgProfilePicture.setImageBitmap(bitmap);
            } else {
                DocumentsItem item = registrationDocumentsList.get(pickingFor);
                item.imageByteArray = encoded;
                item.imageExt = ".jpg";
                item.imgBitmap = bitmap;
                item.showDocumentName = item.DocumentName + item.imageExt;
                ((TextView) DocumentsLayout.getChildAt(pickingFor)).setText(item.showDocumentName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when field is empty or matches regex.
     */
    private boolean optional(EditText field, String regex) {
        return text(field).isEmpty() || text(field).matches(regex);
    }
}
