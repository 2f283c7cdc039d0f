/*
 * Drives the navigation drawer through Robolectric against the stub server. It covers the
 * first-login prompts for office location and verification, taking and removing the profile photo,
 * hidden menu items, and the external links behind menu items and drawer icons. Most tests reach
 * the drawer through open, which logs in and clears the queue of started activities, so
 * nextStarted sees only the intent the test's own click produced. Tests that change the shared
 * partner account first copy the fields they touch, then write them back in a finally block under
 * the store's lock, so later tests see the seeded account.
 */
package com.LansaRix.KSPartner.Navigation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.LansaRix.KSPartner.Activities.YouTubeVideos;
import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.PlacePicker.PlacesPickerRequest;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KS_Partner.R;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile prompts, the profile photo and the drawer's links. */
public class ProfileTest extends AppTestCase {

    /**
     * Logs in, launches the drawer and returns once the fragment tagged "home" is attached.
     * Without clearing the started-activity queue, intents fired during login and start-up would
     * come out of nextStarted ahead of the one a test expects.
     */
    private NavigationDrawer open(String mobile, String password) {
        NavigationDrawer drawer = launch(login(mobile, password));
        waitFor(() -> drawer.getSupportFragmentManager().findFragmentByTag("home") != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return drawer;
    }

    @Test
    public void promptsSetTheOfficeLocationThenCallTheSalesManager() {
        // The account object is the live row the stub server reads, so edits below change what the
        // app is sent on login.
        JsonObject partner = server.store().account(PARTNER_MOBILE);
        // Keeps a full copy so the finally block can restore each edited field.
        JsonObject saved = partner.deepCopy();
        // Edits are made while holding the store's monitor, so they are not interleaved with other
        // code that synchronizes on the same store.
        synchronized (server.store()) {
            partner.remove("OfficeCoordinates");
            partner.addProperty("IsVerified", false);
        }
        try {
            NavigationDrawer drawer = launch(login(PARTNER_MOBILE, PARTNER_PASSWORD));
            // With no office coordinates the app first asks for the office location; confirming it
            // starts the place picker for a result.
            waitForDialog("Office Location").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            Intent pick = nextStarted();
            PlacesPickerRequest picker = launch(pick);
            ((TextView) picker.findViewById(R.id.edtPickerAddress)).setText("5 Station Road, Pune");
            ((TextView) picker.findViewById(R.id.edtPickerLatitude)).setText("18.52");
            ((TextView) picker.findViewById(R.id.edtPickerLongitude)).setText("73.85");
            picker.findViewById(R.id.btnUseLocation).performClick();
            // Robolectric does not route an activity result back by itself, so the picker's result
            // intent is handed to the drawer as the answer to the original request.
            shadowOf(drawer).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            // The store keeps latitude and longitude as one comma-joined string, so 18.52 and
            // 73.85 give "18.52,73.85"; the address is saved along with it.
            waitFor(() -> "18.52,73.85".equals(Store.text(partner, "OfficeCoordinates")));
            assertEquals("5 Station Road, Pune", Store.text(partner, "Address"));

            // The unverified account gets the verification prompt only after the location is
            // saved, and its confirm button dials the sales manager.
            waitForDialog("Profile Verification").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            Intent dial = nextStarted();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:9822000001", dial.getDataString());
        } finally {
            synchronized (server.store()) {
                for (String key : new String[]{"OfficeCoordinates", "Address", "Latitude", "Longitude", "IsVerified"}) {
                    // Gson's add stores JsonNull for a key the copy lacked, rather than removing
                    // the key.
                    partner.add(key, saved.get(key));
                }
            }
        }
    }

    @Test
    public void profilePhotoIsTakenUploadedAndRemoved() throws IOException {
        JsonObject partner = server.store().account(PARTNER_MOBILE);
        // The current value may be null when the account has no photo; the finally block writes it
        // back as it is, and addProperty stores a null as JsonNull.
        String image = Store.text(partner, "Image");
        try {
            NavigationDrawer drawer = open(PARTNER_MOBILE, PARTNER_PASSWORD);
            // Granting the camera permission up front lets the first menu choice start the camera
            // directly instead of asking for permission.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            drawer.findViewById(R.id.ImgDrawer).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            // The first item of the photo menu starts an image-capture request for a result.
            Intent camera = shadowOf(drawer).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // The result carries no data intent, so a 16 by 16 JPEG is written where the app reads
            // the captured picture, before the result is delivered.
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg",
                    new File(drawer.getFilesDir(), "KS Partner/path/image.jpg"));
            shadowOf(drawer).receiveResult(camera, Activity.RESULT_OK, null);
            // The upload is asynchronous; the saved image URL gains the "_ProfileImage.jpg" suffix
            // only once the server has answered.
            waitFor(() -> String.valueOf(Config.prefManager.getImageURL()).endsWith("_ProfileImage.jpg"));
            String uploaded = Store.text(partner, "Image");
            // The server names the file under the profile folder with the partner's LoginId 1001
            // as a prefix, and the store holds the uploaded file under that path.
            assertTrue(uploaded.startsWith("~/Uploads/Images/Profile/1001_"));
            assertNotNull(server.store().file(uploaded));

            // A fresh drawer is opened for the removal; item 1 of the same menu removes the photo,
            // which clears both the saved URL and the server's Image field.
            NavigationDrawer again = open(PARTNER_MOBILE, PARTNER_PASSWORD);
            again.findViewById(R.id.ImgDrawer).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            waitFor(() -> TextUtils.isEmpty(Config.prefManager.getImageURL()));
            assertNull(Store.text(partner, "Image"));
        } finally {
            synchronized (server.store()) {
                partner.addProperty("Image", image);
            }
        }
    }

    @Test
    public void gpsAppAndTollCalculatorAreHiddenForBothRoles() {
        // Each pair is a mobile and a password, so the same checks run for the partner login and
        // then for the agent login.
        for (String[] user : new String[][]{{PARTNER_MOBILE, PARTNER_PASSWORD}, {AGENT_MOBILE, AGENT_PASSWORD}}) {
            Menu menu = ((NavigationView) open(user[0], user[1]).findViewById(R.id.nav_view)).getMenu();
            assertFalse(menu.findItem(R.id.nav_gps_app).isVisible());
            assertFalse(menu.findItem(R.id.nav_toll_calculator).isVisible());
        }
    }

    @Test
    public void whatsAppChatOpensTheInstalledApp() {
        NavigationDrawer drawer = open(AGENT_MOBILE, AGENT_PASSWORD);
        drawer.onOptionsItemSelected(new RoboMenuItem(R.id.menu_Whatsapp_Icon));
        // With no chat app installed, the menu item only shows a toast and starts nothing.
        waitForToast("WhatsApp And WhatsApp Business is not currently installed on your phone");

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(drawer.getPackageManager()).installPackage(whatsApp);
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.whatsapp";
        chat.activityInfo.name = "com.whatsapp.Conversation";
        // The resolve entry is keyed by the exact intent the app builds, including the greeting
        // text, so the package manager resolves it to the installed package; a different URL would
        // not match.
        shadowOf(drawer.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://api.whatsapp.com/send?phone=+910000000000&text=Hi, thanks for contacting us. We've received"
                        + " your message and appreciate your getting in touch.")).setPackage("com.whatsapp"), chat);
        drawer.findViewById(R.id.imgWhatsApp).performClick();
        Intent opened = nextStarted();
        assertEquals("com.whatsapp", opened.getPackage());
        // Only the start of the URL is compared, so the greeting text may change without breaking
        // this check.
        assertTrue(opened.getDataString().startsWith("https://api.whatsapp.com/send?phone=+910000000000&text="));

        // With both apps, the chooser starts on WhatsApp; choosing Business sends there.
        whatsApp.packageName = "com.whatsapp.w4b";
        // The same PackageInfo and ResolveInfo objects are reused with the business package name,
        // registered against a copy of the intent opened above.
        shadowOf(drawer.getPackageManager()).installPackage(whatsApp);
        chat.activityInfo.packageName = "com.whatsapp.w4b";
        shadowOf(drawer.getPackageManager()).addResolveInfoForIntent(new Intent(opened).setPackage("com.whatsapp.w4b"), chat);
        drawer.findViewById(R.id.imgWhatsApp).performClick();
        // With both packages resolvable, the click shows a chooser instead of opening either app
        // directly.
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((RadioButton) chooser.findViewById(R.id.whatsAppBusninessRadioButton)).setChecked(true);
        chooser.findViewById(R.id.message_send).performClick();
        assertEquals("com.whatsapp.w4b", nextStarted().getPackage());
    }

    @Test
    public void callCustomerCareDialsTheNumber() {
        // The menu item opens the dialer with the number filled in; ACTION_DIAL does not place the
        // call.
        open(PARTNER_MOBILE, PARTNER_PASSWORD).onOptionsItemSelected(new RoboMenuItem(R.id.menu_Call_Icon));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:00000000000", dial.getDataString());
    }

    @Test
    public void rateUsOpensTheStorePage() {
        open(PARTNER_MOBILE, PARTNER_PASSWORD).onOptionsItemSelected(new RoboMenuItem(R.id.rate_us));
        // The store link is built from the application id.
        assertEquals("market://details?id=com.LansaRix.KS_Partner", nextStarted().getDataString());
    }

    @Test
    public void blogAndSocialLinksOpenTheirPages() {
        NavigationDrawer drawer = open(AGENT_MOBILE, AGENT_PASSWORD);
        drawer.onOptionsItemSelected(new RoboMenuItem(R.id.menu_blog));
        assertEquals("http://blog.example/", nextStarted().getDataString());
        drawer.findViewById(R.id.imgFacebook).performClick();
        assertEquals("https://www.facebook.com/ExampleOrg/", nextStarted().getDataString());
        drawer.findViewById(R.id.imgTwitter).performClick();
        assertEquals("https://twitter.com/ExampleOrg", nextStarted().getDataString());
        drawer.findViewById(R.id.imgInstagram).performClick();
        // Unlike the other links, this one is also checked for its package: the intent targets the
        // app's package and carries the profile URL as its data.
        Intent instagram = nextStarted();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("https://www.instagram.com/exampleorg/", instagram.getDataString());
        drawer.findViewById(R.id.imgLinkedin).performClick();
        assertEquals("https://www.linkedin.com/company/00000000", nextStarted().getDataString());
    }

    @Test
    public void youTubeIconListsTheVideosAndOpensOne() {
        open(AGENT_MOBILE, AGENT_PASSWORD).findViewById(R.id.imgYouTube).performClick();
        // Robolectric records the icon's intent without starting the screen, so the video list is
        // launched here from that intent.
        YouTubeVideos videos = launch(nextStarted());
        ListView list = videos.findViewById(R.id.youTubeVideoList);
        // The list is filled after an asynchronous fetch, so the adapter stays null until the
        // videos arrive.
        waitFor(() -> list.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a map whose "title" entry is the displayed title.
            titles.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("title").toString());
        }
        assertEquals(Arrays.asList("Recharging a wallet", "Requesting QR cards", "How to register a farmer"), titles);
        // Position 1 is the second title, and clicking it opens the watch page for that video's
        // id.
        shadowOf(list).performItemClick(1);
        assertEquals("https://www.youtube.com/watch?v=kspVid00002", nextStarted().getDataString());
    }
}
