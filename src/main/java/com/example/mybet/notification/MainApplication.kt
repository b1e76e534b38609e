/*
 * Sets up OneSignal push messaging when the process starts and decides what happens when a push
 * arrives or is tapped. onCreate sets logging, requires privacy consent, initializes the SDK with
 * an app id, sends an "app_package" tag, grants consent and creates the "default_channel" channel.
 * It then registers two handlers. The tap handler opens the message's "url" in a browser, or
 * SplashScreen when there is none. The foreground handler posts its own notification on that
 * channel instead of the SDK's.
 */
package com.example.mybet.notification

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat

import com.example.mybet.R
import com.example.mybet.SplashScreen
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal

import java.util.Properties

class MainApplication : Application() {
    companion object {
        private val ONESIGNAL_APP_ID = Properties().getProperty("ONE_SIGNAL_APP_ID","default_value")

    }
    override fun onCreate() {
        super.onCreate()

        // Verbose Logging pour debugging
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)

        // This is set before init, so the SDK holds user data until provideUserConsent(true) runs.
        OneSignal.setRequiresUserPrivacyConsent(true)

        // Init OneSignal
        OneSignal.initWithContext(this)
        OneSignal.setAppId(ONESIGNAL_APP_ID)
        Log.w("OneSignal", "APP_ID com.example.mybet.APPprod6a5dfe3581ea4ad3f76d75d3.prod6a5dfe3581ea4ad3f76d75d3")
        OneSignal.sendTag("app_package", "com.example.mybet.APPprod6a5dfe3581ea4ad3f76d75d3.prod6a5dfe3581ea4ad3f76d75d3")
        OneSignal.provideUserConsent(true)
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel("default_channel", "Notifications", NotificationManager.IMPORTANCE_HIGH))
        // Gestion ouverture notification
        OneSignal.setNotificationOpenedHandler { result: OSNotificationOpenedResult ->
            val url = result.notification.additionalData?.optString("url", null)
            Log.w("result.notification", "url $url")
            if (!url.isNullOrEmpty()) {
                // Ouvre l'URL de la notification
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // The Application context is not an Activity, so starting an activity from it
                // needs a new task.
                browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(browserIntent)
            } else {
                // Ouvre SplashScreen (pas d'URL)
                Handler(Looper.getMainLooper()).post {
                    try {
                        val splash = Intent(applicationContext, SplashScreen::class.java).apply {
                            // If a SplashScreen already exists, REORDER_TO_FRONT brings it forward
                            // instead of stacking another.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        }
                        startActivity(splash)
                    } catch (e: Exception) {
                        Log.e("OneSignal", "Failed to open SplashScreen", e)
                    }
                }
            }
        }

        // Notification en foreground
        OneSignal.setNotificationWillShowInForegroundHandler { event: OSNotificationReceivedEvent ->
            val notification = event.notification
            // The string id is hashed to an int, so the same OneSignal id replaces its earlier
            // notification. A null id gives 0.
            val notificationId = notification.notificationId.hashCode()
            // The channel id must match the channel created in onCreate.
            val builder = NotificationCompat.Builder(this, "default_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                .setContentTitle(notification.title)
                .setContentText(notification.body)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.notify(notificationId, builder.build())
            // Completing with null keeps OneSignal from showing its own copy, so only the
            // notification built above appears.
            event.complete(null)
        }
    }
}
