package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.Rating;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvevia.launcher.MusicNotificationListener;
import com.fenvevia.launcher.NavBarService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicCardTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private NavBarService service;
    private WidgetBarManager bar;

    /** Records the command, since Robolectric's sessions do not receive transport controls. */
    @Implements(MediaController.TransportControls.class)
    public static class ShadowTransportControls {
        static String last;

        static Rating rating;

        @Implementation
        protected void pause() {
            last = "pause";
        }

        @Implementation
        protected void play() {
            last = "play";
        }

        @Implementation
        protected void setRating(Rating r) {
            rating = r;
        }
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Before
    public void start() {
        app.getSharedPreferences("widget_bar_prefs", 0).edit().putString("widget_order", "[\"1\"]").commit();
        service = Robolectric.buildService(NavBarService.class).create().get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(-1, -1));
        bar = new WidgetBarManager(app, (WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        bar.attachToContainer(container);
        bar.showWidgetBar(1080, 96);
        service.widgetBar = bar;
        new NavBarTask3(service, 15).run();
        Robolectric.buildService(MusicNotificationListener.class).create().get().onListenerConnected();
        idle(4);
    }

    private MediaController playingSession() {
        MediaController c = new MediaSession(app, "player").getController();
        shadowOf(c).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Song A")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Singer").build());
        shadowOf(c).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(c);
        idle(1);
        return c;
    }

    private String cardTitle() {
        return bar.getMusicHolder().titleText.getText().toString();
    }

    @Test
    public void activeSessionShownOnCard() {
        playingSession();
        assertEquals("Song A - Singer", cardTitle());
    }

    @Test
    @Config(shadows = ShadowTransportControls.class)
    public void playButtonPausesThePlayingSession() {
        playingSession();
        bar.getMusicHolder().playButton.performClick();
        assertEquals("pause", ShadowTransportControls.last);
    }

    @Test
    @Config(shadows = ShadowTransportControls.class)
    public void playWithNoPlayerStartsTheMusicAppAndPlaysOnceItsSessionAppears() {
        WidgetBarManagerTest.install("com.example.player");
        app.getSharedPreferences("launcher_prefs", 0).edit().putString("music_app_package", "com.example.player").commit();
        ShadowTransportControls.last = null;
        bar.getMusicHolder().playButton.performClick();
        assertEquals("com.example.player", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        idle(7); // eight tries without a session: the command is dropped
        assertNull(service.musicSessionManager.pendingRunnable);
        bar.getMusicHolder().playButton.performClick();
        MediaController c = new MediaSession(app, "player").getController();
        shadowOf(c).setPackageName("com.example.player");
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(c);
        idle(1);
        assertEquals("play", ShadowTransportControls.last);
    }

    @Test
    @Config(shadows = ShadowTransportControls.class)
    public void favouriteButtonRatesTheTrackInTheSession() {
        playingSession();
        bar.getMusicHolder().favButton.performClick();
        assertTrue(ShadowTransportControls.rating.hasHeart());
        assertFalse(bar.favorite); // until the session reports the rating
    }

    @Test
    public void pipPollSendsNoMediaKey() {
        playingSession();
        service.musicSessionManager.callback.onCommand("poll");
        assertEquals(0, shadowOf((AudioManager) service.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents().size());
    }

    @Test
    public void endedSessionLeavesEmptyState() {
        MediaController c = playingSession();
        shadowOf(app.getSystemService(MediaSessionManager.class)).clearControllers();
        shadowOf(c).executeOnSessionDestroyed();
        idle(1);
        assertEquals("等待播放", cardTitle());
        assertEquals("default_set", bar.getMusicHolder().albumArt.getTag());
    }
}
