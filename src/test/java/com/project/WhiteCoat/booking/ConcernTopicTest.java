package com.project.WhiteCoat.booking;

import static com.project.WhiteCoat.booking.BookingTestSupport.await;
import static com.project.WhiteCoat.booking.BookingTestSupport.awaitText;
import static com.project.WhiteCoat.booking.BookingTestSupport.signedInBackend;
import static com.project.WhiteCoat.booking.BookingTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.utils.MasterDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/** The concern topic of a ThinkWell text consult, picked from the concerns page's dropdown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = BookingTestSupport.StyleNotWeightTypeface.class)
public class ConcernTopicTest {

    @Test
    public void aTapListsEveryTopicAndTheListStaysOpenUntilOneIsPicked() {
        signedInBackend().add("consult_profiles", "{\"id\": \"CP8101\", \"member_id\": \"M1001\", \"name\": \"Wellness Plan\", "
                + "\"status\": \"1\", \"visit_balance\": \"3\", \"is_expired\": false, \"service_types\": [2, 8]}");
        Activity activity = Robolectric.buildActivity(PreConsultNewActivity.class, PreConsultNewActivity.getThinkWellIntent(
                RuntimeEnvironment.getApplication(), MasterDataUtils.getInstance().getProfileInfo(), 2, "Text_Based")).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // The window shown as a device shows it: under Robolectric it stays hidden, and a hidden window's lists skip the
        // updates that a finished filter asks for.
        ReflectionHelpers.callInstanceMethod(root.getParent(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        tap(awaitText(root, activity.getString(R.string.for_myself)));
        awaitText(root, activity.getString(R.string.select_profile_text));
        AutoCompleteTextView benefits = activity.findViewById(R.id.tv_coverage_list);
        tap(benefits);
        await(benefits::isPopupShowing, "the benefit list");
        benefits.setListSelection(0);
        benefits.performCompletion();
        await(() -> activity.findViewById(R.id.btnContinue).isEnabled(), "Continue enabled");
        tap(activity.findViewById(R.id.btnContinue));
        await(() -> activity.findViewById(R.id.dropdown_input_tvValue) != null
                && ((AutoCompleteTextView) activity.findViewById(R.id.dropdown_input_tvValue)).getAdapter().getCount() == 3, "the topics");
        AutoCompleteTextView topic = activity.findViewById(R.id.dropdown_input_tvValue);

        tap(topic);
        settle();
        assertTrue(topic.isPopupShowing());
        topic.setListSelection(1);
        topic.performCompletion();
        assertFalse(topic.isPopupShowing());
        assertEquals("Sleep", topic.getText().toString());

        tap(topic);
        settle();
        assertTrue(topic.isPopupShowing());
        assertEquals(3, topic.getAdapter().getCount());
    }

    /** Runs the looper for a second of real time, so the list's filter finishes on its own thread and reports back. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
