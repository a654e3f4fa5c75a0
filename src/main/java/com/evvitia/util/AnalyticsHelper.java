package com.evvitia.util;

import com.evvitia.frame.mmanagercenter.MManager;
import com.qlib.log.QLog;

import java.util.HashMap;

/**
 * Counts the app's events. There is no analytics service here: each event goes to the app's log
 * under its key, with its parameters.
 */
public class AnalyticsHelper extends MManager {

    public enum EventKey {
        QD_Article_Link_Tapped
    }

    public void onEventCount(EventKey key, HashMap<String, String> params) {
        QLog.d(TAG, "onEventCount " + key.name() + " " + params);
    }
}
