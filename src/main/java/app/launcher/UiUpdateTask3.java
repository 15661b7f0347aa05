/*
 * A Runnable whose type code picks one of four jobs on the object passed as target. It can set
 * backlight brightness through the core service and read it back for the log, or send a window
 * control command to the vehicle. It can also write a pressure reading into one of PipManager's
 * text views, or into the matching text of every tyre cell visible in the widget bar. value is the
 * number to send or show, and arg is the step, window state or slot index. The target must have
 * the type its case casts to, or the cast throws ClassCastException.
 */
package app.launcher;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.ipc.CoreServiceClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class UiUpdateTask3 implements Runnable {

    public final int type;
    public final int value;
    public final Object target;

    public final int arg;

    /**
     * Parameters come in the order target, value, arg, type, which is not the order of the fields
     * above.
     */
    public UiUpdateTask3(Object obj, int value, int arg, int type) {
        this.type = type;
        this.target = obj;
        this.value = value;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                BrightnessSeekListener listener = (BrightnessSeekListener) this.target;
                try {
                    CoreServiceClient client = CoreServiceClient.getInstance();
                    // When the client is missing or not connected, nothing is sent and the task
                    // ends without logging.
                    if (client != null && client.isConnected()) {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("value", this.value);
                        client.sendCommand("setBacklightBrightness", jSONObject);
                        Logger.info("QuickSettingsMgr", "instBrt SET sent: step=" + this.arg + " apiVal=" + this.value);
                        // The half-second sleep and the wait of up to two seconds below both block
                        // the running thread, so this case belongs on a worker thread.
                        Thread.sleep(500L);
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        // A one-element array gives the callback a slot to write into; if nothing
                        // writes it before the wait ends, -1 is what gets converted and logged.
                        int[] level = {-1};
                        client.sendCommand("getBacklightBrightness", null, new LatchCallback2(level, countDownLatch, 1));
                        // The await result is ignored, so after a two-second timeout the code
                        // still goes on to log whatever level holds.
                        countDownLatch.await(2L, TimeUnit.SECONDS);
                        // The raw reading is turned into a step, and the log shows ten times that
                        // step; for example, step 5 is logged as display=50.
                        int level2 = QuickSettingsManager.toInstrumentLevel(level[0]);
                        Logger.info("QuickSettingsMgr", "instBrt VERIFY after SET " + this.value + ": GET returned " + level[0] + " -> step=" + level2 + " -> display=" + (level2 * 10));
                    }
                    return;
                } catch (Exception e) {
                    ErrorLog.report(e, new StringBuilder("setBacklightBrightness: "), "QuickSettingsMgr");
                    return;
                }
            case 1:
                VehicleControlManager vehicleControlManager = (VehicleControlManager) this.target;
                try {
                    JSONObject jSONObject2 = new JSONObject();
                    int value = this.value;
                    // value names the window and arg gives its state; no callback is passed, so
                    // the outcome is not checked here.
                    jSONObject2.put("window", value);
                    jSONObject2.put("state", this.arg);
                    vehicleControlManager.sendVehicleCommand("setBodyWindowCtrlState", jSONObject2, null);
                    return;
                } catch (Exception e2) {
                    ErrorLog.report(e2, new StringBuilder("setBodyWindowCtrlState: "), "VehicleControlMgr");
                    return;
                }
            case 2:
                PipManager pipManager = (PipManager) this.target;
                // A reading of zero or below shows the dash text instead of a number; for example,
                // value 230 becomes "230 kPa".
                String value2 = "-- kPa";
                int i6 = this.value;
                if (i6 > 0) {
                    value2 = i6 + " kPa";
                }
                // arg chooses the view: 1 titleText, 2 subtitleText, 3 timeText, 4 distanceText;
                // any other arg, or a null view, writes nothing.
                int i7 = this.arg;
                if (i7 != 1) {
                    if (i7 != 2) {
                        if (i7 != 3) {
                            TextView textView;
                            if (i7 == 4 && (textView = pipManager.distanceText) != null) {
                                textView.setText(value2);
                                return;
                            }
                            return;
                        }
                        TextView textView2 = pipManager.timeText;
                        if (textView2 != null) {
                            textView2.setText(value2);
                            return;
                        }
                        return;
                    }
                    TextView textView3 = pipManager.subtitleText;
                    if (textView3 != null) {
                        textView3.setText(value2);
                        return;
                    }
                    return;
                }
                TextView textView4 = pipManager.titleText;
                if (textView4 != null) {
                    textView4.setText(value2);
                    return;
                }
                return;
            default:
                WidgetBarManager widgetBarManager = (WidgetBarManager) this.target;
                // Only child views currently attached to widgetRecycler are scanned, so a tyre
                // cell that is scrolled off screen keeps its old text until it is bound again.
                int i8 = 0;
                while (true) {
                    if (i8 < widgetBarManager.widgetRecycler.getChildCount()) {
                        RecyclerView recyclerView = widgetBarManager.widgetRecycler;
                        RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i8));
                        if (childViewHolder instanceof TyreViewHolder) {
                            TyreViewHolder tyreViewHolder = (TyreViewHolder) childViewHolder;
                            // Same dash rule as above: a value of 0 or less shows the dash text.
                            String value3 = this.value <= 0 ? "-- kPa" : this.value + " kPa";
                            // arg 1 to 4 picks tyreFl, tyreFr, tyreRl or tyreRr; any other arg
                            // skips this holder and moves on to the next child.
                            int i9 = this.arg;
                            TextView textView5;
                            if (i9 != 1) {
                                if (i9 != 2) {
                                    if (i9 == 3) {
                                        textView5 = tyreViewHolder.tyreRl;
                                    } else if (i9 == 4) {
                                        textView5 = tyreViewHolder.tyreRr;
                                    } else {
                                        i8++;
                                        continue;
                                    }
                                } else {
                                    textView5 = tyreViewHolder.tyreFr;
                                }
                            } else {
                                textView5 = tyreViewHolder.tyreFl;
                            }
                            // Every TyreViewHolder on screen gets the text, so several visible
                            // tyre cells are all updated by one run.
                            textView5.setText(value3);
                        }
                        i8++;
                    } else {
                        return;
                    }
                }
        }
    }
}
