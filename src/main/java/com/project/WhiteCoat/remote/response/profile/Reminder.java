package com.project.WhiteCoat.remote.response.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reminder summary of a profile.
 */
public class Reminder implements Serializable {
    @Expose
    @SerializedName("number_of_active_card")
    private String numberOfActiveCard;

    /**
     * The count as a number; a missing or non-numeric value gives 0.
     */
    public int getNumberOfActiveCardValue() {
        if (numberOfActiveCard == null) return 0;
        try {
            return Integer.parseInt(numberOfActiveCard.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
