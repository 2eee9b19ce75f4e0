package com.project.WhiteCoat.base;

import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;

/**
 * Common type of the screen presenters, with the booking detail request every screen can make.
 */
public interface BasePresenter {

    /**
     * Fetches a booking and hands it to the listener, showing the loading dialog meanwhile.
     */
    default void onGetBookingDetail(String bookingId, APIListener listener) {
        RxDisposeManager.instance.add(NetworkService.getBookingDetail(bookingId)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo bookingInfo) {
                        if (listener != null) {
                            listener.onGetBookingDetail(bookingInfo);
                        }
                    }
                }));
    }

    /**
     * Stops the presenter's running requests. Presenters without requests to stop keep this
     * empty default.
     */
    default void onDispose() {
    }
}
