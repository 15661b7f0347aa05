package com.fenvevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.AppInfo2;
import app.launcher.AppPagerAdapter;
import app.launcher.AutostartClickListener;
import app.launcher.WidgetBarManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import adbd.Adbd;
import app.launcher.AdbShell;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<AppLauncherActivity> controller;

    @Before
    public void setUp() {
        AppLauncherActivity.cachedApps = null;
    }

    /** The drawer is closed after each test, so no later test finds AppLauncherActivity.instance still set. */
    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    private void install(String pkg, String label) {
        ShadowPackageManager spm = shadowOf(context.getPackageManager());
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = pkg + ".Main";
        ai.exported = true;
        ai.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = pkg;
        ai.applicationInfo.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai.applicationInfo;
        pi.activities = new ActivityInfo[]{ai};
        spm.installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = ai;
        ri.nonLocalizedLabel = label;
        spm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        spm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ri);
    }

    private AppLauncherActivity open() throws Exception {
        controller = Robolectric.buildActivity(AppLauncherActivity.class).setup();
        AppLauncherActivity a = controller.get();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("AppLoader")) t.join(10000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void launchableAppsLoadSortedIntoPagesOf24() throws Exception {
        for (int i = 0; i < 25; i++) install("com.example.app" + i, (i % 2 == 0 ? "b" : "A") + (char) ('a' + i));
        AppLauncherActivity a = open();
        AppPagerAdapter pages = (AppPagerAdapter) a.viewPager.getAdapter();
        assertEquals(2, pages.getItemCount());
        assertEquals(25, pages.apps.size());
        List<String> labels = new ArrayList<>();
        for (Object o : pages.apps) labels.add(((AppInfo2) o).label);
        List<String> sorted = new ArrayList<>(labels);
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, labels);
        assertEquals(2, a.pageIndicator.getChildCount());
        assertEquals(View.VISIBLE, a.pageIndicator.getVisibility());
    }

    @Test
    public void tappingAnAppLaunchesItAndClosesTheDrawer() throws Exception {
        install("com.example.maps", "Maps");
        AppLauncherActivity a = open();
        RecyclerView page = (RecyclerView) ((RecyclerView) a.viewPager.getChildAt(0)).getChildAt(0);
        page.getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("com.example.maps.Main", started.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void longPressCastStartsTheAppOnTheInstrumentDisplayThroughTheShell() throws Exception {
        try (Adbd adbd = new Adbd(0)) {
            System.setProperty("adb.port", String.valueOf(adbd.port()));
            AdbShell.connection = null; // a link to another test's adbd is not this device's
            NavBarService.instance = null; // with a service left by another test, Toaster shows an overlay instead of a toast
            install("com.example.maps", "Maps");
            AppLauncherActivity a = open();
            RecyclerView page = (RecyclerView) ((RecyclerView) a.viewPager.getChildAt(0)).getChildAt(0);
            page.getChildAt(0).performLongClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(dialog.getListView()).performItemClick(0);
            // The cast starts through the main looper and posts its outcome there once the shell answers.
            String toast = null;
            for (int i = 0; i < 750 && (toast == null || toast.startsWith("正在投屏")); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                toast = ShadowToast.getTextOfLatestToast();
            }
            // The stand-in adbd has no "am", so the start is reported as failed.
            assertTrue(toast, toast.startsWith("投屏失败: am: "));
        }
    }

    @Test
    public void autostartAppPickIsSavedAndPreselectedNextTime() {
        install("com.example.music", "Music");
        TextView value = new TextView(context);
        WidgetBarManager bar = new WidgetBarManager(context, null);
        new AutostartClickListener(bar, value, 0).onClick(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        int music = -1;
        for (int i = 0; i < list.getCount(); i++) if ("Music".equals(list.getItemAtPosition(i))) music = i;
        shadowOf(list).performItemClick(music);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = context.getSharedPreferences("launcher_prefs", 0);
        assertEquals("com.example.music", prefs.getString("autostart_package", ""));
        assertEquals("Music", value.getText().toString());
        new AutostartClickListener(bar, value, 0).onClick(null);
        assertEquals(music, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }
}
