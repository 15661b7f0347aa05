/*
 * ThreadLocal whose per-thread initial value comes from the supplier, which is called on each
 * thread's first get without a prior set.
 */
package app.launcher;

import java.util.function.Supplier;

public final class SupplierThreadLocal extends ThreadLocal {
    public final Supplier supplier;

    public SupplierThreadLocal(Supplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object initialValue() {
        return this.supplier.get();
    }
}
