/*
 * Stand-in for the Braintree SDK's ClientTokenProvider (billing service, see README): the app
 * hands the SDK a client token fetched from its own server through this.
 */
package com.braintreepayments.api;

import androidx.annotation.NonNull;

public interface ClientTokenProvider {
    void getClientToken(@NonNull ClientTokenCallback callback);
}
