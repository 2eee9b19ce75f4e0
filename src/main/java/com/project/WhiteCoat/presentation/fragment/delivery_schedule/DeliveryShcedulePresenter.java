/*
 * Carries out each screen request as one network call through NetworkService and reports the
 * result to the single view given to the constructor. Every call follows the same pattern: show
 * loading on subscribe, hide it on terminate and again on unsubscribe, and register the
 * subscription with RxDisposeManager.instance. The delete methods and the geocoding call signal
 * loading through EventBus LoadingEvent posts instead of the view. After a successful delete, the
 * presenter starts a fresh address load itself, so two requests run one after the other.
 */
package com.project.WhiteCoat.presentation.fragment.delivery_schedule;

import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.remote.request.UpdateAddressRequest;
import com.project.WhiteCoat.remote.response.GeoCode;
import com.project.WhiteCoat.remote.response.address.AddressResponse;
import com.project.WhiteCoat.remote.response.address.PharmacyPickup;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeliveryShcedulePresenter implements DeliveryScheduleContact.Presenter {
    /**
     * Set once in the constructor and used by every callback; all results for this presenter go to
     * this one view.
     */
    DeliveryScheduleContact.View mView;

    public DeliveryShcedulePresenter(DeliveryScheduleContact.View view) {
        this.mView = view;
    }

    @Override
    public void onGetDeliveryAddress() {
        // doOnTerminate covers completion and error, and doOnUnsubscribe covers cancelled
        // subscriptions, so loading is turned off however the call ends, possibly twice.
        RxDisposeManager.instance.add(
                NetworkService
                        .getDeliveryAddress()
                        .doOnSubscribe(() -> mView.onToggleLoading(true))
                        .doOnTerminate(() -> mView.onToggleLoading(false))
                        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                        .subscribe(new SubscriberImpl<AddressResponse>() {
                            @Override
                            public void onNext(AddressResponse addressResponse) {
                                // A null response or an empty address list still produces a
                                // callback, with an empty list, so the view always gets a non-null
                                // list and can show an empty state.
                                if (addressResponse != null && Utility.isNotEmpty(addressResponse.getDeliveryAddress())) {
                                    mView.onGetDeliveryAddressSuccess(addressResponse.getDeliveryAddress());
                                } else {
                                    mView.onGetDeliveryAddressSuccess(new ArrayList<>());
                                }

                            }
                        }));
    }

    @Override
    public void onGetDeliveryLocationAddress() {
        // Same request as onGetDeliveryAddress; only the view callback differs, so one result can
        // feed two different screen states.
        RxDisposeManager.instance.add(
                NetworkService
                        .getDeliveryAddress()
                        .doOnSubscribe(() -> mView.onToggleLoading(true))
                        .doOnTerminate(() -> mView.onToggleLoading(false))
                        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                        .subscribe(new SubscriberImpl<AddressResponse>() {
                            @Override
                            public void onNext(AddressResponse addressResponse) {
                                if (addressResponse != null && Utility.isNotEmpty(addressResponse.getDeliveryAddress())) {
                                    mView.onGetDeliveryAddressLocationSuccess(addressResponse.getDeliveryAddress());
                                } else {
                                    mView.onGetDeliveryAddressLocationSuccess(new ArrayList<>());
                                }

                            }
                        }));
    }

    @Override
    public void onGetPickupAddress(String pickupAddressId) {
        RxDisposeManager.instance.add(
                NetworkService
                        .getPickupAddress(pickupAddressId)
                        .doOnSubscribe(() -> mView.onToggleLoading(true))
                        .doOnTerminate(() -> mView.onToggleLoading(false))
                        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                        .subscribe(new SubscriberImpl<PharmacyPickup>() {
                            @Override
                            public void onNext(PharmacyPickup pharmacyPickup) {
                                // Passed through without a null check, unlike the address loaders.
                                mView.onGetPickupAddressSuccess(pharmacyPickup);
                            }
                        }));
    }

    @Override
    public void onGetPharmacy() {
        RxDisposeManager.instance.add(
                NetworkService
                        .getPharmacies()
                        .doOnSubscribe(() -> mView.onToggleLoading(true))
                        .doOnTerminate(() -> mView.onToggleLoading(false))
                        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                        .subscribe(new SubscriberImpl<List<AddressInfo>>() {
                            @Override
                            public void onNext(List<AddressInfo> addressInfoList) {
                                // Only the first pharmacy is used; with three results, only index
                                // 0 reaches the view. With an empty list, no callback is made, so
                                // the view gets nothing at all.
                                if (Utility.isNotEmpty(addressInfoList)) {
                                    AddressInfo addressInfo = addressInfoList.get(0);
                                    mView.onGetPharmacySuccess(addressInfo);
                                }
                            }
                        }));
    }

    @Override
    public void onCalculateCost(CalculationCostRequest calculationCostRequest) {
        RxDisposeManager.instance.add(
                NetworkService
                        .calculationCost(calculationCostRequest)
                        .doOnSubscribe(() -> mView.onToggleLoading(true))
                        .doOnTerminate(() -> mView.onToggleLoading(false))
                        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                        .subscribe(new SubscriberImpl<Object>() {
                            @Override
                            public void onNext(Object o) {
                                // A null result is dropped without any callback, so the view keeps
                                // whatever it showed before.
                                if (o != null) {
                                    mView.onCalculateCostSuccess(o);
                                }
                            }
                        }));
    }

    @Override
    public void onCalculateCostVN(CalculationCostRequest calculationCostRequest, AddressInfo addressInfo, PharmacyPickup pharmacyPickup) {
        RxDisposeManager.instance.add(
                NetworkService
                        .calculationCost(calculationCostRequest)
                        .doOnSubscribe(() -> mView.onToggleLoading(true))
                        .doOnTerminate(() -> mView.onToggleLoading(false))
                        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                        .subscribe(new SubscriberImpl<Object>() {
                            @Override
                            public void onNext(Object o) {
                                // addressInfo and pharmacyPickup are captured by the inner
                                // subscriber and returned as they were at the time of the call.
                                if (o != null) {
                                    mView.onCalculateCostSuccessVN(o, addressInfo, pharmacyPickup);

                                }
                            }
                        }));
    }

    @Override
    public void onDeleteDeliveryAddress(AddressInfo addressInfo) {
        RxDisposeManager.instance.add(
                NetworkService
                        .deleteDeliveryAddress(addressInfo)
                        .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                        .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
                            @Override
                            public void onNext(NetworkResponse<Boolean> booleanNetworkResponse) {
                                // The Boolean in the response is not read; any delivered response
                                // triggers a full reload of the delivery address list, which then
                                // shows loading on the view.
                                onGetDeliveryAddress();
                            }
                        }));
    }

    @Override
    public void onDeleteDeliveryAddressVN(AddressInfo addressInfo) {
        RxDisposeManager.instance.add(
                NetworkService
                        .deleteDeliveryLocation(addressInfo.getAddressID())
                        .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                        .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
                            @Override
                            public void onNext(NetworkResponse<Boolean> booleanNetworkResponse) {
                                // The view is told which address was removed first, and only then
                                // is the location list reloaded, so it can update locally before
                                // the new list arrives.
                                mView.onDeleteDeliveryAddressVNSuccess(addressInfo);
                                onGetDeliveryLocationAddress();

                            }
                        }));
    }

    @Override
    public void getLocationFromAddress(String address) {
        RxDisposeManager.instance.add(
                NetworkService
                        .getLocationFromAddress(address)
                        .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                        .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .subscribe(new SubscriberImpl<GeoCode>() {
                            @Override
                            public void onNext(GeoCode geoCode) {
                                mView.getLocationFromAddressSuccess(geoCode);
                            }

                            // The view is notified before the base subscriber handles the error,
                            // so the screen reacts even if that handling has further effects.
                            @Override
                            public void onError(Throwable e) {
                                mView.getLocationFromAddressError(e);
                                super.onError(e);
                            }
                        }));
    }

    @Override
    public void onUpdateAddress(AddressInfo addressInfo) {
        // The request is built from addressInfo before subscribing, so any failure in building it
        // happens on the calling thread.
        UpdateAddressRequest updateAddressRequest = new UpdateAddressRequest(addressInfo);
        RxDisposeManager.instance.add(
                NetworkService
                        .updateDeliveryAddressNewApi(updateAddressRequest)
                        .doOnSubscribe(() -> mView.onToggleLoading(true))
                        .doOnTerminate(() -> mView.onToggleLoading(false))
                        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                        .subscribe(new SubscriberImpl<NetworkResponse<AddressInfo>>() {
                            @Override
                            public void onNext(NetworkResponse<AddressInfo> addressInfoNetworkResponse) {
                                // The whole response wrapper is passed on; the view must pull the
                                // AddressInfo out of it.
                                mView.onUpdateAddressNewSuccess(addressInfoNetworkResponse);
                            }
                        }));
    }

}
