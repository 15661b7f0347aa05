/*
 * Wraps any value, null included, so two boxes are equal and hash alike exactly when their
 * contents are equal; toString prints Closed contents bare and anything else as Value(...).
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

public final class BoxedValue {
    public final Object value;

    public BoxedValue(Object obj) {
        this.value = obj;
    }

    public final boolean equals(Object other) {
        return other instanceof BoxedValue
                && Intrinsics.areEqual(this.value, ((BoxedValue) other).value);
    }

    public final int hashCode() {
        Object obj = this.value;
        // Null hashes to 0, which agrees with areEqual treating two nulls as equal.
        return obj == null ? 0 : obj.hashCode();
    }

    public final String toString() {
        Object obj = this.value;
        return obj instanceof Closed
                ? obj.toString()
                : "Value(" + obj + ')';
    }
}
