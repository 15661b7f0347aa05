/*
 * Immutable pair of a result value and a cancellation callback, with equality, hashing and a
 * readable string form based on both fields. equals compares both fields with null-tolerant
 * equality, and hashCode combines them as result hash times 31 plus callback hash, so equal
 * objects hash alike.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class CompletedWithCancellation {
   public final Object result;
   public final Function1 onCancellation;

   public CompletedWithCancellation(Object result, Function1 onCancellation) {
      this.result = result;
      this.onCancellation = onCancellation;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }

      if (!(other instanceof CompletedWithCancellation)) {
         return false;
      }

      CompletedWithCancellation that = (CompletedWithCancellation) other;
      if (!Intrinsics.areEqual(this.result, that.result)) {
         return false;
      }

      if (!Intrinsics.areEqual(this.onCancellation, that.onCancellation)) {
         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      Object result = this.result;
      // A null result adds 0; e.g. a result hash of 2 and a callback hash of 5 give 2*31+5 = 67.
      int hash = (result == null ? 0 : result.hashCode()) * 31;
      return this.onCancellation.hashCode() + hash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("CompletedWithCancellation(result=");
      builder.append(this.result);
      builder.append(", onCancellation=");
      builder.append(this.onCancellation);
      builder.append(')');
      return builder.toString();
   }
}
