/*
 * Cancellation handler that removes its BaseSlot. invoke casts its argument to Throwable and
 * returns NoneMarker.INSTANCE. cancel ignores the cause, so every cancellation removes the slot.
 */
package app.launcher;

public final class RemoveOnCancelHandler extends CancelHandler2 {
    public final BaseSlot job;

    public RemoveOnCancelHandler(BaseSlot job) {
        this.job = job;
    }

    @Override
    public final Object invoke(Object cause) {
        this.cancel((Throwable)cause);
        return NoneMarker.INSTANCE;
    }

    @Override
    public final String toString() {
        return "RemoveOnCancel[" + job + "]";
    }

    @Override
    public final void cancel(Throwable cause) {
        this.job.remove();
    }
}
