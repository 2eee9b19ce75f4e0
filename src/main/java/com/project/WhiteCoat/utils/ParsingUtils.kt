/*
 * Turns strings into numbers or phone-number lists, returning 0, 0.0 or an empty list when the
 * input fails the emptiness check or will not parse, so callers never see a NumberFormatException.
 */
package com.project.WhiteCoat.utils

import kotlin.jvm.JvmStatic

object ParsingUtils {

    @JvmStatic
    fun doubleFromString(value: String): Double {
        var result: Double
        try {
            result = if (Utility.isNotEmpty(value)) {
                value.toDouble()
            } else {
                0.0
            }
        } catch (nfe: NumberFormatException) {
            result = 0.0
        }
        return result
    }

    @JvmStatic
    fun intFromString(value: String): Int {
        var result = 0
        try {
            if (Utility.isNotEmpty(value)) {
                // Input such as "12.5" or "abc" throws here, and result keeps its initial 0.
                result = value.toInt()
            }
        } catch (nfe: NumberFormatException) {
        }
        return result
    }

    @JvmStatic
    fun phoneNumberFromString(value: String): List<String> {
        return try {
            if (Utility.isNotEmpty(value)) {
                // Splits on the percent-encoded comma and then decodes each piece, so
                // "%2B65%2012%2C999" yields ["+65 12", "999"].
                value.split("%2C")
                    .map { it.replace("%20", " ").replace("%2B", "+") } // Decode encoded spaces and plus signs
            } else emptyList()
        } catch (exc: Exception) {
            emptyList()
        }
    }

    /**
     * Removes only spaces, so a "+" or "-" in the number stays.
     */
    fun formatPhoneNumberForDial(phoneNumber: String): String = phoneNumber.replace(" ", "")
}
