/*
 * Holds the numeric resource id used under the name click_beep as a non-final static.
 */
package app.launcher;

public abstract class ResourceIds2 {
    public static int click_beep = 2131689472;
}
