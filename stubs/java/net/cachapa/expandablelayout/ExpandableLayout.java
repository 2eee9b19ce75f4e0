/*
 * Stand-in for net.cachapa.expandablelayout.ExpandableLayout (ExpandableLayout library, not served
 * here). A frame that shows its content fully when expanded and takes no space when collapsed,
 * animating between the two. XML attributes (declare-styleable "ExpandableLayout"): el_expanded,
 * el_duration (ms), el_parallax (0..1, how far the content slides with the edge) and
 * android:orientation (vertical by default).
 */
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.project.WhiteCoat.R;

public class ExpandableLayout extends FrameLayout {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private int duration = 300;
    private float parallax = 1f;
    private int orientation = VERTICAL;
    /**
     * 0 collapsed, 1 expanded; in between while animating.
     */
    private float expansion;
    /**
     * The state the layout is in or animating towards.
     */
    private boolean expanded;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
            duration = a.getInt(R.styleable.ExpandableLayout_el_duration, duration);
            expanded = a.getBoolean(R.styleable.ExpandableLayout_el_expanded, false);
            parallax = Math.max(0f, Math.min(1f, a.getFloat(R.styleable.ExpandableLayout_el_parallax, 1f)));
            orientation = a.getInt(R.styleable.ExpandableLayout_android_orientation, VERTICAL);
            a.recycle();
        }
        expansion = expanded ? 1f : 0f;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        setExpanded(!expanded, animate);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void setExpanded(boolean expand) {
        setExpanded(expand, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        if (expand == expanded && (animator == null || !animator.isRunning()) && expansion == (expand ? 1f : 0f)) {
            return;
        }
        expanded = expand;
        float target = expand ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Without a window there is nothing to animate, so the end state is applied at once.
        if (!animate || !isAttachedToWindow() || duration <= 0) {
            setExpansion(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration((long) (duration * Math.abs(target - expansion)));
        animator.addUpdateListener(animation -> setExpansion((float) animation.getAnimatedValue()));
        animator.start();
    }

    private void setExpansion(float expansion) {
        this.expansion = expansion;
        setVisibility(expansion == 0f && !expanded ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int size = orientation == HORIZONTAL ? width : height;
        // The content slides with the moving edge, by parallax times the hidden part.
        float offset = size * (1 - expansion) * parallax;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (orientation == HORIZONTAL) {
                child.setTranslationX(-offset);
            } else {
                child.setTranslationY(-offset);
            }
        }
        int shown = Math.round(size * expansion);
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(shown, height);
        } else {
            setMeasuredDimension(width, shown);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            setExpansion(expanded ? 1f : 0f);
        }
        super.onDetachedFromWindow();
    }
}
