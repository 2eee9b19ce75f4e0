/*
 * Keeps two pieces of state for the screen. medicines is the sorted master list, loaded again on
 * each view creation. selected maps ticked medicines by id and starts in onCreate from the
 * profile's allergies. Each keystroke in the search field rebuilds the checkbox list from
 * medicines through filter and takes every tick from selected, so choices survive any filtering.
 * Save posts the whole selected map through ConnectionAsyncTask, and the reply returns in
 * callbackJson under ID_UPDATE_ALLERGIES.
 */
package com.project.WhiteCoat.presentation.fragment.edit_drug_allergies;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.ConnectionAsyncTask;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.DrugAllergiesFragment;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.response.profile.MedicineInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a profile's drug allergies from the medicines of the master data (those of the member's
 * country), filtered by name as the member types. The profile's current allergies start ticked.
 * Saving sends the ticked list (API_UPDATE_ALLERGIES); on success the allergy screens are replaced
 * by a fresh DrugAllergiesFragment of the updated profile.
 */
public class EditDrugAllergyFragment extends BaseFragment {

    /**
     * The same key strings are written into the DrugAllergiesFragment arguments built after a
     * save.
     */
    private static final String ARG_PROFILE = "PROFILE";
    private static final String ARG_LAYER_NAME = "LAYER_NAME";

    /**
     * Read from the arguments. Used for the request body, and as the profile shown when the reply
     * carries none.
     */
    private ProfileInfo profileInfo;
    /**
     * Stack layer name, passed on to the fragment shown after saving and used to build its tag.
     */
    private String layerId;
    private LinearLayout listLayout;
    private CustomEditView edtSearch;
    /**
     * Never changed by filtering; filter always returns a new list.
     */
    private final List<MedicineInfo> medicines = new ArrayList<>();
    /**
     * Ticked medicines by id, in the order they were ticked.
     */
    private final Map<String, MedicineInfo> selected = new LinkedHashMap<>();
    /**
     * Kept so that a second tap on save cancels the earlier request before sending a new one.
     */
    private ConnectionAsyncTask updateAllergiesAsyncTask;

    public static EditDrugAllergyFragment newInstance(ProfileInfo profileInfo, String layerId) {
        EditDrugAllergyFragment fragment = new EditDrugAllergyFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PROFILE, profileInfo);
        args.putString(ARG_LAYER_NAME, layerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            profileInfo = (ProfileInfo) getArguments().getSerializable(ARG_PROFILE);
            layerId = getArguments().getString(ARG_LAYER_NAME);
        }
        // Keyed by id, so two allergies sharing an id collapse into the later one; a null allergy
        // list starts with nothing ticked.
        if (profileInfo != null && profileInfo.getAllergies() != null) {
            for (MedicineInfo allergy : profileInfo.getAllergies()) {
                selected.put(allergy.getId(), allergy);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_edit_drug_allergy, container, false);
        listLayout = view.findViewById(R.id.edit_allergy_container);
        edtSearch = view.findViewById(R.id.edit_allergy_edtSearch);
        view.findViewById(R.id.edit_allergy_btnSave).setOnClickListener(v -> save());
        // Must run before showMedicines, which renders from this list.
        loadMedicines();
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on every text change, each time removing and recreating all checkboxes.
                showMedicines(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // First render with an empty key, which lists every medicine.
        showMedicines("");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.edit_drug_allergies), -1);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while the search field still exists.
        hideKeyboard(edtSearch);
        super.onDestroyView();
    }

    private void loadMedicines() {
        // Cleared first so that a repeated call does not add the medicines twice.
        medicines.clear();
        SettingInfo settingInfo = getSettingInfo();
        // The medicines are those of the signed-in member's country.
        Hashtable table = settingInfo != null && MasterDataUtils.getInstance().getProfileInfo() != null
                ? settingInfo.getMedicineInfos() : null;
        // With no setting info or no signed-in profile the table is null and the list stays empty.
        if (table != null) {
            for (Object value : table.values()) {
                medicines.add((MedicineInfo) value);
            }
        }
        // String.valueOf turns a null name into text, so sorting does not throw; ignoring case
        // puts "aspirin" before "Brufen".
        medicines.sort((a, b) -> String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName())));
    }

    /**
     * Medicines whose name contains the key, ignoring case; every medicine for an empty key.
     */
    static List<MedicineInfo> filter(List<MedicineInfo> medicines, String key) {
        List<MedicineInfo> result = new ArrayList<>();
        // The key is trimmed and lowered once, so "  PAN " matches "Panadol"; a null or blank key
        // keeps every medicine.
        String lowerKey = key == null ? "" : key.trim().toLowerCase();
        for (MedicineInfo medicine : medicines) {
            if (lowerKey.isEmpty() || String.valueOf(medicine.getName()).toLowerCase().contains(lowerKey)) {
                result.add(medicine);
            }
        }
        return result;
    }

    private void showMedicines(String key) {
        // Old rows are removed so that each call shows only the current filter result.
        listLayout.removeAllViews();
        for (MedicineInfo medicine : filter(medicines, key)) {
            CheckBox checkBox = new CheckBox(listLayout.getContext());
            checkBox.setText(medicine.getName());
            // The box is ticked before its listener is attached, so restoring state does not write
            // back into selected.
            checkBox.setChecked(selected.containsKey(medicine.getId()));
            // Adding and removing by id keeps the map free of duplicates whichever filtered list
            // the tap came from.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    selected.put(medicine.getId(), medicine);
                } else {
                    selected.remove(medicine.getId());
                }
            });
            listLayout.addView(checkBox);
        }
    }

    private void save() {
        hideKeyboard(edtSearch);
        // Only the newest save request is left running.
        if (updateAllergiesAsyncTask != null) {
            updateAllergiesAsyncTask.cancel(true);
        }
        // The body holds every ticked medicine in map order (profile allergies first, then new
        // ticks), including ones hidden by the current search.
        updateAllergiesAsyncTask = new ConnectionAsyncTask(getActivity(), ConnectionAsyncTask.METHOD_POST,
                APIConstants.API_UPDATE_ALLERGIES,
                DrugAllergiesFragment.buildAllergiesBody(profileInfo, new ArrayList<>(selected.values())),
                this, APIConstants.ID_UPDATE_ALLERGIES, true, APIConstants.TYPE_BEARER);
    }

    @Override
    public void callbackJson(Object result, int processID, int option, View view) {
        // Replies for any other process are handed to the base fragment.
        if (processID != APIConstants.ID_UPDATE_ALLERGIES) {
            super.callbackJson(result, processID, option, view);
            return;
        }
        // A reply of the wrong type is reported as a parsing error, and the screen stays open.
        if (!(result instanceof StatusInfo)) {
            showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            return;
        }
        StatusInfo statusInfo = (StatusInfo) result;
        // A non-zero error code shows the server message and keeps the member's ticks for another
        // try.
        if (statusInfo.getErrorCode() != 0) {
            showMessage(getString(R.string.alert), statusInfo.getMessage());
            return;
        }
        // Falls back to the profile passed in when the reply carries no ProfileInfo.
        ProfileInfo updated = statusInfo.getObject() instanceof ProfileInfo ? (ProfileInfo) statusInfo.getObject() : profileInfo;
        Bundle bundle = new Bundle();
        // The tag built below is the same one ListProfileAllergiesFragment uses when it pushes
        // this screen.
        bundle.putString("LAYER_NAME", layerId);
        bundle.putSerializable("PROFILE", updated);
        DrugAllergiesFragment fragment = new DrugAllergiesFragment();
        fragment.setArguments(bundle);
        // Outside MainActivity the screen is only popped and no refreshed fragment is shown.
        if (getActivity() instanceof MainActivity) {
            // Drops the allergy screens from the layer's stack and shows the fresh one instead.
            ((MainActivity) getActivity()).pushFragmentReloadData(layerId, fragment, layerId + " Drug Allergies");
        } else {
            popupFragment();
        }
    }
}
