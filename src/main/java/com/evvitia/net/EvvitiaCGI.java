/*
 * Builds the app's POST requests to its server and sends them on the shared request queue. Each
 * url is the cgi_host string resource plus a path. Social login and social bind share one set of
 * multipart fields, and bind and unbind also carry the stored user's session cookie. Each method
 * returns the request whether or not its callback allowed it to be sent.
 */
package com.evvitia.net;

import com.android.volley.Request;
import com.evvitia.controller.UserInformationManager;
import com.evvitia.data.UserInformation;
import com.evvitia.frame.mmanagercenter.MManagerCenter;
import com.evvitia.ui.R;
import com.qlib.network.QDNetWorkCallBack;
import com.qlib.network.request.ReqEntity;

import java.io.File;

/**
 * The app's requests to its server, whose address is the string resource cgi_host.
 */
public class EvvitiaCGI {

    /**
     * The one shared instance, created on first use by defaultCGI.
     */
    private static EvvitiaCGI sDefaultCGI;

    public static synchronized EvvitiaCGI defaultCGI() {
        if (sDefaultCGI == null) {
            sDefaultCGI = new EvvitiaCGI();
        }
        return sDefaultCGI;
    }

    public <T> ReqEntity<T> requestSocialLogin(String uid, String token, String username, File icon, int socialType,
                                               String unionid, String openid, Class<T> clazz, QDNetWorkCallBack<T> callBack) {
        return send(socialRequest("/user/social_login", uid, token, username, icon, socialType, unionid, openid, clazz, callBack));
    }

    public <T> ReqEntity<T> requestSocialBind(String uid, String token, String username, File icon, int socialType,
                                              String unionid, String openid, Class<T> clazz, QDNetWorkCallBack<T> callBack) {
        // With no stored session the cookie is null, and addHeader leaves it out, so the bind goes
        // without a Cookie header.
        return send(socialRequest("/user/social_bind", uid, token, username, icon, socialType, unionid, openid, clazz, callBack)
                .addHeader("Cookie", cookie()));
    }

    public <T> ReqEntity<T> requestUnBinding(int socialType, Class<T> clazz, QDNetWorkCallBack<T> callBack) {
        return send(new ReqEntity<T>(Request.Method.POST, url("/user/social_unbind"), clazz, callBack)
                .addParam("socialType", String.valueOf(socialType))
                .addHeader("Cookie", cookie()));
    }

    private <T> ReqEntity<T> socialRequest(String path, String uid, String token, String username, File icon, int socialType,
                                           String unionid, String openid, Class<T> clazz, QDNetWorkCallBack<T> callBack) {
        // Null arguments are left out of the body, because addParam and addFile skip them.
        return new ReqEntity<T>(Request.Method.POST, url(path), clazz, callBack)
                .addParam("uid", uid)
                .addParam("token", token)
                .addParam("username", username)
                .addParam("socialType", String.valueOf(socialType))
                .addParam("unionid", unionid)
                .addParam("openid", openid)
                .addFile("icon", icon);
    }

    private <T> ReqEntity<T> send(ReqEntity<T> request) {
        // send asks the callback's onStart first and queues the request only when it returns true.
        return request.send(QDPrefetcher.defaultInstance.getRequestQueue());
    }

    private String url(String path) {
        // Needs MManagerCenter.init to have run, because the context used to read the resource
        // comes from there.
        return MManagerCenter.getContext().getString(R.string.cgi_host) + path;
    }

    /**
     * The stored user's session, the name=value part of the Set-Cookie it was given.
     */
    private String cookie() {
        UserInformation user = MManagerCenter.getManager(UserInformationManager.class).getUserInformation();
        if (user == null || user.getCookie() == null) {
            return null;
        }
        // For example, "sid=ab12; Path=/; HttpOnly" gives "sid=ab12". A cookie without ';' is used
        // whole.
        return user.getCookie().split(";")[0];
    }
}
