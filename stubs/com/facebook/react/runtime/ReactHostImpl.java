package com.facebook.react.runtime;

import android.content.Context;

/** Stand-in for React Native's host, which runs native code only on devices. */
public final class ReactHostImpl {
    public final Context context;

    /**
     * Takes only a context, unlike React Native's host, which also needs a delegate.
     */
    public ReactHostImpl(Context context) {
        this.context = context;
    }
}
