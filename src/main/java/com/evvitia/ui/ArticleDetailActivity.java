/*
 * Shows the article whose url came in the intent, in a QDWebView with the app's web view client.
 */
package com.evvitia.ui;

import android.os.Bundle;

import com.evvitia.jsnative.QDWebView;
import com.evvitia.jsnative.QDWebViewClient;
import com.evvitia.ui.base.NativeBaseActivity;

/**
 * The article detail screen: the url of its intent in a QDWebView.
 */
public class ArticleDetailActivity extends NativeBaseActivity {

    /**
     * The intent extra key under which ActivityController.displayDetailFromUrl puts the url.
     */
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QDWebView webView = new QDWebView(this);
        QDWebViewClient client = new QDWebViewClient(this);
        client.setQDWebView(webView);
        webView.setWebViewClient(client);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
