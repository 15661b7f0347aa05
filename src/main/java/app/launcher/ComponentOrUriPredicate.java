/*
 * Predicate that matches a candidate against one stored value, in one of two ways chosen at
 * construction. Kind 0 compares component names; any other kind matches a Uri through a
 * UriMatcher.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

public final class ComponentOrUriPredicate implements Predicate {
    public final int kind;
    public final Object expected;

    public ComponentOrUriPredicate(int kind, Object expected) {
        this.kind = kind;
        this.expected = expected;
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object candidate) {
        // Kind 0 casts both values to ComponentName and uses equals. Any other kind casts expected
        // to UriMatcher and candidate to Uri, so a candidate of the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return ((ComponentName) this.expected).equals((ComponentName) candidate);
            default:
                return UriMatcherCompat.ˋ((UriMatcher) this.expected, (Uri) candidate);
        }
    }
}
