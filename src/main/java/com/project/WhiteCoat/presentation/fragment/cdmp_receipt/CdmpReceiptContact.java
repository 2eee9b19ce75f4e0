/*
 * Declares the CDMP receipt screen's contract, a patient-detail request and its success callback,
 * as package-private nested interfaces usable only within this package.
 */
package com.project.WhiteCoat.presentation.fragment.cdmp_receipt;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.response.booking_info.CdmpTermCondition;

public class CdmpReceiptContact {
    interface View extends BaseView {
        void onGetCdmpDetailSuccess(CdmpTermCondition cdmpTermCondition);
    }

    interface Presenter extends BasePresenter {
        void onGetCdmpDetail(String patientID);
    }
}
