/*
 * Holds one day's opening hours as two strings read from JSON by Gson; with no setters, the values
 * come only from parsing.
 */
package com.project.WhiteCoat.remote.response.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OperatingHour implements Serializable {
    @Expose()
    @SerializedName("day")
    private String day;
    @Expose()
    @SerializedName("time")
    private String time;

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }
}
