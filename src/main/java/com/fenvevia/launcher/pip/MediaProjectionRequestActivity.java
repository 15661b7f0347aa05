/*
 * A short-lived activity that asks the user for permission to capture the screen. On a grant it
 * starts MediaProjectionService as a foreground service and passes on the result code and the
 * result intent. It finishes itself in every case.
 */
package com.fenvevia.launcher.pip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import app.launcher.Logger;

public class MediaProjectionRequestActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager mgr = (MediaProjectionManager)
                getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (mgr != null) {
            // The request code 1001 must match the check in onActivityResult, or a grant would be
            // treated as a refusal.
            startActivityForResult(mgr.createScreenCaptureIntent(), 1001);
        } else {
            Logger.error("MediaProjectionRequest", "MediaProjectionManager not available", null);
            // With no projection manager, the activity closes without showing a prompt.
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A granted capture is handed to the foreground service that keeps the projection; a
        // refusal only closes the prompt.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            startForegroundService(new Intent(this, MediaProjectionService.class)
                    .putExtra("result_code", resultCode).putExtra("result_data", data));
        } else {
            Logger.warn("MediaProjectionRequest", "Screen capture refused");
        }
        // The activity finishes whether or not capture was granted.
        finish();
    }
}
