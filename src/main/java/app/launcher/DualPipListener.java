package app.launcher;

/** Told around a panel swap; DualPipLayout expects a BitmapCallback. */
public interface DualPipListener {
}
