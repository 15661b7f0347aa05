/*
 * Runnable that forwards to the network callback's service; every action value, including unknown
 * ones, ends in the same refresh call.
 */
package app.launcher;

public final class NavBarCallbackTask implements Runnable {
    public final int action;
    public final NetworkStateCallback callback;

    public NavBarCallbackTask(NetworkStateCallback networkStateCallback, int i) {
        this.action = i;
        this.callback = networkStateCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The action only selects a branch, and all three branches run identical code, so the
        // value passed has no effect on the result.
        switch (this.action) {
            case 0:
                NetworkStateCallback networkStateCallback = this.callback;
                networkStateCallback.service.refresh();
                break;
            case 1:
                NetworkStateCallback networkStateCallback2 = this.callback;
                networkStateCallback2.service.refresh();
                break;
            default:
                NetworkStateCallback networkStateCallback3 = this.callback;
                networkStateCallback3.service.refresh();
                break;
        }
    }
}
