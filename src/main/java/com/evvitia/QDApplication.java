/*
 * Sets up the app when its process starts. It hands the application context to the manager center
 * and the toast helper, and records whether this is the main process. It creates the activity
 * tracker and the share manager so they run from the start, and starts the update check through
 * the config manager. On terminate, the center ends every manager it created.
 */
package com.evvitia;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;

import com.evvitia.controller.ActivityController;
import com.evvitia.controller.QDConfigManager;
import com.evvitia.controller.ShareManager;
import com.evvitia.frame.mmanagercenter.MManagerCenter;
import com.evvitia.util.AppConfig;
import com.qlib.util.ToastUtil;

/**
 * The app's start: it gives the managers the application context, creates the ones that must run
 * from the start and checks the app's update.
 */
public class QDApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The center must hold the context before any getManager call, because each manager
        // receives it on creation.
        MManagerCenter.init(this);
        ToastUtil.init(this);
        AppConfig.currentProcessCode = isMainProcess() ? 1 : 0;
        MManagerCenter.getManager(ActivityController.class);
        MManagerCenter.getManager(ShareManager.class);
        MManagerCenter.getManager(QDConfigManager.class).configAppUpdate();
    }

    private boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Finds this process among the running ones by pid. It is the main process only when its
        // name equals the package name; the result is false when no entry matches.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == Process.myPid()) {
                return getPackageName().equals(process.processName);
            }
        }
        return false;
    }

    @Override
    public void onTerminate() {
        MManagerCenter.terminate();
        super.onTerminate();
    }
}
