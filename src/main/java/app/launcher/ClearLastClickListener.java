/*
 * Clears the selected slot of the NavBarService by giving it the func:empty action, then refreshes
 * that slot's item and view. The boolean constructor argument is ignored.
 */
package app.launcher;

import android.view.View;

import com.fenvevia.launcher.NavBarService;

public final class ClearLastClickListener implements View.OnClickListener {
    public final NavBarService service;

    public ClearLastClickListener(NavBarService navBarService, boolean ignored) {
        this.service = navBarService;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NavBarService navBarService = this.service;
        int index = navBarService.selectedIndex;
        // A negative selectedIndex means no slot is selected, so the click does nothing.
        if (index >= 0) {
            navBarService.applyAction(index, "func:empty");
            navBarService.setCurrentItem(navBarService.getItems()[index]);
            navBarService.refreshItem(navBarService.selectedIndex);
        }
    }
}
