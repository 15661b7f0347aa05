/*
 * Base for coroutine lambdas that report a fixed arity of two. Before a completion is attached
 * they print through Kotlin reflection; after that they print as the coroutine itself.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArityLambda extends RestrictedCoroutine implements ArityFunction {
    private final int arity;

    public ArityLambda(Continuation2 continuation2) {
        super(continuation2);
        // Fixed at 2 for every subclass, and getArity returns it unchanged.
        this.arity = 2;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        String render;
        // With no completion, the lambda renders as its lambda signature. Once it is bound, the
        // coroutine's own toString is used.
        if (getCompletion() == null) {
            render = kotlin.jvm.internal.Reflection.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(render, "renderLambdaToString(this)");
        } else {
            render = super.toString();
        }
        return render;
    }
}
