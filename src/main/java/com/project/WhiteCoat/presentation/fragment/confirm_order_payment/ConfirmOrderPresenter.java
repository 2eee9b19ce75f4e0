/*
 * Presenter for the confirm-order screen: it turns screen actions into NetworkService calls and
 * reports each result back to the view. Most methods build one observable, attach loading toggles,
 * subscribe with a SubscriberImpl that overrides onNext (and sometimes onError), and register the
 * subscription with RxDisposeManager.instance. The only state is the view passed to the
 * constructor, which every callback calls. getAcmeAsPaymentMethod is the one method that makes no
 * request and answers the view at once.
 */
package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;

import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.remote.request.CancelBookingRequest;
import com.project.WhiteCoat.remote.response.payment.AcmeGatewayResponse;
import com.project.WhiteCoat.remote.response.payment.CheckPendingPaymentResponse;
import com.project.WhiteCoat.remote.response.payment.PaymentNonceResponse;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;

public class ConfirmOrderPresenter implements ConfirmOrderContract.Presenter {
  /**
   * Set once by the constructor and never null-checked, so the view must exist before any method
   * is called and for as long as a request can still answer.
   */
  ConfirmOrderContract.View mView;

  public ConfirmOrderPresenter(ConfirmOrderContract.View View) {
    mView = View;
  }

  /**
   * Builds the payment URL from the repay id and a SHA-256 hash of payment reference, booking code
   * and grand total, then sends the nonce as the third format argument. The whole response is
   * passed to the view.
   */
  @Override public void onPayConsult(BookingInfo bookingInfo, String nonce) {
    String medicalId = Utility.getRepayUrl(bookingInfo);
    // Hashes getGrandTotal() directly, while onPaymentInfo hashes getGrandTotalV2() converted to a
    // string, so the two flows can sign different totals.
    String hashCode = bookingInfo.getSHA256(Utility.getPaymentRefNo(bookingInfo), bookingInfo.getCode(), bookingInfo.getGrandTotal());

    String onPayConsultURL = String.format(APIConstants.API_PAYMENT, medicalId, hashCode, "&nonce=" + nonce);
    // Both doOnTerminate and doOnUnsubscribe hide the loading indicator. It is cleared whether the
    // request completes, fails, or is disposed before it finishes.
    RxDisposeManager.instance.add(NetworkService.onPayConsult(onPayConsultURL)
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<NetworkResponse<PaymentNonceResponse>>() {
          @Override public void onNext(NetworkResponse<PaymentNonceResponse> paymentResponse) {
            mView.onPayConsultSuccess(paymentResponse);
          }

          @Override public void onError(Throwable e) {
            // The base subscriber's error handling runs first, then the view's failure callback.
            super.onError(e);
            mView.onPayConsultFail();
          }
        }));
  }

  /**
   * Sends the prepared JSON unchanged and hands the full wrapped booking response to the view.
   */
  @Override public void onCompleteBooking(JSONObject request) {
    RxDisposeManager.instance.add(NetworkService.completeBooking(request)
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<NetworkResponse<BookingInfo>>() {
          @Override public void onNext(NetworkResponse<BookingInfo> bookingInfoNetworkResponse) {
            mView.onCompleteBookingSuccess(bookingInfoNetworkResponse);
          }

          @Override public void onError(Throwable e) {
            // super.onError is not called here, so on failure only the view callback runs.
            mView.onCompleteBookingError();
          }
        }));
  }

  /**
   * Same flow as onCompleteBooking against a different endpoint. Unlike it, errors also go through
   * the base subscriber before the view is told.
   */
  @Override public void onCompleteBookingForVN(JSONObject request) {
    RxDisposeManager.instance.add(NetworkService.completeBookingForVN(request)
              .doOnSubscribe(() -> mView.onToggleLoading(true))
              .doOnTerminate(() -> mView.onToggleLoading(false))
              .doOnUnsubscribe(() -> mView.onToggleLoading(false))
              .subscribe(new SubscriberImpl<NetworkResponse<BookingInfo>>() {
                @Override
                public void onNext(NetworkResponse<BookingInfo> bookingInfoNetworkResponse) {
                  mView.onCompleteBookingSuccess(bookingInfoNetworkResponse);
                }

                @Override public void onError(Throwable e) {
                  super.onError(e);
                  mView.onCompleteBookingError();
                }
              }));
  }

  /**
   * Only onNext is overridden, so a failed promo check goes to SubscriberImpl's default error
   * handling. The view gets no promo-specific failure callback.
   */
  @Override public void onCheckPromo(JSONObject param) {
    RxDisposeManager.instance.add(NetworkService.checkPromoCode(param)
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<StatusInfo>() {
          @Override public void onNext(StatusInfo statusInfo) {

            mView.onCheckPromoteCodeSuccess(statusInfo);
          }
        }));
  }

  @Override public void onCalculateCost(CalculationCostRequest param) {
    RxDisposeManager.instance.add(NetworkService.calculationCost(param)
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<Object>() {
          // A null result is dropped without telling the view. The loading indicator is still
          // cleared by doOnTerminate.
          @Override public void onNext(Object bookingInfo) {
            if (bookingInfo != null) {
              mView.onCalculateCostSuccess(bookingInfo);
            }
          }
        }));
  }

  @Override
  public void removePromoCodeVN(final CalculationCostRequest request, final AddressInfo addressInfo, boolean isVietNam) {
    // The source observable is chosen first, and the loading toggles and subscription are attached
    // once below. In the pharmacy branch, the spinner therefore covers both the pharmacy fetch and
    // the promo removal.
    Observable<StatusInfo> removePromo;
    // In Vietnam mode the request is rebuilt from only booking id, medications and an address id.
    // Either the given address or the first pharmacy supplies that id, so any other fields of the
    // caller's request are not sent.
    if (isVietNam) {
      if (addressInfo != null) {
        removePromo = NetworkService.removePromoCodeVN(
                new CalculationCostRequest(request.getBookingId(), request.getMedications(), addressInfo.getAddressID()));
      } else {
        // no address given: use the first pharmacy's address
        removePromo = NetworkService.getPharmacies().flatMap(addressInfoList ->
                NetworkService.removePromoCodeVN(
                        new CalculationCostRequest(request.getBookingId(), request.getMedications(), addressInfoList.get(0).getAddressID())));
      }
    } else {
      // Outside Vietnam mode the caller's request goes to the same endpoint unchanged, and
      // addressInfo is ignored.
      removePromo = NetworkService.removePromoCodeVN(request);
    }
    RxDisposeManager.instance.add(removePromo.doOnSubscribe(() -> mView.onToggleLoading(true))
            .doOnTerminate(() -> mView.onToggleLoading(false))
            .doOnUnsubscribe(() -> mView.onToggleLoading(false))
            .subscribe(new SubscriberImpl<StatusInfo>() {
              @Override public void onNext(StatusInfo statusInfo) {
                mView.onRemovePromoCodeSuccess(statusInfo);
              }
            }));
  }

  @Override public void onGetPharmacy() {
    RxDisposeManager.instance.add(NetworkService.getPharmacies()
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<List<AddressInfo>>() {
          @Override public void onNext(List<AddressInfo> addressInfoList) {
            // Only the first pharmacy reaches the view. An empty list makes get(0) throw inside
            // onNext.
            mView.onGetPharmacySuccess(addressInfoList.get(0));
          }
        }));
  }

  @Override public void onGetAddCardUrl() {
    RxDisposeManager.instance.add(NetworkService.getAddCardUrl()
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<String>() {
          @Override public void onNext(String response) {
            mView.onGetAddCardUrlSuccess(response);
          }
        }));
  }

  @Override public void onAddCard(String token) {
    RxDisposeManager.instance.add(NetworkService.addPaymentCard(token)
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<CardInfo>() {
          @Override public void onNext(CardInfo cardInfoNetworkResponse) {
            mView.onAddNewCardSuccess(cardInfoNetworkResponse);
          }
        }));
  }

  @Override public void onGetCardList() {
    RxDisposeManager.instance.add(NetworkService.getCardList()
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<List<CardInfo>>() {
          @Override public void onNext(List<CardInfo> cardInfoList) {
            mView.onGetCardListSuccess(cardInfoList);
          }
        }));
  }

  /**
   * Requests payment details without a nonce and sends only the response data to the view for 3-D
   * Secure authentication. Loading is shown right away, before the URL is built, and again on
   * subscribe.
   */
  @Override public void onPaymentInfo(BookingInfo bookingInfo) {
    mView.onToggleLoading(true);
    String medicalId = Utility.getRepayUrl(bookingInfo);
    // Appending "" turns the V2 total into the string the hash method takes.
    String hashCode = bookingInfo.getSHA256(Utility.getPaymentRefNo(bookingInfo), bookingInfo.getCode(), bookingInfo.getGrandTotalV2() + "");

    // An empty third argument means no nonce text is added to the URL, unlike onPayConsult.
    String onPayConsultURL = String.format(APIConstants.API_PAYMENT, medicalId, hashCode, "");
    RxDisposeManager.instance.add(NetworkService.onPayConsult(onPayConsultURL)
            .doOnSubscribe(() -> mView.onToggleLoading(true))
            .doOnTerminate(() -> mView.onToggleLoading(false))
            .subscribe(new SubscriberImpl<NetworkResponse<PaymentNonceResponse>>() {
              @Override
              public void onNext(
                      NetworkResponse<PaymentNonceResponse> paymentNonceResponseNetworkResponse) {
                mView.onAuth3ds(paymentNonceResponseNetworkResponse.data);
              }

              @Override
              public void onError(Throwable e) {
                // The view's failure callback runs without first passing the error to the base
                // subscriber.
                mView.onPayConsultFail();
              }
            }));
  }

  @Override
  public void cancelCountDownSwabberBooking(String bookingCode) {
        RxDisposeManager.instance.add(NetworkService.cancelCountDownSwabberBooking(new CancelBookingRequest(bookingCode))
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<NetworkResponse>() {
          @Override
          public void onNext(NetworkResponse networkResponse) {
            // The view is told only about a non-null response, but the base onNext below still
            // receives the response either way.
            if (networkResponse != null) {
              mView.onCancelCountDownSwabberBooking(networkResponse);
            }
            super.onNext(networkResponse);
          }
        }));
  }

  @Override
  public void getAcmeAsPaymentMethod() {
    // Builds a single placeholder card with empty fields, a true flag and the "Acme" label. It is
    // sent through the same callback as a fetched card list, so the view shows it as a list of
    // one, with no request or loading toggle.
    CardInfo acmePay = new CardInfo("", "", "", true, "Acme", "");
    List<CardInfo> cardList = new ArrayList<>();
    cardList.add(acmePay);
    mView.onGetCardListSuccess(cardList);
  }

  @Override
  public void getAcmeGatewayUrl(String jwt) {
    RxDisposeManager.instance.add(NetworkService.getAcmeGatewayUrl(jwt)
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<NetworkResponse<AcmeGatewayResponse>>() {
          @Override
          public void onNext(
              NetworkResponse<AcmeGatewayResponse>
                  acmeGatewayResponseNetworkResponse) {
            // An errorCode of 0 counts as success and forwards only the data. Any other code, for
            // example 401, sends that code and the server message to the failure callback.
            if (acmeGatewayResponseNetworkResponse.errorCode == 0) {
              mView.onGetAcmeGatewaySuccess(acmeGatewayResponseNetworkResponse.data);
            } else {
              mView.onGetAcmeGatewayFail(acmeGatewayResponseNetworkResponse.errorCode,
                  acmeGatewayResponseNetworkResponse.message);
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // Transport or parsing errors are reported as code -1 with no message, after the base
            // subscriber has handled them.
            mView.onGetAcmeGatewayFail(-1, null);
          }
        }));
  }

  @Override
  public void onCheckPendingPayment(String bookingCode) {
    // Only onNext is overridden, so request errors go to SubscriberImpl's default handling without
    // a view callback.
    RxDisposeManager.instance.add(NetworkService.onCheckPendingPayment(bookingCode)
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<NetworkResponse<CheckPendingPaymentResponse>>() {
          @Override
          public void onNext(NetworkResponse<CheckPendingPaymentResponse> paymentNonceResponse) {
            // only error code 516 passes its message on to the view
            String bookingCode = paymentNonceResponse.errorCode == 516 ? paymentNonceResponse.message : null;
            // The local bookingCode shadows the parameter, so the view receives the server
            // message, or null, not the code the caller passed in. For example, an errorCode of
            // 200 sends the data with null.
            mView.onCheckPendingPaymentResponse(paymentNonceResponse.data, bookingCode);
          }
        }));
  }
}
