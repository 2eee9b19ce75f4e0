package com.project.WhiteCoat.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.AppIntroActivity;
import com.project.WhiteCoat.presentation.activities.VerifyIdentificationActivity;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

/** What the first pages and the home screen take from the stand-in: the intro pages, the CDMP rebuy banner, the mental health card. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private StubBackend backend;

    @Before
    public void setUp() {
        backend = StubBackend.start();
        backend.reset();
    }

    private static Activity signedInHome() {
        Activity main = AppHost.launch(SplashScreenActivity.class);
        AppHost.signIn(main, "ann.tan@example.com", "Secret#2024");
        return main;
    }

    @Test
    public void theIntroShowsTheServersPages() {
        Activity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        String first = backend.snapshot("intro_pages").getAsJsonArray().get(0).getAsJsonObject().get("title").getAsString();

        assertTrue(AppHost.waitFor(() -> AppHost.shownTexts(intro).contains(": " + first + "\n"), 10_000));
    }

    @Test
    public void aCdmpPackageStillRunningOffersItsRebuy() {
        backend.add("bookings", "{\"id\": \"B5100\", \"member_id\": \"M1001\", \"status\": \"Completed\", \"service_type\": 1,"
                + " \"cdmp_package\": {\"id\": \"CP9\", \"cdmp_program_benefit_name\": \"Diabetes care\", \"end_date\": \""
                + DateTime.now().plusDays(10).toString("yyyy-MM-dd") + "\"}}");
        Activity main = signedInHome();

        assertTrue(AppHost.waitFor(() -> AppHost.shownTexts(main).contains("#tv_cdmp_desc: You have 10 days left to renew Diabetes care.\n"), 10_000));
    }

    @Test
    public void theMentalHealthCardGoesOnToTheConsult() {
        Activity main = signedInHome();
        View card = titled(main.getWindow().getDecorView(), "Text a counsellor");
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();

        String keepGoing = main.getString(R.string.keep_going);
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("#bottom_btn: " + keepGoing + "\n"), 10_000));
        AppHost.shown(main, R.id.bottom_btn).performClick();
        assertTrue(AppHost.waitFor(() -> ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().anyMatch(screen -> screen instanceof VerifyIdentificationActivity), 10_000));
    }

    private static TextView titled(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = titled(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
