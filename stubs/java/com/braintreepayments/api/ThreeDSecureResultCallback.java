/*
 * Stand-in for the Braintree SDK's ThreeDSecureResultCallback (billing service, see README).
 */
package com.braintreepayments.api;

import androidx.annotation.Nullable;

public interface ThreeDSecureResultCallback {
    void onResult(@Nullable ThreeDSecureResult threeDSecureResult, @Nullable Exception error);
}
