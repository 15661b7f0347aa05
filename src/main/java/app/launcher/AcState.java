package app.launcher;

import androidx.databinding.BaseObservable;

/**
 * The climate state shown on the nav bar. Each setter notifies its property id (BindingBrIds), so
 * the nav bar binding redraws only what changed.
 */
public class AcState extends BaseObservable {
    public boolean powerOn;
    public int cycleMode;
    public boolean isDefrostOn;
    public boolean defrostRear;
    public int driverTemp = 25;
    public int passengerTemp = 25;
    public boolean tempCtrlMode;
    public int windLevel;
    public int windMode;

    public void setPower(boolean on) {
        if (powerOn != on) {
            powerOn = on;
            notifyPropertyChanged(1);
        }
    }

    public void setDriverTemp(int temp) {
        if (driverTemp != temp) {
            driverTemp = temp;
            notifyPropertyChanged(7);
        }
    }

    public void setPassengerTemp(int temp) {
        if (passengerTemp != temp) {
            passengerTemp = temp;
            notifyPropertyChanged(8);
        }
    }

    public void setWindLevel(int level) {
        if (windLevel != level) {
            windLevel = level;
            notifyPropertyChanged(11);
        }
    }

    /** Area 1 is the windscreen, area 2 the rear window. */
    public void setDefrost(int area, boolean on) {
        if (area == 1 && isDefrostOn != on) {
            isDefrostOn = on;
            notifyPropertyChanged(4);
        } else if (area == 2 && defrostRear != on) {
            defrostRear = on;
            notifyPropertyChanged(5);
        }
    }
}
