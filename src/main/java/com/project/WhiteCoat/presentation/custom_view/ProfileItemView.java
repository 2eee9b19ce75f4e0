package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.R;

/**
 * One row of the profile menu: an icon, a title and an arrow. android:src gives the icon and
 * android:text the title; a row without an icon hides the icon view.
 */
public class ProfileItemView extends FrameLayout {
    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] ROW_ATTRS = {android.R.attr.src, android.R.attr.text};

    public ProfileItemView(Context context) {
        super(context);
        init(context, null);
    }

    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProfileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_profile_item, this);
        ImageView ivIcon = findViewById(R.id.profile_item_ivIcon);
        TextView tvTitle = findViewById(R.id.profile_item_tvTitle);
        Drawable icon = null;
        CharSequence title = null;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ROW_ATTRS);
            icon = typedArray.getDrawable(0);
            title = typedArray.getText(1);
            typedArray.recycle();
        }
        ivIcon.setImageDrawable(icon);
        ivIcon.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        setClickable(true);
    }
}
