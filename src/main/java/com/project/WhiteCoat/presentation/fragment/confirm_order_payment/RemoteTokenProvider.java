package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.braintreepayments.api.ClientTokenCallback;
import com.braintreepayments.api.ClientTokenProvider;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.payment.ClientTokenResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * Gives the payment SDK the client token it asks for, fetched from the app's own server. The SDK
 * always gets an answer: the token, or a failure when the server sends none or the call fails.
 * The loading indicator is shown only while the screen that opened the SDK is attached, and is
 * always cleared when the call ends.
 */
public class RemoteTokenProvider implements ClientTokenProvider {

    private final Fragment fragment;

    public RemoteTokenProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getClientToken(@NonNull ClientTokenCallback callback) {
        RxDisposeManager.instance.add(NetworkService.getPayToken()
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<ClientTokenResponse>() {
                    @Override
                    public void onNext(ClientTokenResponse response) {
                        if (response != null && !TextUtils.isEmpty(response.getClientToken())) {
                            callback.onSuccess(response.getClientToken());
                        } else {
                            callback.onFailure(new Exception("No client token"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onFailure(e instanceof Exception ? (Exception) e : new Exception(e));
                    }
                }));
    }

    private void toggleLoading(boolean isLoading) {
        if (!isLoading || (fragment != null && fragment.isAdded())) {
            EventBus.getDefault().post(new LoadingEvent(isLoading));
        }
    }
}
