/*
 * A dependant of the member as Gson reads it. relationship is a numeric code. statusName is the
 * text to show, and statusValue is the same state mapped onto the Status enum.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A dependant profile of the member, with its relationship code and verification status.
 */
public class DependantProfileInfo implements Serializable {

    /**
     * Gson maps the JSON values "0", "1" and "2" onto these constants by their SerializedName. A
     * value outside these three leaves statusValue null, so callers must handle null.
     */
    public enum Status {
        @SerializedName("0")
        PENDING,
        @SerializedName("1")
        VERIFIED,
        @SerializedName("2")
        REJECTED
    }

    @SerializedName("name")
    private String name;
    @SerializedName("relationship")
    private int relationship;
    @SerializedName("status_name")
    private String statusName;
    @SerializedName("status_value")
    private Status statusValue;

    public String getName() {
        return name;
    }

    public int getRelationship() {
        return relationship;
    }

    public String getStatusName() {
        return statusName;
    }

    public Status getStatusValue() {
        return statusValue;
    }
}
