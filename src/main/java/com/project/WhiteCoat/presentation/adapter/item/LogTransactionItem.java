/*
 * Wraps one log entry and binds its description and creation time, as given, into two text views.
 * Equality is by the identity of the wrapped entry, so two entries with identical text stay
 * separate items in the adapter.
 */
package com.project.WhiteCoat.presentation.adapter.item;

import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.data.LogTransaction;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * One line of a booking's transaction log: what happened and when.
 */
public class LogTransactionItem extends AbstractFlexibleItem<LogTransactionItem.ViewHolder> {
    private final LogTransaction logTransaction;

    public LogTransactionItem(LogTransaction logTransaction) {
        this.logTransaction = logTransaction;
    }

    /**
     * Items are the same only when they wrap the same log entry.
     */
    @Override
    public boolean equals(Object o) {
        // Reference comparison: a different object with the same description and time is not
        // equal.
        return o instanceof LogTransactionItem && ((LogTransactionItem) o).logTransaction == logTransaction;
    }

    @Override
    public int hashCode() {
        // Matches the reference equality above, and gives 0 for a null entry.
        return System.identityHashCode(logTransaction);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_log_transaction;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // Both strings are shown unformatted.
        holder.tvDescription.setText(logTransaction.getDescription());
        holder.tvCreatedOn.setText(logTransaction.getCreatedOn());
    }

    static class ViewHolder extends FlexibleViewHolder {
        TextView tvDescription;
        TextView tvCreatedOn;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvDescription = view.findViewById(R.id.item_log_transaction_tvDescription);
            tvCreatedOn = view.findViewById(R.id.item_log_transaction_tvCreatedOn);
        }
    }
}
