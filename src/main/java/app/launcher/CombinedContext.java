/*
 * Joins several ContextElement2 parts into one, and each operation visits the parts in array
 * order. fold passes the accumulator through every part in turn. minusKey rebuilds the context
 * from empty by adding each part with the key removed. plus is handed to
 * BlurDrawableFactory.contextPlus.
 */
package app.launcher;

import kotlin.jvm.functions.Function2;

import java.io.Serializable;

public final class CombinedContext implements ContextElement2, Serializable {
   private static final long serialVersionUID = 0L;
   public final ContextElement2[] elements;

   public CombinedContext(ContextElement2[] elements) {
      super();
      this.elements = elements;
   }

   public CombinedContext(ContextElement2 first, ContextElement2 second) {
      this(new ContextElement2[] {first, second});
   }

   @Override
   public Object fold(Object initial, Function2 operation) {
      // Each part folds its own elements, so the operation meets elements part by part in array
      // order.
      for (ContextElement2 element : elements) {
         initial = element.fold(initial, operation);
      }
      return initial;
   }

   // The first part that holds the key wins.
   @Override
   public ContextElement get(ContextKey key) {
      for (ContextElement2 element : elements) {
         ContextElement found = element.get(key);
         if (found != null) {
            return found;
         }
      }
      return null;
   }

   @Override
   public ContextElement2 minusKey(ContextKey key) {
      ContextElement2 result = EmptyContext2.INSTANCE;
      for (ContextElement2 element : elements) {
         // Starting from EmptyContext2 and adding with plus means parts left empty by the removal
         // fold away instead of being kept as empty entries.
         result = result.plus(element.minusKey(key));
      }
      return result;
   }

   @Override
   public ContextElement2 plus(ContextElement2 context) {
      return BlurDrawableFactory.contextPlus(this, context);
   }

   /**
    * Java serialization calls this after reading. It swaps the array wrapper for whatever the plus
    * chain builds from the parts, and an empty array yields EmptyContext2.INSTANCE.
    */
   private final Object readResolve() {
      ContextElement2 result = EmptyContext2.INSTANCE;
      ContextElement2[] elements = this.elements;
      for (ContextElement2 element : elements) {
         result = result.plus(element);
      }

      return result;
   }
}
