/*
 * Checks that a partner can add a work report with a financial statement image, and that the
 * report locks once it is verified. The test fills the add form through spinners, a revenue field
 * and a gallery pick, then saves. It then checks the row the stub server stored, the values the
 * screen shows, and the image link handed to ViewImage. Finally it flips IsVerified on the stored
 * row and relaunches the screen to see the edit and add controls hidden.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.ViewImage;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A partner adds the work report with the financial statement, editable until verified. */
public class WorkReportTest extends AppTestCase {

    /**
     * Reads the current text of a TextView on the screen by id, as a plain String.
     */
    private static String text(WorkReport screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void partnerAddsTheReportWhichLocksOnceVerified() {
        String mobile = newAccount(11, "partner@456");
        String loginId = Store.text(server.store().account(mobile), "LoginId");
        login(mobile, "partner@456");
        WorkReport screen = launch(WorkReport.class);
        // A fresh account has no report yet, so the screen announces that before the add form is
        // used.
        waitForToast("Work report not added yet.");
        screen.findViewById(R.id.addReport).performClick();
        // Spinner position 2 is saved as CurrentProfile "2" and shown as "Salaried employee";
        // position 1 is saved as BusinessSector "1" and shown as "Agriculture", as the asserts
        // below check.
        select(screen.findViewById(R.id.currrentProfileSpinner), 2);
        select(screen.findViewById(R.id.ExistingbusinessSpinner), 1);
        ((TextView) screen.findViewById(R.id.revenue)).setText("5000");
        screen.findViewById(R.id.selectFile).performClick();
        pickFromGallery(screen);
        // Waits for the chosen file's name to appear before saving, so the image is attached when
        // the report is sent.
        waitFor(() -> text(screen, R.id.showFile).equals("FinancialStatement.jpg"));
        screen.findViewById(R.id.btnSendReport).performClick();
        waitForToast("Work report saved successfully.");

        // The saved report is looked up by the account's LoginId, the key the test read from the
        // store before logging in.
        JsonObject report = server.store().find("PartnerReports", "LoginId", loginId);
        assertEquals("2", Store.text(report, "CurrentProfile"));
        assertEquals("1", Store.text(report, "BusinessSector"));
        assertNotNull(server.store().file(Store.text(report, "FinancialStatement")));
        waitFor(() -> text(screen, R.id.currentProfileData).equals("Salaried employee"));
        assertEquals("Agriculture", text(screen, R.id.busisnesSectorData));
        // The stored revenue 5000 is shown framed as "Rs. 5000/-".
        assertEquals("Rs. 5000/-", text(screen, R.id.totalRevenueData));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edtDetails).getVisibility());
        screen.findViewById(R.id.viewDetails).performClick();
        Intent view = nextStarted();
        assertEquals(ViewImage.class.getName(), view.getComponent().getClassName());
        // The image URL is the server path followed by the stored path with its first two
        // characters dropped.
        assertEquals(ConfigForAPIURL.serverPath + Store.text(report, "FinancialStatement").substring(2), view.getStringExtra("ImageURL"));

        // Changes the stored row in place, so the next load from the server sees the report as
        // verified.
        report.addProperty("IsVerified", true);
        WorkReport again = launch(WorkReport.class);
        waitFor(() -> text(again, R.id.totalRevenueData).equals("Rs. 5000/-"));
        // Once verified, both the edit and the add controls are hidden, while the data is still
        // shown.
        assertEquals(View.GONE, again.findViewById(R.id.edtDetails).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.addReport).getVisibility());
    }
}
