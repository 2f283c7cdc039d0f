/*
 * Builds a new team under a fresh master partner in each test, then checks the numbers shown on
 * the partner and sub-partner dashboards and where their cards lead. team() creates the accounts,
 * links each one to its parent through PartnerLoginId, and seeds stock cards and end users. This
 * gives every expected figure a known source.
 */
package com.LansaRix.KSPartner.KSPartnerProfile.PartnerDashboard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.LansaRix.KSPartner.Activities.ManageStock;
import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.KSAgentProfile.ManageFarmer;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KS_Partner.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** The dashboards of a partner and of one of its sub-partners. */
public class PartnerDashboardTest extends AppTestCase {

    /** A new account of the role below the partner (null: a master partner), and its LoginId. */
    private String member(int role, String partner) {
        String id = Store.text(server.store().account(newAccount(role, "member@1")), "LoginId");
        // Passing null stores a JSON null PartnerLoginId, which marks a master partner; otherwise
        // the parent's LoginId is stored as a number.
        server.store().accountById(id).addProperty("PartnerLoginId", partner == null ? null : Integer.valueOf(partner));
        return id;
    }

    /**
     * Logs in as a new master partner with an agent (2 cards, a farmer with a third card), a
     * sub-partner (4 cards) and its agent (1 card, a consumer); the partner holds 3 cards and
     * registered a farmer. Returns the partner and sub-partner LoginIds.
     */
    private String[] team() {
        String mobile = newAccount(11, "partner@1");
        login(mobile, "partner@1");
        // The partner's LoginId is read from prefManager after login, because newAccount returns
        // only the mobile number.
        String partner = Config.prefManager.getLoginId(), agent = member(13, partner);
        String sub = member(11, partner), subAgent = member(13, sub);
        newCards(1, partner, 3);
        newCards(1, agent, 2);
        newCards(9, sub, 4);
        newCards(9, subAgent, 1);
        // A third agent card is tied to farmer Ramesh Pawar through EndUserLoginId. The agent
        // therefore holds 3 cards, and 2 of them are still in stock.
        newCards(1, agent, 1).get(0).add("EndUserLoginId", newUser(7, "Ramesh Pawar", agent).get("LoginId"));
        newUser(7, "Sunil Kale", partner);
        newUser(4, "Meena Joshi", subAgent);
        return new String[]{partner, sub};
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void partnerDashboardCountsTheTeamsStockAndUsers() {
        String partner = team()[0];
        ManageCPStockDetails screen = launch(ManageCPStockDetails.class);
        // The figures trace back to team(). Farmers 1/2 means Ramesh has a card out of two
        // farmers. Total 6 is the partner's 3 cards plus the agent's 3. In-stock counts are 3, 2,
        // 4 and 1. Consumers 0/1 is Meena Joshi, who has no card.
        waitFor(() -> text(screen, R.id.txtFarmer).equals("1/2"));
        assertEquals("6", text(screen, R.id.txtTotal));
        assertEquals("3", text(screen, R.id.txtInStock));
        assertEquals("2", text(screen, R.id.txtInStockOfAP));
        assertEquals("4", text(screen, R.id.txtInStockOfSP));
        assertEquals("1", text(screen, R.id.txtInStockOfSAP));
        assertEquals("0/1", text(screen, R.id.txtConsumer));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.subPartnerCountLL).getVisibility());

        screen.findViewById(R.id.cardFarmer).performClick();
        Intent farmers = nextStarted();
        assertEquals(ManageFarmer.class.getName(), farmers.getComponent().getClassName());
        assertEquals(partner, farmers.getStringExtra("loginId"));
    }

    @Test
    public void subPartnerDashboardCountsOnlyItsOwnTeam() {
        String sub = team()[1];
        ManageSCPStockDetails screen = launch(new Intent(RuntimeEnvironment.getApplication(), ManageSCPStockDetails.class)
                .putExtra("loginId", sub));
        waitFor(() -> text(screen, R.id.txtConsumer).equals("0/1"));
        // The sub-partner sees only its own 4 cards and its agent's 1. Both farmers belong to the
        // partner's side, so farmers read 0/0.
        assertEquals("4", text(screen, R.id.txtInStock));
        assertEquals("1", text(screen, R.id.txtInStockOfAP));
        assertEquals("0/0", text(screen, R.id.txtFarmer));
        // The sub-partner count row is hidden on a sub-partner's own dashboard.
        assertEquals(View.GONE, screen.findViewById(R.id.subPartnerCountLL).getVisibility());

        screen.findViewById(R.id.cardInStock).performClick();
        Intent stock = nextStarted();
        assertEquals(ManageStock.class.getName(), stock.getComponent().getClassName());
        assertEquals(sub, stock.getStringExtra("loginId"));
    }
}
