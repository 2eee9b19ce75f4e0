/*
 * Pairs the concern screen's callback with the presenter call that fetches concern topics for it.
 */
package com.project.WhiteCoat.presentation.fragment.preTextBased;

import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.ConcernsBean;

import java.util.List;

public interface PreTextBaseContact {

    interface View extends BaseView{
        void onGetConcerns(List<ConcernsBean> data);
    }

    interface Presenter {
        void getConcerns();
    }
}
