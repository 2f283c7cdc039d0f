/*
 * Startup screen that decides where the user goes next and, when a login is saved, logs in again
 * without asking. onCreate records the current time. If the first-time flag is false it opens
 * PermissionAccess. Without a saved login it opens LoginActivity. With a stored id and password it
 * calls loginActivity, which posts them to the Login endpoint. An authorised reply is copied field
 * by field into the shared Config.prefManager, then NavigationDrawer or TermsAndConditionActivity
 * opens according to the stored terms flag. A network-change receiver is registered in onCreate
 * and unregistered in each of onPause, onStop and onDestroy, and the saved language is applied at
 * the end of onCreate.
 */
package com.LansaRix.KSPartner.Activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.Navigation.NavigationDrawer;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.NetworkChangeReceiver;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends AppCompatActivity {

    /**
     * Stays non-null after it is unregistered, so each later lifecycle callback tries again; the
     * catch absorbs the IllegalArgumentException Android throws for a receiver that is no longer
     * registered.
     */
    private BroadcastReceiver networkChangeReciever = null;
    boolean hasLoggedIn = false;
    boolean isFirstTimeUser = false;

    /**
     * Names a separate private preferences file that holds only the chosen language code, under
     * the key Locale_KeyValue.
     */
    private final static String Locale_Preference = "Locale Preference";
    private final static String Locale_KeyValue = "Saved Locale";
    /**
     * Static, and reassigned in every onCreate; loadLocale and saveLocale rely on both being set
     * before loadLocale runs at the end of onCreate.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    ProgressDialog progressDialog;

    static {
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Created only if no other screen has set it yet; every branch below and loginActivity
        // read from it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        networkChangeReciever = new NetworkChangeReceiver();
        registerReceiver(networkChangeReciever, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        sharedPreferences = getSharedPreferences(Locale_Preference, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        Date currentDate = new Date();
        // Runs on every launch before any branching, so the date is stored even when the user is
        // sent to PermissionAccess.
        Config.prefManager.setLastDate(currentDate.getTime());

        isFirstTimeUser = Config.prefManager.getIsFirstTimeUser();

        // When the flag is true but isConnected returns false, none of the branches runs, and the
        // splash layout stays on screen with no navigation.
        if (!isFirstTimeUser) {
            startActivity(new Intent(Splash.this, PermissionAccess.class));
            finish();
        }else {
            if (isConnected()) {
                hasLoggedIn = Config.prefManager.getHasLoginTrue();

                if (!hasLoggedIn) {
                    startActivity(new Intent(Splash.this, LoginActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                } else {
                    String userId = Config.prefManager.getUserId();
                    String userPassword = Config.prefManager.getPassword();

                    // Both values must be non-null, non-empty and not the literal text null.
                    // Otherwise LoginActivity opens, and Splash is not finished in that path, so
                    // Back returns here.
                    if (userId != null && !userId.isEmpty() && !userId.equals("null") && userPassword != null && !userPassword.isEmpty() && !userPassword.equals("null")) {
                        // isConnected only shows that a network is attached; this further check
                        // also covers internet access. Retry calls loginActivity directly without
                        // checking again.
                        if(Config.checkInternetConnectionAndInternetAccess(Splash.this)){
                            loginActivity();
                        }else {
                            final SweetAlertDialog pDialog = new SweetAlertDialog(Splash.this, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        pDialog.dismissWithAnimation();
                                        loginActivity();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            pDialog.show();
                        }
                    } else {
                        startActivity(new Intent(Splash.this, LoginActivity.class));
                    }
                }
            }
        }
        // Runs at the end of every path, including paths that have already called startActivity
        // and finish.
        loadLocale();
    }

    @Override
    protected void onDestroy() {
        try {
            if (networkChangeReciever != null) {
                unregisterReceiver(networkChangeReciever);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Same removal as in onDestroy and onStop; whichever callback runs first unregisters the
        // receiver, and the later attempts throw and are caught.
        try {
            if (networkChangeReciever != null) {
                unregisterReceiver(networkChangeReciever);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        try {
            if (networkChangeReciever != null) {
                unregisterReceiver(networkChangeReciever);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onStop();
    }

    private void loadLocale() {
        // The empty default means no language was saved, and setLocale then leaves the device
        // language unchanged.
        String language = sharedPreferences.getString(Locale_KeyValue, "");
        setLocale(language);
    }

    /**
     * For a saved code such as "fr", this builds Locale("fr"), writes the code back, makes it the
     * JVM default and updates the base context resources, so strings loaded afterwards use that
     * language.
     */
    private void setLocale(String language) {

        if (language.equalsIgnoreCase("")) {
        } else {
            Locale local = new Locale(language);
            saveLocale(language);
            Locale.setDefault(local);
            Configuration config = new Configuration();
            config.locale = local;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }

    private void saveLocale(String lang) {
        editor.putString(Locale_KeyValue, lang);
        // commit writes synchronously and returns whether it succeeded; the return value is
        // ignored.
        editor.commit();
    }

    /**
     * Returns false only when no active network exists; a connected network without internet
     * access still returns true.
     */
    private boolean isConnected() {
        ConnectivityManager cm;

        cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return ((activeNetwork != null) && activeNetwork.isConnected());
    }

    /**
     * Logs in again with the stored id and password and refreshes the cached profile. It is also
     * the Retry action for connectivity, HTTP and transport errors, so it can run several times.
     */
    private void loginActivity() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(Splash.this);

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        if (!Splash.this.isFinishing()) {
            progressDialog.show();
        }

        String userId = Config.prefManager.getUserId();
        String userPassword = Config.prefManager.getPassword();

        // Location and IP are sent as fixed zeros; string concatenation of the two doubles gives
        // the coordinates "0.0,0.0".
        double latitude = 0.0, longitude = 0.0;
        String ip = "0.0.0.0";
        String deviceId = ConfigForAPIURL.RequestById;

        String coordinates = latitude + "," + longitude;

        JsonObject jsonObject;
        jsonObject = new RequestResponseDataUtil().authorisedUser(userId, userPassword, coordinates, ip, deviceId);

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.SendJsonRequest(ConfigForAPIURL.Login, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject JsonResponse = response.body();

                // Only exactly 200 is handled as a reply; any other status shows the Retry/Close
                // dialog.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new RequestResponseDataUtil().decryptResponse(JsonResponse);
                        if (jsonObject.getBoolean("IsValid")) {
                            // AuthorizedUser is a JSON string inside the decrypted reply, so it is
                            // parsed a second time.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("AuthorizedUser"));
                            if (jsonObject1.getBoolean("IsAuthorised")) {

                                // ApiSecret is stored through setLastLoginTime; ScanQRCode later
                                // reads it back with getLastLoginTime as the second credential of
                                // its request.
                                Config.prefManager.setLastLoginTime((jsonObject1.getString("ApiSecret")));
                                // Every field is read with a throwing getter, so one missing key
                                // stops the copy partway. The catch only logs, which leaves the
                                // fields already stored in place and the splash screen open with
                                // no navigation.
                                Config.prefManager.setLatestAppVersion((jsonObject1.getInt("LastMobileAppVersion")));
                                Config.prefManager.setLatestKSPartnerAppVersion((jsonObject1.getInt("LastKSPartnerAppVersion")));
                                Config.prefManager.setFullName(jsonObject1.getString("FullName"));
                                Config.prefManager.setEmail(jsonObject1.getString("Email"));
                                Config.prefManager.setIsVerified(jsonObject1.getBoolean("IsVerified"));
                                Config.prefManager.setPackageStatus(jsonObject1.getBoolean("PackageStatus"));
                                Config.prefManager.setIsFirstLoginByApp(jsonObject1.getBoolean("IsFirstLoginByApp"));
                                Config.prefManager.setIsTruckOperator(jsonObject1.getBoolean("IsTruckOperator"));
                                Config.prefManager.setIsSelfVerified(jsonObject1.getBoolean("IsSetOfficeLocation"));
                                Config.prefManager.setOfficeCoordinates(jsonObject1.getString("OfficeCoordinates"));
                                Config.prefManager.setIsEmailVerified(jsonObject1.getBoolean("IsEmailVerified"));
                                Config.prefManager.setAgreement(jsonObject1.getString("Agreement"));
                                Config.prefManager.setApplicationForConsent(jsonObject1.getString("ApplicationForConsent"));
                                Config.prefManager.setAuthorityLetter(jsonObject1.getString("AuthorityLetter"));
                                Config.prefManager.setIsAcceptedTC(jsonObject1.getBoolean("IsAcceptedTnC"));
                                Config.prefManager.setAvailablePoints(jsonObject1.getString("AvailablePoint"));
                                Config.prefManager.setTodayPoints(jsonObject1.getString("TodayPoint"));

                                Config.prefManager.setIsPopUp(true);

                                String imagePath = jsonObject1.getString("Image");
                                if (!imagePath.isEmpty() && !imagePath.equals("null")) {
                                    // The stored path keeps what follows the last "~" and the
                                    // character after it; for "~/Images/a.png", lastIndexOf gives
                                    // 0 and start 2, leaving "Images/a.png". With no "~", start is
                                    // 1 and only the first character is dropped.
                                    int start = imagePath.lastIndexOf("~") + 2;
                                    imagePath = imagePath.substring(start);
                                    Config.prefManager.setImageURL(imagePath);
                                } else {
                                    Config.prefManager.setImageURL(null);
                                }

                                // Both counters go up by one on each successful automatic login.
                                int count = Config.prefManager.getUseCount();
                                Config.prefManager.setUseCount(count + 1);

                                int packageCount = Config.prefManager.getPackageUseCount();
                                Config.prefManager.setPackageUseCount(packageCount + 1);

                                // Reads back the IsAcceptedTnC value stored just above, so this
                                // reply decides which screen opens.
                                if (Config.prefManager.getIsAcceptedTC()) {
                                    Intent i = new Intent(Splash.this, NavigationDrawer.class);
                                    i.putExtra("IsEmailVerified", jsonObject1.getBoolean("IsEmailVerified"));
                                    i.putExtra("ID", Config.prefManager.getUserId());
                                    startActivity(i);
                                } else {
                                    Intent i = new Intent(Splash.this, TermsAndConditionActivity.class);
                                    i.putExtra("IsEmailVerified", jsonObject1.getBoolean("IsEmailVerified"));
                                    i.putExtra("ID", Config.prefManager.getUserId());
                                    i.putExtra("IsSplash", true);
                                    startActivity(i);
                                }
                                finish();

                            } else {
                                // Not authorised: Retry opens the manual LoginActivity instead of
                                // calling the endpoint again, and Close finishes only this screen.
                                final SweetAlertDialog pDialog = new SweetAlertDialog(Splash.this, SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText(getString(R.string.error))
                                        .setContentText(getString(R.string.error_msg))
                                        .setConfirmText("Retry")
                                        .setCancelText("Close")
                                        .showCancelButton(true)
                                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                                        .setConfirmClickListener(sweetAlertDialog -> {
                                            pDialog.dismissWithAnimation();
                                            Intent it = new Intent(Splash.this, LoginActivity.class);
                                            startActivity(it);
                                            finish();
                                        })
                                        .setCanceledOnTouchOutside(false);
                                pDialog.show();
                            }
                        } else {
                            // IsValid false shows the server message unless it is empty or the
                            // literal text null, and in either case the splash screen stays with
                            // no navigation.
                            String message = jsonObject.getString("Message");
                            if (message.equals("null") || message.isEmpty()) {
                            } else {
                                Toast.makeText(Splash.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // The title combines the status text and code, for example "Internal Server
                    // Error - 500". Close finishes only this activity, while Retry calls
                    // loginActivity again.
                    final SweetAlertDialog pDialog = new SweetAlertDialog(Splash.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                pDialog.dismissWithAnimation();
                                loginActivity();
                            })
                            .setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A transport failure, where no response arrived at all, gets the same Retry/Close
                // choice as an HTTP error, under a generic title.
                final SweetAlertDialog pDialog = new SweetAlertDialog(Splash.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> { sweetAlertDialog.dismiss(); finish(); })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pDialog.dismissWithAnimation();
                            loginActivity();
                        })
                        .setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        });
    }
}
