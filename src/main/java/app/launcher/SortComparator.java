package app.launcher;

import java.util.Comparator;

/**
 * Orders apps by label, ignoring case. Kind 0 compares the drawer's AppInfo2 entries, any other
 * kind compares AppInfo entries.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        if (kind == 0) return ((AppInfo2) first).label.compareToIgnoreCase(((AppInfo2) second).label);
        return ((AppInfo) first).label.compareToIgnoreCase(((AppInfo) second).label);
    }
}
