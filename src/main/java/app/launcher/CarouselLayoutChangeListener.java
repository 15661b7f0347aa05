/*
 * Forwards each layout change of a view to the static CarouselLayoutManager.ˏ, together with the
 * stored layout manager and all eight new and old bounds.
 */
package app.launcher;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager carouselLayoutManager, int i) {
        this.kind = i;
        this.layoutManager = carouselLayoutManager;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Both branches make the identical call, so the kind value does not change the outcome.
        switch (this.kind) {
            case 0:
                CarouselLayoutManager.ˏ(this.layoutManager, view, i, i2, i3, i4, i5, i6, i7, i8);
                return;
            default:
                CarouselLayoutManager.ˏ(this.layoutManager, view, i, i2, i3, i4, i5, i6, i7, i8);
                return;
        }
    }
}
