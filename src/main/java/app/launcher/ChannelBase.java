package app.launcher;

import java.util.ArrayList;
import kotlin.jvm.functions.Function1;

/**
 * Send side of a channel: a queue of waiting senders, buffered elements, receivers or the closed
 * token.
 */
public abstract class ChannelBase {
    public final Function1 onUndeliveredElement;
    public final LinkedListHead queue = new LinkedListHead();

    public ChannelBase(Function1 onUndeliveredElement) {
        this.onUndeliveredElement = onUndeliveredElement;
    }

    public abstract boolean isFull();

    public abstract boolean isEmpty();

    public abstract boolean isEagerSend();

    public abstract boolean isEagerReceive();

    /**
     * Hands the element to the first waiting receiver. Returns offerSuccess, offerFailed when no
     * receiver waits, or the closed token.
     */
    public Object offer(Object element) {
        while (true) {
            Object first = queue.next();
            if (first == queue || !(first instanceof ResultProvider)) {
                return BlurDrawableFactory.offerFailed;
            }
            ResultProvider receiver = (ResultProvider) first;
            if (!(receiver instanceof ClosedToken) && !((BaseSlot) receiver).remove()) {
                continue;
            }
            if (receiver.createHolder(element) != null) {
                receiver.reset();
                return receiver.takeResult();
            }
        }
    }

    /**
     * Tells every waiting sender (one, or a list walked from the end) that the channel closed.
     */
    public void completeResume(Object waiter, ClosedToken closed) {
        if (waiter instanceof ArrayList) {
            ArrayList waiters = (ArrayList) waiter;
            for (int i = waiters.size() - 1; i >= 0; i--) {
                ((ControllerBase) waiters.get(i)).applyConfig(closed);
            }
        } else if (waiter != null) {
            ((ControllerBase) waiter).applyConfig(closed);
        }
    }
}
