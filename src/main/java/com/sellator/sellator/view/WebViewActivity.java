/*
 * Every onCreate, including after recreation, re-reads both extras and loads the page again from
 * the URL.
 */
package com.sellator.sellator.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sellator.sellator.R;

/**
 * Shows the page of the URL extra, under the TITLE extra in the toolbar.
 */
public class WebViewActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("TITLE"));
        // onBackPressed finishes the screen and returns to whichever screen started it.
        findViewById(R.id.toolbar_home).setOnClickListener(v -> onBackPressed());

        WebView webView = findViewById(R.id.web_view);
        // JavaScript is off by default in a WebView, so pages that need scripts rely on this line.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
