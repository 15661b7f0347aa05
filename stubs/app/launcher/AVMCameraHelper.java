/*
 * Stand-in for the head unit's AVM (surround-view) camera helper, a vehicle device that cannot be
 * had here. It keeps the camera in memory: startCamera opens an in-memory AVMCamera when the
 * system reports a camera, and frames reach the registered CameraPlayCallBack from whoever feeds
 * them (the device, or a test). Only the members the launcher calls exist.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Surface;

public class AVMCameraHelper {
    /** Receives each preview frame as NV21. */
    public interface CameraPlayCallBack {
        void onFrame(byte[] nv21, int width, int height);
    }

    /** The opened camera; the launcher reaches these methods by reflection. */
    public static class AVMCamera {
        public final int id;
        public boolean previewing;
        public boolean closed;
        public int fps;

        public AVMCamera(int id) {
            this.id = id;
        }

        public Boolean startPreview() {
            previewing = !closed;
            return previewing;
        }

        public Boolean stopPreview() {
            boolean was = previewing;
            previewing = false;
            return was;
        }

        public Boolean setCameraFps(int fps) {
            this.fps = fps;
            return true;
        }

        public void close() {
            previewing = false;
            closed = true;
        }
    }

    public final boolean isSupportAVMStartCamera;
    public int cameraId = -1;
    public int selectedCameraId = -1;
    public Class cameraClass = AVMCamera.class;
    public Object cameraObject;
    public CameraPlayCallBack cameraPlayCallBack;
    public Surface parentSurface;
    public boolean layoutSet;
    public boolean playing;

    public AVMCameraHelper(Context context) {
        this.isSupportAVMStartCamera = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** Opens one of the four surround cameras (0 front, 1 rear, 2 left, 3 right). */
    public boolean startCamera(int id) {
        if (!isSupportAVMStartCamera || id < 0 || id > 3) {
            return false;
        }
        selectedCameraId = id;
        cameraObject = new AVMCamera(id);
        return true;
    }

    /** Selects the single-camera full-frame layout. */
    public void setLayoutValue() {
        layoutSet = true;
    }

    public void setParentSurface(Surface surface) {
        parentSurface = surface;
    }

    public void setCameraPlayCallBack(CameraPlayCallBack callBack) {
        cameraPlayCallBack = callBack;
    }

    public void playCamera() {
        playing = cameraObject != null;
    }
}
