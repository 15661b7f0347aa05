package app.launcher;

import com.fenvevia.launcher.NavBarService;

/** Tints the nav bar's buttons and icons for a light or dark bar. */
public final class NavButtonTintTask implements Runnable {
    public final NavBarService service;
    public final boolean lightButtons;
    public final boolean lightIcons;

    public NavButtonTintTask(NavBarService service, boolean lightButtons, boolean lightIcons) {
        this.service = service;
        this.lightButtons = lightButtons;
        this.lightIcons = lightIcons;
    }

    @Override
    public final void run() {
        this.service.applyBarTint(this.lightButtons);
        this.service.applyIconTheme(this.lightIcons);
    }
}
