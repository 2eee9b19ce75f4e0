package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.utils.Utility;

import java.util.List;

/**
 * Dropdown adapter listing the saved cards under a card field. Every card is always listed,
 * whatever the field holds; a pick fills nothing itself and is reported through the callback as
 * POPUP_SELECTED_CARD with the caller's index.
 */
public class CardAdapter extends ArrayAdapter<CardInfo> {
    private final Context context;
    private final List<CardInfo> cardInfos;
    private final AutoCompleteTextView autoCompleteTextView;
    private final PopupCallback popupCallback;
    private final int index;
    private final boolean multiReturn;

    /**
     * searchText is the field's text when the list opens; the list is not narrowed by it.
     * multiReturn adds the field as extra data to the callback.
     */
    public CardAdapter(Context context, List<CardInfo> cardInfos, String searchText, AutoCompleteTextView autoCompleteTextView,
                       PopupCallback popupCallback, int index, boolean multiReturn) {
        super(context, R.layout.string_list_detail, R.id.lblText, cardInfos);
        this.context = context;
        this.cardInfos = cardInfos;
        this.autoCompleteTextView = autoCompleteTextView;
        this.popupCallback = popupCallback;
        this.index = index;
        this.multiReturn = multiReturn;
    }

    /**
     * Text shown for a card: the PayPal email, "PayNow" for PayNow / Acme, otherwise the masked
     * card with its last four digits.
     */
    public static String getCardLabel(Context context, CardInfo cardInfo) {
        String type = cardInfo.getType() == null ? "" : cardInfo.getType();
        if (type.equalsIgnoreCase("PayPal")) {
            return cardInfo.getEmail();
        } else if (type.equalsIgnoreCase("Acme") || type.equalsIgnoreCase("PAYNOW")) {
            return context.getString(R.string.title_paynow_pascal);
        }
        return String.format(context.getString(R.string.label_credit_card_placeholder), cardInfo.getLast4Digit());
    }

    /**
     * Icon for a card type; 0 for a type without one.
     */
    public static int getCardIcon(CardInfo cardInfo) {
        String type = cardInfo.getType() == null ? "" : cardInfo.getType();
        if (type.equalsIgnoreCase("PayPal")) {
            return R.drawable.ic_paypal;
        } else if (type.equalsIgnoreCase("Visa")) {
            return R.drawable.icon_card_visa;
        } else if (type.equalsIgnoreCase("MasterCard") || type.equalsIgnoreCase("Master")) {
            return R.drawable.icon_card_master;
        } else if (type.equalsIgnoreCase("Acme") || type.equalsIgnoreCase("PAYNOW")) {
            return R.drawable.ic_acme;
        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return getCardLabel(context, (CardInfo) resultValue);
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                filterResults.values = cardInfos;
                filterResults.count = cardInfos != null ? cardInfos.size() : 0;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getCount() {
        return cardInfos != null ? cardInfos.size() : 0;
    }

    @Override
    public CardInfo getItem(int position) {
        return cardInfos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.string_list_detail, parent, false);
        }
        TextView lblText = convertView.findViewById(R.id.lblText);
        CardInfo cardInfo = cardInfos.get(position);
        lblText.setText(getCardLabel(context, cardInfo));
        lblText.setCompoundDrawablesRelativeWithIntrinsicBounds(getCardIcon(cardInfo), 0, 0, 0);
        lblText.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
        lblText.setOnClickListener(v -> {
            Utility.hideKeyboard(context, autoCompleteTextView);
            // The list is closed before the callback runs.
            autoCompleteTextView.dismissDropDown();
            Object extraData = multiReturn ? new Object[]{autoCompleteTextView} : null;
            popupCallback.callBackPopup(cardInfo, APIConstants.POPUP_SELECTED_CARD, index, extraData);
        });
        return convertView;
    }
}
