/*
 * Client-side binder proxy for NotificationManager2. Each method writes the interface token and
 * its arguments into a pooled Parcel and sends them to the remote object. The transaction codes
 * are 1 for notify, 2 for cancel and 3 for cancelAll, and the argument order must match what the
 * receiving side reads.
 */
package app.launcher;

import android.app.Notification;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NotificationManagerProxy implements NotificationManager2 {
    public final IBinder remote;

    public NotificationManagerProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override // app.launcher.NotificationManager2
    public final void cancel(String packageName, int id, String tag) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(NotificationManager2.DESCRIPTOR);
            parcel.writeString(packageName);
            parcel.writeInt(id);
            parcel.writeString(tag);
            // Flag 1 is IBinder.FLAG_ONEWAY and no reply parcel is passed, so the call returns
            // without waiting for the remote side to finish.
            this.remote.transact(2, parcel, null, 1);
        } finally {
            // Recycled in finally so the pooled parcel is returned even when transact throws
            // RemoteException.
            parcel.recycle();
        }
    }

    @Override // app.launcher.NotificationManager2
    public final void cancelAll(String packageName) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(NotificationManager2.DESCRIPTOR);
            parcel.writeString(packageName);
            this.remote.transact(3, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    @Override // app.launcher.NotificationManager2
    public final void notify(String packageName, int id, String tag, Notification notification) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(NotificationManager2.DESCRIPTOR);
            parcel.writeString(packageName);
            parcel.writeInt(id);
            parcel.writeString(tag);
            // A 1 or 0 marker comes before the notification so the reader knows whether one
            // follows; a null notification sends only the 0.
            if (notification != null) {
                parcel.writeInt(1);
                notification.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            this.remote.transact(1, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }
}
