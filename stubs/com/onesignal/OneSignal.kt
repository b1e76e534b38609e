// Stand-in for OneSignal's SDK, which no registry here serves: it keeps what the app hands it.
package com.onesignal

import android.content.Context
import org.json.JSONObject

class OSNotification(val notificationId: String, val title: String?, val body: String?, val additionalData: JSONObject?)
class OSNotificationOpenedResult(val notification: OSNotification)
class OSNotificationReceivedEvent(val notification: OSNotification) {
    var completed: OSNotification? = null
    /**
     * Only records the notification, whereas the real complete shows a non-null notification.
     */
    fun complete(notification: OSNotification?) { completed = notification }
}

object OneSignal {
    enum class LOG_LEVEL { NONE, VERBOSE }
    var givenAppId: String? = null
    val tags = mutableMapOf<String, String>()
    var consentRequired = false
    var consentGiven = false
    var openedHandler: ((OSNotificationOpenedResult) -> Unit)? = null
    var foregroundHandler: ((OSNotificationReceivedEvent) -> Unit)? = null

    fun setLogLevel(logLevel: LOG_LEVEL, visualLevel: LOG_LEVEL) {}
    fun setRequiresUserPrivacyConsent(required: Boolean) { consentRequired = required }
    /**
     * Empty here, whereas the real SDK initializes OneSignal with this context.
     */
    fun initWithContext(context: Context) {}
    fun setAppId(appId: String) { givenAppId = appId }
    fun sendTag(key: String, value: String) { tags[key] = value }
    fun provideUserConsent(consent: Boolean) { consentGiven = consent }
    fun setNotificationOpenedHandler(handler: (OSNotificationOpenedResult) -> Unit) { openedHandler = handler }
    fun setNotificationWillShowInForegroundHandler(handler: (OSNotificationReceivedEvent) -> Unit) { foregroundHandler = handler }
}
