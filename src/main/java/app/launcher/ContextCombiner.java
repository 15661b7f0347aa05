/*
 * Provides two-argument fold and merge steps for context elements, one shared instance per mode.
 * invoke takes the accumulator first and the element second: mode 0 joins descriptions, modes 1
 * and 2 merge the element into a context through combine, and modes 3 to 6 return the accumulator,
 * or null after logging it in mode 5.
 */
package app.launcher;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class ContextCombiner extends kotlin.jvm.internal.Lambda implements Function2 {
    public static final ContextCombiner INSTANCE = new ContextCombiner(0);
    public static final ContextCombiner PLUS_WITH_INTERCEPTOR = new ContextCombiner(1);
    public static final ContextCombiner PLUS = new ContextCombiner(2);
    public static final ContextCombiner KEEP_FLAG = new ContextCombiner(3);
    public static final ContextCombiner KEEP_ACCUMULATOR = new ContextCombiner(4);
    public static final ContextCombiner TO_NULL = new ContextCombiner(5);
    public static final ContextCombiner KEEP_TABLE = new ContextCombiner(6);
    public final int mode;

    public ContextCombiner(int i) {
        super(2);
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = 0;
        switch (this.mode) {
            case 0:
                String str = (String) obj;
                ContextElement contextElement = (ContextElement) obj2;
                Intrinsics.checkNotNullParameter(str, "acc");
                Intrinsics.checkNotNullParameter(contextElement, "element");
                // Example: folding A then B from "" yields "A", since an empty accumulator gets no
                // separator, and then "A, B".
                if (str.length() == 0) {
                    i = 1;
                }
                if (i != 0) {
                    return contextElement.toString();
                }
                return str + ", " + contextElement;
            case 1:
                ContextElement2 contextElement2 = (ContextElement2) obj;
                return combine((ContextElement) obj2, contextElement2);
            case 2:
                ContextElement2 contextElement22 = (ContextElement2) obj;
                return combine((ContextElement) obj2, contextElement22);
            case 3:
                // Modes 3, 4 and 6 only cast the element, so a second argument of another type
                // throws ClassCastException while null passes.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                ContextElement contextElement5 = (ContextElement) obj2;
                return Boolean.valueOf(booleanValue);
            case 4:
                ContextElement contextElement6 = (ContextElement) obj2;
                return obj;
            case 5:
                ErrorLog.log(obj);
                ContextElement contextElement7 = (ContextElement) obj2;
                return null;
            default:
                Object slotTable = obj;
                ContextElement contextElement8 = (ContextElement) obj2;
                return slotTable;
        }
    }

    public final ContextElement2 combine(ContextElement element, ContextElement2 acc) {
        switch (this.mode) {
            case 1:
                Intrinsics.checkNotNullParameter(acc, "acc");
                Intrinsics.checkNotNullParameter(element, "element");
                // Dropping the element's key first means a same-key element already in acc is
                // replaced; identity with EmptyContext2.INSTANCE means nothing else remains, so
                // the element alone is the result.
                ContextElement2 minusKey = acc.minusKey(element.getKey());
                EmptyContext2 emptyContext2 = EmptyContext2.INSTANCE;
                if (minusKey == emptyContext2) {
                    return element;
                }
                // keep the interceptor outermost so it is found fast
                ContextKey key = Base64Encoder.NO_WRAP;
                ContinuationInterceptor continuationInterceptor = (ContinuationInterceptor) minusKey.get(key);
                if (continuationInterceptor == null) {
                    return new CombinedContext(element, minusKey);
                }
                ContextElement2 minusKey2 = minusKey.minusKey(key);
                if (minusKey2 == emptyContext2) {
                    return new CombinedContext(continuationInterceptor, element);
                }
                return new CombinedContext(continuationInterceptor, new CombinedContext(element, minusKey2));
            default:
                // Mode 2 reaches this branch and defers to the accumulator's own plus.
                return acc.plus(element);
        }
    }
}
