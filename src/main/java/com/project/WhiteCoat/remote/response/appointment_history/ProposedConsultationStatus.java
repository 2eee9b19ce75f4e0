package com.project.WhiteCoat.remote.response.appointment_history;

/**
 * Where a proposed consultation stands. UPCOMING and DUE_NOW are still pending; only DUE_NOW can
 * be started. Gson maps the JSON value by constant name; an unknown value parses as null.
 */
public enum ProposedConsultationStatus {
    UPCOMING,
    DUE_NOW,
    COMPLETED,
    PASSED
}
