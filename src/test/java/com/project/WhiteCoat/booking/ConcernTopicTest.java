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

import java.time.Duration;

/** The concern topic of a ThinkWell text consult, picked from the concerns page's dropdown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = BookingTestSupport.StyleNotWeightTypeface.class)
public class ConcernTopicTest {

    @Test
    public void aTapListsEveryTopicAndTheListStaysOpenUntilOneIsPicked() {
        signedInBackend();
        Activity activity = Robolectric.buildActivity(PreConsultNewActivity.class, PreConsultNewActivity.getThinkWellIntent(
                RuntimeEnvironment.getApplication(), MasterDataUtils.getInstance().getProfileInfo(), 8, "Text_Based")).setup().get();
        View root = activity.getWindow().getDecorView();
        tap(awaitText(root, activity.getString(R.string.for_myself)));
        awaitText(root, activity.getString(R.string.select_profile_text));
        AutoCompleteTextView benefits = activity.findViewById(R.id.tv_coverage_list);
        tap(benefits);
        await(benefits::isPopupShowing, "the benefit list");
        benefits.performCompletion();
        await(() -> activity.findViewById(R.id.btnContinue).isEnabled(), "Continue enabled");
        tap(activity.findViewById(R.id.btnContinue));
        await(() -> activity.findViewById(R.id.dropdown_input_tvValue) != null
                && ((AutoCompleteTextView) activity.findViewById(R.id.dropdown_input_tvValue)).getAdapter().getCount() == 3, "the topics");
        AutoCompleteTextView topic = activity.findViewById(R.id.dropdown_input_tvValue);

        tap(topic);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(topic.isPopupShowing());
        topic.setListSelection(1);
        topic.performCompletion();
        assertFalse(topic.isPopupShowing());
        assertEquals("Sleep", topic.getText().toString());

        tap(topic);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(topic.isPopupShowing());
        assertEquals(3, topic.getAdapter().getCount());
    }
}
