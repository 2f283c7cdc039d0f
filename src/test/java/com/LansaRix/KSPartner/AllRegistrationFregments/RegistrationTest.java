/*
 * Tests for the agent's end-user registration forms. Each test runs logged in as the agent, with
 * media, camera and fine-location permissions granted before it starts. Forms are opened the way
 * the registration buttons open them, with an empty MobileNo extra. fillPerson and uploadDocuments
 * complete the shared fields and the document grid. submit clears earlier started screens and then
 * presses the button, so that assignsCardToNew reads the card screen that this press started and
 * checks the stored account's role and AddedBy. Mobile, Aadhaar and name values all come from the
 * one static counter next, so they differ between calls.
 */
package com.LansaRix.KSPartner.AllRegistrationFregments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.LansaRix.KSPartner.Activities.AddMandiNameForMandiBoardMember;
import com.LansaRix.KSPartner.Activities.AddProductForMandiBoardMember;
import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.KSAgentProfile.AssignCardsToEndUser;
import com.LansaRix.KSPartner.KSAgentProfile.UserRegistration;
import com.LansaRix.KSPartner.PlacePicker.PlacesPickerRequest;
import com.LansaRix.KSPartner.Utils.DocumentsItem;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An agent registers end users through the registration forms, filling only what
 * each form requires, and the stub server stores them under the agent.
 */
public class RegistrationTest extends AppTestCase {

    /** Numbers no account holds yet: fresh per test run and per call. */
    private static long next = System.currentTimeMillis() % 10_000_000L * 100;

    /**
     * The result is "7" plus nine digits from the counter, taken modulo 1e9, so it always has 10
     * digits. For example, if next is 123456700 the result is "7123456700" and next becomes
     * 123456701.
     */
    private static String freshMobile() {
        return String.format("7%09d", next++ % 1_000_000_000L);
    }

    /**
     * The result is "3" plus the counter zero-padded to eleven digits, for example "300123456701".
     * No modulo is applied, so the counter only has to stay under eleven digits.
     */
    private static String freshAadhaar() {
        return String.format("3%011d", next++);
    }

    @Before
    public void loginAsAgent() {
        login(AGENT_MOBILE, AGENT_PASSWORD);
        // The permissions are granted up front so that the document, camera and location actions
        // the tests drive pass the forms' permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // The empty MobileNo extra matches what the UserRegistration buttons send, which
        // userTypeButtonsOpenTheForms checks.
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("MobileNo", ""));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Opens the field's date picker (by click or touch, as the screen listens) and confirms the date it offers. */
    private static void pickDate(View field) {
        if (field.hasOnClickListeners()) {
            field.performClick();
        } else {
            // For touch-listening fields, a single ACTION_UP event at (0,0) is dispatched to open
            // the picker.
            field.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        }
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The positive button accepts whatever date the dialog preset; no date is chosen.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks a document image for every row of the screen's document grid. */
    private static void uploadDocuments(Activity a, List<DocumentsItem> documents) {
        AdapterView<?> grid = a.findViewById(R.id.registrationDocuments);
        // The loop bound is documents.size(). Without this wait, an adapter or list that is not
        // loaded yet would make the loop upload nothing.
        waitFor(() -> grid.getAdapter() != null && !documents.isEmpty());
        for (int i = 0; i < documents.size(); i++) {
            // getView with a null convertView builds a fresh row view for position i, and the
            // click on its image starts that row's pick.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.imgDocument).performClick();
            pickFromGallery(a);
            // The lambda cannot capture the changing loop variable, so a final copy is made for
            // it.
            final int row = i;
            // Each row's bytes must arrive before the next row is clicked, so that picks are not
            // mixed between rows.
            waitFor(() -> documents.get(row).imageByteArray != null);
        }
    }

    /**
     * Fills the personal and address fields every form requires. The Aadhaar check, whose answer
     * the forms send as AadhaarNo, answers while the spinners load.
     */
    private static void fillPerson(Activity a, String mobile) {
        type(a, R.id.mobileNo, mobile);
        // A fresh Aadhaar number keeps the form's existence check from finding an account that is
        // already stored.
        type(a, R.id.aadharCard, freshAadhaar());
        type(a, R.id.firstName, "Ramesh");
        type(a, R.id.addressLine1, "Near the temple");
        pickDate(a.findViewById(R.id.dateOfBirth));
        // Position 1 is chosen in each location spinner, going from state down to area.
        select(a.findViewById(R.id.stateSpinner), 1);
        select(a.findViewById(R.id.districtSpinner), 1);
        select(a.findViewById(R.id.citySpinner), 1);
        select(a.findViewById(R.id.areaSpinner), 1);
    }

    /**
     * Waits for the card scanner the form opens after a save and returns the stored account it
     * was opened for, checked to have the role and to be the agent's.
     */
    private JsonObject assignsCardToNew(String mobile, int role) {
        // The card screen must be the next screen started, and its LoginId extra must match the
        // LoginId stored for the new mobile.
        Intent next = nextStarted();
        assertEquals(AssignCardsToEndUser.class.getName(), next.getComponent().getClassName());
        JsonObject account = server.store().account(mobile);
        assertNotNull(account);
        assertEquals(Store.text(account, "LoginId"), next.getStringExtra("LoginId"));
        assertEquals(role, account.get("MemberRoleId").getAsInt());
        assertEquals("1002", Store.text(account, "AddedBy"));
        return account;
    }

    /** Presses the form's button, with no earlier started screen left to mistake for its answer. */
    private static void submit(Activity a, int button) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        a.findViewById(button).performClick();
    }

    /** Picks the mandi of the board member and dealer forms: Gultekdi, Pune, which loads its mandi types and products. */
    private static void pickMandi(Activity a) {
        // The mandi is chosen from state to district to name, taking position 1 in each.
        select(a.findViewById(R.id.mandiStateSpinner), 1);
        select(a.findViewById(R.id.mandiDistrictSpinner), 1);
        select(a.findViewById(R.id.mandiNameSpinner), 1);
    }

    /** Waits until the screen's latest dialog, a progress dialog of a load, is gone. */
    private static void waitForLoad() {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The service provider form filled with everything it requires. */
    private static void fillServiceProvider(ServiceProviderRegister form, String mobile) {
        fillPerson(form, mobile);
        // Service provider type position 2 is chosen, and agentRegistersAServiceProvider expects
        // ServiceProviderType "2" to be stored.
        select(form.findViewById(R.id.serviceProviderTypeSpinner), 2);
        select(form.findViewById(R.id.mandiNameSpinner), 1);
        type(form, R.id.licenseNumber, "SP-2024-118");
    }

    @Test
    public void userTypeButtonsOpenTheForms() {
        UserRegistration screen = launch(UserRegistration.class);
        int[] buttons = {R.id.farmerRegister, R.id.transporterRegister, R.id.truckRegister, R.id.mandiDealerRegister,
                R.id.serviceProviderRegister, R.id.consumerRegister, R.id.mandiRegister};
        Class<?>[] forms = {FarmerRegister.class, TransporterRegister.class, TruckRegister.class, MandiDealerRegister.class,
                ServiceProviderRegister.class, ConsumerRegister.class, MandiBoardMemberRegister.class};
        // buttons and forms are paired by index. Each button must start its form with an empty
        // MobileNo extra.
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent next = nextStarted();
            assertEquals(forms[i].getName(), next.getComponent().getClassName());
            assertEquals("", next.getStringExtra("MobileNo"));
        }
        // The farmer producer button is checked separately, and only for the screen it starts.
        screen.findViewById(R.id.farmerProducerRegister).performClick();
        assertEquals(FarmerProducerRegister.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void agentRegistersAFarmer() {
        FarmerRegister form = open(FarmerRegister.class);
        String mobile = freshMobile();
        fillPerson(form, mobile);
        multiSelect(form, R.id.farmingTypeSpinner, "Organic");
        uploadDocuments(form, form.registrationDocumentsList);
        submit(form, R.id.createAccount);

        // Farmers are stored with role 7. The one Organic pick is sent as FarmingTypeList "[1]",
        // and the grid produced one Documents row.
        JsonObject farmer = assignsCardToNew(mobile, 7);
        assertEquals("[1]", Store.text(farmer, "FarmingTypeList"));
        assertEquals(1, server.store().where("Documents", "LoginId", Store.text(farmer, "LoginId")).size());
    }

    @Test
    public void agentRegistersAFarmerProducerOrganisation() {
        FarmerProducerRegister form = open(FarmerProducerRegister.class);
        String mobile = freshMobile();
        fillPerson(form, mobile);
        type(form, R.id.organization_name, "Sahyadri Farmers Company");
        select(form.findViewById(R.id.organization_type), 1);
        type(form, R.id.GSTNo, "27AAECS1234F1Z5");
        uploadDocuments(form, form.registrationDocumentsList);
        submit(form, R.id.createAccount);

        // Farmer producer organisations are stored with role 14, together with the organisation
        // name and GST number typed in.
        JsonObject fpo = assignsCardToNew(mobile, 14);
        assertEquals("Sahyadri Farmers Company", Store.text(fpo, "CompanyName"));
        assertEquals("27AAECS1234F1Z5", Store.text(fpo, "GSTNo"));
    }

    @Test
    public void agentRegistersAMandiBoardMember() {
        MandiBoardMemberRegister form = open(MandiBoardMemberRegister.class);
        String mobile = freshMobile();
        fillPerson(form, mobile);
        pickMandi(form);
        // The products picker is built only after the chosen mandi loads, so the product selection
        // below has to wait for it.
        waitFor(() -> form.multiSelectProductDialog != null);
        multiSelect(form, R.id.mandiTypeSpinner, "Grain Mandi");
        multiSelect(form, R.id.productsSpinner, "Wheat");
        uploadDocuments(form, form.registrationDocumentsList);
        submit(form, R.id.createAccount);

        JsonObject member = assignsCardToNew(mobile, 6);
        // MandiNameId 1 is the mandi at position 1 that pickMandi chooses.
        assertEquals(1, member.get("MandiNameId").getAsInt());
        assertEquals("[1]", Store.text(member, "MandiTypeList"));
    }

    @Test
    public void boardMemberWhoseAadhaarIsTakenRegistersWithAVoterCard() {
        String aadhaar = freshAadhaar();
        // An existing role-6 user under the agent already holds this Aadhaar number, so the form's
        // check must report it as taken.
        newUser(6, "Vasant More", "1002").addProperty("AadhaarNo", aadhaar);
        MandiBoardMemberRegister form = open(MandiBoardMemberRegister.class);
        String mobile = freshMobile();
        fillPerson(form, mobile);
        type(form, R.id.aadharCard, aadhaar);
        waitFor(() -> form.isAadhaarNumberExist);
        // The taken number is replaced with "ABC" plus seven digits. For example, next 123456705
        // gives "ABC3456705". waitForCalls lets that number's check finish before the mandi is
        // picked.
        type(form, R.id.aadharCard, String.format("ABC%07d", next++ % 10_000_000L));
        waitForCalls();
        pickMandi(form);
        waitFor(() -> form.multiSelectProductDialog != null);
        multiSelect(form, R.id.mandiTypeSpinner, "Grain Mandi");
        multiSelect(form, R.id.productsSpinner, "Wheat");
        uploadDocuments(form, form.registrationDocumentsList);
        submit(form, R.id.createAccount);
        assignsCardToNew(mobile, 6);
    }

    @Test
    public void agentRegistersAMandiDealer() {
        MandiDealerRegister form = open(MandiDealerRegister.class);
        String mobile = freshMobile();
        fillPerson(form, mobile);
        pickMandi(form);
        waitFor(() -> form.multiSelectProductDialog != null);
        multiSelect(form, R.id.mandiTypeSpinner, "Vegetable Mandi");
        multiSelect(form, R.id.productsSpinner, "Wheat");
        type(form, R.id.licenseNumber, "MDL/PUN/2291");
        uploadDocuments(form, form.registrationDocumentsList);
        submit(form, R.id.createAccount);

        // The dealer's grid yields two Documents rows, where the farmer's grid yields one.
        JsonObject dealer = assignsCardToNew(mobile, 5);
        assertEquals("MDL/PUN/2291", Store.text(dealer, "LicenseNumber"));
        assertEquals(2, server.store().where("Documents", "LoginId", Store.text(dealer, "LoginId")).size());
    }

    @Test
    public void agentRegistersAConsumer() {
        ConsumerRegister form = open(ConsumerRegister.class);
        String mobile = freshMobile();
        fillPerson(form, mobile);
        uploadDocuments(form, form.registrationDocumentsList);
        submit(form, R.id.createAccount);

        JsonObject consumer = assignsCardToNew(mobile, 4);
        // A consumer is stored with role 4 and ConsumerType 1.
        assertEquals(1, consumer.get("ConsumerType").getAsInt());
    }

    /** A number typed over the checked one, whose own check could not run, is not sent as the checked one. */
    @Test
    public void consumerIsNotSentTheNumberThatTheFieldNoLongerShows() {
        ConsumerRegister form = open(ConsumerRegister.class);
        String mobile = freshMobile();
        fillPerson(form, mobile);
        // The first Aadhaar check must finish while the network is still up.
        waitForCalls();
        ConnectivityManager network = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo data = network.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Both network infos are saved and then removed, so the form sees no connection while the
        // new number is typed. They are restored afterwards.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        type(form, R.id.aadharCard, String.format("ABC%07d", next++ % 10_000_000L));
        // The latest dialog left after typing offline is cancelled before the network comes back.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, data);
        uploadDocuments(form, form.registrationDocumentsList);
        submit(form, R.id.createAccount);

        // The unchecked number is not sent, so AadhaarNo is stored empty.
        assertEquals("", Store.text(assignsCardToNew(mobile, 4), "AadhaarNo"));
    }

    /** Take Photo in the document grid: the camera permission alone lets the capture start, the media one alone does not. */
    @Test
    public void takePhotoNeedsTheCameraPermissionOnly() {
        TransporterRegister form = open(TransporterRegister.class);
        AdapterView<?> grid = form.findViewById(R.id.registrationDocuments);
        waitFor(() -> grid.getAdapter() != null && !form.registrationDocumentsList.isEmpty());
        // The first pass leaves only the camera permission granted, and the second pass leaves
        // only the media permission granted.
        for (boolean cameraOnly : new boolean[]{true, false}) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(cameraOnly ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.CAMERA);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(cameraOnly ? Manifest.permission.CAMERA : Manifest.permission.READ_MEDIA_IMAGES);
            // The row click opens a chooser dialog, and its item 0 is Take Photo.
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgDocument).performClick();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            // getNextStartedActivityForResult returns null when nothing was started, which counts
            // here as no capture.
            ShadowActivity.IntentForResult capture = shadowOf(form).getNextStartedActivityForResult();
            assertEquals(cameraOnly, capture != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction()));
        }
    }

    @Test
    public void agentRegistersATransporterAndIsOfferedItsTrucks() {
        TransporterRegister form = open(TransporterRegister.class);
        String mobile = freshMobile();
        fillPerson(form, mobile);
        uploadDocuments(form, form.registrationDocumentsList);
        submit(form, R.id.createAccount);

        // The transporter is stored with role 2 before the truck offer is answered. Accepting it
        // must open TruckRegister with the transporter's mobile.
        Dialog offer = waitForDialog("Do you want to register Trucks for this Transporter");
        assertEquals(2, server.store().account(mobile).get("MemberRoleId").getAsInt());
        offer.findViewById(R.id.dialog_ok).performClick();
        Intent next = nextStarted();
        assertEquals(TruckRegister.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, next.getStringExtra("MobileNo"));
    }

    @Test
    public void agentRegistersATruckOfATransporter() {
        // The truck is registered for an existing role-2 user whose mobile the form receives as
        // its MobileNo extra.
        JsonObject transporter = newUser(2, "Vijay Transport", "1002");
        TruckRegister form = launch(new Intent(RuntimeEnvironment.getApplication(), TruckRegister.class)
                .putExtra("MobileNo", Store.text(transporter, "MobileNo")));
        // The series is "AB" plus a number from 1000 to 9999. For example, a counter value of 1234
        // modulo 9000 gives "AB2234".
        String series = "AB" + (1000 + next++ % 9000);
        type(form, R.id.vP1, "MH");
        type(form, R.id.vP2, "12");
        type(form, R.id.vP3, series);
        type(form, R.id.contactName, "Vijay");
        type(form, R.id.contactNo, freshMobile());
        select(form.findViewById(R.id.weightSpinner), 2);
        select(form.findViewById(R.id.truckTypeSpinner), 1);
        select(form.findViewById(R.id.fromStateSpinner), 1);
        select(form.findViewById(R.id.fromDistrictSpinner), 1);
        select(form.findViewById(R.id.fromCitySpinner), 1);
        select(form.findViewById(R.id.toStateSpinner), 1);
        select(form.findViewById(R.id.toDistrictSpinner), 2);
        select(form.findViewById(R.id.toCitySpinner), 1);
        submit(form, R.id.registerTruck);

        Intent next = nextStarted();
        assertEquals(AssignCardsToEndUser.class.getName(), next.getComponent().getClassName());
        assertEquals(Store.text(transporter, "LoginId"), next.getStringExtra("LoginId"));
        // The stored truck is found through the TruckId extra given to the card screen; when that
        // extra is missing, the id read is 0.
        JsonObject truck = server.store().find("Trucks", "TruckId", String.valueOf(next.getIntExtra("TruckId", 0)));
        // The stored vehicle number joins the three plate parts with spaces.
        assertEquals("MH 12 " + series, Store.text(truck, "VehicleNo"));
        assertEquals("3", Store.text(truck, "TruckTypeId"));
    }

    @Test
    public void agentRegistersAServiceProvider() {
        ServiceProviderRegister form = open(ServiceProviderRegister.class);
        String mobile = freshMobile();
        fillServiceProvider(form, mobile);
        submit(form, R.id.createAccount);

        JsonObject provider = assignsCardToNew(mobile, 3);
        assertEquals("2", Store.text(provider, "ServiceProviderType"));
    }

    @Test
    public void ifscSearchShowsTheBranch() {
        FarmerRegister form = open(FarmerRegister.class);
        form.findViewById(R.id.searchIfsCode).performClick();
        // The IFSC search screen is the one the search button started. The code field fills only
        // after a branch is picked.
        SearchIfsCode search = launch(nextStarted());
        select(search.findViewById(R.id.selectBank), 2);
        select(search.findViewById(R.id.selectState), 1);
        select(search.findViewById(R.id.selectDistrict), 1);
        select(search.findViewById(R.id.selectCity), 1);
        select(search.findViewById(R.id.selectBranch), 1);
        TextView ifsc = search.findViewById(R.id.ifsc);
        waitFor(() -> ifsc.getText().length() > 0);
        assertEquals("MAHB0000101", ifsc.getText().toString());
    }

    @Test
    public void boardMemberFormAddsAMissingMandi() {
        // The form is built through a controller so that it can be paused and resumed after the
        // add-mandi screen closes.
        ActivityController<MandiBoardMemberRegister> screen = Robolectric.buildActivity(MandiBoardMemberRegister.class,
                new Intent().putExtra("MobileNo", "")).setup();
        MandiBoardMemberRegister form = screen.get();
        select(form.findViewById(R.id.mandiStateSpinner), 1);
        select(form.findViewById(R.id.mandiDistrictSpinner), 1);
        submit(form, R.id.btnAddMandi);

        AddMandiNameForMandiBoardMember add = launch(nextStarted());
        // The counter makes the mandi name unique, so the lookup by MandiName finds this row.
        String name = "Hadapsar Sabzi Mandi " + next++;
        type(add, R.id.mandiName, name);
        select(add.findViewById(R.id.mandiCitySpinner), 1);
        select(add.findViewById(R.id.mandiAreaSpinner), 2);
        multiSelect(add, R.id.mandiTypeSpinner, "Vegetable Mandi");
        // Products are picked only after the load that follows the type choice has ended.
        waitForLoad();
        multiSelect(add, R.id.productsSpinner, "Onion", "Tomato");
        // The location field opens the place picker for a result when it receives a touch.
        add.findViewById(R.id.location).dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        PlacesPickerRequest picker = launch(pick.intent);
        type(picker, R.id.edtPickerAddress, "Hadapsar, Pune, Maharashtra, India");
        type(picker, R.id.edtPickerLatitude, "18.5018");
        type(picker, R.id.edtPickerLongitude, "73.9260");
        picker.findViewById(R.id.btnUseLocation).performClick();
        // The picker's result code and intent are delivered to the add screen as the answer to its
        // request.
        shadowOf(add).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        add.findViewById(R.id.btnSubmit).performClick();
        waitFor(add::isFinishing);

        JsonObject mandi = server.store().find("MandiNames", "MandiName", name);
        // Onion and Tomato are stored as product ids 3 and 4.
        assertEquals("[3,4]", mandi.get("ProductIds").toString());
        // The pause and resume is what triggers the reload that the following wait depends on.
        screen.pause().resume();
        // Back on the form, the new mandi is chosen and its types and products load.
        Spinner mandis = form.findViewById(R.id.mandiNameSpinner);
        waitFor(() -> name.equals(mandis.getSelectedItem()) && form.multiSelectProductDialog != null);
    }

    @Test
    public void newMandiKeepsOnlyTheProductsOfItsTypes() {
        AddMandiNameForMandiBoardMember add = launch(new Intent(RuntimeEnvironment.getApplication(), AddMandiNameForMandiBoardMember.class)
                .putExtra("MandiStateId", "1").putExtra("MandiDistrictId", "1"));
        waitForCalls();
        TextView products = add.findViewById(R.id.productsSpinner);
        multiSelect(add, R.id.mandiTypeSpinner, "Vegetable Mandi");
        waitForLoad();
        multiSelect(add, R.id.productsSpinner, "Onion", "Tomato");
        // After each change of mandi type, the products text is read again once the load has
        // finished.
        multiSelect(add, R.id.mandiTypeSpinner, "Fruit Mandi");
        waitForLoad();
        assertTrue(products.getText().toString().contains("Tomato"));
        multiSelect(add, R.id.mandiTypeSpinner, "Vegetable Mandi");
        waitForLoad();
        // Once Vegetable Mandi is toggled off, no picked products remain, and the text falls back
        // to the select string.
        assertEquals(add.getString(R.string.select), products.getText().toString());
    }

    /** A picker open when the screen is recreated (a rotation) closes with it, and opens again from its field. */
    @Test
    public void pickerOpenWhileTheScreenIsRecreatedOpensAgain() {
        ActivityController<AddMandiNameForMandiBoardMember> screen = Robolectric.buildActivity(AddMandiNameForMandiBoardMember.class,
                new Intent().putExtra("MandiStateId", "1").putExtra("MandiDistrictId", "1")).setup();
        waitForCalls();
        // The click opens the mandi type picker, and the recreate happens while it is still open.
        screen.get().findViewById(R.id.mandiTypeSpinner).performClick();
        screen.recreate();
        waitForCalls();
        multiSelect(screen.get(), R.id.mandiTypeSpinner, "Vegetable Mandi");
    }

    @Test
    public void boardMemberFormAddsAMissingProduct() {
        ActivityController<MandiBoardMemberRegister> screen = Robolectric.buildActivity(MandiBoardMemberRegister.class,
                new Intent().putExtra("MobileNo", "")).setup();
        MandiBoardMemberRegister form = screen.get();
        pickMandi(form);
        waitFor(() -> form.multiSelectProductDialog != null);
        multiSelect(form, R.id.mandiTypeSpinner, "Grain Mandi");
        submit(form, R.id.btnAddProduct);

        AddProductForMandiBoardMember add = launch(nextStarted());
        String product = "Jowar " + next++;
        select(add.findViewById(R.id.mandiTypeSpinner), 1);
        type(add, R.id.productName, product);
        add.findViewById(R.id.buttonSubmit).performClick();
        waitFor(add::isFinishing);

        // Back on the form, the product list is the mandi's products plus the new one.
        JsonObject added = server.store().find("TempProducts", "ProductName", product);
        // The expected product count is the ProductIds of mandi 1 plus the one temporary product
        // just added.
        int products = server.store().find("MandiNames", "Id", "1").getAsJsonArray("ProductIds").size() + 1;
        screen.pause().resume();
        waitFor(() -> form.listOfProductServiceName.size() == products);
        // The new temporary product's Id must come first in tempIdList.
        assertEquals(Store.text(added, "Id"), form.tempIdList.get(0));
    }

    @Test
    public void registeredMobileIsRefused() {
        FarmerRegister farmer = open(FarmerRegister.class);
        TextView typed = farmer.findViewById(R.id.mobileNo);
        // The farmer form checks the mobile as it is typed: a registered number is cleared and the
        // field shows an error.
        typed.setText(AGENT_MOBILE);
        waitFor(() -> typed.getText().length() == 0);
        assertEquals("Mobile No already exist.", String.valueOf(typed.getError()));

        // A form that checks nothing while typing is refused by the server.
        ServiceProviderRegister form = open(ServiceProviderRegister.class);
        // The account count taken before submitting must be unchanged afterwards, and no screen
        // may have been started.
        int accounts = server.store().table("Accounts").size();
        fillServiceProvider(form, AGENT_MOBILE);
        submit(form, R.id.createAccount);
        waitForToast("Mobile No already exist.");
        assertEquals(accounts, server.store().table("Accounts").size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyRequiredFieldShowsItsMessageAndSendsNothing() {
        ServiceProviderRegister form = open(ServiceProviderRegister.class);
        // The form's lists load first, so that nothing is left in flight when the test ends.
        waitFor(() -> ((Spinner) form.findViewById(R.id.stateSpinner)).getAdapter() != null
                && ((Spinner) form.findViewById(R.id.serviceProviderTypeSpinner)).getAdapter() != null);
        String mobile = freshMobile();
        type(form, R.id.mobileNo, mobile);
        submit(form, R.id.createAccount);

        TextView firstName = form.findViewById(R.id.firstName);
        assertEquals(form.getString(R.string.provide_first_name), String.valueOf(firstName.getError()));
        // The server gets 500 ms in which an unwanted registration could arrive, before the test
        // checks that no account exists.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(server.store().account(mobile));
    }
}
