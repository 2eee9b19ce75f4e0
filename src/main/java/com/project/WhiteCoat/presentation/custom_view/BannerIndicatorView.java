/*
 * Measures and draws the page dots itself, with no child views. The dot sizes are fixed in dp and
 * converted to pixels once at construction. initIndicatorCount sets the count and requests a new
 * measure, because the width depends on the count. changeIndicator only moves the highlight and
 * redraws. onDraw centres the row in the actual view size, widening the current page into a pill.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.project.WhiteCoat.R;

/**
 * Row of page dots under a banner: one dot per page, the current page drawn as a wider pill in the
 * primary colour, the others as gray dots. The row is centred in the view.
 */
public class BannerIndicatorView extends View {
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float selectedWidth;
    private final float spacing;
    private int count;
    private int current;

    public BannerIndicatorView(Context context) {
        this(context, null);
    }

    public BannerIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels. At density 2 a dot is 12 px, the pill 28 px and each gap 10 px.
        dotSize = 6 * density;
        selectedWidth = 14 * density;
        spacing = 5 * density;
        normalPaint.setColor(getResources().getColor(R.color.gray10));
        selectedPaint.setColor(getResources().getColor(R.color.primary_color));
    }

    /**
     * Sets the number of dots and selects the first one.
     */
    public void initIndicatorCount(int count) {
        // A negative count becomes 0, which draws nothing and measures to padding only.
        this.count = Math.max(count, 0);
        this.current = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Positions outside 0..count-1 are ignored.
     */
    public void changeIndicator(int position) {
        // With a count of 0 every position is rejected.
        if (position < 0 || position >= count) {
            return;
        }
        current = position;
        invalidate();
    }

    private float contentWidth() {
        if (count == 0) {
            return 0;
        }
        // One pill, count-1 dots and count-1 gaps. At density 1 with 3 pages this is 2*6 + 14 +
        // 2*5 = 36 px.
        return (count - 1) * dotSize + selectedWidth + (count - 1) * spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rounded up so a fractional width is not cut off.
        int desiredWidth = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        float radius = dotSize / 2;
        float top = (getHeight() - dotSize) / 2;
        // If the view is narrower than the row, x is negative and the dots clip at both edges.
        float x = (getWidth() - contentWidth()) / 2;
        for (int i = 0; i < count; i++) {
            float width = i == current ? selectedWidth : dotSize;
            // The radius is half the dot height, so the pill's ends are semicircles.
            canvas.drawRoundRect(x, top, x + width, top + dotSize, radius, radius, i == current ? selectedPaint : normalPaint);
            x += width + spacing;
        }
    }
}
