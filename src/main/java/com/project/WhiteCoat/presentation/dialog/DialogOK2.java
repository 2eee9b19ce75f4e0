package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.utils.Utility;

/**
 * A message with one button, set up and shown through DialogBuilder. The button closes the dialog
 * and then runs the builder's OnDialogListener; the optional close button only closes it. The
 * dialog can't be cancelled with back or a tap outside.
 * <p>
 * The status code picks the icon: 0 a success icon, a negative code (the default) a warning icon,
 * a positive code an error icon. showWithImage shows the given image instead, and showWithoutLogo
 * or setShowIcon(false) shows none.
 */
public class DialogOK2 extends WCDialog {

    private DialogOK2(Context context) {
        super(context);
    }

    public interface OnDialogListener {
        void onClick();
    }

    public static void showDialog(Context context, String title, String content) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(title);
        builder.setContent(content);
        builder.show();
    }

    public static void showDialog(Context context, String title, String content, int statusCode) {
        DialogBuilder builder = new DialogBuilder(context, statusCode);
        builder.setTitle(title);
        builder.setContent(content);
        builder.show();
    }

    /**
     * An alert with the error icon.
     */
    public static void showError(Context context, String content) {
        DialogBuilder builder = new DialogBuilder(context, 1);
        builder.setTitle(context.getString(R.string.alert));
        builder.setContent(content);
        builder.show();
    }

    public static void showNoInternet(Context context) {
        DialogBuilder builder = new DialogBuilder(context, 1);
        builder.setTitle(context.getString(R.string.internet_connection));
        builder.setContent(context.getString(R.string.no_internet_connection));
        builder.show();
    }

    public static class DialogBuilder {

        private final Context context;
        private int statusCode;
        private String title;
        private CharSequence content;
        private boolean isHtmlContent = false;
        private boolean isLeftContent = false;
        private String positive;
        private boolean isShowIcon = true;
        private int closeButtonVisibility = View.GONE;
        private OnDialogListener listener;
        private DialogOK2 dialog;

        public DialogBuilder(Context context) {
            this(context, -1);
        }

        public DialogBuilder(Context context, int statusCode) {
            this.context = context;
            this.statusCode = statusCode;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            this.isHtmlContent = false;
            return this;
        }

        /**
         * The content is HTML; its links can be tapped.
         */
        public DialogBuilder setContentHtml(String content) {
            this.content = content;
            this.isHtmlContent = true;
            return this;
        }

        /**
         * Aligns the content to the start instead of centring it.
         */
        public DialogBuilder setLeftContent(boolean isLeftContent) {
            this.isLeftContent = isLeftContent;
            return this;
        }

        /**
         * Text of the button, which otherwise reads OK.
         */
        public DialogBuilder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public DialogBuilder setShowIcon(boolean isShowIcon) {
            this.isShowIcon = isShowIcon;
            return this;
        }

        public DialogBuilder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        /**
         * Takes a View visibility constant for the close button, which is hidden by default.
         */
        public DialogBuilder setCloseButton(int visibility) {
            this.closeButtonVisibility = visibility;
            return this;
        }

        public DialogBuilder setDialogListener(OnDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The dialog of the last show, or a new one not yet shown.
         */
        public DialogOK2 getDialog() {
            if (dialog == null) {
                dialog = create(iconForStatus());
            }
            return dialog;
        }

        public void show() {
            display(iconForStatus());
        }

        public void showWithImage(int imageResId) {
            isShowIcon = true;
            display(imageResId);
        }

        public void showWithoutLogo() {
            isShowIcon = false;
            display(0);
        }

        private int iconForStatus() {
            if (statusCode == 0) return R.drawable.icon_success;
            if (statusCode > 0) return R.drawable.icon_error;
            return R.drawable.ic_warn;
        }

        /**
         * Each show builds the dialog again from the current settings, so a builder can be shown
         * again after it was closed.
         */
        private void display(int imageResId) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = create(imageResId);
            dialog.show();
        }

        private DialogOK2 create(int imageResId) {
            DialogOK2 dialog = new DialogOK2(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_ok2);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            ImageView icon = dialog.findViewById(R.id.icon);
            TextView tvTitle = dialog.findViewById(R.id.title);
            TextView tvContent = dialog.findViewById(R.id.content);
            TextView btnPositive = dialog.findViewById(R.id.btn_positive);
            ImageView btnClose = dialog.findViewById(R.id.btnClose);

            if (isShowIcon && imageResId != 0) {
                icon.setImageResource(imageResId);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }

            if (isHtmlContent && content != null) {
                tvContent.setText(Utility.getSpannedText(content.toString()));
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvContent.setText(content);
            }
            tvContent.setGravity(isLeftContent ? Gravity.START : Gravity.CENTER_HORIZONTAL);

            btnPositive.setText(TextUtils.isEmpty(positive) ? context.getString(R.string.ok) : positive);
            btnPositive.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            });

            btnClose.setVisibility(closeButtonVisibility);
            btnClose.setOnClickListener(v -> dialog.dismiss());
            return dialog;
        }
    }
}
