/*
 * Holds one medical service offered in a booking, read from JSON. Two getters derive values:
 * getIsInExclusionList parses a string flag, and getServiceTypeName turns the numeric service type
 * into a label.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MedicalService implements Serializable {
    @SerializedName("id")
    public String id;//serviceID

    @SerializedName("booking_service_id")
    public String bookingServiceId;
    @SerializedName("booking_child_id")
    public String bookingChildId;

    @SerializedName("categoryname")
    public String categoryName;
    @SerializedName("namedisplay")
    public String nameDisplay;
    @SerializedName("nameadmin")
    public String nameAdmin;
    @SerializedName("price")
    public double price;

    @SerializedName("shortdescription")
    public String shortDescription;
    @SerializedName("longdescription")
    public String longDescription;
    @SerializedName("providername")
    public String providerName;

    @SerializedName("discount_name")
    public String discountName;
    @SerializedName("discount_value")
    public String discountValue;

    @SerializedName("status_value")
    public int statusValue;
    @SerializedName("is_in_exclusion_list")
    private String is_in_exclusion_list;
    private boolean isInExclusionList;
    @SerializedName("selected")
    public boolean isSelected;

    @SerializedName("service_type")
    private int serviceType;

    @SerializedName("recommended_period")
    private String recommendedPeriod;

    public int getServiceType() {
        return serviceType;
    }

    public boolean getIsInExclusionList() {
        // The match is exact and case-sensitive: "1" and "true" give true, while "TRUE", "0",
        // "yes" or null give false.
        if ("1".equals(is_in_exclusion_list) || "true".equals(is_in_exclusion_list)) {
            isInExclusionList = true;
        } else {
            isInExclusionList = false;
        }

        return isInExclusionList;
    }

    public String getRecommendedPeriod() {
        return recommendedPeriod;
    }

    public String getServiceTypeName() {
        // Only 0 means in-clinic; any other value, such as 1 or -1, gives "Home-based". Gson
        // leaves the field at 0 when the key is missing.
        return serviceType == 0 ? "In-clinic" : "Home-based";
    }
}
