/*
 * Presenter for the booking screen that turns view requests into NetworkService calls and reports
 * each outcome back to the View, or to a listener the caller passes in. Nearly every request is an
 * Rx subscription registered with the shared RxDisposeManager, and SubscriberImpl supplies default
 * error handling wherever onError is not overridden. State is shared through singletons:
 * MasterDataUtils caches the profile and guide data, and SharedManager holds the detected country
 * id and the reactive-push flag. Several checks first refresh the profile through getUserProfile2
 * and then chain the real check with flatMap. Saving a delivery address leads into
 * onCheckDoctorIndoWorking.
 */
package com.project.WhiteCoat.presentation.fragment.booking;

import android.content.Context;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.model.ServicesItem;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.LocationAddress;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.OnAppServicesResponse;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkException;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.AddAddressRequest;
import com.project.WhiteCoat.remote.request.UpdateAddressRequest;
import com.project.WhiteCoat.remote.response.CdmpRebuyResponse;
import com.project.WhiteCoat.remote.response.CheckMalayTbtc;
import com.project.WhiteCoat.remote.response.CheckProfileForPHQResponse;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.remote.response.appointment.HomeResponse;
import com.project.WhiteCoat.remote.response.demain_time.OnDemandResponse;
import com.project.WhiteCoat.remote.response.guide.GuideResponse;
import com.project.WhiteCoat.remote.response.health_screening_banner.BannerHealthScreen;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements BookingContact.Presenter. The Context is used for string lookups and the View
 * receives every result; both are fixed at construction and used from each subscriber callback.
 */
public class BookingPresenter implements BookingContact.Presenter {
    Context mContext;
    BookingContact.View mView;

    public BookingPresenter(Context context, BookingContact.View view) {
        mContext = context;
        mView = view;
    }

    /**
     * Starts the guide request and the CDMP rebuy request one after the other without waiting, so
     * their responses can reach the view in either order.
     */
    public void onCallSingInit() {

        onGetProfileGuide();
        onGetBookingCdmpRebuy();
    }

    /**
     * Plain delegate to onGetAppServicesUI with the same login flag.
     */
    public void onGetAppServicesDynamicUI(boolean isUserLoggedIn) {
        onGetAppServicesUI(isUserLoggedIn);
    }

    @Override
    public void onCheckClinicAppointment(String appoinmentId) {
        // Loads the appointment and shows a documents dialog only when the clinic name and the
        // required-documents list are both non-empty; any other case shows nothing.
        RxDisposeManager.instance.add(NetworkService.getAppointmentDetail(appoinmentId)
                .subscribe(new SubscriberImpl<AppointmentInfo>() {
                    @Override
                    public void onNext(AppointmentInfo appointment) {
                        if (Utility.isNotEmpty(appointment.getClinicName())
                                && Utility.isNotEmpty(appointment.getDocumentsRequired())) {
                            // Only non-empty entries are numbered, so blanks leave no gaps: ["ID",
                            // "", "Card"] builds "1. ID\n2. Card\n".
                            StringBuilder builder = new StringBuilder();
                            int index = 1;
                            for (String doc : appointment.getDocumentsRequired()) {
                                if (Utility.isNotEmpty(doc)) {
                                    builder.append(index).append(". ").append(doc).append("\n");
                                    index = index + 1;
                                }
                            }
                            // The builder stays empty when every entry is blank, so no dialog
                            // appears. The substring drops the final newline, turning "1. ID\n2.
                            // Card\n" into "1. ID\n2. Card".
                            if (builder.length() > 1) {
                                StringBuilder message = new StringBuilder(builder.substring(0, builder.length() - 1));
                                mView.onShowDialogOK(mContext.getString(R.string.documents_required_tille),
                                        mContext.getString(R.string.please_bring_your) + "\n" + message.toString());
                            }
                        }
                    }
                }));
    }

    @Override
    public void onGetLastestAppoinrtment() {
        // The country id comes from the "detect_country" value stored in SharedManager. It is sent
        // together with a fixed 0 as the first argument.
        int countryId = SharedManager.getInstance().getInt("detect_country");
        RxDisposeManager.instance.add(NetworkService.onGetLatestAppointment(0, countryId)
                .subscribe(new SubscriberImpl<HomeResponse>() {
                    @Override
                    public void onNext(HomeResponse response) {
                        // A single home response feeds both the latest-appointment view and the
                        // marketing banner along with its carousel interval.
                        mView.onGetLatestAppointment(response.getAppointment());
                        mView.onShowMarketingBanner(response.getHomeNotification(), response.getNewsCarouselTimeInSeconds());

                        // Calls through so SubscriberImpl's default onNext handling still runs
                        // after the view updates.
                        super.onNext(response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the banner is cleared with a null list and a zero interval,
                        // and the error is then passed to the default handler.
                        mView.onShowMarketingBanner(null, 0);

                        super.onError(t);
                    }
                }));
    }

    @Override
    public void onGetLatestAppointmentForThinkWell() {
        int countryId = SharedManager.getInstance().getInt("detect_country");
        // Uses the same latest-appointment endpoint and country id but forwards only the ThinkWell
        // campaign. A failure still clears the marketing banner.
        RxDisposeManager.instance.add(NetworkService.onGetLatestAppointment(0, countryId)
                .subscribe(new SubscriberImpl<HomeResponse>() {
                    @Override
                    public void onNext(HomeResponse response) {
                        mView.onGetThinkWellCampaign(response.getThinkWellCampaign());

                        super.onNext(response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.onShowMarketingBanner(null, 0);

                        super.onError(t);
                    }
                }));
    }

    @Override
    public void onUpdateProfileWithLanguage(int languageType, String languageName) {
        // Sends the chosen language type and name. The returned profile goes to the view; errors
        // use SubscriberImpl defaults.
        RxDisposeManager.instance.add(NetworkService.updateProfileWithLanguage(languageType, languageName)
                .subscribe(new SubscriberImpl<ProfileInfo>() {

                    @Override
                    public void onNext(ProfileInfo profileInfo) {
                        mView.onProfileUpdate(profileInfo);
                    }
                }));
    }

    @Override
    public void onGetActiveBooking(final String bookingBd, final OnGetDataFromServerListener listener) {
        ProfileInfo mProfileInfo = MasterDataUtils.getInstance().getProfileInfo();
        // Runs only when a token exists and a profile is already cached. Otherwise it returns
        // without calling the listener at all.
        if (Utility.isExistToken() && mProfileInfo != null) {
            RxDisposeManager.instance.add(NetworkService.getActiveBooking(bookingBd)
                    .subscribe(new SubscriberImpl<ActiveBookingServer>() {
                        @Override
                        public void onNext(ActiveBookingServer model) {
                            // The result goes to the caller's listener rather than the view, so
                            // the caller decides what an active booking means.
                            listener.onGetActivateSuccess(model);
                        }
                    }));
        }
    }

    @Override
    public void onCheckChildLock(String userId, final OnGetChildLockListener listener) {
        // The child-lock response is handed to the listener unchanged. Errors never reach the
        // listener.
        RxDisposeManager.instance.add(NetworkService.checkIsChildLock(userId)
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse networkResponse) {
                        listener.onGetChildLockSuccess(networkResponse);
                    }
                }));
    }

    @Override
    public void onGetOnDemainHours() {
        // On-demand hours go straight to the view; errors are left to the default handler.
        RxDisposeManager.instance.add(NetworkService.onGetOnDemanHours()
                .subscribe(new SubscriberImpl<OnDemandResponse>() {
                    @Override
                    public void onNext(OnDemandResponse demanResponse) {
                        mView.onGetDemainSuccess(demanResponse);
                    }
                }));
    }

    @Override
    public void onGetAppServicesUI(boolean isUserLoggedIn) {
        //If user is logged in then pass nothing and
        //if user not logged in
        //then pass currently selected country ID
        if (isUserLoggedIn) {
            // A logged-in user's services are requested without a country id.
            RxDisposeManager.instance.add(NetworkService.onGetAppServices()
            .subscribe(new SubscriberImpl<OnAppServicesResponse>() {
                @Override
                public void onNext(OnAppServicesResponse response) {
                    mView.onGetAppServicesUISuccess(response);
                }

                @Override
                public void onError(Throwable t) {
                    // On failure the view is told before default error handling runs, so it can
                    // fall back while the error is still handled normally.
                    mView.onGetAppServicesUIFailed();
                    super.onError(t);
                }
            }));
        } else {
            // A guest's services depend on the detected country, read from SharedManager at call
            // time.
            int countryId = SharedManager.getInstance().getInt("detect_country");
            RxDisposeManager.instance.add(NetworkService.onGetAppServices(countryId)
            .subscribe(new SubscriberImpl<OnAppServicesResponse>() {
                @Override
                public void onNext(OnAppServicesResponse response) {
                    mView.onGetAppServicesUISuccess(response);
                }

                @Override
                public void onError(Throwable t) {
                    mView.onGetAppServicesUIFailed();
                    super.onError(t);
                }
            }));
        }

    }


    @Override
    public void onGetProfileGuide() {
        // Guide data is cached in MasterDataUtils before the view is notified, so the view can
        // already read the cache. A null response is skipped.
        RxDisposeManager.instance.add(NetworkService.getGuides().subscribe(new SubscriberImpl<GuideResponse>() {
            @Override
            public void onNext(GuideResponse guideResponse) {
                if (guideResponse != null){
                    MasterDataUtils.getInstance().setGuideResponse(guideResponse);
                    mView.onGetProfileGuideSuccess(guideResponse);
                }
            }
        }));
    }

    @Override
    public void onGetBookingCdmpRebuy() {
        // The CDMP rebuy response is forwarded as is, null included.
        RxDisposeManager.instance.add(NetworkService.getBookingCdmpRebuy().subscribe(new SubscriberImpl<CdmpRebuyResponse>() {
            @Override
            public void onNext(CdmpRebuyResponse response) {
                mView.onGetBookingCdmpRebuySuccess(response);
            }
        }));
    }

    @Override
    public void onGetHealthScreening() {
        // The health-screening banner response is forwarded unchanged.
        RxDisposeManager.instance.add(NetworkService.getBannerHealthScreening().subscribe(new SubscriberImpl<BannerHealthScreen>() {
            @Override
            public void onNext(BannerHealthScreen bannerResponse) {
                mView.onGetBannerHealthSuccess(bannerResponse);
            }
        }));
    }

    @Override
    public void onLoadBookingRebuy(String bookingId) {
        // Loads booking details with a fixed flag of 1. The loading indicator is hidden by both
        // doOnTerminate and doOnUnsubscribe, so it clears on success, on error and on disposal,
        // and may be hidden twice.
        RxDisposeManager.instance.add(NetworkService.getBookingDetail(bookingId, 1)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<BookingInfo>() {
            @Override
            public void onNext(BookingInfo response) {
                // A null booking is not forwarded, but the default onNext still runs.
                if (response != null) {
                    mView.onLoadBookingRebuySuccess(response);
                }
                super.onNext(response);
            }
        }));
    }


    @Override
    public void onAddConsultProfileHealthScreening(int userProfileId, String profileId) {
        // Adds the profile to the health-screening consultation. The response string goes to the
        // view.
        RxDisposeManager.instance.add(NetworkService.addConsultProfileHealthScreening(userProfileId, profileId)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<String>() {
            @Override
            public void onNext(String response) {
                mView.onAddProfileHealthSuccess(response);
            }

            @Override
            public void onError(Throwable t) {
                // Only NetworkException reaches the view. Other errors go to SubscriberImpl's
                // default error handling.
                if (t instanceof NetworkException) {
                    mView.onAddProfileHealthFailed((NetworkException) t);
                } else {
                    super.onError(t);
                }
            }
        }));
    }

    @Override
    public void onCancelReactivePush() {
        // The "has_reactive_push_waiting" flag is cleared only after the cancel call succeeds, so
        // it stays set when the request fails.
        RxDisposeManager.instance.add(NetworkService.cancelPushNotiReactive().subscribe(new SubscriberImpl<NetworkResponse>(){
            @Override
            public void onNext(NetworkResponse networkResponse) {
                SharedManager.getInstance().putBoolean("has_reactive_push_waiting", false);
            }
        }));
    }

    @Override
    public void onInsertDeliveryAddress(Context ctx, LocationAddress selectedLocation) {
        // Builds the add-address request from the selected location. Any successful response,
        // whatever its payload, goes on to the Indonesian doctor check.
        AddAddressRequest request = new AddAddressRequest(ctx, selectedLocation);
        RxDisposeManager.instance.add(NetworkService.addDeliveryAddressWithoutError(request)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<Boolean>>(){
            @Override
            public void onNext(NetworkResponse<Boolean> response) {
                onCheckDoctorIndoWorking();
            }
        }));
    }

    @Override
    public void onUpdateDeliveryAddress(Context context, AddressInfo mAddressInfo) {
        // Marks the caller's AddressInfo as the default before building the request; the change
        // stays on the caller's object.
        mAddressInfo.setDefault(true);
        UpdateAddressRequest request = new UpdateAddressRequest(mAddressInfo);
        RxDisposeManager.instance.add(NetworkService.updateDeliveryAddress(request)
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
            @Override
            public void onNext(NetworkResponse<Boolean> response) {
                // Only an errorCode of 0 continues to the doctor check; any other code stops the
                // flow silently.
                if (response.errorCode == 0) {
                    onCheckDoctorIndoWorking();
                }
            }
        }));
    }

    @Override
    public void onUpdateDoctorAvailableTime() {
        // Sends the doctor available-time update. The response is ignored and errors use the
        // defaults.
        RxDisposeManager.instance.add(NetworkService.updateDoctorAvailableTime().subscribe(new SubscriberImpl<NetworkResponse>() {
            @Override
            public void onNext(NetworkResponse response) {

            }
        }));
    }

    @Override
    public void checkMalaysiaUserTextConsultation() {
        // Shows loading while the Malaysia text-consultation check runs, then passes only the
        // response's data to the view.
        RxDisposeManager.instance.add(NetworkService.checkMalaysiaUserTextConsultation()
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<CheckMalayTbtc>>() {
            @Override
            public void onNext(NetworkResponse<CheckMalayTbtc> response) {
                // A null response ends the flow without a view call.
                if (response == null)
                    return;
                mView.checkMalaysiaUserTextConsultation(response.data);
            }
        }));

    }

    @Override
    public void onCheckDoctorWorking() {
        // Refreshes and caches the profile first, then checks doctor availability with that
        // profile's country. If the refresh returns null, the earlier cached profile is read
        // instead.
        RxDisposeManager.instance.add(NetworkService.getUserProfile2()
                .flatMap(profileInfo -> {
                    if (profileInfo != null)
                        MasterDataUtils.getInstance().setProfileInfo(profileInfo);
                    int countryId = MasterDataUtils.getInstance().getProfileInfo().getCountryId();
                    // A country id of 0 is replaced by 203, so a profile with country 0 sends 203
                    // while country 5 sends 5. The other arguments are fixed empty or null values.
                    return NetworkService.checkDoctorWorking("", 0, 0,
                            countryId == 0 ? 203 : countryId, 1, null,
                            1, null, null, "", null);
                })
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Only TRUE leads to the profile-valid step; false or null leave the view
                        // unchanged.
                        if (Boolean.TRUE.equals(aBoolean)) {
                            mView.onCheckProfileValid();
                        }
                    }
                }));
    }

    @Override
    public void onCheckSpecialistHaveTimeslot(String[] timeIds) {
        // Same profile refresh, then a timeslot check for the given ids.
        RxDisposeManager.instance.add(NetworkService.getUserProfile2()
                .flatMap(profileInfo -> {
                    if (profileInfo != null)
                        MasterDataUtils.getInstance().setProfileInfo(profileInfo);
                    return NetworkService.checkSpecialistHaveTimeslot(timeIds);
                })
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Unlike the other checks, a false or null result here shows the
                        // doctor-unavailable dialog.
                        if (Boolean.TRUE.equals(aBoolean)) {
                            mView.onCheckProfileValid();
                        } else {
                            mView.onShowDoctorUnavailableDialog();
                        }
                    }
                }));
    }

    @Override
    public void onCheckDoctorIndoWorking() {
        // Refreshes the profile, then asks whether a doctor is available for Indonesia. Both
        // address methods call this after saving.
        RxDisposeManager.instance.add(NetworkService.getUserProfile2()
        .flatMap(profileInfo -> {
            if (profileInfo != null)
                MasterDataUtils.getInstance().setProfileInfo(profileInfo);
            return NetworkService.checkIsDoctorAvailableForIndo();
        })
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                if (Boolean.TRUE.equals(aBoolean)) {
                    mView.onCheckProfileValid();
                }
            }
        }));
    }

    @Override
    public void onGetUserProfileART() {
        // Fetches the profile for the ART flow. A non-null result is cached before the view hears
        // of it.
        RxDisposeManager.instance.add(NetworkService.getUserProfile2()
        .doOnSubscribe(() -> mView.onToggleLoading(true))
        .doOnTerminate(() -> mView.onToggleLoading(false))
        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
        .subscribe(new SubscriberImpl<ProfileInfo>() {
            @Override
            public void onNext(ProfileInfo response) {
                if (response != null) {
                    MasterDataUtils.getInstance().setProfileInfo(response);
                    mView.onGetUserProfileSuccessART(response);
                }
            }
        }));
    }

    @Override
    public void onShowPaedPrompt() {
        // No request is made; the call is passed straight to the view.
        mView.onShowPaedPromptSuccess();
    }

    @Override
    public void onProceedIndoSP() {
        // Also a direct pass-through to the view with no network call.
        mView.onProceedIndoSPSuccess();
    }

    @Override
    public void checkProfileForTextBased() {
        // The text-based profile check response is forwarded unchanged.
        RxDisposeManager.instance.add(NetworkService.checkProfileForTextBased()
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<CheckProfileForPHQResponse>() {
            @Override
            public void onNext(CheckProfileForPHQResponse response) {
                mView.onCheckedTextBasedEnable(response);
            }
        }));
    }

    @Override
    public void checkAndNavigateToThinkWell() {
        // Guests leave right away, with no request and no loading indicator.
        if (MasterDataUtils.getInstance().isNotLoggedIn()) return;
        RxDisposeManager.instance.add(NetworkService.onGetAppServices()
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<OnAppServicesResponse>() {
            @Override
            public void onNext(OnAppServicesResponse serviceResponse) {
                // Popular services come first, then the regular list; either list may be null and
                // is then skipped.
                List<ServicesItem> servicesItems = new ArrayList<>();
                if (serviceResponse.getPopularServices() != null) {
                    servicesItems.addAll(serviceResponse.getPopularServices());
                }
                if (serviceResponse.getServicesItem() != null) {
                    servicesItems.addAll(serviceResponse.getServicesItem());
                }

                // Service id 8 is the ThinkWell service
                servicesItems.stream().parallel()
                        .filter(servicesItem -> Objects.equals(servicesItem.getServiceId(), 8))
                        .findFirst()
                        .ifPresent(servicesItem -> mView.navigateToThinkWell(servicesItem.getRedirectUrl()));
            }
        }));
    }

    @Override
    public void hideThinkWellCampaignPopup(String shortKeyName, int campaignId) {
        // The return value of NetworkService.hideThinkWellCampaignPopup is not used and nothing is
        // added to RxDisposeManager here, so no view callback follows.
        NetworkService.hideThinkWellCampaignPopup(shortKeyName, campaignId);
    }

    /**
     * Callback for onGetActiveBooking. The default method does nothing, so implementers override
     * only what they need.
     */
    public interface OnGetDataFromServerListener {
        default void onGetActivateSuccess(ActiveBookingServer activeBooking) {
        }
    }

    /**
     * Callback for onCheckChildLock, with a no-op default in the same way.
     */
    public interface OnGetChildLockListener {
        default void onGetChildLockSuccess(NetworkResponse response) {
        }
    }

}
