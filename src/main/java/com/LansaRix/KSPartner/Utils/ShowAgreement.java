package com.LansaRix.KSPartner.Utils;

import com.LansaRix.KS_Partner.R;

/**
 * Shows the partner's agreement, application for consent or authority letter (a PDF) in the
 * ShowPDFFile screen. SectionDevidedKSPartner passes the stored path as "URL" and sets exactly one
 * of "IsAgreement", "IsApplicationConsent" and "IsAuthorityLetter", which picks the title.
 */
public class ShowAgreement extends ShowPDFFile {

    /**
     * The stored path is a server-relative "~/..." path. It is trimmed the way the image paths
     * are (everything up to and including "~/" is dropped) and put after serverPath. A path
     * without "~" is loaded as given.
     */
    @Override
    protected String documentUrl() {
        String path = getIntent().getStringExtra("URL");
        if (path != null && path.contains("~")) {
            return ConfigForAPIURL.serverPath + path.substring(path.lastIndexOf("~") + 2);
        }
        return path;
    }

    @Override
    protected String documentTitle() {
        if (getIntent().getBooleanExtra("IsApplicationConsent", false)) {
            return getString(R.string.document_title_application_consent);
        } else if (getIntent().getBooleanExtra("IsAuthorityLetter", false)) {
            return getString(R.string.document_title_authority_letter);
        }
        return getString(R.string.document_title_agreement);
    }
}
