/*
 * Drives the PIN code dialog fragment under Robolectric against a freshly seeded backend with a
 * signed-in member. It checks that the emailed PIN reaches the listener and is accepted by the
 * server, that email resend unlocks only when its countdown reaches zero, and that SMS resend
 * counts down and resumes an unfinished countdown from stored times. setUp replaces RxJava's
 * computation scheduler with a TestScheduler, so the email countdown moves only when a test
 * advances it, and tearDown removes that hook. Each test calls open() first, because view() reads
 * through the dialog that open() creates.
 */
package com.project.WhiteCoat.account;

import static com.project.WhiteCoat.account.AccountTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeFragment;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.EncUtils;
import com.project.WhiteCoat.utils.SharedManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class PinCodeTest {

    private StubBackend backend;
    private ProfileInfo profile;
    private PinCodeFragment fragment;
    /**
     * Installed as the computation scheduler through RxJavaHooks, its time moves only through
     * advanceTimeBy, so work scheduled on it runs at points the test chooses.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Holds the listener's arguments: index 0 is the PIN text and index 1 is the SMS flag as
     * "true" or "false". Both stay null until Next is clicked.
     */
    private final String[] entered = new String[2];

    @Before
    public void setUp() throws Exception {
        backend = AccountTesting.freshBackend();
        profile = AccountTesting.signIn(backend);
        // Set before any test opens the fragment, so computation-scheduler work the fragment
        // starts lands on clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Clears every hook so the TestScheduler does not carry over into tests that run later in
        // the same JVM.
        RxJavaHooks.reset();
    }

    /**
     * Shows the fragment as a dialog over a bare AppCompatActivity, then idles the main looper so
     * the dialog's views exist before view() looks them up.
     */
    private void open() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = PinCodeFragment.getInstance(profile, false);
        fragment.setListener(new PinCodeFragment.PinCodeFragmentListener() {
            @Override
            public void onContinuePinCode(String pinCode, boolean isSMSOTP) {
                entered[0] = pinCode;
                entered[1] = String.valueOf(isSMSOTP);
            }
        });
        fragment.show(activity.getSupportFragmentManager(), "pinCode");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        // Searches the dialog's window rather than the activity, because a shown DialogFragment
        // keeps its views there.
        return fragment.getDialog().findViewById(id);
    }

    private JsonObject member() {
        // Reads the first row of the backend's members table as it stands at the moment of the
        // call, so repeated calls see later changes.
        return backend.snapshot("members").getAsJsonArray().get(0).getAsJsonObject();
    }

    private long requests(String path) {
        // Counts every received request whose path matches exactly, so each repeat of the same
        // call adds one.
        return backend.received().stream().filter(request -> request.path.equals(path)).count();
    }

    @Test
    public void theEmailedPinIsEnteredAndTheServerConfirmsIt() {
        open();
        // Waits until the backend has stored a PIN and the resend label has been disabled, which
        // shows the countdown has started.
        waitUntil(() -> member().has("pin_code") && !view(R.id.lblResendEmail).isEnabled());
        String pin = member().get("pin_code").getAsString();

        ((TextView) view(R.id.pinEntryView)).setText(pin);
        // The assertions follow the click with no wait, so Next must hand the typed PIN to the
        // listener before performClick returns.
        view(R.id.layoutNext).performClick();
        assertEquals(pin, entered[0]);
        assertEquals("false", entered[1]);

        StatusInfo[] status = new StatusInfo[1];
        // Activates the PIN directly through NetworkService. The one-element array lets the
        // anonymous subscriber hand back its result, and it is polled before any field is read.
        NetworkService.activatePinCode(profile.getAccessToken(), profile.getEmail(), pin, profile.getPhoneCountryId())
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo statusInfo) {
                        status[0] = statusInfo;
                    }
                });
        waitUntil(() -> status[0] != null);
        assertEquals(0, status[0].getErrorCode());
        // The returned data is the SHA-256 of the PIN, a dot and the email, joined in that order;
        // for example, PIN 1234 hashes "1234." followed by the email.
        assertEquals(EncUtils.encSha256(pin + "." + profile.getEmail()), status[0].getData());
        assertTrue(member().get("is_activated_pincode").getAsBoolean());
    }

    @Test
    public void emailResendWaitsForTheCodeToExpire() {
        open();
        waitUntil(() -> member().has("pin_code") && !view(R.id.lblResendEmail).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.lblOTPCountDown).getVisibility());
        // the stand-in stamps the expiry to the whole second: a count of 60 or 59, done after 59 or 58 ticks
        int ticks = 0;
        // Advances the virtual clock one second at a time and stops once resend enables. The
        // expired notice must stay hidden on every tick before that.
        while (ticks < 62 && !view(R.id.lblResendEmail).isEnabled()) {
            assertEquals(View.GONE, view(R.id.pinExpired).getVisibility());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            // The condition is already true, so this call is here only for the work waitUntil does
            // before it checks.
            waitUntil(() -> true);
            ticks++;
        }
        // The cap of 62 ticks makes a countdown that never finishes fail here, with the tick count
        // in the message, instead of looping forever.
        assertTrue("the resend opened after " + ticks + " ticks", ticks == 58 || ticks == 59);
        assertTrue(view(R.id.lblResendEmail).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.pinExpired).getVisibility());
        assertTrue(((TextView) view(R.id.lblOTPCountDown)).getText().toString().endsWith("00:00"));
    }

    @Test
    public void smsResendCountsDownAndAnUnfinishedCountdownIsResumedWithoutANewSms() {
        open();
        waitUntil(() -> member().has("pin_code"));
        view(R.id.lblTrySMS).performClick();
        waitUntil(() -> requests("Member/RequestPinCodeViaSMS") == 1 && view(R.id.lblSMSOTPCountDown).getVisibility() == View.VISIBLE);
        assertFalse(view(R.id.lblResendSMS).isEnabled());

        // The SMS countdown finishes when the main looper is idled for 61 seconds, without clock
        // being advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(view(R.id.lblResendSMS).isEnabled());
        assertTrue(((TextView) view(R.id.lblSMSOTPCountDown)).getText().toString().endsWith("00:00"));

        // Stores a 30-second count that ends 30 seconds from now. Tapping resend then resumes it,
        // so one second later the label reads 00:2x and no second SMS request is sent.
        SharedManager.getInstance().putLong("KEY_TRY_SMS_COUNT_TIME", 30_000L);
        SharedManager.getInstance().putLong("KEY_TRY_SMS_END_TIME", System.currentTimeMillis() + 30_000L);
        view(R.id.lblResendSMS).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) view(R.id.lblSMSOTPCountDown)).getText().toString().matches(".*00:2\\d"));
        assertEquals(1, requests("Member/RequestPinCodeViaSMS"));

        // An end time already in the past makes the next tap send a fresh SMS request, the second
        // one.
        SharedManager.getInstance().putLong("KEY_TRY_SMS_END_TIME", System.currentTimeMillis() - 1_000L);
        view(R.id.lblResendSMS).performClick();
        waitUntil(() -> requests("Member/RequestPinCodeViaSMS") == 2);
    }
}
