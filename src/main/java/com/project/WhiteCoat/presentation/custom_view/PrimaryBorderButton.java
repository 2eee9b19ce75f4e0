/*
 * Builds the outline look in code from three pieces of state: mainColor, theme and isEnable. Each
 * setter changes one of them and then calls setButtonTheme, which makes a new GradientDrawable and
 * text colour from them. The XML constructors first read the theme, corner radius and colour from
 * the MCustomView attributes. The plain constructor keeps the defaults with the primary colour.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.project.WhiteCoat.R;

/**
 * Outlined button: a rounded border and the text in the main colour on a white background. The
 * positive theme uses the main colour, the negative theme and the disabled state use gray.
 */
public class PrimaryBorderButton extends AppCompatButton {
    private static final int THEME_POSITIVE = 0;
    private static final int THEME_NEGATIVE = 1;
    private static final int COLOR_RED = 0;

    private int theme = THEME_POSITIVE;
    private int mainColor;
    /**
     * Passed straight to GradientDrawable.setCornerRadius, so it is in pixels, not dp.
     */
    private int cornerButton = 10;
    private boolean isEnable = true;

    public PrimaryBorderButton(Context context) {
        super(context);
        mainColor = getResources().getColor(R.color.primary_color);
        setButtonTheme();
    }

    public PrimaryBorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public PrimaryBorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Same MCustomView attributes as PrimaryButtonNew: 0 theme, 2 colour, 12 corner radius.
     */
    private void readAttributes(AttributeSet attrs) {
        int color;
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MCustomView, 0, 0);
        try {
            theme = typedArray.getInteger(0, THEME_POSITIVE);
            cornerButton = typedArray.getInteger(12, 10);
            // The default of 1 is not COLOR_RED, so a button without the colour attribute gets the
            // primary colour.
            color = typedArray.getInteger(2, 1);
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            typedArray.recycle();
        }
        mainColor = getResources().getColor(color == COLOR_RED ? R.color.red1 : R.color.primary_color);
        setStateListAnimator(null);
        setButtonTheme();
    }

    private void setButtonTheme() {
        int gray = getResources().getColor(R.color.gray10);
        // Gray whenever the button is disabled or uses the negative theme; mainColor shows only
        // when isEnable is true and the theme is positive.
        int color = (isEnable && theme == THEME_POSITIVE) ? mainColor : gray;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerButton);
        // Stroke width 5 px on a white fill. Each call builds a new drawable, which replaces the
        // previous background.
        drawable.setStroke(5, color);
        drawable.setColor(getResources().getColor(R.color.white));
        setBackground(drawable);
        setTextColor(color);
    }

    public void setEnable(boolean isEnable) {
        // Keeps its own flag besides calling setEnabled, because setButtonTheme reads isEnable.
        this.isEnable = isEnable;
        setEnabled(isEnable);
        setButtonTheme();
    }

    public void setPositiveTheme(boolean positiveTheme) {
        theme = positiveTheme ? THEME_POSITIVE : THEME_NEGATIVE;
        setButtonTheme();
    }

    /**
     * true gives the reject (red) outline, false the primary colour.
     */
    public void setColorTheme(boolean isReject) {
        mainColor = getResources().getColor(isReject ? R.color.rejected_bg : R.color.primary_color);
        setButtonTheme();
    }
}
