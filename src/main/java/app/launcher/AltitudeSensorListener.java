/*
 * Turns each sensor reading into an altitude estimate stored on the NavBarService; accuracy
 * changes are ignored.
 */
package app.launcher;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.fenvevia.launcher.NavBarService;

public final class AltitudeSensorListener implements SensorEventListener {
    public final NavBarService service;

    public AltitudeSensorListener(NavBarService service) {
        this.service = service;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        SensorEvent event1 = event;
        float[] values = event1.values;
        // Events with no values are skipped, which leaves the last altitude in place.
        if (values != null && values.length > 0) {
            NavBarService service1 = this.service;
            float pressureHPa = 1013.25F;
            // Treats the first value as pressure in hPa against standard sea-level pressure; a
            // reading of 1013.25 gives 0 m and 900 gives about 989 m.
            double altitude = SensorManager.getAltitude(pressureHPa, values[0]);
            service1.altitude = altitude;
        }

    }
}
