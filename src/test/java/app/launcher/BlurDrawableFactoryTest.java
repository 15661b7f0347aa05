package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class BlurDrawableFactoryTest {
    @Test
    public void blurredStripBlendsAHardEdge() {
        Bitmap src = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                src.setPixel(x, y, x < 32 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap strip = BlurDrawableFactory.blur(src, 64, 32, 24, 8);
        assertEquals(64, strip.getWidth());
        assertEquals(8, strip.getHeight());
        int left = Color.red(strip.getPixel(0, 4));
        int edge = Color.red(strip.getPixel(32, 4));
        int right = Color.red(strip.getPixel(63, 4));
        assertTrue(left + " < " + edge + " < " + right, left < edge && edge < right && edge > 40 && edge < 215);
    }
}
