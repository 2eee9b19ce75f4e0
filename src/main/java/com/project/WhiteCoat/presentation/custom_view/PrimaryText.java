package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

/**
 * The app's text label. Besides plain text it can show a small HTML snippet (bold, italic, line
 * breaks, font colours) given as a string.
 */
public class PrimaryText extends AppCompatTextView {

    public PrimaryText(Context context) {
        super(context);
    }

    public PrimaryText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrimaryText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null shows an empty label.
     */
    public void setHtmlText(String html) {
        if (html == null) {
            setText("");
            return;
        }
        setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
