/*
 * Stand-in for the Braintree SDK's ThreeDSecureRequest (billing service, see README).
 */
package com.braintreepayments.api;

public class ThreeDSecureRequest {
    private String amount;
    private String nonce;
    private ThreeDSecurePostalAddress billingAddress;
    private String versionRequested;
    private ThreeDSecureAdditionalInformation additionalInformation;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }

    /**
     * The billing address, version and additional information cannot be read back here, unlike the
     * Braintree class, which has getters for them.
     */
    public void setBillingAddress(ThreeDSecurePostalAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setVersionRequested(String versionRequested) {
        this.versionRequested = versionRequested;
    }

    public void setAdditionalInformation(ThreeDSecureAdditionalInformation additionalInformation) {
        this.additionalInformation = additionalInformation;
    }
}
