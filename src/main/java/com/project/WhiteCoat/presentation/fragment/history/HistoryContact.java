package com.project.WhiteCoat.presentation.fragment.history;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;

import java.util.List;

/**
 * Contract between the consultation history screen and its presenter.
 */
public interface HistoryContact {

    interface View {
        /**
         * The first page, after a load or a refresh; null or empty when there is no history.
         */
        void onLoadedHistory(List<HistoryBookingInfo> historyBookingInfos);

        /**
         * A further page, to be appended.
         */
        void onLoadedNextHistory(List<HistoryBookingInfo> historyBookingInfos);

        /**
         * After a first page loaded for a just completed consult, with that page's bookings (not
         * empty).
         */
        void onNavigateDetail(List<HistoryBookingInfo> bookings);

        /**
         * The booking behind a tapped history entry has been fetched.
         */
        void onProcessNavigate(HistoryBookingInfo historyInfo, BookingInfo bookingInfo, int navigateType);

        void onShowRefresh(boolean isRefresh);
    }

    interface Presenter extends BasePresenter {
        void onLoadHistory(boolean isFromCompleteConsult);

        void onLoadNextHistory();

        void onLoadBookingDetail(HistoryBookingInfo historyInfo, int navigateType, int isFromRebuyMeds);

        void onCancelReactivePush();
    }
}
