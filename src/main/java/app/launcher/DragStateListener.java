package app.launcher;

/** Told when a divider drag ends; DualPipLayout expects a BitmapCallback. */
public interface DragStateListener {
}
