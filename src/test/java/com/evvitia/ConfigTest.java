/*
 * Checks under Robolectric how the configuration manager persists settings. Each test writes
 * through the manager, restarts the application, and reads the values back both through getters
 * and as raw preference keys. Some keys carry their version as a suffix, such as 3.6.0 for the
 * open count and for the first open time. launchAfter seeds a logged-in user and a previous
 * version before a restart, so the launch-time upgrade rules can be checked one row at a time.
 */
package com.evvitia;

import static com.evvitia.TestSupport.app;
import static com.evvitia.TestSupport.restart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.SystemClock;

import com.evvitia.controller.QDConfigManager;
import com.evvitia.controller.UserInformationManager;
import com.evvitia.data.QDEnum;
import com.evvitia.data.UserInformation;
import com.evvitia.frame.mmanagercenter.MManagerCenter;
import com.evvitia.net.entity.UserCenterEntity;
import com.evvitia.net.model.AdEvocative;
import com.evvitia.net.model.UserCenterFeeds;
import com.qlib.util.QDJsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private SharedPreferences prefs() {
        // This is the file name and mode that the raw-key assertions expect the manager to use.
        return app().getSharedPreferences("evvitia", Context.MODE_MULTI_PROCESS);
    }

    private QDConfigManager config() {
        return MManagerCenter.getManager(QDConfigManager.class);
    }

    @Test
    public void settingsSurviveARestartUnderVersionedKeys() {
        config().setFontSize(3);
        config().setIsNightMode(true);
        config().setIsPushMsg(false);
        config().setOpenCount(7);
        config().setWebViewSupportWebp(false);
        restart();
        assertEquals(3, config().getFontSize());
        assertTrue(config().isNightMode());
        assertFalse(config().isPushMsg());
        // The open count is stored under the key name plus the 3.6.0 suffix.
        assertEquals(7, prefs().getInt("KEY_USER_OPEN_COUNT3.6.0", 0));
        assertEquals(7, config().getOpenCount());
        assertFalse(config().isWebViewSupportWebp());
    }

    @Test
    public void anUnchangedValueWritesNothing() {
        // Removing the key first makes its absence the proof: setting the value already held must
        // leave it absent, while that value plus one must write it.
        prefs().edit().remove("KEY_FONT_SIZE").commit();
        config().setFontSize(config().getFontSize());
        assertFalse(prefs().contains("KEY_FONT_SIZE"));
        config().setFontSize(config().getFontSize() + 1);
        assertTrue(prefs().contains("KEY_FONT_SIZE"));
    }

    @Test
    public void theFirstOpenOfAVersionIsRecordedOnce() {
        long first = prefs().getLong("KEY_FIRST_OPEN_TIME3.6.0", 0);
        assertTrue(first > 0);
        // The clock is moved one minute past the recorded time before the restart, and the
        // recorded time must not change.
        SystemClock.setCurrentTimeMillis(first + 60000);
        restart();
        assertEquals(first, config().getFirstOpenTime());
    }

    @Test
    public void reloadNightModeReadsOnlyNightMode() {
        prefs().edit().putBoolean("KEY_NIGHT_MODE", true).putInt("KEY_FONT_SIZE", 9).commit();
        // Font size 9 is stored raw, but the getter still reports MIDDLE, which shows that only
        // the night mode flag was reloaded.
        config().reloadNightMode();
        assertTrue(config().isNightMode());
        assertEquals(QDEnum.EFontSize.MIDDLE.value, config().getFontSize());
    }

    @Test
    public void theAdEvocativeIsKeptAsJson() {
        assertNull(config().getAdEvocate());
        AdEvocative ad = new AdEvocative();
        ad.setUrl("https://ad.example/");
        assertTrue(config().setAdEvocate(ad));
        // Setting null reports false, and the read after the restart shows that the stored ad is
        // still there.
        assertFalse(config().setAdEvocate(null));
        restart();
        assertEquals("https://ad.example/", config().getAdEvocate().getUrl());
    }

    /** Stores a logged-in user and the version of the last launch, then launches 3.6.0.1. */
    private void launchAfter(String version, boolean firstOpen, boolean huawei) {
        // The JSON carries user_id 1 and the given binding flag, and it is stored the way the app
        // keeps its logged-in user.
        UserCenterEntity entity = QDJsonUtil.Json2Object("{\"response\":{\"user_id\":1,\"huawei\":" + huawei + "}}", UserCenterEntity.class);
        prefs().edit().putString("KEY_CURRENT_VEISION_CODE", version).putBoolean("KEY_IF_FIRST_OPEN3.5", firstOpen)
                .putBoolean("KEY_IS_NEW_USER", true)
                .putString("KEY_USER_CENTER_ENTITY", QDJsonUtil.toJSONString(new UserInformation().translation(entity))).commit();
        restart();
        assertEquals("3.6.0.1", config().getCurVersionCode());
    }

    @Test
    public void configAppUpdateFollowsTheStoredVersion() {
        Object[][] cases = {
                // stored version, first open, bound to Huawei, new user after, logged in after
                {"", true, false, true, false},
                {"", false, false, false, false},
                {"3.6.0.1", false, true, true, true},
                {"3.5.0.9", false, false, false, false},
                {"3.5.3.1", false, true, false, false},
                {"3.5.3.1", false, false, false, true},
                {"3.5.4.0", false, true, false, true},
        };
        for (Object[] c : cases) {
            launchAfter((String) c[0], (Boolean) c[1], (Boolean) c[2]);
            String name = c[0] + " huawei " + c[2];
            assertEquals(name, c[3], config().isNewUser());
            assertEquals(name, c[4], MManagerCenter.getManager(UserInformationManager.class).isLogin());
        }
    }

    @Test
    public void userCenterFeedsParseAndParcel() {
        UserCenterFeeds feeds = QDJsonUtil.Json2Object("{\"user_id\":5,\"username\":\"li\",\"qq\":true,"
                + "\"username_modify_time\":11,\"face_modify_time\":12,\"email\":null}", UserCenterFeeds.class);
        // Fields missing from the JSON take defaults: an empty description and a true push switch.
        // The explicit null email stays null, and the snake_case modify times reach their getters.
        assertEquals("", feeds.getDescription());
        assertNull(feeds.getEmail());
        assertTrue(feeds.isComments_push_switch());
        assertEquals(11, feeds.getUserNameModifyTime());
        assertEquals(12, feeds.getFaceModifyTime());
        Parcel parcel = Parcel.obtain();
        feeds.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be rewound before reading. The copy
        // is compared through toString.
        parcel.setDataPosition(0);
        UserCenterFeeds copy = UserCenterFeeds.CREATOR.createFromParcel(parcel);
        assertEquals(feeds.toString(), copy.toString());
    }
}
