/*
 * Imitates a toast with a bottom-anchored, undimmed dialog. show starts a timer on a main-thread
 * handler. Every dismissal, whether by timer, tap, back or outside touch, cancels that timer
 * through the dismiss listener.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;

/**
 * A short message shown at the bottom of the screen like a toast. It closes by itself after
 * DURATION_MS. Tapping it closes it at once and answers (null, popupType, 0, null), so the caller
 * can act on it.
 */
public class DialogToastMessage extends WCDialog {

    static final long DURATION_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept because removeCallbacks matches by identity; a fresh lambda
     * there would not cancel the one that was posted.
     */
    private final Runnable autoDismiss = this::dismiss;

    public DialogToastMessage(Context context, String message, PopupCallback popupCallback, int popupType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_toast_message);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // Clearing the dim flag leaves the screen behind undarkened, as with a real toast.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        TextView tvContent = findViewById(R.id.content);
        tvContent.setText(message);
        // Only a tap on the message reports to the callback; the timer, back and outside taps
        // close it silently.
        tvContent.setOnClickListener(v -> {
            dismiss();
            if (popupCallback != null) {
                popupCallback.callBackPopup(null, popupType, 0, null);
            }
        });
        setOnDismissListener(dialog -> handler.removeCallbacks(autoDismiss));
    }

    @Override
    public void show() {
        super.show();
        // The timer starts when the dialog is shown, not when it is built, so the 3000 ms count
        // from display. Each show call posts its own delay.
        handler.postDelayed(autoDismiss, DURATION_MS);
    }
}
