/*
 * Stand-in for com.zerobranch.layout.SwipeLayout (android-swipe-layout, not served here). The
 * dragged child can be swiped sideways to reveal the left or right child behind it; a swipe past
 * half of the revealed child opens it and tells the listener, a shorter one springs back.
 * XML attributes (declare-styleable "SwipeLayout"): draggedItem, leftItem, rightItem (child ids),
 * swipeDirection (flags left|right: the directions the dragged child may move), isContinuousSwipe
 * (the child may be dragged past the revealed child; a swipe past half the width then opens as a
 * continuous swipe), isEnabledSwipe (default true).
 */
package com.zerobranch.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.project.WhiteCoat.R;

public class SwipeLayout extends FrameLayout {
    /**
     * Directions: LEFT moves the dragged child to the left (revealing the right child), RIGHT to
     * the right (revealing the left child).
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    private int draggedItemId;
    private int leftItemId;
    private int rightItemId;
    private int swipeDirection = LEFT | RIGHT;
    private boolean isContinuousSwipe;
    private boolean isEnabledSwipe = true;

    private View draggedItem;
    private View leftItem;
    private View rightItem;
    private final ViewDragHelper dragHelper;
    private SwipeActionsListener actionsListener;
    private boolean isOpen;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeLayout);
            draggedItemId = a.getResourceId(R.styleable.SwipeLayout_draggedItem, NO_ID);
            leftItemId = a.getResourceId(R.styleable.SwipeLayout_leftItem, NO_ID);
            rightItemId = a.getResourceId(R.styleable.SwipeLayout_rightItem, NO_ID);
            swipeDirection = a.getInt(R.styleable.SwipeLayout_swipeDirection, LEFT | RIGHT);
            isContinuousSwipe = a.getBoolean(R.styleable.SwipeLayout_isContinuousSwipe, false);
            isEnabledSwipe = a.getBoolean(R.styleable.SwipeLayout_isEnabledSwipe, true);
            a.recycle();
        }
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setOnActionsListener(SwipeActionsListener listener) {
        this.actionsListener = listener;
    }

    /**
     * Slides the dragged child back into place.
     */
    public void close() {
        close(true);
    }

    public void close(boolean animated) {
        if (draggedItem == null) {
            return;
        }
        if (animated && dragHelper.smoothSlideViewTo(draggedItem, 0, draggedItem.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            draggedItem.offsetLeftAndRight(-draggedItem.getLeft());
            onClosed();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        draggedItem = draggedItemId != NO_ID ? findViewById(draggedItemId) : null;
        if (draggedItem == null && getChildCount() > 0) {
            // Without draggedItem the topmost child is dragged.
            draggedItem = getChildAt(getChildCount() - 1);
        }
        leftItem = leftItemId != NO_ID ? findViewById(leftItemId) : null;
        rightItem = rightItemId != NO_ID ? findViewById(rightItemId) : null;
    }

    private boolean canMove(int direction) {
        return (swipeDirection & direction) != 0;
    }

    /**
     * How far the child may go in a direction: the revealed child's width, or the whole width
     * with continuous swipe.
     */
    private int maxOffset(int direction) {
        if (!canMove(direction)) {
            return 0;
        }
        if (isContinuousSwipe) {
            return getWidth();
        }
        View revealed = direction == LEFT ? rightItem : leftItem;
        return revealed != null ? revealed.getWidth() : getWidth() / 3;
    }

    private void onClosed() {
        if (isOpen) {
            isOpen = false;
            if (actionsListener != null) {
                actionsListener.onClose();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabledSwipe || draggedItem == null) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabledSwipe || draggedItem == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (draggedItem != null && draggedItem.getLeft() == 0) {
            onClosed();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == draggedItem;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.max(-maxOffset(LEFT), Math.min(maxOffset(RIGHT), left));
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int left = releasedChild.getLeft();
            int direction = left < 0 ? LEFT : RIGHT;
            int distance = Math.abs(left);
            View revealed = direction == LEFT ? rightItem : leftItem;
            int revealedWidth = revealed != null ? revealed.getWidth() : getWidth() / 3;
            boolean continuous = isContinuousSwipe && distance > getWidth() / 2;
            boolean open = distance > 0 && (continuous || distance > revealedWidth / 2);
            int finalLeft = 0;
            if (open && !continuous) {
                finalLeft = direction == LEFT ? -revealedWidth : revealedWidth;
            }
            if (dragHelper.settleCapturedViewAt(finalLeft, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
            if (open) {
                isOpen = !continuous;
                if (actionsListener != null) {
                    actionsListener.onOpen(direction, continuous);
                }
            }
        }
    }

    public interface SwipeActionsListener {
        void onOpen(int direction, boolean isContinuous);

        void onClose();
    }
}
