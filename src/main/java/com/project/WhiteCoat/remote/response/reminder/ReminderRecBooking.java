/*
 * Describes one recommendation reminder shown with a booking. Part of it comes from JSON (id,
 * title, frequency text, reminded flag, blood sugar flag) and part is set by callers.
 * frequencySize, scheduleQuantity and scheduleUnit have no @SerializedName and are given setters,
 * so code outside this class fills them in. The only constructor takes the blood sugar flag.
 */
package com.project.WhiteCoat.remote.response.reminder;

import com.google.gson.annotations.SerializedName;

public class ReminderRecBooking {
    @SerializedName("recommend_id")
    private String recommendId;
    @SerializedName("title")
    private String title;
    @SerializedName("frequency")
    private String frequency;
    @SerializedName("frequency_description")
    private String frequencyDescription;
    /**
     * An int rather than a boolean, kept as the server sends it; getIsReminded returns it
     * unchanged.
     */
    @SerializedName("is_reminded")
    private int isReminded;
    /**
     * These three fields have no JSON key annotation and are filled through their setters.
     */
    private int frequencySize;
    @SerializedName("is_blood_sugar")
    private boolean isBloodSugar;
    private int scheduleQuantity;
    private int scheduleUnit;

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    /**
     * Code that builds an instance itself must pass the blood sugar flag here. An instance parsed
     * by Gson gets the flag from the is_blood_sugar key instead.
     */
    public ReminderRecBooking(boolean isBloodSugar) {
        this.isBloodSugar = isBloodSugar;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public String getTitle() {
        return title;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getFrequencyDescription() {
        return frequencyDescription;
    }

    public int getIsReminded() {
        return isReminded;
    }

    public boolean isBloodSugar() {
        return isBloodSugar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFrequencySize() {
        return frequencySize;
    }

    public void setFrequencySize(int frequencySize) {
        this.frequencySize = frequencySize;
    }

    public int getScheduleQuantity() {
        return scheduleQuantity;
    }

    public void setScheduleQuantity(int scheduleQuantity) {
        this.scheduleQuantity = scheduleQuantity;
    }

    public int getScheduleUnit() {
        return scheduleUnit;
    }

    public void setScheduleUnit(int scheduleUnit) {
        this.scheduleUnit = scheduleUnit;
    }
}
