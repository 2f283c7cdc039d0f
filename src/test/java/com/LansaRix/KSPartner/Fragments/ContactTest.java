/*
 * Tests the drawer's contact screens as a user meets them. Each test logs in, opens a drawer item
 * with openFromDrawer, then works the screen or its enquiry popup. It checks both what is shown
 * and what the stub server stored. enquiryPopup builds on openFromDrawer and returns only once the
 * category spinner is filled. That way both the test that picks a category and the test that skips
 * one act on a loaded list. Stored enquiries and the seeded partner's details are read straight
 * from server.store().
 */
package com.LansaRix.KSPartner.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.Navigation.NavigationDrawer;
import com.LansaRix.KS_Partner.R;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact us and its enquiry, about us, and the agent's support contact. */
public class ContactTest extends AppTestCase {

    /** Logs in, opens the drawer and selects the item; returns the screen now in content_frame. */
    private View openFromDrawer(String mobile, String password, int item) {
        // login returns the intent of the screen opened after logging in; launching it starts
        // NavigationDrawer with the session the login saved.
        NavigationDrawer drawer = launch(login(mobile, password));
        // The drawer is given its home fragment before an item is chosen, so content_frame already
        // holds a fragment when the check below reads its tag.
        waitFor(() -> drawer.getSupportFragmentManager().findFragmentByTag("home") != null);
        // Drops the activities started so far, so nextStarted in the tests sees only what the
        // chosen screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The chosen screen replaces home in content_frame; the wait ends once the fragment there
        // has any tag other than "home", a null tag included.
        waitFor(() -> !"home".equals(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).getTag()));
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** Opens the enquiry popup of Contact us and waits for its categories. */
    private Dialog enquiryPopup() {
        openFromDrawer(PARTNER_MOBILE, PARTNER_PASSWORD, R.id.nav_contact_us).findViewById(R.id.enquirybutton).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        Spinner categories = popup.findViewById(R.id.messageCategory);
        // Waits for five entries, so that row 3 chosen in the first test exists and an adapter
        // still empty is not taken for a loaded one.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 5);
        return popup;
    }

    @Test
    public void enquiryIsSentWithTheChosenCategory() {
        Dialog popup = enquiryPopup();
        // The phone field comes filled with the logged-in partner's mobile.
        assertEquals(PARTNER_MOBILE, ((TextView) popup.findViewById(R.id.phoneEnquiry)).getText().toString());
        ((Spinner) popup.findViewById(R.id.messageCategory)).setSelection(3);
        ((TextView) popup.findViewById(R.id.messageEnquiry)).setText("My scanner shows a blank screen.");
        popup.findViewById(R.id.buttonEnquiry).performClick();
        // The toast marks the server's answer as handled, so the stored enquiry can be read at
        // once.
        waitForToast("Your enquiry has been sent. We will contact you soon.");

        // The enquiry is found by its message; the category is stored by its name, row 3 being
        // "Technical Issue", and the email is the partner's.
        JsonObject enquiry = server.store().find("Enquiries", "Message", "My scanner shows a blank screen.");
        assertEquals("Technical Issue", Store.text(enquiry, "MessageCategory"));
        assertEquals("rajesh.patil@example.com", Store.text(enquiry, "Email"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void enquiryWithoutACategoryIsRefused() {
        Dialog popup = enquiryPopup();
        // Counted before the click, so the last checks show no row was added.
        int before = server.store().table("Enquiries").size();
        ((TextView) popup.findViewById(R.id.messageEnquiry)).setText("Please call me back.");
        popup.findViewById(R.id.buttonEnquiry).performClick();
        TextView error = popup.findViewById(R.id.messageCategoryError);
        // Without a category the error label shows the resource text, the popup stays open and
        // nothing reaches the server.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(popup.getContext().getString(R.string.select_messge_category), error.getText().toString());
        assertEquals(before, server.store().table("Enquiries").size());
        assertTrue(popup.isShowing());
    }

    @Test
    public void aboutUsShowsTheIntroduction() {
        // Opened as the agent; the text is compared with the app's string resource, not a literal.
        View about = openFromDrawer(AGENT_MOBILE, AGENT_PASSWORD, R.id.nav_about_us);
        assertEquals(about.getContext().getString(R.string.homeintro),
                ((TextView) about.findViewById(R.id.home1)).getText().toString());
    }

    @Test
    public void agentSupportShowsThePartnerToCallOrMail() {
        View support = openFromDrawer(AGENT_MOBILE, AGENT_PASSWORD, R.id.nav_support);
        TextView name = support.findViewById(R.id.name);
        // The contact details arrive from the server, so the name is awaited before any field is
        // read.
        waitFor(() -> name.getText().length() > 0);
        // These are the seeded partner's name and address, shown to the agent as the one to
        // contact.
        assertEquals("Rajesh Patil", name.getText().toString());
        assertEquals("12 Jangli Maharaj Road, Shivajinagar", ((TextView) support.findViewById(R.id.address)).getText().toString());

        support.findViewById(R.id.mobileNoLL).performClick();
        // Tapping the mobile row starts an intent whose data is a tel: Uri of the partner's
        // mobile.
        assertEquals("tel:" + PARTNER_MOBILE, nextStarted().getDataString());
        support.findViewById(R.id.emailLL).performClick();
        // The email tap starts an intent that carries the mail intent in EXTRA_INTENT, as a
        // chooser does; its first recipient is the partner's address.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("rajesh.patil@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
