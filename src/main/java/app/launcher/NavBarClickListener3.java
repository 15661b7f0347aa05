/*
 * Passes a click to NavBarService.onNavClick with the stored tag, unless the service is locked
 * when the click happens. Both mode branches do the same thing, so the mode value has no effect on
 * the result.
 */
package app.launcher;

import android.view.View;

import com.fenvevia.launcher.NavBarService;

public final class NavBarClickListener3 implements View.OnClickListener {
   public final int mode;
   public final NavBarService service;
   public final String tag;

   public NavBarClickListener3(int mode, NavBarService service, String tag) {
      this.mode = mode;
      this.service = service;
      this.tag = tag;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            if (!this.service.locked) {
               this.service.onNavClick(view, this.tag);
            }
            break;
         default:
            if (!this.service.locked) {
               this.service.onNavClick(view, this.tag);
            }
      }
   }
}
