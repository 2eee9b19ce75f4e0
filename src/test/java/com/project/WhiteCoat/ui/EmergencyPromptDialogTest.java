/*
 * Checks under Robolectric that the emergency prompt opened through Utility shows the expected
 * title and button texts, and that clicking any of its three buttons dismisses it. The show helper
 * opens a prompt, runs queued main-looper work, and then takes the newest dialog from
 * ShadowDialog. One listener records its callbacks in order into chosen, so the final assertion
 * checks that exactly two callbacks, left then right, arrived across all three clicks.
 */
package com.project.WhiteCoat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.dialog.DialogVertical2Button2;
import com.project.WhiteCoat.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The emergency prompt the service screens open before a consult hands back the chosen button. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyPromptDialogTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test and
     * holds callbacks in the order they arrived.
     */
    private final List<String> chosen = new ArrayList<>();

    @Test
    public void eachButtonClosesThePromptAndReachesTheCaller() {
        AppCompatActivity activity = Screens.activity();
        DialogVertical2Button2.OnDialogListener listener = new DialogVertical2Button2.OnDialogListener() {
            @Override
            public void onLeftClick() {
                chosen.add("call");
            }

            @Override
            public void onRightClick() {
                chosen.add("keep going");
            }
        };

        Dialog prompt = show(activity, listener);
        assertEquals(activity.getString(R.string.emergency_prompt), text(prompt, R.id.title));
        assertEquals(activity.getString(R.string.call_emergency), text(prompt, R.id.top_btn));
        assertEquals(activity.getString(R.string.keep_going), text(prompt, R.id.bottom_btn));
        prompt.findViewById(R.id.top_btn).performClick();
        assertFalse(prompt.isShowing());

        // Each call opens a fresh dialog, so prompt is reassigned before each click is checked.
        prompt = show(activity, listener);
        prompt.findViewById(R.id.bottom_btn).performClick();
        assertFalse(prompt.isShowing());

        prompt = show(activity, listener);
        prompt.findViewById(R.id.btnClose).performClick();
        assertFalse(prompt.isShowing());
        // Three clicks but two entries, so one of the three buttons reached neither callback.
        assertEquals("[call, keep going]", chosen.toString());
    }

    /**
     * Idling runs work queued on the main looper before ShadowDialog.getLatestDialog() is read.
     */
    private static Dialog show(AppCompatActivity activity, DialogVertical2Button2.OnDialogListener listener) {
        Utility.showSPExpansionEmergencyPromptDialog(activity, listener);
        Screens.idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A view with this id that is missing gives a NullPointerException, and one that is not a
     * TextView gives a ClassCastException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
