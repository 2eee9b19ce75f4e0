package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Tax of a booking: the taxed amount, the tax fee and the kind of tax.
 */
public class TaxInfo implements Serializable {
    @SerializedName("amount")
    private double amount;
    @SerializedName("fee")
    private double fee;
    @SerializedName("type")
    private String type;

    public TaxInfo(double amount, double fee, String type) {
        this.amount = amount;
        this.fee = fee;
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public double getFee() {
        return fee;
    }

    public String getType() {
        return type;
    }
}
