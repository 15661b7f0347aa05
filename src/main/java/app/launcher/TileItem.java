package app.launcher;

/**
 * One choice in a tile editor grid: its icon, its shown title and the value handed back when it
 * is tapped.
 */
public final class TileItem {
    public final String value;
    public final String title;
    public final int iconRes;

    public TileItem(String value, String title, int iconRes) {
        this.value = value;
        this.title = title;
        this.iconRes = iconRes;
    }
}
