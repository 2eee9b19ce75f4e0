/*
 * The pick is kept as an index into the adapter's own copy of the pharmacies, -1 for none, and
 * each bind checks the row whose position equals it. setCurrentAddress finds a given pharmacy by
 * name and address without telling the listener. setCurrentAddressPos, which every row tap calls,
 * sets the index and reports the pharmacy. setPickupAddressInfos looks the picked pharmacy up
 * again in the new list so that the index follows it.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.address.PharmacyPickup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Pharmacies the medicine can be picked up from; the user picks one with a radio button.
 */
public class AddressPickupAdapter extends RecyclerView.Adapter<AddressPickupAdapter.ViewHolder> {
    private final Context context;
    private final List<PharmacyPickup> pickupAddressInfos = new ArrayList<>();
    /**
     * Any value outside the list, such as -1, means nothing is picked.
     */
    private int currentPosition = -1;
    private OnAddressListener listener;

    public AddressPickupAdapter(Context context, List<PharmacyPickup> pickupAddressInfos) {
        this.context = context;
        if (pickupAddressInfos != null) {
            this.pickupAddressInfos.addAll(pickupAddressInfos);
        }
    }

    public void setListener(OnAddressListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the pharmacies. A picked pharmacy still in the new list stays picked.
     */
    public void setPickupAddressInfos(List<PharmacyPickup> pickupAddressInfos) {
        // The picked item is read before clearing, since afterwards the index would point into the
        // new list.
        PharmacyPickup current = currentPosition >= 0 && currentPosition < this.pickupAddressInfos.size()
                ? this.pickupAddressInfos.get(currentPosition) : null;
        this.pickupAddressInfos.clear();
        if (pickupAddressInfos != null) {
            this.pickupAddressInfos.addAll(pickupAddressInfos);
        }
        // Example: the pick is at index 2 and the new list holds a pharmacy with the same name and
        // address at 0, so the index becomes 0; with no such pharmacy it becomes -1.
        currentPosition = current == null ? -1 : indexOf(current);
        notifyDataSetChanged();
    }

    /**
     * Shows pickupAddress as picked, matched by name and address; it is not reported to the
     * listener.
     */
    public void setCurrentAddress(PharmacyPickup pickupAddress) {
        currentPosition = pickupAddress == null ? -1 : indexOf(pickupAddress);
        notifyDataSetChanged();
    }

    /**
     * Picks the pharmacy at position and reports it, or reports null when there is none there.
     */
    public void setCurrentAddressPos(int position) {
        boolean exists = position >= 0 && position < pickupAddressInfos.size();
        currentPosition = exists ? position : -1;
        notifyDataSetChanged();
        if (listener != null) {
            // Reports even when the row was already picked, so tapping it twice reports twice.
            listener.onSelectPickupAddress(exists ? pickupAddressInfos.get(position) : null);
        }
    }

    private int indexOf(PharmacyPickup pickup) {
        for (int i = 0; i < pickupAddressInfos.size(); i++) {
            PharmacyPickup item = pickupAddressInfos.get(i);
            // Objects.equals treats two null names or two null addresses as equal; when pharmacies
            // repeat, the first match wins.
            if (item == pickup || (Objects.equals(item.getName(), pickup.getName())
                    && Objects.equals(item.getAddress(), pickup.getAddress()))) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_pickup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The radio is derived from the index on each bind, so notifyDataSetChanged is what clears
        // the old pick.
        holder.onBind(pickupAddressInfos.get(position), position == currentPosition);
    }

    @Override
    public int getItemCount() {
        return pickupAddressInfos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton rbSelect;
        TextView tvName;
        TextView tvAddress;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rbSelect = itemView.findViewById(R.id.item_pickup_rbSelect);
            tvName = itemView.findViewById(R.id.item_pickup_tvName);
            tvAddress = itemView.findViewById(R.id.item_pickup_tvAddress);
        }

        void onBind(PharmacyPickup pickup, boolean isCurrent) {
            tvName.setText(pickup.getName());
            tvAddress.setText(pickup.getAddress());
            rbSelect.setChecked(isCurrent);
            View.OnClickListener select = v -> {
                // The position is read at tap time rather than at bind time, so it stays correct
                // after items move; NO_POSITION, returned for a row no longer bound to an item, is
                // ignored.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    setCurrentAddressPos(position);
                }
            };
            rbSelect.setOnClickListener(select);
            itemView.setOnClickListener(select);
        }
    }

    public interface OnAddressListener {
        void onSelectPickupAddress(PharmacyPickup addressInfo);
    }
}
