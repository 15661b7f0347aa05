/*
 * A singleton marker object meant to be compared by identity; toString returns a fixed short tag.
 */
package app.launcher;

public final class NoneMarker {
    public static final NoneMarker INSTANCE = new NoneMarker();

    @Override
    public final String toString() {
        return "o.ui";
    }
}
