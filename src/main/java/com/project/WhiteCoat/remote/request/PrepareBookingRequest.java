/*
 * Parameters sent to prepare a booking: child, deeplink, consult type, service type, delivery
 * address id, the address consulted from, an upfront promo code, a booking id and a tracking
 * identifier. Each is set through its own setter before Gson serializes the object. Unset String
 * fields stay null.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.LocationAddress;

import java.io.Serializable;

public class PrepareBookingRequest implements Serializable {
    @SerializedName("child_id")
    String childId;
    @SerializedName("deeplink_id")
    String deeplinkId;
    @SerializedName("consult_type")
    String consultType;
    @SerializedName("mem_delivery_address_id")
    String memDeliveryAddressID;
    /**
     * The nested LocationAddress is serialized as a JSON object under consulting_from_address,
     * using that class's own field mapping.
     */
    @SerializedName("consulting_from_address")
    LocationAddress locationAddress;
    /**
     * serviceType is a primitive int, so it is sent as 0 when never set, unlike the String fields.
     */
    @SerializedName("service_type")
    int serviceType;
    @SerializedName("upfront_promo_code")
    String upfront_promo_code;
    @SerializedName("booking_id")
    String booking_id;
    @SerializedName("deeplink_identifier_for_tracking")
    String deeplinkIdentifierForTracking;
    String benefitId;

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setDeeplinkId(String deeplinkId) {
        this.deeplinkId = deeplinkId;
    }

    public void setConsultType(String consultType) {
        this.consultType = consultType;
    }

    public void setMemDeliveryAddressID(String memDeliveryAddressID) {
        this.memDeliveryAddressID = memDeliveryAddressID;
    }

    public void setLocationAddress(LocationAddress locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setUpfront_promo_code(String upfront_promo_code) {
        this.upfront_promo_code = upfront_promo_code;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public void setDeeplinkIdentifierForTracking(String deeplinkIdentifierForTracking) {
        this.deeplinkIdentifierForTracking = deeplinkIdentifierForTracking;
    }

    public String getBenefitId() {
        return benefitId;
    }

    public void setBenefitId(String benefitId) {
        this.benefitId = benefitId;
    }
}
