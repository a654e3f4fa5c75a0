package com.evvitia.jsnative;

import android.content.Context;

import com.evvitia.ui.base.NativeBaseActivity;

import xyz.chaisong.webview.WebView;

/**
 * The app's web view. Its client tells it when a page starts and finishes, which shows and closes
 * the hosting screen's loading view, and when the bridge script went into the page.
 */
public class QDWebView extends WebView {

    private volatile boolean mJavascriptBridgeInjected;

    public QDWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public void onPageLoadStart() {
        mJavascriptBridgeInjected = false;
        if (getContext() instanceof NativeBaseActivity) {
            ((NativeBaseActivity) getContext()).showLoadingView();
        }
    }

    public void onPageLoadFinish(String url) {
        if (getContext() instanceof NativeBaseActivity) {
            ((NativeBaseActivity) getContext()).dismissLoadingView();
        }
    }

    public void javascriptBridgeInjectComplete() {
        mJavascriptBridgeInjected = true;
    }

    public boolean isJavascriptBridgeInjected() {
        return mJavascriptBridgeInjected;
    }
}
