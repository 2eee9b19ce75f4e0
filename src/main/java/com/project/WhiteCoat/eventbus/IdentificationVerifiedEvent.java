package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

/**
 * Posted (sticky) when a profile's identification is verified, to start the booking.
 */
public class IdentificationVerifiedEvent {
    public ProfileInfo profileInfo;
    public int consultType;

    public IdentificationVerifiedEvent(ProfileInfo profileInfo, int consultType) {
        this.profileInfo = profileInfo;
        this.consultType = consultType;
    }
}
