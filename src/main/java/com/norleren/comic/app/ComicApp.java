/*
 * Application class that sets up app-wide services when a process starts. onCreate returns early
 * inside LeakCanary's analyzer process and otherwise installs leak detection. Push registration,
 * logging, the JS bridge, config, Paper storage, job scheduling and data setup then run only when
 * isMainProcess confirms the main process. The fixed font scale is applied in every process except
 * the analyzer one. The static instance is assigned only on the main-process path.
 */
package com.norleren.comic.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;

import com.norleren.comic.app.common.config.ConfigInitializer;
import com.norleren.comic.app.common.jsbridge.JsBridgeRegistry;
import com.norleren.comic.app.data.job.AppDataInitializer;
import com.norleren.comic.app.job.AppJobCreator;
import com.evernote.android.job.JobManager;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.squareup.leakcanary.LeakCanary;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.paperdb.Paper;

import java.util.List;

public class ComicApp extends MultiDexApplication {

    private static final String XM_PUSH_ID = "YOUR_MIPUSH_APP_ID";
    private static final String XM_PUSH_KEY = "YOUR_MIPUSH_APP_KEY";

    /**
     * Stays null until onCreate passes the main-process check, so only main-process code can rely
     * on it.
     */
    public static ComicApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // LeakCanary runs heap analysis in a separate process of this app; returning here keeps
        // the app's own services from starting a second time there.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);
        // 仅在主进程中初始化
        if (isMainProcess()) {
            MiPushClient.registerPush(this, XM_PUSH_ID, XM_PUSH_KEY);
            instance = this;
            initLogger();
            initJsBridge();
            ConfigInitializer.init(this);
            initPaper(this);
            // create must run before JobManager.instance() is used on the next line, so these two
            // calls keep this order.
            JobManager.create(this);
            JobManager.instance().addJobCreator(new AppJobCreator());
            AppDataInitializer.init();
        }
        // 固定字体缩放比例，不受系统字体大小设置影响
        resetFontScale();
    }

    private void initPaper(Context context) {
        Paper.init(context);
    }

    /**
     * Finds the entry whose PID is this process and accepts it only if its name equals the package
     * name, so processes named with a suffix after the package return false.
     */
    private boolean isMainProcess() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        String packageName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == myPid && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void resetFontScale() {
        Resources resources = super.getResources();
        // Works on a copy so the resources' live configuration changes only through
        // updateConfiguration below.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.fontScale = 1.0f;
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private void initLogger() {
        // Tags output with the package name; LogLevel.NONE suppresses all log output.
        Logger.init(getPackageName())
                .hideThreadInfo()
                .logLevel(LogLevel.NONE);
    }

    private void initJsBridge() {
        JsBridgeRegistry.register();
    }
}
