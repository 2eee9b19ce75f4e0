/*
 * Wraps two network calls, loading the PHQ questions of a service type and submitting the answers,
 * and reports their results to the view given to the constructor. Each call is added to the shared
 * RxDisposeManager and drives the view's loading indicator: on when subscribed, off both when the
 * stream ends and when it is unsubscribed, so the view can be told to hide it twice for one call.
 */
package com.project.WhiteCoat.presentation.fragment.preTextBased;

import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.request.SubmitPHQRequest;
import com.project.WhiteCoat.remote.response.phq.PHQQuestionResponse;
import com.project.WhiteCoat.remote.response.phq.SubmitPHQResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the PHQ-4 questions for a service type and submits the answers.
 */
public class PreTextBasedPHQPresenter implements PreTextBasedContract.Presenter {

    /**
     * The screen that gets every result and loading change; it is fixed at construction.
     */
    private final PreTextBasedContract.View mView;

    public PreTextBasedPHQPresenter(PreTextBasedContract.View view) {
        mView = view;
    }

    @Override
    public void getPHQQuestions(int serviceType) {
        RxDisposeManager.instance.add(NetworkService.getPHQQuestions(serviceType)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<List<PHQQuestionResponse>>() {
                    @Override
                    public void onNext(List<PHQQuestionResponse> questions) {
                        // A null answer becomes an empty list, so the view never gets null from
                        // this call.
                        mView.onGetPHQQuestions(questions != null ? questions : new ArrayList<>());
                    }
                }));
    }

    @Override
    public void submitPHQ(SubmitPHQRequest request, boolean isTextBased) {
        RxDisposeManager.instance.add(NetworkService.submitPHQ(request)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<SubmitPHQResponse>() {
                    @Override
                    public void onNext(SubmitPHQResponse response) {
                        // isTextBased is only passed through, so the view knows which consult type
                        // to go on with once the answers are saved.
                        mView.onSubmitPHQSuccess(response, isTextBased);
                    }
                }));
    }
}
