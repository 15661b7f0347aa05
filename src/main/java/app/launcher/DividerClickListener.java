package app.launcher;

/** Told when the divider is tapped; DualPipLayout expects a DividerClickHandler. */
public interface DividerClickListener {
}
