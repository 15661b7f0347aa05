/*
 * Immutable five-field value holding a continuation's result, its cancel handler, an
 * onCancellation callback, an idempotent-resume token and a cancellation cause. copyWith and the
 * mask constructor build new instances, choosing each field from a bit in an int mask. equals,
 * hashCode and toString all treat the five fields alike, and null fields are allowed in every one.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;

public final class CompletedContinuation {

    public final Object result;
    public final CancelHandler2 cancelHandler;
    public final Function1 onCancellation;
    public final Object idempotentResume;
    public final Throwable cancelCause;

    public CompletedContinuation(Object result, CancelHandler2 handler, Function1 callback, Object resume, Throwable cause) {
        this.result = result;
        this.cancelHandler = handler;
        this.onCancellation = callback;
        this.idempotentResume = resume;
        this.cancelCause = cause;
    }

    // Each set bit in mask keeps the corresponding field of state.
    public static CompletedContinuation copyWith(CompletedContinuation state, CancelHandler2 handler, CancellationException cancellationException, int mask) {
        // The resume and callback start as null so that a clear bit leaves them null.
        Object resume = null;
        Object result;
        if ((mask & 1) != 0) {
            result = state.result;
        } else {
            result = null;
        }
        if ((mask & 2) != 0) {
            handler = state.cancelHandler;
        }
        Function1 callback = null;
        if ((mask & 4) != 0) {
            callback = state.onCancellation;
        }
        if ((mask & 8) != 0) {
            resume = state.idempotentResume;
        } else {
            resume = null;
        }
        Throwable cause = cancellationException;
        if ((mask & 16) != 0) {
            cause = state.cancelCause;
        }
        return new CompletedContinuation(result, handler, callback, resume, cause);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation that = (CompletedContinuation) other;
        // Intrinsics.areEqual is a null-safe equals, so two null fields compare as equal.
        if (!Intrinsics.areEqual(this.result, that.result)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cancelHandler, that.cancelHandler)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.onCancellation, that.onCancellation)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.idempotentResume, that.idempotentResume)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cancelCause, that.cancelCause)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int resultHash;
        int handlerHash;
        int callbackHash;
        Object obj = this.result;
        if (obj == null) {
            resultHash = 0;
        } else {
            resultHash = obj.hashCode();
        }
        // Uses the usual multiply-by-31 fold in field order, with null fields counted as 0. It
        // agrees with equals because both use the same five fields.
        int afterResult = resultHash * 31;
        CancelHandler2 handler = this.cancelHandler;
        if (handler == null) {
            handlerHash = 0;
        } else {
            handlerHash = handler.hashCode();
        }
        int afterHandler = (afterResult + handlerHash) * 31;
        Function1 callback = this.onCancellation;
        if (callback == null) {
            callbackHash = 0;
        } else {
            callbackHash = callback.hashCode();
        }
        int afterCallback = (afterHandler + callbackHash) * 31;
        Object resume = this.idempotentResume;
        int causeHash = 0;
        int resumeHash;
        if (resume == null) {
            resumeHash = 0;
        } else {
            resumeHash = resume.hashCode();
        }
        int afterResume = (afterCallback + resumeHash) * 31;
        Throwable cause = this.cancelCause;
        if (cause != null) {
            causeHash = cause.hashCode();
        }
        return afterResume + causeHash;
    }

    @Override
    public final String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ")";
    }

    /**
     * Here a set bit nulls the argument instead of keeping it: bit 2 nulls the handler, bit 4 the
     * callback and bit 16 the exception. idempotentResume is always null. For example, mask 6
     * gives a null handler and callback and uses cancellationException as the cause. Bits 1 and 8
     * have no effect.
     */
    public CompletedContinuation(Object result, CancelHandler2 handler, Function1 callback, CancellationException cancellationException, int mask) {
        this(result, (mask & 2) != 0 ? null : handler, (mask & 4) != 0 ? null : callback, null, (mask & 16) != 0 ? null : cancellationException);
    }
}
