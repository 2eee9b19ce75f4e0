/*
 * Drives the booking home screen: it asks the presenter for the app's services, builds either
 * inflated service cards in two linear layouts or two recycler grids from the response, and sends
 * every service tap through onSelectConsult by service id. A tap stores the chosen id in
 * servicePending before any asynchronous step, and later presenter callbacks (onCheckProfileValid,
 * checkDoctorAvailable, onCheckExistAppointment and the Malaysia check) read that value to pick
 * the consult type and timeslot kinds. onResume starts each refresh, onToolbarSetup handles
 * location, clinic alert and guide state, and onGetAppServicesUISuccess also handles a deep link
 * on the activity intent once the offered services are known.
 */
package com.project.WhiteCoat.presentation.fragment.booking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.leanback.widget.HorizontalGridView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.fullstory.instrumentation.InstrumentInjector;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.PermissionConstant;
import com.project.WhiteCoat.constant.ServiceType;
import com.project.WhiteCoat.eventbus.event.GuideEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.LocationEvent;
import com.project.WhiteCoat.interfaces.OnCheckCountryListener;
import com.project.WhiteCoat.model.ServicesItem;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.adapter.AddressAdapter2;
import com.project.WhiteCoat.presentation.adapter.decorator.GridSpacesItemDecoration;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.dialog.DialogOnBoardingGuide;
import com.project.WhiteCoat.presentation.dialog.DialogSelectAccount;
import com.project.WhiteCoat.presentation.dialog.DialogVertical2Button2;
import com.project.WhiteCoat.presentation.dialog.DialogVerticalButton;
import com.project.WhiteCoat.presentation.dialog.phone_call_emergency.DialogPhoneCallEmergencyNew;
import com.project.WhiteCoat.presentation.fragment.AddressBookFragment;
import com.project.WhiteCoat.presentation.fragment.cdmp_package.CdmpPackageFragment;
import com.project.WhiteCoat.presentation.fragment.doctorlisting.ServiceListFragment;
import com.project.WhiteCoat.presentation.fragment.preconsult_address.PreConsultAddressDialog;
import com.project.WhiteCoat.presentation.fragment.test.AllServiceAdapter;
import com.project.WhiteCoat.presentation.fragment.test.PopularServiceAdapter;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.LocationAddress;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.OnAppServicesResponse;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkException;
import com.project.WhiteCoat.remote.response.CdmpRebuyResponse;
import com.project.WhiteCoat.remote.response.CheckMalayTbtc;
import com.project.WhiteCoat.remote.response.CheckProfileForPHQResponse;
import com.project.WhiteCoat.remote.response.demain_time.OnDemandResponse;
import com.project.WhiteCoat.remote.response.guide.GuideResponse;
import com.project.WhiteCoat.remote.response.guide.Guides;
import com.project.WhiteCoat.remote.response.health_screening_banner.BannerHealthScreen;
import com.project.WhiteCoat.remote.response.health_screening_banner.BannerProfile;
import com.project.WhiteCoat.remote.response.profile.ChildrenProfile;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.PermissionUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as listener for both service adapters, so taps in the grids and taps on the inflated cards
 * end in the same onSelectConsult dispatch; presenter results come back through the overridden
 * callbacks below.
 */
public class BookingSingFragment extends BookingFragment implements AllServiceAdapter.AllServiceListener, PopularServiceAdapter.PopularServiceAdapterListener {
    /**
     * Created with the fragment; the 200 ms delayed profile and prompt checks below are posted
     * here, so they run after the current callback has returned.
     */
    final Handler handler = new Handler();
    /**
     * Static, so it outlives this fragment instance: once the clinic appointment alert has been
     * checked, later instances in the same process skip it.
     */
    private static boolean isShown = false;
    @BindView(R.id.imv_guide)
    AppCompatImageView imvGuide;
    @BindView(R.id.imv_tooltip)
    AppCompatImageView imvTooltip;
    @BindView(R.id.imv_banner)
    AppCompatImageView imvBanner;
    @BindView(R.id.iv_bannerSP)
    AppCompatImageView ivBannerSP;
    @BindView(R.id.ll_ourService)
    LinearLayout ourService;
    @BindView(R.id.ll_bannerSP)
    LinearLayout bannerSP;


    @BindView(R.id.ll_all_services)
    LinearLayout allServices;

    @BindView(R.id.ln_loginBenefit)
    LinearLayout mLayoutLoginAction;

    @BindView(R.id.rl_guide)
    RelativeLayout rlGuide;
    @BindView(R.id.tv_cdmp_desc)
    TextView tvCdmpDesc;
    @BindView(R.id.ln_cdmp_banner)
    LinearLayout lnCdmpBanner;
    @BindView(R.id.ll_itemView)
    LinearLayout mLayoutItemView;
    @BindView(R.id.ll_horizontalView)
    LinearLayout mLayoutHorizontalView;
    @BindView(R.id.tv_popular_service)
    TextView tvPopularService;
    @BindView(R.id.gridView)
    RecyclerView gridView;
    @BindView(R.id.gridview_all_service)
    HorizontalGridView gridViewAllService;


    /**
     * These two lists are the same objects handed to AllServiceAdapter and PopularServiceAdapter
     * in onViewCreated; they are cleared and refilled in place, so notifying the adapters is
     * enough to redraw them.
     */
    List<ServicesItem> servicesItemsList = new ArrayList<>();
    List<ServicesItem> popularServicesItemsList = new ArrayList<>();

    /**
     * Fragment stack layer used when pushing the doctor list and address book screens, and part of
     * the doctor list tag.
     */
    String layerId = "booking";
    PopularServiceAdapter serviceListAdapter;
    AllServiceAdapter baseAdapter;

    /**
     * Shared by both kinds of service card, so an accepted tap on any card blocks taps on every
     * card for one second.
     */
    private long mLastClickTime = 0;
    /**
     * Set to true when a service response contains service id 8; nothing here sets it back to
     * false, so it stays true for the life of this fragment instance.
     */
    private boolean isEntitledThinkWll = false;

    @Override
    public int getLayout() {
        // Applies the stored language before the layout is inflated, so resource strings in the
        // layout follow that setting.
        Utility.setApplicationLocale(getActivity(), SharedManager.getInstance().getString("current_language"));
        return R.layout.booking_sing_new;
    }

    /**
     * Builds one card for the horizontal strip. The icon, colours and free label come from the
     * service id, the text from the item, and the card size from how many services are in
     * servicesItemsList; a tap goes to onSelectConsult with tracking on.
     */
    public View getItemViewList(Context context, int position, ServicesItem item) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_home_items, null);

        CardView cv_home = view.findViewById(R.id.cv_home);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        AppCompatImageView imv_icon = view.findViewById(R.id.imv_icon);
        LinearLayout ll_itemView = view.findViewById(R.id.ll_itemView);
        View view1 = view.findViewById(R.id.view1);

        ImageView iv_free = view.findViewById(R.id.iv_free);

        // Default title; ids 1 and 20 replace it with the subtitle below.
        tv_title.setText(Html.fromHtml(item.getTitle()));

        switch (item.getServiceId()) {
            case 1:
                setIconResource(imv_icon, R.drawable.icon_ondemandvideo);
                tv_title.setText(Html.fromHtml(item.getSubtitle()));
                break;
            case 2:
                setIconResource(imv_icon, R.drawable.icon_mentalwellness);
                break;
            case 3:
                setIconResource(imv_icon, R.drawable.icon_paed);
                break;
            case 4:
                setIconResource(imv_icon, R.drawable.icon_supervised_art);
                break;
            case 5:
                setIconResource(imv_icon, R.drawable.icon_homebased);
                break;
            case 6:
                setIconResource(imv_icon, R.drawable.icon_pdt);
                break;
            case 7:
                setIconResource(imv_icon, R.drawable.ic_obgyn);
                break;
            // Service 17 card: gradient background, black description text and an animated free
            // label loaded with Glide.
            case 17:
                setIconResource(imv_icon, R.drawable.icon_eatwell);

                cv_home.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.gradient_nutritionist));
                tv_desc.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));

                Glide.with(this).asGif().load(R.drawable.label_free).into(iv_free);
                iv_free.setVisibility(View.VISIBLE);
                break;
            case 20:
                setIconResource(imv_icon, R.drawable.icon_mental_health_services);
                tv_title.setText(Html.fromHtml(item.getSubtitle()));

                break;
            // Service 8 gets an animated icon, a gradient background with white title and
            // description, and the same free label.
            case 8:
                Glide.with(this).asGif()
                        .load(R.drawable.icon_thinkwell)
                        .into(imv_icon);
                cv_home.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.gradient_thinkwell));

                tv_title.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
                tv_desc.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));

                Glide.with(this).asGif().load(R.drawable.label_free).into(iv_free);
                iv_free.setVisibility(View.VISIBLE);
                break;
            // Any id without a case, including the specialist ids 9 to 16, gets the text chat
            // icon.
            default:
                setIconResource(imv_icon, R.drawable.icon_textbasedchat);
                break;
        }

        // Card height is fixed; only the width depends on the number of services.
        float heightItem = getActivity().getResources().getDimension(R.dimen.dp_150);

        // More than three services give square cells that scroll in the strip. With three or
        // fewer, each card is half the screen width less dp_25: for a 1080 px screen and dp_25
        // resolving to 75 px, width is 540 - 75 = 465 px. With exactly three services the two
        // strip cards are sized this way.
        if (servicesItemsList.size() > 3) {
            cv_home.setLayoutParams(new LinearLayout.LayoutParams((int) heightItem, (int) heightItem));
        } else {
            int sizeScreen = Utility.getScreenSize()[0] / 2;
            float dp25 = getActivity().getResources().getDimension(R.dimen.dp_25);
            float sizeIndex = sizeScreen - dp25;
            cv_home.setLayoutParams(new LinearLayout.LayoutParams((int) sizeIndex, (int) heightItem));
        }


        // Ids 4, 5, 6, 8 and 17 show their subtitle as the description. Every other id starts with
        // the description hidden and shows it only for dynamic items: "online" with an icon when a
        // doctor is available, else "book appointment" when appointments are open; doctor
        // availability wins when both are set.
        if (item.getServiceId() != 5 && item.getServiceId() != 4 && item.getServiceId() != 6 && item.getServiceId() != 8 && item.getServiceId() != 17) {
            tv_desc.setText(null);
            tv_desc.setVisibility(View.GONE);
            if (item.isDynamic()) {
                if (item.isDocAvail()) {
                    tv_desc.setVisibility(View.VISIBLE);
                    tv_desc.setText(getString(R.string.online));
                    tv_desc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_online, 0, 0, 0);
                } else if (item.isOAAvail()) {
                    tv_desc.setVisibility(View.VISIBLE);
                    tv_desc.setText(getString(R.string.book_appointment));
                }
            }
        } else {
            tv_desc.setText(Html.fromHtml(item.getSubtitle()));
        }


        // Position 0 goes to the large card when there are three or more services, so position 1
        // is the first strip card and only it hides the separator view1.
        if (position == 1) {
            view1.setVisibility(View.GONE);
        } else {
            view1.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(v -> {
            // [START CHECK CLICK EVENT WITH ELAPSED TIME]
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // [END CHECK CLICK EVENT WITH ELAPSED TIME]

            onSelectConsult(item, position, true);
        });

        return view;
    }

    /**
     * Routes a tapped service by its id. Most branches log the click, store the id in
     * servicePending for later callbacks, then either send a logged-out user to login or the
     * doctor list, or run country detection before presenter calls or the doctor check. Ids 5 and
     * 6 open their redirect URL in a web view; ids with no branch do nothing. position is
     * zero-based and is logged as position + 1.
     */
    private void onSelectConsult(ServicesItem item, int position, boolean tracking) {
        if (item.getServiceId() == 1) {
            trackHomeService(String.valueOf(ServiceType.GP), position + 1, tracking);
            servicePending = 1;
            // No cached profile or no stored token counts as logged out; such users see the GP
            // doctor list instead of the availability check.
            if (MasterDataUtils.getInstance().getProfileInfo() == null || SharedManager.getInstance().tokenEmpty()) {
                onGoToServiceList(layerId, ServiceType.GP, servicePending);
            } else { //lấy được profile
                // With servicePending 1, checkDoctorAvailable takes its general path and asks the
                // presenter about working doctors.
                onDectectCountryByLocation(this::checkDoctorAvailable);
            }
        } else if (item.getServiceId() == 3) {
            trackHomeService("Paediatrician", position + 1, tracking);
            servicePending = 3;
            if (MasterDataUtils.getInstance().getProfileInfo() == null || SharedManager.getInstance().tokenEmpty()) {
                onShowPaedPrompt();
            } else {
                // servicePending was set to 3 just above, so Indonesian users get the presenter's
                // paediatric prompt unless another tap changed the value while detection was
                // pending; other users get the local prompt.
                onDectectCountryByLocation(() -> {
                    if (MasterDataUtils.getInstance().isIndonesianUser()) {
                        if (servicePending == 3) {
                            mPresenter.onShowPaedPrompt();
                        } else
                            mPresenter.onProceedIndoSP();
                    } else {
                        onShowPaedPrompt();
                    }
                });
            }
        } else if (item.getServiceId() == 2) {
            trackHomeService("Mental Wellness", position + 1, tracking);
            servicePending = 2;
            // Logged-out users get an emergency prompt whose left button opens the emergency call
            // dialog and whose right button leads to login.
            if (MasterDataUtils.getInstance().isNotLoggedIn()) {//If user has not logged in
                Utility.showSPExpansionEmergencyPromptDialogByWm(requireActivity(), new DialogVertical2Button2.OnDialogListener() {
                    @Override
                    public void onLeftClick() {
                        new DialogPhoneCallEmergencyNew(getActivity()).show();
                    }

                    @Override
                    public void onRightClick() {
                        setLoginUI();
                    }
                });
            } else { //lấy được profile
                // A valid profile lets the presenter check text-based eligibility, whose answer
                // arrives in onCheckedTextBasedEnable; otherwise only consult type 2 is stored.
                if (checkProfileValid()){
                    mPresenter.checkProfileForTextBased();
                }else {
                    SharedManager.getInstance().putInt("consult_type", 2);
                }
            }
        } else if (item.getServiceId() == 4) {
            trackHomeService("Supervised ART", position + 1, tracking);
            if (MasterDataUtils.getInstance().getProfileInfo() == null || SharedManager.getInstance().tokenEmpty()) {
                setLoginUI();
            } else {
                // Here servicePending is set inside the callback, so it changes only after country
                // detection has run.
                onDectectCountryByLocation(() -> {
                    servicePending = 4;
                    mPresenter.onGetUserProfileART();
                });
            }
        } else if (item.getServiceId() == 5) {
            trackHomeService(getString(R.string.lbl_home_based_health_screening), position + 1, tracking);
            Navigator.showWebViewScreen(getActivity(), getString(R.string.lbl_home_based_health_screening), item.getRedirectUrl());
        } else if (item.getServiceId() == 6) {
            trackHomeService(getString(R.string.lbl_pre_departure_testing), position + 1, tracking);
            Navigator.showWebViewScreen(getActivity(), getString(R.string.lbl_pre_departure_testing), item.getRedirectUrl());
        } else if (item.getServiceId() == 8) {
            trackHomeService("Think Well", position + 1, tracking);
            // Service 8 needs both a redirect URL and a cached profile; without either the tap is
            // only logged. servicePending becomes 2 before the profile check.
            if (Utility.isEmpty(item.getRedirectUrl())) return;
            ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
            servicePending = 2;

            if (profileInfo == null) return;
            Navigator.showThinkWellPreConsultNewScreen(requireActivity(), 2, profileInfo, item.getRedirectUrl());

            TrackingService.logAnalyticsToMixpanel("Think Well - Viewed Homepage", new EventProperty().put("From AIA eBen", false));

        } else if (item.getServiceId() == 17) {
            trackHomeService("Nutritionist", position + 1, tracking);
            // Same checks as service 8, with consult type 17 passed to the nutritionist screen.
            if (Utility.isEmpty(item.getRedirectUrl())) return;
            servicePending = 17;
            ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
            if (profileInfo == null) return;
            Navigator.showNutritionistPreConsultNewScreen(requireActivity(), 17, profileInfo, item.getRedirectUrl());
        } else if (item.getServiceId() == 7) {
            trackHomeService(String.valueOf(ServiceType.ObGyn), position + 1, tracking);
            servicePending = 7;
            if (MasterDataUtils.getInstance().getProfileInfo() == null || SharedManager.getInstance().tokenEmpty()) {
                onGoToServiceList(layerId, ServiceType.ObGyn, servicePending);
            } else { //lấy được profile
                // Only Indonesian users go on here; servicePending is 7, so the paediatric test
                // fails and the presenter's Indonesian specialist flow runs. For other logged-in
                // users the tap ends after country detection.
                onDectectCountryByLocation(() -> {
                    if (MasterDataUtils.getInstance().isIndonesianUser()) {
                        if (servicePending == 3) {
                            mPresenter.onShowPaedPrompt();
                        } else
                            mPresenter.onProceedIndoSP();
                    }
                });
            }
        } else if (item.getServiceId() == 20) {
            trackHomeService("Mental Health Services", position + 1, tracking);
            servicePending = 20;
            // The answer arrives in checkMalaysiaUserTextConsultation, which reaches
            // checkDoctorAvailable with servicePending 20.
            mPresenter.checkMalaysiaUserTextConsultation();
        } else if (item.getServiceId() == 10 || item.getServiceId() == 11
                || item.getServiceId() == 12 || item.getServiceId() == 9
                || item.getServiceId() == 13 || item.getServiceId() == 14
                || item.getServiceId() == 15 || item.getServiceId() == 16) {
            // Specialist ids 9 to 16 keep their own id as servicePending; checkDoctorAvailable
            // maps each one to its timeslot kind.
            servicePending = item.getServiceId();
            // The type only names the service for tracking; ids 10, 15 and 16 keep the
            // Gastroenterology default.
            ServiceType type = ServiceType.Gastroenterology;
            if (item.getServiceId() == 11) {
                type = ServiceType.Cardiology;
            } else if (item.getServiceId() == 12) {
                type = ServiceType.Orthopaedic;
            } else if (item.getServiceId() == 9) {
                type = ServiceType.Urology;
            } else if (item.getServiceId() == 13) {
                type = ServiceType.Dermatology;
            } else if (item.getServiceId() == 14) {
                type = ServiceType.Ophthalmology;
            }
            trackHomeService(String.valueOf(type), position + 1, tracking);

            if (MasterDataUtils.getInstance().isNotLoggedIn()) {//If user has not logged in
                Utility.showSPExpansionEmergencyPromptDialog(requireActivity(), new DialogVertical2Button2.OnDialogListener() {
                    @Override
                    public void onRightClick() {
                        setLoginUI();
                    }

                    @Override
                    public void onLeftClick() {
                        new DialogPhoneCallEmergencyNew(getActivity()).show();
                    }
                });
            } else {
                // Logged-in users see the same emergency prompt after country detection; login
                // state is read again on the right button before checkDoctorAvailable runs.
                onDectectCountryByLocation(() -> {
                    Utility.showSPExpansionEmergencyPromptDialog(requireActivity(), new DialogVertical2Button2.OnDialogListener() {
                        @Override
                        public void onLeftClick() {
                            new DialogPhoneCallEmergencyNew(getActivity()).show();
                        }

                        @Override
                        public void onRightClick() {
                            if (MasterDataUtils.getInstance().isNotLoggedIn()) {
                                setLoginUI();
                            } else {
                                checkDoctorAvailable();
                            }
                        }
                    });
                });
            }
        }
    }

    /**
     * Logs the home service click only when tracking is true; callers pass the position already
     * made one-based.
     */
    private void trackHomeService(String s, int i, boolean tracking) {
        if (tracking){
            getTrackingService().directEventLog("Clicked Homepage Service",
                    new EventProperty().put("Service Name", s).put("Service Position", i));
        }
    }

    /**
     * Shows the emergency prompt before a paediatric consult. Continuing sends logged-out users to
     * the Paediatrician doctor list, Indonesian users to onCheckProfileValid and everyone else to
     * checkDoctorAvailable, which uses timeslot kind 1 when servicePending is 3.
     */
    private void onShowPaedPrompt() {//check Paed Prompt
        Utility.showSPExpansionEmergencyPromptDialog(requireActivity(), new DialogVertical2Button2.OnDialogListener() {
            @Override
            public void onLeftClick() {
                new DialogPhoneCallEmergencyNew(getActivity()).show();
            }

            @Override
            public void onRightClick() {
                if (MasterDataUtils.getInstance().getProfileInfo() == null || SharedManager.getInstance().tokenEmpty()) {
                    onGoToServiceList(layerId, ServiceType.Paediatrician, servicePending);
                } else { //lấy được profile
                    if (MasterDataUtils.getInstance().isIndonesianUser()) {
                        onCheckProfileValid();
                    } else {
                        checkDoctorAvailable();
                    }

                }
            }
        });
    }

    /**
     * Builds the large top card: for the first service when there are three or more, otherwise for
     * each service. It shows the layout_sing group, hides layout_indo, then fills title,
     * description, icon and availability badge; a tap goes to onSelectConsult like the strip
     * cards.
     */
    public View getItemView(Context context, int position, ServicesItem item) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.home_item_view, null);
        RelativeLayout rlItemView = view.findViewById(R.id.rl_itemView);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvOnline = view.findViewById(R.id.tv_online);
        TextView tvDescIndo = view.findViewById(R.id.tv_desc_indo);
        TextView tvDescIndo1 = view.findViewById(R.id.tv_desc_indo_1);
        TextView tvTitleIndo = view.findViewById(R.id.tv_title_indo);
        TextView tvTitleIndo1 = view.findViewById(R.id.tv_title_indo_1);
        LinearLayout linearLayoutSing = view.findViewById(R.id.layout_sing);
        LinearLayout linearLayoutIndo = view.findViewById(R.id.layout_indo);
        AppCompatImageView ivImage = view.findViewById(R.id.iv_image);
        linearLayoutSing.setVisibility(View.VISIBLE);
        linearLayoutIndo.setVisibility(View.GONE);

        // Title comes from the subtitle and description from the title; an empty subtitle falls
        // back to the title alone and hides the description.
        tvTitle.setText(Html.fromHtml(item.getSubtitle().toString()));
        tvDesc.setText(item.getTitle().toString());

        if (Utility.isEmpty(item.getSubtitle())) {
            tvTitle.setText(Html.fromHtml(item.getTitle()));
            tvDesc.setText("");
            tvDesc.setVisibility(View.GONE);
        }

        if (item.getServiceId() == 1) {
            setIconResource(ivImage, R.drawable.icon_ondemandvideo);
        } else if (item.getServiceId() == 3) {
            setIconResource(ivImage, R.drawable.icon_paed);
        } else if (item.getServiceId() == 2) {
            setIconResource(ivImage, R.drawable.icon_mentalwellness);
        } else if (item.getServiceId() == 4) {
            setIconResource(ivImage, R.drawable.icon_supervised_art);
        } else if (item.getServiceId() == 5) {
            setIconResource(ivImage, R.drawable.icon_homebased);
        } else if (item.getServiceId() == 6) {
            setIconResource(ivImage, R.drawable.icon_pdt);
        } else if (item.getServiceId() == 7) {
            setIconResource(ivImage, R.drawable.ic_obgyn);
        } else if (item.getServiceId() == 20) {
            setIconResource(ivImage, R.drawable.icon_mental_health_services);
        } else {
            setIconResource(ivImage, R.drawable.icon_textbasedchat);
        }

        // Ids 4, 5 and 6 put their subtitle in the description and leave the badge as inflated;
        // other ids show "online" when a doctor is available, else "book appointment" when
        // appointments are open, else hide the badge.
        if (item.getServiceId() != 5 && item.getServiceId() != 4 && item.getServiceId() != 6) {
            if (item.isDynamic()) {
                if (item.isDocAvail()) {
                    tvOnline.setVisibility(View.VISIBLE);
                    tvOnline.setText(getString(R.string.online));
                    tvOnline.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_online, 0, 0, 0);
                } else if (item.isOAAvail()) {
                    tvOnline.setVisibility(View.VISIBLE);
                    tvOnline.setText(getString(R.string.book_appointment));
                } else {
                    tvOnline.setText(null);
                    tvOnline.setVisibility(View.GONE);
                }
            } else {
                tvOnline.setText(null);
                tvOnline.setVisibility(View.GONE);
            }
        } else {
            tvDesc.setText(Html.fromHtml(item.getSubtitle()));
        }

        view.setOnClickListener(v -> {
            // [START CHECK CLICK EVENT WITH ELAPSED TIME]
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // [END CHECK CLICK EVENT WITH ELAPSED TIME]

            onSelectConsult(item, position, true);
        });

        return view;
    }

    /**
     * Checks Indonesian GP doctor working hours only when the pending service is 1; any other
     * value does nothing.
     */
    private void onProceedIndoGPConsult() {
        //Get doctor time working
        if (servicePending == 1) {
            mPresenter.onCheckDoctorIndoWorking();
        }
    }

    /**
     * Runs the Indonesian GP check only after country detection completes.
     */
    private void onGoIndoGPDemandConsult() {
        onDectectCountryByLocation(this::onProceedIndoGPConsult);

    }

    /**
     * Opens the doctor list for a service on the given layer, with tabPosition taken from
     * servicePending by callers. With layerId "booking" the fragment tag is "booking Doc Listing".
     */
    private void onGoToServiceList(String layerId, ServiceType model, int tabPosition) {
        ServiceListFragment fragment = ServiceListFragment.newInstance(layerId, model, tabPosition);
        pushFragment(layerId, fragment, layerId + " Doc Listing", 0, true, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Sets up both service grids once per view: a two-column vertical staggered grid for
        // popular services and a two-row horizontal grid for all services. Their adapters hold the
        // field lists, which stay empty until onGetAppServicesUISuccess fills them. A logged-in
        // user also gets the login prompt hidden and the presenter's init call.
        super.onViewCreated(view, savedInstanceState);

        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();

        //Check if exist profile info
        if (Utility.isExistToken() && profileInfo != null) {
            mLayoutLoginAction.setVisibility(View.GONE);

            mPresenter.onCallSingInit();
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Popular cards are half of the screen width less three 10 dp paddings: on a 1080 px
        // screen where 10 dp is 30 px, (1080 - 90) / 2 = 495 px per card.
        int deviceWidth = displayMetrics.widthPixels;

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridView.setLayoutManager(staggeredGridLayoutManager);

        int screen_padding_left_right = Utility.dpToPx(10);
        int screen_padding_top = Utility.dpToPx(6);
        int screen_padding_bottom = Utility.dpToPx(6);
        int screen_padding_image_service = Utility.dpToPx(10);

        int widthSize = deviceWidth - (screen_padding_left_right * 3);
        int width = widthSize / 2;

        gridView.addItemDecoration(new GridSpacesItemDecoration(screen_padding_top, screen_padding_bottom, 0, screen_padding_image_service));

        serviceListAdapter = new PopularServiceAdapter(requireContext(), popularServicesItemsList, width, (int) getResources().getDimension(R.dimen.dp_16));
        serviceListAdapter.setTestAdapterListener(this);

        gridView.setAdapter(serviceListAdapter);
        gridView.setNestedScrollingEnabled(false);

        baseAdapter = new AllServiceAdapter(requireContext(), servicesItemsList);
        baseAdapter.setAllServiceAdapterListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 2, RecyclerView.HORIZONTAL, false);
        gridViewAllService.setLayoutManager(layoutManager);
        gridViewAllService.setNumRows(2);

        int screen_padding_item_horizontal = Utility.dpToPx(4);
        int screen_padding_item_vertical = Utility.dpToPx(4);

        gridViewAllService.addItemDecoration(new GridSpacesItemDecoration(0, screen_padding_item_horizontal, 0, screen_padding_item_vertical));

        gridViewAllService.setAdapter(baseAdapter);
    }


    /**
     * Main profile at index 0, then the child profiles; null until
     * onCheckRedirectToProfileInstantly builds it, so getProfileInfoById must run after that.
     */
    private List<ProfileInfo> profileInfos;

    /**
     * Starts the consult for a profile remembered under select_child_id or select_parent_id. A
     * child id wins over a parent id. Both keys are cleared only when a profile is selected, so a
     * child id with no matching profile stays stored and nothing happens. A parent id selects the
     * main profile at index 0.
     */
    protected void onCheckRedirectToProfileInstantly(int consultype) {
        profileInfos = new ArrayList<>();
        profileInfos.add(MasterDataUtils.getInstance().getProfileInfo());
        profileInfos.addAll(MasterDataUtils.getInstance().getChildProfileInfo());

        String parentId = SharedManager.getInstance().getString("select_parent_id");
        String childId = SharedManager.getInstance().getString("select_child_id");
        if (childId != null && !childId.equals("")) {
            ProfileInfo profileInfo = getProfileInfoById(childId);
            if (profileInfo != null) {
                SharedManager.getInstance().putString("select_parent_id", "");
                SharedManager.getInstance().putString("select_child_id", "");
                onSelected(profileInfo, consultype);
            }
        } else if (parentId != null && !parentId.equals("")) {
            SharedManager.getInstance().putString("select_parent_id", "");
            SharedManager.getInstance().putString("select_child_id", "");
            onSelected(profileInfos.get(0), consultype);
        }
    }

    /**
     * Linear search by id; items with a null id are skipped, and no match returns null.
     */
    public ProfileInfo getProfileInfoById(String id) {
        for (ProfileInfo item : profileInfos) {
            if (item.getId() != null && item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onEventSetup() {
        // Wires clicks that do not depend on the service response. Both family member banners log
        // the same banner name and send logged-out users to login, others to the family members
        // screen.
        super.onEventSetup();

        imvGuide.setOnClickListener(v -> {
            // Uses the guide response cached in MasterDataUtils rather than a new request.
            DialogOnBoardingGuide dialogOnBoardingGuide = DialogOnBoardingGuide.newInstance(MasterDataUtils.getInstance().getGuideResponse());
            dialogOnBoardingGuide.show(getChildFragmentManager(), DialogOnBoardingGuide.class.getName());
        });

        mLayoutLoginAction.setOnClickListener(v -> setLoginUI());

        imvBanner.setOnClickListener(v -> {
            getTrackingService().directEventLog("Clicked Homepage Banner",
                    new EventProperty().put("Banner Name", "Add a Family Member"));

            if (MasterDataUtils.getInstance().getProfileInfo() == null || SharedManager.getInstance().tokenEmpty()) {
                setLoginUI();
            } else {
                Navigator.showFamilyMembersScreen(getActivity());
            }
        });

        ivBannerSP.setOnClickListener(v -> {
            getTrackingService().directEventLog("Clicked Homepage Banner",
                    new EventProperty().put("Banner Name", "Add a Family Member"));

            if (MasterDataUtils.getInstance().getProfileInfo() == null || SharedManager.getInstance().tokenEmpty()) {
                setLoginUI();
            } else {
                Navigator.showFamilyMembersScreen(getActivity());
            }
        });
    }

    @Override
    public void onLoadBookingRebuySuccess(BookingInfo bookingInfo) {
        // Only a booking with a CDMP package opens the package screen; isResetMedication is set on
        // that object before it is passed on.
        if (bookingInfo.getCdmpPackage() != null) {
            bookingInfo.isResetMedication = true;
            pushFragment(CdmpPackageFragment.newInstance(bookingInfo), CdmpPackageFragment.class.getName(), 0, true, false);
        }

    }

    @Override
    public void onResume() {
        // Refreshes the screen each time it becomes visible: menu and toolbar, a new dynamic
        // services request flagged by login state, and the family banner image for the current
        // language. The service response then rebuilds the cards in onGetAppServicesUISuccess.
        super.onResume();

        setMenuVisibility(true, 0, "", 4);
        setMenuBarBackground(true);

        onToolbarSetup();

        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        //Check if exist profile info
        if (Utility.isExistToken() && profileInfo != null) {
            mPresenter.onGetAppServicesDynamicUI(true);
            mLayoutLoginAction.setVisibility(View.GONE);
        } else {
            mLayoutLoginAction.setVisibility(View.VISIBLE);
            mPresenter.onGetAppServicesDynamicUI(false);
        }

        String languageStr = requireContext().getResources().getConfiguration().locale.getLanguage();
        float scale = getContext().getResources().getDisplayMetrics().density;

        // Vietnamese and Indonesian banners get a fixed 120 dp height rounded to pixels: at
        // density 2.75, 120 * 2.75 + 0.5 = 330.5, cast to 330 px. Java's Locale reports Indonesian
        // as "in".
        if (languageStr.equals("vi")) {
            imvBanner.getLayoutParams().height = (int) (120 * scale + 0.5f);
            setIconResource(imvBanner, R.drawable.add_new_banner_vn);
        } else if (languageStr.equals("in")) {
            imvBanner.getLayoutParams().height = (int) (120 * scale + 0.5f);
            setIconResource(imvBanner, R.drawable.add_new_banner_indo);
        } else if (languageStr.equals("zh")) {
            setIconResource(imvBanner, R.drawable.add_new_banner_zh);
        } else {
            setIconResource(imvBanner, R.drawable.add_new_banner);
        }

        getTrackingService().directEventLog("Viewed Homepage Banner", new EventProperty().put("Banner Name", "Add a Family Member"));
        setTabVisibility(true);
    }

    /**
     * Address shown in the toolbar; set from stored data, the device location or the address book,
     * and null when location permission is missing.
     */
    private LocationAddress currentAddress;

    /**
     * When the stored detect_country value is 106, the toolbar shows a location: the stored
     * address if it has address info, otherwise one resolved from the device through
     * onLocationPermissionGranted. For other values the address is hidden and, for a logged-in
     * user, the clinic appointment alert and the guide request run.
     */
    private void onToolbarSetup() {
        if (SharedManager.getInstance().getInt("detect_country") == 106) {
            currentAddress = MasterDataUtils.getInstance().getLocationAddress();
            if (currentAddress == null || currentAddress.getAddressInfo() == null) {
                onLocationPermissionGranted(null);
            } else {
                onShowLocationTooltip(false);
                setShowUserAddress(false);
            }
        } else {
            setMenuVisibility(true, 0, "", 4);
            setMenuBarBackground(true);
            setShowUserAddress(false);

            ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
            //Check if exist profile info
            if (Utility.isExistToken() && profileInfo != null) {
                String menssage = SharedManager.getInstance().getString("appointment_clinic_alert");
                // The alert is handled once per process through the static isShown, and the stored
                // message is emptied after it is passed to the presenter.
                if (Utility.isNotEmpty(menssage) && !isShown) {
                    isShown = true;
                    mPresenter.onCheckClinicAppointment(menssage);
                    SharedManager.getInstance().putString("appointment_clinic_alert", "");
                }

                onGuideHandle(null);
            }
        }
    }

    @Override
    public void onGetProfileGuideSuccess(GuideResponse response) {
        // Shows the guide area when the response has guides, and the guide icon and tooltip only
        // when some guide's profile type list contains the stored show_guide_toolip3 value; both
        // hide again after 10 seconds if the view is still there. The stored value is then set to
        // -1, so onGuideHandle stops requesting the guide.
        if (!isDetached() && imvTooltip != null) {
            if (response != null && Utility.isNotEmpty(response.getGuides())) {
                boolean isShowGuide = false;
                rlGuide.setVisibility(View.VISIBLE);
                int showGuide = SharedManager.getInstance().getInt("show_guide_toolip3");
                for (Guides item : response.getGuides()) {
                    if (item.getProfileTypeId().contains(showGuide)) {
                        isShowGuide = true;
                        break;
                    }
                }
                if (isShowGuide) {
                    imvGuide.setVisibility(View.VISIBLE);
                    imvTooltip.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(() -> {
                        if (!isDetached() && imvTooltip != null) {
                            imvTooltip.setVisibility(View.GONE);
                            imvGuide.setVisibility(View.GONE);
                        }
                    }, 10000);
                }

            } else {
                rlGuide.setVisibility(View.GONE);
                imvGuide.setVisibility(View.GONE);
            }
            SharedManager.getInstance().putInt("show_guide_toolip3", -1);
        }
    }

    @Override
    public void onGetBookingCdmpRebuySuccess(CdmpRebuyResponse response) {
        // A rebuy booking id puts the days left and package name into the shared banner, and a tap
        // loads that booking. Without one the banner is hidden and the health screening banner is
        // requested, so that request happens only when there is no rebuy to show.
        if (response != null && Utility.isNotEmpty(response.getBookingId())) {
            tvCdmpDesc.setText(getString(R.string.you_have_days_left_to_, response.getDaysLeft(), response.getCdmpPackageName()));
            lnCdmpBanner.setVisibility(View.VISIBLE);
            lnCdmpBanner.setOnClickListener(v -> {
                mPresenter.onLoadBookingRebuy(response.getBookingId());
            });
        } else {
            lnCdmpBanner.setVisibility(View.GONE);
            mPresenter.onGetHealthScreening();
        }
    }

    @Override
    public void onGetBannerHealthSuccess(BannerHealthScreen response) {
        // Reuses the banner views of the CDMP rebuy banner. A tap adds the first banner profile's
        // type and identifier as a consult profile; the result arrives in
        // onAddProfileHealthSuccess or onAddProfileHealthFailed.
        if (response != null && Utility.isNotEmpty(response.getBannerProfile())) {
            lnCdmpBanner.setVisibility(View.VISIBLE);

            tvCdmpDesc.setText(response.getBannerMessage());
            lnCdmpBanner.setOnClickListener(v -> {
                BannerProfile bannerProfile = response.getBannerProfile().get(0);
                mPresenter.onAddConsultProfileHealthScreening(bannerProfile.getProfileTypeId(), bannerProfile.getIdentifier());
            });
        } else {
            lnCdmpBanner.setVisibility(View.GONE);
        }
        super.onGetBannerHealthSuccess(response);
    }

    @Subscribe
    public void onGuideHandle(GuideEvent event) {
        // Called by EventBus on a GuideEvent and directly with null from onToolbarSetup; the event
        // is not read. Once show_guide_toolip3 is -1, no more guide requests are made.
        if (SharedManager.getInstance().getInt("show_guide_toolip3") != -1) {
            mPresenter.onGetProfileGuide();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Disposes the appointment tab's work; the location tooltip is hidden when detect_country
        // is 106 and no address was found.
        appointmentTab.disposed();

        if (SharedManager.getInstance().getInt("detect_country") == 106 && currentAddress == null) {
            onShowLocationTooltip(false);
        }
    }


    @Override
    public void onCheckProfileValid() {
        // Starts a consult after a profile check. Clicks on the card layouts are turned off and
        // come back when the view stops or the profile is not valid. After 200 ms a valid profile
        // gets a photo resolution check behind a loading overlay: high resolution opens the
        // pre-consult screen for servicePending, otherwise identity verification.
        if (getView() == null)
            return;
        setServiceClickEnable(false);
        // Each call adds another observer to the view lifecycle; each one turns clicks back on at
        // ON_STOP.
        getViewLifecycleOwner().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            void onStop() {
                setServiceClickEnable(true);
            }
        });

        handler.postDelayed(() -> {
            if (checkProfileValid()) {
                EventBus.getDefault().post(new LoadingEvent(true));
                ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                profileInfo.checkPhotoHighResolution(getContext(), isHighResolution -> {
                    EventBus.getDefault().post(new LoadingEvent(false));
                    if (isHighResolution)
                        Navigator.showPreConsultNewScreen(requireActivity(), servicePending, profileInfo, null, false);
                    else {
                        Navigator.showVerifyIdentificationScreen(getActivity(), profileInfo, servicePending);
                    }
                });
            } else {
                setServiceClickEnable(true);
            }
        }, 200);

    }

    /**
     * Only the cards added to the two linear layouts are affected; items in the two recycler grids
     * keep their click state.
     */
    private void setServiceClickEnable(boolean enable) {
        for (int i = 0; i < mLayoutItemView.getChildCount(); i++) {
            mLayoutItemView.getChildAt(i).setClickable(enable);
        }
        for (int i = 0; i < mLayoutHorizontalView.getChildCount(); i++) {
            mLayoutHorizontalView.getChildAt(i).setClickable(enable);
        }
    }

    private void onSelectAccountConsultIndo() {
        // Loads the child profiles, stores them, and opens the account picker with this fragment
        // as listener and type 1, unless a picker is already showing or the fragment has lost its
        // context. Loading shows while the request runs, and card clicks come back when it ends,
        // on success or error.
        RxDisposeManager.instance.add(NetworkService.getListChildProfile()
                .doOnSubscribe(() -> onToggleLoading(true))
                .doOnTerminate(() -> {
                    onToggleLoading(false);
                    setServiceClickEnable(true);
                })
                .subscribe(new SubscriberImpl<ChildrenProfile>() {
                    @Override
                    public void onNext(ChildrenProfile childrenProfile) {
                        MasterDataUtils.getInstance().setChildProfileInfo((ArrayList<ProfileInfo>) childrenProfile.getChildren());

                        if (dialogSelectAccount != null && dialogSelectAccount.isShowing())
                            return;
                        if (getContext() == null)
                            return;

                        dialogSelectAccount = new DialogSelectAccount(getContext(), getActivity(), getSupportFragmentManager(),
                                BookingSingFragment.this, 1);
                        dialogSelectAccount.show();

                        super.onNext(childrenProfile);
                    }
                }));

    }

    @Override
    public void onCheckProfileValidART() {
        // Supervised ART version of the profile check. After the photo check it returns unless the
        // view exists and is at least RESUMED. A high resolution photo opens the ART screen, first
        // asking for a pin address when neither a stored location nor the profile's consult
        // address exists; a non-null picked address is stored. A low resolution photo opens ART
        // identity verification.
        handler.postDelayed(() -> {
            if (checkProfileValidART()) {
                EventBus.getDefault().post(new LoadingEvent(true));
                ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                profileInfo.checkPhotoHighResolution(getContext(), isHighResolution -> {
                    EventBus.getDefault().post(new LoadingEvent(false));

                    if (getView() == null || !getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                        return;

                    if (isHighResolution) {
                        if (MasterDataUtils.getInstance().getLocationAddress() == null && profileInfo.getConsultAddress() == null) {
                            PreConsultAddressDialog definePin = PreConsultAddressDialog.newInstance(address -> {
                                if (address != null)
                                    MasterDataUtils.getInstance().setLocationAddress(address);
                                Navigator.showPreARTScreen(requireActivity(), profileInfo);
                            });
                            definePin.show(getSupportFragmentManager(), PreConsultAddressDialog.class.getName());
                        } else {
                            Navigator.showPreARTScreen(requireActivity(), profileInfo);
                        }
                    } else {
                        Navigator.showVerifyIdentificationScreenART(getActivity(), profileInfo, true, true);
                    }
                });
            }
        }, 200);
    }

    @Override
    public void onCheckProfileValidNotShowSelectAccount() {
        // Same flow as onCheckProfileValid without turning clicks off; after the photo check the
        // consult goes through onCheckRedirectToProfileInstantly with servicePending, after the
        // address dialog when no address is known.
        handler.postDelayed(() -> {
            if (checkProfileValid()) {
                EventBus.getDefault().post(new LoadingEvent(true));
                ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                profileInfo.checkPhotoHighResolution(getContext(), isHighResolution -> {
                    EventBus.getDefault().post(new LoadingEvent(false));
                    if (isHighResolution) {
                        if (MasterDataUtils.getInstance().getLocationAddress() == null && profileInfo.getConsultAddress() == null) {
                            PreConsultAddressDialog definePin = PreConsultAddressDialog.newInstance(address -> {
                                onCheckRedirectToProfileInstantly(servicePending);
                            });
                            definePin.show(getSupportFragmentManager(), PreConsultAddressDialog.class.getName());
                        } else {
                            onCheckRedirectToProfileInstantly(servicePending);
                        }
                    } else {
                        Navigator.showVerifyIdentificationScreen(getActivity(), profileInfo, servicePending);
                    }
                });
            }
        }, 200);

    }


    private void onOpenDialogSelectAccount(int typePeopleLtBooking) {
        // Does nothing when a picker is showing or there is no context, checked before the
        // request. Otherwise it fetches and stores child profiles and opens a picker whose choice
        // goes to onSelected; type 3 limits the list to the child profiles.
        if (dialogSelectAccount != null && dialogSelectAccount.isShowing() || getContext() == null)
            return;

        RxDisposeManager.instance.add(NetworkService.getListChildProfile()
                .subscribe(new SubscriberImpl<ChildrenProfile>() {
                    @Override
                    public void onNext(ChildrenProfile childrenProfile) {
                        MasterDataUtils.getInstance().setChildProfileInfo((ArrayList<ProfileInfo>) childrenProfile.getChildren());

                        dialogSelectAccount = new DialogSelectAccount(getContext(), getActivity(), getSupportFragmentManager(), BookingSingFragment.this::onSelected, typePeopleLtBooking);
                        if (typePeopleLtBooking == 3) dialogSelectAccount.setProfileInfos(MasterDataUtils.getInstance().getChildProfileInfo());
                        dialogSelectAccount.show();

                        super.onNext(childrenProfile);
                    }
                }));
    }

    @Override
    public void onGetDemainSuccess(OnDemandResponse response) {
        super.onGetDemainSuccess(response);
    }

    @Override
    public void onAddProfileHealthSuccess(String profileTypeName) {
        // With a valid profile the pre-consult screen opens with consult type 1; otherwise only
        // isWaitingHealthScreening is set.
        if (checkProfileValid()) {
            Navigator.showPreConsultNewScreen(requireActivity(), 1, MasterDataUtils.getInstance().getProfileInfo(), null, false);
        } else {
            isWaitingHealthScreening = true;
        }
    }

    @Override
    public void onAddProfileHealthFailed(NetworkException e) {
        // Error code 515 gets the "unable to add benefit" title; any other code gets the generic
        // alert title, both with the server message.
        if (e.errorCode == 515) {
            showMessage(getString(R.string.unable_to_add_benefit), e.getMessage());
        } else showMessage(getString(R.string.alert), e.getMessage());
    }

    private void onLoadAddressBook() {
        // Opens the address book in location select mode. A chosen address becomes currentAddress,
        // is shown in the toolbar with a tap that reopens this picker, hides the tooltip and is
        // stored in MasterDataUtils.
        AddressBookFragment fragment = new AddressBookFragment(AddressAdapter2.SELECT_LOCATION_ADDRESS);
        Bundle args = new Bundle();
        args.putInt("ARG_SHOW_TYPE", AddressAdapter2.SELECT_LOCATION_ADDRESS);
        fragment.setArguments(args);
        fragment.setListener(address -> {
            currentAddress = address;
            setShowUserAddress(currentAddress.getFullAddress(), this::onLoadAddressBook);

            onShowLocationTooltip(false);

            MasterDataUtils.getInstance().setLocationAddress(currentAddress);
        });
        pushFragment(layerId, fragment, AddressBookFragment.class.getName(), 0, true, false);
    }

    @Subscribe
    public void onLocationPermissionGranted(LocationEvent cancel) {
        // Called by EventBus and directly with null from onToolbarSetup; the event is not read. It
        // acts only when detect_country is 106: with location permission it resolves the location
        // asynchronously and builds currentAddress, skipping the update if the context is gone;
        // without permission currentAddress becomes null.
        if (SharedManager.getInstance().getInt("detect_country") == 106) {
            if (PermissionUtils.hasPermissions(requireContext(), PermissionConstant.LOCATION)) {
                LocationManager.getInstance(requireActivity()).getCurrentLocation(location -> {
                    if (getContext() == null) return;
                    currentAddress = new LocationAddress(requireContext(), location);
                    onShowLocationTooltip(false);
                    setShowUserAddress(false);
                });

            } else {
                currentAddress = null;
                onShowLocationTooltip(false);
                setShowUserAddress(false);
            }
        }
    }

    /**
     * A failed request leaves the current service views unchanged.
     */
    @Override
    public void onGetAppServicesUIFailed() {

    }


    @Override
    public void onGetAppServicesUISuccess(OnAppServicesResponse response) {
        // Rebuilds the service area from the response. Popular and regular services are merged
        // only to find service 8 and to check deep link targets; the regular list alone fills
        // servicesItemsList and the cards. The grid layout replaces the card layout only when
        // popular services exist. Afterwards it may ask for the latest service 8 appointment and
        // then handles a deep link on the activity intent.
        List<ServicesItem> totalServicesItemList = new ArrayList<>();
        if (response.getPopularServices() != null) {
            totalServicesItemList.addAll(response.getPopularServices());
        }
         if (response.getServicesItem() != null) {
             totalServicesItemList.addAll(response.getServicesItem());
         }

        String tw_home_url = "";

        Optional<ServicesItem> hasThinkwell = totalServicesItemList.stream().parallel().filter(t -> Objects.equals(t.getServiceId(), 8)).findFirst();
        boolean b = hasThinkwell.isPresent();

        // The first service 8 found gives the URL used for deep links; the flag and URL are also
        // stored in SharedManager under has_tw and tw_url.
        if (b) {
            tw_home_url = hasThinkwell.get().getRedirectUrl();
            isEntitledThinkWll = true;
            SharedManager.getInstance().putBoolean("has_tw", isEntitledThinkWll);
            SharedManager.getInstance().putString("tw_url", hasThinkwell.get().getRedirectUrl());
        }
        servicesItemsList.clear();
        servicesItemsList.addAll(response.getServicesItem());
        // An empty regular list returns before any view changes, so the layout and cards from the
        // last response stay as they were.
        if (servicesItemsList == null || servicesItemsList.size() == 0){
            return;
        }

        // Default layout: card views and the family banner shown, both grids hidden.
        gridViewAllService.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        mLayoutItemView.setVisibility(View.VISIBLE);
        ourService.setVisibility(View.VISIBLE);
        imvBanner.setVisibility(View.VISIBLE);
        bannerSP.setVisibility(View.GONE);
        allServices.setVisibility(View.GONE);
        tvPopularService.setVisibility(View.GONE);

        // With popular services, both grids and the second banner are shown and the card layouts
        // hidden; the cards below are still built, just not visible.
        if (response.getPopularServices() != null && response.getPopularServices().size() > 0){
            popularServicesItemsList.clear();

            popularServicesItemsList.addAll(response.getPopularServices());

            serviceListAdapter.notifyDataSetChanged();
            baseAdapter.notifyDataSetChanged();

            gridViewAllService.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            mLayoutItemView.setVisibility(View.GONE);
            ourService.setVisibility(View.GONE);
            imvBanner.setVisibility(View.GONE);
            bannerSP.setVisibility(View.VISIBLE);

            String languageStr = requireContext().getResources().getConfiguration().locale.getLanguage();
            if (languageStr.equalsIgnoreCase("zh")) {
                setIconResource(ivBannerSP, R.drawable.add_new_banner_zh);
            }

            allServices.setVisibility(View.VISIBLE);
            tvPopularService.setVisibility(View.VISIBLE);
        }
        // Old cards are removed first, since each response adds a full new set.
        mLayoutItemView.removeAllViews();
        mLayoutHorizontalView.removeAllViews();

        MasterDataUtils.getInstance().setServicesItemsList(servicesItemsList);
        // With three or more services, index 0 becomes the large card and the rest go to the
        // strip; with one or two, every service is a large card. For four services: index 0 on
        // top, indexes 1 to 3 in the strip. Each card logs a view event with its one-based
        // position.
        for (int i = 0; i < servicesItemsList.size(); i++) {
            if (servicesItemsList.size() > 2) {
                if (i == 0) {
                    mLayoutItemView.addView(getItemView(requireContext(), i, servicesItemsList.get(i)));
                    getTrackingService().directEventLog("Viewed Homepage Service",
                            new EventProperty().put("Service Name", servicesItemsList.get(i).getTitle())
                                    .put("Service Position", i + 1));
                } else {
                    mLayoutHorizontalView.addView(getItemViewList(requireContext(), i, servicesItemsList.get(i)));
                    getTrackingService().directEventLog("Viewed Homepage Service",
                            new EventProperty().put("Service Name", servicesItemsList.get(i).getTitle())
                                    .put("Service Position", i + 1));
                }
            } else if (servicesItemsList.size() > 0) {
                mLayoutItemView.addView(getItemView(requireContext(), i, servicesItemsList.get(i)));
                getTrackingService().directEventLog("Viewed Homepage Service",
                        new EventProperty().put("Service Name", servicesItemsList.get(i).getTitle())
                                .put("Service Position", i + 1));
            }
        }

        // Asks for the latest service 8 appointment only with no ongoing booking, no payment
        // method required, IS_PAYPAL_CHECKED set, the service entitled and
        // MainActivity.isLoadedTouchID false.
        if (!SharedManager.getInstance().getBoolean("ONGOING_ACTIVE_BOOKING")
                && !SharedManager.getInstance().getBoolean("IS_REQUIRED_PAYMENT_METHOD")
                && SharedManager.getInstance().getBoolean("IS_PAYPAL_CHECKED") && isEntitledThinkWll && !MainActivity.isLoadedTouchID)
            mPresenter.onGetLatestAppointmentForThinkWell();

        try {
            // Deep links are handled only for a logged-in user, and any exception in this block is
            // swallowed, leaving the service screen as built.
            if(!Utility.isExistToken()) return;
            Intent intent = getActivity().getIntent();
            String action = intent.getAction();
            if (Intent.ACTION_VIEW == action && intent.getData() != null) {
                Uri BranchUri = intent.getData();
                String scheme = BranchUri.getScheme();
                // For the specialisation scheme the intent data is cleared at once, so a later
                // resume does not handle the same link again. SpecialisationId "-1" is ignored,
                // and "5" opens service 8 when entitled, or an error dialog.
                if ("whitecoatspecialisation".equals(scheme)) {
                    intent.setData(null);
                    String query = BranchUri.getQueryParameter("SpecialisationId");
                    if ("-1".equals(query))
                            return;
                    if ("5".equals(query)) {
                        if (isEntitledThinkWll) {
                            ((MainActivity) getActivity()).navigateToThinkWell(tw_home_url);
                        } else {
                            DialogOK2.DialogBuilder builder1 = new DialogOK2.DialogBuilder(getActivity());
                            builder1.setTitle(getString(R.string.oops));
                            builder1.setPositive(getString(R.string.dialog_okay));
                            builder1.setContent(getString(R.string.error_no_thinkwell));
                            builder1.setShowIcon(true);
                            builder1.showWithImage(R.drawable.ic_warn);
                        }
                    } else {
                        // Other ids are mapped to a service type, with "0" forced to 1. The link
                        // is dropped when that type is not among the offered services, when "2" or
                        // "3" comes for a user who is not a Singapore user, or when "1361" to
                        // "1363" comes for a user who is not a Malaysia user.
                        int st = Utility.getServiceTypeBySpId(query);
                        if ("0".equals(query)){
                            st = 1;
                        }
                        if (!hasSub(totalServicesItemList, st))
                            return;
                        if (("2".equals(query) || "3".equals(query)) && !MasterDataUtils.getInstance().isSingaporeUser())
                            return;
                        if (("1361".equals(query) || "1362".equals(query) || "1363".equals(query)) && !MasterDataUtils.getInstance().isMalaysiaUser())
                            return;

                        // Malaysia users going to type 20 take the same availability check as
                        // tapping that service; every other accepted link opens the pre-consult
                        // screen directly.
                        if (MasterDataUtils.getInstance().isMalaysiaUser()){
                            if (st == 20){
                                servicePending = 20;
                                mPresenter.checkMalaysiaUserTextConsultation();
                                return;
                            }
                        }
                        Navigator.showPreConsultNewScreen(requireActivity(), st, MasterDataUtils.getInstance().getProfileInfo(), null, false);
                    }
                } else {
                    // Any other scheme opens the service 8 home URL with the link's query
                    // appended: home URL U and query a=1 give U?a=1. The data is cleared after
                    // handling.
                    if (isEntitledThinkWll) {
                        String tw_url1 = BranchUri.getQuery() == null ? tw_home_url : tw_home_url + "?" + BranchUri.getQuery();
                        ((MainActivity) getActivity()).navigateToThinkWell(tw_url1);
                    } else {
                        DialogOK2.DialogBuilder builder1 = new DialogOK2.DialogBuilder(getActivity());
                        builder1.setTitle(getString(R.string.oops));
                        builder1.setPositive(getString(R.string.dialog_okay));
                        builder1.setContent(getString(R.string.error_no_thinkwell));
                        builder1.setShowIcon(true);
                        builder1.showWithImage(R.drawable.ic_warn);
                    }
                    intent.setData(null);
                }
            }
        } catch (Exception e){

        }

    }

    /**
     * True when any offered service has the given id; -1000 returns false without searching.
     */
    private boolean hasSub(List<ServicesItem> totalServicesItemList, int serviceType) {
        if (serviceType == -1000){
            return false;
        }
        Optional<ServicesItem> matchingService = totalServicesItemList.stream().parallel().filter(t -> Objects.equals(t.getServiceId(), serviceType)).findFirst();
        return matchingService.isPresent();
    }

    @Override
    public void onShowPaedPromptSuccess() {
        // Presenter callback; the local prompt is posted to the handler and shown 200 ms later.
        handler.postDelayed(() -> {
            onShowPaedPrompt();
        }, 200);
    }

    @Override
    public void onProceedIndoSPSuccess() {
        // Presenter callback for the Indonesian specialist flow; runs onCheckProfileValid 200 ms
        // later on the handler.
        handler.postDelayed(() -> {
            onCheckProfileValid();
        }, 200);
    }

    @Override
    public void onCheckedTextBasedEnable(CheckProfileForPHQResponse response) {
        // Result of the presenter's text-based eligibility check for service 2. After country
        // detection and the emergency prompt, continuing shows the retail message first when the
        // response has one, and only its OK button reaches checkDoctorAvailable; without a message
        // the check runs at once.
        onDectectCountryByLocation(() -> {
            Utility.showSPExpansionEmergencyPromptDialogByWm(requireActivity(), new DialogVertical2Button2.OnDialogListener() {
                @Override
                public void onLeftClick() {
                    new DialogPhoneCallEmergencyNew(getActivity()).show();
                }

                @Override
                public void onRightClick() {
                    if (response.retailMessage != null) {
                        new DialogOKCancel2.DialogBuilder(requireActivity())
                                .setCancelable(true)
                                .setTitle(getString(R.string.please_take_note))
                                .setContent(response.retailMessage)
                                .setLeftButton(getString(R.string.lbl_go_back))
                                .setRightButton(getString(R.string.ok))
                                .setDialogListener(new DialogOKCancel2.OnDialogListener() {
                                    @Override
                                    public void onRightClick() {
                                        checkDoctorAvailable();
                                    }
                                })
                                .showWithImage(R.drawable.ic_warn);
                    } else {
                        checkDoctorAvailable();
                    }
                }

            });
        });
    }

    @Override
    public void checkMalaysiaUserTextConsultation(CheckMalayTbtc response) {
        //1.If Toggle=Off
        //Hiển thị Message và call to action "Email us"
        if (response ==null){
            return;
        }
        if (!response.getAvailable()) { //toggle off
            new DialogVerticalButton.DialogBuilder(requireContext())
                    .setTitle(getString(R.string.mhs_tbtc_dialog_title))
                    .setContent(String.format(getString(R.string.mhs_tbtc_dialog_content), response.getPhone()))
                    .setCancelable(false)
                    .setTopButton(getString(R.string.contact_now), new Runnable() {
                        @Override
                        public void run() {
                            // ACTION_DIAL opens the dialer with the number filled in; any failure
                            // to start it is ignored.
                            Intent callIntent = new Intent();
                            callIntent.setAction(Intent.ACTION_DIAL);
                            try {
                                callIntent.setData(Uri.parse("tel:"+response.getPhone()));
                                startActivity(callIntent, null);
                            } catch (Exception e) {

                            }
                        }
                    })
                    .setMiddleButton(getString(R.string.email_us), new Runnable() {
                        @Override
                        public void run() {
                            Navigator.showWebViewScreen(getActivity(), getString(R.string.inquiry), "https://appraisal.clinic.example/test/InquiryForm");
                        }
                    })
                    .setBottomButton(getString(R.string.cancel), null)
                    .create()
                    .show();
        } else { //toggle on

            onDectectCountryByLocation(() -> {
                DialogVertical2Button2.DialogBuilder builder = new DialogVertical2Button2.DialogBuilder(getActivity());
                builder.setTitle(getString(R.string.emergency_prompt));
                builder.setContent(getString(R.string.if_this_is_an_emergency_mhs_tbtc));
                builder.setLeftButton(getString(R.string.call_emergency));
                builder.setRightButton(getString(R.string.keep_going));
                builder.setIcon(R.drawable.ic_warn);
                builder.setDialogListener(new DialogVertical2Button2.OnDialogListener() {
                    @Override
                    public void onLeftClick() {
                        new DialogPhoneCallEmergencyNew(getActivity()).show();
                    }

                    @Override
                    public void onRightClick() {
                        if (MasterDataUtils.getInstance().isNotLoggedIn()) {
                            setLoginUI();
                        } else {
                            checkDoctorAvailable();
                        }
                    }

                });
                builder.show();
            });
        }


    }

    public void callThinkWellDialog() {
        // Same request as the end of onGetAppServicesUISuccess, but checks only entitlement and
        // MainActivity.isLoadedTouchID, not the booking and payment flags.
        if (isEntitledThinkWll && !MainActivity.isLoadedTouchID)
            mPresenter.onGetLatestAppointmentForThinkWell();
    }


    @Override
    protected void onCheckExistAppointment(OnCheckCountryListener listener) {
        // Asks before a new consult when an existing appointment has the same server consult type
        // as servicePending and its service type is not 4. The top button continues through
        // listener.onStart and cancel drops the request; without such an appointment it continues
        // at once.
        if (appointmentTab.isHadAppointment() && Utility.convertToServerConsultType(servicePending) == appointmentTab.getConsultType() && appointmentTab.getServiceType() != 4) {
            DialogVerticalButton.DialogBuilder builder = new DialogVerticalButton.DialogBuilder(requireContext());
            builder.setTitle(getString(R.string.you_have_an_appointment));
            builder.setContent(getString(R.string.you_have_an_appointment_with_, appointmentTab.getDoctorName(), appointmentTab.getTimeAppointment()));
            builder.setCancelable(false);
            builder.setTopButton(getString(R.string.process_with_new_consult), listener::onStart);
            builder.setBottomButton(getString(R.string.cancel), null);
            builder.create().show();
        } else {
            listener.onStart();
        }
    }

    /**
     * Chooses how to check availability from servicePending. Paediatric, service 2, the specialist
     * ids 9 to 16 and 20 ask the presenter for timeslots of matching kinds; any other value, such
     * as 1, refreshes doctor available time and checks working doctors. Both paths store
     * servicePending as consult_type first.
     */
    private void checkDoctorAvailable() {
        // Gọi api request timeslot
        if (servicePending == 3 || servicePending == 2 || servicePending == 10 || servicePending == 9 || servicePending == 11 || servicePending == 14 || servicePending == 12 || servicePending == 13 || servicePending == 15 || servicePending == 16 || servicePending == 20) {
            // Service 2 keeps the default kinds "2" and "3"; 3 maps to "1", each specialist id to
            // one kind, and 20 to three kinds. For servicePending 11 the request is {"8"}.
            String[] timeSlotType = new String[]{"2", "3"};
            if (servicePending == 3) {
                timeSlotType = new String[]{"1"};
            } else if (servicePending == 7) {
                timeSlotType = new String[]{"4"};
            } else if (servicePending == 10) {//Gastroenterology
                timeSlotType = new String[]{"7"};
            } else if (servicePending == 9) {//Urology
                timeSlotType = new String[]{"6"};
            } else if (servicePending == 11) {//Cardiology
                timeSlotType = new String[]{"8"};
            } else if (servicePending == 14) {//Ophthalmology
                timeSlotType = new String[]{"11"};
            } else if (servicePending == 12) {//Orthopaedic
                timeSlotType = new String[]{"9"};
            } else if (servicePending == 13) {//Dermatology
                timeSlotType = new String[]{"10"};
            } else if (servicePending == 15) {
                timeSlotType = new String[]{"12"};
            } else if (servicePending == 16) {
                timeSlotType = new String[]{"13"};
            } else if (servicePending == 20) {//Mental Health Services
                timeSlotType = new String[]{"1361","1362","1363"};
            }
            SharedManager.getInstance().putInt("consult_type", servicePending);
            mPresenter.onCheckSpecialistHaveTimeslot(timeSlotType);

        } else {
            SharedManager.getInstance().putInt("consult_type", servicePending);
            mPresenter.onUpdateDoctorAvailableTime();
            mPresenter.onCheckDoctorWorking();
        }
    }

    @Override
    public void onServiceClicked(ServicesItem item, int position, boolean tracking) {
        // Adapter callback from both grids; the tracking flag comes from the adapter instead of
        // being fixed to true as for the card views.
        onSelectConsult(item, position, tracking);
    }

    public void setLoginViewStatus(boolean isLogin){
        // Does nothing while the login view is not bound; true shows the login prompt and false
        // hides it.
        if (mLayoutLoginAction == null)
            return;
        if (isLogin) {
            mLayoutLoginAction.setVisibility(View.VISIBLE);
        } else {
            mLayoutLoginAction.setVisibility(View.GONE);
        }
    }


    public static void setIconResource(AppCompatImageView view, int icon){
        // AppCompatImageView extends ImageView, so every non-null view takes the first branch,
        // which sets the image through the instrumentation helper.
        if (view instanceof ImageView){
            InstrumentInjector.Resources_setImageResource((ImageView) view, icon);
        } else {
            view.setImageResource(icon);
        }
    }
}
