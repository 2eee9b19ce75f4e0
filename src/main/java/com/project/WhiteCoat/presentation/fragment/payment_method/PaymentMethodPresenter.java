/*
 * Runs the saved-card requests for the payment-method screen and hands each result to the view.
 * All five requests follow the same shape. Each is registered with RxDisposeManager so it can be
 * disposed later. Loading is switched on at subscribe and off when the request terminates or is
 * unsubscribed. Only onNext reaches a View callback. Setting a default card refreshes the view
 * through the same list callback as fetching the list.
 */
package com.project.WhiteCoat.presentation.fragment.payment_method;

import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.payment.ZaloPayGatewayAddCardResponse;

import java.util.List;

/**
 * Runs the saved-card requests of the payment-method screen and reports each result to the view.
 */
public class PaymentMethodPresenter implements PaymentMethodContact.Presenter {
    /**
     * Held for the presenter's whole life; every callback below goes to this one view.
     */
    private final PaymentMethodContact.View mView;

    public PaymentMethodPresenter(PaymentMethodContact.View view) {
        this.mView = view;
    }

    @Override
    public void onGetListCards() {
        // The loading toggle can be switched off twice, once on terminate and once on unsubscribe,
        // so onToggleLoading(false) must cope with repeat calls.
        RxDisposeManager.instance.add(NetworkService.getCardList()
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<List<CardInfo>>() {
                    @Override
                    public void onNext(List<CardInfo> cardInfos) {
                        mView.onGetListCardsSuccess(cardInfos);
                    }
                }));
    }

    /**
     * The server answers with the card list as it stands after the change.
     */
    @Override
    public void onSetCardDefault(CardInfo cardInfo) {
        // cardInfo must be non-null, because getId() is read before any request is made.
        RxDisposeManager.instance.add(NetworkService.setDefaultCard(cardInfo.getId())
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<List<CardInfo>>() {
                    @Override
                    public void onNext(List<CardInfo> cardInfos) {
                        // Reuses the list callback, so the view redraws the whole list, including
                        // the new default, instead of patching a single card.
                        mView.onGetListCardsSuccess(cardInfos);
                    }
                }));
    }

    @Override
    public void onGetAddCardUrl() {
        // The returned URL goes to the view unchanged; this presenter makes no null check.
        RxDisposeManager.instance.add(NetworkService.getAddCardUrl()
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<String>() {
                    @Override
                    public void onNext(String url) {
                        mView.onGetAddCardUrlSuccess(url);
                    }
                }));
    }

    /**
     * The nonce comes from the payment SDK; the app's server stores the card.
     */
    @Override
    public void onAddCard(String nonce) {
        // A single added card comes back on success, not the refreshed list.
        RxDisposeManager.instance.add(NetworkService.addPaymentCard(nonce)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<CardInfo>() {
                    @Override
                    public void onNext(CardInfo cardInfo) {
                        mView.onAddCardSuccess(cardInfo);
                    }
                }));
    }

    @Override
    public void onAddZaloPayCard() {
        // Sends the fixed string "CARD" to the ZaloPay add-card endpoint.
        RxDisposeManager.instance.add(NetworkService.onZaloPayAddCard("CARD")
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<ZaloPayGatewayAddCardResponse>>() {
                    @Override
                    public void onNext(NetworkResponse<ZaloPayGatewayAddCardResponse> response) {
                        // A null response or null data reaches the view as a null URL instead of
                        // throwing.
                        mView.onGetAddZaloPayCardUrl(response != null && response.data != null
                                ? response.data.getZaloPaymentGatewayUrl() : null);
                    }
                }));
    }
}
