/*
 * Checks the navigation drawer and home screen for the partner and agent roles, plus change
 * password, logout, language choice and the update prompt. The open helper logs in, waits for the
 * home fragment and clears already started activities, so later checks only see screens the test
 * caused. Drawer items count as working when they start an activity or replace the fragment in
 * content_frame, and home cards when they start an activity. The language and update tests change
 * process-wide or shared server state and put it back in a finally block.
 */
package com.LansaRix.KSPartner.Navigation;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.LansaRix.KSPartner.Activities.ChangePassword;
import com.LansaRix.KSPartner.Activities.LoginActivity;
import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.PartnerRechargeRequest.ManageWalletRequest;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KS_Partner.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer and home of each role, password, logout, language, update. */
public class DrawerTest extends AppTestCase {

    private NavigationDrawer open(String mobile, String password) {
        // The login call's result is launched as the drawer activity.
        NavigationDrawer drawer = launch(login(mobile, password));
        waitFor(() -> drawer.getSupportFragmentManager().findFragmentByTag("home") != null);
        // Clears activities started while logging in, so the next started one can only come from a
        // click made afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return drawer;
    }

    /** Selects every visible drawer item but logout: each starts a screen or puts one in content_frame. */
    private int everyDrawerItemOpensAScreen(NavigationDrawer drawer) {
        // Grants the camera permission up front, so items that check it can open their screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Menu menu = ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu();
        int opened = 0;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items are skipped, and logout is left out because it leaves the drawer.
            if (!item.isVisible() || item.getItemId() == R.id.nav_logout) {
                continue;
            }
            Fragment before = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            drawer.onNavigationItemSelected(item);
            // Runs pending main-thread work so fragment transactions commit before content_frame
            // is checked again.
            shadowOf(getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Fragment after = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // An item passes if it started an activity or changed the content_frame fragment.
            assertTrue(item.getTitle() + " opens nothing", started != null || after != before);
            opened++;
        }
        return opened;
    }

    /** Clicks each home card: each starts its screen. */
    private void everyCardOpensItsScreen(NavigationDrawer drawer, int... cards) {
        View home = drawer.getSupportFragmentManager().findFragmentByTag("home").getView();
        for (int card : cards) {
            home.findViewById(card).performClick();
            assertNotNull(drawer.getResources().getResourceEntryName(card),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void partnerDrawerAndHomeOpenTheirScreens() {
        NavigationDrawer drawer = open(PARTNER_MOBILE, PARTNER_PASSWORD);
        assertFalse(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_manage_farmer).isVisible());
        // At least 16 visible items must open something; the count only sets a lower bound.
        assertTrue(everyDrawerItemOpensAScreen(drawer) >= 16);
        // A fresh drawer, since the items above replaced what content_frame shows.
        drawer = open(PARTNER_MOBILE, PARTNER_PASSWORD);
        everyCardOpensItsScreen(drawer, R.id.cv_ks_agent, R.id.cv_manage_agent_request, R.id.cv_tag_request,
                R.id.cv_manage_recharge_request, R.id.cv_recharge_request, R.id.cv_agent_recharge_request,
                R.id.cv_manage_mandi_name, R.id.cv_manage_mandi_type);

        View wallet = drawer.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.cv_manage_recharge_request);
        // The recharge request card's only text is "Wallet", and clicking it opens
        // ManageWalletRequest.
        assertEquals(Collections.singletonList("Wallet"), texts(wallet));
        wallet.performClick();
        assertEquals(ManageWalletRequest.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void agentDrawerAndHomeOpenTheirScreens() {
        NavigationDrawer drawer = open(AGENT_MOBILE, AGENT_PASSWORD);
        assertFalse(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_manage_ks_agent).isVisible());
        // The agent role has at least 20 working drawer items and no agent management item.
        assertTrue(everyDrawerItemOpensAScreen(drawer) >= 20);
        drawer = open(AGENT_MOBILE, AGENT_PASSWORD);
        everyCardOpensItsScreen(drawer, R.id.cv_user_registration, R.id.cv_manage_tag_request, R.id.cv_manage_recharge_request);
    }

    @Test
    public void changePasswordChecksTheOldOneAndStoresTheNewOne() {
        String mobile = newAccount(13, "oldpass1");
        login(mobile, "oldpass1");
        ChangePassword screen = launch(ChangePassword.class);
        TextView current = screen.findViewById(R.id.currentPassword);
        current.setText("notmypass");
        ((TextView) screen.findViewById(R.id.newPassword)).setText("newpass2");
        ((TextView) screen.findViewById(R.id.confirmPassword)).setText("newpass2");
        screen.findViewById(R.id.btnSubmit).performClick();
        // A wrong current password is rejected on the field itself.
        assertEquals(screen.getString(R.string.old_password_error), current.getError().toString());

        current.setText("oldpass1");
        ((TextView) screen.findViewById(R.id.newPassword)).setText("newpass2");
        ((TextView) screen.findViewById(R.id.confirmPassword)).setText("newpass2");
        screen.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "newpass2".equals(Store.text(server.store().account(mobile), "Password")));
        // After success the server holds the new password, the field is cleared and the app's
        // stored password is updated.
        waitFor(() -> current.getText().length() == 0);
        assertEquals("newpass2", Config.prefManager.getPassword());

        // Changed meanwhile on another device: the server refuses, and the stored one stays.
        server.store().account(mobile).addProperty("Password", "elsewhere3");
        current.setText("newpass2");
        ((TextView) screen.findViewById(R.id.newPassword)).setText("newpass4");
        ((TextView) screen.findViewById(R.id.confirmPassword)).setText("newpass4");
        screen.findViewById(R.id.btnSubmit).performClick();
        // The server refuses the stale current password, so the app keeps "newpass2" as its stored
        // one.
        waitForToast("Current password is incorrect.");
        assertEquals("newpass2", Config.prefManager.getPassword());
    }

    @Test
    public void logoutClearsTheLoginAndOpensLogin() {
        NavigationDrawer drawer = open(AGENT_MOBILE, AGENT_PASSWORD);
        // Drives the options menu with a RoboMenuItem carrying the logout id.
        drawer.onOptionsItemSelected(new RoboMenuItem(R.id.menu_logout));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logout clears the stored login flag besides opening the login screen.
        assertFalse(Config.prefManager.getHasLoginTrue());
    }

    /** Chooses the language in the options menu's popup and returns the restarted drawer, with its home shown. */
    private NavigationDrawer chooseLanguage(NavigationDrawer drawer, int language) {
        drawer.onOptionsItemSelected(new RoboMenuItem(R.id.change_lang));
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup needs both the language choice and OK; the choice then restarts
        // NavigationDrawer.
        popup.findViewById(language).performClick();
        popup.findViewById(R.id.ok).performClick();
        Intent restart = nextStarted();
        assertEquals(NavigationDrawer.class.getName(), restart.getComponent().getClassName());
        NavigationDrawer restarted = launch(restart);
        waitFor(() -> restarted.getSupportFragmentManager().findFragmentByTag("home") != null);
        return restarted;
    }

    /** The drawer's Home item and the home's user registration card, as shown. */
    private static List<String> homeTexts(NavigationDrawer drawer) {
        View home = drawer.getSupportFragmentManager().findFragmentByTag("home").getView();
        // Reads the drawer's Home title and the first text of the user registration card, both
        // language dependent.
        return Arrays.asList(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_home).getTitle().toString(),
                texts(home.findViewById(R.id.cv_user_registration)).get(0));
    }

    @Test
    public void languageChoiceIsSavedAndShowsTheAppInThatLanguage() {
        NavigationDrawer drawer = open(AGENT_MOBILE, AGENT_PASSWORD);
        try {
            drawer = chooseLanguage(drawer, R.id.lan_hi);
            // The choice is saved as "hi" under "Saved Locale" in the "Locale Preference"
            // preferences.
            assertEquals("hi", drawer.getSharedPreferences("Locale Preference", Context.MODE_PRIVATE).getString("Saved Locale", ""));
            assertEquals(Arrays.asList("होम", "उपयोगकर्ता पंजीकरण"), homeTexts(drawer));
            drawer = chooseLanguage(drawer, R.id.lan_eng);
            assertEquals(Arrays.asList("Home", "User registration"), homeTexts(drawer));
        } finally {
            // The default locale is process-wide, so it is reset whether or not the checks pass.
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void newerAppVersionPromptsForTheUpdate() {
        // Locks the store while changing its settings, the same object the stub server uses.
        synchronized (server.store()) {
            // Raises the latest app version to 72, which the asserts expect to show the "Update
            // NOW" dialog after login.
            server.store().settings().addProperty("LastKSPartnerAppVersion", 72);
        }
        try {
            launch(login(AGENT_MOBILE, AGENT_PASSWORD));
            waitForDialog("Update NOW");
        } finally {
            synchronized (server.store()) {
                // Sets the version back to 71 so other tests are not prompted.
                server.store().settings().addProperty("LastKSPartnerAppVersion", 71);
            }
        }
    }
}
