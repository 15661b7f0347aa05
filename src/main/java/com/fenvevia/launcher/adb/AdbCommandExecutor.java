package com.fenvevia.launcher.adb;

import app.launcher.AdbShell;
import app.launcher.Logger;

import com.tananaev.adblib.AdbStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/** Runs queued shell commands one at a time; the loop is PeriodicTask mode 1. */
public final class AdbCommandExecutor {
    public final LinkedBlockingQueue<AdbCommand> queue = new LinkedBlockingQueue<>();

    public static void processCommand(AdbCommandExecutor adber, AdbCommand command) {
        String output = null;
        try {
            if (!command.cancelled && AdbShell.ensureConnection()) {
                AdbStream stream = AdbShell.connection.open("shell:" + command.cmd);
                command.stream = stream;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    while (!stream.isClosed()) {
                        out.write(stream.read());
                    }
                } catch (IOException closed) {
                    // adbd closed the stream after the last output
                }
                output = command.cancelled ? null : out.toString("UTF-8");
            }
        } catch (Exception e) {
            Logger.warn("CmdTools", "ADB command failed: " + command.cmd + ": " + e);
        }
        command.finish(output);
    }
}
