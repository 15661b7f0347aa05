package com.fenvevia.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import adbd.Adbd;
import app.launcher.AdbShell;
import com.fenvevia.launcher.ipc.CoreServiceClient;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The start (README): Robolectric creates the Application named in the manifest, the HOME intent
 * goes to MainActivity, the accessibility service is connected and BOOT_COMPLETED is delivered,
 * with the stand-in adbd listening as the head unit's would.
 * Run with: mvn -B test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {
    @Test
    public void start() throws Exception {
        // The head unit's adbd, which the launcher reaches on loopback (stand-in: stubs/adbd).
        try (Adbd adbd = new Adbd(Integer.getInteger("adb.port", 5555))) {
            run();
        } finally {
            CoreService.stop();
        }
    }

    private void run() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // A head unit always has shared storage; Robolectric's environment starts with none.
        ShadowEnvironment.addExternalDir("sdcard");
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        home.setPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The launcher starts CoreService over ADB with app_process, which this host lacks: it runs
        // in this process instead, on the port the launcher's client connects to.
        CoreService.start(app);
        NavBarService service = Robolectric.buildService(NavBarService.class).create().get();
        service.onServiceConnected();
        // The window of the home screen comes to the front.
        AccessibilityEvent front = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        front.setPackageName(app.getPackageName());
        front.setClassName(MainActivity.class.getName());
        service.onAccessibilityEvent(front);
        // The service lets 500 ms of wall-clock time pass after a foreground change before it
        // shows the home overlays; Robolectric's looper runs the follow-up polls at once.
        Thread.sleep(700);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Activity: " + activity.getClass().getName() + " on the HOME intent");
        // The launcher's background start (ADB key and connection, then its CoreService client)
        // runs on its own threads: give it up to 15 s of wall-clock time.
        for (int i = 0; i < 30 && !(adbReady() && clientConnected()); i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        System.out.println("ADB connection to adbd: " + (adbReady() ? "up" : "down"));
        System.out.println("CoreService client: " + (clientConnected() ? "connected" : "not connected"));
        print(activity.getWindow().getDecorView(), "");
        ShadowWindowManagerImpl overlays = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        for (View window : overlays.getViews()) {
            if (window == activity.getWindow().getDecorView()) continue;
            System.out.println("Overlay window:");
            print(window, "  ");
        }
    }

    private static boolean adbReady() {
        return AdbShell.connection != null && AdbShell.connection.isFine();
    }

    private static boolean clientConnected() {
        return CoreServiceClient.getInstance() != null && CoreServiceClient.getInstance().isConnected();
    }

    private static void print(View view, String indent) {
        String id = view.getId() >>> 24 != 0x7f ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view.getVisibility() == View.VISIBLE) System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
