/*
 * Copies a saved AddressInfo, including its id, into the JSON keys the server expects for an
 * address change. Unlike AddAddressRequest, it sends no state field, and it does no country
 * lookup, taking the country id straight from the address.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.AddressInfo;

/**
 * Gson body for changing a saved delivery address; the address is named by its id.
 */
public class UpdateAddressRequest {
    @SerializedName("id")
    String id;
    @SerializedName("postal_code")
    String postalCode;
    @SerializedName("address")
    String address;
    @SerializedName("floor_number")
    String floorNumber;
    @SerializedName("detail_address")
    String detailAddress;
    @SerializedName("latitude")
    String latitude;
    @SerializedName("longitude")
    String longitude;
    @SerializedName("country_id")
    int countryId;
    @SerializedName("is_default")
    boolean isDefault;

    public UpdateAddressRequest(AddressInfo addressInfo) {
        // The address id sets this body apart from AddAddressRequest's copy of the same
        // AddressInfo.
        this.id = addressInfo.getAddressID();
        this.postalCode = addressInfo.getPostalCode();
        this.address = addressInfo.getAddress();
        this.floorNumber = addressInfo.getFloorNumber();
        this.detailAddress = addressInfo.getDetailAddress();
        // Coordinates are sent as text, converted from the address's values with String.valueOf,
        // as AddAddressRequest does.
        this.latitude = String.valueOf(addressInfo.getLatitude());
        this.longitude = String.valueOf(addressInfo.getLongitude());
        this.countryId = addressInfo.getCountryId();
        this.isDefault = addressInfo.isDefault();
    }
}
