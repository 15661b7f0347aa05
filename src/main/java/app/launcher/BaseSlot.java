package app.launcher;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A node of a circular doubly linked list. A node that is alone points at itself both ways.
 */
public class BaseSlot {
    public static final AtomicReferenceFieldUpdater PREV_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(BaseSlot.class, Object.class, "_prev");

    volatile Object _prev = this;
    volatile Object _next = this;

    public Object next() {
        return _next;
    }

    /**
     * Unlinks this node; false when it was not linked.
     */
    public synchronized boolean remove() {
        if (_next == this) {
            return false;
        }
        BaseSlot prev = (BaseSlot) _prev;
        BaseSlot next = (BaseSlot) _next;
        prev._next = next;
        next._prev = prev;
        _prev = this;
        _next = this;
        return true;
    }

    /**
     * Links prev straight to this node, dropping whatever lay between them.
     */
    public final void remove(BaseSlot prev) {
        prev._next = this;
        _prev = prev;
    }

    /**
     * Appends node after this one, but only while this node is still the tail of head's list.
     */
    public final boolean tryPrepare(BaseSlot node, BaseSlot head) {
        synchronized (head) {
            if (head._prev != this) {
                return false;
            }
            node._prev = this;
            node._next = head;
            _next = node;
            head._prev = node;
            return true;
        }
    }
}
