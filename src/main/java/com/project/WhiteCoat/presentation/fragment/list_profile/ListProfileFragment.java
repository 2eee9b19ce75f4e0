/*
 * Renders one tappable row per profile from the shared master data and, on a tap, pushes the
 * benefits screen for that profile onto the layer given in the arguments. onCreate reads the layer
 * id and the from-more flag before onCreateView builds the rows. onCreateView marks the first row
 * as the member only when getSelfProfile returns a profile, so it relies on getProfiles putting
 * the member first exactly in that case; an override of one of the two must keep them in step.
 */
package com.project.WhiteCoat.presentation.fragment.list_profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.BenefitAndSubscription;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets a member with children pick whose benefits and subscriptions to see: the member first,
 * then each child. The member's own screen is opened without a child id, a child's with its id.
 */
public class ListProfileFragment extends BaseFragment {

    protected static final String ARG_LAYER_NAME = "LAYER_NAME";
    private static final String ARG_IS_FROM_MORE = "IS_FROM_MORE";

    protected String layerId;
    private boolean isFromMore;

    public static ListProfileFragment newInstance(String layerId, boolean isFromMore) {
        ListProfileFragment fragment = new ListProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LAYER_NAME, layerId);
        args.putBoolean(ARG_IS_FROM_MORE, isFromMore);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments layerId stays null and isFromMore false.
        if (getArguments() != null) {
            layerId = getArguments().getString(ARG_LAYER_NAME);
            isFromMore = getArguments().getBoolean(ARG_IS_FROM_MORE, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_profile_list, container, false);
        ((TextView) view.findViewById(R.id.profile_list_tvTitle)).setText(getListTitle());
        LinearLayout listLayout = view.findViewById(R.id.profile_list_container);
        // Example: a stored member and two children give three rows, row 0 labelled as myself and
        // rows 1 and 2 with their relationship; with no member stored only the children are listed
        // and none is marked as self.
        boolean hasSelf = getSelfProfile() != null;
        List<ProfileInfo> profiles = getProfiles();
        for (int i = 0; i < profiles.size(); i++) {
            ProfileInfo profileInfo = profiles.get(i);
            View row = inflater.inflate(R.layout.item_profile_row, listLayout, false);
            ((TextView) row.findViewById(R.id.profile_row_tvName)).setText(profileInfo.getFullName());
            // Computed per row so that each click lambda captures its own profile and self flag.
            boolean isSelf = hasSelf && i == 0;
            TextView tvSub = row.findViewById(R.id.profile_row_tvSub);
            tvSub.setText(isSelf ? getString(R.string.myself) : profileInfo.getRelationship());
            tvSub.setVisibility(View.VISIBLE);
            row.setOnClickListener(v -> onProfileSelected(profileInfo, isSelf));
            listLayout.addView(row);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the app bar title is set again when the member comes back from
        // the pushed screen.
        setMenuVisibility(true, 1, getListTitle(), -1);
        setTabVisibility(false);
    }

    /**
     * Overridable; the same text heads the list and titles the app bar.
     */
    protected String getListTitle() {
        return getString(R.string.benefits_subscriptions);
    }

    /**
     * The member first; null when no profile is stored.
     */
    protected ProfileInfo getSelfProfile() {
        // Reads the shared singleton on each call, so both callers see the profile as stored at
        // that moment.
        return MasterDataUtils.getInstance().getProfileInfo();
    }

    /**
     * The member, then the stored children.
     */
    protected List<ProfileInfo> getProfiles() {
        List<ProfileInfo> profiles = new ArrayList<>();
        ProfileInfo self = getSelfProfile();
        if (self != null) {
            profiles.add(self);
        }
        // A null children list counts as no children.
        List<ProfileInfo> children = MasterDataUtils.getInstance().getChildProfileInfo();
        if (children != null) {
            profiles.addAll(children);
        }
        return profiles;
    }

    protected void onProfileSelected(ProfileInfo profileInfo, boolean isSelf) {
        // The member's screen gets a null child id and a child's screen its own id; isFromMore is
        // passed on unchanged.
        BenefitAndSubscription fragment = BenefitAndSubscription.newInstance(layerId, false, true, false,
                isSelf ? null : profileInfo.getId(), 1, 2, isFromMore, false);
        // layerId is both the target layer and the start of the tag, so layer "L1" gives the tag
        // "L1 Benefits & Subscription".
        pushFragment(layerId, fragment, layerId + " Benefits & Subscription", 0, true, false);
    }
}
