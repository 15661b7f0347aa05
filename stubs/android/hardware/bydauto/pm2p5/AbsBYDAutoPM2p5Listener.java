package android.hardware.bydauto.pm2p5;

/** Stand-in for the vehicle's PM2.5 sensor listener. */
public abstract class AbsBYDAutoPM2p5Listener {
    public void onPM2p5CheckStateChanged(int area, int state) {}
    public void onPM2p5LevelChanged(int area, int level) {}
    public void onPM2p5OnlineStateChanged(int state) {}
    public void onPM2p5ValueChanged(int area, int value) {}
}
