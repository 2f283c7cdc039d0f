/*
 * Checks the agent's stock dashboard against rows added to the stub server. A new agent logs in
 * and holds three cards of QR type 9, one of them given to the first of its two consumers. The
 * screen is opened with an empty loginId, as the drawer opens it. It must count those rows and
 * open the consumer list for that agent.
 */
package com.LansaRix.KSPartner.KSAgentProfile.AgentDashboard;

import android.content.Intent;
import android.widget.TextView;

import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.KSAgentProfile.ManageConsumers;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KS_Partner.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The agent's own dashboard, opened from the drawer (loginId ""). */
public class AgentDashboardTest extends AppTestCase {

    @Test
    public void agentDashboardCountsStockAndAssignedUsers() {
        login(newAccount(13, "agent@1"), "agent@1");
        String agent = Config.prefManager.getLoginId();
        // Giving the first card an EndUserLoginId assigns it to Meena Joshi; the other two stay in
        // stock.
        newCards(9, agent, 3).get(0).add("EndUserLoginId", newUser(4, "Meena Joshi", agent).get("LoginId"));
        newUser(4, "Suresh Kale", agent);
        ManageAPStockDetails screen = launch(new Intent(RuntimeEnvironment.getApplication(), ManageAPStockDetails.class)
                .putExtra("loginId", ""));
        TextView consumers = screen.findViewById(R.id.txtConsumer);
        // "1/2" is the expected count of consumers with a card over all consumers: Meena has one,
        // Suresh none.
        waitFor(() -> consumers.getText().toString().equals("1/2"));
        // Three cards with one assigned leave two in stock; no farmers were added, hence "0/0".
        assertEquals("2", ((TextView) screen.findViewById(R.id.txtInStock)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.txtTotal)).getText().toString());
        assertEquals("0/0", ((TextView) screen.findViewById(R.id.txtFarmer)).getText().toString());

        screen.findViewById(R.id.cardConsumer).performClick();
        Intent list = nextStarted();
        assertEquals(ManageConsumers.class.getName(), list.getComponent().getClassName());
        // Although the screen was opened with an empty loginId, the consumer list receives the
        // agent's own LoginId.
        assertEquals(agent, list.getStringExtra("loginId"));
    }
}
