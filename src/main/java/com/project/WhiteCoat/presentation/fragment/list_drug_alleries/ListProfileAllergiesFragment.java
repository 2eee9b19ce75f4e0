/*
 * Uses ListProfileFragment's profile list for drug allergies, supplying the title, the member's
 * own profile and what a tap does.
 */
package com.project.WhiteCoat.presentation.fragment.list_drug_alleries;

import android.os.Bundle;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.fragment.DrugAllergiesFragment;
import com.project.WhiteCoat.presentation.fragment.list_profile.ListProfileFragment;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

/**
 * Lets a member with children pick whose drug allergies to see: the given member profile first,
 * then each child.
 */
public class ListProfileAllergiesFragment extends ListProfileFragment {

    /**
     * ARG_LAYER_NAME comes from the base class; the profile key is this class's own.
     */
    private static final String ARG_PROFILE = "PROFILE";

    public static ListProfileAllergiesFragment newInstance(ProfileInfo profileInfo, String layerId) {
        ListProfileAllergiesFragment fragment = new ListProfileAllergiesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LAYER_NAME, layerId);
        args.putSerializable(ARG_PROFILE, profileInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getListTitle() {
        return getString(R.string.drug_allergies);
    }

    @Override
    protected ProfileInfo getSelfProfile() {
        // Uses the base class's own self profile when no profile was passed in.
        ProfileInfo profileInfo = getArguments() != null ? (ProfileInfo) getArguments().getSerializable(ARG_PROFILE) : null;
        return profileInfo != null ? profileInfo : super.getSelfProfile();
    }

    @Override
    protected void onProfileSelected(ProfileInfo profileInfo, boolean isSelf) {
        // Every tapped profile, the member's own or a child's, opens the same
        // DrugAllergiesFragment built from the layer name and the chosen profile.
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerId);
        bundle.putSerializable("PROFILE", profileInfo);
        DrugAllergiesFragment fragment = new DrugAllergiesFragment();
        fragment.setArguments(bundle);
        // The tag is the same one EditDrugAllergyFragment uses when it reloads the allergy screen
        // after a save.
        pushFragment(layerId, fragment, layerId + " Drug Allergies", 0, true, false);
    }
}
