/*
 * Fetches concern topics from the network and delivers them to the view. getConcerns subscribes to
 * NetworkService.getThinkWellConcerns, turns on the loading state on subscribe, and turns it off
 * when the stream ends or is unsubscribed. It then passes response.data to onGetConcerns. The
 * subscription is registered with the shared RxDisposeManager instance.
 */
package com.project.WhiteCoat.presentation.fragment.preTextBased;

import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.ConcernsBean;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;

import java.util.List;

public class PreTextBasedPresenter implements PreTextBaseContact.Presenter{

    private PreTextBaseContact.View mView;

    public PreTextBasedPresenter(PreTextBaseContact.View mView){
        this.mView = mView;
    }

    @Override
    public void getConcerns() {
        RxDisposeManager.instance.add(NetworkService.getThinkWellConcerns()
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<List<ConcernsBean>>>() {
                               @Override
                               public void onNext(NetworkResponse<List<ConcernsBean>> response) {
                                   // Only onNext is overridden, so errors and completion go to
                                   // SubscriberImpl's own handling.
                                   mView.onGetConcerns(response.data);
                               }
                           }
                ));
    }
}
