/*
 * Holds two values in final fields, with equality, hashing and text form all based on both values;
 * either value may be null.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object a, Object b) {
        this.first = a;
        this.second = b;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        // Intrinsics.areEqual treats two nulls as equal; otherwise it calls equals on the first
        // argument.
        if (!Intrinsics.areEqual(this.first, pair.first)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.second, pair.second)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Object a = this.first;
        // The hash is 31 times the first hash plus the second, with null counted as 0. For
        // example, hashes 2 and 5 give 2 * 31 + 5 = 67.
        int hash = (a != null ? a.hashCode() : 0) * 31;
        Object b = this.second;
        return hash + (b != null ? b.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Renders as (first, second), and a null value prints as null.
        return "(" + this.first + ", " + this.second + ")";
    }
}
