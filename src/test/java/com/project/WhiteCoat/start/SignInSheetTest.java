package com.project.WhiteCoat.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SignInSheetTest {

    @Test
    public void theLoginSheetClosesOnceTheMemberIsSignedIn() {
        StubBackend.start().reset();
        Activity main = AppHost.launch(SplashScreenActivity.class);
        AppHost.signIn(main, "ann.tan@example.com", "Secret#2024");

        assertFalse(ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog instanceof BottomSheetDialogLogin && dialog.isShowing()));
    }

    @Test
    public void theCaptchaIsAnsweredBeforeThePinIsSentToAMemberOfACaptchaCountry() {
        StubBackend backend = StubBackend.start();
        backend.reset();
        backend.add("members", "{\"id\":\"M1005\",\"mem_id\":\"M1005\",\"member_id\":\"M1005\",\"code\":\"WC1005\","
                + "\"password\":\"Secret#2024\",\"activated\":true,\"email\":\"an.nguyen@example.com\",\"phone\":\"912345678\","
                + "\"phone_country_id\":245,\"first_name\":\"An\",\"last_name\":\"Nguyen\",\"country_of_residence\":203,"
                + "\"language_code\":\"en\",\"is_activated_pincode\":true,\"mem_first_login\":false}");
        Activity main = AppHost.launch(SplashScreenActivity.class);
        main.findViewById(R.id.ln_loginBenefit).performClick();
        AppHost.step();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.txtEmail)).setText("an.nguyen@example.com");
        ((EditText) sheet.findViewById(R.id.txtPassword)).setText("Secret#2024");
        sheet.findViewById(R.id.lblLogin).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.touch_id_tvNoThanks) != null, 10_000));
        AppHost.shown(main, R.id.touch_id_tvNoThanks).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.tvQuest) != null, 10_000));
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertNotNull(captcha.findViewById(R.id.tvQuest));

        answer(captcha, false);
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("That answer is not correct. Tries left: 2"), 5_000));
        assertFalse(pinSent(backend));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        AppHost.step();
        answer(captcha, true);
        assertTrue(AppHost.waitFor(() -> pinSent(backend), 10_000));
        assertFalse(captcha.isShowing());
        assertNotNull(AppHost.shown(main, R.id.pinEntryView));
    }

    private static boolean pinSent(StubBackend backend) {
        for (JsonElement member : backend.snapshot("members").getAsJsonArray()) {
            if ("M1005".equals(member.getAsJsonObject().get("id").getAsString())) {
                return member.getAsJsonObject().has("pin_code");
            }
        }
        return false;
    }

    /** Picks the right option of the math question, or a wrong one, and submits it. */
    private static void answer(Dialog captcha, boolean right) {
        String[] quest = ((TextView) captcha.findViewById(R.id.tvQuest)).getText().toString().replace(" = ?", "").split(" ");
        int a = Integer.parseInt(quest[0]);
        int b = Integer.parseInt(quest[2]);
        int answer = quest[1].equals("+") ? a + b : quest[1].equals("-") ? a - b : a * b;
        RecyclerView options = captcha.findViewById(R.id.rcOptionList);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = options.getChildAt(i).findViewById(R.id.ctvOption);
            if ((Integer.parseInt(option.getText().toString()) == answer) == right) {
                option.performClick();
                break;
            }
        }
        AppHost.step();
        captcha.findViewById(R.id.btnSubmit).performClick();
        AppHost.step();
    }
}
