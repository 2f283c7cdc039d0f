package com.LansaRix.KSPartner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.LansaRix.KSPartner.Activities.LoginActivity;
import com.LansaRix.KSPartner.Interface.ApiClient;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KSPartner.Utils.PrefManager;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.Store;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: every test runs in the one Robolectric sandbox (the native library
 * loads once per JVM), against the stub server, which starts once and keeps its state for the
 * whole run. Tests drive the screens as a user does and wait for the server's answers, which
 * Retrofit hands to the main looper from OkHttp's threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public static final String PARTNER_MOBILE = "9876543210";
    public static final String PARTNER_PASSWORD = "partner@123";
    public static final String AGENT_MOBILE = "9876501234";
    public static final String AGENT_PASSWORD = "agent@123";

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(StubServer.portFromEnv());
        // Config.prefManager is static and would keep the previous test's preferences.
        Config.prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        Config.prefManager.setIsFirstTimeUser(true);
        // FileProvider keeps the files root of the first test that used it; each test has its own.
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the app's calls still under way finish inside this test: an answer that arrived after
     * it would run its callback in the next test.
     */
    @After
    public void finishCalls() {
        waitForCalls();
    }

    /**
     * Adds an account that can log in, a copy of the seeded partner with the role (11 partner, 13
     * agent of partner 1001), and returns its mobile number; tests that change an account's
     * flags use one of these, so the seeded accounts stay as they are.
     */
    public String newAccount(int role, String password) {
        synchronized (server.store()) {
            JsonObject account = server.store().account(PARTNER_MOBILE).deepCopy();
            int loginId = server.store().nextId("Accounts", "LoginId");
            String mobile = String.format("98%08d", loginId);
            account.addProperty("LoginId", loginId);
            account.addProperty("MemberRoleId", role);
            account.addProperty("MobileNo", mobile);
            account.addProperty("Password", password);
            account.addProperty("PartnerLoginId", role == 13 ? 1001 : null);
            account.remove("ApiSecret");
            server.store().add("Accounts", account);
            return mobile;
        }
    }

    /**
     * Adds an end user of the role as a registration stores one (name, mobile, email, address in
     * area 1 of Pune, AddedBy the registering login, AddedDt now) and returns its row.
     */
    public JsonObject newUser(int role, String name, String addedBy) {
        synchronized (server.store()) {
            JsonObject user = new JsonObject();
            int loginId = server.store().nextId("Accounts", "LoginId");
            user.addProperty("LoginId", loginId);
            user.addProperty("MemberRoleId", role);
            user.addProperty("FullName", name);
            user.addProperty("MobileNo", String.format("97%08d", loginId));
            user.addProperty("Email", "user" + loginId + "@example.com");
            user.addProperty("AddressLine1", "Main Road");
            for (String key : new String[]{"AreaId", "CityId", "DistrictId", "StateId"}) {
                user.addProperty(key, 1);
            }
            user.addProperty("AddedBy", Integer.valueOf(addedBy));
            user.addProperty("AddedDt", Store.now());
            return server.store().add("Accounts", user);
        }
    }

    /**
     * Adds count QR cards of the type to the holder's stock and returns them; as the seeded cards,
     * each is in the lot of its type, with its Id as serial number.
     */
    public List<JsonObject> newCards(int qrTypeId, String holder, int count) {
        synchronized (server.store()) {
            List<JsonObject> cards = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                JsonObject card = new JsonObject();
                int id = server.store().nextId("QRCards", "Id");
                card.addProperty("Id", id);
                card.addProperty("LotNo", qrTypeId);
                card.addProperty("SerialNo", id);
                card.addProperty("QRText", String.format("KSQR-KS%02d%05d", qrTypeId, id));
                card.addProperty("QRTypeId", qrTypeId);
                card.addProperty("HolderLoginId", Integer.valueOf(holder));
                card.addProperty("AssignedDt", Store.now());
                cards.add(server.store().add("QRCards", card));
            }
            return cards;
        }
    }

    /**
     * Answers the image chooser the screen has just shown (take photo, gallery, cancel) as a user
     * does: grants the media permission, taps the gallery item and hands the activity the
     * gallery's answer, a content Uri of a small JPEG.
     */
    public static void pickFromGallery(Activity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        Dialog chooser = ShadowDialog.getLatestDialog();
        (chooser instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) chooser).getListView()
                : ((android.app.AlertDialog) chooser).getListView()).performItemClick(null, 1, 1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A media store Uri, as the gallery answers; FileProvider would keep the first test's files root.
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        android.net.Uri photo = android.net.Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /**
     * Chooses the row of the spinner once its list has it, lets a frame pass, in whose layout
     * the spinner tells its listener again, and waits for the lists the choice loads (see
     * waitForCalls), so that the next spinner's list is the last one answered.
     */
    public static void select(Spinner spinner, int row) {
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > row);
        spinner.setSelection(row);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        waitForCalls();
    }

    /** Opens the screen's multi-select picker, checks the rows showing the names and submits it. */
    public static void multiSelect(FragmentActivity a, int pickerId, String... names) {
        a.findViewById(pickerId).performClick();
        final Dialog[] open = new Dialog[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
                if (d != null && d.isShowing()) {
                    open[0] = d;
                }
            }
            return open[0] != null;
        });
        ListView list = listIn(open[0].getWindow().getDecorView());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        for (String name : names) {
            int row = shown.indexOf(name);
            if (row < 0) {
                fail("no row " + name + " in " + shown);
            }
            list.performItemClick(null, row, row);
        }
        ((AlertDialog) open[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !open[0].isShowing());
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The fragment of the class in the tab host, once its view exists. */
    public static <T extends Fragment> T tab(FragmentActivity host, Class<T> type) {
        final Object[] found = new Object[1];
        waitFor(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Waits until the list holds the count of rows, lays it out and returns the row showing the text. */
    public static View row(View root, int count, String text) {
        RecyclerView list = root.findViewById(R.id.loadboardListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        for (int i = 0; i < count; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Types the remark into the latest dialog and submits it. */
    public static void submitRemark(String remark) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.remark)).setText(remark);
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    /** A card or recharge request's id as the lists show it: "KS" and at least four digits. */
    public static String shown(JsonObject request) {
        return "KS" + String.format("%04d", request.get("Id").getAsInt());
    }

    /** A card's number as the lists show it: lot and serial number padded with zeros, "001-000023". */
    public static String cardNo(JsonObject card) {
        return String.format("%03d-%06d", card.get("LotNo").getAsInt(), card.get("SerialNo").getAsInt());
    }

    /** Adds a row to the server's table from key, value pairs, under the table's next Id, and returns it. */
    public JsonObject addRow(String table, Object... pairs) {
        synchronized (server.store()) {
            JsonObject row = new JsonObject();
            row.addProperty("Id", server.store().nextId(table, "Id"));
            for (int i = 0; i < pairs.length; i += 2) {
                row.add((String) pairs[i], new com.google.gson.Gson().toJsonTree(pairs[i + 1]));
            }
            return server.store().add(table, row);
        }
    }

    /**
     * Adds a card request of the login in the status (dated now), addressed as the app addresses
     * it (an agent's to its partner, a partner's to the company), with a line per {QR type,
     * requested, accepted, assigned, price of one card} and no cards handed over yet.
     */
    public JsonObject cardRequest(String loginId, int status, int[]... lines) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (int[] l : lines) {
            JsonObject line = new JsonObject();
            line.addProperty("QRTypeId", l[0]);
            line.addProperty("RequestQuantity", l[1]);
            line.addProperty("DispatchedQuantity", l[2]);
            line.addProperty("AssignedQuantity", l[3]);
            line.addProperty("Price", l[4]);
            list.add(line);
        }
        JsonObject account = server.store().accountById(loginId);
        return addRow("CardRequests", "LoginId", Integer.valueOf(loginId), "ToLoginId",
                "13".equals(Store.text(account, "MemberRoleId")) ? account.get("PartnerLoginId") : null,
                "Status", status, "Remark", "Cards for the village", "AddedDt", Store.now(), "AcceptDt", Store.now(),
                "ApprovedDt", Store.now(), "DispatchedDt", Store.now(), "Lines", list, "QRCardIds", new com.google.gson.JsonArray());
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Runs the main looper until the app has no server call in flight and their answers are
     * handled. A spinner selected in Robolectric tells its listener twice (at once, and again in
     * the next layout), so a screen that loads the next list on a selection asks for it twice; a
     * choice made in that list before the second answer is undone by it.
     */
    public static void waitForCalls() {
        Dispatcher calls = ((OkHttpClient) ApiClient.getApiClient().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Waits for the next activity the app starts and returns its intent. The system's permission
     * requests are passed over: they are no screen of the app.
     */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    /** Waits until a dialog is shown whose texts contain the text. */
    public static Dialog waitForDialog(String text) {
        final Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.getWindow() != null && texts(d.getWindow().getDecorView()).toString().contains(text)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits until the latest toast says the text. */
    public static void waitForToast(String text) {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\", the latest says \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    /** Every visible text below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Launches the screen while the server holds back its answers (it answers under the store's
     * lock) and lets its first frame pass, so the screen is on its window, and the View.post
     * actions of its onCreate have run, before the first answer arrives, as on a device; the list
     * screens clear their rows in such an action.
     */
    public <T extends Activity> T launchOnWindow(Intent intent) {
        synchronized (server.store()) {
            T screen = launch(intent);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return screen;
        }
    }

    /** Opens the tab host on its tab at the position, as launchOnWindow, and returns the view of the tab's fragment. */
    public View openTab(Class<? extends FragmentActivity> host, Class<? extends Fragment> type, int position) {
        FragmentActivity screen;
        synchronized (server.store()) {
            screen = launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), host));
            ((ViewPager) screen.findViewById(R.id.tabViewPager)).setCurrentItem(position);
            shadowOf(getMainLooper()).idle();
        }
        return tab(screen, type).getView();
    }

    /**
     * Logs in through LoginActivity as a user does and returns the intent of the screen the app
     * opens next (NavigationDrawer, or the terms screen).
     */
    public static Intent login(String mobile, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((TextView) login.findViewById(R.id.userName)).setText(mobile);
        waitFor(() -> login.findViewById(R.id.passwordLl).getVisibility() == View.VISIBLE);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        Intent next = nextStarted();
        while (next.getComponent() == null) {
            // The phone-state permission request the mobile check makes is not the next screen.
            next = nextStarted();
        }
        return next;
    }
}
