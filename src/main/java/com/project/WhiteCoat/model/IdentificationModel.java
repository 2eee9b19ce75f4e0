package com.project.WhiteCoat.model;

import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

/**
 * What the identification view shows: the profile whose documents are edited, whether they can
 * be edited, and whether the saved photos were found invalid.
 */
public class IdentificationModel {
    private ProfileInfo profileInfo;
    private boolean isEditable;
    private boolean isInvalidPhoto;

    public IdentificationModel(ProfileInfo profileInfo, boolean isEditable, boolean isInvalidPhoto) {
        this.profileInfo = profileInfo;
        this.isEditable = isEditable;
        this.isInvalidPhoto = isInvalidPhoto;
    }

    public ProfileInfo getProfileInfo() {
        return profileInfo;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public boolean isInvalidPhoto() {
        return isInvalidPhoto;
    }
}
