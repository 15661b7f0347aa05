package app.launcher;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Starts a service in the foreground as a media-projection service (Android 10 and later). */
public final class ForegroundNotificationHelper {
    public static void startForeground(Service service, Notification notification) {
        service.startForeground(9999, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }
}
