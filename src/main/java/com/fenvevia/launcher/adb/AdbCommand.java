package com.fenvevia.launcher.adb;

import com.tananaev.adblib.AdbStream;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** One queued shell command and the output it produced (null when it failed or timed out). */
public final class AdbCommand {
    public final String cmd;
    public volatile AdbStream stream;
    public volatile boolean cancelled;
    private volatile String output;
    private final CountDownLatch done = new CountDownLatch(1);

    public AdbCommand(String cmd) {
        this.cmd = cmd;
    }

    public void finish(String output) {
        this.output = output;
        done.countDown();
    }

    /** Waits up to timeoutMs; on timeout the command is cancelled and its stream closed. */
    public String await(long timeoutMs) {
        try {
            if (done.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                return output;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        cancelled = true;
        AdbStream s = stream;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }
}
