/*
 * Object array addressed by index, backed by an AtomicReferenceArray that grows when a write goes
 * past its end. Reads past the end return null instead of throwing.
 */
package app.launcher;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ResizableArray {
    private volatile AtomicReferenceArray<Object> array;

    /**
     * Returns the capacity, empty slots included, not a count of stored items.
     */
    public int size() {
        return this.array.length();
    }

    public Object get(int i) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        if (i < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(i);
        }
        return null;
    }

    public void set(int i, Object storedItem) {
        int max;
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (i < length) {
            atomicReferenceArray.set(i, storedItem);
            return;
        }
        // Grow to at least double the current length
        int i2 = i + 1;
        // The new length is the larger of index+1 and double the old length; for example, length 4
        // and set(5) give 8, while length 4 and set(10) give 11.
        int i3 = length * 2;
        if (i2 < i3) {
            max = i3;
        } else {
            max = i2;
        }
        AtomicReferenceArray atomicReferenceArray2 = new AtomicReferenceArray(max);
        for (int i4 = 0; i4 < length; i4++) {
            atomicReferenceArray2.set(i4, atomicReferenceArray.get(i4));
        }
        atomicReferenceArray2.set(i, storedItem);
        // The volatile field is written only after the copy and the new item are in place, so
        // readers see either the old array or the filled new one.
        this.array = atomicReferenceArray2;
    }

    public ResizableArray(int i) {
        this.array = new AtomicReferenceArray<>(i);
    }
}
