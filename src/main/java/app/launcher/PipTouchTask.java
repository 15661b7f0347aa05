/*
 * A Runnable that does one of five PipManager jobs, chosen by type. It can reapply the theme to
 * the root view, release the virtual display, reset the root view's layer type, look up a platform
 * binder service for touch input, or open a local TCP socket for touch packets. Each job reads and
 * writes the manager's fields directly. If a connection job fails, it logs the error and sets the
 * binder field, or the socket and stream fields, to null. The socket job can block for up to two
 * seconds in connect, so it should not run on the UI thread.
 */
package app.launcher;

import android.hardware.display.VirtualDisplay;
import android.os.IBinder;
import android.view.View;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class PipTouchTask implements Runnable {

    /**
     * 0 to 3 pick the theme, display, layer and binder jobs; any other value runs the socket
     * connect in the default case.
     */
    public final int type;

    public final PipManager pipManager;

    public PipTouchTask(PipManager pipManager, int type) {
        this.type = type;
        this.pipManager = pipManager;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.pipManager.applyTheme(this.pipManager.rootView);
                // After the theme changes, invalidate and requestLayout force the root view to
                // redraw and re-measure with the new values.
                this.pipManager.rootView.invalidate();
                this.pipManager.rootView.requestLayout();
                return;
            case 1:
                // Any posted retryRunnable is removed first, so it cannot run after the display
                // has been released here.
                this.pipManager.hideHandler.removeCallbacks(this.pipManager.retryRunnable);
                try {
                    VirtualDisplay display = this.pipManager.virtualDisplay;
                    if (display != null) {
                        display.release();
                        // The field is cleared only after a successful release; if release throws,
                        // the field keeps the old display while displayId is still reset to -1.
                        this.pipManager.virtualDisplay = null;
                    }
                } catch (Exception e) {
                }
                this.pipManager.displayId = -1;
                return;
            case 2:
                // Does nothing if the root view has not been created yet.
                View view = this.pipManager.rootView;
                if (view != null) {
                    view.setLayerType(0, null);
                    return;
                }
                return;
            case 3:
                PipManager pipManager = this.pipManager;
                try {
                    // ServiceManager is a hidden platform class, so it is reached through
                    // reflection; invoke gets a null receiver because getService is static.
                    IBinder iBinder = (IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", String.class).invoke(null, "byd.launcher.touch");
                    // pingBinder rules out a binder whose hosting process has already died, so a
                    // dead service is treated the same as a missing one.
                    if (iBinder != null && iBinder.pingBinder()) {
                        PiPDeathRecipient piPDeathRecipient = new PiPDeathRecipient(pipManager);
                        pipManager.deathRecipient = piPDeathRecipient;
                        // The death recipient is linked before the binder is stored, so the
                        // manager's recipient is in place for as long as serviceBinder holds this
                        // binder.
                        iBinder.linkToDeath(piPDeathRecipient, 0);
                        pipManager.serviceBinder = iBinder;
                        Logger.info("PiPManager", "Binder touch service connected: byd.launcher.touch");
                        return;
                    }
                    Logger.warn("PiPManager", "Binder touch service not available, using fallback");
                    pipManager.serviceBinder = null;
                    return;
                } catch (Exception e2) {
                    ErrorLog.report(e2, new StringBuilder("Failed to connect binder touch service: "), "PiPManager");
                    pipManager.serviceBinder = null;
                    return;
                }
            default:
                PipManager pipManager2 = this.pipManager;
                try {
                    Socket socket = new Socket();
                    // TCP_NODELAY sends small touch packets without waiting to batch them; a read
                    // timeout of 0 means reads never time out, while connect gives up after 2000
                    // ms.
                    socket.setTcpNoDelay(true);
                    socket.setSoTimeout(0);
                    socket.connect(new InetSocketAddress("127.0.0.1", 8889), 2000);
                    // Socket and stream are set together while holding the packetBuffer monitor,
                    // so code that synchronises on it sees both from the same connection.
                    synchronized (pipManager2.packetBuffer) {
                        pipManager2.socket = socket;
                        pipManager2.outputStream = socket.getOutputStream();
                    }
                    Logger.info("PiPManager", "Binary touch socket connected to port 8889");
                    return;
                } catch (Exception e3) {
                    ErrorLog.report(e3, new StringBuilder("Failed to connect binary touch socket: "), "PiPManager");
                    // On failure both fields are cleared under the same lock, so no stream from an
                    // earlier connection stays referenced.
                    synchronized (pipManager2.packetBuffer) {
                        pipManager2.socket = null;
                        pipManager2.outputStream = null;
                    }
                    return;
                }
        }
    }
}
