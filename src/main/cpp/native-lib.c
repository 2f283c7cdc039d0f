/*
 * native-lib: the app's own JNI library. It supplies every native method of
 * com.LansaRix.KSPartner.Utils.ConfigForAPIURL: the server address, the key of the request and
 * response envelope, and the endpoint paths, which Retrofit resolves against the server address.
 *
 * The server address comes from the environment setting KS_SERVER_URL (default
 * http://localhost:8085/) and always ends in '/', so the relative paths below and the "~/..."
 * image paths the app trims can be appended to it.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define DEFAULT_SERVER_URL "http://localhost:8085/"

/* The server address with a trailing '/', built once. */
static const char *server_url(void) {
    static char url[1024];
    if (url[0] == '\0') {
        const char *env = getenv("KS_SERVER_URL");
        size_t len;
        if (env == NULL || env[0] == '\0') {
            env = DEFAULT_SERVER_URL;
        }
        snprintf(url, sizeof(url) - 1, "%s", env);
        len = strlen(url);
        if (url[len - 1] != '/') {
            url[len] = '/';
            url[len + 1] = '\0';
        }
    }
    return url;
}

/* A string returned to Java as is. */
#define CONSTANT(name, value) \
    JNIEXPORT jstring JNICALL Java_com_LansaRix_KSPartner_Utils_ConfigForAPIURL_##name(JNIEnv *env, jclass cls) { \
        return (*env)->NewStringUTF(env, value); \
    }

/* An endpoint path, relative to the server address: "api/" and the ConfigForAPIURL field's name. */
#define ENDPOINT(name, path) CONSTANT(name, path)

JNIEXPORT jstring JNICALL Java_com_LansaRix_KSPartner_Utils_ConfigForAPIURL_liveUrlKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, server_url());
}

/* The order call of the payment gateway goes to the server too: OkHttp needs a full URL. */
JNIEXPORT jstring JNICALL Java_com_LansaRix_KSPartner_Utils_ConfigForAPIURL_razorpayorder(JNIEnv *env, jclass cls) {
    char url[1100];
    snprintf(url, sizeof(url), "%sapi/razorpayorder", server_url());
    return (*env)->NewStringUTF(env, url);
}

/* AES-256 key of the {"RequestData"} / {"ResponseData"} envelope: 32 characters. */
CONSTANT(encryptionKey, "K5Partner-Envelope-Key-2026-0032")
CONSTANT(youTubeApiKey, "stub-youtube-key")
CONSTANT(requestById, "KSPartnerApp")
CONSTANT(images, "Uploads/Images/default_user.png")
CONSTANT(razorpayKey, "rzp_test_stub")
CONSTANT(razorpayAuth, "Basic c3R1YjpzdHVi")

ENDPOINT(PartnerOrAgentDashboardByLoginId, "api/PartnerOrAgentDashboardByLoginId")
ENDPOINT(stateApiUrl, "api/States")
ENDPOINT(districtByStateId, "api/DistrictByStates")
ENDPOINT(cityByDistrictId, "api/CityByDistrict")
ENDPOINT(areaByCityId, "api/AreasByCityId")
ENDPOINT(allMandiType, "api/AllMandiType")
ENDPOINT(addMandiName, "api/AddMandiName")
ENDPOINT(productByMandiTypeId, "api/ProductByMandiTypeId")
ENDPOINT(allMandiTypeForMandiBM, "api/AllMandiTypeForMandiBM")
ENDPOINT(addTempProduct, "api/AddProductForMandiBoardMember")
ENDPOINT(allTempProductForAPI, "api/AllTempProductForAPI")
ENDPOINT(changePassword, "api/ChangePassword")
ENDPOINT(authorisedUser, "api/Login")
ENDPOINT(updateEmail, "api/UpdateUserEmail")
ENDPOINT(checkUserNameExist, "api/CheckMobileNoExist")
ENDPOINT(partnersAssignCardsList, "api/PartnersAssignCardsList")
ENDPOINT(qrRequestPaymentByAgent, "api/QRRequestPaymentByAgent")
ENDPOINT(allQRRequests, "api/AllQRRequests")
ENDPOINT(paymentStatusUpdateByEmployee, "api/PaymentStatusUpdateByEmployee")
ENDPOINT(allQRRegistrationType, "api/AllQRRegistrationType")
ENDPOINT(qrRequest, "api/QRRequest")
ENDPOINT(qrWalletRechargeRequest, "api/QRWalletRechargeRequest")
ENDPOINT(ksAgentRechargeRequestByPartnerLoginId, "api/KSAgentRechargeRequestByPartnerLoginId")
ENDPOINT(rechargeStatusUpdate, "api/RechargeStatusUpdate")
ENDPOINT(addConsumer, "api/AddConsumer")
ENDPOINT(isEmailExist, "api/IsEmailExist")
ENDPOINT(isAadharExist, "api/IsAadharExist")
ENDPOINT(bankByIfsc, "api/BankByIfsc")
ENDPOINT(referCodeExist, "api/ReferCodeExist")
ENDPOINT(isVoterCardExist, "api/IsVoterCardExist")
ENDPOINT(checkPANNoExist, "api/CheckPANNoExist")
ENDPOINT(addFarmerProducerOrg, "api/AddFarmerProducerOrg")
ENDPOINT(addFarmer, "api/FarmerRegistration")
ENDPOINT(allFarmingType, "api/AllFarmingType")
ENDPOINT(addMandiBoardMember, "api/AddMandi")
ENDPOINT(mandiNameByDistrictId, "api/MandiNameByDistrictId")
ENDPOINT(allProductForMBMyMandiTypeId, "api/AllProductForMBMyMandiTypeId")
ENDPOINT(addMandiDealer, "api/AddMandiDealer")
ENDPOINT(loadAllBankApi, "api/LoadAllBank")
ENDPOINT(stateByBankName, "api/StateByBankName")
ENDPOINT(districtsByStateName, "api/DistrictsByStateName")
ENDPOINT(citiesByDistrictName, "api/CitiesByDistrictName")
ENDPOINT(branchesByCityNames, "api/BranchesByCityNames")
ENDPOINT(ifscByBranch, "api/IFSCByBranch")
ENDPOINT(addServiceProvider, "api/AddServiceProvider")
ENDPOINT(allServiceProviderType, "api/AllServiceProviderType")
ENDPOINT(addTransporter, "api/AddTransporter")
ENDPOINT(weights, "api/Weights")
ENDPOINT(truckTypesByWeightId, "api/TruckTypesByWeightId")
ENDPOINT(truckTypesApi, "api/TruckTypes")
ENDPOINT(addTruckByAgent, "api/AddTruckByAgent")
ENDPOINT(partnerDetailsByAgentLoginId, "api/PartnerDetailsByAgentLoginId")
ENDPOINT(transactionDetailsByLoginId, "api/TransactionDetailsByLoginId")
ENDPOINT(stackHolderBasicDetails, "api/StackHolderBasicDetails")
ENDPOINT(inquiryMessageCategories, "api/MessageCategories")
ENDPOINT(saveInquiry, "api/SendEnquiryEmail")
ENDPOINT(sendForgotPassword, "api/ForgetPassword")
ENDPOINT(usersAssignCardsListInGroupBy, "api/UsersAssignCardsListInGroupBy")
ENDPOINT(checkScannedQRCodeForValidUser, "api/CheckScannedQRCodeForValidUser")
ENDPOINT(agentAssignCardToEndUser, "api/AgentAssignCardToEndUser")
ENDPOINT(agentWalletRechargeToEndUser, "api/AgentWalletRechargeToEndUser")
ENDPOINT(manageConsumers, "api/ManageConsumers")
ENDPOINT(manageFarmers, "api/ManageFarmers")
ENDPOINT(manageFarmerProducerOrgs, "api/ManageFarmerProducerOrgs")
ENDPOINT(manageMandi, "api/ManageMandi")
ENDPOINT(manageMandiDealers, "api/ManageMandiDealers")
ENDPOINT(manageServiceProviders, "api/ManageServiceProviders")
ENDPOINT(manageTransporters, "api/ManageTransporters")
ENDPOINT(manageTruckByAgent, "api/ManageTruckByAgent")
ENDPOINT(fullPayoutDetailsByLoginId, "api/FullPayoutDetailsByLoginId")
ENDPOINT(savePayoutDetailsForUser, "api/SavePayoutDetailsForUser")
ENDPOINT(manageAgentPayout, "api/ManageAgentPayout")
ENDPOINT(deleteProfileImage, "api/DeleteProfileImage")
ENDPOINT(changeProfilePhoto, "api/ChangeProfilePhoto")
ENDPOINT(statusUpdateByEmployee, "api/StatusUpdateByEmployee")
ENDPOINT(qrCodesDetilsByQRRequestId, "api/QRCodesDetailsByQRRequestId")
ENDPOINT(partnerAssignCardsForAgent, "api/PartnerAssignCardsForAgent")
ENDPOINT(userBasicDetails, "api/UserBasicDetails")
ENDPOINT(qrCardPaymentByWallet, "api/QRCardPaymentByWallet")
ENDPOINT(userDetailsByQRCard, "api/UserDetailsByQRCard")
ENDPOINT(addKSAgent, "api/AddKSAgent")
ENDPOINT(allAgentQRRequestByPartnerLoginId, "api/AllAgentQRRequestByPartnerLoginId")
ENDPOINT(partnerTotalCreditByLoginId, "api/PartnerTotalCreditByLoginId")
ENDPOINT(allQRRechargeRequest, "api/AllQRRechargeRequest")
ENDPOINT(managePartnerOrAgent, "api/managePartnerOrAgent")
ENDPOINT(acceptedTnC, "api/AcceptedTnC")
ENDPOINT(saveDeviceDetails, "api/SaveDeviceDetails")
ENDPOINT(setOfficeLocationForProfile, "api/setOfficeLocationForProfile")
ENDPOINT(deleteDocument, "api/DeleteDocument")
ENDPOINT(uploadFile, "api/DocumentUpload")
ENDPOINT(getAllDocumentsByLoginId, "api/GetAllDocumentsByLoginId")
ENDPOINT(mobileNoByDiffrentIds, "api/mobileNoByDiffrentIds")
ENDPOINT(updateDocumentStatus, "api/updateDocumentStatus")
ENDPOINT(saveOrderId, "api/saveOrderId")
ENDPOINT(AllFilteredSubPartnerByPartner, "api/AllFilteredSubPartnerByPartner")
ENDPOINT(AllFilteredSubPartnerAgentByPartner, "api/AllFilteredSubPartnerAgentByPartner")
ENDPOINT(registrationDocuments, "api/registrationDocuments")
ENDPOINT(generateQRCodeForAgentAndPartner, "api/generateQRCodeForAgentAndPartner")
ENDPOINT(showPartnerReport, "api/ShowPartnerReport")
ENDPOINT(addPartnerReport, "api/AddPartnerReport")
ENDPOINT(addMandiType, "api/AddMandiType")
ENDPOINT(allMandiNameAndMandiType, "api/AllMandiNameAndMandiType")
ENDPOINT(deleteMandiName, "api/DeleteMandiName")
ENDPOINT(deleteMandiType, "api/DeleteMandiType")
ENDPOINT(allMandiNameByMandiNameId, "api/AllMandiNameByMandiNameId")
ENDPOINT(allCropType, "api/AllCropType")
ENDPOINT(allMandiLatLongIsNotNullForApp, "api/AllMandiLatLongIsNotNullForApp")
ENDPOINT(allBrandName, "api/AllBrandName")
ENDPOINT(allProductTypeByBrandId, "api/AllProductTypeByBrandId")
ENDPOINT(allProductVarietyByTypeId, "api/AllProductVarietyByTypeId")
ENDPOINT(allAreaByPinCodeId, "api/AllAreaByPinCodeId")
