/*
 * Shows the user's consultation history as a paged list, with pull to refresh, loading of further
 * pages on scroll, and navigation from a row to its detail screens. onCreateView creates the
 * HistoryPresenter with this fragment as its view only when none exists yet, reads the launch
 * arguments and asks it for the first page. Results come back through the overridden view
 * callbacks, which fill the adapter or push a follow-up fragment. A tapped row is sent to the
 * presenter for its booking detail, and the answer returns in onProcessNavigate. A push
 * notification passed at launch is acted on once, after the first list load.
 */
package com.project.WhiteCoat.presentation.fragment.history;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.constant.PushConstants;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.adapter.HistoryListAdapter;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.appointment.AppointmentFragment;
import com.project.WhiteCoat.presentation.fragment.consult_history_detail.HistoryDetailFragment;
import com.project.WhiteCoat.presentation.fragment.dispensed_medicine.DispensedMedicineFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.remote.Setting2FA;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.BoundScrollListener;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class HistoryFragment extends BaseFragment implements HistoryContact.View{

    /**
     * Navigation codes that the adapter passes to onOpen and the presenter hands back to
     * onProcessNavigate, whose switch handles only NAVIGATE_HISTORY_DETAIL and NAVIGATE_REBUY_MED;
     * the memo, certificate, prescription and delivery codes instead pick the section that
     * HistoryDetailFragment opens on.
     */
    public static final int NAVIGATE_MEDICATION_DETAIL = 1;
    public static final int NAVIGATE_DELIVERY_STATUS = 2;
    public static final int NAVIGATE_MEDICAL_DOCUMENT = 3;
    public static final int NAVIGATE_MEDICAL_CERTIFICATE = 4;
    public static final int NAVIGATE_MEMO = 5;
    public static final int NAVIGATE_RECEIPT = 6;
    public static final int NAVIGATE_MEDICAL_SERVICE = 7;
    public static final int NAVIGATE_HISTORY_DETAIL = 8;
    public static final int NAVIGATE_REBUY_MED = 9;

    /**
     * Bound by ButterKnife.bind in onCreateView, so these stay null until then.
     */
    @BindView(R.id.rcv_history)
    protected RecyclerView rcvHistory;
    @BindView(R.id.lblNoRecord)
    protected TextView lblNoRecord;
    @BindView(R.id.pullToRefreshView)
    protected SwipeRefreshLayout pullToRefreshView;

    /**
     * Argument keys shared by the newInstance variants and dataFromPreviousPage.
     */
    private static final String TEXT_IS_FROM = "is_from";
    private static final String TEXT_BOOKING_INFO = "bookingInfo";

    /**
     * Kept across view recreation; onCreateView checks it for null to run setup and the first load
     * only once per fragment instance.
     */
    HistoryPresenter mPresenter;
    private HistoryListAdapter historyListAdapter;

    private View thisView;
    private Context context;
    private Handler handler;
    private String layerId;
    /**
     * Set by onPushNotificationAction so the push is handled once, even though onLoadedHistory
     * runs again after every refresh.
     */
    private boolean isCheckedNotification = false;
    NotificationInfo pushNotiInfo;
    /**
     * Filled in by onOpen with the row and navigation code that were last tapped.
     */
    HistoryBookingInfo historyTemp;
    int goToPage;

    /**
     * Both come only from the second newInstance; when the flag is true, onNavigateDetail opens
     * the first booking straight away.
     */
    boolean isFromCompleteConsult = false;
    BookingInfo mBookingInfo = null;

    /**
     * The three factories all store the layer id; only this one leaves out the completion flag,
     * booking and push.
     */
    public static HistoryFragment newInstance(String layerId) {
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used after a consultation completes; bookingInfo supplies the booking id that
     * processBookingDetail later fetches.
     */
    public static HistoryFragment newInstance(String layerId, boolean isFromCompleteConsult, BookingInfo bookingInfo) {
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putBoolean(TEXT_IS_FROM, isFromCompleteConsult);
        args.putSerializable(TEXT_BOOKING_INFO, bookingInfo);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used when opening from a push; the PUSH entry drives onPushNotificationAction after the
     * first load.
     */
    public static HistoryFragment newInstance(String layerId, String fromPage, NotificationInfo pushNotiInfo) {
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putString("FROM_SCREEN", fromPage);
        args.putSerializable("PUSH", pushNotiInfo);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // The adapter is destroyed before the view goes away, and a new one is built in onUISetup
        // on the next onCreateView.
        this.historyListAdapter.destroy();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        this.setFragmentActivity(getActivity());

        handler = new Handler();
        thisView = inflater.inflate(R.layout.history_list2, container, false);
        ButterKnife.bind(this, thisView);

        // When the fragment comes back from the back stack, its view is rebuilt but the presenter
        // is kept, so nothing is reloaded and onUISetup refills the list from the presenter's
        // cached historyBookingData.
        if (mPresenter == null) {
            onInitData();
            dataFromPreviousPage();
            onLoadData();
            callingGoogleAnalytic("Consultation History");
        }
        // Runs after the presenter exists, because both steps read mPresenter.
        onUISetup();
        onEventSetup();

        // The root view must be focusable and focused, or the key listener below never receives
        // the back key.
        thisView.setFocusableInTouchMode( true );
        thisView.requestFocus();
        thisView.setOnKeyListener((v, keyCode, event) -> {
            // Reacting only to ACTION_UP handles one press once; returning true consumes it so the
            // activity does not also handle back.
            if( event.getAction() == KeyEvent.ACTION_UP ) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    onBackPressed();
                    return true;
                }
            }
            return false;
        });

        TrackingService
                .logAnalyticsToMixpanel("Viewed History Page",
                        new EventProperty());

        return thisView;
    }

    /**
     * The keys present depend on which newInstance was used. With the first or third factory,
     * TEXT_IS_FROM is absent, so unboxing null to boolean throws and the catch ends reading there:
     * pushNotiInfo is already set but mBookingInfo stays null. With the second factory, PUSH reads
     * as null and the flag and booking are both read.
     */
    public void dataFromPreviousPage() {
        if (getArguments()!= null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            try {
                pushNotiInfo = (NotificationInfo) getArguments().get("PUSH");
                isFromCompleteConsult = (boolean) getArguments().get(TEXT_IS_FROM);
                mBookingInfo = (BookingInfo) getArguments().get(TEXT_BOOKING_INFO);
            } catch (Exception e){
                // Optional arguments are missing
            }
        }
    }

    private void onInitData() {
        this.mPresenter = new HistoryPresenter(this);
    }

    /**
     * A fresh adapter on each view creation, seeded from the presenter's cached bookings when it
     * has any.
     */
    private void onUISetup() {
        this.historyListAdapter = new HistoryListAdapter(requireContext(), new ArrayList<>());
        if (this.mPresenter.historyBookingData != null) {
            historyListAdapter.setHistory(this.mPresenter.historyBookingData.getBookings());
        }
        rcvHistory.setAdapter(historyListAdapter);
    }

    /**
     * Passes the completion flag to the presenter.
     */
    private void onLoadData() {
        this.mPresenter.onLoadHistory(isFromCompleteConsult);
    }

    /**
     * Takes the first entry, so it expects a non-empty list, and does nothing unless the fragment
     * was opened after a completed consultation.
     */
    @Override
    public void onNavigateDetail(List<HistoryBookingInfo> bookings) {
        if (isFromCompleteConsult) {
            processBookingDetail(bookings.get(0));
        }
    }

    /**
     * A refresh only calls the presenter when a connection is available; otherwise it stops the
     * spinner itself and shows a no-connection message.
     */
    public void onEventSetup() {
        pullToRefreshView.setOnRefreshListener(() -> {
            if (Utility.isConnectionAvailable(context)) {
                mPresenter.onLoadHistory(isFromCompleteConsult);
            } else {
                onShowRefresh(false);
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        });

        // Scroll listener that calls the presenter's next-page load; the results arrive in
        // onLoadedNextHistory.
        rcvHistory.addOnScrollListener(new BoundScrollListener(true, mPresenter::onLoadNextHistory));
        historyListAdapter.setListener(new HistoryListAdapter.OnHistoryListener() {
            @Override
            public void onOpen(HistoryBookingInfo historyInfo, int navigateType) {
                historyTemp = historyInfo;
                goToPage = navigateType;
                // Rebuy taps send 2 as the last argument and every other tap sends 0.
                int isFromRebuyMeds = navigateType == NAVIGATE_REBUY_MED ? 2 : 0;
                mPresenter.onLoadBookingDetail(historyInfo, navigateType, isFromRebuyMeds);
            }

            @Override
            public void onOpenConfirmArt() {
                // Only a MainActivity host can open the ART confirmation; under any other activity
                // the tap is ignored.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onGoToArtConfirm(false);
                }
            }

            @Override
            public void onAppointmentClick() {
                pushFragment(AppointmentFragment.newInstance(), "LAYER_BOOKING APPOINTMENT", 0, true, false);
            }
        });
    }

    /**
     * Fetches by mBookingInfo's id from the arguments, not by historyInfo, so it needs the second
     * newInstance. A null result is ignored; otherwise mBookingInfo is replaced by the fetched
     * booking and the completion summary is pushed.
     */
    public void processBookingDetail(HistoryBookingInfo historyInfo) {
        mPresenter.onGetBookingDetail(mBookingInfo.getBookingId(), new APIListener() {
            @Override
            public void onGetBookingDetail(BookingInfo bookingInfo) {
                if (bookingInfo != null)
                {
                    mBookingInfo = bookingInfo;
                    HistoryDetailFragment fragment = HistoryDetailFragment.newInstance("CONSULTED_COMPLETE", "Payment Complete", bookingInfo, historyInfo, isFromCompleteConsult);
                    pushFragment("CONSULTED_COMPLETE", fragment, layerId + " Payment Complete", 0, true, false);
                }
            }
        });
    }

    @Override
    public void onProcessNavigate(HistoryBookingInfo historyInfo, BookingInfo bookingInfo, int navigateType) {
        // Codes other than these two cases fall through and do nothing.
        switch (navigateType) {
            case NAVIGATE_HISTORY_DETAIL: {
                HistoryDetailFragment hisFrag = HistoryDetailFragment.newInstance(layerId, "Consultation History", bookingInfo, historyInfo, false);
                pushFragment(layerId, hisFrag, layerId + " Summary", 0, true, false);
                break;
            }
            case NAVIGATE_REBUY_MED: {
                // Rebuy proceeds only when the row allows it and carries an expiry string, parsed
                // with a millisecond pattern. If now is before that time, the tap is logged, the
                // countdown start is stored and the medication screen opens; otherwise a dialog
                // shows the formatted expiry date.
                if (historyInfo.isCanRebuy() && !TextUtils.isEmpty(historyInfo.getRebuyExpiredDate())) {
                    DateTime expiredDate = Utility.parseDate(historyInfo.getRebuyExpiredDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", true);
                    if (DateTime.now().isBefore(expiredDate)) {
                        TrackingService.logAnalyticsToMixpanel("Clicked to Reactivate Purchase",
                                new EventProperty()
                                        .put("Account Type", bookingInfo.getType())
                                        .put("Consult Number", bookingInfo.getCode()));
                        Utility.setStartupCountDownDate(context, bookingInfo);
                        DispensedMedicineFragment dispensedMedicineFragment = DispensedMedicineFragment.newInstance("", bookingInfo, true, historyInfo);
                        pushFragment(layerId, dispensedMedicineFragment, layerId + " Medication(s) / Service(s)", 0, true, false);
                    } else {
                        String expiredDateStr = Utility.formatHistoryBookingDate(historyInfo.getRebuyExpiredDate());
                        DialogOK mesDlg = new DialogOK(context, getString(R.string.alert), getString(R.string.rebuy_meds_expired_prompt, expiredDateStr), false, false, v1 -> {
                            // Checked so a dialog closed after the fragment is gone does not touch
                            // the list. Otherwise the row is marked as no longer rebuyable and
                            // redrawn.
                            if (isInLayout()) {
                                historyInfo.setCanRebuy(false);
                                historyListAdapter.notifyDataSetChanged();
                            }
                        });
                        mesDlg.show();
                    }
                }
                break;
            }
        }
    }

    /**
     * These three helpers differ only in the section code HistoryDetailFragment opens on.
     */
    private void onGoToMemo(BookingInfo bookingInfo){
        HistoryDetailFragment hisFrag = HistoryDetailFragment.newInstance(layerId, "Consultation History", bookingInfo, false, NAVIGATE_MEMO);
        pushFragment(hisFrag, layerId + " Summary", 0, true, false);
    }

    private void onGotoMedicalCertificate(BookingInfo bookingInfo){
        HistoryDetailFragment hisFrag = HistoryDetailFragment.newInstance(layerId, "Consultation History", bookingInfo, false, NAVIGATE_MEDICAL_CERTIFICATE);
        pushFragment(hisFrag, layerId + " Summary", 0, true, false);
    }

    private void onGotoPrescription(BookingInfo bookingInfo){
        HistoryDetailFragment hisFrag = HistoryDetailFragment.newInstance(layerId, "Consultation History", bookingInfo, false, NAVIGATE_MEDICATION_DETAIL);
        pushFragment(hisFrag, layerId + " Summary", 0, true, false);
    }

    /**
     * A null or empty result hides the list and shows the no-record label. The push check runs
     * after every load, but isCheckedNotification limits it to the first one.
     */
    @Override
    public void onLoadedHistory(List<HistoryBookingInfo> historyBookingInfos) {
        if (historyBookingInfos != null && historyBookingInfos.size() > 0) {
            historyListAdapter.setHistory(historyBookingInfos);
            rcvHistory.setVisibility(View.VISIBLE);
            lblNoRecord.setVisibility(View.GONE);
        } else {
            rcvHistory.setVisibility(View.GONE);
            lblNoRecord.setVisibility(View.VISIBLE);
        }
        onPushNotificationAction();
    }

    /**
     * Appends the next page to the rows already shown instead of replacing them.
     */
    @Override
    public void onLoadedNextHistory(List<HistoryBookingInfo> historyBookingInfos) {
        historyListAdapter.insertHistory(historyBookingInfos);
    }

    @Override
    public void onShowRefresh(boolean isRefresh) {
        // Guards calls that arrive before the views are bound.
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshing(isRefresh);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setMenuVisibility(true, 0, getString(R.string.tab_history), -1);
        this.setTabVisibility(true);
        this.getUnreadNotiNumber();
        // Runs on every resume: if a reactive push is flagged as waiting, the presenter is asked
        // to cancel it.
        onCheckCancelPushReactive();
        this.setHideIntroText();

        // Runs after 500 ms, and only if the fragment is still visible and not hidden by then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isHidden() && isVisible()) {
                    ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                    Setting2FA setting_2fa = getSettingInfo().getSetting2FA();
                    boolean isShowPinFail = SharedManager.getInstance().getBoolean("ENABLE_PINCODE_FAIL", false);
                    boolean isShowTouchID = SharedManager.getInstance().getBoolean("ENABLE_TOUCH_ID", false);
                    boolean isOutApp = SharedManager.getInstance().getBoolean("SESSION_OUT_OF_APP", false);
                    boolean isBiometricFailed = SharedManager.getInstance().getBoolean("BIOMETRIC_FAILED", false);
                    boolean forceKillApp = SharedManager.getInstance().getBoolean("app_force_kill", false);
                    boolean isShowSingpassDialog = SharedManager.getInstance().getBoolean("SINGPASS_AUTH_PROMPT", false);
                    boolean isTimeOut = SharedManager.getInstance().getBoolean("SESSION_15", false);
                    if (getActivity() instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        // The auth branch needs a stored token, a loaded profile and no pending
                        // return from the Singpass browser; otherwise the flag is cleared and only
                        // the deep link handlers run.
                        if (Utility.isExistToken() && profileInfo != null && !SharedManager.getInstance().getBoolean("FROM_SINGPASS_BROWSER", false)) {
                            // Since && binds tighter than ||, isShowSingpassDialog alone opens the
                            // dialog. The other path needs 2FA with a Singpass id, and either not
                            // being out of the app or a forced kill, and no Touch ID request.
                            if (isShowSingpassDialog || (Utility.isAuth2FA(setting_2fa) && Utility.isNotEmpty(profileInfo.getSingpassUuid()))
                                    && (!isOutApp || forceKillApp) && !isShowTouchID) {
                                mainActivity.singPassAuthDialog();
                            }

                            // With all flags false, the second clause (!isShowTouchID &&
                            // !isOutApp) is true, so the biometric prompt is shown. The deep link
                            // handlers run only when none of the four clauses hold, for example
                            // when the Touch ID and out-of-app flags are both true and the PIN and
                            // biometric failure flags are false.
                            if ((isShowPinFail && !isShowTouchID) ||
                                    (!isShowTouchID && !isOutApp) ||
                                    (isBiometricFailed && !isOutApp) ||
                                    (isShowPinFail && forceKillApp)
                            )
                            {
                                mainActivity.showBiometricPrompt();
                            }
                            else {
                                mainActivity.checkCanShowPaypal();
                                mainActivity.handlePendingDeepLinkValue();
                                mainActivity.checkDirectCorporateDeeplinkInfo();
                                mainActivity.checkInsertProfileByDeeplink();
                            }
                        } else {
                            SharedManager.getInstance().putBoolean("FROM_SINGPASS_BROWSER", false);
                            mainActivity.handlePendingDeepLinkValue();
                            mainActivity.checkDirectCorporateDeeplinkInfo();
                            mainActivity.checkInsertProfileByDeeplink();
                        }
                    }
                }
            }
        }, 500);
    }

    /**
     * Reads the stored flag; when it is true the presenter is asked to cancel the waiting reactive
     * push.
     */
    private void onCheckCancelPushReactive() {
        if (SharedManager.getInstance().getBoolean("has_reactive_push_waiting")) {
            this.mPresenter.onCancelReactivePush();
        }
    }

    private void onPushNotificationAction() {
        if (pushNotiInfo != null && !isCheckedNotification) {
            isCheckedNotification = true;
            // All nine delivery types open the delivery status section; a completed consult opens
            // the summary under layerId; memo, certificate and prescription go through the helpers
            // above. Any other type is ignored, but the flag is already set, so it is never
            // handled again.
            switch (pushNotiInfo.getType()) {
                case PushConstants.PUSH_DELIVERY_INVALID_IC:
                case PushConstants.PUSH_DELIVERY_INVALID_QR:
                case PushConstants.PUSH_DELIVERY_NOT_HOME:
                case PushConstants.PUSH_DELIVERY_UNCONTACTABLE_RECEIPTIENT:
                case PushConstants.PUSH_DRIVER_STARTED_DELIVERY:
                case PushConstants.PUSH_DELIVERY_COMPLETED:
                case PushConstants.PUSH_DRIVER_ASSIGNED:
                case PushConstants.PUSH_DELIVERY_HAD_ISSUE:
                case PushConstants.PUSH_DELIVERY_HAD_ISSUE2: {
                    mPresenter.onGetBookingDetail(pushNotiInfo.getKeyID(), new APIListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo bookingInfo) {
                            HistoryDetailFragment hisFrag = HistoryDetailFragment.newInstance(layerId, "Consultation History", bookingInfo, false, NAVIGATE_DELIVERY_STATUS);
                            pushFragment(hisFrag, layerId + " Summary", 0, true, false);
                        }
                    });
                    break;
                }
                case PushConstants.PUSH_COMPLETE_CONSULT: {
                    mPresenter.onGetBookingDetail(pushNotiInfo.getKeyID(), new APIListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo bookingInfo) {
                            HistoryDetailFragment hisFrag = HistoryDetailFragment.newInstance(layerId, "Consultation History", bookingInfo, false);
                            pushFragment(layerId, hisFrag, layerId + " Summary", 0, true, false);
                        }
                    });
                    break;
                }
                case PushConstants.PUSH_MEMO: {
                    mPresenter.onGetBookingDetail(pushNotiInfo.getKeyID(), new APIListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo bookingInfo) {
                            onGoToMemo(bookingInfo);
                        }
                    });
                    break;
                }
                case PushConstants.PUSH_MEDICAL_CERTIFICATE_HAS_BEEN_UPDATED: {
                    mPresenter.onGetBookingDetail(pushNotiInfo.getKeyID(), new APIListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo bookingInfo) {
                            onGotoMedicalCertificate(bookingInfo);
                        }
                    });
                    break;
                }
                case PushConstants.PUSH_UPDATE_FULFILLMENT_PRESCRIPTION: {
                    mPresenter.onGetBookingDetail(pushNotiInfo.getKeyID(), new APIListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo bookingInfo) {
                            onGotoPrescription(bookingInfo);
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    }
}
