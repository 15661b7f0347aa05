/*
 * Two-argument function that casts its first argument to ContextElement2 and its second to
 * ContextElement. It returns their plus, which merges one element into an accumulated context.
 */
package app.launcher;

import kotlin.jvm.functions.Function2;

public final class ContextCombiner2 extends kotlin.jvm.internal.Lambda implements Function2 {
    public ContextCombiner2(app.launcher.ValueHolder2 holder, boolean flag) {
        super(2);
    }

    @Override
    public final Object invoke(Object obj, Object other) {
        ContextElement2 context = (ContextElement2) obj;
        app.launcher.ContextElement element = (app.launcher.ContextElement) other;
        return context.plus(element);
    }
}
