/*
 * Logs in as a new role-13 account, gives it two batches of cards (2 of type 1 and 25 of type 3),
 * and checks that ManageStock lists both batches. It then checks that opening the type 3 batch
 * leads to ManageStockDetails, which lists that batch's cards.
 */
package com.LansaRix.KSPartner.Activities;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.Utils.Config;
import com.LansaRix.KS_Partner.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Card stock in hand, in batches, then the cards of one batch's type. */
public class ManageStockTest extends AppTestCase {

    /**
     * Waits until the adapter holds exactly count items, then measures and lays out the list at
     * 480 by 1000 pixels. Without that layout pass no view holders are bound, and
     * findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView rows(android.app.Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.loadboardListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1000);
        return list;
    }

    @Test
    public void stockInHandShowsBatchesAndTheirCards() {
        login(newAccount(13, "agent@1"), "agent@1");
        String agent = Config.prefManager.getLoginId();
        newCards(1, agent, 2);
        // The first of the 25 cards is the number both screens are expected to show.
        String first = cardNo(newCards(3, agent, 25).get(0));
        ManageStock stock = launchOnWindow(new Intent(RuntimeEnvironment.getApplication(), ManageStock.class)
                .putExtra("loginId", agent));
        RecyclerView batches = rows(stock, 2);
        List<String> truckBatch = texts(batches.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(truckBatch.toString(), truckBatch.contains("Truck") && truckBatch.contains("25")
                && truckBatch.contains(first));

        batches.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = nextStarted();
        assertEquals(agent, details.getStringExtra("loginId"));
        assertEquals(3, details.getIntExtra("QRTypeId", 0));
        ManageStockDetails cards = launchOnWindow(details);
        // The details list is expected to settle at 20 rows, not 25, with the first card at
        // position 0.
        assertTrue(texts(rows(cards, 20).findViewHolderForAdapterPosition(0).itemView).contains(first));
    }
}
