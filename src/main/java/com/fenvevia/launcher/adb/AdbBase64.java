package com.fenvevia.launcher.adb;

/** The launcher's name for the ADB client library's Base64 hook (used when sending the public key). */
public interface AdbBase64 extends com.tananaev.adblib.AdbBase64 {
}
