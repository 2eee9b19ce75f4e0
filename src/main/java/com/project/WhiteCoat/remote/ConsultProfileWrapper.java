package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;

import java.util.List;

/**
 * The consult profiles the member can book with, whether the member is a PIM user, and the
 * ThinkWell message shown for patients above 16.
 */
public class ConsultProfileWrapper {
    @SerializedName("profiles")
    public List<ConsultProfile> profiles;
    @SerializedName("is_pim_user")
    public boolean isPimUser;
    @SerializedName("think_well_msg_above_16_age")
    public String thinkWellMsgAbove16Age;
}
