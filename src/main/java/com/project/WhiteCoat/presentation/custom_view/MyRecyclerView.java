/*
 * A RecyclerView that chooses its own layout manager during construction from styled attributes. A
 * direction code selects a vertical list, a horizontal list, a grid or a staggered grid. A column
 * count sizes the grids, and a nest flag turns off nested scrolling for use inside another
 * scrolling parent. The three-argument constructor reads the attributes before initView uses them,
 * so that order must stay.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.project.WhiteCoat.R;

public class MyRecyclerView extends RecyclerView {
    private int direction;
    private int gridColums;
    private boolean isNest;
    private Context context;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initParment(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Reads the MyRecyclerView styleable by index: index 0 is the direction (default 1, vertical
     * list), index 1 is the column count (default 3) and index 2 is the nest flag (default false).
     */
    private void initParment(Context context, AttributeSet attrs, int defstyle) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.MyRecyclerView);
        direction = typedArray.getInt(0, 1);
        isNest = typedArray.getBoolean(2, false);
        gridColums = typedArray.getInt(1, 3);
        typedArray.recycle();
    }

    /**
     * Returns the column count read from attribute index 1, not a number of rows.
     */
    public int getRowCount() {
        return gridColums;
    }

    private void initView(Context context) {
        // A direction outside 1 to 4 matches no case, so no layout manager is set here.
        switch (direction) {
            // vertical list
            case 1: {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                if (isNest) {
                    mLayoutManager.setSmoothScrollbarEnabled(true);
                    setNestedScrollingEnabled(false);
                    setHasFixedSize(true);
                }
                setLayoutManager(mLayoutManager);
                break;
            }
            // horizontal list
            case 2: {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                if (isNest) {
                    mLayoutManager.setSmoothScrollbarEnabled(true);
                    // Only the nested horizontal case also lays items out starting from the end.
                    mLayoutManager.setStackFromEnd(true);
                    setNestedScrollingEnabled(false);
                    setHasFixedSize(true);
                }
                setLayoutManager(mLayoutManager);
                break;
            }
            // grid
            case 3: {
                GridLayoutManager mLayoutManager = new GridLayoutManager(context, gridColums);
                if (isNest) {
                    mLayoutManager.setSmoothScrollbarEnabled(true);
                    setNestedScrollingEnabled(false);
                    setHasFixedSize(true);
                }
                setLayoutManager(mLayoutManager);
                break;
            }
            // staggered grid
            case 4:
                // The staggered grid ignores the nest flag and always scrolls vertically, with
                // gridColums spans.
                setLayoutManager(new StaggeredGridLayoutManager(gridColums, StaggeredGridLayoutManager.VERTICAL));
                break;
        }
    }


}
