/*
 * Lists the medications of one booking as rows in a plain list layout, and lets each row open a
 * medication reminder. onCreate reads the serialized booking from the arguments. onCreateView then
 * puts the booking code in the title and adds one row per prescription, each built by
 * getPrescriptionRow; when there is no booking or its list is empty, it shows the no-prescription
 * text instead. onResume sets the host's app bar title and hides the tabs.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.ReminderType;
import com.project.WhiteCoat.model.SetReminderWrapper;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.PrescriptionInfo;
import com.project.WhiteCoat.utils.Utility;

/**
 * The medications prescribed in a booking (arguments LAYER_NAME and BOOKING_INFO), each with its
 * quantity and instructions. A tap on a medication opens the reminder screen for it.
 */
public class PrescriptionFragment extends BaseFragment {

    private String layerId;
    private BookingInfo bookingInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            layerId = getArguments().getString("LAYER_NAME");
            // Stays null when the arguments or this key are missing, and onCreateView then shows
            // the empty state.
            bookingInfo = (BookingInfo) getArguments().getSerializable("BOOKING_INFO");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        TextView tvTitle = view.findViewById(R.id.tvListTitle);
        TextView tvEmpty = view.findViewById(R.id.tvListEmpty);
        LinearLayout layoutItems = view.findViewById(R.id.layoutListItems);

        if (bookingInfo != null) {
            // Without a booking the title keeps whatever text the layout gives it.
            tvTitle.setText(bookingInfo.getCode());
        }
        // A missing booking and an empty prescription list lead to the same message; rows are
        // added only in the else branch, so the two never show together.
        if (bookingInfo == null || Utility.isEmpty(bookingInfo.getPrescriptionInfos())) {
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.no_prescription);
        } else {
            for (PrescriptionInfo prescriptionInfo : bookingInfo.getPrescriptionInfos()) {
                layoutItems.addView(getPrescriptionRow(inflater, layoutItems, prescriptionInfo));
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Left type 1 is the back button, as the same call in WebViewFragment notes; the title is
        // the prescription label rather than the booking code.
        setMenuVisibility(true, 1, getString(R.string.prescription), 0);
        setTabVisibility(false);
    }

    private View getPrescriptionRow(LayoutInflater inflater, ViewGroup parent, PrescriptionInfo prescriptionInfo) {
        // Each row reuses the order line layout. The medication name goes in the item name field,
        // and the quantity label plus the formatted quantity goes in the field that otherwise
        // holds a price.
        View row = inflater.inflate(R.layout.item_order_line, parent, false);
        ((TextView) row.findViewById(R.id.tvItemName)).setText(prescriptionInfo.getName());
        ((TextView) row.findViewById(R.id.tvItemPrice)).setText(String.format("%s %s", getString(R.string.text_quantity),
                Utility.getDecimalFormatted(prescriptionInfo.getQuantity())));
        String instruction = prescriptionInfo.getPatientInstruction();
        // The detail line is made visible only for a non-empty instruction; otherwise it keeps the
        // layout's own visibility.
        if (!TextUtils.isEmpty(instruction)) {
            TextView tvDetail = row.findViewById(R.id.tvItemDetail);
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setText(instruction);
        }
        // The listener captures this row's prescription, so each row opens the reminder screen for
        // its own medication. requireActivity throws if the fragment is no longer attached when
        // the row is tapped.
        row.setOnClickListener(v -> {
            SetReminderWrapper wrapper = new SetReminderWrapper(ReminderType.medicince);
            wrapper.prescriptionInfo = prescriptionInfo;
            Navigator.showSetMedicationReminderScreen(requireActivity(), wrapper);
        });
        return row;
    }
}
