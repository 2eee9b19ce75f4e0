/*
 * Tests DialogCaptcha. Submit is enabled only while an option is checked, a right answer calls the
 * success listener and closes the dialog, the third wrong answer locks the options for five
 * minutes with a countdown, and a lock kept while the dialog is closed resumes on reopening. setUp
 * clears the saved lock keys so each test opens unlocked. The helpers build on each other: open
 * shows a new captcha and settles it, pass moves both clocks forward, and option and value find
 * options by working out the question's answer.
 */
package com.project.WhiteCoat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.dialog.DialogCaptcha;
import com.project.WhiteCoat.utils.SharedManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The dialog's countdowns tick on the Rx computation scheduler, swapped here for a test scheduler
 * moved in step with Robolectric's clock; DialogCaptcha is instrumented so its saved close time
 * follows that clock too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.project.WhiteCoat.presentation.dialog.DialogCaptcha")
public class DialogCaptchaTest {

    /**
     * The countdown only moves when the test advances this scheduler; it never moves on its own.
     */
    private final TestScheduler ticks = new TestScheduler();
    private AppCompatActivity activity;
    private Dialog dialog;
    private int successes;

    @Before
    public void setUp() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> ticks);
        // These three keys hold a lock saved by an earlier test; without clearing them, a test
        // could open already locked.
        SharedManager.getInstance().putBoolean("is_verif_lock", false);
        SharedManager.getInstance().putInt("verif_lock_time", 0);
        SharedManager.getInstance().putLong("verif_lock_time_leave", 0L);
        activity = Screens.activity();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so other test classes are not left on this
        // TestScheduler.
        RxJavaHooks.reset();
    }

    @Test
    public void submitWaitsForAChoiceAndTheRightAnswerPasses() {
        open();
        View submit = view(R.id.btnSubmit);
        assertFalse(submit.isEnabled());
        // read top to bottom: the question, its options, then Submit
        assertTrue(view(R.id.tvQuest).getBottom() <= view(R.id.rcOptionList).getTop());
        assertTrue(view(R.id.rcOptionList).getBottom() <= submit.getTop());

        int wrong = value(false);
        option(wrong).performClick();
        Screens.idle();
        assertTrue(submit.isEnabled());
        // Tapping the checked option again unchecks it, which disables Submit once more.
        option(wrong).performClick();
        Screens.idle();
        assertFalse(submit.isEnabled());

        option(value(true)).performClick();
        Screens.idle();
        submit.performClick();
        Screens.idle();
        assertEquals(1, successes);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thirdWrongAnswerLocksForFiveMinutesThenTriesAreRestored() {
        open();
        // While the error dialog is open the countdown shows 00:00; dismissing it restarts the
        // countdown at 00:30.
        assertEquals("That answer is not correct. Tries left: 2", answerWrong());
        assertEquals("00:00", text(R.id.tvCountdown));
        dismissError();
        assertEquals("00:30", text(R.id.tvCountdown));
        assertEquals("That answer is not correct. Tries left: 1", answerWrong());
        dismissError();

        // The third wrong answer opens no new error dialog (the latest dialog stays the same), and
        // the captcha locks at 05:00 instead.
        Dialog errorShown = ShadowDialog.getLatestDialog();
        answerWrong();
        assertSame(errorShown, ShadowDialog.getLatestDialog());
        assertLocked("05:00");

        // 299 one-second steps leave 00:01 of the 05:00 lock; one more second unlocks it, and the
        // tries are restored, so the next wrong answer again shows 2 tries left.
        pass(299);
        assertLocked("00:01");
        pass(1);
        assertUnlocked();
        assertEquals("That answer is not correct. Tries left: 2", answerWrong());
    }

    @Test
    public void lockIsSavedOnCloseAndResumedOnReopen() {
        open();
        lockOut();
        pass(100);
        // 05:00 minus 100 seconds is 03:20.
        assertLocked("03:20");
        view(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        open();
        // 03:20 minus the 50 seconds that passed while the dialog was closed gives 02:30, so the
        // remaining lock follows the clock even while the dialog is closed.
        assertLocked("02:30");
        pass(150);
        assertUnlocked();

        lockOut();
        view(R.id.btnClose).performClick();
        // 301 seconds is more than the full 300-second lock, so the reopened dialog must be
        // unlocked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        open();
        assertUnlocked();
    }

    private void open() {
        // Creating the dialog is enough to show it; the test takes it as the latest shown dialog
        // without calling show.
        DialogCaptcha captcha = new DialogCaptcha(activity);
        captcha.setOnSuccessListener(() -> successes++);
        dialog = ShadowDialog.getLatestDialog();
        settle();
    }

    private void settle() {
        // triggerActions runs Rx work that is due at the scheduler's current time, and idling the
        // main looper then runs the UI updates that work posted.
        ticks.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Stepping one second at a time keeps the two clocks in step and runs each countdown
            // tick before the next one.
            ticks.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }

    private void lockOut() {
        for (int i = 0; i < 2; i++) {
            answerWrong();
            dismissError();
        }
        answerWrong();
        assertLocked("05:00");
    }

    /** Submits a wrong option and returns the error dialog's message, if one opened. */
    private String answerWrong() {
        Dialog before = ShadowDialog.getLatestDialog();
        option(value(false)).performClick();
        Screens.idle();
        view(R.id.btnSubmit).performClick();
        settle();
        Dialog error = ShadowDialog.getLatestDialog();
        // A null result means no new dialog appeared, as on the locking third answer.
        return error == before ? null : ((TextView) error.findViewById(R.id.content)).getText().toString();
    }

    private void dismissError() {
        Dialog error = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, error);
        error.findViewById(R.id.btn_positive).performClick();
        settle();
        assertFalse(error.isShowing());
        // Submit is disabled again after the error closes, so the previous choice does not carry
        // over.
        assertFalse(view(R.id.btnSubmit).isEnabled());
    }

    private void assertLocked(String countdown) {
        assertEquals(countdown, text(R.id.tvCountdown));
        assertEquals(View.VISIBLE, view(R.id.tvSecurityValidationTips).getVisibility());
        assertFalse(view(R.id.btnSubmit).isEnabled());
        for (CheckedTextView option : options()) {
            assertFalse(option.isEnabled());
        }
    }

    private void assertUnlocked() {
        assertEquals("00:30", text(R.id.tvCountdown));
        assertEquals(View.GONE, view(R.id.tvSecurityValidationTips).getVisibility());
        for (CheckedTextView option : options()) {
            assertTrue(option.isEnabled());
        }
    }

    private CheckedTextView[] options() {
        RecyclerView list = view(R.id.rcOptionList);
        CheckedTextView[] options = new CheckedTextView[list.getChildCount()];
        for (int i = 0; i < options.length; i++) {
            options[i] = list.getChildAt(i).findViewById(R.id.ctvOption);
        }
        // Every question is expected to lay out six option rows; fewer children would mean rows
        // were not bound.
        assertEquals(6, options.length);
        return options;
    }

    private CheckedTextView option(int value) {
        for (CheckedTextView option : options()) {
            if (option.getText().toString().equals(String.valueOf(value))) {
                return option;
            }
        }
        throw new AssertionError("no option " + value);
    }

    /**
     * Returns the first option whose rightness matches the flag; for "3 + 4 = ?", value(false)
     * gives the first option that is not 7.
     */
    private int value(boolean right) {
        int answer = answer();
        for (CheckedTextView option : options()) {
            int value = Integer.parseInt(option.getText().toString());
            if ((value == answer) == right) {
                return value;
            }
        }
        throw new AssertionError("no " + (right ? "right" : "wrong") + " option");
    }

    private int answer() {
        // The question reads "a op b = ?": dropping " = ?" and splitting on spaces gives three
        // parts. Any operator other than + or - is taken as multiplication.
        String[] parts = text(R.id.tvQuest).replace(" = ?", "").split(" ");
        int a = Integer.parseInt(parts[0]);
        int b = Integer.parseInt(parts[2]);
        switch (parts[1]) {
            case "+":
                return a + b;
            case "-":
                return a - b;
            default:
                return a * b;
        }
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Looks views up in the dialog's own window. The unchecked cast means a wrong expected
        // type fails with ClassCastException where the result is used.
        return (T) dialog.getWindow().getDecorView().findViewById(id);
    }
}
