/*
 * Exposes the app's server settings as public static strings, nearly all of them returned by
 * native methods in the "native-lib" library. Loading the class runs the static block first and
 * then each field initializer in source order, so each native call behind a field happens once,
 * during class initialization, and its result is cached in that field. Callers read the fields, or
 * call a native method directly to fetch a value again. A failed library load or a missing native
 * symbol surfaces as an error on first use of the class, and every later use of the class then
 * fails too.
 */
package com.LansaRix.KSPartner.Utils;

/**
 * All members are static, so callers read values as ConfigForAPIURL.Login and so on, with no
 * instance. The fields are not final, so any code that assigns one changes the value for every
 * later reader in the process.
 */
public class ConfigForAPIURL {
    static {
        // Must stay above every field initializer. Static initialization runs in textual order,
        // and each native call below needs the library already loaded. Otherwise the call throws
        // UnsatisfiedLinkError, which becomes ExceptionInInitializerError for the whole class.
        System.loadLibrary("native-lib");
    }

    /**
     * The only value here set from a Java literal rather than from native code.
     */
    public static String hostnameServerPath = "partnerhub.example";
        /**
         * Must be initialized before UserDetailsByQRCard, which concatenates it. If this line
         * moved below that one, the read would see null, and the resulting string would begin with
         * the text "null".
         */
        public static String serverPath = liveUrlKey();
    /**
     * Calling encryptionKey() before its declaration on the next line is legal. Java's
     * forward-reference limits apply to reading fields, not to calling methods.
     */
    public static String EncryptionKey = encryptionKey();
    /**
     * Its result is copied into EncryptionKey once. Call encryptionKey() itself to get a fresh
     * value from native code.
     */
    public static native String encryptionKey();

    /**
     * Supplies serverPath, which is also the prefix of UserDetailsByQRCard.
     */
    public static native String liveUrlKey();
    /**
     * Shares its name with the youTubeApiKey field further down. Java keeps field and method names
     * apart, so youTubeApiKey reads the cached field and youTubeApiKey() calls into native code
     * again.
     */
    public static native String youTubeApiKey();
    /**
     * From here on, each field stores one native result taken at class initialization. A value is
     * not re-read later in the same process unless code calls the native method again or assigns
     * the field.
     */
    public static String States = stateApiUrl();
    public static String DistrictByStates = districtByStateId();
    public static String CityByDistrict = cityByDistrictId();
    public static String AreasByCityId = areaByCityId();
    public static String AllMandiType = allMandiType();
    public static String AddMandiName = addMandiName();
    public static String ProductByMandiTypeId = productByMandiTypeId();
    public static String AllMandiTypeForMandiBM = allMandiTypeForMandiBM();
    public static String AddProductForMandiBoardMember = addTempProduct();
    public static String AllTempProductForAPI = allTempProductForAPI();
    public static String ChangePassword = changePassword();
     /**
      * Field names do not always match their methods: Login comes from authorisedUser,
      * CheckMobileNoExist from checkUserNameExist and FarmerRegistration from addFarmer. Find a
      * field's source by its initializer, not by its name.
      */
     public static String Login = authorisedUser();
      public static String UpdateUserEmail = updateEmail();
    public static String CheckMobileNoExist = checkUserNameExist();
    public static String PartnersAssignCardsList = partnersAssignCardsList();
    public static String QRRequestPaymentByAgent = qrRequestPaymentByAgent();
    public static String AllQRRequests = allQRRequests();

    public static String PaymentStatusUpdateByEmployee = paymentStatusUpdateByEmployee();

    //request
    public static String AllQRRegistrationType = allQRRegistrationType();
    public static String QRRequest = qrRequest();
    public static String QRWalletRechargeRequest = qrWalletRechargeRequest();
    public static String KSAgentRechargeRequestByPartnerLoginId = ksAgentRechargeRequestByPartnerLoginId();
    public static String RechargeStatusUpdate = rechargeStatusUpdate();

    public static String AddConsumer = addConsumer();
    public static String IsEmailExist = isEmailExist();
    public static String IsAadharExist = isAadharExist();

    public static String BankByIfsc = bankByIfsc();
    public static String ReferCodeExist = referCodeExist();
    public static String IsVoterCardExist = isVoterCardExist();
    public static String CheckPANNoExist = checkPANNoExist();

    public static String AddFarmerProducerOrg = addFarmerProducerOrg();

    public static String FarmerRegistration = addFarmer();

    public static String AllFarmingType = allFarmingType();

    //add Mandi
    public static String AddMandi = addMandiBoardMember();

    public static String MandiNameByDistrictId = mandiNameByDistrictId();
    public static String AllProductForMBMyMandiTypeId = allProductForMBMyMandiTypeId();

    //add MandiDealer
    public static String AddMandiDealer = addMandiDealer();

    //add service provider
    public static String LoadAllBank = loadAllBankApi();
    public static String StateByBankName = stateByBankName();
    public static String DistrictsByStateName = districtsByStateName();
    public static String CitiesByDistrictName = citiesByDistrictName();
    public static String BranchesByCityNames = branchesByCityNames();
    public static String IFSCByBranch = ifscByBranch();

    public static String AddServiceProvider = addServiceProvider();
    public static String AllServiceProviderType = allServiceProviderType();

    //add transporter
    public static String AddTransporter = addTransporter();

    public static String Weights = weights();
    public static String TruckTypesByWeightId = truckTypesByWeightId();
    public static String AddTruckByAgent = addTruckByAgent();


    //Transaction report
    public static String PartnerDetailsByAgentLoginId = partnerDetailsByAgentLoginId();
    public static String TransactionDetailsByLoginId = transactionDetailsByLoginId();
    public static String StackHolderBasicDetails = stackHolderBasicDetails();

    //mesg
    public  static String MessageCategories = inquiryMessageCategories();
    /**
     * Another field whose name differs from its source: SendEnquiryEmail holds the result of
     * saveInquiry(), and MessageCategories on the line above holds that of
     * inquiryMessageCategories().
     */
    public  static String SendEnquiryEmail = saveInquiry();
    public static String ForgetPassword = sendForgotPassword();
    //scan card
    public static String UsersAssignCardsListInGroupBy = usersAssignCardsListInGroupBy();
    public static String CheckScannedQRCodeForValidUser = checkScannedQRCodeForValidUser();
    public static String AgentAssignCardToEndUser = agentAssignCardToEndUser();
    public static String AgentWalletRechargeToEndUser = agentWalletRechargeToEndUser();

    //manage consumer
    public static String ManageConsumers = manageConsumers();

    //manage Farmers
    public static String ManageFarmers = manageFarmers();
    public static String ManageFarmerProducerOrgs = manageFarmerProducerOrgs();
    public static String ManageMandi = manageMandi();
    public static String ManageMandiDealers = manageMandiDealers();
    public static String ManageServiceProviders = manageServiceProviders();
    public static String ManageTransporters = manageTransporters();
    public static String ManageTruckByAgent = manageTruckByAgent();

    //Payout settings
    public static String FullPayoutDetailsByLoginId = fullPayoutDetailsByLoginId();
    public static String SavePayoutDetailsForUser = savePayoutDetailsForUser();
    public static String ManageAgentPayout = manageAgentPayout();

    public static String DeleteProfileImage = deleteProfileImage();
    public static String ChangeProfilePhoto = changeProfilePhoto();
    public static String StatusUpdateByEmployee = statusUpdateByEmployee();
    /**
     * The initializer calls qrCodesDetilsByQRRequestId, spelled exactly as declared below.
     * Changing the spelling in only one of the two places would not compile. Renaming the
     * declaration also needs the native side to bind the new name.
     */
    public static String QRCodesDetailsByQRRequestId = qrCodesDetilsByQRRequestId();
    public static String PartnerAssignCardsForAgent = partnerAssignCardsForAgent();
    public static String UserBasicDetails = userBasicDetails();

    //QR payment with wallet
    public static String QRCardPaymentByWallet = qrCardPaymentByWallet();

    /**
     * The only field built in Java from two parts: serverPath followed directly by the native
     * result, with no separator. Any slash between the two parts must come from one of the native
     * strings.
     */
    public static String UserDetailsByQRCard = serverPath + userDetailsByQRCard();

//addd KSAgent
    public static String AddKSAgent = addKSAgent();
    public static String AllAgentQRRequestByPartnerLoginId = allAgentQRRequestByPartnerLoginId();
    public static String PartnerTotalCreditByLoginId = partnerTotalCreditByLoginId();
    public static String AllQRRechargeRequest = allQRRechargeRequest();
    public static String RequestById = requestById();
    public static String Image = images();

    /**
     * The field and the native method share the exact name PartnerOrAgentDashboardByLoginId,
     * capital P included. The bare name means this cached field; with parentheses it means a fresh
     * native call.
     */
    public static String PartnerOrAgentDashboardByLoginId = PartnerOrAgentDashboardByLoginId();

    public static native String PartnerOrAgentDashboardByLoginId();

    public static String managePartnerOrAgent = managePartnerOrAgent();

    public static String AcceptedTnC = acceptedTnC();
    public static String SaveDeviceDetails = saveDeviceDetails();
    public static String setOfficeLocationForProfile = setOfficeLocationForProfile();
    /**
     * The field and its native method share the lowercase name razorpayKey, as do razorpayorder,
     * razorpayAuth and saveOrderId below. Only the parentheses tell a field read from a native
     * call.
     */
    public static String razorpayKey = razorpayKey();


    public static String DeleteDocument=deleteDocument();
    public static String DocumentUpload=uploadFile();
    public static String GetAllDocumentsByLoginId=getAllDocumentsByLoginId();
    public static String mobileNoByDiffrentIds = mobileNoByDiffrentIds();
    /**
     * The initializer has parentheses, so it calls the native method declared near the top, not
     * this field itself. Removing them would make the field read its own default value, null.
     */
    public static String youTubeApiKey = youTubeApiKey();

    public static String updateDocumentStatus = updateDocumentStatus();

    public static String saveOrderId = saveOrderId();

    public static String razorpayorder = razorpayorder();
    public static String razorpayAuth = razorpayAuth();

    //added partner report
    public static String AllFilteredSubPartnerByPartner = AllFilteredSubPartnerByPartner();
    /**
     * The field and the native method share this capitalized name, as the field above does. Here
     * too, only the parentheses pick the method.
     */
    public static String AllFilteredSubPartnerAgentByPartner = AllFilteredSubPartnerAgentByPartner();

    //RegistrationDoc
    public static String registrationDocuments = registrationDocuments();

    //Partner report
    public static String generateQRCodeForAgentAndPartner = generateQRCodeForAgentAndPartner();
    public static String ShowPartnerReport = showPartnerReport();
    public static String AddPartnerReport = addPartnerReport();

    //mandiType
    public static String AddMandiType = addMandiType();

    //mandiName and type
    public static String AllMandiNameAndMandiType = allMandiNameAndMandiType();
    public static String DeleteMandiName = deleteMandiName();
    public static String DeleteMandiType = deleteMandiType();

    public static String AllMandiNameByMandiNameId = allMandiNameByMandiNameId();
    public static String AllCropType = allCropType();
    public static String AllMandiLatLongIsNotNullForApp = allMandiLatLongIsNotNullForApp();

    //Product Brand
    public static String  AllBrandName = allBrandName();
    public static String  AllProductTypeByBrandId = allProductTypeByBrandId();
    public static String AllProductVarietyByTypeId = allProductVarietyByTypeId();
    /**
     * The last field initializer. Every cached value is set once the class finishes initializing
     * after this line, and none is read again later.
     */
    public static String AllAreaByPinCodeId = allAreaByPinCodeId();

    /**
     * Every method from here on is implemented in native-lib, which the static block loads. A
     * missing native symbol throws UnsatisfiedLinkError on the first call. Because the field
     * initializers above make those first calls, such an error aborts initialization of the whole
     * class.
     */
    public static native String stateApiUrl();
    public static native String districtByStateId();
    public static native String cityByDistrictId();
    public static native String areaByCityId();
    public static native String allMandiType();
    public static native String addMandiName();
    public static native String productByMandiTypeId();
    public static native String allMandiTypeForMandiBM();
    public static native String addTempProduct();
    public static native String allTempProductForAPI();
    public static native String changePassword();
    public static native String authorisedUser();
    public static native String updateEmail();
    public static native String checkUserNameExist();
    public static native String partnersAssignCardsList();
    public static native String qrRequestPaymentByAgent();
    public static native String allQRRequests();

    public static native String paymentStatusUpdateByEmployee();

    public static native String allQRRegistrationType();
    public static native String qrRequest();
    public static native String qrWalletRechargeRequest();
    public static native String ksAgentRechargeRequestByPartnerLoginId();
    public static native String rechargeStatusUpdate();

    public static native String addConsumer();
    public static native String isEmailExist();
    public static native String isAadharExist();
    public static native String bankByIfsc();
    public static native String referCodeExist();
    public static native String isVoterCardExist();
    public static native String checkPANNoExist();
    public static native String addFarmerProducerOrg();
    public static native String addFarmer();
    public static native String allFarmingType();

    public static native String addMandiBoardMember();
    public static native String mandiNameByDistrictId();
    public static native String allProductForMBMyMandiTypeId();

    public static native String addMandiDealer();

    //add service provider
    public static native String loadAllBankApi();
    public static native String stateByBankName();
    public static native String districtsByStateName();
    public static native String citiesByDistrictName();
    public static native String branchesByCityNames();
    public static native String ifscByBranch();
    public static native String addServiceProvider();
    public static native String allServiceProviderType();

    public static native String addTransporter();

    public static native String weights();
    public static native String truckTypesByWeightId();

    /**
     * No field in this class caches truckTypesApi(), so each use calls into native code.
     */
    public static native String truckTypesApi();
    public static native String addTruckByAgent();

    //Transaction report
    public static native String partnerDetailsByAgentLoginId();
    public static native String transactionDetailsByLoginId();
    public static native String stackHolderBasicDetails();

    public static native String inquiryMessageCategories();
    public static native String saveInquiry();
    public static native String sendForgotPassword();

    public static native String usersAssignCardsListInGroupBy();
    public static native String checkScannedQRCodeForValidUser();
    public static native String agentAssignCardToEndUser();
    public static native String agentWalletRechargeToEndUser();

    public static native String manageConsumers();

    public static native String manageFarmers();
    public static native String manageFarmerProducerOrgs();
    public static native String manageMandi();
    public static native String manageMandiDealers();
    public static native String manageServiceProviders();
    public static native String manageTransporters();
    public static native String manageTruckByAgent();

    public static native String fullPayoutDetailsByLoginId();
    public static native String savePayoutDetailsForUser();
    public static native String manageAgentPayout();

    public static native String deleteProfileImage();
    public static native String changeProfilePhoto();
    public static native String statusUpdateByEmployee();
    public static native String qrCodesDetilsByQRRequestId();
    public static native String partnerAssignCardsForAgent();
    public static native String userBasicDetails();

    public static native String qrCardPaymentByWallet();
    /**
     * Its result is not stored on its own: UserDetailsByQRCard stores serverPath with this result
     * appended.
     */
    public static native String userDetailsByQRCard();

    public static native String addKSAgent();
    public static native String allAgentQRRequestByPartnerLoginId();
    public static native String partnerTotalCreditByLoginId();
    public static native String allQRRechargeRequest();
    public static native String requestById();
    public static native String images();
    public static native  String managePartnerOrAgent();
    public static native String acceptedTnC();
    public static native String saveDeviceDetails();
    public static native String setOfficeLocationForProfile();
    public static native String razorpayKey();
    public static native String deleteDocument();
    public static native String uploadFile();
    public static native String getAllDocumentsByLoginId();

    public static native String mobileNoByDiffrentIds();

    public static native String updateDocumentStatus();

    public static native String saveOrderId();
    public static native String razorpayorder();
    public static native String razorpayAuth();


    //added partner report native code
    public static native String AllFilteredSubPartnerByPartner();
    public static native String AllFilteredSubPartnerAgentByPartner();

    public static native String registrationDocuments();

   // Partner Report
    public static native String generateQRCodeForAgentAndPartner();
    public static native String showPartnerReport();
    public static native String addPartnerReport();

    //mandiType
    public static native String addMandiType();

    //mandiName and type
    public static native String allMandiNameAndMandiType();
    public static native String deleteMandiName();
    public static native String deleteMandiType();

    public static native String allMandiNameByMandiNameId();
    public static native String allCropType();
    public static native String allMandiLatLongIsNotNullForApp();

    //Product Brand
    public static native String allBrandName();
    public static native String allProductTypeByBrandId();
    public static native String allProductVarietyByTypeId();
    /**
     * Like the other declarations here, it returns a String from native code on every call, with
     * nothing cached on the Java side.
     */
    public static native String allAreaByPinCodeId();

}
