/*
 * Covers a partner's card requests to the company. It creates them in NewCardsRequest with their
 * validations, then finds each request in the ManagePartnerCardRequest tab that matches its status
 * and opens its follow-up screen. Each test works under a new partner account, so its lists and
 * its store lookups by LoginId hold only rows the test made. Requests are seeded straight into the
 * store through cardRequest with a status, and the app's actions are checked by reading back the
 * status and remark fields the stub server wrote. Tab positions do not follow the status codes:
 * status 3 is listed in tab 5 and status 6 in tab 3.
 */
package com.LansaRix.KSPartner.PartnerCardRequest;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.LansaRix.KSPartner.AgentCardRequest.AgentAssignedCardsDetail;
import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.ManageAgentCardRequestByPartner.AssignCardsDetails;
import com.LansaRix.KSPartner.PartnerRechargeRequest.RazorpayPaymentActivity;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A partner's own card requests to the company, through ManagePartnerCardRequest. */
public class PartnerCardRequestTest extends AppTestCase {

    /** Logs in as a new partner, whose requests are only the test's own, and returns its LoginId. */
    private String newPartner() {
        // Role 11 is the partner role, and the LoginId is read from the preferences the login
        // writes.
        login(newAccount(11, "cards@1"), "cards@1");
        return Config.prefManager.getLoginId();
    }

    private View openTab(Class<? extends Fragment> type, int position) {
        // Fixes the host screen, so each test names only the tab's fragment type and position.
        return openTab(ManagePartnerCardRequest.class, type, position);
    }

    /** NewCardsRequest once its card types are listed; the quantity field of the type's row. */
    private static TextView quantity(NewCardsRequest screen, String type) {
        // The card type's row is found by its label, and its quantity box is the field a test
        // types into.
        return row(screen.getWindow().getDecorView(), 8, type).findViewById(R.id.tagQuantity);
    }

    @Test
    public void newRequestIsSubmittedWithItsQuantitiesAndRemark() {
        String me = newPartner();
        NewCardsRequest screen = launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), NewCardsRequest.class));
        quantity(screen, "Farmer").setText("12");
        quantity(screen, "Consumer").setText("3");
        screen.findViewById(R.id.btnAcceptOrder).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((CheckBox) popup.findViewById(R.id.chkAcceptReject)).setChecked(true);
        ((CheckBox) popup.findViewById(R.id.chkAmount)).setChecked(true);
        submitRemark("For the Kharif season");
        // The screen finishes only after the server accepts the request.
        waitFor(screen::isFinishing);

        // Looked up by LoginId, which for a new partner matches only this request.
        JsonObject request = server.store().find("CardRequests", "LoginId", me);
        assertEquals("0", Store.text(request, "Status"));
        // A request to the company carries no receiving login.
        assertEquals(null, Store.text(request, "ToLoginId"));
        assertEquals("For the Kharif season", Store.text(request, "Remark"));
        // Only the two types given a quantity become lines, in the list's order, with Farmer's 12
        // first.
        assertEquals(2, request.getAsJsonArray("Lines").size());
        assertEquals("12", Store.text(request.getAsJsonArray("Lines").get(0).getAsJsonObject(), "RequestQuantity"));
        assertEquals("9", Store.text(request.getAsJsonArray("Lines").get(1).getAsJsonObject(), "QRTypeId"));
    }

    @Test
    public void requestWithEveryQuantityZeroIsRefused() {
        newPartner();
        NewCardsRequest screen = launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), NewCardsRequest.class));
        // A zero is refused as it is typed, which hides the submit button without any click.
        quantity(screen, "Farmer").setText("0");
        waitForToast("Quantity could not be zero.");
        assertEquals(View.GONE, screen.findViewById(R.id.btnAcceptOrder).getVisibility());
        quantity(screen, "Farmer").setText("");
        // Empty quantities are not flagged while typing but are caught on submit, and no
        // confirmation popup is opened.
        screen.findViewById(R.id.btnAcceptOrder).performClick();
        waitForToast("Please enter some quantity at least one Card.");
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.chkAmount) != null).count());
        // Eleven digits exceed the int range, and the screen treats the value as it treats zero.
        quantity(screen, "Farmer").setText("99999999999");
        waitForToast("Quantity could not be zero.");
        assertEquals(View.GONE, screen.findViewById(R.id.btnAcceptOrder).getVisibility());
    }

    @Test
    public void remarkUnderFiveCharactersIsRefused() {
        String me = newPartner();
        NewCardsRequest screen = launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), NewCardsRequest.class));
        quantity(screen, "Truck").setText("4");
        screen.findViewById(R.id.btnAcceptOrder).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((CheckBox) popup.findViewById(R.id.chkAcceptReject)).setChecked(true);
        ((CheckBox) popup.findViewById(R.id.chkAmount)).setChecked(true);
        // "Pune" has four characters, one short of the minimum, so the popup stays open with the
        // error and nothing is stored.
        submitRemark("Pune");
        assertEquals("Remark must have minimum 5 alphanumeric characters.",
                ((TextView) popup.findViewById(R.id.remark)).getError().toString());
        assertEquals(null, server.store().find("CardRequests", "LoginId", me));
    }

    @Test
    public void submittedRequestIsFoundByItsIdAndOpensItsDetails() {
        String me = newPartner();
        JsonObject request = cardRequest(me, 0, new int[]{2, 7, 0, 0, 180});
        // A second request means the list holds more than one row, so the search by id has
        // something to narrow.
        cardRequest(me, 0, new int[]{1, 3, 0, 0, 90});
        View tab = openTab(SubmittedCardRequest.class, 0);
        row(tab, 2, shown(request));
        tab.findViewById(R.id.fab_filter).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.request_id)).setText(shown(request));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSearch).performClick();
        row(tab, 1, shown(request)).findViewById(R.id.card).performClick();
        Intent next = nextStarted();
        assertEquals(SubmittedCardsDetail.class.getName(), next.getComponent().getClassName());

        SubmittedCardsDetail detail = launchOnWindow(next);
        // The Transporter row shows 7, a value found only in the searched request's seed and not
        // in the other request's.
        assertTrue(texts(row(detail.getWindow().getDecorView(), 1, "Transporter")).contains("7"));
    }

    @Test
    public void acceptedRequestIsCancelledWithARemark() {
        String me = newPartner();
        JsonObject request = cardRequest(me, 1, new int[]{1, 5, 5, 0, 90});
        View row = row(openTab(AcceptedCardRequest.class, 1), 1, shown(request));
        assertTrue(texts(row).contains("450"));
        row.findViewById(R.id.btnCancelTagRequest).performClick();
        // An empty remark is refused with an error on the remark field, and no request is sent.
        submitRemark("");
        assertEquals("Please provide remark.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.remark)).getError().toString());
        submitRemark("Ordered by mistake");
        waitForToast("Request " + shown(request) + " cancelled.");
        // Cancelling moves the request to status 5 and stores the remark as CancelRemark.
        assertEquals("5", Store.text(request, "Status"));
        assertEquals("Ordered by mistake", Store.text(request, "CancelRemark"));
    }

    @Test
    public void acceptedCardsArePaidFromTheWallet() {
        String me = newPartner();
        // A credit of 1000, TransactionType 1, gives the new partner a balance that covers the
        // total.
        addRow("WalletTransactions", "LoginId", Integer.valueOf(me), "Amount", 1000, "TransactionType", 1, "AddedDt", Store.now());
        JsonObject request = cardRequest(me, 1, new int[]{1, 5, 4, 0, 90}, new int[]{3, 2, 2, 0, 135});
        row(openTab(AcceptedCardRequest.class, 1), 1, shown(request)).findViewById(R.id.btnAddPayment).performClick();
        AcceptedCardsPaymentDetails pay = launchOnWindow(nextStarted());
        // The total is loaded asynchronously, so the test waits for it before paying.
        waitFor(() -> "630".equals(((TextView) pay.findViewById(R.id.totalAmount)).getText().toString()));
        pay.findViewById(R.id.btnPayNow).performClick();
        waitForToast("Payment of request " + shown(request) + " done from your wallet.");

        assertEquals("2", Store.text(request, "Status"));
        // The debit row is linked to the request by QRRequestId and has TransactionType 0, the
        // opposite of the seeded credit.
        JsonObject debit = server.store().find("WalletTransactions", "QRRequestId", Store.text(request, "Id"));
        assertEquals("630", Store.text(debit, "Amount"));
        assertEquals("0", Store.text(debit, "TransactionType"));
    }

    @Test
    public void payingMoreThanTheWalletHoldsTakesTheRechargePath() {
        String me = newPartner();
        // The new partner has no wallet rows, so its balance is 0 and any payment needs a
        // recharge.
        JsonObject request = cardRequest(me, 1, new int[]{8, 10, 10, 0, 270});
        AcceptedCardsPaymentDetails pay = launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), AcceptedCardsPaymentDetails.class)
                .putExtra("Id", Store.text(request, "Id")));
        waitFor(() -> "2700".equals(((TextView) pay.findViewById(R.id.totalAmount)).getText().toString()));
        pay.findViewById(R.id.btnPayNow).performClick();
        Dialog popup = waitForDialog("Available Balance ₹ 0");
        ((TextView) popup.findViewById(R.id.amount)).setText("2000");
        ((Spinner) popup.findViewById(R.id.paymentType)).setSelection(7);
        popup.findViewById(R.id.btnSubmit).performClick();
        // A recharge below the total due is refused: 2000 against 2700 fails, and 3000 then
        // passes.
        assertEquals("Amount could not be less than 2700.", ((TextView) popup.findViewById(R.id.amount)).getError().toString());
        ((TextView) popup.findViewById(R.id.amount)).setText("3000");
        popup.findViewById(R.id.btnSubmit).performClick();
        Intent next = nextStarted();
        // The recharge goes on to the online payment screen with the entered amount, not the total
        // due.
        assertEquals(RazorpayPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3000", next.getStringExtra("TotalAmount"));
        // No payment has been made yet, so the request is still in status 1.
        assertEquals("1", Store.text(request, "Status"));
    }

    @Test
    public void approvedRequestIsListed() {
        String me = newPartner();
        JsonObject request = cardRequest(me, 2, new int[]{6, 3, 3, 0, 180});
        // The remark is added to the stored row after seeding; the tab reads the store when it
        // opens, so the change is shown.
        request.addProperty("ApprovedRemark", "Paid from wallet.");
        assertTrue(texts(row(openTab(ApprovedCardRequest.class, 2), 1, shown(request))).contains("Paid from wallet."));
    }

    @Test
    public void rejectedRequestIsListedWithTheReason() {
        String me = newPartner();
        JsonObject request = cardRequest(me, 3, new int[]{10, 40, 0, 0, 270});
        // A rejection's reason is kept in the same ApprovedRemark field.
        request.addProperty("ApprovedRemark", "Too many cards");
        assertTrue(texts(row(openTab(RejectedCardRequest.class, 5), 1, shown(request))).contains("Too many cards"));
    }

    @Test
    public void dispatchedRequestShowsItsCardSerials() {
        String me = newPartner();
        JsonObject request = cardRequest(me, 4, new int[]{1, 2, 2, 2, 90});
        // Two new cards are created for the partner and their ids are added to the request; the
        // second card's serial is then expected on the card list.
        for (JsonObject card : newCards(1, me, 2)) {
            request.getAsJsonArray("QRCardIds").add(card.get("Id"));
        }
        String serial = cardNo(server.store().find("QRCards", "Id", request.getAsJsonArray("QRCardIds").get(1).getAsString()));
        row(openTab(DispatchedCardRequest.class, 4), 1, shown(request)).findViewById(R.id.btnAssignCards).performClick();
        Intent next = nextStarted();
        assertEquals(AssignCardsDetails.class.getName(), next.getComponent().getClassName());

        AssignCardsDetails cards = launchOnWindow(next);
        // The check is that a row holding the second card's serial is present.
        row(cards.getWindow().getDecorView(), 2, serial);
    }

    @Test
    public void assignedRequestShowsWhatIsAssignedSoFar() {
        String me = newPartner();
        JsonObject request = cardRequest(me, 6, new int[]{2, 6, 6, 4, 180});
        row(openTab(AssignedCardRequest.class, 3), 1, shown(request)).findViewById(R.id.card).performClick();
        Intent next = nextStarted();
        assertEquals(AgentAssignedCardsDetail.class.getName(), next.getComponent().getClassName());

        AgentAssignedCardsDetail detail = launchOnWindow(next);
        List<String> shown = texts(row(detail.getWindow().getDecorView(), 1, "Transporter"));
        // The failure message lists the shown texts; the Transporter row must show both 6 and 4
        // from the seed.
        assertTrue(shown.toString(), shown.contains("6") && shown.contains("4"));
    }
}
