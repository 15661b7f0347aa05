/*
 * Contract for a context element that can be cancelled and asked whether it is.
 */
package app.launcher;

import java.util.concurrent.CancellationException;

public interface Cancellable extends ContextElement {
    void cancel(CancellationException cancellationException);

    boolean isCancelled();
}
