/*
 * Contract only, with no behaviour of its own. Property-taking methods receive an EventProperty
 * builder, whose build() gives an ordered copy of the properties. Event names are nullable
 * (String?), while login, signup, token and id arguments are non-null Kotlin types.
 */
package com.project.WhiteCoat.tracking

import com.project.WhiteCoat.remote.response.profile.ProfileInfo

/**
 * Mixpanel tracking as served through Koin: events, super properties and the people profile of
 * the signed-in member.
 */
interface ITrackingServiceKoin {
    fun directEventLog(eventName: String?)
    fun directEventLog(eventName: String?, properties: EventProperty)
    fun directProfileLog(properties: EventProperty)
    fun incrementalProfileLog(properties: EventProperty)
    fun logAnalyticsToMixpanel(eventName: String?, properties: EventProperty)
    fun logSuperProperties(properties: EventProperty)
    fun onLoginSuccessEventLog(loginMethod: String, patientId: String)
    fun onSignupSuccessEventLog(signupMethod: String, profileInfo: ProfileInfo, isNewsLetter: Boolean)
    fun registerSuperProperty(properties: EventProperty)
    fun reset()
    fun syncPushToken(token: String)
    fun updateDistinctId(id: String)
    fun logUserProfile(info: ProfileInfo)
    fun directLog(eventName: String?, properties: EventProperty)
}
