package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Package grouping several prescribed medications, sold together at one amount.
 */
public class PackagePrescription implements Serializable {
    public String id;//packageID
    public String name;
    public double amount;

    @SerializedName("status_value")
    public int statusValue;

    public List<PrescriptionInfo> medications;

    @SerializedName("selected")
    public boolean isSelected;

    /**
     * Same rule as PrescriptionInfo: only statusValue 2 or 3 counts as bought.
     */
    public boolean isBought() {
        return statusValue == 2 || statusValue == 3;
    }
}
