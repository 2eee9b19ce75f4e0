/*
 * Gson-parsed recommended reminder: an id, the blood sugar unit and state as ints, a note and a
 * time string. The ints pass through raw, since nothing here maps them to meanings, and absent
 * keys read as 0.
 */
package com.project.WhiteCoat.remote.response.reminder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendReminder {
    @Expose
    @SerializedName("recommend_reminder_id")
    private String recommendReminderId;
    @Expose
    @SerializedName("blood_sugar_unit")
    private int bloodSugarUnit;
    @Expose
    @SerializedName("blood_sugar_state")
    private int bloodSugarState;
    @Expose
    @SerializedName("blood_sugar_note")
    private String bloodSugarNote;
    /**
     * The time stays the raw string sent by the server; nothing here parses it or converts its
     * time zone.
     */
    @Expose
    @SerializedName("utc_time_to_take_recommend")
    private String utcTimeToTakeRecommend;

    public String getRecommendReminderId() {
        return recommendReminderId;
    }

    public int getBloodSugarUnit() {
        return bloodSugarUnit;
    }

    public int getBloodSugarState() {
        return bloodSugarState;
    }

    public String getBloodSugarNote() {
        return bloodSugarNote;
    }

    public String getUtcTimeToTakeRecommend() {
        return utcTimeToTakeRecommend;
    }
}
