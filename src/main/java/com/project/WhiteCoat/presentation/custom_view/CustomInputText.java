/*
 * Builds its single-line text field in code and adds it to the frame at full width. The hint and
 * input type are read from the frame's own XML attributes. Text, error and enabled state are
 * forwarded to the field.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A frame holding one text field. android:hint and android:inputType given in XML go to the
 * field; text, error and enabled state are passed through to it.
 */
public class CustomInputText extends FrameLayout {
    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] FIELD_ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    /**
     * Created in init, so it is non-null after any constructor.
     */
    private EditText editText;

    public CustomInputText(Context context) {
        super(context);
        init(context, null);
    }

    public CustomInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        editText = new AppCompatEditText(context);
        editText.setSingleLine(true);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, FIELD_ATTRS);
            // Index 0 is the hint in FIELD_ATTRS; a missing hint gives null and the field shows
            // none.
            editText.setHint(typedArray.getText(0));
            // Falls back to plain text when inputType is absent.
            editText.setInputType(typedArray.getInt(1, InputType.TYPE_CLASS_TEXT));
            // The TypedArray must be recycled once it has been read.
            typedArray.recycle();
        }
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * null clears the error.
     */
    public void setError(CharSequence error) {
        editText.setError(error);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Both are set, so the frame's isEnabled stays in step with the field.
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }
}
