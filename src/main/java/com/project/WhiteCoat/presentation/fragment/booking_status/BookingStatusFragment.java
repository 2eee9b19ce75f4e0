/*
 * Runs the patient's waiting screen for one consultation booking, from the time it is queued until
 * it hands off to a video call, a text chat, a cancel-reason screen or a dispensed-medicine
 * screen. Arguments give the first booking snapshot and its id, and onInitSocket subscribes to
 * pushed updates that replace the snapshot and redraw it through fillData. Tapping connect asks
 * the presenter for fresh booking detail, and its callbacks choose the next screen. The Handler
 * runs two self-rescheduling loops that share the snapshot: a vibrate-and-ring loop while the
 * status is 2, and an advert rotation while it is 1. The presenter and Handler are created in
 * onCreateView, so they must exist before onViewCreated runs the setup steps in order.
 */
package com.project.WhiteCoat.presentation.fragment.booking_status;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.SocketManager;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.presentation.custom_view.PrimaryBorderButton;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.custom_view.ShimmerFrameLayout;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.DoctorDetailFragment2;
import com.project.WhiteCoat.presentation.fragment.chat.ChatFragment;
import com.project.WhiteCoat.presentation.fragment.dispensed_medicine.DispensedMedicineFragment;
import com.project.WhiteCoat.presentation.fragment.video_call.VideoFragment1;
import com.project.WhiteCoat.presentation.services.AppServices;
import com.project.WhiteCoat.remote.AdvertiseInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.ServiceConvertUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * View side of BookingStatusContract: BookingStatusPresenter calls back onCancelBookingSuccess,
 * onGetTwillioTokenSuccess, onGetAdvertiseSuccess, onGetBookingDetailSuccess,
 * updateBookingStatusSuccess and onToggleLoading, and each one reads or replaces the shared
 * bookingInfo snapshot.
 */
public class BookingStatusFragment extends BaseFragment implements BookingStatusContract.View {

    @BindView(R.id.connectDrLayout)
    protected LinearLayout connectDrLayout;
    @BindView(R.id.animationView)
    protected LottieAnimationView animationView;
    @BindView(R.id.waitingProgressBarLayout)
    protected RelativeLayout waitingProgressBarLayout;
    @BindView(R.id.drAnimationView)
    protected LottieAnimationView drAnimationView;
    @BindView(R.id.imgDoctor)
    protected ImageView imgDoctor;
    @BindView(R.id.imgAdvertisement)
    protected ImageView imgAdvertisement;

    @BindView(R.id.btn_consult_text_based)
    protected PrimaryButtonNew btnConsultTextBased;
    @BindView(R.id.lblDoctorName)
    protected TextView lblDoctorName;
    @BindView(R.id.lblPatientNote)
    protected TextView lblPatientNote;
    @BindView(R.id.lblWaitingTimeNote)
    protected TextView lblWaitingTimeNote;
    @BindView(R.id.lblCancelConsult)
    protected PrimaryBorderButton lblCancelConsult;

    @BindView(R.id.shimmerFrameLayout)
    protected ShimmerFrameLayout shimmerFrameLayout;
    @BindView(R.id.mainLayout)
    protected ConstraintLayout mainLayout;

    /**
     * Latest booking snapshot, replaced by socket pushes and by detail responses; while it is
     * null, fillData, the click handlers and the analytics calls skip their work.
     */
    private BookingInfo bookingInfo;
    /**
     * Taken from the BOOKING_ID argument and then overridden by bookingInfo.getBookingId() when a
     * snapshot exists; used for the socket subscription, the detail fetch and the cancel request.
     */
    private String bookingID;
    /**
     * 1 when the snapshot has a child profile, 2 otherwise; it picks "Child" or "Myself" and which
     * patient id the analytics events send.
     */
    private int patientType;
    private SocketManager socketManager;
    private BookingStatusPresenter mPresenter;
    private Context context;
    private Handler handler;
    /**
     * Navigation layer that the doctor detail, video and medicine screens are pushed onto.
     */
    private String layerId;
    /**
     * Stamped in onCreateView; getWaitingTime measures from here, so "Waiting Time" counts from
     * when this screen was created.
     */
    private long startWaitingConsultTime;
    /**
     * The true initializer only lasts until onInitData, where getBoolean returns false if the
     * argument is absent.
     */
    private boolean isSelectedDoctor = true;

    /**
     * Each flag makes its waiting event log at most once per fragment instance, even though
     * fillData runs again on every socket push.
     */
    private boolean eventDoctorTracked = false;
    private boolean eventPatientTracked = false;

    /**
     * Factory used when a booking id and status are known: the layer is fixed to LAYER_BOOKING and
     * the status value lets showAdvertisement start before a snapshot with status 1 exists.
     * Because no selected-doctor or service-type keys are set, onInitData reads false and 0 for
     * them.
     */
    public static BookingStatusFragment newInstance(BookingInfo bookingInfo, String bookingID, int bookingStatusValue) {
        BookingStatusFragment fragment = new BookingStatusFragment();
        Bundle args = new Bundle();
        args.putSerializable("BOOKING_INFO", bookingInfo);
        args.putString("LAYER_NAME", "LAYER_BOOKING");
        args.putString("BOOKING_ID", bookingID);
        args.putInt("BOOKING_STATUS_VALUE", bookingStatusValue);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory without BOOKING_ID or a status value, so onInitData takes the id from bookingInfo
     * and bookingStatusValue stays -1.
     */
    public static BookingStatusFragment newInstance(String layerId, BookingInfo bookingInfo, boolean isSelectedDoctor,
                                                    int serviceType) {
        BookingStatusFragment fragment = new BookingStatusFragment();
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putSerializable("BOOKING_INFO", bookingInfo);
        args.putSerializable("TEXT_SELECTED_DOCTOR", isSelectedDoctor);
        args.putSerializable("TEXT_SELECTED_SERVICE_TYPE", serviceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter and Handler must exist before onViewCreated, which uses both right away.
        mPresenter = new BookingStatusPresenter(this);
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        View rootView = inflater.inflate(R.layout.booking_status_connect_doctor, null);
        ButterKnife.bind(this, rootView);
        // Starts the waiting clock used by the cancel and waiting-for-patient analytics events.
        startWaitingConsultTime = System.currentTimeMillis();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callingGoogleAnalytic("Connect to Doctor");
        // Order matters: onInitData loads the snapshot and id that fillData and onInitSocket read.
        // Also, onEventSetup's lambdas replace the click listeners set in onInitUI, because a view
        // keeps only one click listener.
        onInitData();
        onInitUI();
        fillData();
        onInitSocket();
        onEventSetup();
        // The advert list arrives later through onGetAdvertiseSuccess, which starts the rotation.
        mPresenter.onGetAdvertise();

        // Location is fetched asynchronously, so lat and lng can still be null when the first
        // presenter call passes them on.
        getLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        setHideIntroText();
        setMenuBarBackground(true);
        setTabVisibility(false);
    }

    /**
     * Drops the socket subscription, so pushed booking updates stop reaching this fragment after
     * it leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (AppServices.getSm() != null)
            AppServices.getSm().unSubscription();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // The vibrate runnable reposts itself every 3 seconds while the status is 2, so it has
            // to be removed here or it would keep running after the fragment is gone.
            handler.removeCallbacks(runnableVibrateToConnectToDoctor);
        }
        super.onDestroy();
    }

    public void onInitData() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            // This value is always replaced by the child-profile check just below whenever
            // arguments exist.
            patientType = getArguments().getInt("LAYER_PATIENT_TYPE");
            bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");

            // 1 = booking for a child, 2 = booking for myself
            if (bookingInfo != null && bookingInfo.getChildProfileInfo() != null) {
                patientType = 1;
            } else {
                patientType = 2;
            }

            bookingID = (String) getArguments().get("BOOKING_ID");
            // Only the first factory sets this key; otherwise bookingStatusValue keeps its initial
            // -1.
            if (getArguments().containsKey("BOOKING_STATUS_VALUE"))
                bookingStatusValue = (int) getArguments().get("BOOKING_STATUS_VALUE");
            isSelectedDoctor = getArguments().getBoolean("TEXT_SELECTED_DOCTOR");
            // getInt returns 0 when the key is absent.
            serviceType = getArguments().getInt("TEXT_SELECTED_SERVICE_TYPE");

            // The snapshot's own id takes precedence over the BOOKING_ID argument.
            if (bookingInfo != null) {
                bookingID = bookingInfo.getBookingId();
            }
        }
        // The menu title is set even when there are no arguments.
        setMenuVisibility(true, 0, getString(R.string.connect_to_doctor), 0);
    }

    public void onInitUI() {
        // Both views loop the "onhold.json" asset indefinitely.
        animationView.setAnimation("onhold.json");
        animationView.loop(true);
        animationView.playAnimation();

        drAnimationView.setAnimation("onhold.json");
        drAnimationView.loop(true);
        drAnimationView.playAnimation();

        // The main layout stays hidden until fillData reaches its last step, so a half-filled
        // screen is never shown.
        mainLayout.setVisibility(View.GONE);
        connectDrLayout.setOnClickListener(this);
        imgDoctor.setOnClickListener(this);
        lblDoctorName.setOnClickListener(this);
        lblCancelConsult.setOnClickListener(this);

        // Init shimmer
        shimmerFrameLayout.setDuration(3000);
        shimmerFrameLayout.setRepeatMode(ValueAnimator.RESTART);
        shimmerFrameLayout.startShimmerAnimation();

        lblCancelConsult.setEnable(true);
        lblCancelConsult.setPositiveTheme(true);
        lblCancelConsult.setColorTheme(true);

    }

    /**
     * Subscribes to updates for bookingID. A full booking push replaces the snapshot, the status
     * value and patientType, then redraws. A queue update only shows a dialog and does not touch
     * the snapshot.
     */
    private void onInitSocket() {
        AppServices.getSm().onSubscribeBooking(bookingID, new SocketManager.OnSocketBookingListener() {
            @Override
            public void onBookingReceive(BookingInfo bookingInfo) {
                BookingStatusFragment.this.bookingInfo = bookingInfo;
                bookingStatusValue = bookingInfo.getStatusValue();
                if (bookingInfo.getChildProfileInfo() != null) {
                    patientType = 1;
                } else patientType = 2;
                fillData();
            }

            @Override
            public void queueUpdate(BookingInfo bookingInfo) {
                if (bookingInfo == null)
                    return;
                int queueNo = bookingInfo.getQueueNo();
                // Subtracts one, as fillData does, so the number shown is the count of patients
                // ahead.
                queueNo -= 1;
                if (queueNo <= 0)
                    queueNo = 1;
                String title = getString(R.string.update_queue);
                String description = String.format(getString(R.string.update_queue_content),
                        bookingInfo.getDoctorInfo() != null ? bookingInfo.getDoctorInfo().getFullName() : getString(R.string.doctor), queueNo + "");

                if (queueNo <= 1)
                    title = getString(R.string.update_queue_no1);
                if (queueNo > 15)
                    description = String.format(getString(R.string.lbl_waiting_patient_more_16), "15");

                DialogOK2.DialogBuilder b = new DialogOK2.DialogBuilder(context);
                b.setTitle(title);
                b.setPositive(getString(R.string.ok));
                b.setContent(description);
                b.showWithImage(R.drawable.ic_warn);
            }
        });
    }

    private void onEventSetup() {
        // Connect tap: logs the started-consult event, then asks for fresh booking detail only
        // when online. onGetBookingDetailSuccess then decides between chat, video or staying
        // queued.
        connectDrLayout.setOnClickListener(v -> {
            if (bookingInfo != null) {
                // track event: started teleconsults
                getTrackingService().logAnalyticsToMixpanel("Started a Teleconsultation", new EventProperty()
                        .put("Service Name", ServiceConvertUtils.getServiceString(SharedManager.getInstance().getInt("consult_type")))
                        .put("Account Type", patientType == 2 ? "Myself" : "Child")
                        .put("Consult Number", bookingInfo.getCode())
                        .put("Consulting Patient ID", patientType == 2 ? MasterDataUtils.getInstance().getProfileInfo().getPatientId() : bookingInfo.getChildProfileInfo().getId())
                        .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                        .put("Doctor Name", getDoctorName()));
            }

            if (bookingInfo != null) {
                if (Utility.isConnectionAvailable(context)) {
                    processBookingDetail1();
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            }
        });
        lblDoctorName.setOnClickListener(v -> {
            viewDoctorDetail();
        });
        imgDoctor.setOnClickListener(v -> {
            viewDoctorDetail();
        });
        // Cancel tap: logs the cancel event with the seconds waited, then asks for confirmation.
        // Only the right-hand button acts; dismissing the dialog any other way leaves the booking
        // as it is.
        lblCancelConsult.setOnClickListener(v -> {
            if (bookingInfo != null) {
                // track event: cancelled consult
                getTrackingService().logAnalyticsToMixpanel("Cancelled Consult", new EventProperty()
                        .put("Service Name", ServiceConvertUtils.getServiceString(SharedManager.getInstance().getInt("consult_type")))
                        .put("Account Type", patientType == 2 ? "Myself" : "Child")
                        .put("Consult Number", bookingInfo.getCode())
                        .put("Consulting Patient ID", patientType == 2 ? MasterDataUtils.getInstance().getProfileInfo().getPatientId() : bookingInfo.getChildProfileInfo().getId())
                        .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                        .put("Doctor Name", getDoctorName())
                        .put("Waiting Time", getWaitingTime()));
            }

            DialogOKCancel2.DialogBuilder b = new DialogOKCancel2.DialogBuilder(requireActivity());
            b.setTitle(getString(R.string.are_you_sure));
            b.setContent(getString(R.string.cancel_consultation_prompt));

            b.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                @Override
                public void onRightClick() {
                    // The stored ongoing-booking flag and the direct-corporate deep-link keys are
                    // cleared before the cancel request is sent, whatever its result turns out to
                    // be.
                    SharedManager.getInstance().putBoolean("ONGOING_ACTIVE_BOOKING", false);
                    SharedManager.getInstance().putString("DEEPLINK_DIRECT_CORPORATE_IDENTIFIER", null);
                    SharedManager.getInstance().putString("direct_corporate_goto_target_page", null);
                    SharedManager.getInstance().putString("direct_corporate_specialisation", null);
                    SharedManager.getInstance().putString("direct_corporate_pre_selected_doctor", null);
                    mPresenter.onCancelBooking(bookingID);
                }
            });

            b.show();
        });

        // Acts only for text-based bookings; on success, updateBookingStatusSuccess opens the
        // chat.
        btnConsultTextBased.setOnClickListener(v -> {
            if (bookingInfo != null && bookingInfo.isTextBased()) {
                mPresenter.updateBookingStatus(bookingInfo.getBookingId(), lat, lng);
            }
        });
    }

    /**
     * On dismiss, the first popupAllFragments clears the current layer, setCurrentLayer switches
     * to LAYER_BOOKING, the second call clears that layer, and setFragment then shows its root.
     */
    private void onShowAlertMessageAndExist(String title, String message) {
        DialogOK2.DialogBuilder b = new DialogOK2.DialogBuilder(requireContext());
        b.setTitle(title);
        b.setContent(message);
        b.setStatusCode(-1);

        b.setDialogListener(() -> {
            popupAllFragments();
            setCurrentLayer("LAYER_BOOKING");
            popupAllFragments();
            setFragment("LAYER_BOOKING");
        });
        b.show();
    }

    public void processBookingDetail1() {
        mPresenter.onGetBookingDetail(bookingID);
    }

    public void viewDoctorDetail() {
        if (bookingInfo == null || bookingInfo.getDoctorInfo() == null)
            return;
        // Does nothing without a doctor. Otherwise it pushes the detail screen onto the same layer
        // and hides the menu bar and tabs while that screen is shown.
        DoctorDetailFragment2 fm = DoctorDetailFragment2.newInstance(
                bookingInfo.getDoctorInfo().getId(), true, true);
        pushFragment(layerId, fm,
                layerId + " Doctor detail", 0, true, false);
        setMenuVisibility(false, 0, "", 0);
        setTabVisibility(false);
    }

    @Override
    public void onCancelBookingSuccess(NetworkResponse response, String bookingID) {
        // 0 means cancelled: stop the ring loop, unsubscribe, and on OK push the cancel-reason
        // screen for this id. 400 does the same cleanup and then exits to the booking layer. Any
        // other code only shows the error and keeps the subscription.
        if (response.errorCode == 0) {
            suspendOnCheckingBookingInfo();
            if (AppServices.getSm() != null) {
                AppServices.getSm().unSubscription();
            }

            DialogOK2.DialogBuilder b = new DialogOK2.DialogBuilder(requireContext());
            b.setTitle(getString(R.string.consult_cancelled));
            b.setContent(getString(R.string.your_consultation_has_been_cancelled));
            b.setDialogListener(() -> {
                // Pushed with an empty layer name rather than layerId.
                pushFragment("", BookingCancelReasonFragment.newInstance(bookingID), "", 0, true, false);
            });
            b.show();

        } else if (response.errorCode == 400) {
            if (AppServices.getSm() != null) {
                AppServices.getSm().unSubscription();
            }
            suspendOnCheckingBookingInfo();
            onShowAlertMessageAndExist(getString(R.string.alert), response.message);
        } else {
            DialogOK2.showError(context, response.message);
        }
    }


    @Override
    public void onGetTwillioTokenSuccess(String twillioToken, BookingInfo bookingInfo) {
        // Room, snapshot and service type come from the field snapshot, not the bookingInfo
        // parameter; only the token comes from the callback.
        suspendOnCheckingBookingInfo();

        // Connect to doctor
        handler.removeCallbacks(runnableVibrateToConnectToDoctor);
        Bundle bundle = new Bundle();
        bundle.putString("RoomName", this.bookingInfo.getTwilioRoom());
        bundle.putString("LAYER_NAME", "LAYER_CONSULTING_IN_PROGRESS");
        bundle.putSerializable("BOOKING_INFO", this.bookingInfo);
        bundle.putSerializable("TWILIO_TOKEN", twillioToken);
        bundle.putSerializable("TEXT_SELECTED_SERVICE_TYPE", this.bookingInfo.getServiceType());
        VideoFragment1 fm = new VideoFragment1();
        fm.setArguments(bundle);
        pushFragment(layerId, fm, layerId + " Video chat", 0, true, false);
    }

    @Override
    public void onGetAdvertiseSuccess(List<AdvertiseInfo> advertiseInfoList) {
        // Keeps the list so each rotation step can pick the next entry.
        this.advertiseInfoList = advertiseInfoList;
        showAdvertisement();
    }

    @Override
    public void onGetBookingDetailSuccess(StatusInfo statusInfo) {
        // Error code 0 replaces the snapshot. Status 2 goes straight on to chat (text-based) or to
        // a video token, and returns before fillData, so the waiting screen is not redrawn. Status
        // 1 warns that the booking is back in the queue and then redraws. Error code 400 stops the
        // ring loop and exits.
        if (statusInfo.getErrorCode() == 0) {

            bookingInfo = (BookingInfo) statusInfo.getObject();
            if (bookingInfo.getStatusValue() == 2) {
                if (!Utility.isConnectionAvailable(context)) {
                    DialogOK2.showNoInternet(requireContext());
                    return;
                }

                if (bookingInfo.isTextBased())
                    mPresenter.updateBookingStatus(bookingInfo.getBookingId(), lat, lng);
                else {
                    mPresenter.onGetTwillioToken(bookingInfo.getTwilioRoom(), bookingInfo.getBookingId(), lat, lng);
                }
                return;


            } else if (bookingInfo.getStatusValue() == 1) {
                DialogOK2.showError(context, getString(R.string.your_consultation_is_back_on_queue));
            }

            fillData();
        } else if (statusInfo.getErrorCode() == 400) {
            suspendOnCheckingBookingInfo();
            onShowAlertMessageAndExist(getString(R.string.alert), statusInfo.getMessage());
        } else {
            showMessage(getString(R.string.alert), statusInfo.getMessage());
        }
    }

    @Override
    public void onToggleLoading(boolean isLoading) {
        // Loading state is broadcast as a LoadingEvent on the default EventBus rather than drawn
        // by this fragment.
        EventBus.getDefault().post(new LoadingEvent(isLoading));
    }

    @Override
    public void updateBookingStatusSuccess(BookingInfo bookingInfo) {
        // Only text-based bookings open the chat, which is pushed with an empty layer name.
        if (bookingInfo.isTextBased()) {
            pushFragment("", ChatFragment.newInstance(bookingInfo),
                    layerId + " Medication(s) / Service(s)",
                    0, true, false);
        }
    }

    public void fillData() {
        // Returns early with no snapshot, or when the fragment is detached or not added, so socket
        // pushes that arrive late do not touch views. Otherwise it fills the doctor section,
        // applies the per-status layout, runs analytics and sound, and reveals the main layout.
        if (bookingInfo == null || isDetached() || !isAdded())
            return;

        // Load doctor info
        if (bookingInfo.getDoctorInfo() != null) {
            // Load doctor name & image
            if (!bookingInfo.isART()) {
                lblDoctorName.setText(bookingInfo.getDoctorInfo().getFullName());
            } else {
                lblDoctorName.setText("");
            }


            if (!TextUtils.isEmpty(bookingInfo.getDoctorInfo().getProfilePhoto())) {
                Utility.loadImage(context, bookingInfo.getDoctorInfo().getProfilePhoto(), imgDoctor);
            } else {
                imgDoctor.setImageResource(R.drawable.icon_empty_profile);
            }
        } else {
            lblDoctorName.setText("");
            imgDoctor.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.wc_avatar));
        }
        imgDoctor.setVisibility(View.VISIBLE);

        // Status -1, -6 or a deleted booking stops the ring loop and exits. The alert is posted
        // through the Handler, so it appears after the current redraw finishes.
        if (bookingInfo.getStatusValue() == -1 || bookingInfo.getStatusValue() == -6 || bookingInfo.isDeleted()) {
            suspendOnCheckingBookingInfo();
            handler.post(() -> onShowAlertMessageAndExist(getString(R.string.try_again_title), getString(R.string.we_have_been_unable_to_reach_)));
        } else if (bookingInfo.getStatusValue() == 5 && bookingInfo.getSubStatusValue() == 0 && bookingInfo.getServiceType() == 4) {
            handler.post(() -> onShowAlertMessageAndExist(getString(R.string.try_again_title), getString(R.string.cancel_art, Utility.getSupportEmailAddress())));
        } else if (bookingInfo.getStatusValue() == 1) {
            // Queue example: a queue number of 3 gives 2, which shows the waiting layout for 2
            // patients; a queue number of 1 gives 0, which shows the standby text when a doctor is
            // assigned, or the generic queue note when none is.
            int queue = bookingInfo.getQueueNo() - 1;
            if (queue > 0) {  //Waiting doctor connect
                lblPatientNote.setVisibility(View.GONE);
                setupUIWaitingConnect(queue);
            } else {
                if (bookingInfo.getDoctorInfo() != null) {
                    lblPatientNote.setVisibility(View.VISIBLE);
                    lblWaitingTimeNote.setVisibility(View.GONE);

                    if (bookingInfo.isART()) {
                        lblPatientNote.setText(getString(R.string.please_wait_while_the_doctor_prepares_for_your_consultation_art));
                    } else {
                        lblPatientNote.setText(getString(R.string.lbl_standby_note));
                        setMenuTitle(getString(R.string.lbl_standby));

                        lblWaitingTimeNote.setText(getString(R.string.lbl_don_miss_doc_call));
                        lblWaitingTimeNote.setVisibility(View.VISIBLE);
                    }
                } else {
                    String doctorName = getString(R.string.doctor);
                    if (bookingInfo.getDoctorInfo() != null) {
                        doctorName = bookingInfo.getDoctorInfo().getDoctorType();
                    }
                    setMenuTitle(getString(R.string.lbl_waiting_in_queue));
                    lblWaitingTimeNote.setText(getString(R.string.lbl_message_wait_time_note));
                    lblWaitingTimeNote.setVisibility(View.VISIBLE);
                    lblPatientNote.setVisibility(View.GONE);
                }
            }
            waitingProgressBarLayout.setVisibility(View.GONE);
            lblCancelConsult.setTextColor(ContextCompat.getColor(context, R.color.rejected_bg));
        } else if (bookingInfo.getStatusValue() == 2) {
            lblCancelConsult.setTextColor(ContextCompat.getColor(context, R.color.rejected_bg));
            lblPatientNote.setVisibility(View.VISIBLE);
            lblWaitingTimeNote.setVisibility(View.GONE);
            if (bookingInfo.getDoctorInfo() != null) {
                if (!bookingInfo.isART()) {
                    setMenuTitle(getString(R.string.lbl_connect));
                    lblPatientNote.setText(getString(R.string.lbl_ready_consultation));
                    lblPatientNote.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                } else {
                    lblPatientNote.setText(getString(R.string.message_patientNote_art));
                    lblPatientNote.setGravity(Gravity.CENTER);
                }

            }
            setChangeUI();
        } else if (bookingInfo.getStatusValue() == 4) {
            // Status 4 moves on to the dispensed-medicine screen on the same layer.
            DispensedMedicineFragment fragment = DispensedMedicineFragment.newInstance("", bookingInfo);
            pushFragment(layerId, fragment, layerId + " Medication(s) / Service(s)",
                    0, true, false);
        }

        // Analytic tracking
        if (bookingInfo.getStatusValue() == 1) {
            trackWaitDoctorEvent();
            setChangeUI();
            shouldTriggerRingTone = true;
        } else if (bookingInfo.getStatusValue() == 2) {
            trackWaitPatientEvent();
            setChangeUI();
            if (shouldTriggerRingTone) {
                shouldTriggerRingTone = false;
                MediaPlayer mp = MediaPlayer.create(context.getApplicationContext(), R.raw.confirm);
                // Each player releases itself when playback completes.
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                // Removing before posting keeps at most one copy of the loop queued.
                handler.removeCallbacks(runnableVibrateToConnectToDoctor);
                handler.post(runnableVibrateToConnectToDoctor);
            }
            waitingProgressBarLayout.setVisibility(View.GONE);
        } else if (bookingInfo.getStatusValue() == 3) {
            setChangeUI();
        }

        // Show main layout
        mainLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Vibrates for one second and plays the sound every 3 seconds while the snapshot status is 2.
     * It stops by itself on the first tick after the status changes, or when
     * suspendOnCheckingBookingInfo or onDestroy removes it.
     */
    Runnable runnableVibrateToConnectToDoctor = new Runnable() {
        public void run() {
            if (bookingInfo != null && bookingInfo.getStatusValue() == 2) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(1000);
                MediaPlayer mp = MediaPlayer.create(context.getApplicationContext(), R.raw.confirm);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                handler.postDelayed(runnableVibrateToConnectToDoctor, 3000);
            }
        }
    };

    /**
     * Status 1 hides both connect actions. Any other status hides the advert and shows the chat
     * button for text-based bookings, or the connect layout for the rest.
     */
    public void setChangeUI() {
        if (bookingInfo.getStatusValue() == 1) {
            connectDrLayout.setVisibility(View.GONE);
            btnConsultTextBased.setVisibility(View.GONE);
        } else {
            imgAdvertisement.setVisibility(View.GONE);
            if (bookingInfo.isTextBased()) {
                connectDrLayout.setVisibility(View.GONE);
                btnConsultTextBased.setVisibility(View.VISIBLE);
            } else {
                connectDrLayout.setBackgroundResource(R.drawable.icon_connect_dr_new);
                connectDrLayout.setVisibility(View.VISIBLE);
                btnConsultTextBased.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null until the presenter returns adverts.
     */
    private List<AdvertiseInfo> advertiseInfoList;
    /**
     * Starts at -1 so the first rotation step lands on index 0.
     */
    private int currentAdIndex = -1;

    /**
     * Runs while the snapshot status, or the stored status value, is 1. With 3 adverts the index
     * goes -1, 0, 1, 2, 0. An advert without a photo is skipped after 1 second. Otherwise it is
     * shown and the next step is scheduled after its transition timing, for example 5 gives 5000
     * ms. Once the status leaves 1, the image is hidden and nothing is rescheduled, which ends the
     * loop.
     */
    public void showAdvertisement() {
        if ((bookingInfo != null && bookingInfo.getStatusValue() == 1)
                || bookingStatusValue == 1) {
            if (Utility.isNotEmpty(advertiseInfoList)) {
                if (currentAdIndex + 1 < advertiseInfoList.size()) {
                    currentAdIndex++;
                } else currentAdIndex = 0;
                AdvertiseInfo advertiseInfo = advertiseInfoList.get(currentAdIndex);
                if (advertiseInfo.getPhoto() == null || advertiseInfo.getPhoto().isEmpty()) {
                    handler.postDelayed(() -> {
                        // The getContext check ends the rotation once the fragment is detached.
                        if (getContext() != null)
                            showAdvertisement();
                    }, 1000);

                    return;
                }
                Utility.loadImage(context, advertiseInfo.getPhoto(), imgAdvertisement);
                imgAdvertisement.setVisibility(View.VISIBLE);

                // Rotate to the next ad after its transition timing
                handler.postDelayed(() -> {
                    if (getContext() != null)
                        showAdvertisement();
                }, advertiseInfo.getTransitionTiming() * 1000L);
            } else {
                imgAdvertisement.setVisibility(View.GONE);
            }
        } else {
            imgAdvertisement.setVisibility(View.GONE);
        }
    }

    /**
     * Stops only the ring-and-vibrate loop; advert callbacks already queued stay on the Handler.
     */
    public void suspendOnCheckingBookingInfo() {
        handler.removeCallbacks(runnableVibrateToConnectToDoctor);
    }

    /**
     * Armed by status-1 renders and consumed by the first status-2 render that follows.
     */
    private boolean shouldTriggerRingTone = true;
    private int serviceType = -1;

    /**
     * -1 when no status argument was given; socket pushes keep it in step with the snapshot.
     */
    private int bookingStatusValue = -1;

    private void setupUIWaitingConnect(int queue) {
        String patientsText = " patients";
        String queueStr = queue + "";
        // English wording is singular for one patient, and Indonesian users get the localized word
        // instead.
        if (queue <= 1) patientsText = " patient";
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            patientsText = getString(R.string.patient);
        }

        String waitingTimeText = bookingInfo.waitingTime;
        String doctorName = getString(R.string.doctor);
        if (bookingInfo.getDoctorInfo() != null) {
            doctorName = bookingInfo.getDoctorInfo().getDoctorType();
        }
        setMenuTitle(getString(R.string.lbl_waiting_in_queue));
        lblPatientNote.setVisibility(View.VISIBLE);
        // Queues of 16 or more show the capped message built with "15", matching the cap used for
        // queue dialogs.
        if (queue >= 16) {
            lblPatientNote.setText(Html.fromHtml(String.format(getString(R.string.lbl_waiting_patient_more_16), "15")));
        } else {
            lblPatientNote.setText(Html.fromHtml(String.format(getString(R.string.lbl_waiting_patient), "" + queue, patientsText)));
        }


        lblWaitingTimeNote.setText(getString(R.string.lbl_message_wait_time_note));
        // Setting a movement method makes the TextView store its text as Spannable, which the cast
        // on the next line depends on.
        lblWaitingTimeNote.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spannable = (Spannable) lblWaitingTimeNote.getText();
        // Only the first occurrence is highlighted, so with queue 2 the first "2" anywhere in the
        // note turns bold blue.
        int index = lblWaitingTimeNote.getText().toString().indexOf(queueStr);
        if (index != -1) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), index, index + queueStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue))
                    , index
                    , index + queueStr.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The server-provided waiting time text gets the same bold blue treatment if it occurs in
        // the note.
        index = lblWaitingTimeNote.getText().toString().indexOf(waitingTimeText);
        if (index != -1) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), index, index + waitingTimeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue))
                    , index
                    , index + waitingTimeText.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        lblWaitingTimeNote.setVisibility(View.VISIBLE);
    }

    private void trackWaitDoctorEvent() {
        // The early return keeps this event to one per fragment instance.
        if (eventDoctorTracked)
            return;

        eventDoctorTracked = true;
        getTrackingService().logAnalyticsToMixpanel("Waiting for Doctor to Connect", new EventProperty()
                .put("Service Name", ServiceConvertUtils.getServiceString(SharedManager.getInstance().getInt("consult_type")))
                .put("Account Type", patientType == 2 ? "Myself" : "Child")
                .put("Consult Number", bookingInfo.getCode())
                .put("Consulting Patient ID", patientType == 2 ? MasterDataUtils.getInstance().getProfileInfo().getPatientId() : bookingInfo.getChildProfileInfo().getId())
                .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                .put("Doctor Name", getDoctorName()));
    }

    private void trackWaitPatientEvent() {
        if (eventPatientTracked)
            return;

        eventPatientTracked = true;
        getTrackingService().logAnalyticsToMixpanel("Waiting for Patient to Accept", new EventProperty()
                .put("Service Name", ServiceConvertUtils.getServiceString(SharedManager.getInstance().getInt("consult_type")))
                .put("Account Type", patientType == 2 ? "Myself" : "Child")
                .put("Consult Number", bookingInfo.getCode())
                .put("Consulting Patient ID", patientType == 2 ? MasterDataUtils.getInstance().getProfileInfo().getPatientId() : bookingInfo.getChildProfileInfo().getId())
                .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                .put("Doctor Name", getDoctorName())
                .put("Waiting Time", getWaitingTime()));
    }

    public int getWaitingTime() {
        // Whole seconds since the screen was created; for example, 125,700 ms gives 125 after
        // integer division.
        long diff = System.currentTimeMillis() - startWaitingConsultTime;
        return (int) (diff / 1000);
    }

    public String getDoctorName() {
        // Fixed label sent to analytics when no doctor is assigned yet.
        return bookingInfo.getDoctorInfo() != null ? bookingInfo.getDoctorInfo().getFullName() : "Missing (Auto select doctor)";
    }

    /**
     * Stay null until the location callback fills them, and are passed to the presenter as
     * strings.
     */
    private String lat, lng;

    public void getLocation() {
        LocationManager locationManager = LocationManager.getInstance(getActivity());
        locationManager.getCurrentLocation(new LocationManager.OnLocationListener() {
            @Override
            public void onPlaceDetail(PlaceModel place) {
                // A null place leaves lat and lng as they were.
                if (place == null) return;
                lat = place.getLatitude();
                lng = place.getLongitude();
            }
        });
    }
}
