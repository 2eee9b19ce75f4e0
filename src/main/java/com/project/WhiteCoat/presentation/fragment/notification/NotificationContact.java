/*
 * Declares the callbacks a notification screen implements so NotificationPresenter can drive it:
 * refresh and loading indicators, first-page and next-page notification lists, a selected booking
 * and app-services data.
 */
package com.project.WhiteCoat.presentation.fragment.notification;

import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.OnAppServicesResponse;
import com.project.WhiteCoat.remote.response.notification.PushNotification;

import java.util.List;

public interface NotificationContact {

    interface View {

        void onShowRefresh(boolean isShow);

        void onHandleItemClick(BookingInfo bookingInfo);

        void onLoading(boolean isLoading);

        void onLoadNotificationSuccess(List<PushNotification> pushNotifications);

        void onLoadMoreNotificationSuccess(List<PushNotification> pushNotifications);

        void onGetAppServicesUISuccess(OnAppServicesResponse onAppServicesResponse);
    }
}
