/*
 * Robolectric tests that check what the OneSignal stub recorded when the application was created,
 * and how the handlers stored in that stub behave. The tap tests fire the stored opened handler
 * and read the next activity the application started. The foreground test fires the stored
 * foreground handler and inspects the posted notification and its channel. Handlers are read with
 * !!, so they must be registered before any test runs.
 */
package com.example.mybet.notification

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.example.mybet.SplashScreen
import com.onesignal.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    /**
     * Wraps the JSON as a notification's additional data, then returns the next activity the
     * application started.
     */
    private fun tap(data: String): Intent {
        OneSignal.openedHandler!!(OSNotificationOpenedResult(OSNotification("n", null, null, JSONObject(data))))
        // Runs work posted to the main thread, so an activity started from there is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(getApplication()).nextStartedActivity
    }

    @Test fun start() {
        assertEquals("default_value", OneSignal.givenAppId)
        assertEquals("com.example.mybet.APPprod6a5dfe3581ea4ad3f76d75d3.prod6a5dfe3581ea4ad3f76d75d3", OneSignal.tags["app_package"])
        assertTrue(OneSignal.consentRequired && OneSignal.consentGiven)
    }

    @Test fun tapWithUrl() {
        val intent = tap("""{"url": "http://a"}""")
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://a", intent.dataString)
        // Flags are compared exactly, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
    }

    @Test fun tapWithEmptyUrl() {
        val intent = tap("""{"url": ""}""")
        // An empty url opens SplashScreen instead of a view intent.
        assertEquals(SplashScreen::class.java.name, intent.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.flags)
    }

    @Test fun foreground() {
        val notification = OSNotification("id", "Title", "Body", null)
        val event = OSNotificationReceivedEvent(notification)
        OneSignal.foregroundHandler!!(event)
        val manager = getApplication().getSystemService(NotificationManager::class.java)!!
        // Looks the notification up by the hashCode of its id string, so it must be posted under
        // that number.
        val posted = shadowOf(manager).getNotification("id".hashCode())
        assertEquals("Title", shadowOf(posted).contentTitle)
        assertEquals("Body", shadowOf(posted).contentText)
        assertEquals("default_channel", posted.channelId)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("default_channel").importance)
        // Completed stays null unless complete is given a notification, so the handler must not
        // pass one back.
        assertNull(event.completed)
    }
}
