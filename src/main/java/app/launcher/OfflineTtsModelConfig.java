package app.launcher;

/** TTS model settings: the VITS model files, thread count, debug flag and execution provider. */
public final class OfflineTtsModelConfig {
    public VitsModelConfig vits;
    public int numThreads = 1;
    public boolean debug;
    public String provider = "cpu";
}
