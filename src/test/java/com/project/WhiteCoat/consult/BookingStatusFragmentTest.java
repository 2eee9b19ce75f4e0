/*
 * Tests BookingStatusFragment inside BaseContainerActivity, against the stub backend, a reset stub
 * PubNub and a created AppServices. openStatus seeds booking B5301 with the given status_value,
 * signs in and fetches the booking through NetworkService. It then pushes the fragment with that
 * booking and status and waits for the screen. storedBooking reads the stored record back, so
 * tests check what the screen sent, not only what it shows. The cases are joining the text consult
 * from status 2, cancelling from status 1 and giving a reason, and cancelling a booking already
 * cancelled through the network.
 */
package com.project.WhiteCoat.consult;

import static com.project.WhiteCoat.consult.ConsultSession.texts;
import static com.project.WhiteCoat.consult.ConsultSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.presentation.activities.BaseContainerActivity;
import com.project.WhiteCoat.presentation.fragment.booking_status.BookingCancelReasonFragment;
import com.project.WhiteCoat.presentation.fragment.booking_status.BookingStatusFragment;
import com.project.WhiteCoat.presentation.fragment.chat.ChatFragment;
import com.project.WhiteCoat.presentation.services.AppServices;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.request.CancelBookingRequest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.backend.StubBackend;
import stubs.backend.StubPubNub;

@RunWith(RobolectricTestRunner.class)
public class BookingStatusFragmentTest {

    private StubBackend backend;
    private BaseContainerActivity activity;

    @Before
    public void setUp() {
        backend = ConsultSession.backend();
        // The stub PubNub is reset so that no state from an earlier test carries over.
        StubPubNub.start().reset();
        Robolectric.buildService(AppServices.class).create();
        // Every media source gets an empty MediaInfo, because ShadowMediaPlayer rejects a data
        // source that it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private void openStatus(int status) {
        // Only status_value changes between tests; the label "Waiting", the queue number and
        // doctor D3001, Lim Wei, stay the same.
        backend.add("bookings", "{\"id\":\"B5301\",\"code\":\"BK5301\",\"member_id\":\"M1001\",\"child_id\":\"\","
                + "\"doctor_id\":\"D3001\",\"created_on\":\"2030-01-01T09:00:00\",\"status\":\"Waiting\",\"status_value\":" + status + ","
                + "\"queue_no\":1,\"type\":\"Myself\",\"service_type\":1,\"booking_consultation_type\":6,"
                + "\"doctor\":{\"id\":\"D3001\",\"first_name\":\"Lim\",\"last_name\":\"Wei\"}}");
        ConsultSession.signIn();
        // The booking is loaded through the same network call the app uses, so the fragment gets
        // it in the form the app parses.
        BookingInfo booking = ConsultSession.await(NetworkService.getBookingDetail("B5301"));
        activity = Robolectric.buildActivity(BaseContainerActivity.class).setup().get();
        activity.pushFragment(BookingStatusFragment.newInstance(booking, "B5301", status), TransitionType.NONE);
        // lblPatientNote existing marks the status screen as inflated.
        waitFor("the status screen", () -> activity.findViewById(R.id.lblPatientNote) != null);
    }

    private JsonObject storedBooking() {
        // The search is a linear scan by id, and it fails with an AssertionError if B5301 is no
        // longer stored.
        for (var element : backend.snapshot("bookings").getAsJsonArray()) {
            if (element.getAsJsonObject().get("id").getAsString().equals("B5301")) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("B5301 is gone");
    }

    /**
     * The click goes to the most recently shown dialog, which is returned for any later checks.
     */
    private static Dialog clickInLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    @Test
    public void showsTheDoctorIsReadyAndJoinsTheTextConsult() {
        openStatus(2);
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(List.of("Lim Wei", "The doctor is ready for your consultation.")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_consult_text_based).getVisibility());

        activity.findViewById(R.id.btn_consult_text_based).performClick();
        waitFor("the chat to open", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ChatFragment);
        // Joining from status 2 is expected to store status_value 3.
        assertEquals(3, storedBooking().get("status_value").getAsInt());
    }

    @Test
    public void cancellingAsksForAReasonAndSendsIt() {
        openStatus(1);
        activity.findViewById(R.id.lblCancelConsult).performClick();
        clickInLatestDialog(R.id.btn_yes);
        waitFor("the cancelled dialog", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your consultation has been cancelled"));
        // The booking is stored as cancelled, -1, as soon as yes is tapped, before any reason is
        // given.
        assertEquals(-1, storedBooking().get("status_value").getAsInt());

        clickInLatestDialog(R.id.btn_positive);
        // There are three reason options, and the test waits until the group holds all of them.
        waitFor("the reasons", () -> activity.findViewById(R.id.rg_reasons) != null
                && ((RadioGroup) activity.findViewById(R.id.rg_reasons)).getChildCount() == 3);
        RadioGroup reasons = activity.findViewById(R.id.rg_reasons);
        View submit = activity.findViewById(R.id.btn_submit);
        assertFalse(submit.isEnabled());
        // The third reason reveals the free-text field, and submit stays disabled while that field
        // is empty.
        reasons.check(reasons.getChildAt(2).getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_other_reason).getVisibility());
        assertFalse(submit.isEnabled());
        ((EditText) activity.findViewById(R.id.et_other_reason)).setText("  Found a clinic nearby ");
        // Text with surrounding spaces is enough to enable submit.
        assertTrue(submit.isEnabled());

        submit.performClick();
        waitFor("the reason to be stored", () -> storedBooking().has("cancellation_reason_id"));
        // The third option is stored as reason id 3, and the free text is stored trimmed.
        assertEquals(3, storedBooking().get("cancellation_reason_id").getAsInt());
        assertEquals("Found a clinic nearby", storedBooking().get("other_reason").getAsString());
    }

    @Test
    public void aConsultAlreadyCancelledElsewhereShowsTheServerRefusal() {
        openStatus(1);
        // The booking is cancelled directly through the network first, so the screen still shows
        // status 1 while the server already holds -1.
        ConsultSession.await(NetworkService.onCancelBooking(new CancelBookingRequest("B5301")));
        activity.findViewById(R.id.lblCancelConsult).performClick();
        clickInLatestDialog(R.id.btn_yes);
        waitFor("the refusal", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("This consultation can no longer be cancelled."));
        // The refusal must keep the screen from moving on to the cancel-reason fragment, and the
        // stored status stays -1.
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BookingCancelReasonFragment);
        assertEquals(-1, storedBooking().get("status_value").getAsInt());
    }
}
