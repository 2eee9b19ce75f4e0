/*
 * Tests how DOBInputView's date picker clamps and validates by DOBType. pickShownDate opens the
 * picker through the view's click handler and confirms whatever date the dialog shows. The
 * listener records the date and error it is given, and the tests compare them by day. PARENT dates
 * are moved to at least sixteen years back and CHILD dates to under sixteen. Once a max date is
 * set, an under-age parent or a future date comes back with an error, and the view keeps its
 * earlier date and text.
 */
package com.project.WhiteCoat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.DOBInputView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DOBInputViewTest {

    private AppCompatActivity activity;
    private DOBInputView view;
    private Calendar picked;
    private String error;

    @Before
    public void setUp() {
        activity = Screens.activity();
        view = new DOBInputView(activity);
        activity.setContentView(view);
        // The listener stores its last callback in fields; pickShownDate nulls them first, so each
        // check sees only the pick it just made.
        view.setDOBListener((calendar, errorMsg) -> {
            picked = calendar;
            error = errorMsg;
        });
        view.setValidationEnabled(true);
    }

    @Test
    public void pickerKeepsParentsAtLeastSixteenAndChildrenUnder() {
        view.setDOBType(DOBInputView.DOBType.PARENT);
        // A parent date only ten years back is moved by the picker to sixteen years back, with no
        // error, and the view keeps that same Calendar instance.
        view.setSelectedDate(yearsAgo(10));
        pickShownDate();
        assertNull(error);
        assertDay(yearsAgo(16), picked);
        assertSame(picked, view.getSelectedDate());

        view.setDOBType(DOBInputView.DOBType.CHILD);
        view.setSelectedDate(yearsAgo(30));
        pickShownDate();
        assertNull(error);
        // A child date thirty years back becomes the day after the sixteen-years-ago date, the
        // earliest date that keeps a child under sixteen.
        Calendar youngest = yearsAgo(16);
        youngest.add(Calendar.DAY_OF_MONTH, 1);
        assertDay(youngest, picked);
    }

    @Test
    public void validationRejectsUnderAgeParentsAndFutureDates() {
        view.setDOBType(DOBInputView.DOBType.PARENT);
        // With a max date set, the picker hands back the ten-years-ago date as it is, so
        // validation reports the under-age error and the earlier date and field text are kept.
        view.setMaxDate(Calendar.getInstance());
        view.setSelectedDate(yearsAgo(10));
        Calendar before = view.getSelectedDate();
        EditText field = view.findViewById(R.id.dob_input_etDob);
        String shown = field.getText().toString();
        pickShownDate();
        assertEquals(activity.getString(R.string.error_under_min_age), error);
        assertDay(yearsAgo(10), picked);
        assertSame(before, view.getSelectedDate());
        assertEquals(shown, field.getText().toString());

        view.setDOBType(DOBInputView.DOBType.ANYONE);
        // A max date one year ahead lets the picker show tomorrow, so the future-date check is
        // what rejects it.
        view.setMaxDate(yearsAgo(-1));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        view.setSelectedDate(tomorrow);
        pickShownDate();
        assertEquals(activity.getString(R.string.invalid_dob), error);
    }

    private void pickShownDate() {
        picked = null;
        error = null;
        view.findViewById(R.id.dob_input_clickHandlerView).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /**
     * A negative count moves the date forward; yearsAgo(-1) is one year from now.
     */
    private static Calendar yearsAgo(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -years);
        return calendar;
    }

    /**
     * Only year, month and day are compared, because Calendars made at different moments differ in
     * their time fields.
     */
    private static void assertDay(Calendar expected, Calendar actual) {
        assertEquals(expected.get(Calendar.YEAR), actual.get(Calendar.YEAR));
        assertEquals(expected.get(Calendar.MONTH), actual.get(Calendar.MONTH));
        assertEquals(expected.get(Calendar.DAY_OF_MONTH), actual.get(Calendar.DAY_OF_MONTH));
    }
}
