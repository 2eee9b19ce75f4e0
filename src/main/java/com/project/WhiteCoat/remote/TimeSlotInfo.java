/*
 * Holds one delivery slot's id, date and start and end times as text, filled either by Gson or by
 * the constructor. The times and date are kept as the strings given, with no parsing.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery time slot: its date and its start and end times.
 */
public class TimeSlotInfo implements Serializable {
    /**
     * Stored and serialized under "ordering", but the class has no getter for it.
     */
    @SerializedName("ordering")
    private int ordering;
    @SerializedName("id")
    private String id;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("date")
    private String date;

    public TimeSlotInfo(int ordering, String id, String startTime, String endTime, String date) {
        this.ordering = ordering;
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDate() {
        return date;
    }
}
