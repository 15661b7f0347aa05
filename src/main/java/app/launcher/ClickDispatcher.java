/*
 * A single click listener whose integer mode picks the action and fixes the runtime type of
 * target. The actions are finishing the launcher activity, opening the tile editor for quick
 * settings, hiding the vehicle control panel, speaking a label, toggling widget edit mode, or
 * dismissing a MaterialDatePicker. If target has the wrong type for the mode, the click fails with
 * a ClassCastException.
 */
package app.launcher;

import android.view.View;

import com.fenvevia.launcher.AppLauncherActivity;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.ArrayList;

public final class ClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickDispatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                AppLauncherActivity activity = (AppLauncherActivity) target;
                activity.finish();
                break;
            case 1:
                QuickSettingsManager qm = (QuickSettingsManager) target;
                qm.buildTileList();
                ArrayList<String> visibleIds = qm.loadVisibleTileIds();
                ArrayList<SettingEntry> entries = new ArrayList<>();
                // Each tile becomes an entry whose visible flag is true when its title appears in
                // the stored visible-id list, so visibility is matched by title.
                for (OverlayItem it : (ArrayList<OverlayItem>) qm.tileList) {
                    boolean vis = visibleIds.contains(it.title);
                    entries.add(new SettingEntry(it.title, it.subtitle, it.priority, vis));
                }
                // The editor is created once and then reused, and its container is cleared before
                // every show.
                if (qm.editor == null) qm.editor = new ItemEditor(qm.context, qm.windowManager);
                qm.editor.container = null;
                // Zero or negative tile sizes are passed as 0, so -5 becomes 0 while 120 stays
                // 120.
                int sy = qm.tileSize <= 0 ? 0 : qm.tileSize;
                qm.editor.show("自定义控制项", entries,
                    new StatusItem(qm, 13), sy, 4);
                break;
            case 2:
                VehicleControlManager origMgr = (VehicleControlManager) target;
                origMgr.hidePanel();
                break;
            case 3:
                String label = (String) target;
                SherpaTtsManager tts = SherpaTtsManager.getInstance();
                // Speech is skipped silently when no model is present, and nothing else signals
                // the miss.
                if (SherpaTtsManager.modelExists()) {
                    tts.speak(label);
                }
                break;
            case 4:
                WidgetCardAdapter adapter = (WidgetCardAdapter) target;
                // The first click only enters edit mode. Later clicks in edit mode open the widget
                // picker, but only when a listener is set, and that listener must be a
                // VehicleDelegateHolder.
                if (!adapter.editMode) {
                    adapter.setEditMode(true);
                } else {
                    EditModeListener l = adapter.editModeListener;
                    if (l != null) WidgetBarManager.showWidgetPicker(((VehicleDelegateHolder) l).delegate);
                }
                break;
            default:
                ((MaterialDatePicker) target).dismiss();
                break;
        }
    }
}
