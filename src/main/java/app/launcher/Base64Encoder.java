/*
 * Supplies Base64 text to the ADB code through its AdbBase64 interface.
 */
package app.launcher;

import android.util.Base64;

import com.fenvevia.launcher.adb.AdbBase64;

public final class Base64Encoder implements AdbBase64, ContextKey {
    public static final Base64Encoder NO_WRAP = new Base64Encoder();
    public static final Base64Encoder DEFAULT = new Base64Encoder();
    public static final Base64Encoder URL_SAFE = new Base64Encoder();
    public static final Base64Encoder NO_PADDING = new Base64Encoder();

    @Override // com.fenvevia.launcher.adb.AdbBase64
    public String encodeToString(byte[] bArr) {
        // Flag 2 is Base64.NO_WRAP, so the output is a single line with no breaks. All four
        // constants share this method and so encode alike.
        return Base64.encodeToString(bArr, 2);
    }
}
