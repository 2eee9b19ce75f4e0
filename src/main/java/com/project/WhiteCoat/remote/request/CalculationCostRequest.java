/*
 * Request body for a cost calculation on a booking. The constructor fixes the booking, the chosen
 * medication items and the pharmacy, and setters fill in delivery, payment and card details before
 * Gson serializes the object. The delivery defaults describe self collection, so choosing delivery
 * means overwriting the type, address and time slot together.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.BookingInfo;

import java.util.List;

public class CalculationCostRequest {
    @SerializedName("booking_id")
    String bookingId;
    @SerializedName("medications")
    List<MedicationItem> medications;
    @SerializedName("payment_method")
    String paymentMethod;
    @SerializedName("pharmacy_id")
    String pharmacyId;
    @SerializedName("delivery_address_id")
    String deliveryAddressId;
    @SerializedName("delivery_timeslot_id")
    String deliveryTimeslotId;
    @SerializedName("card_id")
    String cardId;
    @SerializedName("delivery_date")
    String deliveryDate;
    @SerializedName("delivery_type")
    String deliveryType;
    private BookingInfo.MarketplaceFee marketplaceFee;

    public void setDeliveryAddressId(String deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDeliveryTimeslotId(String deliveryTimeslotId) {
        this.deliveryTimeslotId = deliveryTimeslotId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPharmacyId(String pharmacyId) {
        this.pharmacyId = pharmacyId;
    }



    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * The medications list is stored as given, not copied, so later changes to the caller's list
     * show up here. paymentMethod, cardId and deliveryDate stay null until their setters run.
     */
    public CalculationCostRequest(String bookingId, List<MedicationItem> medications, String pharmacyId) {
        this.bookingId = bookingId;
        this.medications = medications;
        this.pharmacyId = pharmacyId;
        // The address and time slot start as empty strings, not null, alongside the self_collect
        // delivery type.
        deliveryAddressId="";
        deliveryTimeslotId="";
        deliveryType="self_collect";
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }


    public String getBookingId() {
        return bookingId;
    }

    public List<MedicationItem> getMedications() {
        return medications;
    }

    public BookingInfo.MarketplaceFee getMarketplaceFee() {
        return marketplaceFee;
    }

    public void setMarketplaceFee(BookingInfo.MarketplaceFee marketplaceFee) {
        this.marketplaceFee = marketplaceFee;
    }
}
