/*
 * Click handler bound to one grid tile: each click flips the enabled flag of its SettingEntry. It
 * then asks the adapter to redraw only that position.
 */
package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CheckToggleListener implements View.OnClickListener {
    public final TileGridAdapter adapter;
    public final SettingEntry item;
    public final int position;

    public CheckToggleListener(TileGridAdapter tileGridAdapter, SettingEntry settingEntry, int i) {
        this.adapter = tileGridAdapter;
        this.item = settingEntry;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecyclerView.Adapter adapter = this.adapter;
        SettingEntry settingEntry = this.item;
        int i = this.position;
        // The entry is changed in place, and the adapter reads the new flag when it rebinds this
        // position.
        settingEntry.enabled = !settingEntry.enabled;
        adapter.notifyItemChanged(i);
    }
}
