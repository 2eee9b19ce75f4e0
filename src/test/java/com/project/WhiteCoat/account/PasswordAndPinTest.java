/*
 * Signs in before each test, keeping the returned profile for the password screen, and checks two
 * forms against the first member record. A password change is refused while the current password
 * is wrong and stored once it is right. A PIN is saved only when its two entries match. Fields are
 * filled through type, and stored values are read back from the backend snapshot.
 */
package com.project.WhiteCoat.account;

import static com.project.WhiteCoat.account.AccountTesting.host;
import static com.project.WhiteCoat.account.AccountTesting.latestDialogText;
import static com.project.WhiteCoat.account.AccountTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.fragment.EmailPasswordFragment;
import com.project.WhiteCoat.presentation.fragment.fixed_otp.FixedOTPFragment;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class PasswordAndPinTest {

    private StubBackend backend;
    /**
     * The signed-in profile, passed to the password fragment as its "PROFILE" argument.
     */
    private ProfileInfo profile;

    @Before
    public void setUp() throws Exception {
        backend = AccountTesting.freshBackend();
        profile = AccountTesting.signIn(backend);
    }

    private JsonObject member() {
        // Index 0 is the signed-in member whose fields these forms change.
        return backend.snapshot("members").getAsJsonArray().get(0).getAsJsonObject();
    }

    /**
     * Needs the fragment hosted first, since the field is looked up in its view.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.getView().findViewById(id)).setText(text);
    }

    @Test
    public void aNewPasswordIsStoredAndAWrongCurrentOneIsRefused() {
        EmailPasswordFragment fragment = new EmailPasswordFragment();
        Bundle args = new Bundle();
        args.putSerializable("PROFILE", profile);
        fragment.setArguments(args);
        host(fragment);

        // The new and confirmation entries agree, so only the wrong current password can cause the
        // refusal, and the stored password must stay AccountTesting.PASSWORD.
        type(fragment, R.id.email_password_edtCurrent, "Wrong#1");
        type(fragment, R.id.email_password_edtNew, "Fresh#2025");
        type(fragment, R.id.email_password_edtConfirm, "Fresh#2025");
        fragment.getView().findViewById(R.id.email_password_btnUpdate).performClick();
        waitUntil(() -> latestDialogText().contains("The current password is incorrect."));
        assertEquals(AccountTesting.PASSWORD, member().get("password").getAsString());

        // Only the current field is corrected; the new and confirmation fields keep what was typed
        // before.
        type(fragment, R.id.email_password_edtCurrent, AccountTesting.PASSWORD);
        fragment.getView().findViewById(R.id.email_password_btnUpdate).performClick();
        waitUntil(() -> latestDialogText().contains("Your password has been updated."));
        assertEquals("Fresh#2025", member().get("password").getAsString());
    }

    @Test
    public void aFourDigitPinIsStoredOnlyWhenBothEntriesMatch() {
        FixedOTPFragment fragment = new FixedOTPFragment();
        host(fragment);

        // With mismatched entries, save must send no SetPinCode request; waitUntil(() -> true)
        // lets any queued work run before the log is checked.
        type(fragment, R.id.fixed_otp_edtPin, "2580");
        type(fragment, R.id.fixed_otp_edtConfirmPin, "2581");
        fragment.getView().findViewById(R.id.fixed_otp_btnSave).performClick();
        waitUntil(() -> true);
        assertFalse(backend.received().stream().anyMatch(request -> request.path.equals("Member/SetPinCode")));

        // Once the confirmation matches, save must store 2580 as fixed_pin_code.
        type(fragment, R.id.fixed_otp_edtConfirmPin, "2580");
        fragment.getView().findViewById(R.id.fixed_otp_btnSave).performClick();
        waitUntil(() -> latestDialogText().contains("Your PIN code is set."));
        assertEquals("2580", member().get("fixed_pin_code").getAsString());
    }
}
