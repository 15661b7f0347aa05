/*
 * Posts messages to the main thread: show() drops a null context or message, and otherwise posts a
 * ToastTask with false and code 2 to a main-looper handler. textView and pendingToasts are shared
 * static state.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public abstract class Toaster {

    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static TextView textView = null;
    public static final CoreServiceTask pendingToasts = new CoreServiceTask(18);

    public static void show(Context context, String message) {
        if (context == null || message == null) return;
        handler.post(new ToastTask(context, message, false, 2));
    }
}
