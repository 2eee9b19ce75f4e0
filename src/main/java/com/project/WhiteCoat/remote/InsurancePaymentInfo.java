package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What an insurer or corporate covers on a booking: the scheme, the benefits, co-payment and
 * excess, a corporate discount and the bill it pays, each as display text.
 */
public class InsurancePaymentInfo implements Serializable {
    @SerializedName("profile_scheme")
    public String profileScheme;
    @SerializedName("is_waive_consult_charge")
    public boolean isWaiveConsultCharge;
    @SerializedName("is_waive_medication_charge")
    public boolean isWaiveMedicationCharge;
    @SerializedName("benefits")
    public String benefits;
    @SerializedName("subscription_profile_name")
    public String subscriptionProfileName;
    @SerializedName("co_pay")
    public String coPay;
    @SerializedName("excess")
    public String excess;
    @SerializedName("corporate_discount_name")
    public String corporateDiscountName;
    @SerializedName("corporate_discount_value")
    public String corporateDiscountValue;
    @SerializedName("bill_label")
    public String billLabel;
    @SerializedName("bill_company_name")
    public String billCompanyName;
    @SerializedName("bill_amount")
    public String billAmount;
}
