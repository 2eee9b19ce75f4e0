/*
 * Each public request method hands a deferred call to DialogCaptcha.beforeSending, together with
 * the view's context and the profile's phone country. The real network request runs only inside
 * that deferred call. Loading is not reported to the view. A LoadingEvent is posted on the default
 * EventBus instead: true on subscribe, false on terminate or unsubscribe. Whatever listens for
 * LoadingEvent shows the spinner and must tolerate two false events in a row.
 */
package com.project.WhiteCoat.presentation.fragment.pincode;

import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.model.PinCodeModel;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.presentation.dialog.DialogCaptcha;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.utils.MasterDataUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the server for a PIN code, once the captcha is answered where the member's phone country
 * enables it, and hands the reply to the view: errorCode 0 is a success, any other code a failure
 * with the server's message. A request that fails without a reply (no network) reaches the view
 * as nothing; SubscriberImpl only logs it.
 */
public class PinCodePresenter implements PinCodeContract.Presenter {

    /**
     * Used both as the context source for the captcha step and as the target for replies.
     */
    private final PinCodeContract.View mView;

    public PinCodePresenter(PinCodeContract.View view) {
        this.mView = view;
    }

    @Override
    public void onRequestPinViaEmail(String accessToken, String email) {
        // The token and email are captured by the lambda, so the values from this call are sent
        // even if the captcha step runs the request later.
        DialogCaptcha.beforeSending(mView.getContext(), phoneCountryId(), () -> requestPinViaEmail(accessToken, email));
    }

    private void requestPinViaEmail(String accessToken, String email) {
        // Registered with RxDisposeManager so it can be disposed with the app's other pending
        // requests.
        RxDisposeManager.instance.add(NetworkService.requestPinCodeViaEmail(accessToken, email)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse<PinCodeModel>>() {
                    @Override
                    public void onNext(NetworkResponse<PinCodeModel> response) {
                        // onNext reads errorCode directly, so a null response would throw here
                        // instead of reaching the view.
                        if (response.errorCode == 0) {
                            mView.onRequestPinViaEmailSuccess(response);
                        } else {
                            mView.onRequestPinViaEmailFailed(response);
                        }
                    }
                }));
    }

    @Override
    public void onRequestPinViaSMS(String accessToken, String otpKey) {
        // Same captcha gate as email; the otpKey is captured as given and sent unchanged.
        DialogCaptcha.beforeSending(mView.getContext(), phoneCountryId(), () -> requestPinViaSMS(accessToken, otpKey));
    }

    private void requestPinViaSMS(String accessToken, String otpKey) {
        RxDisposeManager.instance.add(NetworkService.requestPinCodeViaSMS(accessToken, otpKey)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse<PinCodeModel>>() {
                    @Override
                    public void onNext(NetworkResponse<PinCodeModel> response) {
                        // Example: errorCode 0 calls onRequestPinViaSMSSuccess; errorCode 3 calls
                        // onRequestPinViaSMSFailed with the same response object.
                        if (response.errorCode == 0) {
                            mView.onRequestPinViaSMSSuccess(response);
                        } else {
                            mView.onRequestPinViaSMSFailed(response);
                        }
                    }
                }));
    }

    /**
     * Read fresh on every request and assumes the profile is loaded; a null profile info throws
     * before the captcha step.
     */
    private static int phoneCountryId() {
        return MasterDataUtils.getInstance().getProfileInfo().getPhoneCountryId();
    }
}
