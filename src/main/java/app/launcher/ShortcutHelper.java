/*
 * Adds the given shortcuts as dynamic shortcuts through ShortcutManager, passing the list straight
 * through.
 */
package app.launcher;

import android.content.pm.ShortcutManager;

import java.util.List;

public abstract class ShortcutHelper {
    public static void pushDynamicShortcuts(ShortcutManager mgr, List shortcuts) {
        mgr.addDynamicShortcuts(shortcuts);
    }
}
