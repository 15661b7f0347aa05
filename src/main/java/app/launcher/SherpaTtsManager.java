/*
 * Speaks text with the Sherpa-ONNX engine and reuses earlier output through a map in memory and
 * files on disk. Each speak call raises requestId, stops the current track, and queues either
 * playback of cached samples or a synthesis task on the executor. playAudio compares its request
 * number with requestId before and after writing samples, so a newer speak call makes older work
 * release its track instead of playing it. The audioTrack field is shared between the calling
 * thread and the executor thread, and both clear it.
 */
package app.launcher;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.k2fsa.sherpa.onnx.OfflineTts;
import com.k2fsa.sherpa.onnx.OfflineTtsConfig;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sherpa-ONNX 本地 TTS 引擎管理器。
 *
 * 使用 sherpa-onnx 库进行离线语音合成，音频通过 AudioTrack 直接播放。
 * 支持内存缓存和磁盘缓存以提高重复播报的响应速度。
 *
 * 模型文件推送方式：
 *   adb push vits-melo-tts-zh_en /sdcard/sherpa-onnx-tts
 *
 * 合成与播放任务在单线程 ExecutorService 上执行。
 *
 */
public final class SherpaTtsManager {

    /** LOG 标签 */
    private static final String TAG = "SherpaOnnxTts";

    /** 模型目录路径 */
    private static final String MODEL_DIR = "/sdcard/sherpa-onnx-tts";

    /** 音频缓存目录路径 */
    private static final String CACHE_DIR = "/data/data/com.fenvevia.launcher/cache/tts_audio";
    /** Keymap 文件名 */
    private static final String KEYMAP_FILE = "keymap.txt";

    /** 单例实例 */
    public static SherpaTtsManager instance;

    /** Sherpa TTS 引擎实例 */
    public OfflineTts tts;

    /** 当前正在播放的 AudioTrack 实例（volatile 保证跨线程可见性） */
    public volatile AudioTrack audioTrack;

    /** TTS 合成音频采样率（Hz） */
    public int sampleRate = 22050;

    /** 音频流类型 @see AudioManager.STREAM_MUSIC */
    public int streamType = AudioManager.STREAM_MUSIC;

    /** 播放音量 */
    public float volume = 1.0f;

    /** 音频增益系数 */
    public float gain = 2.0f;

    /** TTS 单线程执行器，保证顺序执行 */
    public final ExecutorService executor;

    /** 请求序列号计数器，用于丢弃过期的播报请求 */
    public final AtomicInteger requestId;

    /** 基于内存的音频缓存（ConcurrentHashMap 支持并发访问） */
    public final ConcurrentHashMap<String, ValueArray> audioCache;

    /*
     * Sherpa-ONNX 音频持久化缓存。
     *   - 文件名：MD5(key).pcm
     *   - 内容：[sampleRate:int][length:int][pcm_data:float...]
     *   - 路径：/data/data/com.fenvevia.launcher/cache/tts_audio/
     */

    /**
     * 将 key 追加到本地 keymap 文件中（已存在则跳过）。
     *
     * 异常只记录日志，不影响主流程。
     *
     * @param key 缓存键
     */
    public static void appendKeyToMap(String key) {
        // Creates the cache directory if needed, then reads the whole keymap before appending.
        // Each stored line is trimmed before comparing, while the new key is written exactly as
        // given.
        try {
            File dir = new File(CACHE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File keymap = new File(dir, KEYMAP_FILE);

            // Check if key already exists to avoid duplicates
            boolean exists = false;
            if (keymap.exists()) {
                try (InputStream is = new FileInputStream(keymap);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (key.equals(line.trim())) {
                            exists = true;
                            break;
                        }
                    }
                }
            }

            if (!exists) {
                // Append mode keeps earlier keys, and the trailing newline makes readLine return
                // each key as its own line.
                try (OutputStream os = new FileOutputStream(keymap, true);
                        OutputStreamWriter writer = new OutputStreamWriter(os, "UTF-8")) {
                    writer.write(key + "\n");
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, and the caller gets no signal.
            ErrorLog.logError(e, new StringBuilder("Failed to append key to map: "), TAG);
        }
    }

    /**
     * 根据缓存键生成 .pcm 缓存文件名。
     * 使用 MD5 哈希，失败时退回 hashCode。
     */
    public static String cacheFileName(String key) {
        try {
            // MD5 of the UTF-8 bytes gives 16 bytes. These print as 32 lowercase hex digits, so
            // the name is 36 characters long with the suffix.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xFF maps negative bytes to 0 to 255, so byte -1 prints as ff.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString() + ".pcm";
        } catch (Exception e) {
            // If hashing fails, the name is the decimal String.hashCode, which may start with a
            // minus sign, and different keys can share one name.
            return key.hashCode() + ".pcm";
        }
    }

    public SherpaTtsManager() {
        // With one worker thread, synthesis and playback tasks run one at a time in submission
        // order, on a thread from NamedThreadFactory at normal priority.
        this.executor = Executors.newSingleThreadExecutor(
                new NamedThreadFactory(Thread.NORM_PRIORITY));
        this.requestId = new AtomicInteger(0);
        this.audioCache = new ConcurrentHashMap<>();
    }

    /**
     * 获取 SherpaTtsManager 单例实例。
     *
     * 使用 synchronized 保证多线程安全的实例化。
     *
     * @return SherpaTtsManager 实例
     */
    public static synchronized SherpaTtsManager getInstance() {
        if (instance == null) {
            instance = new SherpaTtsManager();
        }
        return instance;
    }

    /**
     * 检查 TTS 模型文件是否已在设备上就绪。
     *
     * 需要同时存在 model.onnx 和 tokens.txt 两个核心文件。
     *
     * @return 模型文件是否齐备
     */
    public static boolean modelExists() {
        File dir = new File(MODEL_DIR);
        // Only these two files decide readiness. lexicon.txt, rule.far, the FST files and dict are
        // looked up later and may be absent.
        if (!dir.exists()) return false;
        File model = new File(MODEL_DIR, "model.onnx");
        File tokens = new File(MODEL_DIR, "tokens.txt");
        return model.exists() && tokens.exists();
    }

    /**
     * 初始化 Sherpa-ONNX TTS 引擎。
     *
     * 从 modelExists() 检查后配置并加载 TTS 模型。
     * 可选使用词典文件（lexicon.txt）、rule.far、FST 规则文件和 dict 目录。
     *
     * @return true 表示引擎已就绪，false 表示失败
     */
    public final boolean initTts() {
        // A built engine is reused, so later calls return true without reloading. While tts is
        // null, every call checks the files and tries again.
        if (tts != null) return true;

        if (!modelExists()) {
            Logger.warn(TAG, "TTS model not found at: " + MODEL_DIR
                    + ". Please push model files via: adb push vits-melo-tts-zh_en " + MODEL_DIR);
            return false;
        }

        try {
            // Find lexicon file
            String lexicon = "";
            // Each optional path stays an empty string when its file is absent.
            File lexiconFile = new File(MODEL_DIR, "lexicon.txt");
            if (lexiconFile.exists()) {
                lexicon = lexiconFile.getAbsolutePath();
            }

            String dataDir = "";

            // Find rule.far
            String ruleFarPath = "";
            File ruleFarFile = new File(MODEL_DIR, "rule.far");
            if (ruleFarFile.exists()) {
                ruleFarPath = ruleFarFile.getAbsolutePath();
            }

            // Find FST rule files
            StringBuilder ruleFstsSb = new StringBuilder();
            // FST files found are joined with commas in the order listed. If only phone.fst and
            // number-zh.fst exist, the value is their two absolute paths with one comma between
            // them.
            for (String fstName : new String[]{"phone.fst", "date.fst", "number.fst", 
                                                "phone-zh.fst", "date-zh.fst", "number-zh.fst", 
                                                "new_heteronym.fst"}) {
                File fstFile = new File(MODEL_DIR, fstName);
                if (fstFile.exists()) {
                    if (ruleFstsSb.length() > 0) ruleFstsSb.append(",");
                    ruleFstsSb.append(fstFile.getAbsolutePath());
                }
            }
            String ruleFsts = ruleFstsSb.length() > 0 ? ruleFstsSb.toString() : "";

            // Find dict directory
            String dictDir = "";
            File dictDirFile = new File(MODEL_DIR, "dict");
            // dict counts only when it exists and is a directory. A plain file with that name is
            // ignored.
            if (dictDirFile.exists() && dictDirFile.isDirectory()) {
                dictDir = dictDirFile.getAbsolutePath();
            }

            VitsModelConfig vitsConfig = new VitsModelConfig(
                    MODEL_DIR + "/model.onnx",   // model
                    lexicon,                       // lexicon
                    MODEL_DIR + "/tokens.txt",    // tokens
                    dataDir,                       // dataDir
                    dictDir,                       // dictDir
                    0.667f,                        // noiseScale
                    0.8f,                          // noiseScaleW
                    1.0f                           // lengthScale
            );

            OfflineTtsModelConfig modelConfig = new OfflineTtsModelConfig();
            modelConfig.vits = vitsConfig;
            modelConfig.numThreads = 1;
            modelConfig.debug = false;
            modelConfig.provider = "cpu";

            OfflineTtsConfig config = new OfflineTtsConfig(modelConfig, ruleFsts, ruleFarPath);

            tts = new OfflineTts(config);
            // The engine's own rate replaces the field's starting value, so 22050 applies only
            // until this succeeds.
            sampleRate = tts.sampleRate();
            Logger.info(TAG, "TTS initialized. sampleRate=" + sampleRate
                    + ", numSpeakers=" + tts.numSpeakers());
            return true;
        } catch (Exception e) {
            ErrorLog.logException(e, new StringBuilder("Failed to init TTS: "), TAG);
            // If reading the rate or logging throws after the engine was built, this drops it, so
            // the next call rebuilds it rather than returning early with true.
            tts = null;
            return false;
        }
    }

    /**
     * 播报文本，通过 Sherpa-ONNX 合成后由 AudioTrack 播放。
     *
     * 流程：
     *   1. 递增请求序列号，停止正在播放的音频
     *   2. 构建缓存键并在内存缓存中查找，未命中再查磁盘缓存
     *   3. 缓存命中则直接提交到 executor 播放
     *   4. 缓存未命中则提交合成任务到 executor
     *
     * @param text 要播报的文本
     */
    public final void speak(final String text) {
        // Null, empty and whitespace-only text return before the counter changes, so they stop no
        // playback and queue no task.
        if (text == null || text.trim().isEmpty()) return;

        // Incrementing first makes every earlier request number out of date. After calls numbered
        // 3 and 4, playAudio for request 3 finds requestId at 4 and releases its track.
        final int rid = requestId.incrementAndGet();

        // Stop current playback
        AudioTrack old = audioTrack;
        // Taking the track and clearing the field first makes this call responsible for shutting
        // the old track down. Errors from stop and release are ignored, so speak always goes on.
        audioTrack = null;
        if (old != null) {
            try {
                old.stop();
            } catch (Exception e) {
                // track may be in error state
            }
            try {
                old.release();
            } catch (Exception e) {
                // already released
            }
        }

        // Build cache key
        final String cacheKey = text.trim() + "|0|1.0";

        // Check in-memory cache first
        ValueArray cached = audioCache.get(cacheKey);
        // The key is the trimmed text plus a fixed suffix, so " hello " and "hello" share the
        // entry hello|0|1.0. On a memory miss the disk copy is read, and a disk hit is stored in
        // the map so the next call skips the file.
        if (cached == null) {
            // Check disk cache
            cached = readAudioCache(cacheKey);
            if (cached != null) {
                // Store in memory for faster future access
                audioCache.put(cacheKey, cached);
            }
        }

        // Cached samples go straight to a playback task. Only a miss in both caches queues
        // synthesis, which receives the cache key.
        if (cached != null) {
            executor.submit(new VehicleQueryTask(this, rid, text, cached));
            return;
        }

        executor.submit(new SpeakAsyncTask(this, rid, text, cacheKey));
    }

    /**
     * Read audio from disk cache.
     */
    public static ValueArray readAudioCache(String cacheKey) {
        // The file holds two big-endian ints followed by that many floats, as written by
        // writeAudioCache. A missing, truncated or unreadable file returns null, which the caller
        // treats as a miss.
        try {
            File dir = new File(CACHE_DIR);
            File file = new File(dir, cacheFileName(cacheKey));
            if (!file.exists()) return null;

            try (DataInputStream dis = new DataInputStream(new FileInputStream(file))) {
                int sampleRate = dis.readInt();
                int length = dis.readInt();
                // A count of zero, a negative count or one above ten million is rejected before
                // allocation. Ten million floats would take about 40 MB.
                if (length <= 0 || length > 10_000_000) return null;
                float[] samples = new float[length];
                for (int i = 0; i < length; i++) {
                    samples[i] = dis.readFloat();
                }
                // The first int read becomes the second ValueArray argument, the same slot
                // writeAudioCache reads from audio.size.
                return new ValueArray(samples, sampleRate);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Write audio to disk cache.
     */
    public static void writeAudioCache(String cacheKey, ValueArray audio) {
        try {
            File dir = new File(CACHE_DIR);
            if (!dir.exists()) dir.mkdirs();
            File file = new File(dir, cacheFileName(cacheKey));

            // Any existing file is overwritten. The header is audio.size and then the sample
            // count, the order readAudioCache expects.
            try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(file))) {
                dos.writeInt(audio.size);
                float[] samples = audio.values;
                dos.writeInt(samples.length);
                for (float s : samples) {
                    dos.writeFloat(s);
                }
            }
        } catch (Exception e) {
            ErrorLog.logError(e, new StringBuilder("Failed to save audio cache: "), TAG);
        }
    }

    /**
     * Play audio samples through AudioTrack.
     */
    public final void playAudio(float[] samples, int sampleRate, int rid) {
        AudioTrack track = null;
        try {
            // 應用增益並限幅到 [-1, 1]
            float g = this.gain;
            // With the default gain of 2.0, a sample of 0.3 becomes 0.6 and a sample of 0.7 is
            // clamped to 1.0. The caller's array is changed in place.
            for (int i = 0; i < samples.length; i++) {
                float s = samples[i] * g;
                if (s > 1.0f) s = 1.0f;
                if (s < -1.0f) s = -1.0f;
                samples[i] = s;
            }

            // getMinBufferSize returns a negative error code for an unsupported rate, and Math.max
            // then falls back to the data size.
            int minBuf = AudioTrack.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_FLOAT);

            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setLegacyStreamType(this.streamType)
                    .build();

            AudioFormat fmt = new AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_FLOAT)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setSampleRate(sampleRate)
                    .build();

            // A static track must hold the whole clip, so the buffer is at least four bytes per
            // float sample. One second at 22050 Hz needs 88200 bytes.
            track = new AudioTrack(attrs, fmt, Math.max(minBuf, samples.length * 4),
                    AudioTrack.MODE_STATIC, AudioManager.AUDIO_SESSION_ID_GENERATE);

            // Check if cancelled before write
            if (rid != requestId.get()) {
                // A newer speak call has raised requestId, so this track is released without ever
                // being stored in audioTrack.
                track.release();
                return;
            }

            // The track is stored before the write, so a speak call arriving during the write can
            // find it and stop it.
            audioTrack = track;
            track.setVolume(this.volume);
            track.write(samples, 0, samples.length, AudioTrack.WRITE_BLOCKING);

            // Checked again because a speak call may have come in while the samples were being
            // copied.
            if (rid != requestId.get()) {
                track.release();
                audioTrack = null;
                return;
            }

            // The marker sits at the last frame of this mono clip, and the listener built with
            // this manager and the track is told when playback reaches it.
            track.setNotificationMarkerPosition(samples.length);
            track.setPlaybackPositionUpdateListener(
                    new TrackReleaseListener(this, track));
            track.play();
        } catch (Exception e) {
            // On any failure, the partial track is released and the field is cleared.
            ErrorLog.logException(e, new StringBuilder("playAudio error: "), TAG);
            if (track != null) {
                try {
                    track.release();
                } catch (Exception ignored) {
                }
            }
            audioTrack = null;
        }
    }

}
