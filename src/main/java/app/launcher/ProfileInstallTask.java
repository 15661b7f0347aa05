/*
 * Runnable that calls one of two static ProfileInstallerInitializer methods with the stored
 * context: ˏ for kind 0 and Ͱ for any other kind.
 */
package app.launcher;

import android.content.Context;

import androidx.profileinstaller.ProfileInstallerInitializer;

public final class ProfileInstallTask implements Runnable {
    public final int kind;
    public final Context context;

    public ProfileInstallTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ProfileInstallerInitializer.ˏ(this.context);
                return;
            default:
                ProfileInstallerInitializer.Ͱ(this.context);
        }
    }
}
