/*
 * Runs consults end to end from SplashScreenActivity through AppHost, with StubBackend holding the
 * bookings. reopenedWith signs in on a first launch, then stores the booking before a second
 * launch. The history test instead adds its booking after signing in on the same launch and
 * reaches it through the history tab. Tests change a booking in the store, or read the store back
 * through booking and snapshot to check what the app wrote. await polls AppHost.waitFor for up to
 * 20 seconds.
 */
package com.project.WhiteCoat.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;
import com.project.WhiteCoat.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import stubs.backend.StubBackend;
import stubs.backend.StubPubNub;

/** The consult as the member meets it after signing in from the start: the doctor's side is played on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConsultFromStartTest {

    /**
     * Reset in setUp, so each test starts with only what it adds.
     */
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = ConsultSession.backend();
        // Every media source gets an empty MediaInfo, so a screen that prepares a MediaPlayer
        // under Robolectric finds info for any data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Signs in from the start, then (the booking added to the store meanwhile) reopens the app. */
    private Activity reopenedWith(String booking) {
        AppHost.signIn(AppHost.launch(SplashScreenActivity.class), ConsultSession.EMAIL, ConsultSession.PASSWORD);
        backend.add("bookings", booking);
        return AppHost.launch(SplashScreenActivity.class);
    }

    private static void await(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, AppHost.waitFor(condition, 20_000));
    }

    @Test
    public void theDoctorAcceptingAConsultNowLetsTheMemberConnectToTheVideoScreen() {
        Activity main = reopenedWith("{\"id\":\"B5401\",\"code\":\"BK5401\",\"member_id\":\"M1001\",\"child_id\":\"\",\"doctor_id\":\"D3001\","
                + "\"created_on\":\"2030-01-01T09:00:00\",\"status\":\"Pending\",\"status_value\":1,\"sub_status\":\"\",\"sub_status_value\":0,"
                + "\"type\":\"Myself\",\"service_type\":1,\"first_name\":\"Ann\",\"last_name\":\"Tan\",\"is_waiting_payment\":false}");
        // Waits both for the status screen and for the app to have requested ws/GetHttp, so the
        // status change below happens only after that request.
        await("the status screen on its socket", () -> AppHost.shown(main, R.id.lblPatientNote) != null
                && backend.received().stream().anyMatch(request -> request.path.equals("ws/GetHttp")));
        // Before the doctor accepts, the ready message must not be shown.
        assertFalse(AppHost.shownTexts(main).contains(main.getString(R.string.lbl_ready_consultation)));

        // Changes only the stored booking, so the screen has to learn of the acceptance from the
        // backend.
        backend.setBookingStatus("B5401", "Doctor ready", 2);
        await("the doctor's acceptance", () -> AppHost.shownTexts(main).contains(main.getString(R.string.lbl_ready_consultation)));

        AppHost.shown(main, R.id.connectDrLayout).performClick();
        // shownTexts entries take the form "#viewId: text" plus a newline. The expected room is
        // read from the store, so the test does not fix its value.
        await("the video screen", () -> AppHost.shownTexts(main).contains("#tv_room: " + booking("B5401").get("twilio_room").getAsString() + "\n"));
    }

    @Test
    public void aTextSessionStartedFromTheHomeCardOpensTheChatWithItsDoctor() {
        StubPubNub.start().reset();
        // Five minutes ago in UTC, matching the booking's "UTC" timezone, so the appointment is
        // already due and the card offers to start now.
        String due = LocalDateTime.now(ZoneOffset.UTC).minusMinutes(5).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        Activity main = reopenedWith("{\"id\":\"B5402\",\"code\":\"BK5402\",\"member_id\":\"M1001\",\"child_id\":\"\",\"doctor_id\":\"D3001\","
                + "\"created_on\":\"2030-01-01T08:00:00\",\"status\":\"Appointment\",\"status_value\":0,\"type\":\"Myself\",\"service_type\":1,"
                + "\"booking_consultation_type\":6,\"appointment_type\":3,\"appointment_status\":2,\"appointment_time\":\"" + due + "\",\"timezone\":\"UTC\"}");
        String startNow = main.getString(R.string.start_now);
        await("the appointment card", () -> AppHost.shownTexts(main).contains("#tv_appointment_status: " + startNow));

        AppHost.shown(main, R.id.tv_appointment_status).performClick();
        await("the chat", () -> AppHost.shown(main, R.id.chat_input) != null);
        // The chat shows the booked doctor's name.
        assertTrue(AppHost.shownTexts(main).contains("Lim Wei"));
        // Starting the session moves the stored booking to status_value 3, the same value as the
        // Consulting booking in ChatFragmentTest.
        assertEquals(3, booking("B5402").get("status_value").getAsInt());
    }

    @Test
    public void aPastConsultOpensFromHistoryAndItsCertificateIsEmailed() {
        Activity main = AppHost.launch(SplashScreenActivity.class);
        AppHost.signIn(main, ConsultSession.EMAIL, ConsultSession.PASSWORD);
        // Added after sign-in on the same launch, unlike reopenedWith, so the history tab has to
        // fetch it when opened.
        backend.add("bookings", "{\"id\":\"B5403\",\"code\":\"BK5403\",\"member_id\":\"M1001\",\"child_id\":\"\",\"doctor_id\":\"D3002\","
                + "\"created_on\":\"2024-06-01T09:00:00\",\"status\":\"Completed\",\"status_value\":6,\"type\":\"Myself\",\"service_type\":1,"
                + "\"diagnosis\":\"Seasonal allergy\",\"consultant_begin_date\":\"2024-06-01T12:36:00\",\"need_medical_certification\":true,"
                + "\"medical_certification_code\":\"MC5403\",\"medical_certification_begin_date\":\"2024-06-01T00:00:00\","
                + "\"medical_certification_end_date\":\"2024-06-02T00:00:00\","
                + "\"textbased_attached_files\":[{\"name\":\"sleep-advice.pdf\",\"url\":\"https://files.example.com/sleep-advice.pdf\"}]}");
        main.findViewById(R.id.tab3Layout).performClick();
        await("the history", () -> AppHost.shown(main, R.id.historyLayout) != null);
        AppHost.shown(main, R.id.historyLayout).performClick();
        await("the summary", () -> AppHost.shownTexts(main).contains("Seasonal allergy"));
        // The begin time 12:36 must appear as "12:36 pm", with two spaces before the time.
        assertTrue(AppHost.shownTexts(main).contains("1 Jun 2024  12:36 pm"));
        assertTrue(AppHost.shownTexts(main).contains("#item_attached_file_tvName: sleep-advice.pdf\n"));

        ((TabLayout) AppHost.shown(main, R.id.tabs)).getTabAt(1).select();
        await("the certificate", () -> AppHost.shownTexts(main).contains("#lblCertificateNoNew: MC5403"));
        // A limit of -1 keeps trailing empty pieces, so the number of pieces minus one counts
        // occurrences; "x MC5403 y" splits into 2 pieces, which means one occurrence.
        assertEquals(1, AppHost.shownTexts(main).split("MC5403", -1).length - 1);
        AppHost.shown(main, R.id.shareLayout).performClick();
        AppHost.shown(main, R.id.option_second).performClick();
        // Lets the send-email dialog show before getLatestDialog reads it.
        AppHost.step();
        Dialog sendEmail = ShadowDialog.getLatestDialog();
        ((TextView) sendEmail.findViewById(R.id.txtEmail)).setText("ann.work@example.com");
        sendEmail.findViewById(R.id.tvSend).performClick();
        await("the e-mail sent", () -> AppHost.dialogTexts().contains(main.getString(R.string.email_sent_success)));
        // The first document the backend recorded as sent.
        JsonObject sent = backend.snapshot("sent_documents").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("B5403", sent.get("booking_id").getAsString());
        assertEquals("ann.work@example.com", sent.getAsJsonArray("emails").get(0).getAsString());
    }

    /**
     * Searches a snapshot of the stored bookings and fails the test if the id is absent.
     */
    private JsonObject booking(String id) {
        for (JsonElement element : backend.snapshot("bookings").getAsJsonArray()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError(id + " is not in the store");
    }
}
