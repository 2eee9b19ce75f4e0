/*
 * Holds a campaign id, whether it is active, and two flags for which popups to show, all read by
 * Gson; a missing boolean key reads as false.
 */
package com.project.WhiteCoat.remote.response.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThinkWellCampaign {
    @Expose
    @SerializedName("campaign_id")
    private String campaignId;
    @Expose
    @SerializedName("is_active")
    private boolean isActive;
    /**
     * Independent of isShowAppPopup; nothing here stops both flags from being true together.
     */
    @Expose
    @SerializedName("is_show_thinkwell_popup")
    private boolean isShowThinkWellPopup;
    @Expose
    @SerializedName("is_show_app_popup")
    private boolean isShowAppPopup;

    public String getCampaignId() {
        return campaignId;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isShowThinkWellPopup() {
        return isShowThinkWellPopup;
    }

    public boolean isShowAppPopup() {
        return isShowAppPopup;
    }
}
