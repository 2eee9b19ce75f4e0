/*
 * Holds the detail of one recommendation reminder as Gson fills it from a server response. This
 * includes its name, instruction, type code, a list of timing entries, the schedule, and reading
 * values that are kept as strings. Most fields can only be read, but the blood sugar unit and
 * schedule unit have setters, and startDate and scheduleUnit are public, so callers can change
 * those after parsing. getScheduleQuantity is the one accessor with logic: it turns a missing
 * quantity into "0".
 */
package com.project.WhiteCoat.remote.response.reminder;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendDetailReminder {
    /**
     * The JSON key id lands here, under a longer field name.
     */
    @SerializedName("id")
    private String recommendReminderId;
    @SerializedName("recommend_name")
    private String recommendName;
    @SerializedName("instruction")
    private String instruction;
    @SerializedName("blood_sugar_unit")
    private int bloodSugarUnit;
    @SerializedName("recommend_type")
    private int recommendType;
    /**
     * Stays null when the key is absent, and the getter returns this same list, so changes made
     * through it change this object.
     */
    @SerializedName("timings")
    private List<ReminderTimings> timings;
    /**
     * Kept as a String rather than a number, so callers must parse it; getScheduleQuantity makes
     * sure it is never empty when read.
     */
    @SerializedName("schedule_quantity")
    private String scheduleQuantity;
    /**
     * The reading values from systolic down to blood_sugar are kept as the server's strings and
     * are never parsed here.
     */
    @SerializedName("systolic")
    private String systolic;
    @SerializedName("diastolic")
    private String diastolic;
    @SerializedName("heart_rate")
    private String heartRate;
    @SerializedName("blood_sugar")
    private String bloodSugar;
    @SerializedName("selected")
    private boolean selected;
    @SerializedName("text_unit")
    private String textUnit;
    @SerializedName("is_child_consultation")
    private boolean isChildConsultation;
    @SerializedName("status")
    private String status;
    @SerializedName("utc_time_to_take_recommend")
    private String utcTimeToTakeRecommend;
    /**
     * Public as well as having accessors, so callers may write these fields directly.
     */
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("schedule_unit")
    public int scheduleUnit;

    public String getRecommendReminderId() {
        return recommendReminderId;
    }

    public String getRecommendName() {
        return recommendName;
    }

    public String getInstruction() {
        return instruction;
    }

    public int getBloodSugarUnit() {
        return bloodSugarUnit;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public List<ReminderTimings> getTimings() {
        return timings;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing key or an empty value becomes
     * "0". That value is written back to the field, so later reads and any later serialization
     * also see "0". A value of " " is not empty and is returned as it is.
     */
    public String getScheduleQuantity() {
        if (TextUtils.isEmpty(scheduleQuantity)) {
            scheduleQuantity = "0";
        }
        return scheduleQuantity;
    }

    public String getTextUnit() {
        return textUnit;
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

    public String getBloodSugar() {
        return bloodSugar;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean getChildConsultation() {
        return isChildConsultation;
    }

    public String getStatus() {
        return status;
    }

    public String getUtcTimeToTakeRecommend() {
        return utcTimeToTakeRecommend;
    }

    public void setBloodSugarUnit(int bloodSugarUnit) {
        this.bloodSugarUnit = bloodSugarUnit;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getScheduleUnit() {
        return scheduleUnit;
    }

    public void setScheduleUnit(int scheduleUnit) {
        this.scheduleUnit = scheduleUnit;
    }
}
