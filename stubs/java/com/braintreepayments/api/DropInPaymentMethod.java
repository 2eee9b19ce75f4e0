/*
 * Stand-in for the Braintree SDK's DropInPaymentMethod (billing service, see README).
 */
package com.braintreepayments.api;

public enum DropInPaymentMethod {
    VISA,
    MASTERCARD,
    PAYPAL,
    UNKNOWN
}
