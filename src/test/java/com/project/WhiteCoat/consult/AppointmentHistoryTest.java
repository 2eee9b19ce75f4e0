package com.project.WhiteCoat.consult;

import static com.project.WhiteCoat.consult.ConsultSession.texts;
import static com.project.WhiteCoat.consult.ConsultSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.AppointmentHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class AppointmentHistoryTest {

    @Test
    public void listsTheAppointmentAndCancelsIt() {
        StubBackend backend = ConsultSession.backend();
        ConsultSession.signIn();
        AppointmentHistory activity = Robolectric.buildActivity(AppointmentHistory.class,
                AppointmentHistory.getCallingIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        waitFor("the appointment", () -> activity.findViewById(R.id.rcv_appointment) != null
                && texts(activity.findViewById(R.id.rcv_appointment)).containsAll(List.of("Sara Ong", "Confirmed",
                activity.getString(R.string.paediatrician))));

        RecyclerView list = activity.findViewById(R.id.rcv_appointment);
        TextView cancel = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_cancel);
        assertEquals(activity.getString(R.string.cancel), cancel.getText().toString());
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor("the list to show it cancelled", () -> texts(activity.findViewById(R.id.rcv_appointment)).contains("Cancelled"));
        assertEquals(3, backend.snapshot("appointments").getAsJsonArray().get(0).getAsJsonObject().get("appointment_status").getAsInt());
    }

    /** On a phone-sized screen the next appointment starts below the first, not a screen further down. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void eachAppointmentTakesARowOfItsOwnHeight() {
        StubBackend backend = ConsultSession.backend();
        backend.add("appointments", "{\"member_id\": \"M1001\", \"booking_id\": \"B5202\", \"booking_code\": \"BK5202\", \"consult_type\": 1,"
                + " \"appointment_type\": 1, \"doctor_id\": \"D3001\", \"doctor_name\": \"Lim Wei\", \"appointment_time\": \"2030-02-01T09:00:00\","
                + " \"timezone\": \"Asia/Singapore\", \"appointment_status\": 2, \"service_type\": 1, \"child_name\": \"\", \"clinic_name\": \"Kids Clinic\","
                + " \"clinic_phone\": \"+65 6000 0002\", \"clinic_address\": \"2 Clinic Street\", \"status_type\": 0}");
        ConsultSession.signIn();
        AppointmentHistory activity = Robolectric.buildActivity(AppointmentHistory.class,
                AppointmentHistory.getCallingIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();

        waitFor("both appointments on the screen", () -> activity.findViewById(R.id.rcv_appointment) != null
                && texts(activity.findViewById(R.id.rcv_appointment)).containsAll(List.of("Sara Ong", "Lim Wei")));
    }
}
