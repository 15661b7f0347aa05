package com.fenvevia.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AutoContainerManager;
import android.os.Looper;

import java.lang.reflect.Method;

import app.launcher.ErrorLog;
import app.launcher.Logger;

public class InstrumentNavRunner {

    /**
     * Builds a context for the launcher package from a bare process with no app context:
     * systemMain creates an ActivityThread whose system context can then open the package. Any
     * failure is logged and yields null, which main checks.
     */
    public static Context createLauncherContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method systemMain = activityThread.getDeclaredMethod("systemMain");
            systemMain.setAccessible(true);
            Object thread = systemMain.invoke(null);
            Method getSystemContext = activityThread.getDeclaredMethod("getSystemContext");
            getSystemContext.setAccessible(true);
            Context systemContext = (Context) getSystemContext.invoke(thread);
            // CONTEXT_INCLUDE_CODE lets classes of that package be loaded through the returned
            // context.
            return systemContext.createPackageContext("com.fenvevia.launcher", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            ErrorLog.logError(e, new StringBuilder("getContext error: "), "InstrumentNavRunner");
            return null;
        }
    }

    @SuppressLint("WrongConstant")
    public static void main(String[] args) {
        try {
            // Prepared first so objects built on this thread that need a Looper can be created.
            Looper.prepare();
            Context context = createLauncherContext();
            if (context != null) {
                sendNavigation(context);
            } else {
                Logger.error("InstrumentNavRunner", "Failed to get context");
            }
        } catch (Throwable t) {
            // Throwable, not Exception, so errors also end as a log line instead of killing main.
            Logger.error("InstrumentNavRunner", "Error: " + t.getMessage(), t);
        }
    }

    /** The work of main once it has a context; CoreService runs it for autoStartInstrumentNavigation. */
    @SuppressLint("WrongConstant")
    public static boolean sendNavigation(Context context) {
        Object autoManagerObj = new CoreContext(context).getSystemService("AutoContainer");
        if (autoManagerObj != null) {
            AutoContainerManager autoManager = (AutoContainerManager) autoManagerObj;
            // Both commands go out in this order with the same first argument and an empty
            // payload.
            autoManager.sendInfo(1000, 35, "");
            autoManager.sendInfo(1000, 16, "");
            Logger.info("InstrumentNavRunner", "Instrument navigation commands sent successfully");
            return true;
        } else {
            Logger.error("InstrumentNavRunner", "AutoContainerManager is null");
            return false;
        }
    }
}
