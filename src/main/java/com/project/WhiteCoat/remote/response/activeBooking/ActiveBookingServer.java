/*
 * Maps one active-booking entry from a server response through Gson, pairing status and sub status
 * labels with int values, all read through getters. Only the waiting-payment flag and the two name
 * parts have setters, and getFullName joins those name parts for display.
 */
package com.project.WhiteCoat.remote.response.activeBooking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveBookingServer {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("created_on")
    private String createdOn;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * int rather than Integer, so a missing status_value leaves 0; sub_status_value and
     * service_type behave the same.
     */
    @Expose
    @SerializedName("status_value")
    private int statusValue;
    @Expose
    @SerializedName("sub_status")
    private String subStatus;
    @Expose
    @SerializedName("sub_status_value")
    private int subStatusValue;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose()
    @SerializedName("first_name")
    private String firstName;
    @Expose()
    @SerializedName("last_name")
    private String lastName;
    @Expose()
    @SerializedName("service_type")
    private int serviceType;
    /**
     * Its getter is isWaitingPayment() and its setter setWaitingPayment(), so code can change the
     * payment state locally after parsing.
     */
    @Expose()
    @SerializedName("is_waiting_payment")
    private boolean isWaitingPayment;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public int getSubStatusValue() {
        return subStatusValue;
    }

    public String getType() {
        return type;
    }

    /**
     * Joins the parts with one space; a null part becomes the text null, so with lastName null the
     * result ends in " null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public boolean isWaitingPayment() {
        return isWaitingPayment;
    }

    public void setWaitingPayment(boolean waitingPayment) {
        isWaitingPayment = waitingPayment;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
