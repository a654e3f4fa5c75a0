/*
 * Holds the app's single Volley request queue, created on first use with the manager center's
 * context. It also builds file download managers that run on that queue and save into the app's
 * cache directory.
 */
package com.evvitia.net;

import com.android.volley.RequestQueue;
import com.android.volley.filedownload.FileDownloadManager;
import com.android.volley.toolbox.Volley;
import com.evvitia.frame.mmanagercenter.MManagerCenter;

/**
 * Holds the app's request queue and the file downloads that run on it.
 */
public class QDPrefetcher {

    public static final QDPrefetcher defaultInstance = new QDPrefetcher();

    private RequestQueue mRequestQueue;

    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(MManagerCenter.getContext());
        }
        return mRequestQueue;
    }

    public FileDownloadManager getFileDownloadManager() {
        // Each call returns a new manager, but all of them share the one queue.
        return new FileDownloadManager(getRequestQueue(), MManagerCenter.getContext().getCacheDir());
    }
}
