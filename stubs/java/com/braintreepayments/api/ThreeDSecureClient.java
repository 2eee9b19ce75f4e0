/*
 * Stand-in for the Braintree SDK's ThreeDSecureClient (billing service, see README). Cardinal's
 * 3-D Secure challenge and the payment service can't be had here: the lookup answers that a
 * challenge is needed (a result without a verified card), and the challenge then ends as a cancel,
 * so the app sees an unpaid result. Only test code can play a verified card, through
 * resultForTests.
 */
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ThreeDSecureClient {

    /**
     * Set only by tests (same package) to play a challenge the user passed; null means cancel.
     */
    static ThreeDSecureResult resultForTests;

    private final BraintreeClient braintreeClient;
    private ThreeDSecureListener listener;

    public ThreeDSecureClient(@NonNull Fragment fragment, @NonNull BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void setListener(ThreeDSecureListener listener) {
        this.listener = listener;
    }

    public void performVerification(@NonNull FragmentActivity activity, @NonNull ThreeDSecureRequest request,
                                    @NonNull ThreeDSecureResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(new ThreeDSecureResult(null), null));
    }

    public void continuePerformVerification(@NonNull FragmentActivity activity, @NonNull ThreeDSecureRequest request,
                                            @NonNull ThreeDSecureResult result) {
        if (listener == null) {
            return;
        }
        ThreeDSecureResult passed = resultForTests;
        resultForTests = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (passed != null) {
                listener.onThreeDSecureSuccess(passed);
            } else {
                listener.onThreeDSecureFailure(new UserCanceledException("User canceled 3DS."));
            }
        });
    }
}
