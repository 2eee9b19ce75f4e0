/*
 * Runs the booking slot page under Robolectric in its reschedule mode, against a stub backend
 * holding one doctor, one booking of his for tomorrow at 10:30 and two slots of his for tomorrow,
 * the 10:30 one booked. setUp seeds that data. openReschedule then builds the activity and waits
 * until today's schedule shows a given text, and only after that do pickDay and pickSlot tap a
 * date row or a time row. One test confirms a move and reads the stored booking and slot flags
 * back. The other checks that the confirm button stays disabled until a slot that is not yet past,
 * on the day shown, is picked.
 */
package com.project.WhiteCoat.booking;

import static com.project.WhiteCoat.booking.BookingTestSupport.await;
import static com.project.WhiteCoat.booking.BookingTestSupport.awaitDialogText;
import static com.project.WhiteCoat.booking.BookingTestSupport.awaitLoaded;
import static com.project.WhiteCoat.booking.BookingTestSupport.awaitText;
import static com.project.WhiteCoat.booking.BookingTestSupport.signedInBackend;
import static com.project.WhiteCoat.booking.BookingTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.utils.MasterDataUtils;

import org.joda.time.DateTime;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.StubBackend;

/** The time-slot page, opened as the appointment screen opens it to reschedule an appointment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = BookingTestSupport.StyleNotWeightTypeface.class)
public class TimeSlotTest {

    /**
     * Both dates are computed once, when the test instance is created, in the "yyyy-MM-dd" form
     * that the slots' date field and the prefix of appointment_time use.
     */
    private final String today = DateTime.now().toString("yyyy-MM-dd");
    private final String tomorrow = DateTime.now().plusDays(1).toString("yyyy-MM-dd");
    private StubBackend backend;
    private Activity activity;
    private View root;

    @Before
    public void setUp() {
        backend = signedInBackend();
        // a doctor of no seeded slots: the test's slots alone are his
        backend.add("doctors", "{\"id\": \"D3009\", \"first_name\": \"Tan\", \"last_name\": \"Hui\", \"specialisation_id\": \"0\"}");
        // The booking sits at tomorrow 10:30, which is the time of the booked slot S1, so a
        // successful move should free S1 and book S2.
        backend.add("bookings", "{\"id\": \"B6001\", \"code\": \"BK6001\", \"member_id\": \"M1001\", \"child_id\": \"\", \"doctor_id\": \"D3009\","
                + " \"status\": \"Appointment\", \"status_value\": 0, \"service_type\": 1, \"appointment_time\": \"" + tomorrow + "T10:30:00\"}");
        addSlot("S1", tomorrow, "10:30 AM", true);
        addSlot("S2", tomorrow, "11:00 AM", false);
    }

    /**
     * Each slot is built by string concatenation for doctor D3009 at clinic K1, with booked
     * written as a bare JSON boolean and the time in the 12-hour "hh:mm AM" form the page
     * displays.
     */
    private void addSlot(String id, String date, String time, boolean booked) {
        backend.add("time_slots", "{\"id\": \"" + id + "\", \"doctor_id\": \"D3009\", \"date\": \"" + date + "\", \"time\": \"" + time
                + "\", \"clinic_id\": \"K1\", \"clinic_name\": \"Example Clinic\", \"booked\": " + booked + "}");
    }

    /** Opens on today's schedule, once it shows the given text. */
    private void openReschedule(String shownForToday) {
        activity = Robolectric.buildActivity(PreConsultNewActivity.class, PreConsultNewActivity.getRescheduleAppointmentIntent(
                RuntimeEnvironment.getApplication(), MasterDataUtils.getInstance().getProfileInfo(), 1, "B6001", "D3009"))
                .setup().get();
        root = activity.getWindow().getDecorView();
        // Waiting for a known text makes sure today's slots have loaded before any tap.
        awaitText(root, shownForToday);
    }

    private void pickDay(int fromToday) {
        // Position 0 is today and 1 is tomorrow; findViewHolderForAdapterPosition returns null for
        // a row that has not been laid out, so this can only pick visible dates.
        tap(((RecyclerView) activity.findViewById(R.id.recycler_dates)).findViewHolderForAdapterPosition(fromToday).itemView);
    }

    private void pickSlot(String time) {
        // The tap goes to the parent of the time text, which is the slot row holding it, and it
        // waits for the text first.
        tap((View) awaitText(root, time).getParent());
    }

    private boolean confirmEnabled() {
        return activity.findViewById(R.id.btn_confirm).isEnabled();
    }

    @Test
    public void reschedulingMovesTheAppointmentToThePickedSlot() {
        // No slot of today is seeded here, so the no-slots message shows first, and seeing it
        // proves today's load has finished.
        openReschedule(RuntimeEnvironment.getApplication().getString(R.string.there_are_no_availble_appointment_slots_));
        pickDay(1);
        pickSlot("11:00 AM");
        tap(activity.findViewById(R.id.btn_confirm));

        // peekNextStartedActivity leaves the intent in place so that getNextStartedActivity can
        // take it next.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null, "the home screen");
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // If B6001 were missing, booking stays null and the read below fails the test with a
        // NullPointerException.
        JsonObject booking = null;
        for (JsonElement element : backend.snapshot("bookings").getAsJsonArray()) {
            if ("B6001".equals(element.getAsJsonObject().get("id").getAsString())) {
                booking = element.getAsJsonObject();
            }
        }
        // Picking 11:00 AM on tomorrow must store tomorrow's date followed by "T11:00:00".
        assertEquals(tomorrow + "T11:00:00", booking.get("appointment_time").getAsString());
        for (JsonElement element : backend.snapshot("time_slots").getAsJsonArray()) {
            JsonObject slot = element.getAsJsonObject();
            // Only S1 and S2 are checked, and booked must be true exactly for S2: the old slot S1
            // is freed and the picked one is taken.
            if (slot.get("id").getAsString().matches("S[12]")) {
                assertEquals(slot.get("id").getAsString().equals("S2"), slot.get("booked").getAsBoolean());
            }
        }
    }

    /**
     * A later time of today, written "hh:mm PM"; read on a 24-hour clock it would be earlier than
     * now (so a time read without its AM/PM would be refused).
     */
    private static String laterTodayAfterNoon() {
        DateTime now = DateTime.now();
        // 23 * 60 + 50 is 1430 minutes, which is 23:50; later than that, adding five minutes could
        // roll into tomorrow, so the test is skipped instead.
        Assume.assumeTrue(now.getMinuteOfDay() < 23 * 60 + 50);
        // Before noon, 09:10 plus 11h55 gives 21:05, written "09:05 PM". After noon, 14:00 plus 5
        // minutes gives "02:05 PM". Read without PM, each would be before now.
        return (now.getHourOfDay() < 12 ? now.plusHours(11).plusMinutes(55) : now.plusMinutes(5)).toString("hh:mm a", java.util.Locale.ENGLISH);
    }

    @Test
    public void confirmWaitsForASlotThatIsNotPast() {
        String later = laterTodayAfterNoon();
        // 12:00 AM is midnight at the start of today, so this slot has always passed by the time
        // the test runs.
        addSlot("S3", today, "12:00 AM", false);
        addSlot("S4", today, later, false);
        // Midnight is today's earliest slot, so its text appearing shows the list has loaded.
        openReschedule("12:00 AM");
        // Nothing has been picked yet, so confirm starts disabled.
        assertFalse(confirmEnabled());

        pickSlot("12:00 AM");
        // A past slot brings up the unavailable dialog instead of selecting, and getRootView gives
        // the dialog's root so its button can be found.
        View unavailable = awaitDialogText(activity.getString(R.string.time_slot_unavailable)).getRootView();
        assertFalse(confirmEnabled());
        tap(unavailable.findViewById(R.id.btn_positive));
        // The test waits for loading to finish after the dialog is dismissed, and only then picks
        // again.
        awaitLoaded();

        pickSlot(later);
        assertTrue(confirmEnabled());

        // Switching to tomorrow drops today's selection, so once tomorrow's 11:00 AM row shows,
        // confirm is disabled again.
        pickDay(1);
        awaitText(root, "11:00 AM");
        assertFalse(confirmEnabled());
    }
}
