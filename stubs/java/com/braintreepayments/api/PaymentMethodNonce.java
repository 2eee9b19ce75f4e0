/*
 * Stand-in for the Braintree SDK's PaymentMethodNonce (billing service, see README).
 */
package com.braintreepayments.api;

public class PaymentMethodNonce {
    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getString() {
        return nonce;
    }
}
