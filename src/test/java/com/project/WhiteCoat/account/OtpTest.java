/*
 * Hosts the OTP fragment for a not-yet-activated member added in setUp; the phone, token and
 * country id that open passes match that member. RxJava's computation scheduler is swapped for a
 * TestScheduler, so the resend countdown moves only when a test advances it, and tearDown resets
 * the hooks. The member record exposes the code the server issued, so a test can type it back.
 * Other tests cover the sixty-second gate on resend, a short code that never reaches the server,
 * and a refused phone number.
 */
package com.project.WhiteCoat.account;

import static com.project.WhiteCoat.account.AccountTesting.host;
import static com.project.WhiteCoat.account.AccountTesting.latestDialogText;
import static com.project.WhiteCoat.account.AccountTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.fragment.otp.OTPFragment2;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.SharedManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class OtpTest {

    private StubBackend backend;
    /**
     * Virtual clock for the countdown; time passes only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * One-slot holder that the fragment's verified callback fills, because a lambda cannot assign
     * a local variable.
     */
    private final ProfileInfo[] verified = new ProfileInfo[1];

    @Before
    public void setUp() throws Exception {
        backend = AccountTesting.freshBackend();
        AccountTesting.loadMasterData();
        backend.add("members", "{\"id\":\"M2002\",\"mem_id\":\"M2002\",\"email\":\"new.member@example.com\",\"password\":\"Pass#1234\","
                + "\"phone\":\"98765432\",\"phone_country_id\":203,\"first_name\":\"Nia\",\"activated\":false,\"access_tokens\":[\"at-otp\"]}");
        // Set before any fragment is hosted, so the countdown is built on the test clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private OTPFragment2 open(String phone) {
        OTPFragment2 fragment = OTPFragment2.getInstance(phone, true, "at-otp", 203, profile -> verified[0] = profile);
        host(fragment);
        return fragment;
    }

    private JsonObject member() {
        // Index 1 is the member added in setUp.
        return backend.snapshot("members").getAsJsonArray().get(1).getAsJsonObject();
    }

    private String text(OTPFragment2 fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void theCodeSentToThePhoneActivatesTheAccount() {
        OTPFragment2 fragment = open("98765432");
        // otp_code appears on the member once the fragment's send request has been handled,
        // showing that a code was issued for this phone.
        waitUntil(() -> member().has("otp_code"));

        ((TextView) fragment.getView().findViewById(R.id.otp_edtCode)).setText(member().get("otp_code").getAsString());
        fragment.getView().findViewById(R.id.otp_btnVerify).performClick();
        waitUntil(() -> verified[0] != null);

        assertTrue(member().get("activated").getAsBoolean());
        assertEquals("M2002", verified[0].getMemId());
        // After verification, the token passed to the fragment becomes the stored customer token.
        assertEquals("at-otp", SharedManager.getInstance().getString("CUSTOMER_TOKEN"));
    }

    @Test
    public void resendWaitsSixtySecondsAndAShortCodeIsNotSent() {
        OTPFragment2 fragment = open("98765432");
        waitUntil(() -> member().has("otp_code"));
        // the countdown subscribes when the reply reaches the screen: its first tick is due at once
        waitUntil(() -> {
            clock.advanceTimeBy(0, TimeUnit.SECONDS);
            return text(fragment, R.id.otp_tvCountDown).endsWith("01:00");
        });
        TextView resend = fragment.getView().findViewById(R.id.otp_tvResend);
        assertFalse(resend.isEnabled());

        // Fifty-nine one-second steps bring the display from 01:00 down to 00:01; each
        // waitUntil(() -> true) lets the main thread show the tick, and resend stays disabled
        // throughout.
        for (int second = 1; second < 60; second++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            waitUntil(() -> true);
        }
        assertTrue(text(fragment, R.id.otp_tvCountDown).endsWith("00:01"));
        assertFalse(resend.isEnabled());
        // The sixtieth second reaches 00:00, which enables resend.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        waitUntil(() -> text(fragment, R.id.otp_tvCountDown).endsWith("00:00"));
        assertTrue(resend.isEnabled());

        ((TextView) fragment.getView().findViewById(R.id.otp_edtCode)).setText("123");
        fragment.getView().findViewById(R.id.otp_btnVerify).performClick();
        waitUntil(() -> true);
        assertFalse(backend.received().stream().anyMatch(request -> request.path.equals("Member/ActivateAccount")));
    }

    @Test
    public void aRefusedRequestEnablesResendAtOnce() {
        // This phone does not match the member's, so the server refuses it; resend is enabled at
        // once, with no countdown, and no code is stored.
        OTPFragment2 fragment = open("90000000");
        waitUntil(() -> latestDialogText().contains("The mobile number does not belong to this account."));

        assertTrue(fragment.getView().findViewById(R.id.otp_tvResend).isEnabled());
        assertFalse(member().has("otp_code"));
    }
}
