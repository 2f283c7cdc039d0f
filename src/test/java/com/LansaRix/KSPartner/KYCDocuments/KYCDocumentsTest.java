/*
 * Checks the member's KYC documents screen: a rejected document is uploaded again, viewed and
 * deleted, and an upload without a chosen file is refused. The test seeds a rejected document row
 * in the stub store, then drives three grids on ManageKYCDocuments: submitted, mandatory and
 * optional documents. After each action it reads rows again through cell, which waits for a grid
 * to hold an exact row count. Its checks on the stored row, the uploaded file and the image intent
 * follow each step.
 */
package com.LansaRix.KSPartner.KYCDocuments;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.ViewImage;
import com.LansaRix.KS_Partner.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The member's KYC documents, uploaded, viewed and deleted through ManageKYCDocuments. */
public class KYCDocumentsTest extends AppTestCase {

    /** Waits until the grid holds the number of rows and returns the view of the row. */
    private static View cell(ManageKYCDocuments screen, int grid, int rows, int row) {
        // Called again after every action instead of keeping a view, because each call asks the
        // adapter for a newly built row view.
        AdapterView<?> view = screen.findViewById(grid);
        // Waits for the exact count, not just a non-empty adapter, so a grid that is still loading
        // or holds stale rows is not read.
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
        return view.getAdapter().getView(row, null, view);
    }

    @Test
    public void rejectedDocumentIsUploadedAgainViewedAndDeleted() {
        String mobile = newAccount(11, "partner@456");
        String loginId = Store.text(server.store().account(mobile), "LoginId");
        // A PAN card row (DocumentNameId 1) with Status 2, which the submitted grid lists as
        // "Rejected".
        JsonObject pan = addRow("Documents", "LoginId", Integer.valueOf(loginId), "DocumentNameId", 1,
                "Path", "~/Uploads/Documents/KSAgent/DOC_" + loginId + "_old.jpg", "Status", 2);
        login(mobile, "partner@456");
        ManageKYCDocuments screen = launch(ManageKYCDocuments.class);

        // The rejected PAN card is listed as submitted and again to upload, with the Aadhaar card;
        // the GST certificate is optional.
        assertTrue(texts(cell(screen, R.id.submittedDocuments, 1, 0)).contains("Rejected"));
        // Only waits for the optional grid to hold its single row, the GST certificate.
        cell(screen, R.id.nonMandatoryDocuments, 1, 0);
        View upload = cell(screen, R.id.mandatoryDocuments, 2, 0);
        upload.findViewById(R.id.showDocument).performClick();
        pickFromGallery(screen);
        // The picked file's name shows in the row once the gallery result arrives; the row is
        // fetched again to see it.
        waitFor(() -> texts(cell(screen, R.id.mandatoryDocuments, 2, 0)).contains("PAN Card.jpg"));
        cell(screen, R.id.mandatoryDocuments, 2, 0).findViewById(R.id.submitDocument).performClick();
        waitForToast("Document uploaded successfully.");
        // The same stored row is updated in place by the upload, so its Path and Status are read
        // after the toast.
        String path = Store.text(pan, "Path");
        // Status 0 is what the submitted grid then shows as "Pending".
        assertEquals(0, pan.get("Status").getAsInt());
        assertNotEquals("~/Uploads/Documents/KSAgent/DOC_" + loginId + "_old.jpg", path);
        assertNotNull(server.store().file(path));

        View submitted = cell(screen, R.id.submittedDocuments, 1, 0);
        waitFor(() -> texts(cell(screen, R.id.submittedDocuments, 1, 0)).contains("Pending"));
        submitted.findViewById(R.id.viewDocumentImage).performClick();
        Intent view = nextStarted();
        assertEquals(ViewImage.class.getName(), view.getComponent().getClassName());
        // The image URL is the server path plus the stored path without its leading "~/".
        assertEquals(ConfigForAPIURL.serverPath + path.substring(2), view.getStringExtra("ImageURL"));

        cell(screen, R.id.submittedDocuments, 1, 0).findViewById(R.id.deleteDocument).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        // Deleting asks for confirmation first; the dialog's text must match the sure_to_delete
        // string.
        assertEquals(screen.getString(R.string.sure_to_delete), ((TextView) sure.findViewById(R.id.dialog_info)).getText().toString());
        sure.findViewById(R.id.btnYes).performClick();
        waitForToast("Document deleted successfully.");
        // Confirming removes the member's only document row from the store.
        assertTrue(server.store().where("Documents", "LoginId", loginId).isEmpty());
    }

    @Test
    public void uploadWithoutAFileAsksToChooseOne() {
        // Uses the shared partner account, whose optional grid holds one row.
        login(PARTNER_MOBILE, PARTNER_PASSWORD);
        ManageKYCDocuments screen = launch(ManageKYCDocuments.class);
        // Submitting without picking a file must only warn, with the first_choose_file text.
        cell(screen, R.id.nonMandatoryDocuments, 1, 0).findViewById(R.id.submitDocument).performClick();
        waitForToast(RuntimeEnvironment.getApplication().getString(R.string.first_choose_file));
    }
}
