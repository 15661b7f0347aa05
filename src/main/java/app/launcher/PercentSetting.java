/*
 * Mutable description of one percentage setting: key, title, type, id and two method names, with a
 * default range of 0 to 100, a "%" suffix, and hidden until visible is set.
 */
package app.launcher;

public final class PercentSetting {
    public final String key;
    public final int type;
    public final int id;
    public final String method;
    public int value = 0;
    public int max = 100;
    public int min = 0;
    public String suffix = "%";
    public boolean visible = false;
    public String title;
    public String summary = null;
    public int index = -1;
    public final String getter;
    public final int kind;

    /**
     * Builds a kind 0 setting from explicit method and getter names; index stays -1.
     */
    public PercentSetting(int type, int id, String key, String title, String method, String getter) {
        this.key = key;
        this.title = title;
        this.type = type;
        this.id = id;
        this.method = method;
        this.getter = getter;
        this.kind = 0;
    }

    /**
     * Builds a kind 1 setting whose getter is always "getWindowOpenPercent" and which stores the
     * given index.
     */
    public PercentSetting(String key, String title, int type, int id, String method, int index) {
        this.getter = "getWindowOpenPercent";
        this.key = key;
        this.title = title;
        this.type = type;
        this.id = id;
        this.method = method;
        this.kind = 1;
        this.value = 0;
        this.max = 100;
        this.suffix = "%";
        this.min = 0;
        this.index = index;
    }
}
