package com.fenvevia.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FilePickerProxyActivityTest {
    /** Opens the proxy, answers its gallery request with uri's image and returns the stored path. */
    private static String pick(String uri, InputStream image) {
        FilePickerProxyActivity activity = Robolectric.buildActivity(FilePickerProxyActivity.class).setup().get();
        shadowOf(activity.getContentResolver()).registerInputStream(Uri.parse(uri), image);
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        return activity.getSharedPreferences("car_model_prefs", 0).getString("car_model_image_path", null);
    }

    @Test
    public void aPickedImageBecomesTheCarModelAndAPickThatFailsMidCopyKeepsIt() throws Exception {
        byte[] image = {1, 2, 3, 4};
        String path = pick("content://media/external/images/media/1", new ByteArrayInputStream(image));
        assertArrayEquals(image, Files.readAllBytes(new File(path).toPath()));
        pick("content://media/external/images/media/2", new InputStream() {
            int left = 2;

            @Override
            public int read() throws IOException {
                if (left-- > 0) return 9;
                throw new IOException("read error");
            }
        });
        assertArrayEquals(image, Files.readAllBytes(new File(path).toPath()));
    }
}
