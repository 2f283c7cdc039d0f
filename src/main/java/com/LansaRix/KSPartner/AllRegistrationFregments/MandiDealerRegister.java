package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.app.ProgressDialog;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectModel;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectProductDialog;
import com.LansaRix.KSPartner.MultiSelectLibrary.MultiSelectProductModel;
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KSPartner.Utils.MyGridView;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import java.io.File;
import java.util.ArrayList;

// Registration screen for mandi dealers: field declarations, native library loading and defaults.
public class MandiDealerRegister extends FragmentActivity {

    MaterialEditText FirstName, LastName, MobileNo, AlternateMobileNumber, LandLineNumber, FaxNumber, CompanyName, EmailId, WebSiteURL, GSTNo, AccountNumber, ConfirmAccountNumber, BankName, BranchName, AccountHolderName, AddressLine1, AddressLine2, PanNumber, AadharCard,MandiId, AlternateContactPerson, ReferralCode,STDCode;
    TextView AccountTypeError, MandiTypeError, StateError, DistrictError, CityError, AreaError,
            ProductError, LanguageSpinnerError, MandiDistrictError, MandiNameError, MandiStateError,ProductSpinner,DocumentError;
    Spinner MandiState, MandiDistrict, MandiName, AccountTypeSpinner, stateSpinner, districtSpinner, citySpinner, areaSpinner, LanguageSpinner;
    MaterialAutoCompleteTextView IFSCCode;
    TextView MandiTypeSpinner;
    /**
     * This static flag is shared by every instance. It is a different field from the per-instance
     * addMandi below, which differs only in case.
     */
    public static boolean AddMandi = false;
    ProgressDialog progressDialog;
    private File actualImage;
    ImageView imgProfilePicture;
    TextView profilePictureError;
    private static final String FILENAME = "CaptureImage";
    String ProfileFileExt = null;
    Button CreateAccount, BtnApplyReferral;
    ImageButton BtnAddMandi, BtnImage,BtnAddProduct;
    RadioButton genderMale, genderFemale;
    /**
     * These date-of-birth fields are static, so every instance shares them, and the latest
     * screen's values replace earlier ones.
     */
    static TextView DateOfBirthError;
    private int year;
    private int month;
    private int day;
    static String dateOfBirthString;
    static EditText DateOfBirth;
    /**
     * Request and permission codes (21, 11, 123, 124) must stay distinct so each result callback
     * can tell its request apart.
     */
    private final int PLACE_PICKER_REQUEST = 21;

    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;
    public static final int PICK_FILE_REQUEST = 11;

    /**
     * Must equal the authority of the declared content provider. It uses KS_Partner, not the
     * package's KSPartner.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";

    /**
     * Ids start as the text "0" rather than null.
     */
    public String tempId = "0";
    /**
     * This static TempId is a different field from the instance tempId above. Setting one leaves
     * the other unchanged.
     */
    public static String TempId = "0";
    public static String AddMandiNameId = "0";
    String MandiStateId = "0", MandiDistrictId = "0", MandiNameId = "0", StateId = "0",
            DistrictId = "0", CityId = "0", AreaId = "0", Lat, Lon;
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();
    ArrayList<String> mandiDistrictName = new ArrayList<>();
    ArrayList<String> mandiDistrictId = new ArrayList<>();
    ArrayList<String> mandiName = new ArrayList<>();
    ArrayList<String> mandiId = new ArrayList<>();
    ArrayList<String> districtName = new ArrayList<>();
    ArrayList<String> districtId = new ArrayList<>();
    ArrayList<String> cityName = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();
    ArrayList<String> areaName = new ArrayList<>();
    ArrayList<String> areaId = new ArrayList<>();
    boolean addMandi = false;
    ArrayList<String> tempIdList = new ArrayList<>();

    ArrayList<MultiSelectProductModel> listOfProductServiceName = new ArrayList<>();
    ArrayList<Integer> alreadyProductSelectedServices = new ArrayList<>();
    MultiSelectProductDialog multiSelectProductDialog;

    ArrayList<MultiSelectModel> listOfServiceName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedServices = new ArrayList<>();
    MultiSelectDialog multiSelectDialog;
    int referralCodeId = 0;
    Uri imageURI;

    String AadharCardNo = "", VoterCardNo = "";
    boolean isProfilePicture = false;
    String profilePicture = null;
    boolean isPanNumberExist = false, isAadhaarNumberExist = false, isVoterNumberExist = false;
    boolean isMandatoryDocument = false;

    String setFarmLocation;
    EditText SetFarmLocation;

    ArrayList<DocumentsItem> registrationDocumentsList;
    MyGridView registrationDocumentsGridView;
    RegistrationDocumentsAdapter registrationDocumentsAdapter;
    int position;

    static {
        // Runs once, when the class is first loaded and before any instance exists. If the library
        // cannot be found, an UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("native-lib");
    }

    /**
     * The documents list is created here, so it is non-null before any lifecycle callback runs.
     */
    public MandiDealerRegister() {
            registrationDocumentsList = new ArrayList<>();
            position = 0;
            }

}
