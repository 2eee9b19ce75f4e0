/*
 * Lists the member's appointments in a RecyclerView fed by AppointmentPresenter through the
 * AppointmentContract.View callbacks. The presenter is created once per fragment instance and kept
 * when the view is recreated, so a return to this screen re-binds the rows already held instead of
 * loading again. Pull to refresh reloads page one, and reaching the end of the list asks for the
 * next page. A successful cancel also reloads from page one. The adapter's row callbacks lead to a
 * cancel confirmation, rescheduling, the consult booking flow or the lab results.
 */
package com.project.WhiteCoat.presentation.fragment.appointment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.adapter.AppointmentAdapter;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.remote.response.appointment_history.AppointmentHistoryInfo;
import com.project.WhiteCoat.remote.response.appointment_history.ProposedConsultationType;
import com.project.WhiteCoat.utils.BoundScrollListener;
import com.project.WhiteCoat.utils.SharedManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's appointments, newest page first, with pull to refresh and paging at the bottom.
 * A row can be cancelled (after a confirmation), rescheduled (Indonesian specialist bookings),
 * opened as a proposed consultation, or, for a past lab appointment, open its lab result.
 */
public class AppointmentFragment extends BaseFragment implements AppointmentContract.View, AppointmentAdapter.OnAppointmentListener {

    /**
     * Created on the first onViewCreated and kept afterwards, because it holds the paging state.
     */
    private AppointmentPresenter mPresenter;
    private AppointmentAdapter adapter;
    /**
     * Handed to every adapter built in onViewCreated; the empty state of a recreated view is read
     * from it.
     */
    private final List<AppointmentHistoryInfo> appointments = new ArrayList<>();

    private SwipeRefreshLayout pullToRefreshView;
    private RecyclerView rcvAppointment;
    private TextView lblNoRecord;

    public static AppointmentFragment newInstance() {
        return new AppointmentFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.frag_appointment, container, false);
        pullToRefreshView = view.findViewById(R.id.pullToRefreshView);
        rcvAppointment = view.findViewById(R.id.rcv_appointment);
        lblNoRecord = view.findViewById(R.id.lblNoRecord);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter for each view, since the earlier RecyclerView is discarded along with its
        // view.
        adapter = new AppointmentAdapter(requireContext(), appointments);
        adapter.setListener(this);
        rcvAppointment.setLayoutManager(new LinearLayoutManager(requireContext()));
        rcvAppointment.setAdapter(adapter);
        // mPresenter is null only the first time a view is made for this instance; after that the
        // presenter and its page counters survive, and no reload is requested.
        boolean firstView = mPresenter == null;
        if (firstView) {
            mPresenter = new AppointmentPresenter(this);
        }
        // The listeners are added again each time because they belong to the new views; they call
        // the same presenter.
        rcvAppointment.addOnScrollListener(new BoundScrollListener(true, mPresenter::onLoadNextAppointments));
        pullToRefreshView.setOnRefreshListener(mPresenter::onLoadAppointments);
        if (firstView) {
            mPresenter.onLoadAppointments();
        } else {
            // For a recreated view, either the rows or the no-record label is shown from the data
            // already held, with no network call.
            showEmpty(appointments.isEmpty());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.appointments), 0);
        setTabVisibility(false);
    }

    @Override
    public void onLoadedAppointments(List<AppointmentHistoryInfo> list) {
        // A null adapter means onViewCreated hasn't run yet, so the result is dropped.
        if (adapter == null) {
            return;
        }
        adapter.setHistory(list);
        // A null or empty first page swaps the list for the "no record" label.
        showEmpty(list == null || list.isEmpty());
    }

    @Override
    public void onLoadedNextAppointments(List<AppointmentHistoryInfo> list) {
        // Later pages are only appended, and the empty state is not checked again; the presenter
        // doesn't forward empty pages here.
        if (adapter != null) {
            adapter.insertHistory(list);
        }
    }

    @Override
    public void onAppointmentCancelled(String bookingId) {
        // Reloads from page one instead of removing the row locally, so the list and the page
        // count match the server.
        mPresenter.onLoadAppointments();
    }

    @Override
    public void onCancelAppointmentError(String message) {
        showMessage(getString(R.string.alert), message);
    }

    @Override
    public void onShowRefresh(boolean isRefresh) {
        // Null before onCreateView runs; the presenter calls this as soon as a load subscribes.
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshing(isRefresh);
        }
    }

    private void showEmpty(boolean isEmpty) {
        // Null before the view exists; lblNoRecord is assigned in the same place.
        if (rcvAppointment == null) {
            return;
        }
        rcvAppointment.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        lblNoRecord.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the right button sends the cancel; closing the dialog any other way does nothing.
     */
    private void confirmCancel(AppointmentHistoryInfo info) {
        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(requireActivity());
        builder.setTitle(getString(R.string.are_you_sure));
        builder.setContent(getString(R.string.cancel_consultation_prompt));
        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                mPresenter.onCancelAppointment(info.getBookingId());
            }
        });
        builder.show();
    }

    @Override
    public void onCancell(AppointmentHistoryInfo info) {
        confirmCancel(info);
    }

    @Override
    public void onCLickART() {
        // Only MainActivity offers the ART confirm flow; in any other activity the tap does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onGoToArtConfirm(false);
        }
    }

    @Override
    public void onCancelART(int position, AppointmentHistoryInfo appointmentHistoryInfo) {
        // The position is not used; the booking id from the row is enough.
        confirmCancel(appointmentHistoryInfo);
    }

    @Override
    public void onCancelIndoSPAppointment(AppointmentHistoryInfo appointmentHistoryInfo) {
        if (getActivity() == null) {
            return;
        }
        // Opens the reschedule screen with the booking's service type, booking id and doctor id,
        // instead of cancelling directly.
        Navigator.showRescheduleAppointmentNewScreen(getActivity(), getProfileInfo2(),
                appointmentHistoryInfo.getServiceType(), appointmentHistoryInfo.getBookingId(), appointmentHistoryInfo.getDoctorId());
    }

    /**
     * Starts the proposed consultation as a GP booking. The reminder, profile and benefit chosen
     * by the doctor are handed to the booking flow through the preferences it reads them from.
     */
    @Override
    public void onConsultClick(String bookingReminderId, ProposedConsultationType consultationType,
                               String defaultProfile, String defaultBenefit) {
        if (getActivity() == null) {
            return;
        }
        // Nulls are stored as "", so values left over from an earlier proposal are overwritten
        // instead of carried into this booking.
        SharedManager.getInstance().putString("booking_reminder_id", bookingReminderId == null ? "" : bookingReminderId);
        SharedManager.getInstance().putString("pre_select_select_profile_id", defaultProfile == null ? "" : defaultProfile);
        SharedManager.getInstance().putString("pre_select_select_benefit_profile_id", defaultBenefit == null ? "" : defaultBenefit);
        Navigator.showPreConsultNewScreen(getActivity(), 1, getProfileInfo2(), null, false);
    }

    @Override
    public void onGoToLabResultDetails(@NonNull String labId) {
        if (getActivity() == null) {
            return;
        }
        // The lab result screen takes a NotificationInfo, and only its key id is set, to the lab
        // id.
        NotificationInfo info = new NotificationInfo();
        info.setKeyID(labId);
        Navigator.showLabResultsScreen(getActivity(), info);
    }
}
