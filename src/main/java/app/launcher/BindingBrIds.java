package app.launcher;

import android.util.SparseArray;

/** Names of the bindable property ids the nav bar binding and AcState use. */
public final class BindingBrIds {
    public static final SparseArray<String> brIdStrings = new SparseArray<>();

    static {
        brIdStrings.put(0, "_all");
        brIdStrings.put(1, "powerOn");
        brIdStrings.put(2, "acState");
        brIdStrings.put(3, "cycleMode");
        brIdStrings.put(4, "isDefrostOn");
        brIdStrings.put(5, "defrostRear");
        brIdStrings.put(7, "driverTemp");
        brIdStrings.put(8, "passengerTemp");
        brIdStrings.put(10, "tempCtrlMode");
        brIdStrings.put(11, "windLevel");
        brIdStrings.put(12, "windMode");
    }
}
