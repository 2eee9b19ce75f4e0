/*
 * Stand-in for the Braintree SDK's PayPalVaultRequest (billing service, see README).
 */
package com.braintreepayments.api;

public class PayPalVaultRequest {
}
