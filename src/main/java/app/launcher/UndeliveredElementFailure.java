package app.launcher;

/**
 * Thrown when the handler for an element that never reached a receiver fails.
 */
public final class UndeliveredElementFailure extends RuntimeException {
    public UndeliveredElementFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
