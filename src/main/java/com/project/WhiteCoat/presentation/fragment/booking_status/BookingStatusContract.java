/*
 * Pairs a view and a presenter for the booking status screen: the presenter takes requests such as
 * fetching details, cancelling or getting a call token, and reports each finished request back
 * through the matching callback on the view.
 */
package com.project.WhiteCoat.presentation.fragment.booking_status;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.AdvertiseInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.model.NetworkResponse;

import java.util.List;

public interface BookingStatusContract {

    interface View extends BaseView {
        void onGetBookingDetailSuccess(StatusInfo statusInfo);

        void onCancelBookingSuccess(NetworkResponse response, String bookingId);

        void onGetAdvertiseSuccess(List<AdvertiseInfo> list);

        /**
         * Receives the call token together with the booking info returned by the status update
         * that the presenter runs alongside the token request.
         */
        void onGetTwillioTokenSuccess(String twillioToken, BookingInfo bookingInfo);

        void updateBookingStatusSuccess(BookingInfo bookingInfo);
    }

    interface Presenter extends BasePresenter {
        void onGetBookingDetail(String bookingId);

        void onCancelBooking(String bookingId);

        void onGetAdvertise();

        void onGetTwillioToken(String doctorId, String bookingId, String curLat, String curLng);

        void updateBookingStatus(String bookingId, String curLat, String curLng);
    }
}
