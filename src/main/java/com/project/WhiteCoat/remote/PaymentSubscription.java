/*
 * Gson model of a subscription: each field binds to the JSON key in its @SerializedName, and the
 * constructor builds the same object in code. consultLeft counts the consults still available. The
 * pay_for flags pair with consultFee and medicationFee to show what the patient pays beyond the
 * cover.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The subscription that covers a booking or a profile: how many consults are left and what the
 * patient still pays.
 */
public class PaymentSubscription implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * The field is memberId but the key is subscription_member_id.
     */
    @SerializedName("subscription_member_id")
    private String memberId;
    /**
     * Kept as the raw string from the reply and never parsed here.
     */
    @SerializedName("expiry_date")
    private String expiryDate;
    /**
     * Becomes 0 when the key is absent, so a missing count reads the same as none left.
     */
    @SerializedName("consult_left")
    private int consultLeft;
    @SerializedName("pay_for_consult_fee")
    private boolean isNeedToPayForConsultFee;
    @SerializedName("consult_fee")
    private double consultFee;
    @SerializedName("pay_for_medication_fee")
    private boolean isNeedToPayForMedicationFee;
    @SerializedName("medication_fee")
    private double medicationFee;
    @SerializedName("grand_total")
    private double grandTotal;
    @SerializedName("description")
    private String description;

    /**
     * The arguments follow the field order exactly, and each one is copied with no check.
     */
    public PaymentSubscription(String id, String name, String memberId, String expiryDate, int consultLeft,
                               boolean isNeedToPayForConsultFee, double consultFee,
                               boolean isNeedToPayForMedicationFee, double medicationFee, double grandTotal,
                               String description) {
        this.id = id;
        this.name = name;
        this.memberId = memberId;
        this.expiryDate = expiryDate;
        this.consultLeft = consultLeft;
        this.isNeedToPayForConsultFee = isNeedToPayForConsultFee;
        this.consultFee = consultFee;
        this.isNeedToPayForMedicationFee = isNeedToPayForMedicationFee;
        this.medicationFee = medicationFee;
        this.grandTotal = grandTotal;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMemberId() {
        return memberId;
    }

    /**
     * Returns consultLeft unchanged.
     */
    public int getConsultLeft1() {
        return consultLeft;
    }

    /**
     * Returns the pay_for_consult_fee flag unchanged.
     */
    public boolean isNeedToPayForConsultFee1() {
        return isNeedToPayForConsultFee;
    }

    public double getConsultFee() {
        return consultFee;
    }

    public String getDescription() {
        return description;
    }
}
