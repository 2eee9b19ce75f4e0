/*
 * Contract between the booking screen and its presenter: Presenter declares requests such as
 * loading on-demand hours, the latest appointment, app services, profiles, banners and rebuy data,
 * or saving delivery addresses, and View declares the callbacks that report their outcomes.
 * Results reach the screen through View methods, apart from the active-booking and child-lock
 * checks, which reply through listener types declared in BookingPresenter. View's later methods
 * have empty default bodies, so an implementer overrides only the results it handles.
 */
package com.project.WhiteCoat.presentation.fragment.booking;

import android.content.Context;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.LocationAddress;
import com.project.WhiteCoat.remote.OnAppServicesResponse;
import com.project.WhiteCoat.remote.model.NetworkException;
import com.project.WhiteCoat.remote.response.CdmpRebuyResponse;
import com.project.WhiteCoat.remote.response.CheckMalayTbtc;
import com.project.WhiteCoat.remote.response.CheckProfileForPHQResponse;
import com.project.WhiteCoat.remote.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.remote.response.appointment.ThinkWellCampaign;
import com.project.WhiteCoat.remote.response.demain_time.OnDemandResponse;
import com.project.WhiteCoat.remote.response.guide.GuideResponse;
import com.project.WhiteCoat.remote.response.health_screening_banner.BannerHealthScreen;
import com.project.WhiteCoat.remote.response.notification.PushNotification;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

import java.util.List;

public interface BookingContact {

    /**
     * Screen side of the contract, extending the shared BaseView.
     */
    interface View extends BaseView {

        void onGetDemainSuccess(OnDemandResponse result);

        void onGetLatestAppointment(AppointmentInfo appointmentInfo);

        void onGetAppServicesUISuccess(OnAppServicesResponse data);

        void onGetAppServicesUIFailed();

        void onGetUserProfileSuccessART(ProfileInfo profileInfo);

        void onCheckProfileValid();

        void onCheckProfileValidART();

        void onCheckProfileValidNotShowSelectAccount();

        void onProfileUpdate(ProfileInfo profileInfo);

        void onShowDoctorUnavailableDialog();

        void onShowMarketingBanner(List<PushNotification> pushNotifications, int adapterPosition);

        void onGetThinkWellCampaign(ThinkWellCampaign thinkWellCampaign);

        void navigateToThinkWell(String url);

        /**
         * From here on each callback defaults to doing nothing, so an unoverridden result is
         * silently dropped.
         */
        default void onShowPaedPromptSuccess(){};

        default void onLoadBookingRebuySuccess(BookingInfo bookingInfo) {
        }

        default void onGetBannerHealthSuccess(BannerHealthScreen data) {
        }

        default void onCheckedTextBasedEnable(CheckProfileForPHQResponse checkProfileForPHQResponse) {
        }

        default void onGetBookingCdmpRebuySuccess(CdmpRebuyResponse cdmpRebuyResponse) {
        }

        default void checkMalaysiaUserTextConsultation(CheckMalayTbtc malayTbtc) {
        }

        default void onProceedIndoSPSuccess() {
        }

        default void onAddProfileHealthSuccess(String profileHealthScreeningId) {
        }

        /**
         * Only failure callback here that carries the NetworkException; onGetAppServicesUIFailed
         * reports failure with no detail.
         */
        default void onAddProfileHealthFailed(NetworkException e) {
        }

        default void onGetProfileGuideSuccess(GuideResponse guideResponse) {
        }
    }

    /**
     * Presenter side, extending the shared BasePresenter; its methods return nothing and report
     * back through View or a passed listener.
     */
    interface Presenter extends BasePresenter {

        void onShowPaedPrompt();

        void onGetOnDemainHours();

        void onGetLastestAppoinrtment();

        /**
         * The flag tells the implementation whether to also load the profile along with the
         * services data.
         */
        void onGetAppServicesUI(boolean isGetProfile);

        void onUpdateDoctorAvailableTime();

        void onGetUserProfileART();

        void onCheckDoctorWorking();

        void onCheckDoctorIndoWorking();

        void onGetProfileGuide();

        void onGetHealthScreening();

        void onUpdateProfileWithLanguage(int languageId, String languageTitle);

        void onGetLatestAppointmentForThinkWell();

        /**
         * Both address calls take a Context from the caller; insert takes a LocationAddress while
         * update takes an existing AddressInfo.
         */
        void onInsertDeliveryAddress(Context context, LocationAddress locationAddress);

        void onUpdateDeliveryAddress(Context context, AddressInfo addressInfo);

        void onGetBookingCdmpRebuy();

        void onLoadBookingRebuy(String bookingId);

        void hideThinkWellCampaignPopup(String closeType, int componentId);

        void checkAndNavigateToThinkWell();

        void onAddConsultProfileHealthScreening(int profileId, String languageTitle);

        void onCheckClinicAppointment(String type);

        void onProceedIndoSP();

        void checkMalaysiaUserTextConsultation();

        void checkProfileForTextBased();

        void onCancelReactivePush();

        /**
         * Result goes to the given listener instead of a View callback.
         */
        void onGetActiveBooking(String profileID, BookingPresenter.OnGetDataFromServerListener dataFromServerListener);

        void onCheckSpecialistHaveTimeslot(String[] specialtyIds);

        /**
         * Same listener pattern as onGetActiveBooking, keyed by profile id.
         */
        void onCheckChildLock(String profileID, BookingPresenter.OnGetChildLockListener onGetChildLockListener);
    }
}
