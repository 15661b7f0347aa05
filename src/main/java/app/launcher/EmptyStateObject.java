/*
 * BlurDrawableFactory subclass exposed as a single shared INSTANCE.
 */
package app.launcher;

public final class EmptyStateObject extends BlurDrawableFactory {
    public static final EmptyStateObject INSTANCE = new EmptyStateObject();
}
