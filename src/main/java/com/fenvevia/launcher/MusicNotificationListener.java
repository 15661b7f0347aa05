package com.fenvevia.launcher;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.launcher.Logger;
import app.launcher.NavBarTimer;

/**
 * The notification listener the system binds once the user allows it. Binding it is what lets
 * MediaSessionManager report the active sessions to this app (MusicSessionManager passes this
 * component). Media notifications (those carrying a session token) also hand their title, text
 * and large icon to the service through mediaListener.
 */
public class MusicNotificationListener extends NotificationListenerService {
    public static MusicNotificationListener instance;
    public static NavBarTimer mediaListener;

    @Override
    public void onListenerConnected() {
        instance = this;
        Logger.info("MusicListener", "Notification listener connected");
        scanExisting();
    }

    @Override
    public void onListenerDisconnected() {
        if (instance == this) instance = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        handle(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        NavBarTimer listener = mediaListener;
        if (listener != null && isMedia(sbn)) listener.onMediaRemoved();
    }

    /** Hands the media notifications already showing to the service. */
    public void scanExisting() {
        try {
            StatusBarNotification[] active = getActiveNotifications();
            if (active == null) return;
            for (StatusBarNotification sbn : active) handle(sbn);
        } catch (Exception e) {
            Logger.warn("MusicListener", "scanExisting failed: " + e.getMessage());
        }
    }

    public static boolean isMedia(StatusBarNotification sbn) {
        return sbn != null && sbn.getNotification() != null
                && sbn.getNotification().extras.getParcelable(Notification.EXTRA_MEDIA_SESSION) != null;
    }

    public void handle(StatusBarNotification sbn) {
        NavBarTimer listener = mediaListener;
        if (listener == null || !isMedia(sbn)) return;
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        Bitmap art = null;
        Icon icon = sbn.getNotification().getLargeIcon();
        if (icon != null && icon.getType() == Icon.TYPE_BITMAP) art = icon.getBitmap();
        listener.onMediaChanged(art, title == null ? null : title.toString(), text == null ? null : text.toString());
    }
}
