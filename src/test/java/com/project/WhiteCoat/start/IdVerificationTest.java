package com.project.WhiteCoat.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.VerifyIdentificationActivity;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.presentation.activities.signup.SignupActivity;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;
import com.project.WhiteCoat.presentation.custom_view.IdentificationView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class IdVerificationTest {

    @Test
    public void aMemberWhoVerifiedTheirIdBooksAgain() throws Exception {
        StubBackend backend = StubBackend.start();
        backend.reset();
        Activity main = AppHost.launch(SplashScreenActivity.class);
        AppHost.signIn(main, "ann.tan@example.com", "Secret#2024");

        Activity verify = seeADoctorNow(main, VerifyIdentificationActivity.class);
        verify.findViewById(R.id.identification_rbNric).performClick();
        verify.findViewById(R.id.identification_rbFemale).performClick();
        IdentificationView2 id = verify.findViewById(R.id.identificationView);
        id.onSetFront(photo(verify, "front"));
        id.onSetBack(photo(verify, "back"));
        verify.findViewById(R.id.btn_continue).performClick();
        assertTrue(AppHost.waitFor(verify::isFinishing, 10_000));
        assertEquals("0", backend.snapshot("members").getAsJsonArray().get(0).getAsJsonObject().get("gender_db").getAsString());
        assertEquals("0", backend.snapshot("members").getAsJsonArray().get(0).getAsJsonObject().get("gender_db").getAsString());

        // later the member opens the app again, their profile loads, and they book again
        Activity again = AppHost.launch(SplashScreenActivity.class);
        seeADoctorNow(again, PreConsultNewActivity.class);
    }

    @Test
    public void aNewMemberVerifiesTheirId() throws Exception {
        StubBackend backend = StubBackend.start();
        backend.reset();
        Activity main = AppHost.launch(SplashScreenActivity.class);
        main.findViewById(R.id.ln_loginBenefit).performClick();
        AppHost.step();
        ShadowDialog.getLatestDialog().findViewById(R.id.lblSignUp).performClick();
        assertTrue(AppHost.waitFor(() -> resumed(SignupActivity.class) != null, 10_000));
        Activity signUp = resumed(SignupActivity.class);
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
        // the nationality list answers as the picked row does
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(signUp).receiveResult(list, 101, new Intent().putExtra("id", "203").putExtra("name", "Singapore"));
        AppHost.step();
        ((CheckBox) signUp.findViewById(R.id.ckbTermsAndConditions)).setChecked(true);
        signUp.findViewById(R.id.btn_proceed).performClick();
        assertTrue(AppHost.waitFor(() -> member(backend, "ben.lim@example.com").has("otp_code"), 10_000));
        ((TextView) signUp.findViewById(R.id.otp_edtCode)).setText(member(backend, "ben.lim@example.com").get("otp_code").getAsString());
        signUp.findViewById(R.id.otp_btnVerify).performClick();
        assertTrue(AppHost.waitFor(() -> resumed(MainActivity.class) != null && resumed(MainActivity.class) != main, 10_000));

        Activity verify = seeADoctorNow(resumed(MainActivity.class), VerifyIdentificationActivity.class);
        verify.findViewById(R.id.identification_rbNric).performClick();
        ((TextView) verify.findViewById(R.id.identification_etNric)).setText("S1234567D");
        IdentificationView2 id = verify.findViewById(R.id.identificationView);
        id.onSetFront(photo(verify, "front"));
        id.onSetBack(photo(verify, "back"));
        verify.findViewById(R.id.btn_continue).performClick();
        assertTrue(AppHost.waitFor(verify::isFinishing, 10_000));
        assertEquals("S1234567D", member(backend, "ben.lim@example.com").get("nric_fin").getAsString());
    }

    private static JsonObject member(StubBackend backend, String email) {
        for (JsonElement member : backend.snapshot("members").getAsJsonArray()) {
            if (email.equals(member.getAsJsonObject().get("email").getAsString())) {
                return member.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** Taps the home screen's "See a doctor now" and returns the screen of that type it opens. */
    private static Activity seeADoctorNow(Activity main, Class<? extends Activity> opens) {
        tile(main.getWindow().getDecorView(), "See a doctor now").performClick();
        assertTrue(AppHost.waitFor(() -> resumed(opens) != null, 10_000));
        return resumed(opens);
    }

    /** A picture the gallery hands back, as the photo picker gives it to the form. */
    private static Uri photo(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private static Activity resumed(Class<? extends Activity> type) {
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (type.isInstance(activity) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** The clickable item holding the shown text. */
    private static View tile(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            View item = view;
            while (!item.hasOnClickListeners()) {
                item = (View) item.getParent();
            }
            return item;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tile(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
