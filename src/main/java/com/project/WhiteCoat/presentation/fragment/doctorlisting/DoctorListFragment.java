/*
 * Shows a paged, pull-to-refresh list of doctors for one service type and routes the user's pick
 * into the booking flow. The fragment arguments choose the service type, which sets the
 * specialisation id and country on a SelectDoctorModel; the model then goes to a
 * SelectDoctorPresenter. The presenter answers through the View callbacks (onLoadedDoctor,
 * onInsertDoctor, onShowRefresh, onShowNextAvailableDoctor), and adapter callbacks hand taps back
 * here. A logged-in user reaches the booking host through symptomListener, while a logged-out user
 * has the selection written to SharedManager and is sent to login. onViewCreated must set the
 * context and read the arguments before initUI, because initUI indexes the service type list.
 */
package com.project.WhiteCoat.presentation.fragment.doctorlisting;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.ServiceType;
import com.project.WhiteCoat.eventbus.event.OnRefreshDoctorListFragment;
import com.project.WhiteCoat.model.SelectDoctorModel;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewContact;
import com.project.WhiteCoat.presentation.adapter.DoctorRecyclerViewAdapter;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.custom_view.TabDelivery;
import com.project.WhiteCoat.presentation.dialog.AppDialog;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.dialog.DialogRetailPriceDetail;
import com.project.WhiteCoat.presentation.dialog.DialogVertical2Button2;
import com.project.WhiteCoat.presentation.fragment.DoctorDetailFragment2;
import com.project.WhiteCoat.presentation.fragment.select_doctor.SelectDoctorContact;
import com.project.WhiteCoat.presentation.fragment.select_doctor.SelectDoctorPresenter;
import com.project.WhiteCoat.remote.DraftBookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;
import com.project.WhiteCoat.utils.GoogleAnalytic;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.ServiceConvertUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as the adapter's listener, so row taps and load results both
 * land in this class.
 */
public class DoctorListFragment extends BaseFragmentNew implements SelectDoctorContact.View, DoctorRecyclerViewAdapter.DoctorListener {
    /**
     * Layer used for every pushFragment here and also the prefix of the back-stack tag, giving
     * e.g. "booking Doc Listing".
     */
    String layerId = "booking";
    @BindView(R.id.txt_note_sing)
    TextView singNote;
    @BindView(R.id.ll_consult_next_doc)
    protected LinearLayout mLayoutConsultNextDoc;
    @BindView(R.id.rv_list)
    protected RecyclerView cardDocListView;
    @BindView(R.id.tv_benefit_desc)
    TextView mTextBenefitDesc;
    @BindView(R.id.ll_updateBenefit)
    LinearLayout mUpdateBenefitLayout;
    /**
     * Built only once, in initUI while still null, so a rebuilt view reuses the same presenter and
     * its model.
     */
    protected SelectDoctorPresenter mPresenter;
    @BindView(R.id.pullToRefreshView)
    protected SwipeRefreshLayout pullToRefreshView;
    @BindView(R.id.btn_next_consult)
    PrimaryButtonNew mBtnNextConsult;
    @BindView(R.id.tvConsultNowDesc)
    TextView tvConsultNowDesc;
    @BindView(R.id.segment_control)
    TabDelivery countrySegmentControl;
    @BindView(R.id.layout_indo_consult_fee)
    LinearLayout indoConsultFeeLayout;
    @BindView(R.id.txt_consult_fee)
    TextView txtConsultFee;

    /**
     * Holds the hosting activity, assigned before DataFromPreviousPage so that the SymptomListener
     * cast there has a value.
     */
    private Context context;
    /**
     * Indexed by currentSelectedServiceType to pick the service that drives the specialisation
     * switch in initUI.
     */
    private ArrayList<ServiceType> mServiceTypeList;
    /**
     * Not read here apart from being written back to preferences before login.
     */
    private ServiceType currentServiceType;
    private int currentSelectedServiceType;
    private boolean isFromBookingForm = false;
    /**
     * Set only when the fragment is opened from the booking form; null for other entry points.
     */
    PreConsultNewContact.SymptomListener symptomListener;
    /**
     * Query state shared with the presenter, which reads and changes the same instance through
     * onGetSelectModel.
     */
    protected SelectDoctorModel selectModel;
    /**
     * Reloaded from the "consult_type" preference in initUI and again in every onSetAdapter.
     */
    private int consultType;


    /**
     * Replaced with a new, empty adapter on each onSetAdapter call.
     */
    DoctorRecyclerViewAdapter doctorListAdapter;
    /**
     * Profile and benefit come from symptomListener and go to the presenter in onLoadData and to
     * the adapter; onRefreshDoctorList re-reads them.
     */
    ProfileInfo selectedConsultProfile = null;
    ConsultProfile selectedConsultBenefit = null;
    DraftBookingInfo draftBookingInfo = null;


    protected boolean isShowDoctor = false;

    /**
     * The order matters: the context must be set first for the listener cast, then the arguments
     * are read before initUI indexes them, and the presenter exists before any listener set in
     * onUISetup can fire.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        DataFromPreviousPage();
        initUI();

        onUISetup();
        GoogleAnalytic.getIntance().callingGoogleAnalytic("Doc Listing");

    }

    /**
     * Delivered on the main thread; re-reads benefit and profile from symptomListener, which is
     * only assigned when the fragment came from the booking form, then reloads from the first
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDoctorList(OnRefreshDoctorListFragment event) {
        selectedConsultBenefit = symptomListener.getConsultProfile();
        selectedConsultProfile = symptomListener.getCurrentProfile();
        onLoadData();
    }

    /**
     * Registration lasts only from onStart to onStop, so refresh events posted while stopped are
     * not received; the matching unregister keeps EventBus from seeing a second register of the
     * same subscriber.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Precondition: the arguments must carry the service type list and a valid index, because
     * initUI reads mServiceTypeList.get(currentSelectedServiceType) without checks.
     */
    public void DataFromPreviousPage() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast of the bundle value; a different stored type fails here at runtime.
            mServiceTypeList = (ArrayList<ServiceType>) bundle.get("TEXT_SERVICE_TYPE_LIST");
            currentServiceType = (ServiceType) bundle.get("TEXT_CURRENT_SERVICE_TYPE");
            currentSelectedServiceType = bundle.getInt("TEXT_CURRENT_SELECTED_SERVICE_TYPE");
            isFromBookingForm = bundle.getBoolean("isFrom");
            if (isFromBookingForm) {
                // When "isFrom" is true the hosting activity has to implement SymptomListener, or
                // this cast throws ClassCastException.
                symptomListener = (PreConsultNewContact.SymptomListener) context;
                selectedConsultBenefit = symptomListener.getConsultProfile();
                selectedConsultProfile = symptomListener.getCurrentProfile();
                draftBookingInfo = symptomListener.getDraftBookingInfo();
            }

        }
    }

    /**
     * Reads the consult type and the detected country from preferences on every view creation, but
     * the model and presenter are set up only the first time.
     */
    public void initUI() {
        consultType = SharedManager.getInstance().getInt("consult_type");
        int countryID = SharedManager.getInstance().getInt("detect_country");
        if (mPresenter == null) {
            // Starts a new query model, which the switch below fills in before the presenter
            // receives it.
            selectModel = new SelectDoctorModel(0, 1);

            // Maps the selected service to a specialisation id string; GP keeps the model's
            // default ordering, each other mapped service sets order 0, and unmapped services
            // leave the model unchanged.
            switch (mServiceTypeList.get(currentSelectedServiceType)) {
                case GP:
                    // The consult-next-doctor panel is shown for GP except in countries 245 and
                    // 106; onShowNextAvailableDoctor can still change it later.
                    if (countryID != 245 && countryID != 106) {
                        mLayoutConsultNextDoc.setVisibility(View.VISIBLE);
                    }
                    selectModel.setSpecialisationId("0");
                    break;
                case Paediatrician:
                    selectModel.setOrderBy(0);
                    selectModel.setSpecialisationId("1");
                    break;
                case Psychologist:
                    selectModel.setOrderBy(0);
                    selectModel.setSpecialisationId("3");

                    break;
                case Psychiatrist:
                    selectModel.setOrderBy(0);
                    selectModel.setSpecialisationId("2");
                    break;
                case ObGyn:
                    selectModel.setOrderBy(0);
                    selectModel.setSpecialisationId("4");
                    break;
                case Gastroenterology:
                    selectModel.setOrderBy(0);
                    selectModel.setSpecialisationId("7");
                    break;

                case Urology:
                    selectModel.setOrderBy(0);
                    selectModel.setSpecialisationId("6");
                    break;
                case Cardiology:
                    selectModel.setOrderBy(0);
                    selectModel.setSpecialisationId("8");
                    break;
                case Orthopaedic:
                    selectModel.setOrderBy(0);
                    selectModel.setSpecialisationId("9");
                    break;
                case Dermatology:
                    selectModel.setOrderBy(0);
                    selectModel.setSpecialisationId("10");
                    break;
                case Ophthalmology:
                    selectModel.setOrderBy(0);
                    selectModel.setSpecialisationId("11");
                    break;
                case Counsellors:
                    selectModel.setOrderBy(0);
                    selectModel.setSpecialisationId("1361");
                    break;
                case Psychologist_mhs:
                    selectModel.setOrderBy(0);
                    selectModel.setSpecialisationId("1362");
                    break;
                case Psychiatrist_mhs:
                    selectModel.setOrderBy(0);
                    selectModel.setSpecialisationId("1363");
                    break;
                default:
                    break;
            }


            // Country is set after the switch so that every service type queries the detected
            // country.
            selectModel.setCountry(countryID);
            // Country 41 gets its own description string, and every other country shares the
            // default one.
            if (countryID == 41) {
                tvConsultNowDesc.setText(getString(R.string.this_option_connects_cambodia));
            } else {
                tvConsultNowDesc.setText(getString(R.string.this_option_connects_));
            }
            mPresenter = new SelectDoctorPresenter(selectModel, this);
        }


        // Runs on every view creation, including when the presenter is reused.
        mPresenter.initSubscription();

        // The fee row and the two-tab country switch appear only for GP when the detected country
        // is 106.
        if (countryID == 106 && mServiceTypeList.get(currentSelectedServiceType) == ServiceType.GP) {
            indoConsultFeeLayout.setVisibility(View.VISIBLE);
            countrySegmentControl.setTitles("Indonesia", getString(R.string.singapore));
            countrySegmentControl.setTabItemListener((position, title) -> {
                int country;
                // Logged out on the second tab sends country 203 with residence 106; otherwise
                // residence is cleared and position 0 maps to 106 and position 1 to 203, e.g. a
                // logged-in tap on tab 1 queries 203 with no residence.
                if (MasterDataUtils.getInstance().isNotLoggedIn() && position == 1) {
                    country = 203;// Go to Singapore, not logged in case
                    mPresenter.onGetSelectModel().setPatientCountryOfResident(106);
                } else {
                    mPresenter.onGetSelectModel().setPatientCountryOfResident(null);
                    country = (position == 0) ? 106 : 203;
                }
                mPresenter.onGetSelectModel().setCountry(country);
                // Reloads from the first page for the new country. updateConsultFee reads the
                // presenter's current response, and onLoadedDoctor calls it again once the new
                // list arrives.
                mPresenter.onLoadDoctorListV3(true);
                // update consult fee
                updateConsultFee();
            });
            // Starts on the first tab, titled Indonesia, which maps to country 106.
            countrySegmentControl.selectSegmentAtPosition(0, false);
        }
    }

    /**
     * Returns without change until the presenter holds a response; country 203 shows the Singapore
     * fee and any other country the Indonesia fee.
     */
    private void updateConsultFee() {
        if (mPresenter.getDoctorInfoResponse() == null) return;
        if (mPresenter.onGetSelectModel().getCountry() == 203) {
            txtConsultFee.setText(mPresenter.getDoctorInfoResponse().getConsultFeeDoctorSingapore());
        } else {
            txtConsultFee.setText(mPresenter.getDoctorInfoResponse().getConsultFeeDoctorIndonesia());
        }
    }


    /**
     * Replaces the adapter, then wires scrolling, the benefit prompt, the next-consult button and
     * pull-to-refresh.
     */
    protected void onUISetup() {
        onSetAdapter();

        cardDocListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Direction 1 means downward, so each scroll-state change while at the bottom,
                // e.g. drag then settle, asks the presenter for the next page once.
                if (!recyclerView.canScrollVertically(1)) {
                    mPresenter.onLoadNextDoctor();
                }
            }
        });

        // Stores the selection in preferences before opening login, the same way as the other
        // logged-out paths.
        mUpdateBenefitLayout.setOnClickListener(view -> {
            setCurrentServiceTypeInSharedPref();
            setLoginUI();
        });

        mBtnNextConsult.setOnClickListener(view -> {
            // A user counts as logged in only when a profile is cached and the token is not empty;
            // the same check guards every booking action here.
            if (MasterDataUtils.getInstance().getProfileInfo() != null && !SharedManager.getInstance().tokenEmpty()) {
                onLoading(true);
                // The loading indicator is shown before the check and hidden in both onNext and
                // onError, so neither result leaves it showing.
                mPresenter.checkDoctorWorking().subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean allow) {
                        // Moves on only when the server answers true and the booking host is
                        // present; this logs "Is Specific Doctor Selected" as false with no doctor
                        // name.
                        if (Boolean.TRUE.equals(allow) && symptomListener != null) {
                            TrackingService.logAnalyticsToMixpanel("Selected a Doctor", new EventProperty()
                                    .put("Service Name", ServiceConvertUtils.getServiceString(symptomListener.getServiceType()))
                                    .put("Account Type", TrackingUtils.getAccountTypeValue(symptomListener.getProfile().isParent()))
                                    .put("Consult Number", draftBookingInfo.getBookingCode())
                                    .put("Consulting Patient ID", symptomListener.getProfile().isParent() ? symptomListener.getProfile().getPatientId() : draftBookingInfo.childId)
                                    .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                                    .put("Is Specific Doctor Selected", false)
                                    .put("Doctor Name", null)
                                    .put("Is Appointment", false));
                            symptomListener.onGoNextPage();
                        }
                        onLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        onLoading(false);
                    }
                });

            } else {
                setCurrentServiceTypeInSharedPref();
                setLoginUI();
            }
        });

        // With a connection it reloads from the first page; without one it only shows a message.
        pullToRefreshView.setOnRefreshListener(() -> {
            if (Utility.isConnectionAvailable(getContext())) {
                mPresenter.onLoadDoctorListV3(true);
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        });

    }

    @Override
    public void callBackPopup(Object object, int requestCode, int actionId, Object extraData) {
        super.callBackPopup(object, requestCode, actionId, extraData);
    }

    /**
     * Stops the refresh spinner before the base class handles the error; the null check covers a
     * view that is not bound.
     */
    @Override
    public void jsonError(String type, int requestCode) {
        if (pullToRefreshView != null)
            pullToRefreshView.setRefreshing(false);

        super.jsonError(type, requestCode);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Only shows the benefit prompt for logged-out users; the layout starts it hidden.
        if (MasterDataUtils.getInstance().getProfileInfo() == null || SharedManager.getInstance().tokenEmpty()) {
            mUpdateBenefitLayout.setVisibility(View.VISIBLE);
            mTextBenefitDesc.setText(Html.fromHtml(getString(R.string.lbl_benefit_desc_)));
        }
        // A static flag on ServiceListFragment skips the reload and the adapter rebuild on this
        // resume.
        if (ServiceListFragment.isClose) return;
        // Reloads from the first page and then rebuilds the adapter with the current consult type
        // and benefit.
        onLoadData();
        onSetAdapter();
    }

    /**
     * The right (OK) button clears the fragment stack and, from the booking form, opens the main
     * screen. The left (Cancel) button switches to psychologists: from the booking form it stores
     * consult type 2 and opens the host's psy page, and otherwise it pushes a Psychologist service
     * list.
     */
    private void onShowPsychaiatrist() {
        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(requireActivity());
        builder.setTitle(getString(R.string.lbl_looking_for_psychiatrist));
        builder.setHtmlContent(getString(R.string.lbl_psychiatrist_info));
        builder.setLeftButton(getString(R.string.cancel));
        builder.setRightButton(getString(R.string.ok));
        builder.setAllCaps(false);

        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                popupAllFragments();
                if (isFromBookingForm) {
                    Navigator.showMainScreen1(getActivity(), false, false);

                }
            }

            @Override
            public void onLeftClick() {

                if (isFromBookingForm) {
                    SharedManager.getInstance().putInt("consult_type", 2);

                    symptomListener.onGoPsyPage();
                } else {
                    ServiceListFragment serviceListFragment = ServiceListFragment.newInstance(layerId, ServiceType.Psychologist, consultType, isFromBookingForm);
                    pushFragment(layerId, serviceListFragment, layerId + " Doc Listing", 0, true, false);
                }
            }
        });
        builder.show();

    }


    /**
     * Reads consult_type fresh and stores it in the field, so later dialogs and navigation use the
     * latest value; the new adapter starts with an empty list.
     */
    private void onSetAdapter() {
        consultType = SharedManager.getInstance().getInt("consult_type");
        doctorListAdapter = new DoctorRecyclerViewAdapter(context, new ArrayList<>(), consultType, selectedConsultBenefit);
        doctorListAdapter.setListener(this);
        cardDocListView.setAdapter(doctorListAdapter);
    }


    /**
     * Resets the offset to the first page and hands the presenter the current benefit and profile
     * before it loads. It then stores the specialisation id under "Specialisation_Id".
     */
    protected void onLoadData() {
        selectModel.setOffset(1);
        mPresenter.setConsultProfile(selectedConsultBenefit, selectedConsultProfile);
        if (selectModel != null) {
            mPresenter.onLoadDoctorListV3(true);
        }
        SharedManager.getInstance().putString("Specialisation_Id", selectModel.getSpecialisationId());
    }


    /**
     * A null list is ignored; otherwise the rows are replaced and the fee is refreshed from the
     * new response.
     */
    @Override
    public void onLoadedDoctor(List<DoctorInfo> doctorInfoList) {
        if (doctorInfoList != null) {
            doctorListAdapter.setDoctors(doctorInfoList, selectedConsultBenefit);
            updateConsultFee();
        }
    }


    /**
     * Appends a further page, but only when the list has entries.
     */
    @Override
    public void onInsertDoctor(List<DoctorInfo> doctorInfoList) {
        if (Utility.isNotEmpty(doctorInfoList)) {
            doctorListAdapter.insertDoctors(doctorInfoList);
        }
    }

    /**
     * Null-guarded because the bound view may not exist when the presenter calls back.
     */
    @Override
    public void onShowRefresh(boolean isSwipe) {
        if (pullToRefreshView != null)
            pullToRefreshView.setRefreshing(isSwipe);
    }

    @Override
    public void onShowNextAvailableDoctor(boolean doctorInfo) {
        mLayoutConsultNextDoc.setVisibility(doctorInfo ? View.VISIBLE : View.GONE);
    }


    @Override
    public String getSpecialisationId() {
        return null;
    }

    /**
     * Opens the price dialog, whose login action goes to login and whose change action opens the
     * benefit subscription screen for the selected profile and consult type.
     */
    @Override
    public void onShowRetailOrBenefit(DoctorInfo doctorInfo, boolean isBenefit) {
        DialogRetailPriceDetail.newInstance(consultType, doctorInfo, isBenefit, new DialogRetailPriceDetail.DialogRetailPriceDetailListener() {
            @Override
            public void onLoginBenefit() {
                setLoginUI();
            }

            @Override
            public void onChangeBenefit() {
                Navigator.showBenefitSubscriptionScreen(getActivity(), selectedConsultProfile, consultType);
            }
        }).show(getActivity().getSupportFragmentManager(), "123");
    }

    /**
     * For a logged-in user it fetches the doctor's latest detail, with loading shown on subscribe
     * and hidden on terminate or unsubscribe. An online doctor goes on to selection, and an
     * offline one gets a dialog whose callback reloads the list.
     */
    @Override
    public void onConsult(DoctorInfo info) {
        if (MasterDataUtils.getInstance().getProfileInfo() != null && !SharedManager.getInstance().tokenEmpty()) {
            checkAllowSelectDoctor(info, false, new OnCheckDoctorListener() {
                @Override
                public void onNext() {
                    NetworkService.getDoctorDetail(info.getId())
                            .doOnSubscribe(() -> toggleLoading(true))
                            .doOnTerminate(() -> toggleLoading(false))
                            .doOnUnsubscribe(() -> toggleLoading(false))
                            .subscribe(new SubscriberImpl<DoctorInfo>() {
                                @Override
                                public void onNext(DoctorInfo doctorInfo1) {
                                    // Uses the fresh online status but passes the list's
                                    // DoctorInfo on to selection.
                                    if (doctorInfo1.isOnlineStatus())
                                        onSelectDoctorProcess(info);
                                    else {
                                        AppDialog.showDoctorOffline(getActivity(), doctorInfo1, () -> {
                                            onLoadData();
                                        });
                                    }
                                }
                            });
                }
            });
        } else {
            setCurrentServiceTypeInSharedPref();
            setLoginUI();
        }
    }


    /**
     * Writes the consult type, a from-listing flag, the selected index and the service type to
     * preferences before login, so the choice is kept outside this fragment.
     */
    private void setCurrentServiceTypeInSharedPref() {
        SharedManager.getInstance().putInt("consult_type", consultType);
        SharedManager.getInstance().putBoolean("from_doc_listing", true);
        SharedManager.getInstance().putInt("TEXT_CURRENT_SELECTED_SERVICE_TYPE", currentSelectedServiceType);
        SharedManager.getInstance().putServiceType("TEXT_CURRENT_SERVICE_TYPE", currentServiceType);
    }

    /**
     * After the gate this books an appointment instead of a live consult: the flag is set to true
     * before tracking reads it, and the detail fetch and online check are skipped.
     */
    @Override
    public void onMakeAppointment(DoctorInfo info) {
        if (MasterDataUtils.getInstance().getProfileInfo() != null && !SharedManager.getInstance().tokenEmpty()) {
            checkAllowSelectDoctor(info, true, new OnCheckDoctorListener() {
                @Override
                public void onNext() {
                    if (symptomListener == null) return;
                    symptomListener.setDoctor(info);
                    symptomListener.setIsMakeAppointment(true);
                    trackingSelectDoctor(info);
                    symptomListener.onGoNextPage();
                }
            });
        } else {
            setCurrentServiceTypeInSharedPref();
            setLoginUI();
        }
    }


    /**
     * A doctor who is already in a consult gets a warning dialog, where only the right button goes
     * on to onSelectDoctor; any other doctor is selected at once.
     */
    private void onSelectDoctorProcess(DoctorInfo info) {
        if (info.isOnConsultAppointment()) {
            DialogVertical2Button2.DialogBuilder builder = new DialogVertical2Button2.DialogBuilder(getBaseActivity());
            builder.setTitle(getString(R.string.doctor_currently_in_consult))
                    .setContent(getString(R.string.the_waiting_time_to_see_your))
                    .setRightButton(getString(R.string.proceed_anyway))
                    .setLeftButton(getString(R.string.select_another_doctor));
            builder.setDialogListener(new DialogVertical2Button2.OnDialogListener() {
                @Override
                public void onRightClick() {
                    onSelectDoctor(info);
                }
            });
            builder.show();
        } else onSelectDoctor(info);
    }

    /**
     * Calls the listener's onNext synchronously every time, so each caller continues straight into
     * its own onNext body.
     */
    public void checkAllowSelectDoctor(DoctorInfo info, boolean moveToScheduleAppointment, OnCheckDoctorListener onCheckDoctorListener) {
        onCheckDoctorListener.onNext();
    }

    /**
     * Does nothing without the booking host; otherwise it sets the doctor, marks the booking as a
     * live consult, tracks the choice and moves on.
     */
    private void onSelectDoctor(DoctorInfo info) {
        if (symptomListener == null) return;
        symptomListener.setDoctor(info);
        symptomListener.setIsMakeAppointment(false);
        trackingSelectDoctor(info);
        symptomListener.onGoNextPage();
    }

    /**
     * Must run after setIsMakeAppointment, since "Is Appointment" reads it back; the patient id is
     * the profile's own id for a parent profile and the draft's child id otherwise.
     */
    private void trackingSelectDoctor(DoctorInfo info) {
        String bookingCode = symptomListener.getDraftBookingInfo() != null ? symptomListener.getDraftBookingInfo().getBookingCode() : null;
        TrackingService.logAnalyticsToMixpanel("Selected a Doctor", new EventProperty()
                .put("Service Name", ServiceConvertUtils.getServiceString(symptomListener.getServiceType()))
                .put("Account Type", TrackingUtils.getAccountTypeValue(symptomListener.getProfile().isParent()))
                .put("Consult Number", draftBookingInfo.getBookingCode())
                .put("Consulting Patient ID", symptomListener.getProfile().isParent() ? symptomListener.getProfile().getPatientId() : draftBookingInfo.childId)
                .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                .put("Is Specific Doctor Selected", true)
                .put("Doctor Name", info.getFullName())
                .put("Is Appointment", symptomListener.getIsMakeAppointment()));
    }

    @Override
    public void onShowDoctorDetail(DoctorInfo doctorInfo) {
        // The specialisation id comes from the query model when there is no booking host, and from
        // the host otherwise.
        DoctorDetailFragment2 fragment = DoctorDetailFragment2.newInstance(doctorInfo, false, "", consultType, symptomListener == null ? selectModel.getSpecialisationId() : symptomListener.getSpecialisationId(), new DoctorDetailFragment2.OnDoctorDetailListener() {
            @Override
            public void onConsult() {

                if (MasterDataUtils.getInstance().getProfileInfo() != null && !SharedManager.getInstance().tokenEmpty()) {
                    checkAllowSelectDoctor(doctorInfo, false, new OnCheckDoctorListener() {
                        @Override
                        public void onNext() {
                            NetworkService.getDoctorDetail(doctorInfo.getId())
                                    .doOnSubscribe(() -> toggleLoading(true))
                                    .doOnTerminate(() -> toggleLoading(false))
                                    .doOnUnsubscribe(() -> toggleLoading(false))
                                    .subscribe(new SubscriberImpl<DoctorInfo>() {
                                        @Override
                                        public void onNext(DoctorInfo doctorInfo1) {
                                            if (doctorInfo1.isOnlineStatus())
                                                onSelectDoctorProcess(doctorInfo);
                                            else {
                                                // Unlike onConsult, the offline dialog here reloads
                                                // through mPresenter.onLoadDoctor(true) and shows
                                                // the list's DoctorInfo.
                                                AppDialog.showDoctorOffline(getActivity(), doctorInfo, () -> {
                                                    mPresenter.onLoadDoctor(true);
                                                });
                                            }
                                        }
                                    });
                        }
                    });
                } else {
                    // The detail fragment is removed before login, so it is not left open behind
                    // the login screen.
                    removeFragment("DoctorDetailFragment2");
                    setLoginUI();
                }
            }

            @Override
            public void onBackToDocList() {
                // Consult type 3 maps back to Paediatrician, 2 or 8 to Psychologist, and any other
                // value to GP; e.g. 8 pushes a Psychologist service list.
                ServiceType serviceType = ServiceType.GP;
                if (consultType == 3)
                    serviceType = ServiceType.Paediatrician;
                else if (consultType == 2 || consultType == 8)
                    serviceType = ServiceType.Psychologist;

                ServiceListFragment serviceListFragment = ServiceListFragment.newInstance(layerId, serviceType, consultType);
                pushFragment(layerId, serviceListFragment, layerId + " Doc Listing", 0, true, false);
            }

            @Override
            public void onMakeAppointment() {
                if (MasterDataUtils.getInstance().getProfileInfo() != null && !SharedManager.getInstance().tokenEmpty()) {
                    if (symptomListener == null) return;
                    symptomListener.setDoctor(doctorInfo);
                    symptomListener.setIsMakeAppointment(true);
                    trackingSelectDoctor(doctorInfo);
                    symptomListener.onGoNextPage();
                } else {
                    removeFragment("DoctorDetailFragment2");
                    setLoginUI();
                }
            }
        });
        // Notifies the booking host before the detail page is pushed.
        if (symptomListener != null)
            symptomListener.detailsBack();

        pushFragment(layerId, fragment, layerId + " Doc Details", 0, true, false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Detaching and reattaching destroys and rebuilds the view, so onViewCreated runs
            // again (arguments, initUI and adapter) whenever the fragment becomes visible.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.frag_doc_list1;
    }

    /**
     * Single callback that checkAllowSelectDoctor invokes to continue a selection.
     */
    public interface OnCheckDoctorListener {
        void onNext();
    }

}
