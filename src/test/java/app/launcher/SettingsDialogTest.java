package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.fenvevia.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {
    @Test
    public void clickSoundSwitchShowsTheSavedValueAndSavesAChange() {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("launcher_prefs", 0).edit().putBoolean("click_sound_enabled", true).apply();
        WidgetBarManager bar = new WidgetBarManager(c, (WindowManager) c.getSystemService(Context.WINDOW_SERVICE));
        bar.widgetBarView = new FrameLayout(c);
        bar.showSettingsDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Switch sound = bar.settingsView.findViewById(R.id.sw_click_sound);
        assertTrue(sound.isChecked());
        assertEquals(View.VISIBLE, bar.settingsView.findViewById(R.id.layout_click_sound_volume).getVisibility());
        sound.setChecked(false);
        assertFalse(c.getSharedPreferences("launcher_prefs", 0).getBoolean("click_sound_enabled", true));
        assertFalse(SoundSettings.getInstance().clickSoundEnabled);
        assertEquals(View.GONE, bar.settingsView.findViewById(R.id.layout_click_sound_volume).getVisibility());
    }

    @Test
    public void musicAppIsChosenWhenNoMapAppIsInstalled() {
        Context c = RuntimeEnvironment.getApplication();
        PackageInfo player = new PackageInfo();
        player.packageName = "com.kugou.android";
        shadowOf(c.getPackageManager()).installPackage(player);
        WidgetBarManager bar = new WidgetBarManager(c, (WindowManager) c.getSystemService(Context.WINDOW_SERVICE));
        bar.widgetBarView = new FrameLayout(c);
        bar.showSettingsDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.settingsView.findViewById(R.id.spinner_map_app).getVisibility());
        Spinner music = bar.settingsView.findViewById(R.id.spinner_music_app);
        assertEquals(1, music.getAdapter().getCount());
        music.getOnItemSelectedListener().onItemSelected(music, null, 0, 0);
        assertEquals("com.kugou.android", c.getSharedPreferences("launcher_prefs", 0).getString("music_app_package", ""));
    }
}
