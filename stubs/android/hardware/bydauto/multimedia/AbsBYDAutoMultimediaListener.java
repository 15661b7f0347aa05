package android.hardware.bydauto.multimedia;

/** Stand-in for the vehicle's multimedia listener. */
public abstract class AbsBYDAutoMultimediaListener {
    public void onPlayMediaInfoChanged(String fileName, String artistName, String albumName) {}
    public void onPlayStateChanged(int state) {}
    public void onPlayModeChanged(int mode) {}
    public void onMediaTypeChanged(int mediaType) {}
}
