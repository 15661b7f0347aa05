/*
 * Declares a context element that can be folded, looked up by key, reduced by key and combined.
 */
package app.launcher;

import kotlin.jvm.functions.Function2;

public interface ContextElement2 {
   Object fold(Object initial, Function2 operation);

   ContextElement get(ContextKey key);

   ContextElement2 minusKey(ContextKey key);

   ContextElement2 plus(ContextElement2 context);
}
