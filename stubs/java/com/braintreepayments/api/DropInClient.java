/*
 * Stand-in for the Braintree SDK's DropInClient (billing service, see README). The drop-in UI and
 * the payment service can't be reached here, so a launch asks the app's token provider for a
 * client token (a real call to the app's own server) and then reports a cancel: the app sees an
 * unpaid result. Only test code can play a completed drop-in, through resultForTests.
 */
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class DropInClient {

    /**
     * Set only by tests (same package) to play a drop-in the user completed; null means cancel.
     */
    static DropInResult resultForTests;

    private final ClientTokenProvider clientTokenProvider;
    private DropInListener listener;

    public DropInClient(@NonNull Fragment fragment, @NonNull ClientTokenProvider clientTokenProvider) {
        this.clientTokenProvider = clientTokenProvider;
    }

    public void setListener(DropInListener listener) {
        this.listener = listener;
    }

    public void launchDropIn(DropInRequest request) {
        clientTokenProvider.getClientToken(new ClientTokenCallback() {
            @Override
            public void onSuccess(@NonNull String clientToken) {
                DropInResult result = resultForTests;
                resultForTests = null;
                if (result != null) {
                    deliver(() -> listener.onDropInSuccess(result));
                } else {
                    deliver(() -> listener.onDropInFailure(new UserCanceledException("User canceled DropIn.")));
                }
            }

            @Override
            public void onFailure(@NonNull Exception error) {
                deliver(() -> listener.onDropInFailure(error));
            }
        });
    }

    private void deliver(Runnable runnable) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
