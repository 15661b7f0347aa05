package app.launcher;

/** The app whose window is in front, as the accessibility events last reported it. */
public final class AppWindowState {
    public final String packageName;
    /** True while that app, not the launcher, is on screen. */
    public final boolean active;

    public AppWindowState(String packageName, boolean active) {
        this.packageName = packageName;
        this.active = active;
    }
}
