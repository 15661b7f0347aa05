package app.launcher;

/**
 * One card of the widget bar: its type picks the card layout (5 is an app shortcut, 99 the add
 * card), with the label shown and, for an app card, the package it launches.
 */
public final class WidgetItem {
    public final int type;
    public final String label;
    public final String packageName;

    public WidgetItem(int type, String label) {
        this.type = type;
        this.label = label;
        this.packageName = null;
    }

    public WidgetItem(String packageName, String label) {
        this.type = 5;
        this.label = label;
        this.packageName = packageName;
    }
}
