package com.project.WhiteCoat.presentation.activities;

import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.presentation.fragment.VerifyIdentificationPhotoFragment;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;

/**
 * Hosts VerifyIdentificationPhotoFragment for the profile it was started with. Extras (see
 * Navigator.showVerifyIdentificationScreen*): "EXTRA_PROFILE" the profile as Gson JSON,
 * "INVALID_PHOTO" true when the stored photos were refused, "EXTRA_PARENT" true when a parent is
 * verified for a child, and "CHECK_LOCAL_ADDRESS". Once the profile is updated the activity
 * finishes with RESULT_OK and the updated profile as JSON under "EXTRA_PROFILE"; back finishes
 * with RESULT_CANCELED.
 */
public class VerifyIdentificationActivity extends BaseContainerActivity {

    public static final String EXTRA_PROFILE = "EXTRA_PROFILE";
    public static final String EXTRA_INVALID_PHOTO = "INVALID_PHOTO";
    public static final String EXTRA_PARENT = "EXTRA_PARENT";
    public static final String EXTRA_CHECK_LOCAL_ADDRESS = "CHECK_LOCAL_ADDRESS";

    private ProfileInfo profileInfo;
    private boolean invalidPhoto;
    private boolean isParent;
    private boolean checkLocalAddress;

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
        String json = bundle.getString(EXTRA_PROFILE);
        if (json != null) {
            try {
                profileInfo = WCApp.GSON.fromJson(json, ProfileInfo.class);
            } catch (Exception ignored) {
            }
        }
        // Without a readable profile the stored member is verified.
        if (profileInfo == null) {
            profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        }
        invalidPhoto = bundle.getBoolean(EXTRA_INVALID_PHOTO, false);
        isParent = bundle.getBoolean(EXTRA_PARENT, false);
        checkLocalAddress = bundle.getBoolean(EXTRA_CHECK_LOCAL_ADDRESS, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.id_verification));
        setButtonLeftDrawable(R.drawable.icon_back_red);
        if (savedInstanceState == null) {
            pushFragment(VerifyIdentificationPhotoFragment.newInstance(), TransitionType.NONE);
        }
    }

    public ProfileInfo getProfileInfo() {
        return profileInfo;
    }

    public boolean getInvalidPhoto() {
        return invalidPhoto;
    }

    public boolean isParent() {
        return isParent;
    }

    /**
     * The profile has been updated: it goes back to the caller, which also learns whether it
     * asked for the local address check.
     */
    public void onComplete(ProfileInfo updatedProfile) {
        profileInfo = updatedProfile;
        // The member's own profile becomes the app's copy, so the next booking finds it verified; a child's stays the child's.
        if (updatedProfile.isParent()) {
            MasterDataUtils.getInstance().setProfileInfo(updatedProfile);
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_PROFILE, WCApp.GSON.toJson(updatedProfile));
        data.putExtra(EXTRA_CHECK_LOCAL_ADDRESS, checkLocalAddress);
        setResult(RESULT_OK, data);
        finish();
    }
}
