/*
 * Runs the app once under Robolectric from the command line. System properties choose the flag
 * mode and the mock latitude, longitude, altitude and accuracy. It then starts MockLocationService
 * and lets it run for 1.5 seconds. Finally it prints each provider's location before and after a
 * stop intent, with Android log lines sent to standard out.
 */
package aa.bb.cc;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;

import startup.FeatureFlagMode;

/** Does the host's part in starting the app; the README gives the command. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartApp {
    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        // An unset mode means RELEASE; a name that is not a constant makes valueOf throw before
        // anything starts.
        FeatureFlagMode.mode = FeatureFlagMode.valueOf(System.getProperty("mode", "RELEASE"));
        // With lazy loading on, this call creates the application and runs its startup, so it must
        // come after the mode is set.
        RuntimeEnvironment.getApplication();
        System.out.println("flag set: " + ReactNativeFeatureFlagsCxxInterop.overrides.getClass().getSimpleName());
        Intent intent = new Intent(MockLocationService.ACTION_START);
        for (String name : new String[] {"latitude", "longitude", "altitude"}) {
            if (System.getProperty(name) != null) {
                // The extra key is built from the property name, so latitude becomes
                // EXTRA_LATITUDE; a value that does not parse as a double throws
                // NumberFormatException.
                intent.putExtra("EXTRA_" + name.toUpperCase(), Double.parseDouble(System.getProperty(name)));
            }
        }
        if (System.getProperty("accuracy") != null) {
            // Accuracy goes in as a float, while the other three go in as doubles.
            intent.putExtra(MockLocationService.EXTRA_ACCURACY, Float.parseFloat(System.getProperty("accuracy")));
        }
        ServiceController<MockLocationService> service =
                Robolectric.buildService(MockLocationService.class, intent).create().startCommand(0, 1);
        Thread.sleep(1500);
        print(service.get().getLocationManager());
        service.withIntent(new Intent(MockLocationService.ACTION_STOP)).startCommand(0, 2);
        // Prints again straight after the stop, with no wait in between.
        print(service.get().getLocationManager());
    }

    private static void print(LocationManager locationManager) {
        for (String provider : new String[] {"gps", "network"}) {
            System.out.println(provider + ": " + describe(locationManager.getLastKnownLocation(provider)));
        }
    }

    static String describe(Location location) {
        // AppTest compares against this format, for example "0.0, 0.0, altitude 0.0, accuracy
        // 10.0", and a null location prints as nothing.
        return location == null ? "nothing" : location.getLatitude() + ", " + location.getLongitude()
                + ", altitude " + location.getAltitude() + ", accuracy " + location.getAccuracy();
    }
}
