/*
 * Runs the booking form screen. The user picks the patient, a benefit or promo code, and the
 * consult address, then moves on to the doctor list. Four section views (profile, coverage, promo
 * code, address) report back through listener callbacks, which update the selection fields and
 * edit flags. Many of those callbacks end in onValidData, which recomputes whether Continue is
 * enabled. Server work goes through the presenter, whose results come back through the
 * BookingFormContact.View methods, and through NetworkService streams held in subscription. State
 * is shared with the host activity through symptomListener and with other screens through
 * SharedManager keys such as promo_code, add_benefit, benefit_not_proceed_error_code and
 * benefit_error_code.
 */
package com.project.WhiteCoat.presentation.activities.booking.get_started;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.eventbus.event.LocationEvent;
import com.project.WhiteCoat.eventbus.event.ReloadProfileEvent;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.activities.booking.get_started.form_component.SelectCoverageView;
import com.project.WhiteCoat.presentation.activities.booking.get_started.form_component.SelectEmergencyView;
import com.project.WhiteCoat.presentation.activities.booking.get_started.form_component.SelectProfileView;
import com.project.WhiteCoat.presentation.activities.booking.get_started.form_component.SelectPromoCodeView;
import com.project.WhiteCoat.presentation.adapter.AddressAdapter2;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.dialog.DialogRetailPriceDetail;
import com.project.WhiteCoat.presentation.dialog.DialogUtilisedBenefit;
import com.project.WhiteCoat.presentation.dialog.NewDialogChildOver16;
import com.project.WhiteCoat.presentation.dialog.phone_call_emergency.DialogPhoneListCall;
import com.project.WhiteCoat.presentation.fragment.AddressBookFragment;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.DraftBookingInfo;
import com.project.WhiteCoat.remote.LocationAddress;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkException;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.IndoPromoteCodeRequest;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.remote.response.profile.ChildrenProfile;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.ServiceConvertUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

/**
 * The host activity must implement BookingFormContact.BookingFormListener, because onAttach casts
 * its context to that type and most steps read service type, current profile and navigation from
 * it.
 */
public class BookingFormFragment extends BaseFragmentNew implements BookingFormContact.View {

    /**
     * These views are bound from booking_form_activity, the layout getFragmentLayoutId returns.
     * Each Select*View is one form section with its own active, edit and listener state, driven
     * from the callbacks below.
     */
    @BindView(R.id.tv_consult_type)
    PrimaryText mTvConsultType;
    @BindView(R.id.selectProfileView)
    SelectProfileView mSelectProfileView;
    @BindView(R.id.selectCoverageView)
    SelectCoverageView mSelectCoverageView;
    @BindView(R.id.selectPromoCodeView)
    SelectPromoCodeView mSelectPromoCodeView;
    @BindView(R.id.selectEmergencyView)
    SelectEmergencyView mSelectEmergencyView;
    @BindView(R.id.btnContinue)
    PrimaryButtonNew mBtnContinue;
    @BindView(R.id.card_layout)
    CardView cardLayout;
    @BindView(R.id.tv_platform_type)
    PrimaryText tvPlatformType;

    /**
     * Created in onCreate with the host's text-based flag, so it is null before onCreate runs and
     * every presenter call must come after that.
     */
    BookingFormContact.Presenter mPresenter;
    /**
     * Assigned in onAttach before super.onAttach, so it is already usable when onCreate builds the
     * presenter.
     */
    BookingFormContact.BookingFormListener symptomListener;

    /**
     * Read from the host in initUI. It picks the title and theme colours, marks ART when it equals
     * 4 (see isArt), and gates several per-type branches such as the PIM checks for types 2 and 3.
     */
    int consultType;
    /**
     * Benefit profiles from the last onGetConsultProfile response. They stay null until that
     * callback runs, and onLoadProfileData refetches when this list is empty.
     */
    List<ConsultProfile> profiles;
    /**
     * The patient the consult is for, either the parent or a child. initUI falls back to the
     * master data profile when nothing was preselected, and profile picks, setData and the
     * ThinkWell warning dialog replace it.
     */
    ProfileInfo selectedConsultProfile = null;
    /**
     * Set from the server in onGetConsultProfile. With consultType 3 it drops the chosen benefit
     * in onProfileSetup, and with consultType 2 it skips the location confirmation in
     * onAddressVerified.
     */
    boolean isPimUser = false;
    private Context context;
    /**
     * True while the profile view reports a refresh. onValidData keeps Continue disabled while it
     * is set, and onLoadProfileData refetches profiles instead of reusing the loaded list.
     */
    private boolean isRefresh = false;

    /**
     * When set, onContinueToSeeDoctorList picks the AIA health screening benefit from profiles and
     * runs check-and-prepare instead of plain draft preparation. onCheckAndPrepareBookingSuccess
     * clears it after starting the screening, so it acts once.
     */
    private boolean isSelectAIAHealthScreening = false;


    public static BookingFormFragment newInstance() {
        return new BookingFormFragment();
    }

    public void setSelectAIAHealthScreening(boolean selectAIAHealthScreening) {
        isSelectAIAHealthScreening = selectAIAHealthScreening;
    }
    /**
     * Each isEdit* flag is true while its section is being edited. Any of them being true blocks
     * Continue in onValidData and stops onAddressVerified from moving on.
     */
    boolean isEditProfile = false;
    boolean isEditConsultProfile = false;
    boolean isEditAddress = false;
    /**
     * Set only when the address section reports onNext or onAddressVerified, so Continue stays
     * disabled until an address has been filled in.
     */
    boolean isEmergencyFill = false;
    /**
     * Set when a patient is picked, or restored through the preselected-benefit path in setData.
     * onValidData needs it for the benefit and ART routes to Continue.
     */
    boolean isSelectedProfile = false;

    /**
     * The address last reported by the address section. When it is null, the code falls back to
     * the master data consult address, and onPrepareBookingSuccess reads it for the Mixpanel
     * address.
     */
    LocationAddress tempLocationAddress = null;
    /**
     * Together with addressInfo, decides in addConsultFromAddress whether the presenter inserts a
     * new address or only the master data location is replaced.
     */
    boolean isInsertNewAddress = false;
    AddressInfo addressInfo = null;
    /**
     * The last promo code an Indonesian user applied. In onValidData a non-empty value on its own
     * is enough to enter the enabling branch.
     */
    String indo_sp_promocode = "";
    /**
     * A promo code applied before any benefit was chosen. It is removed on the server when the
     * patient changes, and when a benefit is picked outside Indonesian types 3 and 7.
     */
    PromoCode upFrontPromoCodeInfo = null;

    String layerId = "booking";

    /**
     * The promo code tied to the chosen benefit, passed to the benefit detail dialog. Each new
     * benefit pick in the coverage view resets it.
     */
    private PromoCode appliedPromoCode = null;

    //preselect profile
    private Boolean hasPreSelectProfile = false;
    /**
     * A benefit id handed to the coverage view during setup. onProfileSetup clears it at the end,
     * so it applies to one setup only.
     */
    private String preSelectBenefitProfileId = "";
    private String preSelectProfileId = "";

    /**
     * Marks that setUpChildList should choose a profile. A null or empty id selects the master
     * data profile at once, and setUpChildList also falls back to it when no child matches.
     */
    public void setPreSelectProfileId(String preSelectProfileId) {
        if (preSelectProfileId == null || preSelectProfileId.isEmpty())
            selectedConsultProfile = MasterDataUtils.getInstance().getProfileInfo();
        this.preSelectProfileId = preSelectProfileId;
        hasPreSelectProfile = true;
    }

    public void setPreSelectBenefitProfileId(String preSelectBenefitProfileId) {
        this.preSelectBenefitProfileId = preSelectBenefitProfileId;
    }

    private ConsultProfile selectedBenefitProfile;
    /**
     * Static, so it outlives this instance until onDestroy nulls it. While it is set,
     * onProfileSetup draws the benefit as expired or invalid and keeps Continue disabled instead
     * of showing the normal coverage list.
     */
    private static String profileStatusMessage;
    /**
     * The address shown in the location confirmation dialog. It is filled in onAddressVerified
     * just before onCheckConfirmLocation runs.
     */
    private LocationAddress currentAddress;

    /**
     * Set after a draft booking has been prepared, so later onProfileSetup calls reactivate the
     * promo section when the user comes back to this form.
     */
    private boolean isProceedPage = false;

    /**
     * The cast runs before super.onAttach, so symptomListener is ready for onCreate; a host
     * without the listener interface fails here with ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        symptomListener = (BookingFormContact.BookingFormListener) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new BookingFormPresenter(this, symptomListener.isTextBased());
        context = getContext();
        // Holds this fragment's NetworkService streams. onDestroyView clears it, so responses stop
        // reaching the views.
        subscription = new CompositeSubscription();
        SharedManager.getInstance().putString("promo_code", "");
        SharedManager.getInstance().putBoolean("promo_code_remove", false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        onShowAppbar();
        initUI();
        initLocation();
    }


    /**
     * Delivered on the main thread; refetches the benefit profiles for the selected patient so the
     * coverage section reflects the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadProfile(ReloadProfileEvent event) {
        onGetProfileFromServer();
    }

    /**
     * Sets title, theme and initial section states from consultType, then wires the promo section.
     * For example, type 3 hides the Myself option in the profile picker, and type 20 calls
     * initMalayaTbtcView on the profile and coverage views and shows the text-based label.
     */
    private void initUI() {
        consultType = symptomListener.getServiceType();
        if (selectedConsultProfile == null)
            selectedConsultProfile = MasterDataUtils.getInstance().getProfileInfo();
        // Used for any type the switch does not list, such as 1.
        String title = getString(R.string.general_practitioner);
        switch (consultType) {
            case 2:
                // For type 2 the ThinkWell flag picks the title. Outside ThinkWell the platform
                // label text is set but the view stays hidden.
                title = symptomListener.isThinkWell() ? getString(R.string.think_well_practitioner) : getString(R.string.mental_wellness);
                if (!symptomListener.isThinkWell()) {
                    tvPlatformType.setText(symptomListener.isTextBased() ? R.string.text_based : R.string.video_in_clinic);
                    tvPlatformType.setVisibility(View.GONE);
                }
                break;
            case 3:
                title = getString(R.string.paediatrician);
                mSelectProfileView.isHideMySelf(context, true);
                break;
            case 4:
                title = getString(R.string.supervised_art_2);
                break;
            case 7:
                title = getString(R.string.obgyn);
                break;
            case 8:
                title = getString(R.string.think_well_practitioner);
                break;
            case 9:
                title = getString(R.string.urology);
                break;
            case 10:
                title = getString(R.string.gastroenterology);
                break;

            case 11:
                title = getString(R.string.cardiology);
                break;

            case 12:
                title = getString(R.string.orthopaedics);
                break;

            case 13:
                title = getString(R.string.dermatology);
                break;
            case 14:
                title = getString(R.string.ophthalmology);
                break;

            case 15:
                title = getString(R.string.renal_medicine);
                break;
            case 16:
                title = getString(R.string.endocrinology);
                break;

            case 17:
                title = getString(R.string.nutritionist);
                mSelectCoverageView.setDescText(getString(R.string.lbl_view_coverage_desc_nutritionist));
                break;

            case 20:
                title = getString(R.string.mental_health_services);
                tvPlatformType.setText(R.string.text_based);
                tvPlatformType.setVisibility(View.VISIBLE);
                mSelectProfileView.initMalayaTbtcView();
                mSelectCoverageView.initMalayaTbtcView();
                break;
        }

        // Continue starts disabled; only onValidData, onContinueIfValidData or the address flow
        // enable it later.
        mTvConsultType.setText(title);
        mBtnContinue.setEnable(false);
        mBtnContinue.setPositiveTheme(false);

        // ThinkWell colours take precedence, so a type 17 booking under ThinkWell still gets the
        // blue_purple theme.
        if (symptomListener.isThinkWell()) {
            mBtnContinue.setEnableColor(R.color.blue_purple);
            mSelectProfileView.setPrimaryColor(R.color.blue_purple);
            mSelectCoverageView.setPrimaryColor(R.color.blue_purple);
            mSelectEmergencyView.setPrimaryColor(R.color.blue_purple);
        } else if (consultType == 17) {
            mBtnContinue.setEnableColor(R.color.eatwell_theme_color);
            mSelectProfileView.setPrimaryColor(R.color.eatwell_theme_color);
            mSelectCoverageView.setPrimaryColor(R.color.eatwell_theme_color);
            mSelectEmergencyView.setPrimaryColor(R.color.eatwell_theme_color);
        }

        // The coverage section stays inactive until onProfileSetup activates it after the benefit
        // profiles arrive.
        mSelectCoverageView.onChangeActiveState(false);

        // The promo section is shown only for Vietnamese and Indonesian users, and stays inactive
        // until a patient is picked.
        if (MasterDataUtils.getInstance().isVietnameseUser() || MasterDataUtils.getInstance().isIndonesianUser()) {
            mSelectPromoCodeView.onChangeActiveState(false);
            mSelectPromoCodeView.setVisibility(View.VISIBLE);
        }

        // Coverage setup needs consultType to be known, which is why it runs after the switch.
        mSelectCoverageView.initUi(consultType);

        // For a profile with country id 136 whose consult address has an empty state or city, the
        // address section opens at once so those fields can be filled. Every other profile starts
        // with that section inactive.
        if (selectedConsultProfile.getCountryId() == 136 &&
                (selectedConsultProfile.getConsultAddress().getState().isEmpty()
                        || selectedConsultProfile.getConsultAddress().getCity().isEmpty())) {
            mSelectEmergencyView.onChangeActiveState(true);
            onLoadEmergencyForm();
        } else mSelectEmergencyView.onChangeActiveState(false);

        mSelectPromoCodeView.setListener(new SelectPromoCodeView.onSelectPromoCodeViewListener() {
            @Override
            public void onApplyPromoCode(String indo_sp_promocode) {
                // for_vn
                JSONObject param = null;
                try {
                    param = new JSONObject();
                    if (Utility.isNotEmpty(selectedConsultProfile.getChildId()))
                        param.put("child_id", selectedConsultProfile.getChildId());
                    param.put("promo_code", indo_sp_promocode);
                } catch (JSONException ignored) {

                }
                if (MasterDataUtils.getInstance().isIndonesianUser()) {
                    mPresenter.onApplyPromoCodeIndoSP(new IndoPromoteCodeRequest(selectedConsultProfile.getChildId(), null, indo_sp_promocode));
                    // Stored only on the Indonesian path, where a non-empty value lets onValidData
                    // enable Continue.
                    BookingFormFragment.this.indo_sp_promocode = indo_sp_promocode;
                } else if (MasterDataUtils.getInstance().isVietnameseUser()) {
                    mPresenter.onApplyPromoCodeVN(param);
                }
            }

            @Override
            public void onRemovePromoCode(String promoCode) {
                if (promoCode != null && !promoCode.isEmpty()) {
                    // for_vn
                    JSONObject param = null;
                    try {
                        param = new JSONObject();
                        if (Utility.isNotEmpty(selectedConsultProfile.getChildId()))
                            param.put("child_id", selectedConsultProfile.getChildId());
                        param.put("promo_code", promoCode);
                    } catch (JSONException ignored) {

                    }
                    if (MasterDataUtils.getInstance().isVietnameseUser()) {
                        mPresenter.onRemovePromoCodeVN(param);
                    } else if (MasterDataUtils.getInstance().isIndonesianUser()) {
                        // Passing null makes the follow-up onCheckConsultBenefit take its
                        // no-benefit branch, which clears the not-proceed flag and opens the
                        // address form if no address is known.
                        deleteOldPromoAndCheckConsultProfile(null);
                        onRemoveAppliedPromoCode();
                    }
                }
            }

            @Override
            public void onNext() {
                // Finishing or skipping the promo step clears the refresh block and the
                // not-proceed flag before revalidating, so the only blockers left are edit modes,
                // a missing address and the promo rules.
                isRefresh = false;
                SharedManager.getInstance().putBoolean("benefit_not_proceed_error_code", false);
                onValidData();
            }

            @Override
            public void onBenefitProfileDetail() {
                DialogRetailPriceDetail dialog = DialogRetailPriceDetail.newInstance(consultType, null, null, upFrontPromoCodeInfo, true,
                        new DialogRetailPriceDetail.DialogRetailPriceDetailListener() {
                            @Override
                            public void onLoginBenefit() {
                                setLoginUI();
                            }

                            @Override
                            public void onChangeBenefit() {
                                Navigator.showBenefitSubscriptionScreen(requireActivity(), selectedConsultProfile, consultType);
                            }
                        });
                dialog.show(getActivity().getSupportFragmentManager(), "123");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(context.getString(R.string.intro_start_cta_title));
        setButtonRightDrawable(R.drawable.icon_close_white);
        // Consumes the one-shot deeplink_inactive flag and shows the invalid benefit dialog.
        checkDeeplinkInactive();
        setData();
        loadData();
        if (SharedManager.getInstance().getBoolean("add_benefit", false)) {
            if (symptomListener.getCurrentProfile() != null) {
                selectedConsultProfile = symptomListener.getCurrentProfile();
                onGetProfileFromServer();
            } else {
                mSelectCoverageView.onChangeActiveState(false);
                mSelectPromoCodeView.onChangeActiveState(false);
                mSelectEmergencyView.onChangeActiveState(false);
            }
            SharedManager.getInstance().putBoolean("add_benefit", false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setToolbarTitle(context.getString(R.string.intro_start_cta_title));
        }
    }

    @Override
    public void onPause() {
        Utility.setApplicationLocale(context, SharedManager.getInstance().getString("current_language"));
        super.onPause();
    }

    /**
     * Reads and clears deeplink_inactive in one step, so the invalid benefit dialog appears once
     * per flag.
     */
    private void checkDeeplinkInactive() {
        if (SharedManager.getInstance().getBoolean("deeplink_inactive", false)) {
            SharedManager.getInstance().putBoolean("deeplink_inactive", false);
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getContext());
            builder.setTitle(getString(R.string.invalid_benefit));
            builder.setContent(getString(R.string.this_benefit_is_no_longer_valid));
            builder.show();
        }
    }

    /**
     * Opens the address section when an address text is already known. On first view creation
     * tempLocationAddress is still null, so the master data consult address decides.
     */
    private void initLocation() {
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        LocationAddress locationAddress = tempLocationAddress == null ? profileInfo.getConsultAddress() : tempLocationAddress;
        if (locationAddress != null && Utility.isNotEmpty(locationAddress.getLocationAddress())) {
            mSelectEmergencyView.onChangeActiveState(true);
            onLoadEmergencyForm();
        }

    }

    /**
     * Fetches the children list, stores it in master data and rebuilds the profile picker through
     * setUpChildList. This stream is tracked by RxDisposeManager, not by this fragment's
     * subscription, so onDestroyView does not cancel it.
     */
    private void loadData() {
        RxDisposeManager.instance.add(NetworkService.getListChildProfile().subscribe(new SubscriberImpl<ChildrenProfile>() {
            @Override
            public void onNext(ChildrenProfile response) {
                // The cast requires getChildren to return an ArrayList; any other List type throws
                // ClassCastException here.
                MasterDataUtils.getInstance().setChildProfileInfo((ArrayList<ProfileInfo>) response.getChildren());
                setUpChildList();
                super.onNext(response);
            }
        }));
    }

    /**
     * When the address section reported a new address, the presenter updates the location and
     * inserts the address, falling back to the master data location when none was picked.
     * Otherwise only the master data location is set to tempLocationAddress through
     * onUpdateSuccess.
     */
    private void addConsultFromAddress() {
        if (isInsertNewAddress) {
            LocationAddress locationAddress = (tempLocationAddress == null) ?
                    MasterDataUtils.getInstance().getLocationAddress() : tempLocationAddress;
            mPresenter.onUpdateLocationAndInsertAddress(context,
                    addressInfo,
                    locationAddress);
        } else {
            onUpdateSuccess(tempLocationAddress);
        }
    }


    /**
     * Restores the selection on resume along one of two paths. With a preselected_consult_profile
     * key, the host's profile becomes the patient, is shown unless it is a child or the type is 3,
     * benefits are refetched and Continue is enabled on the lighter check; onProfileSetup later
     * reads and clears that key. Otherwise a current profile already held by the host is shown
     * again and every section leaves edit mode.
     */
    private void setData() {
        if (Utility.isNotEmpty(SharedManager.getInstance().getString("preselected_consult_profile"))) {
            if (symptomListener.getProfileInfo().isParent() &&
                    symptomListener.getServiceType() != 3) {
                mSelectProfileView.onUpdateProfileView(context, symptomListener.getProfileInfo(), symptomListener.getServiceType());
                isSelectedProfile = true;
            }
            symptomListener.setCurrentProfile(symptomListener.getProfileInfo());
            selectedConsultProfile = symptomListener.getProfileInfo();
            onGetProfileFromServer();
            onContinueIfValidData();
        } else if (symptomListener.getCurrentProfile() != null) {
            // Sets force_reload before the profile view is rebuilt from the host's current
            // profile.
            SharedManager.getInstance().putBoolean("force_reload", true);
            mSelectProfileView.onUpdateProfileView(context, symptomListener.getCurrentProfile(), symptomListener.getServiceType());
            // Rebuilds coverage from the last loaded profiles, taking the host's saved benefit
            // because isInit is true.
            onProfileSetup(profiles, true);
            isEditAddress = false;
            isEditProfile = false;
            isEditConsultProfile = false;
            onValidData();
        }
    }

    /**
     * Rebuilds the profile picker from the children in master data. The preselect request is
     * consumed once: for example, an id equal to a child's id selects that child, while an unknown
     * or empty id selects the parent profile.
     */
    private void setUpChildList() {
        if (hasPreSelectProfile) {
            hasPreSelectProfile = false;
            // findFirst keeps encounter order even on a parallel stream, so the first matching
            // child in list order is picked.
            ProfileInfo preSelectProfile = MasterDataUtils.getInstance().getChildProfileInfo().stream().parallel()
                    .filter(i -> Objects.equals(i.getId(), preSelectProfileId))
                    .findFirst()
                    .orElse(null);
            selectedConsultProfile = preSelectProfile == null ? MasterDataUtils.getInstance().getProfileInfo() : preSelectProfile;
            mSelectProfileView.onSetupSelectProfileView(MasterDataUtils.getInstance().getChildProfileInfo(), consultType, selectedConsultProfile);
        } else
            mSelectProfileView.onSetupSelectProfileView(MasterDataUtils.getInstance().getChildProfileInfo(), consultType, null);

        // Profile picker callbacks. Picks and edits here reset the promo and coverage sections
        // that depend on the patient.
        mSelectProfileView.setListener(new SelectProfileView.onSelectProfileViewListener() {
            @Override
            public void onChildOver16(ProfileInfo childRelationshipVO) {
                NewDialogChildOver16.newInstance(childRelationshipVO).show(getParentFragmentManager(), "123");
            }

            @Override
            public void onNext(ProfileInfo info, boolean isMyself, boolean isRefresh) {
                if (!MasterDataUtils.getInstance().isIndonesianUser() && !MasterDataUtils.getInstance().isVietnameseUser()) {
                    mSelectPromoCodeView.setVisibility(View.GONE);
                }
                mSelectPromoCodeView.clearView();
                mSelectPromoCodeView.onChangeActiveState(false);
                mSelectPromoCodeView.onChangeEditState(false);
                mSelectPromoCodeView.onChangeDetailsState(false);

                if (upFrontPromoCodeInfo != null && selectedConsultProfile != null) {

                    if (MasterDataUtils.getInstance().isVietnameseUser()) {
                        JSONObject param = null;
                        try {
                            param = new JSONObject();
                            if (Utility.isNotEmpty(selectedConsultProfile.getChildId()))
                                param.put("child_id", selectedConsultProfile.getChildId());
                            param.put("promo_code", upFrontPromoCodeInfo.promoCode);
                        } catch (JSONException ignored) {
                        }
                        mPresenter.onRemovePromoCodeVN(param);
                    } else if (MasterDataUtils.getInstance().isIndonesianUser()) {
                        onRemoveAppliedPromoCode();
                    }
                }
                isSelectedProfile = true;
                BookingFormFragment.this.isRefresh = isRefresh;
                // A refresh drops the chosen benefit, so a benefit has to be picked again for the
                // new patient.
                if (isRefresh) selectedBenefitProfile = null;
                isEditProfile = false;
                // A null info is treated the same as Myself and selects the parent profile from
                // master data.
                if (isMyself || info == null) {
                    selectedConsultProfile = MasterDataUtils.getInstance().getProfileInfo();
                    if (MasterDataUtils.getInstance().isIndonesianUser() || MasterDataUtils.getInstance().isVietnameseUser())
                        mPresenter.onGetAppliedPromoCodeList(consultType);
                } else {
                    selectedConsultProfile = info;
                    if (MasterDataUtils.getInstance().isIndonesianUser() || MasterDataUtils.getInstance().isVietnameseUser())
                        mPresenter.onGetChildAppliedPromoCodeList(info.getChildId(), consultType);
                }
                // Child checks and the profile load start here. The onValidData call right after
                // them still sees the new isRefresh value, so a refresh keeps Continue disabled.
                onSelectedProfile(selectedConsultProfile);
                onValidData();
            }

            @Override
            public void onAddNewChildAccount() {
                SharedManager.getInstance().putBoolean("add_child",true);
                Navigator.showFamilyMembersScreen(requireActivity());
            }

            @Override
            public void onDisableContinueButton() {
                isEditProfile = true;
                mSelectCoverageView.onUpdateCoverageView(context, selectedBenefitProfile);
                mSelectPromoCodeView.onChangeActiveState(false);
                onValidData();
            }

            @Override
            public void onActiveBenefitUI(boolean active) {
                mSelectCoverageView.onChangeActiveState(active);
            }
        });
        // Reapplies the type 20 layout after the picker has been rebuilt.
        if (consultType == 20)
            mSelectProfileView.initMalayaTbtcView();
    }

    /**
     * A lighter check used only on the preselected-benefit path in setData. It enables Continue
     * when a benefit, an upfront code or a patient is set, without the edit, address and promo
     * rules that onValidData applies.
     */
    private void onContinueIfValidData() {
        if (selectedBenefitProfile != null || upFrontPromoCodeInfo != null || isSelectedProfile) {
            mBtnContinue.setEnable(true);
            mBtnContinue.setPositiveTheme(true);
            // Continue does not proceed directly: it hands off to the address section's
            // clickContinueButton.
            mBtnContinue.setOnClickListener(view -> mSelectEmergencyView.clickContinueButton());
        }
    }

    /**
     * Recomputes the Continue button from the shared form state. When neither branch below
     * matches, the button keeps whatever state it had before.
     */
    private void onValidData() {
        boolean isUtilised = SharedManager.getInstance().getBoolean("benefit_not_proceed_error_code", false);
        boolean isVNorID = (MasterDataUtils.getInstance().isIndonesianUser() || MasterDataUtils.getInstance().isVietnameseUser());
        // True for a Vietnamese or Indonesian user outside type 2 who has neither skipped the
        // promo step, nor holds a promo code, nor has a benefit. Such a user must still choose
        // between promo and benefit.
        boolean isOutside = (isVNorID &&
                !mSelectPromoCodeView.isSkippedPromoCodeLayout() &&
                !mSelectPromoCodeView.isPromoCodeExist() &&
                consultType != 2 && selectedBenefitProfile == null);
        // Example trace: a user who picked a patient and a benefit but has never filled the
        // address has isEmergencyFill false, so Continue stays disabled even though the second
        // branch would match. A not-proceed benefit blocks every type except ART.
        if ((isOutside) || (isEditProfile || isEditConsultProfile || isEditAddress || isRefresh) || !isEmergencyFill || (isUtilised && !isArt())) {
            mBtnContinue.setEnable(false);
            mBtnContinue.setPositiveTheme(false);
        } else if (((selectedBenefitProfile != null
                || (mSelectCoverageView != null && mSelectCoverageView.isWithoutBenefitSelected())) && isSelectedProfile)
                || (isArt() && isSelectedProfile) || Utility.isNotEmpty(indo_sp_promocode)) {
            // By the time this test runs, isOutside is false, so this guard holds only when a
            // benefit is set, no patient is selected, and the branch was entered through a
            // non-empty indo_sp_promocode.
            if ((isVNorID) && consultType != 2 && !mSelectPromoCodeView.isSkippedPromoCodeLayout() && !mSelectPromoCodeView.isPromoCodeExist() &&
                    (!(selectedBenefitProfile != null
                            || (mSelectCoverageView != null && mSelectCoverageView.isWithoutBenefitSelected()))
                            || !isSelectedProfile)) {
                // VN and ID users without a promo code need a benefit and a profile first
            } else {
                mBtnContinue.setEnable(true);
                mBtnContinue.setPositiveTheme(true);
                mBtnContinue.setOnClickListener(view -> mSelectEmergencyView.clickContinueButton());
            }
        }

        // Runs after both branches, so while benefit_error_code is 439 Continue stays disabled.
        // onCheckBenefitConsultProfileSuccess resets the code to -1.
        if (SharedManager.getInstance().getInt("benefit_error_code") == 439) {
            mBtnContinue.setEnable(false);
            mBtnContinue.setPositiveTheme(false);
        }
    }

    /**
     * A null address skips the dialog and continues at once. Yes stores the shown address as
     * user_location_detection JSON. No opens the address book and stores the address picked there
     * instead. Both paths end in onContinueToSeeDoctorList.
     */
    private void onCheckConfirmLocation(LocationAddress currentAddress) {
        if (currentAddress != null) {
            DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(requireActivity());
            builder.setTitle(getString(R.string.confirm_your_delivery_address));
            builder.setContent(getString(R.string.is_the_address_you_re_consult_, this.currentAddress.getFullAddress()));
            builder.setLeftButton(getString(R.string.no));
            builder.setRightButton(getString(R.string.yes));
            builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                @Override
                public void onRightClick() {
                    SharedManager.getInstance().putString("user_location_detection", WCApp.GSON.toJson(currentAddress));
                    onContinueToSeeDoctorList();
                }

                @Override
                public void onLeftClick() {
                    // The address book runs in location-selection mode; the mode is passed both to
                    // the constructor and as the ARG_SHOW_TYPE argument.
                    AddressBookFragment fragment = new AddressBookFragment(AddressAdapter2.SELECT_LOCATION_ADDRESS);
                    Bundle bundle = new Bundle();
                    bundle.putInt("ARG_SHOW_TYPE", AddressAdapter2.SELECT_LOCATION_ADDRESS);
                    fragment.setArguments(bundle);
                    fragment.setListener(address -> {
                        SharedManager.getInstance().putString("user_location_detection", WCApp.GSON.toJson(address));
                        removeFragment("AddressBookFragment");
                        // Posting defers continuing until the current callback has returned, after
                        // the address book removal has been requested.
                        new Handler().postDelayed(() ->
                                onContinueToSeeDoctorList(), 0);
                    });
                    pushFragment(fragment, TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
                }
            });
            builder.show();
        } else {
            onContinueToSeeDoctorList();
        }
    }

    /**
     * Fills the coverage section from profiles and wires its listener. isInit picks which benefit
     * the coverage view shows: the host's saved one on restore, otherwise the local selection. The
     * preselected benefit id only applies to this call.
     */
    private void onProfileSetup(List<ConsultProfile> profiles, boolean isInit) {
        String benefitProfileId = SharedManager.getInstance().getString("preselected_consult_profile");
        SharedManager.getInstance().getString("consult_profile_active_code", "");

        // Any non-null stored value, even an empty one, replaces preSelectBenefitProfileId, and
        // both keys are cleared so the preselection is used once.
        if (benefitProfileId != null) {
            preSelectBenefitProfileId = benefitProfileId;
            SharedManager.getInstance().putString("preselected_consult_profile", "");
            SharedManager.getInstance().putString("consult_profile_active_code", "");
        }

        // For PIM users on type 3, any chosen benefit and stored promo code are dropped and
        // coverage is drawn empty.
        if (isPimUser && consultType == 3) {
            SharedManager.getInstance().putString("promo_code", "");
            selectedBenefitProfile = null;
            symptomListener.setConsultProfile(null);
            mSelectCoverageView.onUpdateCoverageView(context, null);
        }

        // After an unlisted benefit error has set the static message, the coverage section shows
        // the benefit as expired or invalid and Continue stays disabled. The normal coverage setup
        // below is skipped.
        if (profileStatusMessage != null) {
            mSelectCoverageView.onUpdateExpiredCoverageView(context, profiles, selectedBenefitProfile, profileStatusMessage);
            symptomListener.setConsultProfile(selectedBenefitProfile);
            mBtnContinue.setEnable(false);
            mBtnContinue.setPositiveTheme(false);

        } else {
            // The last argument turns on the PIM-specific coverage mode only for type 2.
            mSelectCoverageView.onSetupSelectCoverageView(context, profiles, isRefresh, isInit ? symptomListener.getConsultProfile() : selectedBenefitProfile,
                    false, isInit, symptomListener.isTextBased(), consultType,
                    preSelectBenefitProfileId, (isPimUser && consultType == 2));

            // On a restore for Vietnamese or Indonesian users, the promo section is set up only
            // when no benefit is selected, and hidden otherwise.
            if (isInit && (MasterDataUtils.getInstance().isIndonesianUser() || MasterDataUtils.getInstance().isVietnameseUser())) {
                if (selectedBenefitProfile == null)
                    mSelectPromoCodeView.onSetupPromoCode(context, upFrontPromoCodeInfo, consultType, isInit);
                else
                    mSelectPromoCodeView.setVisibility(View.GONE);
            }

        }
        preSelectBenefitProfileId = "";

        mSelectCoverageView.setListener(new SelectCoverageView.onSelectCoverageViewListener() {
            // Called with a benefit or with null for the no-benefit option. For Vietnamese users,
            // and for Indonesian users outside types 3 and 7, a stored upfront code is reloaded;
            // if a benefit was chosen, that code is removed on the server and dropped, so a
            // benefit and an upfront code are not kept together.
            @Override
            public void onNext(ConsultProfile info) {
                appliedPromoCode = null;
                if (MasterDataUtils.getInstance().isVietnameseUser() || MasterDataUtils.getInstance().isIndonesianUser()) {
                    mSelectPromoCodeView.setVisibility(View.VISIBLE);
                    //vn & ID (disable have promo code if has benefit profile)
                    if (!MasterDataUtils.getInstance().isIndonesianUser() ||
                            (consultType != 3 && consultType != 7)) {
                        String json = SharedManager.getInstance().getString("promo_code");
                        if (Utility.isNotEmpty(json)) {
                            // An empty promo_code value leaves upFrontPromoCodeInfo as it was;
                            // only a stored JSON replaces it.
                            upFrontPromoCodeInfo = GsonUtils.getInstance().getParser().fromJson(json, PromoCode.class);
                        }

                        if (info != null) {
                            if (upFrontPromoCodeInfo != null) {
                                if (MasterDataUtils.getInstance().isVietnameseUser()) {
                                    JSONObject params = null;
                                    try {
                                        params = new JSONObject();
                                        if (Utility.isNotEmpty(selectedConsultProfile.getChildId()))
                                            params.put("child_id", selectedConsultProfile.getChildId());
                                        params.put("promo_code", upFrontPromoCodeInfo.promoCode);
                                    } catch (JSONException ignored) {
                                    }
                                    mPresenter.onRemovePromoCodeVN(params);
                                } else if (MasterDataUtils.getInstance().isIndonesianUser()) {
                                    onRemoveAppliedPromoCode();
                                }
                            }
                            upFrontPromoCodeInfo = null;

                        }
                    }
                    // Choosing a benefit hides and clears the promo section.
                    if (info != null) {
                        mSelectPromoCodeView.setVisibility(View.GONE);
                        mSelectPromoCodeView.clearView();
                    }

                    // An upfront code still present after the block above is shown read-only.
                    // Otherwise the section is cleared: it is active and editable only without a
                    // benefit, and its details state is on only with one.
                    if (upFrontPromoCodeInfo != null) {
                        mSelectPromoCodeView.onSetupPromoCode(getActivity(), upFrontPromoCodeInfo, consultType, false);
                        mSelectPromoCodeView.onChangeActiveState(true);
                        mSelectPromoCodeView.onChangeEditState(false);
                    } else {
                        mSelectPromoCodeView.clearView();
                        mSelectPromoCodeView.onChangeActiveState(info == null);
                        mSelectPromoCodeView.onChangeEditState(info == null);
                        mSelectPromoCodeView.onChangeDetailsState(info != null);
                    }

                }
                // The benefit is stored before the server clears applied codes and runs the
                // benefit check. onValidData runs at once with the new benefit, before that check
                // answers.
                selectedBenefitProfile = info;
                deleteOldPromoAndCheckConsultProfile(selectedBenefitProfile);
                isEditConsultProfile = false;
                isRefresh = false;
                onValidData();
                symptomListener.setConsultProfile(selectedBenefitProfile);
            }

            @Override
            public void onNextExpired(ConsultProfile info) {
                selectedBenefitProfile = info;
                isEditConsultProfile = false;
                isRefresh = false;
                symptomListener.setConsultProfile(selectedBenefitProfile);
                SharedManager.getInstance().putBoolean("benefit_not_proceed_error_code", true);
                deleteOldPromoAndCheckConsultProfile(info);
                onValidData();
            }

            @Override
            public void onNextPromoCode(PromoCode promoCode, ConsultProfile info) {
                appliedPromoCode = promoCode;
                selectedBenefitProfile = info;
                isEditConsultProfile = false;
                isRefresh = false;
                symptomListener.setConsultProfile(selectedBenefitProfile);
                onValidData();
            }

            @Override
            public void onAddNewCoverageProfile() {
                SharedManager.getInstance().putBoolean("add_benefit", true);
                Navigator.showBenefitSubscriptionScreen(requireActivity(), selectedConsultProfile, consultType);

            }

            @Override
            public void onBenefitProfileDetail(ConsultProfile info) {
                DialogRetailPriceDetail dialog = DialogRetailPriceDetail.newInstance(consultType, null, info, appliedPromoCode, true,
                        new DialogRetailPriceDetail.DialogRetailPriceDetailListener() {
                            @Override
                            public void onLoginBenefit() {
                                setLoginUI();
                            }

                            @Override
                            public void onChangeBenefit() {
                                Navigator.showBenefitSubscriptionScreen(requireActivity(), selectedConsultProfile, consultType);
                            }
                        });
                dialog.show(getActivity().getSupportFragmentManager(), "123");
            }

            @Override
            public void onDisableContinueButton() {
                isEditConsultProfile = true;
                onValidData();
            }

            @Override
            public void onBenefitProfileNotDetected() {
                new DialogOK2.DialogBuilder(requireContext())
                        .setTitle(getString(R.string.expired_benefit))
                        .setContent(getString(R.string.benefit_profile_not_detected_body))
                        .setShowIcon(false)
                        .showWithoutLogo();
            }

        });
        // Coverage is activated once its listener is in place. The promo section is reactivated
        // only after a draft booking was prepared, and then the button is recomputed.
        mSelectCoverageView.onChangeActiveState(true);
        if (isProceedPage) mSelectPromoCodeView.onChangeActiveState(true);
        onValidData();
    }

    /**
     * Clears applied promo codes on the server for the current patient's child id, read from the
     * field this.selectedConsultProfile, and then checks the benefit passed in as the parameter.
     * Loading shows on subscribe and hides on either outcome; on error the benefit check is
     * skipped.
     */
    private void deleteOldPromoAndCheckConsultProfile(final ConsultProfile selectedConsultProfile) {
        subscription.add(NetworkService
                .checkAndRemoveAppliedPromoCode(this.selectedConsultProfile.getChildId())
                .doOnSubscribe(() -> toggleLoading(true))
                .subscribe(new SubscriberImpl<Object>() {
                    @Override
                    public void onNext(Object o) {
                        toggleLoading(false);
                        onCheckConsultBenefit(selectedConsultProfile);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toggleLoading(false);
                        super.onError(e);
                    }
                }));
    }

    /**
     * Three cases. With ART or no benefit, the not-proceed flag is cleared and the address form
     * opens if no address text is known. A type 2 benefit pending email verification sends a
     * verification mail. Any other benefit goes to the presenter for checking against this patient
     * and service type.
     */
    protected void onCheckConsultBenefit(ConsultProfile info) {
        if (isArt() || info == null) {
            SharedManager.getInstance().putBoolean("benefit_not_proceed_error_code", false);
            ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
            LocationAddress locationAddress = tempLocationAddress == null ? profileInfo.getConsultAddress() : tempLocationAddress;
            if (Utility.isEmpty(locationAddress.getLocationAddress())) {
                onLoadEmergencyForm();
            }
        } else if (info.profileTypeId == 2 && info.status == ConsultProfile.ConsultProfileStatus.PENDING_EMAIL_VERIFICATION) {
            // The child id stays empty for the parent; for a child it is taken from getId, not
            // getChildId.
            String childId = "";
            if (selectedConsultProfile.isChild()) childId = selectedConsultProfile.getId();
            SharedManager.getInstance().putBoolean("benefit_not_proceed_error_code", false);
            mPresenter.onSendMailVerifyingConsultProfile(info.id, childId);
        } else {
            mPresenter.onCheckBenefitConsultProfile(context, info, selectedConsultProfile, symptomListener.getServiceType());
        }
    }

    /**
     * A child needs a photo unless the user is Vietnamese. After that, the child lock is checked,
     * then any active booking for that child. A parent skips all of these checks and continues
     * straight to onCheckProfileSuccess.
     */
    protected void onSelectedProfile(ProfileInfo info) {
        if (info.isChild()) {
            if (MasterDataUtils.getInstance().isVietnameseUser() || !TextUtils.isEmpty(info.getChildPhoto())) {
                mPresenter.onCheckChildLock(info.getChildId(), new BookingFormPresenter.OnGetChildLockListener() {
                    @Override
                    public void onGetChildLockSuccess(NetworkResponse data) {
                        // A nonzero lock errorCode shows the server message and stops the flow for
                        // this child.
                        if (data.errorCode == 0)
                            mPresenter.onGetActiveBooking(info.getChildId(), new BookingFormPresenter.OnGetDataFromServerListener() {
                                @Override
                                public void onGetActivateSuccess(ActiveBookingServer activeBookingServer) {
                                    if (activeBookingServer != null) {
                                        // A booking in consulting status only shows an alert. Any
                                        // other active booking offers Proceed, which hands the
                                        // booking to MainActivity when that is the host. With no
                                        // active booking the flow continues.
                                        if (activeBookingServer.getStatus().equalsIgnoreCase("consulting")) {
                                            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getActivity());
                                            builder.setContent(getString(R.string.is_currently_consulting_under_, info.getFullName(),
                                                    activeBookingServer.getFullName()));
                                            builder.setTitle(getString(R.string.alert));
                                            builder.show();
                                        } else {
                                            DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
                                            builder.setTitle(getString(R.string.alert));
                                            builder.setContent(getString(R.string.incomplete_payment_detected_, info.getFullName(),
                                                    activeBookingServer.getFullName()));
                                            builder.setLeftButton(getString(R.string.cancel));
                                            builder.setRightButton(getString(R.string.text_proceed));
                                            builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                                                @Override
                                                public void onRightClick() {
                                                    if (getActivity() instanceof MainActivity) {
                                                        ((MainActivity) getActivity()).processBookingActive(activeBookingServer);
                                                    }
                                                }
                                            });
                                            builder.show();
                                        }

                                    } else {
                                        onCheckProfileSuccess();
                                    }
                                }

                            });
                        else showMessage(getString(R.string.alert), data.message);

                    }
                });
            }
            else {
                // A child without a photo, outside Vietnam, gets an upload prompt and no server
                // checks run.
                showMessage(getString(R.string.upload_child_photo_error_title), getString(R.string.upload_child_photo_error_desc));
            }
        } else onCheckProfileSuccess();
    }

    /**
     * For Indonesian users on type 1, the patient's applied promo code is fetched first and stored
     * as promo_code JSON, or as an empty string when there is none. Every other case loads profile
     * data at once.
     */
    private void onCheckProfileSuccess() {
        if (consultType == 1 && MasterDataUtils.getInstance().isIndonesianUser()) {
            // Loading shows on subscribe and hides on terminate, so it also hides when the request
            // fails.
            subscription.add(NetworkService.getAppliedPromoCode(selectedConsultProfile.getChildId())
                    .doOnSubscribe(() -> toggleLoading(true))
                    .doOnTerminate(() -> toggleLoading(false))
                    .subscribe(new SubscriberImpl<PromoCode>() {
                        @Override
                        public void onNext(PromoCode promoCode) {
                            appliedPromoCode = promoCode;
                            String benefitJson = promoCode == null ? "" : GsonUtils.getInstance().getParser().toJson(promoCode);
                            SharedManager.getInstance().putString("promo_code", benefitJson);
                            onLoadProfileData();
                        }
                    }));
        } else onLoadProfileData();
    }

    /**
     * ART is consult type 4. It bypasses the benefit check and the not-proceed block, and needs
     * only a patient to enable Continue.
     */
    private boolean isArt() {
        return consultType == 4;
    }

    /**
     * Sets up the address section for the current patient and address and wires its callbacks. It
     * can be called more than once; each call replaces the listener.
     */
    protected void onLoadEmergencyForm() {
        mSelectEmergencyView.onSetupEmergencyView(context, requireActivity(), selectedConsultProfile, tempLocationAddress);
        mSelectEmergencyView.setListener(new SelectEmergencyView.onSelectEmergencyViewListener() {
            @Override
            public void onNext(LocationAddress info, boolean isInsertNewAddress, AddressInfo addressInfo) {
                isEditAddress = false;
                isEmergencyFill = true;
                tempLocationAddress = info;
                BookingFormFragment.this.isInsertNewAddress = isInsertNewAddress;
                BookingFormFragment.this.addressInfo = addressInfo;
                onValidData();
            }

            @Override
            public void onAddressVerified(LocationAddress info, boolean isInsertNewAddress, AddressInfo addressInfo) {
                isEditAddress = false;
                isEmergencyFill = true;
                tempLocationAddress = info;
                BookingFormFragment.this.isInsertNewAddress = isInsertNewAddress;
                BookingFormFragment.this.addressInfo = addressInfo;

                // isEmergencyFill was set true just above, so only the edit and refresh flags can
                // block here.
                if (isEditProfile || isEditConsultProfile || isEditAddress || isRefresh || !isEmergencyFill) {
                    mBtnContinue.setEnable(false);
                    mBtnContinue.setPositiveTheme(false);
                } else {
                    // The address is saved first. PIM users on type 2 continue at once.
                    addConsultFromAddress();
                    int countryOfBooking = SharedManager.getInstance().getInt("detect_country");
                    if (isPimUser && consultType == 2)
                        onContinueToSeeDoctorList();
                    else {
                        // With detect_country equal to 106, the user confirms the master data
                        // location, or the verified address when there is none; every other value
                        // continues at once.
                        if (countryOfBooking == 106){
                            currentAddress = MasterDataUtils.getInstance().getLocationAddress();
                            if (currentAddress == null)
                                currentAddress = info;
                            onCheckConfirmLocation(currentAddress);
                        }else onContinueToSeeDoctorList();
                    }

                }
            }

            @Override
            public void onDisableContinueButton() {
                isEditAddress = true;
                onValidData();

            }
        });
        mSelectEmergencyView.onChangeActiveState(true);
    }

    /**
     * Uses EventBus's default posting mode, so it runs on the thread that posted the event. It
     * rebuilds the address section from the place but does not change tempLocationAddress.
     */
    @Subscribe
    public void onLocationEventReceived(LocationEvent locationEvent) {
        PlaceModel placeModel = locationEvent.getPlaceModel();
        mSelectEmergencyView.onSetupEmergencyView(context, requireActivity(), selectedConsultProfile, new LocationAddress(requireContext(), placeModel));
    }

    /**
     * With a benefit chosen, the stored upfront promo_code is cleared. In AIA mode the first AIA
     * screening benefit in profiles is chosen and check-and-prepare runs 300 ms later; if none is
     * found nothing happens. Otherwise a draft is prepared for the host's current profile, or the
     * selected patient when the host holds none, with the benefit id or an empty string.
     */
    public void onContinueToSeeDoctorList() {
        if (selectedBenefitProfile != null)
            SharedManager.getInstance().putString("promo_code", "");

        if (isSelectAIAHealthScreening) {
            for (ConsultProfile consultProfile : profiles) {
                if (consultProfile.isAiaHealthScreening()) {
                  selectedBenefitProfile = consultProfile;
                }else continue;
                // The patient is resolved when the delayed task runs, not when it is posted.
                new Handler().postDelayed(() -> {
                        ProfileInfo selectedProfileInfo = selectedConsultProfile;
                        ProfileInfo profInfo = symptomListener.getCurrentProfile() != null ? symptomListener.getCurrentProfile() : selectedProfileInfo;
                        mPresenter.onCheckAndPrepareBooking(context, selectedBenefitProfile, profInfo, symptomListener.getServiceType());
                }, 300);
                break;
            }
        } else {
            ProfileInfo selectedProfileInfo = selectedConsultProfile;
            ProfileInfo profInfo = symptomListener.getCurrentProfile() != null ? symptomListener.getCurrentProfile() : selectedProfileInfo;
            mPresenter.onPrepareBooking(context, profInfo.getChildId(), symptomListener.getServiceType(),
                    selectedBenefitProfile != null ? selectedBenefitProfile.id : "");
        }
    }

    /**
     * Records the patient with the host. Loaded profiles are reused unless the list is empty or a
     * refresh is pending; in those cases benefits are refetched from the server.
     */
    private void onLoadProfileData() {
        symptomListener.setCurrentProfile(selectedConsultProfile);
        if (Utility.isNotEmpty(profiles) && !isRefresh) onProfileSetup(profiles, false);
        else {
            onGetProfileFromServer();
        }
    }

    /**
     * Tells the user that the verification mail for the pending benefit was sent.
     */
    @Override
    public void onSendMailVerifySuccess() {
        DialogOK2.showDialog(context, context.getString(R.string.email_sent), context.getString(R.string.verify_email_message), 0);
    }

    @Override
    public void onCheckAndPrepareBookingFailure(NetworkException e) {
        if (getActivity() == null)
            return;

        // Stored before branching, so onValidData can keep Continue blocked while the code is 439.
        SharedManager.getInstance().putInt("benefit_error_code", e.errorCode);
        // The coverage view is marked fully utilised and a dialog with the benefit's consult fee
        // is shown. Proceeding clears the not-proceed flag, redraws coverage with this benefit,
        // opens the address form if no address is known and revalidates.
        if (e.errorCode == 437) {
            mSelectCoverageView.setFullyUtilisedText();
            DialogUtilisedBenefit dialog = new DialogUtilisedBenefit(context, context.getString(R.string.lbl_utitlised_title),
                    getString(R.string.lbl_utilised_info1, selectedBenefitProfile.benefitConsultFee), selectedBenefitProfile, false, true);
            dialog.show();
            dialog.setListener(new DialogUtilisedBenefit.DialogUtilisedBenefitListener() {
                @Override
                public void onProceed() {
                    SharedManager.getInstance().putBoolean("benefit_not_proceed_error_code", false);
                    mSelectCoverageView.onSetupSelectCoverageView(context, profiles, false,
                            selectedBenefitProfile, false, false, symptomListener.isTextBased(),
                            consultType, "", isPimUser && consultType == 2);
                    symptomListener.setConsultProfile(selectedBenefitProfile);
                    ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                    LocationAddress locationAddress = tempLocationAddress == null ? profileInfo.getConsultAddress() : tempLocationAddress;
                    if (Utility.isEmpty(locationAddress.getLocationAddress())) {
                        onLoadEmergencyForm();
                    }

                    onValidData();
                }
            });
        } else if (e.errorCode == 464) {
            // Tells the user the benefit changed. Acknowledging redraws coverage and opens the
            // address form when needed, but does not revalidate Continue.
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(context);
            builder.setTitle(getString(R.string.lbl_benefit_changed));
            builder.setContent(getString(R.string.lbl_benefit_changed_info));
            builder.setShowIcon(false);
            builder.setLeftContent(true);
            builder.setDialogListener(new DialogOK2.OnDialogListener() {
                @Override
                public void onClick() {
                    SharedManager.getInstance().putBoolean("benefit_not_proceed_error_code", false);
                    mSelectCoverageView.onSetupSelectCoverageView(context, profiles, false,
                            selectedBenefitProfile, false, false, symptomListener.isTextBased(),
                            consultType, "", isPimUser && consultType == 2);
                    symptomListener.setConsultProfile(selectedBenefitProfile);
                    ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                    LocationAddress locationAddress = tempLocationAddress == null ? profileInfo.getConsultAddress() : tempLocationAddress;
                    if (Utility.isEmpty(locationAddress.getLocationAddress())) {
                        onLoadEmergencyForm();
                    }

                }
            });
            builder.show();
        } else if (e.errorCode == 465) {
            // Proceeding past an expired benefit keeps the booking blocked: the not-proceed flag
            // is set, coverage shows the expired title, and Continue is disabled and made
            // unclickable.
            DialogUtilisedBenefit dialog = new DialogUtilisedBenefit(context, context.getString(R.string.lbl_benefit_expired_title),
                    context.getString(R.string.lbl_expired_info1), selectedBenefitProfile, false, true);
            dialog.show();
            dialog.setListener(new DialogUtilisedBenefit.DialogUtilisedBenefitListener() {
                @Override
                public void onProceed() {
                    SharedManager.getInstance().putBoolean("benefit_not_proceed_error_code", true);
                    mSelectCoverageView.onUpdateExpiredCoverageView(context, profiles, selectedBenefitProfile, getContext().getString(R.string.lbl_expired_title));
                    symptomListener.setConsultProfile(selectedBenefitProfile);
                    mBtnContinue.setEnable(false);
                    mBtnContinue.setPositiveTheme(false);
                    mBtnContinue.setClickable(false);

                }
            });
        } else if (e.errorCode == 466) {
            // The same blocking outcome as the expired case, shown with the utilised title.
            DialogUtilisedBenefit dialog = new DialogUtilisedBenefit(context, context.getString(R.string.lbl_utitlised_title),
                    getString(R.string.lbl_utilised_info1, selectedBenefitProfile.benefitConsultFee), selectedBenefitProfile, false, true);
            dialog.show();
            dialog.setListener(new DialogUtilisedBenefit.DialogUtilisedBenefitListener() {
                @Override
                public void onProceed() {
                    SharedManager.getInstance().putBoolean("benefit_not_proceed_error_code", true);
                    mSelectCoverageView.onUpdateExpiredCoverageView(context, profiles, selectedBenefitProfile, getContext().getString(R.string.lbl_utitlised_title));
                    symptomListener.setConsultProfile(selectedBenefitProfile);
                    mBtnContinue.setEnable(false);
                    mBtnContinue.setPositiveTheme(false);
                    mBtnContinue.setClickable(false);

                }
            });
        }else if (e.errorCode == 439) {
            // The coverage view shows the EAP state and the benefit is marked isEAPDisabled.
            // onCheckBenefitConsultProfileSuccess and onCheckAndPrepareBookingSuccess clear that
            // mark.
            mSelectCoverageView.onUpdateEAPCoverageView(context, selectedBenefitProfile);
            mBtnContinue.setEnable(false);
            mBtnContinue.setPositiveTheme(false);
            mBtnContinue.setClickable(false);
            selectedBenefitProfile.isEAPDisabled = true;
        } else {
            // Any other code shows the server message. Acknowledging sets the static
            // profileStatusMessage, so later onProfileSetup calls keep showing the blocked benefit
            // until onDestroy.
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(context);
            builder.setTitle(getString(R.string.lbl_not_valid));
            builder.setContent(e.getMessage());
            builder.setShowIcon(false);
            builder.setDialogListener(new DialogOK2.OnDialogListener() {
                @Override
                public void onClick() {
                    SharedManager.getInstance().putBoolean("benefit_not_proceed_error_code", true);
                    // Indonesian code 436 gets the expired title; every other case gets the
                    // not-valid title.
                    if (MasterDataUtils.getInstance().isIndonesianUser() && e.errorCode == 436) {
                        profileStatusMessage = getString(R.string.lbl_expired_title);
                    } else {
                        profileStatusMessage = getString(R.string.lbl_not_valid);
                    }
                    mSelectCoverageView.onUpdateExpiredCoverageView(context, profiles, selectedBenefitProfile, profileStatusMessage);
                    symptomListener.setConsultProfile(selectedBenefitProfile);
                    mBtnContinue.setEnable(false);
                    mBtnContinue.setPositiveTheme(false);
                }
            });

            builder.showWithoutLogo();
        }
    }

    /**
     * Needs a selected benefit. It attaches the message as the benefit's instruction and marks the
     * benefit disabled.
     */
    public void updateProfileDescription(String message) {
        selectedBenefitProfile.instruction = message;
        selectedBenefitProfile.disabled = true;
    }

    @Override
    public void onCheckAndPrepareBookingSuccess(boolean hasSuccess) {
        if (Boolean.TRUE.equals(hasSuccess)) {
            symptomListener.setConsultProfile(selectedBenefitProfile);
            if (isSelectAIAHealthScreening) {
                isSelectAIAHealthScreening = false;
                symptomListener.onStartAIAHealthScreening();
            }
        } else {
            selectedBenefitProfile.disabled = true;
        }
        selectedBenefitProfile.isEAPDisabled = false;
    }

    @Override
    public void onUpdateDraftBooking(DraftBookingInfo draftBooking) {
        symptomListener.updateDraftBookingInfo(draftBooking);
    }

    @Override
    public void onGetConsultProfile(List<ConsultProfile> profiles, boolean isPimUser, String message) {
        this.profiles = profiles;
        this.isPimUser = isPimUser;
        symptomListener.setIsPimUser(isPimUser);
        onProfileSetup(profiles, false);

        // Under ThinkWell, a child patient with a server message is blocked. Continue is disabled,
        // and OK resets the picker and clears the patient both here and on the host.
        if (symptomListener.isThinkWell() && !TextUtils.isEmpty(selectedConsultProfile.getChildId()) && !TextUtils.isEmpty(message)) {
            mBtnContinue.setEnable(false);
            mBtnContinue.setPositiveTheme(false);
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(context);
            builder.setTitle(getString(R.string.dialog_think_well_no_16_title));
            builder.setPositive(getString(R.string.dialog_okay));
            builder.setContent(message);
            builder.setShowIcon(true);
            builder.setDialogListener(new DialogOK2.OnDialogListener() {
                @Override
                public void onClick() {
                    mSelectProfileView.initSelectLayout();
                    selectedConsultProfile = null;
                    symptomListener.setCurrentProfile(null);
                }
            });
            builder.showWithImage(R.drawable.ic_warn);
        }
    }

    @Override
    public void onPrepareBookingSuccess(DraftBookingInfo draftBookingInfo) {
        ProfileInfo profileInfo = symptomListener.getCurrentProfile();
        if (draftBookingInfo != null) {

            if (draftBookingInfo.getEapVo() != null) {
                DraftBookingInfo.EapVo eapVo = draftBookingInfo.getEapVo();
                List<String> listPhone = new ArrayList<>();
                listPhone.add(eapVo.getCompanyPhone());
                DialogPhoneListCall dialog = new DialogPhoneListCall(getActivity(), eapVo.getCompany(), listPhone);
                dialog.show();
                return;
            }
            // For example, a benefit named Gold with description Outpatient gives "Gold -
            // Outpatient". No benefit, or one without an id, gives the literal string "null".
            String currentBenefit = selectedBenefitProfile != null && selectedBenefitProfile.id != null ?
                    (selectedBenefitProfile.name + " - " + selectedBenefitProfile.description) : "null";

            SharedManager.getInstance().putString("SELECTED_BENEFIT_FOR_CONSULT",currentBenefit);

            // The patient ID is the parent's patient id or the draft's child id. The address
            // property reads tempLocationAddress, so the address section must already have
            // reported an address.
            TrackingService.logAnalyticsToMixpanel("Created a Draft Consult",
                    new EventProperty().put("Service Name", ServiceConvertUtils.getServiceString(symptomListener.getServiceType()))
                            .put("Account Type", profileInfo.isParent() ? "Myself" : "Child")
                            .put("Consult Number", draftBookingInfo.getBookingCode())
                            .put("Consulting Patient ID", profileInfo.isParent() ? profileInfo.getPatientId() : draftBookingInfo.childId)
                            .put("Benefits Selected",currentBenefit)
                            .put("Consult Address", tempLocationAddress.getMixPanelAddressFormat()));
        }
        // The host receives the draft before the doctor step, so the next page can read it.
        symptomListener.updateDraftBookingInfo(draftBookingInfo);

        // A preselected doctor maps the service type to a speciality id. Example: type 9 gives 6,
        // and types 2 and 8 both give 2. Unlisted types send 0. With no benefit chosen the
        // benefit id is null, so the request leaves it out.
        String doctorId = SharedManager.getInstance().getString("direct_corporate_pre_selected_doctor");
        // With no preselected doctor the flow moves straight to the next page; otherwise the
        // presenter checks that doctor first.
        if (doctorId != null && !doctorId.isEmpty()) {
            int speciality = 0;
            switch (symptomListener.getServiceType()) {
                case 2:
                case 8:
                    speciality = 2;
                    break;
                case 3:
                    speciality = 1;
                    break;
                case 4:
                    speciality = 3;
                    break;
                case 7:
                    speciality = 4;
                    break;
                case 9:
                    speciality = 6;
                    break;
                case 10:
                    speciality = 7;
                    break;
                case 11:
                    speciality = 8;
                    break;
                case 12:
                    speciality = 9;
                    break;

                case 13:
                    speciality = 10;
                    break;
                case 14:
                    speciality = 11;
                    break;

                case 15:
                    speciality = 12;
                    break;
                case 16:
                    speciality = 13;
                    break;
                case 17:
                    speciality = 14;
                    break;


            }
            mPresenter.onCheckPreSelectedDoctor(doctorId, selectedBenefitProfile != null ? selectedBenefitProfile.id : null, speciality);
        } else symptomListener.onGoNextPage();

        // Set even while the preselected doctor check is pending, so returning to the form
        // reactivates the promo section.
        isProceedPage = true;
    }

    /**
     * Requests benefit profiles for the selected patient, sending an empty child id for the parent
     * or when no patient is set. ThinkWell always asks with service type 8, otherwise consultType
     * is used.
     */
    public void onGetProfileFromServer() {
        String childId = (selectedConsultProfile != null && selectedConsultProfile.getChildId() != null) ? selectedConsultProfile.getChildId() : "";
        mPresenter.onGetConsultProfile(context, childId, symptomListener.isThinkWell() ? 8 : consultType, symptomListener.isTextBased());

    }

    @Override
    public void onCheckBenefitConsultProfileSuccess(boolean hasSuccess) {
        if (Boolean.TRUE.equals(hasSuccess)) {
            SharedManager.getInstance().putInt("benefit_error_code", -1);
            symptomListener.setConsultProfile(selectedBenefitProfile);
            ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
            LocationAddress locationAddress = tempLocationAddress == null ? profileInfo.getConsultAddress() : tempLocationAddress;
            if (Utility.isEmpty(locationAddress.getLocationAddress())) {
                onLoadEmergencyForm();
            } else {
                onValidData();
            }
        } else {
            selectedBenefitProfile.disabled = true;
        }
        // Cleared on success and failure alike, so a selected benefit must exist when this
        // callback runs.
        selectedBenefitProfile.isEAPDisabled = false;

    }

    @Override
    public void onGetAppliedPromoCodeSuccess(List<PromoCode> list) {
        if (list.size() > 0 && !TextUtils.isEmpty(list.get(0).promoCode)) {
            upFrontPromoCodeInfo = list.get(0);
            String json = GsonUtils.getInstance().getParser().toJson(upFrontPromoCodeInfo);
            SharedManager.getInstance().putString("promo_code", json);
            SharedManager.getInstance().putBoolean("promo_code_remove", false);
        } else upFrontPromoCodeInfo = null;
    }

    @Override
    public void onNetworkGeneralError() {
        showMessage(getString(R.string.oops), getString(R.string.something_went_wrong2));
    }

    @Override
    public void onRemoveAppliedPromoCode() {
        SharedManager.getInstance().putString("promo_code", "");
        mSelectPromoCodeView.clearPromoCode();
        mSelectPromoCodeView.setTextFieldEnabled(true);
        mSelectPromoCodeView.onChangeApplyButton(false);
        upFrontPromoCodeInfo = null;
        onValidData();
    }

    @Override
    public void onPreSelectDoctorProcess(DoctorInfo doctorInfo) {
        if (doctorInfo.isOnlineStatus()) {
            symptomListener.setDoctor(doctorInfo);
            symptomListener.setIsMakeAppointment(false);
            symptomListener.onGoNextPage();
        } else {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(context);
            builder.setTitle(getString(R.string.sorry));
            builder.setContent(getString(R.string.text_doctor_selected_unavailable));
            builder.setDialogListener(new DialogOK2.OnDialogListener() {
                @Override
                public void onClick() {
                    symptomListener.onGoLandingPage();
                    // The four direct-corporate keys are cleared, so the same preselected doctor
                    // is not tried again.
                    SharedManager.getInstance().putString("DEEPLINK_DIRECT_CORPORATE_IDENTIFIER", null);
                    SharedManager.getInstance().putString("direct_corporate_goto_target_page", null);
                    SharedManager.getInstance().putString("direct_corporate_specialisation", null);
                    SharedManager.getInstance().putString("direct_corporate_pre_selected_doctor", null);
                }
            });
            builder.showWithImage(R.drawable.icon_error);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                onGetProfileFromServer();
            }
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.booking_form_activity;
    }

    @Override
    public void onDestroyView() {
        if (!subscription.isUnsubscribed()) {
            subscription.clear();
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        profileStatusMessage = null;
        super.onDestroy();
    }

    @Override
    public void onUpdateSuccess(LocationAddress locationAddress) {
        MasterDataUtils.getInstance().setLocationAddress(locationAddress);
    }

    @Override
    public void onAppliedIndoPromoCodeSuccess(PromoCode promoCode) {
        mSelectPromoCodeView.onChangeApplyButton(true);
        mSelectPromoCodeView.setTextFieldEnabled(false);
        mSelectPromoCodeView.setAppliedPromoCodeSuccess(promoCode.promoCode);

        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        LocationAddress locationAddress = tempLocationAddress == null ? profileInfo.getConsultAddress() : tempLocationAddress;
        if (locationAddress != null && Utility.isEmpty(locationAddress.getLocationAddress())) {
            mSelectEmergencyView.onChangeActiveState(true);
            onLoadEmergencyForm();
        }
        String json = GsonUtils.getInstance().getParser().toJson(promoCode);
        SharedManager.getInstance().putString("promo_code", json);
        onValidData();
    }

    @Override
    public void onAppliedPromoCodeFailed() {
        mSelectPromoCodeView.setPromoCodeNull();
    }

    @Override
    public void onAppliedPromoCodeSuccess(PromoCode promoCode) {
        mSelectPromoCodeView.onChangeApplyButton(true);
        mSelectPromoCodeView.setInfoVisible();
        mSelectPromoCodeView.setTextFieldEnabled(false);
        upFrontPromoCodeInfo = promoCode;
        mSelectPromoCodeView.setAppliedPromoCodeSuccess(promoCode.name);
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        LocationAddress locationAddress = tempLocationAddress == null ? profileInfo.getConsultAddress() : tempLocationAddress;
        if (locationAddress != null && Utility.isEmpty(locationAddress.getLocationAddress())) {
            mSelectEmergencyView.onChangeActiveState(true);
            onLoadEmergencyForm();
        }
        String json = GsonUtils.getInstance().getParser().toJson(promoCode);
        SharedManager.getInstance().putString("promo_code", json);
        onValidData();
    }
}
