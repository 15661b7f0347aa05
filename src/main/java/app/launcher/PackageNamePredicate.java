/*
 * Predicate that matches a ResolveInfo whose activity's package name equals the stored one.
 */
package app.launcher;

import android.content.pm.ResolveInfo;

import java.util.function.Predicate;

public final class PackageNamePredicate implements Predicate {
    public final String packageName;

    public PackageNamePredicate(String str) {
        this.packageName = str;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        ResolveInfo resolveInfo = (ResolveInfo) obj;
        CharSequence charSequence = resolveInfo.activityInfo.packageName;
        // obj must be a ResolveInfo with non-null activityInfo, and the stored name must be
        // non-null; otherwise this throws.
        return this.packageName.equals(charSequence);
    }
}
