/*
 * Signs the seeded member in and passes the ID check from the see-a-doctor-now path. It checks
 * that the backend stored the chosen gender, then that Mental wellness in the same session goes
 * straight to its emergency prompt without opening the verification screen again.
 */
package com.project.WhiteCoat.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.VerifyIdentificationActivity;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class IdVerificationTest {

    @Test
    public void aMemberWhoVerifiedTheirIdBooksAgain() throws Exception {
        StubBackend backend = StubBackend.start();
        backend.reset();
        Activity main = AppHost.launch(SplashScreenActivity.class);
        AppHost.signIn(main, "ann.tan@example.com", "Secret#2024");

        Activity verify = OnScreen.seeADoctorNow(main, VerifyIdentificationActivity.class);
        verify.findViewById(R.id.identification_rbFemale).performClick();
        OnScreen.sendNricPhotos(verify);
        assertTrue(AppHost.waitFor(verify::isFinishing, 10_000));
        // The first seeded member's gender_db must read "0" after the female choice.
        assertEquals("0", backend.snapshot("members").getAsJsonArray().get(0).getAsJsonObject().get("gender_db").getAsString());

        // a moment later, in the same session, Mental wellness goes on to its emergency prompt: the ID check is not asked again
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        OnScreen.tapTile(main, "Mental wellness");
        String prompt = main.getString(R.string.emergency_prompt);
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains(prompt), 10_000));
        // Checked after the prompt has appeared, so a verification screen started on the way would
        // already be resumed.
        assertTrue(OnScreen.resumed(VerifyIdentificationActivity.class) == null);
    }
}
