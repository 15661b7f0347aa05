package app.launcher;

import java.io.Closeable;

/**
 * Class loading runs requireKey on AbstractContextElement.Key, labelled "baseKey".
 */
public abstract class CloseableContextElement extends AbstractContextElement implements Closeable {
    static {
        Intrinsics.requireKey(AbstractContextElement.Key, "baseKey");
    }
}
