package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.AddressPredictionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Address search results: one row per prediction, in order, then a last row (root id
 * powerByGoogleRootView) that offers the typed text itself as the address. Picking a prediction is
 * handled by the list's own item click; the last row reports the typed text to the listener.
 */
public class AddressGoogleSearchAdapter2 extends BaseAdapter {
    private static final int TYPE_PREDICTION = 0;
    private static final int TYPE_FREE_TEXT = 1;

    private final Context context;
    private List<AddressPredictionInfo> addressInfos = new ArrayList<>();
    private String searchText;
    private boolean isBlueUI;
    private OnSearchAddressListener searchAddressListener;

    public AddressGoogleSearchAdapter2(Context context, List<AddressPredictionInfo> addressInfos, String searchText) {
        this.context = context;
        setAddressInfos(addressInfos, searchText);
    }

    /**
     * A null list shows only the typed-text row. The caller refreshes the list afterwards.
     */
    public void setAddressInfos(List<AddressPredictionInfo> addressInfos, String searchText) {
        this.addressInfos = addressInfos == null ? new ArrayList<>() : addressInfos;
        this.searchText = searchText == null ? "" : searchText;
    }

    /**
     * Blue UI draws the row texts in blue instead of the default colour.
     */
    public void setBlueUI(boolean isBlueUI) {
        this.isBlueUI = isBlueUI;
    }

    public void setSearchAddressListener(OnSearchAddressListener listener) {
        this.searchAddressListener = listener;
    }

    @Override
    public int getCount() {
        return addressInfos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < addressInfos.size() ? addressInfos.get(position) : searchText;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < addressInfos.size() ? TYPE_PREDICTION : TYPE_FREE_TEXT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int textColor = isBlueUI
                ? ResourcesCompat.getColor(context.getResources(), R.color.blue, null)
                : ResourcesCompat.getColor(context.getResources(), R.color.black, null);
        if (getItemViewType(position) == TYPE_PREDICTION) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.string_list_detail, parent, false);
            }
            TextView lblText = convertView.findViewById(R.id.lblText);
            lblText.setText(addressInfos.get(position).getFullText());
            lblText.setTextColor(textColor);
            return convertView;
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_search_free_text, parent, false);
            // The list's item click skips rows with this id; this row handles its own tap.
            convertView.setId(R.id.powerByGoogleRootView);
        }
        TextView tvUseText = convertView.findViewById(R.id.item_address_search_tvUseText);
        boolean hasText = !TextUtils.isEmpty(searchText.trim());
        tvUseText.setVisibility(hasText ? View.VISIBLE : View.GONE);
        tvUseText.setText(context.getString(R.string.use_this_address, searchText));
        tvUseText.setTextColor(textColor);
        tvUseText.setOnClickListener(v -> {
            if (searchAddressListener != null) {
                searchAddressListener.onSelectAddress(searchText);
            }
        });
        return convertView;
    }

    public interface OnSearchAddressListener {
        void onSelectAddress(String selectedAddress);
    }
}
