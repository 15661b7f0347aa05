/*
 * A result marker recording that a channel was closed, holding the close cause, which may be null.
 * Every hook is either a no-op or returns the shared resume token or this object itself. toString
 * shows the identity hash in hex and the cause.
 */
package app.launcher;

public final class ClosedToken extends ControllerBase implements ResultProvider {

    public final Throwable cause;

    public ClosedToken(Throwable th) {
        this.cause = th;
    }

    @Override
    public final Intercepted createHolder(Object obj) {
        // Ignores its argument; every holder request gets the same shared resume token.
        return BlurDrawableFactory.RESUME_TOKEN;
    }

    @Override
    public final Object takeResult() {
        // Returns itself, so a caller that takes the result gets the closed marker and can read
        // its cause.
        return this;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final Object getSnapshot() {
        return this;
    }

    @Override
    public final void applyConfig(ClosedToken closedToken) {
    }

    @Override
    public final Intercepted getRenderer() {
        return BlurDrawableFactory.RESUME_TOKEN;
    }

    @Override
    public final String toString() {
        return "Closed@" + BlurDrawableFactory.hexAddress(this) + '[' + this.cause + ']';
    }
}
