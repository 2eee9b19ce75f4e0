/*
 * Stand-in for the Braintree SDK's ThreeDSecureListener (billing service, see README).
 */
package com.braintreepayments.api;

import androidx.annotation.NonNull;

public interface ThreeDSecureListener {
    void onThreeDSecureSuccess(@NonNull ThreeDSecureResult threeDSecureResult);

    void onThreeDSecureFailure(@NonNull Exception error);
}
