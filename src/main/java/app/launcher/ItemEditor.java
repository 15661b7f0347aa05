package app.launcher;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.R;

import java.util.ArrayList;

/**
 * Editor for a panel's items: tap a tile to show or hide it, long-press to drag it to another
 * place. "Done" hands the ids of the shown tiles, in grid order, to the listener. It opens inside
 * container when one is set, otherwise as an overlay window.
 */
public final class ItemEditor implements View.OnClickListener {
    public final Context context;
    public final WindowManager windowManager;
    public ViewGroup container;
    public View view;
    public ArrayList entries;
    public ItemsLoadedListener listener;

    public ItemEditor(Context context, WindowManager windowManager) {
        this.context = context;
        this.windowManager = windowManager;
    }

    public final void show(String title, ArrayList entries, ItemsLoadedListener listener, int cellSize, int columns) {
        dismiss();
        this.entries = entries;
        this.listener = listener;
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_item_editor, null, false);
        ((TextView) root.findViewById(R.id.editor_title)).setText(title);
        RecyclerView grid = root.findViewById(R.id.rv_editor_items);
        grid.setLayoutManager(new GridLayoutManager(context, columns));
        TileGridAdapter adapter = new TileGridAdapter(cellSize, ThemeUtils.isLightMode(context), entries);
        AdapterWrapper drag = new AdapterWrapper(0, adapter);
        ItemTouchHelper helper = new ItemTouchHelper(drag);
        drag.helper = helper;
        adapter.callback = drag;
        helper.attachToRecyclerView(grid);
        grid.setAdapter(adapter);
        root.findViewById(R.id.btn_editor_done).setOnClickListener(this);
        this.view = root;
        if (container != null) {
            container.addView(root, new ViewGroup.LayoutParams(-1, -1));
            container.setVisibility(View.VISIBLE);
            return;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(-1, -1, 2032, 0, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.CENTER;
        try {
            windowManager.addView(root, lp);
        } catch (Exception e) {
            Logger.error("ItemEditor", "show failed", e);
            view = null;
        }
    }

    /** The done button: saves the shown tiles' ids in grid order and closes the editor. */
    @Override
    public final void onClick(View v) {
        ArrayList ids = new ArrayList();
        for (Object o : entries) {
            SettingEntry e = (SettingEntry) o;
            if (e.enabled) ids.add(e.name);
        }
        dismiss();
        listener.onItemsLoaded(ids);
    }

    public final void dismiss() {
        if (view == null) return;
        try {
            if (container != null) container.removeView(view);
            else windowManager.removeView(view);
        } catch (Exception e) {
            Logger.warn("ItemEditor", "dismiss: " + e.getMessage());
        }
        view = null;
    }
}
