package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.R;

/**
 * The app's text field. It is an EditText itself, so getEditText returns the view; setIconLeft
 * marks a field in error with an icon at its start.
 */
public class CustomEditView extends AppCompatEditText {

    public CustomEditView(Context context) {
        super(context);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditText getEditText() {
        return this;
    }

    /**
     * true shows the error icon before the text, false removes it. The end drawable is kept.
     */
    public void setIconLeft(boolean isShow) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable start = isShow ? ContextCompat.getDrawable(getContext(), R.drawable.icon_error) : null;
        setCompoundDrawablesRelativeWithIntrinsicBounds(start, drawables[1], drawables[2], drawables[3]);
        if (isShow) {
            setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dp_8));
        }
    }
}
