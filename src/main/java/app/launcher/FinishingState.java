package app.launcher;

/**
 * State of a job whose body still runs while it is being cancelled or failing.
 */
public final class FinishingState {
    public final Throwable rootCause;

    public FinishingState(Throwable rootCause) {
        this.rootCause = rootCause;
    }

    public boolean isCancelling() {
        return rootCause != null;
    }
}
