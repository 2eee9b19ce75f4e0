/*
 * Stand-in for the Braintree SDK's BraintreeClient (billing service, see README). It only holds
 * the token provider; no request ever goes to the payment service.
 */
package com.braintreepayments.api;

import android.content.Context;

import androidx.annotation.NonNull;

public class BraintreeClient {
    final Context context;
    final ClientTokenProvider clientTokenProvider;

    public BraintreeClient(@NonNull Context context, @NonNull ClientTokenProvider clientTokenProvider) {
        this.context = context.getApplicationContext();
        this.clientTokenProvider = clientTokenProvider;
    }
}
