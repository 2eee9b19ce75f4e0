/*
 * Collects a patient's pre-consultation answers (symptoms, services, medications, drug allergies
 * and reactions, photos, appointment, location and payment account) and sends them to the backend
 * as one booking update. The constructor fills the symptom and service choice lists for the
 * consult type and detected country, and seeds the allergy and reaction lists from the profile.
 * The view then edits this state through getters that return the live list objects and through
 * setters. processCreateBooking reads all of that state into an UpdateBookingRequest, sends it and
 * reports the outcome to the view, turning the view's loading indicator on and off around the
 * call.
 */
package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.project.WhiteCoat.model.PhotoModel;
import com.project.WhiteCoat.model.SymptomModel;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.DraftBookingInfo;
import com.project.WhiteCoat.remote.LocationAddress;
import com.project.WhiteCoat.remote.MedicationUsagePeriodInfo;
import com.project.WhiteCoat.remote.MyInfoResponse;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.PaymentCorporateInfo;
import com.project.WhiteCoat.remote.PaymentSubscription;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.SymptomInfo;
import com.project.WhiteCoat.remote.SymptomPhoto;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.update_booking.AllergiesRequest;
import com.project.WhiteCoat.remote.request.update_booking.AppointmentRequest;
import com.project.WhiteCoat.remote.request.update_booking.EmergencyContact;
import com.project.WhiteCoat.remote.request.update_booking.MedicationRequest;
import com.project.WhiteCoat.remote.request.update_booking.SymptomRequest;
import com.project.WhiteCoat.remote.request.update_booking.UpdateBookingRequest;
import com.project.WhiteCoat.remote.response.SignUpWithSingPassResponse;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.remote.response.draft_booking.SpecialistReferralLetterPhoto;
import com.project.WhiteCoat.remote.response.phq.SubmitPHQResponse;
import com.project.WhiteCoat.remote.response.profile.MedicineInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.service.PushUtils;
import com.project.WhiteCoat.utils.AnalyticUtils;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds all pre-consultation form state between the view's screens, so the order in which setters
 * are called only matters where a method below reads a field that must already be set.
 */
public class PreConsultNewPresenter implements PreConsultNewContact.Presenter {
    private final Context mContext;
    private final PreConsultNewContact.View mView;
    /**
     * Drives several choices: which symptom lists initData loads, which specialisation id is sent,
     * the service type, and whether the answer timestamps are sent.
     */
    private int consultType;
    private ConsultProfile selectedConsultProfile;
    private DraftBookingInfo draftBookingInfo;
    private ProfileInfo profileInfo;
    /**
     * Starts from the profile's G6PD flag in the constructor and is always sent with the booking,
     * whether or not the view changes it.
     */
    private boolean isSelectedG6PD;
    private boolean isSelectedPregnant = false;

    private SubmitPHQResponse submitPHQResponse;

    /**
     * This list, medicationPeriodResultList and dosageAmountList are parallel: entry i of each
     * describes the same medication when getMedicationResult builds the request.
     */
    private List<MedicineInfo> medicineResultList = new ArrayList<>();
    private List<MedicationUsagePeriodInfo> medicationPeriodResultList = new ArrayList<>();
    private List<String> dosageAmountList = new ArrayList<>();
    /**
     * Allergy entries in display order. The position plus one becomes the index sent for each
     * allergy, and the list is final, so it is only ever cleared and refilled.
     */
    private final List<MedicineInfo> medicineResultList2 = new ArrayList<>();
    /**
     * Medication reaction entries, filled and indexed the same way as the allergy list.
     */
    private final List<MedicineInfo> medicationReactionResultList = new ArrayList<>();
    /**
     * Name-keyed lookup tables taken from settingInfo. Profile entries whose names are missing
     * from a table are put into it, so later lookups by that name find them.
     */
    Hashtable<String, MedicineInfo> allMedicineInfos2;
    Hashtable<String, MedicineInfo> allMedicineReactionInfos;
    /**
     * Filled in initData with one unselected entry per SymptomInfoType value.
     */
    private final List<SymptomInfo> symptomInfos = new ArrayList<>();
    private List<SymptomModel> symptomModels = new ArrayList<>();
    /**
     * Filled only for the specialist consult types outside country code 106. Selected entries are
     * sent as symptom toggles, separately from the symptoms.
     */
    private List<SymptomModel> symptomToggles = new ArrayList<>();
    /**
     * Filled only on the general branches of initData. Selected services are sent in the same
     * symptom list as symptomModels, after them.
     */
    private List<SymptomModel> serviceModels = new ArrayList<>();
    /**
     * Local photo URIs. updateDraftBookingInfo replaces them with the draft's photo URLs, while
     * the request itself takes photo names from the draft.
     */
    private List<Uri> bitmapsUri = new ArrayList<>();
    private final List<PhotoModel> photoModels = new ArrayList<>();
    private DoctorInfo doctorInfo;
    AppointmentRequest appointmentRequest;
    /**
     * Returned by getSpecialisationId for consult type 2 unless the stored "consult_type" is 5.
     * setSpecialisationPsyId replaces the value.
     */
    private String specialisationPsyId = "3";

    private String memConcernQuestion, memConcernReply;

    /**
     * Only the deeplink removal call is added here, so dispose cancels only that call. The
     * reschedule and update calls are not tracked, and the Singpass calls go to RxDisposeManager.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    private boolean isMakeAppointment = false;
    private boolean isThinkWell = false;
    private EmergencyContact emergencyRequest;
    private ProfileInfo currentProfileInfo;
    private final SettingInfo settingInfo;
    /**
     * Epoch milliseconds set by the view. They are converted to GMT strings only for consult type
     * 1, and any that were never set are still 0 at that point.
     */
    private long symptomTimestamp;
    private long photoTimestamp;
    private long medicationTimestamp;
    /**
     * The device's current position from setLatLng. It is sent only when both values are non-empty
     * and is separate from the saved location address coordinates.
     */
    private String curLat;
    private String curLng;
    /**
     * When set and non-empty, processCreateBooking attaches it and also marks the proposed
     * consultation as started.
     */
    private String bookingReminderId;
    private boolean isEatWell = false;

    private int preSelectServiceIndex = -1; // -1 when no service is pre-selected

    /**
     * consultType, settingInfo and mContext are assigned before initData because initData reads
     * them. profileInfo must not be null, because its G6PD flag is read at the end, and initData
     * also walks its allergies.
     */
    public PreConsultNewPresenter(Context mContext, ProfileInfo profileInfo, SettingInfo settingInfo, int consultType, boolean isThinkWell, PreConsultNewContact.View mContract) {
        this.mContext = mContext;
        this.profileInfo = profileInfo;
        mView = mContract;
        this.settingInfo = settingInfo;
        this.consultType = consultType;
        // Logs the symptom analytics event once per presenter created.
        AnalyticUtils.getInstance().callingGoogleAnalytic(AnalyticUtils.ANALYTIC_SYMPTOM);
        initData();
        this.isThinkWell = isThinkWell;
        this.isSelectedG6PD = profileInfo.isG6pd();
    }

    /**
     * Read by the view to pre-select an entry in the service list. initData sets it to 3 or 1 when
     * a stored one-shot flag asks for it.
     */
    public void setPreSelectServiceIndex(int preSelectServiceIndex) {
        this.preSelectServiceIndex = preSelectServiceIndex;
    }

    public int getPreSelectServiceIndex() {
        return preSelectServiceIndex;
    }

    public void setBookingReminderId(String bookingReminderId) {
        this.bookingReminderId = bookingReminderId;
    }

    /**
     * Only swaps the profile reference. Unlike setProfile, it leaves the allergy and reaction
     * lists as they are.
     */
    public void setProfileConsult(ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
    }

    /**
     * Rebuilds the allergy and reaction lists from the new profile. It re-reads both lookup
     * tables, clears both lists and then walks the profile's allergies, so the result reflects
     * this profile only.
     */
    public void setProfile(ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;

        allMedicineInfos2 = settingInfo.getMedicineInfos();
        allMedicineReactionInfos = settingInfo.getMedicationReactionHashtable();
        medicineResultList2.clear();
        medicationReactionResultList.clear();

        if (medicationReactionResultList != null)
            medicationReactionResultList.size();

        // The loop count is the number of allergies, and the reaction at the same index i is read
        // in each pass. When the profile has reactions, the reaction list must therefore be at
        // least as long as the allergy list, or get(i) throws.
        if (this.profileInfo != null && this.profileInfo.getMedicationReactions() != null && this.profileInfo.getAllergies().size() > 0) {
            int count = this.profileInfo.getAllergies().size();
            for (int i = 0; i < count; i++) {
                // Blank or null names become "" before the Hashtable lookup and put, because
                // Hashtable throws NullPointerException on a null key.
                if (TextUtils.isEmpty(this.profileInfo.getAllergies().get(i).getName())) {
                    this.profileInfo.getAllergies().get(i).setName("");
                }

                // A name known to the master table resolves to the table's own MedicineInfo
                // instead of the profile's copy.
                MedicineInfo medicineInfo = allMedicineInfos2.get(this.profileInfo.getAllergies().get(i).getName());

                // An unknown allergy is added to the table under its own name, and the profile's
                // object is used in the list.
                if (medicineInfo == null) {
                    MedicineInfo medicineInfo1 = this.profileInfo.getAllergies().get(i);
                    allMedicineInfos2.put(medicineInfo1.getName(), medicineInfo1);
                    // The list was cleared before the loop, so at this point its size equals i and
                    // add(i, …) simply appends in profile order.
                    medicineResultList2.add(i, medicineInfo1);
                } else
                    medicineResultList2.add(i, medicineInfo);

                if (this.profileInfo.getMedicationReactions().size() > 0) {
                    if (TextUtils.isEmpty(this.profileInfo.getMedicationReactions().get(i).getName())) {
                        this.profileInfo.getMedicationReactions().get(i).setName("");
                    }

                    // Same lookup-or-insert as for allergies, against the reaction table, so a
                    // reaction name the table does not know is registered from the profile.
                    MedicineInfo medicineInfo2 = allMedicineReactionInfos.get(this.profileInfo.getMedicationReactions().get(i).getName());

                    if (medicineInfo2 == null) {
                        MedicineInfo medicineInfo3 = this.profileInfo.getMedicationReactions().get(i);
                        allMedicineReactionInfos.put(medicineInfo3.getName(), medicineInfo3);
                        medicationReactionResultList.add(i, medicineInfo3);

                    } else
                        medicationReactionResultList.add(i, medicineInfo2);

                }
            }
        }
    }

    /**
     * Changing the type later does not reload the symptom lists chosen in initData. It only
     * affects getSpecialisationId, the service type and the timestamps sent by
     * processCreateBooking.
     */
    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    /**
     * Chooses the symptom, toggle and service lists from the detected country code and
     * consultType. For code 106 only types 3 and 7 have their own lists, and every other type gets
     * the general symptoms plus services. For other codes, types 3 and 9 to 14 get their own lists
     * (with toggles for 9 to 14), and everything else gets the general lists.
     */
    private void initData() {
        SymptomInfo.SymptomInfoType[] values = SymptomInfo.SymptomInfoType.values();
        for (SymptomInfo.SymptomInfoType value : values) {
            symptomInfos.add(new SymptomInfo(value.getIconResId(), value.getTitle(), false));
        }

        // All three values come from shared preferences; the two flags default to false when
        // absent.
        int detectedCountry = SharedManager.getInstance().getInt("detect_country");
        boolean isDiscussLabResult = SharedManager.getInstance().getBoolean("pending_discuss_service",false);
        boolean isTopUpMedicine = SharedManager.getInstance().getBoolean("medicine_top_up_service",false);

        if (detectedCountry == 106) {
            if (consultType == 3) {
                symptomModels = SymptomModel.getSymptomPAEForNew(mContext);
            } else if (consultType == 7) {
                symptomModels = SymptomModel.getSymptomObgyn(mContext);
            } else {
                symptomModels = SymptomModel.getSymptomGPForNew(mContext);
                serviceModels = SymptomModel.getSymptomServices(mContext);

                // If both flags are set, discuss-lab-result wins and the top-up flag is left
                // stored for a later presenter. Each pre-select clears its own flag, so it applies
                // once.
                if (isDiscussLabResult)
                    onPreSelectDiscussLabResult();
                else if (isTopUpMedicine)
                    onPreSelectMedicineTopUp();
            }

        } else {
            if (consultType == 3) {
                symptomModels = SymptomModel.getSymptomPAEForNew(mContext);
            } else if (consultType == 10) {
                symptomModels = SymptomModel.getSymptomGastroenterology(mContext);
                symptomToggles = SymptomModel.getSymptomToggleGastroenterology(mContext);
            } else if (consultType == 9) {
                symptomModels = SymptomModel.getSymptomUrology(mContext);
                symptomToggles = SymptomModel.getSymptomToggleUrology(mContext);
            } else if (consultType == 11) {
                symptomModels = SymptomModel.getSymptomCardiology(mContext);
                symptomToggles = SymptomModel.getSymptomToggleCardiology(mContext);
            } else if (consultType == 14) {
                symptomModels = SymptomModel.getSymptomOphthalmology(mContext);
                symptomToggles = SymptomModel.getSymptomToggleOphthalmology(mContext);
            } else if (consultType == 12) {
                symptomModels = SymptomModel.getSymptomOrthopaedics(mContext);
                symptomToggles = SymptomModel.getSymptomToggleOrthopaedics(mContext);
            } else if (consultType == 13) {
                symptomModels = SymptomModel.getSymptomDermatology(mContext);
                symptomToggles = SymptomModel.getSymptomToggleDermatology(mContext);
            } else {
                symptomModels = SymptomModel.getSymptomGPForNew(mContext);
                serviceModels = SymptomModel.getSymptomServices(mContext);
                if (isDiscussLabResult)
                    onPreSelectDiscussLabResult();
                else if (isTopUpMedicine)
                    onPreSelectMedicineTopUp();
            }
        }
        // Same seeding as setProfile, without the clears. At construction both final lists are
        // still empty, so the empty check passes and the lists are built from the constructor's
        // profile.
        allMedicineInfos2 = settingInfo.getMedicineInfos();
        allMedicineReactionInfos = settingInfo.getMedicationReactionHashtable();
        if (medicationReactionResultList == null || medicationReactionResultList.size() == 0) {
            if (profileInfo != null && profileInfo.getMedicationReactions() != null && profileInfo.getAllergies().size() > 0) {
                int count = profileInfo.getAllergies().size();
                for (int i = 0; i < count; i++) {
                    if (TextUtils.isEmpty(profileInfo.getAllergies().get(i).getName())) {
                        profileInfo.getAllergies().get(i).setName("");
                    }

                    MedicineInfo medicineInfo = allMedicineInfos2.get(profileInfo.getAllergies().get(i).getName());

                    if (medicineInfo == null) {
                        MedicineInfo medicineInfo1 = profileInfo.getAllergies().get(i);
                        allMedicineInfos2.put(medicineInfo1.getName(), medicineInfo1);
                        medicineResultList2.add(i, medicineInfo1);
                    } else
                        medicineResultList2.add(i, medicineInfo);

                    if (profileInfo.getMedicationReactions().size() > 0) {
                        if (TextUtils.isEmpty(profileInfo.getMedicationReactions().get(i).getName())) {
                            profileInfo.getMedicationReactions().get(i).setName("");
                        }

                        MedicineInfo medicineInfo2 = allMedicineReactionInfos.get(profileInfo.getMedicationReactions().get(i).getName());

                        if (medicineInfo2 == null) {
                            MedicineInfo medicineInfo3 = profileInfo.getMedicationReactions().get(i);
                            allMedicineReactionInfos.put(medicineInfo3.getName(), medicineInfo3);
                            medicationReactionResultList.add(i, medicineInfo3);
                        } else
                            medicationReactionResultList.add(i, medicineInfo2);
                    }
                }
            }
        }

        // Created empty so the view can fill it through getEmergencyRequest. processCreateBooking
        // then attaches it to every request, because this is the only assignment.
        emergencyRequest = new EmergencyContact();

    }

    /**
     * Stores service index 3 for the view and clears the stored flag so the pre-selection happens
     * only once.
     */
    private void onPreSelectDiscussLabResult() {
        setPreSelectServiceIndex(3);
        SharedManager.getInstance().putBoolean("pending_discuss_service",false);
    }

    /**
     * Stores service index 1 for the view and clears its flag, in the same one-shot way as above.
     */
    private void onPreSelectMedicineTopUp() {
        setPreSelectServiceIndex(1);
        SharedManager.getInstance().putBoolean("medicine_top_up_service",false);
    }

    /**
     * Needs draftBookingInfo set. Any onNext, whatever its error code, continues to
     * processCreateBooking. The call is tracked in subscription, so after dispose it is
     * unsubscribed as soon as it is added, which is the behaviour of an unsubscribed
     * CompositeSubscription.
     */
    public void removeDeeplinkToProcess() {
        subscription.add(NetworkService.removeDeeplinkBooking(draftBookingInfo.bookingId)
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse obj) {
                        processCreateBooking();
                    }
                }));
    }

    /**
     * Takes the new time from appointmentRequest, so setAppointmentRequest must be called first.
     */
    @Override
    public void rescheduleBooking(String bookingId, int cancelReason) {
        // Loading is turned on at subscribe and off when the call finishes, fails or is
        // unsubscribed.
        NetworkService.rescheduleAppointmentBooking(bookingId, cancelReason, appointmentRequest.getAppointmentTime())
                .doOnSubscribe(() -> this.mView.onToggleLoading(true))
                .doOnTerminate(() -> this.mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> this.mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse networkResponse) {
                        // Error code 0 completes the reschedule and 400 shows the server message
                        // in a dialog. Any other code does nothing visible beyond hiding the
                        // loading indicator.
                        if (networkResponse.errorCode == 0) {
                            mView.onRescheduleCompleted();
                        } else if (networkResponse.errorCode == 400) {
                            mView.onShowDialogOK(null, networkResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to SubscriberImpl's default handling.
                        super.onError(e);
                    }
                });
    }

    public void setLatLng(String curLat, String curLng) {
        this.curLat = curLat;
        this.curLng = curLng;
    }

    /**
     * Builds the full update request from the presenter's state, then sends it. profileInfo must
     * not be null, and a location with a null country would throw at the Malaysia check.
     */
    @Override
    public void processCreateBooking() {

        UpdateBookingRequest request = new UpdateBookingRequest();

        // Without a draft, the request carries no booking id or code.
        if (draftBookingInfo != null) {
            request.setBookingId(draftBookingInfo.getBookingId());
            request.setBookingCode(draftBookingInfo.getBookingCode());
        }

        // Link the booking reminder and mark the proposed consultation as started
        if (bookingReminderId != null && !bookingReminderId.isEmpty()) {
            request.setBookingReminderId(bookingReminderId);
            request.setIsProposedConsultationStarted(true);
        }

        // Add subscription/corporate info
        PaymentSubscription subscriptionInfo = profileInfo.getSubscription();
        PaymentCorporateInfo corporateInfo = profileInfo.getCorporate();
        // The account is chosen in a fixed order: corporate when the profile has corporate info
        // and is a parent, otherwise a subscription with at least one consult left, otherwise
        // individual. For example, a non-parent profile with corporate info and a subscription
        // with 2 consults left is booked on the subscription.
        if (corporateInfo != null && profileInfo.isParent()) {
            request.setAccountId(corporateInfo.getId());
            request.setAccountMemberId(corporateInfo.getCorporateMemberID());
            request.setAccountType("corporate");
        } else if (subscriptionInfo != null && subscriptionInfo.getConsultLeft1() > 0) {
            request.setAccountId(subscriptionInfo.getId());
            request.setAccountMemberId(subscriptionInfo.getMemberId());
            request.setAccountType("subscription");
        } else {
            request.setAccountType("individual");
        }
        // The card id is always sent empty from here.
        request.setCardId("");
        // Child bookings carry the child's profile id. All other profiles are booked for the user
        // themself.
        if (profileInfo.isChild()) {
            request.setChildId(profileInfo.getId());
            request.setBookingType("a_child");
        } else {
            request.setBookingType("my_self");
        }

        // These builders never return null, so each check passes. Each call builds a fresh list,
        // so a builder called twice in a row produces two equal but separate lists.
        if (getMedicationResult() != null) {
            request.setMedications(getMedicationResult());
        }

        if (getMedicationAllergyResult() != null) {
            request.setAllergies(getMedicationAllergyResult());
            // The remove-all flag is true exactly when no allergy with a non-empty id remains,
            // including when the view emptied the list.
            request.setRemoveAllAllergies(getMedicationAllergyResult().isEmpty());
        }

        if (getMedicationReaction() != null) {
            request.setMedicationReactions(getMedicationReaction());
        }

        // Photo names come only from the draft. URIs added locally through setBitmapsUri are not
        // sent by this request.
        if (draftBookingInfo != null && draftBookingInfo.symptomPhotos != null && draftBookingInfo.symptomPhotos.size() > 0) {
            request.setSymptomPhotos(getSymptomPhotos());
        }

        if (getSymptom() != null) {
            request.setSymptoms(getSymptom());
        }

        if (getSymptomToggles() != null) {
            request.setSymptomToggles(getSymptomToggles());
        }

        // Both flags are always sent, even when false.
        request.setG6pd(isSelectedG6PD);

        request.setPregnant(isSelectedPregnant);

        if (selectedConsultProfile != null) {
            request.setMemberCorporateId(selectedConsultProfile.id);
            request.setProfileTypeId(selectedConsultProfile.profileTypeId);
            request.setActiveCode(selectedConsultProfile.getActiveCode());
        }
        if (appointmentRequest != null) {
            request.setAppointment(appointmentRequest);
        }
        // For consult types that getSpecialisationId does not map, this sends null.
        request.setSpecialisationId(getSpecialisationId());
        // Answer timestamps are sent only for consult type 1, and the drug-allergy time is taken
        // as the current time.
        if (consultType == 1) {
            request.setTimeOfSymptom(Utility.getGMTTimeString(symptomTimestamp));
            request.setTimeOfPhoto(Utility.getGMTTimeString(photoTimestamp));
            request.setTimeOfMedication(Utility.getGMTTimeString(medicationTimestamp));
            request.setTimeOfDrugAllergy(Utility.getGMTTimeString(System.currentTimeMillis()));
        }

        // Types 10 and 17 send their own number as the service type. A ThinkWell booking overrides
        // either one with 8 because it is applied last.
        if (consultType == 10)
            request.setServiceType(10);

        if (consultType == 17)
            request.setServiceType(17);

        if (isThinkWell) {
            request.setServiceType(8);
        }
        // The corporate-benefit flag is copied from the chosen doctor, so it is sent only when a
        // doctor was set.
        if (doctorInfo != null) {
            request.setDoctorId(doctorInfo.getId());
            request.setCorporateBenefitApplied(doctorInfo.isCorporateBenefitApplied());
        }
        if (emergencyRequest != null) {
            request.setEmergencyContact(emergencyRequest);
        }

        // Add location info
        LocationAddress locationDraft = MasterDataUtils.getInstance().getLocationAddress();
        // Without a saved location, empty strings and "0" coordinates are sent so the fields are
        // still present.
        if (locationDraft != null) {
            request.setLocationAddress(locationDraft.getLocationAddress());
            request.setLocationPostalCode(locationDraft.getLocationPostalCode());
            request.setLocationCountry(locationDraft.getLocationCountry());
            request.setLatitude(locationDraft.getLocationLatitude());
            request.setLongitude(locationDraft.getLocationLongitude());
            request.setLocationDetailAddress(locationDraft.getLocationDetailAddress());
            request.setLocationFloorNumber(locationDraft.getLocationFloorNumber());
            // State and city are added only when the saved country is "malaysia", compared without
            // regard to case.
            if (locationDraft.getLocationCountry().equalsIgnoreCase("malaysia")) {
                request.setLocationState(locationDraft.getState());
                request.setLocationCity(locationDraft.getCity());
            }
        } else {
            request.setLocationAddress("");
            request.setLocationPostalCode("");
            request.setLocationCountry("");
            request.setLatitude("0");
            request.setLongitude("0");
            request.setLocationDetailAddress("");
            request.setLocationFloorNumber("");
        }

        //Add promo code
        if (MasterDataUtils.getInstance().isVietnameseUser() || MasterDataUtils.getInstance().isIndonesianUser()) {
            // For these user groups, the promo code stored as JSON is parsed. When nothing is
            // stored, the new PromoCode is kept, and a code is sent only if its name is non-empty.
            PromoCode codeResult = new PromoCode();
            String data = SharedManager.getInstance().getString("promo_code", "");
            if (Utility.isNotEmpty(data))
                codeResult = GsonUtils.getInstance().getParser().fromJson(data, PromoCode.class);

            String promoCode = codeResult.name;
            if (!Utility.isEmpty(promoCode))
                request.setUpfrontPromoCode(promoCode);
        }


        // Add member concern questions
        if (!TextUtils.isEmpty(memConcernQuestion))
            request.setMemConcernQuestion(memConcernQuestion);

        // The concern question and reply are each sent only when non-empty, so either one can be
        // sent without the other.
        if (!TextUtils.isEmpty(memConcernReply))
            request.setMemConcernReply(memConcernReply);

        // Both coordinates must be present. A single missing value drops the pair.
        if (!TextUtils.isEmpty(curLat) && !TextUtils.isEmpty(curLng)){
            request.setCurLat(curLat);
            request.setCurLng(curLng);
        }

        // Call api update booking
        NetworkService.updateBooking(request)
                .doOnSubscribe(() -> this.mView.onToggleLoading(true))
                .doOnTerminate(() -> this.mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> this.mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo statusInfo) {
                        // Clinic appointments (type 1) store the draft's booking id under
                        // "appointment_clinic_alert" before the error code is checked, so it is
                        // stored even when the update fails. This needs draftBookingInfo to be
                        // set.
                        if (appointmentRequest != null && appointmentRequest.getAppointmentType() == 1) {
                            SharedManager.getInstance().putString("appointment_clinic_alert", draftBookingInfo.getBookingId());
                        }

                        // Codes 448, 400 and 500 never reach onCompleted. Only 400 shows its
                        // message, and the other two end with just the loading indicator hidden.
                        if (statusInfo.getErrorCode() == 448 ||
                                statusInfo.getErrorCode() == 400 ||
                                statusInfo.getErrorCode() == 500) {
                            if (statusInfo.getErrorCode() == 400) {
                                mView.showDeeplinkError(statusInfo.getMessage());
                            }
                        } else {
                            mView.onCompleted(statusInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors are left to SubscriberImpl.
                        super.onError(e);
                    }
                });
    }

    /**
     * Builds one request for each non-null medicine, pairing it with the period and dosage at the
     * same index and using "" where those lists are shorter or hold null. For example, medicines
     * [A, B], periods [P1] and dosages ["2"] give A with P1's id and "2", and B with "" and "".
     * Skipped null medicines still advance i, which keeps later entries aligned.
     */
    private List<MedicationRequest> getMedicationResult() {
        List<MedicationRequest> requests = new ArrayList<>();
        if (medicineResultList != null && medicineResultList.size() > 0) {
            int medicineInfoCount = medicineResultList.size();
            for (int i = 0; i < medicineInfoCount; i++) {
                if (medicineResultList.get(i) != null) {
                    MedicationRequest request = new MedicationRequest();
                    if (medicineResultList.size() > i) {
                        if (medicineResultList.get(i) != null) {
                            request.setId(medicineResultList.get(i).getId());
                        }
                    }
                    if (medicationPeriodResultList.size() > i) {
                        if (medicationPeriodResultList.get(i) != null) {
                            request.setUsagePeriod(medicationPeriodResultList.get(i).getId());
                        } else {
                            request.setUsagePeriod("");
                        }
                    } else {
                        request.setUsagePeriod("");
                    }
                    if (dosageAmountList.size() > i) {
                        if (dosageAmountList.get(i) != null) {
                            request.setAmountOfDosage(dosageAmountList.get(i));
                        } else {
                            request.setAmountOfDosage("");
                        }
                    } else {
                        request.setAmountOfDosage("");
                    }
                    requests.add(request);
                }
            }
        }
        return requests;
    }

    /**
     * Entries with no id are skipped, but the index sent is the list position plus one, so gaps
     * can appear. For example, [X, blank, Y] sends X with "1" and Y with "3". The allergy's name
     * is sent with its id.
     */
    private List<AllergiesRequest> getMedicationAllergyResult() {
        List<AllergiesRequest> requests = new ArrayList<>();
        if (medicineResultList2 != null && medicineResultList2.size() > 0) {
            int medicineInfoCount = medicineResultList2.size();
            for (int i = 0; i < medicineInfoCount; i++) {
                MedicineInfo medicineInfo = medicineResultList2.get(i);
                if (medicineInfo != null && !TextUtils.isEmpty(medicineInfo.getId())) {
                    AllergiesRequest request = new AllergiesRequest();
                    request.setId(medicineInfo.getId());
                    request.setIndex(String.valueOf(i + 1));
                    request.setName(medicineInfo.getName());
                    requests.add(request);
                }
            }
        }
        return requests;
    }

    /**
     * Same rule as for allergies, sending only the id and index for each reaction, with no name.
     */
    private List<AllergiesRequest> getMedicationReaction() {
        List<AllergiesRequest> requests = new ArrayList<>();
        if (medicationReactionResultList != null && medicationReactionResultList.size() > 0) {
            int medicineCount = medicationReactionResultList.size();
            for (int i = 0; i < medicineCount; i++) {
                MedicineInfo medicineInfo = medicationReactionResultList.get(i);
                if (medicineInfo != null && !TextUtils.isEmpty(medicineInfo.getId())) {
                    AllergiesRequest request = new AllergiesRequest();
                    request.setId(medicineInfo.getId());
                    request.setIndex(String.valueOf(i + 1));
                    requests.add(request);
                }
            }
        }
        return requests;
    }

    /**
     * Each selected title containing "/" is split into separate trimmed names. For example, "Cough
     * / Cold" sends "Cough" and "Cold". The length check covers a title such as "/", whose split
     * yields an empty array. Selected services follow the symptoms in the same list.
     */
    private List<SymptomRequest> getSymptom() {
        List<SymptomRequest> requests = new ArrayList<>();
        if (symptomModels != null && symptomModels.size() > 0) {
            int symptomInfoCount = symptomModels.size();
            for (int i = 0; i < symptomInfoCount; i++) {
                SymptomModel symptomInfo = symptomModels.get(i);
                if (symptomInfo != null && symptomInfo.isSelected()) {
                    if (symptomInfo.getTitle().contains("/")) {
                        String[] names = symptomInfo.getTitle().split("/");
                        if (names.length > 0) {
                            for (String name : names) {
                                SymptomRequest request = new SymptomRequest();
                                request.setName(name.trim());
                                requests.add(request);
                            }
                        }
                    } else {
                        SymptomRequest request = new SymptomRequest();
                        request.setName(symptomInfo.getTitle());
                        requests.add(request);
                    }
                }
            }
        }
        if (serviceModels != null && serviceModels.size() > 0) {
            int symptomInfoCount = serviceModels.size();
            for (int i = 0; i < symptomInfoCount; i++) {
                SymptomModel symptomInfo = serviceModels.get(i);
                if (symptomInfo != null && symptomInfo.isSelected()) {
                    if (symptomInfo.getTitle().contains("/")) {
                        String[] names = symptomInfo.getTitle().split("/");
                        if (names.length > 0) {
                            for (String name : names) {
                                SymptomRequest request = new SymptomRequest();
                                request.setName(name.trim());
                                requests.add(request);
                            }
                        }
                    } else {
                        SymptomRequest request = new SymptomRequest();
                        request.setName(symptomInfo.getTitle());
                        requests.add(request);
                    }
                }
            }
        }
        return requests;
    }

    /**
     * Toggle titles are sent whole, with no splitting on "/".
     */
    private List<SymptomRequest> getSymptomToggles() {
        List<SymptomRequest> requests = new ArrayList<>();
        if (symptomToggles != null && symptomToggles.size() > 0) {
            int symptomInfoCount = symptomToggles.size();
            for (int i = 0; i < symptomInfoCount; i++) {
                SymptomModel symptomInfo = symptomToggles.get(i);
                if (symptomInfo != null && symptomInfo.isSelected()) {
                    SymptomRequest request = new SymptomRequest();
                    request.setName(symptomInfo.getTitle());
                    requests.add(request);
                }
            }
        }
        return requests;
    }

    /**
     * Sends the stored name of each draft photo, in draft order.
     */
    private List<String> getSymptomPhotos() {
        List<String> requests = new ArrayList<>();
        if (draftBookingInfo != null && draftBookingInfo.symptomPhotos != null) {
            for (SymptomPhoto item : draftBookingInfo.symptomPhotos) {
                requests.add(item.name);
            }
        }
        return requests;
    }

    /**
     * The photo URI list and the referral letter list are replaced only when the draft has entries
     * of that kind. Otherwise the existing local entries are kept, and entries whose URL is empty
     * are skipped.
     */
    public void updateDraftBookingInfo(DraftBookingInfo draftBookingInfo) {
        this.draftBookingInfo = draftBookingInfo;

        if (draftBookingInfo != null) {
            if (Utility.isNotEmpty(draftBookingInfo.symptomPhotos)) {
                bitmapsUri.clear();
                for (SymptomPhoto photo : draftBookingInfo.symptomPhotos) {
                    if (Utility.isNotEmpty(photo.url))
                        bitmapsUri.add(Uri.parse(photo.url));
                }
            }

            if (Utility.isNotEmpty(draftBookingInfo.getSpecialistReferralLetterPhotos())) {
                photoModels.clear();
                for (SpecialistReferralLetterPhoto photo : draftBookingInfo.getSpecialistReferralLetterPhotos()) {
                    if (Utility.isNotEmpty(photo.getUrl()))
                        photoModels.add(new PhotoModel(photo));
                }
            }
        }
    }

    public DraftBookingInfo getDraftBookingInfo() {
        return draftBookingInfo;
    }

    public ProfileInfo getProfileInfo() {
        return profileInfo;
    }

    public ConsultProfile getSelectedConsultProfile() {
        return selectedConsultProfile;
    }

    public boolean isSelectedG6PD() {
        return isSelectedG6PD;
    }

    public boolean isSelectedPregnant() {
        return isSelectedPregnant;
    }

    /**
     * The getters return the presenter's own lists, so any edits the view makes to them appear in
     * the next request.
     */
    public List<MedicineInfo> getMedicineResultList() {
        return medicineResultList;
    }

    public void setMedicineResultList(List<MedicineInfo> medicineResultList) {
        this.medicineResultList = medicineResultList;
    }

    public List<MedicationUsagePeriodInfo> getMedicationPeriodResultList() {
        return medicationPeriodResultList;
    }

    public void setMedicationPeriodResultList(List<MedicationUsagePeriodInfo> medicationPeriodResultList) {
        this.medicationPeriodResultList = medicationPeriodResultList;
    }

    public List<String> getDosageAmountList() {
        return dosageAmountList;
    }

    public void setDosageAmountList(List<String> dosageAmountList) {
        this.dosageAmountList = dosageAmountList;
    }

    public List<MedicineInfo> getMedicineResultList2() {
        return medicineResultList2;
    }

    public List<MedicineInfo> getMedicationReactionResultList() {
        return medicationReactionResultList;
    }

    public List<SymptomModel> getSymptomModels() {
        return symptomModels;
    }

    public List<SymptomModel> getSymptomTogglesModels() {
        return symptomToggles;
    }

    public List<SymptomModel> getServiceModels() {
        return serviceModels;
    }

    public List<Uri> getBitmapsUri() {
        return bitmapsUri;
    }

    public void setSelectedConsultProfile(ConsultProfile selectedConsultProfile) {
        this.selectedConsultProfile = selectedConsultProfile;
    }

    public void setProfileInfo(ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
    }

    /**
     * Replaces the whole list. The overload below appends one URI and recreates the list if it was
     * set to null.
     */
    public void setBitmapsUri(List<Uri> bitmapsUri) {
        this.bitmapsUri = bitmapsUri;
    }

    public void setBitmapsUri(Uri bitmapsUri) {
        if (this.bitmapsUri == null) {
            this.bitmapsUri = new ArrayList<>();
        }
        this.bitmapsUri.add(bitmapsUri);
    }

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public void setG6PD(boolean selectedG6PD) {
        isSelectedG6PD = selectedG6PD;
    }

    public void setPregnant(boolean selectedPregnant) {
        isSelectedPregnant = selectedPregnant;
    }

    public List<PhotoModel> getPhotoModels() {
        return photoModels;
    }

    /**
     * Returns the reaction table as a raw Hashtable, including any names that were added from the
     * profile.
     */
    public Hashtable getAllMedicineReactionInfos() {
        return allMedicineReactionInfos;
    }

    public void setAppointmentRequest(AppointmentRequest appointmentRequest) {
        this.appointmentRequest = appointmentRequest;
    }

    public void setSymptomTimestamp(long symptomTimestamp) {
        this.symptomTimestamp = symptomTimestamp;
    }

    public void setPhotoTimestamp(long photoTimestamp) {
        this.photoTimestamp = photoTimestamp;
    }

    public void setMedicationTimestamp(long medicationTimestamp) {
        this.medicationTimestamp = medicationTimestamp;
    }

    public void setSubmitPHQResponse(SubmitPHQResponse submitPHQResponse) {
        this.submitPHQResponse = submitPHQResponse;
    }

    public SubmitPHQResponse getSubmitPHQResponse() {
        return submitPHQResponse;
    }

    /**
     * ThinkWell always maps to "5", whatever the consult type. Otherwise each consult type maps to
     * a fixed id. Type 2 gives "2" when the stored "consult_type" is 5 and specialisationPsyId
     * otherwise, type 20 reads the stored "Specialisation_Id" with "1361" as the default, and
     * unmapped types give null.
     */
    public String getSpecialisationId() {
        String specialisationId = null;
        if (isThinkWell) {
            specialisationId = "5";
        } else {
            if (consultType == 3) {
                specialisationId = "1";
            } else if (consultType == 2) {
                if (SharedManager.getInstance().getInt("consult_type") == 5) {
                    specialisationId = "2";
                } else {
                    specialisationId = specialisationPsyId;
                }
            } else if (consultType == 7) {
                specialisationId = "4";
            } else if (consultType == 10) {
                specialisationId = "7";
            } else if (consultType == 9) {
                specialisationId = "6";
            } else if (consultType == 11) {
                specialisationId = "8";
            } else if (consultType == 14) {
                specialisationId = "11";
            } else if (consultType == 12) {
                specialisationId = "9";
            } else if (consultType == 13) {
                specialisationId = "10";
            } else if (consultType == 15) {
                specialisationId = "12";
            } else if (consultType == 16) {
                specialisationId = "13";
            } else if (consultType == 17) {
                specialisationId = "14";
            } else if (consultType == 20) {
                specialisationId = SharedManager.getInstance().getString("Specialisation_Id","1361");
            }
        }

        return specialisationId;
    }

    public EmergencyContact getEmergencyRequest() {
        return emergencyRequest;
    }

    public void setSpecialisationPsyId(String specialisationPsyId) {
        this.specialisationPsyId = specialisationPsyId;
    }

    /**
     * Cancels only what was added to subscription. Any call added after this is unsubscribed at
     * once.
     */
    public void dispose() {
        subscription.unsubscribe();
    }

    public ProfileInfo getCurrentProfileInfo() {
        return currentProfileInfo;
    }

    /**
     * Kept apart from profileInfo. processCreateBooking does not read it.
     */
    public void setCurrentProfileInfo(ProfileInfo profileInfo) {
        this.currentProfileInfo = profileInfo;
    }

    public boolean isMakeAppointment() {
        return isMakeAppointment;
    }

    public void setMakeAppointment(boolean makeAppointment) {
        isMakeAppointment = makeAppointment;
    }

    /**
     * Fetches the push token asynchronously and then logs in with it. The view receives the data
     * only when the error code is 0. The call is registered with RxDisposeManager, so dispose does
     * not cancel it.
     */
    @Override
    public void onAuthWithSingpass() {
        PushUtils.getPushToken(token -> RxDisposeManager.instance.add(NetworkService.loginWithSingpass(token)
                .doOnSubscribe(() -> this.mView.onToggleLoading(true))
                .doOnUnsubscribe(() -> this.mView.onToggleLoading(false))
                .doOnTerminate(() -> this.mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<SignUpWithSingPassResponse>>() {
                    @Override
                    public void onNext(NetworkResponse<SignUpWithSingPassResponse> response) {
                        if (response.errorCode == 0) {
                            mView.onGetData(response.data);
                        }
                    }
                })));
    }

    @Override
    public void onGetSingpassInfo(String code, String state) {
        // Passes the response data to the view on every onNext, without checking the error code.
        RxDisposeManager.instance.add(NetworkService.getSingPassInfomation(code, state)
                .doOnSubscribe(() -> this.mView.onToggleLoading(true))
                .doOnUnsubscribe(() -> this.mView.onToggleLoading(false))
                .doOnTerminate(() -> this.mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<MyInfoResponse>>() {
                    @Override
                    public void onNext(NetworkResponse<MyInfoResponse> response) {
                        mView.onSingPassLoginSuccess(response.data);
                    }
                }));
    }

    /**
     * Stored until the next processCreateBooking, which sends each value only when it is
     * non-empty.
     */
    public void setConcernData(String memConcernQuestions, String memConcernReply) {
        this.memConcernQuestion = memConcernQuestions;
        this.memConcernReply = memConcernReply;
    }
}
