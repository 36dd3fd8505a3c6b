/*
 * A Robolectric shadow of LocationManager that keeps test providers in a map from provider name to
 * last location. Every method holds the instance lock, since calls can come from more than one
 * thread.
 */
package aa.bb.cc;

import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/** Stand-in for the device's test location providers, which Robolectric does not keep. */
@Implements(LocationManager.class)
public class ShadowTestProviders extends ShadowLocationManager {
    private final Map<String, Location> testProviders = new HashMap<>();

    @Implementation
    protected synchronized void addTestProvider(String provider, android.location.provider.ProviderProperties properties) {
        // Adding stores null, so a provider reports no location until its first update, and adding
        // it again erases its stored location.
        testProviders.put(provider, null);
    }

    @Implementation
    protected synchronized void setTestProviderLocation(String provider, Location location) {
        // Unknown names are rejected instead of being added on the fly.
        if (!testProviders.containsKey(provider)) {
            throw new IllegalArgumentException("test provider " + provider + " not found");
        }
        testProviders.put(provider, location);
    }

    @Implementation
    protected synchronized void removeTestProvider(String provider) {
        testProviders.remove(provider);
    }

    @Implementation
    protected synchronized Location getLastKnownLocation(String provider) {
        // Names that were removed or never added both give null.
        return testProviders.get(provider);
    }
}
