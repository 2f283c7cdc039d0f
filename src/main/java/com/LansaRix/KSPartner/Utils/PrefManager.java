/*
 * Persists per-user session and profile values as typed key/value pairs in the application's
 * default SharedPreferences. The constructor caches the preferences object and a single Editor.
 * Every setter writes one key through that shared editor and then calls commit(), so the value is
 * on disk before the setter returns. Each getter reads its key back with a fixed fallback: "", 0,
 * false or 0L for most entries, and "Not Available" or "0" for several string entries near the
 * end. clearMemory wipes the whole default preferences file, after which every getter returns its
 * fallback again.
 */
package com.LansaRix.KSPartner.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefManager {
    /**
     * Key for the last login time; the value is stored as whatever String the caller passes, with
     * no parsing or format check here.
     */
    private static final String LASTLOGINTIME = "LastLoginTime";
    /**
     * Read by every getter; because it is the default preferences of the context, any other code
     * reading the app's default SharedPreferences sees the same values.
     */
    SharedPreferences pref;
    /**
     * One editor reused by every setter; each put is followed at once by commit(), so no change
     * stays pending between calls, and a put without its commit would be flushed by the next
     * setter's commit instead.
     */
    SharedPreferences.Editor editor;
    /**
     * Kept so clearMemory can look up the default preferences again.
     */
    Context _context;
    // shared pref mode
    int PRIVATE_MODE = 0;

    /**
     * Removes every key in the default preferences file, not only the keys declared in this class.
     * It builds a fresh editor and uses apply(), so in-memory values are cleared at once while the
     * disk write happens asynchronously, unlike the setters, which block on commit(). After this
     * call getUserId returns "", getMemberRoleId returns 0 and getName returns "Not Available".
     */
    public void clearMemory(){
        PreferenceManager.getDefaultSharedPreferences(_context).edit().clear().apply();
    }

    /**
     * The preferences are resolved once here, so all getters and setters of this instance work on
     * the same file; the context must not be null.
     */
    public PrefManager(Context context) {
        this._context = context;
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = pref.edit();
    }

    /**
     * Returns "" when no login time has been stored or after clearMemory.
     */
    public String getLastLoginTime() {
        return pref.getString(LASTLOGINTIME, "");
    }

    /**
     * Overwrites any earlier value; passing null to putString removes the key, so the getter then
     * returns "".
     */
    public void setLastLoginTime(String _lastLoginTime) {
        editor.putString(LASTLOGINTIME, _lastLoginTime);
        editor.commit();

    }

    /**
     * The role key is the string "RollID"; a stored value is found only while these strings stay
     * exactly as written, so changing any of them makes previously saved entries unreadable
     * through the getters.
     */
    private static final String USERID = "UserID",
            PASSWORD = "Password",
            AGREEMENT = "Agreement",
            APPLICATIONFORCONSENT = "ApplicationForConsent",
            AUTHORITYLETTER = "AuthorityLetter",
            LOGINID = "LoginId",
            MEMBERROLEID = "RollID",
            CONSUMERTYPE = "ConsumerType",
            LATESTAPPVERSION = "LatestAppVersion",
            LATESTKSPARTNERAPPVERSION = "LatestKSPartnerAppVersion";

    /**
     * The fallback is "", so with no id saved callers get an empty string rather than null.
     */
    public String getUserId() {
        return pref.getString(USERID, "");
    }

    public void setUserId(String _userId) {
        editor.putString(USERID, _userId);
        editor.commit();
    }

    public String getPassword() {
        return pref.getString(PASSWORD, "");
    }

    public void setPassword(String _password) {
        editor.putString(PASSWORD, _password);
        editor.commit();
    }

    public String getAgreement() {
        return pref.getString(AGREEMENT, "");
    }

    public void setAgreement(String _agreement) {
        editor.putString(AGREEMENT, _agreement);
        editor.commit();
    }

    public String getApplicationForConsent() {
        return pref.getString(APPLICATIONFORCONSENT, "");
    }

    public void setApplicationForConsent(String _applicationForConsent) {
        editor.putString(APPLICATIONFORCONSENT, _applicationForConsent);
        editor.commit();
    }

    public String getAuthorityLetter() {
        return pref.getString(AUTHORITYLETTER, "");
    }

    public void setAuthorityLetter(String _authorityLetter) {
        editor.putString(AUTHORITYLETTER, _authorityLetter);
        editor.commit();
    }

    public String getLoginId() {
        return pref.getString(LOGINID, "");
    }

    public void setLoginId(String _loginId) {
        editor.putString(LOGINID, _loginId);
        editor.commit();
    }

    /**
     * The role id is written with putInt, so reading "RollID" with getString anywhere would throw
     * ClassCastException; 0 is returned when unset.
     */
    public int getMemberRoleId() {
        return pref.getInt(MEMBERROLEID, 0);
    }

    public void setMemberRoleId(int ID) {
        editor.putInt(MEMBERROLEID, ID);
        editor.commit();
    }

    /**
     * Same int handling as the role id: 0 when no consumer type has been stored.
     */
    public int getConsumerType() {
        return pref.getInt(CONSUMERTYPE, 0);
    }

    public void setConsumerType(int ID) {
        editor.putInt(CONSUMERTYPE, ID);
        editor.commit();
    }

    /**
     * The unread count is kept as a String, so callers must parse it; the fallback "" is not a
     * number and would make Integer.parseInt throw.
     */
    private static final String UNREADCOUNT = "UnReadCount";

    public void setUnReadCount(String _unreadcount) {
        editor.putString(UNREADCOUNT, _unreadcount);
        editor.commit();
    }

    /**
     * Reads the same key that setUnReadCount writes, despite the different capitalisation of the
     * two method names.
     */
    public String getUnreadCount() {
        return pref.getString(UNREADCOUNT, "");
    }

    /**
     * Versions are ints with 0 as fallback, so a comparison such as stored < installed treats an
     * unset value as older than any positive version.
     */
    public int getLatestAppVersion() {
        return pref.getInt(LATESTAPPVERSION, 0);
    }

    public void setLatestAppVersion(int latestAppVersion) {
        editor.putInt(LATESTAPPVERSION, latestAppVersion);
        editor.commit();
    }

    public int getLatestKSPartnerAppVersion() {
        return pref.getInt(LATESTKSPARTNERAPPVERSION, 0);
    }

    public void setLatestKSPartnerAppVersion(int latestKSPartnerAppVersion) {
        editor.putInt(LATESTKSPARTNERAPPVERSION, latestKSPartnerAppVersion);
        editor.commit();
    }

    private static final String FULLNAME = "FullName";

    public String getFullName() {
        return pref.getString(FULLNAME, "");
    }

    public void setFullName(String _fullname) {
        editor.putString(FULLNAME, _fullname);
        editor.commit();
    }

    private static final String EMAIL = "Email";

    public String getEmail() {
        return pref.getString(EMAIL, "");
    }

    public void setEmail(String _email) {
        editor.putString(EMAIL, _email);
        editor.commit();
    }

    private static final String ISORDERMANAGEMENT = "IsOrderManagement";

    /**
     * Returns a boxed Boolean, but the value comes from getBoolean with the primitive fallback
     * false, so the result is never null.
     */
    public Boolean getIsOrderManagement() {
        return pref.getBoolean(ISORDERMANAGEMENT, false);
    }

    /**
     * putBoolean takes a primitive, so passing null here throws NullPointerException before
     * anything is written.
     */
    public void setIsOrderManagement(Boolean isordermanagement) {
        editor.putBoolean(ISORDERMANAGEMENT, isordermanagement);
        editor.commit();
    }

    private static final String ISACCEPTEDTC = "IsAcceptedTnC";

    public Boolean getIsAcceptedTC() {
        return pref.getBoolean(ISACCEPTEDTC, false);
    }

    public void setIsAcceptedTC(Boolean isAcceptedTC) {
        editor.putBoolean(ISACCEPTEDTC, isAcceptedTC);
        editor.commit();
    }

    private static final String MOBILENUMBER = "MobileNo";

    public String getMobileNumber() {
        return pref.getString(MOBILENUMBER, "");
    }

    public void setMobileNumber(String mobileNumber) {
        editor.putString(MOBILENUMBER, mobileNumber);
        editor.commit();
    }

    private static final String ISVERIFIED = "IsVerified";

    public Boolean getIsVerified() {
        return pref.getBoolean(ISVERIFIED, false);
    }

    public void setIsVerified(Boolean isVerified) {
        editor.putBoolean(ISVERIFIED, isVerified);
        editor.commit();
    }

    private static final String ISGUEST = "IsGuest";

    public Boolean getIsGuest() {
        return pref.getBoolean(ISGUEST, false);
    }

    public void setIsGuest(Boolean isGuest) {
        editor.putBoolean(ISGUEST, isGuest);
        editor.commit();
    }

    private static final String ISNOTIFICATIONSEND = "IsNotificationSend";

    public Boolean getIsNotificationSend() {
        return pref.getBoolean(ISNOTIFICATIONSEND, false);
    }

    public void setIsNotificationSend(Boolean isNotificationSend) {
        editor.putBoolean(ISNOTIFICATIONSEND, isNotificationSend);
        editor.commit();
    }

    private static final String PACKAGESTATUS = "PackageStatus";

    public Boolean getPackageStatus() {
        return pref.getBoolean(PACKAGESTATUS, false);
    }

    public void setPackageStatus(Boolean packageStatus) {
        editor.putBoolean(PACKAGESTATUS, packageStatus);
        editor.commit();
    }

    private static final String ISFIRSTLOGINBYAPP = "IsFirstLoginByApp";

    public Boolean getIsFirstLoginByApp() {
        return pref.getBoolean(ISFIRSTLOGINBYAPP, false);
    }

    public void setIsFirstLoginByApp(Boolean isFirstLoginByApp) {
        editor.putBoolean(ISFIRSTLOGINBYAPP, isFirstLoginByApp);
        editor.commit();
    }

    private static final String ISTRUCKOPERATOR = "IsTruckOperator";

    public Boolean getIsTruckOperator() {
        return pref.getBoolean(ISTRUCKOPERATOR, false);
    }

    public void setIsTruckOperator(Boolean isTruckOperator) {
        editor.putBoolean(ISTRUCKOPERATOR, isTruckOperator);
        editor.commit();
    }

    private static final String ISSELFVERIFIED = "IsSelfVarified";

    public Boolean getIsSelfVerified() {
        return pref.getBoolean(ISSELFVERIFIED, false);
    }

    public void setIsSelfVerified(Boolean isSelfVerified) {
        editor.putBoolean(ISSELFVERIFIED, isSelfVerified);
        editor.commit();
    }

    private static final String OFFICECOORDINATES = "OfficeCoordinates";

    public String getOfficeCoordinates() {
        return pref.getString(OFFICECOORDINATES, "");
    }

    public void setOfficeCoordinates(String officeCoordinates) {
        editor.putString(OFFICECOORDINATES, officeCoordinates);
        editor.commit();
    }

    private static final String ISEMAILVERIFIED = "IsEmailVerified";

    public Boolean getIsEmailVerified() {
        return pref.getBoolean(ISEMAILVERIFIED, false);
    }

    public void setIsEmailVerified(Boolean isEmailVerified) {
        editor.putBoolean(ISEMAILVERIFIED, isEmailVerified);
        editor.commit();
    }

    private static final String IMAGEURL = "ImageURL";

    public String getImageURL() {
        return pref.getString(IMAGEURL, "");
    }

    public void setImageURL(String imageURL) {
        editor.putString(IMAGEURL, imageURL);
        editor.commit();
    }

    private static final String HASLOGINTRUE = "hasLoggedIn";

    /**
     * The fallback is false, so a fresh install or a cleared store reads as not logged in.
     */
    public Boolean getHasLoginTrue() {
        return pref.getBoolean(HASLOGINTRUE, false);
    }

    public void setHasLoginTrue(Boolean hasLoggedIn) {
        editor.putBoolean(HASLOGINTRUE, hasLoggedIn);
        editor.commit();
    }

    private static final String ISPOPUP = "IsPopup";

    public Boolean getIsPopUp() {
        return pref.getBoolean(ISPOPUP, false);
    }

    public void setIsPopUp(Boolean isPopUp) {
        editor.putBoolean(ISPOPUP, isPopUp);
        editor.commit();
    }

    private static final String NEWMOBILENUMBER = "NewMobileNo";

    public String getNewMobileNumber() {
        return pref.getString(NEWMOBILENUMBER, "");
    }

    public void setNewMobileNumber(String _newmobileNumber) {
        editor.putString(NEWMOBILENUMBER, _newmobileNumber);
        editor.commit();
    }

    private static final String ISREGISTER = "IsRegister";

    public Boolean getIsRegister() {
        return pref.getBoolean(ISREGISTER, false);
    }

    public void setIsRegister(Boolean isRegister) {
        editor.putBoolean(ISREGISTER, isRegister);
        editor.commit();
    }

    private static final String DEVICEID = "DeviceId";

    /**
     * The device id is an int while DeviceName below is a String; 0 when unset.
     */
    public int getDeviceId() {
        return pref.getInt(DEVICEID, 0);
    }

    public void setDeviceId(int _deviceId) {
        editor.putInt(DEVICEID, _deviceId);
        editor.commit();
    }

    private static final String ISSHARELOCATIONLOGIN = "isShareLocationLogin";

    public Boolean getIsShareLocationLogin() {
        return pref.getBoolean(ISSHARELOCATIONLOGIN, false);
    }

    public void setIsShareLocationLogin(Boolean isShareLocationLogin) {
        editor.putBoolean(ISSHARELOCATIONLOGIN, isShareLocationLogin);
        editor.commit();
    }

    private static final String DEVICENAME = "DeviceName";

    public String getDeviceName() {
        return pref.getString(DEVICENAME, "");
    }

    public void setDeviceName(String _deviceName) {
        editor.putString(DEVICENAME, _deviceName);
        editor.commit();
    }

    private static final String USECOUNT = "UseCount";

    /**
     * This class only stores and returns the count, so incrementing means getUseCount, adding one
     * and setUseCount; the two calls are separate and not atomic across threads.
     */
    public int getUseCount() {
        return pref.getInt(USECOUNT, 0);
    }

    public void setUseCount(int _usecount) {
        editor.putInt(USECOUNT, _usecount);
        editor.commit();
    }

    private static final String PACKAGEUSECOUNT = "packageUseCount";

    public int getPackageUseCount() {
        return pref.getInt(PACKAGEUSECOUNT, 0);
    }

    public void setPackageUseCount(int _packageUseCount) {
        editor.putInt(PACKAGEUSECOUNT, _packageUseCount);
        editor.commit();
    }

    private static final String HASREGISTERIN = "hasRegisterIn";

    public Boolean getHasRegisterIn() {
        return pref.getBoolean(HASREGISTERIN, false);
    }

    public void setHasRegisterIn(Boolean hasRegisterIn) {
        editor.putBoolean(HASREGISTERIN, hasRegisterIn);
        editor.commit();
    }

    private static final String ISFIRSTTIMEUSER = "isFirstTimeUser";

    public Boolean getIsFirstTimeUser() {
        return pref.getBoolean(ISFIRSTTIMEUSER, false);
    }

    public void setIsFirstTimeUser(Boolean isFirstTimeUser) {
        editor.putBoolean(ISFIRSTTIMEUSER, isFirstTimeUser);
        editor.commit();
    }

    private static final String NEXTCOUNT = "NextCount";

    public int getNextCount() {
        return pref.getInt(NEXTCOUNT, 0);
    }

    public void setNextCount(int _nextcount) {
        editor.putInt(NEXTCOUNT, _nextcount);
        editor.commit();
    }

    private static final String LASTLOADPOSTDATE = "lastLoadPostDate";

    /**
     * Written with putLong, so this key must not also be written with putInt or putString, or
     * getLong throws ClassCastException; 0 when unset.
     */
    public long getLastLoadPostDate() {
        return pref.getLong(LASTLOADPOSTDATE, 0);
    }

    public void setLastLoadPostDate(long _lastLoadPostDate) {
        editor.putLong(LASTLOADPOSTDATE, _lastLoadPostDate);
        editor.commit();
    }

    private static final String LASTDATE = "lastDate";

    public long getLastDate() {
        return pref.getLong(LASTDATE, 0);
    }

    public void setLastDate(long _lastDate) {
        editor.putLong(LASTDATE, _lastDate);
        editor.commit();
    }

    private static final String LASTORDER = "lastOrder";

    public long getLastOrder() {
        return pref.getLong(LASTORDER, 0);
    }

    public void setLastOrder(long _lastOrder) {
        editor.putLong(LASTORDER, _lastOrder);
        editor.commit();
    }

    private static final String DRIVERNUMBER = "DriverNo";

    public String getDriverNumber() {
        return pref.getString(DRIVERNUMBER, "");
    }

    public void setDriverNumber(String _driverNumber) {
        editor.putString(DRIVERNUMBER, _driverNumber);
        editor.commit();
    }

    private static final String OTP = "Otp";

    /**
     * Returns "" when no code has been stored.
     */
    public String getOTP() {
        return pref.getString(OTP, "");
    }

    public void setOTP(String _otp) {
        editor.putString(OTP, _otp);
        editor.commit();
    }

    private static final String NUMBERSIZE = "NumberSize";

    public int getNumberSize() {
        return pref.getInt(NUMBERSIZE, 0);
    }

    public void setNumberSize(int _noSize) {
        editor.putInt(NUMBERSIZE, _noSize);
        editor.commit();
    }

    private static final String EMAILSIZE = "EmailSize";

    public int getEmailSize() {
        return pref.getInt(EMAILSIZE, 0);
    }

    public void setEmailSize(int _emailSize) {
        editor.putInt(EMAILSIZE, _emailSize);
        editor.commit();
    }

    private static final String PREVIOUSLOGINID = "PreviousLoginId";

    /**
     * PreviousLoginId is an int while LoginId above is a String; the two keys are separate, and
     * each must keep its own type.
     */
    public int getPreviousLoginId() {
        return pref.getInt(PREVIOUSLOGINID, 0);
    }

    public void setPreviousLoginId(int _previousLoginId) {
        editor.putInt(PREVIOUSLOGINID, _previousLoginId);
        editor.commit();
    }

    /**
     * The key "name" is the same string as NAME_KS further down, so setContactName and setName
     * write the same entry. getContactName falls back to "" while getName falls back to "Not
     * Available"; after setName("A"), getContactName returns "A".
     */
    private static final String NAME = "name";

    public String getContactName() {
        return pref.getString(NAME, "");
    }

    public void setContactName(String _name) {
        editor.putString(NAME, _name);
        editor.commit();
    }

    /**
     * Likewise "number" equals NUMBER_KS: setContactNumber and setNumber overwrite each other, and
     * only the fallbacks differ.
     */
    private static final String NUMBER = "number";

    public String getContactNumber() {
        return pref.getString(NUMBER, "");
    }

    public void setContactNumber(String _number) {
        editor.putString(NUMBER, _number);
        editor.commit();
    }

    private static final String TRUCKID = "truckId";

    public String getTruckId() {
        return pref.getString(TRUCKID, "");
    }

    public void setTruckId(String _truckId) {
        editor.putString(TRUCKID, _truckId);
        editor.commit();
    }

    private static final String TRUCKTYPEID = "truckTypeId";

    /**
     * The truck type and weight ids are ints while truckId above is a String; 0 when unset.
     */
    public int getTruckTypeId() {
        return pref.getInt(TRUCKTYPEID, 0);
    }

    public void setTruckTypeId(int _truckTypeId) {
        editor.putInt(TRUCKTYPEID, _truckTypeId);
        editor.commit();
    }

    private static final String WEIGHTID = "weightId";

    public int getWeightId() {
        return pref.getInt(WEIGHTID, 0);
    }

    public void setWeightId(int _weightId) {
        editor.putInt(WEIGHTID, _weightId);
        editor.commit();
    }

    private static final String VEHICLENUMBER = "vehicleNo";

    public String getVehicleNumber() {
        return pref.getString(VEHICLENUMBER, "");
    }

    public void setVehicleNumber(String _vehicleNo) {
        editor.putString(VEHICLENUMBER, _vehicleNo);
        editor.commit();
    }

    private static final String GPSSTATUS = "gpsStatus";

    public Boolean getGpsStatus() {
        return pref.getBoolean(GPSSTATUS, false);
    }

    public void setGpsStatus(Boolean gpsStatus) {
        editor.putBoolean(GPSSTATUS, gpsStatus);
        editor.commit();
    }

    private static final String NAME_KS = "name";

    /**
     * Same stored entry as getContactName; when nothing is stored this returns "Not Available"
     * rather than "".
     */
    public String getName() {
        return pref.getString(NAME_KS, "Not Available");
    }

    public void setName(String _name) {
        editor.putString(NAME_KS, _name);
        editor.commit();
    }

    private static final String NUMBER_KS = "number";

    public String getNumber() {
        return pref.getString(NUMBER_KS, "Not Available");
    }

    public void setNumber(String _number) {
        editor.putString(NUMBER_KS, _number);
        editor.commit();
    }

    private static final String DESIGNATION = "designation";

    public String getDesignation() {
        return pref.getString(DESIGNATION, "Not Available");
    }

    public void setDesignation(String _designation) {
        editor.putString(DESIGNATION, _designation);
        editor.commit();
    }

    private static final String CONTACTPERSONID = "contactPersonId";

    /**
     * The fallback is the text "Not Available", so a caller parsing this id as a number must
     * handle that case.
     */
    public String getContactPersonId() {
        return pref.getString(CONTACTPERSONID, "Not Available");
    }

    public void setContactPersonId(String _contactPersonId) {
        editor.putString(CONTACTPERSONID, _contactPersonId);
        editor.commit();
    }

    private static final String DESIGNATIONID = "designationId";

    /**
     * The fallback is "0" rather than "Not Available", so an unset designation id still parses as
     * the number 0.
     */
    public String getDesignationId() {
        return pref.getString(DESIGNATIONID, "0");
    }

    public void setDesignationId(String _designationId) {
        editor.putString(DESIGNATIONID, _designationId);
        editor.commit();
    }

    private static final String AVAILABLEPOINTS = "AvailablePoint";

    /**
     * Points are stored as Strings with a "0" fallback; after clearMemory both point getters
     * return "0".
     */
    public String getAvailablePoints() {
        return pref.getString(AVAILABLEPOINTS, "0");
    }

    public void setAvailablePoints(String _points) {
        editor.putString(AVAILABLEPOINTS, _points);
        editor.commit();
    }

    private static final String TODAYPOINTS = "TodayPoint";

    public String getTodayPoints() {
        return pref.getString(TODAYPOINTS, "0");
    }

    public void setTodayPoints(String _todayPoints) {
        editor.putString(TODAYPOINTS, _todayPoints);
        editor.commit();
    }

}
