/*
 * Holds the logged-in user as the app keeps it: id, name, face, session cookie and which social
 * accounts are bound. translation copies these fields from the server's user answer into this
 * object. The cookie is set separately through setCookie.
 */
package com.evvitia.data;

import com.evvitia.net.entity.UserCenterEntity;
import com.evvitia.net.model.UserCenterFeeds;

/**
 * The logged-in user as the app keeps it: who it is, its session cookie and its social bindings.
 */
public class UserInformation {

    private int id;
    private String name;
    private String face;
    private String cookie;
    private UserSocial userSocial;

    /**
     * Fills this from the server's answer and returns it.
     */
    public UserInformation translation(UserCenterEntity entity) {
        // When the answer has no response part, the fields keep their earlier values and this
        // object is still returned.
        UserCenterFeeds feeds = entity.getResponse();
        if (feeds != null) {
            id = feeds.getUser_id();
            name = feeds.getUsername();
            face = feeds.getFace();
            // The bindings are replaced as a whole, with one flag per platform.
            userSocial = new UserSocial(feeds.isWeibo(), feeds.isQq(), feeds.isWechat(), feeds.isXiaomi(), feeds.isHuawei());
        }
        return this;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public UserSocial getUserSocial() {
        return userSocial;
    }

    /**
     * Only code in this package can create it, as translation does; other code only reads the
     * flags.
     */
    public static class UserSocial {

        private boolean weibo;
        private boolean qq;
        private boolean wechat;
        private boolean xiaomi;
        private boolean huawei;

        UserSocial(boolean weibo, boolean qq, boolean wechat, boolean xiaomi, boolean huawei) {
            this.weibo = weibo;
            this.qq = qq;
            this.wechat = wechat;
            this.xiaomi = xiaomi;
            this.huawei = huawei;
        }

        public boolean isBindWeibo() {
            return weibo;
        }

        public boolean isBindQQ() {
            return qq;
        }

        public boolean isBindWechat() {
            return wechat;
        }

        public boolean isBindXM() {
            return xiaomi;
        }

        public boolean isBindHuawei() {
            return huawei;
        }
    }
}
