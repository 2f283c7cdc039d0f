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
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KSPartner.Utils.MyGridView;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import java.io.File;
import java.util.ArrayList;

public class FarmerRegister extends FragmentActivity {
    /**
     * Request codes 11, 21, 123 and 124 differ so that activity results and permission callbacks
     * can be told apart; a new code must not reuse any of them.
     */
    public static final int PICK_FILE_REQUEST = 11;
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int CAMERA_PERMISSION_CODE = 124;
    private static final String FILENAME = "CaptureImage";
    /**
     * This must match, character for character, a FileProvider authority declared in the manifest.
     * Note it is spelled with "KS_Partner", unlike the package name.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";

    // Loads the app's native library when the class is first used.
    static {
        System.loadLibrary("native-lib");
    }

    private final int PLACE_PICKER_REQUEST = 21;
    /**
     * Static, so this field is shared by every instance of this activity and can be reached from
     * static code without an instance.
     */
    static EditText DateOfBirth;
    static String dateOfBirthString;
    ImageView imgProfilePicture;
    MaterialEditText FirstName, LastName, CompanyName, MobileNo, EmailId, AlternateMobileNumber, ReferralCode;
    Uri imageURI;
    MyGridView registrationDocumentsGridView;
    static TextView DateOfBirthError;
    TextView profilePictureError;
    Button BtnApplyReferral, CreateAccount;
    RadioButton genderMale, genderFemale;
    RegistrationDocumentsAdapter registrationDocumentsAdapter;
    MaterialEditText AlternateContactPerson, AccountHolderName, AccountNumber, ConfirmAccountNumber, AddressLine1, AddressLine2, PinCode, LandLineNumber, STDCode, FaxNumber, WebSiteURL, PanNumber, BankName, BranchName, AadharCard;
    MaterialAutoCompleteTextView IFSCCode;
    ProgressDialog progressDialog;
    MultiSelectDialog multiSelectDialog,multiSelectDialogBrandName;
    String ProfileFileExt = null,Lat,Lon;
    private int day, month, year;
    Spinner LanguageSpinner, AccountTypeSpinner, citySpinner, stateSpinner,districtSpinner,areaSpinner,AreaNameByPin;
    EditText SetFarmLocation;
    TextView searchIfsCode;
    ImageButton BtnImage;
    int referralCodeId = 0;
    String AadharCardNo = "",VoterCardNo="";
    MultiSelectDialog multiSelectDialogCropType;
    TextView CropTypeSpinner,BrandNameSpinner,ProductTypeSpinner,ProductVarietySpinner,FarmingTypesSpinner;
    TextView LanguageSpinnerError, AccountTypeError, CityError,AreaError,DistrictError, StateError,FarmingTypeError,DocumentError;
    Spinner mandiSpinner;
    ArrayList<MultiSelectModel> listOfServiceName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedServices = new ArrayList<>();

    /**
     * If names are matched to their ids by position, each name list and its id list must be filled
     * and cleared together.
     */
    ArrayList<String> stateName = new ArrayList<>();
    ArrayList<String> stateId = new ArrayList<>();
    ArrayList<String> districtName = new ArrayList<>();
    ArrayList<String> districtId = new ArrayList<>();
    ArrayList<String> cityName = new ArrayList<>();
    ArrayList<String> cityId = new ArrayList<>();

    ArrayList<String> areaName = new ArrayList<>();
    ArrayList<String> areaId = new ArrayList<>();

    ArrayList<String> NearMandiList = new ArrayList<>();
    ArrayList<String> NearMandiIdList = new ArrayList<>();

    ArrayList<String> AreaNameListByPin = new ArrayList<>();
    ArrayList<String> AreaNameListIdByPin = new ArrayList<>();

    ArrayList<MultiSelectModel> listOfCropName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedCrop = new ArrayList<>();

    ArrayList<MultiSelectModel> listOfBrandName = new ArrayList<>();
    ArrayList<Integer> alreadySelectedBrandName = new ArrayList<>();

    ArrayList<MultiSelectModel> listOfProductType = new ArrayList<>();
    ArrayList<Integer> alreadySelectedProductType = new ArrayList<>();

    ArrayList<MultiSelectModel> listOfProductVariety = new ArrayList<>();
    ArrayList<Integer> alreadySelectedProductVariety = new ArrayList<>();

    /**
     * The location ids are strings that start as "0", while Mandid and PinCodeValue start as null.
     * Code reading them must treat both as "not set".
     */
    String Mandid = null, PinCodeValue = null, StateId = "0", DistrictId = "0", CityId = "0", AreaId = "0";
    boolean  isProfilePicture = false, isMandatoryDocument = false;
    String profilePicture = null;
    private File actualImage;
    MultiSelectDialog multiSelectDialogProductType,multiSelectDialogProductvariety;
    boolean isPanNumberExist=false,isAadhaarNumberExist=false,isVoterNumberExist=false;

    ArrayList<DocumentsItem> registrationDocumentsList = new ArrayList<>();

    int position = 0;
    String setFarmLocation;

}
