/*
 * Shows a screen that lists benefit profiles for the user or for a child, with buttons to add a
 * benefit or a subscription. newInstance packs the arguments and onCreate reads them back.
 * onCreateView inflates and binds the layout once, then reuses that same view. Each onResume
 * fetches consult profiles while consultProfileList is empty. The result goes through
 * onLoadUIWithService, which turns each qualifying profile into a clickable row that opens a
 * detail screen. The CompositeSubscription created with each view holds the request, and
 * onDestroyView cancels it.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BaseActivityNew;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.activities.SelectProfileActivity;
import com.project.WhiteCoat.presentation.adapter.consult_profile.ConsultProfileItem;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfiles;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfilesWrapper;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.Utility;
import com.project.WhiteCoat.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class BenefitAndSubscriptionNew extends BaseFragment {
    @BindView(R.id.addNewProfileLayout)
    protected LinearLayout addProfileLayout;
    @BindView(R.id.insuranceListLayout)
    protected LinearLayout insuranceListLayout;
    @BindView(R.id.tv_insurance_Desc)
    protected TextView mTextInsuranceDesc;
    @BindView(R.id.btn_addProfile)
    PrimaryButtonNew btnAddProfile;
    @BindView(R.id.addSubscriptionLayout)
    protected LinearLayout addSubscriptionLayout;
    @BindView(R.id.btn_addSubscription)
    PrimaryButtonNew btnAddSubscription;
    @BindView(R.id.tv_subscription_Desc)
    protected TextView mTextSubscriptionDesc;
    @BindView(R.id.subscription_layout)
    protected LinearLayout subscriptionLayout;
    /**
     * Set from getActivity() in onCreateView; the row and header builders inflate with it, so they
     * need onCreateView to have run first.
     */
    Context context;
    private boolean isBlueUI;
    /**
     * Passed through to SelectProfileActivity when the add-benefit button is tapped.
     */
    private boolean isRemovingProfiles;
    private boolean startWithAddNewProfile;
    /**
     * Passed through to SelectProfileActivity as well.
     */
    private int serviceType;
    private int profileType;
    /**
     * Id of the child whose benefits are shown; null means the account holder, which changes the
     * tracked account type and patient id and is sent with the profile request.
     */
    private String childId;
    /**
     * Navigation layer for pushed detail screens; the layer name plus " Benefits Details" becomes
     * the pushed fragment's tag.
     */
    private String layerId;
    /**
     * Kept across view recreation so the layout is inflated and bound only once per fragment
     * instance.
     */
    private View thisView;
    /**
     * Recreated in every onCreateView, because an RxJava CompositeSubscription that has been
     * unsubscribed cancels anything added to it later.
     */
    protected CompositeSubscription subscription;
    private final int current_child_position = -1;
    private boolean isFromMore = false;
    private boolean isGetStarted = false;

    public BenefitAndSubscriptionNew() {
    }

    /**
     * All nine keys are always written, even when selectedChildId is null, so the unboxing casts
     * in onCreate can rely on the int and boolean entries being present.
     */
    public static BenefitAndSubscriptionNew newInstance(String layerId, boolean blueUI, boolean isRemovingProfiles,
                                                        boolean startWithAddNewProfile, String selectedChildId, int serviceType, int profileType,
                                                        boolean isFromMore, boolean isGetStarted) {
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putString("PROFILE", selectedChildId);
        args.putInt("SERVICE_TYPE", serviceType);
        args.putBoolean("Blue_ui", blueUI);
        args.putBoolean("remove_profile", isRemovingProfiles);
        args.putBoolean("start_add_profile", startWithAddNewProfile);
        args.putInt("PROFILE_TYPE", profileType);
        args.putBoolean("isFromMore", isFromMore);
        args.putBoolean("isGetStarted", isGetStarted);
        BenefitAndSubscriptionNew fragment = new BenefitAndSubscriptionNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts unbox Integer and Boolean entries, so a bundle built without newInstance and
        // lacking one of those keys would throw here.
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            childId = (String) getArguments().get("PROFILE");
            serviceType = (int) getArguments().get("SERVICE_TYPE");
            profileType = (int) getArguments().get("PROFILE_TYPE");
            isBlueUI = (boolean) getArguments().get("Blue_ui");
            startWithAddNewProfile = (boolean) getArguments().get("start_add_profile");
            isRemovingProfiles = (boolean) getArguments().get("remove_profile");
            isFromMore = (boolean) getArguments().get("isFromMore");
            isGetStarted = (boolean) getArguments().get("isGetStarted");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // Pan mode shifts the window instead of resizing it when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setFragmentActivity(getActivity());
        TrackingService.logAnalyticsToMixpanel("Viewed Benefits & Subscriptions Page", new EventProperty());
        subscription = new CompositeSubscription();
        // A fresh view is inflated, bound and initialised only on the first call; the view
        // listeners set in initUI stay attached to the reused view.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.fragment_benefits_subscriptions, null);
            ButterKnife.bind(this, thisView);
            initUI();
            callingGoogleAnalytic("Benefits & Subscription");
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before the framework attaches it to the new one.
            ViewGroup parent = (ViewGroup) thisView.getParent();
            if (parent != null) {
                parent.removeView(thisView);
            }
        }
        // The root view must be focusable and focused to receive key events, so the back key
        // listener below can fire.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up event is handled, so one back press calls onBackPressed once
                // rather than on both down and up.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
        return thisView;
    }

    /**
     * Fetches from the network only when no profile list has been supplied; a non-empty
     * consultProfileList from the setter suppresses the request.
     */
    private void onLoadData() {
        if (!Utility.isNotEmpty(consultProfileList)) {
            onGetConsultProfile();
        }
    }

    /**
     * Filled only through setConsultProfileList; while it has entries, onResume skips the fetch.
     */
    public List<ConsultProfile> consultProfileList = new ArrayList<>();

    public void setConsultProfileList(List<ConsultProfile> consultProfileList) {
        this.consultProfileList = consultProfileList;
    }

    /**
     * Builds a flat item list: an add-profile entry, then per service an optional header and one
     * body per profile. Example: services A(2 profiles), B(0), C(1) become A, C and yield
     * addProfile, header A, A#1, A#2, header C, C#1.
     */
    private void onLoadData(@Nullable ConsultProfilesWrapper consultProfilesWrapper) {
        if (consultProfilesWrapper != null) {
            List<ConsultProfileItem> consultProfileItems = new ArrayList<>();
            // Walks backward so removing an empty service does not shift the indexes still to be
            // visited; this mutates the wrapper passed in.
            for (int i = consultProfilesWrapper.getServices().size() - 1; i >= 0; i--) {
                if (consultProfilesWrapper.getServices().get(i).getProfiles().isEmpty()) {
                    consultProfilesWrapper.getServices().remove(i);
                }
            }
            consultProfileItems.add(ConsultProfileItem.addProfile());
            for (int i = 0; i < consultProfilesWrapper.getServices().size(); i++) {
                ConsultProfiles consultProfiles = consultProfilesWrapper.getServices().get(i);
                // A header is added only when more than one non-empty service remains.
                if (consultProfilesWrapper.getServices().size() > 1) {
                    consultProfileItems.add(ConsultProfileItem.header(consultProfiles.getServiceName()));
                }
                // Numbering restarts at 1 for each service and is written into the profile object
                // itself.
                int index = 0;
                for (ConsultProfile consultProfile : consultProfiles.getProfiles()) {
                    index += 1;
                    consultProfile.setIndex(index);
                    consultProfileItems.add(ConsultProfileItem.body(consultProfile, consultProfiles.getServiceType()));
                }
            }
            onLoadUI(consultProfileItems);
        }
    }

    /**
     * Clears the list before adding rows, so repeated loads on each resume replace rows instead of
     * stacking them.
     */
    protected void onLoadUIWithService(@Nullable ConsultProfilesWrapper consultProfilesWrapper) {
        if (consultProfilesWrapper != null) {
            insuranceListLayout.removeAllViews();
            for (int i = 0; i < consultProfilesWrapper.getServices().size(); i++) {
                ConsultProfiles consultProfiles = consultProfilesWrapper.getServices().get(i);
                for (ConsultProfile consultProfile : consultProfiles.getProfiles()) {
                    // Skips null entries, profiles whose name matches the localized "self" string
                    // ignoring case, and profiles without an id.
                    if (consultProfile == null || consultProfile.name.toLowerCase().equalsIgnoreCase(requireContext().getString(R.string.self)) || consultProfile.id == null) //skip missing, "self" and id-less profiles
                        continue;
                    // Copies the service type onto the profile so the detail screen reached from
                    // the row has it.
                    consultProfile.setServiceType(consultProfiles.getServiceType());
                    insuranceListLayout.addView(addInsuranceProfile(consultProfile, consultProfiles.getServiceGroup()));
                }
            }
        }
    }

    /**
     * Unlike onLoadUIWithService, this appends without clearing first, and passes an empty title
     * to each row.
     */
    protected void onLoadUI(List<ConsultProfileItem> consultProfileItems) {
        for (int i = 0; i < consultProfileItems.size(); i++) {
            ConsultProfileItem consultProfileItem = consultProfileItems.get(i);
            ConsultProfile consultProfile = consultProfileItem.getConsultProfile();
            if (consultProfile == null || consultProfileItem.getHeader() != null || consultProfile.name.toLowerCase().equalsIgnoreCase(requireContext().getString(R.string.self)) || consultProfile.id == null) //skip headers and missing, "self" or id-less profiles
                continue;
            insuranceListLayout.addView(addInsuranceProfile(consultProfile, ""));
        }
    }

    public View addHeaderView(ConsultProfileItem consultProfileItem) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_title, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(consultProfileItem.getHeader());
        return view;
    }

    /**
     * Builds one row: group title, name, description and an optional consultation-type tag;
     * tapping it pushes InsuranceProfileDetail with this fragment's layer and child id plus the
     * given title.
     */
    public View addInsuranceProfile(ConsultProfile consultProfile, String title) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_insurance_profile_new, null);
        TextView tvGroupTitle = view.findViewById(R.id.tvGroupTitle);
        TextView tvTitle = view.findViewById(R.id.item_text_with_title_tvTitle);
        TextView tvContent = view.findViewById(R.id.item_text_with_title_tvContent);
        LinearLayout rlInsuranceLayout = view.findViewById(R.id.rl_insurance_profile_layout);
        TextView tvCashless = view.findViewById(R.id.tvCashless);

        tvGroupTitle.setText(consultProfile.title);
        tvTitle.setText(consultProfile.name);
        tvContent.setText(consultProfile.description);
        tvContent.setVisibility(View.VISIBLE);
        // The tag appears only when consulType is non-empty and is removed from layout otherwise.
        if (!TextUtils.isEmpty(consultProfile.consulType)) {
            tvCashless.setVisibility(View.VISIBLE);
            tvCashless.setText(consultProfile.getConsulType());
        } else {
            tvCashless.setVisibility(View.GONE);
        }

        rlInsuranceLayout.setOnClickListener(v -> {
            InsuranceProfileDetail fragment = InsuranceProfileDetail.newInstance(layerId, consultProfile, title, childId);
            pushFragment(layerId, fragment, layerId + " Benefits Details", 0, true, false);
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, so the 30 px gap above each row varies in size across screen
        // densities.
        layoutParams.setMargins(0, 30, 0, 0);
        view.setLayoutParams(layoutParams);

        return view;
    }

    /**
     * Requests profiles for childId; the loader is shown on subscribe and hidden when the stream
     * terminates or is unsubscribed, so an error, completion or cancellation all clear it.
     */
    protected void onGetConsultProfile() {
        subscription.add(NetworkService.getConsultProfiles(getContext(), childId, 0, 1)
                .doOnSubscribe(() -> {
                    toggleLoading(true);
                })
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<ConsultProfilesWrapper>() {
                    @Override
                    public void onNext(ConsultProfilesWrapper consultProfilesWrapper) {
                        // A null response leaves the current rows in place.
                        if (consultProfilesWrapper != null) {
                            onLoadUIWithService(consultProfilesWrapper);
                        }
                    }
                }));
    }


    /**
     * Delegates to the hosting activity and does nothing when the host is not a BaseActivityNew.
     */
    public void toggleLoading(boolean isLoading) {
        BaseActivityNew activity = null;
        if (getActivity() instanceof BaseActivityNew) {
            activity = (BaseActivityNew) getActivity();
            if (null != activity) {
                activity.toggleLoading(isLoading);
            }
        }
    }

    public void initUI() {
        btnAddProfile.setEnable(true);
        btnAddProfile.setPositiveTheme(true);
        btnAddSubscription.setEnable(true);
        btnAddSubscription.setPositiveTheme(true);
        addProfileLayout.setVisibility(View.VISIBLE);
        addSubscriptionLayout.setVisibility(View.VISIBLE);

        // Vietnamese and Indonesian users get the alternative insurance description text.
        boolean isVisible = MasterDataUtils.getInstance().isVietnameseUser() || MasterDataUtils.getInstance().isIndonesianUser();
        mTextInsuranceDesc.setText(isVisible ? R.string.insurance_desc_aia_add : R.string.insurance_desc_aia);
        btnAddProfile.setOnClickListener(view -> {
            ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
            EventProperty eventProperty = new EventProperty();
            // Tracks "Myself" with the profile's patient id when no child is selected, otherwise
            // "Child" with the child id.
            eventProperty.put("Account Type", childId == null ? "Myself" : "Child").put("Patient ID", childId == null ? profileInfo.getPatientId() : childId);
            TrackingService.logAnalyticsToMixpanel("Clicked to Add Benefit", eventProperty);
            // Opens profile selection with request code 1002; the zero transition below disables
            // the screen change animation.
            startActivityForResult(SelectProfileActivity.getCallingIntent(getContext(), isBlueUI, isRemovingProfiles, true, childId, serviceType, 0, isFromMore), 1002);
            requireActivity().overridePendingTransition(0, 0);
        });
        btnAddSubscription.setOnClickListener(view -> {
            ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
            EventProperty eventProperty = new EventProperty();
            eventProperty.put("Account Type", childId == null ? "Myself" : "Child").put("Patient ID", childId == null ? profileInfo.getPatientId() : childId);
            TrackingService.logAnalyticsToMixpanel("Clicked to Add Subscription", eventProperty);
            Navigator.showCitiSubscription(getActivity());
        });
    }


    private void clickOnLearnMoreInsurance() {
        // Turns the "Learn More" phrase into a link only if the string resource contains that
        // exact text.
        if (context.getResources().getString(R.string.insurance_desc).contains("Learn More")) {
            List<Pair<String, View.OnClickListener>> link = new ArrayList<>();
            Pair<String, View.OnClickListener> learnMoreInsurance = new Pair<>("Learn More", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            link.add(learnMoreInsurance);
            ViewUtil.makeLinks(mTextInsuranceDesc, link);
        }
    }

    private void clickOnLearnMoreSubscription() {
        if (context.getResources().getString(R.string.subscription_desc).contains("Learn More")) {
            List<Pair<String, View.OnClickListener>> link = new ArrayList<>();
            Pair<String, View.OnClickListener> learnMoreSubscription = new Pair<>("Learn More", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            link.add(learnMoreSubscription);
            ViewUtil.makeLinks(mTextSubscriptionDesc, link);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling the pending request also fires the doOnUnsubscribe hook, which hides the
        // loader.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores this screen's menu title and hides the tab bar each time the screen returns to
        // the foreground.
        setMenuVisibility(true, 13, getString(R.string.benefit_subscription), 0);
        setTabVisibility(false);
        // Indonesian users never see the subscription section.
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            subscriptionLayout.setVisibility(View.GONE);
        }
        onLoadData();
    }
}
