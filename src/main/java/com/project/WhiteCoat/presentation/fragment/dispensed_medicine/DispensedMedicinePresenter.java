/*
 * Runs the three requests behind DispensedMedicineContact for one view. Each method subscribes to
 * a NetworkService call and toggles the view's loading state on subscribe, terminate and
 * unsubscribe. It forwards a non-null result to the matching view callback. The subscriptions go
 * to RxDisposeManager.instance rather than to a field here, so this presenter keeps no state
 * besides the view.
 */
package com.project.WhiteCoat.presentation.fragment.dispensed_medicine;

import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.utils.Utility;

import java.util.List;

/**
 * Runs the dispensed-medicine screen's requests and reports each result to the view. A null
 * result or an empty pharmacy list gives no callback.
 */
public class DispensedMedicinePresenter implements DispensedMedicineContact.Presenter {
    /**
     * Receives both the loading toggles and the results. It is set once, in the constructor.
     */
    private final DispensedMedicineContact.View mView;

    public DispensedMedicinePresenter(DispensedMedicineContact.View view) {
        this.mView = view;
    }

    @Override
    public void onGetBookingDetail(String bookingId) {
        // Loading is also turned off on unsubscribe, so a request disposed before it finishes does
        // not leave the loading state showing.
        RxDisposeManager.instance.add(NetworkService.getBookingDetailInfo(bookingId)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo statusInfo) {
                        if (statusInfo != null) {
                            mView.onGetBookingDetailSuccess(statusInfo);
                        }
                    }
                }));
    }

    @Override
    public void onGetPharmacy() {
        RxDisposeManager.instance.add(NetworkService.getPharmacies()
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<List<AddressInfo>>() {
                    @Override
                    public void onNext(List<AddressInfo> addressInfoList) {
                        // An empty list gives no callback. Otherwise only the first pharmacy is
                        // reported, and the rest are dropped.
                        if (Utility.isNotEmpty(addressInfoList)) {
                            mView.onGetPharmacySuccess(addressInfoList.get(0));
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
                    public void onNext(Object object) {
                        // The reply is passed on untyped. The view tells a BookingInfo from a
                        // StatusInfo.
                        if (object != null) {
                            mView.onCalculateCostSuccess(object);
                        }
                    }
                }));
    }
}
