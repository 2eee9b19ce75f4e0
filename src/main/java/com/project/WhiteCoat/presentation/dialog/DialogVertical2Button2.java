/*
 * Builds a two-button question dialog from values that chained setters collect, and shows it. Each
 * setter only stores its value and returns the builder. show() then turns the stored values into a
 * new WCDialog through create(), so a setter called after show() affects only the next show(). The
 * builder keeps the dialog it last showed and dismisses it first if it is still on screen, so one
 * builder never has two of its dialogs up at once.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.R;

/**
 * A question with two stacked buttons, set up through DialogBuilder: the left choice on top, the
 * right one below it. Each button closes the dialog and then calls its OnDialogListener method; the
 * optional close button and back only close it. Without labels the buttons read No (left) and Yes
 * (right).
 */
public class DialogVertical2Button2 {

    /**
     * Both methods do nothing by default, so a listener overrides only the buttons it cares about.
     */
    public interface OnDialogListener {
        default void onLeftClick() {
        }

        default void onRightClick() {
        }
    }

    public static class DialogBuilder {

        private final Context context;
        private String title;
        private String content;
        private String leftButton;
        private String rightButton;
        private boolean isTitleLeft = false;
        /**
         * 0 means no icon, and create() then hides the icon view.
         */
        private int icon = 0;
        private boolean isShowCloseButton = false;
        /**
         * 0 keeps the default dimming over a transparent window; any other value is read as a
         * colour resource by ContextCompat.getColor.
         */
        private int backgroundOverlayColor = 0;
        private OnDialogListener listener;
        /**
         * Only the dialog from the latest show(), kept so the next show() can close it.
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
         * Aligns the title to the start instead of centring it.
         */
        public DialogBuilder setTitleLeft(boolean isTitleLeft) {
            this.isTitleLeft = isTitleLeft;
            return this;
        }

        public DialogBuilder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public DialogBuilder setCloseButton() {
            this.isShowCloseButton = true;
            return this;
        }

        /**
         * Colour resource laid over the screen behind the dialog instead of the default dimming.
         */
        public DialogBuilder setBackgroundOverlay(int colorRes) {
            this.backgroundOverlayColor = colorRes;
            return this;
        }

        public DialogBuilder setDialogListener(OnDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Stored values are read at this moment, so changing a setter later needs another show()
         * to appear.
         */
        public void show() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = create();
            dialog.show();
        }

        private Dialog create() {
            WCDialog dialog = new WCDialog(context);
            // requestWindowFeature must run before setContentView, which is why the window is set
            // up in this order.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_vertical_2_button2);
            // Taps outside the card do not close the dialog; the back key still cancels it, and no
            // listener method runs then.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // With an overlay the window fills the screen and its background is the colour
                // itself. FLAG_DIM_BEHIND is cleared so the system dimming does not darken that
                // colour further.
                if (backgroundOverlayColor != 0) {
                    window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, backgroundOverlayColor)));
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    // Without an overlay the window background is see-through, so only the
                    // layout's own card is drawn, over the usual dimming.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }

            ImageView ivIcon = dialog.findViewById(R.id.icon);
            TextView tvTitle = dialog.findViewById(R.id.title);
            TextView tvContent = dialog.findViewById(R.id.content);
            TextView btnTop = dialog.findViewById(R.id.top_btn);
            TextView btnBottom = dialog.findViewById(R.id.bottom_btn);
            ImageView btnClose = dialog.findViewById(R.id.btnClose);

            if (icon != 0) {
                ivIcon.setImageResource(icon);
                ivIcon.setVisibility(View.VISIBLE);
            } else {
                ivIcon.setVisibility(View.GONE);
            }

            // A null or empty title hides the title view; the gravity below is still applied,
            // which has no visible effect on a hidden view.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            tvTitle.setGravity(isTitleLeft ? Gravity.START : Gravity.CENTER_HORIZONTAL);
            tvContent.setText(content);

            // A null or empty label falls back to a string resource, e.g. setLeftButton("") shows
            // R.string.no on the top button.
            btnTop.setText(TextUtils.isEmpty(leftButton) ? context.getString(R.string.no) : leftButton);
            btnBottom.setText(TextUtils.isEmpty(rightButton) ? context.getString(R.string.yes) : rightButton);
            btnTop.setOnClickListener(v -> {
                // The dialog is closed before the callback runs; with no listener set, the button
                // only closes it.
                dialog.dismiss();
                if (listener != null) listener.onLeftClick();
            });
            btnBottom.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onRightClick();
            });

            // The close button stays in the layout either way; only its visibility follows
            // setCloseButton().
            btnClose.setVisibility(isShowCloseButton ? View.VISIBLE : View.GONE);
            // Closes without calling either listener method, the same as back.
            btnClose.setOnClickListener(v -> dialog.dismiss());
            return dialog;
        }
    }
}
