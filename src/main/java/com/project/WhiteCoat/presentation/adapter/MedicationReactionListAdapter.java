/*
 * Drop-down adapter that suggests medicines in an AutoCompleteTextView. The list comes from
 * outside through the constructor or setData; it is never narrowed locally. The filter returns the
 * whole current list for any non-null input and only triggers a redraw. Each row bolds the part of
 * the name that matches the search text. A tap writes the name into the text view, hides the
 * keyboard and hands the choice to popupCallback with the stored index. It then closes the
 * drop-down.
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

/***
 *  List adapter for selecting medicines
 *
 */

public class MedicationReactionListAdapter extends ArrayAdapter<MedicineInfo> {
    Context context;
    int resource = 0;
    /**
     * getCount, getItem and getView all read this field, so once setData swaps it, the list held
     * by ArrayAdapter is no longer used.
     */
    private List<MedicineInfo> medicineInfos;
    private PopupCallback popupCallback;
    private AutoCompleteTextView autoCompleteTextView;
    private RelativeLayout trashLayout;
    /**
     * Must not be null; getView upper-cases it for every row.
     */
    private String searchText;
    private DisplayImageOptions options;
    private int index;
    private Typeface tf = null;
    private Typeface typeFace = null;
    private boolean multiReturn = false;
    /**
     * Stays null under the first constructor, yet is still sent as the third element of the
     * callback array.
     */
    private AutoCompleteTextView medicineAutoCompleteTextView;

    public MedicationReactionListAdapter(Context context, List<MedicineInfo> medicineInfos, String searchText,
                                         AutoCompleteTextView autoCompleteTextView, PopupCallback popupCallback,
                                         int index, RelativeLayout trashLayout) {
        super(context,R.layout.string_list_detail,  medicineInfos);
        this.medicineInfos = medicineInfos;
        this.searchText = searchText;
        this.context = context;
        this.trashLayout = trashLayout;
        this.popupCallback = popupCallback;
        this.index = index;
        this.autoCompleteTextView = autoCompleteTextView;
    }

    public MedicationReactionListAdapter(Context context, List<MedicineInfo> medicineInfos, String searchText,
                                         AutoCompleteTextView autoCompleteTextView, PopupCallback popupCallback,
                                         int index, RelativeLayout trashLayout, boolean multiReturn, AutoCompleteTextView medicineAutoCompleteTextView) {
        super(context,R.layout.string_list_detail,  medicineInfos);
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
     * Does not redraw by itself; new rows show on the next notifyDataSetChanged, such as the one
     * publishResults makes.
     */
    public void setData(List<MedicineInfo> medicineInfos, String searchText, int index) {
        this.medicineInfos = medicineInfos;
        this.searchText = searchText;
        this.index = index;
    }



    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            public String convertResultToString(Object item) {
                MedicineInfo medicineInfo = (MedicineInfo) item;
                return medicineInfo.getName();
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // Ignores the results and just redraws from the medicineInfos field.
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence contraint) {
                FilterResults filterResults = null;
                if (contraint != null) {
                    filterResults = new FilterResults();
                    filterResults.values = medicineInfos;
                    filterResults.count = medicineInfos.size();
                } else {
                    filterResults = new FilterResults();
                }
                return filterResults;
            }
        };
        return filter;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the drop-down shows no rows.
        return medicineInfos != null ? medicineInfos.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public MedicineInfo getItem(int position) {
        return medicineInfos != null ? medicineInfos.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one and inflates a new one only otherwise.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.string_list_detail, null);
        }
        RelativeLayout rowLayout = (RelativeLayout) convertView.findViewById(R.id.rowLayout);
        final TextView lblItemText = (TextView) convertView.findViewById(R.id.lblText);
        if (medicineInfos != null && medicineInfos.size() > 0) {
            final MedicineInfo medicineInfo = medicineInfos.get(position);
            lblItemText.setText(medicineInfo.getName());
            // Setting a movement method makes the TextView keep its text as a Spannable, which the
            // cast on the next line relies on; swapping these two lines would break the cast.
            lblItemText.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable wordToSpan = (Spannable) lblItemText.getText();

            // Bold the part of the name matching the search text
            final int startIdx = medicineInfo.getName().toUpperCase().indexOf(searchText.toUpperCase().toString());
            // indexOf of an empty string is 0, so the empty check stops a zero-length bold span.
            if (startIdx != -1 && !searchText.equals("")) {

                wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), startIdx, searchText.toString().length() + startIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            lblItemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoCompleteTextView.setText(medicineInfo.getName());
                    Utility.hideKeyboard(context, autoCompleteTextView);
                    // The callback gets the trash layout and both text views in this fixed order,
                    // alongside the selected medicine and index.
                    Object[] objects = new Object[]{trashLayout, autoCompleteTextView, medicineAutoCompleteTextView};
                    popupCallback.callBackPopup(medicineInfo, APIConstants.POPUP_SELECTED_MEDICINE_REACTION, index, objects);
                    // Dismissing and clearing focus last closes the list after the callback has
                    // run.
                    autoCompleteTextView.dismissDropDown();
                    autoCompleteTextView.clearFocus();

                }

            });
        }
        return convertView;
    }
}
