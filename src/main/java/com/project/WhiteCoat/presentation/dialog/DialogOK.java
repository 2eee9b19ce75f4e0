/*
 * Shows a one-button message dialog whose look is fixed once, at construction. Each public
 * constructor forwards to the private one, filling defaults: no button text, no status, default
 * width, cancelable, plain text, and no callbacks. The private constructor stores every option,
 * then inflates the layout, sizes the window and fills the views from the stored fields. No public
 * constructor sets both a PopupCallback and an OnClickListener, so a button press reaches at most
 * one of them.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.utils.Utility;

/**
 * A message with one button. Pressing it closes the dialog and then tells the caller: the
 * PopupCallback gets (null, popupType, 0, null), or the OnClickListener gets the button.
 * <p>
 * A status code picks the icon: 0 a success icon, a positive code an error icon, and a negative
 * code or none no icon. An empty title hides the title line. A width in dp (0 for the default)
 * sizes the window. HTML content is shown with its links clickable.
 */
public class DialogOK extends WCDialog {

    /**
     * Any negative value falls into the no-icon branch of setupUI, so -1 here means the dialog has
     * no icon.
     */
    private static final int NO_STATUS = -1;

    private final String title;
    private final String message;
    private final String buttonText;
    private final int statusCode;
    private final int widthDp;
    private final boolean isHtml;
    private final PopupCallback popupCallback;
    private final int popupType;
    private final View.OnClickListener onClickListener;

    public DialogOK(Context context, String title, String message) {
        // Cancelable by default. The popupType 0 is only passed to a PopupCallback, and it is null
        // here, so it is never used.
        this(context, title, message, null, NO_STATUS, 0, true, false, null, 0, null);
    }

    public DialogOK(Context context, int statusCode, String title, String message) {
        this(context, title, message, null, statusCode, 0, true, false, null, 0, null);
    }

    /**
     * Takes the same values as the constructor above, with only the first two arguments in a
     * different order.
     */
    public DialogOK(int statusCode, Context context, String title, String message) {
        this(context, title, message, null, statusCode, 0, true, false, null, 0, null);
    }

    public DialogOK(Context context, int statusCode, String title, String message, String buttonText) {
        this(context, title, message, buttonText, statusCode, 0, true, false, null, 0, null);
    }

    public DialogOK(Context context, boolean cancelable, String title, String message) {
        this(context, title, message, null, NO_STATUS, 0, cancelable, false, null, 0, null);
    }

    public DialogOK(Context context, String title, String message, PopupCallback popupCallback, int popupType) {
        this(context, title, message, null, NO_STATUS, 0, true, false, popupCallback, popupType, null);
    }

    public DialogOK(Context context, String title, String message, PopupCallback popupCallback, int popupType,
                    boolean cancelable) {
        this(context, title, message, null, NO_STATUS, 0, cancelable, false, popupCallback, popupType, null);
    }

    public DialogOK(Context context, String title, String message, PopupCallback popupCallback, int popupType,
                    boolean cancelable, boolean isHtml) {
        this(context, title, message, null, NO_STATUS, 0, cancelable, isHtml, popupCallback, popupType, null);
    }

    public DialogOK(Context context, String title, String message, PopupCallback popupCallback, int popupType,
                    boolean cancelable, String buttonText) {
        this(context, title, message, buttonText, NO_STATUS, 0, cancelable, false, popupCallback, popupType, null);
    }

    public DialogOK(Context context, String title, String message, int statusCode, PopupCallback popupCallback,
                    int popupType) {
        this(context, title, message, null, statusCode, 0, true, false, popupCallback, popupType, null);
    }

    public DialogOK(Context context, int statusCode, String title, String message, int widthDp,
                    PopupCallback popupCallback, int popupType) {
        this(context, title, message, null, statusCode, widthDp, true, false, popupCallback, popupType, null);
    }

    public DialogOK(Context context, String title, String message, boolean cancelable, boolean isHtml,
                    View.OnClickListener onClickListener) {
        this(context, title, message, null, NO_STATUS, 0, cancelable, isHtml, null, 0, onClickListener);
    }

    public DialogOK(Context context, String title, String message, boolean cancelable,
                    View.OnClickListener onClickListener, int statusCode, int widthDp) {
        this(context, title, message, null, statusCode, widthDp, cancelable, false, null, 0, onClickListener);
    }

    /**
     * Every public constructor ends up here. The steps below must run in this order: the window
     * feature first, then the content view, then setupWindow and setupUI.
     */
    private DialogOK(Context context, String title, String message, String buttonText, int statusCode, int widthDp,
                     boolean cancelable, boolean isHtml, PopupCallback popupCallback, int popupType,
                     View.OnClickListener onClickListener) {
        super(context);
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.statusCode = statusCode;
        this.widthDp = widthDp;
        this.isHtml = isHtml;
        this.popupCallback = popupCallback;
        this.popupType = popupType;
        this.onClickListener = onClickListener;

        // Android only accepts a window feature request before any content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setupUI finds its views in this layout, so it can only run after the layout is set.
        setContentView(R.layout.dialog_ok);
        setCancelable(cancelable);
        // Taps outside never close the dialog, even when it is cancelable. Only back can cancel
        // it, and cancelling calls neither callback.
        setCanceledOnTouchOutside(false);
        setupWindow();
        setupUI();
    }

    private void setupWindow() {
        Window window = getWindow();
        // Without a window there is nothing to style or size, so the default look stays.
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A widthDp of 0 or less keeps the width from the layout and theme.
        if (widthDp > 0) {
            // Converts dp to pixels with the screen density. For example, widthDp 300 on a density
            // of 2.0 gives 600 px. The cast drops any fraction.
            int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                    getContext().getResources().getDisplayMetrics());
            // Only the width is forced; the height still wraps the content.
            window.setLayout(widthPx, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void setupUI() {
        ImageView icon = findViewById(R.id.icon);
        TextView tvTitle = findViewById(R.id.title);
        TextView tvContent = findViewById(R.id.content);
        TextView btnPositive = findViewById(R.id.btn_positive);

        // With statusCode 0 the success icon shows. With 404 the error icon shows. With -1 the
        // icon is gone.
        if (statusCode == 0) {
            icon.setImageResource(R.drawable.icon_success);
            icon.setVisibility(View.VISIBLE);
        } else if (statusCode > 0) {
            icon.setImageResource(R.drawable.icon_error);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        // A null title is treated the same as an empty one, so the title line is removed.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        // HTML content with a null message falls through to the plain branch. There setText(null)
        // shows empty text.
        if (isHtml && message != null) {
            tvContent.setText(Utility.getSpannedText(message));
            // Without this movement method, links in the spanned text would show but could not be
            // tapped.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tvContent.setText(message);
        }

        // A null or empty buttonText falls back to the localized OK string.
        btnPositive.setText(TextUtils.isEmpty(buttonText) ? getContext().getString(R.string.ok) : buttonText);

        btnPositive.setOnClickListener(v -> {
            // The dialog closes before any callback runs, so a callback that opens a new dialog
            // shows it on top of nothing.
            dismiss();
            if (popupCallback != null) {
                popupCallback.callBackPopup(null, popupType, 0, null);
            }
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
    }
}
