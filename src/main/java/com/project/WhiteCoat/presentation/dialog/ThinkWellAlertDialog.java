/*
 * Shows a plain alert dialog whose title, content, button labels, icon, tint and callbacks all
 * come from a nested Builder. The Builder collects values through chained setters, and build or
 * show creates the dialog around that Builder, with show also displaying it. In onCreate, the
 * EatWell tint takes precedence over the blue tint for service type 20. A single positive button
 * is used unless a non-empty negative label switches to the two-button group. A button tap runs
 * its Runnable, marks the dialog as clicked and dismisses it, and dismiss runs the dismiss
 * callback only when no button caused the closing.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.utils.Utility;

public class ThinkWellAlertDialog extends WCDialog {

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.btn_yes)
    Button buttonYes;
    @BindView(R.id.btn_no)
    Button buttonNo;

    @BindView(R.id.btn_group_2)
    ViewGroup buttonGroup2;

    @BindView(R.id.btn_positive)
    Button btnPositive;
    /**
     * Set by onButtonClick just before dismiss, so closings caused by a button skip the dismiss
     * callback.
     */
    boolean isClicked = false;

  @Override
    public void dismiss() {

        // The dismiss callback runs after the dialog has closed, for any dismiss not started by a
        // button, and only if one was set.
        super.dismiss();
        if (!isClicked) {
            if (builder.onDismissClickListener != null) {
                builder.onDismissClickListener.run();
            }

        }
    }

    public static class Builder {

        private String title;
        private String content;

        private String positive;
        private Runnable onPositiveClickListener;

        private String negative;
        private Runnable onNegativeClickListenr;

      private Runnable onDismissClickListener;


        /**
         * An icon of 0 means no icon is shown.
         */
        private int icon = 0;
        private final Context context;
        private Boolean isEatWell = false;
        private int serviceType;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * The same label and Runnable drive the lone positive button and the yes button of the
         * two-button group.
         */
        public Builder setPositive(String positive, Runnable onPositiveClickListener) {
            this.positive = positive;
            this.onPositiveClickListener = onPositiveClickListener;
            return this;
        }

        /**
         * A non-empty negative label is what switches onCreate to the two-button layout.
         */
        public Builder setNegative(String negative, Runnable onNegativeClickListenr) {
            this.negative = negative;
            this.onNegativeClickListenr = onNegativeClickListenr;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setServiceType(int serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public Builder setEatWell(Boolean eatWell) {
            isEatWell = eatWell;
            return this;
        }

      /**
       * Runs only for closings that do not come from a button tap.
       */
      public Builder setOnDismiss(Runnable onDismissClickListener) {
            this.onDismissClickListener = onDismissClickListener;
            return this;
        }



        /**
         * Creates the dialog without showing it, and show() does both.
         */
        public ThinkWellAlertDialog build() {
            return new ThinkWellAlertDialog(context, this);
        }

        public ThinkWellAlertDialog show() {
            ThinkWellAlertDialog dialog = build();
            dialog.show();
            return dialog;
        }


    }

    /**
     * Supplies every value that onCreate and dismiss read, and only the Builder-taking constructor
     * sets it.
     */
    private Builder builder;

    public ThinkWellAlertDialog(Context context) {
        super(context);
    }

    public ThinkWellAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ThinkWellAlertDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView adds the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_think_well);
        ButterKnife.bind(this);

        // Because this is an else-if chain, isEatWell wins over serviceType 20, and any other
        // combination keeps the layout's default colors.
        if (builder.isEatWell) {
            buttonNo.setTextColor(getContext().getResources().getColor(R.color.eatwell_theme_color));
            buttonNo.setBackgroundTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.eatwell_theme_color)));
            buttonYes.setBackgroundTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.eatwell_theme_color)));
            btnPositive.setBackgroundTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.eatwell_theme_color)));
        } else if (builder.serviceType == 20) {
            buttonNo.setTextColor(getContext().getResources().getColor(R.color.blue));
            buttonNo.setBackgroundTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.blue)));
            buttonYes.setBackgroundTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.blue)));
            btnPositive.setBackgroundTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.blue)));

        }
        title.setText(builder.title);
        content.setText(builder.content);

        // The lone positive button is always wired and labelled, but it is hidden when a negative
        // label exists.
        btnPositive.setOnClickListener(v -> onButtonClick(true));
        btnPositive.setText(builder.positive);

        if (Utility.isNotEmpty(builder.negative)) {

            buttonGroup2.setVisibility(View.VISIBLE);
            btnPositive.setVisibility(View.GONE);

            buttonYes.setOnClickListener(v -> onButtonClick(true));
            buttonYes.setText(builder.positive);

            buttonNo.setOnClickListener(v -> onButtonClick(false));
            buttonNo.setText(builder.negative);
        }


        // The icon stays in its layout state unless a non-zero resource id was set.
        if (builder.icon != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(builder.icon);
        }

    }

    private void onButtonClick(boolean positive) {


        if (positive) {
            builder.onPositiveClickListener.run();
        } else {
            builder.onNegativeClickListenr.run();
        }
        // The flag must be set before dismiss, because dismiss reads it to decide whether to run
        // the dismiss callback.
        isClicked = true;
        dismiss();
    }
}
