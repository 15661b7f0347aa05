/*
 * Thread factory whose mode picks the thread's name and settings, so each executor gets
 * recognisable threads. Modes 0, 1, 3 and the default make daemon threads that do not keep the
 * process alive, mode 4 makes a non-daemon thread, and mode 2 hands creation to CoreServiceClient.
 */
package app.launcher;

import com.fenvevia.launcher.CoreService;
import com.fenvevia.launcher.ipc.CoreServiceClient;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int mode;

    public NamedThreadFactory(int i) {
        this.mode = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.mode) {
            case 0:
                Thread thread = new Thread(runnable, "CoreService-Scheduler");
                thread.setDaemon(true);
                return thread;
            case 1:
                Thread cmdThread = new Thread(runnable, "CmdTools-Thread");
                cmdThread.setDaemon(true);
                return cmdThread;
            case 2:
                // Name, daemon flag and priority for this mode come from
                // CoreServiceClient.createThread.
                return CoreServiceClient.createThread(runnable);
            case 3:
                Thread loaderThread = new Thread(runnable, "AlbumArtLoader");
                loaderThread.setDaemon(true);
                // Priority 1 is Thread.MIN_PRIORITY, the lowest Java thread priority.
                loaderThread.setPriority(1);
                return loaderThread;
            case 4:
                return new Thread(runnable, "ActionCmd");
            default:
                Thread ttsThread = new Thread(runnable, "sherpa-tts-worker");
                ttsThread.setDaemon(true);
                return ttsThread;
        }
    }
}
