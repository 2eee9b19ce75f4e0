/*
 * Fills four text views from the profile stored in MasterDataUtils each time the view is created,
 * so later profile changes appear only when the view is built again. When the profile carries both
 * a corporate and a subscription, the corporate wins. Each resume sets the menu-bar title and
 * hides the tabs.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.PaymentCorporateInfo;
import com.project.WhiteCoat.remote.PaymentSubscription;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;

/**
 * The member's account type: corporate when the profile carries a corporate, else subscription
 * when it carries a subscription, else individual. A corporate or subscription account also shows
 * its name, the member id and its description. The profile is the stored one.
 */
public class AccountTypeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_account_type, container, false);
        TextView tvType = view.findViewById(R.id.account_type_tvType);
        TextView tvName = view.findViewById(R.id.account_type_tvName);
        TextView tvMemberId = view.findViewById(R.id.account_type_tvMemberId);
        TextView tvDescription = view.findViewById(R.id.account_type_tvDescription);

        // A null profile leaves both lookups null, so the screen falls through to the individual
        // case.
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        PaymentCorporateInfo corporate = profileInfo != null ? profileInfo.getCorporate() : null;
        PaymentSubscription subscription = profileInfo != null ? profileInfo.getSubscription() : null;
        // Checked before subscription, e.g. a profile with both shows the corporate name, id and
        // description.
        if (corporate != null) {
            tvType.setText(R.string.corporate_account);
            tvName.setText(corporate.getName());
            tvMemberId.setText(corporate.getCorporateMemberID());
            tvDescription.setText(corporate.getDescription());
        } else if (subscription != null) {
            tvType.setText(R.string.subscription_account2);
            tvName.setText(subscription.getName());
            tvMemberId.setText(subscription.getMemberId());
            tvDescription.setText(subscription.getDescription());
        } else {
            tvType.setText(R.string.individual_account);
            // The individual case keeps only the type text; the other three views are removed from
            // the layout.
            tvName.setVisibility(View.GONE);
            tvMemberId.setVisibility(View.GONE);
            tvDescription.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume so the title and hidden tabs come back each time the screen returns to
        // the front, e.g. after a screen pushed above it is popped.
        setMenuVisibility(true, 1, getString(R.string.account_type_title), -1);
        setTabVisibility(false);
    }
}
