/*
 * Shows the code, status and tax-inclusive total of one booking. The booking arrives as JSON in
 * the arguments, is parsed in onCreate, and is drawn by fillData once onViewCreated has found the
 * views. onResume then fetches the same booking by id; on a non-null reply it replaces the field
 * and draws again. Done hands off to MainActivity or closes the host activity.
 */
package com.project.WhiteCoat.presentation.fragment.confirm_payment_method;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.utils.Utility;

/**
 * Payment details of a booking paid outside the app (cash, transfer or pickup): the booking
 * code, its payment status and the amount due. The status is read again from the server on every
 * resume. Done leaves the payment flow.
 */
public class PaymentDetailsVN extends BaseFragmentNew {

    /**
     * Same key string as the one ProofOfPayment uses for its own booking argument.
     */
    protected static final String ARG_BOOKING_INFO = "ARG_BOOKING_INFO";

    /**
     * Stays null when there are no arguments; then nothing is drawn and no refresh is requested.
     */
    private BookingInfo bookingInfo;
    private TextView tvBookingCode;
    private TextView tvStatus;
    private TextView tvTotal;

    /**
     * The booking travels as Gson JSON text, like ConfirmPaymentMethod's.
     */
    public static PaymentDetailsVN newInstance(BookingInfo bookingInfo) {
        PaymentDetailsVN fragment = new PaymentDetailsVN();
        Bundle args = new Bundle();
        args.putString(ARG_BOOKING_INFO, WCApp.GSON.toJson(bookingInfo));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_payment_details_vn;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookingInfo = WCApp.GSON.fromJson(getArguments().getString(ARG_BOOKING_INFO), BookingInfo.class);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvBookingCode = view.findViewById(R.id.tvPaymentBookingCode);
        tvStatus = view.findViewById(R.id.tvPaymentStatus);
        tvTotal = view.findViewById(R.id.tvPaymentTotal);
        view.findViewById(R.id.btnPaymentDone).setOnClickListener(v -> onDone());
        setHideIntroText();
        setTabVisibility(false);
        fillData();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 0, getString(R.string.payment_details), 0);
        setMenuBarBackground(true);
        // A booking id is needed to refresh; without one, only the data from the arguments shows.
        // Loading is turned off both when the stream ends and when the request is unsubscribed
        // before it ends.
        if (bookingInfo != null && bookingInfo.getBookingId() != null) {
            subscription.add(NetworkService.getBookingDetail(bookingInfo.getBookingId())
                    .doOnSubscribe(() -> toggleLoading(true))
                    .doOnTerminate(() -> toggleLoading(false))
                    .doOnUnsubscribe(() -> toggleLoading(false))
                    .subscribe(new SubscriberImpl<BookingInfo>() {
                        @Override
                        public void onNext(BookingInfo response) {
                            // A null reply keeps the previous booking on screen rather than
                            // clearing it.
                            if (response != null) {
                                bookingInfo = response;
                                fillData();
                            }
                        }
                    }));
        }
    }

    private void fillData() {
        // fillData is called from onViewCreated and from the refresh; the view check keeps it from
        // running before the text views have been looked up.
        if (bookingInfo == null || tvBookingCode == null) {
            return;
        }
        tvBookingCode.setText(bookingInfo.getCode());
        tvStatus.setText(bookingInfo.getStatus());
        // The amount is formatted together with the patient's country of residence, not just the
        // raw total.
        tvTotal.setText(Utility.getMoneyFormatted(bookingInfo.getGrandTotalWithTax(),
                bookingInfo.getPatientCountryOfResident()));
    }

    /**
     * In the main screen the stacks are cleared and the active booking is read again; in any other
     * host the screen's activity closes.
     */
    private void onDone() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).popupAllFragmentsAndGetActivateBooking();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
