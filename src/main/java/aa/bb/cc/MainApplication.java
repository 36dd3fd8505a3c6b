/*
 * Sets up the Android application so that native libraries load first. It then picks a React
 * Native feature-flag set from the static FeatureFlagMode.mode and installs it through the C++
 * interop override. Finally it records that the override happened and runs the runtime bootstrap.
 * The react host is held in a LazyValue built from a supplier given this instance.
 */
package aa.bb.cc;

import flags.DebugFeatureFlags;
import flags.ExperimentalFeatureFlags;
import flags.FeatureFlagsProvider;
import flags.ReleaseFeatureFlags;

import errors.UnknownModeException;

import callbacks.LocationManagerSupplier;

import android.app.Application;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;

import java.io.IOException;

import host.ReactHostProvider;

import lazy.LazyValue;

import startup.FeatureFlagMode;
import startup.ReactRuntimeBootstrap;

public final class MainApplication extends Application implements ReactHostProvider {
    public static final int DEFAULT_FLAGS = 0;
    public final LazyValue reactHost;

    public MainApplication() {
        reactHost = new LazyValue(new LocationManagerSupplier(0, this));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            // Native libraries are loaded before any flag override; an IOException is rethrown
            // unchecked, so startup stops here.
            SoLoader.init(this, OpenSourceMergedSoMapping.INSTANCE);
        } catch (IOException iOException) {
            throw new RuntimeException(iOException);
        }
        // The shared flags instance is touched before each override so it is initialised first.
        switch (FeatureFlagMode.mode) {
            case RELEASE: {
                FeatureFlagsProvider.instance.getClass();
                ReactNativeFeatureFlagsCxxInterop.override(new ReleaseFeatureFlags());
                break;
            }
            case DEBUG: {
                FeatureFlagsProvider.instance.getClass();
                ReactNativeFeatureFlagsCxxInterop.override(new DebugFeatureFlags());
                break;
            }
            case EXPERIMENTAL: {
                FeatureFlagsProvider.instance.getClass();
                ReactNativeFeatureFlagsCxxInterop.override(new ExperimentalFeatureFlags());
                break;
            }
            default:
                // Any mode other than the three handled ones aborts onCreate before
                // flagsOverridden is set or the bootstrap runs.
                throw new UnknownModeException();
        }
        // Set only after one override succeeded, and before the bootstrap.
        FeatureFlagMode.flagsOverridden = true;
        ReactRuntimeBootstrap.initialize();
    }
}
