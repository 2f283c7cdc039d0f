/*
 * Logs in as a new partner that has an authority letter path stored, then taps the home fragment's
 * two document cards. The agreement card should open ViewImage on a server image URL. The
 * authority letter card should open ShowAgreement with the pdf path; its WebView loads the pdf
 * from the server, and a download is handed on as an ACTION_VIEW intent.
 */
package com.LansaRix.KSPartner.KSPartnerProfile;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.LansaRix.KSPartner.AppTestCase;
import com.LansaRix.KSPartner.Navigation.NavigationDrawer;
import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.LansaRix.KSPartner.Utils.ShowAgreement;
import com.LansaRix.KSPartner.Utils.ViewImage;
import com.LansaRix.KS_Partner.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner home's document cards open the stored image or pdf. */
public class PartnerDocumentsTest extends AppTestCase {

    @Test
    public void documentCardsOpenTheImageOrThePdf() {
        String mobile = newAccount(11, "partner@456");
        // The stored path starts with "~/". ShowAgreement is expected to drop those two characters
        // and put serverPath in front, as asserted below.
        String pdf = "~/Uploads/Agreements/" + server.store().account(mobile).get("LoginId") + "_AuthorityLetter.pdf";
        server.store().account(mobile).addProperty("AuthorityLetter", pdf);
        NavigationDrawer drawer = launch(login(mobile, "partner@456"));
        waitFor(() -> drawer.getSupportFragmentManager().findFragmentByTag("home") != null);
        // Activities started during login are cleared, so the next started intent belongs to the
        // tapped card.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        View home = drawer.getSupportFragmentManager().findFragmentByTag("home").getView();

        home.findViewById(R.id.cv_agreement).performClick();
        Intent image = nextStarted();
        assertEquals(ViewImage.class.getName(), image.getComponent().getClassName());
        assertEquals(ConfigForAPIURL.serverPath + "Uploads/Agreements/1001_Agreement.png", image.getStringExtra("ImageURL"));

        home.findViewById(R.id.cv_authority_letter).performClick();
        Intent letter = nextStarted();
        assertEquals(ShowAgreement.class.getName(), letter.getComponent().getClassName());
        assertEquals(pdf, letter.getStringExtra("URL"));
        assertTrue(letter.getBooleanExtra("IsAuthorityLetter", false));

        // The WebView offers the pdf as a download, which goes to the device's viewer.
        ShowAgreement screen = launch(letter);
        WebView page = screen.findViewById(R.id.documentWebView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(ConfigForAPIURL.serverPath + pdf.substring(2), url);
        // Fires the WebView's download listener for the loaded URL as application/pdf. The screen
        // must answer with an ACTION_VIEW intent on that same URL.
        shadowOf(page).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1024);
        Intent viewer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(url, viewer.getDataString());
    }
}
