/*
 * Observable callback that, on any property change, posts a DelayedRunnable with mode 12 to the
 * NavBarService handler instead of acting on the calling thread. The property id and source are
 * ignored.
 */
package app.launcher;

import androidx.databinding.Observable;

import com.fenvevia.launcher.NavBarService;

public final class PropertyChangeRelay extends Observable.OnPropertyChangedCallback {
    public final NavBarService service;

    public PropertyChangeRelay(NavBarService navBarService) {
        this.service = navBarService;
    }

    @Override // androidx.databinding.Observable.OnPropertyChangedCallback
    public final void onPropertyChanged(Observable observable, int propertyId) {
        this.service.handler.post(new DelayedRunnable(12, this));
    }
}
