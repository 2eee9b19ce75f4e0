package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.model.SymptomModel;

/**
 * One symptom choice. A tap on it or on its frame toggles the symptom, restyles the frame and
 * tells the listener; the "Others" entry also asks the listener to show or hide the free-text
 * field.
 */
public class SymptomItemNewView extends FrameLayout {
    private TextView tvTitle;
    private ImageView ivCheck;
    private SymptomModel symptom;
    private View frame;
    private OnSymtomListener listener;
    private boolean isOther;

    public SymptomItemNewView(Context context) {
        super(context);
        init(context);
    }

    public SymptomItemNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SymptomItemNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_symptom_item_new, this);
        tvTitle = findViewById(R.id.symptom_item_tvTitle);
        ivCheck = findViewById(R.id.symptom_item_ivCheck);
    }

    /**
     * Marks this as the "Others" entry. Call before setSymtom.
     */
    public void setOther(boolean isOther) {
        this.isOther = isOther;
    }

    /**
     * Shows symptom and its current selection. frame is the container drawn around the item.
     */
    public void setSymtom(SymptomModel symptom, View frame, OnSymtomListener listener) {
        this.symptom = symptom;
        this.frame = frame;
        this.listener = listener;
        tvTitle.setText(symptom.getTitle());
        updateState();
        OnClickListener toggle = v -> onToggle();
        setOnClickListener(toggle);
        if (frame != null) {
            frame.setOnClickListener(toggle);
        }
    }

    private void onToggle() {
        if (symptom == null) {
            return;
        }
        symptom.setSelected(!symptom.isSelected());
        updateState();
        if (listener != null) {
            listener.onChangedState(symptom);
            if (isOther) {
                listener.onShowOthersLayout();
            }
        }
    }

    private void updateState() {
        boolean isSelected = symptom.isSelected();
        ivCheck.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        tvTitle.setTextColor(getResources().getColor(isSelected ? R.color.primary_color : R.color.black));
        if (frame != null) {
            frame.setBackgroundResource(isSelected ? R.drawable.bg_rounded_rect_primary_color : R.drawable.bg_rounded_rect_lightgrey);
        }
    }

    public interface OnSymtomListener {
        void onChangedState(SymptomModel symptom);

        void onShowOthersLayout();
    }
}
