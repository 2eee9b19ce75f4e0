/*
 * Builds a two-button confirmation dialog through a reusable builder. Setters only record options.
 * Each show or showWithImage dismisses the dialog from the last show, then builds a new WCDialog
 * from the current options and shows it. Options changed after a show therefore take effect only
 * on the next show. isShowing and dismiss act on the dialog from the last show.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.utils.Utility;

/**
 * A question with a left (cancel-like) and a right (confirm-like) button, set up through
 * DialogBuilder. Each button, and the optional "show more" link under the content, closes the
 * dialog and then calls its OnDialogListener method. Cancelling with back or outside taps calls
 * nothing.
 */
public class DialogOKCancel2 {

    /**
     * Every method does nothing by default, so a listener overrides only the buttons it cares
     * about.
     */
    public interface OnDialogListener {
        /**
         * The left button calls this. It is a no-op unless the listener overrides it.
         */
        default void onLeftClick() {
        }

        /**
         * The right button calls this.
         */
        default void onRightClick() {
        }

        /**
         * Only called when the show-more link is visible, which needs non-empty showMoreText.
         */
        default void onLinkClick() {
        }
    }

    public static class DialogBuilder {

        private final Context context;
        private String title;
        private String content;
        private boolean isHtmlContent = false;
        private String leftButton;
        private String rightButton;
        private String showMoreText;
        /**
         * Applied to both buttons alike; it never affects the show-more link.
         */
        private boolean isAllCaps = true;
        /**
         * One flag controls both the back key and taps outside. With false, only a button or the
         * link closes the dialog.
         */
        private boolean isCancelable = true;
        private OnDialogListener listener;
        /**
         * Set on each show and never cleared, so it may point at a dialog that is already closed.
         */
        private Dialog dialog;

        public DialogBuilder(Context context) {
            this.context = context;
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
        public DialogBuilder setHtmlContent(String content) {
            this.content = content;
            this.isHtmlContent = true;
            return this;
        }

        public DialogBuilder setLeftButton(String leftButton) {
            this.leftButton = leftButton;
            return this;
        }

        public DialogBuilder setRightButton(String rightButton) {
            this.rightButton = rightButton;
            return this;
        }

        /**
         * Text of a link under the content; tapping it calls onLinkClick.
         */
        public DialogBuilder setShowMoreText(String showMoreText) {
            this.showMoreText = showMoreText;
            return this;
        }

        /**
         * Whether the button labels are shown in capitals (the default).
         */
        public DialogBuilder setAllCaps(boolean isAllCaps) {
            this.isAllCaps = isAllCaps;
            return this;
        }

        public DialogBuilder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public DialogBuilder setDialogListener(OnDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public boolean isShowing() {
            // False before the first show, and false again once the last shown dialog has been
            // closed in any way.
            return dialog != null && dialog.isShowing();
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * Passes 0, which create reads as "no image", so plain show never shows an icon.
         */
        public void show() {
            display(0);
        }

        public void showWithImage(int imageResId) {
            display(imageResId);
        }

        private void display(int imageResId) {
            // Closing the previous dialog first means one builder never has two of its dialogs
            // open at once.
            dismiss();
            dialog = create(imageResId);
            dialog.show();
        }

        private Dialog create(int imageResId) {
            // A new instance each time, so listeners set inside create close this dialog, not a
            // later one.
            WCDialog dialog = new WCDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_ok_cancel2);
            dialog.setCancelable(isCancelable);
            // If the dialog is cancelled this way, no listener method is called.
            dialog.setCanceledOnTouchOutside(isCancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            ImageView icon = dialog.findViewById(R.id.icon);
            TextView tvTitle = dialog.findViewById(R.id.title);
            TextView tvContent = dialog.findViewById(R.id.content);
            TextView tvShowMore = dialog.findViewById(R.id.tv_show_more);
            TextView btnLeft = dialog.findViewById(R.id.btn_no);
            TextView btnRight = dialog.findViewById(R.id.btn_yes);

            // With a non-zero image resource the icon shows; with 0 the icon view is removed from
            // the layout.
            if (imageResId != 0) {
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
                // Utility.getSpannedText turns the HTML into spanned text. The movement method on
                // the next line makes its links tappable.
                tvContent.setText(Utility.getSpannedText(content));
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvContent.setText(content);
            }

            // With null or empty text the link is removed and gets no click handler.
            if (TextUtils.isEmpty(showMoreText)) {
                tvShowMore.setVisibility(View.GONE);
            } else {
                tvShowMore.setText(showMoreText);
                tvShowMore.setVisibility(View.VISIBLE);
                tvShowMore.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (listener != null) listener.onLinkClick();
                });
            }

            // A null or empty label falls back to the localized Cancel or OK string.
            btnLeft.setText(TextUtils.isEmpty(leftButton) ? context.getString(R.string.cancel) : leftButton);
            btnRight.setText(TextUtils.isEmpty(rightButton) ? context.getString(R.string.ok) : rightButton);
            btnLeft.setAllCaps(isAllCaps);
            btnRight.setAllCaps(isAllCaps);

            btnLeft.setOnClickListener(v -> {
                // Each click handler closes the dialog before it calls the listener, and a null
                // listener makes the button only close it.
                dialog.dismiss();
                if (listener != null) listener.onLeftClick();
            });
            btnRight.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onRightClick();
            });
            return dialog;
        }
    }
}
