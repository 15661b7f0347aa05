/*
 * Holds one setting's name, value and level, fixed at construction, plus an enabled flag that can
 * change later.
 */
package app.launcher;

public final class SettingEntry {
    public final String name;
    public final String value;
    public final int level;
    public boolean enabled;

    public SettingEntry(String str, String str2, int i, boolean z) {
        this.name = str;
        this.value = str2;
        this.level = i;
        this.enabled = z;
    }
}
