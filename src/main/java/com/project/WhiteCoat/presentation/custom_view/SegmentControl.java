package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.project.WhiteCoat.databinding.LayoutSegmentContainerBinding;
import com.project.WhiteCoat.databinding.LayoutSegmentItemBinding;

/**
 * A row of mutually exclusive segments, one radio button per title. Tapping a segment reports its
 * position and title to the listener.
 */
public class SegmentControl extends FrameLayout {
    protected RadioGroup segmentContainer;
    private String[] titles = new String[0];
    private OnTabItemListener tabItemListener;
    /**
     * While false, a checked change is applied without telling the listener.
     */
    private boolean notifyListener = true;

    public SegmentControl(Context context) {
        super(context);
        init(context);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SegmentControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        segmentContainer = LayoutSegmentContainerBinding.inflate(LayoutInflater.from(context), this, true).segmentContainer;
        segmentContainer.setOnCheckedChangeListener((group, checkedId) -> {
            int position = group.indexOfChild(group.findViewById(checkedId));
            if (position < 0 || !notifyListener || tabItemListener == null) {
                return;
            }
            tabItemListener.onTabItemSelected(position, titles[position]);
        });
    }

    /**
     * Builds the segment for one title. Subclasses supply their own segment layout.
     */
    protected RadioButton createSegment(LayoutInflater inflater, RadioGroup container) {
        return LayoutSegmentItemBinding.inflate(inflater, container, false).getRoot();
    }

    /**
     * Replaces the segments, none selected.
     */
    public void setTitles(String... titles) {
        this.titles = titles == null ? new String[0] : titles;
        notifyListener = false;
        segmentContainer.clearCheck();
        segmentContainer.removeAllViews();
        notifyListener = true;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (String title : this.titles) {
            RadioButton segment = createSegment(inflater, segmentContainer);
            segment.setId(View.generateViewId());
            segment.setText(title);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1f);
            segmentContainer.addView(segment, params);
        }
    }

    public void setTabItemListener(OnTabItemListener listener) {
        this.tabItemListener = listener;
    }

    /**
     * Checks the segment at position. With notify true the listener is told, even when that
     * segment was already checked; with false the selection changes silently. Positions outside
     * the titles are ignored.
     */
    public void selectSegmentAtPosition(int position, boolean notify) {
        if (position < 0 || position >= segmentContainer.getChildCount()) {
            return;
        }
        View segment = segmentContainer.getChildAt(position);
        boolean alreadyChecked = segmentContainer.getCheckedRadioButtonId() == segment.getId();
        notifyListener = notify;
        segmentContainer.check(segment.getId());
        notifyListener = true;
        if (notify && alreadyChecked && tabItemListener != null) {
            tabItemListener.onTabItemSelected(position, titles[position]);
        }
    }

    public interface OnTabItemListener {
        void onTabItemSelected(int position, String title);
    }
}
