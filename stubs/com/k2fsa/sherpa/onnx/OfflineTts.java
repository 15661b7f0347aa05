/*
 * STAND-IN for sherpa-onnx's offline TTS engine (com.k2fsa.sherpa.onnx, native code that no
 * reachable registry serves), with only the members the launcher calls. Like the engine it refuses
 * a config whose model or tokens file is missing or unreadable. It speaks with Debian's espeak-ng
 * (`espeak-ng --stdout`, Mandarin voice for Chinese text) and returns the WAV's 16-bit samples as
 * floats in [-1, 1] with the WAV's sample rate.
 */
package com.k2fsa.sherpa.onnx;

import app.launcher.VitsModelConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class OfflineTts {
    /** espeak-ng's output rate. */
    private static final int SAMPLE_RATE = 22050;

    public OfflineTts(OfflineTtsConfig config) {
        VitsModelConfig vits = config.model.vits;
        for (String path : new String[]{vits.model, vits.tokens}) {
            if (!new File(path).canRead()) {
                throw new IllegalArgumentException("Cannot read TTS model file: " + path);
            }
        }
    }

    public int sampleRate() {
        return SAMPLE_RATE;
    }

    public int numSpeakers() {
        return 1;
    }

    public GeneratedAudio generate(int sid, String text, float speed) {
        try {
            String voice = text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) ? "cmn" : "en";
            Process p = new ProcessBuilder("espeak-ng", "--stdout", "--stdin", "-v", voice,
                    "-s", String.valueOf(Math.round(175 * speed))).start();
            try (OutputStream in = p.getOutputStream()) {
                in.write(text.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream wav = new ByteArrayOutputStream();
            try (InputStream out = p.getInputStream()) {
                out.transferTo(wav);
            }
            if (p.waitFor() != 0) {
                throw new IllegalStateException("espeak-ng exited with " + p.exitValue());
            }
            ByteBuffer b = ByteBuffer.wrap(wav.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            int rate = b.getInt(24);
            int data = 12;
            while (b.getInt(data) != 0x61746164) { // "data"
                data += 8 + b.getInt(data + 4);
            }
            float[] samples = new float[(b.limit() - data - 8) / 2];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = b.getShort(data + 8 + 2 * i) / 32768f;
            }
            return new GeneratedAudio(samples, rate);
        } catch (Exception e) {
            throw new IllegalStateException("espeak-ng failed: " + e.getMessage(), e);
        }
    }
}
