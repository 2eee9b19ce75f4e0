/*
 * Holds compile-time String labels, plus one Int, in a single object so callers refer to them by
 * name; as const vals, Kotlin inlines each value into every place that reads it.
 */
package com.project.WhiteCoat.tracking

object TrackingConstants {
    const val THINK_WELL = "Think Well"

    const val BACK_TO_WHITE_COAT = "BACK_TO_WHITE_COAT"
    const val HOME = "Home"
    const val HISTORY = "History"
    const val MORE = "More"
    const val REMINDERS = "Reminders"
    const val EXIT = "Exit"

    const val SMS = "SMS"
    const val EMAIL = "Email"
    const val PROCEED = "Proceed"

    /**
     * The only non-String member here; its value 1 is an Int, so it can be used in arithmetic
     * rather than as a label.
     */
    const val INCREMENTAL_STEP = 1

    const val ACCESS_THINK_WELL = "Access Think Well"
    const val SINGPASS = "Singpass"
    const val MENTAL_WELLNESS = "Mental Wellness"
    const val THINK_WELL_POPUP = "Think Well Popup on App Homepage"

    const val ADD_FAMILY_MEMBER = "Add a Family Member"

    const val NUTRITIONIST = "Nutritionist"
    const val PAEDIATRICIAN = "Paediatrician"
    const val MENTALHEALTHSERVICES = "Mental Health Services"
    const val SUPERVISED_ART = "Supervised ART"
}
