package app.launcher;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Log helper: every line goes to logcat and, on a single background thread, to launcher_<day>.log. */
public final class Logger {
    private static final Logger INSTANCE = new Logger();
    private static final int KEEP_FILES = 3;

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    public PrintWriter writer;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final File dir = new File(Environment.getExternalStorageDirectory(), "launcher_logs");
    private String day;

    public static void d(String tag, String msg) { write(Log.DEBUG, tag, "D", msg, null); }
    public static void debug(String tag, String msg) { write(Log.DEBUG, tag, "D", msg, null); }
    public static void i(String tag, String msg) { write(Log.INFO, tag, "I", msg, null); }
    public static void info(String tag, String msg) { write(Log.INFO, tag, "I", msg, null); }
    public static void log(String tag, String msg) { write(Log.INFO, tag, "I", msg, null); }
    public static void w(String tag, String msg) { write(Log.WARN, tag, "W", msg, null); }
    public static void warn(String tag, String msg) { write(Log.WARN, tag, "W", msg, null); }
    public static void warn(String tag, String msg, Throwable t) { write(Log.WARN, tag, "W", msg, t); }
    public static void warning(String tag, String msg) { write(Log.WARN, tag, "W", msg, null); }
    public static void e(String tag, String msg) { write(Log.ERROR, tag, "E", msg, null); }
    public static void e(String tag, String msg, Throwable t) { write(Log.ERROR, tag, "E", msg, t); }
    public static void error(String tag, String msg) { write(Log.ERROR, tag, "E", msg, null); }
    public static void error(String tag, String msg, Throwable t) { write(Log.ERROR, tag, "E", msg, t); }
    public static void logThrowable(String tag, String msg, Throwable t) { write(Log.ERROR, tag, "E", msg, t); }

    private static void write(int priority, String tag, String level, String msg, Throwable t) {
        Log.println(priority, tag, t == null ? msg : msg + '\n' + Log.getStackTraceString(t));
        try {
            INSTANCE.executor.execute(new FileLogWriteTask(INSTANCE, tag, level, msg, t));
        } catch (RuntimeException ignored) {
        }
    }

    /** Opens today's file for appending; leaves writer null when the folder can't be written. */
    public void openWriter() {
        day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try {
            dir.mkdirs();
            writer = new PrintWriter(new FileWriter(new File(dir, "launcher_" + day + ".log"), true), true);
        } catch (Exception e) {
            writer = null;
        }
        File[] logs = dir.listFiles(new LauncherLogFilter());
        if (logs != null && logs.length > KEEP_FILES) {
            Arrays.sort(logs);
            for (int i = 0; i < logs.length - KEEP_FILES; i++) logs[i].delete();
        }
    }

    /** Moves to a new file when the day has changed since the writer was opened. */
    public void beforeWrite() {
        if (!new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()).equals(day)) {
            writer.close();
            openWriter();
        }
    }
}
