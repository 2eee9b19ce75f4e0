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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.VerifyIdentificationActivity;
import com.project.WhiteCoat.presentation.activities.signup.SignupActivity;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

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
        main.findViewById(R.id.ln_loginBenefit).performClick();
        AppHost.step();
        ShadowDialog.getLatestDialog().findViewById(R.id.lblSignUp).performClick();
        assertTrue(AppHost.waitFor(() -> OnScreen.resumed(SignupActivity.class) != null, 10_000));
        Activity signUp = OnScreen.resumed(SignupActivity.class);
        // an empty form: the name's "Required" shows by the name; SIGN UP, in the theme's colour, comes after the terms
        PrimaryButtonNew signUpButton = signUp.findViewById(R.id.btn_proceed);
        signUpButton.performClick();
        AppHost.step();
        TextView name = signUp.findViewById(R.id.edt_full_name);
        TextView nameRequired = signUp.findViewById(R.id.tv_name_required);
        assertTrue(nameRequired.isShown() && nameRequired.getTop() - name.getBottom() < name.getHeight());
        assertTrue(signUpButton.getTop() > signUp.findViewById(R.id.ckbTermsAndConditions).getTop());
        assertEquals(signUp.getColor(R.color.primary_color), ((GradientDrawable) signUpButton.getBackground()).getColor().getDefaultColor());
        ((TextView) signUp.findViewById(R.id.edt_full_name)).setText("Ben Lim");
        ((TextView) signUp.findViewById(R.id.edtEmail)).setText("ben.lim@example.com");
        ((TextView) signUp.findViewById(R.id.edt_password)).setText("Pass#1234");
        ((TextView) signUp.findViewById(R.id.edt_comfirmed_password)).setText("Pass#1234");
        ((TextView) signUp.findViewById(R.id.edt_phone)).setText("97770000");
        signUp.findViewById(R.id.tv_gender_male).performClick();
        signUp.findViewById(R.id.dobLayout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.step();
        signUp.findViewById(R.id.tvNationalityName).performClick();
        // the nationality list answers as its picked row does
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(signUp).receiveResult(list, 101, new Intent().putExtra("id", "203").putExtra("name", "Singapore"));
        AppHost.step();
        ((CheckBox) signUp.findViewById(R.id.ckbTermsAndConditions)).setChecked(true);
        signUp.findViewById(R.id.btn_proceed).performClick();
        assertTrue(AppHost.waitFor(() -> member(backend).has("otp_code"), 10_000));
        ((TextView) signUp.findViewById(R.id.otp_edtCode)).setText(member(backend).get("otp_code").getAsString());
        signUp.findViewById(R.id.otp_btnVerify).performClick();
        assertTrue(AppHost.waitFor(() -> OnScreen.resumed(MainActivity.class) != null && OnScreen.resumed(MainActivity.class) != main, 10_000));

        Activity verify = OnScreen.seeADoctorNow(OnScreen.resumed(MainActivity.class), VerifyIdentificationActivity.class);
        ((TextView) verify.findViewById(R.id.identification_etNric)).setText("S1234567D");
        OnScreen.sendNricPhotos(verify);
        assertTrue(AppHost.waitFor(verify::isFinishing, 10_000));
        assertEquals("S1234567D", member(backend).get("nric_fin").getAsString());
    }

    private static JsonObject member(StubBackend backend) {
        for (JsonElement member : backend.snapshot("members").getAsJsonArray()) {
            if ("ben.lim@example.com".equals(member.getAsJsonObject().get("email").getAsString())) {
                return member.getAsJsonObject();
            }
        }
        return new JsonObject();
    }
}
