/*
 * Checks when the GP booking form enables Continue. setUp signs in, opens the form, chooses
 * booking for oneself and waits for the profile prompt, so each test starts with Continue off. The
 * tests turn on the switch or pick a benefit from the coverage drop-down. They then check that an
 * open address or profile edit, or a benefit the server reports as used, keeps Continue off, and
 * that an assistance-programme benefit shows its phone number once Continue is tapped. Where the
 * change comes after a server reply, the check polls with await.
 */
package com.project.WhiteCoat.booking;

import static com.project.WhiteCoat.booking.BookingTestSupport.await;
import static com.project.WhiteCoat.booking.BookingTestSupport.awaitDialogText;
import static com.project.WhiteCoat.booking.BookingTestSupport.awaitText;
import static com.project.WhiteCoat.booking.BookingTestSupport.openGpBookingForm;
import static com.project.WhiteCoat.booking.BookingTestSupport.signedInBackend;
import static com.project.WhiteCoat.booking.BookingTestSupport.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** What lets the booking form's Continue on (BookingFormFragment.onValidData). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = BookingTestSupport.StyleNotWeightTypeface.class)
public class BookingFormTest {

    private Activity activity;
    private View root;

    @Before
    public void setUp() {
        signedInBackend();
        activity = openGpBookingForm();
        // The decor view lets awaitText search the whole window, not just the content area.
        root = activity.getWindow().getDecorView();
        tap(awaitText(root, activity.getString(R.string.for_myself)));
        awaitText(root, activity.getString(R.string.select_profile_text));
    }

    private boolean continueEnabled() {
        return activity.findViewById(R.id.btnContinue).isEnabled();
    }

    /** Picks a benefit from the coverage drop-down, as a tap on its row does. */
    private void pickBenefit(String name) {
        // Opens the drop-down and selects the last row whose ConsultProfile name equals the given
        // name, since the loop does not stop at a match, then completes as a row tap would.
        AutoCompleteTextView list = activity.findViewById(R.id.tv_coverage_list);
        tap(list);
        await(list::isPopupShowing, "the benefit list");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((ConsultProfile) list.getAdapter().getItem(i)).name)) {
                list.setListSelection(i);
            }
        }
        list.performCompletion();
    }

    @Test
    public void continueNeedsACoverChoiceAndNoSectionBeingEdited() {
        assertFalse(continueEnabled());

        tap(activity.findViewById(R.id.rl_switch_layout));
        await(this::continueEnabled, "Continue enabled without a benefit");

        // Opening the address editor turns Continue off, and saving turns it back on at once, so
        // these checks need no wait.
        tap(activity.findViewById(R.id.tv_address_edit));
        assertFalse(continueEnabled());
        tap(activity.findViewById(R.id.tv_address_save));
        assertTrue(continueEnabled());

        tap(activity.findViewById(R.id.tv_profile_edit));
        assertFalse(continueEnabled());
    }

    @Test
    public void aBenefitTheServerRefusesKeepsContinueOff() {
        pickBenefit("Acme Corp");
        await(this::continueEnabled, "Continue enabled with an accepted benefit");

        tap(activity.findViewById(R.id.iv_edit));
        pickBenefit("Used Plan");
        // The refusal arrives as a dialog titled lbl_utitlised_title. Its positive button is
        // tapped, and Continue must then turn off.
        tap(awaitDialogText(activity.getString(R.string.lbl_utitlised_title)).getRootView().findViewById(R.id.btn_positive));
        await(() -> !continueEnabled(), "Continue disabled");
    }

    @Test
    public void anAssistanceProgrammeBenefitOffersItsPhoneNumbers() {
        pickBenefit("Care Line");
        await(this::continueEnabled, "Continue enabled with the benefit");
        tap(activity.findViewById(R.id.btnContinue));

        // Continuing with this benefit brings up a dialog containing the programme's number.
        awaitDialogText("+65 6111 2222");
    }
}
