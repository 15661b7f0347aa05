package app.launcher;

/**
 * Zero-argument Kotlin lambda that returns the same object it was built with on every call.
 */
public final class ObjectSupplier extends kotlin.jvm.internal.Lambda implements Invoker {
    public final Object value;

    public ObjectSupplier(Object obj) {
        super(0);
        this.value = obj;
    }

    @Override
    public final Object invoke() {
        return this.value;
    }
}
