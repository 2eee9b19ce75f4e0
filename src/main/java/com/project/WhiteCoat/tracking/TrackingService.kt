/*
 * Sends analytics to Mixpanel through the shared WCApp.MIXPANEL_API instance.
 * logAnalyticsToMixpanel copies an EventProperty into a JSONObject via eventLog, adds device and
 * app fields, and tracks it. syncPushToken builds an engage payload that adds the push token to
 * the profile's android_devices list, then sends it as a Base64 query parameter over a raw GET.
 * Failures inside the try blocks are caught and dropped.
 */
package com.project.WhiteCoat.tracking

import android.os.Build
import android.util.Base64
import com.fullstory.instrumentation.InstrumentInjector
import com.project.WhiteCoat.WCApp
import com.project.WhiteCoat.remote.NetworkService
import com.project.WhiteCoat.remote.SubscriberImpl
import com.project.WhiteCoat.utils.Utility
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

object TrackingService {
    @JvmStatic
    fun logAnalyticsToMixpanel(trackingCode: String?, data: EventProperty) {
        val screenSize = Utility.getScreenSize()
        val props = JSONObject()
        try {
            // The fixed $-prefixed keys are put after the caller's properties, so a caller key
            // with the same name is overwritten.
            val log = eventLog(props, data)
            log.apply {
                put("\$distinct_id", WCApp.MIXPANEL_API.distinctId)
                put("\$os", "Android")
                put("\$os_version", if (Build.VERSION.RELEASE == null) "UNKNOWN" else Build.VERSION.RELEASE)
                // Width is read from index 0 and height from index 1. A shorter array throws here,
                // and the catch drops the event.
                put("\$screen_width", screenSize[0])
                put("\$screen_height", screenSize[1])
                put("\$app_version", "3.0.87")
                put("\$app_version_string", "3.0.87")
                put("\$app_release", 794)
                put("\$app_build_number", 794)
            }
            WCApp.MIXPANEL_API.track(trackingCode, log)

        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun syncPushToken(token: String) {
        try {
            InstrumentInjector.log_d("Push Token", token)
            //Send push token to mixpanel
            val deviceArray = arrayOf(token)
            val union = HashMap<String, Any>()
            union["android_devices"] = deviceArray
            val data: MutableMap<String, Any> = HashMap()
            data["distinct_id"] = WCApp.MIXPANEL_API.distinctId
            data["token"] = "YOUR_MIXPANEL_TOKEN"
            data["ignore_time"] = true
            data["ip"] = "0"
            data["union"] = union
            val jsonStr = JSONObject(data).toString(4)

            val buf = jsonStr.toByteArray(Charsets.UTF_8)
            // NO_WRAP keeps the Base64 text on one line so it can be appended to the URL as a
            // single parameter.
            val JSON_CODE = Base64.encodeToString(buf, Base64.NO_WRAP)
            val mixpanel = String.format("%s?data=%s", "http://api.mixpanel.com/engage/", JSON_CODE)
            // Only JSONException is caught, so any other exception from building or sending the
            // request reaches the caller.
            NetworkService.rawGetRequest(mixpanel).subscribe(SubscriberImpl())
        } catch (e: JSONException) {
        }
    }

    /**
     * Copies each entry of properties.build() into props and returns that same object. If a put
     * throws, the entries copied so far stay and the rest are skipped.
     */
    private fun eventLog(props: JSONObject, properties: EventProperty): JSONObject {
        try {
            val map = properties.build()
            for (k in map.keys) {
                val v = map[k]
                props.put(k, v)
            }
        } catch (e: Exception) {
        }
        return props
    }
}
