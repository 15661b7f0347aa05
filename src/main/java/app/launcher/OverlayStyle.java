package app.launcher;

/**
 * A quick-settings tile's live text, shown in place of its plain label.
 */
public interface OverlayStyle {
    String getSummary();
}
