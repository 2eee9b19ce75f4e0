package com.project.WhiteCoat.remote.request.update_booking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One allergy or medication reaction of a booking update. index is the 1-based position in the
 * member's list, sent as text.
 */
public class AllergiesRequest implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("index")
    String index;
    @SerializedName("name")
    String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }
}
