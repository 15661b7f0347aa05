package com.fenvevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.launcher.WallpaperAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private File dir;

    @Before
    public void setUp() {
        WallpaperAdapter.sharedBitmap = null;
        Application app = RuntimeEnvironment.getApplication();
        // Environment.isExternalStorageManager() reads the first external storage dir.
        ShadowEnvironment.addExternalDir("sdcard");
        dir = new File(app.getFilesDir(), "wallpapers");
    }

    private MainActivity start() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("WallpaperLoad")) t.join(10000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void wallpapersInTheDirectoryLoadIntoThePager() throws Exception {
        dir.mkdirs();
        for (String name : new String[]{"b.jpg", "a.png", "notes.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MainActivity a = start();
        WallpaperAdapter adapter = (WallpaperAdapter) a.wallpaperPager.getAdapter();
        assertEquals(Arrays.asList("file:" + new File(dir, "a.png").getAbsolutePath(),
                "file:" + new File(dir, "b.jpg").getAbsolutePath()), adapter.items);
        // The current page's image, decoded off the main thread, becomes the window background.
        for (int i = 0; i < 50 && WallpaperAdapter.sharedBitmap == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(WallpaperAdapter.sharedBitmap, ((BitmapDrawable) a.getWindow().getDecorView().getBackground()).getBitmap());
    }

    @Test
    public void videoWallpaperFadesInFromItsPosterOnItsSecondFrame() throws Exception {
        dir.mkdirs();
        File video = new File(dir, "a.mp4");
        new FileOutputStream(video).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo());
        MainActivity a = start();
        // At launch the pager jumps to the video page: its video starts once the texture has a surface.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FrameLayout page = (FrameLayout) ((ViewGroup) a.wallpaperPager.getChildAt(0)).getChildAt(0);
        TextureView tv = (TextureView) page.getChildAt(1);
        SurfaceTexture st = new SurfaceTexture(0);
        tv.setSurfaceTexture(st);
        // Robolectric has no texture layer: the surface and frames come through the listener.
        tv.getSurfaceTextureListener().onSurfaceTextureAvailable(st, 960, 540);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, tv.getAlpha(), 0f);
        tv.getSurfaceTextureListener().onSurfaceTextureUpdated(st);
        tv.getSurfaceTextureListener().onSurfaceTextureUpdated(st);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, tv.getAlpha(), 0f);
        assertEquals(View.INVISIBLE, page.getChildAt(0).getVisibility());
    }

    @Test
    public void emptyDirectoryKeepsTheDefaultBackground() throws Exception {
        MainActivity a = start();
        assertNull(a.wallpaperPager.getAdapter());
        assertEquals(0xFF1A1A1A, ((ColorDrawable) a.getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void refreshWithoutASourceKeepsTheWallpapers() throws Exception {
        dir.mkdirs();
        new FileOutputStream(new File(dir, "a.png")).close();
        MainActivity a = start();
        a.refreshWallpaper();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("WallpaperRefresh")) t.join(10000);
        }
        assertTrue(new File(dir, "a.png").exists());
    }

    @Test
    public void dateIsRewrittenEachMinute() throws Exception {
        MainActivity a = start();
        a.dateText.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Calendar c = Calendar.getInstance();
        String today = (c.get(Calendar.MONTH) + 1) + "\u6708" + c.get(Calendar.DAY_OF_MONTH) + "\u65e5";
        assertEquals(today, a.dateText.getText().toString().split(" ")[0]);
    }

    @Test
    public void twoFingerDragMovesTheClockAndSavesItsPlace() throws Exception {
        MainActivity a = start();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) a.clockWidget.getLayoutParams();
        int left = lp.leftMargin, top = lp.topMargin;
        a.clockWidget.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0));
        a.clockWidget.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 30, 20));
        a.clockWidget.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 20));
        assertEquals(left + 30f, a.getSharedPreferences("launcher_prefs", 0).getFloat("clock_x", -1), 0f);
        assertEquals(top + 20f, a.getSharedPreferences("launcher_prefs", 0).getFloat("clock_y", -1), 0f);
    }

    private static MotionEvent twoFingers(int action, float dx, float dy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + 40 * i + dx;
            coords[i].y = 10 + dy;
        }
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
