/*
 * Downloads a url into a file through a Volley request queue and reports each step to a
 * FileDownloadListener. add picks the target file and calls onPreExecute. It then either answers
 * at once with an existing file, or queues an uncached GET whose Range header resumes from the
 * file's current length. parseNetworkResponse writes the body on Volley's worker, appending only
 * when the server answered a range with 206. The listener then gets one progress call and
 * onSuccess, or onError, or onCancel.
 */
package com.android.volley.filedownload;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads files through a Volley queue.
 */
public class FileDownloadManager {

    private final RequestQueue mQueue;
    private final File mDownloadDir;

    public FileDownloadManager(RequestQueue queue, File downloadDir) {
        mQueue = queue;
        mDownloadDir = downloadDir;
    }

    /**
     * @param storeFilePath where the file goes; null names a file in the download folder after the url
     * @param resume        go on from the bytes of an existing file
     * @param replace       download again when the file exists; if not, an existing file is the answer
     */
    public void add(String storeFilePath, String url, final FileDownloadListener listener, boolean resume, boolean replace) {
        // Without a path, the name comes from the url's hash in hex, so the same url always maps
        // to the same file, and two urls with equal hashes share one file.
        final File file = storeFilePath != null ? new File(storeFilePath)
                : new File(mDownloadDir, "download_" + Integer.toHexString(url.hashCode()));
        listener.onPreExecute();
        // An existing file counts as done only when neither replace nor resume is set. With resume
        // set, an existing file still leads to a download even when replace is false.
        if (!replace && file.exists() && !resume) {
            listener.onSuccess(file);
            return;
        }
        // The bytes already on disk. This is 0 when not resuming or when the file is missing, and
        // then no Range header goes out and the file is rewritten from the start.
        final long existing = resume && file.exists() ? file.length() : 0;
        mQueue.add(new Request<File>(Request.Method.GET, url, null) {
            {
                setShouldCache(false);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                if (existing > 0) {
                    // With 1000 bytes on disk this asks for "bytes=1000-", the remainder of the
                    // file.
                    headers.put("Range", "bytes=" + existing + "-");
                }
                return headers;
            }

            @Override
            protected Response<File> parseNetworkResponse(NetworkResponse response) {
                // A 200 answer to a range request carries the whole file, so the file is
                // overwritten instead of appended to.
                boolean append = existing > 0 && response.statusCode == 206;
                try (OutputStream out = new FileOutputStream(file, append)) {
                    out.write(response.data);
                } catch (IOException e) {
                    return Response.error(new VolleyError(e));
                }
                return Response.success(file, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(File response) {
                // Progress is reported only once, at the end, with both sizes equal to the file's
                // length.
                listener.onProgressChange(response.length(), response.length());
                listener.onSuccess(response);
            }

            @Override
            public void deliverError(VolleyError error) {
                listener.onError(error);
            }

            @Override
            public void cancel() {
                // onCancel comes after Volley's own cancel.
                super.cancel();
                listener.onCancel();
            }
        });
    }
}
