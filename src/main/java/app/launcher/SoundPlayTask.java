/*
 * Plays one loaded sound from the settings' SoundPool at the given volume on both channels.
 */
package app.launcher;

public final class SoundPlayTask implements Runnable {
    public final int soundId;
    public final float volume;
    public final SoundSettings settings;

    public SoundPlayTask(SoundSettings settingsState, int soundId, float volume) {
        this.settings = settingsState;
        this.soundId = soundId;
        this.volume = volume;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int soundId = this.soundId;
        float volume = this.volume;
        SoundSettings settings = this.settings;
        try {
            // Priority 1 with loop 0 plays the sound once at the normal 1.0 rate. Any exception is
            // swallowed, so a playback failure never reaches the caller.
            settings.soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
        } catch (Exception ignored) {
        }
    }
}
