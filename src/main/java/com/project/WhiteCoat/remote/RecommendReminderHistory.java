/*
 * Gson model of one past reading: each field binds to the JSON key in its @SerializedName, and the
 * getters return the values as parsed. It has no constructor or setters.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One past time of a recommended blood sugar or blood pressure check, with what was measured.
 */
public class RecommendReminderHistory implements Serializable {
    @SerializedName("recommend_reminder_id")
    private String recommendReminderId;
    /**
     * The time is kept as the raw string; per its key it is in UTC, and it is never converted
     * here.
     */
    @SerializedName("utc_date_to_take_recommend")
    private String utcDateToTakeRecommend;
    /**
     * This int and bloodSugarState are codes whose meaning is not defined here; each is 0 when its
     * key is absent.
     */
    @SerializedName("blood_sugar_unit")
    private int bloodSugarUnit;
    @SerializedName("blood_sugar_state")
    private int bloodSugarState;
    @SerializedName("blood_sugar_note")
    private String bloodSugarNote;
    /**
     * The blood sugar and blood pressure values are kept as strings, so callers must parse them
     * before doing any arithmetic.
     */
    @SerializedName("blood_sugar")
    private String bloodSugar;
    @SerializedName("systolic")
    private String systolic;
    @SerializedName("diastolic")
    private String diastolic;
    @SerializedName("heart_rate")
    private String heartRate;

    public String getRecommendReminderId() {
        return recommendReminderId;
    }

    public String getUtcDateToTakeRecommend() {
        return utcDateToTakeRecommend;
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

    public String getBloodSugar() {
        return bloodSugar;
    }

    public String getSystolic() {
        return systolic;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public String getHeartRate() {
        return heartRate;
    }
}
