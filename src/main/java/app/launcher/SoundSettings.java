package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.fenvevia.launcher.NavBarService;

/**
 * The key-click sound: whether it plays and how loud, as saved in launcher_prefs, and the pool it
 * plays from. The pool loads on first use once a context (the nav bar service) is running.
 */
public final class SoundSettings {
    public static SoundSettings instance;
    public volatile boolean clickSoundEnabled;
    public volatile float clickSoundVolume = 0.5f;
    public SoundPool soundPool;
    public int clickSoundId;

    public static synchronized SoundSettings getInstance() {
        if (instance == null) {
            instance = new SoundSettings();
            instance.load(NavBarService.instance);
        }
        return instance;
    }

    public final synchronized void load(Context context) {
        if (context == null || soundPool != null) return;
        SharedPreferences prefs = context.getSharedPreferences("launcher_prefs", 0);
        clickSoundEnabled = prefs.getBoolean("click_sound_enabled", false);
        clickSoundVolume = prefs.getInt("click_sound_volume", 50) / 100.0f;
        soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()).build();
        clickSoundId = soundPool.load(context, ResourceIds2.click_beep, 1);
    }

    public final void playClick() {
        load(NavBarService.instance);
        if (!clickSoundEnabled || soundPool == null) return;
        new SoundPlayTask(this, clickSoundId, clickSoundVolume).run();
    }
}
