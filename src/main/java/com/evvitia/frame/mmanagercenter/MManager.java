package com.evvitia.frame.mmanagercenter;

import android.content.Context;

/**
 * A manager of the app. MManagerCenter creates one instance per class, gives it the application
 * context through onManagerInit and ends it through onManagerTerminate.
 */
public abstract class MManager {

    protected final String TAG = getClass().getSimpleName();

    public void onManagerInit(Context context) {
    }

    public void onManagerTerminate() {
    }
}
