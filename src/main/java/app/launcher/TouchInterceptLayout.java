/*
 * Container that intercepts every touch, so its children receive none, unless
 * NavBarService.touchBlocked is true; in that case events pass through to the children. onLayout
 * is empty, so it never positions its children.
 */
package app.launcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.fenvevia.launcher.NavBarService;

public final class TouchInterceptLayout extends ViewGroup {
    public final NavBarService service;

    public TouchInterceptLayout(NavBarService navBarService, Context context) {
        super(context);
        this.service = navBarService;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return !this.service.touchBlocked;
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
    }
}
