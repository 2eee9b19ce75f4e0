/*
 * Lists the allergies of the ProfileInfo passed in the arguments, with a remove action per row and
 * a button that pushes EditDrugAllergyFragment for the same profile and layer. Removing one builds
 * the full remaining list and posts it, with the profile's medication reactions, through
 * buildAllergiesBody to API_UPDATE_ALLERGIES. callbackJson takes the ProfileInfo in a successful
 * answer as the new state. It writes that profile back into the arguments and redraws the list.
 * The local profile is not changed before the server answers.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.ConnectionAsyncTask;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.fragment.edit_drug_allergies.EditDrugAllergyFragment;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.response.profile.MedicineInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The drug allergies of one profile (argument "PROFILE", the member or a child; "LAYER_NAME" the
 * layer). Each allergy can be removed here; "edit" opens the medicine list to add or remove
 * several. Every change sends the profile's whole allergy list (API_UPDATE_ALLERGIES), and the
 * list shown is the one the server answers with.
 */
public class DrugAllergiesFragment extends BaseFragment {

    /**
     * Used both as the layer to push into and as the prefix of the pushed fragment's tag.
     */
    private String layerId;
    /**
     * Replaced by the server's profile after each successful update, and written back to the
     * arguments.
     */
    private ProfileInfo profileInfo;
    private LinearLayout listLayout;
    private TextView tvEmpty;
    /**
     * The most recent update request, cancelled when another removal starts.
     */
    private ConnectionAsyncTask updateAllergiesAsyncTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            layerId = getArguments().getString("LAYER_NAME");
            profileInfo = (ProfileInfo) getArguments().getSerializable("PROFILE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_profile_list, container, false);
        ((TextView) view.findViewById(R.id.profile_list_tvTitle)).setText(profileInfo != null ? profileInfo.getFullName() : "");
        listLayout = view.findViewById(R.id.profile_list_container);
        tvEmpty = view.findViewById(R.id.profile_list_tvEmpty);
        tvEmpty.setText(R.string.no_drug_allergies);
        PrimaryButtonNew btnEdit = view.findViewById(R.id.profile_list_btnAction);
        btnEdit.setText(getString(R.string.edit_drug_allergies));
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setOnClickListener(v -> pushFragment(layerId, EditDrugAllergyFragment.newInstance(profileInfo, layerId),
                layerId + " Edit Drug Allergies", 0, true, false));
        // Draws the list from the profile as passed in; later updates redraw it from callbackJson.
        showAllergies();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.drug_allergies), -1);
        setTabVisibility(false);
    }

    private List<MedicineInfo> getAllergies() {
        // A null profile or a null list both give an empty list, so callers never see null.
        List<MedicineInfo> allergies = profileInfo != null ? profileInfo.getAllergies() : null;
        return allergies != null ? allergies : new ArrayList<>();
    }

    private void showAllergies() {
        // Rows are rebuilt from the current profile each time, so a redraw never adds duplicates.
        listLayout.removeAllViews();
        List<MedicineInfo> allergies = getAllergies();
        // The empty text shows only when there are no allergies.
        tvEmpty.setVisibility(allergies.isEmpty() ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = LayoutInflater.from(listLayout.getContext());
        for (MedicineInfo allergy : allergies) {
            View row = inflater.inflate(R.layout.item_profile_row, listLayout, false);
            ((TextView) row.findViewById(R.id.profile_row_tvName)).setText(allergy.getName());
            TextView tvRemove = row.findViewById(R.id.profile_row_tvAction);
            tvRemove.setText(R.string.remove);
            tvRemove.setVisibility(View.VISIBLE);
            // Each row's action captures its own MedicineInfo, which is removed from a fresh copy
            // when tapped.
            tvRemove.setOnClickListener(v -> removeAllergy(allergy));
            listLayout.addView(row);
        }
    }

    private void removeAllergy(MedicineInfo allergy) {
        // A copy, so the profile's own list is untouched until the server answers. remove drops
        // the first element equal to the tapped one: [A, B, C] with B tapped sends [A, C].
        List<MedicineInfo> allergies = new ArrayList<>(getAllergies());
        allergies.remove(allergy);
        // Cancels an earlier update still held here before sending the new list.
        if (updateAllergiesAsyncTask != null) {
            updateAllergiesAsyncTask.cancel(true);
        }
        // ID_DELETE_ALLERGIES is the process id that callbackJson listens for.
        updateAllergiesAsyncTask = new ConnectionAsyncTask(getActivity(), ConnectionAsyncTask.METHOD_POST,
                APIConstants.API_UPDATE_ALLERGIES, buildAllergiesBody(profileInfo, allergies), this,
                APIConstants.ID_DELETE_ALLERGIES, true, APIConstants.TYPE_BEARER);
    }

    /**
     * The body of API_UPDATE_ALLERGIES: the whole new allergy list (id and name of each medicine),
     * the profile's medication reactions unchanged, and child_id for a child's profile.
     */
    public static JSONObject buildAllergiesBody(ProfileInfo profileInfo, List<MedicineInfo> allergies) {
        JSONObject json = new JSONObject();
        try {
            // child_id is added only for a child's profile; the member's own profile sends none.
            if (profileInfo != null && profileInfo.isChild()) {
                json.put("child_id", profileInfo.getId());
            }
            json.put("allergies", toJson(allergies));
            // The medication reactions are copied from the current profile unchanged, so the body
            // carries both lists in full.
            json.put("medication_reactions", toJson(profileInfo != null ? profileInfo.getMedicationReactions() : null));
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * A null list gives an empty array; only each medicine's id and name are written.
     */
    private static JSONArray toJson(List<MedicineInfo> medicines) throws JSONException {
        JSONArray array = new JSONArray();
        if (medicines != null) {
            for (MedicineInfo medicine : medicines) {
                JSONObject item = new JSONObject();
                item.put("id", medicine.getId());
                item.put("name", medicine.getName());
                array.put(item);
            }
        }
        return array;
    }

    @Override
    public void callbackJson(Object result, int processID, int option, View view) {
        // Answers for other process ids go to BaseFragment.
        if (processID != APIConstants.ID_DELETE_ALLERGIES) {
            super.callbackJson(result, processID, option, view);
            return;
        }
        if (!(result instanceof StatusInfo)) {
            showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            return;
        }
        StatusInfo statusInfo = (StatusInfo) result;
        // Success with a ProfileInfo replaces the profile. It is written back to the arguments so
        // that onCreate in a recreated fragment reads the updated one.
        if (statusInfo.getErrorCode() == 0 && statusInfo.getObject() instanceof ProfileInfo) {
            profileInfo = (ProfileInfo) statusInfo.getObject();
            if (getArguments() != null) {
                getArguments().putSerializable("PROFILE", profileInfo);
            }
            showAllergies();
        } else if (statusInfo.getErrorCode() != 0) {
            showMessage(getString(R.string.alert), statusInfo.getMessage());
        }
    }
}
