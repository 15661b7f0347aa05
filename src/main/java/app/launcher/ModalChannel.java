/*
 * A channel whose behaviour depends on mode. With mode 0 it reports itself neither full nor empty,
 * retries offers until they settle, and on resume passes buffered values to the
 * undelivered-element callback. Any other mode reports full and empty and hands offer and
 * completeResume to ChannelBase. ValueWrapper nodes carry buffered elements in the shared queue,
 * and both offer and completeResume handle them.
 */
package app.launcher;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ModalChannel extends ChannelBase {
   /**
    * Only 0 and "not 0" are told apart, so every nonzero mode behaves the same.
    */
   public final int mode;

   public ModalChannel(Function1 onUndeliveredElement, int mode) {
      super(onUndeliveredElement);
      this.mode = mode;
   }

   @Override
   public final boolean isFull() {
    switch (this.mode) {
        case 0:
            return false;
        default:
            return true;
    }
   }

   @Override
   public final boolean isEmpty() {
    switch (this.mode) {
       case 0:
           return false;
       default:
           return true;
    }
   }

   /**
    * With mode 0 the result is offerSuccess, a ClosedToken, or an IllegalStateException.
    */
   @Override
   public final Object offer(Object element) {
      switch (this.mode) {
         case 0: {
            Object offerOpResult;
            Intercepted offerSuccess;
            while(true) {
               offerOpResult = super.offer(element);
               offerSuccess = BlurDrawableFactory.offerSuccess;
               if(offerOpResult == offerSuccess) {
                  break;
               }

               // offerFailed means no direct hand-off took place, so the element is wrapped and
               // the code tries to link it into the queue.
               if(offerOpResult == BlurDrawableFactory.offerFailed) {
                  // Buffer the element unless a receiver is already waiting or the channel is closed
                  LinkedListHead queue = this.queue;
                  ValueWrapper wrapper = new ValueWrapper(element);
                  while(true) {
                     // The loop ends either when a ResultProvider (a waiting receiver or a close
                     // marker) sits at the tail, or when tryPrepare links the wrapper.
                     BaseSlot lastNode = queue.nextSlot();
                     if(lastNode instanceof ResultProvider) {
                        offerOpResult = (ResultProvider)lastNode;
                        break;
                     }

                     if(lastNode.tryPrepare(wrapper, queue)) {
                        offerOpResult = null;
                        break;
                     }
                  }

                  // A null result means the wrapper was queued, which counts as a successful
                  // offer.
                  if(offerOpResult == null) {
                     break;
                  }

                  if(offerOpResult instanceof ClosedToken) {
                     return offerOpResult;
                  }

                  // A receiver that is not closed was found, so the outer loop calls super.offer
                  // again to hand the element over.
                  continue;
               }

               // Results other than success, failure or ClosedToken break the offer contract and
               // are reported as errors.
               if(!(offerOpResult instanceof ClosedToken)) {
                  throw new IllegalStateException(("Invalid offerInternal result " + offerOpResult).toString());
               }

               return offerOpResult;
            }

            return offerSuccess;
         }
         default:
            return super.offer(element);
      }
   }

   @Override
   public final boolean isEagerSend() {
      return true;
   }

   @Override
   public final boolean isEagerReceive() {
      return true;
   }

   /**
    * In mode 0, waiter is null, a single ControllerBase or an ArrayList of them. Buffered
    * ValueWrapper values go to onUndeliveredElement. All other waiters receive the closed token
    * through applyConfig.
    */
   @Override
   public final void completeResume(Object waiter, ClosedToken waiterClosedToken) {
      switch (this.mode) {
         case 0: {
            UndeliveredElementFailure exception = null;
            if(waiter != null) {
               boolean isList = waiter instanceof ArrayList;
               Function1 onUndeliveredFn = this.onUndeliveredElement;
               if(!isList) {
                  ControllerBase single = (ControllerBase)waiter;
                  if(single instanceof ValueWrapper) {
                     if(onUndeliveredFn != null) {
                        exception = BlurDrawableFactory.invokeUndelivered(onUndeliveredFn, ((ValueWrapper)single).value, (UndeliveredElementFailure)null);
                     }
                  } else {
                     single.applyConfig(waiterClosedToken);
                  }
               } else {
                  ArrayList waiters = (ArrayList)waiter;
                  exception = null;

                  // The list is walked from the last index down to 0. The running exception is
                  // passed into invokeUndelivered, and its return value replaces it, so several
                  // failures come out as a single exception.
                  for(int index = waiters.size() - 1; -1 < index; --index) {
                     ControllerBase item = (ControllerBase)waiters.get(index);
                     if(item instanceof ValueWrapper) {
                        if(onUndeliveredFn != null) {
                           exception = BlurDrawableFactory.invokeUndelivered(onUndeliveredFn, ((ValueWrapper)item).value, exception);
                        } else {
                           exception = null;
                        }
                     } else {
                        item.applyConfig(waiterClosedToken);
                     }
                  }
               }
            }

            // The exception is thrown only after every waiter has been handled, so one failing
            // callback does not skip the rest.
            if(exception != null) {
               throw exception;
            }
            return;
         }
         default:
            super.completeResume(waiter, waiterClosedToken);
            return;
      }
   }
}
