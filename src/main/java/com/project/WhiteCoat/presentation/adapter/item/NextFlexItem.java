/*
 * Shows a single action button row in a FlexibleAdapter list, with a label and click callback
 * supplied by the caller. The constructor flag picks which of two buttons in the item_next layout
 * is visible: the primary button by default, or the border button when the flag is false.
 * bindViewHolder sets the label and a debounced click handler on whichever button shows, and both
 * handlers call the same OnListener.onClick.
 */
package com.project.WhiteCoat.presentation.adapter.item;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.PrimaryBorderButton;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.utils.DebounceClickListener;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class NextFlexItem extends AbstractFlexibleItem<NextFlexItem.ViewHolder> {

    private String label;
    private OnListener listener;
    /**
     * Defaults to true, so the two-argument constructor yields the primary button.
     */
    private boolean isPrimaryColor=true;


    /**
     * Callback run when the visible button is tapped, reached through a DebounceClickListener
     * wrapper.
     */
    public interface OnListener {
        void onClick();
    }

    public NextFlexItem(String label, OnListener listener) {
        this.label = label;
        this.listener = listener;
    }

    public NextFlexItem(String label,boolean isPrimaryColor, OnListener listener) {
        this.label = label;
        this.listener = listener;
        this.isPrimaryColor = isPrimaryColor;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NextFlexItem) {
            return false;
        }

        return false;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // The primary button always gets the listener and label, even when the branch below then
        // hides it.
        holder.tvButton.setOnClickListener(new DebounceClickListener(view -> {
            listener.onClick();
        }));

        holder.tvButton.setText(label);

        // The non-primary case shows the border button; otherwise the primary button is shown.
        if (!isPrimaryColor) {
            holder.tvButton.setVisibility(View.GONE);
            holder.tvButton1.setVisibility(View.VISIBLE);
            holder.tvButton1.setText(label);
            holder.tvButton1.setOnClickListener(new DebounceClickListener(view -> {
                listener.onClick();
            }));
        } else {
            // Visibility is set in both branches because the holder may be reused for an item with
            // the other flag.
            holder.tvButton.setVisibility(View.VISIBLE);
            holder.tvButton1.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_next;
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.button_add)
        PrimaryButtonNew tvButton;
        @BindView(R.id.btn_add1)
        PrimaryBorderButton tvButton1;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);

            ButterKnife.bind(this, view);
        }
    }
}
