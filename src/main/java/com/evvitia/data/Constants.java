/*
 * Maps between the app's numeric social types and the share library's platforms, in both
 * directions.
 */
package com.evvitia.data;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class Constants {

    /**
     * The app's social types: 1 Weibo, 2 QQ, 3 WeChat; 4 Xiaomi and 5 Huawei have no share media.
     */
    public static class SocialType {

        public static SHARE_MEDIA getShareMedia(int socialType) {
            switch (socialType) {
                case 1:
                    return SHARE_MEDIA.SINA;
                case 2:
                    return SHARE_MEDIA.QQ;
                case 3:
                    return SHARE_MEDIA.WEIXIN;
                default:
                    // Types without a share platform, such as 4 and 5, and any unknown number give
                    // null.
                    return null;
            }
        }

        public static int getSocialType(SHARE_MEDIA shareMedia) {
            if (shareMedia == SHARE_MEDIA.SINA) {
                return 1;
            }
            if (shareMedia == SHARE_MEDIA.QQ) {
                return 2;
            }
            if (shareMedia == SHARE_MEDIA.WEIXIN) {
                return 3;
            }
            // Any other platform, or null, gives 0, which is not one of the app's social types.
            return 0;
        }
    }
}
