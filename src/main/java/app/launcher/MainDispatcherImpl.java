package app.launcher;

import android.os.Handler;
import android.os.Looper;

/**
 * Dispatches onto the main thread. The immediate variant runs the block at once when already on
 * the main thread.
 */
public final class MainDispatcherImpl extends AbstractContextElement implements MainDispatcherMarker {
    public static final MainDispatcherImpl INSTANCE = new MainDispatcherImpl(false);

    public final MainDispatcherImpl immediate;
    private final boolean invokeImmediately;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainDispatcherImpl(boolean invokeImmediately) {
        this.invokeImmediately = invokeImmediately;
        this.immediate = invokeImmediately ? this : new MainDispatcherImpl(true);
    }

    @Override
    public void dispatch(ContextElement2 context, Runnable block) {
        if (invokeImmediately && Looper.myLooper() == Looper.getMainLooper()) {
            block.run();
        } else {
            handler.post(block);
        }
    }
}
