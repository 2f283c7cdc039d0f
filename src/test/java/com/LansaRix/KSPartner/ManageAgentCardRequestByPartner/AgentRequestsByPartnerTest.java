/*
 * Walks a partner through its agents' card requests across the tabs of
 * ManageAgentCardRequestByPartner: submitted, accepted, approved, partly dispatched, dispatched
 * and rejected. Each test builds a new partner and a linked agent with newTeam, so every tab holds
 * only the requests that test creates. It seeds requests at a given status with cardRequest and
 * reads the same stored objects back after each step. The helpers accept, approve, assign and
 * dispatch each move a request one tab forward, and the last test strings them together with the
 * agent's own request and payment screens. Calls rely on the right account being logged in before
 * a tab is opened.
 */
package com.LansaRix.KSPartner.ManageAgentCardRequestByPartner;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.LansaRix.KSPartner.AgentCardRequest.AddPaymentOnAcceptedCardsByAgent;
import com.LansaRix.KSPartner.AgentCardRequest.AgentAcceptedCardRequest;
import com.LansaRix.KSPartner.AgentCardRequest.AgentAcceptedCardsPaymentDetails;
import com.LansaRix.KSPartner.AgentCardRequest.AgentDispatchedCardRequest;
import com.LansaRix.KSPartner.AgentCardRequest.AgentNewCardsRequest;
import com.LansaRix.KSPartner.AgentCardRequest.ManageAgentCardRequest;
import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A partner handles its agents' card requests, through ManageAgentCardRequestByPartner. */
public class AgentRequestsByPartnerTest extends AppTestCase {

    /**
     * Set by newTeam: the partner's and the agent's mobile numbers and the agent's LoginId.
     */
    private String partnerMobile, agentMobile, agent;

    /** A new partner with a new agent of its own, so its lists hold only the test's requests; logs the partner in. */
    private void newTeam() {
        partnerMobile = newAccount(11, "cards@1");
        agentMobile = newAccount(13, "cards@1");
        JsonObject account = server.store().account(agentMobile);
        // Ties the agent to the partner by copying the partner's LoginId into the agent's account,
        // so the agent's requests reach this partner's tabs.
        account.add("PartnerLoginId", server.store().account(partnerMobile).get("LoginId"));
        agent = Store.text(account, "LoginId");
        login(partnerMobile, "cards@1");
    }

    private String partner() {
        // Read from the store on each call rather than cached.
        return Store.text(server.store().account(partnerMobile), "LoginId");
    }

    /** The row of the request in the partner's tab at the position, the tab's only row. */
    private View tabRow(Class<? extends Fragment> type, int position, JsonObject request) {
        // Opens the tab at the position and waits for exactly one row, the one showing the
        // request's displayed id.
        return row(openTab(ManageAgentCardRequestByPartner.class, type, position), 1, shown(request));
    }

    private void accept(JsonObject request, String type, String quantity) {
        tabRow(SubmittedAgentCardRequestByPartner.class, 0, request).findViewById(R.id.btnAccept).performClick();
        // The accept button starts AcceptAgentSubmittedCardsDetails; it is launched here on a
        // window so its views can be driven.
        AcceptAgentSubmittedCardsDetails screen = launchOnWindow(nextStarted());
        ((TextView) row(screen.getWindow().getDecorView(), 1, type).findViewById(R.id.acceptedQuantity)).setText(quantity);
        screen.findViewById(R.id.btnAcceptOrder).performClick();
        // The accept button on the details screen asks for a remark before the request is sent.
        submitRemark("Accepted, pay by NEFT");
        waitForToast("Request " + shown(request) + " accepted.");
    }

    private void approve(JsonObject request) {
        // Approving happens in the accepted tab, position 1, and also asks for a remark.
        tabRow(AcceptedAgentCardRequestByPartner.class, 1, request).findViewById(R.id.btnApprove).performClick();
        submitRemark("Payment received");
        waitForToast("Payment of request " + shown(request) + " approved.");
    }

    /**
     * Assigns cards of the partner's stock (the cards, in card order) to the request's line of
     * the type: from the starting card typed, when given, else from the first.
     */
    private void assign(JsonObject request, String type, List<JsonObject> stock, JsonObject start) {
        tabRow(ApprovedAgentCardRequestByPartner.class, 2, request).findViewById(R.id.card).performClick();
        // The approved row's card opens a per-type detail screen, and its assign button opens the
        // card picker.
        AgentAssignedCardsDetailByPartner detail = launchOnWindow(nextStarted());
        row(detail.getWindow().getDecorView(), 1, type).findViewById(R.id.btnAssignCards).performClick();
        AssignCardsToAgents screen = launchOnWindow(nextStarted());
        // Waits for the picker to list the whole stock with the first card shown, so assignment
        // starts from stock.get(0) when no start is given.
        row(screen.getWindow().getDecorView(), stock.size(), cardNo(stock.get(0)));
        if (start != null) {
            // A number past every card lists none; the start typed after it lists and submits again.
            ((TextView) screen.findViewById(R.id.startingCardNo)).setText("999-999999");
            waitFor(() -> screen.findViewById(R.id.noCount).getVisibility() == View.VISIBLE);
            ((TextView) screen.findViewById(R.id.startingCardNo)).setText(cardNo(start));
            // Typing the start filters the list to it and the cards after it: with three cards and
            // start at index 1, two rows remain.
            row(screen.getWindow().getDecorView(), stock.size() - stock.indexOf(start), cardNo(start));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.btnSubmitData).getVisibility());
        }
        // Confirms with OK, then submits; the wait for finishing means the screen closed after the
        // server accepted the assignment.
        screen.findViewById(R.id.btnOk).performClick();
        screen.findViewById(R.id.btnSubmitData).performClick();
        waitFor(screen::isFinishing);
    }

    private void dispatch(JsonObject request) {
        // Dispatching happens in the partly dispatched tab, position 3, with a remark and a
        // courier photo picked from the gallery.
        tabRow(PartialDispatchCardRequestByPartner.class, 3, request).findViewById(R.id.btnDispatched).performClick();
        DispatchCourierForAgent screen = launchOnWindow(nextStarted());
        ((TextView) screen.findViewById(R.id.remark)).setText("Sent by DTDC 5521");
        screen.findViewById(R.id.selectFile).performClick();
        pickFromGallery(screen);
        // Waits for the photo's name before submitting, so the image goes with the dispatch.
        waitFor(() -> "DispatchCourierForAgent.jpg".equals(((TextView) screen.findViewById(R.id.showFile)).getText().toString()));
        screen.findViewById(R.id.btnSubmitDetail).performClick();
        waitForToast("Request " + shown(request) + " dispatched.");
    }

    @Test
    public void submittedRequestIsAcceptedWithQuantitiesOrRejected() {
        newTeam();
        // A request at status 0, so it lists in the submitted tab.
        JsonObject request = cardRequest(agent, 0, new int[]{1, 5, 0, 0, 0});
        accept(request, "Farmer", "3");
        // Accepting moves the status to 1 and stores the typed quantity 3 on the request's first
        // line, priced at 60.
        assertEquals("1", Store.text(request, "Status"));
        JsonObject line = request.getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals("3", Store.text(line, "DispatchedQuantity"));
        assertEquals("60", Store.text(line, "Price"));

        JsonObject other = cardRequest(agent, 0, new int[]{9, 2, 0, 0, 0});
        cardRequest(agent, 0, new int[]{1, 1, 0, 0, 0});
        // The request id typed in the filter lists that request alone.
        View tab = openTab(ManageAgentCardRequestByPartner.class, SubmittedAgentCardRequestByPartner.class, 0);
        // The accepted request has left the tab, so it holds the two requests created since.
        row(tab, 2, shown(other));
        tab.findViewById(R.id.fab_filter).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.request_id)).setText(shown(other));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSearch).performClick();
        row(tab, 1, shown(other)).findViewById(R.id.btnReject).performClick();
        submitRemark("No consumers in your area");
        waitForToast("Request " + shown(other) + " rejected.");
        // Rejection sets status 3 and keeps the remark in ApprovedRemark.
        assertEquals("3", Store.text(other, "Status"));
        assertEquals("No consumers in your area", Store.text(other, "ApprovedRemark"));
    }

    @Test
    public void acceptedQuantityAboveTheRequestedOneIsRefused() {
        newTeam();
        JsonObject request = cardRequest(agent, 0, new int[]{2, 4, 0, 0, 0});
        // Opens the details from the row's card instead of its accept button.
        tabRow(SubmittedAgentCardRequestByPartner.class, 0, request).findViewById(R.id.card).performClick();
        AcceptAgentSubmittedCardsDetails screen = launchOnWindow(nextStarted());
        TextView quantity = row(screen.getWindow().getDecorView(), 1, "Transporter").findViewById(R.id.acceptedQuantity);
        // Six is above the quantity requested for that type, so the field shows an error.
        quantity.setText("6");
        assertEquals("Quantity exceed.", quantity.getError().toString());
        // With an invalid quantity the accept button is hidden and the stored status stays 0.
        assertEquals(View.GONE, screen.findViewById(R.id.btnAcceptOrder).getVisibility());
        assertEquals("0", Store.text(request, "Status"));
    }

    @Test
    public void paymentIsApprovedAfterSeeingItsProof() {
        newTeam();
        // Status 1 lists the request in the accepted tab, where the payment proof is downloaded.
        JsonObject request = cardRequest(agent, 1, new int[]{9, 2, 2, 0, 60});
        request.addProperty("Amount", 120);
        request.addProperty("PaymentProofPath", "~/Uploads/PaymentProof/QR_0009.png");
        View row = tabRow(AcceptedAgentCardRequestByPartner.class, 1, request);
        assertTrue(texts(row).contains("120"));
        row.findViewById(R.id.btnDownloadImage).performClick();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The download goes through the system DownloadManager; its first request's URI is the
        // server path with the "~/" prefix dropped.
        assertEquals(ConfigForAPIURL.serverPath + "Uploads/PaymentProof/QR_0009.png",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertNotNull(server.store().file("Uploads/PaymentProof/QR_0009.png"));

        approve(request);
        // Approval moves the status from 1 to 2.
        assertEquals("2", Store.text(request, "Status"));
    }

    @Test
    public void cardsFromStockAreAssignedToAnApprovedRequest() {
        newTeam();
        // Status 2 lists the request in the approved tab.
        JsonObject request = cardRequest(agent, 2, new int[]{1, 2, 2, 0, 60});
        List<JsonObject> stock = newCards(1, partner(), 3);
        // Assigns from the second of three stock cards.
        assign(request, "Farmer", stock, stock.get(1));
        // Assignment sets status 6 and AssignedQuantity 2 on the Farmer line.
        assertEquals("6", Store.text(request, "Status"));
        assertEquals("2", Store.text(request.getAsJsonArray("Lines").get(0).getAsJsonObject(), "AssignedQuantity"));
        // Of the three cards, the first stays with the partner and the two from the start onward
        // go to the agent.
        assertEquals(partner(), Store.text(stock.get(0), "HolderLoginId"));
        assertEquals(agent, Store.text(stock.get(1), "HolderLoginId"));
        assertEquals(agent, Store.text(stock.get(2), "HolderLoginId"));
    }

    @Test
    public void assignedCardsAreDispatchedWithTheCourierPhoto() {
        newTeam();
        // Status 6 lists the request in the partly dispatched tab.
        JsonObject request = cardRequest(agent, 6, new int[]{3, 1, 1, 1, 90});
        dispatch(request);
        // Dispatch moves the status to 4 and stores the remark in DipatchedRemark and the uploaded
        // photo's path in CourierImagePath.
        assertEquals("4", Store.text(request, "Status"));
        assertEquals("Sent by DTDC 5521", Store.text(request, "DipatchedRemark"));
        assertNotNull(server.store().file(Store.text(request, "CourierImagePath")));
    }

    @Test
    public void dispatchedRequestShowsItsDetailsAndCards() {
        newTeam();
        // Status 4 lists the request in the dispatched tab, position 4.
        JsonObject request = cardRequest(agent, 4, new int[]{9, 1, 1, 1, 60});
        JsonObject card = newCards(9, agent, 1).get(0);
        // Linking the card's Id into QRCardIds is what makes the cards screen list that card.
        request.getAsJsonArray("QRCardIds").add(card.get("Id"));
        View tab = openTab(ManageAgentCardRequestByPartner.class, DispatchedAgentCardRequestByPartner.class, 4);
        View row = row(tab, 1, shown(request));
        row.findViewById(R.id.card).performClick();
        DispatchedAgentCardsRequestDetails detail = launchOnWindow(nextStarted());
        row(detail.getWindow().getDecorView(), 1, "Consumer");
        // The row found before opening the details screen is reused to open the assigned cards.
        row.findViewById(R.id.btnAssignCards).performClick();
        AssignCardsDetails cards = launchOnWindow(nextStarted());
        row(cards.getWindow().getDecorView(), 1, cardNo(card));

        // Clear in the filter empties the list and loads it again, unfiltered.
        tab.findViewById(R.id.fab_filter).performClick();
        // Clear is used without any filter set, and the same one row must be listed again
        // afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClear).performClick();
        row(tab, 1, shown(request));
    }

    @Test
    public void rejectedRequestShowsTheReasonAndItsDetails() {
        newTeam();
        // Status 3 lists the request in the rejected tab, position 5, with its remark.
        JsonObject request = cardRequest(agent, 3, new int[]{10, 3, 0, 0, 0});
        request.addProperty("ApprovedRemark", "No board members here");
        View row = tabRow(RejectedAgentCardRequestByPartner.class, 5, request);
        assertTrue(texts(row).contains("No board members here"));
        row.findViewById(R.id.card).performClick();
        AcceptedAgentCardsRequestDetails detail = launchOnWindow(nextStarted());
        row(detail.getWindow().getDecorView(), 1, "Mandi Board Member");
    }

    /** The agent requests, the partner accepts, the agent pays, the partner approves, assigns and dispatches. */
    @Test
    public void wholeRoundEndsWithTheCardsInTheAgentsHands() {
        newTeam();
        // Two cards in the partner's stock, both to be assigned to the agent's request for two
        // transporters.
        List<JsonObject> stock = newCards(2, partner(), 2);
        login(agentMobile, "cards@1");
        AgentNewCardsRequest ask = launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), AgentNewCardsRequest.class));
        ((TextView) row(ask.getWindow().getDecorView(), 8, "Transporter").findViewById(R.id.tagQuantity)).setText("2");
        ask.findViewById(R.id.btnAcceptOrder).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.chkAcceptReject)).setChecked(true);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.chkAmount)).setChecked(true);
        submitRemark("Two transporters in Hadapsar");
        waitFor(ask::isFinishing);
        // The agent's only request is found in the store by its LoginId.
        JsonObject request = server.store().find("CardRequests", "LoginId", agent);

        login(partnerMobile, "cards@1");
        accept(request, "Transporter", "2");

        login(agentMobile, "cards@1");
        row(openTab(ManageAgentCardRequest.class, AgentAcceptedCardRequest.class, 1), 1, shown(request))
                .findViewById(R.id.btnAddPayment).performClick();
        AgentAcceptedCardsPaymentDetails details = launchOnWindow(nextStarted());
        // Waits for the payment screen to load the total of 240 before paying.
        waitFor(() -> "240".equals(((TextView) details.findViewById(R.id.totalAmount)).getText().toString()));
        details.findViewById(R.id.btnPayNow).performClick();
        AddPaymentOnAcceptedCardsByAgent pay = launchOnWindow(nextStarted());
        ((Spinner) pay.findViewById(R.id.paymentType)).setSelection(3);
        ((RadioButton) pay.findViewById(R.id.radioButtonIndusindBank)).setChecked(true);
        ((TextView) pay.findViewById(R.id.remark)).setText("UPI 7788");
        pay.findViewById(R.id.selectFile).performClick();
        pickFromGallery(pay);
        waitFor(() -> "PaymentProof.jpg".equals(((TextView) pay.findViewById(R.id.showFile)).getText().toString()));
        pay.findViewById(R.id.submit).performClick();
        waitFor(pay::isFinishing);

        login(partnerMobile, "cards@1");
        approve(request);
        // No starting card is typed, so the assignment starts from the first stock card and takes
        // both.
        assign(request, "Transporter", stock, null);
        dispatch(request);

        login(agentMobile, "cards@1");
        row(openTab(ManageAgentCardRequest.class, AgentDispatchedCardRequest.class, 4), 1, shown(request))
                .findViewById(R.id.btnAssignCards).performClick();
        Activity cards = launchOnWindow(nextStarted());
        // The agent's cards screen lists both cards, and each is now held by the agent.
        for (JsonObject card : stock) {
            row(cards.getWindow().getDecorView(), 2, cardNo(card));
            assertEquals(agent, Store.text(card, "HolderLoginId"));
        }
    }
}
