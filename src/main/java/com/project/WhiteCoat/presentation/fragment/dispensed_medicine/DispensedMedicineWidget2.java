/*
 * Turns prescriptions, medical services and their packages into rows of one shared order-line
 * layout. Each public builder fills the texts, any included-items lines and a selection checkbox
 * through the same private helpers. Selection lives in the model objects: a checkbox change writes
 * it back into the item, then calls the matching OnMedicineListener method with the caller's
 * position. The plain prescription builder can reuse a convertView; the other three inflate a new
 * row for the given parent without attaching it.
 */
package com.project.WhiteCoat.presentation.fragment.dispensed_medicine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.MedicalService;
import com.project.WhiteCoat.remote.PackageMedicalService;
import com.project.WhiteCoat.remote.PackagePrescription;
import com.project.WhiteCoat.remote.PrescriptionInfo;
import com.project.WhiteCoat.utils.Utility;

/**
 * Builds the selectable rows of the dispensed-medicine list. Only an item with status 0 or 1 can
 * be ticked or unticked; an item already bought (status 2 or 3) shows ticked and locked, any other
 * status unticked and locked. A tap on a selectable row flips its selection and reports the item
 * with its position to the listener. hideInclusionTitle hides the "included" heading of a
 * package, and the last row of the whole list has no divider under it.
 */
public class DispensedMedicineWidget2 {

    public interface OnMedicineListener {
        void onPackageMedicalServiceSelect(int position, PackageMedicalService selectedModel);

        void onMedicalServiceSelect(int position, MedicalService selectedModel);

        void onPrescriptionSelect(int position, PrescriptionInfo selectedModel);

        void onPackagePrescriptionSelect(int position, PackagePrescription selectedModel);
    }

    /**
     * Supplies the inflater, the quantity label string and the context of every added content
     * TextView.
     */
    private final Context context;
    /**
     * Called once for each selection change on a selectable row, after the model's selected flag
     * has been updated.
     */
    private final OnMedicineListener listener;

    public DispensedMedicineWidget2(Context context, OnMedicineListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Unlike the other builders this one reuses convertView when given one. That works because
     * setTexts and setupSelection reset every text, visibility and listener they touch, and this
     * row adds no content lines that could pile up. The price is always shown here, and the detail
     * line is the quantity label followed by the formatted quantity.
     */
    public View getMedicineGroupView(int position, View convertView, PrescriptionInfo prescriptionInfo,
                                     boolean hideInclusionTitle, boolean isLast) {
        View view = convertView != null ? convertView : inflateRow(null);
        setTexts(view, prescriptionInfo.getName(), String.format("%s %s", context.getString(R.string.text_quantity),
                Utility.getDecimalFormatted(prescriptionInfo.getQuantity())),
                prescriptionInfo.getAmount(), true, isLast);
        // The lambda writes into the model first, so the listener already sees the new selection.
        setupSelection(view, prescriptionInfo.getStatusValue(), prescriptionInfo.isSelected(), selected -> {
            prescriptionInfo.setSelected(selected);
            listener.onPrescriptionSelect(position, prescriptionInfo);
        });
        return view;
    }

    public View getPackagePrescriptionView(int position, PackagePrescription packagePrescription, ViewGroup parent,
                                           boolean hideInclusionTitle, boolean isLast) {
        // A fresh row on every call, so the content lines added below start from an empty
        // container.
        View view = inflateRow(parent);
        setTexts(view, packagePrescription.name, null, packagePrescription.amount, true, isLast);
        // The included-medicines block is filled only when the package lists medications; each one
        // becomes a line with its name and its bracketed quantity.
        if (Utility.isNotEmpty(packagePrescription.medications)) {
            showInclusionTitle(view, hideInclusionTitle);
            ViewGroup content = view.findViewById(R.id.layoutItemContent);
            for (PrescriptionInfo medication : packagePrescription.medications) {
                content.addView(createContentLine(String.format("%s (%s %s)", medication.getName(),
                        context.getString(R.string.text_quantity), Utility.getDecimalFormatted(medication.getQuantity()))));
            }
        }
        setupSelection(view, packagePrescription.statusValue, packagePrescription.isSelected, selected -> {
            packagePrescription.isSelected = selected;
            listener.onPackagePrescriptionSelect(position, packagePrescription);
        });
        return view;
    }

    public View getMedicalServiceView(int position, MedicalService medicalService, ViewGroup parent, boolean isShowPrice,
                                      boolean hideInclusionTitle, boolean isLast) {
        View view = inflateRow(parent);
        // Here the caller decides whether the price shows; a null or empty short description hides
        // the detail line.
        setTexts(view, medicalService.nameDisplay, medicalService.shortDescription, medicalService.price, isShowPrice, isLast);
        setupSelection(view, medicalService.statusValue, medicalService.isSelected, selected -> {
            medicalService.isSelected = selected;
            listener.onMedicalServiceSelect(position, medicalService);
        });
        return view;
    }

    public View getPackageMedicalServiceView(int position, PackageMedicalService packageMedicalService, ViewGroup parent,
                                             boolean isShowPrice, boolean hideInclusionTitle, boolean isLast) {
        View view = inflateRow(parent);
        setTexts(view, packageMedicalService.name, packageMedicalService.getDescription(), packageMedicalService.amount,
                isShowPrice, isLast);
        // Each service in the package becomes one line holding its display name.
        if (Utility.isNotEmpty(packageMedicalService.medicalServices)) {
            showInclusionTitle(view, hideInclusionTitle);
            ViewGroup content = view.findViewById(R.id.layoutItemContent);
            for (MedicalService service : packageMedicalService.medicalServices) {
                content.addView(createContentLine(service.nameDisplay));
            }
        }
        setupSelection(view, packageMedicalService.statusValue, packageMedicalService.isSelected, selected -> {
            packageMedicalService.isSelected = selected;
            listener.onPackageMedicalServiceSelect(position, packageMedicalService);
        });
        return view;
    }

    /**
     * Lets each builder choose which model field to update and which listener method to call,
     * while setupSelection owns the checkbox wiring.
     */
    private interface OnSelectionChanged {
        void onChanged(boolean selected);
    }

    /**
     * Status 0 or 1 can be chosen; 2 and 3 are bought and stay ticked; anything else stays
     * unticked.
     */
    private void setupSelection(View view, int statusValue, boolean isSelected, OnSelectionChanged onChanged) {
        CheckBox cbSelect = view.findViewById(R.id.cbItemSelect);
        cbSelect.setVisibility(View.VISIBLE);
        // The old listener is removed before setChecked. Binding a recycled row therefore neither
        // reports the previous item nor reports the new item's restored state as a user change.
        cbSelect.setOnCheckedChangeListener(null);
        boolean isSelectable = statusValue == 0 || statusValue == 1;
        boolean isBought = statusValue == 2 || statusValue == 3;
        // Example: status 1 with isSelected true shows ticked and enabled; status 3 shows ticked
        // and locked whatever isSelected holds; status 5 shows unticked and locked.
        cbSelect.setChecked(isSelectable ? isSelected : isBought);
        cbSelect.setEnabled(isSelectable);
        view.setEnabled(isSelectable);
        if (isSelectable) {
            // A tap on the row only toggles the checkbox, and the change listener then makes the
            // single update and callback, so tapping the row and tapping the box behave alike.
            cbSelect.setOnCheckedChangeListener((buttonView, checked) -> onChanged.onChanged(checked));
            view.setOnClickListener(v -> cbSelect.setChecked(!cbSelect.isChecked()));
        } else {
            // Clearing the click listener keeps a recycled locked row from toggling with the
            // previous item's handler.
            view.setOnClickListener(null);
        }
    }

    private void setTexts(View view, String name, String detail, double price, boolean isShowPrice, boolean isLast) {
        TextView tvName = view.findViewById(R.id.tvItemName);
        TextView tvPrice = view.findViewById(R.id.tvItemPrice);
        TextView tvDetail = view.findViewById(R.id.tvItemDetail);
        tvName.setText(name);
        if (!TextUtils.isEmpty(detail)) {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setText(detail);
        } else {
            tvDetail.setVisibility(View.GONE);
        }
        tvPrice.setVisibility(isShowPrice ? View.VISIBLE : View.GONE);
        // The price text is set even when the price is hidden.
        tvPrice.setText(Utility.getMoneyFormatted(price));
        view.findViewById(R.id.viewItemDivider).setVisibility(isLast ? View.GONE : View.VISIBLE);
    }

    private void showInclusionTitle(View view, boolean hideInclusionTitle) {
        // Called only when the package has included items, so an empty package never changes the
        // heading's visibility here.
        view.findViewById(R.id.tvItemInclusionTitle).setVisibility(hideInclusionTitle ? View.GONE : View.VISIBLE);
    }

    private View createContentLine(String text) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(text);
        return textView;
    }

    private View inflateRow(ViewGroup parent) {
        // attachToRoot is false, so the caller adds the row itself; the parent, when given, only
        // supplies layout parameters.
        return LayoutInflater.from(context).inflate(R.layout.item_order_line, parent, false);
    }
}
