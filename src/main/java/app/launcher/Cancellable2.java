package app.launcher;

/**
 * A channel as its producer sees it: send, receive, close and cancel.
 */
public interface Cancellable2 {
    Object send(Object element, Continuation2 continuation);

    Object receive(Continuation2 continuation);

    boolean close(Throwable cause);

    boolean isClosedForSend();

    void cancel(java.util.concurrent.CancellationException cause);
}
