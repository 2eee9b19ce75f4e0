package com.braintreepayments.api;

/**
 * Lets a test play what the billing service's stand-ins otherwise never report: a card that
 * passed 3-D Secure, or a PayPal account the member vaulted in the drop-in.
 */
public final class BillingForTests {

    private BillingForTests() {
    }

    public static void passThreeDSecure(String verifiedNonce) {
        ThreeDSecureClient.resultForTests = new ThreeDSecureResult(new CardNonce(verifiedNonce));
    }

    public static void vaultPayPal(String nonce) {
        DropInClient.resultForTests = new DropInResult(new PaymentMethodNonce(nonce), DropInPaymentMethod.PAYPAL);
    }

    public static void reset() {
        ThreeDSecureClient.resultForTests = null;
        DropInClient.resultForTests = null;
    }
}
