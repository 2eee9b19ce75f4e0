/*
 * Draws an animated highlight over its children. startShimmerAnimation runs an endless
 * ValueAnimator from 0 to 1; each update stores progress and invalidates. dispatchDraw uses
 * progress to slide a gradient band from past the left edge to past the right edge. The gradient
 * is built in onSizeChanged; until it exists, and while not shimmering, the children are drawn
 * unchanged. Stopping, whether called directly or caused by detaching from the window, cancels and
 * drops the animator and redraws once without the band.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that sweeps a light band across its children while the shimmer runs, as a loading
 * placeholder. The band only lights pixels the children drew.
 */
public class ShimmerFrameLayout extends FrameLayout {
    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private LinearGradient gradient;
    private ValueAnimator animator;
    private int duration = 1500;
    private int repeatMode = ValueAnimator.RESTART;
    /**
     * Animated value in [0, 1], written by the animator and read in dispatchDraw.
     */
    private float progress;
    private boolean isShimmering;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // SRC_ATOP keeps the destination's alpha, so the band is painted only where pixels already
        // exist.
        shimmerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Length of one sweep in milliseconds. Takes effect on the next start.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * ValueAnimator.RESTART or ValueAnimator.REVERSE. Takes effect on the next start.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void startShimmerAnimation() {
        // A second start while running is ignored, so a single animator drives progress at a time.
        if (isShimmering) {
            return;
        }
        isShimmering = true;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // With REVERSE the value runs back from 1 to 0 on alternate repeats, so the band sweeps
        // back from right to left.
        animator.setRepeatMode(repeatMode);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopShimmerAnimation() {
        stopShimmer();
    }

    private void stopShimmer() {
        isShimmering = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A band a third of the width wide, transparent at both edges and half-white in the middle.
        float bandWidth = Math.max(w / 3f, 1f);
        // CLAMP extends the transparent end colours beyond the band, so the rest of the view gets
        // nothing added.
        gradient = new LinearGradient(0, 0, bandWidth, 0,
                new int[]{0x00FFFFFF, 0x80FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP);
        shimmerPaint.setShader(gradient);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!isShimmering || gradient == null || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The offscreen layer holds only the children, so SRC_ATOP tests against them and not
        // against what the parent drew underneath; restoreToCount composites the layer back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        float bandWidth = getWidth() / 3f;
        // The band starts fully off the left edge and ends fully past the right. For example, at
        // width 300 the band is 100 wide, and progress 0 gives dx -100, 0.5 gives 100 and 1 gives
        // 300.
        float dx = -bandWidth + progress * (getWidth() + bandWidth);
        shaderMatrix.setTranslate(dx, 0);
        gradient.setLocalMatrix(shaderMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it no longer invalidates a detached view; after
        // reattaching, the shimmer has to be started again.
        stopShimmer();
        super.onDetachedFromWindow();
    }
}
