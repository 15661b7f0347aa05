package com.fenvevia.launcher.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaProjectionRequestActivityTest {
    private ShadowActivity ask(int result, Intent data) {
        MediaProjectionRequestActivity activity = Robolectric.setupActivity(MediaProjectionRequestActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        Intent prompt = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(prompt, result, data);
        assertTrue(activity.isFinishing());
        return shadow;
    }

    @Test
    public void refusedCaptureOnlyClosesThePrompt() {
        assertNull(ask(Activity.RESULT_CANCELED, null).getNextStartedService());
    }

    @Test
    public void grantedCaptureGoesToTheForegroundService() {
        Intent granted = new Intent("grant");
        Intent service = ask(Activity.RESULT_OK, granted).getNextStartedService();
        assertEquals(MediaProjectionService.class.getName(), service.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, service.getIntExtra("result_code", 0));
    }
}
