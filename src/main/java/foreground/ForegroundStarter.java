package foreground;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Puts a service in the foreground as a location service, on Android Q and later. */
public final class ForegroundStarter {
    private static final int NOTIFICATION_ID = 1;

    public static void startForeground(Service service, Notification notification) {
        // This typed overload exists only from Android Q; the location type also needs a manifest
        // declaration.
        service.startForeground(
                NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }
}
