package app.launcher;

/** Marks the object the card adapter tells about edit mode (a VehicleDelegateHolder). */
public interface EditModeListener {
}
