/*
 * Java serialization writes SerializedSingleton.INSTANCE in place of any instance, through
 * writeReplace.
 */
package app.launcher;

import java.io.Serializable;

public final class SerializationProxy extends Enum1 implements Serializable {
    private final Object writeReplace() {
        return SerializedSingleton.INSTANCE;
    }
}
