/*
 * Shows a warning popup on the shared OK layout with the caller's title and message, optionally
 * headed by the benefit's name, and a proceed button. The listener is not a constructor argument;
 * it is attached afterwards with setListener and read only when proceed is tapped.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;

/**
 * Tells the user the chosen benefit can't cover this consultation (used up or expired). The
 * proceed button closes the dialog and calls the listener's onProceed. With isShowBenefitName the
 * benefit's name heads the message.
 */
public class DialogUtilisedBenefit extends WCDialog {

    public interface DialogUtilisedBenefitListener {
        void onProceed();
    }

    private DialogUtilisedBenefitListener listener;

    public DialogUtilisedBenefit(Context context, String title, String message, ConsultProfile benefitProfile,
                                 boolean cancelable, boolean isShowBenefitName) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);
        setCancelable(cancelable);
        // The same flag governs back and outside taps, so a non-cancelable dialog can only be left
        // through proceed.
        setCanceledOnTouchOutside(cancelable);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ImageView icon = findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_warn);
        icon.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title)).setText(title);

        String benefitName = null;
        if (benefitProfile != null) {
            // The name is the profile's displayName, or its name when displayName is empty. A null
            // profile gives no name.
            benefitName = !TextUtils.isEmpty(benefitProfile.displayName) ? benefitProfile.displayName : benefitProfile.name;
        }
        String content = message;
        if (isShowBenefitName && !TextUtils.isEmpty(benefitName)) {
            // For example, name "Corporate Plan" and message "Limit reached" give "Corporate
            // Plan", a blank line, then "Limit reached". With the flag off or no name, the message
            // stands alone.
            content = benefitName + "\n\n" + message;
        }
        ((TextView) findViewById(R.id.content)).setText(content);

        TextView btnProceed = findViewById(R.id.btn_positive);
        btnProceed.setText(R.string.text_proceed);
        btnProceed.setOnClickListener(v -> {
            dismiss();
            // Until setListener has been called, proceed only closes the dialog.
            if (listener != null) listener.onProceed();
        });
    }

    public void setListener(DialogUtilisedBenefitListener listener) {
        this.listener = listener;
    }
}
