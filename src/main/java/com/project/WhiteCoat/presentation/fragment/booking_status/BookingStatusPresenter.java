/*
 * Turns booking status screen requests into NetworkService calls, registers each subscription with
 * RxDisposeManager and passes results to the view given at construction. Detail and cancel calls
 * show the view's loading state while running, while advertising and status updates run without
 * it. The token request combines two calls with zip, so the view gets the token and the updated
 * booking together.
 */
package com.project.WhiteCoat.presentation.fragment.booking_status;

import android.util.Pair;

import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.AdvertiseInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.CancelBookingRequest;
import com.project.WhiteCoat.remote.request.UpdateBookingStatusRequest;
import com.project.WhiteCoat.utils.Utility;

import java.util.List;

import rx.Observable;

public class BookingStatusPresenter implements BookingStatusContract.Presenter {

    /**
     * View that receives every callback; it is assigned in the constructor.
     */
    BookingStatusContract.View mView;

    public BookingStatusPresenter(BookingStatusContract.View view) {
        mView = view;
    }

    @Override
    public void onGetBookingDetail(String bookingId) {
        // Loading is switched on at subscribe time and off both when the stream terminates
        // (completion or error) and when it is unsubscribed, so the indicator clears even if the
        // request is dropped early; a null result is ignored.
        RxDisposeManager.instance.add(
                NetworkService.getBookingDetailInfo(bookingId)
                        .doOnSubscribe(() -> mView.onToggleLoading(true))
                        .doOnTerminate(() -> mView.onToggleLoading(false))
                        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                        .subscribe(new SubscriberImpl<StatusInfo>() {
                            @Override
                            public void onNext(StatusInfo statusInfo) {
                                if (statusInfo != null) {
                                    mView.onGetBookingDetailSuccess(statusInfo);
                                }
                            }
                        }));
    }

    @Override
    public void onCancelBooking(String bookingId) {
        // The bookingId argument is handed back with the response so the view knows which booking
        // was cancelled.
        RxDisposeManager.instance.add(NetworkService.onCancelBooking(new CancelBookingRequest(bookingId))
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        if (response != null) {
                            mView.onCancelBookingSuccess(response, bookingId);
                        }
                    }
                }));
    }

    @Override
    public void onGetAdvertise() {
        // No loading indicator is used here, and the list reaches the view only when
        // Utility.isNotEmpty accepts it.
        RxDisposeManager.instance.add(NetworkService.onGetAdvertise()
                .subscribe(new SubscriberImpl<List<AdvertiseInfo>>() {
                    @Override
                    public void onNext(List<AdvertiseInfo> advertiseInfos) {
                        if (Utility.isNotEmpty(advertiseInfos)) {
                            mView.onGetAdvertiseSuccess(advertiseInfos);
                        }
                    }
                }));
    }

    @Override
    public void onGetTwillioToken(String doctorId, String bookingId, String curLat, String curLng) {
        // This status update is sent alongside the token request and carries the booking id and
        // the caller's current coordinates as strings.
        UpdateBookingStatusRequest request = new UpdateBookingStatusRequest(bookingId);
        request.setCurLat(curLat);
        request.setCurLng(curLng);
        // zip waits until each call has emitted, then pairs the token with the updated booking; if
        // either call fails, the combined stream fails and onNext is not reached.
        RxDisposeManager.instance.add(Observable.zip(NetworkService.getTwillioToken(doctorId)
                , NetworkService.updateBookingStatus(request)
                , Pair<String, BookingInfo>::new)
                .subscribe(new SubscriberImpl<Pair<String, BookingInfo>>() {
                    @Override
                    public void onNext(Pair<String, BookingInfo> mPair) {
                        // Only the booking half is checked for null, so a null token can still
                        // reach the view.
                        if (mPair.second != null) {
                            mView.onGetTwillioTokenSuccess(mPair.first, mPair.second);
                        }
                    }
                }));
    }

    @Override
    public void updateBookingStatus(String bookingId, String curLat, String curLng) {
        UpdateBookingStatusRequest request = new UpdateBookingStatusRequest(bookingId);
        request.setCurLat(curLat);
        request.setCurLng(curLng);
        RxDisposeManager.instance.add(NetworkService.updateBookingStatus(request)
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo bookingInfo) {
                        // The result is passed on without a null check, unlike the other callbacks
                        // in this class.
                        mView.updateBookingStatusSuccess(bookingInfo);
                    }
                }));
    }
}
