/*
 * Passes a list item's position and holder to a click callback: one instance is built per item, an
 * OnClickWithPositionListener is attached with setOnClickListener, and each click on the view is
 * forwarded with the stored position and holder.
 */
package com.project.WhiteCoat.base;

import android.view.View;

public class ListenerWithPosition implements View.OnClickListener {
    private int mPosition;
    private Object mHolder;
    private OnClickWithPositionListener mOnClickListener;

    /**
     * ListenerWithPosition Class Constructor
     *
     * @param position - Item Position.
     * @param holder   - Item Holder.
     */
    public ListenerWithPosition(int position, Object holder) {
        mPosition = position;
        mHolder = holder;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are ignored.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v, mPosition, mHolder);
        }
    }

    public void setOnClickListener(OnClickWithPositionListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnClickWithPositionListener<T> {
        void onClick(View view, int position, T holder);
    }
}
