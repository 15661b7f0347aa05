/*
 * Provides static one-line wrappers around platform calls. They cover the picture-in-picture
 * projection notification channel and its builder, job work items and enqueueing, clipping a
 * rectangle out of a canvas, and forcibly destroying or waiting on a process for a bounded time.
 */
package app.launcher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.concurrent.TimeUnit;

public abstract class SystemCompat {

    public static NotificationChannel createPipNotificationChannel() {
        // This channel id must match the one in createPipNotificationBuilder, so built
        // notifications post to this channel.
        return new NotificationChannel("pip_media_projection", "\u753b\u4e2d\u753b", 2);
    }

    public static Notification.Builder createPipNotificationBuilder(Context context) {
        return new Notification.Builder(context, "pip_media_projection");
    }

    public static JobWorkItem createJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("\u753b\u4e2d\u753b\u5730\u56fe\u6295\u5f71");
    }

    public static void enqueueJobWorkItem(JobScheduler scheduler, JobInfo info, JobWorkItem item) {
        scheduler.enqueue(info, item);
    }

    public static void clipCanvasOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static void destroyProcess(Process process) {
        // destroyForcibly returns without waiting, so callers pair it with one of the waits below.
        process.destroyForcibly();
    }

    public static void waitProcessLong(Process process, TimeUnit unit) throws InterruptedException {
        // Waits at most 3 units, for example 3 s with TimeUnit.SECONDS. The returned exit flag is
        // dropped, so callers cannot tell here whether the process ended.
        process.waitFor(3L, unit);
    }

    public static void waitProcessShort(Process process, TimeUnit unit) throws InterruptedException {
        // Same as the long wait, but capped at 2 units.
        process.waitFor(2L, unit);
    }
}
