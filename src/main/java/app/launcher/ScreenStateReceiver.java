package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvevia.launcher.LauncherApp;

/** Registered by LauncherApp at run time: SCREEN_ON reaches no receiver declared in the manifest. */
public final class ScreenStateReceiver extends BroadcastReceiver {
    public final LauncherApp app;

    public ScreenStateReceiver(LauncherApp app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            this.app.mainHandler.post(new TaskRunner(5, this, context));
        }
    }
}
