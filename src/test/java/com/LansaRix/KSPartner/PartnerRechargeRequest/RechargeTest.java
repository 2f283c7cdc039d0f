/*
 * Tests the wallet screen, recharge requests made with an uploaded proof or through the online
 * gateway, and a member's own recharge requests by status, all against the stub server. The wallet
 * balance and the recharge popup's "Available Balance" both come from WalletTransactions rows,
 * where TransactionType 1 adds and 0 subtracts. The popup checks the amount, then passes the
 * amount, remark and payment type on to the next screen, which saves the request or creates the
 * gateway order. Tests that need an empty history log in as a new member, while those on the
 * shared partner tell their rows apart by a unique remark.
 */
package com.LansaRix.KSPartner.PartnerRechargeRequest;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, recharge requests with a proof or online, one's own requests by status. */
public class RechargeTest extends AppTestCase {

    /** Logs in as a new member of the role (11 partner, 13 agent of partner 1001) and returns its LoginId. */
    private String newMember(int role) {
        // newAccount returns the new account's mobile number, which then logs in with the given
        // password.
        String mobile = newAccount(role, "wallet@1");
        login(mobile, "wallet@1");
        return Config.prefManager.getLoginId();
    }

    private JsonObject walletRow(String loginId, int amount, int type) {
        // Stamped with the store's current time, like rows the app would write.
        return addRow("WalletTransactions", "LoginId", Integer.valueOf(loginId), "Amount", amount,
                "TransactionType", type, "AddedDt", Store.now());
    }

    @Test
    public void walletShowsTransactionsAndBalanceAndOpensTheRechargePopup() {
        String me = newMember(11);
        walletRow(me, 700, 1);
        // 700 credited less 250 debited leaves the balance of 450 asserted below.
        walletRow(me, 250, 0);
        ManageWalletRequest screen = launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), ManageWalletRequest.class));
        TextView balance = screen.findViewById(R.id.txtWalletBalance);
        // The balance is filled in after the transactions load, so the test waits for it.
        waitFor(() -> "450".equals(balance.getText().toString()));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.loadboardListView)).getAdapter().getItemCount());

        screen.findViewById(R.id.fabAddRecharge).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Available Balance ₹ 450", ((TextView) popup.findViewById(R.id.availableBalance)).getText().toString());
        ((TextView) popup.findViewById(R.id.amount)).setText("500");
        ((TextView) popup.findViewById(R.id.remark)).setText("NEFT transfer");
        ((Spinner) popup.findViewById(R.id.paymentType)).setSelection(2);
        popup.findViewById(R.id.btnSubmit).performClick();
        Intent next = nextStarted();
        assertEquals(AddRechargeRequestByPartner.class.getName(), next.getComponent().getClassName());
        assertEquals("500", next.getStringExtra("TotalAmount"));
        // Spinner position 2 arrives as PaymentType 2.
        assertEquals(2, next.getIntExtra("PaymentType", 0));
    }

    @Test
    public void rechargePopupRefusesAnAmountUnder100() {
        newMember(11);
        ManageWalletRequest screen = launch(ManageWalletRequest.class);
        screen.findViewById(R.id.fabAddRecharge).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView amount = popup.findViewById(R.id.amount);
        amount.setText("99");
        ((TextView) popup.findViewById(R.id.remark)).setText("Cash");
        ((Spinner) popup.findViewById(R.id.paymentType)).setSelection(3);
        // Clearing the queue makes the null checks below prove that neither refused submit started
        // a screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        popup.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Amount should be greater or equal to 100.", amount.getError().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // An amount too large to parse gets its own message rather than the under-100 one.
        amount.setText("99999999999");
        popup.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please provide valid recharge amount.", amount.getError().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void offlineRechargeRequestSendsTheProof() {
        login(PARTNER_MOBILE, PARTNER_PASSWORD);
        // The partner account is shared between tests, so a nanoTime in the remark makes sure the
        // row found below is this test's own.
        String remark = "NEFT ref " + System.nanoTime();
        AddRechargeRequestByPartner screen = launch(new Intent(RuntimeEnvironment.getApplication(), AddRechargeRequestByPartner.class)
                .putExtra("TotalAmount", "750").putExtra("PaymentType", 2).putExtra("Remark", remark));
        screen.findViewById(R.id.selectFile).performClick();
        // pickFromGallery answers the file chooser, and the screen then shows the picked file's
        // name.
        pickFromGallery(screen);
        waitFor(() -> "PaymentProof.jpg".equals(((TextView) screen.findViewById(R.id.showFile)).getText().toString()));
        screen.findViewById(R.id.submit).performClick();
        waitForToast("Recharge request submitted successfully.");
        assertTrue(screen.isFinishing());

        JsonObject request = server.store().find("RechargeRequests", "Remark", remark);
        // The request is stored under the partner's LoginId 1001 with status 0, and the proof is
        // kept as a server file.
        assertEquals("1001", Store.text(request, "LoginId"));
        assertEquals("750", Store.text(request, "RechargeAmount"));
        assertEquals("2", Store.text(request, "PaymentType"));
        assertEquals("0", Store.text(request, "Status"));
        assertNotNull(server.store().file(Store.text(request, "PaymentProofPath")));
    }

    @Test
    public void rechargeRequestWithoutPaymentOptionIsRefused() {
        login(PARTNER_MOBILE, PARTNER_PASSWORD);
        int before = server.store().table("RechargeRequests").size();
        // No PaymentType extra is passed, so the screen starts with no payment option selected.
        AddRechargeRequestByPartner screen = launch(new Intent(RuntimeEnvironment.getApplication(), AddRechargeRequestByPartner.class)
                .putExtra("TotalAmount", "500").putExtra("Remark", "Cash"));
        screen.findViewById(R.id.submit).performClick();
        TextView error = screen.findViewById(R.id.paymentError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Select payment option.", error.getText().toString());
        // The unchanged row count shows that the refused submit sent nothing.
        assertEquals(before, server.store().table("RechargeRequests").size());
    }

    @Test
    public void onlineRechargeCreatesTheGatewayOrderAndOpensCheckout() throws Exception {
        String me = newMember(11);
        // The payment screen starts checkout on launch, after the server has created the order.
        launch(new Intent(RuntimeEnvironment.getApplication(), RazorpayPaymentActivity.class)
                .putExtra("TotalAmount", "300").putExtra("PaymentType", 7).putExtra("Remark", "Online top-up"));
        Intent checkout = nextStarted();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());

        JsonObject order = server.store().find("PaymentOrders", "LoginId", me);
        // The gateway order's receipt is the app's own OrderId, which links the two rows.
        List<JsonObject> gateway = server.store().where("GatewayOrders", "receipt", Store.text(order, "OrderId"));
        assertEquals(1, gateway.size());
        // Gateway amounts are in the smallest currency unit, so 300 becomes 30000.
        assertEquals("30000", Store.text(gateway.get(0), "amount"));
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        // The checkout options name the same gateway order, which ties the payment to it.
        assertEquals(Store.text(gateway.get(0), "id"), options.getString("order_id"));
    }

    @Test
    public void myRequestsListBySubmittedStatusAndCancelWithRemark() {
        String me = newMember(11);
        walletRow(me, 300, 1);
        JsonObject open = addRow("RechargeRequests", "LoginId", Integer.valueOf(me), "PaymentType", 3, "RechargeAmount", 600,
                "Remark", "Cash at office", "PaymentProofPath", "~/Uploads/PaymentProof/RR_3.png", "Status", 0, "AddedDt", Store.now());
        // A second request in status 3 has the same LoginId, so the tab must pick the open request
        // out of both.
        addRow("RechargeRequests", "LoginId", Integer.valueOf(me), "PaymentType", 2, "RechargeAmount", 900,
                "Remark", "Earlier", "PaymentProofPath", "~/Uploads/PaymentProof/RR_1.png", "Status", 3, "AddedDt", Store.now());
        ManagePartnerCardRechargeRequest host = launch(ManagePartnerCardRechargeRequest.class);
        PartnerCardRechargeSubmited submitted = tab(host, PartnerCardRechargeSubmited.class);

        row(submitted.getView(), 1, shown(open)).findViewById(R.id.btnCancel).performClick();
        submitRemark("Paid twice");
        waitForToast("Recharge request cancelled.");
        // A cancelled recharge request takes status 4, while a cancelled card request takes 5.
        assertEquals("4", Store.text(open, "Status"));
        assertEquals("Paid twice", Store.text(open, "CancelRemark"));

        submitted.getView().findViewById(R.id.fabAddRecharge).performClick();
        // The tab's add button opens the same popup, whose balance is the 300 credited above.
        waitForDialog("Available Balance ₹ 300");
    }
}
