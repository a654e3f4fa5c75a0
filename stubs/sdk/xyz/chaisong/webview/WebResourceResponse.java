/*
 * Stand-in for the outside web view library xyz.chaisong.webview: an answer to a page's request,
 * handed to the platform as it is.
 */
package xyz.chaisong.webview;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
