/*
 * Fills the shared two-option bottom sheet with image and PDF-file choices and maps each to its
 * own listener method, so callers get named callbacks instead of numeric codes. Every handler
 * closes the sheet first, and only the two choices reach the listener.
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

/**
 * Asks whether to attach an image or a file. The choice closes the sheet and then calls the
 * listener; cancel, back and outside taps call nothing.
 */
public class DialogUploadFilePhoto extends WCDialog {

    public interface OnUploadPhotoListener {
        void onUploadImage();

        void onUploadFile();
    }

    public DialogUploadFilePhoto(Context context, OnUploadPhotoListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_options);
        setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Full width, content height and bottom gravity place it as a sheet at the bottom of
            // the screen.
            window.setGravity(Gravity.BOTTOM);
        }

        ((TextView) findViewById(R.id.title)).setText(R.string.upload_file);
        TextView optionImage = findViewById(R.id.option_first);
        TextView optionFile = findViewById(R.id.option_second);
        TextView optionCancel = findViewById(R.id.option_cancel);
        optionImage.setText(R.string.upload_image);
        optionFile.setText(R.string.upload_pdf_file);
        optionCancel.setText(R.string.cancel);

        // The listener runs after dismiss, so the sheet is already closed when the upload flow
        // starts. A null listener makes both options just close the sheet.
        optionImage.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onUploadImage();
        });
        optionFile.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onUploadFile();
        });
        // Cancel only closes; with no dismiss listener set, back and outside taps behave the same
        // way.
        optionCancel.setOnClickListener(v -> dismiss());
    }
}
