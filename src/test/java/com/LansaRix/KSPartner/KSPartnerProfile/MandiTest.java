/*
 * Tests the partner's mandi name and mandi type screens against the stub server's store. Rows are
 * seeded or added through the app, listed, deleted after a SweetAlert confirmation, added through
 * forms with location spinners, multi-selects and a place picker, and edited. Names get a
 * System.nanoTime() suffix so each test finds its own row. firstRow reads only position 0, so
 * these tests expect the newest row to be listed first. The refusal tests submit incomplete forms
 * and check both the error shown and that nothing was stored.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.PlacePicker.PlacesPickerRequest;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner's mandi names and mandi types. */
public class MandiTest extends AppTestCase {

    @Before
    public void loginAsPartner() {
        login(PARTNER_MOBILE, PARTNER_PASSWORD);
    }

    /** A fresh mandi name in Pune (types Grain and Vegetable, products Wheat and Onion). */
    private JsonObject newMandi() {
        // Copying, allocating the Id and inserting all happen under the store's lock, so no other
        // holder of that lock can take the same nextId value before add.
        synchronized (server.store()) {
            // A deep copy of seeded row 1 reuses its other fields without changing row 1 itself.
            JsonObject mandi = server.store().find("MandiNames", "Id", "1").deepCopy();
            mandi.addProperty("Id", server.store().nextId("MandiNames", "Id"));
            mandi.addProperty("MandiName", "Test Mandi " + System.nanoTime());
            // The type and product ids are replaced as JSON arrays, the same shape the tests
            // compare as strings such as "[2]".
            mandi.add("MandiTypeIds", JsonParser.parseString("[1, 2]"));
            mandi.add("ProductIds", JsonParser.parseString("[1, 3]"));
            mandi.addProperty("AddedDt", Store.now());
            return server.store().add("MandiNames", mandi);
        }
    }

    /** Waits until the list's first row shows the name, and returns that row. */
    private static View firstRow(Activity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.manageFarmerRecyclerView);
        // Layout happens once, after the adapter reports rows. findViewHolderForAdapterPosition
        // only finds holders that layout has bound.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row's texts are used as the failure message, so a mismatch shows what the first row
        // actually held.
        assertTrue(texts(row).toString(), texts(row).contains(name));
        return row;
    }

    /** Confirms the SweetAlert dialog that asks the question. */
    private static void confirm(String question) {
        // The confirm button's id comes from the SweetAlert library's own R class, not the app's.
        waitForDialog(question).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Taps the location field and answers the place picker it opens. */
    private static void pickLocation(Activity a, String address) {
        // The location field opens on an ACTION_UP touch. The test checks that PlacesPickerRequest
        // was started, then returns RESULT_OK with the address and string coordinates as extras.
        a.findViewById(R.id.location).dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        Intent picker = nextStarted();
        assertEquals(PlacesPickerRequest.class.getName(), picker.getComponent().getClassName());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("Address", address).putExtra("Lat", "18.52").putExtra("Lon", "73.85"));
    }

    private JsonObject mandiNamed(String name) {
        return server.store().find("MandiNames", "MandiName", name);
    }

    @Test
    public void mandiNamesAreListedAndDeleted() {
        JsonObject mandi = newMandi();
        String name = Store.text(mandi, "MandiName");
        ManageMandiName screen = launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), ManageMandiName.class));
        firstRow(screen, name).findViewById(R.id.imgDelete).performClick();
        confirm("Are you sure you want to delete this mandi ?");
        waitForToast("Mandi deleted successfully.");
        assertNull(mandiNamed(name));
        RecyclerView list = screen.findViewById(R.id.manageFarmerRecyclerView);
        // After a delete, the list count must match the MandiNames table size, which shows the
        // list was reloaded from the store.
        waitFor(() -> list.getAdapter().getItemCount() == server.store().table("MandiNames").size());
    }

    /** Adds a mandi name in Hadapsar, Pune through the add screen, as the partner does, and returns its row. */
    private JsonObject addThroughTheApp() {
        AddMandiName form = launch(AddMandiName.class);
        // Positions 1, 1, 1 and 2 pick the first state, district and city and the second area.
        // These become CityId 1 and AreaId 2, which the add and edit tests assert.
        select(form.findViewById(R.id.mandiStateSpinner), 1);
        select(form.findViewById(R.id.mandiDistrictSpinner), 1);
        select(form.findViewById(R.id.mandiCitySpinner), 1);
        select(form.findViewById(R.id.mandiAreaSpinner), 2);
        String name = "Hadapsar Sabzi Mandi " + System.nanoTime();
        ((TextView) form.findViewById(R.id.mandiName)).setText(name);
        multiSelect(form, R.id.mandiTypeSpinner, "Vegetable Mandi");
        // The product choices fill in after a mandi type is chosen, so the test waits for
        // listOfProductServiceName before picking products.
        waitFor(() -> !form.listOfProductServiceName.isEmpty());
        multiSelect(form, R.id.productsSpinner, "Onion", "Tomato");
        pickLocation(form, "Hadapsar, Pune, India");
        form.findViewById(R.id.btnSubmit).performClick();

        waitForToast("Mandi name added successfully.");
        // isFinishing shows that the form closed itself after saving.
        assertTrue(form.isFinishing());
        return mandiNamed(name);
    }

    @Test
    public void mandiNameIsAddedWithItsTypesProductsAndLocation() {
        JsonObject mandi = addThroughTheApp();
        // Vegetable Mandi is expected to be stored as type 2, and Onion and Tomato as products 3
        // and 4.
        assertEquals("[2]", mandi.get("MandiTypeIds").toString());
        assertEquals("[3,4]", mandi.get("ProductIds").toString());
        assertEquals("2", Store.text(mandi, "AreaId"));
        assertEquals("1", Store.text(mandi, "CityId"));
        assertEquals("Hadapsar, Pune, India", Store.text(mandi, "Location"));
    }

    @Test
    public void mandiNameIsEditedFromTheList() {
        JsonObject mandi = addThroughTheApp();
        ManageMandiName list = launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), ManageMandiName.class));
        firstRow(list, Store.text(mandi, "MandiName")).findViewById(R.id.imgEdit).performClick();
        Intent edit = nextStarted();
        // The edit button passes the row's Id under MandiNameId.
        assertEquals(Store.text(mandi, "Id"), edit.getStringExtra("MandiNameId"));

        EditMandiNameActivity form = launch(edit);
        TextView name = form.findViewById(R.id.mandiName);
        // The edit form fills itself from the stored row. The test waits for the name, for the
        // spinners to reach positions 1 and 2, and then for pending calls, so its own changes come
        // after loading finishes.
        waitFor(() -> name.getText().toString().equals(Store.text(mandi, "MandiName")));
        Spinner city = form.findViewById(R.id.mandiCitySpinner);
        Spinner area = form.findViewById(R.id.mandiAreaSpinner);
        waitFor(() -> city.getSelectedItemPosition() == 1 && area.getSelectedItemPosition() == 2);
        waitForCalls();
        name.setText("Renamed Mandi " + System.nanoTime());
        // Adding Fruit Mandi to the preselected Vegetable Mandi should give types [2,3], while
        // products stay [3,4].
        multiSelect(form, R.id.mandiTypeSpinner, "Fruit Mandi");
        form.findViewById(R.id.btnSubmit).performClick();

        waitForToast("Mandi name updated successfully.");
        // mandi is the store's own row object, so it reflects the update without a new lookup.
        assertEquals(name.getText().toString(), Store.text(mandi, "MandiName"));
        assertEquals("[2,3]", mandi.get("MandiTypeIds").toString());
        assertEquals("[3,4]", mandi.get("ProductIds").toString());
        assertEquals("1", Store.text(mandi, "CityId"));
        assertEquals("2", Store.text(mandi, "AreaId"));
    }

    @Test
    public void mandiNameWithoutMandiTypeIsRefused() {
        AddMandiName form = launch(AddMandiName.class);
        ((TextView) form.findViewById(R.id.mandiName)).setText("No Type Mandi");
        form.findViewById(R.id.btnSubmit).performClick();
        TextView error = form.findViewById(R.id.mandiTypeError);
        // The missing type is reported in a separate error TextView, not as an error on a field.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(form.getString(R.string.please_select_mandi_type), error.getText().toString());
        assertNull(mandiNamed("No Type Mandi"));
    }

    @Test
    public void mandiTypesAreListedAndDeleted() {
        // The type is seeded directly into the store, so this test covers only listing and
        // deletion.
        JsonObject type = addRow("MandiTypes", "Name", "Spice Mandi " + System.nanoTime(), "Status", "Active", "AddedDt", Store.now());
        ManageMandiType screen = launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), ManageMandiType.class));
        firstRow(screen, Store.text(type, "Name")).findViewById(R.id.imgDelete).performClick();
        confirm("Are you sure you want to delete this mandi type ?");
        waitForToast("Mandi type deleted successfully.");
        assertNull(server.store().find("MandiTypes", "Name", Store.text(type, "Name")));
    }

    @Test
    public void mandiTypeIsAddedThenRenamed() {
        AddMandiType add = launch(AddMandiType.class);
        String name = "Flower Mandi " + System.nanoTime();
        ((TextView) add.findViewById(R.id.mandiType)).setText(name);
        add.findViewById(R.id.buttonSubmit).performClick();
        waitForToast("Mandi type added successfully.");
        // On success the add screen sets RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JsonObject type = server.store().find("MandiTypes", "Name", name);

        // Reopening AddMandiType with the MandiTypeId and MandiTypeName extras is expected to
        // update that row in place, which the rename assertion on the same object confirms.
        AddMandiType edit = launch(new Intent(RuntimeEnvironment.getApplication(), AddMandiType.class)
                .putExtra("MandiTypeId", Store.text(type, "Id")).putExtra("MandiTypeName", name));
        ((TextView) edit.findViewById(R.id.mandiType)).setText(name + " Bazaar");
        edit.findViewById(R.id.buttonSubmit).performClick();
        waitForToast("Mandi type updated successfully.");
        assertEquals(name + " Bazaar", Store.text(type, "Name"));
    }

    @Test
    public void emptyMandiTypeNameIsRefused() {
        AddMandiType add = launch(AddMandiType.class);
        int before = server.store().table("MandiTypes").size();
        ((TextView) add.findViewById(R.id.mandiType)).setText("   ");
        add.findViewById(R.id.buttonSubmit).performClick();
        assertEquals(add.getString(R.string.please_enter_mandi_type_name),
                ((TextView) add.findViewById(R.id.mandiType)).getError().toString());
        assertEquals(before, server.store().table("MandiTypes").size());
    }
}
