/*
 * Tests the list screens of the users and trucks an agent added. In each test a new agent adds
 * rows of one role to the stub server; the matching screen then opens with launchOnWindow, and the
 * test checks rows, filters, row buttons or paging. waitForRows is the shared check: it waits for
 * the row count with the empty label hidden, then lays out the RecyclerView at a fixed size so
 * every row's holder exists. It then matches names by position. openFilter and choose drive the
 * filter dialog. A fresh agent per test limits each list to the rows that test added, since the
 * server keeps its state across tests.
 */
package com.LansaRix.KSPartner.KSAgentProfile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LansaRix.KSPartner.AllRegistrationFregments.FarmerRegister;
import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The lists of users (and trucks) a new agent registered, as the agent opens them
 * from the drawer (loginId "") or the partner from a dashboard card (loginId of the agent).
 */
public class ManageListsTest extends AppTestCase {

    /** Logs in as a new agent of partner 1001 and returns its LoginId. */
    private String newAgent() {
        // Role 13 makes the account an agent of partner 1001; the login saves its LoginId in the
        // preferences read on the next line.
        String mobile = newAccount(13, "agent@1");
        login(mobile, "agent@1");
        return Config.prefManager.getLoginId();
    }

    private <T extends Activity> T open(Class<T> screen, String loginId) {
        // launchOnWindow holds the server's answers until the first frame has passed, so the
        // screen's own clearing of rows cannot wipe the first answer; an empty loginId opens the
        // agent's own list.
        return launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("loginId", loginId));
    }

    /** Waits until the list shows exactly the names, in order, and returns its RecyclerView. */
    private static RecyclerView waitForRows(Activity screen, int listId, String... names) {
        RecyclerView list = screen.findViewById(listId);
        // Both the row count and the hidden noCount label must hold, so rows are checked only once
        // the screen has left its empty state.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == names.length
                && screen.findViewById(R.id.noCount).getVisibility() == View.GONE);
        // Measuring and laying out at 480 by 4000 pixels makes the RecyclerView bind its rows;
        // without a layout findViewHolderForAdapterPosition has no holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < names.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Rows are matched by position, so order is part of the check; on failure the message
            // lists the row's texts.
            assertTrue(texts(row).toString(), texts(row).contains(names[i]));
        }
        return list;
    }

    private static View rowView(RecyclerView list, int position, int id) {
        // Valid only after waitForRows has laid the list out.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Opens the filter dialog with the screen's filter button and returns it. */
    private static Dialog openFilter(Activity screen) {
        screen.findViewById(R.id.fab_filter).performClick();
        // Looks through every shown dialog, not just the latest, for the one holding btnSearch.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btnSearch) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no filter dialog");
    }

    @Test
    public void farmersListShowsTodaysFarmersAndAddOpensTheRegistration() {
        String agent = newAgent();
        newUser(7, "Ramesh Pawar", agent);
        // The second farmer's AddedDt is set back years, so only the farmer added now is expected
        // in the list.
        newUser(7, "Old Farmer", agent).addProperty("AddedDt", "2020-01-15 10:00:00");
        ManageFarmer screen = open(ManageFarmer.class, "");
        waitForRows(screen, R.id.manageFarmerRecyclerView, "Ramesh Pawar");

        screen.findViewById(R.id.fab_add).performClick();
        // The add button starts the farmer registration screen.
        assertEquals(FarmerRegister.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void producerOrganisationsFilterByName() {
        String agent = newAgent();
        newUser(14, "Green Valley FPO", agent);
        newUser(14, "Sunrise Growers", agent);
        ManageFarmerProducers screen = open(ManageFarmerProducers.class, "");
        // The user added later is listed first.
        waitForRows(screen, R.id.manageFarmerProducersRecyclerView, "Sunrise Growers", "Green Valley FPO");

        Dialog filter = openFilter(screen);
        ((TextView) filter.findViewById(R.id.name)).setText("sunrise");
        // The lowercase "sunrise" is expected to match "Sunrise Growers".
        filter.findViewById(R.id.btnSearch).performClick();
        waitForRows(screen, R.id.manageFarmerProducersRecyclerView, "Sunrise Growers");
    }

    @Test
    public void mandiBoardMembersCallAndEmailButtons() {
        String agent = newAgent();
        JsonObject member = newUser(6, "Vasant More", agent);
        RecyclerView list = waitForRows(open(ManageMandiBoardMember.class, ""), R.id.manageMandiBoardMemberRecyclerView, "Vasant More");

        rowView(list, 0, R.id.btnCallNow).performClick();
        Intent call = nextStarted();
        // Calling opens the dialer with the member's mobile; emailing starts an intent addressed
        // to the member's email.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + Store.text(member, "MobileNo"), call.getDataString());
        rowView(list, 0, R.id.btnEmailNow).performClick();
        assertEquals(Store.text(member, "Email"), nextStarted().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void mandiDealerWithoutCardOffersAssignCard() {
        String agent = newAgent();
        JsonObject without = newUser(5, "Kiran Shinde", agent);
        JsonObject with = newUser(5, "Anil Gore", agent);
        // Only Anil Gore, listed first as the later user, gets a card; his row hides
        // btnAssignCards and Kiran's row in position 1 offers it.
        newCards(7, agent, 1).get(0).add("EndUserLoginId", with.get("LoginId"));
        RecyclerView list = waitForRows(open(ManageMandiDealers.class, ""), R.id.manageMandiDealersRecyclerView, "Anil Gore", "Kiran Shinde");

        assertEquals(View.GONE, rowView(list, 0, R.id.btnAssignCards).getVisibility());
        rowView(list, 1, R.id.btnAssignCards).performClick();
        Intent assign = nextStarted();
        assertEquals(AssignCardsToEndUser.class.getName(), assign.getComponent().getClassName());
        // The assign screen receives the dealer's id under "LoginId", with a capital L, unlike the
        // lists' "loginId".
        assertEquals(Store.text(without, "LoginId"), assign.getStringExtra("LoginId"));
    }

    @Test
    public void consumersReloadOnSwipe() {
        String agent = newAgent();
        newUser(4, "Meena Joshi", agent);
        ManageConsumers screen = open(ManageConsumers.class, "");
        waitForRows(screen, R.id.manageConsumerRecyclerView, "Meena Joshi");

        newUser(4, "Suresh Kale", agent);
        // onRefresh is called directly in place of the swipe; the consumer added after the first
        // load must now head the list.
        screen.onRefresh();
        waitForRows(screen, R.id.manageConsumerRecyclerView, "Suresh Kale", "Meena Joshi");
    }

    @Test
    public void serviceProvidersFilterByStateDistrictAndCity() {
        String agent = newAgent();
        newUser(3, "Pune Tractors", agent);
        JsonObject nashik = newUser(3, "Nashik Sprayers", agent);
        // Moves Nashik Sprayers to area 4, city 3, district 2, still in state 1; Pune Tractors
        // keeps area 1 of Pune.
        nashik.addProperty("AreaId", 4);
        nashik.addProperty("CityId", 3);
        nashik.addProperty("DistrictId", 2);
        ManageServiceProviders screen = open(ManageServiceProviders.class, "");
        waitForRows(screen, R.id.manageServiceProvidersRecyclerView, "Nashik Sprayers", "Pune Tractors");

        Dialog filter = openFilter(screen);
        // choose waits for each list before selecting, as the district list follows the chosen
        // state and the city list the district.
        choose(filter, R.id.stateSpinner, "Maharashtra");
        choose(filter, R.id.districtSpinner, "Nashik");
        choose(filter, R.id.citySpinner, "Nashik");
        filter.findViewById(R.id.btnSearch).performClick();
        waitForRows(screen, R.id.manageServiceProvidersRecyclerView, "Nashik Sprayers");
    }

    @Test
    public void transportersFilterByTheStateChosenLast() {
        String agent = newAgent();
        newUser(2, "Balaji Roadways", agent);
        JsonObject indore = newUser(2, "Indore Carriers", agent);
        indore.addProperty("AreaId", 6);
        indore.addProperty("CityId", 4);
        indore.addProperty("DistrictId", 3);
        indore.addProperty("StateId", 2);
        ManageTransporter screen = open(ManageTransporter.class, "");
        waitForRows(screen, R.id.manageTransporterRecyclerView, "Indore Carriers", "Balaji Roadways");

        Dialog filter = openFilter(screen);
        choose(filter, R.id.stateSpinner, "Maharashtra");
        choose(filter, R.id.districtSpinner, "Pune");
        // Madhya Pradesh, searched before its districts arrive.
        ((Spinner) filter.findViewById(R.id.stateSpinner)).setSelection(2);
        filter.findViewById(R.id.btnSearch).performClick();
        waitForRows(screen, R.id.manageTransporterRecyclerView, "Indore Carriers");
    }

    /** Waits until the dialog's spinner offers the item, then selects it (see select). */
    private static void choose(Dialog dialog, int spinnerId, String item) {
        Spinner spinner = dialog.findViewById(spinnerId);
        final int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                // Keeps the last index whose item equals the text; only a match past row 0 ends
                // the wait.
                at[0] = item.equals(spinner.getAdapter().getItem(i)) ? i : at[0];
            }
            return at[0] > 0;
        });
        // select also waits for the calls the choice starts, so the next spinner's list is the
        // final one.
        select(spinner, at[0]);
    }

    @Test
    public void partnerSeesTheTransportersOfAnAgent() {
        // The agent is created without logging in as it, and its row's FullName is set to "Nitin
        // Kadam".
        JsonObject account = server.store().account(newAccount(13, "agent@1"));
        account.addProperty("FullName", "Nitin Kadam");
        String agent = Store.text(account, "LoginId");
        newUser(2, "Balaji Roadways", agent);
        // Logged in as the seeded partner, the screen opened with the agent's LoginId lists that
        // agent's users.
        login(PARTNER_MOBILE, PARTNER_PASSWORD);
        ManageTransporter screen = open(ManageTransporter.class, agent);
        RecyclerView list = waitForRows(screen, R.id.manageTransporterRecyclerView, "Balaji Roadways");

        // The row names the agent who added the user and the partner above it.
        assertTrue(texts(list).containsAll(Arrays.asList("Nitin Kadam", "Rajesh Patil")));
        // In the partner's view both assigning cards and adding users are hidden.
        assertEquals(View.GONE, rowView(list, 0, R.id.btnAssignCards).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fab_add).getVisibility());
    }

    @Test
    public void trucksFilterByVehicleNumber() {
        String agent = newAgent();
        JsonObject owner = newUser(2, "Sai Transport", agent);
        for (String number : new String[]{"MH 12 AB1234", "MP 09 CD5678"}) {
            JsonObject truck = new JsonObject();
            // Trucks are keyed by TruckId, the next free value of that column.
            truck.addProperty("TruckId", server.store().nextId("Trucks", "TruckId"));
            truck.add("OwnerLoginId", owner.get("LoginId"));
            truck.addProperty("VehicleNo", number);
            truck.addProperty("AddedBy", Integer.valueOf(agent));
            truck.addProperty("AddedDt", Store.now());
            server.store().add("Trucks", truck);
        }
        ManageTruck screen = open(ManageTruck.class, "");
        // The truck added later is listed first.
        waitForRows(screen, R.id.manageTruckRecyclerView, "MP 09 CD5678", "MH 12 AB1234");

        Dialog filter = openFilter(screen);
        ((TextView) filter.findViewById(R.id.vP1)).setText("MP");
        ((TextView) filter.findViewById(R.id.vP2)).setText("09");
        // The vehicle number is filtered by its first two parts, "MP" and "09".
        filter.findViewById(R.id.btnSearch).performClick();
        waitForRows(screen, R.id.manageTruckRecyclerView, "MP 09 CD5678");
    }

    @Test
    public void filterMatchingNothingShowsTheEmptyLabel() {
        String agent = newAgent();
        newUser(7, "Ganesh Deshmukh", agent);
        ManageFarmer screen = open(ManageFarmer.class, "");
        waitForRows(screen, R.id.manageFarmerRecyclerView, "Ganesh Deshmukh");

        Dialog filter = openFilter(screen);
        ((TextView) filter.findViewById(R.id.mobileNo)).setText("0000000");
        filter.findViewById(R.id.btnSearch).performClick();
        // waitForRows cannot serve here, as it needs noCount hidden; with no match the label shows
        // and the adapter is empty.
        waitFor(() -> screen.findViewById(R.id.noCount).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.manageFarmerRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void secondPageLoadsOnScroll() {
        String agent = newAgent();
        // Twelve consumers are more than the first page, which holds ten rows.
        for (int i = 1; i <= 12; i++) {
            newUser(4, "Consumer " + i, agent);
        }
        ManageConsumers screen = open(ManageConsumers.class, "");
        RecyclerView list = screen.findViewById(R.id.manageConsumerRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        // Scrolling to the tenth row, the last loaded, makes the screen ask for the next page,
        // bringing the two remaining rows.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The screen stays open after loading the second page.
        assertFalse(screen.isFinishing());
    }
}
