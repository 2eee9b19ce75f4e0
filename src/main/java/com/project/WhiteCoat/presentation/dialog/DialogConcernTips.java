package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.databinding.DialogLayoutConcernBinding;

/**
 * Tips shown when the user wants to skip describing their concern. Both buttons only tell the
 * listener; the listener decides whether to close the dialog.
 */
public class DialogConcernTips extends WCDialog {

    private onDialogListener listener;
    private final DialogLayoutConcernBinding binding;

    public DialogConcernTips(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogLayoutConcernBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        setCancelable(true);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        binding.btnSubmit.setOnClickListener(v -> {
            if (listener != null) listener.onSubmit(v);
        });
        binding.btnSkip.setOnClickListener(v -> {
            if (listener != null) listener.onSkip(v);
        });
    }

    public interface onDialogListener {
        void onSubmit(View view);

        void onSkip(View view);
    }

    public void setOnDialogListener(onDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Tints the submit button in the theme of the service: Think Well (8) or the nutritionist (17);
     * other services keep the layout's colour.
     */
    public void setButtonColor(int serviceType) {
        int colorRes;
        if (serviceType == 8) {
            colorRes = R.color.blue_purple;
        } else if (serviceType == 17) {
            colorRes = R.color.eatwell_theme_color;
        } else {
            return;
        }
        binding.btnSubmit.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorRes)));
    }
}
