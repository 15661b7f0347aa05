/*
 * A mutable serializable boolean flag whose string form is just true or false.
 */
package app.launcher;

import java.io.Serializable;

public final class SerializableFlag implements Serializable {
    public boolean enabled;

    @Override // java.lang.Object
    public final String toString() {
        return String.valueOf(this.enabled);
    }
}
