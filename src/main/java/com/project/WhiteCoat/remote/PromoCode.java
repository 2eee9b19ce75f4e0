/*
 * Holds a promo code and the discount it yields, as read from JSON by Gson. Nested PromoCode
 * objects give separate breakdowns for the medication and delivery discounts.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoCode implements Serializable {

    public PromoCodeType type;

    /**
     * Gson matches the incoming value against the string in each annotation, so type is read from
     * a value between 0 and 11. Any value outside this set leaves type null.
     */
    public enum PromoCodeType {
        // Free delivery
        @SerializedName("0")
        FREE_DELIVERY,

        // Fixed amount
        @SerializedName("1")
        DISCOUNT_TOTAL_CHARGE_FIXED,

        // Percent of amount
        @SerializedName("2")
        DISCOUNT_TOTAL_CHARGE_PERCENT,

        @SerializedName("3")
        DISCOUNT_CONSULTATION_CHARGE_FIXED,
        @SerializedName("4")
        DISCOUNT_CONSULTATION_CHARGE_PERCENT,

        @SerializedName("5")
        FREE_DELIVERY_ART,
        @SerializedName("6")
        DISCOUNT_TOTAL_CHARGE_FIXED_ART,
        @SerializedName("7")
        DISCOUNT_TOTAL_CHARGE_PERCENT_ART,
        @SerializedName("8")
        DISCOUNT_CONSULTATION_CHARGE_FIXED_ART,
        @SerializedName("9")
        DISCOUNT_CONSULTATION_CHARGE_PERCENT_ART,

        @SerializedName("10")
        DISCOUNT_DELIVERY_CHARGE_FIXED,
        @SerializedName("11")
        DISCOUNT_DELIVERY_CHARGE_PERCENT,
    }

    /**
     * Expose takes effect only when the Gson instance is built to exclude unexposed fields. Under
     * such a parser, only the six fields marked with it are read and written.
     */
    @SerializedName("amount")
    @Expose
    public double amount;
    public String name;
    public String id;
    @SerializedName("is_applies")
    public boolean isApplied;
    @Expose
    @SerializedName("promo_code")
    public String promoCode;

    /**
     * title and value hold the patient identifier name and its value, despite their field names.
     */
    @SerializedName("patient_identifier")
    public String title;
    @SerializedName("patient_identifier_value")
    public String value;

    @SerializedName("reusable")
    public boolean reusable; // Reuse promo code

    @Expose
    @SerializedName("original_value")
    public String originalValue;
    @Expose
    @SerializedName("discounted_value")
    public String discountedValue;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("benefit_title")
    public String benefitTitle;
    /**
     * Same type nested, so the medication and delivery parts each carry their own amount, type and
     * displayed values.
     */
    @SerializedName("discount_medication")
    private PromoCode discountMedication;
    @SerializedName("discount_delivery")
    private PromoCode discountDelivery;
    /**
     * Boxed, so an absent key stays null instead of becoming 0.
     */
    @SerializedName("total_cost_prescription")
    public Double totalCostPrescription;
    @SerializedName("is_apply_promo_after_tax")
    public boolean isApplyPromoAfterTax;

    public PromoCode getDiscountDelivery() {
        return discountDelivery;
    }

    public PromoCode getDiscountMedication() {
        return discountMedication;
    }

}
