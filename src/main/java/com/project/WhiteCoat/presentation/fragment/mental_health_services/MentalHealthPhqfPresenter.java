/*
 * Runs the load and submit requests for the questionnaire screen. Each network reply becomes a
 * single view callback: either the loaded data or a signal that the submit is done.
 */
package com.project.WhiteCoat.presentation.fragment.mental_health_services;

import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.MentalHealthPhqfResponse;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;

import rx.Subscription;

/**
 * Both requests are registered with RxDisposeManager.instance and report back only through mView;
 * a non-zero errorCode goes to onShowDialogOK with the server's message.
 */
public class MentalHealthPhqfPresenter implements MentalHealthPhqfContact.Presenter {
  /**
   * Held for the presenter's whole life and used by every callback of both requests.
   */
  private MentalHealthPhqfContact.View mView;

  public MentalHealthPhqfPresenter(MentalHealthPhqfContact.View view) {
    mView = view;
  }

  @Override
  public void getPHQF() {
    // Loading is switched on at subscription and off both on termination and on unsubscribe, so
    // the indicator hides whether the request completes, errors or is disposed early.
    Subscription subscription = NetworkService.getPHQFList()
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<NetworkResponse<MentalHealthPhqfResponse>>() {
          @Override
          public void onNext(NetworkResponse<MentalHealthPhqfResponse> stringNetworkResponse) {
            // errorCode 0 means success, and the data goes straight to the view even if it is
            // null; the fragment ignores a null response.
            if (stringNetworkResponse.errorCode != 0) {
              mView.onShowDialogOK(null, stringNetworkResponse.message);
              return;
            }
            mView.onGetPHQFSuccess(stringNetworkResponse.data);
          }
        });

    RxDisposeManager.instance.add(subscription);
  }

  @Override
  public void submitPHQF(MentalHealthPhqfResponse response) {
    // Sends the whole response object the view passed in, including the booking id that the
    // fragment stamped on it.
    Subscription subscription = NetworkService.submitPHQFList(response)
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<NetworkResponse<Object>>() {
          @Override
          public void onNext(NetworkResponse<Object> stringNetworkResponse) {
            // A non-zero errorCode shows the server's message, so the screen moves on only when
            // errorCode is 0.
            if (stringNetworkResponse.errorCode != 0) {
              mView.onShowDialogOK(null, stringNetworkResponse.message);
              return;
            }

            mView.onSubmitSuccess();
          }
        });

    RxDisposeManager.instance.add(subscription);
  }
}
