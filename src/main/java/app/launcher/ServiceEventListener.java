package app.launcher;

/**
 * Marks the receiver of the multimedia device's media-info events; BYDMultimediaDeviceManager
 * hands them to the NavBarService that NavBarServiceListener holds.
 */
public interface ServiceEventListener {
}
