/*
 * Shows a success message naming the invited profile. It reports through the dismiss listener
 * instead of the button, so OK, back and a dismiss from code all lead to the same answer. The
 * isAnswered flag limits that answer to one per dialog.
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
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

/**
 * Confirms that the invitation to the child's own account went out. OK closes it and answers
 * (profileInfo, 0, 0, null); back does the same, so the caller always hears when it closes.
 */
public class DialogInvitationSent extends WCDialog {

    private final ProfileInfo profileInfo;
    private final PopupCallback popupCallback;
    /**
     * Set on the first answer, so the callback runs once even if the dismiss listener fires again.
     */
    private boolean isAnswered = false;

    public DialogInvitationSent(Context context, ProfileInfo profileInfo, PopupCallback popupCallback) {
        super(context);
        this.profileInfo = profileInfo;
        this.popupCallback = popupCallback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ImageView icon = findViewById(R.id.icon);
        icon.setImageResource(R.drawable.icon_success);
        icon.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title)).setText(R.string.invitation_sent);
        // With a null profileInfo the name in the message is empty, and the callback also receives
        // null.
        String name = profileInfo != null ? profileInfo.getFullName() : "";
        ((TextView) findViewById(R.id.content)).setText(context.getString(R.string.invitation_sent_prompt, name));
        TextView btnOk = findViewById(R.id.btn_positive);
        btnOk.setText(R.string.ok);
        // OK only dismisses; the dismiss listener below sends the answer.
        btnOk.setOnClickListener(v -> dismiss());
        // Dialog keeps a single dismiss listener, so setting another one from outside would
        // replace this one and stop the answer.
        setOnDismissListener(dialog -> answer());
    }

    private void answer() {
        if (isAnswered) return;
        isAnswered = true;
        if (popupCallback != null) {
            // popupType and choice are always 0 here; the caller tells this dialog apart by
            // profileInfo.
            popupCallback.callBackPopup(profileInfo, 0, 0, null);
        }
    }
}
