/*
 * Gson fills each discount of the card BIN as a pair of amount text and label. The six delivery,
 * bill and consultation fields are public and read directly, while the BIN service pair is private
 * and read through its getters. Any field can stay null when its key is missing.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Discounts a booking gets for the card's BIN, each as display text with its label.
 */
public class BinDiscount implements Serializable {
    /**
     * The amounts are kept as strings, so they are shown as sent and are not used in sums.
     */
    @SerializedName("delivery_discount")
    public String deliveryDiscount;
    @SerializedName("delivery_discount_label")
    public String deliveryDiscountLabel;
    @SerializedName("bill_discount")
    public String billDiscount;
    @SerializedName("bill_discount_label")
    public String billDiscountLabel;
    @SerializedName("consultation_discount")
    public String consultationDiscount;
    @SerializedName("consultation_discount_label")
    public String consultationDiscountLabel;
    @SerializedName("bin_service_discount")
    private String binServiceDiscount;
    @SerializedName("bin_service_discount_label")
    private String binServiceDiscountLabel;

    public String getBinServiceDiscount() {
        return binServiceDiscount;
    }

    public String getBinServiceDiscountLabel() {
        return binServiceDiscountLabel;
    }
}
