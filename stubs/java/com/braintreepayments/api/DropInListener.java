/*
 * Stand-in for the Braintree SDK's DropInListener (billing service, see README).
 */
package com.braintreepayments.api;

import androidx.annotation.NonNull;

public interface DropInListener {
    void onDropInSuccess(@NonNull DropInResult dropInResult);

    void onDropInFailure(@NonNull Exception error);
}
