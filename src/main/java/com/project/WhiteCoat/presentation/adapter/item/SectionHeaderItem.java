/*
 * A FlexibleAdapter header that shows a title string. Equality is by title text, so two headers
 * with the same title count as the same item.
 */
package com.project.WhiteCoat.presentation.adapter.item;

import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;
import java.util.Objects;

/**
 * Titled header of a section of a flexible list, e.g. a group of dependant profiles.
 */
public class SectionHeaderItem extends AbstractHeaderItem<SectionHeaderItem.ViewHolder> {
    private final String title;

    public SectionHeaderItem(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals makes two null titles equal, which matches Objects.hashCode returning 0
        // for null.
        return o instanceof SectionHeaderItem && Objects.equals(((SectionHeaderItem) o).title, title);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(title);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_title;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.tvTitle.setText(title);
    }

    static class ViewHolder extends FlexibleViewHolder {
        TextView tvTitle;

        ViewHolder(View view, FlexibleAdapter adapter) {
            // The third argument is FlexibleAdapter's sticky-header flag, set here for this
            // header's holder.
            super(view, adapter, true);
            tvTitle = view.findViewById(R.id.tv_title);
        }
    }
}
