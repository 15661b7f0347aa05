/*
 * Exposes one shared INSTANCE created when the class loads. The fixed serialVersionUID of 0 keeps
 * the serialization version check stable when the class changes.
 */
package app.launcher;

import java.io.Serializable;

public final class SerializedSingleton implements Serializable {
    private static final long serialVersionUID = 0;
    public static final SerializedSingleton INSTANCE = new SerializedSingleton();

    /**
     * Deserializing returns SdkDispatcher.noopHelper, never a new SerializedSingleton.
     */
    private final Object readResolve() {
        return SdkDispatcher.noopHelper;
    }
}
