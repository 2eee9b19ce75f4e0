/*
 * Contract between the CDMP package screen and its presenter: the presenter fetches a pharmacy, a
 * cost calculation or CDMP details, and the view receives each result through its own success
 * callback.
 */
package com.project.WhiteCoat.presentation.fragment.cdmp_package;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.remote.response.booking_info.CdmpTermCondition;

public interface CdmpPackageContact {
    interface View extends BaseView {
        void onGetPharmacySuccess(AddressInfo info);

        /**
         * The cost result arrives untyped as Object, so the view must know its shape.
         */
        void onCalculateCostSuccess(Object o);

        void onGetCdmpDetailSuccess(CdmpTermCondition cdmpTermCondition);
    }

    interface Presenter extends BasePresenter {
        void onGetPharmacy();

        void onCalculateCost(CalculationCostRequest request);

        void onGetCdmpDetail(String patientId);
    }
}
