/*
 * Makes a single element act as a whole context: fold runs the operation once on initial and this,
 * while lookup, removal and merging go to BlurDrawableFactory helpers called with this element.
 */
package app.launcher;

import kotlin.jvm.functions.Function2;

public interface ContextElement extends ContextElement2 {
    ContextKey getKey();

    default Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    default ContextElement get(ContextKey key) {
        return BlurDrawableFactory.contextGet(this, key);
    }

    default ContextElement2 minusKey(ContextKey key) {
        return BlurDrawableFactory.contextMinusKey(this, key);
    }

    default ContextElement2 plus(ContextElement2 context) {
        return BlurDrawableFactory.contextPlus(this, context);
    }
}
