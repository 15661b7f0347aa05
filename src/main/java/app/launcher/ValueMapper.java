/*
 * Function1 whose mode picks a mapping: 0 tells whether the argument is null, 1 and 2 narrow a
 * ContextElement to AbstractContextElement or CloseableContextElement and return null otherwise,
 * and other modes take a Throwable and always return null. The two constants use modes 0 and 1.
 */
package app.launcher;

import kotlin.jvm.functions.Function1;

public final class ValueMapper extends kotlin.jvm.internal.Lambda implements Function1 {
    public static final ValueMapper NULL_CHECK = new ValueMapper(0);
    public static final ValueMapper ABSTRACT_ELEMENT_CAST = new ValueMapper(1);
    public final int mode;

    public ValueMapper(int id) {
        super(1);
        this.mode = id;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return Boolean.valueOf(obj == null);
            case 1:
                // A null element passes the cast and fails instanceof, so it maps to null; an
                // argument that is not a ContextElement throws ClassCastException.
                ContextElement contextElement = (ContextElement) obj;
                if (contextElement instanceof AbstractContextElement) {
                    return (AbstractContextElement) contextElement;
                }
                return null;
            case 2:
                ContextElement contextElement2 = (ContextElement) obj;
                if (contextElement2 instanceof CloseableContextElement) {
                    return (CloseableContextElement) contextElement2;
                }
                return null;
            default:
                Throwable th = (Throwable) obj;
                return null;
        }
    }
}
