/*
 * Checks the share manager under Robolectric by sharing from a started screen and then inspecting
 * the intent that screen starts and the latest toast. install makes the package manager report an
 * app as present. The last test calls the cross-process receiver from the frame's bus, then
 * destroys the screen to show that nothing starts once no activity is left.
 */
package com.evvitia;

import static com.evvitia.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.evvitia.controller.ShareManager;
import com.evvitia.data.event.EventShareOnOtherProcess;
import com.evvitia.frame.mmanagercenter.MManagerCenter;
import com.evvitia.frame.mmbus.aidl.BusProvider;
import com.evvitia.ui.R;
import com.evvitia.ui.base.NativeBaseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private ActivityController<NativeBaseActivity> screen;
    private NativeBaseActivity activity;

    private ShareManager share() {
        return MManagerCenter.getManager(ShareManager.class);
    }

    @Before
    public void openScreen() {
        // Each test gets a fresh screen, created, started and resumed, to start share intents
        // from.
        screen = Robolectric.buildActivity(NativeBaseActivity.class).setup();
        activity = screen.get();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * Each call removes the next queued intent and returns null when none is left, so no intent is
     * seen twice.
     */
    private Intent sent() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void shareWebGoesToTheInstalledAppOnly() {
        install("com.tencent.mm");
        UMImage thumb = new UMImage(activity, "https://img.example/t.png");
        share().shareWeb(activity, SHARE_MEDIA.WEIXIN_CIRCLE, "https://a.example/1", "Title", "About", thumb);
        Intent intent = sent();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.tencent.mm", intent.getPackage());
        assertEquals("Title", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the description, a newline and the url. The thumbnail's url becomes the
        // stream extra.
        assertEquals("About\nhttps://a.example/1", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://img.example/t.png", intent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals(app().getString(R.string.share_success), toast());

        share().shareWeb(activity, SHARE_MEDIA.SINA, "https://a.example/2", "T", "D", thumb);
        // The SINA share starts no intent, while the QZONE share is addressed to the mobileqq
        // package.
        assertNull(sent());
        share().shareWeb(activity, SHARE_MEDIA.QZONE, "https://a.example/3", "T", "D", thumb);
        assertEquals("com.tencent.mobileqq", sent().getPackage());
    }

    @Test
    public void shareImageAttachesOnlyNonEmptyText() {
        install("com.tencent.mobileqq");
        UMImage image = new UMImage(activity, "https://img.example/p.png");
        share().shareImage(activity, SHARE_MEDIA.QQ, "look", image);
        // The image is set as its own thumbnail.
        assertSame(image, image.getThumb());
        Intent intent = sent();
        assertEquals("image/*", intent.getType());
        assertEquals("look", intent.getStringExtra(Intent.EXTRA_TEXT));
        share().shareImage(activity, SHARE_MEDIA.QQ, new UMImage(activity, "https://img.example/p.png"));
        // Neither the overload without text nor an empty string sets EXTRA_TEXT.
        assertNull(sent().getStringExtra(Intent.EXTRA_TEXT));
        share().shareImage(activity, SHARE_MEDIA.QQ, "", new UMImage(activity, "https://img.example/p.png"));
        assertNull(sent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aMissingAppToastsForWeChatAndQQOnly() {
        // Reset clears toasts left by earlier code, so a null after the SINA call means no toast
        // was shown.
        ShadowToast.reset();
        share().installedApp(activity, SHARE_MEDIA.SINA);
        assertNull(toast());
        share().installedApp(activity, SHARE_MEDIA.WEIXIN);
        assertEquals(app().getString(R.string.text_weixin_not_instanlled), toast());
        share().installedApp(activity, SHARE_MEDIA.QQ);
        assertEquals(app().getString(R.string.text_qq_not_installed), toast());
    }

    @Test
    public void theShareOutcomeIsToasted() {
        share().onError(SHARE_MEDIA.QQ, new RuntimeException());
        assertEquals(app().getString(R.string.share_fail), toast());
        share().onCancel(SHARE_MEDIA.QQ);
        assertEquals(app().getString(R.string.share_cancel), toast());
    }

    @Test
    public void aShareFromAnotherProcessReachesTheTopActivity() {
        install("com.tencent.mm");
        // This receiver comes from the frame's own bus, which is a different class from the util
        // BusProvider. The call is expected to reach the activity on top.
        EventShareOnOtherProcess bus = BusProvider.getBus().getReceiver(EventShareOnOtherProcess.class);
        bus.onShareWebOnOtherProcess(SHARE_MEDIA.WEIXIN, "https://a.example/4", "T", "D", "https://img.example/t.png");
        assertEquals("https://img.example/t.png", sent().getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // With the only screen destroyed, the same call starts nothing, not even at application
        // level.
        screen.pause().stop().destroy();
        bus.onShareWebOnOtherProcess(SHARE_MEDIA.WEIXIN, "https://a.example/5", "T", "D", null);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
