/*
 * Runs the CDMP package screen's network requests through NetworkService, registers each
 * subscription with RxDisposeManager and forwards non-null results to the view. Pharmacy and cost
 * requests drive the view's own loading toggle. The CDMP detail request instead announces loading
 * through EventBus LoadingEvent posts, so any subscriber to that event can show it.
 */
package com.project.WhiteCoat.presentation.fragment.cdmp_package;

import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.remote.response.booking_info.CdmpTermCondition;
import com.project.WhiteCoat.utils.Utility;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CdmpPackagePresenter implements CdmpPackageContact.Presenter {
    CdmpPackageContact.View mView;

    public CdmpPackagePresenter(CdmpPackageContact.View view) {
        mView = view;
    }

    @Override
    public void onGetPharmacy() {
        // Loading turns off on both termination and unsubscription, so an abandoned request still
        // clears the indicator.
        RxDisposeManager.instance.add(NetworkService.getPharmacies()
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<List<AddressInfo>>() {
                    @Override
                    public void onNext(List<AddressInfo> addressInfos) {
                        if (Utility.isNotEmpty(addressInfos)) {
                            // Only the first pharmacy in a non-empty list is passed on; for a list
                            // of three, the second and third are dropped.
                            mView.onGetPharmacySuccess(addressInfos.get(0));
                        }
                    }
                }));
    }

    @Override
    public void onCalculateCost(CalculationCostRequest request) {
        RxDisposeManager.instance.add(NetworkService.calculationCost(request)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<Object>() {

                    @Override
                    public void onNext(Object o) {
                        if (o != null) {
                            mView.onCalculateCostSuccess(o);
                        }
                    }
                }));
    }

    @Override
    public void onGetCdmpDetail(String patientId) {
        // Loading is posted as a global LoadingEvent instead of going to mView, with false sent on
        // both termination and unsubscription.
        RxDisposeManager.instance.add(NetworkService.onGetCdmpDetail(patientId)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<CdmpTermCondition>() {
                    @Override
                    public void onNext(CdmpTermCondition cdmpTermCondition) {
                        // A null detail response is ignored, so the view receives nothing in that
                        // case.
                        if (cdmpTermCondition != null) {
                            mView.onGetCdmpDetailSuccess(cdmpTermCondition);
                        }
                    }
                }));
    }
}
