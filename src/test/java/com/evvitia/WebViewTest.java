/*
 * Robolectric tests that drive the article detail screen's web view by calling the client
 * Robolectric's shadow recorded, just as the platform would. Each test starts from a fresh detail
 * screen opened on one fixed URL, then checks the result through shadows: the last loaded URL,
 * started activities, logged analytics, intercepted responses and dialogs.
 */
package com.evvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.evvitia.jsnative.QDWebView;
import com.evvitia.jsnative.QDWebViewClient;
import com.evvitia.ui.ArticleDetailActivity;
import com.evvitia.ui.base.NativeBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    private ArticleDetailActivity detail;
    private QDWebView webView;
    /** What the platform calls. */
    private WebViewClient platform;

    /**
     * Runs before each test, so no test sees another's screen. platform is read after the web view
     * is set up, so it is whichever client was installed by then.
     */
    @Before
    public void openDetail() {
        NativeBaseActivity home = Robolectric.buildActivity(NativeBaseActivity.class).setup().get();
        detail = Launch.openDetail(home, "https://a.example/article");
        webView = Launch.webView(detail);
        platform = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void aUrlOpensInTheDetailScreen() {
        // The detail screen must load exactly the URL it was opened with.
        assertEquals("https://a.example/article", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aTappedLinkIsCountedAndOnlyHttpOpens() {
        // Three cases: an https link, a non-http scheme and an empty string. Each must be
        // intercepted and logged, but only the first may open another detail screen.
        String[] urls = {"https://b.example/next", "mailto:a@b.example", ""};
        for (String url : urls) {
            // Cleared for every URL, so that get(0) below is this URL's analytics entry and not an
            // earlier one.
            ShadowLog.clear();
            assertTrue(platform.shouldOverrideUrlLoading(webView, url));
            assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("AnalyticsHelper").get(0).type);
            assertTrue(ShadowLog.getLogsForTag("AnalyticsHelper").get(0).msg.contains("articleUrl=" + url));
            // Robolectric removes the intent it returns here, so each pass sees only what its own
            // URL started.
            Intent next = shadowOf(detail).getNextStartedActivity();
            assertEquals(url.startsWith("http") ? url : null, next == null ? null : next.getStringExtra(ArticleDetailActivity.EXTRA_URL));
        }
    }

    @Test
    public void aMarginIsAppliedOnceWhenThePageFinishes() {
        // Installs a fresh client bound to this view and reads platform again, so the callbacks
        // below reach this client and not the one from setup.
        QDWebViewClient client = new QDWebViewClient(detail);
        client.setQDWebView(webView);
        webView.setWebViewClient(client);
        platform = shadowOf(webView).getWebViewClient();
        client.setWebViewTopMargin(48);
        platform.onPageFinished(webView, "https://a.example/article");
        // The margin is expected to arrive as a loaded script URL that holds marginTop = '48px'.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("marginTop = '48px'"));
        // about:blank acts as a marker: if the second finish loaded nothing more, the margin was
        // applied once.
        webView.loadUrl("about:blank");
        platform.onPageFinished(webView, "https://a.example/article");
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theBridgeScriptAnswersInjectionRequests() throws Exception {
        // A request without the token gets null, so the platform loads it itself, and the bridge
        // stays marked not injected.
        assertNull(platform.shouldInterceptRequest(webView, "https://a.example/app.js"));
        assertFalse(webView.isJavascriptBridgeInjected());
        WebResourceResponse response = platform.shouldInterceptRequest(webView, "https://a.example/" + QDWebViewClient.INJECTION_TOKEN);
        assertEquals("application/javascript", response.getMimeType());
        try (InputStream script = response.getData()) {
            // With the \A delimiter the Scanner returns the whole stream as a single token.
            assertTrue(new Scanner(script).useDelimiter("\\A").next().contains("WebViewJavascriptBridgeReady"));
        }
        assertTrue(webView.isJavascriptBridgeInjected());
    }

    @Test
    public void pageStartAndFinishShowAndCloseTheLoadingView() {
        // The null favicon is allowed. The latest dialog must be the loading view shown at start
        // and closed again at finish.
        platform.onPageStarted(webView, "https://a.example/article", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        platform.onPageFinished(webView, "https://a.example/article");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
