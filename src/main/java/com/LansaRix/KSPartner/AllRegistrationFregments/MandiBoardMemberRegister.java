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

// Registration screen for mandi board members: constants, view fields, state lists and constructor.
public class MandiBoardMemberRegister extends FragmentActivity {

    static {
        // Runs once when the class is first initialized, before any instance exists; if the
        // library cannot be found, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";
    /**
     * The request codes 124, 123, 21 and 11 must stay distinct so each permission or activity
     * result can be told apart; reusing a value would route one result to another's handler.
     */
    private static final int CAMERA_PERMISSION_CODE = 124;
    private static final int STORAGE_PERMISSION_CODE = 123;
    private final int PLACE_PICKER_REQUEST = 21;
    public static final int PICK_FILE_REQUEST = 11;
    /**
     * Static, so AddMandi, AddMandiNameId and TempId are shared by every instance and keep their
     * values for the life of the process, not of one screen.
     */
    public static boolean AddMandi;
    public static String AddMandiNameId = "0";
    public static String TempId = "0";
    /**
     * Separate from the static TempId despite the similar name; each instance starts its own copy
     * at "0".
     */
    public String tempId = "0";
    private static final String FILENAME = "CaptureImage";
    private int year, month, day;
    static EditText DateOfBirth;
    static TextView DateOfBirthError;
    static String dateOfBirthString;
    ProgressDialog progressDialog;
    ImageButton BtnAddMandi, BtnImage, BtnAddProduct;
    Button BtnApplyReferral, CreateAccount;
    String ProfileFileExt = null;
    Spinner MandiState, MandiDistrict, MandiName, LanguageSpinner, AccountTypeSpinner;
    /**
     * Unlike the other ids, MastermandiId has no starting value and stays null until assigned.
     */
    String MandiStateId = "0", MandiDistrictId = "0", MandiNameId = "0", MastermandiId;
    EditText SetFarmLocation;
    String setFarmLocation;
    TextView MandiTypeSpinner, ProductSpinner, LanguageSpinnerError, MandiStateError, MandiDistrictError, MandiNameError, MandiTypeError, StateError, DistrictError,
            CityError, AreaError, ProductError, AccountTypeError, DocumentError;
    RadioButton genderMale, genderFemale;
    MaterialEditText FirstName, LastName, MobileNo, FaxNumber, STDCode, LandLineNumber, WebSiteURL, AddressLine1, AddressLine2, BranchName, AccountNumber,
            ConfirmAccountNumber, BankName, AccountHolderName, CompanyName, EmailId, PanNumber, GSTNo, AlternateContactPerson, AlternateMobileNumber, AadharCard, MandiId, ReferralCode;
    MaterialAutoCompleteTextView IFSCCode;
    ImageView imgProfilePicture;
    TextView profilePictureError;
    private File actualImage;
    Spinner stateSpinner, districtSpinner, citySpinner, areaSpinner;
    String StateId = "0", DistrictId = "0", CityId = "0", AreaId = "0";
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
    ArrayList<String> tempIdList = new ArrayList<>();
    Uri imageURI;
    /**
     * Per-instance flag, distinct from the static AddMandi above.
     */
    boolean addMandi = false;
    MultiSelectProductDialog multiSelectProductDialog;
    MultiSelectDialog multiSelectDialog;
    ArrayList<MultiSelectProductModel> listOfProductServiceName = new ArrayList<>();
    ArrayList<Integer> alreadyProductSelectedServices = new ArrayList<>();
    ArrayList<MultiSelectModel> listOfServiceName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedServices = new ArrayList<>();
    String Lat, Lon;
    MyGridView registrationDocumentsGridView;
    RegistrationDocumentsAdapter registrationDocumentsAdapter;

    int referralCodeId = 0;
    String AadharCardNo = "";
    String VoterCardNo = "";
    boolean isProfilePicture = false;
    boolean isMandatoryDocument = false;
    /**
     * Null rather than empty until a picture is set, so callers must check for null.
     */
    String profilePicture = null;
    boolean isPanNumberExist = false;
    boolean isAadhaarNumberExist = false;
    boolean isVoterNumberExist = false;

    ArrayList<DocumentsItem> registrationDocumentsList = new ArrayList<>();
    int position = 0;

}
