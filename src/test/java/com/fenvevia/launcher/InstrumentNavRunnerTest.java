package com.fenvevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AutoContainerManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;
import org.robolectric.shadows.ShadowLog;

import android.app.ActivityThread;
import android.content.Context;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstrumentNavRunnerTest.BareProcess.class)
public class InstrumentNavRunnerTest {
    /** The device's bare app_process runtime: its system thread and system context are this test's. */
    @Implements(value = ActivityThread.class, isInAndroidSdk = false)
    public static class BareProcess extends ShadowActivityThread {
        @Implementation
        protected static ActivityThread systemMain() {
            return (ActivityThread) ShadowActivityThread.currentActivityThread();
        }

        @Implementation
        protected Context getSystemContext() {
            return RuntimeEnvironment.getApplication().getBaseContext();
        }
    }

    private final AutoContainerManager service = AutoContainerManager.service;

    @After
    public void restoreService() {
        AutoContainerManager.service = service;
    }

    private static void runAsProgram() throws InterruptedException {
        Thread program = new Thread(() -> InstrumentNavRunner.main(new String[0]));
        program.start();
        program.join(10000);
    }

    @Test
    public void mainSendsTheTwoNavigationCommandsInOrder() throws Exception {
        service.sent.clear();
        runAsProgram();
        System.out.println("AutoContainerManager received: " + service.sent);
        assertEquals(Arrays.asList("1000,35,", "1000,16,"), service.sent);
    }

    @Test
    public void withoutTheServiceNothingIsSent() throws Exception {
        service.sent.clear();
        AutoContainerManager.service = null;
        runAsProgram();
        assertTrue(service.sent.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("InstrumentNavRunner").stream().anyMatch(l -> l.msg.equals("AutoContainerManager is null")));
    }
}
