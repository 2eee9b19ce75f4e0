package com.project.WhiteCoat.start;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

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
        AppHost.waitFor(() -> false, 1_000);
        System.out.println("DIALOGS>>\n" + AppHost.dialogTexts());
        assertFalse(ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog instanceof BottomSheetDialogLogin && dialog.isShowing()));
    }
}
