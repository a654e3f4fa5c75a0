/*
 * Drives the third-party binding manager end to end under Robolectric. Sign-in reads account state
 * from static fields of the platform clients, and binding requests go to the loopback server from
 * TestSupport, whose stored users and icons the tests inspect. The tests pair social types 1 to 5
 * with SINA, QQ, WEIXIN, XiaomiAccountClient and HuaweiIdApi. Completion is seen through the bind
 * and unbind callbacks, which bump counters that await polls while idling the main looper. setUp
 * resets every static client state so that one test's accounts never reach the next.
 */
package com.evvitia;

import static com.evvitia.TestSupport.app;
import static com.evvitia.TestSupport.await;
import static com.evvitia.TestSupport.iconUrl;
import static com.evvitia.TestSupport.restart;
import static com.evvitia.TestSupport.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evvitia.controller.QDConfigManager;
import com.evvitia.controller.ThirdPartManager;
import com.evvitia.controller.UserInformationManager;
import com.evvitia.data.UserInformation;
import com.evvitia.data.event.EventUserInfoChange;
import com.evvitia.frame.mmanagercenter.MManagerCenter;
import com.evvitia.ui.R;
import com.evvitia.ui.base.NativeBaseActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.HuaweiIdApi;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.qlib.util.BusProvider;
import com.qlib.util.QDJsonUtil;
import com.sun.net.httpserver.HttpServer;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.account.XiaomiAccountClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartTest {

    private NativeBaseActivity activity;
    /**
     * Collects, in order, the users broadcast through the util bus as user-info changes.
     */
    private final List<UserInformation> changes = new ArrayList<UserInformation>();
    private int bound;
    private int unbound;
    /**
     * Random for each test because the server outlives a test, so the platform uids built from it
     * keep each test's users apart.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        server();
        activity = Robolectric.buildActivity(NativeBaseActivity.class).setup().get();
        // The method reference is the EventUserInfoChange receiver, so each broadcast appends to
        // changes.
        BusProvider.getBus().register(EventUserInfoChange.class, changes::add);
        uid = UUID.randomUUID().toString();
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
            UMShareAPI.setPlatformAccount(media, null);
        }
        // The text given here is the toast that a type 4 bind shows when the client has no device
        // account.
        XiaomiAccountClient.clearDeviceAccount("未登录小米账号");
        HuaweiApiClient.connectionErrorCode = 0;
        HuaweiIdApi.deviceAccount = null;
        HuaweiIdApi.authorized = false;
    }

    private ThirdPartManager thirdPart() {
        return MManagerCenter.getManager(ThirdPartManager.class);
    }

    private UserInformation user() {
        return MManagerCenter.getManager(UserInformationManager.class).getUserInformation();
    }

    /** The user as the app stores it. */
    private JsonElement stored(String field) {
        // Reads the field from the user JSON that the config manager persisted, not from memory.
        return JsonParser.parseString(MManagerCenter.getManager(QDConfigManager.class).getUserInfo()).getAsJsonObject().get(field);
    }

    private void account(SHARE_MEDIA media, String icon) {
        Map<String, String> account = new HashMap<String, String>();
        // The uid is the test uid plus the platform name, for example <uuid>WEIXIN, and the name
        // is "name WEIXIN". The openid is the same for every platform within one test.
        account.put("uid", uid + media);
        account.put("name", "name " + media);
        account.put("iconurl", icon);
        account.put("access_token", "token");
        account.put("openid", "open" + uid);
        UMShareAPI.setPlatformAccount(media, account);
    }

    private void bind(int socialType) throws Exception {
        int before = bound;
        thirdPart().bindThirdPart(activity, socialType, () -> bound++);
        // await idles the main looper up to 200 times with 50 ms sleeps between, about ten
        // seconds, until the callback has fired once more.
        await(() -> bound > before);
        // A finished bind must also have closed its loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void unbind(int socialType) throws Exception {
        int before = unbound;
        thirdPart().unBindThridPart(activity, socialType, () -> unbound++);
        await(() -> unbound > before);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loggedOutBindLogsInWithTheDownloadedIcon() throws Exception {
        account(SHARE_MEDIA.WEIXIN, iconUrl());
        bind(3);
        assertTrue(thirdPart().checkLocalThirdPart(3));
        // The icon url was downloaded during login, and its bytes reached the server unchanged.
        assertArrayEquals(TestSupport.ICON, server().icon(stored("id").getAsInt()));
        assertTrue(QDJsonUtil.toJSONString(changes.get(0)).contains("\"name\":\"name WEIXIN\""));
        restart();
        assertEquals("name WEIXIN", stored("name").getAsString());
    }

    @Test
    public void loggedInBindAddsThePlatformAndUnbindRemovesIt() throws Exception {
        account(SHARE_MEDIA.SINA, null);
        account(SHARE_MEDIA.WEIXIN, null);
        bind(1);
        int id = stored("id").getAsInt();
        bind(3);
        // The unchanged id shows that the second platform was added to the logged-in user rather
        // than making a new one.
        assertEquals(id, stored("id").getAsInt());
        assertTrue(thirdPart().checkLocalThirdPart(1));
        assertTrue(thirdPart().checkLocalThirdPart(3));
        assertFalse(thirdPart().checkLocalThirdPart(2));
        unbind(3);
        assertFalse(thirdPart().checkLocalThirdPart(3));
        assertTrue(thirdPart().checkLocalThirdPart(1));
        // Unbinding also revokes the platform's authorization in UMShareAPI.
        assertFalse(UMShareAPI.get(activity).isAuthorize(activity, SHARE_MEDIA.WEIXIN));
    }

    @Test
    public void signInFailuresStopWithTheirToast() throws Exception {
        // The user count is taken first so that the offline attempt can be shown to create no
        // user.
        int users = server().userCount();
        thirdPart().bindThirdPart(activity, 2, () -> bound++);
        assertEquals(app().getString(R.string.text_qq_not_installed), toast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app().getPackageManager()).installPackage(qq);
        thirdPart().bindThirdPart(activity, 2, () -> bound++);
        // With the app present but no platform account set, sign-in fails with the auth error
        // toast.
        assertEquals(app().getString(R.string.auth_error), toast());
        thirdPart().onCancel(SHARE_MEDIA.QQ, UMShareAPI.ACTION_INFO);
        assertEquals(app().getString(R.string.auth_cancel), toast());

        // With no active network and an account set, the bind must send nothing. The fixed sleep
        // and one looper idle give async work time to run, and then neither the server nor the
        // callback has seen anything.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        account(SHARE_MEDIA.QQ, null);
        thirdPart().bindThirdPart(activity, 2, () -> bound++);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(users, server().userCount());
        assertEquals(0, bound);
    }

    @Test
    public void aServerErrorToastsItsMessageAndAMissingIconStillLogsIn() throws Exception {
        // The icon host serves no none.png, so the download fails, yet login still completes with
        // no icon stored.
        account(SHARE_MEDIA.WEIXIN, iconUrl().replace("icon.png", "none.png"));
        bind(3);
        assertNull(server().icon(stored("id").getAsInt()));

        UserInformation stale = user();
        // The expired cookie makes the server reject the next bind, and the test waits for the
        // server's message as a toast.
        stale.setCookie("session=expired");
        MManagerCenter.getManager(UserInformationManager.class).updateUserInformation(stale);
        account(SHARE_MEDIA.SINA, null);
        thirdPart().bindThirdPart(activity, 1, () -> bound++);
        await(() -> "登录已失效，请重新登录".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The replacement answers every request with this error body, which has the meta and msg
        // shape that RespError reads, so the toast is the msg text. Stopping it in finally lets
        // server() start the usual server again.
        HttpServer refusing = TestSupport.answerAll("{\"meta\":{\"status\":500,\"msg\":\"解绑失败\"}}");
        try {
            thirdPart().unBindThridPart(activity, 3, () -> unbound++);
            await(() -> "解绑失败".equals(toast()));
        } finally {
            refusing.stop(0);
        }
        // A failed unbind neither calls back nor drops the local binding.
        assertEquals(0, unbound);
        assertTrue(thirdPart().checkLocalThirdPart(3));
    }

    @Test
    public void xiaomiLogsInOrToastsItsError() throws Exception {
        thirdPart().bindThirdPart(activity, 4, () -> bound++);
        // With no device account, the toast is the client error text set in setUp, and no dialog
        // stays open.
        assertEquals("未登录小米账号", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        XiaomiAccountClient.setDeviceAccount(uid, "token", "mi", iconUrl());
        bind(4);
        assertTrue(thirdPart().checkLocalThirdPart(4));
        assertArrayEquals(TestSupport.ICON, server().icon(stored("id").getAsInt()));
        unbind(4);
        assertFalse(thirdPart().checkLocalThirdPart(4));
    }

    @Test
    public void huaweiGoesThroughSignInAndAuthorizationScreens() throws Exception {
        thirdPart().bindThirdPart(activity, 5, () -> bound++);
        // Sign-in runs through a screen started for result. A canceled result ends the attempt
        // with a toast.
        assertEquals(HuaweiIdApi.ACTION_SIGN_IN, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        shadowOf(activity).receiveResult(new Intent(HuaweiIdApi.ACTION_SIGN_IN), Activity.RESULT_CANCELED, null);
        assertEquals("授权失败，请登录华为账号", toast());

        HuaweiIdApi.deviceAccount = new SignInHuaweiId(uid, "token", "hw", null);
        // With a device account, an OK sign-in leads to the authorization screen, and an OK result
        // carrying the authorization data finishes the bind.
        shadowOf(activity).receiveResult(new Intent(HuaweiIdApi.ACTION_SIGN_IN), Activity.RESULT_OK, null);
        assertEquals(HuaweiIdApi.ACTION_AUTHORIZE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        int before = bound;
        shadowOf(activity).receiveResult(new Intent(HuaweiIdApi.ACTION_AUTHORIZE), Activity.RESULT_OK, HuaweiIdApi.authorizeOnScreen());
        await(() -> bound > before);
        assertTrue(thirdPart().checkLocalThirdPart(5));

        unbind(5);
        assertFalse(thirdPart().checkLocalThirdPart(5));
        assertFalse(HuaweiIdApi.authorized);
    }

    @Test
    public void aHuaweiSignInFailureWithoutAScreenToastsAndEndsTheLoading() throws Exception {
        // After the restart no bind is in progress, so the first failure shows the toast comes
        // even then. The second failure, during a bind, must close the dialog that the bind
        // opened.
        restart();
        thirdPart().onResult(new SignInResult(new Status(2005), null, null));
        assertEquals(app().getString(R.string.auth_error), toast());

        thirdPart().bindThirdPart(activity, 5, () -> bound++);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        thirdPart().onResult(new SignInResult(new Status(2005), null, null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void huaweiConnectionFailuresAreResolvedOrToasted() throws Exception {
        // Error code 8 is toasted with its number, while SERVICE_MISSING starts a resolution
        // screen for result.
        HuaweiApiClient.connectionErrorCode = 8;
        thirdPart().bindThirdPart(activity, 5, () -> bound++);
        assertEquals("华为服务连接失败，错误码：8", toast());

        HuaweiApiClient.connectionErrorCode = HuaweiApiAvailability.SERVICE_MISSING;
        thirdPart().bindThirdPart(activity, 5, () -> bound++);
        Intent resolve = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Pairs each resolution result code with its expected toast, by position. A canceled
        // resolution has a toast of its own.
        String[] toasts = {"用户取消", "华为服务发生内部错误，请重试", "华为服务发生未知错误，请重试"};
        int[] codes = {13, 7, 9};
        for (int i = 0; i < codes.length; i++) {
            shadowOf(activity).receiveResult(resolve, Activity.RESULT_OK, new Intent().putExtra("intent.extra.RESULT", codes[i]));
            assertEquals(toasts[i], toast());
        }
        shadowOf(activity).receiveResult(resolve, Activity.RESULT_CANCELED, null);
        assertEquals("华为服务调用解决方案发生错误，请重试", toast());

        // Once the connection succeeds and the account is already authorized, an OK resolution
        // with code 0 completes the bind and logs in as hw.
        HuaweiApiClient.connectionErrorCode = 0;
        HuaweiIdApi.deviceAccount = new SignInHuaweiId(uid, "token", "hw", null);
        HuaweiIdApi.authorized = true;
        int before = bound;
        shadowOf(activity).receiveResult(resolve, Activity.RESULT_OK, new Intent().putExtra("intent.extra.RESULT", 0));
        await(() -> bound > before);
        assertEquals("hw", stored("name").getAsString());
    }
}
