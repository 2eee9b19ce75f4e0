/*
 * Stand-in for the Braintree SDK's ThreeDSecureAdditionalInformation (billing service, see README).
 */
package com.braintreepayments.api;

public class ThreeDSecureAdditionalInformation {
    private ThreeDSecurePostalAddress shippingAddress;

    public void setShippingAddress(ThreeDSecurePostalAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }
}
