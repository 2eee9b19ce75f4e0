/*
 * Forwards analytics to a MixpanelAPI resolved lazily from Koin. Event methods turn an
 * EventProperty map into a JSONObject and call track. Profile methods write people properties with
 * set or increment, and super-property methods register values that Mixpanel attaches to later
 * events. The login and signup methods register the Is Logged In super property before tracking
 * their event, then write profile data. logUserProfile identifies the user before its profile
 * writes. Most methods swallow exceptions, so a tracking failure drops data instead of reaching
 * the caller.
 */
package com.project.WhiteCoat.tracking

import android.os.Build
import android.text.TextUtils
import android.util.Base64
import com.fullstory.instrumentation.InstrumentInjector
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.project.WhiteCoat.remote.NetworkService
import com.project.WhiteCoat.remote.SubscriberImpl
import com.project.WhiteCoat.remote.response.profile.ProfileInfo
import com.project.WhiteCoat.utils.Utility
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

object TrackingServiceKoin : ITrackingServiceKoin {

    /**
     * Resolved from Koin on first use, not when the object is created. Koin must therefore provide
     * a MixpanelAPI before any method here runs, and every call then shares that one instance.
     */
    private val mixpanelAPI by KoinJavaComponent.inject<MixpanelAPI>(MixpanelAPI::class.java)

    override fun directEventLog(eventName: String?) {
        try {
            mixpanelAPI.track(eventName)
            // The debug log runs only after track returns, so it records only calls that did not
            // throw.
            InstrumentInjector.log_d("Mixpanel: ", eventName.toString())
        } catch (e: Exception) {
        }
    }

    override fun directEventLog(eventName: String?, properties: EventProperty) {
        try {
            val map = properties.build()
            val props = JSONObject()
            for (k in map.keys) {
                val v = map[k]
                props.put(k, v)
            }
            mixpanelAPI.track(eventName, props)
            InstrumentInjector.log_d("Mixpanel: ", "$eventName $props")
        } catch (e: Exception) {
        }
    }

    override fun directProfileLog(properties: EventProperty) {
        try {
            val map = properties.build()
            val props = JSONObject()
            for (k in map.keys) {
                val v = map[k]
                props.put(k, v)
            }
            // people.set overwrites each given profile property with the new value.
            mixpanelAPI.people.set(props)
            InstrumentInjector.log_d("Mixpanel: ", props.toString())
        } catch (e: Exception) {
        }
    }

    override fun incrementalProfileLog(properties: EventProperty) {
        try {
            // Only Int values are kept. With {"Lifetime Logins": 1, "Name": "A"}, increment
            // receives just {"Lifetime Logins": 1}; Long and Double values are dropped as well.
            val map: MutableMap<String, Number> = HashMap()
            val buildMap = properties.build()
            for ((key, value) in buildMap) {
                if (value is Int) {
                    map[key] = value
                }
            }
            mixpanelAPI.people.increment(map)
            InstrumentInjector.log_d("Mixpanel: ", map.toString())
        } catch (e: Exception) {
        }
    }

    override fun logAnalyticsToMixpanel(eventName: String?, properties: EventProperty) {
        val screenSize = Utility.getScreenSize()
        val props = JSONObject()
        try {
            // Builds the same payload as TrackingService.logAnalyticsToMixpanel but on the
            // injected instance. The $-prefixed keys are put after the caller's keys and overwrite
            // any with the same name.
            val log = eventLog(props, properties)
            log.apply {
                put("\$distinct_id", mixpanelAPI.distinctId)
                put("\$os", "Android")
                put("\$os_version", if (Build.VERSION.RELEASE == null) "UNKNOWN" else Build.VERSION.RELEASE)
                put("\$screen_width", screenSize[0])
                put("\$screen_height", screenSize[1])
                put("\$app_version", "3.0.87")
                put("\$app_version_string", "3.0.87")
                put("\$app_release", 794)
                put("\$app_build_number", 794)
            }
            mixpanelAPI.track(eventName, log)

        } catch (e: Exception) {
        }
    }

    override fun logSuperProperties(properties: EventProperty) {
        val props = JSONObject()

        // No try here. eventLog swallows its own copy errors, but an exception from
        // registerSuperProperties reaches the caller.
        eventLog(props, properties)
        mixpanelAPI.registerSuperProperties(props)
    }

    override fun onLoginSuccessEventLog(loginMethod: String, patientId: String) {
        // Common super property for logged in users
        val isLoggedIn = EventProperty().put("Is Logged In", true)
        // Registered before the event is tracked, so Successfully Logged In already carries Is
        // Logged In.
        registerSuperProperty(isLoggedIn)
        val eventProperties = EventProperty()
                .put("Login Method", loginMethod)
                .put("Patient ID", patientId)
        directEventLog("Successfully Logged In", eventProperties)
        val profileProperties = EventProperty().put("Patient ID", patientId)
        directProfileLog(profileProperties)
        val lifetimeLogins = EventProperty().put("Lifetime Logins", 1)
        // Increments by 1, so Lifetime Logins counts every successful login on the profile.
        incrementalProfileLog(lifetimeLogins)
    }

    override fun onSignupSuccessEventLog(signupMethod: String, profileInfo: ProfileInfo, isNewsLetter: Boolean) {
        val eventProperties = EventProperty()

        // The same property set feeds both the event and the profile, so $email and $phone also
        // land on the people profile. Nothing here is wrapped in try, so an exception from the
        // Utility lookups reaches the caller before anything is tracked.
        eventProperties.apply {
            put("Signup Method", signupMethod)
            put("Registration Date", Utility.getDateNow())
            put("Patient ID", profileInfo.code)
            put("First Name", profileInfo.firstName)
            put("Last Name", profileInfo.lastName)
            put("Date of Birth", profileInfo.dateOfBirth)
            put("Gender", profileInfo.gender)
            put("\$email", profileInfo.email)
            put("\$phone", profileInfo.phone)
            put("Current Country", Utility.getCountryName(profileInfo.countryId).name)
            put("Language", Utility.getLanguageNameByCode(profileInfo.languageCode))
            put("Marketing Permissions", isNewsLetter)
            val isLoggedIn = EventProperty().put("Is Logged In", true)
            registerSuperProperty(isLoggedIn)
            directEventLog("Successfully Signed Up", eventProperties)
            directProfileLog(eventProperties)
            val lifetimeLogins = EventProperty().put("Lifetime Logins", 1)
            // Lifetime Logins is written with set, not increment, so the profile's value becomes
            // exactly 1.
            directProfileLog(lifetimeLogins)
        }
    }

    //Super property
    override fun registerSuperProperty(properties: EventProperty) {
        try {
            // Builds the JSONObject straight from the map instead of through eventLog, so a
            // failure here registers nothing.
            val props = JSONObject(properties.build())
            mixpanelAPI.registerSuperProperties(props)
            InstrumentInjector.log_d("Mixpanel: ", props.toString())
        } catch (e: Exception) {
        }
    }

    override fun reset() {
        // Mixpanel's reset clears the stored distinct id and the registered super properties.
        // Later events stay anonymous until identify is called again.
        mixpanelAPI.reset()
        InstrumentInjector.log_d("Mixpanel", "Reset")
    }

    /**
     * Sends the same engage request as TrackingService.syncPushToken, using the injected
     * instance's distinct id. Only JSONException is caught.
     */
    override fun syncPushToken(token: String) {
        try {
            InstrumentInjector.log_d("Push Token", token)
            //Send push token to mixpanel
            val deviceArray = arrayOf(token)
            val union = HashMap<String, Any>()
            union["android_devices"] = deviceArray
            val data: MutableMap<String, Any> = HashMap()
            data["distinct_id"] = mixpanelAPI.distinctId
            data["token"] = "YOUR_MIXPANEL_TOKEN"
            data["ignore_time"] = true
            data["ip"] = "0"
            data["union"] = union
            val jsonStr = JSONObject(data).toString(4)

            val buf = jsonStr.toByteArray(Charsets.UTF_8)
            val JSON_CODE = Base64.encodeToString(buf, Base64.NO_WRAP)
            val mixpanel = String.format("%s?data=%s", "http://api.mixpanel.com/engage/", JSON_CODE)
            NetworkService.rawGetRequest(mixpanel).subscribe(SubscriberImpl())
        } catch (e: JSONException) {
        }
    }

    override fun updateDistinctId(id: String) {
        // Events and people updates after this call are attributed to id.
        mixpanelAPI.identify(id)
        InstrumentInjector.log_d("Mixpanel:", "Distinct ID: $id")
    }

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

    // Profile V2
    override fun logUserProfile(info: ProfileInfo) {
        // Does nothing unless the V2 tracking flag from Utility is on.
        if (!Utility.isTrackingMixpanelV2()) return
        val profileProperties = HashMap<String, Any>()
        profileProperties["Patient ID"] = info.code
        profileProperties["Date of Birth"] = Utility.formatDate(info.dateOfBirth)
        profileProperties["Gender"] = (TrackingUtils.getGender(info.gender))
        profileProperties["Registration Date"] = Utility.formatDate(info.regDate)
        profileProperties["Identification Document Type"] = info.typeId
        profileProperties["Is G6PD Deficient"] = info.isG6pd
        profileProperties["Is Pregnant"] = info.isPregnant
        profileProperties["Platform Type"] = "Online"
        // True only when singpassUuid is neither null nor empty.
        profileProperties["Is Singpass Linked"] = !TextUtils.isEmpty(info.singpassUuid)

        // identify runs before the people.set calls, so those writes go to the profile keyed by
        // patientId. Patient ID itself is recorded from info.code, which is a different field.
        mixpanelAPI.identify(info.patientId)
        mixpanelAPI.people.set("\$name", info.firstName + " " + info.lastName)
        mixpanelAPI.people.set("\$email", info.email)
        mixpanelAPI.people.set("\$phone", info.phone)
        registerProfileProperties(profileProperties)

        val isLoggedIn = EventProperty().put("Is Logged In", true)
        // Registered last, after the profile writes, so only events tracked after this call carry
        // Is Logged In.
        logSuperProperties(isLoggedIn)
    }

    /**
     * Works like the two-argument directEventLog but writes no debug log line.
     */
    override fun directLog(eventName: String?, properties: EventProperty) {
        try {
            val map = properties.build()
            val props = JSONObject()
            for (k in map.keys) {
                val v = map[k]
                props.put(k, v)
            }
            mixpanelAPI.track(eventName, props)
        } catch (e: Exception) {
        }
    }

    private fun registerProfileProperties(profileProperties: HashMap<String, Any>) {
        try {
            for (k in profileProperties.keys) {
                // Each key becomes its own people.set call. An exception stops the loop, so
                // earlier keys stay written and later ones are skipped.
                mixpanelAPI.people[k] = profileProperties[k]
            }
        } catch (e: Exception) {
        }
    }
}
