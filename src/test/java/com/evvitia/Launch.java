package com.evvitia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.evvitia.controller.ActivityController;
import com.evvitia.controller.QDConfigManager;
import com.evvitia.frame.mmanagercenter.MManagerCenter;
import com.evvitia.jsnative.QDWebView;
import com.evvitia.ui.ArticleDetailActivity;
import com.evvitia.ui.base.NativeBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: Robolectric creates the application from the
 * manifest, and the article detail screen opens on -Durl through ActivityController.
 * Run: mvn -q test -Dtest=Launch -Durl=https://example.com/
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Opens the detail screen on the url from the given screen, as the app does.
     */
    public static ArticleDetailActivity openDetail(Activity from, String url) {
        MManagerCenter.getManager(ActivityController.class).displayDetailFromUrl(from, url);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    }

    public static QDWebView webView(Activity detail) {
        return (QDWebView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void start() {
        NativeBaseActivity home = Robolectric.buildActivity(NativeBaseActivity.class).setup().get();
        ArticleDetailActivity detail = openDetail(home, System.getProperty("url", "https://example.com/"));
        System.out.println("url shown: " + shadowOf(webView(detail)).getLastLoadedUrl());
        QDConfigManager config = MManagerCenter.getManager(QDConfigManager.class);
        System.out.println("settings: version " + config.getCurVersionCode() + ", new user " + config.isNewUser()
                + ", first open " + config.isFirstOpen() + ", font size " + config.getFontSize()
                + ", night mode " + config.isNightMode() + ", push " + config.isPushMsg()
                + ", logged in " + (config.getUserInfo().isEmpty() ? "no" : "yes"));
    }
}
