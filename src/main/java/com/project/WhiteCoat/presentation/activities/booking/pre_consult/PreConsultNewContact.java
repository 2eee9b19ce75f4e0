package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

import android.net.Uri;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.model.PhotoModel;
import com.project.WhiteCoat.model.SymptomModel;
import com.project.WhiteCoat.remote.DraftBookingInfo;
import com.project.WhiteCoat.remote.MedicationUsagePeriodInfo;
import com.project.WhiteCoat.remote.MyInfoResponse;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.request.update_booking.AppointmentRequest;
import com.project.WhiteCoat.remote.request.update_booking.EmergencyContact;
import com.project.WhiteCoat.remote.response.SignUpWithSingPassResponse;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.remote.response.profile.MedicineInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

import java.util.Hashtable;
import java.util.List;

/**
 * Contract of the pre-consult flow: PreConsultNewActivity is the View of PreConsultNewPresenter,
 * and it is also the SymptomListener every page of the flow (booking form, doctor list, symptoms,
 * medication, allergies, uploads, emergency contact, time slot) casts its host to. The pages read
 * and write the booking being built through the listener and move the flow with the onGo* calls.
 */
public interface PreConsultNewContact {

    interface View extends BaseView {
        /**
         * The booking was sent; statusInfo carries the booking (BookingInfo) as its object.
         */
        void onCompleted(StatusInfo statusInfo);

        void onRescheduleCompleted();

        /**
         * The update-booking call answered 400 with this message.
         */
        void showDeeplinkError(String message);

        /**
         * The SingPass authorisation details to open the sign-in page with.
         */
        void onGetData(SignUpWithSingPassResponse singPassResponse);

        void onSingPassLoginSuccess(MyInfoResponse myInfoResponse);
    }

    interface Presenter extends BasePresenter {
        /**
         * Moves the booking to the appointment time set through setAppointmentValue.
         */
        void rescheduleBooking(String bookingId, int cancelReason);

        /**
         * Sends the booking built so far (update booking).
         */
        void processCreateBooking();

        void onAuthWithSingpass();

        void onGetSingpassInfo(String code, String state);
    }

    interface SymptomListener {
        //region Profile and benefit
        ProfileInfo getProfile();

        ProfileInfo getProfileInfo();

        ProfileInfo getCurrentProfile();

        void setCurrentProfile(ProfileInfo currentProfile);

        ConsultProfile getConsultProfile();

        void setConsultProfile(ConsultProfile consultProfile);

        void setIsPimUser(boolean isPimUser);

        boolean getIsPimUser();

        boolean getIsSelectedProfile();
        //endregion

        //region Flow
        int getServiceType();

        String getSpecialisationId();

        void setSpecialisationPsyId(String specialisationPsyId);

        boolean isTextBased();

        boolean isThinkWell();

        boolean isEatWell();

        boolean isRescheduleAppointment();

        void onGoNextPage();

        void onGoPreviousPage();

        /**
         * Opens the time slot page for the chosen doctor outside the page order.
         */
        void onGoGPBookAppointment();

        void onGoPsyPage();

        /**
         * Skips the remaining pages: the time slot page for an appointment, else the consult is
         * created at once.
         */
        void onSkipAll();

        /**
         * Same as onSkipAll; called by the last page of a flow.
         */
        void onGoConsultOrAppointment();

        void onStartAIAHealthScreening();

        void onGoLandingPage();

        /**
         * consultDirect 1 starts a consult now, 2 books the appointment set by setAppointmentValue.
         */
        void onCreateBooking(int consultDirect);

        void setFinishThen(boolean isFinish);

        /**
         * false makes the next back press leave the page index as it is.
         */
        void updatePageChanged(boolean isAllowPageChanged);

        /**
         * The next back press comes from a detail screen over the current page.
         */
        void detailsBack();
        //endregion

        //region Draft booking and doctor
        DraftBookingInfo getDraftBookingInfo();

        void updateDraftBookingInfo(DraftBookingInfo draftBookingInfo);

        void setDoctor(DoctorInfo doctor);

        DoctorInfo getDoctor();

        boolean isForceReloadDoctor();

        void setIsMakeAppointment(boolean isMakeAppointment);

        boolean getIsMakeAppointment();

        void setAppointmentValue(AppointmentRequest appointmentRequest);

        EmergencyContact getEmergencyRequest();

        void setConcernData(String concerns, String outOfPocketPrice);
        //endregion

        //region Symptoms, services and photos
        List<SymptomModel> getSymptomsModel();

        List<SymptomModel> getSymptomToggles();

        List<SymptomModel> getServiceModel();

        void setPreSelectServiceIndex(int preSelectServiceIndex);

        int getPreSelectServiceIndex();

        List<Uri> getBitmapUrls();

        void setBitmapUrils(List<Uri> bitmapurls);

        void setBitmapUril(Uri uri);

        /**
         * The referral letter photos.
         */
        List<PhotoModel> getPhotos();

        void setSymptomTimestamp(long symptomTimestamp);

        void setPhotoTimestamp(long photoTimestamp);

        void setMedicationTimestamp(long medicationTimestamp);
        //endregion

        //region Medication and allergies
        List<MedicineInfo> getMedicineResultList();

        void setMedicineResultList(List<MedicineInfo> medicineResultList);

        List<MedicationUsagePeriodInfo> getMedicationPeriodResultList();

        void setMedicationPeriodResultList(List<MedicationUsagePeriodInfo> medicationPeriodResultList);

        List<String> getDosageAmountList();

        void setDosageAmountList(List<String> dosageAmountList);

        /**
         * The drug allergies.
         */
        List<MedicineInfo> getMedicineResultList2();

        List<MedicineInfo> getMedicationReactionResultList();

        Hashtable getAllMedicineReaction();

        void setG6PD(boolean isG6PD);

        boolean getG6PD();

        void setPregnant(boolean isPregnant);

        boolean getPreganant();
        //endregion
    }
}
