/*
 * Builds a two-button prompt on a shared vertical layout, hiding its icon and showing its close
 * button. Each of the three buttons goes through answer with a fixed choice code. The dialog is
 * not cancelable, so back and outside taps do nothing and one of the buttons is the only way out.
 * pronoun is package-visible because DialogDependantInvitation uses it to fill the same slot in
 * its own text.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;

/**
 * Asks whether to accept the invitation from fullName. It closes and answers
 * (null, popupType, choice, null) with choice 0 for accept, 1 for decline and -1 for the close
 * button, which goes back to the invitation.
 */
public class DialogDependantConfirmation extends WCDialog {

    public DialogDependantConfirmation(Context context, PopupCallback popupCallback, int popupType,
                                       String fullName, int gender) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_vertical_2_button2);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The shared layout has an icon slot; this prompt shows no icon.
        findViewById(R.id.icon).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText(R.string.dependant_confirmation_title);
        ((TextView) findViewById(R.id.content)).setText(
                context.getString(R.string.dependant_confirmation_prompt, fullName, pronoun(context, gender)));
        // top_btn is accept and bottom_btn is decline, matching choices 0 and 1 below.
        TextView btnAccept = findViewById(R.id.top_btn);
        TextView btnDecline = findViewById(R.id.bottom_btn);
        ImageView btnClose = findViewById(R.id.btnClose);
        btnAccept.setText(R.string.accept);
        btnDecline.setText(R.string.decline);
        btnClose.setVisibility(View.VISIBLE);

        btnAccept.setOnClickListener(v -> answer(popupCallback, popupType, 0));
        btnDecline.setOnClickListener(v -> answer(popupCallback, popupType, 1));
        // The close button answers -1 rather than just dismissing, so the caller always hears back
        // and can show the invitation again.
        btnClose.setOnClickListener(v -> answer(popupCallback, popupType, -1));
    }

    /**
     * Dismisses before calling back, so the dialog is already closing when the caller reacts, for
     * example by opening the invitation again. With a null callback the dialog still closes.
     */
    private void answer(PopupCallback popupCallback, int popupType, int choice) {
        dismiss();
        if (popupCallback != null) {
            popupCallback.callBackPopup(null, popupType, choice, null);
        }
    }

    /**
     * Gender 1 is "his", 0 is "her", and anything else the neutral form.
     */
    static String pronoun(Context context, int gender) {
        if (gender == 1) return context.getString(R.string.his);
        if (gender == 0) return context.getString(R.string.her);
        return context.getString(R.string.his_her);
    }
}
