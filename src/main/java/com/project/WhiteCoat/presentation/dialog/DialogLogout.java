/*
 * Reuses the OK/cancel layout for the log-out question, hiding its icon and show-more text and
 * relabelling both buttons. The log-out button dismisses first and then calls back with choice 1
 * and the caller's popupType.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;

/**
 * Asks whether to log out. Only the log-out button answers, with (null, popupType, 1, null) after
 * the dialog closes; cancel, back and outside taps just close it.
 */
public class DialogLogout extends WCDialog {

    public DialogLogout(Context context, PopupCallback popupCallback, int popupType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok_cancel2);
        setCancelable(true);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        findViewById(R.id.icon).setVisibility(View.GONE);
        // tv_show_more belongs to the shared layout and has no role in this prompt.
        findViewById(R.id.tv_show_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText(R.string.log_out);
        ((TextView) findViewById(R.id.content)).setText(R.string.logout_prompt);
        TextView btnCancel = findViewById(R.id.btn_no);
        TextView btnLogout = findViewById(R.id.btn_yes);
        btnCancel.setText(R.string.cancel);
        btnLogout.setText(R.string.log_out);

        // Cancel sends no answer; the caller learns of it only because no callback arrives.
        btnCancel.setOnClickListener(v -> dismiss());
        btnLogout.setOnClickListener(v -> {
            dismiss();
            // With a null callback the dialog still closes, and log-out simply does nothing.
            if (popupCallback != null) {
                popupCallback.callBackPopup(null, popupType, 1, null);
            }
        });
    }
}
