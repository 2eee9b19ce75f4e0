/*
 * Empty class that declares nothing, so parsing into it keeps no values.
 */
package com.project.WhiteCoat.remote.response.reminder;

public class BookingReminder {
}
