package com.project.WhiteCoat.presentation.custom_view;

import android.view.View;
import android.widget.AbsListView;

/**
 * Asks for the next page when the list nears its end, and reports scroll direction on each scroll
 * event.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 30;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;

    /**
     * First visible position and its child's top from the last event, compared to find the
     * direction.
     */
    private int oldFirstVisibleItem;
    private int oldTop;

    public EndlessScrollListener() {
    }

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public EndlessScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startingPageIndex = startPage;
        this.currentPage = startPage;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // If the total item count has dropped, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            // A shrunk list restarts paging; an empty one waits for the first data as if a load
            // were pending.
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore(currentPage + 1, totalItemCount);
            loading = true;
        }

        // Down Up Scrolling

        View vi = view.getChildAt(0);
        int top = (vi == null) ? 0 : vi.getTop();
        int lastVisibleItem = firstVisibleItem + visibleItemCount;

        // At the top it always reports up and returns before saving the position.
        if(firstVisibleItem == 0) {
            onUpScrolling();
            return;
        }

        // Same first item: compare pixel offsets; equal offsets report nothing.
        if(firstVisibleItem == oldFirstVisibleItem) {
            if (top > oldTop)
            {
                onUpScrolling();
            }
            else if (top < oldTop)
            {
                onDownScrolling();
            }
        }
        else {
            if (firstVisibleItem < oldFirstVisibleItem)
            {
                onUpScrolling();
            }
            else {
                onDownScrolling();
            }
        }

        // May follow an earlier callback in this same event, so one event can report both
        // directions.
        if(lastVisibleItem == totalItemCount) {
            if(oldFirstVisibleItem <= lastVisibleItem)
                onDownScrolling();
            else
                onUpScrolling();
        }

        oldTop = top;
        oldFirstVisibleItem = firstVisibleItem;
    }

    public abstract void onUpScrolling();

    public abstract void onDownScrolling();

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);

}
