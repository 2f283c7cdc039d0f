package com.LansaRix.KSPartner.Utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.LansaRix.KS_Partner.R;

/**
 * Opens an uploaded PDF document in a WebView, which hands it to the device's viewer. The extra
 * "ImageURL" is the document's full URL.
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
        // A WebView renders no PDF or Word file: it offers the file as a download instead, and
        // the download is handed to the device's viewer for the URL.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            finish();
        });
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
