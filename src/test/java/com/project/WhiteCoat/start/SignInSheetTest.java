/*
 * Drives sign-in journeys from the splash screen through the home screen's login sheet and checks
 * both the screens reached and what StubBackend holds afterwards. Each test starts and resets the
 * backend, seeds a member where it needs one, and launches SplashScreenActivity through AppHost.
 * logIn fills and submits the sheet without waiting. member reads one record back from the
 * backend's snapshot, and pinSent uses it to tell whether a PIN was stored. Every wait goes
 * through AppHost.waitFor with a timeout, so a screen that never appears fails the assertion
 * around that wait.
 */
package com.project.WhiteCoat.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

        // getShownDialogs also lists dialogs that were shown and later closed, so the isShowing
        // check is what shows that the sheet has gone, not merely that it was once opened.
        assertFalse(ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog instanceof BottomSheetDialogLogin && dialog.isShowing()));
    }

    @Test
    public void theCaptchaIsAnsweredBeforeThePinIsSentToAMemberOfACaptchaCountry() {
        StubBackend backend = StubBackend.start();
        backend.reset();
        // The seeded member's e-mail and password match what logIn types, and it is already
        // activated, so the test expects the touch-ID offer first and then the captcha.
        backend.add("members", "{\"id\":\"M1005\",\"mem_id\":\"M1005\",\"member_id\":\"M1005\",\"code\":\"WC1005\","
                + "\"password\":\"Secret#2024\",\"activated\":true,\"email\":\"an.nguyen@example.com\",\"phone\":\"912345678\","
                + "\"phone_country_id\":245,\"first_name\":\"An\",\"last_name\":\"Nguyen\",\"country_of_residence\":203,"
                + "\"language_code\":\"en\",\"is_activated_pincode\":true,\"mem_first_login\":false}");
        Activity main = AppHost.launch(SplashScreenActivity.class);
        logIn(main, "an.nguyen@example.com");
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.touch_id_tvNoThanks) != null, 10_000));
        // The captcha question only appears after the touch-ID offer is declined, so this click
        // must come before the next wait.
        AppHost.shown(main, R.id.touch_id_tvNoThanks).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.tvQuest) != null, 10_000));
        // The captcha dialog is kept here and reused for the second answer, because the error
        // dialog shown in between becomes the latest dialog.
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertNotNull(captcha.findViewById(R.id.tvQuest));

        OnScreen.answerCaptcha(captcha, false);
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("That answer is not correct. Tries left: 2"), 5_000));
        // A wrong answer must not lead to a PIN being stored on the member.
        assertFalse(pinSent(backend));
        // This closes the error dialog, not the captcha; step lets that close finish before the
        // same captcha is answered again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        AppHost.step();
        OnScreen.answerCaptcha(captcha, true);
        assertTrue(AppHost.waitFor(() -> pinSent(backend), 10_000));
        assertFalse(captcha.isShowing());
        assertNotNull(AppHost.shown(main, R.id.pinEntryView));
    }

    @Test
    public void anAccountNotActivatedEntersItsCodeWithTheLoginSheetClosed() {
        StubBackend backend = StubBackend.start();
        backend.reset();
        backend.add("members", "{\"id\":\"M1006\",\"mem_id\":\"M1006\",\"member_id\":\"M1006\",\"password\":\"Secret#2024\","
                + "\"activated\":false,\"email\":\"minh.tran@example.com\",\"phone\":\"912345670\",\"phone_country_id\":245,"
                + "\"first_name\":\"Minh\",\"last_name\":\"Tran\",\"country_of_residence\":245,\"language_code\":\"en\"}");
        Activity main = AppHost.launch(SplashScreenActivity.class);
        Dialog sheet = logIn(main, "minh.tran@example.com");
        String notActivated = main.getString(R.string.account_not_activated);
        // The not-activated message is compared with the app's own string resource, so the check
        // still holds if that text is reworded.
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains(notActivated), 10_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.tvQuest) != null, 10_000));
        OnScreen.answerCaptcha(ShadowDialog.getLatestDialog(), true);
        // The backend stores the generated otp_code on the member record, and the test reads it
        // back to type it, so no code has to be intercepted.
        assertTrue(AppHost.waitFor(() -> member(backend, "M1006").has("otp_code"), 10_000));

        // the code is typed on the OTP screen itself, no longer under the sheet
        assertFalse(sheet.isShowing());
        ((TextView) AppHost.shown(main, R.id.otp_edtCode)).setText(member(backend, "M1006").get("otp_code").getAsString());
        AppHost.shown(main, R.id.otp_btnVerify).performClick();
        assertTrue(AppHost.waitFor(() -> member(backend, "M1006").get("activated").getAsBoolean(), 10_000));
    }

    /** Logs in on the home screen's sheet with that e-mail and the password; returns the sheet. */
    private static Dialog logIn(Activity main, String email) {
        // step runs the pending UI work, so the sheet is the latest dialog by the time it is read.
        main.findViewById(R.id.ln_loginBenefit).performClick();
        AppHost.step();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) sheet.findViewById(R.id.txtPassword)).setText("Secret#2024");
        // The click only submits; each caller waits for whatever screen or dialog it expects next.
        sheet.findViewById(R.id.lblLogin).performClick();
        return sheet;
    }

    /**
     * Scans the members snapshot for a matching "id". If none matches, it returns an empty object,
     * so has(...) checks come out false instead of throwing; for example, pinSent stays false
     * while the member has no pin_code.
     */
    private static JsonObject member(StubBackend backend, String id) {
        for (JsonElement member : backend.snapshot("members").getAsJsonArray()) {
            if (id.equals(member.getAsJsonObject().get("id").getAsString())) {
                return member.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static boolean pinSent(StubBackend backend) {
        return member(backend, "M1005").has("pin_code");
    }
}
