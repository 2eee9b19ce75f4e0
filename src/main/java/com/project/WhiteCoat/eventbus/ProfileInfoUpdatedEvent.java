package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

/**
 * Posted (sticky) when the profile has been updated.
 */
public class ProfileInfoUpdatedEvent {
    public ProfileInfo profileInfo;

    public ProfileInfoUpdatedEvent(ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
    }
}
