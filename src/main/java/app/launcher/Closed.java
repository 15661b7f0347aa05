/*
 * A ChannelState that holds an optional cause. Two instances are equal when their causes are equal
 * or both null, and the hash and text form follow the cause.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

public final class Closed extends ChannelState {
   public final Throwable cause;

   public Closed(Throwable cause) {
      this.cause = cause;
   }

   @Override
   public final boolean equals(Object other) {
      // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on this cause.
      if (other instanceof Closed) {
         Throwable otherCause = ((Closed)other).cause;
         if (Intrinsics.areEqual(this.cause, otherCause)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      Throwable cause = this.cause;
      return cause != null ? cause.hashCode() : 0;
   }

   @Override
   public final String toString() {
      return "Closed(" + this.cause + ")";
   }
}
