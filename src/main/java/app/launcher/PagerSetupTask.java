/*
 * Fills a ViewPager2 with paged items and builds a row of dot indicators for it, and does nothing
 * when the manager has no picker view. The page count sets both the adapter's size and the number
 * of dots. A PageIndicatorListener registered on the pager gets the dots and both colors so it can
 * recolor them when the page changes.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public final class PagerSetupTask implements Runnable {
    public final ViewPager2 viewPager;
    public final boolean lightTheme;
    public final View rootView;
    public final WidgetBarManager manager;
    public final LinearLayout indicatorLayout;
    public final List items;

    public PagerSetupTask(WidgetBarManager widgetBarManager, ViewPager2 viewPager2, LinearLayout linearLayout, ArrayList arrayList, boolean z, View view) {
        this.manager = widgetBarManager;
        this.viewPager = viewPager2;
        this.indicatorLayout = linearLayout;
        this.items = arrayList;
        this.lightTheme = z;
        this.rootView = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i;
        int i2;
        WidgetBarManager widgetBarManager = this.manager;
        if (widgetBarManager.pickerView == null) {
            return;
        }
        List list = this.items;
        // 24 items per page, at least one page
        int size = (list.size() + 24 - 1) / 24;
        if (size == 0) {
            size = 1;
        }
        View view2 = this.rootView;
        PageAdapter pageAdapter = new PageAdapter(widgetBarManager, list, view2, size);
        ViewPager2 viewPager2 = this.viewPager;
        viewPager2.setAdapter(pageAdapter);
        viewPager2.setOffscreenPageLimit(1);
        LinearLayout linearLayout = this.indicatorLayout;
        linearLayout.removeAllViews();
        // With a single page, the indicator row is hidden; it was already cleared above, so no
        // stale dots remain.
        if (size <= 1) {
            linearLayout.setVisibility(8);
            return;
        }
        linearLayout.setVisibility(0);
        Context context = widgetBarManager.context;
        float f = context.getResources().getDisplayMetrics().density;
        // Converts a 6 dp dot diameter and a 4 dp side margin to pixels, truncated. At density 1.5
        // that gives 9 px dots with 6 px margins.
        int i3 = (int) (6.0f * f);
        int i4 = (int) (f * 4.0f);
        boolean z = this.lightTheme;
        if (z) {
            i = -13421773;
        } else {
            i = -1;
        }
        if (z) {
            i2 = 1144206131;
        } else {
            i2 = 1728053247;
        }
        View[] viewArr = new View[size];
        for (int i6 = 0; i6 < size; i6++) {
            View view3 = new View(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i3, i3);
            layoutParams.setMargins(i4, 0, i4, 0);
            view3.setLayoutParams(layoutParams);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(1);
            // Only the first dot starts in the active color; the listener recolors the dots when
            // the page changes.
            gradientDrawable.setColor(i6 == 0 ? i : i2);
            view3.setBackground(gradientDrawable);
            linearLayout.addView(view3);
            viewArr[i6] = view3;
        }
        viewPager2.registerOnPageChangeCallback(new PageIndicatorListener(viewArr, i, i2));
    }
}
