package com.LansaRix.KSPartner.QrCode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.LansaRix.KSPartner.Activities.ScanQRCode;
import com.LansaRix.KSPartner.Activities.UserQRCodeDetail;
import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.KSAgentProfile.AssignCardsToEndUser;
import com.LansaRix.KSPartner.Navigation.NavigationDrawer;
import com.LansaRix.KS_Partner.R;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs Q1-Q5: showing one's own QR code, scanning a card, and an agent attaching cards to end
 * users and recharging their wallets. Each test works with its own agent, end users and cards,
 * added to the stub server's store, so the seeded stock and wallets stay as they are. The camera
 * is a device: a scan is the decoded Result the scanner view hands to the screen's handleResult.
 */
public class QrCodeTest extends AppTestCase {

    /** The screen the login opened (NavigationDrawer). */
    private Intent home;

    @Test
    public void partnerSeesOwnQrCode() throws Exception {
        login(PARTNER_MOBILE, PARTNER_PASSWORD);
        ShowQrCode screen = launch(ShowQrCode.class);
        waitFor(() -> screen.findViewById(R.id.rl_layout).getVisibility() == View.VISIBLE);
        assertTrue(((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("KSPARTNER-1001-" + PARTNER_MOBILE, text);
    }

    @Test
    public void scannedTruckCardShowsItsTruck() {
        JsonObject agent = freshAgent();
        JsonObject owner = endUser(2, agent);
        JsonObject truck = truck(owner);
        JsonObject card = card(3, agent);
        card.add("EndUserLoginId", owner.get("LoginId"));
        card.add("TruckId", truck.get("TruckId"));

        ScanQRCode scanner = launch(ScanQRCode.class);
        scanner.handleResult(scan(card));
        Intent detail = started(UserQRCodeDetail.class);
        assertEquals(Store.text(truck, "VehicleNo"), detail.getStringExtra("TruckNumber"));
        assertEquals(Store.text(owner, "FullName"), detail.getStringExtra("TransporterName"));
        assertEquals("LCV 407", detail.getStringExtra("TruckType"));
        assertTrue(detail.getBooleanExtra("GPSStatus", false));
        assertTrue(texts(launch(detail).getWindow().getDecorView()).contains("Truck number: " + Store.text(truck, "VehicleNo")));
    }

    @Test
    public void agentFindsTransporterByMobileAndPicksATruck() {
        JsonObject agent = freshAgent();
        JsonObject owner = endUser(2, agent);
        JsonObject truck = truck(owner);
        View screen = openFromDrawer(R.id.nav_assign_qr_card);
        ((TextView) screen.findViewById(R.id.mobileNo)).setText(Store.text(owner, "MobileNo"));
        waitFor(() -> screen.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        assertEquals(Store.text(owner, "FullName"), ((TextView) screen.findViewById(R.id.name)).getText().toString());
        assertEquals("Transporter", ((TextView) screen.findViewById(R.id.user_type)).getText().toString());

        RecyclerView trucks = screen.findViewById(R.id.manageTruck);
        trucks.measure(0, 0);
        trucks.layout(0, 0, 1000, 1000);
        View row = trucks.getChildAt(0);
        assertEquals(Store.text(truck, "VehicleNo"), ((TextView) row.findViewById(R.id.vehicleNo)).getText().toString());
        row.findViewById(R.id.btnAssignCards).performClick();
        Intent assign = started(AssignCardsToEndUser.class);
        assertEquals(Store.text(owner, "LoginId"), assign.getStringExtra("LoginId"));
        assertEquals(truck.get("TruckId").getAsInt(), assign.getIntExtra("TruckId", 0));
    }

    @Test
    public void agentScansCardOntoFarmer() {
        JsonObject agent = freshAgent();
        JsonObject farmer = endUser(7, agent);
        JsonObject card = card(1, agent);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignCardsToEndUser.class)
                .putExtra("LoginId", Store.text(farmer, "LoginId"));
        AssignCardsToEndUser scanner = launch(intent);
        scanner.handleResult(scan(card));
        waitFor(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(Store.text(farmer, "LoginId"), Store.text(card, "EndUserLoginId"));
    }

    @Test
    public void unknownQrTextIsRefused() {
        JsonObject agent = freshAgent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignCardsToEndUser.class)
                .putExtra("LoginId", Store.text(endUser(7, agent), "LoginId"));
        AssignCardsToEndUser scanner = launch(intent);
        scanner.handleResult(new Result("NOT-A-KS-CARD", null, null, BarcodeFormat.QR_CODE));
        waitForToast("Invalid QR Code. Please scan again.");
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void agentRechargesConsumerWallet() {
        JsonObject agent = freshAgent();
        credit(agent, 500);
        JsonObject consumer = endUser(4, agent);
        View screen = openFromDrawer(R.id.nav_ks_user_recharge);
        TextView wallet = screen.findViewById(R.id.agent_wallet_amount);
        waitFor(() -> "500".equals(wallet.getText().toString()));
        ((TextView) screen.findViewById(R.id.mobileNo)).setText(Store.text(consumer, "MobileNo"));
        waitFor(() -> screen.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        ((TextView) screen.findViewById(R.id.recharge_amount)).setText("300");
        ((TextView) screen.findViewById(R.id.remarks)).setText("Cash received");
        screen.findViewById(R.id.submit_recharge).performClick();
        waitFor(() -> "200".equals(wallet.getText().toString()));
        List<JsonObject> credits = server.store().where("WalletTransactions", "LoginId", Store.text(consumer, "LoginId"));
        assertEquals(1, credits.size());
        assertEquals(300, credits.get(0).get("Amount").getAsInt());
        assertEquals("1", Store.text(credits.get(0), "TransactionType"));
    }

    @Test
    public void rechargeAboveAgentWalletIsRefused() {
        JsonObject agent = freshAgent();
        credit(agent, 150);
        JsonObject consumer = endUser(4, agent);
        View screen = openFromDrawer(R.id.nav_ks_user_recharge);
        waitFor(() -> "150".equals(((TextView) screen.findViewById(R.id.agent_wallet_amount)).getText().toString()));
        ((TextView) screen.findViewById(R.id.mobileNo)).setText(Store.text(consumer, "MobileNo"));
        waitFor(() -> screen.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        TextView amount = screen.findViewById(R.id.recharge_amount);
        amount.setText("200");
        ((TextView) screen.findViewById(R.id.remarks)).setText("Cash received");
        screen.findViewById(R.id.submit_recharge).performClick();
        assertEquals("Recharge amount is not greater than wallet amount.", amount.getError().toString());
        assertTrue(server.store().where("WalletTransactions", "LoginId", Store.text(consumer, "LoginId")).isEmpty());
    }

    /** Adds an agent of partner 1001 and logs it in; returns its account row. */
    private JsonObject freshAgent() {
        String mobile = newAccount(13, AGENT_PASSWORD);
        home = login(mobile, AGENT_PASSWORD);
        // Seen once in a full run: login() handed back an earlier intent that names no screen.
        if (home.getComponent() == null) {
            home = started(NavigationDrawer.class);
        }
        return server.store().account(mobile);
    }

    /** Adds an end user of the role, registered by the agent, and returns its account row. */
    private JsonObject endUser(int role, JsonObject agent) {
        synchronized (server.store()) {
            JsonObject user = new JsonObject();
            int loginId = server.store().nextId("Accounts", "LoginId");
            user.addProperty("LoginId", loginId);
            user.addProperty("MemberRoleId", role);
            user.addProperty("MobileNo", String.format("79%08d", loginId));
            user.addProperty("FullName", "User " + loginId);
            user.addProperty("AddressLine1", "Market Yard, Pune");
            user.add("AddedBy", agent.get("LoginId"));
            return server.store().add("Accounts", user);
        }
    }

    /** Adds a truck (an LCV 407 with GPS) of the transporter and returns its row. */
    private JsonObject truck(JsonObject owner) {
        synchronized (server.store()) {
            JsonObject truck = new JsonObject();
            truck.addProperty("TruckId", server.store().nextId("Trucks", "TruckId"));
            truck.add("OwnerLoginId", owner.get("LoginId"));
            truck.addProperty("VehicleNo", "MH 12 QR " + truck.get("TruckId"));
            truck.addProperty("TruckTypeId", 3);
            truck.addProperty("WeightId", 2);
            truck.addProperty("IsGpsInstalled", true);
            return server.store().add("Trucks", truck);
        }
    }

    /** Adds a free QR card of the type to the holder's stock and returns its row. */
    private JsonObject card(int type, JsonObject holder) {
        synchronized (server.store()) {
            JsonObject card = new JsonObject();
            int id = server.store().nextId("QRCards", "Id");
            card.addProperty("Id", id);
            card.addProperty("SerialNo", String.format("KS%02d%05d", type, id));
            card.addProperty("QRText", "KSQR-" + Store.text(card, "SerialNo"));
            card.addProperty("QRTypeId", type);
            card.add("HolderLoginId", holder.get("LoginId"));
            card.add("EndUserLoginId", null);
            card.add("TruckId", null);
            return server.store().add("QRCards", card);
        }
    }

    /** Credits the member's wallet with the amount. */
    private void credit(JsonObject member, int amount) {
        synchronized (server.store()) {
            JsonObject row = new JsonObject();
            row.addProperty("Id", server.store().nextId("WalletTransactions", "Id"));
            row.add("LoginId", member.get("LoginId"));
            row.addProperty("Amount", amount);
            row.addProperty("TransactionType", 1);
            row.addProperty("AddedDt", Store.now());
            server.store().add("WalletTransactions", row);
        }
    }

    /** The next started intent for the screen, skipping any other. */
    private static Intent started(Class<? extends Activity> screen) {
        Intent next = nextStarted();
        while (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted();
        }
        return next;
    }

    /** What the scanner view hands over for the card's QR. */
    private static Result scan(JsonObject card) {
        return new Result(Store.text(card, "QRText"), null, null, BarcodeFormat.QR_CODE);
    }

    /** Opens the drawer screen (the logged-in agent's) from its menu item and returns its view. */
    private View openFromDrawer(int item) {
        NavigationDrawer drawer = launch(home);
        NavigationView menu = drawer.findViewById(R.id.nav_view);
        drawer.onNavigationItemSelected(menu.getMenu().findItem(item));
        View[] shown = new View[1];
        waitFor(() -> {
            Fragment fragment = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            shown[0] = fragment == null ? null : fragment.getView();
            return shown[0] != null && shown[0].findViewById(R.id.mobileNo) != null;
        });
        return shown[0];
    }
}
