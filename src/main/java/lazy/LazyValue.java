package lazy;

import java.util.function.Supplier;

/** A value that its supplier builds on the first read, once; every later read returns the same object. */
public final class LazyValue {
    private final Supplier<?> supplier;
    private Object value;

    public LazyValue(Supplier<?> supplier) {
        this.supplier = supplier;
    }

    /**
     * Synchronized so two first reads cannot both build; a supplier that returns null runs again
     * on the next read.
     */
    public synchronized Object get() {
        if (value == null) {
            value = supplier.get();
        }
        return value;
    }
}
