package com.project.WhiteCoat.account;

import static com.project.WhiteCoat.account.AccountTesting.host;
import static com.project.WhiteCoat.account.AccountTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        TextView first = list.getChildAt(0).findViewById(R.id.item_notification_tvMessage);
        TextView second = list.getChildAt(1).findViewById(R.id.item_notification_tvMessage);
        assertEquals("Your consultation summary is ready.", first.getText().toString());
        assertEquals("Welcome to the app.", second.getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_notification_ivUnread).getVisibility());

        list.getChildAt(0).findViewById(R.id.cns_notify).performClick();
        waitUntil(() -> isRead("N6001"));
    }

    private boolean isRead(String id) {
        for (JsonElement element : backend.snapshot("notifications").getAsJsonArray()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject().get("is_read").getAsBoolean();
            }
        }
        return false;
    }
}
