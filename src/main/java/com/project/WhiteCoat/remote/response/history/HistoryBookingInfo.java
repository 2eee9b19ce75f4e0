package com.project.WhiteCoat.remote.response.history;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.utils.AesEncrypt;

import java.io.Serializable;

/**
 * One booking of the history list. Doctor names are stored as received; getDoctorName decrypts
 * them, getDoctorFirstName does not.
 */
public class HistoryBookingInfo implements Serializable {
    @Expose
    @SerializedName("id")
    private String bookingId;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("created_on")
    private String createdOn;
    @Expose
    @SerializedName("consultant_begin_date")
    private String consultantBeginDate;
    @Expose
    @SerializedName("doctor_first_name")
    private String doctorFirstName;
    @Expose
    @SerializedName("doctor_last_name")
    private String doctorLastName;
    @Expose
    @SerializedName("doctor_type")
    private int doctorType;
    @Expose
    @SerializedName("booking_consultation_type")
    private int bookingConsultationType;
    @Expose
    @SerializedName("can_rebuy")
    private boolean canRebuy;
    @Expose
    @SerializedName("rebuy_expired_date")
    private String rebuyExpiredDate;

    /**
     * Never null; a missing type reads as "", which the list shows as a child's booking.
     */
    /**
     * Id of the booking this entry stands for, as GetBookingDetail takes it.
     */
    public String getBookingId() {
        return bookingId;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getConsultantBeginDate() {
        return consultantBeginDate;
    }

    public String getDoctorFirstName() {
        return doctorFirstName;
    }

    /**
     * Both names are decrypted. A null or empty decrypted last name returns just the first name.
     */
    public String getDoctorName() {
        String firstName = AesEncrypt.decrypt(doctorFirstName);
        String lastName = AesEncrypt.decrypt(doctorLastName);
        if (TextUtils.isEmpty(lastName)) {
            return firstName;
        } else {
            return firstName + " " + lastName;
        }
    }

    public int getDoctorType() {
        return doctorType;
    }

    public int getBookingConsultationType() {
        return bookingConsultationType;
    }

    public boolean isCanRebuy() {
        return canRebuy;
    }

    public void setCanRebuy(boolean canRebuy) {
        this.canRebuy = canRebuy;
    }

    public String getRebuyExpiredDate() {
        return rebuyExpiredDate;
    }
}
