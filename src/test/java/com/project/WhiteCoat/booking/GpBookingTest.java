/*
 * Walks the GP booking form under Robolectric against the stub backend, from choosing who the
 * consult is for, through the doctor list, to a consult now, an online or walk-in appointment, or
 * the child cases. setUp signs in with a fresh backend and opens the form before each test. Tests
 * that seed more children open the form again so that it loads them. fillFormForMyself and
 * chooseLimSkippingSymptoms chain the shared steps. Results are checked on screen and in the
 * backend's snapshots of draft_bookings, bookings and time_slots.
 */
package com.project.WhiteCoat.booking;

import static com.project.WhiteCoat.booking.BookingTestSupport.await;
import static com.project.WhiteCoat.booking.BookingTestSupport.awaitDialogText;
import static com.project.WhiteCoat.booking.BookingTestSupport.awaitText;
import static com.project.WhiteCoat.booking.BookingTestSupport.openGpBookingForm;
import static com.project.WhiteCoat.booking.BookingTestSupport.shownText;
import static com.project.WhiteCoat.booking.BookingTestSupport.signedInBackend;
import static com.project.WhiteCoat.booking.BookingTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.AppointmentHistory;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;
import com.project.WhiteCoat.start.AppHost;
import com.project.WhiteCoat.utils.MasterDataUtils;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import stubs.backend.StubBackend;

/** A GP booking from the booking form (PreConsultNewActivity) to the doctor list, then a consult now or an appointment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = BookingTestSupport.StyleNotWeightTypeface.class)
public class GpBookingTest {

    /**
     * Set anew in setUp for each test. Tests that seed data after setUp reassign activity and root
     * to a freshly opened form.
     */
    private StubBackend backend;
    private Activity activity;
    private View root;

    @Before
    public void setUp() {
        backend = signedInBackend();
        activity = openGpBookingForm();
        root = activity.getWindow().getDecorView();
    }

    /** For the member, without a benefit, from the consult address kept on the profile. */
    private void fillFormForMyself() {
        tap(awaitText(root, activity.getString(R.string.for_myself)));
        awaitText(root, activity.getString(R.string.select_profile_text));
        // Continue stays disabled until this choice is made, so waiting for it to be enabled shows
        // that the tap on rl_switch_layout took effect.
        tap(activity.findViewById(R.id.rl_switch_layout));
        await(() -> activity.findViewById(R.id.btnContinue).isEnabled(), "Continue enabled");
        tap(activity.findViewById(R.id.btnContinue));
    }

    /** From the filled form, Lim's consult or appointment button, then past the symptoms page. */
    private void chooseLimSkippingSymptoms(int button) {
        fillFormForMyself();
        // The doctor list is recognised by a seeded doctor's name. button is the id of a button
        // inside a doctor item, and findViewById returns the first match in the tree.
        awaitText(root, "Lim");
        tap(activity.findViewById(button));
        // The symptoms page is not yet in the hierarchy when the button is tapped, so lblSkip is
        // null-checked before its visibility is read.
        await(() -> activity.findViewById(R.id.lblSkip) != null && activity.findViewById(R.id.lblSkip).isShown(), "the symptoms page");
        tap(activity.findViewById(R.id.lblSkip));
    }

    @Test
    public void theBookingFormCreatesADraftAndShowsTheDoctors() {
        fillFormForMyself();

        awaitText(root, "Lim");
        // The title and the hidden update-benefit bar show that the doctor list was reached
        // without a benefit. The draft that Continue created is the first in draft_bookings: an
        // empty child_id means the member, and service type 1 is the one openGpBookingForm passes.
        assertEquals(activity.getString(R.string.lbl_chooseyrdoc), ((TextView) activity.findViewById(R.id.appBar_tvTitle)).getText().toString());
        assertFalse(activity.findViewById(R.id.ll_updateBenefit).isShown());
        JsonObject draft = backend.snapshot("draft_bookings").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("M1001", draft.get("member_id").getAsString());
        assertEquals("", draft.get("child_id").getAsString());
        assertEquals(1, draft.get("service_type").getAsInt());
    }

    @Test
    public void aChildWithAPhotoGoesOnToTheDoctors() {
        // The child is added after setUp's form has loaded the family, so the form is opened again
        // to list the child. With child_photo set, picking the child must not raise the
        // upload-photo error.
        backend.add("children", "{\"id\":\"C2002\",\"parent_id\":\"M1001\",\"first_name\":\"Cara\",\"last_name\":\"Tan\","
                + "\"age\":\"7\",\"child_photo\":\"https://files.example/children/C2002.jpg\"}");
        activity = openGpBookingForm();
        root = activity.getWindow().getDecorView();

        tap(awaitText(root, activity.getString(R.string.for_mychild) + " - Cara"));
        // Checks every dialog shown so far and fails if one that is still showing carries the
        // upload-photo error title.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("the upload-photo error", dialog.isShowing()
                    && shownText(dialog.getWindow().getDecorView(), activity.getString(R.string.upload_child_photo_error_title)) != null);
        }
        awaitText(root, activity.getString(R.string.select_profile_text));
        tap(activity.findViewById(R.id.rl_switch_layout));
        await(() -> activity.findViewById(R.id.btnContinue).isEnabled(), "Continue enabled");
        tap(activity.findViewById(R.id.btnContinue));

        awaitText(root, "Lim");
        JsonObject draft = backend.snapshot("draft_bookings").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("C2002", draft.get("child_id").getAsString());
    }

    @Test
    public void theInviteForAChildOf18StillNamesTheChildAfterRecreation() {
        // This child's date of birth and age of 18 make picking it raise the turn-18 dialog. The
        // controller is kept so the activity can be recreated.
        backend.add("children", "{\"id\":\"C2003\",\"parent_id\":\"M1001\",\"first_name\":\"Dan\",\"last_name\":\"Tan\","
                + "\"gender\":\"Male\",\"date_of_birth\":\"2007-03-01T00:00:00\",\"age\":\"18\"}");
        ActivityController<PreConsultNewActivity> controller = Robolectric.buildActivity(PreConsultNewActivity.class,
                PreConsultNewActivity.getCallingIntent(RuntimeEnvironment.getApplication(), 1,
                        MasterDataUtils.getInstance().getProfileInfo(), null, false)).setup();
        activity = controller.get();
        tap(awaitText(activity.getWindow().getDecorView(), activity.getString(R.string.for_mychild) + " - Dan"));
        String turned18 = activity.getString(R.string.turn_18_, "Dan Tan");
        awaitDialogText(turned18);

        // recreate() runs the activity through a configuration change, after which the dialog text
        // with the child's full name must be found again.
        controller.recreate();
        awaitDialogText(turned18);
    }

    @Test
    public void anAppointmentBooksASlotOfTheDoctorsFirstFreeDay() {
        // the seed's times of day, laid by the stand-in from today on: the earliest one of the doctor
        JsonObject first = null;
        // Keeps the seeded doctor's slot with the smallest date and skips slots that have no
        // doctor_id. The dates are ISO yyyy-MM-dd strings, so compareTo orders them by day, and on
        // equal dates the first one seen stays.
        for (JsonElement element : backend.snapshot("time_slots").getAsJsonArray()) {
            JsonObject slot = element.getAsJsonObject();
            if (slot.has("doctor_id") && "D3001".equals(slot.get("doctor_id").getAsString())
                    && (first == null || slot.get("date").getAsString().compareTo(first.get("date").getAsString()) < 0)) {
                first = slot;
            }
        }
        chooseLimSkippingSymptoms(R.id.item_doctor_btnAppointment);

        // the slot page opens on that day, and books its slot
        tap((View) awaitText(root, first.get("time").getAsString()).getParent());
        tap(activity.findViewById(R.id.btn_confirm));

        awaitDialogText(activity.getString(R.string.we_have_received_your_request_));
        // Keeps the last booking in snapshot order whose status is Appointment.
        JsonObject booking = null;
        for (JsonElement element : backend.snapshot("bookings").getAsJsonArray()) {
            if ("Appointment".equals(element.getAsJsonObject().get("status").getAsString())) {
                booking = element.getAsJsonObject();
            }
        }
        // Slot times are 12-hour text. Parsing with an English locale and printing as HH:mm:ss
        // turns 09:15 AM into 09:15:00, so the expected value reads, for example,
        // 2025-01-02T09:15:00.
        String time = DateTimeFormat.forPattern("hh:mm a").withLocale(Locale.ENGLISH).parseLocalTime(first.get("time").getAsString()).toString("HH:mm:ss");
        assertEquals(first.get("date").getAsString() + "T" + time, booking.get("appointment_time").getAsString());
        assertEquals("D3001", booking.get("doctor_id").getAsString());
        assertTrue(backend.snapshot("draft_bookings").getAsJsonArray().isEmpty());

        // listed after the seed's later one with the member's appointments, as a general practitioner's
        View list = Robolectric.buildActivity(AppointmentHistory.class, AppointmentHistory.getCallingIntent(activity, 0))
                .setup().visible().get().getWindow().getDecorView();
        RecyclerView rows = list.findViewById(R.id.rcv_appointment);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, "two appointments");
        rows.scrollToPosition(1);
        awaitText(list, "Lim Wei");
        awaitText(list, activity.getString(R.string.general_practitioner));
        // its Pending badge: white text that reads on the badge's colour
        TextView status = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_appointment_status);
        assertEquals(activity.getString(R.string.text_pending), status.getText().toString());
        // 4.5:1 is the WCAG AA minimum contrast for normal text. The badge colour is the default
        // of its GradientDrawable's colour state list.
        assertTrue(ColorUtils.calculateContrast(status.getCurrentTextColor(),
                ((GradientDrawable) status.getBackground()).getColor().getDefaultColor()) >= 4.5);
    }

    @Test
    public void aWalkInBooksASlotAtTheDoctorsClinic() {
        chooseLimSkippingSymptoms(R.id.item_doctor_btnAppointment);

        // tomorrow, the walk-in time of the doctor's clinic
        awaitText(root, "09:15 AM");
        tap(((RecyclerView) activity.findViewById(R.id.recycler_dates)).findViewHolderForAdapterPosition(1).itemView);
        await(() -> activity.findViewById(R.id.rd_walk_in).isShown(), "the walk-in tab");
        // The online tab is checked by default. Switching to walk-in lists the clinic's times and
        // fills the hint that names the clinic.
        assertTrue("the tab of the online slots listed", ((RadioButton) activity.findViewById(R.id.rd_online)).isChecked());
        tap(activity.findViewById(R.id.rd_walk_in));
        tap((View) awaitText(root, "08:30 AM").getParent());
        assertTrue(((TextView) activity.findViewById(R.id.tv_hint_walk_in)).getText().toString().endsWith(" at Example Clinic"));
        tap(activity.findViewById(R.id.btn_confirm));

        awaitDialogText(activity.getString(R.string.we_have_received_your_request_));
        // Index 1 is the booking after the seeded one at index 0. The expected time is tomorrow's
        // date with 08:30 AM in 24-hour form, so it becomes tomorrow's date followed by T08:30:00.
        JsonObject booking = backend.snapshot("bookings").getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("Appointment", booking.get("status").getAsString());
        assertEquals(1, booking.get("appointment_type").getAsInt());
        assertEquals(LocalDate.now().plusDays(1) + "T08:30:00", booking.get("appointment_time").getAsString());

        // the home's card names the doctor and the clinic that will confirm
        Activity main = AppHost.launch(SplashScreenActivity.class);
        await(() -> AppHost.shownTexts(main).contains("Lim Wei, General Practitioner")
                && AppHost.shownTexts(main).contains(activity.getString(R.string.clinic_will_contact_you_to_, "Example Clinic")), "the home's card");
    }

    @Test
    public void consultingNowSubmitsTheBookingForTheDoctor() {
        // Consult now has no slot page. Once the symptoms are skipped, the booking is submitted as
        // Pending for the doctor with booking_type my_self, and the home screen is started.
        chooseLimSkippingSymptoms(R.id.item_doctor_btnConsult);

        await(() -> shadowOf(activity).peekNextStartedActivity() != null, "the home screen");
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject booking = backend.snapshot("bookings").getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("Pending", booking.get("status").getAsString());
        assertEquals("D3001", booking.get("doctor_id").getAsString());
        assertEquals("my_self", booking.get("booking_type").getAsString());
    }
}
