package callbacks;

import android.app.Application;

import com.facebook.react.runtime.ReactHostImpl;

import java.util.function.Supplier;

/** A supplier picked by its id: 0 builds the React host of the given application. */
public final class LocationManagerSupplier implements Supplier<Object> {
    private final int id;
    private final Application app;

    public LocationManagerSupplier(int id, Application app) {
        this.id = id;
        this.app = app;
    }

    @Override
    public Object get() {
        // Only id 0 is known; any other id fails when get is called, not when the supplier is
        // built.
        if (id != 0) {
            throw new IllegalArgumentException("Unknown supplier id " + id);
        }
        return new ReactHostImpl(app);
    }
}
