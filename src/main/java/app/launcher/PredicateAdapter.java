/*
 * Combines a stored predicate with a second value and passes each test to one of three static
 * helpers chosen by kind. Kinds 0 and 1 pair two predicates, and kind 2 pairs a predicate with a
 * Class.
 */
package app.launcher;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class PredicateAdapter implements Predicate {
    public final int kind;
    public final Predicate predicate;
    public final Object second;

    /**
     * Used for kinds 0 and 1, where second must be a Predicate or the cast in test throws.
     */
    public PredicateAdapter(Predicate predicate, Predicate second, int kind) {
        this.kind = kind;
        this.predicate = predicate;
        this.second = second;
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object value) {
        int kind = this.kind;
        Predicate first = this.predicate;
        Object other = this.second;
        switch (kind) {
            case 0:
                return Predicate.Ͳ(first, (Predicate) other, value);
            case 1:
                return Predicate.ˋ(first, (Predicate) other, value);
            default:
                return IntentSanitizer.Builder.Ή((Class) other, first, value);
        }
    }

    /**
     * Fixes the kind at 2, so test hands the stored Class and predicate to the
     * IntentSanitizer.Builder helper.
     */
    public PredicateAdapter(Class type, Predicate predicate) {
        this.kind = 2;
        this.second = type;
        this.predicate = predicate;
    }
}
