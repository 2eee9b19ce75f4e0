package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for the app's rich-text notices. Callers set it up through getSettings and load HTML
 * into it.
 */
public class WCWebView extends WebView {

    public WCWebView(Context context) {
        super(context);
    }

    public WCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
