package com.project.WhiteCoat.remote.response.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.AddressInfo;

import java.util.List;

/**
 * The member's saved delivery addresses. The list is null when the key is missing.
 */
public class AddressResponse {
    @Expose
    @SerializedName("delivery_address")
    private List<AddressInfo> deliveryAddress;

    public List<AddressInfo> getDeliveryAddress() {
        return deliveryAddress;
    }
}
