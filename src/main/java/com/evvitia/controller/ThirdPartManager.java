/*
 * Runs third-party account authorization and feeds the result into the app's own social login or
 * bind request, and removes bindings by telling the server. bindThirdPart and unBindThridPart
 * store the calling activity, listener and operation type in shared fields, then branch by social
 * type: 4 goes through the Xiaomi helper, 5 through the Huawei ID client, and the rest through the
 * Umeng share API, whose callbacks land in onComplete. Every successful authorization reaches
 * downloadIcon or socialAuth, which logs in when no user is logged in and binds otherwise. The
 * shared callBack then stores the returned user information and notifies the bind listener. The
 * host activity must forward its onActivityResult here so the share API and the Huawei request
 * codes are handled.
 */
package com.evvitia.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.filedownload.FileDownloadListener;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.evvitia.data.Constants;
import com.evvitia.data.UserInformation;
import com.evvitia.data.event.EventUserInfoChange;
import com.evvitia.frame.mmanagercenter.MManager;
import com.evvitia.frame.mmanagercenter.MManagerCenter;
import com.evvitia.net.QDPrefetcher;
import com.evvitia.net.EvvitiaCGI;
import com.evvitia.net.entity.UserCenterEntity;
import com.evvitia.ui.R;
import com.evvitia.ui.base.NativeBaseActivity;
import com.evvitia.util.XiaomiLoginUtil;
import com.qlib.log.QLog;
import com.qlib.network.QDNetWorkCallBack;
import com.qlib.network.request.ReqEntity;
import com.qlib.network.response.RespEntity;
import com.qlib.network.response.RespError;
import com.qlib.util.BusProvider;
import com.qlib.util.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Map;

/**
 * 授权以及绑定完成之后，直接调用现有登录或者绑定接口
 */

public class ThirdPartManager extends MManager implements UMAuthListener, HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener, ResultCallback<SignInResult> {
    
    /**
     * Keys read from the user-info map that the share API passes to onComplete.
     */
    private static final String OPEN_ID_KEY = "openid";
    private static final String UNION_ID_KEY = "unionid";
    private static final String NAME_KEY = "name";
    private static final String ICON_URL_KEY = "iconurl";
    private static final String UID_KEY = "uid";
    //绑定
    private static final int TYPE_BIND = 1;
    //解绑
    private static final int TYPE_UNBIND = 2;
    /**
     * Built once in onManagerInit and applied to the share API before each bind that goes through
     * it.
     */
    private UMShareConfig mConfig;
    //当前操作类型（绑定或解绑）
    private int mType;
    /**
     * Obtained from the current activity only when needed, so it can stay null until a share-API
     * bind or unbind; onActivityResult checks for this and onManagerTerminate creates it.
     */
    private UMShareAPI mShareAPI;
    /**
     * Only the listener from the latest bind call is kept, so an earlier caller is not notified
     * once a newer call overwrites it.
     */
    private OnBindListener mBindListener;
    /**
     * Overwritten by each unbind call and read by requestUnbind's success path.
     */
    private OnUnbindListener mUnbindListener;
    /**
     * Activity of the most recent bind or unbind call, used for loading views, toasts,
     * startActivityForResult and Huawei connects, so those paths expect one of those calls to have
     * set it first.
     */
    private NativeBaseActivity mActivity;
    
    
    //huaweiId服务
    //请求signIn()方法签署intent时，传入的请求码
    private static final int REQUEST_SIGN_IN_UNLOGIN = 1002;
    //解决连接错误后，intent中返回结果码的键
    private static final String HUAWEI_EXTRA_RESULT = "intent.extra.RESULT";
    //自定义一个请求码，标识当前请求时signIn()方法
    private static final int REQUEST_SIGN_IN_AUTH = 1003;
    //自定义一个请求码，标识当前请求时signIn()方法，因为需要验证密码重新授权。
    private static final int REQUEST_SIGN_IN_CHECK_PASSWORD = 1005;
    
    //请求码，将解决连接错误界面返回的结果交给HuaweiApiClient重新连接
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;
    /**
     * Created once in onManagerInit with this manager as both connection and failure listener; it
     * is connected only on the first Huawei bind or unbind, and onConnected then resumes the
     * pending operation according to mType.
     */
    private HuaweiApiClient mHuaweiApiClient;
    
    @Override
    public void onManagerInit(Context context) {
        super.onManagerInit(context);
        mConfig = new UMShareConfig();
        //   是否获取用户资料。若想获取性别、生日等资料，将这个参数设为true
        mConfig.setSinaAuthType(1);
        mConfig.isNeedAuthOnGetUserInfo(true);
        
        // Asks for open ID, access token and server auth code in the sign-in result;
        // loginWithHuawei later reads the open ID and token together with the display name and
        // photo URL.
        HuaweiIdSignInOptions options = new HuaweiIdSignInOptions.Builder(
                HuaweiIdSignInOptions.DEFAULT_SIGN_IN)
                .requestOpenId()
                .requestAccessToken()
                .requestServerAuthCode()
                .build();
        
        mHuaweiApiClient = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiId.SIGN_IN_API, options)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }
    
    @Override
    public void onManagerTerminate() {
        super.onManagerTerminate();
        // If no bind or unbind ever ran there is no activity to obtain the share API from, so
        // Huawei disconnect is skipped as well.
        if (null == mActivity) {
            return;
        }
        if (null == mShareAPI) {
            mShareAPI = UMShareAPI.get(mActivity);
        }
        mShareAPI.release();
        // Disconnects only a live connection; a client that never connected is left alone.
        if (mHuaweiApiClient != null && mHuaweiApiClient.isConnected()) {
            mHuaweiApiClient.disconnect();
        }
    }
    
    /**
     * 第三方授权，未登录时进行登录，已登录时进行绑定
     *
     * @param listener 绑定成功的回调
     */
    public void bindThirdPart(NativeBaseActivity activity, final int socialType, OnBindListener listener) {
        // These three fields are shared by every asynchronous callback below, so a second bind
        // started before the first ends redirects the remaining callbacks to the newer activity
        // and listener.
        mActivity = activity;
        mBindListener = listener;
        mType = TYPE_BIND;
        // Type 4 goes to the Xiaomi helper and type 5 to the Huawei client; any other value is
        // mapped to a share platform.
        if (socialType == 4) {
            authorizeXM();
        } else if (socialType == 5) {
            authorizeHuawei();
        } else {
            
            mShareAPI = UMShareAPI.get(activity);
            mShareAPI.setShareConfig(mConfig);
            
            SHARE_MEDIA shareMedia = Constants.SocialType.getShareMedia(socialType);
            
            boolean installed = MManagerCenter.getManager(ShareManager.class).installedApp(activity, shareMedia);
            // Only a missing QQ app stops the flow here; other platforms continue even when their
            // app is not installed.
            if (!installed && shareMedia == SHARE_MEDIA.QQ) {
                ToastUtil.showToast(R.string.text_qq_not_installed);
                return;
            }
            // Results come back asynchronously through onStart, onComplete, onError or onCancel on
            // this manager.
            mShareAPI.getPlatformInfo(activity, shareMedia, this);
        }
    }
    
    /**
     * 解除第三方绑定，并通知服务器
     */
    public void unBindThridPart(NativeBaseActivity activity, int socialType, OnUnbindListener listener) {
        mActivity = activity;
        mUnbindListener = listener;
        mType = TYPE_UNBIND;
        
        // Types 1 to 3 clear the local authorization and then notify the server; type 4 only
        // notifies the server; type 5 first signs out of Huawei and notifies the server only after
        // sign-out succeeds; any other type does nothing.
        if (socialType == 1 || socialType == 2 || socialType == 3) {
            SHARE_MEDIA shareMedia = Constants.SocialType.getShareMedia(socialType);
            if (null == mShareAPI) {
                mShareAPI = UMShareAPI.get(mActivity);
            }
            // A null listener means the deletion's outcome is not observed, and the server request
            // below is sent regardless of it.
            mShareAPI.deleteOauth(mActivity, shareMedia, null);
            
            //解绑通知服务器
            requestUnbind(socialType);
        }
        if (socialType == 4) {
            //通知服务器 解绑
            requestUnbind(socialType);
        }
        if (socialType == 5) {
            deleteHuaweiOauth();
        }
    }
    
    /**
     * 本地判断是否绑定了第三方
     */
    public boolean checkLocalThirdPart(int socialType) {
        // Reads the bind flags of the stored user's social info: 1 to 5 map to Weibo, QQ, WeChat,
        // XM and Huawei, and any other type reports not bound.
        if (socialType == 1) {
            return MManagerCenter.getManager(UserInformationManager.class).getUserInformation().getUserSocial().isBindWeibo();
        }
        if (socialType == 2) {
            return MManagerCenter.getManager(UserInformationManager.class).getUserInformation().getUserSocial().isBindQQ();
        }
        if (socialType == 3) {
            return MManagerCenter.getManager(UserInformationManager.class).getUserInformation().getUserSocial().isBindWechat();
        }
        if (socialType == 4) {
            return MManagerCenter.getManager(UserInformationManager.class).getUserInformation().getUserSocial().isBindXM();
        }
        if (socialType == 5) {
            return MManagerCenter.getManager(UserInformationManager.class).getUserInformation().getUserSocial().isBindHuawei();
        }
        return false;
    }
    
    /*
     * 根据返回的requestCode，调用HuaweiApiClient的connect接口解决华为帐号解决方案，需要在Activity中实现
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so share-API platform logins that returned through an activity result
        // can complete their callbacks.
        if (null != mShareAPI) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
        
        // Each Huawei request code matches one startActivityForResult in onResult or the
        // resolveError call in onConnectionFailed; a successful not-logged-in or password step
        // restarts authorizeHuawei from the top.
        if (requestCode == REQUEST_SIGN_IN_UNLOGIN) {
            // 账号未登录，登录成功返回Activity显示结果
            if (resultCode == Activity.RESULT_OK) {
                QLog.d("华为账号服务", "用户登录成功");
                //需要重新请求登录
                authorizeHuawei();
            } else {
                mActivity.dismissLoadingView();
                ToastUtil.showToast("授权失败，请登录华为账号");
            }
        } else if (requestCode == REQUEST_SIGN_IN_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                QLog.d("华为账号服务", "用户已经授权");
                // 已经登录，用户授权请求成功返回Activity获取登录账号信息
                SignInResult result = HuaweiId.HuaweiIdApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    QLog.d("华为账号服务", "用户授权成功，直接返回账号信息");
                    loginWithHuawei(result.getSignInHuaweiId());
                } else {
                    mActivity.dismissLoadingView();
                    ToastUtil.showToast("授权失败：" + result.getStatus().toString());
                }
            } else {
                mActivity.dismissLoadingView();
                ToastUtil.showToast("授权失败");
            }
        } else if (requestCode == REQUEST_SIGN_IN_CHECK_PASSWORD) {
            // 需要重新授权，输入密码后登录成功，请求返回并显示结果
            if (resultCode == Activity.RESULT_OK) {
                QLog.d("华为账号服务", "用户输入密码登录成功");
                authorizeHuawei();
            } else {
                mActivity.dismissLoadingView();
                ToastUtil.showToast("授权失败，请检查华为账号");
            }
        } else if (requestCode == REQUEST_HMS_RESOLVE_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra reads as 0, which the next branch treats as resolved.
                int  errorCode = data.getIntExtra(HUAWEI_EXTRA_RESULT, 0);
                
                if (errorCode == 0) {
                    QLog.d("华为账号服务", "错误成功解决");
                    // Connects only when neither connected nor connecting, so a second concurrent
                    // connect is not started; onConnected then continues the pending sign-in or
                    // sign-out.
                    if (mHuaweiApiClient != null && !mHuaweiApiClient.isConnected() && !mHuaweiApiClient.isConnecting()) {
                        mHuaweiApiClient.connect(mActivity);
                    }
                } else if (errorCode == 13) {
                    QLog.d("华为账号服务", "解决错误过程被用户取消");
                    ToastUtil.showToast("用户取消");
                    
                } else if (errorCode == 7) {
                    QLog.d("华为账号服务", "发生内部错误，重试可以解决");
                    ToastUtil.showToast("华为服务发生内部错误，请重试");
                } else {
                    QLog.d("华为账号服务", "未知错误");
                    ToastUtil.showToast("华为服务发生未知错误，请重试");
                }
            } else {
                QLog.d("华为账号服务", "调用解决方案发生错误");
                ToastUtil.showToast("华为服务调用解决方案发生错误，请重试");
            }
        }
    }
    
    /**
     * Sends the unbind for the given social type; a response carrying user data is turned into
     * UserInformation, stored, broadcast and reported to the unbind listener.
     */
    private void requestUnbind(int type) {
        QDNetWorkCallBack<UserCenterEntity> callback = new QDNetWorkCallBack<UserCenterEntity>() {
            @Override
            public boolean onStart() {
                // Lets the request start only when the network status manager reports
                // connectivity.
                if (MManagerCenter.getManager(NetworkStatusManager.class).isNetworkAvailable()) {
                    return true;
                }
                return false;
            }
            
            @Override
            public void onSuccess(ReqEntity<UserCenterEntity> request, RespEntity<UserCenterEntity> response) {
                if (response.getResponseMeta() != null && response.getResponseMeta().getResponse() != null) {
                    UserInformation currentUserInfo = new UserInformation().translation(response.getResponseMeta());
                    // The Set-Cookie header of the response is kept together with the rebuilt user
                    // information.
                    currentUserInfo.setCookie(response.getHttpResponseMeta().headers.get("Set-Cookie"));
                    
                    // The event bus and unbind listener are notified only when the store accepts
                    // the new information.
                    if (MManagerCenter.getManager(UserInformationManager.class).updateUserInformation(currentUserInfo)) {
                        BusProvider.getBus().getReceiver(EventUserInfoChange.class).onUserInfoChange(currentUserInfo);
                        if (mUnbindListener != null) {
                            mUnbindListener.onUnbindSuccess();
                        }
                    }
                } else {
                    String toastText;
                    // A response with meta but no payload shows the server's message; one with no
                    // meta at all shows the generic data-error text.
                    if (response.getResponseMeta() != null) {
                        toastText = response.getResponseMeta().getMeta().getMsg();
                    } else {
                        toastText = mActivity.getString(R.string.data_error);
                    }
                    mActivity.displayToast(toastText);
                }
            }
            
            @Override
            public void onFail(ReqEntity<UserCenterEntity> request, RespError response) {
                ToastUtil.showRequestErrorToast(response);
            }
            
            
            @Override
            public void onFinish() {
                // Runs at the end of the request, which clears the loading view that bind or
                // unbind paths may have shown.
                mActivity.dismissLoadingView();
            }
        };
        EvvitiaCGI.defaultCGI().requestUnBinding(type, UserCenterEntity.class, callback)
                .setRequestInvoker(this);
    }
    
    /*
     * 小米账号授权
     */
    private void authorizeXM() {
        // The loading view shown here is cleared either in onLoginError or by callBack's onFinish
        // after the login or bind request.
        mActivity.showLoadingView();
        XiaomiLoginUtil xiaomiLoginUtil = new XiaomiLoginUtil(mActivity);
        xiaomiLoginUtil.authorizeXM(new XiaomiLoginUtil.XiaomiLoginCallback() {
            
            @Override
            public void onLoginSuccess(String uid, String token, String username, String iconUrl) {
                if (TextUtils.isEmpty(iconUrl)) {
                    // The Xiaomi uid also fills the union ID and open ID arguments.
                    socialAuth(uid, token, username, null, 4, uid, uid);
                } else {
                    downloadIcon(username, iconUrl, uid, token, 4, uid, uid);
                }
            }
            
            @Override
            public void onLoginError(String errorInfo) {
                mActivity.dismissLoadingView();
                ToastUtil.showToast(errorInfo);
            }
        });
        
    }
    
    //华为帐号服务授权
    private void authorizeHuawei() {
        // Returns quietly before showing the loading view when onManagerInit has not built the
        // client.
        if (null == mHuaweiApiClient) {
            return;
        }
        //获取华为帐号信息
        mActivity.showLoadingView();
        // When not connected, sign-in waits for onConnected, which calls huaweiSignIn because
        // mType is set to bind.
        if (!mHuaweiApiClient.isConnected()) {
            mHuaweiApiClient.connect(mActivity);
        } else {
            huaweiSignIn();
        }
    }
    
    private void huaweiSignIn() {
        // The outcome arrives in onResult on this manager.
        HuaweiId.HuaweiIdApi.signIn(mActivity, mHuaweiApiClient).setResultCallback(this);
    }
    
    /**
     * Same connect-then-continue pattern as authorizeHuawei, but onConnected calls huaweiSignOut
     * because mType is set to unbind; no loading view is shown here.
     */
    private void deleteHuaweiOauth() {
        if (null == mHuaweiApiClient) {
            return;
        }
        if (!mHuaweiApiClient.isConnected()) {
            mHuaweiApiClient.connect(mActivity);
        } else {
            huaweiSignOut();
        }
    }
    
    private void huaweiSignOut() {
        HuaweiId.HuaweiIdApi.signOut(mHuaweiApiClient).setResultCallback(new ResultCallback<SignOutResult>() {
            @Override
            public void onResult(SignOutResult signOutResult) {
                // A missing result or status is reported as a sign-out failure and the server is
                // not contacted.
                if (null == signOutResult || null == signOutResult.getStatus()) {
                    ToastUtil.showToast("注销失败");
                    return;
                }
                
                // Only status code 0 leads to the server unbind for type 5; any other code ends
                // with a failure toast.
                if (signOutResult.getStatus().getStatusCode() == 0) {
                    requestUnbind(5);
                } else {
                    ToastUtil.showToast("注销失败");
                }
            }
        });
    }
    
    @Override
    public void onStart(SHARE_MEDIA platform) {
        // Shows the loading view when the share API starts authorization; onError, onCancel or
        // callBack's onFinish clears it.
        if (null != mActivity) {
            mActivity.showLoadingView();
        }
    }
    
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        
        // Without a data map no IDs can be read, so the flow stops after logging the platform.
        if (data == null) {
            QLog.d(TAG, platform.toString());
            ToastUtil.showToast("第三方数据解析出错");
            return;
        }
        
        String accessToken = data.get("access_token");
        // The platform is converted back into the app's numeric social type, which decides how IDs
        // are read below.
        int socialType = Constants.SocialType.getSocialType(platform);
        final String socialUserName = data.get(NAME_KEY);
        final String socialUid = data.get(UID_KEY);
        final String icon = data.get(ICON_URL_KEY);
        
        final String unionid;
        final String openid;
        
        // For type 1 the uid stands in for both union ID and open ID; other types read both from
        // their own keys.
        if (socialType == 1) {
            unionid = socialUid;
            openid = socialUid;
        } else {
            unionid = data.get(UNION_ID_KEY);
            openid = data.get(OPEN_ID_KEY);
        }
        
        // With no icon URL the request goes out immediately with a null file; otherwise it waits
        // for the icon download.
        if (TextUtils.isEmpty(icon)) {
            socialAuth(socialUid, accessToken, socialUserName, null, socialType, unionid, openid);
        } else {
            downloadIcon(socialUserName, icon, socialUid, accessToken, socialType, unionid, openid);
        }
    }
    
    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        mActivity.dismissLoadingView();
        mActivity.displayToast(R.string.auth_error);
        // The stack trace is printed after the toast so the failure is also visible in logs.
        t.printStackTrace();
    }
    
    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        mActivity.dismissLoadingView();
        mActivity.displayToast(R.string.auth_cancel);
    }
    
    /**
     * Every download outcome reaches socialAuth: success passes the downloaded file, while error
     * and cancel pass null, so a failed icon never blocks login or bind.
     */
    private void downloadIcon(final String socialUserName, String icon, final String socialUid, final String socialToken, final int socialType, final String unionid, final String openid) {
        FileDownloadListener iconDownloadListener = new FileDownloadListener() {
            @Override
            public void onSuccess(File response) {
                socialAuth(socialUid, socialToken, socialUserName, response, socialType, unionid, openid);
            }
            
            @Override
            public void onError(VolleyError error) {
                socialAuth(socialUid, socialToken, socialUserName, null, socialType, unionid, openid);
            }
            
            @Override
            public void onCancel() {
                socialAuth(socialUid, socialToken, socialUserName, null, socialType, unionid, openid);
            }
            
            @Override
            public void onPreExecute() {
                
            }
            
            @Override
            public void onProgressChange(long fileSize, long downloadedSize) {
                
            }
        };
        // Queues the icon URL on the shared prefetcher's download manager with the listener above.
        QDPrefetcher.defaultInstance.getFileDownloadManager().add(null, icon, iconDownloadListener, false, true);
    }
    
    private void socialAuth(String uid, String token, String username, File icon, int socialType, String unionid, String openid) {
        // Chooses social login when no user is logged in and social bind otherwise; both use
        // callBack, so the bind listener is notified after a successful login as well.
        boolean isLogin = MManagerCenter.getManager(UserInformationManager.class).isLogin();
        if (!isLogin) {
            //授权-登录
            EvvitiaCGI.defaultCGI().requestSocialLogin(uid, token, username, icon, socialType, unionid, openid, UserCenterEntity.class, callBack).setRequestInvoker(this);
        } else {
            //授权-绑定
            EvvitiaCGI.defaultCGI().requestSocialBind(uid, token, username, icon, socialType, unionid, openid, UserCenterEntity.class, callBack).setRequestInvoker(this);
        }
    }
    
    /************************** huawei ******************************/
    
    //HuaweiApiClient连接成功
    @Override
    public void onConnected() {
        // mType holds the type of the last bind or unbind call, which decides whether the
        // connection resumes sign-in or sign-out.
        if (mType == TYPE_BIND) {
            huaweiSignIn();
        } else if (mType == TYPE_UNBIND) {
            huaweiSignOut();
        }
    }
    
    //HuaweiApiClient连接断开
    @Override
    public void onConnectionSuspended(int cause) {
        mActivity.dismissLoadingView();
        QLog.d("华为账号服务", "HuaweiApiClient链接异常断开");
        // Reconnects only while the activity is alive and not finishing, so a torn-down screen
        // does not start a new connection.
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing() && mHuaweiApiClient != null) {
            mHuaweiApiClient.connect(mActivity);
        }
    }
    
    //HuaweiApiClient连接错误，错误信息在result中
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        mActivity.dismissLoadingView();
        QLog.d("华为账号服务", "HuaweiApiClient连接失败，错误码：" + result.getErrorCode());
        //该错误码表示用户能够解决的错误，出现该错误码，需要开发者通过调用resolveError()，使用户引导界面重新连接或恢复连接
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode()) && mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            // Launches the resolution UI, whose result returns under REQUEST_HMS_RESOLVE_ERROR to
            // onActivityResult, where a resolved error reconnects.
            HuaweiApiAvailability.getInstance().resolveError(mActivity, result.getErrorCode(), REQUEST_HMS_RESOLVE_ERROR);
        } else {
            ToastUtil.showToast("华为服务连接失败，错误码：" + result.getErrorCode());
        }
    }
    
    //异步获取用户华为帐号信息和处理未登录或者需要授权的情况
    @Override
    public void onResult(SignInResult result) {
        // On success the signed-in account is passed straight to loginWithHuawei.
        if (result.isSuccess()) {
            //账号登录成功，获取华为帐号信息
            loginWithHuawei(result.getSignInHuaweiId());
            
        } else {
            Intent intent = result.getData();
            // A failed result without an intent cannot be resolved through UI, so it ends with a
            // generic error toast.
            if (null == intent || null == mActivity) {
                if (null != mActivity) {
                    mActivity.dismissLoadingView();
                }
                ToastUtil.showToast(R.string.auth_error);
                return;
            }
            
            // Codes 2001, 2002 and 2004 each launch the returned intent under a request code that
            // onActivityResult maps back to a retry or to parsing the result; the log lines name
            // each case.
            if (result.getStatus().getStatusCode() == 2001) {
                QLog.d("华为账号服务", "账号未登录");
                mActivity.startActivityForResult(intent, REQUEST_SIGN_IN_UNLOGIN);
            } else if (result.getStatus().getStatusCode() == 2002) {
                QLog.d("华为账号服务", "账号已登录，需要用户授权");
                mActivity.startActivityForResult(intent, REQUEST_SIGN_IN_AUTH);
            } else if (result.getStatus().getStatusCode() == 2004) {
                QLog.d("华为账号服务", "华为账号需要检验密码");
                mActivity.startActivityForResult(intent, REQUEST_SIGN_IN_CHECK_PASSWORD);
            } else if (result.getStatus().getStatusCode() == 2005) {
                // Code 2005 and any unmatched code end the flow here by clearing the loading view.
                mActivity.dismissLoadingView();
                ToastUtil.showToast("授权失败，请检查网络连接");
            } else {
                mActivity.dismissLoadingView();
                ToastUtil.showToast(mActivity.getString(R.string.auth_error));
            }
        }
    }
    
    /**
     * The Huawei open ID serves as uid, union ID and open ID, with social type 5.
     */
    private void loginWithHuawei(SignInHuaweiId signInHuaweiId) {
        if (null == signInHuaweiId) {
            ToastUtil.showToast("华为信息返回错误");
            return;
        }
        
        final String iconUrl = signInHuaweiId.getPhotoUrl();
        final String openId = signInHuaweiId.getOpenId();
        final String accessToken = signInHuaweiId.getAccessToken();
        final String name = signInHuaweiId.getDisplayName();
        
        if (TextUtils.isEmpty(iconUrl)) {
            socialAuth(openId, accessToken, name, null, 5, openId, openId);
        } else {
            downloadIcon(name, iconUrl, openId, accessToken, 5, openId, openId);
        }
    }
    
    /**
     * Shared by every login and bind request from socialAuth; without response meta and payload
     * nothing is updated, and onFinish still clears the loading view.
     */
    private QDNetWorkCallBack<UserCenterEntity> callBack = new QDNetWorkCallBack<UserCenterEntity>() {
        
        @Override
        public boolean onStart() {
            if (MManagerCenter.getManager(NetworkStatusManager.class).isNetworkAvailable()) {
                return true;
            } else {
                return false;
            }
        }
        
        @Override
        public void onSuccess(ReqEntity<UserCenterEntity> request, RespEntity<UserCenterEntity> response) {
            if (response != null && response.getResponseMeta() != null && response.getResponseMeta().getResponse() != null) {
                UserInformation currentUserInfo = new UserInformation().translation(response.getResponseMeta());
                currentUserInfo.setCookie(response.getHttpResponseMeta().headers.get("Set-Cookie"));
                
                // Listeners are notified only when the activity's user information manager accepts
                // the new information.
                if (mActivity.getUserInformationManager().updateUserInformation(currentUserInfo)) {
                    BusProvider.getBus().getReceiver(EventUserInfoChange.class).onUserInfoChange(currentUserInfo);
                    if (mBindListener != null) {
                        mBindListener.onBindSuccess();
                    }
                }
            }
        }
        
        @Override
        public void onFail(ReqEntity<UserCenterEntity> request, RespError response) {
            ToastUtil.showRequestErrorToast(response);
        }
        
        @Override
        public void onFinish() {
            mActivity.dismissLoadingView();
        }
    };
    
    /**
     * Callback for a successful social login or bind, passed to bindThirdPart.
     */
    public interface OnBindListener {
        void onBindSuccess();
    }
    
    /**
     * Callback for a server-confirmed unbind, passed to unBindThridPart.
     */
    public interface OnUnbindListener {
        void onUnbindSuccess();
    }
}
