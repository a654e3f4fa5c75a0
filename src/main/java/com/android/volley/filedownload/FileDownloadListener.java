package com.android.volley.filedownload;

import com.android.volley.VolleyError;

import java.io.File;

/**
 * What a download tells, on the main thread: onPreExecute when it is queued, then progress and
 * onSuccess with the file, or onError, or onCancel when it was cancelled.
 */
public interface FileDownloadListener {

    void onPreExecute();

    void onProgressChange(long fileSize, long downloadedSize);

    void onSuccess(File response);

    void onError(VolleyError error);

    void onCancel();
}
