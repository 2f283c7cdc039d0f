package com.LansaRix.KSPartner.Utils;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.LansaRix.KS_Partner.R;

/**
 * Shows an uploaded PDF document in a WebView. The extra "ImageURL" is the document's full URL.
 * ShowDocxFile and ShowAgreement reuse this screen and change only the title and where the URL
 * comes from.
 */
public class ShowPDFFile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pdf_file);
        setTitle(documentTitle());

        WebView webView = findViewById(R.id.documentWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps link navigation inside this WebView instead of handing it to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(documentUrl());
    }

    /** The URL to load. */
    protected String documentUrl() {
        return getIntent().getStringExtra("ImageURL");
    }

    /** The screen title. */
    protected String documentTitle() {
        return getString(R.string.document_title_pdf);
    }
}
