package com.project.WhiteCoat.presentation.fragment.dispensed_medicine;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;

/**
 * Pairs the dispensed-medicine screen with its presenter.
 */
public class DispensedMedicineContact {
    interface View extends BaseView {
        /**
         * The booking arrives as the StatusInfo's object when errorCode is 0; 400 means the
         * booking was not found.
         */
        void onGetBookingDetailSuccess(StatusInfo statusInfo);

        /**
         * The first of the app's own pharmacies.
         */
        void onGetPharmacySuccess(AddressInfo addressInfo);

        /**
         * Either the recalculated BookingInfo or a StatusInfo with the server's refusal.
         */
        void onCalculateCostSuccess(Object object);
    }

    interface Presenter extends BasePresenter {
        void onGetBookingDetail(String bookingId);

        void onGetPharmacy();

        void onCalculateCost(CalculationCostRequest request);
    }
}
