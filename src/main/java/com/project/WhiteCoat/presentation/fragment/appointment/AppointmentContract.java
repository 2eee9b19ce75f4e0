package com.project.WhiteCoat.presentation.fragment.appointment;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.remote.response.appointment_history.AppointmentHistoryInfo;

import java.util.List;

/**
 * Contract between the appointments screen and its presenter.
 */
public interface AppointmentContract {

    interface View {
        /**
         * The first page; null or empty when there are no appointments.
         */
        void onLoadedAppointments(List<AppointmentHistoryInfo> appointments);

        void onLoadedNextAppointments(List<AppointmentHistoryInfo> appointments);

        void onAppointmentCancelled(String bookingId);

        /**
         * The server refused the cancel; message is its reason.
         */
        void onCancelAppointmentError(String message);

        void onShowRefresh(boolean isRefresh);
    }

    interface Presenter extends BasePresenter {
        void onLoadAppointments();

        void onLoadNextAppointments();

        void onCancelAppointment(String bookingId);
    }
}
