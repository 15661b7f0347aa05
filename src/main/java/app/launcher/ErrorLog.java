package app.launcher;

/** Error log helper: "prefix + throwable" or "prefix + detail" lines under a tag, through Logger. */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void err(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void error(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void log(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void logDeviceError(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void logError(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void logErrorWithPrefix(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void logEventError(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void logException(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void logExceptionWithPrefix(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void logFailure(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void logJsonError(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void logJsonException(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void logReflectionError(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void logThrowable(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void report(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void reportException(Throwable t, StringBuilder prefix, String tag) { Logger.error(tag, prefix.append(t).toString(), t); }
    public static void logWarn(Throwable t, StringBuilder prefix, String tag) { Logger.warn(tag, prefix.append(t).toString(), t); }
    public static void logWarning(Throwable t, StringBuilder prefix, String tag) { Logger.warn(tag, prefix.append(t).toString(), t); }
    public static void warn(Throwable t, StringBuilder prefix, String tag) { Logger.warn(tag, prefix.append(t).toString(), t); }
    public static void debug(Throwable t, StringBuilder prefix, String tag) { Logger.debug(tag, prefix.append(t).toString()); }

    public static void logError(String prefix, String detail, String tag) { Logger.error(tag, prefix + detail); }
    public static void logMessage(String prefix, String detail, String tag) { Logger.error(tag, prefix + detail); }
    public static void logWithDetail(String prefix, String detail, String tag) { Logger.error(tag, prefix + detail); }
    public static void report(String prefix, String detail, String tag) { Logger.error(tag, prefix + detail); }

    /** Logs an uncaught value handed on by the runtime internals. */
    public static void log(Object value) { Logger.error("ErrorLog", String.valueOf(value)); }

    public static StringBuilder newBuilder(String first, String second) { return new StringBuilder(first).append(second); }

    public static StringBuilder prefix(String first, String second) { return new StringBuilder(first).append(second); }
}
