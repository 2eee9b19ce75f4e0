/*
 * The view receives the questionnaire for a service type and the result of submitting answers.
 * isTextBased travels with the submit so the success callback can hand the member's consultation
 * choice back with the PHQ result.
 */
package com.project.WhiteCoat.presentation.fragment.preTextBased;

import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.request.SubmitPHQRequest;
import com.project.WhiteCoat.remote.response.phq.PHQQuestionResponse;
import com.project.WhiteCoat.remote.response.phq.SubmitPHQResponse;

import java.util.List;

/**
 * Contract between the pre-text-based step and its presenter: the PHQ-4 questions and answers.
 */
public interface PreTextBasedContract {

    interface View extends BaseView {
        void onGetPHQQuestions(List<PHQQuestionResponse> questions);

        void onSubmitPHQSuccess(SubmitPHQResponse response, boolean isTextBased);
    }

    interface Presenter {
        /**
         * serviceType is the booking's service, for example 2 for mental wellness as used by the
         * fragment.
         */
        void getPHQQuestions(int serviceType);

        void submitPHQ(SubmitPHQRequest request, boolean isTextBased);
    }
}
