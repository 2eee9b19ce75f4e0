/*
 * Fills the shared single-button dialog_ok layout with an invitation message. In the share-child
 * case, fullName goes into the title and a pronoun from DialogDependantConfirmation.pronoun is
 * added to the message. In the plain case, fullName appears only in the message. Back cancels
 * without calling the callback, while an outside tap leaves the dialog open.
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
 * Welcomes a pending dependant (or shared child) invitation from fullName. The button closes the
 * dialog and answers (null, popupType, 0, null) so the caller can ask for the decision; back
 * closes it without an answer.
 */
public class DialogDependantInvitation extends WCDialog {

    /**
     * gender is only used when isShareChild is true.
     */
    public DialogDependantInvitation(Context context, PopupCallback popupCallback, int popupType,
                                     String fullName, int gender, boolean isShareChild) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);
        setCancelable(true);
        // Outside taps no longer close the dialog, but back still cancels it, with no answer.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Example: with isShareChild false, the title is the fixed string and fullName appears
        // once, in the message.
        String title = isShareChild
                ? context.getString(R.string.dependant_invitation_share_child_dialog_title, fullName)
                : context.getString(R.string.dependant_invitation_dialog_title);
        String message = isShareChild
                ? context.getString(R.string.dependant_invitation_share_child_dialog_prompt, fullName,
                DialogDependantConfirmation.pronoun(context, gender))
                : context.getString(R.string.dependant_invitation_dialog_prompt, fullName);

        // The icon is set and made visible here rather than relying on the layout's default
        // visibility.
        ImageView icon = findViewById(R.id.icon);
        icon.setImageResource(R.drawable.icon_invitation);
        icon.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.content)).setText(message);
        TextView btnNext = findViewById(R.id.btn_positive);
        btnNext.setText(R.string.next);
        // Dismisses first, then answers with choice 0, the only answer this dialog gives.
        // popupType is passed through unchanged so the caller can tell which flow answered.
        btnNext.setOnClickListener(v -> {
            dismiss();
            if (popupCallback != null) {
                popupCallback.callBackPopup(null, popupType, 0, null);
            }
        });
    }
}
