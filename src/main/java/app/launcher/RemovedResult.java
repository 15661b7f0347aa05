/*
 * Wraps a removed slot value; its text form is Removed[value].
 */
package app.launcher;

public final class RemovedResult {
    public final BaseSlot value;

    public RemovedResult(BaseSlot baseSlot) {
        this.value = baseSlot;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.value + ']';
    }
}
