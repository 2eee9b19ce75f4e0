/*
 * Builds the app-bar chrome for fragment hosts: super.onCreate first hands the intent extras to
 * receivedDataFromIntent, then this onCreate sets the shared layout and looks up the bar's views.
 * Every setter here therefore needs onCreate to have run, and subclasses push their first fragment
 * only after super.onCreate. Each icon button has a word label that is kept at the icon's
 * visibility.
 */
package com.project.WhiteCoat.presentation.activities;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.R;

/**
 * An app bar over a fragment container. The app bar's left button goes back; the right button
 * runs onButtonRightClickListener when one is set. A drawable id of 0 or less hides a button.
 */
public class BaseContainerActivity extends BaseActivityNew {

    /**
     * Protected, so subclasses may also assign it directly; while it is null, taps on the right
     * button do nothing.
     */
    protected View.OnClickListener onButtonRightClickListener;

    private RelativeLayout appBar;
    private ImageView btnLeft;
    private ImageView btnRight;
    private TextView tvTitle;
    private View divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_container);

        appBar = findViewById(R.id.appBar_background);
        btnLeft = findViewById(R.id.appBar_btnBack);
        btnRight = findViewById(R.id.appBar_btnRight);
        tvTitle = findViewById(R.id.appBar_tvTitle);
        divider = findViewById(R.id.appBar_divider);

        // Routing through onBackPressed lets the top fragment intercept the press before a
        // back-stack entry is popped or the activity finishes.
        btnLeft.setOnClickListener(v -> onBackPressed());
        btnRight.setOnClickListener(this::onButtonRightClick);
        // The right button stays hidden until setButtonRightDrawable gets a positive id or
        // showButtonRight is called.
        btnRight.setVisibility(View.GONE);
    }

    public void onButtonRightClick(View view) {
        if (onButtonRightClickListener != null) {
            onButtonRightClickListener.onClick(view);
        }
    }

    public void setOnButtonRightClickListener(View.OnClickListener onButtonRightClickListener) {
        this.onButtonRightClickListener = onButtonRightClickListener;
    }

    public void setToolbarTitle(String title) {
        tvTitle.setText(title);
    }

    public void setButtonLeftDrawable(int resId) {
        if (resId > 0) {
            btnLeft.setImageResource(resId);
            btnLeft.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the left button's space in the layout, unlike the right button's
            // GONE.
            btnLeft.setVisibility(View.INVISIBLE);
        }
        // The back label copies whichever visibility the branch above chose.
        findViewById(R.id.appBar_tvBack).setVisibility(btnLeft.getVisibility());
    }

    public void setButtonLeftColor(int colorRes) {
        btnLeft.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, colorRes)));
    }

    public void setButtonRightDrawable(int resId) {
        TextView word = findViewById(R.id.appBar_tvRightWord);
        if (resId > 0) {
            btnRight.setImageResource(resId);
            btnRight.setVisibility(View.VISIBLE);
            // The word is only set for a positive id; hiding the button leaves the old word in
            // place, just hidden.
            word.setText(rightButtonWord(resId));
        } else {
            btnRight.setVisibility(View.GONE);
        }
        word.setVisibility(btnRight.getVisibility());
    }

    /**
     * The word shown with the right-hand control's icon: upload shares, the close icon closes.
     */
    static int rightButtonWord(int resId) {
        // Any id other than the upload icon maps to the close word; for example, icon_back_red
        // would give lbl_close.
        return resId == R.drawable.icon_upload_white ? R.string.share : R.string.lbl_close;
    }

    /**
     * Takes a View visibility constant.
     */
    public void showButtonRight(int visibility) {
        // Only visibility changes here, so the icon and word last set stay as they were.
        btnRight.setVisibility(visibility);
        findViewById(R.id.appBar_tvRightWord).setVisibility(visibility);
    }

    public void setAppBarColor(int colorRes) {
        appBar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    public void onHideAppBar() {
        appBar.setVisibility(View.GONE);
    }

    public void onShowAppbar() {
        appBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the app bar on white, with the title in the dark text colour.
     */
    public void onShowAppbarAndChangeBgColorWhite() {
        appBar.setVisibility(View.VISIBLE);
        appBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // Neither onShowAppbar nor setAppBarColor resets this title colour.
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color));
    }

    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }
}
