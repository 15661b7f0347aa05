package android.hardware.bydauto.time;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

import java.util.Arrays;
import java.util.Calendar;

/** Stand-in for the vehicle's clock: a date and time set on it are kept in memory, listeners called on change. */
public class BYDAutoTimeDevice extends AbsBYDAutoDevice<AbsBYDAutoTimeListener> {
    private static BYDAutoTimeDevice sInstance;

    public static synchronized BYDAutoTimeDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoTimeDevice();
        return sInstance;
    }

    /** {year, month, day, hour, minute, second}; the host clock until a date or time is set. */
    public int[] getTime() {
        Calendar c = Calendar.getInstance();
        int[] now = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        return get("time", now).clone();
    }

    public int setDate(int year, int month, int day, int dayOfWeek) {
        int[] t = getTime();
        t[0] = year; t[1] = month; t[2] = day;
        return setTime(t);
    }

    public int setTime(int hour, int minute, int second) {
        int[] t = getTime();
        t[3] = hour; t[4] = minute; t[5] = second;
        return setTime(t);
    }

    private int setTime(int[] t) {
        Object held = get("time", null);
        if (held != null && Arrays.equals((int[]) held, t)) return 0;
        return set("time", null, t, l -> l.onTimeChanged(t.clone()));
    }

    public int getTimeFormat() { return get("format", 24); }
    public int setTimeFormat(int format) { return set("format", getTimeFormat(), format, l -> l.onTimeFormatChanged(format)); }
}
