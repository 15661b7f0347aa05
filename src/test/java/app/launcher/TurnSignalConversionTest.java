package app.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvevia.launcher.camera.NativeYuvConverter;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Random;

import org.junit.Test;

/** Plain JUnit: the NV21 to RGB565 rotation, in Java and in the "keyvault" library. */
public class TurnSignalConversionTest {
    /** 4x2 frame: white at (0,0), pure red (Y 81, U 90, V 240) in the right half, black elsewhere. */
    private static byte[] frame() {
        byte[] f = new byte[4 * 2 * 3 / 2];
        byte[] y = {(byte) 235, 16, 81, 81, 16, 16, 81, 81};
        System.arraycopy(y, 0, f, 0, 8);
        f[8] = (byte) 128; f[9] = (byte) 128;   // V, U of columns 0-1
        f[10] = (byte) 240; f[11] = (byte) 90;  // V, U of columns 2-3
        return f;
    }

    @Test
    public void javaPathRotatesClockwise() {
        short[] out = new short[2 * 4];
        TurnSignalCamera.nv21ToRgb565Rotated(frame(), 4, 2, 90, 0, out, 2, 4);
        // Output row oy is source column oy read bottom-up: white lands top-right, red fills rows 2-3.
        assertArrayEquals(new short[]{0, (short) 0xFFFF, 0, 0, (short) 0xF800, (short) 0xF800, (short) 0xF800, (short) 0xF800}, out);
        short[] crop = new short[2];
        TurnSignalCamera.nv21ToRgb565Rotated(frame(), 4, 2, 0, 3, crop, 2, 1);
        assertEquals((short) 0xF800, crop[0]);
        assertEquals(0, crop[1]); // past the right edge: black
    }

    /**
     * The library is loaded through a class loader of its own, from a copy, because a JNI library
     * may belong to one class loader only and Robolectric's loaders may already hold it.
     */
    private static Method nativeConverter() throws Exception {
        File lib = null;
        for (String dir : System.getProperty("java.library.path").split(File.pathSeparator)) {
            if (new File(dir, "libkeyvault.so").isFile()) lib = new File(dir, "libkeyvault.so");
        }
        assertTrue("libkeyvault.so not on java.library.path", lib != null);
        File copy = File.createTempFile("keyvault", ".so");
        copy.deleteOnExit();
        Files.copy(lib.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        URL classes = NativeYuvConverter.class.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader own = new URLClassLoader(new URL[]{classes}, null) {
            @Override
            protected String findLibrary(String name) {
                return "keyvault".equals(name) ? copy.getAbsolutePath() : null;
            }
        };
        return Class.forName(NativeYuvConverter.class.getName(), true, own).getMethod("nv21ToRgb565Rotated",
                byte[].class, int.class, int.class, int.class, int.class, short[].class, int.class, int.class);
    }

    @Test
    public void nativePathGivesTheSamePixels() throws Exception {
        Method converter = nativeConverter();
        byte[] nv21 = new byte[16 * 8 * 3 / 2];
        new Random(7).nextBytes(nv21);
        for (int rotation : new int[]{0, 90, 180, 270}) {
            boolean turned = rotation == 90 || rotation == 270;
            int ow = turned ? 8 : 12, oh = turned ? 12 : 8;
            short[] java = new short[ow * oh];
            short[] c = new short[ow * oh];
            TurnSignalCamera.nv21ToRgb565Rotated(nv21, 16, 8, rotation, 2, java, ow, oh);
            converter.invoke(null, nv21, 16, 8, rotation, 2, c, ow, oh);
            assertArrayEquals("rotation " + rotation, java, c);
        }
    }
}
