/*
 * Shows a doctor listing split into tabs by medical service, with one ViewPager2 page per tab
 * supplied by ServiceTabAdapter. On first view creation the fragment reads its arguments and
 * builds tabList. Outside the booking flow the list comes from the master-data service items; in
 * the booking flow it comes from the consult type. It then inflates a custom tab view for each
 * entry and builds the adapter from the same list, so tab position, page position and tabList
 * index match. Selecting a tab maps its service type back to a consult type, saves it under
 * "consult_type" in SharedManager and moves the pager, while an EventBus event can send the pager
 * back to its first page.
 */
package com.project.WhiteCoat.presentation.fragment.doctorlisting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.ServiceType;
import com.project.WhiteCoat.eventbus.event.OnRefreshDoctorListFragment;
import com.project.WhiteCoat.eventbus.event.OnServiceListPageEvent;
import com.project.WhiteCoat.model.ServicesItem;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewContact;
import com.project.WhiteCoat.presentation.adapter.ServiceTabAdapter;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.DraftBookingInfo;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharePreferenceData;
import com.project.WhiteCoat.utils.SharedManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceListFragment extends BaseFragmentNew implements View.OnClickListener {

    private Context context;
    private String layerId;
    /**
     * Shared by every instance because it is static: it is false from onCreateView until
     * onDestroyView sets it to true.
     */
    public static boolean isClose;
    /**
     * Country value read from SharedManager under "detect_country"; onDynamicServiceList checks it
     * to decide whether the default GP tab is added.
     */
    int currentActiveCountry;
    /**
     * The inflated view is kept when the fragment's view is destroyed, so tabs, adapter and
     * listeners are built once per fragment instance and later onCreateView calls reuse them.
     */
    private View thisView;
    private final int patientType = 0;
    @BindView(R.id.viewpager)
    ViewPager2 viewPager;

    @BindView(R.id.menuBarlayout)
    RelativeLayout menuBarLayout;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @BindView(R.id.leftLayout)
    RelativeLayout mBackAction;

    ServiceType currentServiceType;
    ServiceTabAdapter serviceTabAdapter;
    /**
     * consultType starts as the argument value and is overwritten on each tab selection.
     * currentActiveTab is the tabList index selected first: it stays 0 unless a tab matches
     * currentServiceType.
     */
    int consultType, currentActiveTab = 0;
    /**
     * Order here is the order of both tabs and pager pages; entries are only appended, once per
     * built view.
     */
    ArrayList<ServiceType> tabList = new ArrayList<>();

    //if from booking form
    boolean isFromBookingForm = false;
    /**
     * Set only by newPreLoggedInInstance; together with isFromBookingForm it decides whether the
     * menu bar is shown.
     */
    boolean isFromPreLoggedIn = false;
    /**
     * Profile, benefit and draft are filled only in the booking flow, from the host's
     * SymptomListener, and passed to ServiceTabAdapter unchanged; outside that flow they stay
     * null.
     */
    ProfileInfo selectedConsultProfile = null;
    ConsultProfile selectedConsultBenefit = null;
    DraftBookingInfo draftBookingInfo = null;
    PreConsultNewContact.SymptomListener symptomListener;

    //Dynamic service list
    public List<ServicesItem> servicesItemsList = new ArrayList<>();

    /**
     * Entry point outside booking: isFrom is false, so the menu bar is shown and tabs come from
     * the master-data services.
     */
    public static ServiceListFragment newInstance(String layerId, ServiceType currentServiceType, int consultType) {
        ServiceListFragment fragment = new ServiceListFragment();
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putSerializable("TEXT_CURRENT_SERVICE_TYPE", currentServiceType);
        args.putInt("TEXT_CONSULT_TYPE", consultType);
        args.putBoolean("isFrom", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments as the standard factory plus "from_pre_logged_in", which makes
     * DataFromPreviousPage hide the menu bar even though isFrom is false.
     */
    public static ServiceListFragment newPreLoggedInInstance(String layerId, ServiceType currentServiceType, int consultType) {
        ServiceListFragment fragment = new ServiceListFragment();
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putSerializable("TEXT_CURRENT_SERVICE_TYPE", currentServiceType);
        args.putInt("TEXT_CONSULT_TYPE", consultType);
        args.putBoolean("isFrom", false);
        args.putBoolean("from_pre_logged_in", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Booking-flow factory with only a consult type. LAYER_NAME and the service type are absent,
     * so both read back as null, no tab matches currentServiceType and tab 0 is selected. The host
     * activity must implement PreConsultNewContact.SymptomListener, because DataFromPreviousPage
     * casts it.
     */
    public static ServiceListFragment newInstance(int consultType) {
        ServiceListFragment fragment = new ServiceListFragment();
        Bundle args = new Bundle();
        args.putInt("TEXT_CONSULT_TYPE", consultType);
        args.putBoolean("isFrom", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets the caller choose the flow; with isFrom true the booking rules in DataFromPreviousPage
     * and onsetUpServiceTab apply.
     */
    public static ServiceListFragment newInstance(String layerId, ServiceType currentServiceType, int consultType, boolean isFrom) {
        ServiceListFragment fragment = new ServiceListFragment();
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putSerializable("TEXT_CURRENT_SERVICE_TYPE", currentServiceType);
        args.putInt("TEXT_CONSULT_TYPE", consultType);
        args.putBoolean("isFrom", isFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores profile, benefit and draft in the arguments. When isFrom is true,
     * DataFromPreviousPage takes these three values from the host's SymptomListener.
     */
    public static ServiceListFragment newInstance(String layerId,
                                                  ServiceType currentServiceType,
                                                  int consultType,
                                                  ProfileInfo profileInfo,
                                                  ConsultProfile consultProfile,
                                                  boolean isFrom,
                                                  DraftBookingInfo draftBookingInfo) {
        ServiceListFragment fragment = new ServiceListFragment();
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putSerializable("TEXT_CURRENT_SERVICE_TYPE", currentServiceType);
        args.putBoolean("isFrom", isFrom);
        args.putInt("TEXT_CONSULT_TYPE", consultType);
        args.putSerializable("TEXT_CONSULT_PROFILE", profileInfo);
        args.putSerializable("TEXT_CONSULT_PROFILE_BENEFIT", consultProfile);
        args.putSerializable("draft_booking", draftBookingInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // On a first attach this flag is still false, because it is read from the arguments only
        // in DataFromPreviousPage during onCreateView; the host is cast to SymptomListener there
        // as well.
        if (isFromBookingForm) {
            symptomListener = (PreConsultNewContact.SymptomListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before DataFromPreviousPage, which casts this activity to SymptomListener in
        // the booking flow, and before any listener reads colours through it.
        context = getActivity();
        if (null == thisView) {
            thisView = inflater.inflate(R.layout.frag_service_tab_layout, null);
            // Binding must come before the three setup calls: DataFromPreviousPage already changes
            // menuBarLayout visibility, and initUI uses the pager and tab layout.
            ButterKnife.bind(this, thisView);
            currentActiveCountry = SharedManager.getInstance().getInt("detect_country");
            MasterDataUtils.getInstance().getProfileInfo();

            // Order matters. The arguments decide the flow and consult type that initUI uses to
            // build tabs. onEventSetUp adds the listeners only after the tabs exist, so the
            // automatic selection of the first added tab does not run onTabSelected.
            DataFromPreviousPage();
            initUI();
            onEventSetUp();

        } else {
            //Remove previously view from Viewgroup
            if (thisView.getParent() != null) {
                // A reused view may still be attached to the previous container; a view can have
                // only one parent, so it is detached before being returned again.
                ViewGroup parent = (ViewGroup) thisView.getParent();
                parent.removeView(thisView);
            }
        }
        isClose = false;

        return thisView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void DataFromPreviousPage() {
        // Every factory here puts TEXT_CONSULT_TYPE and isFrom. Both are unboxed from get(), so
        // arguments lacking either would throw NullPointerException.
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            currentServiceType = (ServiceType) getArguments().get("TEXT_CURRENT_SERVICE_TYPE");
            consultType = (int) getArguments().get("TEXT_CONSULT_TYPE");
            isFromPreLoggedIn = getArguments().getBoolean("from_pre_logged_in", false);
            isFromBookingForm = (boolean) getArguments().get("isFrom");
            // In the booking flow the host activity supplies the selected profile, benefit and
            // draft booking through SymptomListener; context must already hold that activity.
            if (isFromBookingForm) {
                symptomListener = (PreConsultNewContact.SymptomListener) context;
                selectedConsultBenefit = symptomListener.getConsultProfile();
                selectedConsultProfile = symptomListener.getProfile();
                draftBookingInfo = symptomListener.getDraftBookingInfo();
            }
            // The menu bar shows only in the plain listing flow. For example,
            // newPreLoggedInInstance gives isFromPreLoggedIn true and isFromBookingForm false, so
            // isMenu is false and the bar is GONE.
            boolean isMenu = !isFromPreLoggedIn && !isFromBookingForm;
            menuBarLayout.setVisibility(isMenu ? View.VISIBLE : View.GONE);
            // The argument consult type is saved before any tab is selected; onTabSelected later
            // overwrites the same key.
            SharedManager.getInstance().putInt("consult_type", consultType);

        }
    }

    /**
     * Using dynamic add fragment to tab layout.
     */
    private void setDynamicFragmentToTabLayout() {

        // One tab per tabList entry, in order, so tab i shows page i. For example, tabList [GP,
        // Psychologist, Psychiatrist, Dermatology] with currentServiceType Dermatology ends with
        // currentActiveTab 3.
        for (int i = 0; i < tabList.size(); i++) {

            // Each tab gets its own inflated layout; the selection listeners later recolour its
            // lblRecipientName text.
            LinearLayout tab = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tab_doc_list, null);
            TextView tv = tab.findViewById(R.id.lblRecipientName);
            String title = "";
            // currentActiveTab ends with the last value set in this loop. It is the position in
            // tabList of the requested service's tab. In the booking flow, consult type 2 gives only
            // Psychologist and Psychiatrist, so they become 0 and 1.
            switch (tabList.get(i)) {
                case GP:
                    title = getString(R.string.tab_gp);
                    if (currentServiceType == ServiceType.GP) {
                        currentActiveTab = i;
                    }
                    break;

                case Paediatrician:
                    title = getString(R.string.paediatrician);
                    if (currentServiceType == ServiceType.Paediatrician) {
                        currentActiveTab = i;
                    }
                    break;

                case Psychologist:
                    title = getString(R.string.psychologist2);
                    if (currentServiceType == ServiceType.Psychologist) {
                        currentActiveTab = i;
                        if (isFromBookingForm) {
                            currentActiveTab = 0;
                        }
                    }
                    break;

                case Psychiatrist:
                    title = getString(R.string.psychiatrist);
                    if (currentServiceType == ServiceType.Psychiatrist) {
                        currentActiveTab = i;
                        if (isFromBookingForm) {
                            currentActiveTab = 1;
                        }
                    }
                    break;

                case ObGyn:
                    title = getString(R.string.obgyn);
                    if (currentServiceType == ServiceType.ObGyn) {
                        currentActiveTab = i;
                    }
                    break;

                case Gastroenterology:
                    title = getString(R.string.gastroenterology);
                    // The specialist cases set the active tab only when currentServiceType matches.
                    if (currentServiceType == ServiceType.Gastroenterology) {
                        currentActiveTab = i;
                    }
                    break;

                case Urology:
                    title = getString(R.string.urology);
                    if (currentServiceType == ServiceType.Urology) {
                        currentActiveTab = i;
                    }

                    break;

                case Cardiology:
                    title = getString(R.string.cardiology);
                    if (currentServiceType == ServiceType.Cardiology) {
                        currentActiveTab = i;
                    }
                    break;

                case Orthopaedic:
                    title = getString(R.string.orthopaedics);
                    if (currentServiceType == ServiceType.Orthopaedic) {
                        currentActiveTab = i;
                    }
                    break;

                case Dermatology:
                    title = getString(R.string.dermatology);
                    if (currentServiceType == ServiceType.Dermatology) {
                        currentActiveTab = i;
                    }
                    break;

                case Ophthalmology:
                    title = getString(R.string.ophthalmology);
                    if (currentServiceType == ServiceType.Ophthalmology) {
                        currentActiveTab = i;
                    }
                    break;

                // Counsellors and the two _mhs types set a title but never currentActiveTab. With
                // consult type 20 the first selected tab therefore stays at the field's prior
                // value, 0 on a fresh fragment.
                case Counsellors:
                    title = getString(R.string.counsellors);
                    break;

                case Psychologist_mhs:
                    title = getString(R.string.psychologist2);
                    break;

                case Psychiatrist_mhs:
                    title = getString(R.string.psychiatrist);
                    break;
            }
            tv.setText(title);
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab));

        }

        // The adapter is built after the loop, so its page count, taken from getTabCount, equals
        // tabList.size().
        setPagerAdapter();

    }

    private void setPagerAdapter() {
        // The adapter receives the tab count, tabList, currentServiceType and the booking data,
        // and from these it provides the page for each position.
        serviceTabAdapter = new ServiceTabAdapter(requireActivity(),
                mTabLayout.getTabCount(),
                tabList,
                currentServiceType,
                isFromBookingForm,
                selectedConsultProfile,
                selectedConsultBenefit,
                draftBookingInfo);
        viewPager.setAdapter(serviceTabAdapter);
        // Selection waits 200 ms and then for the tab layout's next pass, so the tabs and adapter
        // are in place first. Nothing is selected when no tab exists at currentActiveTab.
        new Handler().postDelayed(() -> {
            mTabLayout.post(() -> {
                if (mTabLayout.getTabAt(currentActiveTab) == null) {
                    return;
                }
                // select() runs onTabSelected, which saves consult_type and moves the pager. If
                // the tab is already selected, onTabReselected runs instead and does nothing, so
                // the pager move and text colour are applied again below.
                mTabLayout.getTabAt(currentActiveTab).select();
                viewPager.setCurrentItem(currentActiveTab, false);
                ((TextView) ((LinearLayout) mTabLayout.getTabAt(currentActiveTab).getCustomView()).findViewById(R.id.lblRecipientName)).setTextColor(context.getResources().getColor(R.color.primary_color));
            });
        }, 200);
    }

    /**
     * Appends to tabList and then builds the tabs, so it runs once per built view. Outside
     * booking, each master-data service id adds its tabs: ids [1, 2, 13] give GP, Psychologist,
     * Psychiatrist, Dermatology. Ids with no branch add nothing, and an empty list falls back to
     * onDynamicServiceList.
     */
    public void onsetUpServiceTab(List<ServicesItem> servicesItemsList) {
        if (!isFromBookingForm) {
            //Dynamic service list
            if (servicesItemsList.size() > 0) {
                for (int i = 0; i < servicesItemsList.size(); i++) {
                    ServicesItem servicesItem = servicesItemsList.get(i);
                    if (servicesItem.getServiceId() == 1) {
                        tabList.add(ServiceType.GP);
                    } else if (servicesItem.getServiceId() == 3) {
                        tabList.add(ServiceType.Paediatrician);
                    } else if (servicesItem.getServiceId() == 2) {
                        tabList.add(ServiceType.Psychologist);
                        tabList.add(ServiceType.Psychiatrist);
                    } else if (servicesItem.getServiceId() == 7) {
                        tabList.add(ServiceType.ObGyn);
                    } else if (servicesItem.getServiceId() == 9) {
                        tabList.add(ServiceType.Urology);

                    } else if (servicesItem.getServiceId() == 10) {
                        tabList.add(ServiceType.Gastroenterology);
                    } else if (servicesItem.getServiceId() == 11) {
                        tabList.add(ServiceType.Cardiology);

                    } else if (servicesItem.getServiceId() == 12) {
                        tabList.add(ServiceType.Orthopaedic);
                    } else if (servicesItem.getServiceId() == 13) {
                        tabList.add(ServiceType.Dermatology);

                    }

                }
            } else {
                onDynamicServiceList();
            }
        } else {
            // In booking, the consult type alone picks the tabs. 2 and 8 give the same
            // Psychologist and Psychiatrist pair, 20 gives three mental-health tabs, and unlisted
            // values fall back to onDynamicServiceList.
            switch (consultType) {
                case 1:
                    tabList.add(ServiceType.GP);
                    break;
                case 2:
                    tabList.add(ServiceType.Psychologist);
                    tabList.add(ServiceType.Psychiatrist);
                    break;
                case 8:
                    tabList.add(ServiceType.Psychologist);
                    tabList.add(ServiceType.Psychiatrist);
                    break;
                case 3:
                    tabList.add(ServiceType.Paediatrician);
                    break;
                case 7:
                    tabList.add(ServiceType.ObGyn);
                    break;
                case 9:
                    tabList.add(ServiceType.Urology);
                    break;
                case 10:
                    tabList.add(ServiceType.Gastroenterology);
                    break;
                case 11:
                    tabList.add(ServiceType.Cardiology);
                    break;
                case 12:
                    tabList.add(ServiceType.Orthopaedic);
                    break;
                case 13:
                    tabList.add(ServiceType.Dermatology);
                    break;
                case 14:
                    tabList.add(ServiceType.Ophthalmology);
                    break;
                case 15:
                    tabList.add(ServiceType.RenalMedicine);
                    break;
                case 16:
                    tabList.add(ServiceType.Endocrinology);
                    break;
                case 20:
                    tabList.add(ServiceType.Counsellors);
                    tabList.add(ServiceType.Psychologist_mhs);
                    tabList.add(ServiceType.Psychiatrist_mhs);
                    break;
                default:
                    onDynamicServiceList();
                    break;
            }
        }
        // Runs after every branch, so an empty tabList still gets an adapter with zero pages, and
        // the delayed selection then finds no tab and returns.
        setDynamicFragmentToTabLayout();
    }

    private void onDynamicServiceList() {
        // Country 106 gets no default GP tab
        if (currentActiveCountry != 106) {
            tabList.add(ServiceType.GP);
        }
    }

    public void initUI() {
        // Swiping is off, so pages change only through setCurrentItem, from tab selection or the
        // event handler.
        viewPager.setUserInputEnabled(false);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on every tab switch.
        viewPager.setOffscreenPageLimit(3);
        // ViewPager2 does not save or restore its own state, so the position always comes from
        // currentActiveTab.
        viewPager.setSaveEnabled(false);
        // Tabs come from the service list cached in MasterDataUtils.
        onsetUpServiceTab(MasterDataUtils.getInstance().getServicesItemsList());
    }

    public void onEventSetUp() {

        // Keeps the tab strip in step when code changes the page, for example when
        // onSeriveListPage jumps to page 0.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.getTabAt(position).select();
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int selectedPosition = tab.getPosition();
                // Maps the tab's service type to the consult type saved below; for example,
                // Psychiatrist gives 5 and Psychologist gives 2. Types with no case, such as
                // Counsellors, leave consultType at its previous value.
                switch (tabList.get(selectedPosition)) {
                    case GP:
                        consultType = 1;
                        break;
                    case Paediatrician:
                        consultType = 3;
                        break;
                    case Psychologist:
                        consultType = 2;
                        break;
                    case Psychiatrist:
                        consultType = 5;
                        break;
                    case ObGyn:
                        consultType = 7;
                        break;
                    case Gastroenterology:
                        consultType = 10;
                        break;
                    case Urology:
                        consultType = 9;
                        break;
                    case Cardiology:
                        consultType = 11;
                        break;
                    case Orthopaedic:
                        consultType = 12;
                        break;
                    case Dermatology:
                        consultType = 13;
                        break;
                    case Ophthalmology:
                        consultType = 14;
                        break;
                }

                // The selected tab's text takes the primary colour; onTabUnselected turns the
                // previous tab grey.
                LinearLayout linearLayout = (LinearLayout) mTabLayout.getTabAt(selectedPosition).getCustomView();
                TextView textView = linearLayout.findViewById(R.id.lblRecipientName);
                textView.setTextColor(context.getResources().getColor(R.color.primary_color));

                // Written on every selection, before the page switch, so pages read the consult
                // type of the tab just chosen.
                SharedManager.getInstance().putInt("consult_type", consultType);
                viewPager.setCurrentItem(selectedPosition, false);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clears the tab background to fully transparent before its label turns grey.
                tab.view.setBackgroundColor(0x00000000);
                LinearLayout linearLayout = (LinearLayout) tab.getCustomView();
                TextView textView = linearLayout.findViewById(R.id.lblRecipientName);
                textView.setTextColor(context.getResources().getColor(R.color.grey2_color));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mBackAction.setOnClickListener(view -> {
            // Outside booking, the back control clears the fragment stack through
            // popupAllFragments; in booking it goes one step back.
            if (!isFromBookingForm) {
                popupAllFragments();
            } else {
                super.onBackPressed();
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // In the booking flow the toolbar shows the choose-your-doctor title with no right-hand
        // drawable.
        if (isFromBookingForm) {
            setToolbarTitle(getString(R.string.lbl_chooseyrdoc));
            setButtonRightDrawable(0);

            /*Refresh the doctor list once if a reload was requested*/
            if (SharedManager.getInstance().getBoolean("force_reload", false)) {
                EventBus.getDefault().post(new OnRefreshDoctorListFragment());
                SharedManager.getInstance().putBoolean("force_reload", false);
            }
        } else {
            // Outside booking, the base class menu and tab bar are hidden.
            setMenuVisibility(false, 13, "Choose your doctor", 0);
            setTabVisibility(false);
        }
    }

    /**
     * Runs on the main thread and only while started, since registration lasts from onStart to
     * onStop. It returns the pager to page 0, and onPageSelected then selects the first tab when
     * the page actually changes, before a doctor-list refresh is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeriveListPage(OnServiceListPageEvent event) {
        viewPager.setCurrentItem(0, false);
        EventBus.getDefault().post(new OnRefreshDoctorListFragment());
    }

    private void checkDeeplinkInactive() {
        // The flag is cleared before the dialog shows, so one stored flag produces one
        // invalid-benefit dialog.
        boolean deeplinkInactive = SharePreferenceData.getBolean("deeplink_inactive", false);
        if (deeplinkInactive) {
            SharePreferenceData.putBoleann("deeplink_inactive", false);
            DialogOK2.DialogBuilder dialogBuilder = new DialogOK2.DialogBuilder(getContext());
            dialogBuilder.setTitle(getString(R.string.invalid_benefit));
            dialogBuilder.setContent(getString(R.string.this_benefit_is_no_longer_valid));
            dialogBuilder.show();
        }
    }

    @Override
    public void onDestroyView() {
        // Only the flag changes; thisView is kept, so the next onCreateView reuses it without
        // rebuilding tabs.
        isClose = true;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events arrive only between start and stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_upload_specialist;
    }
}
