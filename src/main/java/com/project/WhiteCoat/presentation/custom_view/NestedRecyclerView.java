/*
 * A RecyclerView that ignores its parent's height limit when measuring, so it takes its full
 * content height inside another scroller.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView {

    public NestedRecyclerView(Context context) {
        super(context);
    }

    public NestedRecyclerView(Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(final Context context, final AttributeSet attrs, final int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    protected void onMeasure(final int widthSpec, final int heightSpec) {
        // Measure with an almost unbounded height so the list shows all its items
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 (536870911) keeps the size above within the 30 bits a MeasureSpec leaves
        // beside its two mode bits.
        super.onMeasure(widthSpec, expandSpec);
    }
}
