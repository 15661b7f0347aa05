/*
 * Maps a fixed colorIndex to one accessor of MaterialDynamicColors and applies it to the
 * DynamicScheme passed to apply. The index is chosen once in the constructor, so one instance
 * always makes the same kind of call, and a caller can keep one instance per index. The result is
 * returned exactly as the chosen accessor gives it.
 */
package app.launcher;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction implements Function {

    /**
     * Picks the accessor: 0 through 28 each select their own case, and any other value, negative
     * or 29 and up, takes the default case.
     */
    public final int colorIndex;

    public DynamicColorFunction(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    @Override
    public final Object apply(Object obj) {
        // apply casts its argument to DynamicScheme with no check, so passing any other type
        // throws ClassCastException.
        return switch (this.colorIndex) {
            case 0 -> MaterialDynamicColors.ͱ((DynamicScheme) obj);
            case 1 -> MaterialDynamicColors.Έ((DynamicScheme) obj);
            case 2 -> MaterialDynamicColors.o((DynamicScheme) obj);
            case 3 -> MaterialDynamicColors.ϙ((DynamicScheme) obj);
            case 4 -> MaterialDynamicColors.IIl((DynamicScheme) obj);
            case 5 -> MaterialDynamicColors.Ο((DynamicScheme) obj);
            case 6 -> MaterialDynamicColors.Ϝ((DynamicScheme) obj);
            case 7 -> MaterialDynamicColors.Ͼ((DynamicScheme) obj);
            case 8 -> MaterialDynamicColors.Ή((DynamicScheme) obj);
            case 9 -> MaterialDynamicColors.δ((DynamicScheme) obj);
            case 10 -> MaterialDynamicColors.λ((DynamicScheme) obj);
            case 11 -> MaterialDynamicColors.Ϟ((DynamicScheme) obj);
            case 12 -> MaterialDynamicColors.Ν((DynamicScheme) obj);
            case 13 -> MaterialDynamicColors.ϖ((DynamicScheme) obj);
            case 14 -> MaterialDynamicColors.Ͽ((DynamicScheme) obj);
            case 15 -> MaterialDynamicColors.σ((DynamicScheme) obj);
            case 16 -> MaterialDynamicColors.c((DynamicScheme) obj);
            case 17 -> MaterialDynamicColors.η((DynamicScheme) obj);
            case 18 -> MaterialDynamicColors.Κ((DynamicScheme) obj);
            case 19 -> MaterialDynamicColors.ϸ((DynamicScheme) obj);
            case 20 -> MaterialDynamicColors.Ζ((DynamicScheme) obj);
            case 21 -> MaterialDynamicColors.ϓ((DynamicScheme) obj);
            case 22 -> MaterialDynamicColors.Ͻ((DynamicScheme) obj);
            case 23 -> MaterialDynamicColors.ϕ((DynamicScheme) obj);
            case 24 -> MaterialDynamicColors.n((DynamicScheme) obj);
            case 25 -> MaterialDynamicColors.a((DynamicScheme) obj);
            case 26 -> MaterialDynamicColors.ll((DynamicScheme) obj);
            case 27 -> MaterialDynamicColors.ΐ((DynamicScheme) obj);
            case 28 -> MaterialDynamicColors.Ά((DynamicScheme) obj);
            // Every index outside 0 to 28 lands here, so an out-of-range index gives this
            // accessor's result and does not fail.
            default -> MaterialDynamicColors.Ρ((DynamicScheme) obj);
        };
    }
}
