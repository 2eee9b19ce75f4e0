/*
 * Gson model of a paying corporate: each field binds to the JSON key in its @SerializedName, and
 * the constructor builds the same object in code. The two pay_for flags say which fees the patient
 * still pays, and the matching amounts sit in consultFee, medicationFee and grandTotal. String
 * getters return null for any absent key.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The corporate that pays for a booking or covers a profile, with what the patient still pays
 * (the consult fee, the medication fee, a minimum co-payment).
 */
public class PaymentCorporateInfo implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("contact_person")
    private String contactPerson;
    @SerializedName("address")
    private String address;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    /**
     * Left at 0.0 when the key is absent, as a Java double defaults.
     */
    @SerializedName("minimum_co_payment_amount")
    private double minPaymentAmount;
    /**
     * Bound to pay_for_consult_fee; read back through isNeedtoPayForConsultantFee, and false when
     * the key is absent.
     */
    @SerializedName("pay_for_consult_fee")
    private boolean isNeedtoPayForConsultantFee;
    @SerializedName("pay_for_medication_fee")
    private boolean isNeedtoPayForMedicationFee;
    @SerializedName("description")
    private String description;
    @SerializedName("corporate_member_id")
    private String corporateMemberID;
    @SerializedName("consult_fee")
    private double consultFee;
    @SerializedName("medication_fee")
    private double medicationFee;
    @SerializedName("grand_total")
    private double grandTotal;

    /**
     * Takes its arguments in the same order as the fields are declared and copies each one
     * unchanged. Gson doesn't go through this constructor when it parses a reply, so it checks
     * nothing and sets no defaults.
     */
    public PaymentCorporateInfo(String id, String name, String contactPerson, String address, String email,
                                String mobile, double minPaymentAmount, boolean isNeedtoPayForConsultantFee,
                                boolean isNeedtoPayForMedicationFee, String description, String corporateMemberID,
                                double consultFee, double medicationFee, double grandTotal) {
        this.id = id;
        this.name = name;
        this.contactPerson = contactPerson;
        this.address = address;
        this.email = email;
        this.mobile = mobile;
        this.minPaymentAmount = minPaymentAmount;
        this.isNeedtoPayForConsultantFee = isNeedtoPayForConsultantFee;
        this.isNeedtoPayForMedicationFee = isNeedtoPayForMedicationFee;
        this.description = description;
        this.corporateMemberID = corporateMemberID;
        this.consultFee = consultFee;
        this.medicationFee = medicationFee;
        this.grandTotal = grandTotal;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the stored amount as is, 0.0 when the reply had no minimum_co_payment_amount.
     */
    public double getMinPaymentAmount() {
        return minPaymentAmount;
    }

    public boolean isNeedtoPayForConsultantFee() {
        return isNeedtoPayForConsultantFee;
    }

    public boolean isNeedtoPayForMedicationFee() {
        return isNeedtoPayForMedicationFee;
    }

    public String getDescription() {
        return description;
    }

    public String getCorporateMemberID() {
        return corporateMemberID;
    }

    public double getConsultFee() {
        return consultFee;
    }
}
