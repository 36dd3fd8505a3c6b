/*
 * Keeps one low-importance notification channel in a static field: prepare must run before create,
 * which only returns the channel last built and gives null until then.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Builds the notification channel of the mock location service. */
public final class NotificationChannels {
    private static NotificationChannel channel;

    public static void prepare() {
        channel = new NotificationChannel(
                "MockLocationServiceChannel", "模拟位置服务", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel create() {
        return channel;
    }
}
