/*
 * Signs new members up from the login sheet against the stub backend. The form is filled as a user
 * would, with list screens answered through their results and the birth date set in the picker.
 * The OTP is read from the backend's member record, and the test waits for a new main screen. The
 * first test also checks the empty form's layout and then passes the ID check. The second starts
 * from a fresh backend and device, and must answer a captcha before the code is sent.
 */
package com.project.WhiteCoat.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.account.AccountTesting;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.VerifyIdentificationActivity;
import com.project.WhiteCoat.presentation.activities.signup.SignupActivity;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.utils.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class NewMemberTest {

    @Test
    public void aNewMemberVerifiesTheirId() throws Exception {
        StubBackend backend = StubBackend.start();
        backend.reset();
        Activity main = AppHost.launch(SplashScreenActivity.class);
        // Opens the login sheet and goes on to the sign-up screen.
        Activity signUp = openSignUp(main);
        // an empty form: the name's "Required" shows by the name; SIGN UP, in the theme's colour, comes after the terms
        PrimaryButtonNew signUpButton = signUp.findViewById(R.id.btn_proceed);
        // Submitting the empty form must show the name's Required label.
        signUpButton.performClick();
        AppHost.step();
        TextView name = signUp.findViewById(R.id.edt_full_name);
        TextView nameRequired = signUp.findViewById(R.id.tv_name_required);
        // The label must be shown and start less than one name-field height below the name field.
        assertTrue(nameRequired.isShown() && nameRequired.getTop() - name.getBottom() < name.getHeight());
        assertTrue(signUpButton.getTop() > signUp.findViewById(R.id.ckbTermsAndConditions).getTop());
        assertEquals(signUp.getColor(R.color.primary_color), ((GradientDrawable) signUpButton.getBackground()).getColor().getDefaultColor());
        // The country is the one the device's settings hold under id 203.
        signUp(signUp, "Ben Lim", "ben.lim@example.com", "97770000", SharedManager.getInstance().getCountry(203));
        // The OTP exists only once the backend has put otp_code on the new record, so the test
        // waits for it.
        assertTrue(AppHost.waitFor(() -> member(backend, "ben.lim@example.com").has("otp_code"), 10_000));
        ((TextView) signUp.findViewById(R.id.otp_edtCode)).setText(member(backend, "ben.lim@example.com").get("otp_code").getAsString());
        signUp.findViewById(R.id.otp_btnVerify).performClick();
        // The main screen must be a new instance, not the one from the first launch.
        assertTrue(AppHost.waitFor(() -> OnScreen.resumed(MainActivity.class) != null && OnScreen.resumed(MainActivity.class) != main, 10_000));

        Activity verify = OnScreen.seeADoctorNow(OnScreen.resumed(MainActivity.class), VerifyIdentificationActivity.class);
        ((TextView) verify.findViewById(R.id.identification_etNric)).setText("S1234567D");
        OnScreen.sendNricPhotos(verify);
        assertTrue(AppHost.waitFor(verify::isFinishing, 10_000));
        // The NRIC typed in must be the one the backend stores for the new member.
        assertEquals("S1234567D", member(backend, "ben.lim@example.com").get("nric_fin").getAsString());
    }

    @Test
    public void aVietnameseMemberAnswersTheCaptchaAndIsActivatedByTheCode() throws Exception {
        // a phone the app has not been used on: no settings or profile left from an earlier test
        StubBackend backend = AccountTesting.freshBackend();
        Activity main = AppHost.launch(SplashScreenActivity.class);
        Activity signUp = openSignUp(main);
        // The country is the one the settings hold under id 245.
        signUp(signUp, "Minh Tran", "minh.tran@example.com", "0912345670", SharedManager.getInstance().getCountry(245));
        // The captcha dialog counts as up once its question view is shown.
        assertTrue(AppHost.waitFor(() -> AppHost.shown(signUp, R.id.tvQuest) != null, 10_000));
        OnScreen.answerCaptcha(ShadowDialog.getLatestDialog(), true);
        assertTrue(AppHost.waitFor(() -> member(backend, "minh.tran@example.com").has("otp_code"), 10_000));
        ((TextView) signUp.findViewById(R.id.otp_edtCode)).setText(member(backend, "minh.tran@example.com").get("otp_code").getAsString());
        signUp.findViewById(R.id.otp_btnVerify).performClick();

        assertTrue(AppHost.waitFor(() -> OnScreen.resumed(MainActivity.class) != null && OnScreen.resumed(MainActivity.class) != main, 10_000));
        // Entering the code must mark the new member activated.
        assertTrue(member(backend, "minh.tran@example.com").get("activated").getAsBoolean());
    }

    private static Activity openSignUp(Activity main) {
        main.findViewById(R.id.ln_loginBenefit).performClick();
        AppHost.step();
        // The sign-up link on the latest dialog, which is the login sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.lblSignUp).performClick();
        assertTrue(AppHost.waitFor(() -> OnScreen.resumed(SignupActivity.class) != null, 10_000));
        return OnScreen.resumed(SignupActivity.class);
    }

    /** Fills the form as the user does, the phone's country and the nationality picked from their lists, and signs up. */
    private static void signUp(Activity signUp, String name, String email, String phone, Country country) {
        ((TextView) signUp.findViewById(R.id.edt_full_name)).setText(name);
        ((TextView) signUp.findViewById(R.id.edtEmail)).setText(email);
        ((TextView) signUp.findViewById(R.id.edt_password)).setText("Pass#1234");
        ((TextView) signUp.findViewById(R.id.edt_comfirmed_password)).setText("Pass#1234");
        // The country code list's intent is taken before any step could build it, and answered
        // with the country as Gson JSON.
        signUp.findViewById(R.id.tv_country_code).performClick();
        Intent codes = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(signUp).receiveResult(codes, Activity.RESULT_OK, new Intent().putExtra("country", new Gson().toJson(country)));
        ((TextView) signUp.findViewById(R.id.edt_phone)).setText(phone);
        signUp.findViewById(R.id.tv_gender_male).performClick();
        signUp.findViewById(R.id.dobLayout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's months are zero-based, so this sets 20 May 1995.
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.step();
        signUp.findViewById(R.id.tvNationalityName).performClick();
        // the nationality list answers as its picked row does
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The id is passed as a string and the name as it is.
        shadowOf(signUp).receiveResult(list, 101, new Intent().putExtra("id", String.valueOf(country.id)).putExtra("name", country.name));
        AppHost.step();
        ((CheckBox) signUp.findViewById(R.id.ckbTermsAndConditions)).setChecked(true);
        signUp.findViewById(R.id.btn_proceed).performClick();
    }

    /**
     * Returns an empty object when no record has that email, so has() stays false and waitFor
     * keeps polling instead of failing.
     */
    private static JsonObject member(StubBackend backend, String email) {
        for (JsonElement member : backend.snapshot("members").getAsJsonArray()) {
            if (email.equals(member.getAsJsonObject().get("email").getAsString())) {
                return member.getAsJsonObject();
            }
        }
        return new JsonObject();
    }
}
