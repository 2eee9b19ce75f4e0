/*
 * Shows the circular progress layout in a borderless dialog with a transparent background. The
 * caller decides whether back can close it, while outside taps never do.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;

import com.project.WhiteCoat.databinding.LayoutCircularProgressBarBinding;

/**
 * A spinning progress indicator over the screen while work is running.
 */
public class DialogProgressBar extends WCDialog {

    public DialogProgressBar(Context context, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view binding supplies the root view, so no layout id is passed to setContentView.
        LayoutCircularProgressBarBinding binding = LayoutCircularProgressBarBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
