/*
 * A mutable, serializable box around one object; toString uses String.valueOf, so a null value
 * prints as "null".
 */
package app.launcher;

import java.io.Serializable;

public final class ValueHolder2 implements Serializable {

    public Object value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
