/*
 * Keeps all of SegmentControl's selection and listener behaviour; only the view built for each
 * segment differs.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.project.WhiteCoat.databinding.LayoutTabItemBinding;

/**
 * Segment control drawn as tabs, e.g. delivery / pickup or one tab per country.
 */
public class TabDelivery extends SegmentControl {

    public TabDelivery(Context context) {
        super(context);
    }

    public TabDelivery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabDelivery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RadioButton createSegment(LayoutInflater inflater, RadioGroup container) {
        // Called by setTitles for each title, which then gives the button a new id, its text and
        // equal-weight params. Inflating without attaching leaves the adding to setTitles.
        return LayoutTabItemBinding.inflate(inflater, container, false).getRoot();
    }
}
