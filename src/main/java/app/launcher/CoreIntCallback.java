package app.launcher;

import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

/**
 * Puts one int from a core-service reply into result[0] (-1 when missing or failed) and releases
 * the waiting thread.
 */
public final class CoreIntCallback implements ICoreServiceCallback {
    public final int[] result;
    public final String key;
    public final CountDownLatch latch;

    public CoreIntCallback(int[] result, String key, CountDownLatch latch) {
        this.result = result;
        this.key = key;
        this.latch = latch;
    }

    @Override
    public final void onSuccess(JSONObject data) {
        result[0] = data != null ? data.optInt(key, -1) : -1;
        latch.countDown();
    }

    @Override
    public final void onError(String errorMsg) {
        latch.countDown();
    }
}
