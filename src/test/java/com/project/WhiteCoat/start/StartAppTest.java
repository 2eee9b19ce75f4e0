/*
 * Launches the app from the splash screen and checks the home tab: MainActivity is shown with a
 * visible BookingSingFragment, every service title in the backend's services snapshot appears
 * among the shown texts, and the last home/GetInAppServices request asked for the first country in
 * the settings snapshot.
 */
package com.project.WhiteCoat.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;
import com.project.WhiteCoat.presentation.fragment.booking.BookingSingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void splashLeadsToTheHomeTabWithTheServicesOfThePickedCountry() {
        StubBackend backend = StubBackend.start();
        backend.reset();
        Activity screen = AppHost.launch(SplashScreenActivity.class);

        assertTrue(screen instanceof MainActivity);
        boolean homeShown = false;
        for (Fragment fragment : ((MainActivity) screen).getSupportFragmentManager().getFragments()) {
            // With |=, a single visible BookingSingFragment anywhere in the fragment list is
            // enough to make homeShown true.
            homeShown |= fragment instanceof BookingSingFragment && fragment.isVisible();
        }
        assertTrue(homeShown);
        String texts = AppHost.shownTexts(screen);
        for (JsonElement service : backend.snapshot("services").getAsJsonArray()) {
            // A title must sit between ": " and a line end, so a title that only appears inside a
            // longer text does not count as shown.
            assertTrue(texts, texts.contains(": " + service.getAsJsonObject().get("title").getAsString() + "\n"));
        }
        String picked = backend.snapshot("settings").getAsJsonObject().getAsJsonArray("countries")
                .get(0).getAsJsonObject().get("id").getAsString();
        // The last matching request is kept, so a reload for the picked country made after an
        // earlier one is the request that gets checked.
        StubBackend.Received last = null;
        for (StubBackend.Received request : backend.received()) {
            if (request.path.equals("home/GetInAppServices")) {
                last = request;
            }
        }
        assertEquals(picked, last.query.get("country_id"));
    }
}
