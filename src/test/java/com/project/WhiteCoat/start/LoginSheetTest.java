/*
 * Runs the login sheet against the stub backend. A wrong password must bring up the error dialog
 * and store no token. The right one must lead to the biometric offer, with exactly one access
 * token issued by the backend and stored on the device, and the profile name loaded. The sheet
 * keeps its view references across both tries: only the error dialog is dismissed in between.
 */
package com.project.WhiteCoat.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogLogin;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginSheetTest {

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneSignsTheMemberIn() {
        StubBackend backend = StubBackend.start();
        backend.reset();
        // Captured before any sign-in, for its email, password and names.
        JsonObject member = backend.snapshot("members").getAsJsonArray().get(0).getAsJsonObject();
        Activity main = AppHost.launch(SplashScreenActivity.class);

        main.findViewById(R.id.ln_loginBenefit).performClick();
        AppHost.step();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialogLogin);
        EditText password = sheet.findViewById(R.id.txtPassword);
        // The password field must be a plain text field with the password variation, which hides
        // its characters.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        ((EditText) sheet.findViewById(R.id.txtEmail)).setText(member.get("email").getAsString());
        // The "not-" prefix makes the password wrong for sure.
        password.setText("not-" + member.get("password").getAsString());
        sheet.findViewById(R.id.lblLogin).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("#content: The email or password is incorrect."), 10_000));
        // No customer token is stored after a refused sign-in.
        assertEquals("", SharedManager.getInstance().getString("CUSTOMER_TOKEN"));
        // the card's window spans the screen, so the texts are measured at the card's width and keep all their lines
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, ShadowDialog.getLatestDialog().getWindow().getAttributes().width);

        // Only the error dialog is closed. The same sheet and its field then get the right
        // password.
        ShadowDialog.getLatestDialog().dismiss();
        password.setText(member.get("password").getAsString());
        sheet.findViewById(R.id.lblLogin).performClick();
        // the app asks for its second step (biometrics or a PIN) once the profile has come
        String offer = main.getString(R.string.lbl_enable_bio_title);
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains(offer), 10_000));
        JsonObject signedIn = backend.snapshot("members").getAsJsonArray().get(0).getAsJsonObject();
        String token = SharedManager.getInstance().getString("CUSTOMER_TOKEN");
        // The backend must have issued exactly one token, and it must be the one the app stored.
        assertEquals(1, signedIn.getAsJsonArray("access_tokens").size());
        assertEquals(signedIn.getAsJsonArray("access_tokens").get(0).getAsString(), token);
        // The profile's full name is the first and last names joined by one space.
        assertEquals(member.get("first_name").getAsString() + " " + member.get("last_name").getAsString(),
                MasterDataUtils.getInstance().getProfileInfo().getFullName());
    }
}
