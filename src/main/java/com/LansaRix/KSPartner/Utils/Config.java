/*
 * Gathers app-wide static helpers and shared state: validation regex strings, numeric code tables,
 * date-string reformatting, intents for dialing, email and downloads, certificate loading into a
 * KeyStore, and number and name formatting. Several static fields act as process-wide holders that
 * screens set and read later, such as screen sizes, gallery bitmaps, document files, recorded
 * titles and document types. Their values last until overwritten or the process ends. The one
 * networked path, mobileNoTracking, builds an encrypted request through RequestResponseDataUtil
 * and sends it with Retrofit. On success it dials the returned number, shows the server message,
 * or logs out through logout. The shared prefManager is created lazily by whichever of logout or
 * mobileNoTracking runs first.
 */
package com.LansaRix.KSPartner.Utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Activities.LoginActivity;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Config {

    /**
     * Keyed by section name and filled only by init, so getValue returns null for every key until
     * init has run.
     */
    private static final HashMap<String, Integer> map = new HashMap<>();
    /**
     * Used as a set of titles: setTitles stores each with value 1, and a repeated title just
     * overwrites its entry.
     */
    private static final HashMap<String, Integer> titles=new HashMap<>();

    /**
     * These three keys are the only strings mobileNoTrackingFor maps to nonzero codes, 1, 2 and 3
     * in this order.
     */
    public static final String PartnerMobileNoByAgentLoginId = "PartnerMobileNoByAgentLoginId";
    public static final String SalesManagerMobileNoByPartnerLoginId = "SalesManagerMobileNoByPartnerLoginId";
    public static final String SalesManagerMobileNoByAgentLoginId = "SalesManagerMobileNoByAgentLoginId";

    /**
     * The domain is two or more dot-separated labels of letters, digits and hyphens, in either
     * case.
     */
    public static String emailPattern = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * A 0 followed by a nonzero digit and up to three more digits, so two to five digits in all;
     * "011" passes, while "0" and "001" fail.
     */
    public static String stdCode = "^(?:0[1-9][0-9]{0,3})$";
    /**
     * Four letters then seven digits; only the start is anchored, so a whole-string check needs
     * matches() rather than find().
     */
    public static String IFSC_Code = "^[A-Za-z]{4}[0-9]{7}";
    public static String landLineNumber = "^[0-9]{6}";
    /**
     * Twelve digits whose first digit is 2 to 9; "234567890123" matches, and a leading 0 or 1
     * fails.
     */
    public static final String adharCardRegex = "^[2-9]\\d{11}$";
    /**
     * An optional leading plus, then 6 to 12 digits or hyphens; the lookahead rejects any digit
     * repeated four times in a row, so "12-3456" passes and "1111-23" fails.
     */
    public static String faxNumber = "^(?:\\+)?(?!.*(\\d)\\1{3})[0-9-]{6,12}$";
    /**
     * An optional ftp, http or https scheme and an optional www prefix come first. A host label
     * follows, with one or more dot-and-letters suffixes, then optional path segments and an
     * optional key=value query joined by ampersands. The lookahead rejects text where a scheme
     * word or www appears again in the remainder.
     */
    public static String webSiteURL = "^((ftp|http|https):\\/\\/)?(www.)?(?!.*(ftp|http|https|www.))[a-zA-Z0-9_-]+(\\.[a-zA-Z]+)+((\\/)[\\w#]+)*(\\/\\w+\\?[a-zA-Z0-9_]+=\\w+(&[a-zA-Z0-9_]+=\\w+)*)?$";
    /**
     * Fifteen characters: two digits, five letters, four digits, a letter, a digit, a Z in either
     * case and a final digit.
     */
    public static String GSTNumber = "[0-9]{2}[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}\\d{1}[zZ]{1}\\d{1}";
    /**
     * Three digits, a hyphen and six digits, e.g. "123-456789".
     */
    public static String QRCardNo = "^[0-9]{3}[-][0-9]{6}";

    /**
     * A whole file name with no whitespace ending in a listed extension; (?i) makes only the
     * extension case-insensitive, so "scan.PNG" matches and "my scan.png" does not. validateImage
     * accepts any of these three patterns.
     */
    public static final String imageRegex = "([^\\s]+(\\.(?i)(gif|jpe?g|tiff?|png|webp|bmp))$)";
    public static final String pdfRegex = "([^\\s]+(\\.(?i)(pdf))$)";
    public static final String docRegex = "([^\\s]+(\\.(?i)(doc|docx))$)";


    /**
     * Rejects text that starts or ends with whitespace but allows anything between, including
     * inner spaces and line breaks; the empty string also matches because both lookarounds succeed
     * on it.
     */
    public static String nameRegex = "^(?!\\s)[\\s\\S]*(?<!\\s)$";

    /**
     * Zero until the setters below are called; nothing in this class measures them.
     */
    public static int screenheight,statusbarheight;
    /**
     * logout and mobileNoTracking create it from the context they receive when it is still null,
     * and reuse it after that.
     */
    public static PrefManager prefManager;

    public static int debit = 0;
    public static int credit = 1;
    public static int cancel = 2;

    public static int QR_CODE_FARMER=1;
    public static int QR_CODE_TRANSPORTER=2;
    public static int QR_CODE_TRUCK=3;
    public static int QR_CODE_SERVICEPROVIDER=6;
    public static int QR_CODE_MANDIDEALER=7;
    public static int QR_CODE_MANDI_BOARD_MEMBER=10;
    public static int QR_CODE_CONSUMER=9;
    public static int QR_CODE_FARMERPRODUCERORGANIZATION=8;

    public static String gridviewadapterkeyword="items";

    /**
     * Used as a set of document type codes: getDocumentTypes returns 1 for a recorded type and
     * null for any other, which throws if unboxed straight into an int.
     */
    public static HashMap<Integer, Integer> documentTypes=new HashMap<>();
    public static void setDocumentTypes(int documentType){
        documentTypes.put(documentType,1);
    }

    public static Integer getDocumentTypes(int documentType){
        return documentTypes.get(documentType);
    }

   /**
    * Numbering starts at Guest 0 and has gaps (no 10 or 12), so the values are codes to compare,
    * not dense array positions.
    */
   public static class memberRoleId{
        public static int Employee = 1;
        public static int Transporter = 2;
        public static int ServiceProvider = 3;
        public static int Customer = 4;
        public static int MandiDealer = 5;
        public static int Mandi = 6;
        public static int Farmer = 7;
        public static int Guest = 0;
        public static int Vendor = 8;
        public static int Individual = 9;
        public static int KSPartner = 11;
        public static int KSAgent = 13;
        public static int FarmerProducerOrganization=14;
    }
    public static class documentsName{
        public static String aadhaarCardFront = "Aadhaar Card Front";
        public static String aadhaarCardBack = "Aadhaar Card Back";
        public static String panCard = "Pan Card";
        public static String serviceTax_TIN_CIN_Number = "Service Tax/Tin Number/CIN Number";
        public static String visitingCard = "Visiting Card";
        public static String photoIdProof = "Photo Id Proof";
        public static String passportSizePhoto = "Passport Size Photo";
        public static String otherDocuments = "Other Documents";
    }

    public static class agentDocumentVerificationByPartner {
        public static int Pending = 0;
        public static int Verified = 1;
        public static int Rejected = 2;
    }

    /**
     * Must run before getValue is used; calling it again only rewrites the same six entries.
     */
    public static void init() {
        map.put("home", 0);
        map.put("about_us", 1);
        map.put("contact_us", 2);
        map.put("policy_info", 3);
        map.put("my_load_board", 4);
        map.put("my_truck_board", 5);
    }

    public static Integer getValue(String key) {
        return map.get(key);
    }

    /**
     * A boxed Integer, but the getter and setter use int, so it is unboxed on every read; it
     * starts at 0.
     */
    public static Integer positionViewing = 0;

    public static int getPositionViewing() {
        return positionViewing;
    }

    public static void setPositionViewing(int positionViewing) {
        Config.positionViewing = positionViewing;
    }

    public static void setTitles(String title) {
        titles.put(title,1);
    }

    /**
     * Returns the live map, not a copy, so a caller that modifies it changes what every other
     * caller sees.
     */
    public static HashMap<String, Integer> getHashmap() {
        return titles;
    }

    /**
     * Null until other code assigns them; readers have to handle null.
     */
    public static String Latitude = null;
    public static String Longitude = null;

    /**
     * Parses the string as UTC and prints it in the device's default time zone with a 12-hour
     * clock and an AM/PM marker. A "T" between date and time becomes a space first, so ISO-style
     * and space-separated inputs both fit. parse reads only as far as the pattern needs, so
     * trailing text such as fractional seconds is ignored. Returns null when parsing fails, and a
     * null argument throws NullPointerException.
     */
    public static String getDateTimeFromDateString(String Date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a",Locale.ENGLISH);
        outputFormat.setTimeZone(TimeZone.getDefault());
        String datetime=null;
        try {
            datetime= outputFormat.format(inputFormat.parse(Date.replace("T"," ")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datetime;
    }

    /**
     * Same UTC-to-local conversion as getDateTimeFromDateString, but the output keeps seconds,
     * uses the 12-hour hh field and has no AM/PM marker.
     */
    public static String getDateFromDateString(String Date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm:ss",Locale.ENGLISH);
        outputFormat.setTimeZone(TimeZone.getDefault());
        String datetime=null;
        try {
            datetime=  outputFormat.format(inputFormat.parse(Date.replace("T"," ")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datetime;
    }

    /**
     * The input format has no time zone set, so it parses in the device's default zone and prints
     * in that same zone: the clock time is reformatted with no shift.
     */
    public static String getDateFromDateStringIST(String Date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm:ss",Locale.ENGLISH);
        outputFormat.setTimeZone(TimeZone.getDefault());
        String datetime=null;
        try {
            datetime=  outputFormat.format(inputFormat.parse(Date.replace("T"," ")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datetime;
    }

    /**
     * requireNonNull throws NullPointerException when no view in the activity has focus, so call
     * it only while an input view is focused.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), 0);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    public static void callNow(Context context, String mobileNumber) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + mobileNumber));
        context.startActivity(callIntent);
    }

    /**
     * The intent is pinned to one mail app package. If that app is missing, startActivity throws
     * ActivityNotFoundException and a toast is shown instead; no chooser appears. Subject and body
     * are sent empty.
     */
    public static void sendEmail(Context context, String emailAddress) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setPackage("com.google.android.gm");
        String subject = "";
        String body = "";
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try{
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e){
            Toast.makeText(context, "No Email Provider Found." , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears stored preferences, sets the login flag to false and starts the login screen. It does
     * not finish the current activity, so callers such as mobileNoTracking do that afterwards.
     */
    public static void logout(Context context) {
         if(prefManager == null) prefManager = new PrefManager(context);
         prefManager.clearMemory();
        Intent intent=new Intent(context,LoginActivity.class);
        prefManager.setHasLoginTrue(false);
        context.startActivity(intent);
    }

    /**
     * Parses and prints in the default time zone with no conversion, giving month, day and year
     * separated by spaces and a 24-hour time; returns null on a parse failure.
     */
    public static String getDateTimeFromDateStringWithoutUTC(String Date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM dd yyyy HH:mm:ss",Locale.ENGLISH);
        String datetime=null;
        try {
            datetime= outputFormat.format(inputFormat.parse(Date.replace("T"," ")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datetime;
    }

    /**
     * load(null, null) creates an empty in-memory store. This has to happen before
     * setCertificateEntry, or the uninitialised store throws KeyStoreException. The one
     * certificate is stored under alias "ca".
     */
    public static KeyStore buildKeyStore(Context context, int rawResId)
            throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", readCert(context, rawResId));
        return keyStore;
    }

    /**
     * Returns an X509 certificate created from the raw resource file {@code rawResId}.
     */
    public static Certificate readCert(Context context, int rawResId)
            throws CertificateException, IOException {
        // The finally block closes the resource stream whether the certificate parses or
        // generateCertificate throws.
        InputStream inputStream = context.getResources().openRawResource(rawResId);
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            return certificateFactory.generateCertificate(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Checks only whether Wi-Fi or mobile reports a connected state, and either alone is enough.
     * No request is sent, so a connected network without working internet still yields true.
     */
    public static boolean checkInternetConnectionAndInternetAccess(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo WiFiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return (WiFiInfo != null && WiFiInfo.isConnected()) || (mobileInfo != null && mobileInfo.isConnected());
    }

    /**
     * Uses the en-IN currency formatter for lakh and crore grouping, strips the rupee sign and
     * spaces, then cuts off the decimals. If the formatter gives "₹12,34,567.00" for 1234567, the
     * dot is at index 10, the cut-off is 9, and the stripped "12,34,567.00" becomes "12,34,567".
     */
    public static String largeNumberFormatting(int amount) {
        Locale locale = new Locale("en", "IN");
        NumberFormat indianFormat = NumberFormat.getCurrencyInstance(locale);
        String indianFormatString = indianFormat.format(amount);
        String formattedString = indianFormatString.replaceAll("₹", "");
        formattedString = formattedString.replaceAll(" ", "");
        // The cut-off index is taken from the unstripped currency string
        formattedString = formattedString.substring(0, indianFormatString.lastIndexOf(".") - 1);
        return formattedString;
    }

    /**
     * Splits on single spaces, so runs of spaces give empty tokens that are skipped, and tokens
     * equal to "null" are dropped. Only each first letter is uppercased: "ram  kUMAR null" becomes
     * "Ram KUMAR". A null argument throws NullPointerException.
     */
    public static String capName(String capString) {
        String[] arr = capString.split(" ");
        StringBuilder capText = new StringBuilder();
        for (String s : arr) {
            if (s != null && !s.isEmpty() && !s.equals("null")) {
                String first = s.substring(0, 1).toUpperCase();
                String fullString = first + s.substring(1);
                capText.append(fullString + " ");
            }
        }
        return capText.toString().trim();
    }

    /**
     * The text as an int, or the fallback when it is no int, e.g. a digits-only field holding a
     * number too long for an int.
     */
    public static int parseIntOr(String text, int fallback) {
        // Integer.parseInt also throws NumberFormatException for null, empty text, spaces or a
        // decimal point, so each of these returns the fallback.
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Whether the text is an int, e.g. false for a digits-only field too long for an int. */
    public static boolean isInt(String text) {
        // Same rules as parseIntOr: null, empty or out-of-range text gives false, and a leading
        // sign is accepted.
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shows a non-cancelable progress dialog and asks the server for a phone number of the kind
     * given by trackingFor, a code from mobileNoTrackingFor. On success it opens the dialer with
     * that number. Each retry passes the same dialog back in, so it is reused.
     */
    public static void mobileNoTracking(
            Activity activity,
            ProgressDialog progressDialog,
            int trackingFor) {
        if (prefManager == null) prefManager = new PrefManager(activity);
        // A null dialog is replaced here; this reassignment is why the callback below uses a final
        // copy.
        if (progressDialog == null) progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        String mobileNoUrl = ConfigForAPIURL.mobileNoByDiffrentIds;
        // The request carries the stored login id and last login time with the tracking code; the
        // reply is decrypted by decryptResponse before any field is read.
        JsonObject mobileNoObj = requestResponseDataUtil.mobileNoByDifferentIds(
                prefManager.getLoginId(),
                prefManager.getLastLoginTime(),
                trackingFor);
        // The parameter is reassigned above, so it is not effectively final, and the anonymous
        // callback and lambdas need this copy.
        final ProgressDialog finalProgressDialog = progressDialog;
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(mobileNoUrl, mobileNoObj);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed first on every response path, including non-200 codes.
                finalProgressDialog.dismiss();
                JsonObject jsonObject = response.body();
                // Only HTTP 200 counts as success; any other code, other 2xx codes included, goes
                // to the retry dialog.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil responseDataUtil = new RequestResponseDataUtil();
                        JSONObject mobileNoByAgent = responseDataUtil.decryptResponse(jsonObject);
                        // Checked in order: IsValid, then IsAuthorisedUser, then IsActive. A
                        // missing key makes getBoolean or getString throw JSONException. That is
                        // only printed, and the screen stays as it was.
                        boolean isValid = mobileNoByAgent.getBoolean("IsValid");
                        if (isValid) {
                            boolean isAuthorisedUser = mobileNoByAgent.getBoolean("IsAuthorisedUser");
                            if (isAuthorisedUser) {
                                boolean isActive = mobileNoByAgent.getBoolean("IsActive");
                                if (isActive) {
                                    String mobileNo = mobileNoByAgent.getString("UserName");
                                    callNow(activity, mobileNo);
                                    // Finishes this activity and those below it in the task with
                                    // the same affinity, right after the dialer starts.
                                    activity.finishAffinity();
                                } else {
                                    String message = mobileNoByAgent.getString("Message");
                                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                    activity.finishAffinity();
                                }
                            } else {
                                // An unauthorised user is logged out first, so stored login data
                                // is cleared and the login screen is started before the current
                                // activities close.
                                Config.logout(activity);
                                String message = mobileNoByAgent.getString("Message");
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                activity.finishAffinity();
                            }
                        } else {
                            // An invalid reply only shows the message briefly and keeps the
                            // activity open, unlike the other outcomes.
                            String message = mobileNoByAgent.getString("Message");
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The title shows the HTTP reason and code. Retry dismisses the dialog and
                    // calls mobileNoTracking again with the same arguments, and Close finishes the
                    // activities. A touch outside does not close it.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(activity.getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog2 -> {
                                sweetAlertDialog2.dismiss();
                                activity.finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog.dismissWithAnimation();
                                mobileNoTracking(activity, finalProgressDialog, trackingFor);
                            })
                            .setCanceledOnTouchOutside(false);
                    sweetAlertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or conversion failure shows the same Retry and Close dialog, titled
                // with a fixed error string instead of the HTTP status.
                finalProgressDialog.dismiss();
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(activity.getString(R.string.error))
                        .setContentText(activity.getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog2 -> {
                            sweetAlertDialog2.dismiss();
                            activity.finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismissWithAnimation();
                            mobileNoTracking(activity, finalProgressDialog, trackingFor);
                        })
                        .setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * Any string other than the three keys returns 0. A null argument throws NullPointerException,
     * because a switch on a String calls hashCode.
     */
    public static int mobileNoTrackingFor(String trackingFor) {
        switch (trackingFor) {
            case PartnerMobileNoByAgentLoginId:
                return 1;
            case SalesManagerMobileNoByPartnerLoginId:
                return 2;
            case SalesManagerMobileNoByAgentLoginId:
                return 3;
        }
        return 0;
    }

    public static byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 into memory; JPEG has no alpha channel, so transparent pixels lose their
        // transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Compiles the pattern on every call and needs it to match the entire string. The parameter
     * shadows the field of the same name, so the pattern passed in, such as pdfRegex, is the one
     * used.
     */
    public static boolean validateImage(String image, String imageRegex) {
        Pattern pattern = Pattern.compile(imageRegex);
        Matcher matcher = pattern.matcher(image);
        return matcher.matches();
    }

    /**
     * False for null or for an activity that is finishing or destroyed; true for any other
     * context, including the application context.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            return !(activity.isDestroyed() || activity.isFinishing());
        } else {
            return true;
        }
    }

    /**
     * Case-insensitive: "individual" gives 1, "PARTNERSHIP" gives 2, and any other text, the empty
     * string included, gives 3; null throws NullPointerException.
     */
    public static int getProfileCode(String profileType) {
        if (profileType.equalsIgnoreCase("Individual")) {
            return 1;
        } else if (profileType.equalsIgnoreCase("Partnership")) {
            return 2;
        } else {
            return 3;
        }
    }

    public static void downloadFile(Context context, String url, String docType, String folderName) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        // The five-letter seconds field prints the seconds padded to five digits.
        SimpleDateFormat fileName = new SimpleDateFormat("ddMMyyyyHHmmsssss", Locale.ENGLISH);
        String format = fileName.format(new Date());
        // Everything from the last dot in the URL, dot included, so a query string after the
        // extension is kept too. A URL with no dot makes lastIndexOf return -1, and substring then
        // throws.
        String extension = url.substring(url.lastIndexOf("."));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(folderName);
        request.setDescription("Downloading");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        // Saves to Downloads/folderName/docType/timestamp plus extension; folderName is also the
        // notification title.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, folderName + File.separator + docType + File.separator + format + extension);
        downloadManager.enqueue(request);
        // enqueue only queues the request and returns, so this toast appears at once while the
        // system download manager fetches the file afterwards.
        Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Null until setBitmapGalleryArrayList is called; the getter returns the same list object, not
     * a copy.
     */
    private static ArrayList<Bitmap> galleryList;

    public static ArrayList<Bitmap> getBitmapGalleryArrayList() {
        return galleryList;
    }

    public static void setBitmapGalleryArrayList(ArrayList<Bitmap> galleryList) {
        Config.galleryList = galleryList;
    }

    /**
     * Takes a Calendar.DAY_OF_WEEK value, SUNDAY 1 through SATURDAY 7, and returns null for any
     * other number; Thursday is the only four-letter abbreviation.
     */
    public static String getDay(int dayOfWeek) {
        String day = null;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                day = "SUN";
                break;
            case Calendar.MONDAY:
                day = "MON";
                break;
            case Calendar.TUESDAY:
                day = "TUE";
                break;
            case Calendar.WEDNESDAY:
                day = "WED";
                break;
            case Calendar.THURSDAY:
                day = "THUR";
                break;
            case Calendar.FRIDAY:
                day = "FRI";
                break;
            case Calendar.SATURDAY:
                day = "SAT";
                break;
        }
        return day;
    }

    public static int getScreenheight() {

        return screenheight;
    }

    public static int getStatusbarheight() {
        return statusbarheight;

    }

    public static void setScreenheight(int screenheight) {
        Config.screenheight = screenheight;
    }

    public static void setStatusbarheight(int statusbarheight) {
        Config.statusbarheight = statusbarheight;
    }


    /**
     * Starts empty. The setter replaces the reference, so a list obtained earlier from the getter
     * does not see later sets.
     */
    private static ArrayList<File> documentArrayList = new ArrayList<>();

    public static ArrayList<File> getDocumentArrayList() {
        return documentArrayList;
    }

    public static void setDocumentArrayList(ArrayList<File> documentArrayList) {
        Config.documentArrayList = documentArrayList;
    }


}
