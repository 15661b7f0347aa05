/*
 * Wraps a non-null Throwable as a failure value. Equality and hash code delegate to the wrapped
 * exception, so two wrappers are equal exactly when their exceptions are equal, and toString
 * prints Failure(<exception>).
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class FailureResult implements Serializable {

    public final Throwable exception;

    public FailureResult(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "exception");
        this.exception = th;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        return (obj instanceof FailureResult) && Intrinsics.areEqual(this.exception, ((FailureResult) obj).exception);
    }

    public int hashCode() {
        return this.exception.hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        return "Failure(" + this.exception + ")";
    }
}
