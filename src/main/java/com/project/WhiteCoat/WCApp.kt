/*
 * Application class that sets up process-wide objects at startup and tracks whether any of the
 * app's activities is visible. onCreate stores the instance and application context in the
 * companion, creates the Mixpanel instance, restarts Koin with a module serving that instance and
 * the tracking service, then registers itself for activity lifecycle callbacks. Only the started
 * and stopped callbacks do work: they keep a count from which isBackground is derived. The
 * companion also holds a shared Gson and builds Places clients, which need onCreate to have run.
 */
package com.project.WhiteCoat

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.gson.Gson
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.project.WhiteCoat.tracking.TrackingServiceKoin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class WCApp : Application(), Application.ActivityLifecycleCallbacks {

    /** True while no activity of the app is started. */
    @JvmField
    var isBackground = true

    /**
     * Count of activities between onStart and onStop. A counter is used instead of a flag because,
     * when one activity opens another, the new one starts before the old one stops. Example: A
     * starts (1), B starts (2), A stops (1, still foreground), B stops (0, background).
     */
    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
        MIXPANEL_API = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN, false)
        // Clears any Koin context already in the process, since startKoin fails when one is
        // already running.
        stopKoin()
        startKoin {
            modules(module {
                single { MIXPANEL_API }
                single { TrackingServiceKoin }
            })
        }
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        isBackground = false
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
        isBackground = startedActivities == 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private const val MIXPANEL_TOKEN = "whitecoat"
        private const val PLACES_KEY = "whitecoat"

        @JvmField
        val GSON = Gson()

        @JvmField
        var context: Context? = null

        @JvmStatic
        lateinit var instance: WCApp
            private set

        lateinit var MIXPANEL_API: MixpanelAPI

        @JvmStatic
        fun getContext(): Context? = context

        @JvmStatic
        fun getPlacesClient(): PlacesClient {
            // Places is initialized at most once per process, with the application instance. Each
            // call still builds a new client. The call needs onCreate to have set instance first.
            if (!Places.isInitialized()) Places.initialize(instance, PLACES_KEY)
            return Places.createClient(instance)
        }
    }
}
