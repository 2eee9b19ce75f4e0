/*
 * Fills the shared two-option bottom sheet with camera and gallery choices. Both go through
 * answer, which closes the sheet and then passes the choice code and the caller's request code to
 * the callback. Cancel only closes.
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
 * Asks where a photo should come from. The choice closes the sheet and is answered as
 * (null, popupType, choice, requestCode), with choice TAKE_PHOTO or CHOOSE_FROM_GALLERY and the
 * caller's request code as an Integer. Cancel, back and outside taps answer nothing.
 */
public class DialogUploadPhoto extends WCDialog {

    /**
     * The first option on screen sends TAKE_PHOTO (2) and the second sends CHOOSE_FROM_GALLERY
     * (1), so callers must match on these constants, not on option order.
     */
    public static final int CHOOSE_FROM_GALLERY = 1;
    public static final int TAKE_PHOTO = 2;

    public DialogUploadPhoto(Context context, PopupCallback popupCallback, int popupType, int requestCode) {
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

        ((TextView) findViewById(R.id.title)).setText(R.string.upload_photo);
        TextView optionFirst = findViewById(R.id.option_first);
        TextView optionSecond = findViewById(R.id.option_second);
        TextView optionCancel = findViewById(R.id.option_cancel);
        optionFirst.setText(R.string.take_photo);
        optionSecond.setText(R.string.choose_from_gallery);
        optionCancel.setText(R.string.cancel);

        // popupType and requestCode are captured from the constructor and returned unchanged, so
        // one callback can tell several pickers apart.
        optionFirst.setOnClickListener(v -> answer(popupCallback, popupType, TAKE_PHOTO, requestCode));
        optionSecond.setOnClickListener(v -> answer(popupCallback, popupType, CHOOSE_FROM_GALLERY, requestCode));
        optionCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Dismiss comes first, so the callback runs with the sheet already closed. With a null
     * callback, a choice only closes the sheet.
     */
    private void answer(PopupCallback popupCallback, int popupType, int choice, int requestCode) {
        dismiss();
        if (popupCallback != null) {
            popupCallback.callBackPopup(null, popupType, choice, requestCode);
        }
    }
}
