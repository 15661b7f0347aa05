/*
 * Forwards touches on a mirror view to a separate display, scaling coordinates from the view's
 * size to the target size. It tries four routes in order: it injects the caller's own event
 * transformed in place, then injects a rebuilt copy, then sends the copy through a service binder.
 * For single-pointer events it finally writes a 28-byte packet to a socket stream. A failure in
 * either injection route clears directInjection so later events skip both. All scale, matrix,
 * timing, pointer-array and connection state lives in the shared PipManager.
 */
package app.launcher;

import android.graphics.Matrix;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.nio.Buffer;

public final class PipTouchListener implements View.OnTouchListener {
    public final PipManager manager;

    public PipTouchListener(PipManager pipManager) {
        this.manager = pipManager;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PipManager pipManager = this.manager;
        int i = pipManager.displayId;
        // Without a valid display id, it returns false so the view handles the touch itself.
        if (i <= 0) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        // An ACTION_MOVE timestamped earlier than the last recorded move is consumed without being
        // forwarded; other moves record their time.
        if (actionMasked == 2) {
            long nanoTime = System.nanoTime();
            if (nanoTime - pipManager.lastEventTime < 0) {
                return true;
            }
            pipManager.lastEventTime = nanoTime;
        }
        if (actionMasked == 0) {
            // Keeps the ACTION_DOWN time, which becomes the downTime of every rebuilt event in the
            // gesture.
            pipManager.lastShowTime = SystemClock.uptimeMillis();
        }
        View view2 = pipManager.mirrorSurface;
        if (view2 != null) {
            int width = view2.getWidth();
            int height = pipManager.mirrorSurface.getHeight();
            // Scale is recomputed only when the mirror size changes and all sizes are positive.
            // For example, a 1920x720 target on a 640x240 view gives 3.0 on both axes. A zero size
            // is recorded but keeps the previous scale.
            if (width != pipManager.offsetX || height != pipManager.offsetY) {
                pipManager.offsetX = width;
                pipManager.offsetY = height;
                if (width > 0 && height > 0) {
                    int i2 = pipManager.targetWidth;
                    if (i2 > 0) {
                        int i3 = pipManager.targetHeight;
                        if (i3 > 0) {
                            pipManager.scaleX = (float) i2 / width;
                            pipManager.scaleY = (float) i3 / height;
                            if (pipManager.cropMatrix == null) {
                                pipManager.cropMatrix = new Matrix();
                            }
                            pipManager.cropMatrix.setScale(pipManager.scaleX, pipManager.scaleY);
                        }
                    }
                }
            }
        }
        // The fast path needs the crop matrix, which exists only after a scale has been computed.
        // The caller's event is scaled in place, retargeted to the display by reflection and
        // injected.
        if (pipManager.directInjection && pipManager.cropMatrix != null) {
            try {
                motionEvent.transform(pipManager.cropMatrix);
                pipManager.setDisplayIdMethod.invoke(motionEvent, Integer.valueOf(i));
                if (actionMasked == 0) {
                    long nanoTime2 = System.nanoTime();
                    // Input transactions are synced only on ACTION_DOWN, and at most once per 30
                    // ms.
                    if (nanoTime2 - pipManager.lastTouchTime > 30000000) {
                        pipManager.syncInputTransactions();
                        pipManager.lastTouchTime = nanoTime2;
                    }
                }
                Object invoke = pipManager.injectEventMethod.invoke(pipManager.inputManager, motionEvent, 0);
                if (pipManager.scaleMatrix == null) {
                    pipManager.scaleMatrix = new Matrix();
                }
                // restore the original coordinates of the caller's event
                pipManager.cropMatrix.invert(pipManager.scaleMatrix);
                motionEvent.transform(pipManager.scaleMatrix);
                // A non-Boolean result counts as success. An explicit false clears
                // directInjection, so the rebuilt-event inject below is skipped too and the binder
                // is the next route tried.
                if (!(invoke instanceof Boolean) || ((Boolean) invoke).booleanValue()) {
                    return true;
                }
                Logger.warning("PiPManager", "Direct inject(fastpath) returned false, fallback");
                pipManager.directInjection = false;
            } catch (Throwable th) {
                // The inverse is applied on error as well, so the caller's event is not left in
                // display coordinates; a failure here is ignored.
                try {
                    if (pipManager.scaleMatrix == null) {
                        pipManager.scaleMatrix = new Matrix();
                    }
                    pipManager.cropMatrix.invert(pipManager.scaleMatrix);
                    motionEvent.transform(pipManager.scaleMatrix);
                } catch (Throwable unused) {
                }
                if (th instanceof Exception) {
                    pipManager.logErrorThrottled("Fast inject failed, fallback", (Exception) th);
                } else {
                    pipManager.logErrorThrottled("Fast inject failed, fallback", new RuntimeException(th));
                }
                pipManager.directInjection = false;
            }
        }
        // At most 10 pointers are copied into the shared property and coordinate arrays. Pressure
        // is raised to at least 1.0, and coordinates use the same scale as the fast path.
        int min = Math.min(motionEvent.getPointerCount(), 10);
        for (int i4 = 0; i4 < min; i4++) {
            pipManager.pointerProperties[i4].id = motionEvent.getPointerId(i4);
            pipManager.pointerProperties[i4].toolType = motionEvent.getToolType(i4);
            pipManager.pointerCoords[i4].x = motionEvent.getX(i4) * pipManager.scaleX;
            pipManager.pointerCoords[i4].y = motionEvent.getY(i4) * pipManager.scaleY;
            pipManager.pointerCoords[i4].pressure = Math.max(motionEvent.getPressure(i4), 1.0f);
            pipManager.pointerCoords[i4].size = motionEvent.getSize(i4);
        }
        // The rebuilt event takes the stored down time, the current uptime, the original action
        // and the copied pointers. It is recycled on every exit path below.
        MotionEvent motionEventObtain = MotionEvent.obtain(pipManager.lastShowTime, SystemClock.uptimeMillis(), motionEvent.getAction(), min, pipManager.pointerProperties, pipManager.pointerCoords, 0, 0, 1.0f, 1.0f, 0, 0, 4098, 0);
        if (pipManager.directInjection) {
            try {
                pipManager.setDisplayIdMethod.invoke(motionEventObtain, Integer.valueOf(i));
                if (motionEventObtain.getActionMasked() == 0) {
                    long nanoTime3 = System.nanoTime();
                    if (nanoTime3 - pipManager.lastTouchTime > 30000000) {
                        pipManager.syncInputTransactions();
                        pipManager.lastTouchTime = nanoTime3;
                    }
                }
                Object invoke2 = pipManager.injectEventMethod.invoke(pipManager.inputManager, motionEventObtain, 0);
                if (!(invoke2 instanceof Boolean) || ((Boolean) invoke2).booleanValue()) {
                    motionEventObtain.recycle();
                    return true;
                }
                Logger.warning("PiPManager", "Direct inject returned false for display " + i + ", switching to Binder path");
                pipManager.directInjection = false;
            } catch (Exception e) {
                pipManager.logErrorThrottled("Direct inject failed, disabling", e);
                pipManager.directInjection = false;
            }
        }
        // Writes the interface token, the display id, a 1 marker and the event, with no reply
        // parcel. A RemoteException drops the binder so later events skip it, and the finally
        // block recycles the parcel either way.
        IBinder binder = pipManager.serviceBinder;
        if (binder != null) {
            Parcel parcelObtain = Parcel.obtain();
            try {
                try {
                    parcelObtain.writeInterfaceToken("com.fenvevia.launcher.ITouchInjector");
                    parcelObtain.writeInt(i);
                    parcelObtain.writeInt(1);
                    motionEventObtain.writeToParcel(parcelObtain, 0);
                    binder.transact(2, parcelObtain, null, 1);
                    motionEventObtain.recycle();
                    return true;
                } catch (RemoteException e2) {
                    pipManager.logErrorThrottled("Binder touch transact failed", e2);
                    pipManager.serviceBinder = null;
                }
            } finally {
                parcelObtain.recycle();
            }
        }
        motionEventObtain.recycle();
        // The last route covers single-pointer events only; multi-pointer events that reach here
        // are dropped but still reported as handled.
        if (min == 1) {
            float x = motionEvent.getX() * pipManager.scaleX;
            float y = motionEvent.getY() * pipManager.scaleY;
            int action = motionEvent.getAction();
            long j = pipManager.lastShowTime;
            int pointerId = motionEvent.getPointerId(0);
            // Locking on the packet buffer keeps concurrent senders from interleaving writes
            // through the shared writer and stream.
            synchronized (pipManager.packetBuffer) {
                if (pipManager.outputStream != null) {
                    try {
                        ((Buffer) pipManager.packetWriter).position(0);
                        pipManager.packetWriter.putInt(i);
                        pipManager.packetWriter.putInt(action);
                        pipManager.packetWriter.putFloat(x);
                        pipManager.packetWriter.putFloat(y);
                        pipManager.packetWriter.putLong(j);
                        pipManager.packetWriter.putInt(pointerId);
                        pipManager.outputStream.write(pipManager.packetBuffer, 0, 28);
                        pipManager.outputStream.flush();
                    } catch (Exception e3) {
                        pipManager.logErrorThrottled("Binary touch send failed", e3);
                        pipManager.outputStream = null;
                        try {
                            pipManager.socket.close();
                        } catch (Exception unused2) {
                        }
                        pipManager.socket = null;
                    }
                }
            }
            return true;
        }
        return true;
    }
}
