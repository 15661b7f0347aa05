/*
 * Wraps a fixed index as a java.util.function.Function that maps a Material color-utilities
 * DynamicScheme to one of the MaterialDynamicColors entries. The index is set once at construction
 * and each apply call switches on it, so one instance always picks the same entry from whatever
 * scheme it gets. Indices 0 to 28 each call a different method, and every other value, including
 * negatives, falls to the default branch. The argument is cast to DynamicScheme, so any other type
 * throws ClassCastException.
 */
package app.launcher;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction2 implements Function {
   /**
    * Chooses the entry; values from 0 to 28 pick separate methods, and values outside that range
    * are not rejected but all act alike.
    */
   public final int index;

   public DynamicColorFunction2(int index) {
      this.index = index;
   }

   @Override
   public final Object apply(Object scheme) {
      return switch (this.index) {
         case 0 -> MaterialDynamicColors.τ((DynamicScheme) scheme);
         case 1 -> MaterialDynamicColors.ϑ((DynamicScheme) scheme);
         case 2 -> MaterialDynamicColors.O00((DynamicScheme) scheme);
         case 3 -> MaterialDynamicColors.γ((DynamicScheme) scheme);
         case 4 -> MaterialDynamicColors.ο((DynamicScheme) scheme);
         case 5 -> MaterialDynamicColors.ϐ((DynamicScheme) scheme);
         case 6 -> MaterialDynamicColors.Β((DynamicScheme) scheme);
         case 7 -> MaterialDynamicColors.Ϊ((DynamicScheme) scheme);
         case 8 -> MaterialDynamicColors.ι((DynamicScheme) scheme);
         case 9 -> MaterialDynamicColors.lI((DynamicScheme) scheme);
         case 10 -> MaterialDynamicColors.Ϗ((DynamicScheme) scheme);
         case 11 -> MaterialDynamicColors.Ω((DynamicScheme) scheme);
         case 12 -> MaterialDynamicColors.ϗ((DynamicScheme) scheme);
         case 13 -> MaterialDynamicColors.Ill((DynamicScheme) scheme);
         case 14 -> MaterialDynamicColors.υ((DynamicScheme) scheme);
         case 15 -> MaterialDynamicColors.ͷ((DynamicScheme) scheme);
         case 16 -> MaterialDynamicColors.IlI((DynamicScheme) scheme);
         case 17 -> MaterialDynamicColors.Γ((DynamicScheme) scheme);
         case 18 -> MaterialDynamicColors.Ͱ((DynamicScheme) scheme);
         case 19 -> MaterialDynamicColors.ͺ((DynamicScheme) scheme);
         case 20 -> MaterialDynamicColors.ς((DynamicScheme) scheme);
         case 21 -> MaterialDynamicColors.ά((DynamicScheme) scheme);
         case 22 -> MaterialDynamicColors.ϫ((DynamicScheme) scheme);
         case 23 -> MaterialDynamicColors.O0((DynamicScheme) scheme);
         case 24 -> MaterialDynamicColors.k((DynamicScheme) scheme);
         case 25 -> MaterialDynamicColors.ϣ((DynamicScheme) scheme);
         case 26 -> MaterialDynamicColors.ξ((DynamicScheme) scheme);
         case 27 -> MaterialDynamicColors.ρ((DynamicScheme) scheme);
         case 28 -> MaterialDynamicColors.Ε((DynamicScheme) scheme);
         // Catch-all branch: index 29, 100 or -1 all return this same entry, so a mistyped index
         // maps here without any error.
         default -> MaterialDynamicColors.m((DynamicScheme) scheme);
      };
   }
}
