package com.project.WhiteCoat.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;
import com.project.WhiteCoat.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import stubs.backend.StubBackend;
import stubs.backend.StubPubNub;

/** The consult as the member meets it after signing in from the start: the doctor's side is played on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConsultFromStartTest {

    private StubBackend backend;

    @Before
    public void setUp() {
        backend = ConsultSession.backend();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Signs in from the start, then (the booking added to the store meanwhile) reopens the app. */
    private Activity reopenedWith(String booking) {
        AppHost.signIn(AppHost.launch(SplashScreenActivity.class), ConsultSession.EMAIL, ConsultSession.PASSWORD);
        backend.add("bookings", booking);
        return AppHost.launch(SplashScreenActivity.class);
    }

    private static void await(String what, java.util.function.BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, AppHost.waitFor(condition, 20_000));
    }

    @Test
    public void theDoctorAcceptingAConsultNowMovesTheStatusScreenOn() {
        Activity main = reopenedWith("{\"id\":\"B5401\",\"code\":\"BK5401\",\"member_id\":\"M1001\",\"child_id\":\"\",\"doctor_id\":\"D3001\","
                + "\"created_on\":\"2030-01-01T09:00:00\",\"status\":\"Pending\",\"status_value\":1,\"sub_status\":\"\",\"sub_status_value\":0,"
                + "\"type\":\"Myself\",\"service_type\":1,\"first_name\":\"Ann\",\"last_name\":\"Tan\",\"is_waiting_payment\":false}");
        await("the status screen on its socket", () -> AppHost.shown(main, R.id.lblPatientNote) != null
                && backend.received().stream().anyMatch(request -> request.path.equals("ws/GetHttp")));
        assertFalse(AppHost.shownTexts(main).contains(main.getString(R.string.lbl_ready_consultation)));

        backend.setBookingStatus("B5401", "Doctor ready", 2);
        await("the doctor's acceptance", () -> AppHost.shownTexts(main).contains(main.getString(R.string.lbl_ready_consultation)));
    }

    @Test
    public void aTextSessionStartedFromTheHomeCardOpensTheChatWithItsDoctor() {
        StubPubNub.start().reset();
        String due = LocalDateTime.now(ZoneOffset.UTC).minusMinutes(5).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        Activity main = reopenedWith("{\"id\":\"B5402\",\"code\":\"BK5402\",\"member_id\":\"M1001\",\"child_id\":\"\",\"doctor_id\":\"D3001\","
                + "\"created_on\":\"2030-01-01T08:00:00\",\"status\":\"Appointment\",\"status_value\":0,\"type\":\"Myself\",\"service_type\":1,"
                + "\"booking_consultation_type\":6,\"appointment_type\":3,\"appointment_status\":2,\"appointment_time\":\"" + due + "\",\"timezone\":\"UTC\"}");
        String startNow = main.getString(R.string.start_now);
        await("the appointment card", () -> AppHost.shownTexts(main).contains("#tv_appointment_status: " + startNow));

        AppHost.shown(main, R.id.tv_appointment_status).performClick();
        await("the chat", () -> AppHost.shown(main, R.id.chat_input) != null);
        assertTrue(AppHost.shownTexts(main).contains("Lim Wei"));
        assertEquals(3, booking("B5402").get("status_value").getAsInt());
    }

    private JsonObject booking(String id) {
        for (JsonElement element : backend.snapshot("bookings").getAsJsonArray()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError(id + " is not in the store");
    }
}
