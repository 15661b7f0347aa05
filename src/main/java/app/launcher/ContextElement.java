package app.launcher;

/**
 * An element is itself a context. Its key decides which existing element it replaces when contexts
 * are combined.
 */
public interface ContextElement extends ContextElement2 {
    ContextKey getKey();
}
