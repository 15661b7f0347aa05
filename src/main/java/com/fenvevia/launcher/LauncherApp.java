package com.fenvevia.launcher;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;

import app.launcher.AdbShell;
import app.launcher.BlurDrawableFactory;
import app.launcher.ErrorLog;
import app.launcher.LauncherRunnable;
import app.launcher.Logger;
import app.launcher.ScreenStateReceiver;
import app.launcher.StartupTask;

public class LauncherApp extends Application {

    public static final int DEFAULT_FLAGS = 0;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs on screen on. An unset flag counts as disabled and is stored as FALSE, so later calls
     * read it directly.
     */
    public static void handleScreenOn(Context context) {
        boolean enabled;
        if (BlurDrawableFactory.screenOnEnabled != null) {
            enabled = BlurDrawableFactory.screenOnEnabled;
        } else {
            // Default to disabled when unset
            BlurDrawableFactory.screenOnEnabled = Boolean.FALSE;
            enabled = false;
        }
        if (!enabled) return;

        if (NavBarService.isAlive()) {
            Logger.info("LauncherApp", "SCREEN_ON: NavBarService is alive, all good");
            return;
        }

        Logger.warn("LauncherApp", "SCREEN_ON: NavBarService not alive, triggering accessibility restart");
        // Only the caller that switches the flag from false to true starts a restart thread;
        // concurrent screen-on events just log.
        if (BootReceiver.restartInProgress.compareAndSet(false, true)) {
            new Thread(new StartupTask(context, 1), "ScreenOnInit").start();
        } else {
            Logger.info("LauncherApp", "Another thread is already toggling accessibility");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // ===========================================
        // SIMPLE SECURITY CHECKS (No Crashes)
        // ===========================================

        // 1. Check for debugger
        if (Debug.isDebuggerConnected()) {
            Logger.warn("LauncherApp", "Debugger detected");
            // Just log it, don't crash
        }

        // 2. Check for debuggable flag in release
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Logger.warn("LauncherApp", "Debuggable flag detected in release build");
            // Just log it, don't crash
        }

        // 3. Compute the signing certificate fingerprint (result is not used)
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                byte[] certBytes = info.signatures[0].toByteArray();
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(certBytes);
                StringBuilder hex = new StringBuilder();
                // Each byte becomes two lowercase hex digits, e.g. 0x0a gives "0a", so the 32-byte
                // digest gives 64 characters, of which the first 8 are taken.
                for (byte b : digest) {
                    hex.append(String.format("%02x", b));
                }
                hex.toString().substring(0, 8);
            }
        } catch (Exception e) {
            // Only logged, so startup carries on when the package lookup or hashing fails.
            ErrorLog.logException(e, new StringBuilder("Signature check failed: "), "LauncherApp");
        }

        // Registered in code because SCREEN_ON is not delivered to receivers declared in the
        // manifest.
        ScreenStateReceiver screenReceiver = new ScreenStateReceiver(this);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, screenFilter);
        Logger.info("LauncherApp", "Runtime SCREEN_ON receiver registered");

        AdbShell.launcherRunnable = new LauncherRunnable(this, 0);
    }
}
