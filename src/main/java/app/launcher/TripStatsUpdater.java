package app.launcher;

import java.util.Locale;

/** Shows the trip's distance, energy and fuel on the PiP panel; runs on the main thread. */
public final class TripStatsUpdater implements Runnable {
    public final PipManager pipManager;
    public final double distance;
    public final double energy;
    public final double elecDelta;
    public final double fuelDelta;

    public TripStatsUpdater(PipManager pipManager, double distance, double energy, double elecDelta, double fuelDelta) {
        this.pipManager = pipManager;
        this.distance = distance;
        this.energy = energy;
        this.elecDelta = elecDelta;
        this.fuelDelta = fuelDelta;
    }

    @Override
    public final void run() {
        PipManager pm = this.pipManager;
        if (pm.tripValueText != null) {
            pm.tripValueText.setText(String.format(Locale.US, "%.1f", this.distance));
        }
        // The accumulated energy is shown when there is one, else the consumption delta.
        if (pm.leftLabelText != null) {
            pm.leftLabelText.setText(String.format(Locale.US, "%.1f", this.energy > 0.0d ? this.energy : this.elecDelta));
        }
        if (pm.rightLabelText != null) {
            pm.rightLabelText.setText(String.format(Locale.US, "%.1f L", this.fuelDelta));
        }
    }
}
