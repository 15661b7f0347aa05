package android.hardware.bydauto.bodywork;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/**
 * Stand-in for the vehicle's body-work device: windows, moonroof, sunshade and tailgate in memory
 * (all closed), listeners called when the tailgate moves.
 */
public class BYDAutoBodyworkDevice extends AbsBYDAutoDevice<AbsBYDAutoBodyworkListener> {
    private static BYDAutoBodyworkDevice sInstance;

    public static synchronized BYDAutoBodyworkDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoBodyworkDevice();
        return sInstance;
    }

    /** Window 1..4 (lf, rf, lr, rr): 0 closed, else the state it was moved to (1 open, 4 vent, 5 airing). */
    public int getWindowState(int window) { return get("window" + window, 0); }
    /** State 1 opens the window, 2 closes it, 4 and 5 open it to the vent and airing gaps. */
    public int setBodyWindowCtrlState(int window, int state) {
        return set("window" + window, getWindowState(window), state == 2 ? 0 : state, null);
    }

    /** The moonroof: 0 closed, 1..100 open in percent, 252 ventilating, 253 breathing. */
    public int getSunroofState() { return get("moonRoof", 0); }
    /** The moonroof's position as the device reports it: 5 breathing, 6 ventilating, 0 in any other. */
    public int getSunroofPosition() { int s = getSunroofState(); return s == 253 ? 5 : s == 252 ? 6 : 0; }
    public int setMoonRoofState(int value) { return set("moonRoof", getSunroofState(), value, null); }
    public int setSunshadeState(int percent) { return set("sunshade", get("sunshade", 0), percent, null); }
    /** How far area 5 (the moonroof; 0 while it vents or breathes) or 6 (the sunshade) is open, in percent. */
    public int getWindowOpenPercent(int area) {
        int value = area == 5 ? getSunroofState() : get("sunshade", 0);
        return value <= 100 ? value : 0;
    }

    /** The tailgate: 0 closed, 1 open; it moves when the setting device's voiceCtlBackDoor moves it. */
    public int getTrunkState() { return get("trunk", 0); }
    public int setTrunkState(int state) { return set("trunk", getTrunkState(), state, l -> l.onTrunkStateChanged(state)); }
}
