package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.app.ProgressDialog;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectModel;
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KSPartner.Utils.MyGridView;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import java.io.File;
import java.util.ArrayList;

public class FarmerProducerRegister extends FragmentActivity {

    // Native helpers used by the registration screen
    static {
        // Runs once, when the class is first initialized. If "native-lib" cannot be loaded, an
        // UnsatisfiedLinkError is thrown then and this screen cannot be created.
        System.loadLibrary("native-lib");
    }

    private static final String FILENAME = "CaptureImage";
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    /**
     * These four request codes (123, 124, 11, 21) are all different, so any result or permission
     * callback can tell them apart. Keep them distinct when adding new ones.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;
    public static final int PICK_FILE_REQUEST = 11;
    private final int PLACE_PICKER_REQUEST = 21;
    ImageButton BtnImage;
    Button CreateAccount;
    Button BtnSkip, BtnApplyReferral;
    ProgressDialog progressDialog;
    TextView OrganizationTypeError, LanguageSpinnerError, AccountTypeError;
    /**
     * This field is static, so every instance of this screen shares it. Whichever instance assigns
     * it last is the one other code sees.
     */
    static TextView DateOfBirthError;
    public static TextView StateError, DistrictError, CityError, AreaError;

    MyGridView registrationDocumentsGridView;
    RegistrationDocumentsAdapter registrationDocumentsAdapter;
    RadioButton genderMale, genderFemale;
    Uri imageURI;

    MaterialEditText OrganizationName, FirstName, LastName, AddressLine1, AddressLine2, EmailId, PanNumber, GSTNo,
            MobileNo, LandLineNumber, AlternateMobileNumber, STDCode, FaxNumber, WebSiteURL,
            AccountHolderName, BankName, AccountNumber, ConfirmAccountNumber, BranchName, PinCode, ReferralCode,
            AadharCard, LicenseNumber, MandiLicenseNumber, AlternateContactPerson;
    EditText SetFarmLocation;
    String setFarmLocation;
    private File actualImage;
    MaterialAutoCompleteTextView IFSCCode;

    String FileExt = null, Lat, Lon;


    static EditText DateOfBirth;
    static String dateOfBirthString;

    /**
     * These spinners are static and shared the same way, so their state outlives any single
     * instance of the screen.
     */
    static Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner;
    /**
     * Starts at 0 and stays 0 unless something assigns it a value.
     */
    int referralCodeId = 0;
    String AadharCardNo = "",
    VoterCardNo = "";

    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();
    ArrayList<String> districtName = new ArrayList<>();
    ArrayList<String> districtId = new ArrayList<>();
    ArrayList<String> cityName = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();
    ArrayList<String> areaName = new ArrayList<>();
    ArrayList<String> areaId = new ArrayList<>();

    TextView DocumentError;

    Spinner OrganizationType, LanguageSpinner, AccountTypeSpinner, mandiSpinner, AreaNameByPin;

    ArrayList<String> NearMandiList = new ArrayList<>();
    ArrayList<String> NearMandiIdList = new ArrayList<>();


    ArrayList<String> AreaNameListByPin = new ArrayList<>();
    ArrayList<String> AreaNameListIdByPin = new ArrayList<>();

    MultiSelectDialog multiSelectDialogCropType,
            multiSelectDialogBrandName, multiSelectDialogProductType, multiSelectDialogProductvariety;

    TextView CropTypeSpinner, BrandNameSpinner, ProductTypeSpinner, ProductVarietySpinner;

    ArrayList<MultiSelectModel> listOfCropName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedCrop = new ArrayList<>();

    ArrayList<MultiSelectModel> listOfBrandName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedBrandName = new ArrayList<>();

    ArrayList<MultiSelectModel> listOfProductType = new ArrayList<>();
    ArrayList<Integer> alreadySelectedProductType = new ArrayList<>();

    ArrayList<MultiSelectModel> listOfProductVariety = new ArrayList<>();
    ArrayList<Integer> alreadySelectedProductVariety = new ArrayList<>();

    String Mandid = null;

    String PinCodeValue = "", StateId = "0", DistrictId = "0", CityId = "0", AreaId = "0";

    private int day, month, year;
    /**
     * All three flags start false and stay false until something sets them.
     */
    boolean isPanNumberExist = false, isAadhaarNumberExist = false, isVoterNumberExist = false;
    ArrayList<DocumentsItem> registrationDocumentsList = new ArrayList<>();
    int position = 0;


    public FarmerProducerRegister() {
    }
}
