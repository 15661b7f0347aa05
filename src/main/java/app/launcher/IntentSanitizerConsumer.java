/*
 * Consumer whose mode, fixed at construction, picks which of two static IntentSanitizer methods
 * receives each accepted value, cast to String.
 */
package app.launcher;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

public final class IntentSanitizerConsumer implements Consumer {
    public final int mode;

    public IntentSanitizerConsumer(int i) {
        this.mode = i;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                IntentSanitizer.ˏ((String) obj);
                return;
            // Any mode other than 0 takes this branch.
            default:
                IntentSanitizer.ˋ((String) obj);
                return;
        }
    }
}
