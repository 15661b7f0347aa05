package android.hardware.bydauto.panorama;

/** Stand-in for the vehicle's panorama camera listener. */
public abstract class AbsBYDAutoPanoramaListener {
    public void onBackLineConfigChanged(int config) {}
    public void onDisplayModeChanged(int mode) {}
    public void onPanOutputStateChanged(int state) {}
    public void onPanoRotationChanged(int rotation) {}
    public void onPanoWorkStateChanged(int state) {}
    public void onPanoramaOnlineStateChanged(int state) {}
}
