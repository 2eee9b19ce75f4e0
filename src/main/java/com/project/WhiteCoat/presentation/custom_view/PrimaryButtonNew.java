/*
 * A button that paints its own rounded, stroked background and its text color from a theme, a main
 * color and an enabled flag. At inflation, styled attributes set the theme, the corner radius and
 * the main color choice. setButtonTheme turns the current state into colors, and
 * setGradientDrawable paints them. Each public setter changes one piece of state and repaints, so
 * a later call overrides an earlier one. The one-argument constructor reads no attributes and
 * paints nothing until a theme, color or enable setter runs.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.project.WhiteCoat.R;

public class PrimaryButtonNew extends AppCompatButton {
    private int textColor;
    private int borderColor;
    private int background;


    private int mainColor;
    /**
     * Corner radius in pixels, passed straight to GradientDrawable.
     */
    private int cornerButton = 10;
    private final int THEME_POSITIVE = 0;
    private final int THEME_NEGATIVE = 1;
    private final int THEME_RED = 0;
    private final int THEME_BLUE = 1;
    private final int THEME_FREE_COLOR = 2;
    private int theme = THEME_NEGATIVE;
    private int buttonTextColor;
    private boolean isEnable = true;


    public PrimaryButtonNew(Context context) {
        super(context);
    }

    public PrimaryButtonNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttreibute(attrs);
    }

    public PrimaryButtonNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttreibute(attrs);
    }

    private void getAttreibute(AttributeSet mAttrs) {
        int color;
        // Reads MCustomView by index: 0 is the theme (default negative), 12 the corner radius
        // (default 10), 2 the color choice (default blue) and 1 the button text color. For
        // example, color 0 selects red1 as the main color, and any other value selects the primary
        // color.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(mAttrs, R.styleable.MCustomView, 0, 0);
        background = getResources().getColor(R.color.white);
        try {
            theme = typedArray.getInteger(0, THEME_NEGATIVE);
            cornerButton = typedArray.getInteger(12, 10);
            color = typedArray.getInteger(2, THEME_BLUE);
            buttonTextColor = typedArray.getColor(1, textColor);
        } finally {
            // Recycled in finally so the array is released even if a read throws.
            typedArray.recycle();
        }
        if (color == THEME_RED) {
            mainColor = getResources().getColor(R.color.red1);
        } else {
            mainColor = getResources().getColor(R.color.primary_color);
        }
        this.init();
    }

    private void init() {
        setButtonTheme();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setStateListAnimator(null);
        }
    }

    private void setButtonTheme() {
        // When disabled, no colors change here and the last ones are painted again, while
        // setEnable paints the gray look itself.
        if (isEnable) {
            borderColor = mainColor;
            if (theme == THEME_POSITIVE) {
                background = mainColor;
                textColor = getResources().getColor(R.color.white);
            } else {
                // Any theme other than positive gives a gray10 fill and border with white text, so
                // the main color has no effect.
                background = getResources().getColor(R.color.gray10);
                borderColor = getResources().getColor(R.color.gray10);
                textColor = getResources().getColor(R.color.white);
            }
        }
        setGradientDrawable(borderColor, background, textColor);

    }

    public void setPositiveTheme(boolean positiveTheme) {
        this.theme = (positiveTheme) ? THEME_POSITIVE : THEME_NEGATIVE;
        setButtonTheme();
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
        // Also sets the platform enabled state, so a disabled button stops taking clicks as well
        // as turning gray.
        setEnabled(isEnable);
        if (isEnable) {
            setButtonTheme();
        } else {
            borderColor = getResources().getColor(R.color.gray10);
            background = getResources().getColor(R.color.gray10);
            textColor = getResources().getColor(R.color.white);
            setGradientDrawable(borderColor, background, textColor);

        }
    }

    public void setColorTheme(boolean isReject) {
        if (isReject) {
            mainColor = getResources().getColor(R.color.rejected_bg);
        } else {
            mainColor = getResources().getColor(R.color.primary_color);
        }
        setButtonTheme();
    }

    public void setEnableColor(int color) {
        // Takes a color resource id, not a color value, and resolves it before the theme is
        // applied again.
        mainColor = getResources().getColor(color);
        setButtonTheme();
    }

    private void setGradientDrawable(int borderColor, int background, int textColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(this.cornerButton);
        // Stroke width is a fixed 5 pixels, whatever the corner radius.
        gradientDrawable.setStroke(5, borderColor);
        gradientDrawable.setColor(background);
        this.setBackgroundDrawable(gradientDrawable);
        this.setTextColor(textColor);
    }

    public boolean getPrimaryEnable() {
        return isEnable;
    }

    @Override
    public void setHeight(int pixels) {
        super.setHeight(pixels);
    }

    /**
     * Only stores the radius, which takes effect at the next repaint by a theme, color or enable
     * setter.
     */
    public void setCornerButton(int cornerButton) {
        this.cornerButton = cornerButton;
    }
}
