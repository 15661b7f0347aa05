/*
 * Persists a switch's checked state under the key swc_custom_enabled and shows or hides the custom
 * container to match it.
 */
package app.launcher;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public final class CustomSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences prefs;
    public final LinearLayout customContainer;

    public CustomSwitchListener(SharedPreferences sharedPreferences, LinearLayout linearLayout) {
        this.prefs = sharedPreferences;
        this.customContainer = linearLayout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // apply writes in the background and reports no failure; GONE, unlike INVISIBLE, also
        // frees the container's layout space.
        this.prefs.edit().putBoolean("swc_custom_enabled", z).apply();
        this.customContainer.setVisibility(z ? View.VISIBLE : View.GONE);
    }
}
