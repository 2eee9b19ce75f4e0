/*
 * Fetches the booking named by setBookingInfo when the view is created, then shows the doctor
 * name, the appointment time and the grand total with tax, and enables Proceed, which pushes
 * ConfirmPaymentMethod with the fetched BookingInfo. setBookingInfo has to be called before the
 * view is created, because loadBooking reads the id only there. setAllowToGoBack is read on each
 * back press, so it can change at any time.
 */
package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.fragment.confirm_payment_method.ConfirmPaymentMethod;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.utils.Utility;

/**
 * Payment summary of an Indonesian specialist booking (paediatric or OB/GYN) that waits for its
 * upfront payment: the doctor, the appointment time and the total of the booking set with
 * setBookingInfo, and the way on to the payment method screen. When going back is not allowed the
 * back press is consumed here.
 */
public class IndoSPPaymentSummaryFragment extends BaseFragmentNew {

    /**
     * Set by setBookingInfo; when it is empty or null nothing is fetched, so Proceed stays
     * disabled.
     */
    private String bookingId;
    private boolean isAllowToGoBack = true;
    /**
     * Null until the fetch answers; the Proceed handler checks it before navigating.
     */
    private BookingInfo bookingInfo;

    private TextView tvDoctorName;
    private TextView tvAppointmentTime;
    private TextView tvGrandTotal;
    private TextView btnProceed;

    public static IndoSPPaymentSummaryFragment newInstance() {
        return new IndoSPPaymentSummaryFragment();
    }

    public void setBookingInfo(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setAllowToGoBack(boolean isAllowToGoBack) {
        this.isAllowToGoBack = isAllowToGoBack;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.frag_indo_sp_payment_summary;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDoctorName = view.findViewById(R.id.tv_doctor_name);
        tvAppointmentTime = view.findViewById(R.id.tv_appointment_time);
        tvGrandTotal = view.findViewById(R.id.tv_grand_total);
        btnProceed = view.findViewById(R.id.btn_proceed);
        // Disabled until onNext fills bookingInfo, so a tap can't reach payment without a booking.
        btnProceed.setEnabled(false);
        btnProceed.setOnClickListener(v -> {
            if (bookingInfo == null) return;
            pushFragment("booking", ConfirmPaymentMethod.newInstance(bookingInfo, true),
                    ConfirmPaymentMethod.class.getName(), 0, true, false);
        });
        loadBooking();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.lbl_payment_summary));
    }

    @Override
    public boolean onBackPressedIntercept() {
        // Returning true consumes the back press, so after setAllowToGoBack(false) back does not
        // leave this screen.
        return !isAllowToGoBack;
    }

    private void loadBooking() {
        if (Utility.isEmpty(bookingId)) return;
        // The request joins the fragment's subscription. The loading indicator is shown on
        // subscribe and hidden on terminate, which covers both success and error.
        subscription.add(NetworkService.getBookingDetail(bookingId)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo info) {
                        // A null answer, or one that arrives after the view is gone, is dropped
                        // and Proceed stays disabled.
                        if (info == null || getView() == null) return;
                        bookingInfo = info;
                        if (info.getDoctorInfo() != null) {
                            tvDoctorName.setText(info.getDoctorInfo().getFullName());
                        }
                        tvAppointmentTime.setText(info.getAppointmentTime());
                        // The amount is formatted for the patient's country of residence.
                        tvGrandTotal.setText(Utility.getMoneyFormatted(info.getGrandTotalWithTax(), info.getPatientCountryOfResident()));
                        btnProceed.setEnabled(true);
                    }
                }));
    }
}
