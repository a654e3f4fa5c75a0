package com.evvitia.controller;

import android.text.TextUtils;

import com.evvitia.data.UserInformation;
import com.evvitia.frame.mmanagercenter.MManager;
import com.evvitia.frame.mmanagercenter.MManagerCenter;
import com.qlib.util.QDJsonUtil;

/**
 * The logged-in user, kept as JSON in QDConfigManager's user info, so a restart keeps the login.
 */
public class UserInformationManager extends MManager {

    private QDConfigManager config() {
        return MManagerCenter.getManager(QDConfigManager.class);
    }

    /**
     * @return the stored user, or null when logged out
     */
    public UserInformation getUserInformation() {
        String userInfo = config().getUserInfo();
        return TextUtils.isEmpty(userInfo) ? null : QDJsonUtil.Json2Object(userInfo, UserInformation.class);
    }

    public boolean isLogin() {
        return getUserInformation() != null;
    }

    public void logOut() {
        config().setUserInfo("");
    }

    /**
     * @return true when the stored information changed
     */
    public boolean updateUserInformation(UserInformation userInformation) {
        String userInfo = QDJsonUtil.toJSONString(userInformation);
        if (userInfo.equals(config().getUserInfo())) {
            return false;
        }
        return config().setUserInfo(userInfo);
    }
}
