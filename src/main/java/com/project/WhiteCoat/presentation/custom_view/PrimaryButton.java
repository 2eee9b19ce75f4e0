package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's filled action button. It draws itself like PrimaryButtonNew, from the same
 * MCustomView attributes.
 */
public class PrimaryButton extends PrimaryButtonNew {

    public PrimaryButton(Context context) {
        super(context);
    }

    public PrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrimaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
