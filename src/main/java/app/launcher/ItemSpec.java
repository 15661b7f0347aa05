package app.launcher;

/**
 * An immutable value object whose fields are set once in the constructor. Note that the
 * constructor takes index and what before the strings.
 */
public final class ItemSpec {

    public final String name;

    public final String extra;

    public final String item;

    public final String detail;

    public final int index;

    public final int what;

    public ItemSpec(int index, int what, String name, String extra, String item, String detail) {
        this.name = name;
        this.extra = extra;
        this.item = item;
        this.detail = detail;
        this.index = index;
        this.what = what;
    }
}
