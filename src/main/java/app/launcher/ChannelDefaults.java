/*
 * Holds one shared instance and computes defaultBuffer once, at class load, from
 * BlurDrawableFactory.systemProp keyed by the channel buffer property name.
 */
package app.launcher;

public final class ChannelDefaults {
    public static final ChannelDefaults instance;
    public static final int defaultBuffer;

    static {
        ChannelDefaults channelDefaults = new ChannelDefaults();
        instance = channelDefaults;
        defaultBuffer = (int) BlurDrawableFactory.systemProp(64, 1, 2147483646, "kotlinx.coroutines.channels.defaultBuffer");
    }
}
