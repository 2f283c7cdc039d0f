/*
 * Robolectric tests that drive the app's QR code screens against the stub server's store and check
 * the resulting screens, intents and store rows. Each test that calls freshAgent first logs in a
 * new agent, which sets home, so openFromDrawer must come after it. Tests then add the users,
 * trucks, cards or wallet rows they need, launch a screen and act on it. A scan is simulated by
 * passing a Result to the screen's handleResult. started pulls intents off the started-activity
 * queue until it finds the wanted screen, and the discarded intents cannot be read again.
 */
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
 * Showing one's own QR code, scanning a card, and an agent attaching cards to end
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
        // The QR must be a real bitmap: its ARGB pixels are copied row by row (stride = width) and
        // decoded with ZXing, so the check covers the encoded text and not just the presence of an
        // image.
        assertTrue(((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The expected text is the fixed prefix, partner id 1001 and the logged-in mobile, e.g.
        // "KSPARTNER-1001-" followed by PARTNER_MOBILE.
        assertEquals("KSPARTNER-1001-" + PARTNER_MOBILE, text);
    }

    @Test
    public void scannedTruckCardShowsItsTruck() {
        String agent = freshAgent();
        JsonObject owner = newUser(2, "Vijay Transport", agent);
        JsonObject truck = truck(owner);
        JsonObject card = newCards(3, agent, 1).get(0);
        // Links the card row to the transporter and the truck before the scan, so the detail
        // screen has an owner and a truck to report.
        card.add("EndUserLoginId", owner.get("LoginId"));
        card.add("TruckId", truck.get("TruckId"));

        ScanQRCode scanner = launch(ScanQRCode.class);
        scanner.handleResult(scan(card));
        Intent detail = started(UserQRCodeDetail.class);
        assertEquals(Store.text(truck, "VehicleNo"), detail.getStringExtra("TruckNumber"));
        assertEquals(Store.text(owner, "FullName"), detail.getStringExtra("TransporterName"));
        // truck() stores TruckTypeId 3 and IsGpsInstalled true, which the helper's own comment
        // describes as an LCV 407 with GPS; these two assertions expect that type and GPS flag in
        // the extras.
        assertEquals("LCV 407", detail.getStringExtra("TruckType"));
        assertTrue(detail.getBooleanExtra("GPSStatus", false));
        // Launches the detail screen itself from the captured intent and checks the visible label
        // built from the VehicleNo extra.
        assertTrue(texts(launch(detail).getWindow().getDecorView()).contains("Truck number: " + Store.text(truck, "VehicleNo")));
    }

    @Test
    public void agentFindsTransporterByMobileAndPicksATruck() {
        String agent = freshAgent();
        JsonObject owner = newUser(2, "Vijay Transport", agent);
        JsonObject truck = truck(owner);
        View screen = openFromDrawer(R.id.nav_assign_qr_card);
        ((TextView) screen.findViewById(R.id.mobileNo)).setText(Store.text(owner, "MobileNo"));
        waitFor(() -> screen.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        assertEquals(Store.text(owner, "FullName"), ((TextView) screen.findViewById(R.id.name)).getText().toString());
        assertEquals("Transporter", ((TextView) screen.findViewById(R.id.user_type)).getText().toString());

        RecyclerView trucks = screen.findViewById(R.id.manageTruck);
        // A RecyclerView creates no child rows until it is measured and laid out, so getChildAt(0)
        // would be null without this forced 1000x1000 pass.
        trucks.measure(0, 0);
        trucks.layout(0, 0, 1000, 1000);
        View row = trucks.getChildAt(0);
        assertEquals(Store.text(truck, "VehicleNo"), ((TextView) row.findViewById(R.id.vehicleNo)).getText().toString());
        row.findViewById(R.id.btnAssignCards).performClick();
        Intent assign = started(AssignCardsToEndUser.class);
        assertEquals(Store.text(owner, "LoginId"), assign.getStringExtra("LoginId"));
        // The getIntExtra default of 0 makes a missing TruckId fail the check against the stored
        // id.
        assertEquals(truck.get("TruckId").getAsInt(), assign.getIntExtra("TruckId", 0));
    }

    @Test
    public void agentScansCardOntoFarmer() {
        String agent = freshAgent();
        JsonObject farmer = newUser(7, "Ramesh Pawar", agent);
        JsonObject card = newCards(1, agent, 1).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignCardsToEndUser.class)
                .putExtra("LoginId", Store.text(farmer, "LoginId"));
        AssignCardsToEndUser scanner = launch(intent);
        scanner.handleResult(scan(card));
        // The assignment completes asynchronously; the screen finishing is the signal, and the
        // result code must then be RESULT_OK.
        waitFor(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // After the assignment, the card row's EndUserLoginId must hold the farmer's LoginId.
        assertEquals(Store.text(farmer, "LoginId"), Store.text(card, "EndUserLoginId"));
    }

    @Test
    public void unknownQrTextIsRefused() {
        String agent = freshAgent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignCardsToEndUser.class)
                .putExtra("LoginId", Store.text(newUser(7, "Ramesh Pawar", agent), "LoginId"));
        AssignCardsToEndUser scanner = launch(intent);
        // Text that is no known card QR is passed as a QR_CODE result with no raw bytes or points.
        scanner.handleResult(new Result("NOT-A-KS-CARD", null, null, BarcodeFormat.QR_CODE));
        waitForToast("Invalid QR Code. Please scan again.");
        // On refusal the scanner stays open so another scan can be made.
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void agentRechargesConsumerWallet() {
        String agent = freshAgent();
        // Seeds the agent's wallet with a single credit of 500 (TransactionType 1), so the balance
        // the screen shows is known exactly.
        addRow("WalletTransactions", "LoginId", Integer.valueOf(agent), "Amount", 500, "TransactionType", 1, "AddedDt", Store.now());
        JsonObject consumer = newUser(4, "Meena Joshi", agent);
        View screen = openFromDrawer(R.id.nav_ks_user_recharge);
        TextView wallet = screen.findViewById(R.id.agent_wallet_amount);
        waitFor(() -> "500".equals(wallet.getText().toString()));
        ((TextView) screen.findViewById(R.id.mobileNo)).setText(Store.text(consumer, "MobileNo"));
        waitFor(() -> screen.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        ((TextView) screen.findViewById(R.id.recharge_amount)).setText("300");
        ((TextView) screen.findViewById(R.id.remarks)).setText("Cash received");
        screen.findViewById(R.id.submit_recharge).performClick();
        // The balance drops from 500 to 200 after the recharge of 300, which shows the agent's
        // wallet is debited by the recharged amount.
        waitFor(() -> "200".equals(wallet.getText().toString()));
        List<JsonObject> credits = server.store().where("WalletTransactions", "LoginId", Store.text(consumer, "LoginId"));
        // Exactly one credit row must exist for the consumer, worth 300 and of type 1, the same
        // type as the agent's seed credit.
        assertEquals(1, credits.size());
        assertEquals(300, credits.get(0).get("Amount").getAsInt());
        assertEquals("1", Store.text(credits.get(0), "TransactionType"));
    }

    @Test
    public void rechargeAboveAgentWalletOrOfZeroIsRefused() {
        String agent = freshAgent();
        addRow("WalletTransactions", "LoginId", Integer.valueOf(agent), "Amount", 150, "TransactionType", 1, "AddedDt", Store.now());
        JsonObject consumer = newUser(4, "Meena Joshi", agent);
        View screen = openFromDrawer(R.id.nav_ks_user_recharge);
        waitFor(() -> "150".equals(((TextView) screen.findViewById(R.id.agent_wallet_amount)).getText().toString()));
        ((TextView) screen.findViewById(R.id.mobileNo)).setText(Store.text(consumer, "MobileNo"));
        waitFor(() -> screen.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        TextView amount = screen.findViewById(R.id.recharge_amount);
        amount.setText("200");
        ((TextView) screen.findViewById(R.id.remarks)).setText("Cash received");
        screen.findViewById(R.id.submit_recharge).performClick();
        // 200 is more than the agent's 150, so the amount field gets this error and nothing is
        // submitted.
        assertEquals("Recharge amount is not greater than wallet amount.", amount.getError().toString());
        amount.setText("120");
        // A value of 0 is below the minimum of 100 that the next error message names.
        amount.setText("0");
        screen.findViewById(R.id.submit_recharge).performClick();
        assertEquals("Recharge amount is greater and equal 100.", amount.getError().toString());
        // Neither refused attempt may leave a WalletTransactions row for the consumer.
        assertTrue(server.store().where("WalletTransactions", "LoginId", Store.text(consumer, "LoginId")).isEmpty());
    }

    /** Adds an agent of partner 1001 and logs it in; returns its LoginId. */
    private String freshAgent() {
        String mobile = newAccount(13, AGENT_PASSWORD);
        home = login(mobile, AGENT_PASSWORD);
        // Seen once in a full run: login() handed back an earlier intent that names no screen.
        if (home.getComponent() == null) {
            home = started(NavigationDrawer.class);
        }
        // Returns the LoginId as text; callers such as addRow rely on it parsing as an integer via
        // Integer.valueOf.
        return Store.text(server.store().account(mobile), "LoginId");
    }

    /** Adds a truck (an LCV 407 with GPS) of the transporter and returns its row. */
    private JsonObject truck(JsonObject owner) {
        // Holding the store's lock keeps nextId and add together, so no other writer can take the
        // same TruckId in between.
        synchronized (server.store()) {
            JsonObject truck = new JsonObject();
            truck.addProperty("TruckId", server.store().nextId("Trucks", "TruckId"));
            truck.add("OwnerLoginId", owner.get("LoginId"));
            // The vehicle number embeds the new TruckId, so each truck gets a distinct number,
            // e.g. TruckId 5 gives "MH 12 QR 5".
            truck.addProperty("VehicleNo", "MH 12 QR " + truck.get("TruckId"));
            truck.addProperty("TruckTypeId", 3);
            truck.addProperty("WeightId", 2);
            truck.addProperty("IsGpsInstalled", true);
            return server.store().add("Trucks", truck);
        }
    }

    /** The next started intent for the screen, skipping any other. */
    private static Intent started(Class<? extends Activity> screen) {
        Intent next = nextStarted();
        // Intents with no component (implicit ones) and intents for other screens are consumed and
        // dropped until the wanted class name appears.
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
        // Calls the drawer's selection listener directly with the menu item, instead of clicking
        // through the drawer UI.
        drawer.onNavigationItemSelected(menu.getMenu().findItem(item));
        // A one-element array serves as a mutable holder because the waitFor lambda can only
        // capture effectively final locals.
        View[] shown = new View[1];
        waitFor(() -> {
            Fragment fragment = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            shown[0] = fragment == null ? null : fragment.getView();
            // Waits until the fragment in content_frame has a view containing mobileNo, the
            // mobile-number field on the screens these tests open, so a fragment still being set
            // up is not returned.
            return shown[0] != null && shown[0].findViewById(R.id.mobileNo) != null;
        });
        return shown[0];
    }
}
