/*
 * Shows the shared two-option bottom sheet, labelled for sharing. Both choices go through answer,
 * which closes the sheet and then reports to the callback. Cancel only closes, and since no
 * dismiss listener is set, back and outside taps report nothing either.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;

/**
 * Asks how to share a document. The choice closes the sheet and is answered as
 * (null, popupType, choice, extra), with choice SAVE_AND_SHARE or SEND_BY_EMAIL and the caller's
 * extra value as an Integer. Cancel, back and outside taps answer nothing.
 */
public class DialogShareOptions extends WCDialog {

    /**
     * Choice codes sent as the third callback argument; callers should compare against these
     * constants, not against the option's position.
     */
    public static final int SAVE_AND_SHARE = 5;
    public static final int SEND_BY_EMAIL = 6;

    public DialogShareOptions(Context context, PopupCallback popupCallback, int popupType, int extra) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_options);
        setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        ((TextView) findViewById(R.id.title)).setText(R.string.share);
        TextView optionSave = findViewById(R.id.option_first);
        TextView optionEmail = findViewById(R.id.option_second);
        TextView optionCancel = findViewById(R.id.option_cancel);
        optionSave.setText(R.string.save_to_album_and_share);
        optionEmail.setText(R.string.send_by_email);
        optionCancel.setText(R.string.cancel);

        // The popupType and extra given to the constructor are captured by these handlers and
        // returned unchanged alongside the choice.
        optionSave.setOnClickListener(v -> answer(popupCallback, popupType, SAVE_AND_SHARE, extra));
        optionEmail.setOnClickListener(v -> answer(popupCallback, popupType, SEND_BY_EMAIL, extra));
        optionCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Closes before reporting, so the sheet is already gone when the callback runs. With a null
     * callback, a choice only closes the sheet.
     */
    private void answer(PopupCallback popupCallback, int popupType, int choice, int extra) {
        dismiss();
        if (popupCallback != null) {
            popupCallback.callBackPopup(null, popupType, choice, extra);
        }
    }
}
