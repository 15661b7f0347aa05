/*
 * Finishes a pending slot operation by swapping the affected slot's prev link, with a CAS, from
 * this operation to next on success or to prev on failure.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class NodeOp extends Base {
   public BaseSlot prev;
   public final BaseSlot next;

   public NodeOp(BaseSlot next) {
      this.next = next;
   }

   @Override
   public final void complete(Object affected, Object failure) {
      BaseSlot node = (BaseSlot)affected;
      boolean success = failure == null;
      BaseSlot update;
      if (success) {
         update = this.next;
      } else {
         update = this.prev;
      }

      if (update != null) {
         AtomicReferenceFieldUpdater updater = BaseSlot.PREV_UPDATER;
         boolean swapped = true;
         // Only swap while the slot still points at this operation.
         while (!updater.compareAndSet(node, this, update)) {
            if (updater.get(node) != this) {
               swapped = false;
               break;
            }
         }

         // Only a success that really installed next removes the old prev through next; prev must
         // therefore be set before a successful completion, and a null update skips all of this.
         if (swapped && success) {
            BaseSlot oldPrev = this.prev;
            Intrinsics.checkNotNull(oldPrev);
            this.next.remove(oldPrev);
         }
      }

   }
}
