/*
 * Runs on the main handler to deliver one error outcome to a command callback, choosing the
 * CoreServiceClient report method by kind.
 */
package com.fenvevia.launcher.ipc;

public final class CallbackRunnable implements Runnable {

    public final int kind;
    public final Object argument;

    public CallbackRunnable(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        // Kinds 0, 1 and 2 expect an ICoreServiceCallback. Any other kind, such as 3, expects a
        // PendingCallback, otherwise the cast throws ClassCastException.
        switch (kind) {
            case 0:
                CoreServiceClient.reportDisconnected((ICoreServiceCallback) argument);
                break;
            case 1:
                CoreServiceClient.reportNotConnected((ICoreServiceCallback) argument);
                break;
            case 2:
                CoreServiceClient.reportQueueFull((ICoreServiceCallback) argument);
                break;
            default:
                CoreServiceClient.reportTimeout((CoreServiceClient.PendingCallback) argument);
                break;
        }
    }
}
