/*
 * Shared singleton handle that does nothing on dispose and reports false from childCancelled. It
 * can be used wherever a DisposableHandle or ChildHandle is needed.
 */
package app.launcher;

public final class NonDisposableHandle implements DisposableHandle, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override // app.launcher.ChildHandle
    public final boolean childCancelled(Throwable th) {
        return false;
    }

    @Override // app.launcher.DisposableHandle
    public final void dispose() {
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
