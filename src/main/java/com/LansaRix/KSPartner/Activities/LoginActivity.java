/*
 * Drives a mobile-number sign-in screen in two phases. First, a ten-digit number starting with 6
 * to 9 is checked against the server, and only a registered or guest number reveals the password
 * area and switches the button to logging in. Each step goes through getLocation, where the
 * isRegisteredUser flag chooses between the number check plus a device-details upload and the
 * login request. A successful login copies the returned profile into Config.prefManager, then
 * opens NavigationDrawer or TermsAndConditionActivity, or first collects an email through
 * SelectEmailPopup. Every request parses only HTTP 200 bodies through
 * RequestResponseDataUtil.decryptResponse and otherwise offers Retry and Close dialogs, and a
 * nested ForgotPasswordDialog sends reset requests.
 */
package com.LansaRix.KSPartner.Activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Navigation.NavigationDrawer;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.DeviceUtil;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds all form state in instance fields. The layout views are looked up only in the online
 * branch of onCreate, so when the screen starts offline they stay null and only the retry dialog
 * is usable.
 */
public class LoginActivity extends Activity {
    // UI references.
    EditText userName;
    EditText mPasswordView;
    Button mEmailSignInButton;
    /**
     * Static, so these are shared across instances and point at whatever the latest onCreate
     * assigned; loadLocale and saveLocale read and write through them.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    /**
     * Name of the preferences file that holds the chosen language code, stored under
     * Locale_KeyValue.
     */
    private static final String Locale_Preference = "Locale Preference";
    private static final String Locale_KeyValue = "Saved Locale";
    /**
     * Inline error labels under the two inputs, plus the forgot-password link, which stays hidden
     * until MobileNoRegistered finds the number.
     */
    TextView UserError, PasswordError, ForgetPassword;
    ForgotPasswordDialog forgotPasswordDialog;
    public ProgressBar progressBar;
    /**
     * One dialog reused by loginActivity, MobileNoRegistered, UpdateUserEmail and
     * forgotPasswordMethod; whichever runs first creates it, and each callback dismisses it.
     */
    ProgressDialog progressDialog;
    LinearLayout PasswordLL;
    /**
     * False means the button and the number watcher run the registration check; MobileNoRegistered
     * sets it true for a registered or guest number, after which the button logs in. Any edit to
     * the number sets it back to false.
     */
    boolean isRegisteredUser = false;
    /**
     * Filled by getDeviceDetails only when READ_PHONE_STATE is granted; otherwise they are still
     * null, and the version code 0, when getLocation hands them to saveDeviceDetail.
     */
    String getRAM, getScreenResolution, getTotalInternalStorage, getOSVersion,
            getAPILevel, getNetwork, getIMSI, getICCID, getIMEISV, getIMEI,
            getNetworkState, getDeviceName, getDeviceSerialNumber;
    int getAppVersionCode;
    String getAppVersionName;

    /**
     * Request code matched in onRequestPermissionsResult to pick out the phone-state answer.
     */
    private static final int PERMISSIONS_REQUEST_PHONE_STATE = 102;
    /**
     * Email accounts found on the device in onCreate. An empty list makes a login with an
     * unverified email skip SelectEmailPopup; the popup appends an "Other" entry to this same
     * list.
     */
    ArrayList<String> EmailAccounts;
    SelectEmailPopup selectEmailPopup;
    /**
     * Address picked or typed in SelectEmailPopup and sent by UpdateUserEmail; the popup resets it
     * to null each time it is created.
     */
    String EmailId = null;

    static {
        // Runs once when the class is initialised, before any instance exists; if the library
        // cannot be found, loading the class throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Prepares preferences and device details first, then either shows an offline dialog and stops
     * or wires the two-phase form. The order inside the online branch matters: loadLocale needs
     * the views already found, and the accounts scan comes last because it may return early.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_login_layout);
        // Creates the shared PrefManager only when no earlier screen has done so.
        if (Config.prefManager == null)
            Config.prefManager = new PrefManager(this);
        sharedPreferences = getSharedPreferences(Locale_Preference, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Set up the login form.
        progressBar = findViewById(R.id.progress_bar);
        PasswordLL = findViewById(R.id.passwordLl);
        // A device id of 0 means no SaveDeviceDetails reply has stored one yet, so details are
        // gathered for the next upload. Once saveDeviceDetail stores Device_ID, this step is
        // skipped and the device fields stay null.
        if (Config.prefManager.getDeviceId() == 0) {
            getDeviceDetails();
        }

        // Offline start: the form is never wired. Retry launches a fresh LoginActivity and
        // finishes this one so the whole check reruns, while Close ends every activity in the task
        // via finishAffinity.
        if (!isConnected()) {
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                    .setConfirmText("Retry")
                    .setCancelText("Close")
                    .showCancelButton(true)
                    .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                    .setConfirmClickListener(sweetAlertDialog -> {
                        startActivity(new Intent(this, LoginActivity.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }).setCanceledOnTouchOutside(false);
            pDialog.show();
        } else {
            EmailAccounts = new ArrayList<>();

            UserError = findViewById(R.id.userError);
            PasswordError = findViewById(R.id.passwordError);

            View tslogo = findViewById(R.id.tslogo);
            tslogo.setOnClickListener(view -> {
                // The logo opens a fixed web page in whatever app handles ACTION_VIEW for it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/"));
                startActivity(browserIntent);
            });

            closeKeyboard();
            ForgetPassword = findViewById(R.id.forgotPassword);
            // Hidden until the number is confirmed. Each click builds a new ForgotPasswordDialog
            // and keeps it in forgotPasswordDialog, which onSaveInstanceState inspects.
            ForgetPassword.setVisibility(View.GONE);
            ForgetPassword.setOnClickListener(view -> {
                forgotPasswordDialog = new ForgotPasswordDialog(LoginActivity.this);
                forgotPasswordDialog.setTitle("Forgot Password");
                forgotPasswordDialog.show();
            });
            userName = findViewById(R.id.userName);
            userName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (userName.getText().toString().matches("^[6-9][0-9]{9}")) {
                        UserError.setVisibility(View.GONE);
                        UserError.setText("");

                        PasswordError.setVisibility(View.GONE);
                        PasswordLL.setVisibility(View.GONE);
                        ForgetPassword.setVisibility(View.GONE);
                        // Relies on the watcher firing only on edits made after onCreate has
                        // assigned mEmailSignInButton further down.
                        mEmailSignInButton.setText(String.valueOf(getText(R.string.submit)));
                        isRegisteredUser = false;
                        getLocation();
                    } else if (!userName.getText().toString().matches("^[6-9][0-9]{9}")) {
                        PasswordLL.setVisibility(View.GONE);
                        PasswordError.setVisibility(View.GONE);
                        ForgetPassword.setVisibility(View.GONE);
                        mEmailSignInButton.setText(String.valueOf(getText(R.string.submit)));
                        isRegisteredUser = false;
                    }
                }
            });

            mPasswordView = findViewById(R.id.password);
            mPasswordView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (userName.getText().toString().matches("^[6-9][0-9]{9}")) {
                        PasswordError.setVisibility(View.GONE);
                        PasswordError.setText("");
                    }
                }
            });

            // Starts hidden; only a successful MobileNoRegistered reply makes it visible.
            PasswordLL.setVisibility(View.GONE);

            mEmailSignInButton = findViewById(R.id.login);
            mEmailSignInButton.setText(getString(R.string.submit));
            // Must come after the lookups above, because a saved language makes updateTexts write
            // to userName, mPasswordView, mEmailSignInButton and ForgetPassword.
            loadLocale();

            // Hides the keyboard, then acts by phase. In login mode, attemptLogin validates both
            // fields. In check mode, an empty number shows provide_mobile_no, a malformed one
            // shows provide_valid_mobile_no, and a valid one repeats the number check that the
            // watcher already started.
            mEmailSignInButton.setOnClickListener(view -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                if (isRegisteredUser) {
                    attemptLogin();
                } else {
                    if (!userName.getText().toString().isEmpty()) {
                        if (!(userName.getText().toString().matches("^[6-9][0-9]{9}$"))) {
                            UserError.setVisibility(View.VISIBLE);
                            UserError.setText(R.string.provide_valid_mobile_no);
                            UserError.setTextColor(getResources().getColor(R.color.error_message_color));
                        } else {
                            getLocation();
                        }
                    } else {
                        userName.setError(null);
                        mPasswordView.setError(null);
                        if (TextUtils.isEmpty(userName.getText().toString())) {
                            UserError.setVisibility(View.VISIBLE);
                            UserError.setText(R.string.provide_mobile_no);
                            UserError.setTextColor(getResources().getColor(R.color.error_message_color));
                        }
                    }
                }
            });

            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            // Returning here leaves EmailAccounts empty, so a login with an unverified email goes
            // straight on instead of opening SelectEmailPopup.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                // Without the accounts permission no email suggestions are collected.
                return;
            }
            Account[] accounts = AccountManager.get(this).getAccounts();
            // Keeps only account names shaped like email addresses, each added once even when
            // several account types share the same name.
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    if (!EmailAccounts.contains(account.name)) {
                        EmailAccounts.add(account.name);
                    }
                }
            }
        }
    }

    /**
     * Only the phone-state request code is handled; other codes fall through the switch untouched.
     * An empty result array, as a cancelled request gives, is treated like a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // Note: If request is cancelled, the result arrays are empty.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_PHONE_STATE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted: fills the device fields that the next saveDeviceDetail sends.
                    getDeviceDetails();
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText(getString(R.string.app_permission_mandotory)).setContentText(getString(R.string.please_press_allow_to_app))
                            .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                        // If the system still offers a rationale, getDeviceDetails asks again. If
                        // the permission was granted meanwhile, it reads the details. Otherwise
                        // the app's details page in Settings opens with request code 111 so the
                        // user can grant it there.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this,
                                Manifest.permission.READ_PHONE_STATE)) {
                            getDeviceDetails();
                        } else {
                            if (ContextCompat.checkSelfPermission(LoginActivity.this,
                                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                getDeviceDetails();
                            } else {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 111);
                            }
                        }
                    }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
        }
    }

    private void loadLocale() {
        // The empty default means no language was saved, and setLocale then returns without
        // changing anything.
        String language = sharedPreferences.getString(Locale_KeyValue, "");
        setLocale(language);
    }

    /**
     * Sets the process default locale and the base context's resource configuration to the given
     * code, writes the code back through saveLocale, and refreshes the texts already on screen.
     */
    private void setLocale(String lang) {
        if (lang.equalsIgnoreCase("")) {
            return;
        }
        Locale myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Only strings fetched after this call use the new language, which is why updateTexts
        // re-reads the ones already shown.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        updateTexts();
    }

    /**
     * Reapplies the four texts shown on the form; the button always gets the submit text here,
     * even though MobileNoRegistered may later switch it to the login text.
     */
    private void updateTexts() {
        userName.setHint(R.string.Mobile_Nimber_mandot);
        mPasswordView.setHint(R.string.password_mandot);
        mEmailSignInButton.setText(getString(R.string.submit));
        ForgetPassword.setText(R.string.forgot_password);
    }

    private void saveLocale(String lang) {
        editor.putString(Locale_KeyValue, lang);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
    }

    /**
     * Last check before login: it clears old field errors, then tests the number (empty, then
     * wrong shape) and the password (empty). Both tests always run, so when both fail, the
     * password field, assigned last, receives focus. Only a clean pass reaches getLocation, which
     * in login mode sends the login.
     */
    public void attemptLogin() {
        boolean cancel = false;
        View focusView = null;
        userName.setError(null);
        mPasswordView.setError(null);

        // Check for a valid mobile number.
        if (TextUtils.isEmpty(userName.getText().toString())) {
            cancel = true;
            focusView = userName;
            UserError.setVisibility(View.VISIBLE);
            UserError.setText(R.string.provide_mobile_no);
            UserError.setTextColor(getResources().getColor(R.color.error_message_color));
        } else if (!(userName.getText().toString().matches("^[6-9][0-9]{9}"))) {
            cancel = true;
            focusView = userName;
            UserError.setVisibility(View.VISIBLE);
            UserError.setText(R.string.invalid_mobile_no);
            UserError.setTextColor(getResources().getColor(R.color.error_message_color));

        }

        // Check that a password was entered.
        if (TextUtils.isEmpty(mPasswordView.getText().toString())) {
            cancel = true;
            focusView = mPasswordView;
            PasswordError.setVisibility(View.VISIBLE);
            PasswordError.setText(R.string.provide_password);
            PasswordError.setTextColor(getResources().getColor(R.color.error_message_color));
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            getLocation();
        }
    }

    private void getLocation() {
        // Routes by phase: login mode sends loginActivity, check mode sends MobileNoRegistered
        // plus saveDeviceDetail. Both run only after
        // Config.checkInternetConnectionAndInternetAccess passes; Retry on the offline dialog
        // sends the same requests without repeating that check.
        if (isRegisteredUser) {
            if (Config.checkInternetConnectionAndInternetAccess(this)) {
                loginActivity();
            } else {
                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                    pDialog.dismissWithAnimation();
                    loginActivity();
                }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        } else {
            if (Config.checkInternetConnectionAndInternetAccess(this)) {
                MobileNoRegistered();
                // The two requests are enqueued back to back and complete independently. The
                // device upload goes out on every number check, whatever device id is already
                // stored.
                saveDeviceDetail(getRAM, getScreenResolution, getTotalInternalStorage, getOSVersion,
                        getAPILevel, getNetwork, getIMSI, getICCID, getIMEISV, getIMEI, getNetworkState,
                        getAppVersionCode, getAppVersionName, getDeviceName, getDeviceSerialNumber);
            } else {
                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                        .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                    pDialog.dismissWithAnimation();
                    MobileNoRegistered();
                    saveDeviceDetail(getRAM, getScreenResolution, getTotalInternalStorage, getOSVersion,
                            getAPILevel, getNetwork, getIMSI, getICCID, getIMEISV, getIMEI, getNetworkState,
                            getAppVersionCode, getAppVersionName, getDeviceName, getDeviceSerialNumber);
                }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        }
    }

    /* Return true if a connection to the Internet is present; false otherwise. (Note that true is returned when connected to a LAN even when it's not possible to connect to the Internet.)*/
    private boolean isConnected() {
        // Used only by onCreate; the later steps rely on
        // Config.checkInternetConnectionAndInternetAccess instead.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void closeKeyboard() {
        // the view which currently has focus
        View view = this.getCurrentFocus();

        // if nothing is currently focused there is no keyboard to hide
        if (view != null) {
            InputMethodManager manager = (InputMethodManager)
                    getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }

    /**
     * Sends the login request with the trimmed number and password. On an authorised reply it
     * copies the profile into Config.prefManager before leaving this screen. Retrofit delivers the
     * callbacks on the main thread, so they touch views directly.
     */
    public void loginActivity() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // Skips showing the dialog for an activity that is already finishing, so no window is
        // attached to a screen on its way out.
        if (!this.isFinishing()) {
            progressDialog.show();
        }

        final String mobile = userName.getText().toString().trim();
        final String password = mPasswordView.getText().toString().trim();
        // The request always carries these fixed coordinate and address strings alongside the
        // number and password.
        final String latlng = "0.0,0.0";
        final String ipAddress = "0.0.0.0";
        String RequestById = ConfigForAPIURL.RequestById;
        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = dataUtil.authorisedUser(mobile, password, latlng, ipAddress, RequestById);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // SendJsonRequest sends the JSON to the path in ConfigForAPIURL.Login; enqueue returns at
        // once, and exactly one of the two callbacks runs later.
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.Login, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, final Response<JsonObject> response) {
                // Dismisses the shared dialog only when no owner activity is recorded on it and it
                // is still showing; the same guard opens the progress-showing callbacks in this
                // class.
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject = response.body();
                // Only a 200 body is decrypted. Any other status shows the server's reason and
                // code, for example "Not Found - 404", with Retry resending and Close finishing
                // this activity.
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject1 = dataUtil.decryptResponse(jsonObject);
                        // IsValid gates the whole reply, and AuthorizedUser arrives as a JSON
                        // string that is parsed again into logindata. A missing key or bad nested
                        // JSON throws JSONException, which is only printed, leaving the user on
                        // this screen with the progress dialog already gone.
                        boolean isValid = jsonObject1.getBoolean("IsValid");
                        if (isValid) {
                            String getAuthorizedUser = jsonObject1.getString("AuthorizedUser");
                            JSONObject logindata = new JSONObject(getAuthorizedUser);
                            boolean IsAuthorised = logindata.getBoolean("IsAuthorised");
                            if (IsAuthorised) {
                                // ApiSecret is kept through setLastLoginTime and read back by
                                // UpdateUserEmail, together with the UId saved as login id. The
                                // stored user id and password are the untrimmed field texts, while
                                // the request used trimmed ones.
                                Config.prefManager.setLastLoginTime(logindata.getString("ApiSecret"));
                                Config.prefManager.setUserId(userName.getText().toString());
                                Config.prefManager.setPassword(mPasswordView.getText().toString());
                                Config.prefManager.setLoginId(logindata.getString("UId"));
                                Config.prefManager.setMemberRoleId(logindata.getInt("MemberRoleId"));
                                Config.prefManager.setConsumerType(logindata.getInt("ConsumerType"));
                                Config.prefManager.setLatestAppVersion(logindata.getInt("LastMobileAppVersion"));
                                Config.prefManager.setLatestKSPartnerAppVersion(logindata.getInt("LastKSPartnerAppVersion"));
                                Config.prefManager.setFullName(logindata.getString("FullName"));
                                Config.prefManager.setEmail(logindata.getString("Email"));
                                Config.prefManager.setMobileNumber(logindata.getString("UserName"));
                                Config.prefManager.setIsVerified(logindata.getBoolean("IsVerified"));
                                Config.prefManager.setIsNotificationSend(true);
                                Config.prefManager.setPackageStatus(logindata.getBoolean("PackageStatus"));
                                Config.prefManager.setIsFirstLoginByApp(logindata.getBoolean("IsFirstLoginByApp"));
                                Config.prefManager.setIsTruckOperator(logindata.getBoolean("IsTruckOperator"));
                                Config.prefManager.setIsSelfVerified(logindata.getBoolean("IsSetOfficeLocation"));
                                Config.prefManager.setOfficeCoordinates(logindata.getString("OfficeCoordinates"));
                                Config.prefManager.setIsEmailVerified(logindata.getBoolean("IsEmailVerified"));
                                Config.prefManager.setAgreement(logindata.getString("Agreement"));
                                Config.prefManager.setApplicationForConsent(logindata.getString("ApplicationForConsent"));
                                Config.prefManager.setAuthorityLetter(logindata.getString("AuthorityLetter"));
                                Config.prefManager.setAvailablePoints(logindata.getString("AvailablePoint"));
                                Config.prefManager.setTodayPoints(logindata.getString("TodayPoint"));
                                Config.prefManager.setIsPopUp(true);
                                Config.prefManager.setIsAcceptedTC(logindata.getBoolean("IsAcceptedTnC"));

                                // Two separate counters, each raised by one on every authorised
                                // login.
                                int count = Config.prefManager.getUseCount();
                                Config.prefManager.setUseCount(count + 1);

                                count = Config.prefManager.getPackageUseCount();
                                Config.prefManager.setPackageUseCount(count + 1);
                                String getImage = logindata.getString("Image");
                                // Keeps the text after the last "~" and the character that follows
                                // it. For example, "~/img/a.png" has "~" at index 0, so
                                // substring(2) yields "img/a.png". Empty text and the literal
                                // "null" are stored unchanged.
                                if (!getImage.isEmpty() && !getImage.equals("null"))
                                    getImage = getImage.substring(getImage.lastIndexOf("~") + 2);
                                Config.prefManager.setImageURL(getImage);
                                String Email = logindata.getString("Email");
                                // An email counts as missing when it is empty, the literal "null",
                                // or unverified. With no device accounts, the user goes on with a
                                // toast asking for verification; otherwise SelectEmailPopup
                                // collects an address and UpdateUserEmail completes the login.
                                if (Email.isEmpty() || Email.equals("null") || !logindata.getBoolean("IsEmailVerified")) {
                                    if (EmailAccounts.isEmpty()) {
                                        // Accepted terms lead to NavigationDrawer, otherwise to
                                        // TermsAndConditionActivity with IsSplash false; both
                                        // receive the verification flag and the typed number.
                                        if (Config.prefManager.getIsAcceptedTC()) {
                                            Intent intent = new Intent(LoginActivity.this, NavigationDrawer.class);
                                            intent.putExtra("IsEmailVerified", logindata.getBoolean("IsEmailVerified"));
                                            intent.putExtra("ID", userName.getText().toString());
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(LoginActivity.this, TermsAndConditionActivity.class);
                                            intent.putExtra("IsEmailVerified", logindata.getBoolean("IsEmailVerified"));
                                            intent.putExtra("ID", userName.getText().toString());
                                            intent.putExtra("IsSplash", false);
                                            startActivity(intent);

                                        }
                                        // Marks the session as logged in and finishes this screen,
                                        // so back does not return to it, before the toast appears.
                                        Config.prefManager.setHasLoginTrue(true);
                                        finish();
                                        Toast.makeText(LoginActivity.this, "Please verify your Email Id.", Toast.LENGTH_LONG).show();
                                    } else {
                                        selectEmailPopup = new SelectEmailPopup(LoginActivity.this);
                                        selectEmailPopup.setTitle("Forgot Password");
                                        selectEmailPopup.setCanceledOnTouchOutside(false);
                                        selectEmailPopup.show();
                                        // Stretches the popup window to full width while keeping
                                        // its content height, applied to the window the dialog
                                        // uses after show().
                                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                        Window window = selectEmailPopup.getWindow();
                                        layoutParams.copyFrom(window.getAttributes());
                                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                        window.setAttributes(layoutParams);
                                    }
                                } else {
                                    if (Config.prefManager.getIsAcceptedTC()) {
                                        Intent intent = new Intent(LoginActivity.this, NavigationDrawer.class);
                                        intent.putExtra("IsEmailVerified", logindata.getBoolean("IsEmailVerified"));
                                        intent.putExtra("ID", userName.getText().toString());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(LoginActivity.this, TermsAndConditionActivity.class);
                                        intent.putExtra("IsEmailVerified", logindata.getBoolean("IsEmailVerified"));
                                        intent.putExtra("ID", userName.getText().toString());
                                        startActivity(intent);
                                    }
                                    Config.prefManager.setHasLoginTrue(true);
                                    finish();
                                }
                            } else {
                                // Rejected credentials: the server message becomes the title.
                                // Close clears both fields, and clearing the number fires the
                                // number watcher, which hides the password area and returns to
                                // check mode. Retry clears only the password so it can be typed
                                // again.
                                SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText(jsonObject1.getString("Message")).setContentText(getString(R.string.error_msg)).setConfirmText("Retry")
                                        .setCancelText("Close")
                                        .showCancelButton(true)
                                        .setCancelClickListener(sweetAlertDialog -> {
                                            pDialog.dismissWithAnimation();
                                            mPasswordView.setText("");
                                            userName.setText("");
                                        })
                                        .setConfirmClickListener(sweetAlertDialog -> {
                                            pDialog.dismissWithAnimation();
                                            mPasswordView.setText("");
                                        }).setCanceledOnTouchOutside(false);
                                pDialog.show();
                            }
                        } else {
                            // IsValid false shows only the server message; the form stays in login
                            // mode.
                            Toast.makeText(LoginActivity.this, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                loginActivity();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }

            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            loginActivity();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The "dialog" key is written only while the forgot-password dialog is on screen;
        // otherwise it is absent from the bundle.
        if (forgotPasswordDialog != null) {
            if (forgotPasswordDialog.isShowing()) {
                outState.putBoolean("dialog", true);
            }
        }
    }

    /**
     * Asks the server whether the trimmed number exists. A registered or guest number switches the
     * form into login mode: the password area and forgot link appear, isRegisteredUser becomes
     * true, the button reads login, and the guest flag is stored. Any other answer puts
     * unregistered_mobile_number on the number field and keeps check mode.
     */
    private void MobileNoRegistered() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!this.isFinishing()) {
            progressDialog.show();
        }

        final String mobile = userName.getText().toString().trim();
        final String latlng = "0.0 ,0.0";
        final String ipAddress = "0.0.0.0";
        String RequestById = ConfigForAPIURL.RequestById;
        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = dataUtil.checkMobileNoExist(mobile, RequestById, latlng, ipAddress);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.checkUserNameExist(), jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, final Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject1 = dataUtil.decryptResponse(jsonObject);
                        boolean success = jsonObject1.getBoolean("IsExistUserName");
                        boolean IsGuest = jsonObject1.getBoolean("IsGuest");
                        // Either flag is enough, so a guest is taken through the same password
                        // login as a registered user.
                        if (success || IsGuest) {
                            PasswordLL.setVisibility(View.VISIBLE);
                            ForgetPassword.setVisibility(View.VISIBLE);
                            isRegisteredUser = true;
                            mEmailSignInButton.setText(getString(R.string.login));
                            Config.prefManager.setIsGuest(jsonObject1.getBoolean("IsGuest"));
                        } else {
                            userName.setError(getResources().getString(R.string.unregistered_mobile_number));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Retry here repeats only the number check, not the device upload that
                    // getLocation started alongside it.
                    SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                MobileNoRegistered();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Failure uses the custom dialog_demo layout instead of SweetAlertDialog. Back and
                // outside taps cannot dismiss it, so the user must pick OK, which rechecks, or
                // cancel, which finishes the activity.
                final Dialog dialog = new Dialog(LoginActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_demo);
                TextView dialog_info = dialog.findViewById(R.id.dialog_info);
                TextView header = dialog.findViewById(R.id.header);
                header.setText(getString(R.string.error));
                dialog_info.setText(getString(R.string.error_msg));
                final Button btnokay = dialog.findViewById(R.id.dialog_ok);
                btnokay.setOnClickListener(view -> {
                    MobileNoRegistered();
                    dialog.dismiss();
                });
                final Button btncancel = dialog.findViewById(R.id.dialog_cancel);
                btncancel.setOnClickListener(view -> {
                    finish();

                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Sends EmailId with the login id and ApiSecret that loginActivity stored, so it only makes
     * sense after an authorised login. Success needs IsValid, IsAuthorisedUser and IsUpdated in
     * turn; then the session is marked logged in and NavigationDrawer opens with the typed number.
     * A false IsUpdated does nothing further, leaving the popup open for another try.
     */
    private void UpdateUserEmail() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!LoginActivity.this.isFinishing()) {
            progressDialog.show();
        }
        final String LoginId = Config.prefManager.getLoginId();
        final String ApiSecret = Config.prefManager.getLastLoginTime();
        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = dataUtil.updateUserEmail(LoginId, EmailId, ApiSecret);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.UpdateUserEmail, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, final Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                        JSONObject jsonObject1 = dataUtil.decryptResponse(jsonObject);
                        boolean success = jsonObject1.getBoolean("IsValid");
                        if (success) {
                            boolean IsAuthorisedUser = jsonObject1.getBoolean("IsAuthorisedUser");
                            if (IsAuthorisedUser) {
                                boolean IsUpdated = jsonObject1.getBoolean("IsUpdated");
                                if (IsUpdated) {
                                    // This success path opens NavigationDrawer with only the ID
                                    // extra, without the terms check used in loginActivity.
                                    Intent intent = new Intent(LoginActivity.this, NavigationDrawer.class);
                                    intent.putExtra("ID", userName.getText().toString());
                                    Config.prefManager.setHasLoginTrue(true);
                                    startActivity(intent);
                                    finish();
                                    Toast.makeText(LoginActivity.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unauthorised reply logs out through Config.logout and closes
                                // every activity in the task.
                                Config.logout(LoginActivity.this);
                                Toast.makeText(LoginActivity.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            // IsValid false: the server message is shown as a toast and the popup
                            // stays open.
                            Toast.makeText(LoginActivity.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                UpdateUserEmail();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable t) {
                if (progressDialog.getOwnerActivity() == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            UpdateUserEmail();
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }

    /**
     * Lists the device email accounts plus "Other"; picking "Other" reveals a text field. It
     * returns nothing, but writes its choice into the activity's EmailId and starts
     * UpdateUserEmail, so it works on the enclosing activity's state.
     */
    private class SelectEmailPopup extends Dialog {
        Context mainContext;
        Button Save;
        MaterialEditText EtEmailId;


        public SelectEmailPopup(Context mainContext) {
            super(mainContext);
            this.mainContext = mainContext;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.select_email_popup);
            Save = findViewById(R.id.buttonSubmit);

            // Cleared on each creation so an earlier pick is not sent again.
            EmailId = null;
            ListView emailad_view = findViewById(R.id.email_address_view);
            EtEmailId = findViewById(R.id.etEmailId);

            // The contains check adds "Other" only once, so reopening the popup does not list it
            // twice.
            if (!EmailAccounts.contains("Other")) {
                EmailAccounts.add("Other");
            }

            emailad_view.setAdapter(new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_list_item_single_choice, EmailAccounts));

            emailad_view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            emailad_view.setOnItemClickListener((adapterView, view, position, l) -> {
                EmailId = (String) emailad_view.getItemAtPosition(position);
                // matches with a plain word must match the whole string, so this is true only for
                // the "Other" entry.
                if (EmailId.matches("Other")) {
                    EtEmailId.setVisibility(View.VISIBLE);
                } else {
                    EtEmailId.setVisibility(View.GONE);
                }
            });

            Save.setOnClickListener(view -> {
                // Three cases. A listed address picked while the text field is hidden is sent as
                // is. With the field visible, its trimmed text must be non-empty and match
                // Patterns.EMAIL_ADDRESS, after which the untrimmed text becomes EmailId. With
                // nothing picked, a toast asks for a choice.
                if ((EmailId != null) && (!EmailId.isEmpty()) && !EmailId.equals("null") && EtEmailId.getVisibility() == View.GONE) {
                    if (Config.checkInternetConnectionAndInternetAccess(LoginActivity.this)) {
                        UpdateUserEmail();
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                                .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            UpdateUserEmail();
                        }).setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                } else if (EtEmailId.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(Objects.requireNonNull(EtEmailId.getText()).toString().trim())) {
                        EtEmailId.setError(getResources().getString(R.string.please_provide_email_id));
                        EtEmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(EtEmailId.getText().toString().trim()).matches()) {
                        EtEmailId.setError(getResources().getString(R.string.please_provide_valid_email_id));
                        EtEmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else {
                        EmailId = EtEmailId.getText().toString();
                        if (Config.checkInternetConnectionAndInternetAccess(LoginActivity.this)) {
                            UpdateUserEmail();
                        } else {
                            SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                UpdateUserEmail();
                            }).setCanceledOnTouchOutside(false);
                            pDialog.show();
                        }
                    }
                } else {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.please_select_email_id), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Takes a mobile number or email address and sends a reset request. Its own attemptLogin and
     * progressBar hide the activity's members of the same name, while getString, finishAffinity
     * and the shared progressDialog come from the enclosing activity.
     */
    private class ForgotPasswordDialog extends Dialog {
        Context mainContext;
        MaterialEditText ForgetPass;
        Button button;
        public ProgressBar progressBar;


        public ForgotPasswordDialog(Context mainContext) {
            super(mainContext);
            this.mainContext = mainContext;
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.forgot_password_layout);
            progressBar = findViewById(R.id.progress_bar);
            ForgetPass = findViewById(R.id.forget);
            button = findViewById(R.id.buttonSubmit);
            // Inside this class the call resolves to ForgotPasswordDialog.attemptLogin, not to the
            // activity's login check.
            button.setOnClickListener(view -> {
                attemptLogin();
            });

        }

        /**
         * Accepts either an exact ten-digit number starting with 6 to 9 or text matching the email
         * expression. Empty or other input keeps the dialog open, with an error on the field and
         * focus on it. Valid input goes to forgotPasswordMethod after the same connectivity check
         * used elsewhere.
         */
        private void attemptLogin() {
            // Reset errors.
            boolean cancel = false;
            View focusView = null;
            ForgetPass.setError(null);
            // Check for a valid mobile number or email address.
            if (TextUtils.isEmpty(Objects.requireNonNull(ForgetPass.getText()).toString())) {
                cancel = true;
                focusView = ForgetPass;
                ForgetPass.setError(getContext().getText(R.string.provide_mobile_no));
                ForgetPass.setErrorColor(getResources().getColor(R.color.error_message_color));
            } else if (!ForgetPass.getText().toString().matches("^[6-9][0-9]{9}") && !ForgetPass.getText().toString().matches("[a-zA-Z0-9+._%-+]{1,256}" + "@" + "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" + "(" + "." + "[a-zA-Z0-9][a-zA-Z0-9-]{0,25}" + ")+")) {
                cancel = true;
                focusView = ForgetPass;
                ForgetPass.setError(getContext().getText(R.string.invalid_mobile_no));
                ForgetPass.setErrorColor(getResources().getColor(R.color.error_message_color));
            }

            if (cancel) {
                // There was an error; don't attempt the request and focus the
                // form field with an error.
                focusView.requestFocus();
            } else {
                if (Config.checkInternetConnectionAndInternetAccess(mainContext)) {
                    forgotPasswordMethod();
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(getString(R.string.internet_error)).setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry").setConfirmClickListener(sweetAlertDialog -> {
                        pDialog.dismissWithAnimation();
                        forgotPasswordMethod();
                    }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }
        }

        /**
         * Sends the trimmed input to ForgetPassword. IsValid shows the server message and closes
         * this dialog; otherwise the message is shown and the dialog stays open for another try.
         * Close on the error dialogs here calls finishAffinity, ending every activity in the task.
         */
        private void forgotPasswordMethod() {
            // When no earlier request has created the shared dialog, it is built on mainContext,
            // the activity passed in when this dialog was constructed.
            if (progressDialog == null)
                progressDialog = new ProgressDialog(mainContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!LoginActivity.this.isFinishing()) {
                progressDialog.show();
            }
            final String mobile = Objects.requireNonNull(ForgetPass.getText()).toString().trim();

            RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
            JsonObject jsonObject = dataUtil.forgetPassword(mobile);
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.ForgetPassword, jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull final Call<JsonObject> call, final Response<JsonObject> response) {
                    if (progressDialog.getOwnerActivity() == null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    JsonObject jsonObject = response.body();
                    if (response.code() == 200) {
                        try {
                            RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
                            JSONObject jsonObject1 = dataUtil.decryptResponse(jsonObject);

                            boolean success = jsonObject1.getBoolean("IsValid");
                            if (success) {
                                Toast.makeText(mainContext, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                ForgotPasswordDialog.this.dismiss();

                            } else {
                                Toast.makeText(mainContext, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(response.message() + " - " + response.code())
                                .setContentText(getString(R.string.error_msg))
                                .setConfirmText("Retry")
                                .setCancelText("Close")
                                .showCancelButton(true)
                                .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    pDialog.dismissWithAnimation();
                                    forgotPasswordMethod();
                                }).setCanceledOnTouchOutside(false);
                        pDialog.show();
                    }
                }

                @Override
                public void onFailure(final Call<JsonObject> call, final Throwable t) {
                    if (progressDialog.getOwnerActivity() == null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    SweetAlertDialog pDialog = new SweetAlertDialog(mainContext, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                forgotPasswordMethod();
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            });
        }

    }

    /**
     * Either requests READ_PHONE_STATE, in which case onRequestPermissionsResult calls back here
     * once it is granted, or fills the device fields from DeviceUtil. Nothing is sent here;
     * saveDeviceDetail uploads the values at the next number check.
     */
    private void getDeviceDetails() {
        if (ContextCompat.checkSelfPermission(LoginActivity.this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE
                    }, PERMISSIONS_REQUEST_PHONE_STATE);
        } else {
            DeviceUtil util = new DeviceUtil();
            util.setContext(LoginActivity.this);
            getRAM = util.getRAM();
            getScreenResolution = util.getScreenResolution();
            getTotalInternalStorage = util.getTotalInternalStorage();
            getOSVersion = util.getOSVersion();
            getAPILevel = util.getAPILevel();
            getNetwork = util.getNetwork();
            // These three are always sent as null.
            getIMSI = null;
            getICCID = null;
            getIMEISV = null;
            getIMEI = util.getIMEI();
            getNetworkState = util.getNetworkState();
            // The version values come from static DeviceUtil methods rather than the instance
            // given the context above.
            getAppVersionCode = DeviceUtil.getAppVersionCode();
            getAppVersionName = DeviceUtil.getAppVersionName();
            getDeviceName = util.getManufacturer();
            getDeviceSerialNumber = util.getPlatformSerialNumber();
        }
    }

    //Save Device Details In Server DB
    private void saveDeviceDetail(final String getRAM, final String getScreenResolution, final String getTotalInternalStorage, final String getOSVersion,
                                  final String getAPILevel, final String getNetwork, final String getIMSI, final String getICCID,
                                  final String getIMEISV, final String getIMEI, final String getNetworkState, final int getAppVersionCode,
                                  final String getAppVersionName, final String getDeviceName, final String getDeviceSerialNumber) {
        // The parameters hide the fields of the same names, so every retry resends the values
        // captured when getLocation made the first call. The number, though, is read from the
        // field again on each call.
        final String mobile = userName.getText().toString().trim();

        String RequestById = ConfigForAPIURL.RequestById;
        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = dataUtil.saveDeviceDetails(mobile, getRAM, getScreenResolution, getTotalInternalStorage
                , getOSVersion, getAPILevel, getNetwork, getIMSI
                , getICCID, getIMEISV, getIMEI, String.valueOf(getAppVersionCode)
                , getAppVersionName, getDeviceName, getDeviceSerialNumber, RequestById);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.SaveDeviceDetails, jsonObject);
        // Runs without the progress dialog and in parallel with MobileNoRegistered.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull final Call<JsonObject> call, final Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                if (response.code() == 200) {
                    try {
                        RequestResponseDataUtil dataUtil = new RequestResponseDataUtil();

                        JSONObject jsonObject1 = dataUtil.decryptResponse(jsonObject);

                        boolean success = jsonObject1.getBoolean("IsValid");
                        // A saved device gets its Device_ID stored; the nonzero id makes later
                        // onCreate calls skip getDeviceDetails.
                        if (success) {
                            boolean IsSaved = jsonObject1.getBoolean("IsSaved");
                            if (IsSaved) {
                                Config.prefManager.setDeviceId(jsonObject1.getInt("Device_ID"));
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Retry resends the same captured values, and Close ends every activity in the
                    // task via finishAffinity; the failure path below behaves the same way.
                    SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                saveDeviceDetail(getRAM, getScreenResolution, getTotalInternalStorage, getOSVersion,
                                        getAPILevel, getNetwork, getIMSI, getICCID, getIMEISV, getIMEI, getNetworkState,
                                        getAppVersionCode, getAppVersionName, getDeviceName, getDeviceSerialNumber);
                            }).setCanceledOnTouchOutside(false);
                    pDialog.show();
                }

            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable t) {
                SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finishAffinity(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            saveDeviceDetail(getRAM, getScreenResolution, getTotalInternalStorage, getOSVersion,
                                    getAPILevel, getNetwork, getIMSI, getICCID, getIMEISV, getIMEI, getNetworkState,
                                    getAppVersionCode, getAppVersionName, getDeviceName, getDeviceSerialNumber);
                        }).setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }
}
