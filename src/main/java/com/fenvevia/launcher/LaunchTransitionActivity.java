package com.fenvevia.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.launcher.AnimRes;

public class LaunchTransitionActivity extends Activity {

    /**
     * Starts the named activity, or the package's launch intent when no activity is named, then
     * always finishes with the slide-up animation. A null package or any lookup failure only skips
     * the launch.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String pkg = getIntent().getStringExtra("target_pkg");
        String act = getIntent().getStringExtra("target_act");

        if (pkg != null) {
            try {
                android.content.Intent target;
                if (act != null && !act.isEmpty()) {
                    target = new android.content.Intent();
                    target.setClassName(pkg, act);
                    android.content.pm.ActivityInfo info =
                            getPackageManager().getActivityInfo(target.getComponent(), 0);
                    // Non-exported activities are not started.
                    if (!info.exported) {
                        target = null;
                    }
                } else {
                    target = getPackageManager().getLaunchIntentForPackage(pkg);
                }
                if (target != null) {
                    // The target gets its own task, since this activity finishes right away.
                    target.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(target);
                }
            } catch (Exception ignored) {
            }
        }

        overridePendingTransition(AnimRes.slide_up_enter, AnimRes.no_anim);
        finish();
    }
}
