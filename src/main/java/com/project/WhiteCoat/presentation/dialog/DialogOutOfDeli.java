/*
 * Builds a warning popup from the shared OK layout, with a warning icon, a fixed out-of-delivery
 * title, the given description as the body and an OK button. All setup happens in the constructor,
 * so the dialog is ready as soon as it is built.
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

/**
 * Tells the user an address is outside the delivery area, with the server's description of it.
 * OK only closes the dialog.
 */
public class DialogOutOfDeli extends WCDialog {

    public DialogOutOfDeli(Context context, String description) {
        super(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);
        setCancelable(true);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ImageView icon = findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_warn);
        icon.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title)).setText(R.string.out_of_delivery_area);
        TextView tvContent = findViewById(R.id.content);
        // A null or empty description hides the body, leaving only the title and the button.
        if (TextUtils.isEmpty(description)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(description);
        }
        TextView btnOk = findViewById(R.id.btn_positive);
        btnOk.setText(R.string.ok);
        btnOk.setOnClickListener(v -> dismiss());
    }
}
