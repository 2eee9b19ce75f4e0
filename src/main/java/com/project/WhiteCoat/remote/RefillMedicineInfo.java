/*
 * Model of a medication refill that Gson fills from a reply or that the app builds through either
 * constructor. The fee fields hold the order's totals, and payment and statusValue describe its
 * state once the refill exists. timeSlotInfo is set only through its setter.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.response.profile.MedicineInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A refill of earlier medication: the medicines, the fees and the delivery address and time slot.
 */
public class RefillMedicineInfo implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("code")
    private String code;
    @SerializedName("created_on")
    private String createdDate;
    @SerializedName("status")
    private String status;
    @SerializedName("status_value")
    private int statusValue;
    /**
     * The key is one_time_activation_fee, but the field is named totalCostActiveRefill.
     */
    @SerializedName("one_time_activation_fee")
    private double totalCostActiveRefill;
    @SerializedName("delivery_fee")
    private double deliveryFee;
    @SerializedName("delivery_type")
    private String deliveryType;
    @SerializedName("total_amount")
    private double totalAmount;
    @SerializedName("total_cost_prescription")
    private double totalCostPrescription;
    @SerializedName("payment")
    private PaymentInfo payment;
    @SerializedName("medications")
    private List<MedicineInfo> medications;
    private AddressInfo deliveryAddress;
    private TimeSlotInfo timeSlotInfo;

    /**
     * Sets only the fee, delivery and medication fields. id, code, createdDate, payment and status
     * stay null and statusValue stays 0.
     */
    public RefillMedicineInfo(double totalCostActiveRefill, double deliveryFee, double totalCostPrescription,
                              double totalAmount, String deliveryType, AddressInfo deliveryAddress,
                              List<MedicineInfo> medications) {
        this.totalCostActiveRefill = totalCostActiveRefill;
        this.deliveryFee = deliveryFee;
        this.totalCostPrescription = totalCostPrescription;
        this.totalAmount = totalAmount;
        this.deliveryType = deliveryType;
        this.deliveryAddress = deliveryAddress;
        this.medications = medications;
    }

    public RefillMedicineInfo(String id, String code, String createdDate, double totalCostPrescription,
                              double totalAmount, List<MedicineInfo> medications, PaymentInfo payment,
                              String status, int statusValue, double totalCostActiveRefill, double deliveryFee,
                              String deliveryType, AddressInfo deliveryAddress) {
        // Delegates first so that the shared fields are set in one place, then adds the record's
        // identity, payment and status fields.
        this(totalCostActiveRefill, deliveryFee, totalCostPrescription, totalAmount, deliveryType,
                deliveryAddress, medications);
        this.id = id;
        this.code = code;
        this.createdDate = createdDate;
        this.payment = payment;
        this.status = status;
        this.statusValue = statusValue;
    }

    /**
     * Neither constructor sets this field, so this setter is the only way to fill it in code.
     */
    public void setTimeSlotInfo(TimeSlotInfo timeSlotInfo) {
        this.timeSlotInfo = timeSlotInfo;
    }
}
