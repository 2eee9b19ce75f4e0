/*
 * Stand-in for the Braintree SDK's DropInResult (billing service, see README). The stand-in
 * DropInClient never makes one itself; only a test can hand one in.
 */
package com.braintreepayments.api;

public class DropInResult {
    private final PaymentMethodNonce paymentMethodNonce;
    private final DropInPaymentMethod paymentMethodType;

    public DropInResult(PaymentMethodNonce paymentMethodNonce, DropInPaymentMethod paymentMethodType) {
        this.paymentMethodNonce = paymentMethodNonce;
        this.paymentMethodType = paymentMethodType;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public DropInPaymentMethod getPaymentMethodType() {
        return paymentMethodType;
    }
}
