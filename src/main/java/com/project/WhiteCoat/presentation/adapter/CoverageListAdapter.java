/*
 * Shows consult profiles in a filterable dropdown, building each row as styled text: the name in
 * bold and, when there is one, a smaller second line. Rows live in the ArrayAdapter's own copy of
 * the list. setProfileList swaps that copy wholesale, together with the selected position and the
 * promo flag, so all three always change together. The filter only reports the current count and
 * triggers a redraw, so typing never narrows the rows. isEnabled and getView both read the
 * profile's disabled flag: one blocks picking it and the other grays its text.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown of coverage (benefit) profiles: the name in bold over its description. The chosen
 * profile is drawn in the screen's primary colour; a disabled profile is grayed and cannot be
 * picked. The list is never narrowed by the field's text.
 */
public class CoverageListAdapter extends ArrayAdapter<ConsultProfile> {
    private final Context context;
    private final int primaryColor;
    /**
     * Index of the chosen profile in the current rows. The starting value of -1 matches no row, so
     * no row is drawn as chosen.
     */
    private int selectedPosition = -1;
    /**
     * When set, the chosen profile shows the applied promo code line instead of its description.
     */
    private boolean isPromoCodeApplied;

    public CoverageListAdapter(Context context, List<ConsultProfile> profileList, int primaryColor) {
        // A copy, so replacing the rows never empties the caller's list.
        super(context, R.layout.string_list_detail, R.id.lblText,
                profileList == null ? new ArrayList<>() : new ArrayList<>(profileList));
        this.context = context;
        this.primaryColor = primaryColor;
    }

    public void setProfileList(List<ConsultProfile> profileList, int selectedPosition) {
        setProfileList(profileList, selectedPosition, false);
    }

    public void setProfileList(List<ConsultProfile> profileList, int selectedPosition, boolean isPromoCodeApplied) {
        // Copied first, so later changes to the caller's list do not reach the rows.
        List<ConsultProfile> copy = profileList == null ? new ArrayList<>() : new ArrayList<>(profileList);
        // Without this, clear() and addAll() would each redraw the list. The single
        // notifyDataSetChanged at the end redraws once, after the selection and the flag are set,
        // and also turns notify-on-change back on.
        setNotifyOnChange(false);
        clear();
        addAll(copy);
        this.selectedPosition = selectedPosition;
        this.isPromoCodeApplied = isPromoCodeApplied;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // A disabled profile stays in the list but cannot be tapped.
        return !getItem(position).disabled;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Text put into the field when a profile is picked. A missing name gives an empty
                // field rather than the text "null".
                String name = ((ConsultProfile) resultValue).name;
                return name == null ? "" : name;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // No values are set, because publishResults ignores them and only redraws. The
                // rows shown therefore stay the full list whatever the constraint.
                results.count = getCount();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.string_list_detail, parent, false);
        }
        TextView lblText = convertView.findViewById(R.id.lblText);
        ConsultProfile profile = getItem(position);
        // The chosen row is matched by position, so selectedPosition must refer to the rows passed
        // in the same setProfileList call.
        boolean isSelected = position == selectedPosition;

        String name = profile.name == null ? "" : profile.name;
        String description = isSelected && isPromoCodeApplied
                ? context.getString(R.string.applied_promo_code)
                : profile.description;
        SpannableStringBuilder text = new SpannableStringBuilder(name);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(description)) {
            // One past the current end, to skip the newline appended next, so only the description
            // is shrunk. For example, the name "Basic" (5 characters) gives a start of 6.
            int start = text.length() + 1;
            text.append("\n").append(description);
            // With dip set to true, 11 means 11dp, which scales with screen density.
            text.setSpan(new AbsoluteSizeSpan(11, true), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        lblText.setText(text);

        int color;
        // Disabled is checked before chosen, so a disabled profile at selectedPosition is still
        // grayed.
        if (profile.disabled) {
            color = context.getResources().getColor(R.color.et_text_hint_color);
        } else if (isSelected) {
            color = primaryColor;
        } else {
            color = context.getResources().getColor(R.color.text_black);
        }
        lblText.setTextColor(color);
        return convertView;
    }
}
