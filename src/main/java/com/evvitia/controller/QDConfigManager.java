/*
 * Holds the app's persisted user and UI settings in memory and mirrors them to one
 * SharedPreferences file named by CONFIG_NAME. onManagerInit must run first: it builds the
 * version-scoped keys, opens the file and loads every field, and each setter afterwards depends on
 * that state. Each setter updates its cached field and calls save(), which writes the whole set of
 * fields back in one edit, not just the one that changed. configAppUpdate compares the stored app
 * version with the installed one to update the new-user flag and to log the user out across
 * certain version boundaries, then records the installed version.
 */
package com.evvitia.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvitia.data.QDEnum;
import com.evvitia.frame.mmanagercenter.MManager;
import com.evvitia.frame.mmanagercenter.MManagerCenter;
import com.evvitia.net.model.AdEvocative;
import com.evvitia.util.MathUtils;
import com.evvitia.util.PackageUtil;
import com.qlib.util.QDJsonUtil;

public class QDConfigManager extends MManager {

    private static final String QDTAG = "QDConfigManager";

    private static final String CONFIG_NAME = "evvitia";

    /**
     * 以下三个键在初始化时拼接当前版本名
     */
    private String KEY_USER_OPEN_COUNT;
    private String KEY_FIRST_OPEN_TIME;
    private String KEY_SHOW_RATE_VIEW;

    private static final String KEY_USER_CENTER_ENTITY = "KEY_USER_CENTER_ENTITY";
    private static final String KEY_USER_LOGIN_TIME = "KEY_USER_LOGIN_TIME";
    private static final String KEY_PUSH_MESSAGE_ENABLED = "KEY_PUSH_MESSAGE_ENABLED";

    private static final String KEY_FONT_SIZE = "KEY_FONT_SIZE";

    private static final String KEY_IF_FIRST_OPEN = "KEY_IF_FIRST_OPEN3.5";

    /**
     * 首页用户引导控制
     */
    private static final String KEY_MAIN_GUIDE_IS_SHOW= "KEY_MAIN_GUIDE_IS_SHOW3.0";
    private static final String KEY_PRAISE_GUIDE_IS_SHOW = "KEY_PRAISE_GUIDE_IS_SHOW";
    private static final String KEY_VOTE_RESULT_CARD_SHOW = "KEY_VOTE_RESULT_CARD_SHOW";
    /**
     * 夜间模式
     */
    private static final String KEY_NIGHT_MODE = "KEY_NIGHT_MODE";
    /**
     * 看点启动页自动广告位记录
     */
    private static final String KEY_AD_SPLASH_INDEX = "KEY_AD_SPLASH_INDEX";
    /**
     * 看点在TAB页插入自动广告记录
     */
    private static final String KEY_AD_TAB_INDEX = "KEY_AD_TAB_INDEX";
    /**
     * 看点在卡片头部插入自动广告记录
     */
    private static final String KEY_AD_HEADER_INDEX = "KEY_AD_HEADER_INDEX";
    /**
     * 当前应用版本
     */
    private static final String KEY_CURRENT_VEISION_CODE = "KEY_CURRENT_VEISION_CODE";
    /**
     * 是否显示订阅提示
     */
    private static final String KEY_IS_SUBSCRIBE_HINT_SHOW = "KEY_IS_SUBSCRIBE_HINT_SHOW";

    /**
     *新用户标识
     */
    private static final String KEY_IS_NEW_USER = "KEY_IS_NEW_USER";
    /**
     * WebView 是否支持 webp 的检测记录
     */
    private static final String KEY_IS_INIT_WEBVIEW_SUPPORT_WBP = "KEY_IS_INIT_WEBVIEW_SUPPORT_WBP";
    private static final String KEY_IS_WEBVIEW_SUPPORT_WBP = "KEY_IS_WEBVIEW_SUPPORT_WBP";

    private static final String KEY_IS_WEBVIEW_SUPPORT_WBPANIMATION = "KEY_IS_WEBVIEW_SUPPORT_WBPANIMATION";


    private static final String KEY_AD_WEB_EVOCATIVE = "KEY_AD_WEB_EVOCATIVE";

    private boolean isSubHintShow;

    private boolean  isNewUser;

    private String userInfo;

    private boolean isPushMsg;

    /**
     *  记录内容： 上次使用的APP版本号
     */
    private String curVersionCode;
    /**
     * 登录时间
     */
    private long loginTime;
    /**
     * App 初始化时间
     */
    private long firstOpenTime;

    /**
     * App 计数
     */
    private int openCount;

    /**
     * 是否展示设置评分
     */
    private boolean isShowRateView;

    private int fontSize;

    private boolean isFirstOpen;

    private boolean isMainGuideShow;

    private boolean isCardShareGuideShow;

    private boolean isPraiseGuideShow;

    private boolean isNightMode;

    private boolean isInitWebViewCheckSupportWebp;

    private boolean isWebViewSupportWebp;

    private boolean isWebViewSupportWebpAnimation;

    private String adEvocative;

    private int autoAdSplashIndex;

    private int autoAdTabIndex;

    private int autoAdHeaderIndex;

    /**
     * Null until onManagerInit runs. Any getter-backed setter called before then fails inside
     * save() when it calls edit() on this field.
     */
    private SharedPreferences sharedPreferences;

    private Context mContext;
    @Override
    public void onManagerInit(Context context) {
        super.onManagerInit(context);
        mContext = context;
        // The version name is appended so these three values start fresh for each installed
        // version. For example, with version name "2.1" the key becomes "KEY_USER_OPEN_COUNT2.1".
        // After an update the new key is absent, so openCount reads 0, firstOpenTime 0 and
        // isShowRateView false.
        KEY_USER_OPEN_COUNT = "KEY_USER_OPEN_COUNT" + PackageUtil.getInstance(mContext).getVersionName();
        KEY_FIRST_OPEN_TIME = "KEY_FIRST_OPEN_TIME" + PackageUtil.getInstance(mContext).getVersionName();
        KEY_SHOW_RATE_VIEW = "KEY_SHOW_RATE_VIEW" + PackageUtil.getInstance(mContext).getVersionName();



        // The keys above must be built before this point, because the reads below and every later
        // save() use them.
        sharedPreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_MULTI_PROCESS);
        // Defaults apply when a key was never written: push enabled, first open, subscribe hint
        // shown and new user all start true. Guides, night mode and ad indexes start false or 0,
        // and the version code and ad JSON start empty.
        userInfo = sharedPreferences.getString(KEY_USER_CENTER_ENTITY, "");
        isPushMsg = sharedPreferences.getBoolean(KEY_PUSH_MESSAGE_ENABLED, true);
        isFirstOpen = sharedPreferences.getBoolean(KEY_IF_FIRST_OPEN, true);
        fontSize = sharedPreferences.getInt(KEY_FONT_SIZE, QDEnum.EFontSize.MIDDLE.value);
        autoAdSplashIndex = sharedPreferences.getInt(KEY_AD_SPLASH_INDEX,0);
        autoAdTabIndex = sharedPreferences.getInt(KEY_AD_TAB_INDEX,0);
        autoAdHeaderIndex = sharedPreferences.getInt(KEY_AD_HEADER_INDEX,0);
        isMainGuideShow = sharedPreferences.getBoolean(KEY_MAIN_GUIDE_IS_SHOW,false);
        isPraiseGuideShow = sharedPreferences.getBoolean(KEY_PRAISE_GUIDE_IS_SHOW,false);
        isCardShareGuideShow = sharedPreferences.getBoolean(KEY_VOTE_RESULT_CARD_SHOW,false);
        isNightMode = sharedPreferences.getBoolean(KEY_NIGHT_MODE,false);
        curVersionCode = sharedPreferences.getString(KEY_CURRENT_VEISION_CODE,"");
        isSubHintShow = sharedPreferences.getBoolean(KEY_IS_SUBSCRIBE_HINT_SHOW,true);
        isNewUser = sharedPreferences.getBoolean(KEY_IS_NEW_USER,true);
        loginTime = sharedPreferences.getLong(KEY_USER_LOGIN_TIME,0);
        firstOpenTime = sharedPreferences.getLong(KEY_FIRST_OPEN_TIME,0);
        openCount = sharedPreferences.getInt(KEY_USER_OPEN_COUNT,0);
        isShowRateView = sharedPreferences.getBoolean(KEY_SHOW_RATE_VIEW,false);

        isInitWebViewCheckSupportWebp = sharedPreferences.getBoolean(KEY_IS_INIT_WEBVIEW_SUPPORT_WBP,false);
        // WebP support is assumed true until a check records otherwise, while animated WebP
        // support is assumed false.
        isWebViewSupportWebp = sharedPreferences.getBoolean(KEY_IS_WEBVIEW_SUPPORT_WBP,true);
        isWebViewSupportWebpAnimation = sharedPreferences.getBoolean(KEY_IS_WEBVIEW_SUPPORT_WBPANIMATION,false);

        adEvocative = sharedPreferences.getString(KEY_AD_WEB_EVOCATIVE,"");

        // A zero time means no first-open time is stored under the current version's key. The time
        // is then stamped with now and saved, so it marks the first launch of this version.
        if(firstOpenTime == 0) {
            setFirstOpenTime(System.currentTimeMillis());
        }
    }

    /**
     * Refreshes only the night-mode field from sharedPreferences. Every other cached field keeps
     * the value loaded in onManagerInit.
     */
    public void reloadNightMode() {
        isNightMode = sharedPreferences.getBoolean(KEY_NIGHT_MODE,false);
    }

    /**
     * Meant to run after onManagerInit, since it uses mContext and curVersionCode. It decides the
     * new-user flag, may log out, and finally stores the installed version so the next call sees
     * no change.
     */
    public void configAppUpdate() {
        String qVersionCode = PackageUtil.getInstance(mContext).getqVersionName();
        // An empty stored version means no version was ever recorded, so the new-user flag simply
        // follows isFirstOpen. If a version was stored and it differs from the installed one, the
        // user is an existing user who updated. If it matches, the flag is left untouched.
        if(TextUtils.isEmpty(curVersionCode)) {
            if(isFirstOpen()) {
                setNewUser(true);
            } else {
                setNewUser(false);
            }
        } else if(!qVersionCode.equals(curVersionCode)) {
            setNewUser(false);
        }

        // Each step of the chain is null-checked, so missing user information or social data
        // yields false rather than an exception.
        boolean isHuaweiBind = MManagerCenter.getManager(UserInformationManager.class).getUserInformation() != null
                && MManagerCenter.getManager(UserInformationManager.class).getUserInformation().getUserSocial() != null
                && MManagerCenter.getManager(UserInformationManager.class).getUserInformation().getUserSocial().isBindHuawei();
        if((TextUtils.isEmpty(curVersionCode) || !qVersionCode.equals(curVersionCode) )&& "3.5.3.1".equals(curVersionCode) && isHuaweiBind && MManagerCenter.getManager(UserInformationManager.class).isLogin()) {
            MManagerCenter.getManager(UserInformationManager.class).logOut();
        }
        if((TextUtils.isEmpty(curVersionCode) || !qVersionCode.equals(curVersionCode) ) && MathUtils.compareVersionCode(curVersionCode,"3.5.3.1") < 0 && MManagerCenter.getManager(UserInformationManager.class).isLogin()) {
            MManagerCenter.getManager(UserInformationManager.class).logOut();
        }
        // Runs last, so both checks above compare against the previously stored version rather
        // than the one being recorded here.
        setCurVersionCode(PackageUtil.getInstance(mContext).getqVersionName());
    }

    public String getUserInfo() {
        return userInfo;
    }

    /**
     * Unlike most setters, there is no equality check here, so every call writes the full set of
     * fields.
     */
    public boolean setUserInfo(String userInfo) {
        this.userInfo = userInfo;
        return save();
    }

    public boolean isPushMsg() {
        return isPushMsg;
    }

    public boolean setIsPushMsg(boolean isPushMsg) {
        // This pattern repeats in most setters below: an unchanged value returns true without
        // touching storage. A changed value returns save()'s result, which is always true.
        if (this.isPushMsg == isPushMsg) {
            return true;
        }
        this.isPushMsg = isPushMsg;
        return save();
    }

    /**
     * A null argument returns false and keeps the previous JSON. Otherwise the object is stored as
     * a JSON string and parsed back on each read.
     */
    public boolean setAdEvocate(AdEvocative adEvocative) {
        if(adEvocative == null) {
            return false;
        }
        this.adEvocative = QDJsonUtil.toJSONString(adEvocative);
        return save();
    }
    /**
     * Returns null when nothing was stored, and otherwise builds a new object from the stored JSON
     * on every call.
     */
    public AdEvocative getAdEvocate() {
        if(TextUtils.isEmpty(adEvocative)){
            return null;
        }
        return QDJsonUtil.Json2Object(adEvocative,AdEvocative.class);
    }
    public boolean isFirstOpen() {
        return isFirstOpen;
    }

    public boolean setisFirstOpen(boolean isFirst) {
        if (isFirst == isFirstOpen) {
            return true;
        }
        isFirstOpen = isFirst;
        return save();
    }

    public boolean isSubHintShow() {
        return isSubHintShow;
    }

    public boolean setSubHintShow(boolean isSubHintShow) {
        if(this.isSubHintShow == isSubHintShow) {
            return true;
        }
        this.isSubHintShow = isSubHintShow;
        return save();
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public boolean setNewUser(boolean isNewUser) {
        if(this.isNewUser == isNewUser) {
            return true;
        }
        this.isNewUser = isNewUser;
        return save();
    }

    public int getFontSize() {
        return fontSize;
    }

    public boolean setFontSize(int fontSize) {
        if (this.fontSize == fontSize) {
            return true;
        }
        this.fontSize = fontSize;
        return save();
    }

    public int getAutoAdSplashIndex() {
        return autoAdSplashIndex;
    }

    public boolean setAutoAdSplashIndex(int index) {
        if (this.autoAdSplashIndex == index) {
            return true;
        }
        this.autoAdSplashIndex = index;
        return save();
    }

    public int getAutoAdTabIndex() {
        return autoAdTabIndex;
    }

    public boolean setAutoAdTabIndex(int index) {
        if (this.autoAdTabIndex == index) {
            return true;
        }
        this.autoAdTabIndex = index;
        return save();
    }

    public int getAutoAdHeaderIndex() {
        return autoAdHeaderIndex;
    }

    public boolean setAutoAdHeaderIndex(int index) {
        if (this.autoAdHeaderIndex == index) {
            return true;
        }
        this.autoAdHeaderIndex = index;
        return save();
    }


    public String getCurVersionCode() {
        return curVersionCode;
    }

    public boolean setCurVersionCode(String versionCode) {
        // The early return needs a non-empty match. An empty or null version therefore always goes
        // through to save(), even if the cached value is also empty.
        if(!TextUtils.isEmpty(versionCode) && versionCode.equals(curVersionCode)) {
            return true;
        }
        this.curVersionCode = versionCode;
        return save();
    }

    public int getOpenCount() {
        return openCount;
    }

    public boolean setOpenCount(int openCount) {
        if(this.openCount == openCount) {
            return true;
        }
        this.openCount = openCount;
        return save();
    }

    public boolean isCardShareGuideShow() {
        return isCardShareGuideShow;
    }

    public boolean setIsCardShareGuideShow(boolean isCardShareGuideShow) {
        if (this.isCardShareGuideShow == isCardShareGuideShow) {
            return true;
        }
        this.isCardShareGuideShow = isCardShareGuideShow;
        return save();
    }
    public boolean isPraiseGuideShow() {
        return isPraiseGuideShow;
    }

    public boolean setIsPraiseGuideShow(boolean isPraiseGuideShow) {
        if (this.isPraiseGuideShow == isPraiseGuideShow) {
            return true;
        }
        this.isPraiseGuideShow = isPraiseGuideShow;
        return save();
    }

    public boolean isNightMode() {
        return isNightMode;
    }

    public boolean setIsNightMode(boolean isNightMode) {
        // No equality check, so setting the same mode still triggers a full write.
        this.isNightMode = isNightMode;
        return save();
    }

    public boolean isInitWebViewCheckSupportWebp() {
        return isInitWebViewCheckSupportWebp;
    }

    public boolean setInitWebViewCheckSupportWebp(boolean initWebViewCheck) {
        if(isInitWebViewCheckSupportWebp == initWebViewCheck) {
            return true;
        }
        this.isInitWebViewCheckSupportWebp = initWebViewCheck;
        return save();
    }

    public boolean isWebViewSupportWebp() {
        return isWebViewSupportWebp;
    }

    public boolean setWebViewSupportWebp(boolean webViewSupportWebp) {
        if(this.isWebViewSupportWebp == webViewSupportWebp) {
            return true;
        }
        this.isWebViewSupportWebp = webViewSupportWebp;
        return save();
    }

    public boolean isWebViewSupportWebpAnimation() {
        return isWebViewSupportWebpAnimation;
    }

    public boolean setWebViewSupportWebpAnimation(boolean webViewSupportWebpAnimation) {
        if(this.isWebViewSupportWebpAnimation == webViewSupportWebpAnimation) {
            return true;
        }
        this.isWebViewSupportWebpAnimation = webViewSupportWebpAnimation;
        return save();
    }

    public long getLoginTime() {
        return loginTime;
    }

    public boolean setLoginTime(long loginTime) {
        if(this.loginTime == loginTime) {
            return true;
        }
        this.loginTime = loginTime;
        return save();
    }

    public long getFirstOpenTime() {
        return firstOpenTime;
    }

    public boolean setFirstOpenTime(long firstOpenTime) {
        if(this.firstOpenTime == firstOpenTime) {
            return true;
        }
        this.firstOpenTime = firstOpenTime;
        return save();
    }

    public boolean isShowRateView() {
        return isShowRateView;
    }

    public boolean setShowRateView(boolean showRateView) {
        if(this.isShowRateView == showRateView) {
            return true;
        }
        this.isShowRateView = showRateView;
        return save();
    }

    /**
     * Writes every cached field, so one setter call persists the whole in-memory snapshot. Each
     * stored key ends up holding this instance's value, replacing whatever the file held before.
     */
    private boolean save() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USER_CENTER_ENTITY, userInfo);
        editor.putBoolean(KEY_PUSH_MESSAGE_ENABLED, isPushMsg);
        editor.putBoolean(KEY_IF_FIRST_OPEN, isFirstOpen);
        editor.putInt(KEY_FONT_SIZE, fontSize);
        editor.putBoolean(KEY_MAIN_GUIDE_IS_SHOW,isMainGuideShow);
        editor.putBoolean(KEY_PRAISE_GUIDE_IS_SHOW,isPraiseGuideShow);
        editor.putBoolean(KEY_VOTE_RESULT_CARD_SHOW,isCardShareGuideShow);
        editor.putBoolean(KEY_NIGHT_MODE,isNightMode);
        editor.putInt(KEY_AD_SPLASH_INDEX,autoAdSplashIndex);
        editor.putInt(KEY_AD_TAB_INDEX,autoAdTabIndex);
        editor.putInt(KEY_AD_HEADER_INDEX,autoAdHeaderIndex);

        editor.putBoolean(KEY_IS_INIT_WEBVIEW_SUPPORT_WBP,isInitWebViewCheckSupportWebp);
        editor.putBoolean(KEY_IS_WEBVIEW_SUPPORT_WBP,isWebViewSupportWebp);
        editor.putBoolean(KEY_IS_WEBVIEW_SUPPORT_WBPANIMATION,isWebViewSupportWebpAnimation);
        editor.putString(KEY_CURRENT_VEISION_CODE,curVersionCode);

        editor.putBoolean(KEY_IS_SUBSCRIBE_HINT_SHOW,isSubHintShow);
        editor.putBoolean(KEY_IS_NEW_USER,isNewUser);

        editor.putLong(KEY_USER_LOGIN_TIME,loginTime);
        editor.putInt(KEY_USER_OPEN_COUNT,openCount);
        editor.putLong(KEY_FIRST_OPEN_TIME,firstOpenTime);
        editor.putBoolean(KEY_SHOW_RATE_VIEW,isShowRateView);

        editor.putString(KEY_AD_WEB_EVOCATIVE,adEvocative);
        // apply() commits to memory at once and writes to disk in the background, so the returned
        // true does not reflect whether the disk write succeeded.
        editor.apply();
        return true;
    }

    /**
     * Removes the key from storage only; the matching cached field keeps its value. If that key is
     * one save() writes, the next setter call stores it again.
     */
    private void remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Empties the whole file while the cached fields stay as they are, so the next save() writes
     * all of them back.
     */
    private void removeAll() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }


}
