/*
 * Builds the More tab: a settings and account menu that shows only public links for guests and,
 * once a token and a profile exist, the full set of profile, medical, account and support rows.
 * onCreateView binds the views, reads the layer name and push type from the arguments, then either
 * wires the public rows only or runs onUISetup, onEventSetup and onLoadData; onInitData can also
 * reach those three later from a network callback when no profile is cached. Most rows push a
 * child fragment onto the same layer through pushFragment, tagged with layerId. The biometric
 * switch is driven by BiometricManager results, a credential check arriving in callBackPopup, a
 * confirmation dialog and the enrollment screens' results in onActivityResult, with the chosen
 * state kept in SharedManager under BIOMETRIC_ENABLE. onResume also schedules a delayed check that
 * decides whether MainActivity shows its lock prompts or handles pending deep links.
 */
package com.project.WhiteCoat.presentation.fragment;

import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG;
import static androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.BuildConfig;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.ConnectionAsyncTask;
import com.project.WhiteCoat.connection.JsonCallback;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.activities.market.PaymentSuccessActivity;
import com.project.WhiteCoat.presentation.adapter.AddressAdapter2;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;
import com.project.WhiteCoat.presentation.custom_view.ProfileItemView;
import com.project.WhiteCoat.presentation.dialog.DialogLogout;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.dialog.DialogPatientECard;
import com.project.WhiteCoat.presentation.fragment.appointment.AppointmentFragment;
import com.project.WhiteCoat.presentation.fragment.list_drug_alleries.ListProfileAllergiesFragment;
import com.project.WhiteCoat.presentation.fragment.list_profile.ListProfileFragment;
import com.project.WhiteCoat.presentation.fragment.payment_method.PaymentMethodFragment;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.Setting2FA;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.VerifyAccountRequest;
import com.project.WhiteCoat.remote.response.ecard.EcardResponse;
import com.project.WhiteCoat.remote.response.profile.ChildrenProfile;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

import rx.subscriptions.CompositeSubscription;

/**
 * Acts as its own JsonCallback and PopupCallback (both assigned in onCreateView), so dialog
 * results arrive in callBackPopup and request-task responses arrive in callbackJson.
 */
public class MoreFragment extends BaseFragment {

    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    /**
     * Signed-in user's profile; null for guests and until getUserProfile2 returns. onUISetup reads
     * its name and photo, so it must be set before that method runs.
     */
    private ProfileInfo profileInfo;
    private View thisView;
    /**
     * Read from the PUSH_TYPE argument and 0 when there are no arguments; -10 makes onLoadData
     * open the account type screen, after which it is reset to 0.
     */
    private int pushType;
    /**
     * Layer name from the LAYER_NAME argument, handed to each pushed fragment and used as the
     * prefix of its tag; null when the fragment has no arguments.
     */
    private String layerId;
    /**
     * Created in onCreateView on the calling thread's looper and used only by processNotifiList to
     * post runnableNotiList.
     */
    private Handler handler;

    @BindView(R.id.lblRecipientName)
    protected TextView lblName;
    @BindView(R.id.lblVersion)
    protected TextView lblVersion;
    @BindView(R.id.imgPhoto)
    protected ImageView imgPhoto;
    @BindView(R.id.imgPhotoLayout)
    protected RelativeLayout imgPhotoLayout;
    @BindView(R.id.pf_family_info)
    protected ProfileItemView familyInfoLayout;
    @BindView(R.id.pf_address_books)
    protected ProfileItemView addressBookLayout;
    @BindView(R.id.pf_text_about_us)
    protected ProfileItemView aboutLayout;
    @BindView(R.id.pf_personal_info)
    protected ProfileItemView personalInfoLayout;
    @BindView(R.id.pf_lab_result)
    protected ProfileItemView labResultsLayout;
    @BindView(R.id.pf_reminders)
    protected ProfileItemView personalInfoReminders;
    @BindView(R.id.pf_logout)
    PrimaryText logOutLayout;
    @BindView(R.id.view_city_family)
    protected View viewCityFamily;
    @BindView(R.id.pf_email_password)
    protected ProfileItemView emailPasswordLayout;
    @BindView(R.id.pf_drug_allergies)
    protected ProfileItemView drugAllergiesLayout;
    @BindView(R.id.viewPaymentLine)
    protected View vPaymentLine;
    @BindView(R.id.pf_payment_method)
    protected ProfileItemView paymentMethodLayout;
    @BindView(R.id.pf_citi_family_programme)
    protected ProfileItemView pfCitiFamilyProgramme;
    @BindView(R.id.line_pf_appointment)
    View linePfAppointment;
    @BindView(R.id.line_pf_health_plan)
    View linePfHealthPlan;
    @BindView(R.id.line_pf_payment_method)
    View linePfPaymentMethod;
    @BindView(R.id.line_pf_lab_result)
    View linePfLabResult;
    @BindView(R.id.pf_login)
    PrimaryText loginLayout;
    @BindView(R.id.pf_contactUs)
    ProfileItemView pfContactUs;
    @BindView(R.id.pf_termService)
    ProfileItemView pfTermService;
    @BindView(R.id.pf_about)
    ProfileItemView pfAbout;
    @BindView(R.id.divider_about)
    View dividerAbout;
    @BindView(R.id.pf_appointment)
    ProfileItemView pfAppointment;

    @BindView(R.id.pf_privacy)
    ProfileItemView pfPrivacy;

    @BindView(R.id.pf_health_plan)
    protected ProfileItemView healthPlanLayout;
    @BindView(R.id.tv_view_e_card)
    PrimaryText tvEcard;

    @BindView(R.id.profile_linearlayout)
    LinearLayout layout_profileView;
    @BindView(R.id.llayout_medicalInfo)
    LinearLayout layout_medicalInfo;
    @BindView(R.id.llayout_accountSetting)
    LinearLayout layout_accountSetting;

    @BindView(R.id.sw_on_off)
    SwitchCompat mSwitch;
    @BindView(R.id.rl_switch_layout)
    RelativeLayout mSwitchLayout;

    @BindView(R.id.sw_stay_login_on_off)
    SwitchCompat mStayLoginSwitch;
    @BindView(R.id.rl_stay_login_switch_layout)
    RelativeLayout mStayLoginSwitchLayout;

    /**
     * Child profiles of the account. Null or empty makes the drug allergies row open the user's
     * own screen and the benefits row open BenefitAndSubscription directly; onInitData replaces
     * the whole list from the cache or the network.
     */
    private ArrayList<ProfileInfo> childrenInfo = new ArrayList<>();

    /**
     * Holds the calls started by row taps (personal information and e-card) so onDetach can clear
     * them; the calls made in onInitData, callBackPopup and onUpdateStayLoggedIn are not added to
     * it.
     */
    CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Starts false for each new instance whatever BIOMETRIC_ENABLE holds. The switch listener
     * treats a check while this is false as a request that still has to pass
     * checkBioMetricSupported.
     */
    boolean isEnableBiometric = false;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is captured once here and reused for string lookups and dialogs in the rest
        // of the fragment.
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // container.
        thisView = inflater.inflate(R.layout.fragment_more_layout, null);
        ButterKnife.bind(this, thisView);

        // Both keys are expected together: the int cast unboxes the PUSH_TYPE value, so it must be
        // present whenever arguments are set.
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            pushType = (int) getArguments().get("PUSH_TYPE");
        }

        // Flow for biometric
        checkBioMetricSupported(false, false);

        // Runs before the branch below so profileInfo can be filled from the cache. When a token
        // exists but no profile is cached, it only starts a fetch, so this branch still takes the
        // guest path and the fetch's onNext later runs onUISetup, onEventSetup and onLoadData.
        onInitData();
        // Guest path: no profile or no stored token. Only the public rows get listeners, and the
        // login button replaces logout.
        if (profileInfo == null || SharedManager.getInstance().tokenEmpty()) {
            onPrivacyEventSetup();
            layout_profileView.setVisibility(View.GONE);
            layout_medicalInfo.setVisibility(View.GONE);
            layout_accountSetting.setVisibility(View.GONE);
            logOutLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            // buildType is the prefix passed into the whitecode_version format. Production builds
            // append Utility.getVersion, other builds append " - v" and BuildConfig.VERSION_NAME.
            String buildType = "";
            if (!BuildConfig.PRODUCTION) {
               buildType = "production";
            }
            if (BuildConfig.PRODUCTION) {
                lblVersion.setText(String.format(context.getString(R.string.whitecode_version), buildType +
                        " -" + Utility.getVersion(getContext())));
            } else {
                lblVersion.setText(String.format(context.getString(R.string.whitecode_version), buildType +
                        " - v" + BuildConfig.VERSION_NAME));
            }
            loginLayout.setOnClickListener(view -> setLoginUI());
        } else {
            onUISetup();
            onEventSetup();
            onLoadData();
        }
        // Both gotoMarket and the tracking call run on the guest and signed-in paths alike, so the
        // version label gets its tap listener in either case.
        callingGoogleAnalytic("Consult Profile");
        gotoMarket();


        return thisView;
    }



    /**
     * Reruns onInitData only. Its cached-profile branch shows the signed-in sections and hides the
     * login button that the guest path in onCreateView left visible.
     */
    public void onReloadData() {
        onInitData();
    }

    /**
     * Hides About first, then returns without any request when no token exists. With a token, the
     * profile comes from MasterDataUtils or a fetch, and child profiles are loaded separately from
     * the cache or the network. The cached-profile branch shows every signed-in section, the More
     * menu and the tab bar, then shows About only for Vietnamese users.
     */
    private void onInitData() {

        pfAbout.setVisibility(View.GONE);
        dividerAbout.setVisibility(View.GONE);

        if (!Utility.isExistToken())
            return;

        profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        if (profileInfo == null) {
            // LoadingEvent(true) on subscribe and LoadingEvent(false) on terminate or unsubscribe
            // let the host show and hide a loader around the request; the same bracket wraps each
            // Rx call in this file.
            NetworkService.getUserProfile2()
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<ProfileInfo>() {
                        @Override
                        public void onNext(ProfileInfo profileInfo) {
                            // Stores the fetched profile in this field only; MasterDataUtils is
                            // not updated here, unlike the personal information tap, which writes
                            // it to the cache.
                            MoreFragment.this.profileInfo = profileInfo;
                            onUISetup();
                            onEventSetup();
                            onLoadData();
                        }
                    });
        } else {
            layout_profileView.setVisibility(View.VISIBLE);
            layout_medicalInfo.setVisibility(View.VISIBLE);
            layout_accountSetting.setVisibility(View.VISIBLE);
            logOutLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            setMenuVisibility(true, 0, context.getString(R.string.tab_more), -1);
            setTabVisibility(true);
            onUISetup();
            onEventSetup();
            onLoadData();
            if (MasterDataUtils.getInstance().isVietnameseUser()) {
                pfAbout.setVisibility(View.VISIBLE);
                dividerAbout.setVisibility(View.VISIBLE);
            } else {
                pfAbout.setVisibility(View.GONE);
                dividerAbout.setVisibility(View.GONE);
            }
        }

        childrenInfo = MasterDataUtils.getInstance().getChildProfileInfo();
        // An empty list counts as missing, so an account with no children triggers this request on
        // each onInitData call.
        if(childrenInfo == null || childrenInfo.size() == 0) {
            NetworkService.getListChildProfile()
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<ChildrenProfile>() {
                        @Override
                        public void onNext(ChildrenProfile profileInfo) {
                            // The cast requires getChildren to return an ArrayList instance; any
                            // other List type would throw ClassCastException here.
                            MoreFragment.this.childrenInfo = (ArrayList<ProfileInfo>) profileInfo.getChildren();
                            setChildrenProfile(childrenInfo);
                        }
                    });
        }
    }

    /**
     * Applies country rules. Vietnamese users lose Appointments and the lab result divider; others
     * get Appointments, lab results and payment method shown, and Indonesian users then hide
     * payment method again. Reads profileInfo without a null check, so callers must set it first.
     */
    private void onUISetup() {
        if (MasterDataUtils.getInstance().isVietnameseUser()) {
            pfAppointment.setVisibility(View.GONE);
            linePfAppointment.setVisibility(View.GONE);
            linePfLabResult.setVisibility(View.GONE);
        } else {
            pfAppointment.setVisibility(View.VISIBLE);
            linePfAppointment.setVisibility(View.VISIBLE);
            labResultsLayout.setVisibility(View.VISIBLE);
            linePfLabResult.setVisibility(View.VISIBLE);
            paymentMethodLayout.setVisibility(View.VISIBLE);
            linePfPaymentMethod.setVisibility(View.VISIBLE);
        }
        mStayLoginSwitchLayout.setVisibility(View.VISIBLE);
        tvEcard.setHtmlText(getActivity().getString(R.string.view_patient_e_card));
        String buildType = "";
        if (!BuildConfig.PRODUCTION) {
            buildType = "production";
        }
        if (BuildConfig.PRODUCTION) {
            lblVersion.setText(String.format(context.getString(R.string.whitecode_version), buildType +
                    " -" + Utility.getVersion(getContext())));
        } else {
            lblVersion.setText(String.format(context.getString(R.string.whitecode_version), buildType +
                    " - v" + BuildConfig.VERSION_NAME));
        }
        lblName.setText(profileInfo.getFullName());
        String profilePhoto = profileInfo.getProfilePhoto();
        Activity mActivity = getActivity();
        // The photo loads only when a URL exists and the activity is still alive, because this
        // method can run from a network callback after the activity has started finishing.
        if (Utility.isNotEmpty(profilePhoto) && mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            Utility.loadImage(context, profileInfo.getProfilePhoto(), imgPhoto);
        }

        // Runs after the country branch so it overrides the VISIBLE set there for non-Vietnamese
        // users.
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            paymentMethodLayout.setVisibility(View.GONE);
            vPaymentLine.setVisibility(View.GONE);
        }
        // On first setup this runs before onEventSetup attaches the switch listener, so syncing
        // the switch to STAY_LOGGED_IN sends no update request.
        onHandleStayLoggedInToggle();
    }

    /**
     * One-shot navigation: when PUSH_TYPE was -10 it pushes AccountTypeFragment on the current
     * layer, then resets pushType to 0 so later calls from a reload do not push it again.
     */
    private void onLoadData() {
        if (pushType == -10) {
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            AccountTypeFragment fragment = new AccountTypeFragment();
            fragment.setArguments(bundle);
            pushFragment(layerId, fragment, layerId + " Payment Method", 0, true, false);
            pushType = 0;
        }
    }

    /**
     * Wires the rows that work without an account: FAQ, Contact Us, Terms, Privacy and About. Each
     * web row returns silently when its settings URL is empty, otherwise it appends the current
     * country id and opens WebViewFragment with the URL and a title under Alert.
     */
    private void onPrivacyEventSetup() {

        aboutLayout.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "FAQ"));
            String url = getSettingInfo().getFaq();
            if(TextUtils.isEmpty(url))
                return;
            // FAQ adds its parameter with "?", so its URL must carry no query string; terms,
            // privacy and about use "&" and need one already. Example: a FAQ URL ending in /faq
            // with country id 2 becomes /faq?country_id=2.
            url = url + "?country_id=" + Integer.toString(Utility.getCurrentCountryId());
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putString("Alert", getString(R.string.label_faqs));
            bundle.putString("URL", url);
            WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(bundle);
            pushFragment(layerId, fragment, layerId + " FAQs", 0, true, false);
        });
        pfContactUs.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "Contact Us"));
            // Guests get a dialog showing the support address whose button returns through
            // callBackPopup as POPUP_EMAIL_CLICK; signed-in users get the in-app
            // ContactUsFragment.
            if(profileInfo == null || SharedManager.getInstance().tokenEmpty()) {
                new DialogOK(requireActivity(), getString(R.string.contact_us), getString(R.string.lbl_contact_us, Utility.getSupportEmailAddress()),
                        popupCallback, APIConstants.POPUP_EMAIL_CLICK, false, true).show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("BUY_MEDICINE", false);
                bundle.putString("LAYER_NAME", layerId);
                ContactUsFragment fragment = new ContactUsFragment();
                fragment.setArguments(bundle);
                pushFragment(layerId, fragment, layerId + " Contact Us", 0, true, false);
            }
        });
        pfTermService.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "Terms of Service"));
            String url = getSettingInfo().getTermOfUseUrl();
            if(TextUtils.isEmpty(url)) {
                return;
            }
            url = url + "&country_id=" + Integer.toString(Utility.getCurrentCountryId());
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putString("Alert", getString(R.string.terms_conditions));
            bundle.putString("URL", url);
            WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(bundle);
            pushFragment(layerId, fragment, layerId + " ", 0, true, false);
        });

        pfPrivacy.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "Privacy Policy"));
                String url = getSettingInfo().getPrivacypolicyUrl();
                if(TextUtils.isEmpty(url)){
                    return;
                }
                // login is the negation of isNotLoggedIn, so a signed-in user sends login=true.
                // Privacy and About use the pushFragment overload without a layer name and add
                // TYPE=CLOSE, unlike FAQ and Terms.
                url = url + "&country_id=" + Utility.getCurrentCountryId() + "&login=" + !MasterDataUtils.getInstance().isNotLoggedIn();
                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME", layerId);
                bundle.putString("Alert", context.getResources().getString(R.string.pp));
                bundle.putString("URL", url);
                bundle.putString("TYPE", "CLOSE");
                WebViewFragment fragment = new WebViewFragment();
                fragment.setArguments(bundle);
                pushFragment(fragment, layerId + " ", 0, true, false);

        });
        pfAbout.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "About"));
            String url = getSettingInfo().getAboutUrl();
            if(TextUtils.isEmpty(url)) {
                return;
            }
            url = url + "&country_id=" + Utility.getCurrentCountryId() + "&login=" + !MasterDataUtils.getInstance().isNotLoggedIn();
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putString("Alert", context.getResources().getString(R.string.moreTab_about));
            bundle.putString("URL", url);
            bundle.putString("TYPE", "CLOSE");
            WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(bundle);
            pushFragment(fragment, layerId + " ", 0, true, false);

        });
    }

    /**
     * Attaches listeners for the signed-in rows and pulls in the public rows through
     * onPrivacyEventSetup. It runs again on each profile reload, and each run replaces the earlier
     * listeners on the same views.
     */
    private void onEventSetup() {

        paymentMethodLayout.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "Payment Method"));
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            PaymentMethodFragment fragment = new PaymentMethodFragment();
            fragment.setArguments(bundle);
            pushFragment(layerId, fragment, layerId + " Payment Method", 0, true, false);
        });

        onPrivacyEventSetup();

        imgPhotoLayout.setOnClickListener(view -> {
            // A tap only shows the update_photo message; nothing is uploaded from this listener.
            showMessage(getString(R.string.update_photo), getString(R.string.update_profile_photo_inside_prompt));
        });
        addressBookLayout.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "Address Book"));
            // SELECT_NONE goes both to the constructor and into ARG_SHOW_TYPE, so the fragment
            // receives the same show type either way.
            AddressBookFragment fragment = new AddressBookFragment(AddressAdapter2.SELECT_NONE);
            Bundle bundle = new Bundle();
            bundle.putInt("ARG_SHOW_TYPE", AddressAdapter2.SELECT_NONE);
            fragment.setArguments(bundle);
            pushFragment(layerId, fragment, layerId + " About WhiteCoat", 0, true, false);
        });
        personalInfoLayout.setOnClickListener(view -> {
            // Fetches a fresh profile before opening personal information, stores it in
            // MasterDataUtils and passes that copy in the bundle. A 401 response sends the user
            // back to login, and then the default error handling still runs.
            subscription.add(NetworkService.getUserProfile2()
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<ProfileInfo>() {
                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof HttpException) {
                                if (((HttpException) e).code() == 401) {
                                    backToLoginPage();
                                }
                            }
                            super.onError(e);
                        }

                        @Override
                        public void onNext(ProfileInfo profileInfo) {
                            MasterDataUtils.getInstance().setProfileInfo(profileInfo);
                            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                                    .put("Item Name", "Personal Information"));
                            Bundle bundle = new Bundle();
                            bundle.putString("LAYER_NAME", layerId);
                            bundle.putSerializable("PROFILE", profileInfo);
                            PersonalInformationFragment fragment = new PersonalInformationFragment();
                            fragment.setArguments(bundle);
                            pushFragment(layerId, fragment, layerId + " Personal Information", 0, true, false);
                        }
                    }));

        });
        familyInfoLayout.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "Family Group"));
            Navigator.showFamilyMembersScreen(getActivity());
        });
        labResultsLayout.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "View Medical Reports"));
            Navigator.showLabResultsScreen(getActivity(), null);
        });
        emailPasswordLayout.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "Update Password"));
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putSerializable("PROFILE", profileInfo);
            EmailPasswordFragment fragment = new EmailPasswordFragment();
            fragment.setArguments(bundle);
            pushFragment(layerId, fragment, layerId + " Update Password", 0, true, false);

        });
        personalInfoReminders.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "Reminders"));
            // The instanceof check on MainActivity guards a cast to MainContract.View, so
            // MainActivity has to implement that interface for the cast to succeed.
            if (getActivity() instanceof MainActivity) {
                ((MainContract.View) getActivity()).onGoReminder();
            }
        });
        drugAllergiesLayout.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "Drug Allergies"));
            // With no child profiles the user's own DrugAllergiesFragment opens and the lambda
            // returns; otherwise ListProfileAllergiesFragment opens with the main profile and
            // layer.
            if(childrenInfo == null || childrenInfo.isEmpty()){
                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME", layerId);
                bundle.putSerializable("PROFILE", profileInfo);
                DrugAllergiesFragment fragment = new DrugAllergiesFragment();
                fragment.setArguments(bundle);
                pushFragment(layerId, fragment, layerId + " Drug Allergies", 0, true, false);
                return;
            }

            ListProfileAllergiesFragment fragment = ListProfileAllergiesFragment.newInstance(profileInfo, layerId);
            pushFragment(layerId, fragment, layerId + " Drug Allergies", 0, true, false);

        });
        logOutLayout.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked to Logout", new EventProperty());
            DialogLogout dialogLogout = new DialogLogout(context, popupCallback, APIConstants.POPUP_LOG_OUT);
            dialogLogout.show();
        });
        pfCitiFamilyProgramme.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "Benefits & Subscriptions"));

            // The reverse of the drug allergies check: child profiles lead to ListProfileFragment,
            // none leads straight to BenefitAndSubscription. The local named subscription below
            // shadows the CompositeSubscription field inside this lambda.
            if(childrenInfo != null && !childrenInfo.isEmpty()) {
                ListProfileFragment fragment = ListProfileFragment.newInstance(layerId, true);
                pushFragment(layerId, fragment, layerId + " Corporate / Insurance Profiles", 0, true, false);
                return;
            }


            BenefitAndSubscription subscription = BenefitAndSubscription.newInstance(layerId, false, true,
                    false, null, 1, 2, true, false);
            pushFragment(layerId, subscription, layerId + " Benefits & Subscription", 0, true, false);

        });
        pfAppointment.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "Appointments"));

            pushFragment(layerId, AppointmentFragment.newInstance(), layerId + " Personal Information", 0, true, false);
        });
        tvEcard.setOnClickListener(view -> {
            TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                    .put("Item Name", "View E-Card"));

            subscription.add(NetworkService.getMemberECard()
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<List<EcardResponse>>() {
                        @Override
                        public void onNext(List<EcardResponse> memberECards) {
                            // Only a null list is skipped; an empty list still opens the e-card
                            // dialog.
                            if (memberECards != null) {
                                DialogPatientECard.newInstance(memberECards).show(getSupportFragmentManager(), "123");
                            }
                        }
                    }));
        });

        healthPlanLayout.setOnClickListener(v -> Navigator.showHealthPlanScreen(getActivity()));
        // Turning the switch on never enables directly. Unless isEnableBiometric is already true,
        // the switch is forced back off and checkBioMetricSupported(true, false) decides, enabling
        // through onEnableBiometric or offering enrollment. That forced setChecked(false)
        // re-enters this listener with b false, which writes BIOMETRIC_ENABLE false before the
        // check runs.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                        .put("Item Name", "Enable Touch ID")
                        .put("Is Toggle", true)
                        .put("New Toggle State", b));
                if (b) {
                    if (!isEnableBiometric) {
                        mSwitch.setChecked(false);
                        checkBioMetricSupported(true, false);
                    }
                } else {
                    isEnableBiometric = false;
                    SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", false);
                }
            }
        });

        // Both branches store the new state, resync the switch to the same value (so the listener
        // is not re-entered) and send the state to the server.
        mStayLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TrackingService.logAnalyticsToMixpanel("Clicked More Page Item", new EventProperty()
                        .put("Item Name", "Stay Logged In")
                        .put("Is Toggle", true)
                        .put("New Toggle State", b));
                if (b) {
                    SharedManager.getInstance().putBoolean("STAY_LOGGED_IN", true);
                    onHandleStayLoggedInToggle();
                    onUpdateStayLoggedIn(true);
                } else {
                    SharedManager.getInstance().putBoolean("STAY_LOGGED_IN", false);
                    onHandleStayLoggedInToggle();
                    onUpdateStayLoggedIn(false);
                }
            }
        });
    }

    /**
     * Not added to subscription, so onDetach does not cancel it; errors reach only
     * SubscriberImpl's default onError.
     */
    private void onUpdateStayLoggedIn(boolean isStickLogged) {
        NetworkService.updateStayLoggedInStatus(isStickLogged)
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse networkResponse) {
                        if (networkResponse != null) {
                            if (networkResponse.errorCode == 0) {
                            }
                        }
                    }
                });
    }

    /**
     * Dispatches on popupType: the logout confirmation, the guest contact dialog's email action,
     * and credential verification, whose object must be a VerifyAccountRequest or the cast throws.
     */
    @Override
    public void callBackPopup(Object object, final int popupType, int action, Object tag) {
        if (popupType == APIConstants.POPUP_LOG_OUT) {
            logoutAccount();
        } else if (popupType == APIConstants.POPUP_EMAIL_CLICK) {
            try {
                // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, and the
                // address goes in EXTRA_EMAIL. With no handler installed, startActivity throws
                // ActivityNotFoundException, which is turned into a toast below.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                String uri = "mailto:";
                emailIntent.setData(Uri.parse(uri));
                String emails[] = {Utility.getSupportEmailAddress()};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
                String subject = "Contact us";
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                startActivity(emailIntent);
            } catch (ActivityNotFoundException exce) {
                Toast.makeText(getActivity(), "There are no email client installed on your device.", Toast.LENGTH_SHORT).show();
            }
        }else if (popupType == APIConstants.POPUP_VERIFY_ACCOUNT) {
            VerifyAccountRequest verifyAccountRequest = (VerifyAccountRequest) object;
            NetworkService.verifyAccount(verifyAccountRequest.getEmail(), verifyAccountRequest.getPassword())
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<StatusInfo>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(StatusInfo statusInfo) {
                            // Error code 0 means the credentials passed and leads to the enable
                            // confirmation. Any other code resets the switch and shows either the
                            // server's message (codes 406 and 400) or the generic login error.
                            if (statusInfo.getErrorCode() == 0) {
                                // verified.
                                showBiometricPrompt();
                            } else {
                                isEnableBiometric = false;
                                mSwitch.setChecked(false);
                                if (statusInfo.getErrorCode() == 406 || statusInfo.getErrorCode() == 400) {
                                    DialogOK2.showDialog(context, getString(R.string.invalid_email_address_password),
                                            statusInfo.getMessage(), statusInfo.getErrorCode());
                                } else {
                                    DialogOK2.showDialog(context, getString(R.string.invalid_email_address_password),
                                            getString(R.string.login_error_message), statusInfo.getErrorCode());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Final yes or no step after verification. Yes writes BIOMETRIC_ENABLE and sets the field
     * before checking the switch, so the listener sees the field as true and does not restart the
     * support check; No clears all three.
     */
    private void showBiometricPrompt() {
        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
        builder.setTitle(getString(R.string.lbl_enable_bio_title));
        builder.setContent(getString(R.string.lbl_enable_bio_body));
        builder.setLeftButton(getString(R.string.lbl_no_thanks));
        builder.setRightButton(getString(R.string.yes));
        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", true);
                isEnableBiometric = true;
                mSwitch.setChecked(true);

            }

            @Override
            public void onLeftClick() {
                SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", false);
                isEnableBiometric = false;
                mSwitch.setChecked(false);

            }
        }).show();
    }

    /**
     * Offered when no strong biometric is enrolled. Settings.ACTION_BIOMETRIC_ENROLL comes from
     * API 30. The result comes back as request 1027, or 1029 for the security settings used below
     * API 30, in onActivityResult. Cancelling records
     * BIOMETRIC_DONT_ALLOW and clears BIOMETRIC_ENABLE.
     */
    private void showEnrolledBiometricPrompt() {
        String buildType = "";
        if (!BuildConfig.PRODUCTION) {
            buildType = "production";
        }
        // appName reuses the version format string with only the build prefix filled in, and is
        // then placed into the permission dialog's title.
        String appName = String.format(context.getString(R.string.whitecode_version), buildType);
        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
        builder.setTitle(String.format(context.getString(R.string.lbl_biometric_permission),appName));
        builder.setContent(getString(R.string.lbl_biometric_permission_body));
        builder.setLeftButton(getString(R.string.cancel));
        builder.setRightButton(getString(R.string.goToSetting));
        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                // Choosing settings clears any earlier refusal stored in BIOMETRIC_DONT_ALLOW
                // before the settings screen opens.
                SharedManager.getInstance().putBoolean("BIOMETRIC_DONT_ALLOW", false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent intent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                    // Lets the enrollment screen accept either a strong biometric or a device
                    // credential.
                    intent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                            BIOMETRIC_STRONG | DEVICE_CREDENTIAL);
                    startActivityForResult(intent, 1027);
                } else {
                    startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), 1029);
                }
            }

            @Override
            public void onLeftClick() {
                SharedManager.getInstance().putBoolean("BIOMETRIC_DONT_ALLOW", true);
                SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", false);
            }
        }).show();
    }

    @Override
    public void jsonError(String message, int errorType) {
        super.jsonError(message, errorType);
    }

    /**
     * The latest notification task built by runnableNotiList, kept so processNotifiList can cancel
     * it before building another.
     */
    private ConnectionAsyncTask notiListAsynTask;

    @Override
    public void getUnreadNotiNumber() {
        // An empty CUSTOMER_TOKEN means no signed-in user, so no request is made; connectivity is
        // checked before the list is requested.
        if (!SharedManager.getInstance().getString("CUSTOMER_TOKEN").equals("")) {
            if (Utility.isConnectionAvailable(context)) {
                processNotifiList();
            }
        }
    }

    /**
     * Builds a ConnectionAsyncTask for API_NOTI_LIST formatted with 1 and "20". Its response
     * returns through jsonCallback under ID_NOTI_NEW_LIST and goes to the parent's callbackJson,
     * since this class handles only ID_UPDATE_PROFILE_PHOTO itself.
     */
    Runnable runnableNotiList = new Runnable() {
        @Override
        public void run() {
            notiListAsynTask = new ConnectionAsyncTask(context, 0, String.format(APIConstants.API_NOTI_LIST,
                    1, "20"), null, jsonCallback, APIConstants.ID_NOTI_NEW_LIST, false, 2);
        }
    };

    /**
     * Cancels the previous task, then removes and reposts the runnable, so repeated calls leave at
     * most one pending run on the handler.
     */
    public void processNotifiList() {
        if (notiListAsynTask != null) {
            notiListAsynTask.cancel(true);
        }
        handler.removeCallbacks(runnableNotiList);
        handler.post(runnableNotiList);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Passing onResume true means a supported device leaves the switch as it is; missing or
        // unavailable hardware hides it, and no enrollment forces BIOMETRIC_ENABLE off and shows
        // the switch unchecked.
        checkBioMetricSupported(false, true);
        setMenuVisibility(true, 0, getString(R.string.tab_more), -1);
        setTabVisibility(true);
        getUnreadNotiNumber();

        // After 500 ms the fragment may already be hidden or off screen, so the runnable checks
        // that first and returns without acting.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(isHidden() || !isVisible()) {
                    return;
                }
                ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                Setting2FA setting2FA = getSettingInfo().getSetting2FA();
                boolean enableLock = SharedManager.getInstance().getBoolean("ENABLE_PINCODE_FAIL", false);
                boolean isEnableTouchId = SharedManager.getInstance().getBoolean("ENABLE_TOUCH_ID", false);
                boolean isSessionOutOfApp = SharedManager.getInstance().getBoolean("SESSION_OUT_OF_APP", false);
                boolean isBioMetricFail = SharedManager.getInstance().getBoolean("BIOMETRIC_FAILED", false);
                boolean isForceKillApp = SharedManager.getInstance().getBoolean("app_force_kill", false);
                boolean isSingPassAuthPrompt = SharedManager.getInstance().getBoolean("SINGPASS_AUTH_PROMPT", false);
                SharedManager.getInstance().getBoolean("SESSION_15", false);
                if (getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getActivity();
                    // Lock and prompt handling applies only with a token, a cached profile and no
                    // FROM_SINGPASS_BROWSER flag; otherwise that flag is cleared and only the
                    // deep-link checks run.
                    if (Utility.isExistToken() && profileInfo != null && !SharedManager.getInstance().getBoolean("FROM_SINGPASS_BROWSER", false)) {
                        // Java binds && tighter than ||, so isSingPassAuthPrompt being true alone is enough to
                        // open the SingPass dialog; the other clause needs 2FA enabled, a SingPass
                        // UUID, no out-of-app session (unless the app was force-killed) and touch
                        // ID off.
                        if (isSingPassAuthPrompt || Utility.isAuth2FA(setting2FA) && Utility.isNotEmpty(profileInfo.getSingpassUuid())
                                && (!isSessionOutOfApp || isForceKillApp) && !isEnableTouchId) {
                            activity.singPassAuthDialog();
                        }
                        // && binds tighter, so this is four alternatives: lock on with touch ID
                        // off, touch ID off with no out-of-app session, biometric failure with no
                        // out-of-app session, or lock on after a forced kill. Example: lock off,
                        // touch ID on, no out-of-app session, no failure, no forced kill makes
                        // every clause false, so the else branch runs the activity's pending
                        // checks.
                        if (enableLock && !isEnableTouchId || !isEnableTouchId && !isSessionOutOfApp
                                || isBioMetricFail && !isSessionOutOfApp || enableLock && isForceKillApp) {
                            activity.showBiometricPrompt();
                        } else {
                            activity.checkCanShowPaypal();
                            activity.handlePendingDeepLinkValue();
                            activity.checkDirectCorporateDeeplinkInfo();
                            activity.checkInsertProfileByDeeplink();
                        }
                    }else {
                        SharedManager.getInstance().putBoolean("FROM_SINGPASS_BROWSER", false);
                        activity.handlePendingDeepLinkValue();
                        activity.checkDirectCorporateDeeplinkInfo();
                        activity.checkInsertProfileByDeeplink();
                    }
                }
            }
        }, 500);
    }


    @Override
    public void callbackJson(Object response, int requestCode, int action, View popupView) {
        // Handles only profile photo update responses: on error code 0 the returned object
        // replaces profileInfo and goes to setProfileInfo2, otherwise the server message is shown.
        // A null response shows the parsing error, and any other request code goes to the parent.
        if (requestCode == APIConstants.ID_UPDATE_PROFILE_PHOTO) {
            if (response != null) {
                if (response instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) response;
                    if (statusInfo.getErrorCode() == 0) {
                        profileInfo = (ProfileInfo) statusInfo.getObject();
                        setProfileInfo2(profileInfo);
                    } else {
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else
            super.callbackJson(response, requestCode, action, popupView);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // clear() unsubscribes the row-tap calls but leaves the container usable, so this
        // instance's field can still take new calls afterwards.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
        }
    }

    /**
     * Maps canAuthenticate(BIOMETRIC_STRONG) to the switch and stored state. isShowPrompt means
     * the user asked to enable, and onResume makes the success case do nothing. Example: user
     * turns the switch on with a fingerprint enrolled gives SUCCESS, onResume false and
     * isShowPrompt true, so onEnableBiometric runs, then the switch is shown. With nothing
     * enrolled the enrollment dialog appears instead; a required security update or any other
     * result changes nothing.
     */
    private void checkBioMetricSupported(boolean isShowPrompt, boolean onResume) {
        BiometricManager biometricManager = BiometricManager.from(getActivity());
        switch (biometricManager.canAuthenticate(BIOMETRIC_STRONG)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                if (!onResume) {
                    if (isShowPrompt) {
                        onEnableBiometric();
                    }
                    onHandleEnableBiometricUI(true);
                }
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                onHandleEnableBiometricUI(false);
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                if (isShowPrompt) {
                    showEnrolledBiometricPrompt();
                } else {
                    SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", false);
                    onHandleEnableBiometricUI(true);
                }
                break;
            case BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED:
                break;
            default:
                break;

        }
    }

    /**
     * Hides the row first, then shows it when allowed and mirrors BIOMETRIC_ENABLE onto the
     * switch; setChecked fires the listener whenever the value actually changes.
     */
    private void onHandleEnableBiometricUI(boolean isShow) {
        mSwitchLayout.setVisibility(View.GONE);
        if (isShow) {
            mSwitchLayout.setVisibility(View.VISIBLE);
            if (SharedManager.getInstance().getBoolean("BIOMETRIC_ENABLE")) {
                mSwitch.setChecked(true);
                mSwitchLayout.setClickable(true);
                mSwitchLayout.setEnabled(true);
            } else {
                mSwitch.setChecked(false);
            }
        }
    }

    private void onHandleStayLoggedInToggle() {
        if (SharedManager.getInstance().getBoolean("STAY_LOGGED_IN")) {
            mStayLoginSwitch.setChecked(true);
            mStayLoginSwitchLayout.setClickable(true);
            mStayLoginSwitchLayout.setEnabled(true);
        } else {
            mStayLoginSwitch.setChecked(false);
        }
    }


    /**
     * The field is set before setChecked(true), so the switch listener's re-entry with b true sees
     * isEnableBiometric already true and does not run the support check again.
     */
    private void onEnableBiometric() {
        SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", true);
        isEnableBiometric = true;
        mSwitch.setChecked(true);
    }

    /**
     * Handles returns from the screens opened in showEnrolledBiometricPrompt and from the fallback
     * below. RESULT_OK from either request enables biometrics; the other cases depend on the
     * request code, the presence of data and the API level.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1027 || requestCode == 1029) {
                onEnableBiometric();
            }
        } else {
            if (requestCode == 1027) {
                if (data == null) {
                    // For 1027 without data: below API 33, RESULT_CANCELED (0) falls back to
                    // security settings under 1029, and any other result code enables. From API 33
                    // the fallback always runs.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        if (resultCode == 1) {
                            onEnableBiometric();
                        } else if (resultCode == 0) {
                            Intent i_1 = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                            i_1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(i_1, 1029);
                        } else {
                            onEnableBiometric();
                        }
                    } else {
                        Intent i_1 = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        i_1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(i_1, 1029);
                    }
                } else {
                    onEnableBiometric();
                }
            } else if (requestCode == 1029) {
                // A 1029 result that is not RESULT_OK enables only when the settings screen
                // returned data.
                if (data != null) {
                    onEnableBiometric();
                }
            }
        }
    }

    /**
     * Gives the version label a tap that opens PaymentSuccessActivity; onCreateView calls this on
     * both the guest and signed-in paths.
     */
    public void gotoMarket(){
        lblVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(requireActivity(), PaymentSuccessActivity.class);
                startActivity(i);
            }
        });
    }

}
