/*
 * Builds a medication reminder from a form and sends it to the server. Two factories fill the
 * arguments, one with a SetReminderWrapper stored as Gson JSON, the other with a MedicineReminder
 * stored as Serializable plus its id; onCreate reads them back and fillForm prefills the fields
 * from the reminder first, else from the wrapper's prescription. onSave checks the name, parses
 * the numbers leniently, computes the dose times with getTimings and calls add when no reminder id
 * is known, edit otherwise. A server error code shows a dialog, while success finishes the host
 * activity.
 */
package com.project.WhiteCoat.presentation.fragment.reminder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.model.SetReminderWrapper;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.PrescriptionInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.AddMedicationReminderRequest;
import com.project.WhiteCoat.remote.response.reminder.MedicineReminder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;

/**
 * The medication reminder form: medicine, dosage, times a day, number of days and instructions,
 * filled from the prescription of the wrapper or from the reminder being edited. Saving adds the
 * reminder (or updates the edited one, identified by its id) starting today, with the doses spread
 * evenly from 08:00 to 20:00, and then closes the form.
 */
public class SetReminderFragment extends BaseFragmentNew {

    /**
     * Argument keys; ARG_WRAPPER holds JSON text and ARG_REMINDER a Serializable object.
     */
    private static final String ARG_IS_NEW = "ARG_IS_NEW";
    private static final String ARG_WRAPPER = "ARG_WRAPPER";
    private static final String ARG_REMINDER = "ARG_REMINDER";
    private static final String ARG_REMINDER_ID = "ARG_REMINDER_ID";

    private boolean isNew;
    private SetReminderWrapper setReminderWrapper;
    private MedicineReminder medicineReminder;
    /**
     * A non-empty value makes the save edit that reminder; null or empty makes it add a new one.
     */
    private String reminderId;

    private EditText etMedicineName;
    private EditText etDosage;
    private EditText etTimesPerDay;
    private EditText etDurationDays;
    private EditText etInstruction;

    public static SetReminderFragment newInstance(boolean isNew, SetReminderWrapper setReminderWrapper, String reminderId) {
        SetReminderFragment fragment = new SetReminderFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_NEW, isNew);
        // The wrapper travels as JSON; a null wrapper is written as the text "null", which Gson
        // reads back as null.
        args.putString(ARG_WRAPPER, WCApp.GSON.toJson(setReminderWrapper));
        args.putString(ARG_REMINDER_ID, reminderId);
        fragment.setArguments(args);
        return fragment;
    }

    public static SetReminderFragment newInstance(boolean isNew, MedicineReminder medicineReminder, String reminderId) {
        SetReminderFragment fragment = new SetReminderFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_NEW, isNew);
        args.putSerializable(ARG_REMINDER, medicineReminder);
        // An explicit id wins, then the reminder's own id; with neither, the id stays null and the
        // save adds a new reminder.
        args.putString(ARG_REMINDER_ID, reminderId != null ? reminderId
                : medicineReminder != null ? medicineReminder.getId() : null);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_set_reminder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isNew = getArguments().getBoolean(ARG_IS_NEW);
            // From the reminder factory this key is absent, and Gson returns null for null input,
            // so setReminderWrapper stays null then.
            setReminderWrapper = WCApp.GSON.fromJson(getArguments().getString(ARG_WRAPPER), SetReminderWrapper.class);
            // Null when the fragment was made by the wrapper factory.
            medicineReminder = (MedicineReminder) getArguments().getSerializable(ARG_REMINDER);
            reminderId = getArguments().getString(ARG_REMINDER_ID);
        }
        // A reminder opened from its details (ReminderDetailModel) carries its own id, with its times a day.
        if (reminderId == null && setReminderWrapper != null && setReminderWrapper.prescriptionInfo != null
                && setReminderWrapper.prescriptionInfo.getFrequencySize() > 0) {
            // Example: no id in the arguments and a prescription with one or more frequencies, so
            // the prescription's id becomes reminderId and saving edits instead of adding.
            reminderId = setReminderWrapper.prescriptionInfo.getId();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etMedicineName = view.findViewById(R.id.etReminderMedicineName);
        etDosage = view.findViewById(R.id.etReminderDosage);
        etTimesPerDay = view.findViewById(R.id.etReminderTimesPerDay);
        etDurationDays = view.findViewById(R.id.etReminderDurationDays);
        etInstruction = view.findViewById(R.id.etReminderInstruction);
        view.findViewById(R.id.btnReminderSave).setOnClickListener(v -> onSave());
        fillForm();
    }

    private void fillForm() {
        // The reminder being edited wins over the prescription; only one source ever fills the
        // form.
        if (medicineReminder != null) {
            etMedicineName.setText(medicineReminder.getMedicineName());
            // Values from an existing reminder are written as they are, zero included.
            etDosage.setText(String.valueOf(medicineReminder.getDosageQuantity()));
            etTimesPerDay.setText(String.valueOf(medicineReminder.scheduleQuantity));
            etDurationDays.setText(String.valueOf(medicineReminder.getDurationQuantity()));
            etInstruction.setText(medicineReminder.getInstruction());
        } else if (setReminderWrapper != null && setReminderWrapper.prescriptionInfo != null) {
            PrescriptionInfo prescriptionInfo = setReminderWrapper.prescriptionInfo;
            etMedicineName.setText(prescriptionInfo.getName());
            // Only positive prescription values are copied, so a missing value leaves the field
            // empty instead of showing 0.
            if (prescriptionInfo.getUOMQuantity() > 0) {
                etDosage.setText(String.valueOf(prescriptionInfo.getUOMQuantity()));
            }
            if (prescriptionInfo.getScheduleQuantity() > 0) {
                etTimesPerDay.setText(String.valueOf(prescriptionInfo.getScheduleQuantity()));
            }
            if (prescriptionInfo.getDuration() > 0) {
                etDurationDays.setText(String.valueOf(prescriptionInfo.getDuration()));
            }
            etInstruction.setText(prescriptionInfo.getPatientInstruction());
        }
    }

    private void onSave() {
        String name = etMedicineName.getText().toString().trim();
        // A blank name is the only check: it stops the save, marks the field and moves focus
        // there.
        if (TextUtils.isEmpty(name)) {
            etMedicineName.setError(getString(R.string.required));
            etMedicineName.requestFocus();
            return;
        }
        // Empty or non-numeric text parses to 0 and negative numbers are also below 1, so at least
        // one dose a day is scheduled; "3" gives 3, "" gives 1.
        int timesPerDay = Math.max(1, parseInt(etTimesPerDay.getText().toString()));

        AddMedicationReminderRequest request = new AddMedicationReminderRequest();
        request.reminderId = reminderId;
        // The prescription link is sent only for a reminder without an id; an edit carries only
        // its reminderId.
        if (reminderId == null && setReminderWrapper != null && setReminderWrapper.prescriptionInfo != null) {
            request.prescriptionId = setReminderWrapper.prescriptionInfo.getId();
        }
        request.medicationName = name;
        // Dosage and duration are not bounded; text that does not parse is sent as 0.
        request.dosageQuantity = parseDouble(etDosage.getText().toString());
        request.scheduleQuantity = timesPerDay;
        request.durationQuantity = parseInt(etDurationDays.getText().toString());
        request.instruction = etInstruction.getText().toString().trim();
        // Every save, edits included, sets the start to the current date.
        request.startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // The times are computed from the clamped count, so their number always equals
        // scheduleQuantity.
        request.timings = getTimings(timesPerDay);

        // TextUtils.isEmpty treats "" like null, so an empty id also takes the add call.
        Observable<? extends NetworkResponse<?>> call = TextUtils.isEmpty(reminderId)
                ? NetworkService.addMedicationReminder(request)
                : NetworkService.editMedicationReminder(request);
        subscription.add(call
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<?>>() {
                    @Override
                    public void onNext(NetworkResponse<?> response) {
                        // A null response is ignored: no error is shown and the form stays open.
                        if (response == null) {
                            return;
                        }
                        // Any non-zero errorCode shows the server's message and keeps the form
                        // open for another try.
                        if (response.errorCode != 0) {
                            DialogOK2.showError(requireContext(), response.message);
                            return;
                        }
                        if (getActivity() != null) {
                            // Success closes the whole host activity, not just this fragment.
                            getActivity().finish();
                        }
                    }
                }));
    }

    /**
     * The doses of a day spread evenly from 08:00 to 20:00; a single dose is at 08:00.
     */
    static String[] getTimings(int timesPerDay) {
        // onSave always passes at least 1; a negative count would throw here when the array is
        // made.
        String[] timings = new String[timesPerDay];
        // Twelve hours in minutes, the span from 08:00 to 20:00.
        int span = 12 * 60;
        for (int i = 0; i < timesPerDay; i++) {
            // Integer maths puts dose i at 480 + 720*i/(n-1) minutes; for n = 3 that is 480, 840,
            // 1200, i.e. 08:00, 14:00, 20:00, and for n = 8 the second dose is 480 + 102 = 582.
            // Multiplying before dividing keeps the last dose at exactly 20:00, and the n == 1
            // case avoids dividing by zero.
            int minutes = 8 * 60 + (timesPerDay == 1 ? 0 : span * i / (timesPerDay - 1));
            // Zero-padded hours and minutes; 582 minutes gives 9 and 42, written "09:42".
            timings[i] = String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
        }
        return timings;
    }

    private static int parseInt(String text) {
        try {
            // Surrounding spaces are tolerated; decimals such as "2.5" are not integers and fall
            // to 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double parseDouble(String text) {
        try {
            // Anything Double.parseDouble rejects, such as an empty field, becomes 0.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
