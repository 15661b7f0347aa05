/*
 * Outline provider that gives a view a rounded rectangle covering its full current width and
 * height, with a fixed corner radius.
 */
package app.launcher;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final Object owner;
    public final float radius;
    public final int shape;

    public RoundedOutlineProvider(Object owner, float radius, int shape) {
        super();
        this.shape = shape;
        this.owner = owner;
        this.radius = radius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // Every shape value produces the same rounded rectangle from the stored radius.
        switch (this.shape) {
            case 0:
                // Width and height are read each time the outline is requested, so the outline
                // follows the view's size once the framework asks for it again after a resize.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                return;
            case 1:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                return;
            default:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                return;
        }
    }
}
