/*
 * Abstract context element that is also Closeable. Its static initializer fails if
 * AbstractContextElement.Key is null.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

import java.io.Closeable;

public abstract class CloseableContextElement extends AbstractContextElement implements Closeable {
    static {
        Intrinsics.checkNotNullParameter(AbstractContextElement.Key, "baseKey");
    }
}
