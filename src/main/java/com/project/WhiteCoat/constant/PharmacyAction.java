package com.project.WhiteCoat.constant;

/**
 * What follows the pharmacy lookup on the confirm order page.
 */
public enum PharmacyAction {
    calculateCost,
    checkPromote,
    completeBooking
}
