/*
 * Lets the patient pick a day and a time slot for a consultation and then hands that slot to the
 * hosting activity. The host context, taken as the symptom listener in onAttach, supplies the
 * service type, theme flags, doctor and consult profile, and it receives the finished
 * AppointmentRequest. onViewCreated prepares the subscription container, then the views and
 * theming, then the listeners. Moving the date picker runs onLoadData, which fetches the schedule
 * for currentDate and resets the tabs, the confirm button and the slot grid from the response. The
 * slot listener, the confirm handler and the hint text all share currentDate, appointmentType and
 * timeBlockSelected, and a socket subscription on the draft booking feeds live viewer counts into
 * the slots-left banner.
 */
package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.module.SocketManager;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.adapter.TimeSlotAdapter;
import com.project.WhiteCoat.presentation.adapter.decorator.GridSpacesItemDecoration;
import com.project.WhiteCoat.presentation.custom_view.HorizontalDatePickerView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.request.AppointmentScheduleRequest;
import com.project.WhiteCoat.remote.request.update_booking.AppointmentRequest;
import com.project.WhiteCoat.remote.response.appointment_schedule.TimeBlock;
import com.project.WhiteCoat.remote.response.appointment_schedule.TimeSlotResponse;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;
import com.project.WhiteCoat.utils.DateTimeUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.ServiceConvertUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;
import com.project.WhiteCoat.utils.ViewUtil;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Receives booking socket callbacks through SocketManager.OnSocketBookingListener. Only the viewer
 * count is acted on, in onGetViewer.
 */
public class SelectTimeSlotFragment extends BaseFragmentNew implements SocketManager.OnSocketBookingListener {

    /**
     * Holds the current schedule request. onInitData creates it, so that must run before
     * onDestroyView reads it, and onDestroyView unsubscribes it.
     */
    private CompositeSubscription subscription;

    @BindView(R.id.btn_confirm)
    PrimaryButtonNew btnConfirm;

    @BindView(R.id.rootlayout)
    ConstraintLayout rootlayout;


    @BindView(R.id.date_picker_view)
    HorizontalDatePickerView datePicker;

    @BindView(R.id.rcv_timeslot)
    RecyclerView rcvTimeSlot;

    @BindView(R.id.radio_group_button)
    RadioGroup radioConsultType;

    @BindView(R.id.rd_walk_in)
    RadioButton rdWalkin;

    @BindView(R.id.rd_online)
    RadioButton rdOnline;

    @BindView(R.id.tv_hint_walk_in)
    PrimaryText tvHintWalkIn;

    @BindView(R.id.tv_booking_note)
    PrimaryText tvBookingNote;

    // 1 = in-clinic, 2 = online, 3 = text based
    int appointmentType = 2;

    @BindView(R.id.tv_unavailable_time_slots)
    PrimaryText tvUnavailableTimeSlots;

    @BindView(R.id.ln_time_slot_container)
    LinearLayout lnTimeSlotContainer;

    @BindView(R.id.tv_slot_left)
    TextView tvSlotLeft;

    @BindView(R.id.ln_consult)
    LinearLayout consult_place_layout;

    @BindView(R.id.layoutClinicAddress)
    RelativeLayout layoutClinicAddress;

    @BindView(R.id.tvClinicName)
    TextView tvClinicName;

    @BindView(R.id.tvClinicAddress)
    TextView tvClinicAddress;

    /**
     * Assigned in onAttach by casting the host context, so a host that does not implement
     * SymptomListener fails with ClassCastException when the fragment attaches.
     */
    PreConsultNewContact.SymptomListener symptomListener;

    TimeSlotAdapter timeSlotAdapter;

    /**
     * Stays null until a valid slot is tapped. onLoadData and a tab change clear it again.
     * createBooking dereferences it, and it is reached only after a slot tap has enabled the
     * button.
     */
    TimeBlock timeBlockSelected;

    /**
     * The day whose schedule is shown. It is set by setCurrentDate, by the picker listener or by
     * the "ok" jump. The time checks fall back to now when it is null, but getAppointmentSchedule
     * needs it non-null.
     */
    private DateTime currentDate;
    /**
     * Block length from the last schedule response. setUpHintText shows it for text-based consults
     * when no slot is chosen, and zero hides that hint.
     */
    private int blockMinute = 0;
    /**
     * Remembered only when a response shows the banner, so onGetViewer can redraw the banner with
     * a fresh viewer count. Until then it stays 0.
     */
    private int bookableSlot = 0;
    /**
     * Target of the confirm button when it is in "ok" mode. It is parsed with the same pattern
     * that setCurrentDate uses.
     */
    private String nextAvailableDate;
    /**
     * Fallback doctor for schedule requests, used only when the host has no consult profile.
     */
    private String doctorId = null;
    /**
     * The latest schedule request. CompositeSubscription.remove unsubscribes it, so a slower
     * earlier response for another day cannot overwrite the grid.
     */
    private Subscription scheduleSubscription;
    /**
     * Button text saved just before the button switches to "ok". For service type 20 it is put
     * back on the next load instead of the generic consult label.
     */
    private String confirmLabel;

    /**
     * Takes no arguments. Callers supply the start date and doctor through setCurrentDate and
     * setDoctorId.
     */
    public static SelectTimeSlotFragment newInstance() {
        return new SelectTimeSlotFragment();
    }


    @Override
    public void onAttach(Context context) {
        // The cast comes before super so the listener is ready before any later lifecycle step
        // uses it.
        symptomListener = (PreConsultNewContact.SymptomListener) context;
        super.onAttach(context);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.frag_select_time_slot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters here. onUISetup creates the adapter that onEventSetup attaches its
        // listener to.
        onInitData();

        onUISetup();

        onEventSetup();

        // Listens for socket events on the draft booking. onDestroyView removes the subscription.
        socketManager.onSubscribeBooking(symptomListener.getDraftBookingInfo().bookingId, this);
    }

    /**
     * Parses the doctor's next available time with the pattern yyyy-MM-dd'T'HH:mm:ss.SS. Any
     * failure, including a null value, leaves the picker starting on the current moment instead.
     */
    public void setCurrentDate(DoctorInfo response) {
        try {
            Date date = DateTimeUtils.getDateFromString(response.getNextAvailable(), "yyyy-MM-dd'T'HH:mm:ss.SS");
            currentDate = new DateTime(date);
        } catch (Exception e) {
            currentDate = DateTime.now();
        }
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the toolbar shows this screen's close icon and title after
        // returning from another screen.
        setButtonRightDrawable(R.drawable.icon_close_white);
        setToolbarTitle(getString(R.string.select_time_slot));
        rootlayout.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (socketManager != null) {
            socketManager.unSubscription();
        }
        // Drops the pending schedule request together with the views it would update.
        if(!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        // Commits the received event for the draft booking under the text-based schedule event
        // name. Both the result and any error are ignored.
        NetworkService.commitRecivevedEvent(symptomListener.getDraftBookingInfo().bookingId, "member.gettextbasedappointmentschedule")
                .subscribe(setAppointmentScheduleResponse -> {

                }, throwable -> {

                });
        super.onDestroy();
    }

    private void onInitData() {
        subscription = new CompositeSubscription();
    }

    private void onUISetup() {

        timeSlotAdapter = new TimeSlotAdapter(getContext());

        datePicker.setBackgroundColor(getResources().getColor(R.color.white));

        // Slots are laid out three per row with 8dp gaps and 8dp below each item.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rcvTimeSlot.setLayoutManager(layoutManager);
        int bottomSpace = (int) getResources().getDimension(R.dimen.dp_8);
        int horizontal_spacing = (int) getResources().getDimension(R.dimen.dp_8);
        int vertical_spacing = (int) getResources().getDimension(R.dimen.dp_8);
        rcvTimeSlot.addItemDecoration(new GridSpacesItemDecoration(horizontal_spacing, vertical_spacing, 0, bottomSpace));
        rcvTimeSlot.setAdapter(timeSlotAdapter);

        // No slot is chosen yet and blockMinute is still 0, so this first call hides the hint.
        setUpHintText();

        // Text-based sessions relabel the online tab and never offer the walk-in tab.
        if (symptomListener.isTextBased()) {
            rdOnline.setText(R.string.text_based_session);
            rdWalkin.setVisibility(View.GONE);
        }

        // Service types 3 and 7 count as this mode. Only Indonesian users in it lose the consult
        // place tabs.
        boolean isEmgMode = symptomListener.getServiceType() == 3 ||
                symptomListener.getServiceType() == 7;

        // ThinkWell, EatWell, or Indonesian users on service types 3 and 7 => hide the consult place tabs

        if (symptomListener.isThinkWell() || symptomListener.isEatWell() || (MasterDataUtils.getInstance().isIndonesianUser() && isEmgMode)) {
            consult_place_layout.setVisibility(View.GONE);
        }

        // Service type 20 hides the consult place tabs whatever the other flags are.
        if (symptomListener.getServiceType() == 20) {
            consult_place_layout.setVisibility(View.GONE);
        }

        // ThinkWell and EatWell tint the button, the note, both tabs, the picker highlight and the
        // selected slot with their own colour. Any other service keeps the layout's default
        // colours.
        if (symptomListener.isThinkWell()) {
            int color = ContextCompat.getColor(requireContext(), R.color.blue_purple);
            btnConfirm.setEnableColor(R.color.blue_purple);
            tvBookingNote.setTextColor(color);
            tvBookingNote.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.lavender));
            ColorStateList colorStateList = ViewUtil.getSelectedColorStateList(color, ContextCompat.getColor(requireContext(), com.project.WhiteCoat.R.color.divider2));
            rdOnline.setBackgroundTintList(colorStateList);
            rdWalkin.setBackgroundTintList(colorStateList);
            datePicker.setSelectedColor(color);
            timeSlotAdapter.setSelectedColor(color);
        } else if (symptomListener.isEatWell()) {
            int color = ContextCompat.getColor(requireContext(), R.color.eatwell_theme_color);
            btnConfirm.setEnableColor(R.color.eatwell_theme_color);
            tvBookingNote.setTextColor(color);
            tvBookingNote.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.eatwell_theme_light));
            ColorStateList colorStateList = ViewUtil.getSelectedColorStateList(color, ContextCompat.getColor(requireContext(), com.project.WhiteCoat.R.color.divider2));
            rdOnline.setBackgroundTintList(colorStateList);
            rdWalkin.setBackgroundTintList(colorStateList);
            datePicker.setSelectedColor(color);
            timeSlotAdapter.setSelectedColor(color);
        }
    }

    private void onEventSetup() {

        // A slot is rejected when today is shown and the slot's minute of day is not after the
        // current one. For example, at 14:05 (845) a 14:00 slot (840) is rejected and 14:30 (870)
        // is accepted. It is also rejected when the shown day of year is before today's in the
        // same or an earlier year. A rejected tap keeps the previous selection, and dismissing the
        // dialog reloads the schedule.
        timeSlotAdapter.setListener(timeBlock -> {

            // check time valid
            boolean valid = true;
            if (currentDate == null) {
                currentDate = DateTime.now();
            }

            if (currentDate.getDayOfYear() == DateTime.now().getDayOfYear()) {
                Date timeBlockSelected = DateTimeUtils.getTimeFromString(timeBlock.getTime());
                Calendar now = Calendar.getInstance();
                int curentMinute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
                int reservedMinute = DateTimeUtils.getHourFromDate(timeBlockSelected) * 60 + DateTimeUtils.getMinutesFromDate(timeBlockSelected);
                if (reservedMinute <= curentMinute) {
                    valid = false;
                }
            } else if (currentDate.getDayOfYear() < DateTime.now().getDayOfYear()
                    && currentDate.year().get() <= DateTime.now().year().get()) {
                valid = false;
            }
            if (!valid) {
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getContext());
                builder.setTitle(getString(R.string.time_slot_unavailable));
                builder.setContent(getString(R.string.please_select_a_dirrerent_));
                builder.setDialogListener(this::onLoadData);
                builder.showWithImage(R.drawable.icon_error);
            } else {
                tvUnavailableTimeSlots.setVisibility(View.GONE);
                lnTimeSlotContainer.setVisibility(View.VISIBLE);

                timeBlockSelected = timeBlock;
                btnConfirm.setEnable(true);
                btnConfirm.setPositiveTheme(true);
                setUpHintText();
            }

            // show the clinic location for in-clinic appointments
            if (consult_place_layout.getVisibility() == View.VISIBLE && appointmentType == 1) {
                layoutClinicAddress.setVisibility(View.VISIBLE);
                tvClinicName.setText(timeBlock.getClinicName());
                tvClinicAddress.setText(timeBlock.getClinicAddress());
            } else {
                layoutClinicAddress.setVisibility(View.GONE);
            }

        });


        // The checks run in this order: button enabled, slot still in the future (it may have
        // passed while the screen was open), "ok" mode, notification permission, and only then the
        // booking.
        btnConfirm.setOnClickListener(view -> {
            if (!btnConfirm.getPrimaryEnable()) return;

            if (!onTimeCheckValid()) {
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getContext());
                builder.setTitle(getString(R.string.time_slot_unavailable));
                builder.setContent(getString(R.string.please_select_a_dirrerent_));
                builder.setDialogListener(this::onLoadData);
                builder.showWithImage(R.drawable.icon_error);
                return;
            }

            // Only the empty-day state in onLoadData sets the "ok" label. moveToDate here shows
            // the next available day, and the picker listener reloads its slots.
            if (btnConfirm.getText().equals(getString(R.string.ok))) {
                // jump to the next available date
                Date date = DateTimeUtils.getDateFromString(nextAvailableDate, "yyyy-MM-dd'T'HH:mm:ss.SS");
                currentDate = new DateTime(date);
                datePicker.moveToDate(currentDate);
                return;
            }

            // A booking is not created while notifications are off. After enabling them the user
            // has to press confirm again.
            if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
                DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
                builder.setContent(getString(R.string.you_will_need_to_enable_));
                builder.setTitle(getString(R.string.enable_your_notification));
                builder.setLeftButton(getString(R.string.cancel));
                builder.setRightButton(getString(R.string.enable_notification));
                builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                    @Override
                    public void onRightClick() {
                        Utility.requestNotificationPermission(SelectTimeSlotFragment.this.getContext());
                    }
                });
                builder.show();

                return;
            }

            // Both branches create the booking in the same way.
            int serviceType = symptomListener.getServiceType();
            if (MasterDataUtils.getInstance().isIndonesianUser() && (serviceType == 7 || serviceType == 3)) {
                createBooking();
            } else {
                createBooking();
            }
        });

        // Deferred with post until the picker is laid out. Each picker change sets currentDate and
        // fetches that day's schedule.
        datePicker.post(() -> {
            datePicker.setListener((model, position, positionOffset) -> {
                currentDate = model;
                onLoadData();
            });

            datePicker.moveToDate(currentDate);
        });

        // Switching tabs clears the chosen slot and disables confirm, because the slot lists
        // differ per type. The adapter's online flag is set to match, and the online tab also
        // hides the clinic address.
        radioConsultType.setOnCheckedChangeListener((group, checkedId) -> {
            timeBlockSelected = null;
            btnConfirm.setEnable(false);
            setUpHintText();
            if (checkedId == R.id.rd_walk_in) {
                rdWalkin.setBackgroundResource(R.drawable.bg_rounded_rect_primarycolor);
                rdOnline.setBackgroundResource(R.drawable.bg_rounded_rect_lightgrey);
                appointmentType = 1;
                timeSlotAdapter.setOnlineConsult(false);
            } else {
                rdOnline.setBackgroundResource(R.drawable.bg_rounded_rect_primarycolor);
                rdWalkin.setBackgroundResource(R.drawable.bg_rounded_rect_lightgrey);
                appointmentType = 2;
                timeSlotAdapter.setOnlineConsult(true);
                layoutClinicAddress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Needs timeBlockSelected non-null. The confirm handler ensures this by only running when a
     * slot tap has enabled the button.
     */
    private void createBooking() {
        // TRACKING
        if (!symptomListener.isRescheduleAppointment()) {
            // Tracking is skipped for reschedules. Any type other than 1, including text-based, is
            // logged as "Online".
            String appointmenttype = appointmentType == 1 ? "In-clinic" : "Online";
            EventProperty properties = new EventProperty()
                    .put("Service Name", ServiceConvertUtils.getServiceString(symptomListener.getServiceType()))
                    .put("Account Type", TrackingUtils.getAccountTypeValue(symptomListener.getProfile().isParent()))
                    .put("Consult Number", symptomListener.getDraftBookingInfo().getBookingCode())
                    .put("Consulting Patient ID", symptomListener.getProfile().isParent() ? symptomListener.getProfile().getPatientId() : symptomListener.getProfile().getChildId())
                    .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                    .put("Appointment Type", appointmenttype)
                    .put("Appointment Date", datePicker.getSelectedDate())
                    .put("Appointment Timing", timeBlockSelected.getTime());

            TrackingService.logAnalyticsToMixpanel("Created Appointment", properties);
        }

        int createApptType = appointmentType;
        // Text-based and EatWell bookings are always sent as type 3, whichever tab is shown.
        if (symptomListener.isTextBased() || symptomListener.isEatWell()) {
            createApptType = 3;
        }
        // Joins the shown day with the slot time, for example the day as yyyy-MM-dd, a space, then
        // "09:30". Utility.getDateTimeAppointment then converts that string for the request.
        String appointmentTime = currentDate.toString("yyyy-MM-dd") + " " + timeBlockSelected.getTime();
        String appTime = Utility.getDateTimeAppointment(appointmentTime);
        AppointmentRequest request = new AppointmentRequest(createApptType,
                appTime,
                timeBlockSelected.getClinicId());
        // The request is stored on the host before onCreateBooking(2) is called.
        symptomListener.setAppointmentValue(request);
        symptomListener.onCreateBooking(2);
    }

    /**
     * Repeats only the same-day part of the slot listener's check. It returns true when no slot is
     * chosen or the shown day is not today.
     */
    private boolean onTimeCheckValid() {
        // check time valid
        boolean valid = true;
        if (currentDate == null) {
            currentDate = DateTime.now();
        }

        if (currentDate.getDayOfYear() == DateTime.now().getDayOfYear() && this.timeBlockSelected != null) {
            Date timeBlockSelected = DateTimeUtils.getTimeFromString(this.timeBlockSelected.getTime());
            Calendar now = Calendar.getInstance();
            int curentMinute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            int reservedMinute = DateTimeUtils.getHourFromDate(timeBlockSelected) * 60 + DateTimeUtils.getMinutesFromDate(timeBlockSelected);
            if (reservedMinute <= curentMinute) {
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Clears the selection and disables confirm before fetching, so a slot from the previous day
     * can never be booked against the new one.
     */
    private void onLoadData() {
        timeBlockSelected = null;
        setUpHintText();
        btnConfirm.setEnable(false);

        if (scheduleSubscription != null) {
            this.subscription.remove(scheduleSubscription);
        }
        // Loading is turned off on both terminate and unsubscribe, so a request cancelled by a
        // newer one does not leave the spinner showing.
        scheduleSubscription = getAppointmentSchedule()
                .doOnSubscribe(() -> {
                    toggleLoading(true);
                })
                .doOnTerminate(() -> {
                    toggleLoading(false);
                })
                .doOnUnsubscribe(() -> {
                    toggleLoading(false);
                })
                .subscribe(new SubscriberImpl<TimeSlotResponse>() {
                    @Override
                    public void onNext(TimeSlotResponse timeSlotResponse) {
                        blockMinute = timeSlotResponse.getBlockMinute();
                        nextAvailableDate = timeSlotResponse.getNextAvailableDate();

                        // showing slot left
                        if (timeSlotResponse.isShowBanner()) {
                            bookableSlot = timeSlotResponse.getNumberOfBookableSlot();
                            tvSlotLeft.setVisibility(View.VISIBLE);
                            tvSlotLeft.setText(String.format(getString(R.string.text_slot_left),
                                    timeSlotResponse.getNumberOfBookableSlot(),
                                    timeSlotResponse.getNumberOfViewer()));
                        }

                        // Everything is reset to hidden or default first, and the branches below
                        // reveal only what this response supports.
                        rdOnline.setVisibility(View.GONE);
                        rdWalkin.setVisibility(View.GONE);
                        tvUnavailableTimeSlots.setVisibility(View.GONE);
                        lnTimeSlotContainer.setVisibility(View.VISIBLE);
                        // Service type 20 keeps its own button label, put back after a day that
                        // showed "ok".
                        if (symptomListener.getServiceType() != 20) {
                            btnConfirm.setText(getString(R.string.consult));
                        } else if (confirmLabel != null) {
                            btnConfirm.setText(confirmLabel);
                        }
                        btnConfirm.setVisibility(View.VISIBLE);
                        setUpHintText();
                        // Entered when at least one of the walk-in and online lists is empty,
                        // which covers one type only or none at all.
                        if (Utility.isEmpty(timeSlotResponse.getWalkin())
                                || Utility.isEmpty(timeSlotResponse.getOnline())) {
                            //Case 1: One type of appointment, either Walk In or Online
                            // case 2: No appointment available at all
                            if (Utility.isNotEmpty(timeSlotResponse.getOnline())) {
                                appointmentType = 2;
                                // When this changes the checked tab, the tab listener also runs,
                                // clearing the selection and syncing appointmentType and the
                                // adapter.
                                radioConsultType.check(rdOnline.getId());
                                timeSlotAdapter.setOnlineConsultOnly(true);
                                rdOnline.setVisibility(View.VISIBLE);
                                // Even with online slots listed, a day that does not allow
                                // appointments shows the date-unavailable message and hides the
                                // button, the grid and the hint.
                                if (!timeSlotResponse.isAppointmentAllowed()) {
                                    tvUnavailableTimeSlots.setText(getString(R.string.the_appointment_date_you_have_requested_));
                                    tvUnavailableTimeSlots.setVisibility(View.VISIBLE);
                                    btnConfirm.setVisibility(View.GONE);
                                    lnTimeSlotContainer.setVisibility(View.GONE);
                                    tvHintWalkIn.setVisibility(View.GONE);
                                }
                            } else if (Utility.isNotEmpty(timeSlotResponse.getWalkin())) {
                                appointmentType = 1;
                                radioConsultType.check(rdWalkin.getId());
                                timeSlotAdapter.setOnlineConsultOnly(false);
                                // The walk-in tab appears only when the response allows an
                                // in-clinic consult, but it is still checked either way.
                                if (timeSlotResponse.isEapAllowInclinicConsult()) {
                                    rdWalkin.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tvUnavailableTimeSlots.setVisibility(View.VISIBLE);
                                lnTimeSlotContainer.setVisibility(View.GONE);

                                // no next available date: the requested date cannot be booked
                                if (Utility.isEmpty(nextAvailableDate)) {
                                    tvUnavailableTimeSlots.setText(getString(R.string.the_appointment_date_you_have_requested_));
                                    btnConfirm.setVisibility(View.GONE);
                                } else {
                                    tvUnavailableTimeSlots.setText(getString(R.string.there_are_no_availble_appointment_slots_));
                                    // The button becomes a jump to the next available date. Its
                                    // old text is saved so service type 20 can get it back.
                                    confirmLabel = String.valueOf(btnConfirm.getText());
                                    btnConfirm.setText(getString(R.string.ok));
                                    btnConfirm.setEnable(true);
                                    btnConfirm.setPositiveTheme(true);
                                    btnConfirm.setBackgroundColor(getResources().getColor(R.color.primary_color));
                                }
                            }

                        } else { //both walk & online available
                            // Both types have slots. The tab matching the last chosen type is
                            // checked again, so the tab listener does not run and the listed slots
                            // stay those of that type.
                            rdOnline.setVisibility(View.VISIBLE);
                            if (timeSlotResponse.isEapAllowInclinicConsult()) {
                                rdWalkin.setVisibility(View.VISIBLE);
                            }
                            // The tab of the slots listed (the type last chosen) shows as chosen.
                            radioConsultType.check(appointmentType == 1 ? rdWalkin.getId() : rdOnline.getId());
                        }

                        // The adapter receives the whole response, including both lists, whichever
                        // branch ran above.
                        timeSlotAdapter.setTimeSlot(timeSlotResponse);
                    }
                });
        this.subscription.add(scheduleSubscription);
    }

    /**
     * Three cases. With a chosen slot, types 2 and 3 read like "video consult on <date>, 09:30"
     * and type 1 adds the clinic name. With no slot on a text-based consult with, say, a 30 minute
     * block, the block hint shows 30. Otherwise the hint is hidden.
     */
    private void setUpHintText() {
        String hintText = "";
        if (currentDate != null && timeBlockSelected != null) {
            String date = Utility.formatDate(requireContext(), currentDate.toDate(), "d MMMM yyyy");
            // Types 2 (video) and 3 (text-based) share the online consultation wording. Type 1 adds the clinic name.
            if (appointmentType == 2 ||
                    appointmentType == 3) {
                hintText = getString(R.string.lbl_video_consult_on, date + ", " + timeBlockSelected.getTime());
            } else {
                hintText = getString(R.string.lbl_walk_in_on, date + ", " + timeBlockSelected.getTime(), timeBlockSelected.getClinicName());
            }
            tvHintWalkIn.setHtmlText(hintText);
            tvHintWalkIn.setVisibility(View.VISIBLE);
        } else if (symptomListener.isTextBased() && blockMinute != 0) {
            tvHintWalkIn.setVisibility(View.VISIBLE);
            tvHintWalkIn.setHtmlText(getString(R.string.consultation_block_format, blockMinute));
        } else {
            tvHintWalkIn.setVisibility(View.GONE);
        }
    }

    /**
     * Text-based and EatWell use the text-based schedule by date and service type, except for
     * service type 20. Every other case asks for a doctor's schedule. The consult profile comes
     * first (its profile type id is sent as a string), then doctorId, then the host's doctor.
     */
    private Observable<TimeSlotResponse> getAppointmentSchedule() {
        String date = currentDate.toString("yyyy-MM-dd");
        if ((symptomListener.isTextBased()||symptomListener.isEatWell()) && symptomListener.getServiceType() != 20) {
            return NetworkService.getTextBasedAppointmentSchedule(date, symptomListener.getServiceType());
        } else {
            if (symptomListener.getConsultProfile() != null) {
                AppointmentScheduleRequest request = new AppointmentScheduleRequest(
                        symptomListener.getDoctor().getId(),
                        date,
                        symptomListener.getConsultProfile().id,
                        symptomListener.getConsultProfile().profileTypeId + ""
                );
                return NetworkService.getAppointmentSchedule(request);
            }
            if (doctorId != null) {
                AppointmentScheduleRequest request = new AppointmentScheduleRequest(doctorId, date);
                return NetworkService.getAppointmentSchedule(request);
            }
            AppointmentScheduleRequest request = new AppointmentScheduleRequest(symptomListener.getDoctor().getId(), date);
            return NetworkService.getAppointmentSchedule(request);
        }
    }

    /**
     * Created with the fragment and kept for its whole life, so onViewCreated and onDestroyView
     * always reach the same instance.
     */
    private final SocketManager socketManager = new SocketManager();


    @Override
    public void onBookingReceive(BookingInfo bookingInfo) {

    }

    @Override
    public void onGetViewer(int totalViewer) {
        tvSlotLeft.setVisibility(View.VISIBLE);
        tvSlotLeft.setText(String.format(getString(R.string.text_slot_left),
                bookableSlot, totalViewer));
    }
}
