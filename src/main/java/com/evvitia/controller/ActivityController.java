/*
 * Keeps a list of live activities, with the one last created or resumed at the end. It registers
 * for the application's activity lifecycle callbacks when the manager center creates it and
 * unregisters on terminate. getTopActivity reads the end of that list, and displayDetailFromUrl
 * opens the article screen for a url.
 */
package com.evvitia.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvitia.frame.mmanagercenter.MManager;
import com.evvitia.ui.ArticleDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's activities and opens its screens.
 */
public class ActivityController extends MManager implements Application.ActivityLifecycleCallbacks {

    /**
     * No activity appears twice, because each create or resume removes it before adding it at the
     * end.
     */
    private final List<Activity> mActivities = new ArrayList<Activity>();
    private Application mApplication;

    @Override
    public void onManagerInit(Context context) {
        super.onManagerInit(context);
        // The center passes the application context, which is what makes this cast hold.
        mApplication = (Application) context;
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onManagerTerminate() {
        super.onManagerTerminate();
        mApplication.unregisterActivityLifecycleCallbacks(this);
    }

    /**
     * @return the activity last created or resumed that is not yet destroyed, or null
     */
    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public void displayDetailFromUrl(Activity activity, String url) {
        // The url travels as the EXTRA_URL extra, which ArticleDetailActivity loads.
        activity.startActivity(new Intent(activity, ArticleDetailActivity.class).putExtra(ArticleDetailActivity.EXTRA_URL, url));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resume moves the activity to the end. For example, with [A, B], resuming A gives [B,
        // A], and A becomes the top.
        onActivityCreated(activity, null);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
