/*
 * Drives one booking screen through three kinds of network call held in one CompositeSubscription.
 * onPrepareBooking fetches the draft once, each date chosen in the picker runs onLoadTimeSlots for
 * that day, and onConfirm sends an update built from the draft, the chosen day and the chosen
 * slot. The fields currentDate, timeBlockSelected, appointmentType and draftBookingInfo carry
 * state between these steps. A slot can be confirmed only once the draft has arrived and a slot of
 * the shown day has passed isSlotInFuture. Each call shows the loading view while it runs and
 * hides it when it ends or is cancelled.
 */
package com.project.WhiteCoat.presentation.activities.supervised_art;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BaseContainerActivity;
import com.project.WhiteCoat.presentation.adapter.TimeSlotAdapter;
import com.project.WhiteCoat.presentation.custom_view.HorizontalDatePickerView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.DraftBookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.update_booking.AppointmentRequest;
import com.project.WhiteCoat.remote.request.update_booking.UpdateBookingRequest;
import com.project.WhiteCoat.remote.response.appointment_schedule.TimeBlock;
import com.project.WhiteCoat.remote.response.appointment_schedule.TimeSlotResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.DateTimeUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.Utility;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

import rx.subscriptions.CompositeSubscription;

/**
 * Books a supervised ART (antigen rapid test, service type 4) for the given profile: a draft
 * booking is prepared, the member picks a day and one of the swabbers' time slots, and the booking
 * is sent with that appointment. On success the activity finishes with RESULT_OK, and the caller
 * (request code 1020) picks up the new active booking, where payment follows.
 */
public class PreARTActivity extends BaseContainerActivity {

    /**
     * Receives the profile chosen to take the test, with the service type it was chosen for.
     */
    public interface OnSelectAccountListener {
        void onSelected(ProfileInfo profileInfo, int consultType);
    }

    private static final String KEY_PROFILE = "profile";
    /**
     * Sent both when preparing the draft and in the update, so both requests name the same
     * service.
     */
    private static final int SERVICE_TYPE_ART = 4;

    /**
     * Holds every request this screen starts, so onDestroy can cancel the ones still running.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    private HorizontalDatePickerView datePicker;
    private TextView tvUnavailable;
    private PrimaryButtonNew btnConfirm;
    private TimeSlotAdapter timeSlotAdapter;

    private ProfileInfo profileInfo;
    private DraftBookingInfo draftBookingInfo;
    /**
     * Day whose slots are shown; only its date part is used, both for the request and for the slot
     * checks.
     */
    private DateTime currentDate;
    /**
     * Null until a slot that passes isSlotInFuture is picked, and reset each time a day's slots
     * load.
     */
    private TimeBlock timeBlockSelected;
    /**
     * 2 online, 1 in-clinic: the type of the slot list shown.
     */
    private int appointmentType = 2;

    public static Intent getCallingIntent(Context context, ProfileInfo profileInfo) {
        Intent intent = new Intent(context, PreARTActivity.class);
        // With a null profile no extra is added; receivedDataFromIntent then uses the
        // MasterDataUtils profile whenever ProfileInfo.getInstance gives null.
        if (profileInfo != null) {
            intent.putExtra(KEY_PROFILE, profileInfo.toJson());
        }
        return intent;
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
        profileInfo = ProfileInfo.getInstance(bundle.getString(KEY_PROFILE));
        if (profileInfo == null) {
            profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.supervised_art));
        ViewGroup container = findViewById(R.id.fragment_container);
        View content = getLayoutInflater().inflate(R.layout.layout_pre_art, container, true);

        TextView tvPatient = content.findViewById(R.id.tv_art_patient);
        datePicker = content.findViewById(R.id.date_picker_view);
        RecyclerView rcvTimeSlot = content.findViewById(R.id.rcv_art_timeslot);
        tvUnavailable = content.findViewById(R.id.tv_art_unavailable);
        btnConfirm = content.findViewById(R.id.btn_art_confirm);

        if (profileInfo != null) {
            tvPatient.setText(profileInfo.getFullName());
        }
        timeSlotAdapter = new TimeSlotAdapter(this);
        rcvTimeSlot.setLayoutManager(new GridLayoutManager(this, 3));
        rcvTimeSlot.setAdapter(timeSlotAdapter);
        timeSlotAdapter.setListener(this::onSelectTimeSlot);
        // Stays disabled until a slot is picked; onLoadTimeSlots disables it again for each new
        // day.
        btnConfirm.setEnable(false);
        btnConfirm.setOnClickListener(v -> onConfirm());

        currentDate = DateTime.now();
        // Registered before moveToDate, so any callback that the first move triggers already loads
        // that day's slots.
        datePicker.setListener((model, position, positionOffset) -> {
            currentDate = model;
            onLoadTimeSlots();
        });
        datePicker.moveToDate(currentDate);

        // May run alongside the first slot load; onConfirm does nothing until the draft has
        // arrived.
        onPrepareBooking();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops callbacks from reaching the views of a destroyed activity, and each
        // call's doOnUnsubscribe hides the loading view for requests cut short.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * The draft booking is needed before a slot can be booked; a refusal ends the screen after its
     * message.
     */
    private void onPrepareBooking() {
        // A child profile prepares the draft for that child; for anyone else null is sent, which
        // matches the my_self booking type used in onConfirm.
        String childId = profileInfo != null && profileInfo.isChild() ? profileInfo.getId() : null;
        // doOnTerminate hides the loading view on success or error and doOnUnsubscribe on
        // cancellation, so it is not left showing in any of these cases; the calls below use the
        // same pattern.
        subscription.add(NetworkService.prepareForBooking(this, childId, SERVICE_TYPE_ART, null)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<DraftBookingInfo>>() {
                    @Override
                    public void onNext(NetworkResponse<DraftBookingInfo> response) {
                        // Success needs error code 0 and data; a null response ends the screen
                        // with an empty message.
                        if (response != null && response.errorCode == 0 && response.data != null) {
                            draftBookingInfo = response.data;
                        } else {
                            showErrorAndFinish(response != null ? response.message : null);
                        }
                    }
                }));
    }

    private void onLoadTimeSlots() {
        // The selection is cleared first because onConfirm joins it with currentDate; a slot kept
        // from the previous day would otherwise be booked on the new one.
        timeBlockSelected = null;
        btnConfirm.setEnable(false);
        // The schedule is requested for the day only, formatted as year-month-day.
        String date = currentDate.toString("yyyy-MM-dd");
        subscription.add(NetworkService.getSwabberAppointmentSchedule(date)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<TimeSlotResponse>() {
                    @Override
                    public void onNext(TimeSlotResponse response) {
                        onShowTimeSlots(response);
                    }
                }));
    }

    /**
     * Supervision is by video, so online slots are shown; a day offering only in-clinic slots
     * shows those instead.
     */
    private void onShowTimeSlots(TimeSlotResponse response) {
        boolean hasOnline = response != null && Utility.isNotEmpty(response.getOnline());
        boolean hasWalkIn = response != null && Utility.isNotEmpty(response.getWalkin());
        // Worked cases: empty online slots with walk-in slots give 1; online slots give 2 whatever
        // walk-in holds; both empty, or a null response, give 2 with the unavailable notice shown.
        // The value is later sent in the appointment request, so it has to match the list on
        // screen.
        appointmentType = !hasOnline && hasWalkIn ? 1 : 2;
        timeSlotAdapter.setTimeSlot(response);
        // The adapter limits the list to online slots except in the walk-in fallback.
        timeSlotAdapter.setOnlineConsultOnly(appointmentType == 2);
        tvUnavailable.setVisibility(hasOnline || hasWalkIn ? View.GONE : View.VISIBLE);
    }

    private void onSelectTimeSlot(TimeBlock timeBlock) {
        // A slot that has already started is refused and any earlier pick is kept for now; the
        // dialog's listener reloads the day, which also clears that pick.
        if (!isSlotInFuture(timeBlock)) {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this);
            builder.setTitle(getString(R.string.time_slot_unavailable));
            builder.setContent(getString(R.string.please_select_a_dirrerent_));
            builder.setDialogListener(this::onLoadTimeSlots);
            builder.showWithImage(R.drawable.icon_error);
            return;
        }
        timeBlockSelected = timeBlock;
        btnConfirm.setEnable(true);
        btnConfirm.setPositiveTheme(true);
    }

    /**
     * Slots of a later day are always in the future; today's slot must start after the current
     * minute.
     */
    private boolean isSlotInFuture(TimeBlock timeBlock) {
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        DateTime day = currentDate.withTimeAtStartOfDay();
        if (day.isAfter(today)) {
            return true;
        }
        if (day.isBefore(today)) {
            return false;
        }
        // On today's date a slot time that cannot be parsed counts as past, so it can be neither
        // picked nor confirmed.
        Date slotTime = DateTimeUtils.getTimeFromString(timeBlock.getTime());
        if (slotTime == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // Compared in whole minutes with seconds ignored, and strictly: a slot parsed as 14:30 is
        // bookable at 14:29 (869 < 870) but not at 14:30.
        int currentMinute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int slotMinute = DateTimeUtils.getHourFromDate(slotTime) * 60 + DateTimeUtils.getMinutesFromDate(slotTime);
        return slotMinute > currentMinute;
    }

    private void onConfirm() {
        // Does nothing, without any message, while the draft is missing, no slot is picked or the
        // button is off.
        if (!btnConfirm.getPrimaryEnable() || timeBlockSelected == null || draftBookingInfo == null) {
            return;
        }
        // Time passes between picking and confirming, so the slot is checked again;
        // onSelectTimeSlot then shows the unavailable dialog.
        if (!isSlotInFuture(timeBlockSelected)) {
            onSelectTimeSlot(timeBlockSelected);
            return;
        }
        // The picked day and the slot time are joined as "day time" and converted by
        // Utility.getDateTimeAppointment.
        String appointmentTime = Utility.getDateTimeAppointment(currentDate.toString("yyyy-MM-dd") + " " + timeBlockSelected.getTime());
        UpdateBookingRequest request = new UpdateBookingRequest();
        request.setBookingId(draftBookingInfo.getBookingId());
        request.setBookingCode(draftBookingInfo.getBookingCode());
        request.setAccountType("individual");
        request.setCardId("");
        // Must agree with the child id used when the draft was prepared in onPrepareBooking.
        if (profileInfo != null && profileInfo.isChild()) {
            request.setChildId(profileInfo.getId());
            request.setBookingType("a_child");
        } else {
            request.setBookingType("my_self");
        }
        request.setServiceType(SERVICE_TYPE_ART);
        // appointmentType is whatever the last onShowTimeSlots chose, and the clinic comes from
        // the picked slot.
        request.setAppointment(new AppointmentRequest(appointmentType, appointmentTime, timeBlockSelected.getClinicId()));

        subscription.add(NetworkService.updateBooking(request)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo statusInfo) {
                        // On refusal the screen stays open with the server's message, so another
                        // slot can be tried.
                        if (statusInfo != null && statusInfo.getErrorCode() == 0) {
                            onBooked();
                        } else {
                            DialogOK2.showDialog(PreARTActivity.this, getString(R.string.alert),
                                    statusInfo != null ? statusInfo.getMessage() : "");
                        }
                    }
                }));
    }

    private void onBooked() {
        // Set before the dialog so the caller gets RESULT_OK however the activity finishes from
        // here on, even without a tap on OK.
        setResult(RESULT_OK);
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this);
        builder.setTitle(getString(R.string.appointment_request));
        builder.setContent(getString(R.string.we_have_received_your_request_));
        builder.setPositive(getString(R.string.ok));
        builder.setDialogListener(this::finish);
        builder.show();
    }

    /**
     * Used when no draft could be prepared; with nothing to book, OK closes the screen.
     */
    private void showErrorAndFinish(String message) {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this);
        builder.setTitle(getString(R.string.alert));
        builder.setContent(message != null ? message : "");
        builder.setPositive(getString(R.string.ok));
        builder.setDialogListener(this::finish);
        builder.show();
    }
}
