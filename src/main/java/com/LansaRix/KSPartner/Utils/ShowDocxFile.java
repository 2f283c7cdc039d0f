package com.LansaRix.KSPartner.Utils;

import com.LansaRix.KS_Partner.R;

/**
 * Shows an uploaded .doc/.docx document (extra "ImageURL", the full URL) in the same WebView
 * screen as ShowPDFFile, under its own title.
 */
public class ShowDocxFile extends ShowPDFFile {

    @Override
    protected String documentTitle() {
        return getString(R.string.document_title_docx);
    }
}
