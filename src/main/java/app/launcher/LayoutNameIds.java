package app.launcher;

import java.util.HashMap;

/** Layout ids by the root tag the binding layouts carry. */
public final class LayoutNameIds {
    public static final HashMap<String, Integer> layoutIds = new HashMap<>();

    static {
        layoutIds.put("layout/nav_bar_0", LayoutRes.nav_bar);
    }
}
