/*
 * Loads the master data allergy table and the host's reaction table, both keyed by name, into two
 * autocomplete fields. The chosen allergies and their reactions live in two host lists reached
 * through SymptomListener. Add appends to both lists, and a tap on a row removes that position
 * from both. Every change redraws the rows from the host lists, so the page keeps no entries of
 * its own. The two switches write their answers straight to the host.
 */
package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BaseActivityNew;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.response.profile.MedicineInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Page "drug allergies": the patient's drug allergies, each with the reaction it gives (the host
 * keeps allergy i and reaction i at the same position, starting with the profile's), and the G6PD
 * and pregnancy answers. It is the last page of the GP flow, so Next there goes to the
 * appointment time slot or starts the consult; in the other flows it goes to the next page.
 */
public class SelectDrugAllergiesFragment extends BaseFragmentNew {

    /**
     * Set in onAttach from the host activity; every read and write of the lists and answers goes
     * through it.
     */
    PreConsultNewContact.SymptomListener symptomListener;
    private AutoCompleteTextView actvAllergy;
    private AutoCompleteTextView actvReaction;
    private LinearLayout llItems;

    /**
     * Maps medicine names to MedicineInfo from the setting info. It stays empty when there is no
     * setting info or no main profile, and then every typed allergy is kept by name only.
     */
    private Hashtable medicineInfos = new Hashtable();
    /**
     * Maps reaction names to MedicineInfo; it stays empty when the host returns null.
     */
    private Hashtable reactionInfos = new Hashtable();

    public static SelectDrugAllergiesFragment newInstance() {
        return new SelectDrugAllergiesFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.frag_select_drug_allergies;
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
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.lbl_drug_allergies);
        actvAllergy = view.findViewById(R.id.actv_allergy);
        actvReaction = view.findViewById(R.id.actv_reaction);
        llItems = view.findViewById(R.id.ll_items);
        // This page offers no skip.
        view.findViewById(R.id.lblSkip).setVisibility(View.GONE);

        // Only a BaseActivityNew host supplies setting info.
        SettingInfo settingInfo = getActivity() instanceof BaseActivityNew ? ((BaseActivityNew) getActivity()).getSettingInfo() : null;
        if (settingInfo != null && MasterDataUtils.getInstance().getProfileInfo() != null) {
            medicineInfos = settingInfo.getMedicineInfos();
        }
        if (symptomListener.getAllMedicineReaction() != null) {
            reactionInfos = symptomListener.getAllMedicineReaction();
        }
        // The suggestions are the table keys in Hashtable iteration order, which is not sorted.
        actvAllergy.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, namesOf(medicineInfos)));
        actvReaction.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, namesOf(reactionInfos)));

        SwitchCompat swG6pd = view.findViewById(R.id.sw_g6pd);
        // The saved answer is set before the listener is attached, so restoring it does not write
        // it back to the host.
        swG6pd.setChecked(symptomListener.getG6PD());
        swG6pd.setOnCheckedChangeListener((buttonView, isChecked) -> symptomListener.setG6PD(isChecked));
        SwitchCompat swPregnant = view.findViewById(R.id.sw_pregnant);
        swPregnant.setChecked(symptomListener.getPreganant());
        swPregnant.setOnCheckedChangeListener((buttonView, isChecked) -> symptomListener.setPregnant(isChecked));

        view.findViewById(R.id.tv_add).setOnClickListener(v -> onAddAllergy());
        view.findViewById(R.id.btn_next).setOnClickListener(v -> {
            // With service type 1 this page ends the flow; any other type goes on to the next
            // page.
            if (symptomListener.getServiceType() == 1) {
                symptomListener.onGoConsultOrAppointment();
            } else {
                symptomListener.onGoNextPage();
            }
        });
        view.findViewById(R.id.btn_back).setOnClickListener(v -> symptomListener.onGoPreviousPage());
        showAllergies();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.lbl_preConsult));
        setButtonRightDrawable(R.drawable.icon_close_white);
    }

    private static List<String> namesOf(Hashtable table) {
        List<String> names = new ArrayList<>();
        for (Object key : table.keySet()) names.add(String.valueOf(key));
        return names;
    }

    /**
     * An allergy of the master data list is sent with its id; another name is shown but not sent.
     * An empty reaction keeps an empty slot, so the positions stay lined up.
     */
    private void onAddAllergy() {
        String allergyName = actvAllergy.getText().toString().trim();
        if (allergyName.isEmpty()) return;
        String reactionName = actvReaction.getText().toString().trim();
        // The lookup is an exact match on the trimmed text, so a name with different case is not
        // found and becomes a new MedicineInfo with no id.
        MedicineInfo allergy = (MedicineInfo) medicineInfos.get(allergyName);
        if (allergy == null) allergy = new MedicineInfo(null, allergyName, 0, 0);
        MedicineInfo reaction = reactionName.isEmpty() ? null : (MedicineInfo) reactionInfos.get(reactionName);
        // A reaction name that is not in the table becomes a MedicineInfo with no id in the same
        // way.
        if (reaction == null && !reactionName.isEmpty()) reaction = new MedicineInfo(null, reactionName, 0, -1);

        // The returned lists are changed in place and are never passed back through a setter.
        List<MedicineInfo> allergies = symptomListener.getMedicineResultList2();
        List<MedicineInfo> reactions = symptomListener.getMedicationReactionResultList();
        while (reactions.size() < allergies.size()) reactions.add(null);
        // Example: with allergies [A, B] and reactions [r], the loop pads reactions to [r, null].
        // Adding C with reaction s then gives [A, B, C] and [r, null, s], so C and s share
        // position 2.
        allergies.add(allergy);
        reactions.add(reaction);

        // Both fields are cleared for the next entry.
        actvAllergy.setText("");
        actvReaction.setText("");
        showAllergies();
    }

    private void onRemoveAllergy(int position) {
        List<MedicineInfo> allergies = symptomListener.getMedicineResultList2();
        List<MedicineInfo> reactions = symptomListener.getMedicationReactionResultList();
        // A position past the end does nothing.
        if (position >= allergies.size()) return;
        allergies.remove(position);
        // The reaction list can be shorter than the allergy list, so its entry is removed only
        // when one exists. Later pairs shift down by one together.
        if (position < reactions.size()) reactions.remove(position);
        showAllergies();
    }

    private void showAllergies() {
        // The rows are rebuilt from scratch on each change, so the position each row captures
        // matches the current lists.
        llItems.removeAllViews();
        List<MedicineInfo> allergies = symptomListener.getMedicineResultList2();
        List<MedicineInfo> reactions = symptomListener.getMedicationReactionResultList();
        for (int i = 0; i < allergies.size(); i++) {
            MedicineInfo allergy = allergies.get(i);
            // A null allergy draws no row but still holds its position, so later rows keep their
            // indexes.
            if (allergy == null) continue;
            String text = allergy.getName();
            // The reaction is appended only when its position exists and its name is non-empty.
            if (i < reactions.size() && reactions.get(i) != null && reactions.get(i).getName() != null
                    && !reactions.get(i).getName().isEmpty()) {
                text += " - " + reactions.get(i).getName();
            }
            TextView row = new TextView(requireContext());
            row.setText(text + "  ✕");
            row.setPadding(0, 16, 0, 16);
            final int position = i;
            row.setOnClickListener(v -> onRemoveAllergy(position));
            llItems.addView(row);
        }
    }
}
