/*
 * Gson body for one symptom of a booking update, holding its name under "name".
 */
package com.project.WhiteCoat.remote.request.update_booking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SymptomRequest implements Serializable {
    @SerializedName("name")
    String name;

    public void setName(String name) {
        this.name = name;
    }
}
