package com.fenvevia.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import app.launcher.AdbShell;
import app.launcher.BootRetryTask;
import app.launcher.CoreServiceTask;
import app.launcher.ErrorLog;
import app.launcher.Logger;
import app.launcher.NavBarTask3;

/**
 * On boot or screen-on, this hides the system status bar unless the user chose to keep it. On boot
 * it also starts MainActivity, then makes sure NavBarService is up.
 */
public class BootReceiver extends BroadcastReceiver {

    /**
     * Claimed with compareAndSet in onReceive. A second broadcast that finds it set starts a
     * waiting thread instead of a second restart.
     */
    public static final AtomicBoolean restartInProgress = new AtomicBoolean(false);

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!Intent.ACTION_BOOT_COMPLETED.equals(action) && !Intent.ACTION_SCREEN_ON.equals(action)) {
            return;
        }
        Logger.info("BootReceiver", ErrorLog.newBuilder(action, " received, NavBarService running=").append(NavBarService.isRunning()).toString());
        // 禁用原厂状态栏（下拉通知中心等）
        boolean keepOemStatusBar = context.getSharedPreferences("launcher_prefs", 0).getBoolean("oem_statusbar_enabled", false);
        // 0 re-enables everything, so keeping the system status bar undoes earlier disabling.
        final int disableFlags = keepOemStatusBar ? 0 : 0x9F0000;

        // 先立即禁用
        try {
            // StatusBarManager.disable is hidden API, so it is reached by reflection. Any failure
            // is swallowed and the bar just stays as it was.
            Object sbm = context.getSystemService("statusbar");
            if (sbm != null) {
                sbm.getClass().getMethod("disable", int.class).invoke(sbm, disableFlags);
                if (!keepOemStatusBar) {
                    try {
                        // disable2 is optional. Its absence is ignored without aborting the call
                        // above.
                        sbm.getClass().getMethod("disable2", int.class).invoke(sbm, 0x05);
                    } catch (NoSuchMethodException ignored) {
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        // 收起状态栏面板
        if (!keepOemStatusBar) {
            try {
                Object sbm = context.getSystemService("statusbar");
                if (sbm != null) {
                    try {
                        // collapsePanels is tried first, and collapse is used where that method
                        // doesn't exist.
                        sbm.getClass().getMethod("collapsePanels").invoke(sbm);
                    } catch (NoSuchMethodException e) {
                        sbm.getClass().getMethod("collapse").invoke(sbm);
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            MainActivity main = MainActivity.getInstance();
            if (main == null) {
                Intent mainIntent = new Intent(context, MainActivity.class);
                // NEW_TASK is required when starting an activity from a receiver context.
                mainIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        }

        if (NavBarService.isServiceAlive()) {
            Logger.info("BootReceiver", "Service is alive, skipping");
            return;
        }

        // 检查 Service 实例是否存在但 UI 未显示（异常状态）
        NavBarService existingSvc = NavBarService.instance;
        // An instance that exists without being alive gets its UI re-shown, then the boot check
        // runs again after 2 s.
        if (existingSvc != null) {
            Logger.info("BootReceiver", "Service instance exists but isRunning=false, trying to re-show UI");
            new Handler(Looper.getMainLooper()).post(new NavBarTask3(existingSvc, 0));
            new Handler(Looper.getMainLooper()).postDelayed(new BootRetryTask(this, context, 0), 2000);
            return;
        }

        if (!restartInProgress.compareAndSet(false, true)) {
            Logger.info("BootReceiver", "Another thread is toggling accessibility, waiting for it to finish...");
            new Thread(new CoreServiceTask(0), "BootWait").start();
            return;
        }

        // Runs on its own thread because the restart sleeps for several seconds.
        new Thread(new BootRetryTask(this, context, 1), "BootInit").start();
    }

    /**
     * Escalates in three rounds and returns as soon as the service is alive. Round 1 writes the
     * settings and polls up to 6 × 500 ms. Round 2 toggles accessibility off and on and polls up
     * to 8 × 500 ms. Round 3 force-stops this package and relaunches MainActivity.
     */
    public static void restartAccessibility(Context context) throws InterruptedException {
        if (NavBarService.isServiceAlive()) {
            Logger.info("BootReceiver", "Service is alive, skipping accessibility restart");
            return;
        }

        Context appContext = context.getApplicationContext();
        String pkg = appContext.getPackageName();
        String serviceName = ErrorLog.newBuilder(pkg, "/").append(NavBarService.class.getName()).toString();
        String notificationListenerName = ErrorLog.newBuilder(pkg, "/").append(com.fenvevia.launcher.MusicNotificationListener.class.getName()).toString();

        // 第一轮：直接设置 accessibility setting
        Logger.info("BootReceiver", "Round 1: direct accessibility set");
        AdbShell.execAdbCmd("settings put secure enabled_accessibility_services " + serviceName, 2000);
        Thread.sleep(300);
        AdbShell.execAdbCmd("settings put secure accessibility_enabled 1", 2000);

        int i;

        // 轮询等待 Service 启动
        for (i = 0; i < 6; i++) {
            if (NavBarService.isServiceAlive()) {
                Logger.info("BootReceiver", "Service alive after round 1, wait " + i);
                return;
            }
            Thread.sleep(500);
        }
        // Rechecked after the loop so the last 500 ms sleep still counts.
        if (NavBarService.isServiceAlive()) {
            return;
        }
        // 第二轮：toggle accessibility off/on 触发系统重新 bindService
        Logger.warn("BootReceiver", "Round 2: toggle accessibility off/on for rebind");
        AdbShell.execAdbCmd("settings put secure accessibility_enabled 0", 2000);
        Thread.sleep(500);

        AdbShell.execAdbCmd("settings put secure enabled_accessibility_services " + serviceName, 2000);
        Thread.sleep(300);
        AdbShell.execAdbCmd("settings put secure accessibility_enabled 1", 2000);

        // toggle 后轮询
        for (i = 0; i < 8; i++) {
            if (NavBarService.isServiceAlive()) {
                Logger.info("BootReceiver", "Service alive after round 2 toggle, wait " + i);
                return;
            }
            Thread.sleep(500);
        }
        if (NavBarService.isServiceAlive()) {
            return;
        }

        // 第三轮：force-stop 最后手段
        Logger.warn("BootReceiver", "Round 3: force-stop for system rebind (last resort)");
        // 先禁用通知监听器
        try {
            // The notification listener is disallowed before force-stop. A failure here is logged
            // and round 3 continues.
            AdbShell.execAdbCmd("cmd notification disallow_listener " + notificationListenerName, 2000);
            Thread.sleep(300);
        } catch (Exception e) {
            ErrorLog.logError(e, new StringBuilder("Pre-cleanup disallow_listener failed: "), "BootReceiver");
        }

        AdbShell.execAdbCmd("settings put secure enabled_accessibility_services " + serviceName, 2000);
        AdbShell.execAdbCmd("settings put secure accessibility_enabled 1", 2000);
        Thread.sleep(200);

        AdbShell.execAdbCmd("am force-stop " + pkg, 3000);
        Thread.sleep(1500);

        // 重新启动 MainActivity 唤醒进程
        try {
            Intent mainIntent = new Intent(appContext, MainActivity.class);
            mainIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(mainIntent);
            Logger.info("BootReceiver", "Relaunched MainActivity after force-stop");
        } catch (Exception e) {
            ErrorLog.logError(e, new StringBuilder("Relaunch MainActivity failed: "), "BootReceiver");
        }
    }
}
