/*
 * Runs a started Android service that cannot be bound and fakes the device position. An
 * ACTION_START intent carries latitude, longitude, altitude and accuracy extras, which are packed
 * into a GPS-provider Location. The service then goes foreground with a notification and starts a
 * thread with a TaskRunnable that is handed this service. The public running flag and mockLocation
 * are state shared with that thread, and running also blocks repeat starts. ACTION_STOP, or
 * destruction of the service, disables and removes the GPS and network test providers and stops
 * the foreground service.
 */
package aa.bb.cc

import notification.NotificationChannels
import worker.TaskRunnable
import foreground.ForegroundStarter
import androidx.core.app.NotificationCompat
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.util.Log

class MockLocationService : Service() {
    /**
     * Null until onCreate succeeds; stopMockLocation uses it null-safely, so stopping still works
     * if creation failed.
     */
    var locationManager: LocationManager? = null
    /**
     * Set true before setup and reset to false when setup throws or on stop.
     */
    var running = false
    var mockLocation: Location? = null

    // 定义常量
    companion object {
        /**
         * Intent actions and extra keys that callers use to drive onStartCommand.
         */
        const val ACTION_START = "ACTION_START"
        const val ACTION_STOP = "ACTION_STOP"
        const val EXTRA_LATITUDE = "EXTRA_LATITUDE"
        const val EXTRA_LONGITUDE = "EXTRA_LONGITUDE"
        const val EXTRA_ALTITUDE = "EXTRA_ALTITUDE"
        const val EXTRA_ACCURACY = "EXTRA_ACCURACY"
        /**
         * Notification ID passed to startForeground below Android Q.
         */
        private const val NOTIFICATION_ID = 1
        private const val NOTIFICATION_CHANNEL_ID = "MockLocationServiceChannel"
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: android.content.Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        try {
            Log.d("MockLocationService", "服务创建中...")
            locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            
            // Create notification channel for Android O and above
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Channels exist only from Android O; the channel object comes from
                // NotificationChannels after its prepare step.
                val channel = createNotificationChannel()
                val notificationManager = getSystemService(NotificationManager::class.java)
                notificationManager.createNotificationChannel(channel)
            }
            Log.d("MockLocationService", "服务创建成功")
        } catch (e: Exception) {
            // Failures are only logged, so locationManager may stay null.
            Log.e("MockLocationService", "服务创建失败: ${e.message}")
            e.printStackTrace()
        }
    }

    override fun onStartCommand(intent: android.content.Intent?, flags: Int, startId: Int): Int {
        // A sticky restart delivers a null intent, whose null action matches neither branch, so
        // the service just returns START_STICKY.
        when (intent?.action) {
            ACTION_START -> {
                // The !! cannot fail because a matched action implies a non-null intent. Missing
                // extras fall back to 0.0 and an accuracy of 10, so a start with no extras mocks
                // 0.0, 0.0.
                val latitude = intent!!.getDoubleExtra(EXTRA_LATITUDE, 0.0)
                val longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0)
                val altitude = intent.getDoubleExtra(EXTRA_ALTITUDE, 0.0)
                val accuracy = intent.getFloatExtra(EXTRA_ACCURACY, 10f)
                Log.d("MockLocationService", "开始模拟位置: 纬度=$latitude, 经度=$longitude")
                
                // A start while already running returns early, so new coordinates in that intent
                // are logged but never applied.
                if (running) {
                    Log.d("MockLocationService", "服务已在运行中")
                    return START_STICKY
                }
                
                try {
                    // Set first so the flag is already true when the update thread starts.
                    running = true

                    // Create mock location
                    mockLocation = Location(LocationManager.GPS_PROVIDER).apply {
                        this.latitude = latitude
                        this.longitude = longitude
                        this.altitude = altitude
                        this.accuracy = accuracy
                        time = System.currentTimeMillis()
                        // Stamped with both the wall clock and the monotonic boot clock when the
                        // location is created.
                        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    }
                    
                    Log.d("MockLocationService", "启动前台服务")
                    val locationText = "正在模拟位置: $latitude, $longitude"
                    val notification = createNotification(locationText)
                    
                    // From Q the foreground start goes through ForegroundStarter; earlier versions
                    // post the notification under NOTIFICATION_ID directly.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        ForegroundStarter.startForeground(
                            this,
                            notification
                        )
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        startForeground(NOTIFICATION_ID, notification)
                    } else {
                        startForeground(NOTIFICATION_ID, notification)
                    }

                    // Start the thread to keep updating the location
                    Log.d("MockLocationService", "启动位置更新线程")
                    // The runnable receives this service, which gives it access to running and
                    // mockLocation.
                    Thread(TaskRunnable(
                        17
                    , this)).start()
                    
                    Log.d("MockLocationService", "Started mock location service")
                } catch (e: Exception) {
                    Log.e("MockLocationService", "启动模拟位置服务失败: ${e.message}")
                    e.printStackTrace()
                    // Reset before rethrowing so a later ACTION_START can try again.
                    running = false
                    throw e
                }
            }
            ACTION_STOP -> stopMockLocation()
        }
        return START_STICKY
    }

    fun stopMockLocation() {
        running = false
        // Try to remove GPS provider
        try {
            // Each provider is torn down in its own try. An exception for one, such as a provider
            // that was never added, still lets the other be removed and the service stop.
            locationManager?.setTestProviderEnabled(LocationManager.GPS_PROVIDER, false)
            locationManager?.removeTestProvider(LocationManager.GPS_PROVIDER)
        } catch (e: Exception) {
            Log.d("MockLocationService", "Error removing GPS provider: ${e.message}")
        }
        
        // Try to remove Network provider
        try {
            locationManager?.setTestProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
            locationManager?.removeTestProvider(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            Log.d("MockLocationService", "Error removing network provider: ${e.message}")
        }

        // Passing true also removes the foreground notification.
        stopForeground(true)
        stopSelf()
        Log.d("MockLocationService", "Stopped mock location service")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs the same teardown when the system destroys the service, clearing running and the
        // test providers.
        stopMockLocation()
    }

    private fun createNotificationChannel(): NotificationChannel {
        NotificationChannels.prepare()
        return NotificationChannels.create()
    }

    private fun createNotification(content: String): Notification {
        // Builds the notification shown while mocking, with the coordinate text, on
        // NOTIFICATION_CHANNEL_ID.
        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setContentTitle("模拟位置服务")
            .setContentText(content)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
        
        return builder.build()
    }
}
