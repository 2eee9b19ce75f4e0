/*
 * Defines the contract for the get-started step of the booking form. Presenter starts the network
 * calls, View receives their results, and BookingFormListener lets a page read and change the
 * booking state held by its host. Results flow from the presenter back through View callbacks such
 * as consult profiles, draft bookings, promo codes, address updates and a pre-selected doctor.
 * Listener calls move the chosen profile, consult profile and draft booking between pages and
 * drive navigation.
 */
package com.project.WhiteCoat.presentation.activities.booking.get_started;

import android.content.Context;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.DraftBookingInfo;
import com.project.WhiteCoat.remote.LocationAddress;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.remote.model.NetworkException;
import com.project.WhiteCoat.remote.request.AddAddressRequest;
import com.project.WhiteCoat.remote.request.IndoPromoteCodeRequest;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

import java.util.List;

import org.json.JSONObject;

public interface BookingFormContact {
    /**
     * Besides these callbacks, the presenter also calls onToggleLoading and onShowDialogOK, which
     * come from BaseView.
     */
    interface View extends BaseView {
        void onGetConsultProfile(List<ConsultProfile> listConsultProfile, boolean isPimUser, String thinkWellMsgAbove16Age);

        void onSendMailVerifySuccess();

        void onCheckBenefitConsultProfileSuccess(boolean isValid);

        void onCheckAndPrepareBookingFailure(NetworkException exception);

        /**
         * Receives true after the consult profile check passed and prepare-booking ran. It
         * receives false when the check failed and no booking was prepared.
         */
        void onCheckAndPrepareBookingSuccess(boolean isNotProcess);

        /**
         * Fires inside the check-and-prepare chain before onCheckAndPrepareBookingSuccess, and
         * only when prepare-booking returns error code 0.
         */
        void onUpdateDraftBooking(DraftBookingInfo draftBookingInfo);

        void onPrepareBookingSuccess(DraftBookingInfo bookingInfo);

        void onUpdateSuccess(LocationAddress locationAddressSubmit);

        void onAppliedPromoCodeSuccess(PromoCode data);

        /**
         * Shared by both promo-apply paths; it fires whenever the server returns a non-zero error
         * code.
         */
        void onAppliedPromoCodeFailed();

        void onAppliedIndoPromoCodeSuccess(PromoCode data);
        /**
         * Receives the list from both the child-specific and the service-type-only promo list
         * requests.
         */
        void onGetAppliedPromoCodeSuccess(List<PromoCode> data);
        void onNetworkGeneralError();

        void onRemoveAppliedPromoCode();
        void onPreSelectDoctorProcess(DoctorInfo doctorInfo);
    }

    interface Presenter extends BasePresenter {
        void onGetConsultProfile(Context context, String childId, int serviceType, boolean isPimUser);

        void onSendMailVerifyingConsultProfile(String email, String userId);

        void onCheckBenefitConsultProfile(Context context, ConsultProfile consultProfile, ProfileInfo profileInfo, int serviceType);

        void onCheckAndPrepareBooking(Context context, ConsultProfile consultProfile, ProfileInfo profileInfo, int serviceType);

        void onPrepareBooking(Context context, String profileId, int serviceType, String consultProfileId);

        void onUpdateLocationAndInsertAddress(Context context, AddressInfo addressInfo, LocationAddress locationAddress);

        void onInsertNewAddress(Context context, AddAddressRequest addAddressRequest, LocationAddress locationAddress);

        void onApplyPromoCodeIndoSP(IndoPromoteCodeRequest indoPromoteCodeRequest);
        void onApplyPromoCodeVN(JSONObject jsonObject);

        /**
         * Child-lock and active-booking results go to the listener passed in, not to View.
         */
        void onCheckChildLock(String userId, BookingFormPresenter.OnGetChildLockListener onGetChildLockListener);
        void onGetActiveBooking(String userId, BookingFormPresenter.OnGetDataFromServerListener listener);

        void onRemovePromoCodeVN(JSONObject param);

        void onGetAppliedPromoCodeList(int serviceType);

        void onGetChildAppliedPromoCodeList(String childId, int serviceType);

        void onCheckPreSelectedDoctor(String doctorId, String clinicId,int serviceId);
    }

    /**
     * Implemented by the host of the booking pages. It shares the selected profile, consult
     * profile, service type and draft booking, and it moves between pages.
     */
    interface BookingFormListener {
        ProfileInfo getProfileInfo();

        DraftBookingInfo getDraftBookingInfo();

        void updateDraftBookingInfo(DraftBookingInfo bookingInfo);

        int getServiceType();

        ProfileInfo getCurrentProfile();

        ConsultProfile getConsultProfile();

        void setCurrentProfile(ProfileInfo profileInfo);

        void setConsultProfile(ConsultProfile consultProfile);
        void setIsPimUser(boolean isPimUser);
        void onGoNextPage();

        void onStartAIAHealthScreening();

        /**
         * The three service-kind flags default to false, so a host overrides only the ones that
         * apply to it.
         */
        default boolean isEatWell() {
            return false;
        }

        default boolean isThinkWell() {
            return false;
        }
        default boolean isTextBased(){
            return false;
        }

        void setIsMakeAppointment(boolean isMakeAppointment);

        void setDoctor(DoctorInfo doctorInfo);

        void onGoLandingPage();
    }
}
