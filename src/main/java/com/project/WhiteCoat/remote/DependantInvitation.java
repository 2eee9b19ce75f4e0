package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An invitation to the member: to become someone's dependant, to share a child, or to join or
 * leave a subscription.
 */
public class DependantInvitation implements Serializable {

    /**
     * The answer sent back for an invitation.
     */
    public enum Action {
        ACCEPT_DEPENDANT,
        DECLINE_DEPENDANT,
        ACCEPT_SHARE_CHILD,
        DECLINE_SHARE_CHILD,
        ACCEPT_SUBSCRIPTION,
        REMOVE_SUBSCRIPTION
    }

    @SerializedName("id")
    public String id;
    @SerializedName("full_name")
    public String fullName;
    /**
     * 1 for male, 0 for female.
     */
    @SerializedName("gender")
    public int gender;
    @SerializedName("child_name")
    public String childName;
    @SerializedName("profile_id")
    public String profileId;
    @SerializedName("profile_name")
    public String profileName;
    @SerializedName("is_subscription")
    public boolean isSubscription;
    /**
     * The answer: 1 accepted, 0 declined.
     */
    @SerializedName("accept")
    public int accept;
}
