/*
 * Shows the closing screen of a consultation. The booking comes either directly from the arguments
 * or is fetched by id in loadBooking, and bindBooking then fills in the doctor, code and date and
 * enables the summary button. The layer id from the arguments decides where the summary fragment
 * is pushed. Done clears that layer and the booking layer, then returns to the booking layer.
 */
package com.project.WhiteCoat.presentation.fragment.complete_consultation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.consult_history_detail.HistoryDetailFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.utils.Utility;

import org.greenrobot.eventbus.EventBus;

/**
 * Closing screen of a paid consultation: the doctor, consult code and date, a button to the
 * consultation's summary and one back to the home screen. Given only a booking id (e.g. from a
 * push), the booking is fetched first.
 */
public class CompleteConsultationFragment extends BaseFragment {

    /**
     * A "from" value equal to this string switches the title to the payment-complete text.
     */
    public static final String FROM_3TH_PAYMENT = "3thPayment";

    private static final String LAYER_NAME_KEY = "LAYER_NAME";
    private static final String BOOKING_INFO_KEY = "BOOKING_INFO";
    private static final String BOOKING_ID_KEY = "BOOKING_ID";
    private static final String FROM_KEY = "FROM";

    private String layerId;
    private String from;
    private BookingInfo bookingInfo;

    private ImageView ivDoctor;
    private TextView tvTitle;
    private TextView tvDoctorName;
    private TextView tvConsultCode;
    private TextView tvDateTime;
    private PrimaryButtonNew btnViewSummary;

    /**
     * Use when the booking is already known; the screen fills at once without a network call.
     */
    public static CompleteConsultationFragment newInstance(String layerId, BookingInfo bookingInfo) {
        Bundle args = new Bundle();
        args.putString(LAYER_NAME_KEY, layerId);
        args.putSerializable(BOOKING_INFO_KEY, bookingInfo);
        CompleteConsultationFragment fragment = new CompleteConsultationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use when only the booking id is known; the booking is fetched after the view is created.
     */
    public static CompleteConsultationFragment newInstance(String layerId, String from, String bookingId) {
        Bundle args = new Bundle();
        args.putString(LAYER_NAME_KEY, layerId);
        args.putString(FROM_KEY, from);
        args.putString(BOOKING_ID_KEY, bookingId);
        CompleteConsultationFragment fragment = new CompleteConsultationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.frag_complete_consultation, container, false);
        ivDoctor = view.findViewById(R.id.iv_doctor);
        tvTitle = view.findViewById(R.id.tv_title);
        tvDoctorName = view.findViewById(R.id.tv_doctor_name);
        tvConsultCode = view.findViewById(R.id.tv_consult_code);
        tvDateTime = view.findViewById(R.id.tv_date_time);
        btnViewSummary = view.findViewById(R.id.btn_view_summary);
        PrimaryButtonNew btnDone = view.findViewById(R.id.btn_done);
        btnViewSummary.setOnClickListener(v -> onViewSummary());
        btnDone.setOnClickListener(v -> onDone());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        // Without a layer argument, the summary is pushed onto "LAYER_BOOKING".
        layerId = args.getString(LAYER_NAME_KEY, "LAYER_BOOKING");
        from = args.getString(FROM_KEY);
        // A booking already fetched into the field is kept when the view is recreated, so the
        // fetch is not repeated.
        if (bookingInfo == null) {
            bookingInfo = (BookingInfo) args.getSerializable(BOOKING_INFO_KEY);
        }
        tvTitle.setText(FROM_3TH_PAYMENT.equals(from) ? R.string.payment_complete : R.string.consultation_completed);
        // A held booking is bound directly, otherwise a non-empty id starts a fetch. With neither,
        // the summary button is disabled and the fields keep their layout defaults.
        if (bookingInfo != null) {
            bindBooking();
        } else if (!TextUtils.isEmpty(args.getString(BOOKING_ID_KEY))) {
            loadBooking(args.getString(BOOKING_ID_KEY));
        } else {
            btnViewSummary.setEnable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(false, 0, "", 0);
        setTabVisibility(false);
    }

    private void loadBooking(String bookingId) {
        // Disabled until the fetch binds a booking; onViewSummary also returns early while
        // bookingInfo is null.
        btnViewSummary.setEnable(false);
        // Loading is turned on at subscribe and off at termination and at unsubscribe, so the
        // indicator is hidden on success, error or disposal, possibly twice.
        RxDisposeManager.instance.add(NetworkService.getBookingDetail(bookingId)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo booking) {
                        // The response can arrive after the fragment is detached or its view
                        // destroyed; binding then would touch stale views, and requireContext
                        // would throw.
                        if (booking != null && isAdded() && getView() != null) {
                            bookingInfo = booking;
                            bindBooking();
                        }
                    }
                }));
    }

    private void bindBooking() {
        btnViewSummary.setEnable(true);
        btnViewSummary.setPositiveTheme(true);
        // Without doctor info, the name and photo keep their layout defaults while the code and
        // date are still set.
        DoctorInfo doctorInfo = bookingInfo.getDoctorInfo();
        if (doctorInfo != null) {
            tvDoctorName.setText(doctorInfo.getFullName());
            Utility.loadImage(requireContext(), doctorInfo.getProfilePhoto(), ivDoctor, R.drawable.icon_empty_profile);
        }
        tvConsultCode.setText(bookingInfo.getCode());
        String beginDate = bookingInfo.getConsultBeginDate();
        // An empty begin date shows a blank line instead of being passed to the date formatter.
        tvDateTime.setText(TextUtils.isEmpty(beginDate) ? "" : Utility.formatHistoryBookingDate(beginDate));
    }

    public BookingInfo getBookingInfo() {
        return bookingInfo;
    }

    private void onViewSummary() {
        if (bookingInfo == null) {
            return;
        }
        // The summary is pushed onto the same layer this screen was opened in, tagged with that
        // layer id plus " Summary".
        pushFragment(layerId, HistoryDetailFragment.newInstance(layerId, getString(R.string.summary), bookingInfo, true),
                layerId + " Summary", 0, true, false);
    }

    private void onDone() {
        // The current layer is emptied first, then the booking layer is selected and emptied too,
        // so its root screen is shown with no pushed fragments.
        popupAllFragments();
        setCurrentLayer("LAYER_BOOKING");
        popupAllFragments();
        setFragment("LAYER_BOOKING");
    }
}
