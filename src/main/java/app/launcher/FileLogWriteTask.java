/*
 * Writes one entry to the Logger's shared print writer, opening the writer on first use. Each
 * entry is a line "<date> tag/category: message", followed by the throwable's stack trace when one
 * was given.
 */
package app.launcher;

import android.util.Log;

import java.util.Date;

public final class FileLogWriteTask implements Runnable {
    public final Logger logger;
    public final String tag;
    public final String category;
    public final String message;
    public final Throwable throwable;

    public FileLogWriteTask(Logger logger, String tag, String category, String message, Throwable throwable) {
        this.logger = logger;
        this.tag = tag;
        this.category = category;
        this.message = message;
        this.throwable = throwable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Logger logger = this.logger;
        try {
            if (logger.writer == null) {
                logger.openWriter();
            }
            // If opening failed, the entry is dropped without any error.
            if (logger.writer == null) {
                return;
            }
            logger.beforeWrite();
            String line = logger.dateFormat.format(new Date()) + " " + this.tag + "/" + this.category + ": " + this.message;
            logger.writer.println(line);
            Throwable throwable = this.throwable;
            if (throwable != null) {
                throwable.printStackTrace(logger.writer);
            }
        } catch (Throwable e) {
            Log.e("FileLogger", "write failed: " + e.getMessage());
        }
    }
}
