package app.launcher;

/**
 * An immutable value object whose fields are set once in the constructor. Note that the
 * constructor takes the two icons before the strings.
 */
public final class ItemSpec {

    public final String key;

    public final String title;

    public final String onLabel;

    public final String offLabel;

    public final int icon1;

    public final int icon2;

    public ItemSpec(int icon1, int icon2, String key, String title, String onLabel, String offLabel) {
        this.key = key;
        this.title = title;
        this.onLabel = onLabel;
        this.offLabel = offLabel;
        this.icon1 = icon1;
        this.icon2 = icon2;
    }
}
