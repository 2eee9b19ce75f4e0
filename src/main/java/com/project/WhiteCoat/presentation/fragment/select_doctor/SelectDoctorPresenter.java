package com.project.WhiteCoat.presentation.fragment.select_doctor;

import com.project.WhiteCoat.model.SelectDoctorModel;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.remote.response.doctor.DoctorInfoResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.SharedManager;

import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the doctor list for the filters in its SelectDoctorModel, page by page: the model's offset
 * is the page index (1 is the first page) and a page shorter than PAGE_SIZE is the last one.
 */
public class SelectDoctorPresenter implements SelectDoctorContact.Presenter {
    public static final int PAGE_SIZE = 10;

    private final SelectDoctorModel selectModel;
    private final SelectDoctorContact.View mView;
    private CompositeSubscription subscription;
    private DoctorInfoResponse doctorInfoResponse;
    private ConsultProfile consultProfile;
    private ProfileInfo profileInfo;
    private boolean isLoading = false;
    private boolean hasMore = true;

    public SelectDoctorPresenter(SelectDoctorModel selectModel, SelectDoctorContact.View view) {
        this.selectModel = selectModel;
        this.mView = view;
        initSubscription();
    }

    /**
     * Starts a new subscription holder when the last one was ended.
     */
    @Override
    public void initSubscription() {
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = new CompositeSubscription();
        }
    }

    public SelectDoctorModel onGetSelectModel() {
        return selectModel;
    }

    public DoctorInfoResponse getDoctorInfoResponse() {
        return doctorInfoResponse;
    }

    /**
     * The benefit and the patient the list is asked for; both may be null.
     */
    public void setConsultProfile(ConsultProfile consultProfile, ProfileInfo profileInfo) {
        this.consultProfile = consultProfile;
        this.profileInfo = profileInfo;
    }

    /**
     * Reloads from the first page.
     */
    @Override
    public void onLoadDoctorListV3(boolean isSwipe) {
        onDispose();
        selectModel.setOffset(1);
        hasMore = true;
        load(isSwipe, false);
    }

    @Override
    public void onLoadDoctor(boolean isSwipe) {
        onLoadDoctorListV3(isSwipe);
    }

    /**
     * Asks for the page after the last one loaded, unless a request runs or the last page came.
     */
    @Override
    public void onLoadNextDoctor() {
        if (isLoading || !hasMore) return;
        selectModel.setOffset(Math.max(1, selectModel.getOffset()) + 1);
        load(false, true);
    }

    /**
     * True when the search of the model has a doctor available now.
     */
    public Observable<Boolean> checkDoctorWorking() {
        return NetworkService.checkDoctorWorking("", selectModel.getViewBy(), selectModel.getOrderBy(), selectModel.getCountry(),
                1, selectModel.getSpecialisationId(), 1, null, getChildId(), getProfileTypeId(), getProfileBenefitId());
    }

    public void onDispose() {
        if (subscription != null) subscription.unsubscribe();
    }

    private void load(boolean isSwipe, boolean isNextPage) {
        initSubscription();
        isLoading = true;
        subscription.add(NetworkService.getDoctorListV3("", selectModel.getViewBy(), selectModel.getOrderBy(), selectModel.getCountry(),
                        selectModel.getOffset(), PAGE_SIZE, selectModel.getSpecialisationId(), getChildId(), getProfileTypeId(),
                        getProfileBenefitId(), selectModel.getPatientCountryOfResident())
                .doOnSubscribe(() -> {
                    if (isSwipe) mView.onShowRefresh(true);
                    else if (!isNextPage) mView.onToggleLoading(true);
                })
                .doOnTerminate(() -> {
                    isLoading = false;
                    mView.onShowRefresh(false);
                    if (!isNextPage) mView.onToggleLoading(false);
                })
                .subscribe(new SubscriberImpl<DoctorInfoResponse>() {
                    @Override
                    public void onNext(DoctorInfoResponse response) {
                        doctorInfoResponse = response;
                        List<DoctorInfo> doctors = response == null ? null : response.getDoctors();
                        hasMore = doctors != null && doctors.size() >= PAGE_SIZE;
                        if (isNextPage) {
                            mView.onInsertDoctor(doctors);
                        } else {
                            mView.onLoadedDoctor(doctors);
                            if (isGP()) {
                                // Offered while a listed GP is online, never in country ids 245
                                // and 106, where the screen keeps it hidden.
                                int detectedCountry = SharedManager.getInstance().getInt("detect_country");
                                mView.onShowNextAvailableDoctor(detectedCountry != 245 && detectedCountry != 106
                                        && hasOnlineDoctor(doctors));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isLoading = false;
                        if (isNextPage) {
                            // The page is asked again on the next scroll to the end.
                            selectModel.setOffset(selectModel.getOffset() - 1);
                        }
                    }
                }));
    }

    private boolean isGP() {
        return "0".equals(selectModel.getSpecialisationId());
    }

    private static boolean hasOnlineDoctor(List<DoctorInfo> doctors) {
        if (doctors == null) return false;
        for (DoctorInfo doctor : doctors) {
            if (doctor != null && doctor.isOnlineStatus()) return true;
        }
        return false;
    }

    private String getChildId() {
        return profileInfo == null ? null : profileInfo.getChildId();
    }

    private String getProfileTypeId() {
        return consultProfile == null || consultProfile.id == null ? null : String.valueOf(consultProfile.profileTypeId);
    }

    private String getProfileBenefitId() {
        return consultProfile == null ? null : consultProfile.id;
    }
}
