package app.launcher;

/**
 * Two-argument fold that adds one element to the accumulated context with plus.
 */
public final class ContextCombiner2 extends LambdaBase implements Function2 {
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
