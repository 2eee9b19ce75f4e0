package com.project.WhiteCoat.presentation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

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

    /**
     * A window of wrap_content width measures a card's full-width texts wider than the card is drawn, so they lose
     * lines; a window of the screen's width lets the card (centred, at least 280dp) wrap them where it draws them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null && window.getAttributes().width == WindowManager.LayoutParams.WRAP_CONTENT) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, window.getAttributes().height);
        }
    }
}
