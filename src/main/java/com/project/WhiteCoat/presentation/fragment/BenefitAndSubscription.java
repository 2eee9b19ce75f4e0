/*
 * Shows a Benefits & Subscriptions screen with two panels: one lists the user's insurance profiles
 * and offers an add-profile button, the other offers subscription management. newInstance packs
 * the launch options into the argument Bundle, and onCreate reads them back into fields.
 * onCreateView inflates and binds the layout once and runs initUI; later calls reuse the cached
 * view. Each onResume sets up the menu and calls onLoadData, which fetches profiles through
 * NetworkService and fills insuranceListLayout with clickable rows that open
 * InsuranceProfileDetail. The subscription field holds the Rx calls made during one view lifetime,
 * and onDestroyView unsubscribes it.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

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

public class BenefitAndSubscription extends BaseFragment {

    @BindView(R.id.btn_addProfile)
    PrimaryButtonNew btnAddProfile;
    @BindView(R.id.btn_addSubscription)
    PrimaryButtonNew btnAddSubscription;

    @BindView(R.id.tv_insurance_title)
    protected TextView tvInsuranceTitle;
    @BindView(R.id.tv_insurance_Desc)
    protected TextView mTextInsuranceDesc;
    @BindView(R.id.tv_subscription_title)
    protected TextView tvSubscriptionTitle;
    @BindView(R.id.tv_subscription_Desc)
    protected TextView mTextSubscriptionDesc;
    @BindView(R.id.addNewProfileLayout)
    protected LinearLayout addProfileLayout;
    @BindView(R.id.subscription_layout)
    protected LinearLayout subscriptionLayout;
    @BindView(R.id.addSubscriptionLayout)
    protected LinearLayout addSubscriptionLayout;
    @BindView(R.id.insuranceListLayout)
    protected LinearLayout insuranceListLayout;
    /**
     * A new one is created in every onCreateView and unsubscribed in onDestroyView, so network
     * calls do not outlive the view that started them.
     */
    protected CompositeSubscription subscription;
    /**
     * Keeps the inflated root across view re-creation so the layout, bindings and listeners are
     * built only once.
     */
    private View thisView;
    private String layerId;
    private boolean isBlueUI;
    private int profileType;
    private String childId;
    private int serviceType;
    private boolean startWithAddNewProfile;
    private boolean isRemovingProfiles;
    private final int current_child_position = -1;
    private boolean isFromMore = false;
    private boolean isGetStarted = false;
    /**
     * onLoadData fetches only while this list is empty, and only setConsultProfileList changes it.
     * Unless a caller sets a non-empty list, every resume fetches again.
     */
    public List<ConsultProfile> consultProfileList = new ArrayList<>();
    Context context;

    public BenefitAndSubscription() {
    }

    public static BenefitAndSubscription newInstance(String layerId,
                                                     boolean isBlueUI, boolean isRemovingProfiles,
                                                     boolean startWithAddNewProfile,
                                                     String childId, int serviceType, int profileType,
                                                     boolean isFromMore,
                                                     boolean isGetStarted) {
        // Every key that onCreate reads is put here, so the unboxing casts there cannot hit a
        // missing value for fragments built this way.
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putString("PROFILE", childId);
        args.putInt("SERVICE_TYPE", serviceType);
        args.putBoolean("Blue_ui", isBlueUI);
        args.putBoolean("remove_profile", isRemovingProfiles);
        args.putBoolean("start_add_profile", startWithAddNewProfile);
        args.putInt("PROFILE_TYPE", profileType);
        args.putBoolean("isFromMore", isFromMore);
        args.putBoolean("isGetStarted", isGetStarted);
        BenefitAndSubscription fragment = new BenefitAndSubscription();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The int and boolean casts unbox the stored value, so any key absent from a Bundle that
        // was not built by newInstance throws a NullPointerException.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Activity is kept as a Context because addInsuranceProfile and addHeaderView use it
        // to get the layout inflater.
        context = getActivity();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setFragmentActivity(getActivity());
        TrackingService.logAnalyticsToMixpanel("Viewed Benefits & Subscriptions Page", new EventProperty());
        subscription = new CompositeSubscription();

        // A View can have only one parent. When the fragment's view is re-created, the cached root
        // is detached from its old container before being returned, or the container's addView
        // would throw.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.fragment_benefits_subscriptions, null);
            ButterKnife.bind(this, thisView);
            initUI();
            callingGoogleAnalytic("Benefits & Subscription");

        } else if (thisView.getParent() != null) {
            ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        // The root must be focusable and focused to receive key events, so the back key reaches
        // the listener below.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on key release and consumes the event, so one back press triggers
                // onBackPressed once and the Activity's default back handling is skipped.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });

        return thisView;
    }

    private void onLoadData() {
        // Fetches only when Utility.isNotEmpty reports the list as empty.
        if (!Utility.isNotEmpty(consultProfileList)) {
            onGetConsultProfile();
        }
    }

    public void setConsultProfileList(List<ConsultProfile> consultProfileList) {
        this.consultProfileList = consultProfileList;
    }

    //load data with multiple service => group with Service name
    private void onLoadData(ConsultProfilesWrapper consultProfilesWrapper) {
        if (consultProfilesWrapper != null) {
            List<ConsultProfileItem> consultProfileItems = new ArrayList<>();
            // Walks backwards so that removing an empty service does not shift indices that are
            // still to be visited.
            for (int i = consultProfilesWrapper.getServices().size() - 1; i >= 0; i--) {
                if (consultProfilesWrapper.getServices().get(i).getProfiles().isEmpty()) {
                    consultProfilesWrapper.getServices().remove(i);
                }
            }
            // The add-profile item always comes first, even when no service has any profiles.
            consultProfileItems.add(ConsultProfileItem.addProfile());
            for (int i = 0; i < consultProfilesWrapper.getServices().size(); i++) {
                int index = 0;
                ConsultProfiles consultProfiles = consultProfilesWrapper.getServices().get(i);
                // Headers appear only when more than one non-empty service remains. For example,
                // services A with 2 profiles, B with 0 and C with 1 give: add-profile, header A,
                // A#1, A#2, header C, C#1.
                if (consultProfilesWrapper.getServices().size() > 1) {
                    consultProfileItems.add(ConsultProfileItem.header(consultProfiles.getServiceName()));
                }
                for (ConsultProfile consultProfile : consultProfiles.getProfiles()) {
                    // Indexes restart at 1 for each service because index is reset inside the
                    // outer loop.
                    consultProfile.setIndex(++index);
                    consultProfileItems.add(ConsultProfileItem.body(consultProfile, consultProfiles.getServiceType()));
                }
            }
            onLoadUI(consultProfileItems);
        }
    }

    //list every profile except "self", together with its service name
    protected void onLoadUIWithService(ConsultProfilesWrapper consultProfilesWrapper) {
        if (consultProfilesWrapper != null) {
            // Cleared first so that each fetch replaces the rows instead of appending to them.
            insuranceListLayout.removeAllViews();
            for (int i = 0; i < consultProfilesWrapper.getServices().size(); i++) {
                ConsultProfiles consultProfiles = consultProfilesWrapper.getServices().get(i);
                for (ConsultProfile consultProfile : consultProfiles.getProfiles()) {
                    // check consultProfile has id
                    if (consultProfile != null
                            && !TextUtils.isEmpty(consultProfile.name)
                            && !consultProfile.name.toLowerCase().equalsIgnoreCase(requireContext().getString(R.string.self))
                            && consultProfile.id != null) {
                        // Copies the service type onto the profile so the detail screen it is
                        // passed to can see it.
                        consultProfile.setServiceType(consultProfiles.getServiceType());
                        insuranceListLayout.addView(addInsuranceProfile(consultProfile, consultProfiles.getServiceName()));
                    }
                }
            }
        }
    }

    /**
     * Unlike onLoadUIWithService, this does not clear insuranceListLayout, skips header items, and
     * passes an empty service name for each row.
     */
    protected void onLoadUI(List<ConsultProfileItem> consultProfileList) {
        for (int i = 0; i < consultProfileList.size(); i++) {
            ConsultProfileItem consultProfile = consultProfileList.get(i);
            if (consultProfile.getConsultProfile() != null &&
                    consultProfile.getHeader() == null) {
                // check consultProfile has id
                if (!consultProfile.getConsultProfile().name.toLowerCase().equalsIgnoreCase(requireContext().getString(R.string.self))
                        && consultProfile.getConsultProfile().id != null) {
                    insuranceListLayout.addView(addInsuranceProfile(consultProfile.getConsultProfile(), ""));
                }
            }
        }
    }


    public View addHeaderView(ConsultProfileItem consultProfile) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the caller adds the returned view to a container.
        View view = mInflater.inflate(R.layout.item_title, null, false);
        TextView tvTitleRight = (TextView) view.findViewById(R.id.tv_title);
        tvTitleRight.setText(consultProfile.getHeader());


        return view;
    }

    public View addInsuranceProfile(ConsultProfile consultProfile, String serviceName) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.item_insurance_profile, null, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.item_text_with_title_tvTitle);
        TextView tvContent = (TextView) view.findViewById(R.id.item_text_with_title_tvContent);
        RelativeLayout rlLayout = (RelativeLayout) view.findViewById(R.id.rl_insurance_profile_layout);
         tvTitle.setText(consultProfile.name);
        tvContent.setText(consultProfile.description);
        tvContent.setVisibility(View.VISIBLE);
        // The listener captures this row's profile and service name, so each row opens the detail
        // screen for its own profile. The detail fragment is pushed on the current layer under the
        // tag layerId + " Benefits Details".
        rlLayout.setOnClickListener(v -> {
            InsuranceProfileDetail insuranceProfileDetail = InsuranceProfileDetail.newInstance(
                    layerId,
                    consultProfile,
                    serviceName,
                    childId);
            pushFragment(layerId, insuranceProfileDetail,
                    layerId + " Benefits Details", 0, true, false);
        });

        return view;
    }
    protected void onGetConsultProfile() {
        subscription.add(
                NetworkService.getConsultProfiles(getContext(), childId, 0,1)
                        .doOnSubscribe(() -> toggleLoading(true))
                        .doOnTerminate(() -> toggleLoading(false))
                        .doOnUnsubscribe(() -> toggleLoading(false))
                        .subscribe(new SubscriberImpl<ConsultProfilesWrapper>() {
                            @Override
                            public void onNext(ConsultProfilesWrapper consultProfilesWrapper) {
                                // Only non-null results reach the list; a null emission leaves the
                                // rows as they are.
                                if (consultProfilesWrapper != null ) {
                                    onLoadUIWithService(consultProfilesWrapper);
                                }
                            }
                        }));
    }


    public void toggleLoading(boolean isLoading) {
        FragmentActivity activity = getActivity();
        // The indicator is forwarded only when the host is a BaseActivityNew; otherwise nothing is
        // shown.
        if (activity instanceof BaseActivityNew) {
            ((BaseActivityNew) activity).toggleLoading(isLoading);
        }
    }


    public void initUI() {
        btnAddProfile.setEnable(true);
        btnAddProfile.setPositiveTheme(true);
        btnAddSubscription.setEnable(true);
        btnAddSubscription.setPositiveTheme(true);
        addProfileLayout.setVisibility(View.VISIBLE);
        addSubscriptionLayout.setVisibility(View.VISIBLE);


        // The insurance description depends on the user's country. Vietnamese and Indonesian users
        // get insurance_desc and everyone else gets insurance_desc_aia, unless the Malaysia branch
        // below replaces it.
        boolean isVietOrIndonesianUser = MasterDataUtils.getInstance().isVietnameseUser()
                || MasterDataUtils.getInstance().isIndonesianUser();
        mTextInsuranceDesc.setText(isVietOrIndonesianUser ? R.string.insurance_desc : R.string.insurance_desc_aia);

        // Malaysian users get their own titles, description texts and button labels, set after and
        // over the defaults.
        if (MasterDataUtils.getInstance().isMalaysiaUser()) {
            tvInsuranceTitle.setText(R.string.insurance_title_malaysia);
            mTextInsuranceDesc.setText(isVietOrIndonesianUser ? R.string.insurance_desc : R.string.insurance_desc_aia_malaysia);
            btnAddProfile.setText(R.string.btn_addNewProfile_malaysia);
            tvSubscriptionTitle.setText(R.string.subscription_malaysia);
            mTextSubscriptionDesc.setText(R.string.subscription_desc_malaysia);
            btnAddSubscription.setText(R.string.btn_manageSubscription_malaysia);
        }

        btnAddProfile.setOnClickListener(v -> {
            ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
            String strAccountType = "Myself";
            // The event is tagged "Child" with the child's id when a child profile is in use;
            // otherwise it is tagged "Myself" with the logged-in profile's patient id.
            if (childId != null) {
                strAccountType = "Child";
            }

            String strPatientId = childId != null ? childId : profileInfo.getPatientId();
            TrackingService.logAnalyticsToMixpanel("Clicked to Add Benefit", new EventProperty()
                    .put("Account Type", strAccountType).put("Patient ID", strPatientId));

            // Opens profile selection for a result with request code 1002. Passing 0, 0 to
            // overridePendingTransition turns off the enter and exit animations.
            Intent intent = SelectProfileActivity.getCallingIntent(getContext(), isBlueUI, isRemovingProfiles, true, childId, serviceType, 0,isFromMore);
            startActivityForResult(intent, 1002);
            requireActivity().overridePendingTransition(0, 0);

        });
        btnAddSubscription.setOnClickListener(v -> {
            ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
            String strAccountType = "Myself";
            if (childId != null) {
                strAccountType = "Child";
            }

            String strPatientId = childId != null ? childId : profileInfo.getPatientId();
            TrackingService.logAnalyticsToMixpanel("Clicked to Add Subscription", new EventProperty()
                    .put("Account Type", strAccountType).put("Patient ID", strPatientId));

            // Tracking uses the same Child/Myself rule as the add-profile button before opening
            // the subscription screen.
            Navigator.showCitiSubscription(getActivity());
        });
    }

    private void clickOnLearnMoreInsurance() {

        // The check reads the resource text, but the link is applied to the text currently shown
        // in mTextInsuranceDesc. ViewUtil.makeLinks is given the "Learn More" phrase paired with
        // its click listener.
        String text = context.getResources().getString(R.string.insurance_desc);
        if (text.contains("Learn More")) {

            ArrayList<Pair<String, View.OnClickListener>> arr = new ArrayList<>();
            arr.add(new Pair<>("Learn More", new View.OnClickListener() {
                @Override
                public void onClick(View widget) {
                }
            }));

            ViewUtil.makeLinks(mTextInsuranceDesc, arr);
        }

    }

    private void clickOnLearnMoreSubscription() {

        // Follows the same pattern as clickOnLearnMoreInsurance, but for the subscription
        // description.
        String text = context.getResources().getString(R.string.subscription_desc);
        if (text.contains("Learn More")) {

            ArrayList<Pair<String, View.OnClickListener>> arr = new ArrayList<>();
            arr.add(new Pair<>("Learn More", new View.OnClickListener() {
                @Override
                public void onClick(View widget) {
                }
            }));

            ViewUtil.makeLinks(mTextSubscriptionDesc, arr);
        }

    }

    @Override
    public void onDestroyView() {
        // Ends any pending profile fetch so its callback cannot touch views that are being
        // destroyed. Its doOnUnsubscribe also hides the loading indicator.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 13, getString(R.string.benefit_subscription), 0);
        setTabVisibility(false);
        // Indonesian users never see the subscription panel. This runs on every resume, after the
        // views have been bound in onCreateView.
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            subscriptionLayout.setVisibility(View.GONE);
        }
        // Runs on every resume, so returning from another screen can trigger a new fetch when
        // consultProfileList is still empty.
        onLoadData();
    }
}
