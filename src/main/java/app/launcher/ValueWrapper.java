package app.launcher;

/**
 * An element buffered in a channel queue. Nobody waits behind it, so resuming and closing have
 * nothing to wake.
 */
public final class ValueWrapper extends ControllerBase {
    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }

    @Override
    public void applyConfig(ClosedToken closedToken) {
    }

    @Override
    public Intercepted getRenderer() {
        return BlurDrawableFactory.RESUME_TOKEN;
    }

    @Override
    public Object getSnapshot() {
        return value;
    }

    @Override
    public void refresh() {
    }

    @Override
    public String toString() {
        return "SendBuffered@" + BlurDrawableFactory.hexAddress(this) + '(' + value + ')';
    }
}
