package app.launcher;

/**
 * Context element that can be folded, queried by key, reduced by key and merged with another.
 */
public interface ContextElement2 {
   Object fold(Object initial, FoldOperation operation);

   ContextElement get(ContextKey key);

   ContextElement2 minusKey(ContextKey key);

   ContextElement2 plus(ContextElement2 context);
}
