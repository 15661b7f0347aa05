package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import adbd.Adbd;
import com.fenvevia.launcher.adb.AdbConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdbShellTest {
    private Adbd adbd;

    @Before
    public void startAdbd() throws Exception {
        // Each test's adbd is a new device: the connection to the last test's one went with it,
        // though the client may not have seen its end yet.
        AdbShell.connection = null;
        adbd = new Adbd(0);
        System.setProperty("adb.port", String.valueOf(adbd.port()));
        Context context = RuntimeEnvironment.getApplication();
        AdbShell.initialize(context);
    }

    @After
    public void stopAdbd() throws Exception {
        adbd.close();
    }

    @Test
    public void commandOutputComesBackThroughAdbd() {
        assertTrue(AdbShell.ensureConnection());
        assertEquals("adb_ok\n", AdbShell.execAdbCmd("echo adb_ok", 5000));
    }

    @Test
    public void commandsRunOneAtATime() throws Exception {
        File log = File.createTempFile("adbq", ".log");
        List<Thread> callers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String cmd = "echo start >> " + log + "; sleep 0.2; echo end >> " + log;
            Thread t = new Thread(() -> AdbShell.execAdbCmd(cmd, 10000));
            callers.add(t);
            t.start();
        }
        for (Thread t : callers) t.join();
        assertEquals("start\nend\nstart\nend\nstart\nend\n", new String(Files.readAllBytes(log.toPath())));
    }

    @Test
    public void callersAtOnceShareOneConnection() throws Exception {
        // A second connect would close the first caller's connection and the command on it.
        AdbConnection[] seen = new AdbConnection[4];
        List<Thread> callers = new ArrayList<>();
        for (int i = 0; i < seen.length; i++) {
            int n = i;
            Thread t = new Thread(() -> seen[n] = AdbShell.ensureConnection() ? AdbShell.connection : null);
            callers.add(t);
            t.start();
        }
        for (Thread t : callers) t.join();
        for (AdbConnection c : seen) assertSame(seen[0], c);
        assertTrue(seen[0].isFine());
    }

    @Test
    public void refusedConnectionIsReportedNotThrown() throws Exception {
        System.setProperty("adb.port", "1");
        assertFalse(AdbShell.connect());
        assertNull(AdbShell.execAdbCmd("echo hi", 3000));
    }

    @Test
    public void statusCheckReconnectsAfterAdbdRestartsAndRunsCallback() throws Exception {
        assertTrue(AdbShell.ensureConnection());
        int port = adbd.port();
        adbd.close();
        adbd = new Adbd(port);
        boolean[] called = {false};
        AdbShell.launcherRunnable = () -> called[0] = true;
        AdbShell.lastCheckTime = 0;
        AdbShell.failureCount = 3;
        // Waits until the client has seen adbd's side end, as the 30 s check would find it.
        for (long end = System.currentTimeMillis() + 5000; AdbShell.connection != null && AdbShell.connection.isFine()
                && System.currentTimeMillis() < end; ) Thread.sleep(10);
        new AdbStatusChecker().run();
        assertTrue(called[0]);
        assertEquals("back\n", AdbShell.execAdbCmd("echo back", 5000));
    }
}
