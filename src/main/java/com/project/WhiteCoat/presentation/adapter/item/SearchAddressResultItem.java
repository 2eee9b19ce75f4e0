/*
 * Shows one address prediction's full text and sends taps to a listener. The listener is set on
 * the item after construction, and the click handler is attached at bind time. On a tap the
 * handler picks a callback by the prediction's place id: one value means going on without an
 * address, and any other value reports the prediction with its position.
 */
package com.project.WhiteCoat.presentation.adapter.item;

import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.AddressPredictionInfo;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * One address search result. Tapping it reports the prediction with its row position; a result
 * with place id "-1" stands for going on without an address and reports that instead.
 */
public class SearchAddressResultItem extends AbstractFlexibleItem<SearchAddressResultItem.ViewHolder> {
    /**
     * Compared with equals, so a null place id takes the normal path.
     */
    private static final String NO_ADDRESS_PLACE_ID = "-1";

    private final AddressPredictionInfo addressPredictionInfo;
    /**
     * While this is null, taps are ignored.
     */
    private SearchAddressResultListener listener;

    public SearchAddressResultItem(AddressPredictionInfo addressPredictionInfo) {
        this.addressPredictionInfo = addressPredictionInfo;
    }

    public void setSearchAddressResultListener(SearchAddressResultListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean equals(Object o) {
        // Identity equality, so the same prediction data in two objects gives two items.
        return o instanceof SearchAddressResultItem
                && ((SearchAddressResultItem) o).addressPredictionInfo == addressPredictionInfo;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(addressPredictionInfo);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.string_list_detail;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.lblText.setText(addressPredictionInfo.getFullText());
        // Set on each bind, replacing the handler on a recycled view, so the row always reports
        // the item it currently shows.
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            // Calling equals on the constant avoids a NullPointerException when the place id is
            // null.
            if (NO_ADDRESS_PLACE_ID.equals(addressPredictionInfo.getPlaceID())) {
                listener.onProceedWithoutAddressResultSelected();
            } else {
                // The position is read at tap time, not at bind time, so it reflects any moves
                // since binding.
                listener.onSearchAddressResultSelected(addressPredictionInfo, holder.getFlexibleAdapterPosition());
            }
        });
    }

    static class ViewHolder extends FlexibleViewHolder {
        TextView lblText;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            lblText = view.findViewById(R.id.lblText);
        }
    }

    public interface SearchAddressResultListener {
        /**
         * The second argument receives the row's adapter position.
         */
        void onSearchAddressResultSelected(AddressPredictionInfo selectedAddress, int placeHolder);

        void onProceedWithoutAddressResultSelected();
    }
}
