package android.hardware.bydauto.multimedia;

import android.content.Context;
import android.hardware.bydauto.AbsBYDAutoDevice;

/** Stand-in for the vehicle's multimedia device: play state in memory (stopped), listeners kept. */
public class BYDAutoMultimediaDevice extends AbsBYDAutoDevice<AbsBYDAutoMultimediaListener> {
    private static BYDAutoMultimediaDevice sInstance;

    public static synchronized BYDAutoMultimediaDevice getInstance(Context context) {
        if (sInstance == null) sInstance = new BYDAutoMultimediaDevice();
        return sInstance;
    }

    public int getMediaType() { return get("type", 0); }
    public int getPlayMode() { return get("mode", 0); }
    public int getPlayState() { return get("state", 0); }
}
