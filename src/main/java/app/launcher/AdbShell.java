package app.launcher;

import android.content.Context;

import com.fenvevia.launcher.adb.AdbCommand;
import com.fenvevia.launcher.adb.AdbCommandExecutor;
import com.fenvevia.launcher.adb.AdbConnection;
import com.tananaev.adblib.AdbCrypto;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shell commands through this device's adbd (127.0.0.1; port from the system property adb.port,
 * 5555 by default). The key pair lives in the app's files dir as adbkey / adbkey.pub.
 */
public final class AdbShell {
    private static final String TAG = "CmdTools";
    private static final String HOST = "127.0.0.1";

    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(1));
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(1));
    public static final AdbCommandExecutor commands = new AdbCommandExecutor();
    public static volatile AdbConnection connection;
    public static volatile int failureCount;
    public static volatile long lastCheckTime;
    /** Run by AdbStatusChecker after it reconnected. */
    public static volatile Runnable launcherRunnable;
    private static AdbCrypto crypto;

    static {
        executor.execute(new PeriodicTask(1, commands));
    }

    /** Creates or loads the key pair once and starts the 30 s status check. */
    public static synchronized void initialize(Context context) {
        if (crypto != null) {
            return;
        }
        File dir = context.getFilesDir();
        File privateKey = new File(dir, "adbkey");
        File publicKey = new File(dir, "adbkey.pub");
        try {
            if (privateKey.exists() && publicKey.exists()) {
                crypto = AdbCrypto.loadAdbKeyPair(Base64Encoder.NO_WRAP, privateKey, publicKey);
            }
        } catch (Exception e) {
            ErrorLog.logError(e, new StringBuilder("ADB key pair unreadable, creating a new one: "), TAG);
        }
        try {
            if (crypto == null) {
                AdbCrypto created = AdbCrypto.generateAdbKeyPair(Base64Encoder.NO_WRAP);
                created.saveAdbKeyPair(privateKey, publicKey);
                crypto = created;
            }
        } catch (Exception e) {
            ErrorLog.logError(e, new StringBuilder("ADB key pair creation failed: "), TAG);
            return;
        }
        scheduler.schedule(new AdbStatusChecker(), 30L, TimeUnit.SECONDS);
    }

    /** Opens a fresh connection (closing any old one); false when adbd refuses or is absent. */
    public static synchronized boolean connect() {
        if (crypto == null) {
            Logger.warn(TAG, "ADB connect before initialize");
            return false;
        }
        AdbConnection old = connection;
        connection = null;
        if (old != null) {
            try {
                old.close();
            } catch (Exception ignored) {
            }
        }
        try {
            connection = new AdbConnection(HOST, Integer.getInteger("adb.port", 5555), crypto);
            Logger.info(TAG, "ADB connected");
            return true;
        } catch (Exception e) {
            Logger.warn(TAG, "ADB connect failed: " + e);
            return false;
        }
    }

    /** Synchronized, so callers that find no connection at once share the one the first opens. */
    public static synchronized boolean ensureConnection() {
        AdbConnection c = connection;
        return (c != null && c.isFine()) || connect();
    }

    public static boolean forceReconnect() {
        return connect();
    }

    /** Queues the command and waits up to timeoutMs for its output; null on failure or timeout. */
    public static String execAdbCmd(String cmd, int timeoutMs) {
        AdbCommand command = new AdbCommand(cmd);
        commands.queue.offer(command);
        return command.await(timeoutMs);
    }
}
