/*
 * Stand-in for the UMeng social share and sign-in service (com.umeng.socialize), which no registry
 * serves: only the members this app calls.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Hands what is shared to the platform's app as an ACTION_SEND intent to its package.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private UMWeb web;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * This stub sends one ACTION_SEND intent to the platform app's package and calls onResult once
     * the start succeeds. UMeng shares through each platform's SDK and reports after the platform
     * answers.
     */
    public void share() {
        callback.onStart(platform);
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.getAppPackage());
        if (web != null) {
            intent.setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, web.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, web.getDescription() + "\n" + web.getUrl());
            if (web.getThumb() != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(web.getThumb().getUrl()));
            }
        } else if (image != null) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(image.getUrl()));
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            callback.onError(platform, e);
            return;
        }
        callback.onResult(platform);
    }
}
