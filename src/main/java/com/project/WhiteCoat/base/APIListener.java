package com.project.WhiteCoat.base;

import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.LabResult;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.notification.PushNotification;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

/**
 * Callbacks of one server request made for a caller. Every callback is empty by default, so a
 * caller overrides only the one its request answers.
 */
public interface APIListener {

    default void onGetBookingDetail(BookingInfo bookingInfo) {
    }

    default void onGetActivateSuccess(ActiveBookingServer activeBookingServer) {
    }

    default void onStartConsult(BookingInfo bookingInfo) {
    }

    default void onGetNewsDetail(PushNotification pushNotification) {
    }

    default void onGetGOCDetail(PushNotification pushNotification) {
    }

    default void onGetLabResultSuccess(LabResult labResult) {
    }

    default void onGetProfileInfo(ProfileInfo profileInfo) {
    }

    default void onMarkAsReadNotification() {
    }

    default void onDeleteNotification(boolean success) {
    }

    default void onUpdatedDependantInvitation(StatusInfo statusInfo) {
    }
}
