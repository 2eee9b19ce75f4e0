/*
 * Drives the booking form by starting NetworkService requests and reporting their results to the
 * View. Each subscription is registered with the shared RxDisposeManager, and most calls show the
 * loading indicator from subscribe until terminate or unsubscribe. Results reach the View through
 * callbacks, except child lock and active booking, which go to listener interfaces. Some steps
 * chain: a consult profile check comes before preparing a booking, and a successful location
 * update leads to saving an address. Booking checks forward a NetworkException to the View, and
 * promo list loads report a general error.
 */
package com.project.WhiteCoat.presentation.activities.booking.get_started;

import android.content.Context;
import android.text.TextUtils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.ConsultProfileWrapper;
import com.project.WhiteCoat.remote.DraftBookingInfo;
import com.project.WhiteCoat.remote.LocationAddress;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkException;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.AddAddressRequest;
import com.project.WhiteCoat.remote.request.IndoPromoteCodeRequest;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.remote.response.upfront_promcode.PromoCodeResponse;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class BookingFormPresenter implements BookingFormContact.Presenter {
    BookingFormContact.View mView;
    /**
     * Forwarded to NetworkService.checkConsultProfile with every consult profile check.
     */
    private final boolean isTextBased;

    public BookingFormPresenter(BookingFormContact.View view, boolean isTextBased) {
        this.mView = view;
        this.isTextBased = isTextBased;
    }

    @Override
    public void onGetConsultProfile(Context context, String profileId, int serviceId, boolean isPimUser) {
        // Loading is turned off on both terminate and unsubscribe, so a request disposed
        // mid-flight still hides the indicator.
        RxDisposeManager.instance.add(NetworkService.getConsultProfile(context, profileId, serviceId, 0,isPimUser)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<ConsultProfileWrapper>() {
                    @Override
                    public void onNext(ConsultProfileWrapper consultProfileWrapper) {
                        // A null wrapper produces no callback at all.
                        if (consultProfileWrapper != null) {
                            mView.onGetConsultProfile(consultProfileWrapper.profiles, consultProfileWrapper.isPimUser,consultProfileWrapper.thinkWellMsgAbove16Age);
                        }
                    }
                }));
    }

    @Override
    public void onSendMailVerifyingConsultProfile(String email, String userId) {
        RxDisposeManager.instance.add(NetworkService.sendMailVerifyingConsultProfile(email, userId)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The emitted Boolean is ignored; any emitted item counts as success.
                        mView.onSendMailVerifySuccess();
                    }
                }));
    }

    @Override
    public void onCheckBenefitConsultProfile(Context context, ConsultProfile consultProfile, ProfileInfo profileInfo, int serviceType) {
        // The service type is sent as a string, so 3 becomes "3".
        RxDisposeManager.instance.add(checkConsultProfile(consultProfile, profileInfo.getChildId(), "" + serviceType)
                .flatMap(aBoolean -> {
                    if (aBoolean) {
                        return Observable.just(true);
                    }
                    return Observable.just(false);
                })
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Any completed check, true or false, resets the stored
                        // benefit_not_proceed_error_code flag to false before the View hears the
                        // result.
                        SharedManager.getInstance().putBoolean("benefit_not_proceed_error_code", false);
                        mView.onToggleLoading(false);
                        mView.onCheckBenefitConsultProfileSuccess(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the shared SubscriberImpl error handling first. Only a
                        // NetworkException is then forwarded to the View; any other error just
                        // clears the loading state.
                        super.onError(e);
                        mView.onToggleLoading(false);

                        if(e instanceof NetworkException){
                            NetworkException networkException = (NetworkException) e;
                            mView.onCheckAndPrepareBookingFailure(networkException);
                        }
                    }
                }));
    }

    /**
     * Requires a non-null consultProfile. A null or empty id skips the server call and emits true
     * at once, so the caller proceeds as if the check passed.
     */
    private Observable<Boolean> checkConsultProfile(ConsultProfile consultProfile, String childId, String serviceType) {
        if (TextUtils.isEmpty(consultProfile.id)) {
            return Observable.just(true);
        }

        return NetworkService.checkConsultProfile(consultProfile.id, consultProfile.profileTypeId,
                childId, consultProfile.getActiveCode(), serviceType, isTextBased);
    }

    @Override
    public void onPrepareBooking(Context context, String profileId, int serviceType, String consultProfileId) {
        RxDisposeManager.instance.add(NetworkService.prepareForBooking(context, profileId, serviceType, consultProfileId)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<DraftBookingInfo>>() {
                    @Override
                    public void onNext(NetworkResponse<DraftBookingInfo> response) {
                        // Only a non-null response with error code 0 reaches the View; any other
                        // code gives no callback.
                        if (response != null && response.errorCode == 0) {
                            mView.onPrepareBookingSuccess(response.data);
                        }
                    }
                }));
    }

    @Override
    public void onCheckAndPrepareBooking(Context context, ConsultProfile consultProfile, ProfileInfo profileInfo, int serviceType) {
        // Loading is switched on by hand because this chain has no subscribe or terminate hooks,
        // so both onNext and onError must switch it off.
        mView.onToggleLoading(true);
        RxDisposeManager.instance.add(checkConsultProfile(consultProfile, profileInfo.getChildId(), String.valueOf(serviceType))
                .flatMap(validCheck -> {
                    if (validCheck) {
                        return NetworkService.prepareForBooking(context, profileInfo.getChildId(), serviceType, consultProfile.id)
                                .map((Func1<NetworkResponse<DraftBookingInfo>, Boolean>) response -> {
                                    if (response.errorCode == 0) {
                                        mView.onUpdateDraftBooking(response.data);
                                    }
                                    return true;
                                });
                    }
                    return Observable.just(false);
                })
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        mView.onToggleLoading(false);
                        mView.onCheckAndPrepareBookingSuccess(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onToggleLoading(false);

                        if(e instanceof NetworkException){
                            NetworkException networkException = (NetworkException) e;
                            mView.onCheckAndPrepareBookingFailure(networkException);
                        }
                    }
                }));
    }

    @Override
    public void onGetActiveBooking(String userId, OnGetDataFromServerListener listener) {
        // The request runs only when a token exists and master data holds a profile; otherwise the
        // listener is never called.
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        if (Utility.isExistToken() && profileInfo != null) {
            // No loading indicator is shown, and the result goes straight to the caller's
            // listener.
            RxDisposeManager.instance.add(NetworkService.getActiveBooking(userId)
                    .subscribe(new SubscriberImpl<ActiveBookingServer>() {
                        @Override
                        public void onNext(ActiveBookingServer activeBookingServer) {
                            listener.onGetActivateSuccess(activeBookingServer);
                        }
                    }));
        }
    }

    @Override
    public void onCheckChildLock(String userId, OnGetChildLockListener onGetChildLockListener) {
        // The raw response is handed to the listener whatever its error code, so the listener must
        // interpret it.
        RxDisposeManager.instance.add(NetworkService.checkIsChildLock(userId)
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse data) {
                        onGetChildLockListener.onGetChildLockSuccess(data);
                    }
                }));
    }

    @Override
    public void onUpdateLocationAndInsertAddress(Context context, AddressInfo addressInfo, LocationAddress locationAddress) {
        RxDisposeManager.instance.add(NetworkService.updateLocationDetection(locationAddress)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse networkResponse) {
                        // The address is saved only after the location update succeeds. An
                        // existing AddressInfo is updated from the location and sent again;
                        // otherwise a new request is built from the location. The location is
                        // stored in MasterDataUtils right after the insert request starts.
                        if (networkResponse.errorCode == 0) {
                            // existing address: update it
                            if (addressInfo != null) {
                                addressInfo.updateFromLocalAddress(context, locationAddress);
                                AddAddressRequest addAddressRequest = new AddAddressRequest(addressInfo);
                                onInsertNewAddress(context, addAddressRequest, locationAddress);
                            } // add new
                            else {
                                AddAddressRequest addAddressRequest = new AddAddressRequest(context, locationAddress);
                                onInsertNewAddress(context, addAddressRequest, locationAddress);
                            }
                            MasterDataUtils.getInstance().setLocationAddress(locationAddress);
                        } else {
                            // A non-zero error code shows the server's message in an alert, and no
                            // address is saved.
                            mView.onShowDialogOK(context.getString(R.string.alert), networkResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Other failures show the exception message in the same alert.
                        mView.onShowDialogOK(context.getString(R.string.alert), e.getMessage());
                    }
                }));
    }

    @Override
    public void onInsertNewAddress(Context context, AddAddressRequest locationAddress, LocationAddress address) {
        // The parameter named locationAddress is the request, and address is the location passed
        // back to the View. onUpdateSuccess fires for any emitted response, whatever its content.
        RxDisposeManager.instance.add(NetworkService.addDeliveryAddressWithoutError(locationAddress)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
                    @Override
                    public void onNext(NetworkResponse<Boolean> deliveryAddressNetworkResponse) {
                        mView.onUpdateSuccess(address);
                    }
                }));
    }

    @Override
    public void onApplyPromoCodeIndoSP(IndoPromoteCodeRequest indoPromoteCodeRequest) {
        RxDisposeManager.instance.add(NetworkService.applyPromoCode(indoPromoteCodeRequest)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<PromoCode>>() {
                    @Override
                    public void onNext(NetworkResponse<PromoCode> response) {
                        // A non-zero error code reports failure, while code 0 with null data
                        // produces no callback at all.
                        if (response.errorCode != 0) {
                            mView.onAppliedPromoCodeFailed();
                        } else {
                            if (response.data != null) {
                                // This path reports through onAppliedIndoPromoCodeSuccess, while
                                // onApplyPromoCodeVN reports through onAppliedPromoCodeSuccess.
                                mView.onAppliedIndoPromoCodeSuccess(response.data);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onCheckPreSelectedDoctor(String doctorId, String clinicId, int serviceId) {
        RxDisposeManager.instance.add(NetworkService.getPreselectedDoctorDetail(doctorId,clinicId,serviceId)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<DoctorInfo>() {
                    @Override
                    public void onNext(DoctorInfo response) {
                        // The doctor detail is forwarded as emitted, without a null check.
                        mView.onPreSelectDoctorProcess(response);
                    }
                }));
    }

    @Override
    public void onApplyPromoCodeVN(JSONObject jsonObject) {
        RxDisposeManager.instance.add(NetworkService.applyUpFrontPromoCode(jsonObject)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<PromoCode>>() {
                    @Override
                    public void onNext(NetworkResponse<PromoCode> response) {
                        if (response.errorCode != 0) {
                            mView.onAppliedPromoCodeFailed();
                        } else {
                            if (response.data != null) {
                                mView.onAppliedPromoCodeSuccess(response.data);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onRemovePromoCodeVN(JSONObject jsonObject) {
        RxDisposeManager.instance.add(NetworkService.removeUpFrontPromoCode(jsonObject)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<StatusInfo>>() {
                    @Override
                    public void onNext(NetworkResponse<StatusInfo> response) {
                        // Only error code 0 tells the View to drop the applied code; any other
                        // code leaves the View unchanged.
                        if (response.errorCode == 0) {
                            mView.onRemoveAppliedPromoCode();
                        }
                    }
                }));
    }

    @Override
    public void onGetChildAppliedPromoCodeList(String childId, int serviceType) {
        RxDisposeManager.instance.add(NetworkService.getAppliedPromoCodeList(childId, serviceType)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<PromoCodeResponse>() {
                    @Override
                    public void onNext(PromoCodeResponse response) {
                        if (response != null) {
                            mView.onGetAppliedPromoCodeSuccess(response.getList_upfront_promo_code());
                        }
                    }

                    // Overrides onError without calling super, so the shared error handling is
                    // skipped and the View shows its general network error instead.
                    @Override
                    public void onError(Throwable e) {
                        mView.onNetworkGeneralError();
                    }
                }));
    }

    @Override

    public void onGetAppliedPromoCodeList(int serviceType) {
        // Fetches by service type alone, with no child id, and delivers the list to the same View
        // callback as the child request.
        RxDisposeManager.instance.add(NetworkService.getIndoHardcodePromoCodeList(serviceType)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<PromoCodeResponse>() {
                    @Override
                    public void onNext(PromoCodeResponse response) {
                        if (response != null) {
                            mView.onGetAppliedPromoCodeSuccess(response.getList_upfront_promo_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onNetworkGeneralError();
                    }
                }));
    }

    /**
     * The default body is empty, so an implementer that does not override it ignores the result.
     */
    public interface OnGetChildLockListener {
        default void onGetChildLockSuccess(NetworkResponse data) {
        }
    }

    public interface OnGetDataFromServerListener {
        default void onGetActivateSuccess(ActiveBookingServer data) {
        }
    }
}
