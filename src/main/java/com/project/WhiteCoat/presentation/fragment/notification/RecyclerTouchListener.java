package com.project.WhiteCoat.presentation.fragment.notification;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-to-reveal for list rows. In each row the foreground view (setSwipeable's first id) slides
 * left by up to the width of the background view behind it. A row swiped past half that width stays
 * open, a shorter swipe springs back. Tapping one of the option views of the open row reports the
 * option's id and the row's adapter position, then closes the row. Only one row is open at a time;
 * a tap elsewhere or a scroll closes it.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnSwipeOptionsClickListener {
        void onSwipeOptionClicked(int viewID, int position);
    }

    private static final long ANIMATION_DURATION = 150;

    private final RecyclerView recyclerView;
    private final int touchSlop;
    private final List<Integer> optionViewIds = new ArrayList<>();
    private int foregroundId;
    private int backgroundId;
    private OnSwipeOptionsClickListener optionsClickListener;

    private float downX;
    private float downY;
    private float startTranslation;
    private boolean isSwiping;
    private boolean isTappingOpenRow;
    private View touchedRow;
    private View touchedForeground;
    private View touchedBackground;

    private View openForeground;
    private View openRow;

    public RecyclerTouchListener(Activity activity, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    closeOpenRow(true);
                }
            }
        });
    }

    /**
     * The views of a row whose taps are reported while the row is open.
     */
    public RecyclerTouchListener setSwipeOptionViews(Integer... viewIds) {
        optionViewIds.clear();
        for (Integer id : viewIds) {
            if (id != null) {
                optionViewIds.add(id);
            }
        }
        return this;
    }

    /**
     * foregroundId is the view that slides, backgroundId the view it uncovers.
     */
    public RecyclerTouchListener setSwipeable(int foregroundId, int backgroundId, OnSwipeOptionsClickListener listener) {
        this.foregroundId = foregroundId;
        this.backgroundId = backgroundId;
        this.optionsClickListener = listener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = e.getX();
                downY = e.getY();
                isSwiping = false;
                isTappingOpenRow = false;
                touchedRow = rv.findChildViewUnder(e.getX(), e.getY());
                touchedForeground = touchedRow != null ? touchedRow.findViewById(foregroundId) : null;
                touchedBackground = touchedRow != null ? touchedRow.findViewById(backgroundId) : null;
                startTranslation = touchedForeground != null ? touchedForeground.getTranslationX() : 0f;
                if (openRow != null) {
                    if (touchedRow == openRow) {
                        // A touch on the open row is either an option tap or the start of a swipe
                        // back; it never reaches the row's own click listener.
                        isTappingOpenRow = true;
                        return true;
                    }
                    // A touch on any other row only closes the open one.
                    closeOpenRow(true);
                    resetGesture();
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE:
                if (startSwipeIfNeeded(e)) {
                    rv.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!isSwiping && startSwipeIfNeeded(e)) {
                    rv.requestDisallowInterceptTouchEvent(true);
                }
                if (isSwiping && touchedForeground != null) {
                    touchedForeground.setTranslationX(clamp(startTranslation + e.getX() - downX));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSwiping) {
                    settle();
                } else if (isTappingOpenRow) {
                    onTapOpenRow(e);
                }
                resetGesture();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isSwiping) {
                    settle();
                }
                resetGesture();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean startSwipeIfNeeded(MotionEvent e) {
        if (isSwiping || touchedForeground == null || touchedBackground == null) {
            return isSwiping;
        }
        float dx = e.getX() - downX;
        float dy = e.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            isSwiping = true;
            if (openRow != null && openRow != touchedRow) {
                closeOpenRow(true);
            }
        }
        return isSwiping;
    }

    /**
     * Keeps the foreground between closed (0) and fully open (minus the background width).
     */
    private float clamp(float translation) {
        float max = touchedBackground != null ? touchedBackground.getWidth() : 0f;
        return Math.max(-max, Math.min(0f, translation));
    }

    private void settle() {
        if (touchedForeground == null || touchedBackground == null) {
            return;
        }
        float width = touchedBackground.getWidth();
        if (width > 0 && -touchedForeground.getTranslationX() > width / 2f) {
            touchedForeground.animate().translationX(-width).setDuration(ANIMATION_DURATION).start();
            openForeground = touchedForeground;
            openRow = touchedRow;
        } else {
            touchedForeground.animate().translationX(0f).setDuration(ANIMATION_DURATION).start();
            if (openRow == touchedRow) {
                openRow = null;
                openForeground = null;
            }
        }
    }

    private void onTapOpenRow(MotionEvent e) {
        int position = recyclerView.getChildAdapterPosition(openRow);
        int tappedOption = findTappedOption(openRow, e);
        // The row is closed at once (not animated) so a recycled row never shows up slid open.
        closeOpenRow(false);
        if (tappedOption != View.NO_ID && position != RecyclerView.NO_POSITION && optionsClickListener != null) {
            optionsClickListener.onSwipeOptionClicked(tappedOption, position);
        }
    }

    private int findTappedOption(View row, MotionEvent e) {
        View foreground = row.findViewById(foregroundId);
        // A tap on the still visible part of the foreground is no option tap.
        if (foreground != null && hits(foreground, e)) {
            return View.NO_ID;
        }
        for (int id : optionViewIds) {
            View option = row.findViewById(id);
            if (option != null && option.getVisibility() == View.VISIBLE && hits(option, e)) {
                return id;
            }
        }
        return View.NO_ID;
    }

    /**
     * Compares the touch with the view's bounds in RecyclerView coordinates; the window location
     * already includes the view's translation.
     */
    private boolean hits(View view, MotionEvent e) {
        int[] rvLocation = new int[2];
        int[] viewLocation = new int[2];
        recyclerView.getLocationInWindow(rvLocation);
        view.getLocationInWindow(viewLocation);
        float left = viewLocation[0] - rvLocation[0];
        float top = viewLocation[1] - rvLocation[1];
        return e.getX() >= left && e.getX() < left + view.getWidth()
                && e.getY() >= top && e.getY() < top + view.getHeight();
    }

    private void closeOpenRow(boolean animate) {
        if (openForeground != null) {
            if (animate) {
                openForeground.animate().translationX(0f).setDuration(ANIMATION_DURATION).start();
            } else {
                openForeground.animate().cancel();
                openForeground.setTranslationX(0f);
            }
        }
        openForeground = null;
        openRow = null;
    }

    private void resetGesture() {
        isSwiping = false;
        isTappingOpenRow = false;
        touchedRow = null;
        touchedForeground = null;
        touchedBackground = null;
    }
}
