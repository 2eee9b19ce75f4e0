/*
 * Builds the request that marks a recommended reminder as taken or skipped, optionally with
 * blood-sugar, blood-pressure and heart-rate readings. One constructor copies a recorded history
 * entry, including its readings. The other starts from a reminder and leaves the readings at their
 * defaults. Setters then adjust fields before Gson sends the object, and getDate and getTime turn
 * the stored UTC timestamp into local display strings.
 */
package com.project.WhiteCoat.remote.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.RecommendReminderHistory;
import com.project.WhiteCoat.remote.response.reminder.RecommendReminder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TakeOrSkipRecReminderRequest {
    @SerializedName("is_taken")
    private int isTaken;
    @SerializedName("recommend_reminder_id")
    private final String recommendReminderId;
    @SerializedName("utc_date_to_take_recommend")
    private String utcDateToTake;
    @SerializedName("blood_sugar_unit")
    private int bloodSugarUnit;
    /**
     * Both constructors overwrite this initial 1 with the source's state.
     */
    @SerializedName("blood_sugar_state")
    private int bloodSugarState = 1;
    @SerializedName("blood_sugar_note")
    private String bloodSugarNote;
    @SerializedName("systolic")
    private String systolic;
    @SerializedName("diastolic")
    private String diastolic;
    @SerializedName("heart_rate")
    private String heartRate;
    /**
     * The "0" default survives only with the reminder-based constructor. The history constructor
     * replaces it with whatever the history entry returns.
     */
    @SerializedName("blood_sugar")
    private String bloodSugar = "0";

    public TakeOrSkipRecReminderRequest(RecommendReminderHistory history) {
        this.recommendReminderId = history.getRecommendReminderId();
        this.utcDateToTake = history.getUtcDateToTakeRecommend();
        this.bloodSugarUnit = history.getBloodSugarUnit();
        this.bloodSugarState = history.getBloodSugarState();
        this.bloodSugarNote = history.getBloodSugarNote();
        this.systolic = history.getSystolic();
        this.diastolic = history.getDiastolic();
        this.heartRate = history.getHeartRate();
        this.bloodSugar = history.getBloodSugar();
    }

    /**
     * systolic, diastolic and heartRate stay null here and bloodSugar keeps "0", so any readings
     * must be added through the setters.
     */
    public TakeOrSkipRecReminderRequest(RecommendReminder recommendReminder) {
        this.recommendReminderId = recommendReminder.getRecommendReminderId();
        this.bloodSugarUnit = recommendReminder.getBloodSugarUnit();
        this.bloodSugarState = recommendReminder.getBloodSugarState();
        this.bloodSugarNote = recommendReminder.getBloodSugarNote();
        this.utcDateToTake = recommendReminder.getUtcTimeToTakeRecommend();
    }

    public void setIsTaken(int isTaken) {
        this.isTaken = isTaken;
    }

    public void setUtcDateToTake(String utcDateToTake) {
        this.utcDateToTake = utcDateToTake;
    }


    public void setBloodSugarUnit(int bloodSugarUnit) {
        this.bloodSugarUnit = bloodSugarUnit;
    }

    public int getBloodSugarState() {
        return bloodSugarState;
    }

    public void setBloodSugarState(int bloodSugarState) {
        this.bloodSugarState = bloodSugarState;
    }

    public void setBloodSugarNote(String bloodSugarNote) {
        this.bloodSugarNote = bloodSugarNote;
    }


    public String getBloodSugarNote() {
        return bloodSugarNote;
    }

    public void setSystolic(String systolic) {
        this.systolic = systolic;
    }

    public void setDiastolic(String diastolic) {
        this.diastolic = diastolic;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public void setBloodSugar(String bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public int getBloodSugarUnit() {
        return bloodSugarUnit;
    }

    public String getRecommendReminderId() {
        return recommendReminderId;
    }

    public int getIsTaken() {
        return isTaken;
    }

    /**
     * Null or empty timestamps are returned unchanged, and so are strings shorter than 22
     * characters. Otherwise the first 22 characters are parsed as UTC: the pattern reads only the
     * leading date-and-seconds part and ignores the rest. The instant is then formatted in the
     * device's default zone as day, full month name and year. A parse failure is rethrown as an
     * unchecked RuntimeException.
     */
    public String getDate() {
        if (TextUtils.isEmpty(utcDateToTake)) return utcDateToTake;
        if (utcDateToTake.length() >= 22) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date date = dateFormat.parse(utcDateToTake.substring(0, 22));
                dateFormat.setTimeZone(TimeZone.getDefault());
               return new SimpleDateFormat("dd MMMM yyyy").format(date);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
        return utcDateToTake;
    }

    /**
     * This uses the same parsing as getDate but returns a 12-hour time with an AM/PM marker. For
     * example, a stored time of 14:05:00 UTC shows as 10:05 PM on a device set to UTC+8 with an
     * English locale.
     */
    public String getTime() {
        if (TextUtils.isEmpty(utcDateToTake)) return utcDateToTake;
        if (utcDateToTake.length() >= 22) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date date = dateFormat.parse(utcDateToTake.substring(0, 22));
                dateFormat.setTimeZone(TimeZone.getDefault());
                return new SimpleDateFormat("hh:mm aa").format(date);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
        return utcDateToTake;
    }


}
