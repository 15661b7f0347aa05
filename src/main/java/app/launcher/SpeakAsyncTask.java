/*
 * Background job that synthesizes one utterance and plays it. It abandons the work whenever the
 * engine's shared request counter no longer matches this task's id. It initializes the engine
 * lazily, generates audio, stores copies in the memory and disk caches, records the key, then
 * hands the samples to playback with the same request id.
 */
package app.launcher;

import com.k2fsa.sherpa.onnx.GeneratedAudio;

import java.util.concurrent.atomic.AtomicInteger;

public final class SpeakAsyncTask implements Runnable {
    public final SherpaTtsManager engine;
    public final float speed;
    public final int speakerId;
    public final String text;
    public final String utteranceId;
    public final int requestId;

    public SpeakAsyncTask(SherpaTtsManager engine, int id, String text, String utteranceId) {
        this.engine = engine;
        this.requestId = id;
        this.text = text;
        // Speaker id 0 and speed 1.0 are fixed for every task built by this constructor.
        this.speakerId = 0;
        this.speed = 1.0f;
        this.utteranceId = utteranceId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SherpaTtsManager engine = this.engine;
        String text = this.text;
        int sid = this.speakerId;
        float spd = this.speed;
        String utt = this.utteranceId;
        AtomicInteger reqId = engine.requestId;
        
        try {
            // A newer request changes engine.requestId, so a stale task returns here before
            // spending time on init.
            if (this.requestId != reqId.get()) return;

            // Initialization happens on first use; a false result is logged and the task gives up.
            if (engine.tts == null && !engine.initTts()) {
                Logger.warn("SherpaOnnxTts", "TTS init failed in background");
                return;
            }

            int requestId = this.requestId;
            // Checked again after init and after generation, because both steps can take a while
            // and a newer request may arrive in between.
            if (requestId != reqId.get()) return;

            Logger.debug("SherpaOnnxTts", "Generating speech: " + text);
            GeneratedAudio audio = engine.tts.generate(sid, text, spd);
            int sr = audio.sampleRate;
            float[] samples = audio.samples;
            if (requestId != reqId.get()) return;

            // Empty output is logged and neither cached nor played.
            if (audio.samples.length != 0) {
                // Each cache gets its own clone, so changes to one array reach neither the other
                // cache nor the samples passed to playback.
                engine.audioCache.put(utt, new ValueArray((float[])samples.clone(), sr));
                SherpaTtsManager.writeAudioCache(utt, new ValueArray((float[])samples.clone(), sr));
                SherpaTtsManager.appendKeyToMap(utt);
                Logger.debug("SherpaOnnxTts", "Playing audio, samples=" + audio.samples.length + ", stream=" + engine.streamType + ", vol=" + engine.volume);
                engine.playAudio(samples, sr, requestId);
                return;
            }
            Logger.warn("SherpaOnnxTts", "TTS generated empty audio");
        } catch (Exception e) {
            Logger.error("SherpaOnnxTts", "TTS speakAsync error: " + e.getMessage());
        } finally {
            reqId.get();
        }
    }
}
