package com.evvitia.util;

import android.app.Activity;
import android.text.TextUtils;

import com.evvitia.widget.ShareDialog;
import com.umeng.socialize.media.UMImage;

public class QDUtil {

    /**
     * @return the share image of the entity's image url, or null when it has none
     */
    public static UMImage getUMImage(ShareDialog.ShareDataEntity entity, Activity activity) {
        if (entity == null || TextUtils.isEmpty(entity.getImageUrl())) {
            return null;
        }
        return new UMImage(activity, entity.getImageUrl());
    }
}
