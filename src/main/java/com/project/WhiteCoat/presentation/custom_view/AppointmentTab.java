/*
 * Card view for the user's upcoming appointment. onShowAppointment stores the host context and
 * AppointmentInfo, then onSetupUI fills the labels and styles the card by status. For a confirmed
 * online or text-based appointment it checks whether the start window has opened and re-checks
 * every 10 seconds through a Handler until disposed() clears the static isCountdown flag. Inside
 * the window, the status badge becomes a start button. Depending on appointment and service type,
 * a tap runs a network completion check, shows a starting-soon dialog or calls the listener
 * directly. onShowAppointment must run before the getters, and setListener must run before any
 * tap.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.presentation.activities.BaseActivityNew;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogStartingSoon;
import com.project.WhiteCoat.presentation.dialog.ThinkWellAlertDialog;
import com.project.WhiteCoat.remote.DassStatusBean;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.utils.DateTimeUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import rx.Subscription;

public class AppointmentTab extends LinearLayout {

    @BindView(R.id.ln_appointment)
    LinearLayout lnAppointment;
    @BindView(R.id.ln_status)
    LinearLayout lnSatus;
    @BindView(R.id.tv_type_appointment)
    PrimaryText tvAppointment;
    @BindView(R.id.tv_appointment_status)
    PrimaryText tvAppointmentStatus;
    @BindView(R.id.tv_doctor_name)
    PrimaryText tvDoctorName;
    @BindView(R.id.tv_date)
    PrimaryText tvDate;
    @BindView(R.id.tv_child_name)
    PrimaryText tvChildName;
    @BindView(R.id.tv_more_info)
    PrimaryText tvMoreInfo;
    @BindView(R.id.tv_document_required)
    PrimaryText tvDocumentRequired;
    @BindView(R.id.constaint_group)
    ConstraintLayout constraintGroup;
    @BindView(R.id.tv_content)
    PrimaryText tvContent;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.imv_start)
    ImageView imvStart;
    @BindView(R.id.viewContent)
    View viewContent;

    private OnAppointmentListener listener;
    private AppointmentInfo appointmentInfo;
    private Date dateTimeAppointment;
    private String dateAppointment;
    private String timeAppointment;

    /**
     * Static, so it is shared by every instance: disposed() on any card stops the rescheduling of
     * all countdown loops.
     */
    private static boolean isCountdown;
    private Context parentContext;
    /**
     * Parsed appointment date kept for isHadAppointment.
     */
    private Date dateAppointment2;


    public AppointmentTab(Context context) {
        super(context);
        initView();
    }

    public AppointmentTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public AppointmentTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        View view = inflate(getContext(), R.layout.layout_appoinment_tab, this);
        ButterKnife.bind(view);
    }

    public void disposed() {
        isCountdown = false;
    }

    public void onShowAppointment(Context parentContext, AppointmentInfo appointmentInfo) {
        this.parentContext = parentContext;
        this.appointmentInfo = appointmentInfo;
        lnAppointment.setVisibility(VISIBLE);
        onSetupUI(appointmentInfo);
    }

    public void onHideAppointment() {
        lnAppointment.setVisibility(GONE);
    }


    /**
     * Compares the milliseconds left until the appointment with a threshold in minutes taken from
     * getDassIsCompleted. For Indonesian users whose consult type is not 1, the threshold is
     * forced to 5. For example, with 4 minutes left and a threshold of 5, 240000 <= 300000, so the
     * card switches to "start now". A past appointment has a negative diff and also qualifies.
     */
    private void checkAppointmentTime(Date appointDate) {
        long diff = appointDate.getTime() - DateTime.now().getMillis();
        int dassIsCompleted = appointmentInfo.getDassIsCompleted();
        int timeStartEHealthConsult = dassIsCompleted; // phút

        if(MasterDataUtils.getInstance().isIndonesianUser() && getConsultType() != 1){
            timeStartEHealthConsult = 5;
        }

        if (diff <= TimeUnit.MINUTES.toMillis(timeStartEHealthConsult)) {
            tvAppointmentStatus.setText(getContext().getString(R.string.start_now));
            // Start-now styling: green fill, highlighted border and badge, with the clinic text
            // and divider hidden and the start icon shown.
            setStatueBackground(parentContext.getResources().getColor(R.color.secondColorPrimary));
            setContainerBackground(parentContext.getResources().getColor(R.color.green_background), getResources().getColor(R.color.secondColorPrimary));
            tvMoreInfo.setTextColor(parentContext.getResources().getColor(R.color.secondColorPrimary));
            divider.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            imvStart.setVisibility(View.VISIBLE);
            tvAppointmentStatus.setOnClickListener(v -> {
                tvAppointmentStatus.setEnabled(false);
                // Disables the badge for one second so a double tap cannot start the consult
                // twice.
                tvAppointmentStatus.postDelayed(() -> tvAppointmentStatus.setEnabled(true), 1000);

                // Type 3 with service 8 goes through the server-side completion check. Service 20
                // first shows a starting-soon dialog with the formatted local appointment time.
                // Every other case starts the consult immediately.
                if (getAppointmentType() == 3 && getServiceType() == 8) {
                    checkHasCompletedDass();
                } else if (getServiceType() == 20) {
                    Date displayDate = DateTimeUtils.getDateFromStringTimeZone(appointmentInfo.getAppointmentTime(),appointmentInfo.getTimezone());
                    String form = DateTimeUtils.getPreferredDateTimeFormat(getContext());
                    String fullAppointmentTime = Utility.formatDate(getContext(), displayDate, form);

                    DialogOK2.DialogBuilder dialogBuilder = new DialogOK2.DialogBuilder(parentContext);
                    dialogBuilder.setTitle(parentContext.getString(R.string.starting_soon));
                    dialogBuilder.setContent(String.format(parentContext.getString(R.string.mental_health_services_starting_soon), fullAppointmentTime));
                    dialogBuilder.setShowIcon(false);
                    // Confirming the dialog continues to the consult.
                    dialogBuilder.setDialogListener(() -> listener.onStartConsult());
                    dialogBuilder.show();
                } else {
                    listener.onStartConsult();
                }
            });

        } else {
            // Outside the window, restores the confirmed or pending styling, undoing an earlier
            // start-now state.
            setAppointmentBackgroundByStatus();
        }
    }

    /**
     * Reached from eventAction and from the starting-soon dialog when the check flag is set, and
     * returns early if no appointment is shown. For type 3 with service 8 it asks whether to share
     * the mood log. "Yes" stores the share flag and booking id in SharedManager before calling
     * goStartThinkWell, and "No" starts the consult.
     */
    public void gotoThinkwell() {
        if (appointmentInfo == null) return;
        tvAppointmentStatus.setEnabled(false);
        tvAppointmentStatus.postDelayed(() -> tvAppointmentStatus.setEnabled(true), 1000);

        if (getAppointmentType() == 3 && getServiceType() == 8) {
            new ThinkWellAlertDialog.Builder(parentContext)
                    .setTitle(parentContext.getString(R.string.dialog_think_well_share_mood_log_title))
                    .setPositive(parentContext.getString(R.string.yes), () -> {
                        SharedManager.getInstance().putBoolean("THINK_WELL_SHARE", true);
                        SharedManager.getInstance().putString("THINK_WELL_BOOKING_ID", getBookingId());
                        listener.goStartThinkWell();
                    })
                    .setNegative(parentContext.getString(R.string.no), () -> listener.onStartConsult())
                    .setContent(parentContext.getString(R.string.dialog_think_well_share_mood_log_body))
                    .show();
        } else {
            listener.onStartConsult();
        }
    }

    /**
     * Routes the loading indicator by host type: BaseActivityNew toggles it directly and
     * MainActivity receives a LoadingEvent. For any other context this does nothing.
     */
    public void onToggleLoading(boolean isLoading) {
        if (parentContext instanceof BaseActivityNew) {
            ((BaseActivityNew) parentContext).toggleLoading(isLoading);
        } else if (parentContext instanceof MainActivity) {
            EventBus.getDefault().post(new LoadingEvent(isLoading));
        }
    }

    private void checkHasCompletedDass() {
        // Loading is shown on subscribe and cleared on terminate and on unsubscribe, so it is
        // hidden after success, after an error and after early disposal.
        Subscription subscription = NetworkService.checkHasCompletedDass(appointmentInfo.getBookingId())
                .doOnSubscribe(() -> onToggleLoading(true))
                .doOnTerminate(() -> onToggleLoading(false))
                .doOnUnsubscribe(()-> onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<DassStatusBean>>() {
                    @Override
                    public void onNext(NetworkResponse<DassStatusBean> response) {
                        // Only a response with error code 0 and non-null data opens the dialog;
                        // any other response shows nothing here.
                        if (response.errorCode == 0 && response.data != null) {
                            DialogStartingSoon dialogStartingSoon = new DialogStartingSoon(parentContext, response.data.getMessage());
                            dialogStartingSoon.show();
                            dialogStartingSoon.setOnDialogListener(new DialogStartingSoon.onDialogListener() {
                                @Override
                                public void onSubmit(View v) {
                                    dialogStartingSoon.dismiss();
                                    // When the check flag is set, the user continues into the
                                    // normal start flow. Otherwise a MainActivity host is sent to
                                    // the returned URL with fixed query parameters appended.
                                    if (response.data.isCheckFlag()) {
                                        gotoThinkwell();
                                    } else {
                                        if (parentContext instanceof MainActivity) {
                                            ((MainActivity) parentContext).navigateToThinkWell(response.data.getJumpUrl() + "?modeltype=1&isSubscribe=1");
                                        }
                                    }

                                }
                            });
                        }
                    }
                });

        // Registered with the shared dispose manager so the request can be cancelled from outside
        // this view.
        RxDisposeManager.instance.add(subscription);
    }

    /**
     * Sets the flag before posting so the runnable keeps rescheduling itself; the first re-check
     * runs 10 seconds later.
     */
    private void countDownCheckValid() {
        isCountdown = true;
        handlerCountDown.postDelayed(checkCountDown, 10000);
    }

    /**
     * Created with no looper argument, so it posts to the thread that constructs the view.
     */
    Handler handlerCountDown = new Handler();
    final Runnable checkCountDown = new Runnable() {
        @Override
        public void run() {
            // Re-evaluates the saved appointment time on each tick so the card flips to "start
            // now" once the window opens.
            checkAppointmentTime(dateTimeAppointment);
            if (isCountdown == true) {
                handlerCountDown.postDelayed(checkCountDown, 10000);
            }
        }
    };


    /**
     * True only when the card is visible and the appointment's day-of-year equals today's. It
     * relies on onSetupUI having parsed a date into dateAppointment2.
     */
    public boolean isHadAppointment() {
        int dayOfYearAppointment = new DateTime(dateAppointment2).getDayOfYear();
        int dayOfYearNow = new DateTime().getDayOfYear();
        return lnAppointment.getVisibility() == View.VISIBLE && dayOfYearAppointment == dayOfYearNow;
    }

    /**
     * Fills labels and styling from the appointment. For type 3 with no child name, the profile
     * owner's full name is shown instead, and in-clinic appointments show the documents-required
     * tag when documents are listed.
     */
    private void onSetupUI(AppointmentInfo bean) {
        tvDocumentRequired.setVisibility(GONE);

        if (Utility.isNotEmpty(bean.getChildName())) {
            tvChildName.setText(bean.getChildName());
            tvChildName.setVisibility(View.VISIBLE);
        } else if (bean.getAppointmentType() == 3) {
            tvChildName.setText(MasterDataUtils.getInstance().getProfileInfo().getFullName());
            tvChildName.setVisibility(VISIBLE);
        }
        if (bean.getAppointmentType() == 3) {
            tvAppointment.setText(R.string.text_based_session);
        } else if (bean.getAppointmentType() == 2) {
            tvAppointment.setText(parentContext.getResources().getString(R.string.online_appointment));
        } else {
            tvAppointment.setText(parentContext.getResources().getString(R.string.in_clinic_appointment));
            if (Utility.isNotEmpty(bean.getDocumentsRequired())) {
                tvDocumentRequired.setVisibility(View.VISIBLE);
            }

        }
        if (bean.getServiceType() != 4) { // không phải là ART chuyên gia
            if (Utility.isNotEmpty(bean.getDoctorName())) {
                // The doctor name is prefixed to the specialisation when present; otherwise only
                // the specialisation is shown.
                tvDoctorName.setText(bean.getDoctorName() + ", " + bean.getSpecialisationName());
            } else {
                tvDoctorName.setText(bean.getSpecialisationName());
            }

        } else {
            tvDoctorName.setText(getContext().getString(R.string.supervised_art));
        }
        // Shown before the status styling runs; for a confirmed appointment the next call hides
        // this text and the divider again, so it stays visible only while the appointment is
        // pending.
        if (Utility.isNotEmpty(bean.getClinicName())) {
            tvContent.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
            tvContent.setText(parentContext.getResources().getString(R.string.clinic_will_contact_you_to_, bean.getClinicName()));
        }
        setAppointmentBackgroundByStatus();
        Date displayDate = DateTimeUtils.getDateFromStringTimeZone(bean.getAppointmentTime(),bean.getTimezone());
        if (displayDate != null) {
            String form = DateTimeUtils.getPreferredDateTimeFormat(getContext());
            dateAppointment = Utility.formatDate(getContext(), displayDate, form);
            dateAppointment2 = displayDate;
            timeAppointment = DateTimeUtils.getTimeString(getContext(), displayDate);


            if (bean.getServiceType() == 4) { // ART chuyên gia
                // For service type 4, the raw time is parsed with a fixed pattern rather than
                // through the timezone-aware path, then rendered in a fixed short format.
                String fullAppointmentTime = DateTimeUtils.getDateTimeString(DateTimeUtils.getDateFromString(bean.getAppointmentTime(),"yyyy-MM-dd'T'HH:mm:ss"), "d MMM yy, hh:mm aa");
                tvDate.setText(parentContext.getResources().getString(R.string.appointment_sing_time,fullAppointmentTime));
            } else {
                tvDate.setText(dateAppointment);
            }
            // Saved for the countdown runnable, which reads this field on every tick.
            dateTimeAppointment = displayDate;

            // Only confirmed (status 2) online or text-based appointments get the start-window
            // check and the 10-second polling.
            if ((bean.getAppointmentType() == 2 || bean.getAppointmentType() == 3) && bean.getAppointmentStatus() == 2) {
                checkAppointmentTime(displayDate);
                countDownCheckValid();
            }
        }

        // Only service type 4 cards respond to a tap on the content area.
        viewContent.setOnClickListener(v -> {
            if( bean.getServiceType() == 4){
                listener.onClickArtAppointment();
            }
        });

    }

    /**
     * Status 2 is styled as confirmed in blue, with the clinic text and divider hidden; every
     * other status is styled as pending in grey. It dereferences appointmentInfo and
     * parentContext, so it must run after onShowAppointment.
     */
    private void setAppointmentBackgroundByStatus() {
        if (appointmentInfo.getAppointmentStatus() == 2) {
            tvAppointmentStatus.setText(getContext().getString(R.string.text_confirmed));
            setStatueBackground(parentContext.getResources().getColor(R.color.blue18));
            setContainerBackground(parentContext.getResources().getColor(R.color.white), getResources().getColor(R.color.blue18));
            tvMoreInfo.setTextColor(parentContext.getResources().getColor(R.color.blue18));
            tvContent.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            tvAppointmentStatus.setText(getContext().getString(R.string.text_pending));
            setStatueBackground(parentContext.getResources().getColor(R.color.gray_B2));
            setContainerBackground(parentContext.getResources().getColor(R.color.white), getResources().getColor(R.color.gray_B2));
            tvMoreInfo.setTextColor(parentContext.getResources().getColor(R.color.gray_B2));
        }
        tvMoreInfo.setOnClickListener(v -> listener.onShowMoreInfo());
    }

    /**
     * Pill-shaped badge with 25 dp corner radius and a 1 px stroke in the same colour as the fill.
     */
    private void setStatueBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(Utility.convertDpToPixel(25, parentContext));
        drawable.setStroke(1, color);
        drawable.setColor(color);
        lnSatus.setBackground(drawable);
    }

    /**
     * Card outline with 7 dp corner radius and a 2 px border whose colour can differ from the
     * fill.
     */
    private void setContainerBackground(int colorFill, int colorBorder) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorFill);
        drawable.setCornerRadius(Utility.convertDpToPixel(7, parentContext));
        drawable.setStroke(2, colorBorder);
        drawable.setColor(colorFill);
        constraintGroup.setBackground(drawable);
    }

    public void setListener(OnAppointmentListener listener) {
        this.listener = listener;
    }


    public String getBookingId() {
        return appointmentInfo.getBookingId();
    }

    public int getServiceType() {
        return appointmentInfo.getServiceType();
    }

    public int getConsultType() {
        return appointmentInfo.getConsultType();
    }

    public String getTimeAppointment() {
        return this.timeAppointment;
    }

    public String getDoctorName() {
        return appointmentInfo.getDoctorName();
    }

    public int getAppointmentType() {
        return appointmentInfo.getAppointmentType();
    }

    /**
     * Sticky subscription on the main thread: once this view is registered on the event bus, a
     * "thinkwell" string posted earlier is still delivered and starts the same flow as a tap.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventAction(String action) {
        if ("thinkwell".equals(action)) {
            gotoThinkwell();
        }
    }

    public interface OnAppointmentListener {
        void goStartThinkWell();

        void onStartConsult();

        void onShowMoreInfo();

        void onClickArtAppointment();
    }
}
