package com.project.WhiteCoat.remote.request.update_booking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One current medication of a booking update: the medicine id, the usage period id and the dosage
 * amount as typed.
 */
public class MedicationRequest implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("usage_period")
    String usagePeriod;
    @SerializedName("amount_of_dosage")
    String amountOfDosage;

    public void setId(String id) {
        this.id = id;
    }

    public void setUsagePeriod(String usagePeriod) {
        this.usagePeriod = usagePeriod;
    }

    public void setAmountOfDosage(String amountOfDosage) {
        this.amountOfDosage = amountOfDosage;
    }
}
