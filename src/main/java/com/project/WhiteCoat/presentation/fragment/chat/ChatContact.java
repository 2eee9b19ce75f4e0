/*
 * Declares the chat screen's contract: a View that gets the ended-consult booking and a cost
 * result, and a Presenter that starts the cost calculation.
 */
package com.project.WhiteCoat.presentation.fragment.chat;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;

public class ChatContact {

    interface View extends BaseView {

        void endConsultSuccess(BookingInfo bookingInfo);
        void onCalculateCostSuccess(Object e);
    }

    interface Presenter extends BasePresenter {

        void onCalculateCost(CalculationCostRequest calculationCostRequest);
    }

}
