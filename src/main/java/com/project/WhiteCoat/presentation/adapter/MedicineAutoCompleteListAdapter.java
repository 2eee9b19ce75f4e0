/*
 * Feeds a medicine AutoCompleteTextView's dropdown with names supplied through the constructor or
 * setData, bolding the typed text inside each name. getCount, getItem and getView all read the
 * stored list, and the filter only republishes that list, so setData controls what is shown. A
 * tapped row fills the text field, hides the keyboard and closes the dropdown. It then hands the
 * medicine to the PopupCallback with the caller's processID and row index, plus extra views whose
 * set depends on multiReturn, and clears focus last.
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
import com.project.WhiteCoat.remote.response.profile.MedicineInfo;
import com.project.WhiteCoat.utils.Utility;

import java.util.List;

public class MedicineAutoCompleteListAdapter extends ArrayAdapter<MedicineInfo> {
    private List<MedicineInfo> medicineInfos;
    private DisplayImageOptions options;
    Context context;
    private String searchText;
    private RelativeLayout trashLayout, coverMedicationLayout;
    private AutoCompleteTextView autoCompleteTextView;
    private PopupCallback popupCallback;
    /**
     * index is passed back to the callback to identify the entry being edited; processID is
     * forwarded as the callback's event code.
     */
    private int index, processID;
    /**
     * Chooses which views go into the callback's extra data; only the longer constructor sets it.
     */
    private boolean multiReturn = false;
    int resource = 0;

    private Typeface tf = null;
    private Typeface typeFace = null;

    public MedicineAutoCompleteListAdapter(Context context, List<MedicineInfo> medicineInfos, String searchText, AutoCompleteTextView autoCompleteTextView,
                                           PopupCallback popupCallback, int index, RelativeLayout trashLayout, RelativeLayout coverMedicationLayout, int processID) {
        // Passing R.id.lblText tells ArrayAdapter which TextView inside the row layout holds the
        // text.
        super(context, R.layout.string_list_detail, R.id.lblText, medicineInfos);
        this.medicineInfos = medicineInfos;
        this.searchText = searchText;
        this.context = context;
        this.trashLayout = trashLayout;
        this.popupCallback = popupCallback;
        this.index = index;
        this.coverMedicationLayout = coverMedicationLayout;
        this.autoCompleteTextView = autoCompleteTextView;
        this.processID = processID;
    }

    public MedicineAutoCompleteListAdapter(Context context, List<MedicineInfo> medicineInfos, String searchText, AutoCompleteTextView autoCompleteTextView,
                                           PopupCallback popupCallback, int index, RelativeLayout trashLayout, RelativeLayout coverMedicationLayout, int processID,  boolean multiReturn) {
        super(context, R.layout.string_list_detail, R.id.lblText, medicineInfos);
        this.medicineInfos = medicineInfos;
        this.searchText = searchText;
        this.context = context;
        this.trashLayout = trashLayout;
        this.popupCallback = popupCallback;
        this.coverMedicationLayout = coverMedicationLayout;
        this.index = index;
        this.multiReturn = multiReturn;
        this.autoCompleteTextView = autoCompleteTextView;
        this.processID = processID;
    }

    /**
     * Swaps in new results without notifying; the dropdown changes when the filter next publishes.
     */
    public void setData(List<MedicineInfo> medicineInfos, String searchText, int index) {
        this.medicineInfos = medicineInfos;
        this.searchText = searchText;
        this.index = index;
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            public String convertResultToString(Object resultValue) {
                return ((MedicineInfo) resultValue).getName();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Any non-null constraint returns the stored list as it is, with a count of 0 when
                // the list is null.
                if (constraint != null) {
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = medicineInfos;
                    filterResults.count = medicineInfos != null ? medicineInfos.size() : 0;
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Redraws from the fields whatever the results object holds, so the rows come from
                // setData, not from the filter.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getCount() {
        return medicineInfos != null ? medicineInfos.size() : 0;
    }

    @Override
    public MedicineInfo getItem(int position) {
        // Returns null when there is no list; with a list, an out-of-range position throws from
        // List.get.
        return medicineInfos != null ? medicineInfos.get(position) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only a missing row is inflated; a recycled row is rebound in place.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.string_list_detail, null);
        }

        final TextView medicineText = (TextView) convertView.findViewById(R.id.lblText);
        if (medicineInfos != null && medicineInfos.size() > 0) {
            final MedicineInfo medicineInfo = medicineInfos.get(position);
            medicineText.setText(medicineInfo.getName());
            medicineText.setMovementMethod(LinkMovementMethod.getInstance());
            // The cast works because setting a movement method makes the TextView store its text
            // as a Spannable.
            Spannable clickedSpan = (Spannable) medicineText.getText();
            // The match ignores case: name "Amoxicillin" with search "cil" gives
            // "AMOXICILLIN".indexOf("CIL") = 5, so the span from 5 to 8 bolds "cil".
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
                    // The dropdown is closed before the callback runs, so the callback finds it
                    // already dismissed.
                    autoCompleteTextView.dismissDropDown();
                    // With multiReturn the extra data holds three views (trash layout, this text
                    // field, cover layout); otherwise it holds two (trash layout, cover layout),
                    // so the callback must read the array by the mode in use.
                    if (multiReturn) {
                        Object[] extraData2 = {trashLayout, autoCompleteTextView, coverMedicationLayout};
                        popupCallback.callBackPopup(medicineInfo, processID, index, extraData2);
                    } else {
                        Object[] extraData = {trashLayout, coverMedicationLayout};
                        popupCallback.callBackPopup(medicineInfo, processID, index, extraData);
                    }
                    autoCompleteTextView.clearFocus();
                }
            });
        }

        return convertView;
    }
}
