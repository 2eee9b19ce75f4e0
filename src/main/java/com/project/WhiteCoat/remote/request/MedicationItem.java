/*
 * One medication entry in a cost request: its id, whether it is selected, its type and its booking
 * service id, which Gson writes under the listed keys.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

public class MedicationItem {
    @SerializedName("id")
    String id;
    @SerializedName("selected")
    boolean selected;
    @SerializedName("type")
    String type;
    @SerializedName("booking_service_id")
    public String bookingServiceId;

    public MedicationItem(String id, boolean selected, String type, String bookingServiceId) {
        this.id = id;
        this.selected = selected;
        this.type = type;
        this.bookingServiceId = bookingServiceId;
    }

}
