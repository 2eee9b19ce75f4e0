package com.project.WhiteCoat.remote.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.LocationAddress;
import com.project.WhiteCoat.utils.Utility;

/**
 * Gson body for saving a delivery address, built either from a detected location or from an
 * address the member already has.
 */
public class AddAddressRequest {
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
    @SerializedName("state")
    String state;
    @SerializedName("is_default")
    boolean isDefault;

    /**
     * The country id is looked up by the location's country name in the master data; it stays 0
     * when the name matches no country.
     */
    public AddAddressRequest(Context context, LocationAddress locationAddress) {
        this.postalCode = locationAddress.getLocationPostalCode();
        this.address = locationAddress.getLocationAddress();
        this.floorNumber = locationAddress.getLocationFloorNumber();
        this.detailAddress = locationAddress.getLocationDetailAddress();
        this.latitude = locationAddress.getLocationLatitude();
        this.longitude = locationAddress.getLocationLongitude();
        this.state = locationAddress.getState();
        Country country = Utility.getCountryByName(context, locationAddress.getLocationCountry());
        if (country != null) {
            this.countryId = country.id;
        }
        this.isDefault = true;
    }

    public AddAddressRequest(AddressInfo addressInfo) {
        this.postalCode = addressInfo.getPostalCode();
        this.address = addressInfo.getAddress();
        this.floorNumber = addressInfo.getFloorNumber();
        this.detailAddress = addressInfo.getDetailAddress();
        this.latitude = String.valueOf(addressInfo.getLatitude());
        this.longitude = String.valueOf(addressInfo.getLongitude());
        this.countryId = addressInfo.getCountryId();
        this.isDefault = addressInfo.isDefault();
    }
}
