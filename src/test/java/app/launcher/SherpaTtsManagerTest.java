package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import android.media.AudioTrack;

import com.k2fsa.sherpa.onnx.OfflineTts;
import com.k2fsa.sherpa.onnx.OfflineTtsConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = SherpaTtsManagerTest.FloatAudioTrack.class)
public class SherpaTtsManagerTest {
    /** Robolectric's AudioTrack takes no float PCM; this accepts it like the device does. */
    @Implements(AudioTrack.class)
    public static class FloatAudioTrack extends ShadowAudioTrack {
        @Implementation
        protected int native_write_float(float[] data, int offset, int size, int format, boolean blocking) {
            return size;
        }
    }

    @Test
    public void spokenPhraseBecomesSamplesAndPlays() throws Exception {
        File dir = Files.createTempDirectory("tts-model").toFile();
        File model = new File(dir, "model.onnx");
        File tokens = new File(dir, "tokens.txt");
        model.createNewFile();
        tokens.createNewFile();
        OfflineTtsModelConfig modelConfig = new OfflineTtsModelConfig();
        modelConfig.vits = new VitsModelConfig(model.getPath(), "", tokens.getPath(), "", "", 0.667f, 0.8f, 1.0f);
        SherpaTtsManager manager = new SherpaTtsManager();
        manager.tts = new OfflineTts(new OfflineTtsConfig(modelConfig, "", ""));
        String key = "左转向灯已打开|0|1.0";
        new File("/data/data/com.fenvevia.launcher/cache/tts_audio", SherpaTtsManager.cacheFileName(key)).delete();

        manager.speak("左转向灯已打开");
        manager.executor.submit(() -> { }).get();

        assertTrue(manager.audioCache.get(key).values.length > 1000);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, manager.audioTrack.getPlayState());
    }

    @Test
    public void missingModelRefusesWithoutCrash() throws Exception {
        assumeFalse(SherpaTtsManager.modelExists());
        SherpaTtsManager manager = new SherpaTtsManager();
        assertFalse(manager.initTts());

        manager.speak("右转");
        manager.executor.submit(() -> { }).get();

        assertNull(manager.tts);
        assertNull(manager.audioTrack);
    }
}
