/*
 * Drives the partner's agent and sub-partner screens as partner 1001. Each test opens a screen
 * with one string extra, finds a list row by its visible text, taps a button in it, and checks the
 * intent that was started next. The registration, payout and document tests also read back the
 * account, AgentPayouts or Documents rows that the screen wrote to the stub server's store. The
 * payout and document tests each create their own agent through newAgent, so their edits land on
 * fresh rows.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.KSAgentProfile.AgentDashboard.ManageAPStockDetails;
import com.LansaRix.KSPartner.KSPartnerProfile.PartnerDashboard.ManageSCPStockDetails;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The partner's agents, their payout settings and KYC documents, and the
 * sub-partners with their agents (seeded: sub-partner 1003 of partner 1001, agent 1004 of 1003).
 */
public class AgentsTest extends AppTestCase {

    /**
     * This runs before every test, so each screen below opens with the partner's session already
     * in place.
     */
    @Before
    public void loginAsPartner() {
        login(PARTNER_MOBILE, PARTNER_PASSWORD);
    }

    /**
     * Builds an explicit intent for the screen with a single string extra and passes it to
     * launchOnWindow. Callers supply the key that each screen reads, such as loginId or
     * AgentLoginId.
     */
    private <T extends Activity> T open(Class<T> screen, String extra, String value) {
        return launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value));
    }

    /** Waits for the list row showing the text (laying the list out tall enough for every row) and returns it. */
    private static View row(Activity a, String text) {
        ViewGroup list = a.findViewById(R.id.loadboardListView);
        // A one-element array lets the lambda hand back the row, because a lambda can only capture
        // effectively final locals.
        final View[] found = new View[1];
        waitFor(() -> {
            // The list is measured and laid out again on every check, in a fixed 480 by 4000 box.
            // This creates rows that arrive after the first attempt, and rows that would fall
            // below a phone-sized screen.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            // The loop does not break, so when several rows contain the text the last one is
            // returned.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A new agent of partner 1001, its LoginId. */
    private String newAgent() {
        // newAccount returns the new mobile number, and account() maps it back to the stored row
        // to get its LoginId. Role 13 is the agent role that the registration test asserts.
        return Store.text(server.store().account(newAccount(13, "agent@456")), "LoginId");
    }

    @Test
    public void partnerListsOwnAgentsAndOpensPayouts() {
        ManageKSAgent screen = open(ManageKSAgent.class, "loginId", "1001");
        View agent = row(screen, "Sunil Jadhav");
        // The add button is expected to be visible on the partner's own agent list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fab_add).getVisibility());
        agent.findViewById(R.id.btnViewPayouts).performClick();
        Intent next = nextStarted();
        assertEquals(AgentPayoutDetails.class.getName(), next.getComponent().getClassName());
        // The seeded agent's LoginId must be passed on under the AgentLoginId key, which the
        // payout screen is opened with.
        assertEquals("1002", next.getStringExtra("AgentLoginId"));
    }

    @Test
    public void partnerRegistersAnAgentAndSetsItsPayouts() {
        ManageKSAgent list = open(ManageKSAgent.class, "loginId", "1001");
        list.findViewById(R.id.fab_add).performClick();
        KSAgentRegistration form = launch(nextStarted());
        // Both numbers come from the clock so they differ between runs. For example, millis
        // 1700000123456 gives mobile "6000123456" (remainder 123456, padded to 9 digits) and
        // Aadhaar "400000123456" (padded to 11 digits).
        String mobile = String.format("6%09d", System.currentTimeMillis() % 1_000_000_000L);
        String aadhaar = String.format("4%011d", System.currentTimeMillis() % 100_000_000_000L);
        ((TextView) form.findViewById(R.id.mobileNo)).setText(mobile);
        ((TextView) form.findViewById(R.id.aadharCard)).setText(aadhaar);
        // The test waits until the form's AadharCardNo field holds the typed number before it
        // fills in the rest.
        waitFor(() -> aadhaar.equals(form.AadharCardNo));
        ((TextView) form.findViewById(R.id.firstName)).setText("Mahesh");
        ((TextView) form.findViewById(R.id.lastName)).setText("Shinde");
        ((TextView) form.findViewById(R.id.addressLine1)).setText("Near the temple");
        // The date field is opened by a synthetic ACTION_UP touch rather than a click. The
        // positive button of the DatePickerDialog then accepts the date the dialog shows.
        form.findViewById(R.id.dateOfBirth).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int spinner : new int[]{R.id.stateSpinner, R.id.districtSpinner, R.id.citySpinner, R.id.areaSpinner}) {
            // The spinners are chosen in state, district, city, area order, each at position 1.
            select(form.findViewById(spinner), 1);
        }
        AdapterView<?> documents = form.findViewById(R.id.registrationDocuments);
        // The form is expected to ask for exactly two documents. Each one gets a gallery image,
        // and the loop waits for that image's bytes to reach registrationDocumentsList before
        // moving to the next.
        waitFor(() -> documents.getAdapter() != null && documents.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            documents.getAdapter().getView(i, null, documents).findViewById(R.id.imgDocument).performClick();
            pickFromGallery(form);
            // A final copy of i is needed because the waiting lambda cannot capture the loop
            // variable.
            final int document = i;
            waitFor(() -> form.registrationDocumentsList.get(document).imageByteArray != null);
        }
        form.findViewById(R.id.createAccount).performClick();

        waitForToast("KS Agent registered successfully.");
        Intent payouts = nextStarted();
        JsonObject agent = server.store().account(mobile);
        assertEquals(AgentPayoutDetails.class.getName(), payouts.getComponent().getClassName());
        assertEquals(Store.text(agent, "LoginId"), payouts.getStringExtra("AgentLoginId"));
        // The default is true, so a missing isSetPayout extra fails this assertion instead of
        // passing.
        assertFalse(payouts.getBooleanExtra("isSetPayout", true));
        assertEquals(13, agent.get("MemberRoleId").getAsInt());
        assertEquals("1001", Store.text(agent, "PartnerLoginId"));
        assertEquals(aadhaar, Store.text(agent, "AadhaarNo"));
        // Two stored Documents rows show that both picked images were uploaded for the new
        // LoginId.
        assertEquals(2, server.store().where("Documents", "LoginId", Store.text(agent, "LoginId")).size());
    }

    /** Opens the payout screen of a new agent and the edit dialog of its Farmer row. */
    private Dialog editFarmerPayout(String agent) {
        AgentPayoutDetails screen = open(AgentPayoutDetails.class, "AgentLoginId", agent);
        row(screen, "Farmer").findViewById(R.id.btnUpdatePayouts).performClick();
        // This returns the dialog most recently shown, which is the edit dialog opened by the
        // Farmer row's update button.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void partnerSetsAnAgentsAdvance() {
        String agent = newAgent();
        Dialog edit = editFarmerPayout(agent);
        ((TextView) edit.findViewById(R.id.advanceToPay)).setText("40");
        edit.findViewById(R.id.btnSubmit).performClick();
        waitForToast("Payout details saved successfully.");
        JsonObject payout = server.store().find("AgentPayouts", "LoginId", agent);
        assertEquals(40, payout.get("AdvanceForAgent").getAsInt());
        // The Farmer row's payout is expected to be saved with QRTypeId 1.
        assertEquals(1, payout.get("QRTypeId").getAsInt());
    }

    @Test
    public void advanceBelowTheMinimumIsRefused() {
        String agent = newAgent();
        Dialog edit = editFarmerPayout(agent);
        TextView advance = edit.findViewById(R.id.advanceToPay);
        advance.setText("20");
        edit.findViewById(R.id.btnSubmit).performClick();
        // String.valueOf turns a missing error into "null", so the comparison fails instead of
        // throwing.
        assertEquals("Advance to pay can not be less than 30.", String.valueOf(advance.getError()));
        assertTrue(edit.isShowing());
        // An 11-digit advance, which is beyond int range, must get the validity message rather
        // than the minimum message. The dialog must stay open each time.
        advance.setText("99999999999");
        edit.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please provide a valid advance to pay.", String.valueOf(advance.getError()));
        assertTrue(edit.isShowing());
        // Neither refused submission may create an AgentPayouts row.
        assertNull(server.store().find("AgentPayouts", "LoginId", agent));
    }

    @Test
    public void partnerVerifiesAnAgentsDocument() {
        String agent = newAgent();
        // Stores a pending document (Status 0) for the agent, which the screen is expected to list
        // as PAN Card.
        JsonObject doc = addRow("Documents", "LoginId", Integer.valueOf(agent), "DocumentNameId", 1,
                "Path", "~/Uploads/Documents/KSAgent/DOC_" + agent + "_PAN.jpg", "Status", 0);
        ManageAgentKycByPartner screen = launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), ManageAgentKycByPartner.class)
                .putExtra("loginId", agent).putExtra("name", "New Agent"));
        View pending = row(screen, "PAN Card");
        assertTrue(texts(pending).contains("Pending"));
        pending.findViewById(R.id.verifyDocument).performClick();
        waitForToast("Document verified successfully.");
        // doc is the same row object the server updates, so the new status shows through it
        // without a fresh lookup.
        assertEquals(1, doc.get("Status").getAsInt());
        // The list is expected to refresh, so the test waits for a row that now reads Verified.
        row(screen, "Verified");
    }

    @Test
    public void partnerListsSubPartners() {
        ManageKSSubPartner screen = open(ManageKSSubPartner.class, "loginId", "1001");
        View subPartner = row(screen, "Anita Kulkarni");
        // The address line joins street, area, city, district, state and PIN with commas.
        assertTrue(texts(subPartner).contains("5 College Road, Panchavati, Nashik, Nashik, Maharashtra, 422003"));
        subPartner.findViewById(R.id.card).performClick();
        Intent next = nextStarted();
        assertEquals(ManageSCPStockDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("loginId"));
    }

    @Test
    public void partnerListsTheSubPartnersAgents() {
        ManageKSSubPartnerAgent screen = open(ManageKSSubPartnerAgent.class, "loginId", "1001");
        View agent = row(screen, "Vikas More");
        // Only the sub-partner's agents appear here; the partner's own agent Sunil Jadhav must be
        // absent.
        assertFalse(texts(screen.findViewById(R.id.loadboardListView)).contains("Sunil Jadhav"));
        agent.findViewById(R.id.card).performClick();
        Intent next = nextStarted();
        assertEquals(ManageAPStockDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("1004", next.getStringExtra("loginId"));
    }
}
