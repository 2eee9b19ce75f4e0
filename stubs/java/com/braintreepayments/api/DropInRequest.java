/*
 * Stand-in for the Braintree SDK's DropInRequest (billing service, see README).
 */
package com.braintreepayments.api;

public class DropInRequest {
    private PayPalVaultRequest payPalRequest;

    public void setPayPalRequest(PayPalVaultRequest request) {
        this.payPalRequest = request;
    }
}
