/*
 * Builds encrypted request bodies for a remote JSON API and decrypts its replies. Each builder
 * puts its arguments into a Gson JsonObject under fixed key names, turns it into text and passes
 * that text to encryptedData. encryptedData encrypts the text with EncryptionUtils and
 * ConfigForAPIURL.EncryptionKey and wraps the ciphertext as {"RequestData": ...}. decryptResponse
 * goes the other way: it reads the "ResponseData" string from a reply, decrypts it with the same
 * key and parses the plaintext as an org.json JSONObject. The class keeps no fields, so calls do
 * not depend on each other. ShowDetailsQRCode is the only builder whose result is not encrypted.
 */
package com.LansaRix.KSPartner.Utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold no state, and each encrypt or decrypt call creates its own EncryptionUtils. The
 * Java type of an argument decides its JSON type in the plaintext. An id passed as int is written
 * as a number, while the same id passed as String is written as a quoted string. Keep a
 * parameter's type when editing a builder, because changing it changes the text that gets
 * encrypted.
 */
public class RequestResponseDataUtil {

    /**
     * Unwraps an encrypted reply. The Gson object is parsed again as org.json, its "ResponseData"
     * string is decrypted with the shared key, and the plaintext is parsed into a new JSONObject,
     * which is returned. On a JSON, I/O or security exception the stack trace is printed and the
     * method returns what it has built so far. That is null if the reply could not be parsed
     * again, and otherwise the outer envelope that still holds the ciphertext. A null response
     * throws NullPointerException at toString, and nothing catches it.
     */
    public JSONObject decryptResponse(JsonObject response) {
        JSONObject jsonObject = null;
        try {
            // Gson and org.json do not share types, so the Gson object is converted by printing it
            // as text and parsing that text with org.json.
            jsonObject = new JSONObject(response.toString());
            EncryptionUtils encryptionUtils = new EncryptionUtils();
            // encryptedData reads the same field, so both directions in this class use one key.
            String keyword = ConfigForAPIURL.EncryptionKey;
            // getString throws JSONException when "ResponseData" is missing. At that point
            // jsonObject already holds the envelope, so the caller gets the envelope back rather
            // than null.
            String responseData = encryptionUtils.decrypt(jsonObject.getString("ResponseData"), keyword);
            // The decrypted text must itself be a JSON object. If the plaintext is an array or a
            // bare value, this constructor throws JSONException, and the method again returns the
            // envelope.
            return new JSONObject(responseData);

        } catch (JSONException | IOException | GeneralSecurityException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, because the success path returns inside the try.
        return jsonObject;
    }

    /**
     * Encrypts JSON text and wraps the result. Every builder except ShowDetailsQRCode ends with a
     * call to this method, passing the text of the object it filled. Example: getCity(7) passes
     * {"DistrictId":7}, and the result is {"RequestData": <ciphertext of that text>}. The input is
     * taken as ready-made JSON; it is not parsed or checked before encryption.
     */
    public JsonObject encryptedData(String requestJson){
        String request = null;
        JsonObject object;
        EncryptionUtils encryptionUtils = new EncryptionUtils();
        try {
            // Each checked exception listed below that encrypt can throw is printed and then
            // ignored. request stays null, and the method still returns a wrapper instead of
            // throwing.
            request = encryptionUtils.encrypt(requestJson, ConfigForAPIURL.EncryptionKey);
        } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException |
                 NoSuchPaddingException | InvalidAlgorithmParameterException |
                 IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }

        object = new JsonObject();
        // Gson stores a null string as JsonNull. After a failed encryption the wrapper therefore
        // prints as {"RequestData":null}; the key is still present.
        object.addProperty("RequestData",request);

        return object;
    }
    /**
     * Builds the one-key body {"UserName": value}, the same plaintext that forgetPassword builds
     * for the same argument.
     */
    public JsonObject sendForgetPassword(String UserName)
    {
        JsonObject o = new JsonObject();
        o.addProperty("UserName",UserName);

        return encryptedData(o.toString());
    }
    /**
     * The int is written as a JSON number; for example, StateId 29 gives {"StateId":29}. Builders
     * that take ids as String send them quoted instead.
     */
    public JsonObject getDistrict(int StateId) {
        JsonObject o = new JsonObject();
        o.addProperty("StateId", StateId);
        return encryptedData(o.toString());
    }

    /**
     * Same shape as getDistrict one level down: DistrictId 7 is encrypted as {"DistrictId":7}.
     */
    public JsonObject getCity(int DistrictId) {
        JsonObject o = new JsonObject();
        o.addProperty("DistrictId", DistrictId);
        return encryptedData(o.toString());
    }

    /**
     * CityId goes out unquoted. Zero or a negative id is sent unchanged, because there is no range
     * check.
     */
    public JsonObject getArea(int CityId) {
        JsonObject o = new JsonObject();
        o.addProperty("CityId", CityId);
        return encryptedData(o.toString());
    }
    /**
     * The boolean is written as JSON true or false under "isAcceptTermAndCondition". The
     * lower-case uid parameter fills the key "UId".
     */
    public JsonObject acceptTermsAndCondition( String uid,String ApiSecret ,boolean test) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", uid);
        o.addProperty("ApiSecret", ApiSecret);
        o.addProperty("isAcceptTermAndCondition",test );
        return encryptedData(o.toString());
    }

    /**
     * Adds five strings in a fixed order. Gson keeps insertion order, so the plaintext lists
     * UserName, Password, GpsCoordinates, Ip and RequestById in that order. A null argument is
     * written as JSON null; the key is not dropped.
     */
    public JsonObject authorisedUser(String UserName, String Password, String GpsCoordinates, String Ip, String RequestById) {
        JsonObject o = new JsonObject();
        o.addProperty("UserName",UserName);
        o.addProperty("Password", Password);
        o.addProperty("GpsCoordinates", GpsCoordinates);
        o.addProperty("Ip",Ip);
        o.addProperty("RequestById",RequestById);

        return encryptedData(o.toString());
    }
    /**
     * Every value is a String except IsActive, which becomes JSON true or false. Ids such as
     * StateId and AreaId are therefore sent quoted, for example "StateId":"29". Latitude and
     * Longitude are also sent as strings rather than numbers. No argument is validated or trimmed.
     */
    public JsonObject addMandiName(String RequestById, String StateId, String DistrictId, String MandiName, String MandiId, String Remark, String Location, boolean IsActive, String MandiTypeId, String ProductId, String Latitude, String Longitude, String AreaId, String Address, String Email, String MobileNo) {
        JsonObject o = new JsonObject();
        o.addProperty("RequestById", RequestById);
        o.addProperty("StateId", StateId);
        o.addProperty("DistrictId", DistrictId);
        o.addProperty("MandiName", MandiName);
        o.addProperty("MandiId", MandiId);
        o.addProperty("Remark", Remark);
        o.addProperty("Location", Location);
        o.addProperty("IsActive", IsActive);
        o.addProperty("MandiTypeId", MandiTypeId);
        o.addProperty("ProductId", ProductId);
        o.addProperty("Latitude", Latitude);
        o.addProperty("Longitude", Longitude);
        o.addProperty("AreaId", AreaId);
        o.addProperty("Address", Address);
        o.addProperty("Email", Email);
        o.addProperty("MobileNo", MobileNo);
        return encryptedData(o.toString());
    }
    /**
     * Builds the same body as addMandiName, with UId and ApiSecret added at the front and
     * MandiNameId at the end. The keys appear in the plaintext in the order they are added.
     */
    public JsonObject addMandiNameForDashboard(String UId, String ApiSecret, String RequestById, String StateId, String DistrictId, String MandiName, String MandiId, String Remark, String Location, boolean IsActive, String MandiTypeId, String ProductId, String Latitude, String Longitude, String AreaId, String Address, String Email, String MobileNo,String MandiNameId) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret", ApiSecret);
        o.addProperty("RequestById", RequestById);
        o.addProperty("StateId", StateId);
        o.addProperty("DistrictId", DistrictId);
        o.addProperty("MandiName", MandiName);
        o.addProperty("MandiId", MandiId);
        o.addProperty("Remark", Remark);
        o.addProperty("Location", Location);
        o.addProperty("IsActive", IsActive);
        o.addProperty("MandiTypeId", MandiTypeId);
        o.addProperty("ProductId", ProductId);
        o.addProperty("Latitude", Latitude);
        o.addProperty("Longitude", Longitude);
        o.addProperty("AreaId", AreaId);
        o.addProperty("Address", Address);
        o.addProperty("Email", Email);
        o.addProperty("MobileNo", MobileNo);
        o.addProperty("MobileNo", MobileNo);
        o.addProperty("MandiNameId", MandiNameId);
        return encryptedData(o.toString());
    }
    /**
     * MandiTypeId is a String here and is sent quoted. allProductForMBMyMandiTypeId sends the same
     * key as a number.
     */
    public JsonObject productByMandiTypeId(String MandiTypeId) {
        JsonObject o = new JsonObject();
        o.addProperty("MandiTypeId", MandiTypeId);
        return encryptedData(o.toString());
    }
    /**
     * The body is {"MandiNameId": value}, the same shape that allTempProductForAPI builds.
     */
    public JsonObject allMandiTypeForMandiBM(String MandiNameId) {
        JsonObject o = new JsonObject();
        o.addProperty("MandiNameId", MandiNameId);
        return encryptedData(o.toString());
    }
    /**
     * Four string fields. MandiNameId and MandiTypeId are sent quoted, so a caller that holds them
     * as ints must convert them to text first.
     */
    public JsonObject addTempProduct(String MandiNameId, String MandiTypeId, String ProductName, String RequestById) {
        JsonObject o = new JsonObject();
        o.addProperty("MandiNameId", MandiNameId);
        o.addProperty("MandiTypeId", MandiTypeId);
        o.addProperty("ProductName", ProductName);
        o.addProperty("RequestById", RequestById);
        return encryptedData(o.toString());
    }
    /**
     * BrandId is written as a quoted string; a null BrandId becomes JSON null.
     */
    public JsonObject productTypeBrandId(String BrandId) {
        JsonObject o = new JsonObject();
        o.addProperty("BrandId", BrandId);
        return encryptedData(o.toString());
    }
    /**
     * The key is TypeId. The key, not the method name, is what goes into the encrypted plaintext.
     */
    public JsonObject productVarietyId(String TypeId) {
        JsonObject o = new JsonObject();
        o.addProperty("TypeId", TypeId);
        return encryptedData(o.toString());
    }

    /**
     * PinCode is a String, so its digits are sent exactly as given, in quotes.
     */
    public JsonObject AreaByPinCode(String PinCode){
        JsonObject o = new JsonObject();
        o.addProperty("PinCode",PinCode);
        return encryptedData(o.toString());
    }

    /**
     * The body is {"MandiNameId": value}, the same shape that allMandiTypeForMandiBM builds.
     */
    public JsonObject allTempProductForAPI(String MandiNameId) {
        JsonObject o = new JsonObject();
        o.addProperty("MandiNameId", MandiNameId);
        return encryptedData(o.toString());
    }
    /**
     * Both the current and the new password go into the plaintext before encryption, followed by
     * RequestById and then ApiSecret.
     */
    public JsonObject changePassword(String UId, String Password, String NewPassword, String RequestById, String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("Password", Password);
        o.addProperty("NewPassword", NewPassword);
        o.addProperty("RequestById", RequestById);
        o.addProperty("ApiSecret", ApiSecret);
        return encryptedData(o.toString());
    }
    /**
     * Three string keys: UId, the new Email, and ApiSecret last.
     */
    public JsonObject updateUserEmail(String UId, String Email, String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("Email", Email);
        o.addProperty("ApiSecret", ApiSecret);
        return encryptedData(o.toString());
    }
    /**
     * SkipSize and PageSize are ints and go out as JSON numbers. The other five values, including
     * LoginId and QRCardNo, are strings.
     */
    public JsonObject partnersAssignCardsList(String UId, String LoginId, String QRType, String ApiSecret, int SkipSize, int PageSize, String QRCardNo) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("LoginId", LoginId);
        o.addProperty("QRType", QRType);
        o.addProperty("ApiSecret", ApiSecret);
        o.addProperty("SkipSize", SkipSize);
        o.addProperty("PageSize", PageSize);
        o.addProperty("QRCardNo", QRCardNo);
        return encryptedData(o.toString());
    }
    /**
     * Amount is a String, so it is quoted in the plaintext, for example "Amount":"500". No number
     * parsing or rounding happens here.
     */
    public JsonObject qrRequestPaymentByAgent(String UId, String Id, String PaymentType, String Amount, String Remark, String RequestById, String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("Id", Id);
        o.addProperty("PaymentType", PaymentType);
        o.addProperty("Amount", Amount);
        o.addProperty("Remark", Remark);
        o.addProperty("RequestById", RequestById);
        o.addProperty("ApiSecret", ApiSecret);

        return encryptedData(o.toString());
    }

    /**
     * Builds a filter body with 19 keys. UId is written twice, under UId and LoginId, so there is
     * no separate LoginId argument. Status, SkipSize and PageSize are numbers and are always
     * present. Every other value is a string that may be null and is then written as JSON null.
     */
    public JsonObject allQRRequests(String ApiSecret, String UId, String Id, String Amount, String ChannelPartnerName, int Status, String ApprovedDateFrom, String ApprovedDateTo, String AddedDateFrom, String AddedDateTo, String DispatchDateFrom, String DispatchDateTo, String AcceptDateFrom, String AcceptDateTo, String Name, String MobileNo, int SkipSize, int PageSize) {
        JsonObject o = new JsonObject();
        o.addProperty("ApiSecret", ApiSecret);
        o.addProperty("UId", UId);
        o.addProperty("LoginId", UId);
         if (Id != null && !Id.isEmpty()) {
             o.addProperty("Id", Id);
         } else {
                        o.addProperty("Id", Id);
         }
        o.addProperty("Amount", Amount);

        // The text "0" means no partner is selected and is sent as JSON null. Any other value,
        // including an empty string, is copied as it is. ChannelPartnerName must not be null,
        // because equals is called on it and would throw NullPointerException before anything is
        // encrypted.
        if (ChannelPartnerName.equals("0")) {o.addProperty("ChannelPartnerName", (String) null);}
        else {o.addProperty("ChannelPartnerName", ChannelPartnerName);}

        // Status is sent exactly as given and has no "no filter" value.
        // allAgentQRRequestByPartnerLoginId, by contrast, maps -1 to null.
        o.addProperty("Status", Status);
        o.addProperty("ApprovedDateFrom", ApprovedDateFrom);
        o.addProperty("ApprovedDateTo", ApprovedDateTo);
        o.addProperty("AddedDateFrom", AddedDateFrom);
        o.addProperty("AddedDateTo", AddedDateTo);
        o.addProperty("DispatchDateFrom", DispatchDateFrom);
        o.addProperty("DispatchDateTo", DispatchDateTo);
        o.addProperty("AcceptDateFrom", AcceptDateFrom);
        o.addProperty("AcceptDateTo", AcceptDateTo);
        o.addProperty("Name", Name);
        o.addProperty("MobileNo", MobileNo);
        o.addProperty("SkipSize", SkipSize);
        o.addProperty("PageSize", PageSize);


        return encryptedData(o.toString());
    }

    public JsonObject bankByIfsc(String Ifsc) {
        JsonObject o = new JsonObject();
        o.addProperty(" Ifsc", Ifsc);
        return encryptedData(o.toString());
    }

    /**
     * Takes the same location fields as authorisedUser but no password: UserName, RequestById,
     * GpsCoordinates and Ip, all as strings.
     */
    public JsonObject checkMobileNoExist(String UserName,String RequestById,String GpsCoordinates,String Ip){
        JsonObject o = new JsonObject();
        o.addProperty("UserName",UserName);
        o.addProperty("RequestById",RequestById);
        o.addProperty("GpsCoordinates",GpsCoordinates);
        o.addProperty("Ip",Ip);
        return encryptedData(o.toString());
    }

    /**
     * Sends only UId and PANNo; there is no ApiSecret key.
     */
    public JsonObject checkPANNoExist(String UId,String PANNo){
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("PANNo",PANNo);
        return encryptedData(o.toString());
    }

    /**
     * Only the file name goes into the body; no file bytes are read or attached here.
     */
    public JsonObject changeProfilePhoto(String UId, String ApiSecret, String FileName) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("ApiSecret", ApiSecret);
        o.addProperty("FileName", FileName);

        return encryptedData(o.toString());
    }

    /**
     * LoginId is filled from UId, so the two keys always hold the same value.
     */
    public JsonObject deleteProfileImage(String UId, String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("ApiSecret", ApiSecret);
        o.addProperty("LoginId", UId);

        return encryptedData(o.toString());
    }

    /**
     * Status is a String here, so it is sent quoted, for example "Status":"2".
     * statusUpdateByEmployee takes Status as an int and sends it as a number.
     */
    public JsonObject paymentStatusUpdateByEmployee(String UId, String ApiSecret, String Id , String Status, String Remark,String FileName ) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("ApiSecret", ApiSecret);
        o.addProperty("Id", Id);
        o.addProperty("Status", Status);
        o.addProperty("Remark", Remark);
        o.addProperty("FileName", FileName);

        return encryptedData(o.toString());
    }

    /**
     * Just the UId and ApiSecret pair. userBasicDetails and generateQRCode build the same two-key
     * body.
     */
    public JsonObject allQRRegistrationType(String UId, String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("ApiSecret", ApiSecret);

        return encryptedData(o.toString());
    }

    /**
     * The JsonArray is nested as a real JSON array under QRRequestList. If it is null, Gson stores
     * JsonNull and the plaintext shows "QRRequestList":null. Both flags are written as JSON
     * booleans, and Status stays a quoted string.
     */
    public JsonObject qrRequest(String UId, String ApiSecret, String Id, boolean IsCheckedAcceptReject,boolean IsCheckedAmount, JsonArray QRRequestList,String RequestById,String Status,String Remark) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("ApiSecret", ApiSecret);
        o.addProperty("Id", Id);
        o.addProperty("IsCheckedAcceptReject", IsCheckedAcceptReject);
        o.addProperty("IsCheckedAmount", IsCheckedAmount);
        o.add("QRRequestList", QRRequestList);
        o.addProperty("RequestById", RequestById);
        o.addProperty("Status", Status);
        o.addProperty("Remark", Remark);

        return encryptedData(o.toString());
    }


    /**
     * PaymentGatewayDetail is nested as an object, not as text, so its own keys appear inside the
     * encrypted plaintext. A null object is written as JSON null. RechargeAmount is a quoted
     * string.
     */
    public JsonObject qrWalletRechargeRequest(String UId,String ApiSecret,String PaymentType,String RechargeAmount,JsonObject PaymentGatewayDetail,String Remark,String RequestById,String Id,String PaymentId) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("ApiSecret", ApiSecret);
        o.addProperty("PaymentType", PaymentType);
        o.addProperty("RechargeAmount", RechargeAmount);
        o.add("PaymentGatewayDetail", PaymentGatewayDetail);
        o.addProperty("Remark", Remark);
        o.addProperty("RequestById", RequestById);
        o.addProperty("Id", Id);
        o.addProperty("PaymentId", PaymentId);

        return encryptedData(o.toString());
    }

    /**
     * A filter body in which three inputs have "no value" forms. Id and RechargeAmount become JSON
     * null when they are null, empty or the literal text "null", and PaymentType becomes null when
     * it is 0. Every other filter is copied unchanged, so an empty date string is sent as ""
     * rather than null.
     */
    public JsonObject ksAgentRechargeRequestByPartnerLoginId (String UId,String ApiSecret,String Id,String FullName,int PaymentType,String AddedDateFrom,String AddedDateTo,String Status,String ApprovedBy,String RechargeAmount,String ApprovedDate,String RechargeDoneDate,String ApprovedDateFrom,String ApprovedDateTo,String RechargeDateFrom,String RechargeDateTo ) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("ApiSecret", ApiSecret);

        // The check on the text "null" turns a value that spells null into a real JSON null. For
        // example, Id "" gives "Id":null, while Id "14" gives "Id":"14".
        if (Id != null && !Id.isEmpty() && !Id.equals("null")) {
            o.addProperty("Id", Id);
        } else {
            o.addProperty("Id", (String) null);
        }
        o.addProperty("FullName", FullName);
        // A PaymentType of 0 becomes JSON null. Any other int, negative values included, is sent
        // as a number.
        if (PaymentType == 0) {
            o.addProperty("PaymentType", (String) null);
        } else {
            o.addProperty("PaymentType", PaymentType);
        }

        o.addProperty("AddedDateFrom", AddedDateFrom);
        o.addProperty("AddedDateTo", AddedDateTo);
        o.addProperty("Status", Status);
        o.addProperty("ApprovedBy", ApprovedBy);
        // Same three-way rule as Id: null, empty or "null" becomes JSON null, and anything else is
        // sent quoted.
        if (RechargeAmount != null && !RechargeAmount.isEmpty() && !RechargeAmount.equals("null")) {
            o.addProperty("RechargeAmount", RechargeAmount);
        } else {
            o.addProperty("RechargeAmount", (String) null);
        }
        o.addProperty("ApprovedDate", ApprovedDate);
        o.addProperty("RechargeDoneDate", RechargeDoneDate);
        o.addProperty("ApprovedDateFrom", ApprovedDateFrom);
        o.addProperty("ApprovedDateTo", ApprovedDateTo);
        o.addProperty("RechargeDateFrom", RechargeDateFrom);
        o.addProperty("RechargeDateTo", RechargeDateTo);

        return encryptedData(o.toString());
    }

    /**
     * Six string fields. RechargeAmount and Status are quoted, so the plaintext holds "Status":"1"
     * rather than 1.
     */
    public JsonObject rechargeStatusUpdate(String UId,String ApiSecret,String Id,String RechargeAmount,String Status,String Remark) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("ApiSecret", ApiSecret);
        o.addProperty("Id",Id);
        o.addProperty("RechargeAmount",RechargeAmount);
        o.addProperty("Status",Status);
        o.addProperty("Remark",Remark);

        return encryptedData(o.toString());
    }

    /**
     * A registration body of 33 keys, one for each parameter and in parameter order. Gender,
     * Language, ConsumerType and ReferCodeId are ints sent as numbers. The acceptance flag is a
     * boolean, Documents is a nested array, and every other value is a string. Adding a parameter
     * needs a matching key line, or the value never reaches the plaintext.
     */
    public JsonObject addConsumer(String UId,String AadhaarNo,String VoterCardNo,String UserName,String FirstName, String LastName,int Gender,String DateofBirth,String EmailId,String AlternateContactPerson,String AlternateMobileNumber,String LandLineNo,String FaxNo,String CompanyName,String Website,int Language,String PhotoIdProofExt,String AddressLine1,String AddressLine2,String AreaId,String BankName,String AccHolderName,String AccNo,String IFSC,String RequestById,int ConsumerType, String GpsLocationLatitude, String GpsLocationLongitude,String Location,int ReferCodeId,String ApiSecret,boolean isAcceptTermAndCondition,JsonArray Documents){
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("AadhaarNo",AadhaarNo);
        o.addProperty("VoterCardNo",VoterCardNo);
        o.addProperty("UserName",UserName);
        o.addProperty("FirstName",FirstName);
        o.addProperty("LastName",LastName);
        o.addProperty("Gender",Gender);
        o.addProperty("DateofBirth",DateofBirth);
        o.addProperty("EmailId",EmailId);
        o.addProperty("AlternateContactPerson",AlternateContactPerson);
        o.addProperty("AlternateMobileNumber",AlternateMobileNumber);
        o.addProperty("LandLineNo",LandLineNo);
        o.addProperty("FaxNo",FaxNo);
        o.addProperty("CompanyName",CompanyName);
        o.addProperty("Website",Website);
        o.addProperty("Language",Language);
        o.addProperty("PhotoIdProofExt",PhotoIdProofExt);
        o.addProperty("AddressLine1",AddressLine1);
        o.addProperty("AddressLine2",AddressLine2);
        o.addProperty("AreaId",AreaId);
        o.addProperty("BankName",BankName);
        o.addProperty("AccHolderName",AccHolderName);
        o.addProperty("AccNo",AccNo);
        o.addProperty("IFSC",IFSC);
        o.addProperty("RequestById",RequestById);
        o.addProperty("ConsumerType",ConsumerType);
        o.addProperty("GpsLocationLatitude",GpsLocationLatitude);
        o.addProperty("GpsLocationLongitude",GpsLocationLongitude);
        o.addProperty("Location",Location);
        o.addProperty("ReferCodeId",ReferCodeId);
        o.addProperty("ApiSecret",ApiSecret);
        o.addProperty("isAcceptTermAndCondition",isAcceptTermAndCondition);
        // Documents is nested as a JSON array. A null array is written as "Documents":null, not as
        // an empty list.
        o.add("Documents",Documents);
        return encryptedData(o.toString());
    }
    /**
     * Sends only the email, with no UId or ApiSecret.
     */
    public JsonObject isEmailExist(String Email) {
        JsonObject o = new JsonObject();
        o.addProperty("Email", Email);
        return encryptedData(o.toString());
    }

    /**
     * The key here is spelled "Aadhar", while the registration builders use "AadhaarNo"; each
     * builder sends its own key as written.
     */
    public JsonObject isAadharExist(String Aadhar) {
        JsonObject o = new JsonObject();
        o.addProperty("Aadhar", Aadhar);
        return encryptedData(o.toString());
    }

    /**
     * Two string keys, ReferCode and MobileNo, with no credentials.
     */
    public JsonObject referCodeExist(String ReferCode, String MobileNo) {
        JsonObject o = new JsonObject();
        o.addProperty("ReferCode",ReferCode);
        o.addProperty("MobileNo",MobileNo);
        return encryptedData(o.toString());
    }

    /**
     * The key is "VoterNo", while the registration bodies use "VoterCardNo".
     */
    public JsonObject isVoterCardExist(String VoterNo) {
        JsonObject o = new JsonObject();
        o.addProperty("VoterNo",VoterNo);
        return encryptedData(o.toString());
    }

    /**
     * Shares most keys with addConsumer but has no AlternateContactPerson or ConsumerType. It adds
     * LandLineCode, GSTNo, PanNo, both licence numbers, CompanyTypeId and the crop fields.
     * CropList, BrandId, ProductTypeId, varietyId, MandiId and SellingPoint are strings, so a list
     * passed as text such as "[3,5]" is sent as a quoted string, not a JSON array. Only Documents
     * is nested as an array.
     */
    public JsonObject addFarmerProducerOrg(String UId,String AadhaarNo, String VoterCardNo, String UserName, String FirstName, String LastName, int Gender, String DateofBirth, String EmailId, String AlternateMobileNumber,String LandLineNo,String LandLineCode, String FaxNo, String CompanyName, String Website, String GSTNo, String PanNo, String LicenseNumber, String MandiLicenseNumber, int Language, String PhotoIdProofExt, String AddressLine1, String AddressLine2, String AreaId, String BankName,String AccHolderName,String AccNo,String IFSC,String RequestById,int CompanyTypeId,String GpsLocationLatitude,String GpsLocationLongitude,String Location,int ReferCodeId,String ApiSecret,String CropList, String BrandId,String ProductTypeId, String varietyId,String MandiId, String SellingPoint,boolean isAcceptTermAndCondition,JsonArray Documents) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("AadhaarNo",AadhaarNo);
        o.addProperty("VoterCardNo",VoterCardNo);
        o.addProperty("UserName",UserName);
        o.addProperty("FirstName",FirstName);
        o.addProperty("LastName",LastName);
        o.addProperty("Gender",Gender);
        o.addProperty("DateofBirth",DateofBirth);
        o.addProperty("EmailId",EmailId);
        o.addProperty("AlternateMobileNumber",AlternateMobileNumber);
        o.addProperty("LandLineNo",LandLineNo);
        o.addProperty("LandLineCode",LandLineCode);
        o.addProperty("FaxNo",FaxNo);
        o.addProperty("CompanyName",CompanyName);
        o.addProperty("Website",Website);
        o.addProperty("GSTNo",GSTNo);
        o.addProperty("PanNo",PanNo);
        o.addProperty("LicenseNumber",LicenseNumber);
        o.addProperty("MandiLicenseNumber",MandiLicenseNumber);
        o.addProperty("Language",Language);
        o.addProperty("PhotoIdProofExt",PhotoIdProofExt);
        o.addProperty("AddressLine1",AddressLine1);
        o.addProperty("AddressLine2",AddressLine2);
        o.addProperty("AreaId",AreaId);
        o.addProperty("BankName",BankName);
        o.addProperty("AccHolderName",AccHolderName);
        o.addProperty("AccNo",AccNo);
        o.addProperty("IFSC",IFSC);
        o.addProperty("RequestById",RequestById);
        o.addProperty("CompanyTypeId",CompanyTypeId);
        o.addProperty("GpsLocationLatitude",GpsLocationLatitude);
        o.addProperty("GpsLocationLongitude",GpsLocationLongitude);
        o.addProperty("Location",Location);
        o.addProperty("ReferCodeId",ReferCodeId);
        o.addProperty("ApiSecret",ApiSecret);
        o.addProperty("CropList",CropList);
        o.addProperty("BrandId",BrandId);
        o.addProperty("ProductTypeId",ProductTypeId);
        o.addProperty("varietyId",varietyId);
        o.addProperty("MandiId",MandiId);
        o.addProperty("SellingPoint",SellingPoint);
        o.addProperty("isAcceptTermAndCondition",isAcceptTermAndCondition);
        o.add("Documents",Documents);

        return encryptedData(o.toString());
    }

    /**
     * Parameter names differ from the keys they fill. dobirth fills DateofBirth, email fills
     * EmailId, mobileNumber fills AlternateMobileNumber, identityProofExtention fills
     * PhotoIdProofExt and ifscNo fills IFSC. FarmingTypeList and the crop fields are strings, so
     * the caller must turn any list into text first. Where the keys overlap with
     * addFarmerProducerOrg they match it exactly, including the lower-case varietyId.
     */
    public JsonObject farmerRegistration (String Uid, String aadharno, String votercardno,String username,String firstName,String lastName,int gender,String dobirth,String email,String alternateContactPerson,String mobileNumber,String landlineNumber,String faxNumber,String companyName,String website,int language,String identityProofExtention,String addressLineOne,String addressLineTwo,String areaId,String bankName,String accHolderName,String accountNumber,String ifscNo,String requestById,String gpslatitude,String gpslongitude,String location,int referCodeId,String farmingTypeList,String apiSecret, String cropList, String brandId, String producttypeId, String varietyId,String mandiId,String sellingPoint,boolean isAcceptTermsAndCondition,JsonArray documents)
    {
        JsonObject o= new JsonObject();
        o.addProperty("UId",Uid);
        o.addProperty("AadhaarNo",aadharno);
        o.addProperty("VoterCardNo",votercardno);
        o.addProperty("UserName",username);
        o.addProperty("FirstName",firstName);
        o.addProperty("LastName",lastName);
        o.addProperty("Gender",gender);
        o.addProperty("DateofBirth",dobirth);
        o.addProperty("EmailId",email);
        o.addProperty("AlternateContactPerson",alternateContactPerson);
        o.addProperty("AlternateMobileNumber",mobileNumber);
        o.addProperty("LandLineNo",landlineNumber);
        o.addProperty("FaxNo",faxNumber);
        o.addProperty("CompanyName",companyName);
        o.addProperty("Website",website);
        o.addProperty("Language",language);
        o.addProperty("PhotoIdProofExt",identityProofExtention);
        o.addProperty("AddressLine1",addressLineOne);
        o.addProperty("AddressLine2",addressLineTwo);
        o.addProperty("AreaId",areaId);
        o.addProperty("BankName",bankName);
        o.addProperty("AccHolderName",accHolderName);
        o.addProperty("AccNo",accountNumber);
        o.addProperty("IFSC",ifscNo);
        o.addProperty("RequestById",requestById);
        o.addProperty("GpsLocationLatitude",gpslatitude);
        o.addProperty("GpsLocationLongitude",gpslongitude);
        o.addProperty("Location",location);
        o.addProperty("ReferCodeId",referCodeId);
        o.addProperty("FarmingTypeList",farmingTypeList);
        o.addProperty("ApiSecret",apiSecret);
        o.addProperty("CropList",cropList);
        o.addProperty("BrandId",brandId);
        o.addProperty("ProductTypeId",producttypeId);
        o.addProperty("varietyId",varietyId);
        o.addProperty("MandiId",mandiId);
        o.addProperty("SellingPoint",sellingPoint);
        o.addProperty("isAcceptTermAndCondition",isAcceptTermsAndCondition);
        o.add("Documents",documents);

        return encryptedData(o.toString());
    }

    /**
     * Registration body for a mandi. StateId, DistrictId and MandiNameId are ints sent as numbers,
     * while MandiId and AreaId are strings sent quoted. ProductsList, MandiTypeList and
     * TempProductList are strings the caller has already built, and they are embedded as quoted
     * text. Documents is the only value nested as a JSON array.
     */
    public JsonObject addMandi(String UId, String FirstName, String LastName, String UserName, String AadhaarNo, String VoterCardNo, int Gender, String DateofBirth, String EmailId, String AlternateContactPerson, String AlternateMobileNumber, String LandLineNo, String FaxNo, String CompanyName, String Website, String BankName, String AccHolderName, String AccNo,String IFSC,String AddressLine1,String AddressLine2,String AreaId,String GSTNo,String PanNo,String RequestById,int Language,String PhotoIdProofExt,int StateId,int DistrictId,int MandiNameId,String MandiId,String ProductsList,String MandiTypeList,String TempProductList,String GpsLocationLatitude,String GpsLocationLongitude,String Location,int ReferCodeId,String ApiSecret,boolean isAcceptTermAndCondition,JsonArray Documents) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("FirstName",FirstName);
        o.addProperty("LastName",LastName);
        o.addProperty("UserName",UserName);
        o.addProperty("AadhaarNo",AadhaarNo);
        o.addProperty("VoterCardNo",VoterCardNo);
        o.addProperty("Gender",Gender);
        o.addProperty("DateofBirth",DateofBirth);
        o.addProperty("EmailId",EmailId);
        o.addProperty("AlternateContactPerson",AlternateContactPerson);
        o.addProperty("AlternateMobileNumber",AlternateMobileNumber);
        o.addProperty("LandLineNo",LandLineNo);
        o.addProperty("FaxNo",FaxNo);
        o.addProperty("CompanyName",CompanyName);
        o.addProperty("Website",Website);
        o.addProperty("BankName",BankName);
        o.addProperty("AccHolderName",AccHolderName);
        o.addProperty("AccNo",AccNo);
        o.addProperty("IFSC",IFSC);
        o.addProperty("AddressLine1",AddressLine1);
        o.addProperty("AddressLine2",AddressLine2);
        o.addProperty("AreaId",AreaId);
        o.addProperty("GSTNo",GSTNo);
        o.addProperty("PanNo",PanNo);
        o.addProperty("RequestById",RequestById);
        o.addProperty("Language",Language);
        o.addProperty("PhotoIdProofExt",PhotoIdProofExt);
        o.addProperty("StateId",StateId);
        o.addProperty("DistrictId",DistrictId);
        o.addProperty("MandiNameId",MandiNameId);
        o.addProperty("MandiId",MandiId);
        o.addProperty("ProductsList",ProductsList);
        o.addProperty("MandiTypeList",MandiTypeList);
        o.addProperty("TempProductList",TempProductList);
        o.addProperty("GpsLocationLatitude",GpsLocationLatitude);
        o.addProperty("GpsLocationLongitude",GpsLocationLongitude);
        o.addProperty("Location",Location);
        o.addProperty("ReferCodeId",ReferCodeId);
        o.addProperty("ApiSecret",ApiSecret);
        o.addProperty("isAcceptTermAndCondition",isAcceptTermAndCondition);
        o.add("Documents",Documents);
        return encryptedData(o.toString());
    }

    /**
     * DistrictId is an int here. getCity builds the same plaintext, {"DistrictId": n}, for the
     * same number.
     */
    public JsonObject mandiNameByDistrictId(int DistrictId) {
        JsonObject o = new JsonObject();
        o.addProperty("DistrictId", DistrictId);
        return encryptedData(o.toString());
    }

    /**
     * MandiTypeId is an int sent as a number, and TempProductId is a string. Passing 0 sends 0,
     * because there is no mapping to null.
     */
    public JsonObject allProductForMBMyMandiTypeId(int MandiTypeId, String TempProductId) {
        JsonObject o = new JsonObject();
        o.addProperty("MandiTypeId", MandiTypeId);
        o.addProperty("TempProductId", TempProductId);
        return encryptedData(o.toString());
    }
    /**
     * Mandi dealer registration. It is the addMandi body without PanNo and MandiId but with
     * LicenseNumber. The three list fields are still quoted strings, and Documents is the only
     * nested array.
     */
    public JsonObject addMandiDealer(String UId, String FirstName, String LastName, String UserName, String AadhaarNo, String VoterCardNo, int Gender, String DateofBirth, String EmailId, String AlternateContactPerson, String AlternateMobileNumber, String LandLineNo, String FaxNo, String CompanyName, String Website, String BankName, String AccHolderName, String AccNo,String IFSC,String AddressLine1,String AddressLine2,String AreaId,String GSTNo,String RequestById,int Language,String PhotoIdProofExt,int StateId,int DistrictId,int MandiNameId,String LicenseNumber,String MandiTypeList,String ProductsList,String TempProductList,String GpsLocationLatitude,String GpsLocationLongitude,String Location,int ReferCodeId,String ApiSecret,boolean isAcceptTermAndCondition,JsonArray Documents) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("FirstName",FirstName);
        o.addProperty("LastName",LastName);
        o.addProperty("UserName",UserName);
        o.addProperty("AadhaarNo",AadhaarNo);
        o.addProperty("VoterCardNo",VoterCardNo);
        o.addProperty("Gender",Gender);
        o.addProperty("DateofBirth",DateofBirth);
        o.addProperty("EmailId",EmailId);
        o.addProperty("AlternateContactPerson",AlternateContactPerson);
        o.addProperty("AlternateMobileNumber",AlternateMobileNumber);
        o.addProperty("LandLineNo",LandLineNo);
        o.addProperty("FaxNo",FaxNo);
        o.addProperty("CompanyName",CompanyName);
        o.addProperty("Website",Website);
        o.addProperty("BankName",BankName);
        o.addProperty("AccHolderName",AccHolderName);
        o.addProperty("AccNo",AccNo);
        o.addProperty("IFSC",IFSC);
        o.addProperty("AddressLine1",AddressLine1);
        o.addProperty("AddressLine2",AddressLine2);
        o.addProperty("AreaId",AreaId);
        o.addProperty("GSTNo",GSTNo);
        o.addProperty("RequestById",RequestById);
        o.addProperty("Language",Language);
        o.addProperty("PhotoIdProofExt",PhotoIdProofExt);
        o.addProperty("StateId",StateId);
        o.addProperty("DistrictId",DistrictId);
        o.addProperty("MandiNameId",MandiNameId);
        o.addProperty("LicenseNumber",LicenseNumber);
        o.addProperty("MandiTypeList",MandiTypeList);
        o.addProperty("ProductsList",ProductsList);
        o.addProperty("TempProductList",TempProductList);
        o.addProperty("GpsLocationLatitude",GpsLocationLatitude);
        o.addProperty("GpsLocationLongitude",GpsLocationLongitude);
        o.addProperty("Location",Location);
        o.addProperty("ReferCodeId",ReferCodeId);
        o.addProperty("ApiSecret",ApiSecret);
        o.addProperty("isAcceptTermAndCondition",isAcceptTermAndCondition);
        o.add("Documents",Documents);
        return encryptedData(o.toString());
    }
    /**
     * Bank lookup body with UId, Bank and ApiSecret. Each of the four builders that follow repeats
     * these keys and adds one more in turn: State, District, City and then Branch, with ApiSecret
     * always last.
     */
    public JsonObject stateByBankName(String UId, String Bank, String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("Bank", Bank);
        o.addProperty("ApiSecret", ApiSecret);
        return encryptedData(o.toString());
    }
    /**
     * Adds State to the stateByBankName body. All values are names given as strings, not ids.
     */
    public JsonObject districtsByStateName(String UId, String Bank, String State, String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("Bank", Bank);
        o.addProperty("State", State);
        o.addProperty("ApiSecret", ApiSecret);
        return encryptedData(o.toString());
    }
    /**
     * Adds District after State. A null name is written as JSON null.
     */
    public JsonObject citiesByDistrictName(String UId, String Bank, String State, String District, String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("Bank", Bank);
        o.addProperty("State", State);
        o.addProperty("District", District);
        o.addProperty("ApiSecret", ApiSecret);
        return encryptedData(o.toString());
    }
    /**
     * Adds City, for six string keys in all.
     */
    public JsonObject branchesByCityNames(String UId, String Bank, String State, String District, String City, String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("Bank", Bank);
        o.addProperty("State", State);
        o.addProperty("District", District);
        o.addProperty("City", City);
        o.addProperty("ApiSecret", ApiSecret);
        return encryptedData(o.toString());
    }

    /**
     * The longest lookup body, with Branch added: seven string keys, ApiSecret last.
     */
    public JsonObject ifscByBranch(String UId, String Bank, String State, String District, String City, String Branch, String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("Bank", Bank);
        o.addProperty("State", State);
        o.addProperty("District", District);
        o.addProperty("City", City);
        o.addProperty("Branch", Branch);
        o.addProperty("ApiSecret", ApiSecret);
        return encryptedData(o.toString());
    }
    /**
     * Service provider registration. It takes the addMandiDealer fields except the three list
     * fields and adds ServiceProviderType. StateId, DistrictId, MandiNameId, Gender, Language and
     * ReferCodeId are numbers. Apart from the acceptance flag and Documents, every other value is
     * a string.
     */
    public JsonObject addServiceProvider(String UId, String FirstName, String LastName, String UserName, String AadhaarNo, String VoterCardNo, int Gender, String DateofBirth, String EmailId, String AlternateContactPerson, String AlternateMobileNumber, String LandLineNo, String FaxNo, String CompanyName, String Website, String BankName, String AccHolderName, String AccNo,String IFSC,String AddressLine1,String AddressLine2,String AreaId,String GSTNo,String RequestById,int Language,String PhotoIdProofExt,int StateId,int DistrictId,int MandiNameId,String ServiceProviderType,String LicenseNumber,String GpsLocationLatitude,String GpsLocationLongitude,String Location,int ReferCodeId,String ApiSecret,boolean isAcceptTermAndCondition,JsonArray Documents) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("FirstName",FirstName);
        o.addProperty("LastName",LastName);
        o.addProperty("UserName",UserName);
        o.addProperty("AadhaarNo",AadhaarNo);
        o.addProperty("VoterCardNo",VoterCardNo);
        o.addProperty("Gender",Gender);
        o.addProperty("DateofBirth",DateofBirth);
        o.addProperty("EmailId",EmailId);
        o.addProperty("AlternateContactPerson",AlternateContactPerson);
        o.addProperty("AlternateMobileNumber",AlternateMobileNumber);
        o.addProperty("LandLineNo",LandLineNo);
        o.addProperty("FaxNo",FaxNo);
        o.addProperty("CompanyName",CompanyName);
        o.addProperty("Website",Website);
        o.addProperty("BankName",BankName);
        o.addProperty("AccHolderName",AccHolderName);
        o.addProperty("AccNo",AccNo);
        o.addProperty("IFSC",IFSC);
        o.addProperty("AddressLine1",AddressLine1);
        o.addProperty("AddressLine2",AddressLine2);
        o.addProperty("AreaId",AreaId);
        o.addProperty("GSTNo",GSTNo);
        o.addProperty("RequestById",RequestById);
        o.addProperty("Language",Language);
        o.addProperty("PhotoIdProofExt",PhotoIdProofExt);
        o.addProperty("StateId",StateId);
        o.addProperty("DistrictId",DistrictId);
        o.addProperty("MandiNameId",MandiNameId);
        o.addProperty("ServiceProviderType",ServiceProviderType);
        o.addProperty("LicenseNumber",LicenseNumber);
        o.addProperty("GpsLocationLatitude",GpsLocationLatitude);
        o.addProperty("GpsLocationLongitude",GpsLocationLongitude);
        o.addProperty("Location",Location);
        o.addProperty("ReferCodeId",ReferCodeId);
        o.addProperty("ApiSecret",ApiSecret);
        o.addProperty("isAcceptTermAndCondition",isAcceptTermAndCondition);
        o.add("Documents",Documents);
        return encryptedData(o.toString());
    }
    /**
     * Transporter registration. Its three selection lists, TruckTypeIds, TransporterTypeId and
     * ServiceAreaIds, are JsonArray parameters nested as real arrays, so the ids inside keep
     * whatever JSON type the caller gave them. This body sends no StateId, DistrictId or
     * MandiNameId.
     */
    public JsonObject addTransporter(String UId, String FirstName, String LastName, String UserName, String AadhaarNo, String VoterCardNo, int Gender, String DateofBirth, String EmailId, String AlternateContactPerson, String AlternateMobileNumber, String LandLineNo, String FaxNo, String CompanyName, String Website, String BankName, String AccHolderName, String AccNo,String IFSC,String AddressLine1,String AddressLine2,String AreaId,String GSTNo,String RequestById,int Language,String PhotoIdProofExt,JsonArray TruckTypeIds,JsonArray TransporterTypeId,JsonArray ServiceAreaIds,String GpsLocationLatitude,String GpsLocationLongitude,String Location,int ReferCodeId,String ApiSecret,boolean isAcceptTermAndCondition,JsonArray Documents) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("FirstName",FirstName);
        o.addProperty("LastName",LastName);
        o.addProperty("UserName",UserName);
        o.addProperty("AadhaarNo",AadhaarNo);
        o.addProperty("VoterCardNo",VoterCardNo);
        o.addProperty("Gender",Gender);
        o.addProperty("DateofBirth",DateofBirth);
        o.addProperty("EmailId",EmailId);
        o.addProperty("AlternateContactPerson",AlternateContactPerson);
        o.addProperty("AlternateMobileNumber",AlternateMobileNumber);
        o.addProperty("LandLineNo",LandLineNo);
        o.addProperty("FaxNo",FaxNo);
        o.addProperty("CompanyName",CompanyName);
        o.addProperty("Website",Website);
        o.addProperty("BankName",BankName);
        o.addProperty("AccHolderName",AccHolderName);
        o.addProperty("AccNo",AccNo);
        o.addProperty("IFSC",IFSC);
        o.addProperty("AddressLine1",AddressLine1);
        o.addProperty("AddressLine2",AddressLine2);
        o.addProperty("AreaId",AreaId);
        o.addProperty("GSTNo",GSTNo);
        o.addProperty("RequestById",RequestById);
        o.addProperty("Language",Language);
        o.addProperty("PhotoIdProofExt",PhotoIdProofExt);
        o.add("TruckTypeIds",TruckTypeIds);
        o.add("TransporterTypeId",TransporterTypeId);
        o.add("ServiceAreaIds",ServiceAreaIds);
        o.addProperty("GpsLocationLatitude",GpsLocationLatitude);
        o.addProperty("GpsLocationLongitude",GpsLocationLongitude);
        o.addProperty("Location",Location);
        o.addProperty("ReferCodeId",ReferCodeId);
        o.addProperty("ApiSecret",ApiSecret);
        o.addProperty("isAcceptTermAndCondition",isAcceptTermAndCondition);
        o.add("Documents",Documents);
        return encryptedData(o.toString());
    }

    /**
     * LoadType is a boolean and is written as true or false.
     */
    public JsonObject weights(String UId,boolean LoadType,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("LoadType",LoadType);
        o.addProperty("ApiSecret",ApiSecret);
        return encryptedData(o.toString());
    }

    /**
     * WeightId is sent as a quoted string between UId and ApiSecret.
     */
    public JsonObject truckTypesByWeightId(String UId,String WeightId,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("WeightId",WeightId);
        o.addProperty("ApiSecret",ApiSecret);
        return encryptedData(o.toString());
    }

    /**
     * The vehicle number arrives in three parts, VehicleNoP1 to VehicleNoP3, and each part is sent
     * under its own key. Nothing here joins or checks the parts. IsGpsInstalled is the only value
     * that is not a string and becomes JSON true or false.
     */
    public JsonObject addTruckByAgent(String UId,String UserName,String VehicleNoP1,String VehicleNoP2,String VehicleNoP3,String ContactName,String ContactNo,boolean IsGpsInstalled,
      String WeightId,String RequestById,String TruckTypeId,String TruckId,String FromCityId,String ToCityId,String AddedBy,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("UserName",UserName);
        o.addProperty("VehicleNoP1",VehicleNoP1);
        o.addProperty("VehicleNoP2",VehicleNoP2);
        o.addProperty("VehicleNoP3",VehicleNoP3);
        o.addProperty("ContactName",ContactName);
        o.addProperty("ContactNo",ContactNo);
        o.addProperty("IsGpsInstalled",IsGpsInstalled);
        o.addProperty("WeightId",WeightId);
        o.addProperty("RequestById",RequestById);
        o.addProperty("TruckTypeId",TruckTypeId);
        o.addProperty("TruckId",TruckId);
        o.addProperty("FromCityId",FromCityId);
        o.addProperty("ToCityId",ToCityId);
        o.addProperty("AddedBy",AddedBy);
        o.addProperty("ApiSecret",ApiSecret);
        return encryptedData(o.toString());
    }

    /**
     * The two-key UId and ApiSecret body.
     */
    public JsonObject partnerDetailsByAgentLoginId(String UId,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret",ApiSecret);

        return encryptedData(o.toString());
    }
    /**
     * Same keys as partnerDetailsByAgentLoginId, so the plaintexts are identical for identical
     * arguments.
     */
    public JsonObject transactionDetailsByLoginId(String UId,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret",ApiSecret);

        return encryptedData(o.toString());
    }
    /**
     * MobileNo sits between UId and ApiSecret; three string keys.
     */
    public JsonObject stackHolderBasicDetails(String UId,String MobileNo,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("MobileNo",MobileNo);
        o.addProperty("ApiSecret",ApiSecret);
        return encryptedData(o.toString());
    }
    /**
     * The two-key UId and ApiSecret body.
     */
    public JsonObject messageCategories(String UId,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret",ApiSecret);
        return encryptedData(o.toString());
    }

    /**
     * Both MessageCategoryId and the MessageCategory text are sent as strings; nothing here checks
     * that they agree.
     */
    public JsonObject sendEnquiryEmail(String UId,String Name,String ContactNo,String Email,String MessageCategoryId,String MessageCategory,String Message,String RequestById,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("Name",Name);
        o.addProperty("ContactNo",ContactNo);
        o.addProperty("Email",Email);
        o.addProperty("MessageCategoryId",MessageCategoryId);
        o.addProperty("MessageCategory",MessageCategory);
        o.addProperty("Message",Message);
        o.addProperty("RequestById",RequestById);
        o.addProperty("ApiSecret",ApiSecret);
        return encryptedData(o.toString());
    }

    /**
     * Same plaintext as sendForgetPassword: {"UserName": value}.
     */
    public JsonObject forgetPassword(String UserName)
    {
     JsonObject o = new JsonObject();
     o.addProperty("UserName",UserName);
     return encryptedData(o.toString());
    }
    /**
     * LoginId is a separate argument here, not copied from UId as it is in allQRRequests.
     */
    public JsonObject usersAssignCardsListInGroupBy(String UId,String LoginId,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("LoginId",LoginId);
        o.addProperty("ApiSecret",ApiSecret);
        return encryptedData(o.toString());
    }
    /**
     * The two-key UId and ApiSecret body.
     */
    public JsonObject checkScannedQRCodeForValidUser(String UId,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret",ApiSecret);
        return encryptedData(o.toString());
    }
    /**
     * QRCardId and TruckId are ints sent as numbers. Neither has a mapping to null, so 0 is sent
     * as 0.
     */
    public JsonObject agentAssignCardToEndUser(String UId,String AssignLoginId,int QRCardId,int TruckId,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("AssignLoginId",AssignLoginId);
        o.addProperty("QRCardId",QRCardId);
        o.addProperty("TruckId",TruckId);
        o.addProperty("ApiSecret",ApiSecret);
        return encryptedData(o.toString());
    }
    /**
     * UId and EndUserLoginId are ints here, so UId is written as a number, for example "UId":12.
     * Every other builder takes UId as a String and sends it quoted. RechargeAmount stays a
     * string.
     */
    public JsonObject agentWalletRechargeToEndUser(int UId,int EndUserLoginId,String RechargeAmount,String Remark,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("EndUserLoginId",EndUserLoginId);
        o.addProperty("RechargeAmount",RechargeAmount);
        o.addProperty("Remark",Remark);
        o.addProperty("ApiSecret",ApiSecret);
        return encryptedData(o.toString());
    }

    /**
     * List query with optional location filters. For StateId, DistrictId and CityId, the string
     * "0" becomes JSON null and any other value is copied. matches treats "0" as a regex that must
     * match the whole string, so "0" counts but "00" or " 0" do not. A null id throws
     * NullPointerException here.
     */
    public JsonObject manageConsumer(String UId,String LoginId,String apiSecret,String stateId,String districtId,String cityId,String name,String mobileNo,String email,int skipSize,int pageSize) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("LoginId",LoginId);
        // The ternary has type String, so addProperty stores a null result as JsonNull. For
        // example, stateId "0" and districtId "12" give "StateId":null,"DistrictId":"12".
        o.addProperty("StateId",stateId.matches("0")?null:stateId);
        o.addProperty("DistrictId",districtId.matches("0")?null:districtId);
        o.addProperty("CityId",cityId.matches("0")?null:cityId);
        o.addProperty("Name",name);
        o.addProperty("MobileNo",mobileNo);
        o.addProperty("Email",email);
        o.addProperty("SkipSize",skipSize);
        o.addProperty("PageSize",pageSize);
        o.addProperty("ApiSecret",apiSecret);
        return encryptedData(o.toString());
    }

    /**
     * Same location handling as manageConsumer, with AddedFromDate and AddedToDate added as plain
     * strings.
     */
    public JsonObject manageFarmer(String UId, String LoginId, String apiSecret, String stateId, String districtId, String cityId, String name, String mobileNo, String email, int skipSize, int pageSize, String addedFromDate, String addedToDate) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("LoginId",LoginId);
        o.addProperty("StateId",stateId.matches("0")?null:stateId);
        o.addProperty("DistrictId",districtId.matches("0")?null:districtId);
        o.addProperty("CityId",cityId.matches("0")?null:cityId);
        o.addProperty("Name",name);
        o.addProperty("MobileNo",mobileNo);
        o.addProperty("Email",email);
        o.addProperty("SkipSize",skipSize);
        o.addProperty("PageSize",pageSize);
        o.addProperty("ApiSecret",apiSecret);
        o.addProperty("AddedFromDate",addedFromDate);
        o.addProperty("AddedToDate",addedToDate);

        return encryptedData(o.toString());
    }
    /**
     * Same keys and "0"-to-null rule as manageConsumer; a null stateId, districtId or cityId
     * throws before encryption.
     */
    public JsonObject manageFarmerProducerOrgs(String UId, String LoginId, String apiSecret, String stateId, String districtId, String cityId, String name, String mobileNo, String email, int skipSize, int pageSize) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("LoginId",LoginId);
        o.addProperty("StateId",stateId.matches("0")?null:stateId);
        o.addProperty("DistrictId",districtId.matches("0")?null:districtId);
        o.addProperty("CityId",cityId.matches("0")?null:cityId);
        o.addProperty("Name",name);
        o.addProperty("MobileNo",mobileNo);
        o.addProperty("Email",email);
        o.addProperty("SkipSize",skipSize);
        o.addProperty("PageSize",pageSize);
        o.addProperty("ApiSecret",apiSecret);

        return encryptedData(o.toString());
    }
    /**
     * Same filter body and "0" handling as manageConsumer; only the method name differs.
     */
    public JsonObject manageMandi(String UId, String LoginId, String apiSecret, String stateId, String districtId, String cityId, String name, String mobileNo, String email, int skipSize, int pageSize) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("LoginId",LoginId);
        o.addProperty("StateId",stateId.matches("0")?null:stateId);
        o.addProperty("DistrictId",districtId.matches("0")?null:districtId);
        o.addProperty("CityId",cityId.matches("0")?null:cityId);
        o.addProperty("Name",name);
        o.addProperty("MobileNo",mobileNo);
        o.addProperty("Email",email);
        o.addProperty("SkipSize",skipSize);
        o.addProperty("PageSize",pageSize);
        o.addProperty("ApiSecret",apiSecret);
        return encryptedData(o.toString());
    }
    /**
     * Same filter body and "0" handling as manageConsumer.
     */
    public JsonObject manageMandiDealers(String UId, String LoginId, String apiSecret, String stateId, String districtId, String cityId, String name, String mobileNo, String email, int skipSize, int pageSize) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("LoginId",LoginId);
        o.addProperty("StateId",stateId.matches("0")?null:stateId);
        o.addProperty("DistrictId",districtId.matches("0")?null:districtId);
        o.addProperty("CityId",cityId.matches("0")?null:cityId);
        o.addProperty("Name",name);
        o.addProperty("MobileNo",mobileNo);
        o.addProperty("Email",email);
        o.addProperty("SkipSize",skipSize);
        o.addProperty("PageSize",pageSize);
        o.addProperty("ApiSecret",apiSecret);

        return encryptedData(o.toString());
    }
    /**
     * Same filter body and "0" handling as manageConsumer.
     */
    public JsonObject manageServiceProviders(String UId, String LoginId, String apiSecret, String stateId, String districtId, String cityId, String name, String mobileNo, String email, int skipSize, int pageSize) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("LoginId",LoginId);
        o.addProperty("StateId",stateId.matches("0")?null:stateId);
        o.addProperty("DistrictId",districtId.matches("0")?null:districtId);
        o.addProperty("CityId",cityId.matches("0")?null:cityId);
        o.addProperty("Name",name);
        o.addProperty("MobileNo",mobileNo);
        o.addProperty("Email",email);
        o.addProperty("SkipSize",skipSize);
        o.addProperty("PageSize",pageSize);
        o.addProperty("ApiSecret",apiSecret);

        return encryptedData(o.toString());
    }
    /**
     * Same filter body and "0" handling as manageConsumer.
     */
    public JsonObject manageTransporters(String UId, String LoginId, String apiSecret, String stateId, String districtId, String cityId, String name, String mobileNo, String email, int skipSize, int pageSize) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("LoginId",LoginId);
        o.addProperty("StateId",stateId.matches("0")?null:stateId);
        o.addProperty("DistrictId",districtId.matches("0")?null:districtId);
        o.addProperty("CityId",cityId.matches("0")?null:cityId);
        o.addProperty("Name",name);
        o.addProperty("MobileNo",mobileNo);
        o.addProperty("Email",email);
        o.addProperty("SkipSize",skipSize);
        o.addProperty("PageSize",pageSize);
        o.addProperty("ApiSecret",apiSecret);

        return encryptedData(o.toString());
    }

    /**
     * No location filters here. MobileNo and VehicleNo are copied as given, and the two paging
     * values are numbers.
     */
    public JsonObject manageTruckByAgent(String UId, String LoginId, String apiSecret, String mobileNo, int skipSize, int pageSize, String vehicleNo) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("LoginId",LoginId);
        o.addProperty("MobileNo",mobileNo);
        o.addProperty("VehicleNo",vehicleNo);
        o.addProperty("SkipSize",skipSize);
        o.addProperty("PageSize",pageSize);
        o.addProperty("ApiSecret",apiSecret);

        return encryptedData(o.toString());
    }

    /**
     * Four string keys, with LoginId first and AddedBy last.
     */
    public JsonObject fullPayoutDetailsByLoginId(String LoginId, String UId, String ApiSecret, String AddedBy) {
        JsonObject o = new JsonObject();
        o.addProperty("LoginId", LoginId);
        o.addProperty("UId", UId);
        o.addProperty("ApiSecret", ApiSecret);
        o.addProperty("AddedBy", AddedBy);
        return encryptedData(o.toString());
    }

    /**
     * Mixed types. QRTypeId, Price and DiscountAmount are ints sent as numbers, while
     * DeductionAmount and AdvanceAmount are strings sent quoted, for example
     * "Price":300,"DeductionAmount":"50".
     */
    public JsonObject savePayoutDetailsForUser(String LoginId, String UId, int QRTypeId, int Price, int DiscountAmount, String DeductionAmount, String AdvanceAmount, String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("LoginId", LoginId);
        o.addProperty("UId", UId);
        o.addProperty("QRTypeId", QRTypeId);
        o.addProperty("Price", Price);
        o.addProperty("DiscountAmount", DiscountAmount);
        o.addProperty("DeductionAmount", DeductionAmount);
        o.addProperty("AdvanceAmount", AdvanceAmount);
        o.addProperty("ApiSecret", ApiSecret);
        return encryptedData(o.toString());
    }


    /**
     * Applies the same "0"-to-null mapping as manageConsumer, written as if/else blocks rather
     * than ternaries. The name filter goes under EmployeeName.
     */
    public JsonObject manageAgentPayout(String UId, String LoginId, String stateId, String districtId, String cityId, String employeeName, String mobileNo, String email, int skipSize, int pageSize, String apiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("LoginId", LoginId);

        // As in the ternary form, only the exact string "0" is treated as no filter, and a null
        // stateId throws NullPointerException.
        if (stateId.matches("0")) {
            o.addProperty("StateId", (String) null);
        } else {
            o.addProperty("StateId", stateId);
        }

        if (districtId.matches("0")) {
            o.addProperty("DistrictId", (String) null);
        } else {
            o.addProperty("DistrictId", districtId);
        }

        if (cityId.matches("0")) {
            o.addProperty("CityId", (String) null);
        } else {
            o.addProperty("CityId", cityId);
        }

        o.addProperty("EmployeeName", employeeName);
        o.addProperty("MobileNo", mobileNo);
        o.addProperty("Email", email);
        o.addProperty("skipSize", skipSize);
        o.addProperty("pageSize", pageSize);
        o.addProperty("ApiSecret", apiSecret);

        return encryptedData(o.toString());
    }
    /**
     * Status is an int sent as a number, and QRRequestList is nested as an array.
     * paymentStatusUpdateByEmployee sends Status as a string instead.
     */
    public JsonObject statusUpdateByEmployee(String Id, String UId, int Status, String Remark,  JsonArray QRRequestList,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", Id);
        o.addProperty("UId", UId);
        o.addProperty("Status", Status);
        o.addProperty("Remark", Remark);
        o.add("QRRequestList", QRRequestList);
        o.addProperty("ApiSecret", ApiSecret);
        return encryptedData(o.toString());
    }

    /**
     * SkipSize and PageSize are numbers; QRRequestId is a quoted string.
     */
    public JsonObject qrCodesDetailsByQRRequestId(String UId, String QRRequestId, String ApiSecret, int SkipSize, int PageSize) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("QRRequestId", QRRequestId);
        o.addProperty("ApiSecret", ApiSecret);
        o.addProperty("SkipSize", SkipSize);
        o.addProperty("PageSize", PageSize);


        return encryptedData(o.toString());
    }
    /**
     * QRCardsList is a String, so a list of cards is sent as quoted text. qrRequest, by contrast,
     * nests its list as an array.
     */
    public JsonObject partnerAssignCardsForAgent(String UId, String QRRequestId, String QRCardsList, String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId", UId);
        o.addProperty("QRRequestId", QRRequestId);
        o.addProperty("QRCardsList", QRCardsList);
        o.addProperty("ApiSecret", ApiSecret);


        return encryptedData(o.toString());
    }

    /**
     * The two-key UId and ApiSecret body.
     */
    public JsonObject userBasicDetails(String UId,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret", ApiSecret);
        return encryptedData(o.toString());
    }

    /**
     * Amount is an int, so this builder cannot send fractional amounts; the value is written as a
     * JSON number.
     */
    public JsonObject qrCardPaymentByWallet(String Id,String UId,int Amount, String ApiSecret)
    {
        JsonObject o = new JsonObject();
        o.addProperty("Id", Id);
        o.addProperty("UId", UId);
        o.addProperty("Amount", Amount);
        o.addProperty("ApiSecret", ApiSecret);
        return encryptedData(o.toString());
    }
    /**
     * Same two keys as userBasicDetails.
     */
    public JsonObject userDetailsByQRCard(String UId,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret", ApiSecret);
        return encryptedData(o.toString());
    }

    /**
     * Agent registration. The ints are Gender, Language, ReferCodeId, Category and EmployeeRoleId.
     * UId comes late in the body, after ReferCodeId, followed by PartnerLoginId, Category,
     * EmployeeRoleId, ApiSecret and the nested Documents array. Unlike the consumer and farmer
     * bodies, there is no acceptance flag.
     */
    public JsonObject addKSAgent(String UserName,String FirstName,String LastName,String AadhaarNo,String VoterCardNo,int Gender,String DateofBirth,String EmailId,String AddressLine1,String AddressLine2,String AreaId,String AlternateMobileNumber,String LandLineNo,String FaxNo,String CompanyName,String Website,String GpsLocationLatitude,String GpsLocationLongitude,String Location,String GSTNo,int Language,String BankName,String AccHolderName,String AccNo,String IFSC,String RequestById,String AlternateContactPerson,int ReferCodeId,String UId,String PartnerLoginId,int Category,int EmployeeRoleId,String ApiSecret,JsonArray Documents)
    {
        JsonObject o= new JsonObject();
        o.addProperty("UserName",UserName);
        o.addProperty("FirstName",FirstName);
        o.addProperty("LastName",LastName);
        o.addProperty("AadhaarNo",AadhaarNo);
        o.addProperty("VoterCardNo",VoterCardNo);
        o.addProperty("Gender",Gender);
        o.addProperty("DateofBirth",DateofBirth);
        o.addProperty("EmailId",EmailId);
        o.addProperty("AddressLine1",AddressLine1);
        o.addProperty("AddressLine2",AddressLine2);
        o.addProperty("AreaId",AreaId);
        o.addProperty("AlternateMobileNumber",AlternateMobileNumber);
        o.addProperty("LandLineNo",LandLineNo);
        o.addProperty("FaxNo",FaxNo);
        o.addProperty("CompanyName",CompanyName);
        o.addProperty("Website",Website);
        o.addProperty("GpsLocationLatitude",GpsLocationLatitude);
        o.addProperty("GpsLocationLongitude",GpsLocationLongitude);
        o.addProperty("Location",Location);
        o.addProperty("GSTNo",GSTNo);
        o.addProperty("Language",Language);
        o.addProperty("BankName",BankName);
        o.addProperty("AccHolderName",AccHolderName);
        o.addProperty("AccNo",AccNo);
        o.addProperty("IFSC",IFSC);
        o.addProperty("RequestById",RequestById);
        o.addProperty("AlternateContactPerson",AlternateContactPerson);
        o.addProperty("ReferCodeId",ReferCodeId);
        o.addProperty("UId",UId);
        o.addProperty("PartnerLoginId",PartnerLoginId);
        o.addProperty("Category",Category);
        o.addProperty("EmployeeRoleId",EmployeeRoleId);
        o.addProperty("ApiSecret",ApiSecret);
        o.add("Documents",Documents);

        return encryptedData(o.toString());
    }

    /**
     * A Status of -1 means no status filter and becomes JSON null; 0 and every other value are
     * sent as numbers. Id is copied as given, so an empty Id is sent as "". allQRRechargeRequest
     * sends an empty Id as null instead.
     */
    public JsonObject allAgentQRRequestByPartnerLoginId(String Id, String UId, int Status, String LoginId, String ApiSecret, int SkipSize, int PageSize, String AddedDateFrom, String AddedDateTo, String DispatchDateFrom, String DispatchDateTo, String AgentName) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", Id);
        o.addProperty("UId", UId);
        if (Status == -1) {
            o.addProperty("Status", (String) null);
        } else {
            o.addProperty("Status", Status);
        }
        o.addProperty("LoginId", LoginId);
        o.addProperty("ApiSecret", ApiSecret);
        o.addProperty("SkipSize", SkipSize);
        o.addProperty("PageSize", PageSize);
        o.addProperty("AddedDateFrom", AddedDateFrom);
        o.addProperty("AddedDateTo", AddedDateTo);
        o.addProperty("DispatchDateFrom", DispatchDateFrom);
        o.addProperty("DispatchDateTo", DispatchDateTo);
        o.addProperty("AgentName", AgentName);

        return encryptedData(o.toString());
    }

    /**
     * The two-key UId and ApiSecret body.
     */
    public JsonObject partnerTotalCreditByLoginId(String UId,String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret", ApiSecret);
        return encryptedData(o.toString());
    }

    /**
     * Uses the same rules as ksAgentRechargeRequestByPartnerLoginId for Id, PaymentType and
     * RechargeAmount. Here Status is an int that is always sent as a number, and AddedBy plus the
     * two paging numbers are added at the end.
     */
    public JsonObject allQRRechargeRequest(String UId,String Id,String FullName,int PaymentType,String AddedDateFrom,String AddedDateTo,int Status,String ApprovedBy,String RechargeAmount,String ApprovedDate,String RechargeDoneDate,String ApprovedDateFrom,String ApprovedDateTo,String RechargeDateFrom,String RechargeDateTo ,String AddedBy,String ApiSecret,int SkipSize,int PageSize)
    {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        // Null, empty or the text "null" all become JSON null; for example, Id "7" gives "Id":"7".
        if (Id != null && !Id.isEmpty() && !Id.equals("null")) {
            o.addProperty("Id", Id);
        } else {o.addProperty("Id", (String) null);}
        o.addProperty("FullName",FullName);
        // Zero is the only PaymentType value that becomes null.
        if (PaymentType == 0) {o.addProperty("PaymentType", (String) null);
        } else {o.addProperty("PaymentType", PaymentType);}
        o.addProperty("AddedDateFrom",AddedDateFrom);
        o.addProperty("AddedDateTo",AddedDateTo);
        o.addProperty("Status",Status);
        o.addProperty("ApprovedBy",ApprovedBy);
        if (RechargeAmount != null && !RechargeAmount.isEmpty() && !RechargeAmount.equals("null")) {
            o.addProperty("RechargeAmount", RechargeAmount);
        } else {o.addProperty("RechargeAmount", (String) null);
        }
        o.addProperty("ApprovedDate",ApprovedDate);
        o.addProperty("RechargeDoneDate",RechargeDoneDate);
        o.addProperty("ApprovedDateFrom",ApprovedDateFrom);
        o.addProperty("ApprovedDateTo",ApprovedDateTo);
        o.addProperty("RechargeDateFrom",RechargeDateFrom);
        o.addProperty("RechargeDateTo",RechargeDateTo);
        o.addProperty("AddedBy",AddedBy);
        o.addProperty("ApiSecret",ApiSecret);
        o.addProperty("SkipSize",SkipSize);
        o.addProperty("PageSize",PageSize);
        return encryptedData(o.toString());
    }

    /**
     * LoginId sits between UId and ApiSecret.
     */
    public JsonObject partnerOrAgentDashboardByLoginId(String UId,String ApiSecret,String LoginId) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("LoginId",LoginId);
        o.addProperty("ApiSecret",ApiSecret);

        return encryptedData(o.toString());
    }

    /**
     * Same "0"-to-null location filters as manageConsumer, plus IsForCP written as a JSON boolean.
     * ApiSecret is added second rather than last.
     */
    public JsonObject manageCPorAPStock(String UId, String LoginId, String apiSecret, String stateId, String districtId, String cityId, String name, String mobileNo, String email, int skipSize, int pageSize, boolean isForCP) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret",apiSecret);
        o.addProperty("LoginId",LoginId);
        o.addProperty("StateId",stateId.matches("0")?null:stateId);
        o.addProperty("DistrictId",districtId.matches("0")?null:districtId);
        o.addProperty("CityId",cityId.matches("0")?null:cityId);
        o.addProperty("Name",name);
        o.addProperty("MobileNo",mobileNo);
        o.addProperty("Email",email);
        o.addProperty("IsForCP",isForCP);
        o.addProperty("SkipSize",skipSize);
        o.addProperty("PageSize",pageSize);
        return encryptedData(o.toString());
    }
    /**
     * All sixteen values are strings, including number-like ones such as TotalRAM and APILevel.
     * They reach the plaintext quoted, exactly as the caller formatted them.
     */
    public JsonObject saveDeviceDetails(String MobileNo, String TotalRAM, String ScreenResolution, String TotalInternalStorage, String OSVersion, String APILevel, String Network, String IMSI, String ICCID, String IMEISV, String IMEI, String AppVersionCode, String AppVersionName,String DeviceName, String DeviceSerialNumber, String RequestById) {
        JsonObject o = new JsonObject();
        o.addProperty("MobileNo",MobileNo);
        o.addProperty("TotalRAM",TotalRAM);
        o.addProperty("ScreenResolution",ScreenResolution);
        o.addProperty("TotalInternalStorage",TotalInternalStorage);
        o.addProperty("OSVersion",OSVersion);
        o.addProperty("APILevel",APILevel);
        o.addProperty("Network",Network);
        o.addProperty("IMSI",IMSI);
        o.addProperty("ICCID",ICCID);
        o.addProperty("IMEISV",IMEISV);
        o.addProperty("IMEI",IMEI);
        o.addProperty("AppVersionCode",AppVersionCode);
        o.addProperty("AppVersionName",AppVersionName);
        o.addProperty("DeviceName",DeviceName);
        o.addProperty("DeviceSerialNumber",DeviceSerialNumber);
        o.addProperty("RequestById",RequestById);
        return encryptedData(o.toString());
    }
    /**
     * The int isResetOfficeLocation works as a three-state flag, and memberRollId uses -1 for
     * null. For example, isResetOfficeLocation 1 with memberRollId -1 gives
     * "IsResetOfficeLocation":true,"MemberRollId":null.
     */
    public JsonObject setOfficeLocation(String uid,String apiSecret,String requestById,String address,String latitude,String longitude,int isResetOfficeLocation,int memberRollId) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",uid);
        o.addProperty("ApiSecret",apiSecret);
        o.addProperty("RequestById",requestById);
        o.addProperty("Address",address);
        o.addProperty("Latitude",latitude);
        o.addProperty("Longitude",longitude);

        // -1 sends null, 1 and 0 send true and false; other values leave the field out
        if (isResetOfficeLocation == -1) {
            o.addProperty("IsResetOfficeLocation",(String) null);
        } else if (isResetOfficeLocation == 1) {
            o.addProperty("IsResetOfficeLocation", true);
        } else if (isResetOfficeLocation == 0) {
            o.addProperty("IsResetOfficeLocation", false);
        }

        // Only -1 maps to null; 0 is sent as the number 0.
        if (memberRollId == -1) {
            o.addProperty("MemberRollId", (String) null);
        } else {
            o.addProperty("MemberRollId",memberRollId);
        }
        return encryptedData(o.toString());
    }

    /**
     * DocumentId is an int sent as a number. The requester goes under the key requestedById, with
     * a lower-case r, exactly as written.
     */
    public JsonObject deleteDocument(String uId, int documentId, String requestedById, String apiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",uId);
        o.addProperty("DocumentId",documentId);
        o.addProperty("requestedById",requestedById);
        o.addProperty("ApiSecret",apiSecret);
        return encryptedData(o.toString());
    }
    /**
     * Only references to the file are sent, a URL and a file name, not its contents. DocNameId is
     * a string.
     */
    public JsonObject documentUpload(String uId, String apiSecret, String url, String fileName, String docNameId) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",uId);
        o.addProperty("ApiSecret",apiSecret);
        o.addProperty("URL",url);
        o.addProperty("DocNameId",docNameId);
        o.addProperty("FileName",fileName);

        return encryptedData(o.toString());
    }
    /**
     * Three string keys; LoginId is an argument separate from UId.
     */
    public JsonObject getAllDocumentsByLoginId(String uId, String apiSecret, String loginId) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",uId);
        o.addProperty("ApiSecret",apiSecret);
        o.addProperty("LoginId",loginId);
        return encryptedData(o.toString());
    }
    /**
     * UId is sent twice, as UId and as UserLoginId. TrackingFor is an int sent as a number.
     */
    public JsonObject mobileNoByDifferentIds(String uid, String apiSecret, int trackingFor) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",uid);
        o.addProperty("ApiSecret",apiSecret);
        o.addProperty("TrackingFor",trackingFor);
        o.addProperty("UserLoginId",uid);
        return encryptedData(o.toString());
    }

    /**
     * Status is an int sent as a number, while DocumentId here is a string. deleteDocument takes
     * DocumentId as an int.
     */
    public JsonObject updateDocumentStatus(String uid, String apiSecret, String loginId, String documentId, int status, String requestById) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",uid);
        o.addProperty("ApiSecret",apiSecret);
        o.addProperty("LoginId",loginId);
        o.addProperty("DocumentId",documentId);
        o.addProperty("Status",status);
        o.addProperty("RequestById",requestById);

        return encryptedData(o.toString());
    }

    /**
     * Carries only UId and ApiSecret; no other value is added.
     */
    public JsonObject saveOrderId(String uid, String apiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",uid);
        o.addProperty("ApiSecret",apiSecret);
        return encryptedData(o.toString());
    }

    /**
     * LoginId is copied from UId, so both keys always hold the same value. The location ids follow
     * the "0"-to-null rule, and a null id throws.
     */
    public JsonObject manageKSSubPartnerData(String UId, String stateId, String districtId, String cityId, String employeeName, String mobileNo, String email, int skipSize, int pageSize, String apiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("LoginId", UId);

        if (stateId.matches("0")) {
            o.addProperty("StateId", (String) null);
        } else {
            o.addProperty("StateId", stateId);
        }

        if (districtId.matches("0")) {
            o.addProperty("DistrictId", (String) null);
        } else {
            o.addProperty("DistrictId", districtId);
        }

        if (cityId.matches("0")) {
            o.addProperty("CityId", (String) null);
        } else {
            o.addProperty("CityId", cityId);
        }

        o.addProperty("EmployeeName", employeeName);
        o.addProperty("MobileNo", mobileNo);
        o.addProperty("Email", email);
        o.addProperty("SkipSize",skipSize);
        o.addProperty("PageSize",pageSize);
        o.addProperty("ApiSecret",apiSecret);

        return encryptedData(o.toString());
    }

    /**
     * Same as manageKSSubPartnerData, except that LoginId is its own argument instead of a copy of
     * UId.
     */
    public JsonObject manageKSSubPartnerAgentData(String UId, String LoginId,String stateId, String districtId, String cityId, String employeeName, String mobileNo, String email, int skipSize,int pageSize, String apiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("LoginId", LoginId);
        if (stateId.matches("0")) {
            o.addProperty("StateId", (String) null);
        } else {
            o.addProperty("StateId", stateId);
        }

        if (districtId.matches("0")) {
            o.addProperty("DistrictId", (String) null);
        } else {
            o.addProperty("DistrictId", districtId);
        }

        if (cityId.matches("0")) {
            o.addProperty("CityId", (String) null);
        } else {
            o.addProperty("CityId", cityId);
        }

        o.addProperty("EmployeeName", employeeName);
        o.addProperty("MobileNo", mobileNo);
        o.addProperty("Email", email);
        o.addProperty("SkipSize",skipSize);
        o.addProperty("PageSize",pageSize);
        o.addProperty("ApiSecret",apiSecret);

        return encryptedData(o.toString());
    }

    /**
     * MemberRoleId is an int sent as a number, and ConsumerType is a string. The body has no UId
     * or ApiSecret.
     */
    public JsonObject registrationDocuments(int MemberRoleId, String ConsumerType) {
        JsonObject o = new JsonObject();
        o.addProperty("MemberRoleId",MemberRoleId);
        o.addProperty("ConsumerType",ConsumerType);
        return encryptedData(o.toString());
    }

    // Returned as plain JSON, not encrypted
    public JsonObject ShowDetailsQRCode(String Name, String Email, String MobileNo, String LoginId, String ApiSecret) {
        // Returns the same object it fills, so later changes by the caller show up in it. The five
        // values are all strings.
        JsonObject o = new JsonObject();
        o.addProperty("Name",Name);
        o.addProperty("Email",Email);
        o.addProperty("MobileNo.",MobileNo);
        o.addProperty("LoginId",LoginId);
        o.addProperty("APISecret",ApiSecret);

        return o;
    }

    /**
     * The two-key UId and ApiSecret body.
     */
    public JsonObject generateQRCode(String UId, String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret",ApiSecret);
        return encryptedData(o.toString());
    }

    /**
     * Three profile strings followed by a fixed document extension and the credentials pair.
     */
    public JsonObject partnerWorkReport(String CurrentProfile, String BusinessSector, String Revenew, String UId, String ApiSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("CurrentProfile",CurrentProfile);
        o.addProperty("BusinessSector",BusinessSector);
        o.addProperty("Revenew",Revenew);
        // The extension is a constant, so every call sends ".jpg" whatever file the caller has.
        o.addProperty("DocExt",".jpg");
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret",ApiSecret);
        return encryptedData(o.toString());
    }

    /**
     * Four string keys; RequestById and LoginId follow the credentials.
     */
    public JsonObject showPartnerWorkReport(String UId, String ApiSecret, String RequestById, String LoginId) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret",ApiSecret);
        o.addProperty("RequestById",RequestById);
        o.addProperty("LoginId",LoginId);
        return encryptedData(o.toString());
    }

    /**
     * Both MandiType and MandiTypeId are strings; a null id is written as JSON null.
     */
    public JsonObject addMandiTypeNameMethod(String UId, String ApiSecret, String MandiType,String MandiTypeId) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret",ApiSecret);
        o.addProperty("MandiType",MandiType);
        o.addProperty("MandiTypeId",MandiTypeId);
        return encryptedData(o.toString());
    }

    /**
     * IsMandiType is a boolean written as true or false.
     */
    public JsonObject allMandiTypeAndMandiName(String UId, String ApiSecret,boolean isMandiType) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret",ApiSecret);
        o.addProperty("IsMandiType",isMandiType);

        return encryptedData(o.toString());
    }

    /**
     * MandiNameId is sent as a quoted string after the credentials.
     */
    public JsonObject deleteMandiByMandiId(String UId, String ApiSecret, String MandiNameId) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret",ApiSecret);

        o.addProperty("MandiNameId",MandiNameId);
        return encryptedData(o.toString());
    }

    /**
     * The key is MandiNameTypeId, taken from the parameter of the same name.
     */
    public JsonObject deleteMandiTypeByMandiId(String UId, String ApiSecret, String MandiNameTypeId) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret",ApiSecret);
        o.addProperty("MandiNameTypeId",MandiNameTypeId);
        return encryptedData(o.toString());
    }

    /**
     * Three string keys, with MandiNameId last.
     */
    public JsonObject mandiDetailByMandiNameId(String UId, String ApiSecret, String MandiNameId) {
        JsonObject o = new JsonObject();
        o.addProperty("UId",UId);
        o.addProperty("ApiSecret",ApiSecret);
        o.addProperty("MandiNameId",MandiNameId);
        return encryptedData(o.toString());
    }

}
