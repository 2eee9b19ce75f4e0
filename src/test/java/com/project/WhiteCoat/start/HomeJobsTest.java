/*
 * Runs first-page and home-screen flows through AppHost against the stub backend. setUp resets the
 * backend before each test. A test then launches from the splash screen, signs in the seeded
 * member when it needs to, and drives screens by tapping views and waiting for texts, shown views
 * or resumed activities. The local helpers find views by their exact shown text and tap the
 * nearest clickable ancestor, so tests follow labels rather than ids wherever the list items have
 * no fixed id.
 */
package com.project.WhiteCoat.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.booking.BookingTestSupport;
import com.project.WhiteCoat.presentation.activities.AppIntroActivity;
import com.project.WhiteCoat.presentation.activities.VerifyIdentificationActivity;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.StubBackend;

/** What the first pages and the home screen take from the stand-in: the intro pages, the CDMP rebuy banner, the mental health card's text session. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookingTestSupport.StyleNotWeightTypeface.class)
public class HomeJobsTest {

    /**
     * Backend of the current test, set in setUp.
     */
    private StubBackend backend;

    @Before
    public void setUp() {
        // The reset runs before each test, so every test starts from the seeded data, and records
        // a test adds sit on top of it.
        backend = StubBackend.start();
        backend.reset();
    }

    /**
     * Launches, passes the first-run screens, and signs in the seeded member with the seeded
     * password.
     */
    private static Activity signedInHome() {
        Activity main = AppHost.launch(SplashScreenActivity.class);
        AppHost.signIn(main, "ann.tan@example.com", "Secret#2024");
        return main;
    }

    @Test
    public void theIntroShowsTheServersPages() {
        // Built directly instead of through launch, so nothing taps the intro's skip button.
        Activity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        String first = backend.snapshot("intro_pages").getAsJsonArray().get(0).getAsJsonObject().get("title").getAsString();

        // Matching ": title\n" requires a whole line of shownTexts, so a title that is only part
        // of a longer text does not pass.
        assertTrue(AppHost.waitFor(() -> AppHost.shownTexts(intro).contains(": " + first + "\n"), 10_000));
    }

    @Test
    public void aCdmpPackageStillRunningOffersItsRebuy() {
        // A completed booking whose CDMP package ends ten days from today, which the banner must
        // report as 10 days left.
        backend.add("bookings", "{\"id\": \"B5100\", \"member_id\": \"M1001\", \"status\": \"Completed\", \"service_type\": 1,"
                + " \"cdmp_package\": {\"id\": \"CP9\", \"cdmp_program_benefit_name\": \"Diabetes care\", \"end_date\": \""
                + DateTime.now().plusDays(10).toString("yyyy-MM-dd") + "\"}}");
        Activity main = signedInHome();

        assertTrue(AppHost.waitFor(() -> AppHost.shownTexts(main).contains("#tv_cdmp_desc: You have 10 days left to renew Diabetes care.\n"), 10_000));
    }

    /** Taps the clickable item holding each shown text that reads so, first to last. */
    private static void tapEach(Activity screen, String text) {
        // All matches are collected before any tap, so taps that change the view tree do not
        // change which items get tapped.
        List<View> items = new ArrayList<>();
        titled(screen.getWindow().getDecorView(), text, items);
        assertFalse("no " + text + " on screen", items.isEmpty());
        for (View item : items) {
            tapItemOf(item);
        }
    }

    /**
     * Climbs from the view to the nearest ancestor with a click listener, so the view or one of
     * its parents must have one. The step afterwards lets the tap take effect.
     */
    private static void tapItemOf(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.step();
    }

    /**
     * Waits up to 10 s for the view and fails the test if it never shows.
     */
    private static void tapWhenShown(Activity screen, int id) {
        assertTrue(AppHost.waitFor(() -> AppHost.shown(screen, id) != null, 10_000));
        AppHost.shown(screen, id).performClick();
    }

    /**
     * Taps the first item reading "Text a counsellor" and throws if there is none. It then waits
     * for the dialog button labelled keep_going and taps it.
     */
    private static void openTheCardAndKeepGoing(Activity main) {
        List<View> cards = new ArrayList<>();
        titled(main.getWindow().getDecorView(), "Text a counsellor", cards);
        tapItemOf(cards.get(0));
        String keepGoing = main.getString(R.string.keep_going);
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("#bottom_btn: " + keepGoing + "\n"), 10_000));
        AppHost.shown(main, R.id.bottom_btn).performClick();
    }

    /**
     * Fails the test unless a screen of that type is resumed within 10 s, then returns it.
     */
    private static Activity awaitScreen(Class<? extends Activity> type) {
        assertTrue(AppHost.waitFor(() -> OnScreen.resumed(type) != null, 10_000));
        return OnScreen.resumed(type);
    }

    @Test
    public void theMentalHealthCardBooksATextSessionWhoseChatOpens() throws Exception {
        Activity main = signedInHome();
        openTheCardAndKeepGoing(main);
        Activity verify = awaitScreen(VerifyIdentificationActivity.class);
        verify.findViewById(R.id.identification_rbFemale).performClick();
        // The flow of verification is over once the verification screen finishes.
        OnScreen.sendNricPhotos(verify);
        assertTrue(AppHost.waitFor(verify::isFinishing, 10_000));

        // verified, the member opens the app again and books a session with the counsellor
        Activity home = AppHost.launch(SplashScreenActivity.class);
        openTheCardAndKeepGoing(home);
        Activity form = awaitScreen(PreConsultNewActivity.class);
        assertTrue(AppHost.waitFor(() -> AppHost.shownTexts(form).contains(": For myself - Ann Tan\n"), 10_000));
        // Picking the member's own profile must show the select_profile_text prompt next.
        tapEach(form, "For myself - Ann Tan");
        String noBenefitYet = ": " + form.getString(R.string.select_profile_text) + "\n";
        assertTrue(AppHost.waitFor(() -> AppHost.shownTexts(form).contains(noBenefitYet), 10_000));
        // Continue only becomes enabled after the switch is toggled.
        AppHost.shown(form, R.id.sw_on_off).performClick();
        assertTrue(AppHost.waitFor(() -> form.findViewById(R.id.btnContinue).isEnabled(), 10_000));
        form.findViewById(R.id.btnContinue).performClick();
        tapWhenShown(form, R.id.item_doctor_btnConsult);
        assertTrue(AppHost.waitFor(() -> AppHost.shown(form, R.id.tvSubject) != null, 10_000));
        tapEach(form, "Not at all");
        AppHost.shown(form, R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(form, R.id.etInputContent) != null, 10_000));
        // the concerns page is shown alone, and back returns to the questions under their own title
        assertTrue(AppHost.shown(form, R.id.tvSubject) == null);
        // Going back must restore the questions with the mental health services title.
        form.onBackPressed();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(form, R.id.etInputContent) == null, 10_000));
        assertTrue(AppHost.shown(form, R.id.tvSubject) != null);
        assertTrue(AppHost.shownTexts(form).contains("#appBar_tvTitle: " + form.getString(R.string.mental_health_services) + "\n"));
        AppHost.shown(form, R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(form, R.id.etInputContent) != null, 10_000));
        AutoCompleteTextView topic = (AutoCompleteTextView) AppHost.shown(form, R.id.dropdown_input_tvValue);
        // Opens the dropdown through its clickable item and completes it with the first row.
        tapItemOf(topic);
        topic.setListSelection(0);
        topic.performCompletion();
        ((TextView) AppHost.shown(form, R.id.etInputContent)).setText("I cannot sleep well.");
        // Taps every shown item that reads "Submit".
        tapEach(form, "Submit");
        // the counsellor's slots are laid from now on: the first one shown
        assertTrue(AppHost.waitFor(() -> AppHost.shown(form, R.id.item_time_slot_tvTime) != null, 10_000));
        // Taps the first time slot shown, then confirms it.
        tapItemOf(AppHost.shown(form, R.id.item_time_slot_tvTime));
        form.findViewById(R.id.btn_confirm).performClick();
        String booked = form.getString(R.string.textbased_confirm_time_slot_propmt);
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains(booked), 10_000));

        // at the time the counsellor is ready, and the app opens the session's chat
        JsonArray bookings = backend.snapshot("bookings").getAsJsonArray();
        // The last booking in the snapshot is taken as the one just made, and the backend gives it
        // the "Doctor ready" status.
        backend.setBookingStatus(bookings.get(bookings.size() - 1).getAsJsonObject().get("id").getAsString(), "Doctor ready", 2);
        Activity again = AppHost.launch(SplashScreenActivity.class);
        assertTrue(AppHost.waitFor(() -> AppHost.shown(again, R.id.chat_input) != null, 10_000));
    }

    /**
     * Checks for an exact match with the whole text on shown TextViews only, searching depth-first
     * in child order, so matches come first to last.
     */
    private static void titled(View root, String text, List<View> found) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            titled(((ViewGroup) root).getChildAt(i), text, found);
        }
    }
}
