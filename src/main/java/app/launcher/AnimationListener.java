/*
 * Forwards two unrelated callbacks to one stored target: animation end starts the target as an
 * Animator, and a touch-exploration change passes the target, cast to SearchBar, with the new
 * state to SearchBar's static helper.
 */
package app.launcher;

import android.animation.Animator;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

import com.google.android.material.animation.AnimatableView;
import com.google.android.material.search.SearchBar;

public final class AnimationListener implements AccessibilityManagerCompat.TouchExplorationStateChangeListener,
        AnimatableView.Listener {
    public final Object target;

    public AnimationListener(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onAnimationEnd() {
        ((Animator) target).start();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        SearchBar.ˋ((SearchBar) target, enabled);
    }
}
