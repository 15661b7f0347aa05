package app.launcher;

public final class DefaultTask extends ViewHolderBase {
    /**
     * Final with a protected constructor, so only this package can create it; it always passes
     * null to ViewHolderBase.
     */
    protected DefaultTask() {
        super(null);
    }
}
