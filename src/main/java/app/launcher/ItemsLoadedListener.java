/*
 * Callback that receives a raw, untyped ArrayList of items once they are loaded.
 */
package app.launcher;

import java.util.ArrayList;

public interface ItemsLoadedListener {
    void onItemsLoaded(ArrayList items);
}
