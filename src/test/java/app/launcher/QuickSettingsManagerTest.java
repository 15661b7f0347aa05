package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.NavBarService;
import com.fenvevia.launcher.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingsManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private QuickSettingsManager qs;

    @Before
    public void open() {
        qs = new QuickSettingsManager(context, (WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        qs.show(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the panel's first background read of the tile states land. */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private OverlayItem tile(String id) {
        for (OverlayItem t : qs.tiles) if (t.title.equals(id)) return t;
        throw new AssertionError(id);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void muteTileTogglesTheStreamAndShowsItsState() throws Exception {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        OverlayItem mute = tile("mute");
        settle();
        mute.container.performClick();
        waitFor(() -> am.isStreamMute(AudioManager.STREAM_MUSIC));
        assertTrue(am.isStreamMute(AudioManager.STREAM_MUSIC));
        assertTrue(mute.visible);
        assertEquals(0, ((SeekBar) qs.panel.findViewById(R.id.qs_volume_slider)).getProgress());
    }

    @Test
    public void darkModeTileTurnsTheNavBarDarkThenLight() {
        ServiceController<NavBarService> service = Robolectric.buildService(NavBarService.class).create();
        service.get().showNavBar();
        // 深色 (mode 0), then 浅色 (mode 1).
        for (int colour : new int[]{Color.BLACK, Color.WHITE}) {
            tile("dark_mode").container.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(colour, ((ColorDrawable) service.get().navBarView.getBackground()).getColor());
        }
        service.destroy();
    }

    @Test
    public void brightnessSliderSetsTheSystemValue() throws Exception {
        SeekBar bar = qs.panel.findViewById(R.id.qs_brightness_slider);
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        assertEquals(133, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("50", ((TextView) qs.panel.findViewById(R.id.qs_brightness_value)).getText().toString());
    }

    @Test
    public void editorOrderAndChoiceAreKeptForTheNextPanel() {
        qs.panel.findViewById(R.id.btn_qs_customize).performClick();
        View editor = qs.editor.view;
        editor.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        editor.layout(0, 0, 1920, 1080);
        RecyclerView grid = editor.findViewById(R.id.rv_editor_items);
        TileGridAdapter adapter = (TileGridAdapter) grid.getAdapter();
        // Drag "wifi" (second) in front of "bluetooth", then hide "mute".
        ((AdapterWrapper) adapter.callback).onMove(grid, grid.findViewHolderForAdapterPosition(1), grid.findViewHolderForAdapterPosition(0));
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        editor.findViewById(R.id.btn_editor_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        QuickSettingsManager next = new QuickSettingsManager(context, qs.windowManager);
        next.buildTileList();
        assertEquals(Arrays.asList("wifi", "bluetooth", "mobile_data", "dark_mode"), next.loadVisibleTileIds().subList(0, 4));
        assertEquals("wifi", qs.tiles.get(0).title);
    }

    @Test
    public void wifiTileFallsBackToTheRealStateWhenItsShellCommandFails() throws Exception {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean real = wifi.isWifiEnabled();
        OverlayItem tile = tile("wifi");
        settle();
        tile.container.performClick();
        assertEquals(!real, tile.visible);
        // No adbd answers, so "svc wifi ..." fails; the 3 s re-check shows the unchanged state.
        Thread.sleep(3100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> tile.visible == real);
        assertEquals(real, tile.visible);
        assertEquals(real, wifi.isWifiEnabled());
    }
}
