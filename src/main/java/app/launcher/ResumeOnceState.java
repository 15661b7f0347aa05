/*
 * Lets exactly one caller claim the state: trySetState atomically changes _state from null to the
 * shared resume token and returns true only for the first caller. Later calls return false and
 * leave the state as it is.
 */
package app.launcher;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ResumeOnceState extends AtomicState {
   public static final AtomicReferenceFieldUpdater STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
      ResumeOnceState.class, Object.class, "_state"
   );
   volatile Object _state = null;

   @Override
   public final boolean trySetState(SuspendBlock block) {
      boolean claimed;
      if (!STATE_UPDATER.compareAndSet(this, null, BlurDrawableFactory.RESUME_TOKEN)) {
         claimed = false;
      } else {
         claimed = true;
      }

      return claimed;
   }
}
