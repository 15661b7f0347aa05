package app.launcher;

/**
 * Marks the receiver of the multimedia device's play-state events; BYDMultimediaDeviceManager
 * hands them to the NavBarService that NavBarServiceListener holds.
 */
public interface ServiceStateListener {
}
