/*
 * Runs the signed-in home screen: a drawer activity with a profile header and a role-filtered menu
 * whose items either open other activities or swap fragments into the content frame. On create, on
 * each drawer opening and after each activity result it fetches the user's details and saves them
 * to Config.prefManager. For partner and agent roles it then blocks the app with a modal dialog
 * for the first unmet onboarding step. A photo change passes through selectImage, the camera,
 * onActivityResult, compressImage and UploadProfilePicture in that order. One ProgressDialog field
 * serves the requests that show progress, and EmailId carries a typed address from either email
 * popup to UpdateUserEmail.
 */
package com.LansaRix.KSPartner.Navigation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.LansaRix.KSPartner.Activities.ChangePassword;
import com.LansaRix.KSPartner.Activities.LoginActivity;
import com.LansaRix.KSPartner.Activities.ManageStock;
import com.LansaRix.KSPartner.Activities.ScanQRCode;
import com.LansaRix.KSPartner.Activities.YouTubeVideos;
import com.LansaRix.KSPartner.AgentCardRequest.ManageAgentCardRequest;
import com.LansaRix.KSPartner.AgentRechargeRequest.ManageAgentRechargeRequest;
import com.LansaRix.KSPartner.Fragments.AboutUs;
import com.LansaRix.KSPartner.Fragments.AgentSupport;
import com.LansaRix.KSPartner.Fragments.AssignQRCardToEndUser;
import com.LansaRix.KSPartner.Fragments.ContactUs;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Interface.ApiInterface;
import com.LansaRix.KSPartner.KSAgentProfile.AgentDashboard.ManageAPStockDetails;
import com.LansaRix.KSPartner.KSAgentProfile.KSUserRechargeByAgent;
import com.LansaRix.KSPartner.KSAgentProfile.ManageConsumers;
import com.LansaRix.KSPartner.KSAgentProfile.ManageFarmer;
import com.LansaRix.KSPartner.KSAgentProfile.ManageFarmerProducers;
import com.LansaRix.KSPartner.KSAgentProfile.ManageMandiBoardMember;
import com.LansaRix.KSPartner.KSAgentProfile.ManageMandiDealers;
import com.LansaRix.KSPartner.KSAgentProfile.ManageServiceProviders;
import com.LansaRix.KSPartner.KSAgentProfile.ManageTransporter;
import com.LansaRix.KSPartner.KSAgentProfile.ManageTruck;
import com.LansaRix.KSPartner.KSAgentProfile.SectionDevidedKSAgent;
import com.LansaRix.KSPartner.KSPartnerProfile.ManageKSAgent;
import com.LansaRix.KSPartner.KSPartnerProfile.ManageMandiName;
import com.LansaRix.KSPartner.KSPartnerProfile.ManageMandiType;
import com.LansaRix.KSPartner.KSPartnerProfile.PartnerDashboard.ManageCPStockDetails;
import com.LansaRix.KSPartner.KSPartnerProfile.SectionDevidedKSPartner;
import com.LansaRix.KSPartner.KSPartnerProfile.WorkReport;
import com.LansaRix.KSPartner.KYCDocuments.ManageKYCDocuments;
import com.LansaRix.KSPartner.ManageAgentCardRequestByPartner.ManageAgentCardRequestByPartner;
import com.LansaRix.KSPartner.PartnerCardRequest.ManagePartnerCardRequest;
import com.LansaRix.KSPartner.PartnerRechargeRequest.ManagePartnerCardRechargeRequest;
import com.LansaRix.KSPartner.PartnerRechargeRequest.ManageWalletRequest;
import com.LansaRix.KSPartner.PlacePicker.PlacesPickerRequest;
import com.LansaRix.KSPartner.QrCode.ShowQrCode;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.NetworkChangeReceiver;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KSPartner.Utils.RequestResponseDataUtil;
import com.LansaRix.KSPartner.Utils.RoundedImageView;
import com.LansaRix.KS_Partner.R;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import id.zelory.compressor.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavigationDrawer extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The call menu item sets this just before calling onCall. onCall dials only while it is true
     * and then clears it, so one tap opens the dialer once.
     */
    boolean isCalling = false;
    TextView AvailablePoints;
    ActionBarDrawerToggle toggle;
    NavigationView navigationView;
    TextView TodaysPoint;
    TextView Name;
    TextView MobileNo;
    TextView LoginSignUp;
    ProgressDialog progressDialog;
    /**
     * Arms the tap-again-to-exit rule in onBackPressed. The first back press on the home fragment
     * sets it, and a Handler clears it 2000 ms later, so only a second press inside that window
     * leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Static so that the language popup's inner class and changeLocale share one handle. onCreate
     * reassigns both this field and the editor each time the activity is created, so they point at
     * the locale file opened by the newest instance.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    /**
     * Holds the Locale built by changeLocale. It is made the JVM default and written into the base
     * context's resources before the activity restarts.
     */
    private static Locale myLocale;
    /**
     * Name of the private preferences file for the chosen language. Locale_KeyValue below is the
     * key inside that file; it holds a language code such as "en" or "hi", or nothing if the user
     * never picked one.
     */
    private static final String Locale_Preference = "Locale Preference";
    private static final String Locale_KeyValue = "Saved Locale";
    String mobileNo;
    private RoundedImageView imageViewRound;
    /**
     * Read from preferences in onCreate. The menu and onboarding logic in this class branch on
     * getMemberRoleId instead.
     */
    int ConsumerType = 0;
    /**
     * Read from the launching intent's extras in onCreate, together with the two ids below. Each
     * stays null when the launcher did not supply that extra.
     */
    String postingId = null;
    String sellButtonId = null;
    String backButtonId = null;
    /**
     * Read from preferences in onCreate and read again on each successful details reply. It
     * decides whether the header photo uses the server image or the default one.
     */
    boolean hasLoggedIn;

    /**
     * Header icons wired in onCreate. Each opens a social page, using the native app where one is
     * found and a web address otherwise.
     */
    ImageView imgYouTube, imgWhatsApp, imgFacebook, imgTwitter, imgInstagram, imgLinkedin;

    /**
     * These flags choose which messaging app the chooser dialog sends through. sendWhatsApp resets
     * them to the consumer app before it shows the dialog, and the radio buttons overwrite them as
     * the user picks.
     */
    boolean isWhatsApp = true;
    boolean isWhatsAppBusiness = false;

    /**
     * Carries the address from the email popups to UpdateUserEmail. Each popup clears it in
     * onCreate and sets it only after the typed address passes the emptiness and pattern checks;
     * UpdateUserEmail sends whatever it holds.
     */
    String EmailId = null;

    /**
     * Kept so that other methods can reach the open dialogs. UpdateUserEmail checks which email
     * popup is showing to decide whether to continue the onboarding checks or to close the task.
     */
    SelectLanguagePopup selectLanguagePopup;
    SelectEmailPopup selectEmailPopup;
    ResendEmailPopup resendEmailPopup;

    // used to load the 'native-lib' library on application startup.
    static {
        // Runs once when the class is initialised, before any instance exists. If the library
        // cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the activity cannot
        // be created.
        System.loadLibrary("native-lib");
    }

    /**
     * Request code sent with the camera permission request that both photo menus make.
     */
    private static final int CAMERA_PERMISSION_CODE = 124;
    /**
     * File name used below Android M, where the camera writes straight to this file on external
     * storage through a file URI.
     */
    private static final String FILENAME = "CaptureImage";
    /**
     * Set only on the below-M capture path. onActivityResult reads it back to copy the photo into
     * a local File, so it must keep its value until the camera returns.
     */
    Uri imageURI;
    /**
     * The photo file waiting to be compressed. onActivityResult sets it, and compressImage closes
     * the task if it is still null.
     */
    private File actualImage;

    /**
     * Authority passed to FileProvider.getUriForFile. It must equal the authority of a provider
     * declared in the manifest, or the call fails.
     */
    private static final String AUTHORITY = "com.LansaRix.KS_Partner.provider";

    /**
     * The only permission request code that onRequestPermissionsResult acts on. A grant under this
     * code reopens the profile photo menu.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    /**
     * Request code for the document upload screen. onActivityResult recreates the activity and
     * fetches details again for any result with this code, whether or not the upload succeeded.
     */
    private static final int ADD_DOCUMENT_REQUEST = 9;

    /**
     * Registered in onCreate and unregistered in onDestroy. Keeping the receiver in a field lets
     * both lifecycle calls act on the same instance.
     */
    private BroadcastReceiver networkChangeReciever = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);

        // PrefManager is a static that the whole app shares. It is created here only if nothing
        // created it earlier, because almost every statement below reads it.
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(this);
        }

        // Listens for connectivity broadcasts for as long as this activity lives. The matching
        // unregisterReceiver is in onDestroy; removing that call would leak the receiver.
        networkChangeReciever = new NetworkChangeReceiver();
        registerReceiver(networkChangeReciever, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        hasLoggedIn = Config.prefManager.getHasLoginTrue();

        // Opens the locale preferences file and stores it, with an editor, in the static fields.
        // The language popup uses them to read the saved choice and to save a new one.
        sharedPreferences = getSharedPreferences(Locale_Preference, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        String fullName = Config.prefManager.getFullName();
        ConsumerType = Config.prefManager.getConsumerType();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle animates the toolbar icon and also serves as the drawer listener. Its
        // overrides hide the keyboard on every opening and closing, and they refresh the user's
        // details whenever the drawer opens.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {

                // Invalidating the menu makes the framework call onCreateOptionsMenu again. That
                // call reapplies the role-based visibility of the drawer items.
                supportInvalidateOptionsMenu();
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                //Find the currently focused view, so we can grab the correct window token from it.
                View view = getCurrentFocus();
                if (view != null) {
                    // Only AssertionError is caught here. It is printed, and the callback then
                    // ends normally.
                    try {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (AssertionError e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Lets the drawer's parent views intercept touch events while the drawer is open.
                drawer.requestDisallowInterceptTouchEvent(false);
                supportInvalidateOptionsMenu();
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                //Find the currently focused view, so we can grab the correct window token from it.
                View view = getCurrentFocus();
                if (view != null) {
                    try {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (AssertionError e) {
                        e.printStackTrace();
                    }
                }
                // Each opening of the drawer issues a fresh details request, which can bring back
                // an onboarding dialog that is still pending. When offline, the Retry button calls
                // userBasicDetail without checking the connection again.
                if (Config.checkInternetConnectionAndInternetAccess(NavigationDrawer.this)) {
                    userBasicDetail();
                } else {
                    // Alert Dialog...
                    SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                    sDialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sDialog.dismissWithAnimation();
                                userBasicDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    sDialog.show();
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        // setDrawerListener replaces any earlier listener with the toggle. syncState then draws
        // the drawer icon to match whether the drawer is open.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Registering the activity as the listener sends drawer taps to onNavigationItemSelected,
        // and the home screen is shown at once. For a role that is neither partner nor agent, the
        // home case creates no fragment, so the content frame keeps what the layout defines.
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        displaySelectedScreen(R.id.nav_home);

        // The first header view holds the name, number, login prompt, photo and social icons that
        // are looked up below.
        View headerview = navigationView.getHeaderView(0);
        boolean isLoggedIn = Config.prefManager.getHasLoginTrue();
        mobileNo = Config.prefManager.getMobileNumber();

        Name = headerview.findViewById(R.id.name);
        Name.setText(Config.capName(fullName));
        MobileNo = headerview.findViewById(R.id.number);
        LoginSignUp = headerview.findViewById(R.id.loginSignUp);
        MobileNo.setText(mobileNo);

        String imgLink = Config.prefManager.getImageURL();

        imageViewRound = headerview.findViewById(R.id.ImgDrawer);

        postingId = getIntent().getStringExtra("LoadPostId");
        sellButtonId = getIntent().getStringExtra("SellButtonId");
        backButtonId = getIntent().getStringExtra("TruckBoardButtonId");

        // The load uses the application context, so it follows the application's lifecycle rather
        // than this activity's. A stored link that is null, empty or the text "null" loads the
        // default image path; otherwise the link is appended to the server path, so "Images/a.jpg"
        // becomes serverPath + "Images/a.jpg".
        if (Config.isValidContextForGlide(getApplicationContext())) {
            if (imgLink == null || imgLink.isEmpty() || imgLink.equals("null")) {
                Glide.with(getApplicationContext())
                        .load(ConfigForAPIURL.serverPath + ConfigForAPIURL.Image)
                        .into(imageViewRound);
            } else {
                Glide.with(getApplicationContext())
                        .load(ConfigForAPIURL.serverPath + imgLink)
                        .into(imageViewRound);
            }
        }

        // Tapping the header photo opens the menu with three options: take photo, remove photo and
        // cancel.
        imageViewRound.setOnClickListener(v -> selectImage());

        // A logged-in user sees a name and number. Anyone else sees only the login prompt, and a
        // tap on that prompt opens LoginActivity.
        if (isLoggedIn) {
            Name.setVisibility(View.VISIBLE);
            MobileNo.setVisibility(View.VISIBLE);
            LoginSignUp.setVisibility(View.GONE);
        } else {
            Name.setVisibility(View.GONE);
            MobileNo.setVisibility(View.GONE);
            LoginSignUp.setVisibility(View.VISIBLE);
        }

        imgYouTube = headerview.findViewById(R.id.imgYouTube);
        imgWhatsApp = headerview.findViewById(R.id.imgWhatsApp);
        imgFacebook = headerview.findViewById(R.id.imgFacebook);
        imgTwitter = headerview.findViewById(R.id.imgTwitter);
        imgInstagram = headerview.findViewById(R.id.imgInstagram);
        imgLinkedin = headerview.findViewById(R.id.imgLinkedin);

        imgYouTube.setOnClickListener(view -> {
            startActivity(new Intent(NavigationDrawer.this, YouTubeVideos.class));
        });

        // Opens the page in whatever app handles web links. No catch surrounds this call, so it
        // throws ActivityNotFoundException if no app can handle the link.
        imgFacebook.setOnClickListener(view -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleOrg/"));
            startActivity(browserIntent);
        });

        // Uses the same flow as the toolbar WhatsApp item: a chooser when both variants are
        // installed, otherwise the one that is present, otherwise a toast.
        imgWhatsApp.setOnClickListener(view -> {
            sendWhatsApp();
        });

        imgTwitter.setOnClickListener(view -> {
            Intent intent;
            try {
                // getPackageInfo throws when the Twitter app is not installed, and the catch then
                // builds the web profile intent. Both intents get FLAG_ACTIVITY_NEW_TASK.
                getPackageManager().getPackageInfo("com.twitter.android", 0);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=ExampleOrg"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Exception e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleOrg"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            startActivity(intent);
        });

        imgInstagram.setOnClickListener(view -> {

            Uri uri = Uri.parse("https://www.instagram.com/exampleorg/");
            Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

            // Setting the package makes startActivity throw ActivityNotFoundException when the
            // Instagram app is absent. The catch then starts a plain web intent that any browser
            // can handle.
            likeIng.setPackage("com.instagram.android");
            try {
                startActivity(likeIng);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/exampleorg")));
            }
        });

        imgLinkedin.setOnClickListener(view -> {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("linkedin://00000000"));
            // Asks which activities would handle the app-only link. A count of zero means no
            // LinkedIn app is installed, so the intent's data is changed to the web address before
            // the intent starts.
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
                intent.setData(Uri.parse("https://www.linkedin.com/company/00000000"));
            }
            startActivity(intent);
        });

        LoginSignUp.setOnClickListener(view -> {
            Intent signUp = new Intent(NavigationDrawer.this, LoginActivity.class);
            startActivity(signUp);
        });


        // If the latest version saved in preferences is greater than 71, a warning dialog appears
        // that outside taps cannot close. Its button opens the update link and then finishes the
        // activity.
        if (Config.prefManager.getLatestKSPartnerAppVersion() > 71) {
            SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            sDialog.setTitleText(getString(R.string.update_available))
                    .setContentText(getString(R.string.update_message_for_play_store))
                    .setConfirmText("Update NOW")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        sDialog.dismissWithAnimation();
                        String url = "https://app.example/update";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        finish();
                    })
                    .setCanceledOnTouchOutside(false);
            sDialog.show();
        }

        // Runs on every creation, whether or not the update dialog is showing, so the details
        // refresh and the onboarding checks follow the screen setup.
        userBasicDetail();
    }


    /**
     * Posts the login id and last login time to the user details endpoint; Retrofit's enqueue
     * delivers the reply on the main thread. A valid, authorised reply stores the name, agreement,
     * consent and points, reloads the header photo, and for partner and agent roles shows the
     * dialog for the first unmet onboarding step. An unauthorised reply logs out and closes the
     * task, and an invalid reply only shows the server message. HTTP errors and network failures
     * offer Retry or Close; Close ends the whole task.
     */
    private void userBasicDetail() {
        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.userBasicDetails(loginId, lastLoginTime);

        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.UserBasicDetails, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The reply can arrive after the activity is gone, and building dialogs or loading
                // images for a destroyed activity fails. Late replies are therefore dropped here.
                if (isDestroyed()) {
                    return;
                }
                // The body is read before the status check but is used only on the 200 path. For
                // other status codes Retrofit leaves it null.
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        // decryptResponse returns the plain reply. A missing key makes getBoolean
                        // or getString throw JSONException; the catch below only prints it, so the
                        // screen stays as it was.
                        JSONObject jsonObject1 = (new RequestResponseDataUtil()).decryptResponse(responseObject);
                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedUser")) {

                                // The user record arrives as a JSON string inside the reply, so it
                                // is parsed a second time into its own object. The fields below
                                // come from that inner object.
                                String user = jsonObject1.getString("User");
                                JSONObject jsonObject = new JSONObject(user);

                                Config.prefManager.setFullName(jsonObject.getString("FullName"));

                                Config.prefManager.setAgreement(jsonObject.getString("Agreement"));
                                Config.prefManager.setApplicationForConsent(jsonObject.getString("ApplicationForConsent"));

                                Config.prefManager.getFullName();
                                hasLoggedIn = Config.prefManager.getHasLoginTrue();
                                Config.prefManager.setAvailablePoints(jsonObject.getString("AvailablePoint"));
                                Config.prefManager.setTodayPoints(jsonObject.getString("TodayPoint"));

                                // The image value decides the header photo. For a logged-in user,
                                // an empty or "null" value clears the stored link and loads the
                                // default image; any other value is trimmed and stored.
                                String imageURL = jsonObject.getString("Image");

                                if (hasLoggedIn) {
                                    if (imageURL.isEmpty() || imageURL.equals("null")) {
                                        String url = null;
                                        Config.prefManager.setImageURL(url);
                                        if (Config.isValidContextForGlide(getApplicationContext())) {
                                            Glide.with(getApplicationContext())
                                                    .load(ConfigForAPIURL.serverPath + ConfigForAPIURL.Image)
                                                    .into(imageViewRound);
                                        }
                                    } else {
                                        // Keeps the text after the last tilde minus one more
                                        // character. For "~/Uploads/a.jpg", lastIndexOf returns 0,
                                        // plus 2 gives 2, leaving "Uploads/a.jpg". With no tilde
                                        // the index is -1, plus 2 gives 1, so only the first
                                        // character is dropped.
                                        String removedSubtring = imageURL.substring(imageURL.lastIndexOf("~") + 2);
                                        Config.prefManager.setImageURL(removedSubtring);
                                        if (Config.isValidContextForGlide(getApplicationContext())) {
                                            Glide.with(getApplicationContext())
                                                    .load(ConfigForAPIURL.serverPath + removedSubtring)
                                                    .into(imageViewRound);
                                        }
                                    }
                                } else {
                                    // When the user is not logged in, the default image is shown
                                    // and the stored link stays as it was.
                                    if (Config.isValidContextForGlide(getApplicationContext())) {
                                        Glide.with(getApplicationContext())
                                                .load(ConfigForAPIURL.serverPath + ConfigForAPIURL.Image)
                                                .into(imageViewRound);
                                    }
                                }

                                // The onboarding checks form an else-if chain in a fixed order:
                                // KYC upload, profile picture, email present, office location,
                                // email verified, KYC verified, profile verified. Only the first
                                // unmet step gets a dialog. For the upload, photo, add-email and
                                // location steps, completing the step leads back into
                                // userBasicDetail, which then moves on to the next check.
                                if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent || Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
                                    // Neither the back key nor an outside tap closes this dialog.
                                    // Close ends the whole task with finishAffinity. Upload opens
                                    // the document screen under ADD_DOCUMENT_REQUEST, and that
                                    // result makes onActivityResult recreate the screen.
                                    if (!jsonObject.getBoolean("IsKYCDocumentUploaded")) {
                                        SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.WARNING_TYPE);
                                        sDialog.setTitleText("Complete your KYC")
                                                .setContentText("Please upload your PAN Card and Aadhaar Card for completing your KYC.")
                                                .setConfirmText("Upload NOW")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> {
                                                    sweetAlertDialog.dismiss();
                                                    finishAffinity();
                                                })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    sDialog.dismissWithAnimation();
                                                    startActivityForResult(new Intent(NavigationDrawer.this, ManageKYCDocuments.class), ADD_DOCUMENT_REQUEST);
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        sDialog.setCancelable(false);
                                        sDialog.show();
                                    } else if (!jsonObject.getBoolean("IsProfilePicture")) {
                                        SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.WARNING_TYPE);
                                        sDialog.setTitleText("Profile Picture")
                                                .setContentText("Please upload your Profile Picture.")
                                                .setConfirmText("Upload")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> {
                                                    sweetAlertDialog.dismiss();
                                                    finishAffinity();
                                                })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    sDialog.dismissWithAnimation();
                                                    selectImageForVerification();
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        sDialog.setCancelable(false);
                                        sDialog.show();
                                    } else if (jsonObject.getString("Email").isEmpty() || jsonObject.getString("Email").equals("null")) {
                                        selectEmailPopup = new SelectEmailPopup(NavigationDrawer.this);
                                        selectEmailPopup.setTitle("Forgot Password");
                                        selectEmailPopup.setCanceledOnTouchOutside(false);
                                        selectEmailPopup.setCancelable(false);
                                        selectEmailPopup.show();

                                        // Set popup width and height
                                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                        Window window = selectEmailPopup.getWindow();
                                        lp.copyFrom(window.getAttributes());

                                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                                        window.setAttributes(lp);
                                    } else if (!jsonObject.getBoolean("IsOfficeLocation")) {
                                        Config.Latitude = jsonObject1.getString("Latitude");
                                        Config.Longitude = jsonObject1.getString("Longitude");

                                        SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.WARNING_TYPE);
                                        sDialog.setTitleText("Office Location")
                                                .setContentText("Your Office Location is not set. Please set your Office Location.")
                                                .setConfirmText("Set Office Location")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> {
                                                    sweetAlertDialog.dismiss();
                                                    finishAffinity();
                                                })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    sDialog.dismissWithAnimation();
                                                    pickLocation();
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        sDialog.setCancelable(false);
                                        sDialog.show();
                                    } else if (!jsonObject.getBoolean("IsEmailVerify")) {
                                        String emailId = jsonObject.getString("Email");

                                        resendEmailPopup = new ResendEmailPopup(NavigationDrawer.this, emailId);
                                        resendEmailPopup.setTitle("Forgot Password");
                                        resendEmailPopup.setCanceledOnTouchOutside(false);
                                        resendEmailPopup.setCancelable(false);
                                        resendEmailPopup.show();

                                        // Set popup width and height
                                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                        Window window = resendEmailPopup.getWindow();
                                        lp.copyFrom(window.getAttributes());

                                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                                        window.setAttributes(lp);
                                    } else if (!jsonObject.getBoolean("IsKYCDocumentVerify")) {
                                        SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.WARNING_TYPE);
                                        sDialog.setTitleText("KYC Verification")
                                                .setContentText("Your KYC Documents are not verified. Please contact your sales manager for KYC Documents verification.")
                                                .setConfirmText("Call Now")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> {
                                                    sweetAlertDialog.dismiss();
                                                    finishAffinity();
                                                })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    sDialog.dismissWithAnimation();

                                                    String url = "SalesManagerMobileNoByAgentLoginId";
                                                    if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
                                                        url = "SalesManagerMobileNoByPartnerLoginId";
                                                    }

                                                    Config.mobileNoTracking(NavigationDrawer.this, progressDialog, Config.mobileNoTrackingFor(url));
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        sDialog.setCancelable(false);
                                        sDialog.show();
                                    } else if (!jsonObject.getBoolean("IsVerified")) {
                                        SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.WARNING_TYPE);
                                        sDialog.setTitleText("Profile Verification")
                                                .setContentText("Your Profile is not verified. Please contact our customer care executives for Profile verification.")
                                                .setConfirmText("Call Now")
                                                .setCancelText("Close")
                                                .showCancelButton(true)
                                                .setCancelClickListener(sweetAlertDialog -> {
                                                    sweetAlertDialog.dismiss();
                                                    finishAffinity();
                                                })
                                                .setConfirmClickListener(sweetAlertDialog -> {
                                                    sDialog.dismissWithAnimation();

                                                    String url = "SalesManagerMobileNoByAgentLoginId";
                                                    if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
                                                        url = "SalesManagerMobileNoByPartnerLoginId";
                                                    }

                                                    Config.mobileNoTracking(NavigationDrawer.this, progressDialog, Config.mobileNoTrackingFor(url));
                                                })
                                                .setCanceledOnTouchOutside(false);
                                        sDialog.setCancelable(false);
                                        sDialog.show();
                                    }
                                }
                            } else {
                                // A reply marked as not authorised clears the session through
                                // Config.logout, shows the server message and closes every
                                // activity in the task.
                                Config.logout(NavigationDrawer.this);
                                Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            // A reply marked invalid shows its message briefly and does nothing
                            // else, so no onboarding dialog appears on this pass.
                            Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The title joins the HTTP message and code, for example "Not Found - 404".
                    // Retry repeats the whole request, and Close ends the task.
                    SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                    sDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sDialog.dismissWithAnimation();
                                userBasicDetail();
                            })
                            .setCanceledOnTouchOutside(false);
                    sDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport failures such as a lost connection or a timeout arrive here. The same
                // destroyed-activity guard applies before the Retry or Close dialog is built.
                if (isDestroyed()) {
                    return;
                }
                SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                sDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            sDialog.dismissWithAnimation();
                            userBasicDetail();
                        })
                        .setCanceledOnTouchOutside(false);
                sDialog.show();
            }
        });
    }

    /**
     * Sends EmailId to the email update endpoint while a non-cancellable progress dialog shows. On
     * a successful update it checks which popup is open: the add-email popup is dismissed and the
     * details request runs again to continue onboarding, while the resend popup is dismissed and
     * the task closes. A failed update only shows the message and leaves the popup open for
     * another try.
     */
    private void UpdateUserEmail() {
        // The ProgressDialog is created once and reused by every request here that shows progress.
        // show() is skipped while the activity is finishing, because showing a dialog for a
        // finishing activity can fail.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.updateUserEmail(loginId, EmailId, lastLoginTime);

        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.UpdateUserEmail, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The dialog is dismissed here only when it has no owner activity and is showing.
                // No code in this class sets an owner, so whether it is showing decides the
                // dismissal.
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject1 = (new RequestResponseDataUtil()).decryptResponse(responseObject);
                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedUser")) {
                                if (jsonObject1.getBoolean("IsUpdated")) {
                                    Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                    if (selectEmailPopup != null && selectEmailPopup.isShowing()) {
                                        selectEmailPopup.dismiss();
                                        userBasicDetail();
                                    } else if (resendEmailPopup != null && resendEmailPopup.isShowing()) {
                                        resendEmailPopup.dismiss();
                                        finishAffinity();
                                    }
                                } else {
                                    Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(NavigationDrawer.this);
                                Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Retry calls this method again, which reuses the EmailId that the popup
                    // already set.
                    SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                    sDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sDialog.dismissWithAnimation();
                                UpdateUserEmail();
                            })
                            .setCanceledOnTouchOutside(false);
                    sDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                sDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            sDialog.dismissWithAnimation();
                            UpdateUserEmail();
                        })
                        .setCanceledOnTouchOutside(false);
                sDialog.show();
            }
        });
    }

    /**
     * Non-static inner dialog, so it reads and writes the activity's EmailId and calls its methods
     * directly. Cancel closes the whole task. Submit rejects a blank address, checks the rest
     * against the pattern, and if the address passes, stores it and calls UpdateUserEmail. When
     * offline it shows a dialog whose Retry sends without checking the connection again.
     */
    private class SelectEmailPopup extends Dialog {
        Context mainContext;
        MaterialEditText EtEmailId;
        Button BtnCancel, BtnSubmit;

        public SelectEmailPopup(Context context) {
            super(context);
            this.mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.submit_email_popup);

            BtnSubmit = findViewById(R.id.btnSubmit);
            BtnCancel = findViewById(R.id.btnCancel);
            // Clearing the field here means UpdateUserEmail can only send an address entered after
            // this popup was built.
            EmailId = null;
            EtEmailId = findViewById(R.id.etEmailId);

            BtnCancel.setOnClickListener(view -> {
                finishAffinity();
            });

            BtnSubmit.setOnClickListener(view -> {
                if (TextUtils.isEmpty(Objects.requireNonNull(EtEmailId.getText()).toString().trim())) {
                    // Display error message ...
                    EtEmailId.setError("Please provide email id.");
                    EtEmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                } else {
                    if (!EtEmailId.getText().toString().trim().matches("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                        // Display error message ...
                        EtEmailId.setError("Please provide valid email id.");
                        EtEmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else {
                        EmailId = EtEmailId.getText().toString();
                        if (Config.checkInternetConnectionAndInternetAccess(NavigationDrawer.this)) {
                            UpdateUserEmail();
                        } else {
                            SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                            sDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        sDialog.dismissWithAnimation();
                                        UpdateUserEmail();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * The same form as the add-email popup, but pre-filled with the address from the server. A
     * successful update from this popup closes the task instead of continuing the checks.
     */
    private class ResendEmailPopup extends Dialog {
        Context mainContext;
        MaterialEditText EtEmailId;
        Button BtnCancel, BtnSubmit;
        String emailId;

        public ResendEmailPopup(Context context, String emailId) {
            super(context);
            this.mainContext = context;
            this.emailId = emailId;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.resend_email_popup);

            BtnSubmit = findViewById(R.id.btnSubmit);
            BtnCancel = findViewById(R.id.btnCancel);
            EmailId = null;
            EtEmailId = findViewById(R.id.etEmailId);

            // Because the field is pre-filled, pressing Submit without editing sends the stored
            // address again.
            EtEmailId.setText(emailId);

            BtnCancel.setOnClickListener(view -> {
                finishAffinity();
            });

            BtnSubmit.setOnClickListener(view -> {
                if (TextUtils.isEmpty(Objects.requireNonNull(EtEmailId.getText()).toString().trim())) {
                    // Display error message ...
                    EtEmailId.setError("Please provide email id.");
                    EtEmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                } else {
                    if (!EtEmailId.getText().toString().trim().matches("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                        // Display error message ...
                        EtEmailId.setError("Please provide valid email id.");
                        EtEmailId.setErrorColor(getResources().getColor(R.color.error_message_color));
                    } else {
                        EmailId = EtEmailId.getText().toString();
                        if (Config.checkInternetConnectionAndInternetAccess(NavigationDrawer.this)) {
                            UpdateUserEmail();
                        } else {
                            SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                            sDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        sDialog.dismissWithAnimation();
                                        UpdateUserEmail();
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the place picker under request code 2. onActivityResult reads its Address, Lat and Lon
     * extras, and a pick that does not return OK recreates the screen so the office location
     * dialog appears again.
     */
    private void pickLocation() {
        startActivityForResult(new Intent(NavigationDrawer.this, PlacesPickerRequest.class), 2);
    }

    /**
     * Saves the picked office address and coordinates through the office location endpoint, along
     * with a fixed -1 and the member role id. A saved reply stores the pair as "lat,lon", so 28.61
     * and 77.20 become "28.61,77.20". Whether the location was saved or not, and also on an
     * invalid reply, the details request runs again so the onboarding chain is checked anew. Retry
     * repeats the call with the same three values.
     */
    private void SelfVerificationMethod(String result, String Lat, String Lon) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getString(R.string.please_wait_colon));
        if (!isFinishing()) {
            progressDialog.show();
        }

        String mobileNo = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();
        String requestById = ConfigForAPIURL.RequestById;

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.setOfficeLocation(mobileNo, lastLoginTime, requestById, result, Lat, Lon, -1, Config.prefManager.getMemberRoleId());

        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.setOfficeLocationForProfile, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject1 = (new RequestResponseDataUtil()).decryptResponse(responseObject);
                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedUser")) {
                                if (jsonObject1.getBoolean("IsSaved")) {
                                    Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                    Config.prefManager.setOfficeCoordinates(Lat + "," + Lon);
                                    userBasicDetail();
                                } else {
                                    userBasicDetail();
                                    Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Config.logout(NavigationDrawer.this);
                                Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                            userBasicDetail();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                    sDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sDialog.dismissWithAnimation();
                                SelfVerificationMethod(result, Lat, Lon);
                            })
                            .setCanceledOnTouchOutside(false);
                    sDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                sDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            sDialog.dismissWithAnimation();
                            SelfVerificationMethod(result, Lat, Lon);
                        })
                        .setCanceledOnTouchOutside(false);
                sDialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped and any exception is ignored.
        try {
            if (networkChangeReciever != null) {
                unregisterReceiver(networkChangeReciever);
            }
        } catch (Exception ignored) {
        }

        if (!isDestroyed()) {
            Glide.with(this).pauseRequests();
        }
    }

    /**
     * Offers take photo, remove photo and cancel, and matches the tapped label against the same
     * string resources. Without camera permission it only requests the permission, so the user
     * must pick the option again after granting it. With permission, the camera is told where to
     * save the full-size photo and is started under request code 1.
     */
    private void selectImage() {
        final CharSequence[] options = {getString(R.string.take_photo), getText(R.string.remove_profile_picture), getText(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getText(R.string.update_profile_picture));

        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals(getString(R.string.take_photo))) {
                if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request camera permission...
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
                } else {
                    // From Android M onward, the photo goes to image.jpg in a sub-folder of the
                    // app's private files directory. The camera app receives it as a FileProvider
                    // content URI. onActivityResult rebuilds this same path, so the two must
                    // change together.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        String path = "KS Partner/path";
                        File actualImageFile = new File(getFilesDir(), path);
                        if (!actualImageFile.exists()) {
                            actualImageFile.mkdirs();
                        }

                        String fileName = "image" + ".jpg";

                        // getUriForFile accepts only files under a root configured for the
                        // provider. The resulting content URI lets the camera app write into this
                        // app's private storage.
                        Uri uriForFile = FileProvider.getUriForFile(this, AUTHORITY, new File(actualImageFile, fileName));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        startActivityForResult(intent, 1);
                    } else {
                        // Below M, the camera writes through a file URI to a file on external
                        // storage. imageURI is kept so that onActivityResult can copy the photo
                        // from there.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(Environment.getExternalStorageDirectory(), FILENAME);
                        imageURI = Uri.fromFile(f);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
                        // Inside the below-M branch this condition holds only on API 22, which
                        // sends facing 0; older versions send 1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
                        } else {
                            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        }
                        startActivityForResult(intent, 1);
                    }
                }
            } else if (options[item].equals(getText(R.string.remove_profile_picture))) {
                // Removal is tried only when a connection is available. When offline, Retry calls
                // RemoveProfilePicture without checking again.
                if (Config.checkInternetConnectionAndInternetAccess(NavigationDrawer.this)) {
                    RemoveProfilePicture();
                } else {
                    // Alert Dialog...
                    SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                    sDialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sDialog.dismissWithAnimation();
                                RemoveProfilePicture();
                            })
                            .setCanceledOnTouchOutside(false);
                    sDialog.show();
                }
            } else if (options[item].equals(getText(R.string.cancel))) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The onboarding version of the photo menu offers only take photo or cancel, and back or
     * outside taps cannot dismiss it. Cancel closes the whole task, so the user cannot go on
     * without taking a photo. The capture steps match selectImage, except that below M the facing
     * extra is always 1.
     */
    private void selectImageForVerification() {
        final CharSequence[] options = {getString(R.string.take_photo), getText(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getText(R.string.update_profile_picture));

        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals(getString(R.string.take_photo))) {
                if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request camera permission...
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        String path = "KS Partner/path";
                        File actualImageFile = new File(getFilesDir(), path);
                        if (!actualImageFile.exists()) {
                            actualImageFile.mkdirs();
                        }

                        String fileName = "image" + ".jpg";

                        Uri uriForFile = FileProvider.getUriForFile(this, AUTHORITY, new File(actualImageFile, fileName));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(Environment.getExternalStorageDirectory(), FILENAME);
                        imageURI = Uri.fromFile(f);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);
                        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        startActivityForResult(intent, 1);
                    }
                }
            } else if (options[item].equals(getText(R.string.cancel))) {
                dialog.dismiss();
                finishAffinity();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Back first closes an open drawer. Otherwise, for partner and agent roles, it checks whether
     * the role's home fragment with the tag "home" is visible. If it is, two presses within 2000
     * ms exit; if not, the fragment back stack is popped. For any other role, back does nothing
     * while the drawer is closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {

                // The cast matches the fragment that displaySelectedScreen creates for the partner
                // role under the same tag. A null result means the home fragment is not in the
                // manager.
                SectionDevidedKSPartner sectionDevidedKSPartner = (SectionDevidedKSPartner) getSupportFragmentManager().findFragmentByTag("home");

                if (sectionDevidedKSPartner != null && sectionDevidedKSPartner.isVisible()) {

                    if (doubleBackToExitPressedOnce) {
                        super.onBackPressed();
                        finish();
                        return;
                    }
                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, getString(R.string.tap_again_to_exit), Toast.LENGTH_LONG).show();
                    // The Handler posts to the main looper and resets the flag after 2000 ms. A
                    // second press at 1.5 s exits, and a press at 2.5 s only shows the toast
                    // again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                } else {
                    // popBackStack runs asynchronously and undoes the latest fragment transaction.
                    // displaySelectedScreen adds every fragment transaction to the back stack.
                    getSupportFragmentManager().popBackStack();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSupportFragmentManager().findFragmentById(R.id.content_frame);
                        }
                    }, 2000);
                }
            } else if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent) {

                SectionDevidedKSAgent sectionDevidedKSAgent = (SectionDevidedKSAgent) getSupportFragmentManager().findFragmentByTag("home");

                if (sectionDevidedKSAgent != null && sectionDevidedKSAgent.isVisible()) {

                    if (doubleBackToExitPressedOnce) {
                        super.onBackPressed();
                        finish();
                        return;
                    }
                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, getString(R.string.tap_again_to_exit), Toast.LENGTH_LONG).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                } else {
                    getSupportFragmentManager().popBackStack();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSupportFragmentManager().findFragmentById(R.id.content_frame);
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Besides inflating the toolbar menu, this sets the visibility of many drawer items by role.
     * The drawer callbacks invalidate the menu, so this runs again on each opening and closing.
     * For a role other than partner or agent, the items keep the visibility set in the menu
     * resource, as does any item not listed here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        Menu nav_Menu = navigationView.getMenu();
        // Partners see agent management, work report, mandi name and type, agent card and recharge
        // requests and the CP dashboard, but none of the end-user management items.
        if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
            nav_Menu.findItem(R.id.nav_home).setVisible(true);
            nav_Menu.findItem(R.id.nav_work_report).setVisible(true);
            nav_Menu.findItem(R.id.nav_manage_ks_agent).setVisible(true);

            nav_Menu.findItem(R.id.nav_manage_farmer).setVisible(false);
            nav_Menu.findItem(R.id.nav_manage_transpoter).setVisible(false);
            nav_Menu.findItem(R.id.nav_manage_consumer).setVisible(false);
            nav_Menu.findItem(R.id.nav_manage_mandi_dealer).setVisible(false);
            nav_Menu.findItem(R.id.nav_manage_mandi_board_member).setVisible(false);
            nav_Menu.findItem(R.id.nav_manage_service_provider).setVisible(false);
            nav_Menu.findItem(R.id.nav_manage_farmer_producer).setVisible(false);
            nav_Menu.findItem(R.id.nav_manage_truck).setVisible(false);

            nav_Menu.findItem(R.id.nav_logout).setVisible(true);
            nav_Menu.findItem(R.id.nav_tag_request).setVisible(true);
            nav_Menu.findItem(R.id.nav_agent_cards_request).setVisible(true);
            nav_Menu.findItem(R.id.nav_recharge_wallet).setVisible(true);
            nav_Menu.findItem(R.id.nav_agent_recharge_request).setVisible(true);
            nav_Menu.findItem(R.id.nav_manage_recharge_request).setVisible(true);
            nav_Menu.findItem(R.id.nav_gps_app).setVisible(false);
            nav_Menu.findItem(R.id.nav_toll_calculator).setVisible(false);
            nav_Menu.findItem(R.id.nav_about_us).setVisible(true);
            nav_Menu.findItem(R.id.nav_contact_us).setVisible(true);
            nav_Menu.findItem(R.id.nav_support).setVisible(false);
            nav_Menu.findItem(R.id.nav_manage_stock).setVisible(true);
            nav_Menu.findItem(R.id.nav_ks_user_recharge).setVisible(false);
            nav_Menu.findItem(R.id.nav_assign_qr_card).setVisible(false);
            nav_Menu.findItem(R.id.nav_qr_code_scan).setVisible(true);
            nav_Menu.findItem(R.id.nav_dashboard_ap).setVisible(false);
            nav_Menu.findItem(R.id.nav_dashboard_cp).setVisible(true);
            nav_Menu.findItem(R.id.nav_kycDocuments).setVisible(true);
            nav_Menu.findItem(R.id.nav_manage_mandi_name).setVisible(true);
            nav_Menu.findItem(R.id.nav_manage_mandi_type).setVisible(true);
        } else if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent) {
            nav_Menu.findItem(R.id.nav_home).setVisible(true);
            nav_Menu.findItem(R.id.nav_work_report).setVisible(false);
            nav_Menu.findItem(R.id.nav_manage_ks_agent).setVisible(false);

            nav_Menu.findItem(R.id.nav_manage_farmer).setVisible(true);
            nav_Menu.findItem(R.id.nav_manage_transpoter).setVisible(true);
            nav_Menu.findItem(R.id.nav_manage_consumer).setVisible(true);
            nav_Menu.findItem(R.id.nav_manage_mandi_dealer).setVisible(true);
            nav_Menu.findItem(R.id.nav_manage_mandi_board_member).setVisible(true);
            nav_Menu.findItem(R.id.nav_manage_service_provider).setVisible(true);
            nav_Menu.findItem(R.id.nav_manage_farmer_producer).setVisible(true);
            nav_Menu.findItem(R.id.nav_manage_truck).setVisible(true);

            nav_Menu.findItem(R.id.nav_logout).setVisible(true);
            nav_Menu.findItem(R.id.nav_tag_request).setVisible(true);
            nav_Menu.findItem(R.id.nav_agent_cards_request).setVisible(false);
            nav_Menu.findItem(R.id.nav_recharge_wallet).setVisible(true);
            nav_Menu.findItem(R.id.nav_agent_recharge_request).setVisible(false);
            nav_Menu.findItem(R.id.nav_manage_recharge_request).setVisible(true);
            nav_Menu.findItem(R.id.nav_gps_app).setVisible(false);
            nav_Menu.findItem(R.id.nav_toll_calculator).setVisible(false);
            nav_Menu.findItem(R.id.nav_about_us).setVisible(true);
            nav_Menu.findItem(R.id.nav_contact_us).setVisible(false);
            nav_Menu.findItem(R.id.nav_support).setVisible(true);
            nav_Menu.findItem(R.id.nav_manage_stock).setVisible(true);
            nav_Menu.findItem(R.id.nav_ks_user_recharge).setVisible(true);
            nav_Menu.findItem(R.id.nav_assign_qr_card).setVisible(true);
            nav_Menu.findItem(R.id.nav_qr_code_scan).setVisible(true);
            nav_Menu.findItem(R.id.nav_dashboard_ap).setVisible(true);
            nav_Menu.findItem(R.id.nav_dashboard_cp).setVisible(false);
            nav_Menu.findItem(R.id.nav_kycDocuments).setVisible(true);
            nav_Menu.findItem(R.id.nav_manage_mandi_name).setVisible(false);
            nav_Menu.findItem(R.id.nav_manage_mandi_type).setVisible(false);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Each matched id returns true to mark the event as handled. Any id that does not match
        // goes to the superclass at the end.
        int id = item.getItemId();

        if (id == R.id.changePassword) {
            Intent intent = new Intent(NavigationDrawer.this, ChangePassword.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.menu_logout) {
            logout();
            return true;
        }

        if (id == R.id.menu_Call_Icon) {
            // The flag is raised just before onCall, so one tap dials once.
            isCalling = true;
            onCall();
            return true;
        }
        if (id == R.id.menu_Whatsapp_Icon) {

            sendWhatsApp();

            return true;
        }

        if (id == R.id.rate_us) {
            launchMarket();
            return true;
        }

        if (id == R.id.change_lang) {
            openChangeLanguagePopup();
            return true;
        }
        if (id == R.id.menu_blog) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://blog.example/"));
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks for the consumer and business WhatsApp apps by package name. With both present it
     * shows a non-cancellable chooser whose radio buttons set isWhatsApp and isWhatsAppBusiness.
     * Send reports an error if neither flag is set and otherwise prefers the consumer app. With
     * only one app present it sends through that app directly, and with neither it shows a toast.
     */
    private void sendWhatsApp() {
        boolean whatsAppApp = whatsAppInstalledOrNot("com.whatsapp");
        boolean whatsAppBusinessApp = whatsAppInstalledOrNot("com.whatsapp.w4b");

        if (whatsAppApp && whatsAppBusinessApp) {
            // Reset before each chooser so that an earlier choice does not carry over. The
            // consumer app stays the default until a radio button changes it.
            isWhatsApp = true;
            isWhatsAppBusiness = false;

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.set_whatsapp_popup);
            // A transparent window background lets the popup layout draw its own shape without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView closeIcon = (ImageView) dialog.findViewById(R.id.close);

            final RadioGroup whatsAppRadiogroup = (RadioGroup) dialog.findViewById(R.id.whatsAppRadiogroup);
            RadioButton whatsAppRadioButton = (RadioButton) dialog.findViewById(R.id.whatsAppRadioButton);
            RadioButton whatsAppBusninessRadioButton = (RadioButton) dialog.findViewById(R.id.whatsAppBusninessRadioButton);

            Button sendMessage = (Button) dialog.findViewById(R.id.message_send);
            Button cancel = (Button) dialog.findViewById(R.id.message_cancel);
            TextView ErrorMsg = (TextView) dialog.findViewById(R.id.error_msg);

            whatsAppRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                ErrorMsg.setVisibility(View.GONE);
                isWhatsApp = isChecked;
            });

            whatsAppBusninessRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                ErrorMsg.setVisibility(View.GONE);
                isWhatsAppBusiness = isChecked;
            });

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flags are checked in order, so the consumer app wins if both are true.
                    if (!isWhatsApp && !isWhatsAppBusiness) {
                        ErrorMsg.setVisibility(View.VISIBLE);
                        ErrorMsg.setTextColor(getResources().getColor(R.color.error_message_color));
                    } else if (isWhatsApp) {
                        dialog.dismiss();
                        sendMessageToWhatsAppContact("+910000000000", "com.whatsapp");
                    } else if (isWhatsAppBusiness) {
                        dialog.dismiss();
                        sendMessageToWhatsAppContact("+910000000000", "com.whatsapp.w4b");
                    }
                }
            });

            // Back and outside taps cannot close the chooser; only its close icon, Cancel or a
            // successful send close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else if (whatsAppApp) {
            sendMessageToWhatsAppContact("+910000000000", "com.whatsapp");
        } else if (whatsAppBusinessApp) {
            sendMessageToWhatsAppContact("+910000000000", "com.whatsapp.w4b");
        } else {
            Toast.makeText(NavigationDrawer.this, "WhatsApp And WhatsApp Business is not currently installed on your phone", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks PackageManager for the package's info. It returns true when the lookup succeeds and
     * false when the lookup throws NameNotFoundException.
     */
    private boolean whatsAppInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed. Clearing isCalling afterwards means a later call does nothing until the menu item
     * sets the flag again.
     */
    private void onCall() {
        if (isCalling) {
            startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:00000000000")));
            isCalling = false;
        }
    }

    /**
     * Builds a new language popup on each call and shows it, then widens its window to full width
     * with the height fitted to the content. Back can close it, but outside taps cannot.
     */
    private void openChangeLanguagePopup() {
        selectLanguagePopup = new SelectLanguagePopup(this);
        selectLanguagePopup.setTitle("Forgot Password");
        selectLanguagePopup.setCanceledOnTouchOutside(false);
        selectLanguagePopup.show();

        // Set popup width and height
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = selectLanguagePopup.getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
    }

    //method to send message to an existing whatsapp number

    private void sendMessageToWhatsAppContact(String number, String appPackage) {
        // The number and a fixed greeting go into the send link, and the intent is tied to the
        // chosen app's package. If that package cannot resolve the intent, resolveActivity returns
        // null and nothing starts. URLEncoder.encode declares a checked exception, which the catch
        // prints.
        PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            String url = "https://api.whatsapp.com/send?phone=" + number + "&text=" +
                    "Hi, thanks for contacting us. We've received your message and appreciate your getting in touch." + URLEncoder.encode("", "UTF-8");
            intent.setPackage(appPackage);
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(pm) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request code is handled. A grant reopens the photo menu. A denial, or
        // an empty result array from an interrupted request, shows a toast.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // if permission was granted...
                selectImage();
            } else {
                // permission not granted...
                Toast.makeText(getApplication(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A dialog for picking the language. It pre-checks the saved language; OK reads the checked
     * radio button, maps its label to "en" or "hi", saves that code and restarts this activity so
     * that every view reloads with the new resources.
     */
    private class SelectLanguagePopup extends Dialog {
        RadioGroup LanguageGroup;
        Button Ok;
        int selectedId = 0;
        RadioButton LanguageButton;
        Context mainContext;

        public SelectLanguagePopup(Context context) {
            super(context);
            this.mainContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.select_language_popup);

            LanguageGroup = findViewById(R.id.radioGroup);
            // With no saved value the default is "", which does not match "hi", so English is
            // checked.
            if (sharedPreferences.getString(Locale_KeyValue, "").matches("hi")) {
                LanguageGroup.check(R.id.lan_hi);
            } else {
                LanguageGroup.check(R.id.lan_eng);
            }
            Ok = findViewById(R.id.ok);

            Ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedId = LanguageGroup.getCheckedRadioButtonId();
                    // getCheckedRadioButtonId returns -1 when nothing is checked, so any value of
                    // zero or below means no choice was made.
                    if (selectedId <= 0) {
                        Toast.makeText(NavigationDrawer.this, "Kindly select a language.", Toast.LENGTH_LONG).show();
                    } else {
                        LanguageButton = (RadioButton) findViewById(selectedId);
                        // The label is compared with the string resources through matches, which
                        // reads the resource text as a regular expression. A label that matches
                        // neither resource leaves the language unchanged.
                        if (LanguageButton.getText().toString().matches(getString(R.string.lang_eng))) {
                            changeLocale("en");
                        } else if (LanguageButton.getText().toString().matches(getString(R.string.lang_hn))) {
                            changeLocale("hi");
                        }
                    }
                }
            });
        }

        /**
         * An empty code returns at once. Otherwise the code is saved, made the default Locale and
         * written into the base context's resource configuration. A new instance of this activity
         * then starts and this one finishes, so the layouts inflate again with strings in the new
         * language.
         */
        private void changeLocale(String lang) {
            if (lang.equalsIgnoreCase(""))
                return;
            myLocale = new Locale(lang);
            saveLocale(lang);
            Locale.setDefault(myLocale);
            android.content.res.Configuration config = new android.content.res.Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            startActivity(new Intent(mainContext, NavigationDrawer.class));
            finish();
        }

        private void saveLocale(String lang) {
            // commit writes synchronously, so the new code is stored before the activity restarts
            // and the next popup reads it.
            editor.putString(Locale_KeyValue, lang);
            editor.commit();
        }
    }

    /**
     * Opens this app's store listing through the market scheme. If no app handles that scheme,
     * startActivity throws ActivityNotFoundException, and a toast is shown instead.
     */
    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The login intent is built first; then the stored session data is cleared and the login flag
     * set to false. finishAffinity finishes this activity and the activities below it in the task
     * that share its affinity. startActivity still works because this instance is not yet
     * destroyed.
     */
    private void logout() {
        Intent intent = new Intent(NavigationDrawer.this, LoginActivity.class);
        Config.prefManager.clearMemory();
        Config.prefManager.setHasLoginTrue(false);
        finishAffinity();
        startActivity(intent);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        try {
            // getCurrentFocus can return null. In that case requireNonNull throws, and the catch
            // skips hiding the keyboard.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
        } catch (Exception ignored) {
        }
        displaySelectedScreen(item.getItemId());

        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    /**
     * Maps a drawer item id to an action. Most items start an activity at once and leave fragment
     * null. Home, contact us, about us, support, user recharge and QR card assignment create a
     * fragment that replaces the content frame under tagName and goes on the back stack. The
     * drawer closes at the end whichever branch ran, and an id with no case does nothing else.
     */
    private void displaySelectedScreen(int itemId) {

        //creating fragment object
        Fragment fragment = null;
        // Default tag for the cases that never assign one, so contact us and support both get the
        // tag "contactUs".
        String tagName = "contactUs";

        //initializing the fragment object which is selected
        switch (itemId) {
            // The home fragment depends on the role and gets the tag "home". onBackPressed looks
            // up that tag to choose between exiting and popping the back stack.
            case R.id.nav_home:

                if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
                    fragment = new SectionDevidedKSPartner();
                } else if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent) {
                    fragment = new SectionDevidedKSAgent();
                }
                tagName = "home";
                break;
            // Opens the external tracking app through LoginVerifiedMethod, which needs the app
            // link from the server and therefore a connection. When offline, Retry calls that
            // method without checking again.
            case R.id.nav_gps_app:
                if (Config.checkInternetConnectionAndInternetAccess(NavigationDrawer.this)) {
                    LoginVerifiedMethod();
                } else {
                    // Alert Dialog...
                    SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                    sDialog.setTitleText(getString(R.string.internet_error))
                            .setContentText(getString(R.string.internet_error_msg))
                            .setConfirmText("Retry")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sDialog.dismissWithAnimation();
                                LoginVerifiedMethod();
                            })
                            .setCanceledOnTouchOutside(false);
                    sDialog.show();
                }
                tagName = "GpsApp";
                break;
            // Started without a request code, unlike the onboarding KYC dialog, so returning from
            // it does not call onActivityResult or recreate this screen.
            case R.id.nav_kycDocuments:
                startActivity(new Intent(NavigationDrawer.this, ManageKYCDocuments.class));
                tagName = "manageKYC";
                break;
            case R.id.nav_toll_calculator:

                // Launches the calculator package if it is installed, and otherwise opens its
                // store listing. If no app handles the market scheme, a toast is shown.
                if (appInstalledOrNot("com.trucksuvidha.om.mytollcalculator")) {
                    startActivity(getPackageManager().getLaunchIntentForPackage("com.trucksuvidha.om.mytollcalculator"));
                } else {
                    Uri uri = Uri.parse("market://details?id=com.trucksuvidha.om.mytollcalculator");
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, getString(R.string.unable_find_toll_calculator), Toast.LENGTH_LONG).show();
                    }
                }
                tagName = "tollCalculator";
                break;
            // The agent-side management screens get an empty loginId extra, while the partner
            // screens below pass the signed-in user's login id.
            case R.id.nav_manage_farmer:
                Intent Show_org_hp = new Intent(this, ManageFarmer.class);
                Show_org_hp.putExtra("loginId", "");
                startActivity(Show_org_hp);
                tagName = "ManageFarmer";
                break;
            case R.id.nav_manage_farmer_producer:
                Intent Show_intent3 = new Intent(this, ManageFarmerProducers.class);
                Show_intent3.putExtra("loginId", "");
                startActivity(Show_intent3);
                tagName = "ManageFarmerProducer";
                break;
            case R.id.nav_manage_mandi_board_member:
                Intent Show_intent2 = new Intent(this, ManageMandiBoardMember.class);
                Show_intent2.putExtra("loginId", "");
                startActivity(Show_intent2);
                tagName = "ManageMandiBoardMember";
                break;
            case R.id.nav_manage_mandi_dealer:
                Intent Show_intent = new Intent(this, ManageMandiDealers.class);
                Show_intent.putExtra("loginId", "");
                startActivity(Show_intent);
                tagName = "ManageMandiDealers";
                break;
            case R.id.nav_manage_consumer:
                Intent ShowIntent = new Intent(this, ManageConsumers.class);
                ShowIntent.putExtra("loginId", "");
                startActivity(ShowIntent);
                tagName = "ManageConsumers";
                break;
            case R.id.nav_manage_service_provider:
                Intent showIntent = new Intent(this, ManageServiceProviders.class);
                showIntent.putExtra("loginId", "");
                startActivity(showIntent);
                tagName = "ManageServiceProviders";
                break;
            case R.id.nav_manage_transpoter:
                Intent showItent = new Intent(this, ManageTransporter.class);
                showItent.putExtra("loginId", "");
                startActivity(showItent);
                tagName = "ManageTransporter";
                break;
            case R.id.nav_manage_truck:
                Intent showItent1 = new Intent(this, ManageTruck.class);
                showItent1.putExtra("loginId", "");
                startActivity(showItent1);
                tagName = "ManageTruck";
                break;
            case R.id.nav_manage_mandi_name:
                Intent intent2 = new Intent(this, ManageMandiName.class);
                startActivity(intent2);
                tagName = "ManageMandiName";
                break;
            case R.id.nav_manage_mandi_type:
                Intent intent3 = new Intent(this, ManageMandiType.class);
                startActivity(intent3);
                tagName = "ManageMandiType";
                break;
            case R.id.nav_work_report:
                Intent workReportIntent = new Intent(NavigationDrawer.this, WorkReport.class);
                workReportIntent.putExtra("loginId", Config.prefManager.getLoginId());
                startActivity(workReportIntent);
                tagName = "manageKSAgent";
                break;
            case R.id.nav_manage_ks_agent:
                Intent Intents = new Intent(NavigationDrawer.this, ManageKSAgent.class);
                Intents.putExtra("loginId", Config.prefManager.getLoginId());
                startActivity(Intents);
                tagName = "manageKSAgent";
                break;
            // The card request screen depends on the role. A role that is neither partner nor
            // agent starts nothing.
            case R.id.nav_tag_request:
                if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSPartner) {
                    Intent newCardIntent = new Intent(NavigationDrawer.this, ManagePartnerCardRequest.class);
                    startActivity(newCardIntent);
                } else if (Config.prefManager.getMemberRoleId() == Config.memberRoleId.KSAgent) {
                    Intent newCardIntent = new Intent(NavigationDrawer.this, ManageAgentCardRequest.class);
                    startActivity(newCardIntent);
                }
                tagName = "newCardRequest";
                break;
            case R.id.nav_agent_cards_request:
                Intent agentCards = new Intent(NavigationDrawer.this, ManageAgentCardRequestByPartner.class);
                startActivity(agentCards);
                tagName = "agentCardsRequest";
                break;
            case R.id.nav_recharge_wallet:
                Intent walletRecharge = new Intent(NavigationDrawer.this, ManageWalletRequest.class);
                startActivity(walletRecharge);
                tagName = "walletRecharge";
                break;
            case R.id.nav_agent_recharge_request:
                Intent agentRecharge = new Intent(NavigationDrawer.this, ManageAgentRechargeRequest.class);
                startActivity(agentRecharge);
                tagName = "agentCardsRequest";
                break;
            case R.id.nav_manage_recharge_request:
                Intent rechargeReq = new Intent(NavigationDrawer.this, ManagePartnerCardRechargeRequest.class);
                startActivity(rechargeReq);
                tagName = "rechargeRequest";
                break;
            case R.id.nav_dashboard_cp:
                Intent apStock = new Intent(NavigationDrawer.this, ManageCPStockDetails.class);
                startActivity(apStock);
                tagName = "CPStock";
                break;
            case R.id.nav_dashboard_ap:
                Intent apDetails = new Intent(NavigationDrawer.this, ManageAPStockDetails.class);
                apDetails.putExtra("loginId", "");
                startActivity(apDetails);
                tagName = "APStock";
                break;
            // Shows the user's QR code. onCreateOptionsMenu never changes this item's visibility,
            // so the menu resource decides it.
            case R.id.nav_qr_code:
                Intent intent = new Intent(NavigationDrawer.this, ShowQrCode.class);
                startActivity(intent);
                tagName = "ShowQrCode";
                break;
            case R.id.nav_qr_code_scan:
                int resultCode = ContextCompat.checkSelfPermission(NavigationDrawer.this, Manifest.permission.CAMERA);
                int resultCode2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    resultCode2 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    resultCode2 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                // The camera permission is enough to open the scanner. Without it permissions are
                // requested.
                if (resultCode == PackageManager.PERMISSION_GRANTED) {
                    Intent scanQRIntent = new Intent(NavigationDrawer.this, ScanQRCode.class);
                    startActivity(scanQRIntent);
                } else {
                    // If do not have permissions then request it now...
                    requestStoragePermission();
                }
                tagName = "ScanQRCode";
                break;
            case R.id.nav_contact_us:
                fragment = new ContactUs();
                break;
            case R.id.nav_about_us:
                fragment = new AboutUs();
                tagName = "aboutUs";
                break;
            case R.id.nav_support:
                fragment = new AgentSupport();
                break;
            case R.id.nav_logout:
                logout();
                tagName = "logout";
                break;
            case R.id.nav_manage_stock:
                Intent intentStock = new Intent(NavigationDrawer.this, ManageStock.class);
                intentStock.putExtra("loginId", Config.prefManager.getLoginId());
                startActivity(intentStock);
                tagName = "manageKSAgent";
                break;
            // User recharge and QR card assignment both use the tag "KSUserRecharge", so the tag
            // alone cannot tell their fragments apart.
            case R.id.nav_ks_user_recharge:
                fragment = new KSUserRechargeByAgent();
                tagName = "KSUserRecharge";
                break;
            case R.id.nav_assign_qr_card:
                fragment = new AssignQRCardToEndUser();
                tagName = "KSUserRecharge";
                break;
        }

        //replacing the fragment
        if (fragment != null && !fragment.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
                    .replace(R.id.content_frame, fragment, tagName)
                    .addToBackStack(null).commit();
        }

        // The drawer closes unconditionally, so items that start another activity also leave the
        // drawer shut on return.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Asks through Dexter for camera and media access: READ_MEDIA_IMAGES on Android 13 and later,
     * and read and write external storage before that. The scanner opens only when every
     * permission is granted. Any permanent denial shows the settings dialog, while a denial that
     * is not permanent does nothing. Rationale prompts are skipped by continuing the request, and
     * Dexter errors also lead to the settings dialog.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted
                            if (report.areAllPermissionsGranted()) {
                                // Because of onSameThread, Dexter calls this listener on the
                                // thread that called check, here the main thread, so the activity
                                // can be started directly.
                                startActivity(new Intent(NavigationDrawer.this, ScanQRCode.class));
                            }

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // show alert dialog navigating to Settings
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).withErrorListener(error -> showSettingsDialog())
                    .onSameThread()
                    .check();
        } else {
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted
                            if (report.areAllPermissionsGranted()) {
                                startActivity(new Intent(NavigationDrawer.this, ScanQRCode.class));
                            }

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // show alert dialog navigating to Settings
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).withErrorListener(error -> showSettingsDialog())
                    .onSameThread()
                    .check();
        }
    }

    /**
     * Explains that permissions are needed. GOTO SETTINGS cancels the dialog and opens this app's
     * system settings page; Cancel only closes the dialog.
     */
    private void showSettingsDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NavigationDrawer.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // The settings screen starts for result code 101. No branch in onActivityResult handles
        // 101, but that method still refreshes the user's details on return.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * The same lookup as whatsAppInstalledOrNot, but with 1 as the flags argument. The result
     * shows only whether getPackageInfo throws NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, 1);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Asks the server to delete the profile image while a progress dialog shows. On an authorised
     * reply it shows the message, stores either "" or the trimmed ImgUrl, loads the matching
     * header image and recreates the activity so that onCreate redraws the header from the stored
     * link. Any exception while parsing is caught and printed. The progress dialog is dismissed
     * after the reply has been handled, including after an error dialog has been built.
     */
    private void RemoveProfilePicture() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Removing Profile Picture...");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.deleteProfileImage(loginId, lastLoginTime);

        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.DeleteProfileImage, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject1 = (new RequestResponseDataUtil()).decryptResponse(responseObject);
                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedUser")) {
                                Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();

                                String url = jsonObject1.getString("ImgUrl");
                                // Strings.isNullOrEmpty covers a null value, and the text "null"
                                // also counts as no image. "" is stored, and onCreate's check
                                // treats it like null, so the default image is shown.
                                if (Strings.isNullOrEmpty(url) || url.isEmpty() || url.equals("null")) {
                                    if (Config.isValidContextForGlide(getApplicationContext())) {
                                        Glide.with(getApplicationContext())
                                                .load(ConfigForAPIURL.serverPath + ConfigForAPIURL.Image)
                                                .into(imageViewRound);
                                    }
                                    Config.prefManager.setImageURL("");
                                } else {
                                    // The same tilde rule as in userBasicDetail: for
                                    // "~/Uploads/a.jpg" the stored link is "Uploads/a.jpg".
                                    String removedSubtring = url.substring(url.lastIndexOf("~") + 2);
                                    Config.prefManager.setImageURL(removedSubtring);
                                    if (Config.isValidContextForGlide(getApplicationContext())) {
                                        Glide.with(getApplicationContext())
                                                .load(ConfigForAPIURL.serverPath + removedSubtring)
                                                .into(imageViewRound);
                                    }
                                }

                                // recreate destroys and rebuilds this activity, so the header, the
                                // menu and the details request all run again from onCreate.
                                recreate();
                            } else {
                                Config.logout(NavigationDrawer.this);
                                Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                    sDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sDialog.dismissWithAnimation();
                                RemoveProfilePicture();
                            })
                            .setCanceledOnTouchOutside(false);
                    sDialog.show();
                }
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                sDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            sDialog.dismissWithAnimation();
                            RemoveProfilePicture();
                        })
                        .setCanceledOnTouchOutside(false);
                sDialog.show();
            }
        });
    }

    /**
     * Sends the Base64 photo as FileByteArray, with the file name, through the change photo
     * endpoint. A successful authorised reply stores the trimmed ImgUrl when it is neither empty
     * nor "null", loads it into the header and recreates the activity. The rebuilt activity
     * requests details again and moves past the profile picture check once the server reports a
     * photo. Retry sends the same Base64 string and name again.
     */
    private void UploadProfilePicture(String imageBitMap, String fileName) {
        if (imageBitMap == null) {
            finishAffinity();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Uploading Profile Picture...");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.changeProfilePhoto(loginId, lastLoginTime, fileName);
        jsonObject.addProperty("FileByteArray", imageBitMap);

        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.ChangeProfilePhoto, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject1 = (new RequestResponseDataUtil()).decryptResponse(responseObject);
                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedUser")) {
                                Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();

                                String url = jsonObject1.getString("ImgUrl");
                                // Only a real link is trimmed with the tilde rule and stored. An
                                // empty or "null" value leaves the stored link unchanged.
                                if (!url.isEmpty() && !url.equals("null")) {
                                    url = url.substring(url.lastIndexOf("~") + 2);
                                    Config.prefManager.setImageURL(url);
                                    if (Config.isValidContextForGlide(getApplicationContext())) {
                                        Glide.with(getApplicationContext())
                                                .load(ConfigForAPIURL.serverPath + url)
                                                .into(imageViewRound);
                                    }
                                }

                                if (Config.isValidContextForGlide(getApplicationContext())) {
                                    Glide.with(getApplicationContext())
                                            .load(ConfigForAPIURL.serverPath + url)
                                            .into(imageViewRound);
                                }

                                recreate();
                            } else {
                                Config.logout(NavigationDrawer.this);
                                Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                    sDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sDialog.dismissWithAnimation();
                                UploadProfilePicture(imageBitMap, fileName);
                            })
                            .setCanceledOnTouchOutside(false);
                    sDialog.show();
                }
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                sDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            sDialog.dismissWithAnimation();
                            UploadProfilePicture(imageBitMap, fileName);
                        })
                        .setCanceledOnTouchOutside(false);
                sDialog.show();
            }
        });
    }

    private void LoginVerifiedMethod() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        if (!isFinishing()) {
            progressDialog.show();
        }

        String loginId = Config.prefManager.getLoginId();
        String lastLoginTime = Config.prefManager.getLastLoginTime();

        RequestResponseDataUtil requestResponseDataUtil = new RequestResponseDataUtil();
        JsonObject jsonObject = requestResponseDataUtil.userBasicDetails(loginId, lastLoginTime);

        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.SendJsonRequest(ConfigForAPIURL.UserBasicDetails, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject responseObject = response.body();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject1 = (new RequestResponseDataUtil()).decryptResponse(responseObject);
                        if (jsonObject1.getBoolean("IsValid")) {
                            if (jsonObject1.getBoolean("IsAuthorisedUser")) {

                                String user = jsonObject1.getString("User");
                                JSONObject jsonObject = new JSONObject(user);

                                Config.prefManager.setAvailablePoints(jsonObject1.getString("AvailablePoint"));

                                Config.prefManager.setTodayPoints(jsonObject1.getString("TodayPoint"));

                                Config.prefManager.getAgreement();
                                Config.prefManager.getApplicationForConsent();
                                Config.prefManager.getAuthorityLetter();

                                if (jsonObject.getString("AppLink").contains("?id=")) {
                                    boolean appInstalledOrNot = appInstalledOrNot(jsonObject.getString("AppLink").substring(jsonObject.getString("AppLink").lastIndexOf("=") + 1));
                                    if (appInstalledOrNot) {
                                        Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(jsonObject.getString("AppLink").substring(jsonObject.getString("AppLink").lastIndexOf("=") + 1));
                                        startActivity(LaunchIntent);
                                    } else {
                                        // open the app link
                                        Uri uri = Uri.parse(jsonObject.getString("AppLink"));
                                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            startActivity(myAppLinkToMarket);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(NavigationDrawer.this, getString(R.string.unable_gps_suvidha), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    boolean appInstalledOrNot = appInstalledOrNot("com.vts.gpssuvidha.vts");
                                    if (appInstalledOrNot) {
                                        Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.vts.gpssuvidha.vts");
                                        startActivity(LaunchIntent);
                                    } else {
                                        //here open playstore app link
                                        Uri uri = Uri.parse("market://details?id=com.vts.gpssuvidha.vts");
                                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            startActivity(myAppLinkToMarket);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(NavigationDrawer.this, getString(R.string.unable_gps_suvidha), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            } else {
                                Config.logout(NavigationDrawer.this);
                                Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                                finishAffinity();
                            }
                        } else {
                            Toast.makeText(NavigationDrawer.this, jsonObject1.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                    sDialog.setTitleText(response.message() + " - " + response.code())
                            .setContentText(getString(R.string.error_msg))
                            .setConfirmText("Retry")
                            .setCancelText("Close")
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finishAffinity();
                            })
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sDialog.dismissWithAnimation();
                                LoginVerifiedMethod();
                            })
                            .setCanceledOnTouchOutside(false);
                    sDialog.show();
                }
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.getOwnerActivity() == null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                sDialog.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_msg))
                        .setConfirmText("Retry")
                        .setCancelText("Close")
                        .showCancelButton(true)
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finishAffinity();
                        })
                        .setConfirmClickListener(sweetAlertDialog -> {
                            sDialog.dismissWithAnimation();
                            LoginVerifiedMethod();
                        })
                        .setCanceledOnTouchOutside(false);
                sDialog.show();
            }
        });
    }

    /**
     * Refreshes the user's details first for every returning request, whatever its result code.
     * Successful results are then handled by request code: 1 is a camera photo, 22 a picked
     * content URI and 2 a picked office location. After that, a location pick that did not return
     * OK, and any document upload result, recreate the screen and refresh again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Because this runs for every request code, even a cancelled camera or a return from app
        // settings refreshes the details and may bring back an onboarding dialog.
        userBasicDetail();

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The path and file name rebuilt here must match the ones given to the camera in
                // selectImage, because the camera wrote the photo to that file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String path = "KS Partner/path";
                    File actualImageFile = new File(getFilesDir(), path);
                    if (!actualImageFile.exists()) {
                        actualImageFile.mkdirs();
                    }

                    String fileName = "image" + ".jpg";

                    actualImage = new File(actualImageFile, fileName);
                } else {
                    // Below M the photo is at imageURI. FileUtil.from copies it into a File, and a
                    // failed copy returns without compressing.
                    try {
                        actualImage = FileUtil.from(this, imageURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                compressImage();
            } else if (requestCode == 22) {
                // A null intent or a null data URI means nothing was picked, so nothing is
                // compressed.
                if (data != null && data.getData() != null) {
                    try {
                        actualImage = FileUtil.from(this, data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    compressImage();
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    String Result = data.getStringExtra("Address");
                    String Lat = data.getStringExtra("Lat");
                    String Lon = data.getStringExtra("Lon");
                    // The address must be present and must not be the text "null" before the
                    // location is sent. The coordinates are passed on as they came, even if they
                    // are null.
                    if (Result != null && !Result.isEmpty() && !Result.equals("null")) {
                        if (Config.checkInternetConnectionAndInternetAccess(NavigationDrawer.this)) {
                            SelfVerificationMethod(Result, Lat, Lon);
                        } else {
                            // Alert Dialog...
                            SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                            sDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        sDialog.dismissWithAnimation();
                                        SelfVerificationMethod(Result, Lat, Lon);
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sDialog.show();
                        }
                    }
                }
            }
        }

        // A location pick that did not return OK rebuilds the screen and refreshes, so the office
        // location dialog returns until a location is saved.
        if (requestCode == 2 && resultCode != Activity.RESULT_OK) {
            recreate();
            userBasicDetail();
        }

        // The document screen's result code is not checked. Returning from that screen in any way
        // rebuilds this screen, so the KYC check runs again.
        if (requestCode == ADD_DOCUMENT_REQUEST) {
            recreate();
            userBasicDetail();
        }
    }

    /**
     * Compresses actualImage with Luban's third gear, then re-encodes the result and uploads it; a
     * null actualImage closes the task instead. On success the listener decodes the compressed
     * file, turns it into JPEG bytes and then Base64, and uploads it when online. When offline it
     * offers a Retry dialog that uploads the same string without checking again. The start and
     * error callbacks only write to the log.
     */
    public void compressImage() {
        if (actualImage == null) {
            finishAffinity();
            return;
        }
        Luban.compress(this, actualImage)
                .putGear(Luban.THIRD_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.i("TAG", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap b;
                        b = BitmapFactory.decodeFile(file.getPath(), options);

                        // NO_WRAP keeps the Base64 text on one line, so it travels as a single
                        // JSON string value. Base64 grows the data by a third, so 300,000 JPEG
                        // bytes become 400,000 characters.
                        String base64String = Base64.encodeToString(getBytesFromBitmap(b),
                                Base64.NO_WRAP);

                        if (Config.checkInternetConnectionAndInternetAccess(NavigationDrawer.this)) {
                            UploadProfilePicture(base64String, "ProfileImage.jpg");
                        } else {
                            // Alert Dialog...
                            SweetAlertDialog sDialog = new SweetAlertDialog(NavigationDrawer.this, SweetAlertDialog.ERROR_TYPE);
                            sDialog.setTitleText(getString(R.string.internet_error))
                                    .setContentText(getString(R.string.internet_error_msg))
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(sweetAlertDialog -> {
                                        sDialog.dismissWithAnimation();
                                        UploadProfilePicture(base64String, "ProfileImage.jpg");
                                    })
                                    .setCanceledOnTouchOutside(false);
                            sDialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "start");
                    }
                });
    }

    /**
     * Encodes the bitmap as JPEG at quality 90 into an in-memory stream and returns the bytes. The
     * whole encoded image is held in memory until the Base64 step reads it.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        return outputStream.toByteArray();
    }
}
