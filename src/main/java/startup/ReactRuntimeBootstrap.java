package startup;

import com.facebook.soloader.SoLoader;

/** Starts the React runtime once SoLoader and the feature flags are set up. */
public final class ReactRuntimeBootstrap {
    public static void initialize() {
        // SoLoader.init must have run first, or loading the library fails.
        SoLoader.loadLibrary("reactnativejni");
    }
}
