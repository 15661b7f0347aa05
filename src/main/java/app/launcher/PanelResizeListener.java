/*
 * Changes the size of a preview view by 40 dp per click, shrinking in mode 0 and growing in any
 * other mode. Height is kept at 4/3 of the width, and the new size in dp is shown on the label.
 */
package app.launcher;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PanelResizeListener implements View.OnClickListener {
   public final int mode;
   public final TurnSignalCamera owner;
   public final View target;
   public final TextView label;

   public PanelResizeListener(TurnSignalCamera owner, View target, TextView label, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.target = target;
      this.label = label;
   }

   @Override
   public final void onClick(View v) {
      FrameLayout.LayoutParams lp;
      int nw;
      int nh;
      TurnSignalCamera owner = this.owner;
      switch (this.mode) {
         case 0:
            lp = (FrameLayout.LayoutParams) this.target.getLayoutParams();
            // The lower limit is 160 raw pixels, not dp; height follows as width*4/3 with integer
            // division, e.g. a 160 px width gives a 213 px height.
            nw = Math.max(160, lp.width - owner.dpToPx(40));
            nh = nw * 4 / 3;
            lp.width = nw;
            lp.height = nh;
            this.target.setLayoutParams(lp);
            TurnSignalCamera.showSizeLabel(this.label, owner.pxToDp(nw), owner.pxToDp(nh));
            break;
         default:
            lp = (FrameLayout.LayoutParams) this.target.getLayoutParams();
            int maxWidth = owner.dpToPx(800);
            // Growth stops at 800 dp in pixels; e.g. at density 2 a 1500 px view grows to
            // min(1600, 1580) = 1580 px wide and 2106 px tall.
            nw = Math.min(maxWidth, owner.dpToPx(40) + lp.width);
            nh = nw * 4 / 3;
            lp.width = nw;
            lp.height = nh;
            this.target.setLayoutParams(lp);
            TurnSignalCamera.showSizeLabel(this.label, owner.pxToDp(nw), owner.pxToDp(nh));
      }
   }
}
