/*
 * Drives the medication reminder activities directly with Robolectric ActivityControllers. After
 * each click the test takes the Intent the activity started and builds the next activity from it.
 * The first test adds a reminder through AddMedicineReminderActivity and expects it in today's
 * list with two default times. The second seeds reminder R900, edits it through the details and
 * set screens, and checks that the stub still holds one record with the new duration.
 */
package com.project.WhiteCoat.payment;

import static com.project.WhiteCoat.payment.PaymentTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.presentation.activities.AddMedicineReminderActivity;
import com.project.WhiteCoat.presentation.activities.MedicineReminderActivity;
import com.project.WhiteCoat.presentation.activities.MedicineReminderDetailsActivity;
import com.project.WhiteCoat.presentation.activities.SetMedicationReminderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.backend.StubBackend;

/** The member sets a medication reminder and sees it among today's reminders. */
@RunWith(RobolectricTestRunner.class)
public class MedicationReminderTest {

    private final StubBackend backend = PaymentTestSupport.backend();

    @Before
    public void setUp() {
        backend.reset();
        PaymentTestSupport.signIn();
    }

    @Test
    public void newReminderIsListedForToday() {
        ActivityController<MedicineReminderActivity> reminders = Robolectric.buildActivity(MedicineReminderActivity.class).setup();
        View list = reminders.get().findViewById(R.id.layoutListItems);
        // Waiting for the empty text means the first load has finished, so the single row later
        // can only be the new reminder.
        await(() -> reminders.get().findViewById(R.id.tvListEmpty).getVisibility() == View.VISIBLE, "the empty list");
        reminders.get().findViewById(R.id.btnListAction).performClick();

        // Robolectric records the started activity instead of launching it, so the test builds the
        // form itself from that Intent.
        Intent next = shadowOf(reminders.get()).getNextStartedActivity();
        AddMedicineReminderActivity form = Robolectric.buildActivity(AddMedicineReminderActivity.class, next).setup().get();
        ((TextView) form.findViewById(R.id.etReminderMedicineName)).setText("Metformin 500mg");
        ((TextView) form.findViewById(R.id.etReminderTimesPerDay)).setText("2");
        ((TextView) form.findViewById(R.id.etReminderDurationDays)).setText("7");
        form.findViewById(R.id.btnReminderSave).performClick();
        // The form finishing is the sign that the save completed.
        await(form::isFinishing, "the saved reminder");

        // Pausing and resuming runs onResume again, the point at which the list is expected to
        // show the new reminder.
        reminders.pause().resume();
        await(() -> ((ViewGroup) list).getChildCount() == 1, "today's reminder");
        View row = ((ViewGroup) list).getChildAt(0);
        assertEquals("Metformin 500mg", ((TextView) row.findViewById(R.id.tvItemName)).getText().toString());
        // Two times per day gives 08:00 and 20:00, although the test typed no times.
        assertEquals("08:00, 20:00", ((TextView) row.findViewById(R.id.tvItemDetail)).getText().toString());
        // start_date is stored even though the test typed no date.
        assertTrue(backend.snapshot("medication_reminders").getAsJsonArray().get(0).getAsJsonObject().has("start_date"));
    }

    @Test
    public void openingAReminderEditsThatReminder() {
        // Today's date in the default time zone, in the same yyyy-MM-dd form, so the seeded
        // reminder falls on today's list.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        backend.add("medication_reminders", "{\"id\": \"R900\", \"member_id\": \"M1001\", \"medication_name\": \"Metformin 500mg\","
                + " \"schedule_quantity\": 2, \"duration_quantity\": 7, \"start_date\": \"" + today + "\", \"timings\": [\"08:00\", \"20:00\"]}");
        ActivityController<MedicineReminderActivity> reminders = Robolectric.buildActivity(MedicineReminderActivity.class).setup();
        ViewGroup list = reminders.get().findViewById(R.id.layoutListItems);
        await(() -> list.getChildCount() == 1, "the reminder");
        list.getChildAt(0).performClick();

        Intent details = shadowOf(reminders.get()).getNextStartedActivity();
        // Clicking a row opens the details screen, not the edit form.
        assertEquals(MedicineReminderDetailsActivity.class.getName(), details.getComponent().getClassName());
        MedicineReminderDetailsActivity detail = Robolectric.buildActivity(MedicineReminderDetailsActivity.class, details).setup().get();
        detail.findViewById(R.id.reminder_details_btnEdit).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        SetMedicationReminderActivity form = Robolectric.buildActivity(SetMedicationReminderActivity.class, next).setup().get();
        // The form opens filled with R900's schedule_quantity of 2.
        assertEquals("2", ((TextView) form.findViewById(R.id.etReminderTimesPerDay)).getText().toString());
        ((TextView) form.findViewById(R.id.etReminderDurationDays)).setText("14");
        form.findViewById(R.id.btnReminderSave).performClick();
        await(form::isFinishing, "the saved reminder");

        JsonArray stored = backend.snapshot("medication_reminders").getAsJsonArray();
        // Still one record, with id R900, so the edit updated the reminder instead of adding a
        // second one.
        assertEquals(1, stored.size());
        JsonObject reminder = stored.get(0).getAsJsonObject();
        assertEquals("R900", reminder.get("id").getAsString());
        assertEquals(14, reminder.get("duration_quantity").getAsInt());
    }
}
