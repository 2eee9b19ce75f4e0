/*
 * Wraps an AppCompat AlertDialog that shows a title, a message and up to three stacked buttons
 * from a custom layout. The nested DialogBuilder collects texts, click callbacks and
 * cancelability. Its create method inflates the layout, fills it, and wires each button to run its
 * callback and then dismiss. The outer class only forwards show, cancel and dismiss to the wrapped
 * dialog.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.project.WhiteCoat.R;

public class DialogVerticalButton implements DialogInterface {

    /**
     * All show, cancel and dismiss calls go to this instance; no other state is kept here.
     */
    private final AlertDialog delegate;

    public DialogVerticalButton(final AlertDialog delegate) {
        this.delegate = delegate;
    }

    public void show() {
        delegate.show();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public void dismiss() {
        delegate.dismiss();
    }

    /**
     * Setters only record values and return the builder for chaining; nothing touches the views
     * until create.
     */
    public static class DialogBuilder {

        private final Context context;
        private final AlertDialog.Builder delegate;
        private String title;
        private String content;
        private String topButton;
        private String bottomButton;
        private String middleButton;

        /**
         * May stay null; a top or bottom button with a null callback still dismisses the dialog on
         * tap.
         */
        private Runnable onTopClick;
        private Runnable onBottomClick;
        private Runnable onMiddleClick;

        public DialogBuilder(final Context context) {
            this.context = context;
            this.delegate = new AlertDialog.Builder(context);
        }

        public DialogBuilder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setContent(final String content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setTopButton(final String topButton, final Runnable onClick) {
            this.topButton = topButton;
            this.onTopClick = onClick;
            return this;
        }

        public DialogBuilder setBottomButton(final String bottomButton, final Runnable onClick) {
            this.bottomButton = bottomButton;
            this.onBottomClick = onClick;
            return this;
        }
        /**
         * The middle row is shown only when both a label and a callback are given.
         */
        public DialogBuilder setMiddleButton(final String middleButton, final Runnable onClick) {
            this.middleButton = middleButton;
            this.onMiddleClick = onClick;
            return this;
        }

        /**
         * Unlike the other setters, this is passed straight to the AlertDialog builder, so it
         * applies to the dialog that create makes.
         */
        public DialogBuilder setCancelable(final boolean cancelable) {
            delegate.setCancelable(cancelable);
            return this;
        }

        public DialogVerticalButton create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_vertical_button, null, false);
            delegate.setView(view);

            // The dialog is built before the listeners are attached so each lambda can capture it
            // and close it after running its callback.
            DialogVerticalButton dialog = new DialogVerticalButton(delegate.create());

            TextView titleTxt = view.findViewById(R.id.title);
            TextView contentTxt = view.findViewById(R.id.content);
            TextView topBtn = view.findViewById(R.id.top_btn);
            TextView bottomBtn = view.findViewById(R.id.bottom_btn);
            LinearLayout layoutMiddle = view.findViewById(R.id.layoutMiddle);
            TextView middleBtn = view.findViewById(R.id.middle_btn);

            // The top and bottom buttons are always visible; a null label just leaves them blank.
            titleTxt.setText(title);
            contentTxt.setText(content);
            topBtn.setText(topButton);
            bottomBtn.setText(bottomButton);
            // The middle row is hidden when its label is null or empty or it has no callback, so
            // setMiddleButton("Later", null) shows no middle button.
            if (TextUtils.isEmpty(middleButton) || onMiddleClick == null) {
                layoutMiddle.setVisibility(View.GONE);
            } else {
                middleBtn.setText(middleButton);
                layoutMiddle.setVisibility(View.VISIBLE);
            }
            topBtn.setOnClickListener(view1 -> {
                if (onTopClick != null) {
                    onTopClick.run();
                }
                dialog.dismiss();
            });

            bottomBtn.setOnClickListener(view1 -> {
                if (onBottomClick != null) {
                    onBottomClick.run();
                }
                dialog.dismiss();
            });

            middleBtn.setOnClickListener(view1 -> {
                if (onMiddleClick != null) {
                    onMiddleClick.run();
                }
                dialog.dismiss();
            });

            return dialog;
        }
    }
}
