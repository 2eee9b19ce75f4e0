package com.project.WhiteCoat.remote.response.appointment_history;

/**
 * Kind of consultation the doctor proposed. Gson maps the JSON value by constant name; an unknown
 * value parses as null.
 */
public enum ProposedConsultationType {
    MEDICATION_REFILL,
    NEXT_APPOINTMENT
}
