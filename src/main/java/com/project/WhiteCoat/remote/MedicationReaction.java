package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reaction to a medication the patient reported, in the 1-based row order it is shown beside
 * the allergies.
 */
public class MedicationReaction implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("index")
    private int index;

    public MedicationReaction(String id, String name, int index) {
        this.id = id;
        this.name = name;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
