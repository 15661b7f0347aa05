/*
 * Forwards each test to one of two static Predicate helpers chosen by kind, passing the stored
 * object and the tested value.
 */
package app.launcher;

import androidx.core.util.Predicate;

public final class PredicateWrapper implements Predicate {
    public final int kind;
    public final Object predicate;

    public PredicateWrapper(int kind, Object predicate) {
        this.kind = kind;
        this.predicate = predicate;
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object value) {
        int kind = this.kind;
        Object target = this.predicate;
        switch (kind) {
            case 0:
                return Predicate.ͱ(target, value);
            default:
                // Any kind other than 0 needs the stored object to be a Predicate, or the cast
                // throws ClassCastException.
                return Predicate.ˏ((Predicate) target, value);
        }
    }
}
