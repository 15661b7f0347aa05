/*
 * Reads the available processor count once, at class load, into CORES.
 */
package app.launcher;

public abstract class CpuInfo {
    public static final int CORES;

    static {
        CORES = Runtime.getRuntime().availableProcessors();
    }
}
