package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.view.Display;
import android.view.Surface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;


import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class PipManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    private PipManager pip;

    @Before
    public void setUp() {
        ComponentName map = new ComponentName("com.example.map", "com.example.map.Main");
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = map.getPackageName();
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg.packageName;
        activity.name = map.getClassName();
        activity.applicationInfo = pkg.applicationInfo;
        activity.resizeMode = 2; // resizeable, so the picker offers it
        shadowOf(context.getPackageManager()).installPackage(pkg);
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        ResolveInfo entry = new ResolveInfo();
        entry.activityInfo = activity;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, entry);
        pip = new PipManager(context, wm);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private java.util.List<View> views() {
        return views(wm);
    }

    static java.util.List<View> views(WindowManager wm) {
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** A display standing in for the PiP's virtual display (Robolectric creates none). */
    private VirtualDisplay virtualDisplay() {
        int id = ShadowDisplayManager.addDisplay("w320dp-h240dp");
        Display display = context.getSystemService(DisplayManager.class).getDisplay(id);
        return ReflectionHelpers.callConstructor(VirtualDisplay.class,
                ClassParameter.from(DisplayManagerGlobal.class, DisplayManagerGlobal.getInstance()),
                ClassParameter.from(Display.class, display),
                ClassParameter.from(IVirtualDisplayCallback.class, null),
                ClassParameter.from(Surface.class, null));
    }

    private Intent nextStarted() throws InterruptedException {
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return got[0];
    }

    @Test
    public void pickerChoiceIsLaunchedIntoThePanelSavedAndRestored() throws Exception {
        pip.displayId = 5;
        pip.showAppPicker();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(Ids.pip_app_grid);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
        assertEquals("com.example.map/com.example.map.Main",
                context.getSharedPreferences("pip_manager_prefs", 0).getString("pip_right_app", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pip.pickerDialog);
        Intent launched = nextStarted();
        assertEquals("com.example.map", launched.getComponent().getPackageName());

        // A new display gets the saved app again.
        pip.virtualDisplay = virtualDisplay();
        pip.currentPackage = null;
        pip.onDisplayCreated(320, 240);
        assertEquals("com.example.map", pip.currentPackage);
        assertEquals("com.example.map.Main", nextStarted().getComponent().getClassName());
    }

    @Test
    public void panelShowsHidesSwapsAndDismisses() throws Exception {
        pip.show();
        shadowOf(Looper.getMainLooper()).idle();
        View root = pip.rootView;
        assertTrue(pip.showing);
        assertTrue(views().contains(root));
        assertNotNull(pip.mirrorSurface);

        pip.setTemporarilyHidden(true);
        assertEquals(View.INVISIBLE, root.getVisibility());
        assertTrue(pip.isTemporarilyHidden());
        pip.setTemporarilyHidden(false);
        assertEquals(View.VISIBLE, root.getVisibility());

        pip.dualPipLayout.animateSwap();
        waitFor(() -> !pip.dualPipLayout.animating);
        assertTrue(pip.dualPipLayout.panelsSwapped);
        assertTrue(context.getSharedPreferences("dual_pip_prefs", 0).getBoolean("panels_swapped", false));

        // Two fingers sliding up on the left panel dismiss the window.
        View left = root.findViewById(Ids.pip_left_panel);
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] at = {coords(100, 400), coords(200, 400)};
        MotionEvent.PointerCoords[] up = {coords(100, 100), coords(200, 100)};
        left.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 2, props, up, 0, 0, 1, 1, 0, 0, 0, 0));
        assertFalse(pip.showing);
        waitFor(() -> !views().contains(root));
        assertFalse(views().contains(root));

        // Shown again, the swap is restored from the saved state.
        pip.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pip.dualPipLayout.panelsSwapped);
    }

    private static MotionEvent.PointerCoords coords(float x, float y) {
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        return c;
    }

    @Test
    public void touchOnThePanelReachesTheShownAppsDisplay() {
        pip.displayId = 7;
        pip.directInjection = false;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        pip.outputStream = sent;
        pip.scaleX = 2.0f;
        pip.scaleY = 2.0f;
        long t = SystemClock.uptimeMillis();
        assertTrue(new PipTouchListener(pip).onTouch(new View(context), MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 20f, 0)));
        ByteBuffer packet = ByteBuffer.wrap(sent.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(28, packet.remaining());
        assertEquals(7, packet.getInt());
        assertEquals(MotionEvent.ACTION_DOWN, packet.getInt());
        assertEquals(20f, packet.getFloat(), 0f);
        assertEquals(40f, packet.getFloat(), 0f);
    }
}
