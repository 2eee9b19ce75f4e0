package com.project.WhiteCoat.model;

import com.google.gson.annotations.SerializedName;

/**
 * One service shown on the home page. Dynamic services also report whether a doctor is online
 * now or an appointment can be booked.
 */
public class ServicesItem {
    @SerializedName("service_id")
    private int serviceId;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("redirect_url")
    private String redirectUrl;
    @SerializedName("is_dynamic")
    private boolean isDynamic;
    @SerializedName("is_doc_avail")
    private boolean isDocAvail;
    @SerializedName("is_oa_avail")
    private boolean isOAAvail;

    public int getServiceId() {
        return serviceId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    public String getRedirectUrl() {
        return redirectUrl == null ? "" : redirectUrl;
    }

    public boolean isDynamic() {
        return isDynamic;
    }

    public boolean isDocAvail() {
        return isDocAvail;
    }

    public boolean isOAAvail() {
        return isOAAvail;
    }
}
