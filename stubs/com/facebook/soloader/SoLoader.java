package com.facebook.soloader;

import android.content.Context;

import com.facebook.react.soloader.OpenSourceMergedSoMapping;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for SoLoader, whose native libraries exist only on devices: it records what it loads. */
public final class SoLoader {
    private static OpenSourceMergedSoMapping mapping;
    private static final Set<String> loaded = new HashSet<>();

    public static void init(Context context, OpenSourceMergedSoMapping mapping) throws IOException {
        SoLoader.mapping = mapping;
    }

    public static boolean loadLibrary(String name) {
        if (mapping == null) {
            throw new IllegalStateException("SoLoader.init() not yet called");
        }
        // Records the name instead of loading native code.
        return loaded.add(name);
    }
}
