/*
 * Predicate whose mode chooses the test against the fixed value: modes 1, 2, 4 and 5 are exact
 * string equality, 6 passes a ComponentName, and the rest pass a Uri to IntentSanitizer.Builder
 * helpers. An argument of the wrong type throws ClassCastException; a null string argument simply
 * fails equality.
 */
package app.launcher;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriFilter implements Predicate {
    public final int mode;
    public final String value;

    public UriFilter(String str, int i) {
        this.mode = i;
        this.value = str;
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.mode;
        String str = this.value;
        switch (i) {
            case 0:
                return IntentSanitizer.Builder.ʹ(str, (Uri) obj);
            case 1:
                return str.equals((String) obj);
            case 2:
                return str.equals((String) obj);
            case 3:
                return IntentSanitizer.Builder.Ά(str, (Uri) obj);
            case 4:
                return str.equals((String) obj);
            case 5:
                return str.equals((String) obj);
            case 6:
                return IntentSanitizer.Builder.ͽ(str, (ComponentName) obj);
            case 7:
                return IntentSanitizer.Builder.ͻ(str, (Uri) obj);
            default:
                return IntentSanitizer.Builder.Ͱ(str, (Uri) obj);
        }
    }
}
