/*
 * Acts as the web view's page-event hook: it logs page events, forwards page start and finish to
 * the held QDWebView, and counts each link tap. Links beginning with "http" open through
 * ActivityController, so the page itself never navigates. Pending top and bottom body margins are
 * applied by JavaScript once, on the next finished page. Any request whose URL contains
 * INJECTION_TOKEN is answered with the bundled bridge script asset. Both the view and the activity
 * are held weakly. setQDWebView is expected to be called before the first page callback, because
 * those callbacks read the view reference field directly.
 */
package com.evvitia.jsnative;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evvitia.controller.ActivityController;
import com.evvitia.frame.mmanagercenter.MManagerCenter;
import com.evvitia.util.AnalyticsHelper;
import com.qlib.log.QLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import xyz.chaisong.webview.WebResourceRequest;
import xyz.chaisong.webview.WebResourceResponse;
import xyz.chaisong.webview.WebView;
import xyz.chaisong.webview.WebViewClient;

public class QDWebViewClient extends WebViewClient {
	protected WeakReference<QDWebView> mWeakReferenceWebView;
	protected WeakReference<Activity> mWeakReferenceActivity;
	public final String TAG = "QDWebViewClient";
	public static final String INJECTION_TOKEN = "evvitia/injection/jsbridge";
	/**
	 * Pixel values used in the injected CSS; each is applied only while its matching isSet flag is
	 * true.
	 */
	private int webViewBottomMargin;
	private int webViewTopMargin;
	private boolean isSetTopMargin = false;
	private boolean isSetBottomMargin = false;
	
	public void setQDWebView(QDWebView view){
		this.mWeakReferenceWebView = new WeakReference<QDWebView>(view);
	}
	
	public QDWebViewClient(Activity activity){
		this.mWeakReferenceActivity = new WeakReference<Activity>(activity);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		QLog.w(TAG,"onPageStarted:" + url);
		super.onPageStarted(view,url,favicon);
		// A cleared weak reference only skips the notification; logging and super still run.
		QDWebView webView = mWeakReferenceWebView.get();
		if(webView != null){
			webView.onPageLoadStart();
		}
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
		QLog.w(TAG,"onLoadResource:" + url);
		super.onLoadResource(view,url);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		QLog.w(TAG,"shouldOverrideUrlLoading:" + url);
		HashMap<String,String> map = new HashMap<String, String>();
        map.put("articleUrl", url);
        MManagerCenter.getManager(AnalyticsHelper.class).onEventCount(AnalyticsHelper.EventKey.QD_Article_Link_Tapped,map);
        Activity activity = mWeakReferenceActivity.get();
        if(activity != null) {
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                MManagerCenter.getManager(ActivityController.class).displayDetailFromUrl(activity, url);
            }
        }
		return true;
	}

    @Override
    public void onPageFinished(WebView view, String url) {
    	// Each flag is cleared before its script is injected, so a margin is applied to one
    	// finished page only. For example, setWebViewTopMargin(48) followed by a page finish
    	// injects marginTop '48px' once. A later page keeps its own margin unless the setter is
    	// called again.
    	if(isSetTopMargin){
    		isSetTopMargin = false;
        	view.loadUrl("javascript: function setTopMargin() { document.getElementsByTagName(\"body\")[0].style.marginTop = '" + webViewTopMargin + "px';}javascript: setTopMargin()");
    	}
    	if(isSetBottomMargin){
    		isSetBottomMargin = false;
        	view.loadUrl("javascript: function setBottomMargin() { document.getElementsByTagName(\"body\")[0].style.marginBottom = '" + webViewBottomMargin + "px';}javascript: setBottomMargin()");
    	}
        QLog.w(TAG,"onPageFinished:" + url);
        super.onPageFinished(view, url);
        QDWebView webView = mWeakReferenceWebView.get();
        if(webView != null){
        	webView.onPageLoadFinish(url);
        }
    }
    
    public int getWebViewBottomMargin(){
    	return webViewBottomMargin;
    }
    
    public void setWebViewBottomMargin(int bottomMargin){
    	// Skips re-arming when the same value is already pending. After onPageFinished clears the
    	// flag, the same value arms it again.
    	if(isSetBottomMargin && this.webViewBottomMargin == bottomMargin){
    		return;
    	}else{
    		this.webViewBottomMargin = bottomMargin;
        	isSetBottomMargin = true;
    	}
    }

    public int getWebViewTopMargin(){
    	return webViewTopMargin;
    }
    
    public void setWebViewTopMargin(int topMargin){
    	if(isSetTopMargin && this.webViewTopMargin == topMargin){
    		return;
    	}else{
        	this.webViewTopMargin = topMargin;
        	isSetTopMargin = true;
    	}
    }
    
    /**
     * Lets callers arm or cancel a pending top margin without changing its value.
     */
    public void setSetTopMargin(boolean isSetTopMargin){
    	this.isSetTopMargin = isSetTopMargin;
    }
    
    public void setSetBottomMargin(boolean isSetBottomMargin){
    	this.isSetBottomMargin = isSetBottomMargin;
    }
    
    @Nullable
    protected WebResourceResponse loadFromCache(String url) {
        if (url == null) {
            return null;
        }

        if (url.contains(INJECTION_TOKEN)) {
            return getJsBridgeResourceResponse();
        }

        return null;
    }
    
    @Nullable
    private WebResourceResponse getJsBridgeResourceResponse() {
    	QLog.w(TAG,"getJsBridgeResourceResponse start");
        try {
        	// Streams the asset "webviewjavascriptbridge.js" as JavaScript in UTF8. If the asset
        	// cannot be opened, the IOException is logged and null is returned, so the request
        	// goes to the network through super.
        	return new WebResourceResponse("application/javascript", "UTF8", 
        			mWeakReferenceActivity.get().getAssets().open("webviewjavascriptbridge.js"));
        } catch (IOException e) {
            e.printStackTrace();
            QLog.w(TAG, "injectJavascriptBridge", e);
        } finally{
        	// The finally block notifies the view whether or not the asset opened, so
        	// javascriptBridgeInjectComplete runs on both success and failure.
        	if(mWeakReferenceWebView.get() != null){
        		mWeakReferenceWebView.get().javascriptBridgeInjectComplete();
        	}
        }
        return null;
    }
    
    /**
     * Request-object form for API 21 and up. The String overload below serves the same lookup for
     * older callers, and both defer to super when loadFromCache returns null.
     */
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = loadFromCache(request.getUrl().toString());
        return response == null ? super.shouldInterceptRequest(view, request) : response;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = loadFromCache(url);
        return response == null ? super.shouldInterceptRequest(view, url) : response;
    }
}
