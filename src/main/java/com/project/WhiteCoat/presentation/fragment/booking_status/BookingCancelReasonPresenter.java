/*
 * Fetches the cancellation reasons and submits the one the member chose. Each request is added to
 * RxDisposeManager.instance, with the global loading indicator toggled through EventBus
 * LoadingEvents. Results reach the fragment through the nested View interface, and only onNext is
 * handled here.
 */
package com.project.WhiteCoat.presentation.fragment.booking_status;

import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.request.BookingCancellationReasonRequest;
import com.project.WhiteCoat.remote.response.cancellation_reason.BookingCancellationReasonResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the cancellation reasons and sends the one the member chose for a cancelled consult.
 */
public class BookingCancelReasonPresenter {

    /**
     * Callbacks to the reason screen; onReasonSubmitted comes only after the server confirmed the
     * submit.
     */
    public interface View {
        void onGetReasons(List<BookingCancellationReasonResponse.Reason> reasons);

        void onReasonSubmitted();
    }

    private final View mView;

    public BookingCancelReasonPresenter(View view) {
        mView = view;
    }

    public void getReasons() {
        RxDisposeManager.instance.add(NetworkService.getBookingCancellationReasons()
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<BookingCancellationReasonResponse>() {
                    @Override
                    public void onNext(BookingCancellationReasonResponse response) {
                        // A null response or a null list becomes an empty list, so the view always
                        // receives a non-null list.
                        mView.onGetReasons(response != null && response.getReasons() != null
                                ? response.getReasons() : new ArrayList<>());
                    }
                }));
    }

    /**
     * otherReason is sent only with an "other" reason; otherwise it goes as "".
     */
    public void submitReason(String bookingId, BookingCancellationReasonResponse.Reason reason, String otherReason) {
        // Example: an "other" reason with "  too far " sends "too far"; any other reason sends ""
        // whatever was typed.
        String text = reason.isOther() && otherReason != null ? otherReason.trim() : "";
        RxDisposeManager.instance.add(NetworkService.updateBookingCancellationReason(
                        new BookingCancellationReasonRequest(bookingId, reason.getId(), text))
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        // Only TRUE moves on; false or null leaves the member on the screen
                        // without a message.
                        if (Boolean.TRUE.equals(success)) {
                            mView.onReasonSubmitted();
                        }
                    }
                }));
    }
}
