package com.facebook.react.soloader;

/** Stand-in for React Native's mapping of merged native libraries, handed to SoLoader.init. */
public final class OpenSourceMergedSoMapping {
    public static final OpenSourceMergedSoMapping INSTANCE = new OpenSourceMergedSoMapping();
}
