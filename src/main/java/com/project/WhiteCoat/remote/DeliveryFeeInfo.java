/*
 * Gson fills one line of the delivery fee detail, or the constructor sets all three fields.
 * ordering places the line, fee holds its amount and isPayment flags it.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of the delivery fee detail of a booking.
 */
public class DeliveryFeeInfo implements Serializable {
    @SerializedName("ordering")
    private int ordering;
    /**
     * The fee is a double taken as sent, with no rounding applied.
     */
    @SerializedName("fee")
    private double fee;
    @SerializedName("is_payment")
    private boolean isPayment;

    public DeliveryFeeInfo(int ordering, double fee, boolean isPayment) {
        this.ordering = ordering;
        this.fee = fee;
        this.isPayment = isPayment;
    }
}
