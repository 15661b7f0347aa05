package app.launcher;

/**
 * The head of a circular list of BaseSlot nodes; the list is empty when the head points at itself.
 */
public class LinkedListHead extends BaseSlot {
    /**
     * The tail node, or the head itself when the list is empty.
     */
    public final BaseSlot nextSlot() {
        return (BaseSlot) _prev;
    }
}
