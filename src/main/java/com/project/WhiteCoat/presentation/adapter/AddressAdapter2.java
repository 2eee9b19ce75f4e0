/*
 * Rows are bound from the adapter's own copy of the list. The pick is kept as an AddressInfo
 * object rather than a position and is matched again on every bind through isCurrent, so it
 * survives setAddressInfos. Taps on a row or its radio go through onSelect, which edits, reports
 * an undeliverable address or picks, depending on selectType and the row's canDeliver value. The
 * edit and delete labels forward to their icon buttons, whose listeners onBind sets for the row's
 * address.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved addresses. SELECT_NONE is the address book (edit and delete only); SELECT_DELIVERY and
 * SELECT_LOCATION_ADDRESS let the user pick one address, marked with a radio button. In
 * SELECT_DELIVERY an address that cannot be delivered to is labelled and is reported instead of
 * being picked.
 */
public class AddressAdapter2 extends RecyclerView.Adapter<AddressAdapter2.ViewHolder> {
    public static final int SELECT_NONE = 0;
    public static final int SELECT_DELIVERY = 1;
    public static final int SELECT_LOCATION_ADDRESS = 2;

    private final Context context;
    /**
     * Filled by copying, so later changes to the caller's list show only after setAddressInfos.
     */
    private final List<AddressInfo> addressInfos = new ArrayList<>();
    private final int selectType;
    private AddressInfo currentAddress;
    private OnAddressListener listener;

    public AddressAdapter2(Context context, List<AddressInfo> addressInfos, int selectType) {
        this.context = context;
        if (addressInfos != null) {
            this.addressInfos.addAll(addressInfos);
        }
        this.selectType = selectType;
    }

    public void setListener(OnAddressListener listener) {
        this.listener = listener;
    }

    public void setAddressInfos(List<AddressInfo> addressInfos) {
        this.addressInfos.clear();
        if (addressInfos != null) {
            this.addressInfos.addAll(addressInfos);
        }
        notifyDataSetChanged();
    }

    /**
     * The address shown as picked; null picks none.
     */
    public void setCurrentAddress(AddressInfo currentAddress) {
        this.currentAddress = currentAddress;
        notifyDataSetChanged();
    }

    private boolean isSelectable() {
        return selectType != SELECT_NONE;
    }

    /**
     * The same saved address, matched by its member delivery address id or, for a record that
     * lacks one, by its address id.
     */
    private boolean isCurrent(AddressInfo addressInfo) {
        if (currentAddress == null) {
            return false;
        }
        // The same instance matches even when neither record carries an id.
        if (currentAddress == addressInfo) {
            return true;
        }
        String currentId = currentAddress.getMemberDeliveryAddressId();
        // Example: a current address with an empty member delivery id and address id "7" matches
        // any row whose member delivery id or address id is "7", compared ignoring case.
        if (TextUtils.isEmpty(currentId)) {
            currentId = currentAddress.getAddressID();
        }
        // With no id at all, only the very same instance can match.
        if (TextUtils.isEmpty(currentId)) {
            return false;
        }
        // A null id on the row compares as not equal.
        return currentId.equalsIgnoreCase(addressInfo.getMemberDeliveryAddressId())
                || currentId.equalsIgnoreCase(addressInfo.getAddressID());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBind(addressInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return addressInfos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton rbSelect;
        TextView tvAddress;
        TextView tvDetail;
        TextView tvDefault;
        TextView tvOutOfDelivery;
        ImageView btnEdit;
        ImageView btnDelete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rbSelect = itemView.findViewById(R.id.item_address_rbSelect);
            tvAddress = itemView.findViewById(R.id.item_address_tvAddress);
            tvDetail = itemView.findViewById(R.id.item_address_tvDetail);
            tvDefault = itemView.findViewById(R.id.item_address_tvDefault);
            tvOutOfDelivery = itemView.findViewById(R.id.item_address_tvOutOfDelivery);
            btnEdit = itemView.findViewById(R.id.item_address_btnEdit);
            btnDelete = itemView.findViewById(R.id.item_address_btnDelete);
            // The text labels click the icon buttons, so both reach the listeners that onBind sets
            // on those buttons.
            itemView.findViewById(R.id.item_address_tvEdit).setOnClickListener(v -> btnEdit.performClick());
            itemView.findViewById(R.id.item_address_tvDelete).setOnClickListener(v -> btnDelete.performClick());
        }

        void onBind(AddressInfo addressInfo) {
            tvAddress.setText(addressInfo.getAddress());
            tvDetail.setText(joinDetail(addressInfo));
            // Hidden when joinDetail finds all three parts empty.
            tvDetail.setVisibility(TextUtils.isEmpty(tvDetail.getText()) ? View.GONE : View.VISIBLE);
            tvDefault.setVisibility(addressInfo.isDefault() ? View.VISIBLE : View.GONE);

            // Only the delivery mode checks canDeliver; a value of 0 marks the row, any other
            // value counts as deliverable, and the other modes never mark a row.
            boolean cannotDeliver = selectType == SELECT_DELIVERY && addressInfo.getCanDeliver() == 0;
            tvOutOfDelivery.setVisibility(cannotDeliver ? View.VISIBLE : View.GONE);
            tvAddress.setEnabled(!cannotDeliver);

            rbSelect.setVisibility(isSelectable() ? View.VISIBLE : View.GONE);
            // Set on every bind, so a row reused from another address does not stay checked, and
            // in the address book it is always unchecked.
            rbSelect.setChecked(isSelectable() && isCurrent(addressInfo));
            // The radio of an undeliverable row is disabled, but a tap on the row itself still
            // reaches onSelect and reports the address.
            rbSelect.setEnabled(!cannotDeliver);

            // Created anew on each bind, so the listeners hold the address and flag of the row's
            // current contents.
            View.OnClickListener select = v -> onSelect(addressInfo, cannotDeliver);
            rbSelect.setOnClickListener(select);
            itemView.setOnClickListener(select);
            btnEdit.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEdit(addressInfo);
                }
            });
            btnDelete.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDelete(addressInfo);
                }
            });
        }

        private void onSelect(AddressInfo addressInfo, boolean cannotDeliver) {
            if (!isSelectable()) {
                // In the address book a row tap opens the address for editing.
                if (listener != null) {
                    listener.onEdit(addressInfo);
                }
                return;
            }
            if (cannotDeliver) {
                // The radio stays as it was; the user is told why instead.
                rbSelect.setChecked(isCurrent(addressInfo));
                if (listener != null) {
                    listener.onSelectOutOfDeliAddress(addressInfo);
                }
                return;
            }
            // notifyDataSetChanged rebinds every row, so the previously checked radio clears and
            // only this one stays checked; the listener is told afterwards.
            currentAddress = addressInfo;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onSelectAddress(addressInfo);
            }
        }

        /**
         * Detail line, floor and postal code joined with ", ", skipping empty parts.
         */
        private String joinDetail(AddressInfo addressInfo) {
            StringBuilder builder = new StringBuilder();
            // Example: the parts "A", empty and "B" give "A, B"; all three empty give an empty
            // string.
            for (String part : new String[]{addressInfo.getDetailAddress(), addressInfo.getFloorNumber(), addressInfo.getPostalCode()}) {
                if (!TextUtils.isEmpty(part)) {
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }
                    builder.append(part);
                }
            }
            return builder.toString();
        }
    }

    public interface OnAddressListener {
        /**
         * Called from the edit icon or label, and in the address book also from a tap on the row.
         */
        void onEdit(AddressInfo addressInfo);

        void onDelete(AddressInfo addressInfo);

        /**
         * Called after currentAddress has been set to the tapped address.
         */
        void onSelectAddress(AddressInfo address);

        /**
         * Called instead of onSelectAddress when a delivery-mode row with canDeliver 0 is tapped;
         * the pick does not change.
         */
        void onSelectOutOfDeliAddress(AddressInfo address);
    }
}
