package com.fenvevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    @Test
    public void bootStartsTheHomeScreenAndTheServiceRestart() {
        Application app = RuntimeEnvironment.getApplication();
        BootReceiver.restartInProgress.set(false);
        // A service and home screen that earlier tests in this JVM left behind.
        NavBarService.instance = null;
        MainActivity.instanceRef = null;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // NavBarService is not up, so the accessibility restart has begun on its own thread.
        assertTrue(BootReceiver.restartInProgress.get());
    }
}
