package app.launcher;

/** Synthesised speech: the float samples and, in size, their sample rate (as the disk cache stores it). */
public final class ValueArray {
    public final float[] values;
    public final int size;

    public ValueArray(float[] values, int size) {
        this.values = values;
        this.size = size;
    }
}
