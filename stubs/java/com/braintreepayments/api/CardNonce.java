/*
 * Stand-in for the Braintree SDK's CardNonce (billing service, see README).
 */
package com.braintreepayments.api;

public class CardNonce extends PaymentMethodNonce {
    public CardNonce(String nonce) {
        super(nonce);
    }
}
