/*
 * An abstract base that passes null to its parent constructor and shares one Base64Encoder as
 * DEFAULT.
 */
package app.launcher;

public abstract class SentinelBase extends SentinelParent {

    public static final Base64Encoder DEFAULT = new Base64Encoder();

    protected SentinelBase() {
        super(null);
    }
}
