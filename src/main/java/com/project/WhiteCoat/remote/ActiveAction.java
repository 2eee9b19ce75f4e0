package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Actions waiting for the member when the app opens: invitations to answer, a subscription
 * removal to show, or an email activation to confirm.
 */
public class ActiveAction implements Serializable {
    @SerializedName("dependant_invitations")
    public List<DependantInvitation> dependantInvitations;
    @SerializedName("share_child_invitations")
    public List<DependantInvitation> shareChildInvitations;
    @SerializedName("subscription_invitations")
    public List<DependantInvitation> subscriptionInvitations;
    @SerializedName("subscription_removals")
    public List<DependantInvitation> subscriptionRemovals;
    @SerializedName("profile_email_activated")
    public boolean profileEmailActivated;
    @SerializedName("profile_email_activated_message")
    public String profileEmailActivatedMessage;
}
