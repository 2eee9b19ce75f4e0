/*
 * Drives the history screen against the StubBackend that ConsultSession supplies. Each test adds
 * bookings to the backend before any screen loads, then waits for the list and clicks through it.
 * openHistory signs in, hosts HistoryFragment in a BaseContainerActivity and returns its
 * RecyclerView. historyPagesAsked reads back from the backend's request log which page indexes the
 * list fetched. The last test instead launches the whole app through AppHost from the splash
 * screen, so it signs in through the real screens and reaches history by its tab.
 */
package com.project.WhiteCoat.consult;

import static com.project.WhiteCoat.consult.ConsultSession.texts;
import static com.project.WhiteCoat.consult.ConsultSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.presentation.activities.BaseContainerActivity;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;
import com.project.WhiteCoat.presentation.fragment.history.HistoryFragment;
import com.project.WhiteCoat.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /**
     * Shared with ConsultSession; bookings added to it are what the history list fetches.
     */
    private StubBackend backend;
    private BaseContainerActivity activity;

    @Before
    public void setUp() {
        // Fetched before each test so that bookings can be added before any screen reads them.
        backend = ConsultSession.backend();
    }

    private RecyclerView openHistory() {
        // Signs in before the activity is built, so the token is already stored when the fragment
        // makes its first request.
        ConsultSession.signIn();
        activity = Robolectric.buildActivity(BaseContainerActivity.class).setup().get();
        activity.pushFragment(HistoryFragment.newInstance("LAYER_HISTORY"), TransitionType.NONE);
        // The recycler exists only once the fragment's view has been created, so the test waits
        // for it rather than reading it right after pushFragment.
        waitFor("the history screen", () -> activity.findViewById(R.id.rcv_history) != null);
        return activity.findViewById(R.id.rcv_history);
    }

    private List<String> historyPagesAsked() {
        // Keeps only the history list requests, in the order received, and maps each to its
        // page_index query value, so a repeated or extra page shows up as an extra entry.
        return backend.received().stream().filter(r -> r.path.equals("historyScreen/GetBookingHistory"))
                .map(r -> r.query.get("page_index")).collect(Collectors.toList());
    }

    @Test
    public void historyListsPastConsultsAndOpensTheirSummary() {
        // Adds one completed booking with a diagnosis, a doctor and a clinic; the list should show
        // it next to a booking the backend already holds.
        backend.add("bookings", "{\"id\":\"B5002\",\"code\":\"BK5002\",\"member_id\":\"M1001\",\"child_id\":\"\","
                + "\"doctor_id\":\"D3002\",\"created_on\":\"2024-06-01T09:00:00\",\"status\":\"Completed\",\"status_value\":6,"
                + "\"type\":\"Myself\",\"diagnosis\":\"Seasonal allergy\",\"consultant_begin_date\":\"2024-06-01T09:10:00\","
                + "\"partner_company\":{\"gst_registration_no\":\"GST-1\",\"clinic_number\":\"CL-1\"},"
                + "\"doctor\":{\"id\":\"D3002\",\"first_name\":\"Sara\",\"last_name\":\"Ong\"}}");
        RecyclerView list = openHistory();
        waitFor("the past consults to show", () -> texts(list).containsAll(List.of("Sara Ong", "Lim Wei")));

        // Row 1 is the booking added above, since its summary is expected to carry that booking's
        // diagnosis and code.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.historyLayout).performClick();
        // The summary sits in a view pager, so the test waits for the pager to exist before
        // reading its text.
        waitFor("the summary to show", () -> activity.findViewById(R.id.viewpager) != null
                && texts(activity.findViewById(R.id.viewpager)).contains("Seasonal allergy"));
        // The booking code is searched for in the whole window, not only in the pager.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("BK5002"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLastOne() {
        // Adds eleven completed bookings with distinct creation days; together with the backend's
        // own data, the history fills exactly two pages.
        for (int i = 10; i < 21; i++) {
            backend.add("bookings", "{\"id\":\"B60" + i + "\",\"code\":\"BK60" + i + "\",\"member_id\":\"M1001\",\"child_id\":\"\","
                    + "\"doctor_id\":\"D3002\",\"created_on\":\"2023-02-" + i + "T09:00:00\",\"status\":\"Completed\",\"status_value\":6}");
        }
        RecyclerView list = openHistory();
        // The first page shows 11 rows; the adapter can be null until the first reply has arrived.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);

        // A large scroll reaches the end of the list and should trigger the request for page 2,
        // which brings the count to 13.
        list.scrollBy(0, 100000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 13);
        // Once the last page is in, reaching the end again, even after scrolling back a little,
        // must not ask for page 3 or ask for page 2 a second time.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        ConsultSession.waitFor("idle", () -> true);
        // Exactly pages 1 and 2 were requested, in that order.
        assertEquals(List.of("1", "2"), historyPagesAsked());
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void backFromAMemoFileReturnsToTheRecordOnItsMemoTab() {
        // Launches the full app from the splash screen, so history is reached through the main
        // screen's tabs rather than through a pushed fragment.
        Activity main = AppHost.launch(SplashScreenActivity.class);
        AppHost.signIn(main, ConsultSession.EMAIL, ConsultSession.PASSWORD);
        // This booking has a visible memo with one attached file whose path points at the
        // backend's own base URL.
        backend.add("bookings", "{\"id\":\"B5004\",\"code\":\"BK5004\",\"member_id\":\"M1001\",\"child_id\":\"\",\"doctor_id\":\"D3002\","
                + "\"created_on\":\"2024-06-01T09:00:00\",\"status\":\"Completed\",\"status_value\":6,\"type\":\"Myself\","
                + "\"diagnosis\":\"Seasonal allergy\",\"show_memo\":true,\"memo\":\"Rest for two days.\","
                + "\"memo_attached_files\":[{\"name\":\"advice.png\",\"path\":\"" + backend.baseUrl() + "files/advice.png\"}]}");
        // tab3Layout is the tab that leads to history here; the first history row is awaited for
        // up to 10 seconds.
        main.findViewById(R.id.tab3Layout).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.historyLayout) != null, 10_000));
        AppHost.shown(main, R.id.historyLayout).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shownTexts(main).contains("Seasonal allergy"), 10_000));
        ((TabLayout) AppHost.shown(main, R.id.tabs)).getTabAt(1).select();
        // Tab 1 of the record was just selected; its attached-file row appears once that memo tab
        // is shown.
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.item_attached_file_tvName) != null, 10_000));

        View file = AppHost.shown(main, R.id.item_attached_file_tvName);
        // The file name view itself may have no click listener, so the loop walks up its parents
        // to the first view that has one.
        while (!file.hasOnClickListeners()) {
            file = (View) file.getParent();
        }
        file.performClick();
        // The file view counts as open once a back button is shown and the record's tabs are gone.
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.btn_back) != null && AppHost.shown(main, R.id.tabs) == null, 10_000));
        AppHost.shown(main, R.id.btn_back).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.tabs) != null, 10_000));
        // Back must restore the record on the memo tab, not on its first tab, with the memo text
        // still shown.
        assertEquals(1, ((TabLayout) AppHost.shown(main, R.id.tabs)).getSelectedTabPosition());
        assertTrue(AppHost.shownTexts(main).contains("Rest for two days."));
    }
}
