/*
 * Launches the whole app from the splash screen, signs in and opens the fourth tab. It then checks
 * that every account row label is shown as a whole line, and that the address book row opens a
 * screen offering to add a new address.
 */
package com.project.WhiteCoat.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;
import com.project.WhiteCoat.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MoreTabRowsTest {

    @Test
    public void theMoreTabNamesEachRowAndItsRowsOpenTheirScreens() {
        StubBackend backend = StubBackend.start();
        // Resetting after start means this test sees the backend's reset state, not data left by
        // an earlier run.
        backend.reset();
        Activity main = AppHost.launch(SplashScreenActivity.class);
        AppHost.signIn(main, "ann.tan@example.com", "Secret#2024");

        main.findViewById(R.id.tab4Layout).performClick();
        // The recipient name line signals that the tab has loaded; the wait allows up to 10
        // seconds.
        assertTrue(AppHost.waitFor(() -> AppHost.shownTexts(main).contains("#lblRecipientName: Ann Tan"), 10_000));
        String page = AppHost.shownTexts(main);
        for (int label : new int[]{R.string.family_group, R.string.address_book, R.string.personal_info, R.string.payment_method,
                R.string.health_plans, R.string.label_faqs, R.string.terms_conditions, R.string.pp, R.string.drug_allergies,
                R.string.log_out}) {
            // Matching ": label\n" requires the label to be the full text of an entry, not just
            // part of a longer one; on failure the message dumps the whole page.
            assertTrue(main.getString(label) + " in\n" + page, page.contains(": " + main.getString(label) + "\n"));
        }

        // shown returns the view with this id on the current screen, and clicking it must lead to
        // the add-address text.
        AppHost.shown(main, R.id.pf_address_books).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shownTexts(main).contains(main.getString(R.string.add_new_address)), 10_000));
    }
}
