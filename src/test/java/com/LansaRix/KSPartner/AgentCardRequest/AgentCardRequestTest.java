/*
 * Tests the agent side of card requests. Each test logs in a fresh agent, seeds a request with a
 * status in the stub server's store, opens the ManageAgentCardRequest tab for that status, and
 * checks the row, the screen it opens and what is written back. Statuses pair with tabs as 0
 * submitted at tab 0, 1 accepted at 1, 2 approved at 2, 6 partly dispatched at 3, 4 dispatched at
 * 4 and 3 rejected at 5.
 */
package com.LansaRix.KSPartner.AgentCardRequest;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.ManageAgentCardRequestByPartner.AssignCardsDetails;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An agent's card requests to its partner, through ManageAgentCardRequest. */
public class AgentCardRequestTest extends AppTestCase {

    /** Logs in as a new agent of partner 1001, whose requests are only the test's own, and returns its LoginId. */
    private String newAgent() {
        login(newAccount(13, "cards@1"), "cards@1");
        return Config.prefManager.getLoginId();
    }

    private View openTab(Class<? extends Fragment> type, int position) {
        // Fixes the host activity; position is the tab index the fragment class sits at.
        return openTab(ManageAgentCardRequest.class, type, position);
    }

    /** The payment screen of the request, once its total is shown. */
    private AddPaymentOnAcceptedCardsByAgent paymentScreen(JsonObject request, String total) {
        // Opens the details by the request's Id, waits until the total shows, then follows Pay
        // Now; the payment screen must prefill the same total.
        AgentAcceptedCardsPaymentDetails details = launchOnWindow(new Intent(RuntimeEnvironment.getApplication(),
                AgentAcceptedCardsPaymentDetails.class).putExtra("Id", Store.text(request, "Id")));
        waitFor(() -> total.equals(((TextView) details.findViewById(R.id.totalAmount)).getText().toString()));
        details.findViewById(R.id.btnPayNow).performClick();
        AddPaymentOnAcceptedCardsByAgent pay = launchOnWindow(nextStarted());
        assertEquals(total, ((TextView) pay.findViewById(R.id.amount)).getText().toString());
        ((Spinner) pay.findViewById(R.id.paymentType)).setSelection(2);
        ((RadioButton) pay.findViewById(R.id.radioButtonAxisBank)).setChecked(true);
        ((TextView) pay.findViewById(R.id.remark)).setText("NEFT 4411");
        // The payment type at spinner position 2, the Axis Bank radio button and the remark are
        // set before returning. They come back in the store as the PaymentRemark Axis Bank / NEFT
        // 4411.
        return pay;
    }

    @Test
    public void newRequestGoesToThePartner() {
        String me = newAgent();
        AgentNewCardsRequest screen = launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), AgentNewCardsRequest.class));
        TextView consumers = row(screen.getWindow().getDecorView(), 8, "Consumer").findViewById(R.id.tagQuantity);
        // Typing 50 and then 0 for Consumer checks that a quantity set back to zero is left out,
        // so the request must hold one line: the 5 Farmer cards.
        consumers.setText("50");
        consumers.setText("0");
        ((TextView) row(screen.getWindow().getDecorView(), 8, "Farmer").findViewById(R.id.tagQuantity)).setText("5");
        screen.findViewById(R.id.btnAcceptOrder).performClick();
        // Both boxes of the confirmation popup are ticked before the remark is submitted, and the
        // screen is expected to close once the request is sent.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((CheckBox) popup.findViewById(R.id.chkAcceptReject)).setChecked(true);
        ((CheckBox) popup.findViewById(R.id.chkAmount)).setChecked(true);
        submitRemark("Hadapsar farmers");
        waitFor(screen::isFinishing);

        // The request must reach partner 1001 with status 0, the status the submitted tab lists.
        JsonObject request = server.store().find("CardRequests", "LoginId", me);
        assertEquals("1001", Store.text(request, "ToLoginId"));
        assertEquals("0", Store.text(request, "Status"));
        assertEquals(1, request.getAsJsonArray("Lines").size());
        assertEquals("5", Store.text(request.getAsJsonArray("Lines").get(0).getAsJsonObject(), "RequestQuantity"));
    }

    @Test
    public void submittedRequestOpensItsDetails() {
        String me = newAgent();
        JsonObject request = cardRequest(me, 0, new int[]{9, 6, 0, 0, 0});
        // Tapping the submitted row opens AgentSubmittedCardsDetail, whose Consumer row must show
        // 6.
        row(openTab(AgentSubmittedCardRequest.class, 0), 1, shown(request)).findViewById(R.id.card).performClick();
        Intent next = nextStarted();
        assertEquals(AgentSubmittedCardsDetail.class.getName(), next.getComponent().getClassName());

        AgentSubmittedCardsDetail detail = launchOnWindow(next);
        assertTrue(texts(row(detail.getWindow().getDecorView(), 1, "Consumer")).contains("6"));
    }

    @Test
    public void answerThatArrivesAfterTheScreenClosedIsDropped() {
        cardRequest(newAgent(), 0, new int[]{9, 6, 0, 0, 0});
        // The screen is set up, stopped and destroyed while the store's lock is held. The test
        // relies on the stub server needing that lock to answer, so every answer arrives after the
        // screen is gone.
        synchronized (server.store()) {
            // The lists ask for their rows, and the agent goes back before the answers come.
            Robolectric.buildActivity(ManageAgentCardRequest.class).setup().pause().stop().destroy();
        }
        // Nothing is asserted here: the test passes if waiting out the late answers raises no
        // error.
        waitForCalls();
    }

    @Test
    public void acceptedRequestIsCancelledOrOpenedForPayment() {
        String me = newAgent();
        JsonObject request = cardRequest(me, 1, new int[]{1, 4, 3, 0, 60});
        View row = row(openTab(AgentAcceptedCardRequest.class, 1), 1, shown(request));
        // Add Payment must pass the request's Id to the next screen.
        row.findViewById(R.id.btnAddPayment).performClick();
        assertEquals(Store.text(request, "Id"), nextStarted().getStringExtra("Id"));

        // Cancelling with a remark shows a toast naming the request and sets its status to 5.
        row.findViewById(R.id.btnCancelTagRequest).performClick();
        submitRemark("Not needed now");
        waitForToast("Request " + shown(request) + " cancelled.");
        assertEquals("5", Store.text(request, "Status"));
    }

    @Test
    public void paymentIsSentToThePartnerWithItsProof() {
        String me = newAgent();
        JsonObject request = cardRequest(me, 1, new int[]{1, 4, 4, 0, 60});
        AddPaymentOnAcceptedCardsByAgent pay = paymentScreen(request, "240");
        // The proof is picked from the gallery, and the test waits for its file name to show
        // before submitting.
        pay.findViewById(R.id.selectFile).performClick();
        pickFromGallery(pay);
        waitFor(() -> "PaymentProof.jpg".equals(((TextView) pay.findViewById(R.id.showFile)).getText().toString()));
        pay.findViewById(R.id.submit).performClick();
        waitForToast("Payment details of request " + shown(request) + " sent to your partner.");

        // Status stays 1 after payment. The amount, the bank and remark joined by a slash, and a
        // stored proof file are written to the request.
        assertEquals("1", Store.text(request, "Status"));
        assertEquals("240", Store.text(request, "Amount"));
        assertEquals("Axis Bank / NEFT 4411", Store.text(request, "PaymentRemark"));
        assertNotNull(server.store().file(Store.text(request, "PaymentProofPath")));
    }

    @Test
    public void paymentWithoutProofIsRefused() {
        String me = newAgent();
        JsonObject request = cardRequest(me, 1, new int[]{2, 1, 1, 0, 120});
        AddPaymentOnAcceptedCardsByAgent pay = paymentScreen(request, "120");
        // Without a proof file, the submit is refused on the screen and no path is stored.
        pay.findViewById(R.id.submit).performClick();
        assertEquals("Please select payment proof", ((TextView) pay.findViewById(R.id.payment_proof_error)).getText().toString());
        assertNull(Store.text(request, "PaymentProofPath"));
    }

    @Test
    public void amountThatIsNotANumberIsRefused() {
        String me = newAgent();
        JsonObject request = cardRequest(me, 1, new int[]{2, 1, 1, 0, 120});
        AddPaymentOnAcceptedCardsByAgent pay = paymentScreen(request, "120");
        TextView amount = pay.findViewById(R.id.amount);
        // 12O ends in the letter O, not a zero, so it is not a number: the error is set and no
        // Amount is stored.
        amount.setText("12O");
        pay.findViewById(R.id.submit).performClick();
        assertEquals("Invalid recharge amount.", amount.getError().toString());
        assertNull(Store.text(request, "Amount"));
    }

    @Test
    public void approvedRequestIsListed() {
        String me = newAgent();
        JsonObject request = cardRequest(me, 2, new int[]{3, 2, 2, 0, 90});
        // The remark is added to the stored request before the tab opens, so the row must show it.
        request.addProperty("ApprovedRemark", "Payment received");
        assertTrue(texts(row(openTab(ApprovedAgentCardRequestByPartner.class, 2), 1, shown(request))).contains("Payment received"));
    }

    @Test
    public void rejectedRequestIsListedWithTheReason() {
        String me = newAgent();
        JsonObject request = cardRequest(me, 3, new int[]{7, 9, 0, 0, 0});
        request.addProperty("ApprovedRemark", "No mandi dealers here");
        assertTrue(texts(row(openTab(RejectedAgentCardRequestByPartner.class, 5), 1, shown(request))).contains("No mandi dealers here"));
    }

    @Test
    public void dispatchedRequestShowsItsCards() {
        String me = newAgent();
        JsonObject request = cardRequest(me, 4, new int[]{9, 1, 1, 1, 60});
        JsonObject card = newCards(9, me, 1).get(0);
        // The card's Id is added to QRCardIds so the assigned-cards screen has one card to list.
        request.getAsJsonArray("QRCardIds").add(card.get("Id"));
        row(openTab(AgentDispatchedCardRequest.class, 4), 1, shown(request)).findViewById(R.id.btnAssignCards).performClick();
        AssignCardsDetails cards = launchOnWindow(nextStarted());
        // No assert follows: the check is that row finds a row holding the card's number.
        row(cards.getWindow().getDecorView(), 1, cardNo(card));
    }

    @Test
    public void partlyDispatchedRequestShowsWhatIsAssigned() {
        String me = newAgent();
        JsonObject request = cardRequest(me, 6, new int[]{1, 5, 5, 2, 60});
        // Status 6 is listed on tab 3; tapping the card opens AgentAssignedCardsDetail, whose
        // Farmer row must show 2.
        row(openTab(PartialDispatchCardRequestByPartner.class, 3), 1, shown(request)).findViewById(R.id.card).performClick();
        AgentAssignedCardsDetail detail = launchOnWindow(nextStarted());
        assertTrue(texts(row(detail.getWindow().getDecorView(), 1, "Farmer")).contains("2"));
    }
}
