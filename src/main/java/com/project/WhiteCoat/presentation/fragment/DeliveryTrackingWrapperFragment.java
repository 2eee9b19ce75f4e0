/*
 * Takes a booking id from its arguments and asks NetworkService for that booking's detail each
 * time the fragment resumes. The BookingInfo that arrives is drawn into three views: a status
 * line, an address line and a row of text per bought medication. The request posts
 * LoadingEvent(true) on start and LoadingEvent(false) when it ends, over EventBus. Every
 * subscription goes into one CompositeSubscription, which onDestroy clears.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.PrescriptionInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.utils.Utility;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * Delivery status of a booking's medication, read from the server on every resume: the status,
 * the delivery address and the medications bought.
 */
public class DeliveryTrackingWrapperFragment extends BaseFragment {

    /**
     * Bundle key that links newInstance to onCreate.
     */
    private static final String ARG_BOOKING_ID = "BOOKING_ID";

    /**
     * Null or empty when the fragment was made without newInstance or with an empty id; no request
     * is then made.
     */
    private String bookingId;
    private TextView tvStatus;
    private TextView tvAddress;
    private LinearLayout layoutItems;
    /**
     * Collects every request made here. Each resume adds one, and all are unsubscribed together in
     * onDestroy.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    public static DeliveryTrackingWrapperFragment newInstance(String bookingId) {
        DeliveryTrackingWrapperFragment fragment = new DeliveryTrackingWrapperFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BOOKING_ID, bookingId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookingId = getArguments().getString(ARG_BOOKING_ID);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        tvStatus = view.findViewById(R.id.tvListTitle);
        tvAddress = view.findViewById(R.id.tvListSubtitle);
        layoutItems = view.findViewById(R.id.layoutListItems);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.delivery_tracking), 0);
        setTabVisibility(false);
        // Runs on every resume, so coming back to this screen fetches the status again.
        if (!TextUtils.isEmpty(bookingId)) {
            // Both doOnTerminate and doOnUnsubscribe post LoadingEvent(false). The loading
            // indicator is therefore hidden whether the request completes, fails or is cleared
            // before it ends.
            subscription.add(NetworkService.getBookingDetail(bookingId)
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<BookingInfo>() {
                        @Override
                        public void onNext(BookingInfo bookingInfo) {
                            // A null booking leaves the screen as it was.
                            if (bookingInfo != null) {
                                fillData(bookingInfo);
                            }
                        }
                    }));
        }
    }

    @Override
    public void onDestroy() {
        subscription.clear();
        super.onDestroy();
    }

    private void fillData(BookingInfo bookingInfo) {
        // The views exist only after onCreateView. Before that the data is dropped rather than
        // written.
        if (tvStatus == null) {
            return;
        }
        tvStatus.setText(bookingInfo.getDeliveryStatusDisplay());
        // A booking with no address info shows an empty address line.
        tvAddress.setText(bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getAddress() : "");
        // The rows are rebuilt from scratch, so refilling after a later resume does not duplicate
        // them.
        layoutItems.removeAllViews();
        if (Utility.isNotEmpty(bookingInfo.getPrescriptionInfos())) {
            for (PrescriptionInfo prescriptionInfo : bookingInfo.getPrescriptionInfos()) {
                // Medications not bought get no row.
                if (!prescriptionInfo.isBought()) {
                    continue;
                }
                TextView row = new TextView(requireContext());
                // Each row reads as name, then in brackets the quantity label and the formatted
                // quantity, such as "Paracetamol (<label> 2)".
                row.setText(String.format("%s (%s %s)", prescriptionInfo.getName(), getString(R.string.text_quantity),
                        Utility.getDecimalFormatted(prescriptionInfo.getQuantity())));
                layoutItems.addView(row);
            }
        }
    }
}
