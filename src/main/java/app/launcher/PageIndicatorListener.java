/*
 * Recolors a row of indicator dots each time the ViewPager2 page changes, painting the dot at the
 * selected position in selectedColor and every other dot in unselectedColor.
 */
package app.launcher;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class PageIndicatorListener extends ViewPager2.OnPageChangeCallback {
    public final View[] dots;
    public final int selectedColor;
    public final int unselectedColor;

    public PageIndicatorListener(View[] dots, int selectedColor, int unselectedColor) {
        this.dots = dots;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    @Override
    public final void onPageSelected(int position) {
        for (int i = 0; i < dots.length; i++) {
            // Each call builds a new oval GradientDrawable for every dot, so no drawable is shared
            // between dots; a position past dots.length leaves all dots unselected.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? selectedColor : unselectedColor);
            dots[i].setBackground(dot);
        }
    }
}
