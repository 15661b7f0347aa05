package app.launcher;

import kotlin.jvm.functions.Function1;

import app.launcher.d3;
import app.launcher.e6;
import app.launcher.h5;

public abstract class ChainBuilder extends e6 {
    public static final Enumerable chain(Object obj, Function1 function1) {
        e6.ͳ(function1, "nextFunction");
        // A null start returns d3.ˋ instead of wrapping null.
        return obj == null ? d3.ˋ : new h5(new ObjectSupplier(obj), function1);
    }
}
