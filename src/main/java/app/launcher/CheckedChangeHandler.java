/*
 * One checked-change listener class with two behaviours picked by type. Type 0 stores the new
 * state on a TurnSignalCamera, persists it and, when switched off, tears down the camera overlay;
 * any other type copies the state onto a Chip.
 */
package app.launcher;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class CheckedChangeHandler
        implements CompoundButton.OnCheckedChangeListener {

    public final int type;
    public final Object obj;

    public CheckedChangeHandler(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (type) {
            case 0:
                // For type 0, obj must be a TurnSignalCamera or null, and null turns the event
                // into a no-op.
                TurnSignalCamera camera = (TurnSignalCamera) obj;
                if (camera != null) {
                    camera.enabled = isChecked;
                    camera.prefs
                            .edit()
                            .putBoolean("turn_signal_camera_enabled", isChecked)
                            .apply();
                    // Teardown happens only when switching off while the overlay is showing, and
                    // it dismisses the overlay before closing the camera; switching on opens
                    // nothing here.
                    if (!isChecked && camera.overlayShowing) {
                        camera.dismissOverlay();
                        camera.closeCamera();
                    }
                }
                break;
            default:
                ((Chip) obj).setChecked(isChecked);
                break;
        }
    }
}
