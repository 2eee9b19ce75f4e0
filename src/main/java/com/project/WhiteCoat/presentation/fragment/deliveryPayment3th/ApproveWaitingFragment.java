/*
 * Polls the booking's approval state. checkApproval fetches the booking detail by id, keeps the
 * reply as the current booking and, once the reply reports approved, swaps in the
 * dispensed-medicine screen. It runs on every onResume and on each check-status tap. All its
 * requests share one CompositeSubscription that onDestroy clears, and loading is shown and hidden
 * through LoadingEvent posts on the default EventBus.
 */
package com.project.WhiteCoat.presentation.fragment.deliveryPayment3th;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.dispensed_medicine.DispensedMedicineFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * Shown while the booking's medication waits for approval (Indonesia and Brunei). The booking is
 * read again on every resume and on "check status"; once it is approved the medication screen
 * replaces this one.
 */
public class ApproveWaitingFragment extends BaseFragment {

    private static final String ARG_BOOKING_INFO = "BOOKING_INFO";

    /**
     * Null when the fragment was built without arguments, and checkApproval then does nothing.
     * Each non-null reply replaces it, so later checks use the latest booking's id.
     */
    private BookingInfo bookingInfo;
    /**
     * Holds every check request. Clearing it in onDestroy unsubscribes them, so no reply reaches a
     * destroyed fragment.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    public static ApproveWaitingFragment newInstance(BookingInfo bookingInfo) {
        ApproveWaitingFragment fragment = new ApproveWaitingFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BOOKING_INFO, bookingInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookingInfo = (BookingInfo) getArguments().getSerializable(ARG_BOOKING_INFO);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_approve_waiting, container, false);
        view.findViewById(R.id.btnApproveCheckStatus).setOnClickListener(v -> checkApproval());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 0, getString(R.string.medication_service), 0);
        setMenuBarBackground(true);
        setTabVisibility(false);
        // Checking here as well as on the button means that coming back to this screen re-reads
        // the status without a tap.
        checkApproval();
    }

    @Override
    public void onDestroy() {
        subscription.clear();
        super.onDestroy();
    }

    private void checkApproval() {
        if (bookingInfo == null) {
            return;
        }
        // doOnUnsubscribe also posts LoadingEvent(false) because a request cleared in onDestroy
        // never terminates, and the loading state would otherwise stay shown.
        subscription.add(NetworkService.getBookingDetail(bookingInfo.getBookingId())
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo info) {
                        if (info == null) {
                            return;
                        }
                        bookingInfo = info;
                        // isAdded guards the screen change, because the reply can arrive after the
                        // fragment has left its activity. A reply that is not approved only
                        // updates bookingInfo.
                        if (info.isApproved() && isAdded()) {
                            popupAllFragments();
                            pushFragment(DispensedMedicineFragment.newInstance(info.getBookingId(), info),
                                    "Medication(s) / Service(s)", 0, true, false);
                        }
                    }
                }));
    }
}
