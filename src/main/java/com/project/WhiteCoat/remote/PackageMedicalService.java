/*
 * Holds one package of medical services read from JSON, with its own price, quantity and amount,
 * and a list of the MedicalService entries it contains. The exclusion flag and the service type
 * label are derived the same way as in MedicalService.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PackageMedicalService implements Serializable {
    public String id;//packageID
    @SerializedName("booking_service_id")
    public String bookingServiceId;
    @SerializedName("booking_child_id")
    public String bookingChildId;
    public String name;
    public int quantity;
    public double price;
    public double amount;

    @SerializedName("status_value")
    public int statusValue;

    /**
     * There is no initializer, so this stays null when the JSON has no such key.
     */
    @SerializedName("medical_services")
    public List<MedicalService> medicalServices;
    @SerializedName("description")
    private String description;

    @SerializedName("is_in_exclusion_list")
    private String is_in_exclusion_list;
    private boolean isInExclusionList;


    @SerializedName("recommended_period")
    private String recommendedPeriod;

    @SerializedName("service_type")
    private int serviceType;

    @SerializedName("selected")
    public boolean isSelected;

    public boolean getIsInExclusionList() {
        // Only the exact strings "1" and "true" count; null or any other text gives false, and the
        // cached field is rewritten on each call.
        if ("1".equals(is_in_exclusion_list) || "true".equals(is_in_exclusion_list)) {
            isInExclusionList = true;
        } else {
            isInExclusionList = false;
        }

        return isInExclusionList;
    }


    public String getDescription() {
        return description;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getRecommendedPeriod() {
        return recommendedPeriod;
    }

    public String getServiceTypeName() {
        return serviceType == 0 ? "In-clinic" : "Home-based";
    }
}
