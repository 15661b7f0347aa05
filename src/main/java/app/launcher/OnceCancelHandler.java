package app.launcher;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.functions.Function1;

/**
 * Runs the wrapped handler at most once, however often or from however many threads it is
 * cancelled.
 */
public final class OnceCancelHandler extends CancelHandler2 {
    // The updater finds the field by its name "_invoked"
    public static final AtomicIntegerFieldUpdater INVOKED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler.class, "_invoked");
    /**
     * Starts at 0 and is flipped to 1 by the first cancel; it is never reset.
     */
    private volatile int _invoked;
    public final Function1 handler;

    public OnceCancelHandler(Function1 function1) {
        this.handler = function1;
        this._invoked = 0;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Throwable or null; anything else fails the cast.
        cancel((Throwable) obj);
        return NoneMarker.INSTANCE;
    }

    // Runs the handler only on the first call
    @Override
    public final void cancel(Throwable th) {
        // The compare-and-set lets only one of several concurrent callers win.
        if (INVOKED_UPDATER.compareAndSet(this, 0, 1)) {
            this.handler.invoke(th);
        }
    }
}
