/*
 * Feeds an AutoCompleteTextView's dropdown with medicine names for a reaction entry, bolding the
 * part of each name that matches the typed text. The list and search text live in fields that
 * setData replaces, and getCount, getItem and getView all read those fields, so new results appear
 * once the filter publishes and calls notifyDataSetChanged. Tapping a row writes the name into the
 * text field and hides the keyboard. It then reports the pick to the PopupCallback with the
 * reaction-selection code and the row index, and closes the dropdown.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.remote.response.profile.MedicineInfo;
import com.project.WhiteCoat.utils.Utility;

import java.util.List;

public class MedicationReactionListAdapter2 extends ArrayAdapter<MedicineInfo> {
    private List<MedicineInfo> medicineInfos;
    private DisplayImageOptions options;
    Context context;
    private String searchText;
    private RelativeLayout trashLayout;
    /**
     * medicineAutoCompleteTextView is set only by the longer constructor and stays null otherwise;
     * it is passed to the callback as it is.
     */
    private AutoCompleteTextView autoCompleteTextView, medicineAutoCompleteTextView;
    private PopupCallback popupCallback;
    private int index;
    private boolean multiReturn = false;
    int resource = 0;

    private Typeface tf = null;
    private Typeface typeFace = null;

    public MedicationReactionListAdapter2(Context context, List<MedicineInfo> medicineInfos, String searchText, AutoCompleteTextView autoCompleteTextView,
                                          PopupCallback popupCallback, int index, RelativeLayout trashLayout) {
        super(context, R.layout.string_list_detail, medicineInfos);
        this.medicineInfos = medicineInfos;
        this.searchText = searchText;
        this.context = context;
        this.trashLayout = trashLayout;
        this.popupCallback = popupCallback;
        this.index = index;
        this.autoCompleteTextView = autoCompleteTextView;
    }

    public MedicationReactionListAdapter2(Context context, List<MedicineInfo> medicineInfos, String searchText, AutoCompleteTextView autoCompleteTextView,
                                          PopupCallback popupCallback, int index, RelativeLayout trashLayout, boolean multiReturn, AutoCompleteTextView medicineAutoCompleteTextView) {
        super(context, R.layout.string_list_detail, medicineInfos);
        this.medicineInfos = medicineInfos;
        this.searchText = searchText;
        this.context = context;
        this.trashLayout = trashLayout;
        this.popupCallback = popupCallback;
        this.index = index;
        this.autoCompleteTextView = autoCompleteTextView;
        this.multiReturn = multiReturn;
        this.medicineAutoCompleteTextView = medicineAutoCompleteTextView;
    }

    /**
     * Replaces the list, highlight text and index without notifying; nothing redraws until the
     * filter's publishResults calls notifyDataSetChanged or the view is otherwise refreshed.
     */
    public void setData(List<MedicineInfo> medicineInfos, String searchText, int index) {
        this.medicineInfos = medicineInfos;
        this.searchText = searchText;
        this.index = index;
    }

    /**
     * Does no matching of its own: for any non-null constraint it returns the whole current list,
     * so the names shown are decided by what setData last stored.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            public String convertResultToString(Object resultValue) {
                // The string returned for a picked item is what the AutoCompleteTextView writes
                // into its text box, here the medicine name.
                return ((MedicineInfo) resultValue).getName();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                if (constraint != null) {
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = medicineInfos;
                    filterResults.count = medicineInfos.size();
                    return filterResults;
                } else {
                    // A null constraint yields empty results, but publishResults still refreshes,
                    // and getCount still reports the stored list size.
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getCount() {
        // Reading the field rather than the list handed to super makes the count follow setData; a
        // null list shows no rows.
        return medicineInfos != null ? medicineInfos.size() : 0;
    }

    @Override
    public MedicineInfo getItem(int position) {
        return medicineInfos != null ? medicineInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused as they are; only a missing row is inflated.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.string_list_detail, null);
        }

        RelativeLayout rowLayout = (RelativeLayout) convertView.findViewById(R.id.rowLayout);
        final TextView medicineText = (TextView) convertView.findViewById(R.id.lblText);
        if (medicineInfos != null && medicineInfos.size() > 0) {
            final MedicineInfo medicineInfo = medicineInfos.get(position);
            medicineText.setText(medicineInfo.getName());
            // Setting a movement method makes the TextView keep its text as a Spannable, which the
            // cast on the next line depends on.
            medicineText.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable clickedSpan = (Spannable) medicineText.getText();
            // The match ignores case: for name "Ibuprofen" and search "pro",
            // "IBUPROFEN".indexOf("PRO") gives 2, so the bold span runs from 2 to 5 and covers
            // "pro".
            int startSearch = medicineInfo.getName().toUpperCase().indexOf(searchText.toUpperCase().toString());
            // indexOf of an empty string is 0, so the empty check stops a blank search from adding
            // a zero-length span.
            if (startSearch != -1 && !searchText.equals(""))
                clickedSpan.setSpan(new StyleSpan(Typeface.BOLD), startSearch,  startSearch + searchText.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            medicineText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoCompleteTextView.setText(medicineInfo.getName());
                    Utility.hideKeyboard(context, autoCompleteTextView);
                    // The callback receives these views in this order: trash layout, the reaction
                    // text field, then the medicine text field.
                    Object[] extraData = {trashLayout, autoCompleteTextView, medicineAutoCompleteTextView};
                    popupCallback.callBackPopup(medicineInfo, APIConstants.POPUP_SELECTED_MEDICINE_REACTION, index, extraData);
                    autoCompleteTextView.dismissDropDown();
                }
            });
        }

        return convertView;
    }
}
