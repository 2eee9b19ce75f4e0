/*
 * Drives an EndlessScrollListener on a real ListView under Robolectric and records each onLoadMore
 * call as "page/total". Rows are added twenty at a time and the list is moved with setSelection,
 * and the main looper is idled after each step so layout and scroll callbacks run. The expected
 * record is: no load before scrolling, one load per page on reaching the last row, no repeat for
 * an unchanged count, and a restart at page 2 after the adapter is emptied.
 */
package com.project.WhiteCoat.ui;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.project.WhiteCoat.presentation.custom_view.EndlessScrollListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {

    private final List<String> loads = new ArrayList<>();

    @Test
    public void asksOnceForTheNextPageNearTheEndAndRestartsWhenEmptied() {
        AppCompatActivity activity = Screens.activity();
        ListView list = new ListView(activity);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.setOnScrollListener(new EndlessScrollListener(5) {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onUpScrolling() {
            }

            @Override
            public void onDownScrolling() {
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loads.add(page + "/" + totalItemsCount);
            }
        });

        addRows(adapter, 20);
        Screens.idle();
        // Filling and laying out the list alone triggers no load.
        assertEquals("[]", loads.toString());

        scrollTo(list, 19);
        assertEquals("[2/20]", loads.toString());
        // Scrolling up and back to the same last row with the count still 20 must not ask again.
        scrollTo(list, 5);
        scrollTo(list, 19);
        assertEquals("[2/20]", loads.toString());

        addRows(adapter, 20);
        // With 40 rows, reaching index 39 gives page 3.
        scrollTo(list, 39);
        assertEquals("[2/20, 3/40]", loads.toString());

        adapter.clear();
        // The idle lets the listener see the empty list before it is refilled, after which 20 rows
        // give page 2 again.
        Screens.idle();
        addRows(adapter, 20);
        scrollTo(list, 19);
        assertEquals("[2/20, 3/40, 2/20]", loads.toString());
    }

    private static void addRows(ArrayAdapter<String> adapter, int count) {
        // Labels continue from the current count, so a second call on 20 rows adds "Row 20" to
        // "Row 39".
        int start = adapter.getCount();
        for (int i = 0; i < count; i++) {
            adapter.add("Row " + (start + i));
        }
    }

    private static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        Screens.idle();
    }
}
