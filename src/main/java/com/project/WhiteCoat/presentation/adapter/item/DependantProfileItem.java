/*
 * Shows one dependant profile as a row in a sectioned FlexibleAdapter list, grouped under a
 * SectionHeaderItem. The adapter inflates the layout from getLayoutRes and wraps it in the
 * ViewHolder from createViewHolder, whose ButterKnife binding fills the three text views. It then
 * calls bindViewHolder, which copies the name, relationship and status text into those views and
 * picks a status background.
 */
package com.project.WhiteCoat.presentation.adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.FamilyRelationship;
import com.project.WhiteCoat.remote.DependantProfileInfo;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class DependantProfileItem extends AbstractSectionableItem<DependantProfileItem.ViewHolder, SectionHeaderItem> {

    private DependantProfileInfo dependantProfileInfo;

    public DependantProfileItem(SectionHeaderItem header, DependantProfileInfo dependantProfileInfo) {
        super(header);
        this.dependantProfileInfo = dependantProfileInfo;
    }

    /**
     * Two items match when their DependantProfileInfo objects are equal by that class's own
     * equals; any other object, including null, gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DependantProfileItem) {
            return ((DependantProfileItem) o).dependantProfileInfo.equals(dependantProfileInfo);
        }

        return false;
    }

    public DependantProfileInfo getDependantProfileInfo() {
        return dependantProfileInfo;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.tvName.setText(dependantProfileInfo.getName());
        holder.tvStatus.setText(dependantProfileInfo.getStatusName());
        holder.tvRelationship.setText(getRelationship(dependantProfileInfo.getRelationship()));
        // Only PENDING, VERIFIED and REJECTED set a background; a null status or any other value
        // leaves the status view's background as it was.
        if (dependantProfileInfo.getStatusValue() != null) {
            switch (dependantProfileInfo.getStatusValue()) {
                case PENDING:
                    holder.tvStatus.setBackgroundResource(R.drawable.shape_pending_bg);
                    break;
                case VERIFIED:
                    holder.tvStatus.setBackgroundResource(R.drawable.shape_verified_bg);
                    break;
                case REJECTED:
                    holder.tvStatus.setBackgroundResource(R.drawable.shape_rejected_bg);
                    break;
            }
        }


    }

    /**
     * Turns the numeric relationship code into the label text through
     * FamilyRelationship.getRelationshipId.
     */
    private String getRelationship(int relationship) {
        return FamilyRelationship.getRelationshipId(relationship);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_dependant_profile;
    }

    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.item_dependant_profile_tvName)
        TextView tvName;
        @BindView(R.id.item_dependant_profile_tvRelationship)
        TextView tvRelationship;
        @BindView(R.id.item_dependant_profile_tvStatus)
        TextView tvStatus;

        /**
         * ButterKnife.bind assigns the annotated views by their ids, so the fields are filled
         * before bindViewHolder reads them.
         */
        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
