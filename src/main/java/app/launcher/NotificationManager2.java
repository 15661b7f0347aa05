package app.launcher;

import android.app.Notification;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface of a notification side channel, as NotificationManagerProxy calls it. */
public interface NotificationManager2 extends IInterface {
    String DESCRIPTOR = "android.support.v4.app.INotificationSideChannel";

    void notify(String packageName, int id, String tag, Notification notification) throws RemoteException;

    void cancel(String packageName, int id, String tag) throws RemoteException;

    void cancelAll(String packageName) throws RemoteException;
}
