package com.project.WhiteCoat.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs onBoundReached when the list is scrolled to its end: the bottom edge when bottomBound is
 * true (next page of a list), the top edge when false (older messages above).
 */
public class BoundScrollListener extends RecyclerView.OnScrollListener {

    private final boolean bottomBound;
    private final Runnable onBoundReached;

    public BoundScrollListener(boolean bottomBound, Runnable onBoundReached) {
        this.bottomBound = bottomBound;
        this.onBoundReached = onBoundReached;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (onBoundReached == null || dy == 0) {
            return;
        }
        if (bottomBound) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                onBoundReached.run();
            }
        } else {
            if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                onBoundReached.run();
            }
        }
    }
}
