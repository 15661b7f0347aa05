package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // RGB_565 frames need the native bitmaps
public class TurnSignalCameraTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    private TurnSignalCamera camera;

    @Before
    public void setUp() {
        context.getSharedPreferences("launcher_prefs", 0).edit().putBoolean("turn_signal_camera_enabled", true).commit();
        camera = new TurnSignalCamera(context, wm);
    }

    private java.util.List<View> views() {
        return PipManagerTest.views(wm);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        PipManagerTest.waitFor(done);
    }

    @Test
    public void signalOnShowsTheSideCameraAndOffHidesIt() throws Exception {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        camera.notifyTurnSignal(1, true);
        shadowOf(Looper.getMainLooper()).idle();
        View overlay = camera.overlayView;
        assertTrue(camera.overlayShowing);
        assertTrue(views().contains(overlay));
        waitFor(() -> camera.isActive);
        assertEquals(3, camera.aVMCameraHelper.selectedCameraId);

        camera.aVMCameraHelper.cameraPlayCallBack.onFrame(new byte[64 * 48 * 3 / 2], 64, 48);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((BitmapDrawable) camera.overlayView.getDrawable()).getBitmap());

        camera.notifyTurnSignal(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> !views().contains(overlay));
        assertFalse(camera.overlayShowing);
        assertFalse(views().contains(overlay));
        waitFor(() -> camera.aVMCameraHelper.cameraObject == null);
        assertNull(camera.aVMCameraHelper.cameraObject);
    }

    @Test
    public void cameraThatCannotOpenIsLoggedAndShowsNoFrame() throws Exception {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        camera.notifyTurnSignal(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> ShadowLog.getLogsForTag("TurnSignalCamera").stream().anyMatch(l -> l.msg.contains("AVMCamera not available")));
        assertTrue(ShadowLog.getLogsForTag("TurnSignalCamera").stream().anyMatch(l -> l.msg.contains("AVMCamera not available")));
        assertFalse(camera.isActive);
        assertNull(camera.overlayView.getDrawable());
    }

    @Test
    public void adjustScreenResizesAndSavesTheOverlay() {
        new TurnSignalTask(camera, 5).run();
        ViewGroup screen = (ViewGroup) views().get(views().size() - 1);
        View box = screen.getChildAt(0);
        TextView label = (TextView) screen.getChildAt(1);
        ViewGroup bar = (ViewGroup) screen.getChildAt(2);
        int before = box.getLayoutParams().width;
        bar.getChildAt(1).performClick(); // grow by 40 dp
        assertEquals(before + camera.dpToPx(40), box.getLayoutParams().width);
        assertEquals(box.getLayoutParams().width * 4 / 3, box.getLayoutParams().height);
        assertEquals((300 + 40) + " × " + camera.pxToDp(box.getLayoutParams().height) + " dp", label.getText().toString());
        bar.getChildAt(2).performClick(); // save
        assertFalse(views().contains(screen));
        TurnSignalCamera next = new TurnSignalCamera(context, wm);
        assertEquals(340, next.overlayWidthDp);
        assertEquals(camera.pxToDp(box.getLayoutParams().height), next.overlayHeightDp);
    }
}
