package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.remote.response.payment.AcmeGatewayResponse;
import com.project.WhiteCoat.remote.response.payment.CheckPendingPaymentResponse;
import com.project.WhiteCoat.remote.response.payment.PaymentNonceResponse;

import java.util.List;

import org.json.JSONObject;

/**
 * Pairs the confirm-order screen with its presenter; each presenter request reports its result
 * through the View callback of the same name.
 */
public interface ConfirmOrderContract {

    interface View extends BaseView {
        void onPayConsultSuccess(NetworkResponse response);

        void onPayConsultFail();

        /**
         * The server's nonce and amount, to be verified with 3-D Secure before paying.
         */
        void onAuth3ds(PaymentNonceResponse paymentNonceResponse);

        void onCompleteBookingSuccess(NetworkResponse<BookingInfo> response);

        void onCompleteBookingError();

        void onCheckPromoteCodeSuccess(StatusInfo statusInfo);

        /**
         * Either a recalculated BookingInfo or a StatusInfo carrying the server's refusal.
         */
        void onCalculateCostSuccess(Object object);

        void onRemovePromoCodeSuccess(StatusInfo statusInfo);

        void onGetPharmacySuccess(AddressInfo addressInfo);

        void onGetAddCardUrlSuccess(String url);

        void onAddNewCardSuccess(CardInfo cardInfo);

        void onGetCardListSuccess(List<CardInfo> cardInfos);

        void onCancelCountDownSwabberBooking(NetworkResponse response);

        void onGetAcmeGatewaySuccess(AcmeGatewayResponse acmeGatewayResponse);

        /**
         * errorCode -1 with a null message means the request itself failed.
         */
        void onGetAcmeGatewayFail(int errorCode, String message);

        /**
         * message is the server's text only for error code 516, else null.
         */
        void onCheckPendingPaymentResponse(CheckPendingPaymentResponse response, String message);
    }

    interface Presenter extends BasePresenter {
        void onPayConsult(BookingInfo bookingInfo, String nonce);

        void onCompleteBooking(JSONObject request);

        void onCompleteBookingForVN(JSONObject request);

        void onCheckPromo(JSONObject param);

        void onCalculateCost(CalculationCostRequest param);

        void removePromoCodeVN(CalculationCostRequest request, AddressInfo addressInfo, boolean isVietNam);

        void onGetPharmacy();

        void onGetAddCardUrl();

        void onAddCard(String token);

        void onGetCardList();

        void onPaymentInfo(BookingInfo bookingInfo);

        void cancelCountDownSwabberBooking(String bookingCode);

        void getAcmeAsPaymentMethod();

        void getAcmeGatewayUrl(String jwt);

        void onCheckPendingPayment(String bookingCode);
    }
}
