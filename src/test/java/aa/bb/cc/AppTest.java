/*
 * Robolectric tests of app startup and the mock location service. Startup must hand the flag set
 * of the current FeatureFlagMode to the native flag interop and load the runtime library. The
 * React host must be built lazily. Start and stop intents must feed and then clear the GPS and
 * network test providers. The tests share the FeatureFlagMode statics, so the after-hook resets
 * the mode and stops any service a test started.
 */
package aa.bb.cc;

import static com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop.overrides;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.location.LocationManager;

import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.soloader.SoLoader;

import flags.DebugFeatureFlags;
import flags.ExperimentalFeatureFlags;
import flags.ReleaseFeatureFlags;

import java.lang.reflect.Field;

import lazy.LazyValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import startup.FeatureFlagMode;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppTest {
    private ServiceController<MockLocationService> service;

    @After
    public void endUpdates() {
        // Resets the static mode so that a test which switched to DEBUG or EXPERIMENTAL cannot
        // change the next test's startup.
        FeatureFlagMode.mode = FeatureFlagMode.RELEASE;
        if (service != null) {
            // Clears the running flag so that the started service's update loop ends at its next
            // check instead of outliving the test.
            service.get().setRunning(false);
        }
    }

    @Test
    public void appStartHandsFlagSetOfModeThenStartsRuntime() {
        // This is cleared first because, with lazy loading on, the application is only created by
        // the getApplication call below, whose startup must set the flag again.
        FeatureFlagMode.flagsOverridden = false;
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertTrue(FeatureFlagMode.flagsOverridden);
        // loadLibrary returns false for a name it has already recorded, so false shows that
        // startup has already loaded the runtime library.
        assertFalse("runtime library already loaded", SoLoader.loadLibrary("reactnativejni"));
        assertEquals(ReleaseFeatureFlags.class, overrides.getClass());
        FeatureFlagMode.mode = FeatureFlagMode.DEBUG;
        // A new instance runs startup again with the new mode, and overrides holds the latest flag
        // set it was handed.
        new MainApplication().onCreate();
        assertEquals(DebugFeatureFlags.class, overrides.getClass());
        FeatureFlagMode.mode = FeatureFlagMode.EXPERIMENTAL;
        new MainApplication().onCreate();
        assertEquals(ExperimentalFeatureFlags.class, overrides.getClass());
    }

    @Test
    public void reactHostIsBuiltOnFirstReadOnly() throws Exception {
        MainApplication app = new MainApplication();
        // Reads the private field by reflection to show that constructing the application has not
        // yet built the host.
        Field value = LazyValue.class.getDeclaredField("value");
        value.setAccessible(true);
        assertNull(value.get(app.reactHost));
        Object host = app.reactHost.get();
        // The host is built on the application itself, and a second read returns that same object.
        assertSame(app, ((ReactHostImpl) host).context);
        assertSame(host, app.reactHost.get());
    }

    @Test
    public void startFeedsBothProvidersInForeground() throws InterruptedException {
        start(new Intent(MockLocationService.ACTION_START).putExtra("EXTRA_LATITUDE", 31.2304)
                .putExtra("EXTRA_LONGITUDE", 121.4737).putExtra("EXTRA_ALTITUDE", 4.5).putExtra("EXTRA_ACCURACY", 3f));
        // Waits one and a half seconds so the service has time to push a location to both
        // providers.
        Thread.sleep(1500);
        for (String provider : new String[] {"gps", "network"}) {
            assertEquals("31.2304, 121.4737, altitude 4.5, accuracy 3.0",
                    StartApp.describe(locationManager().getLastKnownLocation(provider)));
        }
        assertEquals("正在模拟位置: 31.2304, 121.4737",
                shadowOf(service.get()).getLastForegroundNotification().extras.getString("android.text"));
        assertNotNull(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)
                .getNotificationChannel("MockLocationServiceChannel"));
    }

    @Test
    public void startWithoutExtrasUsesDefaultsAndRepeatKeepsFirst() {
        // A start with no extras gives 0.0 for latitude, longitude and altitude and 10.0 for
        // accuracy. The second start's latitude of 1.0 is ignored, so the first location stays.
        start(new Intent(MockLocationService.ACTION_START));
        start(new Intent(MockLocationService.ACTION_START).putExtra("EXTRA_LATITUDE", 1.0));
        assertEquals("0.0, 0.0, altitude 0.0, accuracy 10.0", StartApp.describe(service.get().getMockLocation()));
    }

    @Test
    public void stopClearsProvidersAndStopsService() throws InterruptedException {
        start(new Intent(MockLocationService.ACTION_START));
        Thread.sleep(1500);
        start(new Intent(MockLocationService.ACTION_STOP));
        assertFalse(service.get().getRunning());
        // Stop must leave the foreground and stop the service itself; after another wait, neither
        // provider reports a location.
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Thread.sleep(1500);
        assertNull(locationManager().getLastKnownLocation("gps"));
        assertNull(locationManager().getLastKnownLocation("network"));
    }

    private void start(Intent intent) {
        if (service == null) {
            // The service is created once per test, and later calls reuse it, so repeated intents
            // reach the same service instance.
            service = Robolectric.buildService(MockLocationService.class).create();
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    private LocationManager locationManager() {
        return service.get().getLocationManager();
    }
}
