/*
 * Sets up the social sharing library and shares web pages or images to a chosen platform from an
 * Activity. onManagerInit registers the platform credentials and, in one process, subscribes to a
 * bus event so that other processes can ask for a web share. That request is carried out on the
 * top Activity. Each share first checks that the target app is installed and shows a toast if not.
 * The manager itself is the callback, turning the success, error and cancel results into toasts.
 */
package com.evvitia.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evvitia.data.event.EventShareOnOtherProcess;
import com.evvitia.frame.mmanagercenter.MManager;
import com.evvitia.frame.mmanagercenter.MManagerCenter;
import com.evvitia.frame.mmbus.aidl.BusProvider;
import com.evvitia.ui.R;
import com.evvitia.ui.base.NativeBaseActivity;
import com.evvitia.util.AppConfig;
import com.evvitia.util.QDUtil;
import com.evvitia.widget.ShareDialog;
import com.qlib.util.ToastUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ContextUtil;

public class ShareManager extends MManager implements UMShareListener, EventShareOnOtherProcess {
    private static final String WEIXIN_KEY = "YOUR_WEIXIN_APP_ID";
    private static final String WEIXIN_SECRET = "YOUR_WEIXIN_APP_SECRET";

    private static final String SINA_KEY = "YOUR_SINA_APP_KEY";
    private static final String SINA_SECRET = "YOUR_SINA_APP_SECRET";
    private static final String SINA_REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";

    private static final String QQ_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_KEY = "YOUR_QQ_APP_KEY";


    @Override
    public void onManagerInit(Context context) {
        super.onManagerInit(context);
        // The app ids and keys for each platform are set globally here, before any ShareAction is
        // built.
        PlatformConfig.setWeixin(WEIXIN_KEY, WEIXIN_SECRET);
        PlatformConfig.setSinaWeibo(SINA_KEY,SINA_SECRET,SINA_REDIRECT_URL);
        PlatformConfig.setQQZone(QQ_ID,QQ_KEY);
        Config.DEBUG = false;
        ContextUtil.setContext(context);
        // only the process with code 1 receives share requests from other processes
        if(AppConfig.currentProcessCode == 1) {
            BusProvider.getBus().register(EventShareOnOtherProcess.class,this);
        }

    }

    @Override
    public void onShareWebOnOtherProcess(SHARE_MEDIA shareMedia, String webUrl, String title, String content, String thumbUrl) {
        // If no Activity is on top, the cross-process request is dropped without feedback.
        Activity activity = MManagerCenter.getManager(ActivityController.class).getTopActivity();
        if(activity != null) {
            // Only the thumbnail URL is set, because the entity serves here just to build the
            // UMImage thumbnail.
            ShareDialog.ShareDataEntity dataEntity = new ShareDialog.ShareDataEntity();
            dataEntity.setImageUrl(thumbUrl);
            shareWeb(activity,shareMedia,webUrl,title,content,QDUtil.getUMImage(dataEntity,activity));
        }
    }

    public void shareWeb(Activity activity, SHARE_MEDIA platform, String url, String title,
                         String description, UMImage thumb) {
        // QZONE skips the install check and always proceeds to share. Every other platform stops
        // silently after installedApp's toast.
        if(platform != SHARE_MEDIA.QZONE) {
            if (!installedApp(activity, platform)) {
                return;
            }
        }
        UMWeb web = new UMWeb(url);
        web.setDescription(description);
        web.setTitle(title);
        web.setThumb(thumb);
        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(platform)
                .setCallback(this)
                .share();
    }

    public void shareImage(Activity activity, SHARE_MEDIA platform, UMImage image) {
        shareImage(activity, platform, null, image);
    }

    public void shareImage(Activity activity, SHARE_MEDIA platform, String text, UMImage image) {
        if (!installedApp(activity, platform)) {
            return;
        }
        // The image is used as its own thumbnail.
        image.setThumb(image);
        ShareAction action = new ShareAction(activity);
        if (!TextUtils.isEmpty(text)) {
            action.withText(text);
        }
        action.setPlatform(platform).setCallback(this);
        action.withMedia(image).share();
    }

    public boolean installedApp(Context context, SHARE_MEDIA platform) {
        // The context is cast to NativeBaseActivity, so callers must pass an instance of it or a
        // ClassCastException is thrown.
        if (UMShareAPI.get(context).isInstall((NativeBaseActivity) context, platform)) {
            return true;
        } else {
            if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showToast(R.string.text_weixin_not_instanlled);
            } else if (platform == SHARE_MEDIA.QQ) {
                ToastUtil.showToast(R.string.text_qq_not_installed);
            }
            // Platforms other than the two WeChat targets and QQ get no toast; they just return
            // false.
            return false;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    /**
     * These callbacks receive results for every share started here, because each ShareAction
     * registers this manager as its listener.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtil.showToast(R.string.share_success);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtil.showToast(R.string.share_fail);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtil.showToast(R.string.share_cancel);
    }
}
