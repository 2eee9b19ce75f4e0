/*
 * Adds gaps between grid cells and fills them with one colour. getItemOffsets reserves the gaps:
 * it takes the span count from the layout manager, finds each cell's column as its adapter
 * position modulo that count, and splits horizontalSpan across the columns. onDraw then paints the
 * area between each child's decorated bounds and its margin box. Builder turns dimension and
 * colour resource ids into pixel sizes and a colour before the decoration is built.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Coloured lines between the cells of a grid: horizontalSpan wide between columns and
 * verticalSpan high between rows. The last row gets a line under it only with showLastLine.
 * Built through Builder.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    /**
     * One Paint is reused for every rectangle; its colour and fill style are set once, in the
     * constructor.
     */
    private final Paint paint = new Paint();

    private GridItemDecoration(int horizontalSpan, int verticalSpan, int color, boolean showLastLine) {
        this.horizontalSpan = horizontalSpan;
        this.verticalSpan = verticalSpan;
        this.showLastLine = showLastLine;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Any layout manager other than the two grid managers counts as one column. With one column
     * the left and right offsets both work out to 0, so a plain list gets only the lines under its
     * items.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // Start of the last row. Example: 10 items in 3 spans give 10 % 3 = 1 and a start of 9, so
        // only item 9 is in the last row; 9 items give 9 % 3 = 0 and a start of 6.
        int lastRowStart = itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
        return position >= lastRowStart;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position keeps the offsets it was given.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        int column = position % spanCount;
        // Each column gives up an equal share of the gaps, so all cells keep the same width.
        outRect.left = column * horizontalSpan / spanCount;
        // Example with horizontalSpan 30 and 3 spans: column 0 gets 0 left and 20 right, column 1
        // gets 10 and 10, column 2 gets 20 and 0. Each cell gives up 20 in total, and two
        // neighbours together leave a 30 gap (20 + 10).
        outRect.right = horizontalSpan - (column + 1) * horizontalSpan / spanCount;
        // A cell in the last row gets no bottom offset unless showLastLine is set, so no line is
        // drawn under it.
        outRect.bottom = (!isLastRow(position, spanCount, itemCount) || showLastLine) ? verticalSpan : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect offsets = new Rect();
            // These bounds include the offsets set in getItemOffsets plus the margins, so the
            // space between them and the child's margin box is exactly the reserved gap.
            parent.getDecoratedBoundsWithMargins(child, offsets);
            // Line under the cell, then the gaps to its left and right.
            int bottom = child.getBottom() + params.bottomMargin;
            c.drawRect(offsets.left, bottom, offsets.right, offsets.bottom, paint);
            c.drawRect(offsets.left, offsets.top, child.getLeft() - params.leftMargin, offsets.bottom, paint);
            c.drawRect(child.getRight() + params.rightMargin, offsets.top, offsets.right, offsets.bottom, paint);
        }
    }

    /**
     * Until a setter is called, both spans are 0, the colour is transparent and showLastLine is
     * false, so a bare build() adds nothing visible.
     */
    public static class Builder {
        private final Context context;
        private int horizontalSpan;
        private int verticalSpan;
        private int color;
        private boolean showLastLine;

        public Builder(Context context) {
            this.context = context;
            this.color = context.getResources().getColor(android.R.color.transparent);
        }

        public Builder setHorizontalSpan(@DimenRes int horizontalSpan) {
            // Takes a dimension resource id, not pixels; getDimensionPixelSize turns it into a
            // whole number of pixels.
            this.horizontalSpan = context.getResources().getDimensionPixelSize(horizontalSpan);
            return this;
        }

        public Builder setVerticalSpan(@DimenRes int verticalSpan) {
            this.verticalSpan = context.getResources().getDimensionPixelSize(verticalSpan);
            return this;
        }

        public Builder setColorResource(@ColorRes int color) {
            this.color = context.getResources().getColor(color);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(horizontalSpan, verticalSpan, color, showLastLine);
        }
    }
}
