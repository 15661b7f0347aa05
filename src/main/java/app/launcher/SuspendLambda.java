package app.launcher;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base for suspending lambdas that always report an arity of 2. When no completion is attached,
 * toString uses Kotlin's reflective lambda rendering; otherwise it uses the parent's text.
 */
public abstract class SuspendLambda extends ContinuationImpl implements ArityFunction {
    public SuspendLambda(Continuation2 continuation2) {
        super(continuation2);
        this.arity = 2;
    }

    private final int arity;

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        if (getCompletion() == null) {
            String strRender = kotlin.jvm.internal.Reflection.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(strRender, "renderLambdaToString(this)");
            return strRender;
        }
        return super.toString();
    }
}
