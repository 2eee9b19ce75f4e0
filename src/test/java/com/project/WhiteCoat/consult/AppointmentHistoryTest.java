/*
 * Tests the appointment list under Robolectric against the stub backend from ConsultSession. Two
 * tests sign in through ConsultSession and build AppointmentHistory directly. They rely on that
 * backend already listing an appointment with Sara Ong, since neither adds it. The third seeds its
 * own member and launches the app from the splash screen through AppHost. It signs in, reaches the
 * list through the history tab and reschedules from the row via the slot page, then reads the new
 * time back on the list. Its waits go through awaitShown, which fails naming what it waited for
 * when AppHost.waitFor returns false.
 */
package com.project.WhiteCoat.consult;

import static com.project.WhiteCoat.consult.ConsultSession.texts;
import static com.project.WhiteCoat.consult.ConsultSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.AppointmentHistory;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;
import com.project.WhiteCoat.start.AppHost;
import com.project.WhiteCoat.start.OnScreen;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class AppointmentHistoryTest {

    @Test
    public void listsTheAppointmentAndCancelsIt() {
        // No appointment is added in this test, so the expected "Sara Ong", "Confirmed" and
        // paediatrician texts must come from data already in the backend that
        // ConsultSession.backend returns.
        StubBackend backend = ConsultSession.backend();
        ConsultSession.signIn();
        AppointmentHistory activity = Robolectric.buildActivity(AppointmentHistory.class,
                AppointmentHistory.getCallingIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        // The null check covers the moments before the list view exists, since texts is only
        // called once it does.
        waitFor("the appointment", () -> activity.findViewById(R.id.rcv_appointment) != null
                && texts(activity.findViewById(R.id.rcv_appointment)).containsAll(List.of("Sara Ong", "Confirmed",
                activity.getString(R.string.paediatrician))));

        RecyclerView list = activity.findViewById(R.id.rcv_appointment);
        // The first row holds the only listed appointment, and its cancel button is read from that
        // row's laid-out view holder.
        TextView cancel = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_cancel);
        assertEquals(activity.getString(R.string.cancel), cancel.getText().toString());
        cancel.performClick();
        // The cancel tap opens a confirmation dialog, and its yes button carries out the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor("the list to show it cancelled", () -> texts(activity.findViewById(R.id.rcv_appointment)).contains("Cancelled"));
        // The cancelled appointment is expected to be stored with appointment_status 3, read from
        // the first appointment in the backend snapshot.
        assertEquals(3, backend.snapshot("appointments").getAsJsonArray().get(0).getAsJsonObject().get("appointment_status").getAsInt());
    }

    /** On a phone-sized screen the next appointment starts below the first, not a screen further down. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void eachAppointmentTakesARowOfItsOwnHeight() {
        // The qualifiers give a 360 by 780 dp screen for this test.
        StubBackend backend = ConsultSession.backend();
        // A second appointment, with Lim Wei, is added so that the list has two rows.
        backend.add("appointments", "{\"member_id\": \"M1001\", \"booking_id\": \"B5202\", \"booking_code\": \"BK5202\", \"consult_type\": 1,"
                + " \"appointment_type\": 1, \"doctor_id\": \"D3001\", \"doctor_name\": \"Lim Wei\", \"appointment_time\": \"2030-02-01T09:00:00\","
                + " \"timezone\": \"Asia/Singapore\", \"appointment_status\": 2, \"service_type\": 1, \"child_name\": \"\", \"clinic_name\": \"Kids Clinic\","
                + " \"clinic_phone\": \"+65 6000 0002\", \"clinic_address\": \"2 Clinic Street\", \"status_type\": 0}");
        ConsultSession.signIn();
        AppointmentHistory activity = Robolectric.buildActivity(AppointmentHistory.class,
                AppointmentHistory.getCallingIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();

        // RecyclerView creates views only for rows within its visible area, so "Lim Wei" can be
        // found only if the second row begins inside the 780dp-high screen.
        waitFor("both appointments on the screen", () -> activity.findViewById(R.id.rcv_appointment) != null
                && texts(activity.findViewById(R.id.rcv_appointment)).containsAll(List.of("Sara Ong", "Lim Wei")));
    }

    /** An Indonesian member's paediatric appointment, days away, rescheduled from its row to its doctor's slot of tomorrow. */
    @Test
    public void anIndonesianMembersAppointmentIsRescheduledFromItsRow() {
        StubBackend backend = ConsultSession.backend();
        // This member's email and password are the ones used in the sign-in below.
        backend.add("members", "{\"id\":\"M1004\",\"member_id\":\"M1004\",\"code\":\"WC1004\",\"password\":\"Secret#2024\","
                + "\"activated\":true,\"email\":\"dewi@example.com\",\"phone\":\"81234567\",\"phone_country_id\":106,"
                + "\"first_name\":\"Dewi\",\"last_name\":\"Sari\",\"country_of_residence\":106,\"language_code\":\"en\","
                + "\"is_activated_pincode\":true}");
        // The appointment belongs to M1004, with Sara Ong as doctor D3002, and carries the
        // Asia/Jakarta time zone.
        backend.add("appointments", "{\"member_id\": \"M1004\", \"booking_id\": \"B5204\", \"booking_code\": \"BK5204\", \"consult_type\": 2,"
                + " \"appointment_type\": 1, \"doctor_id\": \"D3002\", \"doctor_name\": \"Sara Ong\", \"appointment_time\": \"2030-01-15T10:00:00\","
                + " \"timezone\": \"Asia/Jakarta\", \"appointment_status\": 2, \"service_type\": 3, \"child_name\": \"\", \"clinic_name\": \"Kids Clinic\","
                + " \"clinic_address\": \"2 Clinic Street\", \"status_type\": 0}");
        // A completed booking of the same member and doctor is stored alongside the appointment.
        backend.add("bookings", "{\"id\":\"B5104\",\"code\":\"BK5104\",\"member_id\":\"M1004\",\"child_id\":\"\",\"doctor_id\":\"D3002\","
                + "\"created_on\":\"2024-06-01T09:00:00\",\"status\":\"Completed\",\"status_value\":6,\"type\":\"Myself\",\"service_type\":3}");
        // The app is started from its splash screen so the test goes through real sign-in instead
        // of ConsultSession.signIn.
        Activity main = AppHost.launch(SplashScreenActivity.class);
        AppHost.signIn(main, "dewi@example.com", "Secret#2024");
        openAppointments(main);
        // The row's reschedule button is expected to open the slot page.
        AppHost.shown(main, R.id.btn_reschedule_cancel).performClick();

        // the slot page: tomorrow, the doctor's 10:00 AM
        awaitShown("the slot page", () -> OnScreen.resumed(PreConsultNewActivity.class) != null
                && AppHost.shown(OnScreen.resumed(PreConsultNewActivity.class), R.id.recycler_dates) != null);
        // Position 1 of the date list is tomorrow, the day of the doctor's 10:00 AM slot.
        Activity slots = OnScreen.resumed(PreConsultNewActivity.class);
        ((RecyclerView) slots.findViewById(R.id.recycler_dates)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // shownTexts lists visible views as "#id: text" lines ending in a newline, so the whole
        // line is matched.
        awaitShown("the doctor's slot", () -> AppHost.shownTexts(slots).contains("#item_time_slot_tvTime: 10:00 AM\n"));
        ((View) AppHost.shown(slots, R.id.item_time_slot_tvTime).getParent()).performClick();
        // Confirming the picked slot should bring up a home screen.
        slots.findViewById(R.id.btn_confirm).performClick();

        // The home screen must be a new MainActivity, not the one launched at the start.
        awaitShown("the home screen", () -> OnScreen.resumed(MainActivity.class) != null && OnScreen.resumed(MainActivity.class) != main);
        Activity home = OnScreen.resumed(MainActivity.class);
        openAppointments(home);
        // The expected label is tomorrow at 10:00 in the list's "· d MMM · hh:mm aa" form, ending
        // in "10:00 AM" and using the default zone on both sides.
        String moved = new SimpleDateFormat("\u00B7 d MMM \u00B7 hh:mm aa", Locale.ENGLISH)
                .format(DateTime.now().plusDays(1).withTime(10, 0, 0, 0).toDate());
        awaitShown("the new time", () -> AppHost.shownTexts(home).contains("#tv_date: " + moved + "\n"));
    }

    /** History, then its appointments, once the member's appointment is listed. */
    private static void openAppointments(Activity main) {
        // The third tab opens the history, where tv_appt leads on to the appointment list.
        main.findViewById(R.id.tab3Layout).performClick();
        awaitShown("the history", () -> AppHost.shown(main, R.id.tv_appt) != null);
        AppHost.shown(main, R.id.tv_appt).performClick();
        awaitShown("the appointment", () -> AppHost.shown(main, R.id.rcv_appointment) != null
                && texts(AppHost.shown(main, R.id.rcv_appointment)).contains("Sara Ong"));
    }

    /**
     * Wraps AppHost.waitFor with a limit of 20_000, failing with "timed out waiting for" plus what
     * was awaited.
     */
    private static void awaitShown(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, AppHost.waitFor(condition, 20_000));
    }
}
