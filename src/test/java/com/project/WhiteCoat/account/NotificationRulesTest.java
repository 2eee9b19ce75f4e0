/*
 * Tests the notification presenter directly with a recording view. Its first-page and load-more
 * callbacks store the size of each page delivered, and the other view callbacks do nothing. Each
 * test reads the stub backend's request log to see which page indexes and sizes the presenter
 * asked for. The rules covered are: paging by twenty with a stop after the last short page,
 * dropping a load while one is already running, skipping the server for items already read,
 * reporting a delete's outcome, and asking for the same page again after a failure.
 */
package com.project.WhiteCoat.account;

import static com.project.WhiteCoat.account.AccountTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.OnAppServicesResponse;
import com.project.WhiteCoat.presentation.fragment.notification.NotificationContact;
import com.project.WhiteCoat.presentation.fragment.notification.NotificationPresenter;
import com.project.WhiteCoat.remote.response.notification.PushNotification;
import com.project.WhiteCoat.utils.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class NotificationRulesTest {

    private StubBackend backend;
    /**
     * Size of each first-page delivery, in arrival order.
     */
    private final List<Integer> firstPages = new ArrayList<>();
    /**
     * Size of each load-more delivery, in arrival order.
     */
    private final List<Integer> morePages = new ArrayList<>();
    private final NotificationContact.View view = new NotificationContact.View() {
        @Override
        public void onShowRefresh(boolean isShow) {
        }

        @Override
        public void onHandleItemClick(BookingInfo bookingInfo) {
        }

        @Override
        public void onLoading(boolean isLoading) {
        }

        @Override
        public void onLoadNotificationSuccess(List<PushNotification> pushNotifications) {
            firstPages.add(pushNotifications.size());
        }

        @Override
        public void onLoadMoreNotificationSuccess(List<PushNotification> pushNotifications) {
            morePages.add(pushNotifications.size());
        }

        @Override
        public void onGetAppServicesUISuccess(OnAppServicesResponse onAppServicesResponse) {
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = AccountTesting.freshBackend();
        AccountTesting.signIn(backend);
    }

    /**
     * Ids run N100 to N144, and push_on minutes run 10 to 54, so every timestamp stays a valid,
     * distinct time. Pages are later asserted as 20, 20 and 7, so the list holds 47 items once
     * these 45 are added.
     */
    private void addFortyFiveNotifications() {
        for (int i = 0; i < 45; i++) {
            backend.add("notifications", "{\"id\":\"N" + (100 + i) + "\",\"member_id\":\"M1001\",\"message\":\"Note " + i
                    + "\",\"push_on\":\"2025-01-01T10:" + (10 + i) + ":00\",\"push_type\":0,\"is_read\":false}");
        }
    }

    @Test
    public void pagesOfTwentyStopAtTheLastPageAndARefreshDuringALoadIsDropped() {
        addFortyFiveNotifications();
        NotificationPresenter presenter = new NotificationPresenter(view);
        presenter.onLoadNotification();
        // This second call arrives while the first load is still running and must be dropped, so
        // only one first page is delivered and page 1 is requested once.
        presenter.onLoadNotification();
        waitUntil(() -> firstPages.size() == 1);
        // Pages 2 and 3 are requested one after another, each only after the previous delivery, so
        // morePages grows to 1 and then to 2.
        for (int page = 2; page <= 3; page++) {
            int expected = page - 1;
            presenter.onGetNextNotification();
            waitUntil(() -> morePages.size() == expected);
        }
        // Page 3 returned 7 items, fewer than 20, so this call must not reach the server;
        // waitUntil(() -> true) only lets pending work run.
        presenter.onGetNextNotification();
        waitUntil(() -> true);

        assertEquals(List.of(20), firstPages);
        assertEquals(List.of(20, 7), morePages);
        List<String> pagesAsked = new ArrayList<>();
        for (StubBackend.Received request : backend.received()) {
            // Only notification list requests are counted; each must ask for page_size 20, and the
            // indexes must run 1, 2, 3 with no fourth request.
            if (request.path.equals("Member/GetPushNotification")) {
                assertEquals("20", request.query.get("page_size"));
                pagesAsked.add(request.query.get("page_index"));
            }
        }
        assertEquals(List.of("1", "2", "3"), pagesAsked);
    }

    @Test
    public void readItemsSkipTheServerAndADeleteReportsTheServersAnswer() {
        NotificationPresenter presenter = new NotificationPresenter(view);
        // The item is already read, so the listener is called at once, without waiting. The
        // request log checked below holds no mark-as-read call.
        PushNotification read = new PushNotification();
        read.setRead(true);
        boolean[] told = new boolean[1];
        presenter.onMarkAsReadNotification(read, new APIListener() {
            @Override
            public void onMarkAsReadNotification() {
                told[0] = true;
            }
        });
        assertTrue(told[0]);

        List<Boolean> outcomes = new ArrayList<>();
        APIListener listener = new APIListener() {
            @Override
            public void onDeleteNotification(boolean success) {
                outcomes.add(success);
            }
        };
        // N6002 exists, so its delete reports true and the record leaves the store; the unknown id
        // reports false. Waiting after each call keeps outcomes in call order.
        presenter.onDeleteNotification("N6002", listener);
        waitUntil(() -> outcomes.size() == 1);
        presenter.onDeleteNotification("N-unknown", listener);
        waitUntil(() -> outcomes.size() == 2);

        assertEquals(List.of(true, false), outcomes);
        for (JsonElement element : backend.snapshot("notifications").getAsJsonArray()) {
            assertFalse("N6002".equals(element.getAsJsonObject().get("id").getAsString()));
        }
        for (StubBackend.Received request : backend.received()) {
            assertFalse(request.path.equals("Member/MarkAsReadNotification"));
        }
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        addFortyFiveNotifications();
        NotificationPresenter presenter = new NotificationPresenter(view);
        presenter.onLoadNotification();
        waitUntil(() -> firstPages.size() == 1);
        // page 2 fails once: the server turns the request away, then the session is good again
        String token = SharedManager.getInstance().getString("CUSTOMER_TOKEN");
        SharedManager.getInstance().putString("CUSTOMER_TOKEN", "stale-token");
        presenter.onGetNextNotification();
        waitUntil(() -> pagesAsked().size() == 2);
        SharedManager.getInstance().putString("CUSTOMER_TOKEN", token);
        // scrolling on: calls while the failed request is still running are dropped
        waitUntil(() -> {
            presenter.onGetNextNotification();
            return !morePages.isEmpty();
        });

        // Exactly one retry: indexes 1, 2, 2, and a single load-more page of 20 items.
        assertEquals(List.of("1", "2", "2"), pagesAsked());
        assertEquals(List.of(20), morePages);
    }

    /**
     * The page_index of each notification list request, in arrival order.
     */
    private List<String> pagesAsked() {
        List<String> pages = new ArrayList<>();
        for (StubBackend.Received request : backend.received()) {
            if (request.path.equals("Member/GetPushNotification")) {
                pages.add(request.query.get("page_index"));
            }
        }
        return pages;
    }
}
