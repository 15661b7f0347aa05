/*
 * Writes a switch's checked state straight into SharedPreferences under one of two boolean keys,
 * picked by the variant given at construction.
 */
package app.launcher;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class PrefToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final int variant;
   public final SharedPreferences prefs;

   public PrefToggleListener(int variant, SharedPreferences prefs) {
      this.variant = variant;
      this.prefs = prefs;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      // Variant 0 writes swc_360_enabled, and any other value writes autostart_return_home. apply
      // returns at once and saves to disk in the background.
      if (this.variant == 0) {
         this.prefs.edit().putBoolean("swc_360_enabled", checked).apply();
      } else {
         this.prefs.edit().putBoolean("autostart_return_home", checked).apply();
      }
   }
}
