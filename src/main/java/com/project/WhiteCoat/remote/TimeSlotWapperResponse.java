package com.project.WhiteCoat.remote;

/**
 * Delivery time slots of a booking. The app reads none of its fields.
 */
public class TimeSlotWapperResponse {
}
