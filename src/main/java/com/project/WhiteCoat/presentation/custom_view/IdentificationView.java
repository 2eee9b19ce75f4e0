package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Identification form of the personal info screen; the same form as IdentificationView2.
 */
public class IdentificationView extends IdentificationView2 {

    public IdentificationView(Context context) {
        super(context);
    }

    public IdentificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdentificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
