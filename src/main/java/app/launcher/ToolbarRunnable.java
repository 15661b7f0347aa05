/*
 * Runs one Toolbar action from a handler or thread. Variant 0 rebuilds the menu with
 * invalidateMenu, and any other value collapses the expanded action view.
 */
package app.launcher;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarRunnable implements Runnable {
   public final int variant;
   public final Toolbar toolbar;

   public ToolbarRunnable(Toolbar toolbar, int variant) {
      this.variant = variant;
      this.toolbar = toolbar;
   }

   @Override
   public final void run() {
      int variant = this.variant;
      Toolbar toolbar = this.toolbar;
      if (variant == 0) {
         toolbar.invalidateMenu();
      } else {
         toolbar.collapseActionView();
      }
   }
}
