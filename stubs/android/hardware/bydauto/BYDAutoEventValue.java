package android.hardware.bydauto;

/** Stand-in for the vehicle's data-event payload: an int reading, or a double one when intValue is unset. */
public class BYDAutoEventValue {
    public int intValue;
    public double doubleValue;
}
