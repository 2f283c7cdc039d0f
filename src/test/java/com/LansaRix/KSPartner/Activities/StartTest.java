/*
 * Drives the start and login screens against the stub server. Each test launches a screen, acts on
 * its views or on shadowed system services, and checks the next started activity, the stored
 * preferences or the records in the server's store. Role id 13 comes back for AGENT_MOBILE and 11
 * for PARTNER_MOBILE.
 */
package com.LansaRix.KSPartner.Activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.Navigation.NavigationDrawer;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KS_Partner.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, login, forgotten password, email, terms and the no-internet notice. */
public class StartTest extends AppTestCase {

    @Test
    public void storedLoginLogsInAutomatically() {
        // A login made before Splash starts is what lets Splash skip the login screen and open
        // NavigationDrawer with role 13 kept.
        login(AGENT_MOBILE, AGENT_PASSWORD);
        launch(Splash.class);
        assertEquals(NavigationDrawer.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(13, Config.prefManager.getMemberRoleId());
    }

    @Test
    public void firstRunAsksForPermissionsThenRestartsSplash() {
        // With this flag false, Splash opens PermissionAccess first; after the getStart button,
        // Splash is started again and the flag reads true.
        Config.prefManager.setIsFirstTimeUser(false);
        launch(Splash.class);
        Intent permissions = nextStarted();
        assertEquals(PermissionAccess.class.getName(), permissions.getComponent().getClassName());

        // All five permissions are granted before the screen is launched, so the click on getStart
        // is expected to lead straight back to Splash.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionAccess screen = launch(permissions);
        screen.findViewById(R.id.getStart).performClick();
        assertEquals(Splash.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(Config.prefManager.getIsFirstTimeUser());
    }

    @Test
    public void partnerLogsInToTheDrawer() {
        // The partner login ends in the drawer with role 11 and the login flag set.
        Intent next = login(PARTNER_MOBILE, PARTNER_PASSWORD);
        assertEquals(NavigationDrawer.class.getName(), next.getComponent().getClassName());
        assertEquals(11, Config.prefManager.getMemberRoleId());
        assertTrue(Config.prefManager.getHasLoginTrue());
    }

    @Test
    public void loginRefusesAnEmptyFieldAnUnknownMobileAndAWrongPassword() {
        // The checks run in the order the screen reveals its fields: an empty mobile, an
        // unregistered mobile, an empty password once the password field shows, then a wrong
        // password.
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.provide_mobile_no), ((TextView) login.findViewById(R.id.userError)).getText().toString());

        TextView mobile = login.findViewById(R.id.userName);
        mobile.setText("9000000001");
        // setText alone does not set the unregistered-mobile error, so the test waits until the
        // error appears.
        waitFor(() -> mobile.getError() != null);
        assertEquals(login.getString(R.string.unregistered_mobile_number), mobile.getError().toString());

        mobile.setText(PARTNER_MOBILE);
        // Only a registered mobile makes the password field visible, and only then is the password
        // checked.
        waitFor(() -> login.findViewById(R.id.passwordLl).getVisibility() == View.VISIBLE);
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.provide_password), ((TextView) login.findViewById(R.id.passwordError)).getText().toString());

        ((TextView) login.findViewById(R.id.password)).setText("wrong-password");
        login.findViewById(R.id.login).performClick();
        // A wrong password ends in the error_msg dialog and must leave the login flag false.
        waitForDialog(login.getString(R.string.error_msg));
        assertFalse(Config.prefManager.getHasLoginTrue());
    }

    @Test
    public void forgottenPasswordIsSentForAKnownMobile() {
        LoginActivity login = launch(LoginActivity.class);
        ((TextView) login.findViewById(R.id.userName)).setText(AGENT_MOBILE);
        waitFor(() -> login.findViewById(R.id.forgotPassword).getVisibility() == View.VISIBLE);
        login.findViewById(R.id.forgotPassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.forget)).setText("12345");
        // Five digits are refused as an invalid mobile number, with the error set on the field.
        dialog.findViewById(R.id.buttonSubmit).performClick();
        assertEquals(login.getString(R.string.invalid_mobile_no), ((TextView) dialog.findViewById(R.id.forget)).getError().toString());

        // The table is counted after the refused submit, so the valid submit must close the dialog
        // and add exactly one reset request.
        int before = server.store().table("PasswordResetRequests").size();
        ((TextView) dialog.findViewById(R.id.forget)).setText(AGENT_MOBILE);
        dialog.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(before + 1, server.store().table("PasswordResetRequests").size());
    }

    @Test
    public void unverifiedEmailIsChosenFromTheDeviceAccounts() {
        String mobile = newAccount(13, "secret1");
        // With IsEmailVerified false, the login stops at an email popup. The test grants
        // GET_ACCOUNTS and adds one device account so the popup has an address to list.
        server.store().account(mobile).addProperty("IsEmailVerified", false);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account("field.agent@example.com", "com.google"));

        LoginActivity login = launch(LoginActivity.class);
        ((TextView) login.findViewById(R.id.userName)).setText(mobile);
        waitFor(() -> login.findViewById(R.id.passwordLl).getVisibility() == View.VISIBLE);
        ((TextView) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        Dialog popup = waitForDialog("field.agent@example.com");
        // Submitting with no entry selected only shows the please_select_email_id toast. Selecting
        // entry 0 and submitting saves that address on the server and opens the drawer.
        popup.findViewById(R.id.buttonSubmit).performClick();
        waitForToast(login.getString(R.string.please_select_email_id));
        ListView emails = popup.findViewById(R.id.email_address_view);
        shadowOf(emails).performItemClick(0);
        popup.findViewById(R.id.buttonSubmit).performClick();

        assertEquals(NavigationDrawer.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("field.agent@example.com", Store.text(server.store().account(mobile), "Email"));
    }

    @Test
    public void typedEmailWithASubdomainIsAccepted() {
        String mobile = newAccount(13, "secret1");
        server.store().account(mobile).addProperty("IsEmailVerified", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("field.agent@example.com", "com.google"));
        LoginActivity login = launch(LoginActivity.class);
        ((TextView) login.findViewById(R.id.userName)).setText(mobile);
        waitFor(() -> login.findViewById(R.id.passwordLl).getVisibility() == View.VISIBLE);
        ((TextView) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        Dialog popup = waitForDialog("Other");
        ListView emails = popup.findViewById(R.id.email_address_view);
        // The last list position is picked as the Other entry, and the typed address, which has a
        // subdomain and a two-part ending, must be saved exactly as typed.
        shadowOf(emails).performItemClick(emails.getCount() - 1);
        ((TextView) popup.findViewById(R.id.etEmailId)).setText("field.agent@mail.example.co.in");
        popup.findViewById(R.id.buttonSubmit).performClick();

        assertEquals(NavigationDrawer.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("field.agent@mail.example.co.in", Store.text(server.store().account(mobile), "Email"));
    }

    @Test
    public void termsAreAcceptedBeforeTheDrawer() {
        String mobile = newAccount(11, "secret2");
        // With IsAcceptedTnC false, the login leads to TermsAndConditionActivity instead of the
        // drawer. Ticking the box and accepting opens the drawer and sets the flag on the server.
        server.store().account(mobile).addProperty("IsAcceptedTnC", false);
        Intent terms = login(mobile, "secret2");
        assertEquals(TermsAndConditionActivity.class.getName(), terms.getComponent().getClassName());

        TermsAndConditionActivity screen = launch(terms);
        screen.findViewById(R.id.chkAcceptTnC).performClick();
        screen.findViewById(R.id.btnAcceptTnC).performClick();
        assertEquals(NavigationDrawer.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(Store.flag(server.store().account(mobile), "IsAcceptedTnC"));
    }

    @Test
    public void losingTheNetworkShowsTheNoInternetNotice() {
        launch(Splash.class);
        // Consumes the activity Splash starts, so the next started intent can only come from the
        // connectivity broadcast.
        nextStarted();
        Context app = RuntimeEnvironment.getApplication();
        // A null active network, reported along with CONNECTIVITY_ACTION, must start
        // NoInternetActivity with IsConnected false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent notice = nextStarted();
        assertEquals(NoInternetActivity.class.getName(), notice.getComponent().getClassName());
        assertFalse(notice.getBooleanExtra("IsConnected", true));
    }
}
