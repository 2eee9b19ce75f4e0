package com.project.WhiteCoat.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.VerifyIdentificationActivity;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("0", backend.snapshot("members").getAsJsonArray().get(0).getAsJsonObject().get("gender_db").getAsString());

        // later the member opens the app again, their profile loads, and they book again
        Activity again = AppHost.launch(SplashScreenActivity.class);
        OnScreen.seeADoctorNow(again, PreConsultNewActivity.class);
    }
}
