/*
 * Tests for the agent recharge flow, run against a stub server whose store the tests both seed and
 * inspect. The first test drives the agent's side: the wallet screen's add button must start the
 * request form, the filled form is submitted, and the stored row is looked up by its remark. The
 * other tests seed a new partner, its agent, a wallet credit and recharge rows through
 * partnerWithAgent and request. They then press row buttons on the partner's Submitted and
 * Approved tabs and check the Status each stored row moves to.
 */
package com.LansaRix.KSPartner.AgentRechargeRequest;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.PartnerRechargeRequest.ManageWalletRequest;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** An agent asks its partner for a recharge, and the partner processes the agents' requests. */
public class AgentRechargeTest extends AppTestCase {

    @Test
    public void agentAsksThePartnerForARechargeFromTheWallet() {
        login(AGENT_MOBILE, AGENT_PASSWORD);
        ManageWalletRequest wallet = launch(ManageWalletRequest.class);
        wallet.findViewById(R.id.fabAddRecharge).performClick();
        Intent next = nextStarted();
        assertEquals(AgentRechargeRequest.class.getName(), next.getComponent().getClassName());

        AgentRechargeRequest screen = launch(next);
        // The nanoTime suffix makes the remark unique, so the lookup by Remark below finds this
        // run's row and not one left by an earlier run.
        String remark = "Cash paid " + System.nanoTime();
        ((TextView) screen.findViewById(R.id.amount)).setText("400");
        ((TextView) screen.findViewById(R.id.remark)).setText(remark);
        ((Spinner) screen.findViewById(R.id.paymentType)).setSelection(3);
        screen.findViewById(R.id.selectFile).performClick();
        pickFromGallery(screen);
        // Submitting waits until the picked file's name is shown; the PaymentProofPath check below
        // needs the proof to have been sent with the request.
        waitFor(() -> "PaymentProof.JPEG".equals(((TextView) screen.findViewById(R.id.showFile)).getText().toString()));
        screen.findViewById(R.id.submit).performClick();
        waitForToast("Recharge request submitted successfully.");

        JsonObject request = server.store().find("RechargeRequests", "Remark", remark);
        assertEquals("1002", Store.text(request, "LoginId"));
        assertEquals("1001", Store.text(request, "PartnerLoginId"));
        assertEquals("400", Store.text(request, "RechargeAmount"));
        // A new request is stored with Status 0, the same status request() gives the rows that the
        // Submitted tab lists.
        assertEquals("0", Store.text(request, "Status"));
        assertNotNull(server.store().file(Store.text(request, "PaymentProofPath")));
    }

    /** A new partner with the wallet credit and a new agent of its own; returns {partner, agent} LoginIds, logged in as the partner. */
    private String[] partnerWithAgent(int credit) {
        // newAccount returns the mobile number that account(...) looks up; the partner's number is
        // used the same way for the login below.
        String agent = Store.text(server.store().account(newAccount(13, "agent@2")), "LoginId");
        String mobile = newAccount(11, "partner@2");
        login(mobile, "partner@2");
        String partner = Config.prefManager.getLoginId();
        // Linking the agent to the partner is done directly in the store, with the id stored as a
        // number.
        server.store().accountById(agent).addProperty("PartnerLoginId", Integer.valueOf(partner));
        // The partner's wallet is credited with one transaction row, so that whether a recharge
        // can be completed depends on this credit amount.
        addRow("WalletTransactions", "LoginId", Integer.valueOf(partner), "Amount", credit, "TransactionType", 1, "AddedDt", Store.now());
        return new String[]{partner, agent};
    }

    /**
     * ids is the pair that partnerWithAgent returns: ids[1], the agent, is the requester and
     * ids[0] is the partner who handles the request.
     */
    private JsonObject request(String[] ids, int amount, int status) {
        return addRow("RechargeRequests", "LoginId", Integer.valueOf(ids[1]), "PartnerLoginId", Integer.valueOf(ids[0]),
                "PaymentType", 1, "RechargeAmount", amount, "Remark", "Paytm", "PaymentProofPath",
                "~/Uploads/PaymentProof/RR_3.png", "Status", status, "AddedDt", Store.now(), "ApprovedDt", Store.now());
    }

    @Test
    public void partnerApprovesRejectsAndCompletesAgentRecharges() {
        // A credit of 1000 covers the 400 recharge completed below. Rows start at Status 0 for
        // Submitted and 1 for Approved.
        String[] ids = partnerWithAgent(1000);
        JsonObject toApprove = request(ids, 600, 0);
        JsonObject toReject = request(ids, 200, 0);
        JsonObject approved = request(ids, 400, 1);
        ManageAgentRechargeRequest host = launch(ManageAgentRechargeRequest.class);

        View submitted = tab(host, SubmittedAgentRechargeRequest.class).getView();
        row(submitted, 2, shown(toApprove)).findViewById(R.id.btnApprove).performClick();
        submitRemark("Payment seen");
        waitForToast("Recharge request approved.");
        // The assertions fix the status codes: approve sets 1, reject sets 2, and recharge done
        // sets 3.
        assertEquals("1", Store.text(toApprove, "Status"));
        row(submitted, 1, shown(toReject)).findViewById(R.id.btnReject).performClick();
        submitRemark("No payment found");
        waitForToast("Recharge request rejected.");
        assertEquals("2", Store.text(toReject, "Status"));

        View approvedTab = tab(host, ApprovedAgentRechargeRequest.class).getView();
        row(approvedTab, 1, shown(approved)).findViewById(R.id.btnRechargeDone).performClick();
        submitRemark("Credited");
        waitForToast("Recharge done.");
        assertEquals("3", Store.text(approved, "Status"));
        // Completing a recharge writes two wallet rows tied to the request's Id. The first is for
        // the agent with TransactionType 1 and the second is for the partner with TransactionType
        // 0.
        List<JsonObject> moves = server.store().where("WalletTransactions", "RechargeRequestId", Store.text(approved, "Id"));
        assertEquals(2, moves.size());
        assertEquals(ids[1] + ":1", Store.text(moves.get(0), "LoginId") + ":" + Store.text(moves.get(0), "TransactionType"));
        assertEquals(ids[0] + ":0", Store.text(moves.get(1), "LoginId") + ":" + Store.text(moves.get(1), "TransactionType"));
    }

    @Test
    public void rechargeDoneBeyondTheWalletAsksForARecharge() {
        // Only 100 is credited against a 5000 recharge, so the done action is refused and the row
        // stays at Status 1.
        String[] ids = partnerWithAgent(100);
        JsonObject approved = request(ids, 5000, 1);
        ManageAgentRechargeRequest host = launch(ManageAgentRechargeRequest.class);
        View approvedTab = tab(host, ApprovedAgentRechargeRequest.class).getView();
        row(approvedTab, 1, shown(approved)).findViewById(R.id.btnRechargeDone).performClick();
        waitForToast("Please recharge your wallet.");
        assertEquals("1", Store.text(approved, "Status"));
    }
}
