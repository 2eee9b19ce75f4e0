/*
 * Fills in the signup form the way a user would and checks what the backend stores. setUp loads
 * master data and sets the detected country to 203 before building SignupActivity. fillForm then
 * types the fields, picks gender, sets the birth date through the date picker dialog and the
 * nationality through a returned activity result, ticks the terms and taps Proceed. A new email
 * yields a stored, not-yet-activated member with an OTP code, an OTP request, and a screen showing
 * the phone number with its dial prefix. An email already in use yields a dialog and no new row.
 */
package com.project.WhiteCoat.account;

import static com.project.WhiteCoat.account.AccountTesting.latestDialogText;
import static com.project.WhiteCoat.account.AccountTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.signup.SignupActivity;
import com.project.WhiteCoat.utils.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private StubBackend backend;
    private SignupActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = AccountTesting.freshBackend();
        AccountTesting.loadMasterData();
        // Matches the phone_country_id the first test expects to be stored.
        SharedManager.getInstance().putInt("detect_country", 203);
        activity = Robolectric.buildActivity(SignupActivity.class,
                SignupActivity.getCallingIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
    }

    private void fillForm(String email) {
        ((TextView) activity.findViewById(R.id.edt_full_name)).setText("Ben Lim");
        ((TextView) activity.findViewById(R.id.edtEmail)).setText(email);
        ((TextView) activity.findViewById(R.id.edt_password)).setText("Pass#1234");
        ((TextView) activity.findViewById(R.id.edt_comfirmed_password)).setText("Pass#1234");
        ((TextView) activity.findViewById(R.id.edt_phone)).setText("97770000");
        activity.findViewById(R.id.tv_gender_male).performClick();
        // Tapping the birth-date row opens a DatePickerDialog. Its month argument is zero-based,
        // so 4 is stored as month 05.
        activity.findViewById(R.id.dobLayout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the chosen date reach the form before the next field is touched.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvNationalityName).performClick();
        ShadowActivity.IntentForResult nationality = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the pending nationality request with code 101 and id 203, the same country set
        // in setUp.
        shadowOf(activity).receiveResult(nationality.intent, 101, new Intent().putExtra("id", "203").putExtra("name", "Singapore"));
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) activity.findViewById(R.id.ckbTermsAndConditions)).setChecked(true);
        // Proceed submits the form, and callers wait for its network effects themselves.
        activity.findViewById(R.id.btn_proceed).performClick();
    }

    /**
     * Finds the stored member by exact email, or returns null, so a missing registration fails at
     * the first field read.
     */
    private JsonObject member(String email) {
        for (JsonElement element : backend.snapshot("members").getAsJsonArray()) {
            if (element.getAsJsonObject().get("email").getAsString().equals(email)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean received(String path) {
        return backend.received().stream().anyMatch(request -> request.path.equals(path));
    }

    @Test
    public void aNewMemberIsRegisteredAndAskedForTheCodeSentToTheirPhone() {
        fillForm("ben.lim@example.com");
        waitUntil(() -> received("Member/RequestOTP"));

        JsonObject member = member("ben.lim@example.com");
        assertEquals("Ben Lim", member.get("first_name").getAsString());
        assertEquals("97770000", member.get("phone").getAsString());
        assertEquals(203, member.get("phone_country_id").getAsInt());
        assertEquals("1995-05-20T00:00:00", member.get("date_of_birth").getAsString());
        assertEquals("1", member.get("gender_db").getAsString());
        assertFalse(member.get("activated").getAsBoolean());
        assertTrue(member.has("otp_code"));
        assertTrue(((TextView) activity.findViewById(R.id.otp_tvMessage)).getText().toString().contains("+65 97770000"));
    }

    @Test
    public void anEmailInUseIsShownAndNothingIsStored() {
        // Counts members first so the test can show that a refused signup adds no row.
        int before = backend.snapshot("members").getAsJsonArray().size();
        fillForm("ann.tan@example.com");
        waitUntil(() -> latestDialogText().contains("The email address is already in use."));

        assertEquals(before, backend.snapshot("members").getAsJsonArray().size());
        assertFalse(received("Member/RequestOTP"));
    }
}
