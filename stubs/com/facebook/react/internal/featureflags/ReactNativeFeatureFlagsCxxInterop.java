package com.facebook.react.internal.featureflags;

/** Stand-in for React Native's native flag interop: it keeps the flag set that it was handed. */
public final class ReactNativeFeatureFlagsCxxInterop {
    public static Object overrides;

    /**
     * Only stored here; the real override is native.
     */
    public static void override(Object provider) {
        overrides = provider;
    }
}
