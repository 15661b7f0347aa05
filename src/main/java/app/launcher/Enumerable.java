package app.launcher;

import java.util.Iterator;

/**
 * A lazily computed sequence of values.
 */
public interface Enumerable {
    Iterator iterator();
}
