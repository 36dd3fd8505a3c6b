/*
 * Runs the mock location feed of a MockLocationService on whatever thread executes it. The id
 * picks the task. The loop adds and enables the GPS and network test providers, then copies the
 * service's mock location into each of them once a second. It stops when the service's running
 * flag goes false or the thread is interrupted.
 */
package worker;

import aa.bb.cc.MockLocationService;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Log;

/** A task picked by its id: 17 is the service's location update loop. */
public final class TaskRunnable implements Runnable {
    /**
     * Each provider is handled in its own try block, so a failure on one never skips the other.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final int id;
    private final MockLocationService service;

    public TaskRunnable(int id, MockLocationService service) {
        this.id = id;
        this.service = service;
    }

    /** Adds and enables both test providers, then pushes the mock location to them each second while running. */
    @Override
    public void run() {
        // Any id other than 17 fails before the location manager is touched.
        if (id != 17) {
            throw new IllegalArgumentException("Unknown task id " + id);
        }
        LocationManager locationManager = service.getLocationManager();
        for (String provider : PROVIDERS) {
            try {
                // A failure here is only logged and the loop still starts, so a provider that
                // could not be added keeps being tried and its errors are logged each second.
                locationManager.addTestProvider(provider, false, false, false, false, true, true, true,
                        Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
                locationManager.setTestProviderEnabled(provider, true);
            } catch (Exception e) {
                Log.d("MockLocationService", "Error adding " + provider + " provider: " + e.getMessage());
            }
        }
        while (service.getRunning()) {
            for (String provider : PROVIDERS) {
                try {
                    // A fresh copy is made on each pass and stamped with this provider and the
                    // current wall-clock and elapsed-realtime times. Each update then looks new,
                    // and the service's own mock location is never changed.
                    Location location = new Location(service.getMockLocation());
                    location.setProvider(provider);
                    location.setTime(System.currentTimeMillis());
                    location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                    locationManager.setTestProviderLocation(provider, location);
                } catch (Exception e) {
                    Log.d("MockLocationService", "Error updating " + provider + " provider: " + e.getMessage());
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Interruption ends the task at once, without waiting for the running flag to
                // clear.
                return;
            }
        }
    }
}
