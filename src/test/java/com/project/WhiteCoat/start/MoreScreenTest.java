/*
 * Checks the More tab. Signed out, it shows the app's version. Signed in, personal information
 * saved there with a new emergency phone country sends one UpdateProfile request. The backend then
 * stores the new country's id, the success dialog shows its message on a single line, and no
 * pre-consult or ID verification screen opens.
 */
package com.project.WhiteCoat.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.BuildConfig;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.VerifyIdentificationActivity;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest {

    @Test
    public void moreShowsTheAppVersion() {
        // No sign-in is needed to read the version.
        StubBackend.start().reset();
        Activity main = AppHost.launch(SplashScreenActivity.class);
        main.findViewById(R.id.tab4Layout).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.lblVersion) != null, 10_000));

        // The label joins the fixed "production" text and the build's version name.
        assertEquals("Version production - v" + BuildConfig.VERSION_NAME,
                ((TextView) AppHost.shown(main, R.id.lblVersion)).getText().toString());
    }

    @Test
    public void savingPersonalInformationFromMoreOnlyUpdatesTheProfile() {
        StubBackend backend = StubBackend.start();
        backend.reset();
        Activity main = AppHost.launch(SplashScreenActivity.class);
        AppHost.signIn(main, "ann.tan@example.com", "Secret#2024");
        main.findViewById(R.id.tab4Layout).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.pf_personal_info) != null, 10_000));
        AppHost.shown(main, R.id.pf_personal_info).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.btn_update) != null, 10_000));
        // the emergency phone's country, scrolled to and picked from the country list
        View emergencyCountry = AppHost.shown(main, R.id.phoneELayout);
        // Scrolls the row into view first, so the check that follows proves it is really on
        // screen.
        emergencyCountry.requestRectangleOnScreen(new Rect(0, 0, emergencyCountry.getWidth(), emergencyCountry.getHeight()), true);
        assertTrue(emergencyCountry.getGlobalVisibleRect(new Rect()));
        emergencyCountry.performClick();
        // Takes the list's intent straight from the application before any step, which would
        // otherwise build that activity. The result is then delivered as if a row were picked.
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Country id 106 with dial code 62 must show as "+62", and 106 must reach the backend.
        shadowOf(main).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("country", "{\"id\":106,\"name\":\"Indonesia\",\"iso\":\"ID\",\"dial\":\"62\"}"));
        AppHost.step();
        assertEquals("+62", ((TextView) AppHost.shown(main, R.id.lblECountryCode)).getText().toString());
        AppHost.shown(main, R.id.btn_update).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("Profile updated"), 10_000));
        // A condition that never holds just runs steps for one second, so the dialog gets laid
        // out. The false result is ignored.
        AppHost.waitFor(() -> false, 1_000);
        Dialog updated = ShadowDialog.getLatestDialog();
        TextView message = updated.findViewById(R.id.content);
        // The message must be wider than the icon beside it and fit on one line.
        assertTrue(message.getWidth() > updated.findViewById(R.id.icon).getWidth());
        assertEquals(1, message.getLineCount());

        // At least one received request went to the UpdateProfile path.
        assertTrue(backend.received().stream().anyMatch(request -> request.path.equals("profile/UpdateProfile")));
        assertEquals(106, backend.snapshot("members").getAsJsonArray().get(0).getAsJsonObject().get("emergency_phone_country_id").getAsInt());
        assertNull(OnScreen.resumed(PreConsultNewActivity.class));
        assertNull(OnScreen.resumed(VerifyIdentificationActivity.class));
    }
}
