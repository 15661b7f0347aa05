package app.launcher;

import com.fenvevia.launcher.NavBarService;

/**
 * Posted follow-ups of a core-service callback. 1 and 2 refresh the nav state after a navigation
 * start, 3 repeats itself every second while navigating, 4 updates visibility, 5 refreshes the music
 * sessions, 6 shows a door change, 7 shows the trunk state read on connect, 8 shows a climate change.
 */
public final class NavStateTask implements Runnable {
    public final NavBarCallback callback;
    public final int kind;

    public NavStateTask(NavBarCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        NavBarService service = this.callback.navService;
        switch (this.kind) {
            case 1:
            case 2:
                service.refreshNavState();
                service.refreshWidgetState();
                break;
            case 3:
                if (service.navigating) {
                    service.scheduleNavUpdate();
                    service.mainHandler.postDelayed(this, 1000L);
                }
                break;
            case 4:
                service.updateVisibility();
                break;
            case 5:
                if (service.musicSessionManager != null) service.musicSessionManager.refreshSessions();
                break;
            case 6:
                service.refreshWidgetState();
                break;
            case 7:
                // NavBarCallback 1 (getTrunkState) keeps the car's answer in acRunning.
                service.trunkOpen = service.acRunning;
                if (service.widgetBar != null) service.widgetBar.setTrunkOpen(service.trunkOpen);
                break;
            default:
                service.updateAcUi();
                service.refreshNavState();
                break;
        }
    }
}
