/*
 * Turns an asynchronous core-service reply into something a waiting thread can read. The caller
 * shares a one-slot int array and a CountDownLatch. A success writes the reply's "value" into that
 * slot, and either outcome counts the latch down. Both mode branches take the same path.
 */
package app.launcher;

import com.fenvevia.launcher.ipc.ICoreServiceCallback;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class LatchCallback2 implements ICoreServiceCallback {
    public final int mode;
    public final int[] result;
    public final CountDownLatch latch;

    public LatchCallback2(int[] iArr, CountDownLatch countDownLatch, int i) {
        this.mode = i;
        this.result = iArr;
        this.latch = countDownLatch;
    }

    @Override // com.fenvevia.launcher.ipc.ICoreServiceCallback
    public final void onSuccess(JSONObject jSONObject) {
        switch (this.mode) {
            case 0:
                // optInt yields -1 when "value" is absent or not numeric, so -1 in the slot can
                // mean a reply without a usable number.
                this.result[0] = jSONObject.optInt("value", -1);
                this.latch.countDown();
                break;
            default:
                this.result[0] = jSONObject.optInt("value", -1);
                this.latch.countDown();
                break;
        }
    }

    @Override // com.fenvevia.launcher.ipc.ICoreServiceCallback
    public final void onError(String str) {
        switch (this.mode) {
            case 0:
                // On error the slot is left untouched, so the waiter reads whatever the array held
                // beforehand.
                this.latch.countDown();
                break;
            default:
                this.latch.countDown();
                break;
        }
    }
}
