package com.project.WhiteCoat.presentation.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Common base of the app's own dialogs.
 */
public class WCDialog extends Dialog {

    public WCDialog(Context context) {
        super(context);
    }

    public WCDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
