/*
 * Loads the master data medicine names and usage periods into an autocomplete field and a spinner.
 * The entries live in three host lists read through SymptomListener. Add and remove each copy all
 * three lists, change the copies, hand them back through the setters and then redraw the rows from
 * the host lists. Next and Skip both stamp the medication time before leaving: Next moves to the
 * next page and Skip passes over the remaining ones.
 */
package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BaseActivityNew;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.remote.MedicationUsagePeriodInfo;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.response.profile.MedicineInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Page "current medication": the medicines the patient takes, each with its usage period and
 * dosage. The three host lists stay lined up by position (medicine i, period i, dosage i). A name
 * of the master data medicine list is sent with its id; another name is kept by name only.
 */
public class SelectMedicationFragment extends BaseFragmentNew {

    /**
     * Set in onAttach; the host holds the three lists this page edits.
     */
    PreConsultNewContact.SymptomListener symptomListener;
    private AutoCompleteTextView actvMedicine;
    private Spinner spUsagePeriod;
    private EditText edtDosage;
    private LinearLayout llItems;

    /**
     * Maps medicine names to MedicineInfo. It stays empty without setting info or a main profile,
     * and then every medicine is kept by name only.
     */
    private Hashtable medicineInfos = new Hashtable();
    /**
     * Holds the spinner's periods in the same order as its items, so a spinner position indexes
     * this list.
     */
    private final List<MedicationUsagePeriodInfo> usagePeriods = new ArrayList<>();

    public static SelectMedicationFragment newInstance() {
        return new SelectMedicationFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.frag_select_medication;
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must implement SymptomListener.
        symptomListener = (PreConsultNewContact.SymptomListener) context;
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.lbl_current_medication);
        actvMedicine = view.findViewById(R.id.actv_medicine);
        spUsagePeriod = view.findViewById(R.id.sp_usage_period);
        edtDosage = view.findViewById(R.id.edt_dosage);
        llItems = view.findViewById(R.id.ll_items);

        loadMasterData();
        List<String> medicineNames = new ArrayList<>();
        // The names are the table keys in Hashtable iteration order, which is not sorted.
        for (Object key : medicineInfos.keySet()) medicineNames.add(String.valueOf(key));
        actvMedicine.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, medicineNames));
        List<String> periodNames = new ArrayList<>();
        for (MedicationUsagePeriodInfo period : usagePeriods) periodNames.add(period.getName());
        spUsagePeriod.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, periodNames));

        view.findViewById(R.id.tv_add).setOnClickListener(v -> onAddMedicine());
        view.findViewById(R.id.btn_next).setOnClickListener(v -> {
            // The medication timestamp is set to the current time before leaving, on Next and on
            // Skip alike.
            symptomListener.setMedicationTimestamp(System.currentTimeMillis());
            symptomListener.onGoNextPage();
        });
        view.findViewById(R.id.btn_back).setOnClickListener(v -> symptomListener.onGoPreviousPage());
        view.findViewById(R.id.lblSkip).setOnClickListener(v -> {
            symptomListener.setMedicationTimestamp(System.currentTimeMillis());
            symptomListener.onSkipAll();
        });
        showMedicines();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.lbl_preConsult));
        setButtonRightDrawable(R.drawable.icon_close_white);
    }

    private void loadMasterData() {
        SettingInfo settingInfo = getActivity() instanceof BaseActivityNew ? ((BaseActivityNew) getActivity()).getSettingInfo() : null;
        // Without setting info, both the medicine table and the period list keep what they held.
        if (settingInfo == null) return;
        if (MasterDataUtils.getInstance().getProfileInfo() != null) {
            medicineInfos = settingInfo.getMedicineInfos();
        }
        // A null period list from the setting info leaves the previous periods in place.
        if (settingInfo.getMedicationUsagePeriodInfos() != null) {
            // The list is cleared first, so loading again does not append the periods twice.
            usagePeriods.clear();
            usagePeriods.addAll(settingInfo.getMedicationUsagePeriodInfos());
        }
    }

    /**
     * An empty name adds nothing.
     */
    private void onAddMedicine() {
        String name = actvMedicine.getText().toString().trim();
        if (name.isEmpty()) return;
        // The lookup is an exact match on the trimmed name; any other text becomes a MedicineInfo
        // with no id.
        MedicineInfo medicineInfo = (MedicineInfo) medicineInfos.get(name);
        if (medicineInfo == null) medicineInfo = new MedicineInfo(null, name, 0, 0);
        int periodPosition = spUsagePeriod.getSelectedItemPosition();
        // With nothing selected the spinner gives AdapterView.INVALID_POSITION (-1), which leads
        // to a null period.
        MedicationUsagePeriodInfo period = periodPosition >= 0 && periodPosition < usagePeriods.size() ? usagePeriods.get(periodPosition) : null;

        // The host lists are copied, changed and then set back, so the host receives the whole
        // change through its setters.
        List<MedicineInfo> medicines = new ArrayList<>(symptomListener.getMedicineResultList());
        List<MedicationUsagePeriodInfo> periods = new ArrayList<>(symptomListener.getMedicationPeriodResultList());
        List<String> dosages = new ArrayList<>(symptomListener.getDosageAmountList());
        // The period and dosage lists are padded so the new entries sit at the medicine's position.
        while (periods.size() < medicines.size()) periods.add(null);
        while (dosages.size() < medicines.size()) dosages.add("");
        // Example: medicines [M1, M2], periods [p1] and dosages [] are padded to [p1, null] and
        // ["", ""]. Adding M3 with period p3 and dosage "5" then puts all three at position 2.
        medicines.add(medicineInfo);
        periods.add(period);
        // The dosage is free text, stored trimmed and possibly empty.
        dosages.add(edtDosage.getText().toString().trim());
        // All three setters run together, so the host gets lists that stay lined up by position.
        symptomListener.setMedicineResultList(medicines);
        symptomListener.setMedicationPeriodResultList(periods);
        symptomListener.setDosageAmountList(dosages);

        actvMedicine.setText("");
        edtDosage.setText("");
        showMedicines();
    }

    private void onRemoveMedicine(int position) {
        List<MedicineInfo> medicines = new ArrayList<>(symptomListener.getMedicineResultList());
        List<MedicationUsagePeriodInfo> periods = new ArrayList<>(symptomListener.getMedicationPeriodResultList());
        List<String> dosages = new ArrayList<>(symptomListener.getDosageAmountList());
        // A position past the end leaves all three lists unchanged.
        if (position >= medicines.size()) return;
        medicines.remove(position);
        // A period or dosage is removed only when one exists at that position, so later entries of
        // all three lists shift down together.
        if (position < periods.size()) periods.remove(position);
        if (position < dosages.size()) dosages.remove(position);
        symptomListener.setMedicineResultList(medicines);
        symptomListener.setMedicationPeriodResultList(periods);
        symptomListener.setDosageAmountList(dosages);
        showMedicines();
    }

    private void showMedicines() {
        // The rows are rebuilt from scratch each time, so the position each row captures matches
        // the current lists.
        llItems.removeAllViews();
        List<MedicineInfo> medicines = symptomListener.getMedicineResultList();
        List<MedicationUsagePeriodInfo> periods = symptomListener.getMedicationPeriodResultList();
        List<String> dosages = symptomListener.getDosageAmountList();
        for (int i = 0; i < medicines.size(); i++) {
            MedicineInfo medicine = medicines.get(i);
            // A null medicine draws no row but keeps its position.
            if (medicine == null) continue;
            StringBuilder text = new StringBuilder(medicine.getName());
            // A missing or null period and an empty dosage are left out of the row text.
            if (i < periods.size() && periods.get(i) != null) text.append(" - ").append(periods.get(i).getName());
            if (i < dosages.size() && dosages.get(i) != null && !dosages.get(i).isEmpty()) text.append(" - ").append(dosages.get(i));
            TextView row = new TextView(requireContext());
            row.setText(text + "  ✕");
            row.setPadding(0, 16, 0, 16);
            final int position = i;
            row.setOnClickListener(v -> onRemoveMedicine(position));
            llItems.addView(row);
        }
    }
}
