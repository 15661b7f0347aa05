package app.launcher;

import java.io.Serializable;

public final class CombinedContext implements Serializable {
   private static final long serialVersionUID = 0L;
   public final ContextElement2[] elements;

   public CombinedContext(ContextElement2[] elements) {
      super();
      this.elements = elements;
   }

   /**
    * Deserialization returns the result of folding the elements onto EmptyContext2.INSTANCE, not
    * this wrapper. An empty array yields INSTANCE itself.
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
