/*
 * Shows the latest appointment on a supervised ART confirmation screen. onViewCreated first puts
 * the screen in its no-appointment state. It then calls onLoadAppointment, which asks the server
 * for the latest appointment in the detected country and hands the reply to onShowAppointment.
 * onShowAppointment either keeps that state or fills in the patient, status and date. The loading
 * indicator follows the request through EventBus LoadingEvent posts, and the Done button's target
 * depends on the flag that onCreate reads from the arguments.
 */
package com.project.WhiteCoat.presentation.fragment.confirm_art;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.appointment.HomeResponse;
import com.project.WhiteCoat.remote.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.utils.DateTimeUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirmation of the member's supervised ART (antigen rapid test) appointment: who it is for,
 * when, and whether it is confirmed, taken from the latest appointment when that one is an ART
 * booking (service type 4). Done goes back to the booking tab when the screen was opened with
 * isNavigateToBooking, otherwise back to the screen that opened it.
 */
public class ConfirmART extends BaseFragment {

    /**
     * Key of the only argument; newInstance writes it and onCreate reads it back under the same
     * name.
     */
    private static final String ARG_NAVIGATE_TO_BOOKING = "NAVIGATE_TO_BOOKING";

    private TextView tvPatient;
    private TextView tvStatus;
    private TextView tvDate;
    private TextView tvInstruction;
    private TextView tvNoAppointment;
    private PrimaryButtonNew btnDone;

    /**
     * Stays false when the fragment is created without arguments, so Done then only pops this
     * screen.
     */
    private boolean isNavigateToBooking;

    public static ConfirmART newInstance(boolean isNavigateToBooking) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_NAVIGATE_TO_BOOKING, isNavigateToBooking);
        ConfirmART fragment = new ConfirmART();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isNavigateToBooking = getArguments().getBoolean(ARG_NAVIGATE_TO_BOOKING);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_confirm_art, container, false);
        tvPatient = view.findViewById(R.id.tv_art_patient);
        tvStatus = view.findViewById(R.id.tv_art_status);
        tvDate = view.findViewById(R.id.tv_art_date);
        tvInstruction = view.findViewById(R.id.tv_art_instruction);
        tvNoAppointment = view.findViewById(R.id.tv_art_no_appointment);
        btnDone = view.findViewById(R.id.btn_art_done);
        callingGoogleAnalytic("Supervised ART Confirmation");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnDone.setEnable(true);
        btnDone.setPositiveTheme(true);
        btnDone.setOnClickListener(v -> onDone());
        // Starts from the no-appointment state so no empty rows show while the request runs; a
        // null response keeps that state.
        onShowAppointment(null);
        onLoadAppointment();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.supervised_art), 0);
        setMenuBarBackground(true);
        setTabVisibility(false);
    }

    private void onLoadAppointment() {
        int countryId = SharedManager.getInstance().getInt("detect_country");
        // The request is registered with RxDisposeManager. Loading is posted on subscribe and
        // turned off both when the stream ends and when it is unsubscribed early, so a dropped
        // request does not leave the indicator showing.
        RxDisposeManager.instance.add(NetworkService.onGetLatestAppointment(0, countryId)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<HomeResponse>() {
                    @Override
                    public void onNext(HomeResponse response) {
                        // The reply can arrive after the fragment is detached; the isAdded check
                        // keeps onShowAppointment from touching views or calling requireContext
                        // then.
                        if (isAdded()) {
                            onShowAppointment(response != null ? response.getAppointment() : null);
                        }
                    }
                }));
    }

    /**
     * Only an ART appointment is shown; anything else shows the no-appointment text.
     */
    private void onShowAppointment(AppointmentInfo appointment) {
        // Example: service type 4 with status 2 shows the ART rows with the confirmed label, and
        // type 4 with any other status shows pending. A null appointment, or one of type 3, shows
        // only the no-appointment text.
        boolean hasArt = appointment != null && appointment.getServiceType() == 4;
        tvNoAppointment.setVisibility(hasArt ? View.GONE : View.VISIBLE);
        tvPatient.setVisibility(hasArt ? View.VISIBLE : View.GONE);
        tvStatus.setVisibility(hasArt ? View.VISIBLE : View.GONE);
        tvDate.setVisibility(hasArt ? View.VISIBLE : View.GONE);
        tvInstruction.setVisibility(hasArt ? View.VISIBLE : View.GONE);
        if (!hasArt) {
            return;
        }
        // The child name is used when set; otherwise the full name from getProfileInfo2 is used,
        // and if that profile is null the empty child name is set.
        String patient = appointment.getChildName();
        if (TextUtils.isEmpty(patient) && getProfileInfo2() != null) {
            patient = getProfileInfo2().getFullName();
        }
        tvPatient.setText(patient);
        tvStatus.setText(appointment.getAppointmentStatus() == 2 ? R.string.text_confirmed : R.string.text_pending);
        // The time string is parsed in the appointment's own time zone and shown in the preferred
        // date-time format. If parsing gives null, the raw server string is shown rather than a
        // blank field.
        Date date = DateTimeUtils.getDateFromStringTimeZone(appointment.getAppointmentTime(), appointment.getTimezone());
        if (date != null) {
            tvDate.setText(Utility.formatDate(requireContext(), date,
                    DateTimeUtils.getPreferredDateTimeFormat(requireContext())));
        } else {
            tvDate.setText(appointment.getAppointmentTime());
        }
    }

    private void onDone() {
        // With the flag, all fragments are popped before the booking layer is made current and
        // shown; without it, only this screen is popped, returning to whatever opened it.
        if (isNavigateToBooking) {
            popupAllFragments();
            setCurrentLayer("LAYER_BOOKING");
            setFragment("LAYER_BOOKING");
        } else {
            popupFragment();
        }
    }
}
