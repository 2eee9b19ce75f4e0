package com.project.WhiteCoat.presentation.fragment.payment_method;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.CardInfo;

import java.util.List;

/**
 * Pairs the payment-method screen (the saved cards) with its presenter.
 */
public class PaymentMethodContact {
    interface View extends BaseView {
        /**
         * The member's saved cards, also after a new default card was set.
         */
        void onGetListCardsSuccess(List<CardInfo> cardInfos);

        void onGetAddCardUrlSuccess(String url);

        void onAddCardSuccess(CardInfo cardInfo);

        /**
         * The ZaloPay page that adds a card; null when the server gave none.
         */
        void onGetAddZaloPayCardUrl(String url);
    }

    interface Presenter extends BasePresenter {
        void onGetListCards();

        void onSetCardDefault(CardInfo cardInfo);

        void onGetAddCardUrl();

        void onAddCard(String nonce);

        void onAddZaloPayCard();
    }
}
