/*
 * Hosts the notification list fragment for the signed-in member and drives it as a user would. A
 * click or a short touch on a row must mark that notification read on the backend. A leftward
 * swipe must slide the row open to show its delete option, and confirming removes the item from
 * both the adapter and the store. touch builds gestures on the RecyclerView, and isRead reads a
 * notification's flag from the backend snapshot.
 */
package com.project.WhiteCoat.account;

import static com.project.WhiteCoat.account.AccountTesting.host;
import static com.project.WhiteCoat.account.AccountTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.fragment.notification.NotificationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AccountTesting.freshBackend();
        AccountTesting.signIn(backend);
    }

    @Test
    public void listShowsTheMembersNotificationsAndTappingOneMarksItRead() {
        NotificationFragment fragment = new NotificationFragment();
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rcv_notification);
        // Waits for both the adapter count and the laid-out children to reach 2 before reading any
        // row.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        TextView first = list.getChildAt(0).findViewById(R.id.item_notification_tvMessage);
        TextView second = list.getChildAt(1).findViewById(R.id.item_notification_tvMessage);
        // Row 0 holds notification N6001, as the read check after the click below confirms; its
        // unread marker must be visible first.
        assertEquals("Your consultation summary is ready.", first.getText().toString());
        assertEquals("Welcome to the app.", second.getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_notification_ivUnread).getVisibility());

        list.getChildAt(0).findViewById(R.id.cns_notify).performClick();
        waitUntil(() -> isRead("N6001"));
    }

    @Test
    public void aTapOnTheRowOpensItAndASwipeRevealsItsDelete() {
        NotificationFragment fragment = new NotificationFragment();
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rcv_notification);
        // A height above zero means the row has been laid out, so the coordinates taken from it
        // are real.
        waitUntil(() -> list.getChildCount() == 2 && list.getChildAt(0).getHeight() > 0);
        View row = list.getChildAt(0);
        TextView message = row.findViewById(R.id.item_notification_tvMessage);
        float x = message.getLeft() + message.getWidth() / 2f;
        // The message's vertical centre is measured within its parent and then shifted by the
        // row's top, which puts it in list coordinates for dispatchTouchEvent.
        float y = row.getTop() + message.getBottom() - message.getHeight() / 2f;

        // Down and up at the same x with no horizontal travel counts as a tap on the row, which
        // opens it and marks it read.
        touch(list, x, y, x);
        waitUntil(() -> isRead("N6001"));

        // Dragging from 10 px inside the right edge to x = 10 moves left by nearly the whole row
        // width.
        touch(list, row.getWidth() - 10f, y, 10f);
        View option = row.findViewById(R.id.rl_option);
        // When the row is open, its cns_notify content is shifted left by exactly the width of the
        // option area.
        waitUntil(() -> row.findViewById(R.id.cns_notify).getTranslationX() == -option.getWidth());
        // A tap in the middle of the revealed option opens the confirmation dialog, and its yes
        // button deletes the item.
        touch(list, row.getWidth() - option.getWidth() / 2f, y, row.getWidth() - option.getWidth() / 2f);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && backend.snapshot("notifications").getAsJsonArray().size() == 1);
    }

    /** A finger put down at (x, y), moved to (toX, y) and lifted. */
    private static void touch(View view, float x, float y, float toX) {
        // All events share one down time. Five moves are spaced 10 ms apart and the lift comes at
        // 60 ms; for x = 100 and toX = 10 the moves land at 82, 64, 46, 28 and 10.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * Returns false when the id is missing as well as when the item is unread, so a wait on it
     * keeps polling in both cases.
     */
    private boolean isRead(String id) {
        for (JsonElement element : backend.snapshot("notifications").getAsJsonArray()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject().get("is_read").getAsBoolean();
            }
        }
        return false;
    }
}
