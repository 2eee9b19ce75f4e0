package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The medical service type of a booking and its price, which the bill shows only when
 * showInBill is set.
 */
public class MedicalServiceType implements Serializable {
    @SerializedName("price")
    public double price;
    @SerializedName("show_in_bill")
    public boolean showInBill;
}
