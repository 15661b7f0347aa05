/*
 * Click handler whose behaviour is picked by kind: kind 0 leaves a picture-in-picture state, and
 * any other kind adds a typed line to a saved broadcast list. The four Object fields are cast
 * differently per kind, so the constructor arguments must match their kind. Kind 0 needs a
 * PipManager, a Runnable array and a view. Other kinds need a WidgetBarManager, an EditText,
 * SharedPreferences and a LinearLayout.
 */
package app.launcher;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

public final class ActionClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final View shownView;

    public ActionClickListener(Object first, Object second, Object third, View shownView, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.shownView = shownView;
    }

    @Override
    public final void onClick(android.view.View view) {
        Object firstArg = this.first;
        Object secondArg = this.second;
        Object thirdArg = this.third;
        View viewArg = this.shownView;
        switch(this.kind) {
            case 0: {
                final PipManager controller = (PipManager)firstArg;
                final Runnable[] runnables = (Runnable[])secondArg;
                View hiddenView = (View)thirdArg;
                // Cancels the pending first runnable before restoring the layout, so it cannot
                // fire later against the restored state; only runnables[0] is used.
                controller.mainHandler.removeCallbacks(runnables[0]);
                controller.dualPipLayout.restore();
                hiddenView.setVisibility(View.GONE);
                viewArg.setVisibility(View.VISIBLE);
            }
            return;
            default: 
                WidgetBarManager widgetBar = (WidgetBarManager)firstArg;
                final EditText input = (EditText)secondArg;
                final SharedPreferences preferences = (SharedPreferences)thirdArg;
                final LinearLayout listLayout = (LinearLayout)viewArg;
                // Whitespace-only input trims to empty and the click then does nothing.
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    ArrayList entries = WidgetBarManager.loadBroadcastList(preferences);
                    // Caps the list at 10 entries; at the cap a toast is shown, nothing is saved
                    // and the input is kept. Duplicate text is not checked, so the same line can
                    // be added twice.
                    if (entries.size() >= 10) {
                        Toast.makeText(widgetBar.context, "最多添加10条", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    entries.add(text);
                    // The list is rebuilt from the same preferences only after saving, and the
                    // input is cleared in between.
                    WidgetBarManager.saveBroadcastList(preferences, entries);
                    input.setText("");
                    widgetBar.buildBroadcastList(preferences, listLayout);
                    SherpaTtsManager engine = SherpaTtsManager.getInstance();
                    // Speech for the new text is queued only when the model is present, and it
                    // runs on the engine's executor rather than on the click thread.
                    if (SherpaTtsManager.modelExists()) {
                        String[] texts = new String[]{text};
                        engine.executor.submit(new TaskRunner(29, engine, texts));
                    }
                }
        }
    }
}
