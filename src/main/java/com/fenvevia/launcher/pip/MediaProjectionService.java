package com.fenvevia.launcher.pip;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import app.launcher.ForegroundNotificationHelper;
import app.launcher.SystemCompat;

/**
 * 前台 Service，用于在后台维持 MediaProjection 会话。
 */
public class MediaProjectionService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notifications on Android 8.0 and later need a channel, so the channel is registered
        // before the builder below uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationChannel channel =
                    SystemCompat.createPipNotificationChannel();
            SystemCompat.setChannelDescription(channel);
            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null) nm.createNotificationChannel(channel);
        }

        Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? SystemCompat.createPipNotificationBuilder(this)
                : new Notification.Builder(this))
                .setContentTitle("画中画")
                .setContentText("地图投影运行中")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .build();

        // The service becomes foreground before the projection token below is used, because
        // Android 10 and later require a running foreground service for projection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundNotificationHelper.startForeground(this, notification);
        } else {
            startForeground(9999, notification);
        }

        // 在 Service 上下文中重新获取 MediaProjection
        if (intent != null) {
            // A missing result code reads as 0, and a missing result data intent skips the
            // projection request.
            int resultCode = intent.getIntExtra("result_code", 0);
            Intent resultData = intent.getParcelableExtra("result_data");
            if (resultData != null) {
                MediaProjectionManager mgr = (MediaProjectionManager)
                        getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                if (mgr != null) {
                    mgr.getMediaProjection(resultCode, resultData);
                }
            }
        }

        // The service is not recreated after being killed, because a restart would bring no
        // projection result extras.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
