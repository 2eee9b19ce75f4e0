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
import com.project.WhiteCoat.presentation.activities.AddMedicineReminderActivity;
import com.project.WhiteCoat.presentation.activities.MedicineReminderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        await(() -> reminders.get().findViewById(R.id.tvListEmpty).getVisibility() == View.VISIBLE, "the empty list");
        reminders.get().findViewById(R.id.btnListAction).performClick();

        Intent next = shadowOf(reminders.get()).getNextStartedActivity();
        AddMedicineReminderActivity form = Robolectric.buildActivity(AddMedicineReminderActivity.class, next).setup().get();
        ((TextView) form.findViewById(R.id.etReminderMedicineName)).setText("Metformin 500mg");
        ((TextView) form.findViewById(R.id.etReminderTimesPerDay)).setText("2");
        ((TextView) form.findViewById(R.id.etReminderDurationDays)).setText("7");
        form.findViewById(R.id.btnReminderSave).performClick();
        await(form::isFinishing, "the saved reminder");

        reminders.pause().resume();
        await(() -> ((ViewGroup) list).getChildCount() == 1, "today's reminder");
        View row = ((ViewGroup) list).getChildAt(0);
        assertEquals("Metformin 500mg", ((TextView) row.findViewById(R.id.tvItemName)).getText().toString());
        assertEquals("08:00, 20:00", ((TextView) row.findViewById(R.id.tvItemDetail)).getText().toString());
        assertTrue(backend.snapshot("medication_reminders").getAsJsonArray().get(0).getAsJsonObject().has("start_date"));
    }
}
