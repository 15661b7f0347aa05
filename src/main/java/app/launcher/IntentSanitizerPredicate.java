/*
 * Wraps a set of static IntentSanitizer.Builder checks, plus Predicate.Ͱ, in the androidx
 * Predicate interface. The id given at construction picks which check one instance applies.
 */
package app.launcher;

import android.content.ClipData;
import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentSanitizerPredicate implements Predicate {
    public final int id;

    public IntentSanitizerPredicate(int i) {
        this.id = i;
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        // The id fixes both the check and the type obj must have. A mismatched object throws
        // ClassCastException on the cast, for example a String with id 3.
        switch (this.id) {
            case 0:
                return IntentSanitizer.Builder.ͳ(obj);
            case 1:
                return IntentSanitizer.Builder.ͼ(obj);
            case 2:
                return IntentSanitizer.Builder.Ͳ((String) obj);
            case 3:
                return IntentSanitizer.Builder.ͷ((Uri) obj);
            case 4:
                return IntentSanitizer.Builder.ˋ((String) obj);
            case 5:
                return IntentSanitizer.Builder.ͺ((String) obj);
            case 6:
                return IntentSanitizer.Builder.Ͷ((String) obj);
            case 7:
                return IntentSanitizer.Builder.Έ((ComponentName) obj);
            case 8:
                return IntentSanitizer.Builder.ˏ((Uri) obj);
            case 9:
                return IntentSanitizer.Builder.Ί((ClipData) obj);
            case 10:
                return IntentSanitizer.Builder.ͱ((ComponentName) obj);
            // Ids outside 0 to 10 fall back to Predicate.Ͱ on the uncast object.
            default:
                return Predicate.Ͱ(obj);
        }
    }
}
