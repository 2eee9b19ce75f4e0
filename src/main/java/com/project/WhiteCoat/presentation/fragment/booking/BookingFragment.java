/*
 * Drives the home booking screen: it shows the latest appointment card and a marketing banner
 * carousel, and routes the user into consultation booking flows. onResume asks the presenter for
 * the latest appointment, then after 500 ms reads SharedManager flags to choose between SingPass
 * or biometric prompts, deep-link handling and any pending service selection. A pending service is
 * copied from SharedManager into the static servicePending and goes through a location-based
 * country check before the profile-check callbacks run. EventBus subscribers, registered in
 * onViewCreated and removed in onDestroyView, carry profile and verification events into
 * prepareForBooking, which refreshes any stored deep-link session and the profile before opening
 * the pre-consult or pre-ART screen.
 */
package com.project.WhiteCoat.presentation.fragment.booking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.IdentificationVerifiedEvent;
import com.project.WhiteCoat.eventbus.NewChildEvent;
import com.project.WhiteCoat.eventbus.ProfileBookingEvent;
import com.project.WhiteCoat.eventbus.ProfileUpdateEvent;
import com.project.WhiteCoat.eventbus.ReceivedNotificationEvent;
import com.project.WhiteCoat.eventbus.SelectAccountEvent;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.ProfileUpdateARTEvent;
import com.project.WhiteCoat.eventbus.event.ProfileUpdateTextBasedEvent;
import com.project.WhiteCoat.interfaces.OnCheckCountryListener;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.presentation.activities.DeeplinkSessionExpiredException;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.activities.supervised_art.PreARTActivity;
import com.project.WhiteCoat.presentation.custom_view.AppointmentTab;
import com.project.WhiteCoat.presentation.custom_view.BannerIndicatorView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogThinkWell;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.dialog.DialogSelectAccount;
import com.project.WhiteCoat.presentation.dialog.DialogVertical2Button2;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.PersonalInformationFragment;
import com.project.WhiteCoat.presentation.fragment.message.notification.NewsMassageFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.DeeplinkInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.OnAppServicesResponse;
import com.project.WhiteCoat.remote.Setting2FA;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.UpdateBookingStatusRequest;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.remote.response.appointment.ThinkWellCampaign;
import com.project.WhiteCoat.remote.response.demain_time.OnDemandResponse;
import com.project.WhiteCoat.remote.response.notification.PushNotification;
import com.project.WhiteCoat.remote.response.profile.ChildrenProfile;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.ServiceConvertUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Acts as the presenter's View and as a select-account listener for both the account dialog and
 * the pre-ART screen; the presenter is created in onCreateView, so callbacks assume that has run.
 */
public class BookingFragment extends BaseFragment implements DialogSelectAccount.OnSelectAccountListener, BookingContact.View  , PreARTActivity.OnSelectAccountListener {
    /**
     * Static, so the value is shared by every instance and outlives the view; it is overwritten
     * from "show_select_account" or "show_profile" and is read by checkProfileValid, the
     * select-account dialog and the queue-closure tracking.
     */
    public static int servicePending = 1;
    /**
     * Always 0; it is only copied into the bundle under LAYER_PATIENT_TYPE in prepareForBooking.
     */
    private final int patientType = 0;
    protected BookingPresenter mPresenter;
    /**
     * Stays null when the fragment has no arguments; prepareForBooking copies it into the bundle
     * as LAYER_NAME.
     */
    private String layerId;
    /**
     * Created in profileUpdateEvent; newChildEvent refreshes it only while it is non-null.
     */
    protected DialogSelectAccount dialogSelectAccount;
    /**
     * Holds the new-location dialog while it is shown, so a second location result cannot open
     * another one; both buttons set it back to null.
     */
    private DialogVertical2Button2.DialogBuilder builder;
    /**
     * True between showing and dismissing the ThinkWell popup, which stops onGetThinkWellCampaign
     * from opening a second copy.
     */
    private Boolean isShowingThinkWellCampaign = false;
    private BottomSheetDialogThinkWell bottomSheetDialogThinkWell;
    /**
     * Activity captured in onCreateView; prepareForBooking uses it to build the session-expired
     * dialog.
     */
    private Context context;
    /**
     * When true, a ProfileUpdateEvent skips all other branches and opens the pre-consult screen
     * with type 1 and the final flag set.
     */
    protected boolean isWaitingHealthScreening = false;
    /**
     * These views are bound by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.at_appointment)
    AppointmentTab appointmentTab;
    @BindView(R.id.tv_New)
    PrimaryText mTitleNew;
    @BindView(R.id.circleIndicator)
    BannerIndicatorView circleIndicator;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.imv_marketing)
    ImageView imvMarketing;
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.ll_marketing)
    LinearLayout ll_marketing;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built before inflation so the presenter exists before any view callback or EventBus
        // event can reach it.
        mPresenter = new BookingPresenter(getContext(), this);
        context = getActivity();
        setFragmentActivity(getActivity());
        // Inflating with a null root means the layout's root layout params are not resolved
        // against a parent; the fragment manager attaches the view afterwards.
        View view = inflater.inflate(getLayout(), null);
        // Binding must come before onViewCreated, where onEventSetup and profileSetupUI touch the
        // bound views.
        ButterKnife.bind(this, view);
        DataFromPreviousPage();
        // A value of "1" is consumed by replacing it with an empty string, so the marker is seen
        // only once.
        if (SharedManager.getInstance().getString("ACCOUNT_JUST_CREATED").equals("1")) {
            SharedManager.getInstance().putString("ACCOUNT_JUST_CREATED", "");
        }
        // The flag is cleared before the restart; otherwise the restarted activity would rebuild
        // this fragment, read the flag again and restart in a loop.
        if (SharedManager.getInstance().getBoolean("request_restart_activity", false))
        {
            SharedManager.getInstance().putBoolean("request_restart_activity", false);
            Navigator.restartMainActivity(getActivity(), getContext());
        }

        return view;
    }

    /**
     * Subclasses may return another layout, but it must contain every id bound above or
     * ButterKnife.bind fails.
     */
    protected int getLayout() {
        return R.layout.booking;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here delivers any pending sticky events at once, so the sticky subscribers
        // below can fire before onResume; EventBus rejects a second registration, which is why
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);
        onEventSetup();
        profileSetupUI();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Requests the latest appointment on every resume; the answer returns through
        // onGetLatestAppointment.
        mPresenter.onGetLastestAppoinrtment();
        setTabVisibility(true);
        setTab(1);
        getUnreadNotiNumber();
        // May show a dialog on every resume while the cached profile has no phone number.
        checkPhoneNumberValid();
        // The delayed task runs on the main thread; because the fragment can be hidden or removed
        // during the 500 ms, the first check returns early in that case.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isHidden() || !isVisible()) return;
                ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                Setting2FA setting2FA = getSettingInfo().getSetting2FA();
                boolean hasPinCodeFailed = SharedManager.getInstance().getBoolean("ENABLE_PINCODE_FAIL", false);
                boolean hasEnableBiometric = SharedManager.getInstance().getBoolean("ENABLE_TOUCH_ID", false);
                boolean isSessionOutOfApp = SharedManager.getInstance().getBoolean("SESSION_OUT_OF_APP", false);
                boolean isBiometricFailed = SharedManager.getInstance().getBoolean("BIOMETRIC_FAILED", false);
                boolean isAppClosed = SharedManager.getInstance().getBoolean("app_force_kill", false);
                boolean isSingPassAuthPrompt = SharedManager.getInstance().getBoolean("SINGPASS_AUTH_PROMPT", false);

                SharedManager.getInstance().getBoolean("SESSION_15", false);
                if (getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getActivity();
                    if (Utility.isExistToken() && profileInfo != null && !SharedManager.getInstance().getBoolean("FROM_SINGPASS_BROWSER", false)) {

                        // SingPass authentication shows when its prompt flag is set, or when 2FA
                        // applies, the profile has a SingPass UUID, biometrics are off, and the
                        // session either did not go out of the app or the app was killed.
                        if (isSingPassAuthPrompt || (Utility.isAuth2FA(setting2FA) && Utility.isNotEmpty(profileInfo.getSingpassUuid()) && (!isSessionOutOfApp || isAppClosed) && !hasEnableBiometric)) {
                            activity.singPassAuthDialog();
                        }

                        // Deep links are processed only when none of the four blocking
                        // combinations holds. For example, pin not failed, biometrics on, session
                        // not out of app, biometric not failed and app not killed passes every
                        // clause; biometrics off with the session not out of app fails the second
                        // clause and shows the biometric prompt instead.
                        if (!(hasPinCodeFailed && !hasEnableBiometric) && !(!hasEnableBiometric && !isSessionOutOfApp) && !(isBiometricFailed && !isSessionOutOfApp) && !(hasPinCodeFailed && isAppClosed)) {
                            activity.checkCanShowPaypal();
                            activity.handlePendingDeepLinkValue();
                            activity.checkDirectCorporateDeeplinkInfo();
                            activity.checkInsertProfileByDeeplink();
                        } else {
                            activity.showBiometricPrompt();
                        }

                    } else {
                        // Reached with no token, no cached profile, or on return from the SingPass
                        // browser; the browser flag is cleared and deep links are handled with no
                        // prompt.
                        SharedManager.getInstance().putBoolean("FROM_SINGPASS_BROWSER", false);
                        activity.handlePendingDeepLinkValue();
                        activity.checkDirectCorporateDeeplinkInfo();
                        activity.checkInsertProfileByDeeplink();
                    }
                }
                if (Utility.isExistToken() && profileInfo != null) {
                    // Both 0 and -1 in "show_profile" mean no pending profile service, so the
                    // "show_select_account" path is tried instead.
                    int pendingService = SharedManager.getInstance().getInt("show_profile");
                    if (pendingService == 0 || pendingService == -1) {
                        // The event object is never read by onCheckSelectAccount, so a fresh empty
                        // event is enough.
                        onCheckSelectAccount(new SelectAccountEvent());
                    } else {
                        onCheckSelectProfile();
                    }
                    onCheckCancelPushReactive();
                }
                // Compares the string from getCurrentLifecycleEvent with the name of
                // Lifecycle.Event.ON_START; on a match the homepage view is not logged.
                if (!Objects.equals(getCurrentLifecycleEvent(), String.valueOf(Lifecycle.Event.ON_START))) {
                    onLandHomepage();
                }
            }
        }, 500L);

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps the popup from outliving the view, and resetting the flag lets a
        // later view show the campaign again.
        if (bottomSheetDialogThinkWell != null) {
            bottomSheetDialogThinkWell.dismiss();
            isShowingThinkWellCampaign = false;
            bottomSheetDialogThinkWell = null;
        }
    }

    @Override
    public void navigateToThinkWell(String url) {
        // Opens the ThinkWell pre-consult screen with the given URL and the profile from
        // getProfileInfo2.
        Navigator.showThinkWellPreConsultNewScreen(requireActivity(), 2, getProfileInfo2(), url);
    }


    /**
     * Reads LAYER_NAME from the arguments into layerId; without arguments layerId stays null.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null)
            layerId = (String) getArguments().get("LAYER_NAME");
    }

    /**
     * Returns false with no navigation when no profile is cached. If NRIC/FIN is empty, the
     * identification photos are empty or the gender is invalid, it opens the verification screen,
     * passing true as the last flag only when servicePending is 3, and returns false; otherwise it
     * returns true.
     */
    protected boolean checkProfileValid() {
        ProfileInfo mProfileInfo = MasterDataUtils.getInstance().getProfileInfo();
        if (mProfileInfo == null) {
            return false;
        }

        if (TextUtils.isEmpty(mProfileInfo.getNricFin()) || mProfileInfo.isSelectedIdentificationPhotosEmpty() || mProfileInfo.isGenderInvalid()) {
            Navigator.showVerifyIdentificationScreen(getActivity(), mProfileInfo, true, false, servicePending == 3);
            return false;
        }

        return true;
    }

    /**
     * Same three checks as checkProfileValid, but a failure opens the text-based verification
     * screen.
     */
    protected boolean checkProfileValidTextBased() {
        ProfileInfo mProfileInfo = MasterDataUtils.getInstance().getProfileInfo();
        if (mProfileInfo == null) {
            return false;
        }

        if (TextUtils.isEmpty(mProfileInfo.getNricFin()) || mProfileInfo.isSelectedIdentificationPhotosEmpty() || mProfileInfo.isGenderInvalid()) {
            Navigator.showVerifyIdentificationScreenTextBased(getActivity(), mProfileInfo, false);
            return false;
        }

        return true;
    }

    /**
     * Same three checks again, with a failure opening the ART verification screen.
     */
    protected boolean checkProfileValidART() {
        ProfileInfo mProfileInfo = MasterDataUtils.getInstance().getProfileInfo();

        if (TextUtils.isEmpty(mProfileInfo.getNricFin()) || mProfileInfo.isSelectedIdentificationPhotosEmpty() || mProfileInfo.isGenderInvalid()) {
            Navigator.showVerifyIdentificationScreenART(getActivity(), mProfileInfo, true);
            return false;
        }

        return true;
    }

    /**
     * Final step of onCheckSelectAccount after the country check and any emergency prompt; the
     * body does nothing here, so any effect must come from an override.
     */
    @Override
    public void onCheckProfileValid() {

    }

    /**
     * Called from onGetUserProfileSuccessART; it has no body in this class.
     */
    @Override  public void onCheckProfileValidART() {

    }
    /**
     * Final step of onCheckSelectProfile; like onCheckProfileValid it does nothing unless
     * overridden.
     */
    @Override
    public void onCheckProfileValidNotShowSelectAccount() {

    }




    /**
     * A null appointment hides the card; otherwise the tab renders the given appointment.
     */
    @Override
    public void onGetLatestAppointment(AppointmentInfo appointmentInfo) {
        if (appointmentInfo != null) {
            appointmentTab.onShowAppointment(getContext(), appointmentInfo);
        } else appointmentTab.onHideAppointment();
    }

    @Override
    public void onShowDialogOK(String title, String message) {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getContext());
        builder.setTitle(title);
        builder.setContent(message);
        builder.show();
    }

    /**
     * Caches the profile and applies its language. A changed locale restarts the main activity so
     * resources reload; otherwise only the booking layer is reloaded. This path assumes the host
     * is a MainActivity.
     */
    @Override
    public void onProfileUpdate(ProfileInfo profile) {
        if (profile == null) return;
        MasterDataUtils.getInstance().setProfileInfo(profile);
        boolean changedLanguage = Utility.setApplicationLocale(getContext(), profile.getLanguageCode());
        if (changedLanguage) {
            Navigator.restartMainActivity(getActivity(), getContext());
        } else {
            ((MainActivity) getActivity()).onLoadBookingFragment("LAYER_BOOKING");

        }
    }

    @Override
    public void onGetAppServicesUISuccess(OnAppServicesResponse response) {

    }

    @Override
    public void onGetAppServicesUIFailed() {

    }

    @Override
    public void onGetDemainSuccess(OnDemandResponse response) {

    }

    /**
     * The carousel is built only for a non-empty list; an empty or null list hides the marketing
     * image and title instead.
     */
    @Override
    public void onShowMarketingBanner(List<PushNotification> bannerList, int duration) {
        if (bannerList != null && bannerList.size() > 0) {
            ll_marketing.setVisibility(View.VISIBLE);
            useBanner(bannerList, duration);
        } else {
            imvMarketing.setVisibility(View.GONE);
            mTitleNew.setVisibility(View.GONE);
        }
    }

    /**
     * The duration arrives in seconds and becomes milliseconds for the loop, so 5 gives 5000. Only
     * the first photo is loaded to size the banner, and the adapter is attached only when that
     * bitmap arrives. The indicator setup below runs at once, without waiting for the image.
     */
    public void useBanner(List<PushNotification> bannerList, int duration) {
        banner.setLoopTime(duration * 1000);

        Glide.with(getContext())
                .asBitmap()
                .load(bannerList.get(0).getPhoto())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        int width = bitmap.getWidth(), height = bitmap.getHeight();
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        if(getActivity() != null){
                            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            // The usable width is the screen width minus 20 dp on each side, and
                            // the height keeps the first image's aspect ratio. For example, a 1080
                            // px screen at density 3 gives 1080 - 60*2 = 960, and a 1200x600 image
                            // gives 960*600/1200 = 480. Multiplying before dividing keeps integer
                            // precision.
                            int screenWidth = displayMetrics.widthPixels-Utility.dpToPx(20)*2;
                            banner.getLayoutParams().height = screenWidth * height / width;
                        }
                        banner.addBannerLifecycleObserver(BookingFragment.this)//添加生命周期观察者
                                .setAdapter(new BannerImageAdapter<PushNotification>(bannerList) {
                                    @Override
                                    public void onBindView(BannerImageHolder holder, PushNotification data, int position, int size) {
                                        Utility.loadImage(requireActivity(), data.getPhoto(), holder.imageView);
                                        holder.imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Branches are tried in order: CTA "1" or
                                                // showContent opens the in-app news page with
                                                // tracking, "2" opens the in-app web view, "3" opens
                                                // the external browser, service type 200 goes to
                                                // ThinkWell, and any other type except -1 becomes a
                                                // pending service.
                                                if ("1".equals(data.getCtaDestination()) || data.isShowContent()) {
                                                    getTrackingService().directEventLog("Clicked Homepage Banner",
                                                            new EventProperty().put("Banner Name", data.getTitle())
                                                    );
                                                    pushFragment(NewsMassageFragment.newInstance(data), "LAYER_BOOKING_Notifications", 0, true, false);
                                                } else if ("2".equals(data.getCtaDestination())) {
                                                    Navigator.showWebViewScreen(getActivity(), "", data.getUrlRedirect());
                                                } else if ("3".equals(data.getCtaDestination())) {
                                                    Navigator.onShowBrowser(requireActivity(), data.getUrlRedirect());
                                                } else if (200 == data.getServiceType()) {
                                                    // If "has_tw" is false, a warning dialog is shown
                                                    // and nothing else happens.
                                                    boolean isTw = SharedManager.getInstance().getBoolean("has_tw");
                                                    if (!isTw) {
                                                        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getActivity());
                                                        builder.setTitle(getString(R.string.oops));
                                                        builder.setPositive(getString(R.string.dialog_okay));
                                                        builder.setContent(getString(R.string.error_no_thinkwell));
                                                        builder.setShowIcon(true);
                                                        builder.showWithImage(R.drawable.ic_warn);
                                                    } else {
                                                        ProfileInfo profile = MasterDataUtils.getInstance().getProfileInfo();
                                                        // The microsite address is the base with "member/"
                                                        // removed plus a game route; the member id and two
                                                        // true flags are then added as query parameters.
                                                        String microSite = "https://cms.clinic-app.example/member/".replace("member/", "") + "game/#/";
                                                        String memberId = profile.getMemberId();
                                                        microSite = microSite + "?memberId=" + memberId + "&isTw=" + isTw + "&ispushTypeGame=" + true;
                                                        if (getActivity() instanceof MainActivity) {
                                                            ((MainActivity) getActivity()).navigateToThinkWell(microSite);
                                                        }
                                                    }
                                                } else if (-1 != data.getServiceType()) {
                                                    // Stored as the pending service that
                                                    // onCheckSelectAccount reads and clears; passing
                                                    // null is fine because that method never uses its
                                                    // argument.
                                                    SharedManager.getInstance().putInt("show_select_account", data.getServiceType());
                                                    onCheckSelectAccount(null);
                                                }
                                            }
                                        });
                                    }
                                });

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

        // With fewer than two banners there is nothing to page through, so the indicator is hidden
        // and no page listener is added.
        if (bannerList.size() < 2) {
            circleIndicator.setVisibility(View.GONE);
            return;
        }

        circleIndicator.setVisibility(View.VISIBLE);
        // Sized to the list length, and moved to the selected page position on each page change.
        circleIndicator.initIndicatorCount(bannerList.size());
        banner.addOnPageChangeListener(new OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                circleIndicator.changeIndicator(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }



    /**
     * The campaign id and both flags are stored every time a campaign arrives. The popup opens
     * only if it has never been shown (the stored flag is persisted), the campaign is active, both
     * popup flags are set and no copy is open.
     */
    @Override
    public void onGetThinkWellCampaign(ThinkWellCampaign thinkWellCampaign) {
        if (thinkWellCampaign != null) {
            SharedManager.getInstance().putString("CAMPAIGN_ID", thinkWellCampaign.getCampaignId());
            SharedManager.getInstance().putBoolean("IS_CAMPAIGN_ACTIVE", thinkWellCampaign.isActive());
            SharedManager.getInstance().putBoolean("IS_SHOW_THINKWELL_POPUP", thinkWellCampaign.isShowThinkWellPopup());

            if (!SharedManager.getInstance().getBoolean("SHOWED_THINKWELL_POPUP")
                    && thinkWellCampaign.isActive() && thinkWellCampaign.isShowThinkWellPopup() && thinkWellCampaign.isShowAppPopup()
                    && !isShowingThinkWellCampaign) {
                showBottomSheetDialogThinkWell(requireContext());
                // Marked as shown as soon as it opens, so later campaign responses skip it even if
                // the user never taps a button.
                SharedManager.getInstance().putBoolean("SHOWED_THINKWELL_POPUP", true);
            }
        }

    }

    @Override
    public void onSelected(ProfileInfo profileInfo, int consultType) {
        // For a child, the photo resolution check runs only for Vietnamese users or when the child
        // has a photo. Any other child gets the upload error.
        if (profileInfo.isChild()) {
            if (MasterDataUtils.getInstance().isVietnameseUser() || !TextUtils.isEmpty(profileInfo.getChildPhoto())) {
                // The resolution check reports back asynchronously; an invalid photo shows an
                // error naming the child's pronoun and stops the booking.
                profileInfo.checkPhotoHighResolutionChild(getContext(), isValid -> {
                    if (!isValid) {
                        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getActivity());
                        builder.setTitle(getString(R.string.sorry));
                        // Any gender other than "male", compared case-insensitively, gives "her".
                        String gender = profileInfo.getGender().equalsIgnoreCase("male") ? "his" : "her";
                        builder.setContent(getString(R.string.your_child_identification_photo_is_, gender));
                        builder.show();
                    } else {
                        // The child lock check must return errorCode 0 before active bookings are
                        // examined; any other code shows the server message and stops.
                        mPresenter.onCheckChildLock(profileInfo.getChildId(), new BookingPresenter.OnGetChildLockListener() {
                            @Override
                            public void onGetChildLockSuccess(NetworkResponse response) {
                                if (response.errorCode == 0) {
                                    // No active booking (null) continues to prepareForBooking. A
                                    // "consulting" status only shows an alert. Any other status
                                    // offers to proceed, which hands the booking to
                                    // MainActivity.processBookingActive.
                                    mPresenter.onGetActiveBooking(profileInfo.getChildId(), new BookingPresenter.OnGetDataFromServerListener() {
                                        @Override
                                        public void onGetActivateSuccess(ActiveBookingServer data) {
                                            if (data != null) {
                                                if (data.getStatus().equalsIgnoreCase("consulting")) {
                                                    DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getActivity());
                                                    builder.setContent(getString(R.string.is_currently_consulting_under_, profileInfo.getFullName(), data.getFullName()));
                                                    builder.setTitle(getString(R.string.alert));
                                                    builder.show();
                                                } else {
                                                    DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
                                                    builder.setTitle(getString(R.string.alert));
                                                    builder.setContent(getString(R.string.incomplete_payment_detected_, profileInfo.getFullName(), data.getFullName()));
                                                    builder.setLeftButton(getString(R.string.cancel));
                                                    builder.setRightButton(getString(R.string.text_proceed));
                                                    builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                                                        @Override
                                                        public void onRightClick() {
                                                            if (getActivity() instanceof MainActivity)
                                                                ((MainActivity) getActivity()).processBookingActive(data);
                                                        }
                                                    });
                                                    builder.show();
                                                }
                                            } else prepareForBooking(profileInfo, consultType);
                                        }
                                    });
                                } else {
                                    showMessage(getString(R.string.alert), response.message);
                                }
                            }
                        });
                    }
                });
            } else {
                showMessage(getString(R.string.upload_child_photo_error_title), getString(R.string.upload_child_photo_error_desc));
            }
        } else prepareForBooking(profileInfo, consultType);
    }

    @Override
    public void onToggleLoading(boolean isLoading) {
        // Loading state is posted as a LoadingEvent instead of drawn here, so whichever subscriber
        // handles that event shows or hides the spinner.
        EventBus.getDefault().post(new LoadingEvent(isLoading));
    }

    @Override
    public void onGetUserProfileSuccessART(ProfileInfo profileInfo) {
       // The received profile is not used; this only triggers the ART profile-check hook.
       onCheckProfileValidART();
    }

    @Override
    public void onShowDoctorUnavailableDialog() {
        DialogOK2.DialogBuilder dialogOK = new DialogOK2.DialogBuilder(getActivity());
        dialogOK.setTitle(getString(R.string.sorry));
        dialogOK.setContent(getString(R.string.text_doctor_unavailable));
        dialogOK.showWithImage(R.drawable.icon_error);
        // The tracked service name comes from the static servicePending, so it reflects the most
        // recently stored pending service.
        TrackingService.logAnalyticsToMixpanel("Received Queue Closure Message",
                new EventProperty().put("Service Name", ServiceConvertUtils.getServiceString(servicePending)));
    }

    /**
     * Removing the sticky event first means it is handled once and is not replayed when the
     * fragment registers again. Booking is skipped while the host is on the consulting-in-progress
     * layer or is not a MainActivity.
     */
    @Subscribe(sticky = true)
    public void onIdentificationVerifiedEvent(IdentificationVerifiedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).getCurrentLayer().equals("LAYER_CONSULTING_IN_PROGRESS")) return;
            prepareForBooking(event.profileInfo, event.consultType);
        }

    }

    @Subscribe(sticky = true)
    public void newChildEvent(NewChildEvent event) {
        // Consumed once; the select-account dialog reloads its profiles only if one has been
        // created.
        EventBus.getDefault().removeStickyEvent(event);
        if (dialogSelectAccount != null) {
            dialogSelectAccount.updateNewProfile();
        }

    }

    /**
     * Three routes: waiting for health screening opens the pre-consult screen; a stored
     * detect_country of 106 fetches child profiles and shows a new select-account dialog; anything
     * else opens a screen based on the stored consult type.
     */
    @Subscribe(sticky = true)
    public void profileUpdateEvent(ProfileUpdateEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (isWaitingHealthScreening) {
            Navigator.showPreConsultNewScreen(requireActivity(), 1, MasterDataUtils.getInstance().getProfileInfo(), null, true);
            return;
        } else if (SharedManager.getInstance().getInt("detect_country") == 106) {
            // Added to RxDisposeManager so the request can be disposed outside this fragment's
            // lifecycle.
            RxDisposeManager.instance.add(NetworkService.getListChildProfile().subscribe(new SubscriberImpl<ChildrenProfile>() {
                @Override
                public void onNext(ChildrenProfile childrenProfile) {
                    MasterDataUtils.getInstance().setChildProfileInfo((ArrayList) childrenProfile.getChildren());
                    dialogSelectAccount = new DialogSelectAccount(getContext(), getActivity(), getSupportFragmentManager(), BookingFragment.this, servicePending
                    );
                    // For servicePending 3 the dialog is limited to the freshly fetched child
                    // profiles.
                    if (servicePending == 3) {
                        dialogSelectAccount.setProfileInfos(MasterDataUtils.getInstance().getChildProfileInfo());
                    }

                    dialogSelectAccount.show();
                    super.onNext(childrenProfile);
                }
            }));
        } else {
            SharedManager.getInstance().putBoolean("from_otp", false);
            if (event.fromTextBasedSignUp) {
                Navigator.showSkipTextBasedPreConsultNewScreen(requireActivity(), 2, MasterDataUtils.getInstance().getProfileInfo());
            } else {
                // Defaults to 1 when nothing is stored. Type 2 runs the text-based profile check;
                // 0 or 1 becomes 1 unless the flow came from the doctor listing, so 0 with
                // from_doc_listing false opens type 1; any other type is passed through unchanged.
                int consultType = SharedManager.getInstance().getInt("consult_type", 1);
                if (consultType == 2) {
                    mPresenter.checkProfileForTextBased();
                } else if (consultType == 1 || consultType == 0) {
                    if (!SharedManager.getInstance().getBoolean("from_doc_listing")) {
                        consultType = 1;
                    }
                    Navigator.showPreConsultNewScreen(requireActivity(), consultType, MasterDataUtils.getInstance().getProfileInfo(), null, false);
                } else {
                    Navigator.showPreConsultNewScreen(requireActivity(), consultType, MasterDataUtils.getInstance().getProfileInfo(), null, false);
                }
            }
        }
    }

    /**
     * A sticky ART profile update is consumed once and opens the pre-ART screen with the cached
     * profile.
     */
    @Subscribe(sticky = true)
    public void profileUpdateEvent(ProfileUpdateARTEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        Navigator.showPreARTScreen(requireActivity(),profileInfo);
    }

    @Subscribe(sticky = true)
    public void profileUpdateEvent(ProfileUpdateTextBasedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        // Only BOOKING_FORM and MICROSITE navigate; any other destination is consumed and ignored.
        switch (event.destination) {
            case BOOKING_FORM:
                Navigator.showSkipTextBasedPreConsultNewScreen(requireActivity(), 2, profileInfo);
                break;
            case MICROSITE:
                Navigator.showMicroSitePreConsultNewScreen(requireActivity(), 2, profileInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread each time a ProfileBookingEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProfileUI(ProfileBookingEvent event) {
        profileSetupUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedNotificationEvent(ReceivedNotificationEvent event) {
        int type = event.notificationInfo.getType();
        // Only notification types 38 and 43 refresh the appointment card; all other types are
        // ignored.
        if (type == 38 || type == 43) {
            mPresenter.onGetLastestAppoinrtment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApiError(CommonNetworkErrorEvent event) {
        // Only network error code 514 triggers an appointment refresh.
        if (event.code == 514) {
            mPresenter.onGetLastestAppoinrtment();
        }
    }

    /**
     * Does nothing while "show_select_account" is 0. Otherwise it copies the value into
     * servicePending and clears it before the 400 ms delay, so a repeated call cannot run the same
     * service twice. Types 2 and 3 show an emergency prompt after the country check, 8 goes
     * straight to ThinkWell without a country check, and any other type runs onCheckProfileValid
     * after the country check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckSelectAccount(SelectAccountEvent event) {
        int pendingService = SharedManager.getInstance().getInt("show_select_account");
        if (pendingService != 0) {
            servicePending = pendingService;
            SharedManager.getInstance().putInt("show_select_account", 0);
            new Handler().postDelayed(() -> {
                if (servicePending == 2 || servicePending == 3) {
                    onDectectCountryByLocation(() -> {
                        DialogVertical2Button2.DialogBuilder builder = new DialogVertical2Button2.DialogBuilder(getActivity());
                        builder.setTitle(getString(R.string.emergency_prompt));
                        builder.setContent(getString(R.string.if_this_is_an_emergency_));
                        builder.setRightButton(getString(R.string.proceed_on_whitecoat));
                        builder.setLeftButton(getString(R.string.cancel));
                        builder.setDialogListener(new DialogVertical2Button2.OnDialogListener() {
                            @Override
                            public void onRightClick() {
                                onCheckProfileValid();
                            }
                        });
                        builder.show();
                    });
                } else if (servicePending == 8) {
                    if (getActivity() instanceof MainActivity)
                        ((MainActivity) getActivity()).goToThinkWell();
                }
                else {
                    onDectectCountryByLocation(this::onCheckProfileValid);
                }
            }, 400);
        }
    }

    /**
     * Same pattern for "show_profile", where both 0 and -1 mean nothing pending. Only type 2 shows
     * the emergency prompt, there is no ThinkWell branch, and every path ends in
     * onCheckProfileValidNotShowSelectAccount.
     */
    public void onCheckSelectProfile() {
        int pendingService = SharedManager.getInstance().getInt("show_profile");
        if (pendingService != 0 && pendingService != -1) {
            servicePending = pendingService;
            SharedManager.getInstance().putInt("show_profile", 0);
            new Handler().postDelayed(() -> {
                if (servicePending == 2) {
                    onDectectCountryByLocation(() -> {
                        DialogVertical2Button2.DialogBuilder builder = new DialogVertical2Button2.DialogBuilder(getActivity());
                        builder.setTitle(getString(R.string.emergency_prompt));
                        builder.setContent(getString(R.string.if_this_is_an_emergency_));
                        builder.setRightButton(getString(R.string.proceed_on_whitecoat));
                        builder.setLeftButton(getString(R.string.cancel));
                        builder.setDialogListener(new DialogVertical2Button2.OnDialogListener() {
                            @Override
                            public void onRightClick() {
                                onCheckProfileValidNotShowSelectAccount();
                            }
                        });
                        builder.show();
                    });
                }
                else
                {
                    onDectectCountryByLocation(this::onCheckProfileValidNotShowSelectAccount);
                }
            }, 400);
        }

    }

    /**
     * Wires the appointment card's four actions; appointment details are read back from the tab
     * when a tap happens.
     */
    public void onEventSetup() {
        appointmentTab.setListener(new AppointmentTab.OnAppointmentListener() {
            @Override
            public void onStartConsult() {
                // Starting the appointment is chained to a second call: type 3 appointments update
                // the booking status and others fetch booking details, and either way the result
                // is a BookingInfo. Loading turns on at subscribe and off on completion or
                // unsubscribe.
                NetworkService.startAppointment(appointmentTab.getBookingId()).flatMap(booking -> {
                    if (appointmentTab.getAppointmentType() == 3) {
                        UpdateBookingStatusRequest updateBookingStatusRequest = new UpdateBookingStatusRequest(appointmentTab.getBookingId());
                        return NetworkService.updateBookingStatus(updateBookingStatusRequest);
                    } else {
                        return NetworkService.getBookingDetail(appointmentTab.getBookingId());
                    }
                })
                        .doOnSubscribe(() -> onToggleLoading(true))
                        .doOnCompleted(() -> onToggleLoading(false))
                        .doOnUnsubscribe(() -> onToggleLoading(false))
                        .subscribe(new SubscriberImpl<BookingInfo>() {
                            @Override
                            public void onNext(BookingInfo bookingInfo) {

                                // Text-based bookings open the chat screen and all others open the
                                // booking status screen; nothing happens if the host is not a
                                // MainActivity.
                                if (!(getActivity() instanceof MainActivity)) return;
                                if (bookingInfo.isTextBased()) {
                                    ((MainActivity) getActivity()).navigateToChatFragment(bookingInfo);
                                } else {
                                    ((MainActivity) getActivity()).navigateBookingStatus(bookingInfo, appointmentTab.getServiceType());
                                }
                            }
                        });
            }

            @Override
            public void goStartThinkWell() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).goToThinkWell();
                }
            }

            @Override
            public void onShowMoreInfo() {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).navigateAppointment();
            }

            @Override
            public void onClickArtAppointment() {
                if (!(getActivity() instanceof MainActivity)) return;
                ((MainActivity) getActivity()).onGoToArtConfirm(true);
            }
        });
    }

    /**
     * The listener continues the flow only when the location matches the profile's country, the
     * country code is unknown, a location dialog is already open, location is denied, or the user
     * picks the left button. The right button updates the profile's country and language and does
     * not call the listener.
     */
    protected void onDectectCountryByLocation(OnCheckCountryListener listener) {

        LocationManager.getInstance(getActivity()).getCurrentLocation(new LocationManager.OnLocationListener() {
            @Override
            public void onPlaceDetail(PlaceModel placeModel) {
                Country country = Utility.getCountryByCode(getContext(), placeModel.getCountryCode());
                ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();

                if (country != null && country.id != profileInfo.getCountryId() && builder == null) {
                    builder = new DialogVertical2Button2.DialogBuilder(getActivity());
                    builder.setTitle(getString(R.string.new_location_detected));
                    builder.setContent(getString(R.string.we_noticed_that_you_are_currently_, country.name));
                    builder.setDialogListener(new DialogVertical2Button2.OnDialogListener() {
                        @Override
                        public void onRightClick() {
                            String languageCode = MasterDataUtils.getInstance().getProfileInfo().getLanguageCode();
                            // The profile's language is kept only for country id 106; any other
                            // country switches to "en".
                            if (country.id != 106) {
                                languageCode = "en";
                            }
                            mPresenter.onUpdateProfileWithLanguage(country.id, languageCode);
                            builder = null;
                        }

                        @Override
                        public void onLeftClick() {
                            onCheckExistAppointment(listener);
                            builder = null;
                        }
                    });
                    builder.show();
                } else {
                    onCheckExistAppointment(listener);
                }
            }

            @Override
            public void onDenied() {
                onCheckExistAppointment(listener);
            }
        });

    }

    /**
     * Protected extension point between the country check and the caller's next step; here it just
     * runs the listener.
     */
    protected void onCheckExistAppointment(OnCheckCountryListener listener){
        listener.onStart();
    }

    /**
     * Asks the presenter to cancel the reactive push only while "has_reactive_push_waiting" is
     * set.
     */
    private void onCheckCancelPushReactive() {
        if (SharedManager.getInstance().getBoolean("has_reactive_push_waiting")) {
            mPresenter.onCancelReactivePush();
        }
    }


    /**
     * Logged-in state means a non-empty bearer token. It is logged with the homepage view and also
     * registered as a super property so later events carry it; the patient ID profile log needs
     * both a token and a cached profile.
     */
    private void onLandHomepage() {
        String token = SharedManager.getInstance().getBearerToken();
        boolean isLoggedIn = !TextUtils.isEmpty(token);
        EventProperty eventProperty = new EventProperty()
                .put("Is Logged In", isLoggedIn);
        getTrackingService().directEventLog("Viewed Homepage", eventProperty);
        getTrackingService().registerSuperProperty(eventProperty);

        if (isLoggedIn) {
            ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
            if (profileInfo != null)
                getTrackingService().directProfileLog(new EventProperty()
                        .put("Patient ID", profileInfo.getCode()));
        }
    }

    /**
     * With no cached profile nothing is checked. An empty phone shows a dialog whose button pushes
     * the personal information screen, with the profile passed in the bundle.
     */
    private void checkPhoneNumberValid() {
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        if (profileInfo == null) {
            return;
        }
        boolean isValidPhoneNumber = !Utility.isEmpty(profileInfo.getPhone());

        if (!isValidPhoneNumber) {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getContext());
            builder.setTitle(getString(R.string.personal_info));
            builder.setContent(getString(R.string.please_fill_in_your_monbile_));
            builder.setDialogListener(() -> {
                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME", "LAYER_PROFILE");
                bundle.putSerializable("PROFILE", profileInfo);
                PersonalInformationFragment fragment = new PersonalInformationFragment();
                fragment.setArguments(bundle);
                pushFragment("LAYER_PROFILE", fragment, "LAYER_PROFILE Personal Information", 0, true, false);

            });
            builder.show();
        }
    }


    /**
     * A stored deep link is refreshed from the server before the profile is fetched; with none,
     * the chain goes straight to the profile request. An expired session ends the chain with
     * DeeplinkSessionExpiredException, so no screen opens. On success, serviceType 4 opens pre-ART
     * and any other type opens pre-consult.
     */
    private void prepareForBooking(ProfileInfo profileInfo, int serviceType) {
        Bundle bundle = new Bundle();
        DeeplinkInfo deeplinkInfo = SharedManager.getInstance().getDeeplinkInfo("aia_deeplink_info");
        Observable.just(deeplinkInfo).flatMap(info -> {
            if (info == null) return Observable.just(null);
            else return NetworkService.getDeeplinkInformation(info).flatMap(deeplinkInfo2 -> {
                if (deeplinkInfo2 != null) {
                    // The session expires when more than sessionTimeout minutes have passed since
                    // startTime; 30 minutes gives 1,800,000 ms. Casting to long first keeps large
                    // timeouts from overflowing int, which would happen above about 35,791
                    // minutes.
                    if (System.currentTimeMillis() - deeplinkInfo.startTime > ((long) deeplinkInfo2.sessionTimeout * 60 * 1000l)) {
                        SharedManager.getInstance().putDeeplinkInfo(null, "aia_deeplink_info");
                        if (!TextUtils.isEmpty(deeplinkInfo2.timeoutWarning)) {
                            // The stored info was just cleared, so the retry from the dialog
                            // button takes the null branch and goes straight to the profile fetch.
                            new DialogOK(context, getString(R.string.session_expired), deeplinkInfo2.timeoutWarning, true, false,
                                    view -> prepareForBooking(profileInfo, serviceType)).show();
                        }
                        return Observable.error(new DeeplinkSessionExpiredException());
                    } else {
                        // The server copy lacks the local session fields, so partnerId, identifier
                        // and startTime are carried over before it replaces the stored info.
                        deeplinkInfo2.partnerId = deeplinkInfo.partnerId;
                        deeplinkInfo2.identifier = deeplinkInfo.identifier;
                        deeplinkInfo2.startTime = deeplinkInfo.startTime;
                        SharedManager.getInstance().putDeeplinkInfo(deeplinkInfo2, "aia_deeplink_info");
                    }
                } else if (SharedManager.getInstance().getDeeplinkInfo("aia_deeplink_info") != null) {
                    SharedManager.getInstance().putBoolean("deeplink_inactive", true);
                    SharedManager.getInstance().putDeeplinkInfo(null, "aia_deeplink_info");
                }
                return Observable.just(deeplinkInfo2);
            });
        }).flatMap(ignore -> {
            bundle.putString("LAYER_NAME", layerId);
            bundle.putInt("LAYER_PATIENT_TYPE", patientType);
            return NetworkService.getUserProfile2();
        }).subscribe(new SubscriberImpl<ProfileInfo>() {
            @Override
            public void onNext(ProfileInfo profile) {
                // Each successful profile fetch refreshes the stored login session timestamp.
                long now = System.currentTimeMillis();
                SharedManager.getInstance().putLong("login_session", now);
                if(serviceType == 4)
                {
                    Navigator.showPreARTScreen(requireActivity(),profileInfo);
                }
                else {
                    Navigator.showPreConsultNewScreen(requireActivity(), serviceType, profileInfo, null, false);
                }

            }
        });
    }

    private void profileSetupUI() {
        MasterDataUtils.getInstance().getProfileInfo();
    }

    /**
     * All three controls close the popup through dismissThinkWellDialog with the checkbox state
     * and a button label; the access button also asks the presenter to open ThinkWell.
     * requireNonNull throws if the dialog layout lacks one of these views.
     */
    public void showBottomSheetDialogThinkWell(Context context) {
        bottomSheetDialogThinkWell = new BottomSheetDialogThinkWell(context, R.style.FullscreenDialogTheme);
        CheckBox cbDoNotShow = bottomSheetDialogThinkWell.findViewById(R.id.cb_do_not_show);
        Objects.requireNonNull((ImageView) bottomSheetDialogThinkWell.findViewById(R.id.iv_ImgClose))
                .setOnClickListener(v -> dismissThinkWellDialog(bottomSheetDialogThinkWell, cbDoNotShow.isChecked(), "Exit"));
        Objects.requireNonNull((Button) bottomSheetDialogThinkWell.findViewById(R.id.btn_access_think_well))
                .setOnClickListener(v -> {
                    dismissThinkWellDialog(bottomSheetDialogThinkWell, cbDoNotShow.isChecked(), "Access Think Well");
                    mPresenter.checkAndNavigateToThinkWell();
                });
        Objects.requireNonNull((TextView) bottomSheetDialogThinkWell.findViewById(R.id.tv_back_to_white_coat))
                .setOnClickListener(v -> dismissThinkWellDialog(bottomSheetDialogThinkWell, cbDoNotShow.isChecked(), "BACK_TO_WHITE_COAT"));
        bottomSheetDialogThinkWell.show();
        getTrackingService().directEventLog("Viewed Overlay Screen",
                new EventProperty().put("Screen Title", "Think Well Popup on App Homepage"));
        isShowingThinkWellCampaign = true;
    }

    /**
     * A null dialog is ignored, with no tracking. If "do not show" is ticked, the presenter is
     * asked to hide the popup for the stored campaign id.
     */
    private void dismissThinkWellDialog(BottomSheetDialogThinkWell dialog, Boolean isCheckedDoNotShow, String event) {
        if (dialog != null) {
            dialog.dismiss();
            isShowingThinkWellCampaign = false;
            getTrackingService().directEventLog("Clicked Overlay Screen Button",
                    new EventProperty().put("Screen Title", "Think Well Popup on App Homepage")
                            .put("Button Clicked", event)
                            .put("Is Dismissal Check", isCheckedDoNotShow));
            if (isCheckedDoNotShow)
                mPresenter.hideThinkWellCampaignPopup(SharedManager.getInstance().getString("CAMPAIGN_ID"), 1);
        }
    }

    /**
     * Receives every posted String as a sticky event on the main thread, but only "thinkwell"
     * acts, sending the appointment tab to ThinkWell.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventAction(String event) {
        if ("thinkwell".equals(event)) {
            appointmentTab.gotoThinkwell();
        }
    }

    /**
     * Exposes the bound tab, which is null before onCreateView binds the views.
     */
    public AppointmentTab getAppointmentTab() {
        return this.appointmentTab;
    }
}
