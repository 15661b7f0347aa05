package app.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.FileUtils;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.BootReceiver;
import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** MainActivity's jobs, chosen by mode. */
public final class MainActivityTask implements Runnable {
    public static final String WALLPAPER_SOURCE = "/sdcard/launcher/wallpapers";
    public final MainActivity activity;
    public final int mode;

    public MainActivityTask(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        MainActivity a = this.activity;
        switch (this.mode) {
            case 0: {
                // WallpaperAdapter.pendingCallback: the shared bitmap changed, on whatever thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    a.handler.post(this);
                    return;
                }
                Bitmap bmp = WallpaperAdapter.sharedBitmap;
                if (a.destroyed || bmp == null || bmp.isRecycled()) {
                    return;
                }
                WallpaperAdapter.fallbackBitmap = bmp;
                if (a.backgroundDrawable == null || a.backgroundDrawable.getBitmap() != bmp) {
                    a.backgroundDrawable = new BitmapDrawable(a.getResources(), bmp);
                    a.getWindow().setBackgroundDrawable(a.backgroundDrawable);
                }
                a.updateBarBlurBackgrounds();
                return;
            }
            case 1:
            case 3:
                // 1: first layout done; 3: retry while no wallpaper bitmap was there to blur.
                if (!a.destroyed) {
                    a.updateBarBlurBackgrounds();
                }
                return;
            case 2:
                // Safety timeout of startBarService.
                if (!a.destroyed && !NavBarService.isRunning()) {
                    Logger.warn("MainActivity", "NavBarService not running 5 s after start");
                    a.loadingProgress.setVisibility(View.GONE);
                }
                return;
            case 4:
                a.windIndicator.setVisibility(View.GONE);
                return;
            case 5:
                a.tempIndicator.setVisibility(View.GONE);
                return;
            case 6: {
                // Back on screen: the date may have changed and the current video resumes.
                a.updateDate();
                RecyclerView.Adapter adapter = a.wallpaperPager != null ? a.wallpaperPager.getAdapter() : null;
                if (adapter instanceof WallpaperAdapter) {
                    a.updateActiveHolders((WallpaperAdapter) adapter, a.wallpaperPager.getCurrentItem());
                }
                return;
            }
            case 8:
                // Refresh: copy the wallpapers from the source directory again.
                a.handler.post(new BackgroundTask(a, syncWallpapers(a), null, 2));
                return;
            case 10:
                a.blurRetryCount = 0;
                a.updateBarBlurBackgrounds();
                return;
            case 12: {
                // First load: the local copies, or a sync from the source when there are none.
                ArrayList<String> files = listWallpapers(new File(a.getFilesDir(), "wallpapers"), 0);
                if (files.isEmpty()) {
                    files = syncWallpapers(a);
                }
                a.handler.post(new BackgroundTask(a, files, null, 2));
                return;
            }
            case 13:
                // BgInit: re-show an existing service, else restart accessibility over ADB.
                try {
                    if (!a.tryRecoverService() && !a.destroyed
                            && BootReceiver.restartInProgress.compareAndSet(false, true)) {
                        try {
                            AdbShell.initialize(a.getApplicationContext());
                            BootReceiver.restartAccessibility(a.getApplicationContext());
                        } finally {
                            BootReceiver.restartInProgress.set(false);
                        }
                    }
                } catch (Exception e) {
                    ErrorLog.logError(e, new StringBuilder("BgInit failed: "), "MainActivity");
                } finally {
                    a.bgInitRunning = false;
                }
                return;
            default:
                return;
        }
    }

    /** Media files of dir as "file:" paths, sorted by name; empty when dir is missing. */
    public static ArrayList<String> listWallpapers(File dir, int filter) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = dir.listFiles(new FileNameFilter(filter));
        if (files != null) {
            for (File f : files) paths.add("file:" + f.getAbsolutePath());
        }
        Collections.sort(paths);
        return paths;
    }

    /** Replaces the app's wallpaper copies with the media files of WALLPAPER_SOURCE, when it has any. */
    public static ArrayList<String> syncWallpapers(MainActivity a) {
        File dir = new File(a.getFilesDir(), "wallpapers");
        dir.mkdirs();
        ArrayList<String> sources = new ArrayList<>();
        for (String p : listWallpapers(new File(WALLPAPER_SOURCE), 1)) sources.add(p.substring(5));
        // Without read access to the directory the shell lists it.
        if (sources.isEmpty()) {
            for (String p : MainActivity.listFilesViaShell()) {
                if (MainActivity.isMediaFile(p)) sources.add(p);
            }
        }
        // Nothing to copy leaves the local copies as they are.
        if (sources.isEmpty()) return listWallpapers(dir, 2);
        MainActivity.clearDirectory(dir);
        for (String p : sources) {
            try {
                InputStream in;
                try {
                    in = new FileInputStream(p);
                } catch (Exception e) {
                    in = Runtime.getRuntime().exec(new String[]{"cat", p}).getInputStream();
                }
                try (InputStream is = in; OutputStream out = new FileOutputStream(new File(dir, new File(p).getName()))) {
                    FileUtils.copy(is, out);
                }
            } catch (Exception e) {
                ErrorLog.logError(e, new StringBuilder("Copy wallpaper failed: " + p + " "), "MainActivity");
            }
        }
        return listWallpapers(dir, 2);
    }
}
