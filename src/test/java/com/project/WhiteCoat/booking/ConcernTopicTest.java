/*
 * Drives a text-based consult booking from start to finish under Robolectric against the stub
 * backend. It signs in, adds a consult profile, opens the booking form through its ThinkWell
 * intent and picks the benefit, then checks how the topic dropdown opens and closes before it
 * chooses a slot and confirms. Network replies and the dropdown's filter both finish on other
 * threads. So each step waits through BookingTestSupport.await or the local settle loop, and both
 * run the main looper while real time passes. awaitSchedule ties each step on the slot page to the
 * backend having received that date's schedule request.
 */
package com.project.WhiteCoat.booking;

import static com.project.WhiteCoat.booking.BookingTestSupport.await;
import static com.project.WhiteCoat.booking.BookingTestSupport.awaitDialogText;
import static com.project.WhiteCoat.booking.BookingTestSupport.awaitText;
import static com.project.WhiteCoat.booking.BookingTestSupport.signedInBackend;
import static com.project.WhiteCoat.booking.BookingTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.utils.MasterDataUtils;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import stubs.backend.StubBackend;

/** A ThinkWell text consult: the concern topic picked from the concerns page's dropdown, then a slot and the request's confirmation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = BookingTestSupport.StyleNotWeightTypeface.class)
public class ConcernTopicTest {

    @Test
    public void theTopicListStaysOpenUntilOneIsPickedAndTheRequestIsConfirmedWithOneButton() {
        // Formatted as yyyy-MM-dd so it can be compared with the request_date query value that
        // awaitSchedule checks.
        String tomorrow = DateTime.now().plusDays(1).toString("yyyy-MM-dd");
        StubBackend backend = signedInBackend();
        // The profile's service_types hold 2, the consult type passed to getThinkWellIntent, and
        // 8, the service_type that awaitSchedule later requires in each schedule request.
        backend.add("consult_profiles", "{\"id\": \"CP8101\", \"member_id\": \"M1001\", \"name\": \"Wellness Plan\", "
                + "\"status\": \"1\", \"visit_balance\": \"3\", \"is_expired\": false, \"service_types\": [2, 8]}");
        // visible() attaches the window, and the reflective call below needs that window's root
        // parent.
        Activity activity = Robolectric.buildActivity(PreConsultNewActivity.class, PreConsultNewActivity.getThinkWellIntent(
                RuntimeEnvironment.getApplication(), MasterDataUtils.getInstance().getProfileInfo(), 2, "Text_Based")).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // The window shown as a device shows it: under Robolectric it stays hidden, and a hidden window's lists skip the
        // updates that a finished filter asks for.
        ReflectionHelpers.callInstanceMethod(root.getParent(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        tap(awaitText(root, activity.getString(R.string.for_myself)));
        awaitText(root, activity.getString(R.string.select_profile_text));
        // The benefit dropdown is worked as a user would: the tap opens its popup, then
        // setListSelection(0) and performCompletion() pick the first entry, and that pick is what
        // lets Continue become enabled.
        AutoCompleteTextView benefits = activity.findViewById(R.id.tv_coverage_list);
        tap(benefits);
        await(benefits::isPopupShowing, "the benefit list");
        benefits.setListSelection(0);
        benefits.performCompletion();
        await(() -> activity.findViewById(R.id.btnContinue).isEnabled(), "Continue enabled");
        tap(activity.findViewById(R.id.btnContinue));
        // The topic field exists only once the concerns page is built, so the null check comes
        // before the adapter is read. A count of 3 here is the full list that the later reopening
        // must show again.
        await(() -> activity.findViewById(R.id.dropdown_input_tvValue) != null
                && ((AutoCompleteTextView) activity.findViewById(R.id.dropdown_input_tvValue)).getAdapter().getCount() == 3, "the topics");
        AutoCompleteTextView topic = activity.findViewById(R.id.dropdown_input_tvValue);

        // On the first opening, settle() lets the filter finish so the popup shows. Picking index
        // 1 must close it and put that entry's text in the field.
        tap(topic);
        settle();
        assertTrue(topic.isPopupShowing());
        topic.setListSelection(1);
        topic.performCompletion();
        assertFalse(topic.isPopupShowing());
        assertEquals("Sleep", topic.getText().toString());

        // After a pick, reopening must again list all three topics, not only those matching the
        // text now in the field. The popup is then dismissed before the form is filled.
        tap(topic);
        settle();
        assertTrue(topic.isPopupShowing());
        assertEquals(3, topic.getAdapter().getCount());
        topic.dismissDropDown();

        // on to a slot, the seed's ThinkWell slot tomorrow: the request is confirmed by the ThinkWell dialog, with its one OK button
        ((EditText) activity.findViewById(R.id.etInputContent)).setText("Waking up at night for two weeks");
        // Submit leads to the slot page, which first asks the backend for today's schedule.
        tap(activity.findViewById(R.id.btnSubmit));
        awaitSchedule(backend, DateTime.now().toString("yyyy-MM-dd"));
        // Position 1 of the date strip is taken as tomorrow, and the awaitSchedule that follows
        // confirms it by the request_date it sends.
        tap(((RecyclerView) activity.findViewById(R.id.recycler_dates)).findViewHolderForAdapterPosition(1).itemView);
        awaitSchedule(backend, tomorrow);
        // The time label's parent is the row that takes the tap, and 10:30 AM must be a seeded
        // slot for that day.
        tap((View) awaitText(root, "10:30 AM").getParent());
        tap(activity.findViewById(R.id.btn_confirm));
        // The dialog is found by its prompt text, and its root view is then searched. The yes and
        // no buttons must be hidden, leaving btn_positive as the one button to press.
        View dialog = awaitDialogText(activity.getString(R.string.textbased_confirm_time_slot_propmt)).getRootView();
        assertEquals(activity.getString(R.string.appointment_request), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertFalse(dialog.findViewById(R.id.btn_yes).isShown());
        assertFalse(dialog.findViewById(R.id.btn_no).isShown());
        tap(dialog.findViewById(R.id.btn_positive));
        // peekNextStartedActivity leaves the intent in place during the wait, and
        // getNextStartedActivity then takes it for the class check.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null, "the home screen");
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits for the day's text-based slots to be asked for, and a second for the page to show them. */
    private static void awaitSchedule(StubBackend backend, String date) {
        // Matching on path, date and service type 8 means a request for another day or service
        // does not end the wait. received() keeps every request so far, so one already sent also
        // ends it.
        await(() -> backend.received().stream().anyMatch(request -> request.path.equals("Member/GetTextbasedAppointmentSchedule")
                && date.equals(request.query.get("request_date")) && "8".equals(request.query.get("service_type"))), "the slots of " + date);
        // The page shows the slots only after the reply is handled, which settle() gives time for.
        settle();
    }

    /** Runs the looper for a second of real time, so the list's filter finishes on its own thread and reports back. */
    private static void settle() {
        // Twenty rounds of 50 ms on the looper clock plus a 50 ms sleep make about a second of
        // each. The sleep lets the filter thread run, and the idle delivers its result on the main
        // thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
