/*
 * Checks the two required fields of CountryPostalCode. Setting an error swaps the input for a
 * "Required" label, tapping the label brings the input back, and picking a country or entering a
 * postal code clears the error. setUp places the view in a fresh activity with three countries and
 * a listener that counts picks.
 */
package com.project.WhiteCoat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.CountryPostalCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CountryPostalCodeTest {

    private CountryPostalCode view;
    /**
     * Counts calls to the pick listener; a single list tap must raise it to exactly 1.
     */
    private int picks;

    @Before
    public void setUp() {
        AppCompatActivity activity = Screens.activity();
        view = new CountryPostalCode(activity);
        activity.setContentView(view);
        view.setCountries(Arrays.asList("Singapore", "Malaysia", "Vietnam"));
        view.setListener(() -> picks++);
        // Lets layout settle so the isShown checks below read the laid-out tree.
        Screens.idle();
    }

    @Test
    public void missingCountryShowsRequiredUntilTappedThenPicked() {
        TextView error = view.findViewById(R.id.tv_error_country);
        View country = view.findViewById(R.id.country_autoComplete);
        view.setCountryError();
        assertEquals("Required", error.getText().toString());
        assertTrue(error.isShown());
        assertFalse(country.isShown());

        error.performClick();
        assertFalse(error.isShown());
        assertTrue(country.isShown());

        country.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listView);
        // Position 1 is "Malaysia" in the list set in setUp, so the selected index must come back
        // as 1.
        list.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("Malaysia", view.getCountryName());
        assertEquals(1, view.getSelectedCountry());
        assertEquals(1, picks);
    }

    @Test
    public void missingPostalCodeShowsRequiredUntilTappedOrFilled() {
        TextView error = view.findViewById(R.id.tv_error_state);
        View postal = view.findViewById(R.id.etState);
        view.setPostalCodeError();
        assertEquals("Required", error.getText().toString());
        assertTrue(error.isShown());
        assertFalse(postal.isShown());

        error.performClick();
        assertFalse(error.isShown());
        assertTrue(postal.isShown());

        // The error is raised again so the test can show that setting a postal code alone hides
        // it, without tapping the label.
        view.setPostalCodeError();
        view.sedtPostalCode("650123");
        assertFalse(error.isShown());
        assertTrue(postal.isShown());
        assertEquals("650123", view.getPostalCode());
    }
}
