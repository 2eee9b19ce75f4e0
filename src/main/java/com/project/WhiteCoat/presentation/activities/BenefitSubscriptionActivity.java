package com.project.WhiteCoat.presentation.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.presentation.fragment.BenefitAndSubscriptionNew;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;

/**
 * Benefits and subscriptions of the profile a consult is being booked for, from the booking form
 * and the doctor list. The profile travels as JSON under EXTRA_PROFILE; a child's list is shown for
 * a child. Opened with "add_benefit" set (the booking form's "add coverage"), the list starts with
 * adding a benefit.
 */
public class BenefitSubscriptionActivity extends BaseContainerActivity {

    public static final String EXTRA_IS_BLUE_UI = "EXTRA_IS_BLUE_UI";
    public static final String EXTRA_PROFILE = "EXTRA_PROFILE";
    public static final String EXTRA_MEMBERSHIP_PACKAGE_ID = "EXTRA_MEMBERSHIP_PACKAGE_ID";

    private boolean isBlueUI;
    private ProfileInfo profileInfo;
    private int membershipPackageId;

    public static Intent getCallingIntent(Context context, boolean isBlueUI, ProfileInfo info, int membershipPackageId) {
        Intent intent = new Intent(context, BenefitSubscriptionActivity.class);
        intent.putExtra(EXTRA_IS_BLUE_UI, isBlueUI);
        intent.putExtra(EXTRA_PROFILE, WCApp.GSON.toJson(info));
        intent.putExtra(EXTRA_MEMBERSHIP_PACKAGE_ID, membershipPackageId);
        return intent;
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
        isBlueUI = bundle.getBoolean(EXTRA_IS_BLUE_UI, false);
        membershipPackageId = bundle.getInt(EXTRA_MEMBERSHIP_PACKAGE_ID, 0);
        try {
            profileInfo = WCApp.GSON.fromJson(bundle.getString(EXTRA_PROFILE), ProfileInfo.class);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.benefits_and_subscriptions));
        setButtonLeftDrawable(R.drawable.icon_back_red);
        if (savedInstanceState == null) {
            boolean startWithAddNewProfile = SharedManager.getInstance().getBoolean("add_benefit", false);
            pushFragment(BenefitAndSubscriptionNew.newInstance("", isBlueUI, false, startWithAddNewProfile,
                    childIdOf(profileInfo), membershipPackageId, 0, false, true), TransitionType.NONE);
        }
    }

    /**
     * Null for the member's own profile.
     */
    private static String childIdOf(ProfileInfo info) {
        ProfileInfo me = MasterDataUtils.getInstance().getProfileInfo();
        if (info == null || info.getId() == null || (me != null && info.getId().equals(me.getId()))) {
            return null;
        }
        return info.getId();
    }
}
