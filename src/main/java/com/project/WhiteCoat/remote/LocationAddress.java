/*
 * A consult location whose fields are bound to JSON keys by Gson. It is built empty, from a saved
 * AddressInfo or from a PlaceModel, and can then be edited with setters. Every text getter turns
 * null into "", and the coordinate getters turn it into "0". getFullAddress and
 * getMixPanelAddressFormat both go through join, which drops null or empty parts.
 */
package com.project.WhiteCoat.remote;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.utils.Utility;

import java.io.Serializable;

/**
 * Where the patient is for a consult: picked on the map or found from the current location, and
 * kept on the profile as the consult address.
 */
public class LocationAddress implements Serializable {
    @SerializedName("location_address")
    private String locationAddress;
    @SerializedName("location_detail_address")
    private String locationDetailAddress;
    @SerializedName("location_floor_number")
    private String locationFloorNumber;
    @SerializedName("location_postal_code")
    private String locationPostalCode;
    @SerializedName("location_country")
    private String locationCountry;
    /**
     * countryId stays 0 when no country was set or found.
     */
    @SerializedName("country_id")
    private int countryId;
    /**
     * Coordinates are kept as text. The AddressInfo values are converted with String.valueOf,
     * while the PlaceModel values are taken as given.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("state")
    private String state;
    @SerializedName("city")
    private String city;
    /**
     * addressInfo is set only by the AddressInfo constructor; it is null in every other case.
     */
    @SerializedName("address_info")
    private AddressInfo addressInfo;

    public LocationAddress() {
    }

    /**
     * Built from one of the member's saved addresses, which it keeps as its address info.
     */
    public LocationAddress(AddressInfo addressInfo) {
        // A null argument returns early and gives the same empty object as the no-argument
        // constructor.
        if (addressInfo == null) return;
        this.addressInfo = addressInfo;
        locationAddress = addressInfo.getAddress();
        locationDetailAddress = addressInfo.getDetailAddress();
        locationFloorNumber = addressInfo.getFloorNumber();
        locationPostalCode = addressInfo.getPostalCode();
        // state, city and locationCountry are not copied from the saved address, so their getters
        // return "".
        countryId = addressInfo.getCountryId();
        latitude = String.valueOf(addressInfo.getLatitude());
        longitude = String.valueOf(addressInfo.getLongitude());
    }

    /**
     * Built from a place found on the map or from the current location. The country name comes
     * from the master data country of the place's country code.
     */
    public LocationAddress(Context context, PlaceModel placeModel) {
        if (placeModel == null) return;
        // No floor number or detail address is taken from a place, so both stay empty until set.
        locationAddress = placeModel.getAddress();
        locationPostalCode = placeModel.getPostalCode();
        latitude = placeModel.getLatitude();
        longitude = placeModel.getLongitude();
        state = placeModel.getState();
        city = placeModel.getCity();
        // When the lookup returns null, locationCountry stays null and countryId stays 0.
        Country country = Utility.getCountryByCode(context, placeModel.getCountryCode());
        if (country != null) {
            locationCountry = country.name;
            countryId = country.id;
        }
    }

    /**
     * The address shown to the user: floor, address and postal code, skipping empty parts.
     */
    public String getFullAddress() {
        // For example, floor "#05-12", address "1 Main St" and a null postal code give "#05-12 1
        // Main St". State, city and country are not part of the result.
        return join(" ", locationFloorNumber, getLocationAddress(), locationPostalCode);
    }

    /**
     * The address as tracked: address, detail, postal code and country joined by ", ".
     */
    public String getMixPanelAddressFormat() {
        // The raw fields are passed in, and join skips the null ones. For example, address "A", a
        // null detail, postal "123" and country "X" give "A, 123, X". The floor number is left
        // out.
        return join(", ", locationAddress, locationDetailAddress, locationPostalCode, locationCountry);
    }

    /**
     * The separator is added only when a part already precedes the current one. Skipped parts
     * therefore leave no leading, trailing or doubled separators, and all-empty input gives "".
     */
    private static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) builder.append(separator);
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public String getLocationAddress() {
        return locationAddress == null ? "" : locationAddress;
    }

    public String getLocationDetailAddress() {
        return locationDetailAddress == null ? "" : locationDetailAddress;
    }

    public String getLocationFloorNumber() {
        return locationFloorNumber == null ? "" : locationFloorNumber;
    }

    public String getLocationPostalCode() {
        return locationPostalCode == null ? "" : locationPostalCode;
    }

    public String getLocationCountry() {
        return locationCountry == null ? "" : locationCountry;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getLocationLatitude() {
        // A null value becomes "0" rather than "", so the result still reads as a number.
        return latitude == null ? "0" : latitude;
    }

    public String getLocationLongitude() {
        return longitude == null ? "0" : longitude;
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    /**
     * These setters accept null, and the matching getters turn it back into "".
     */
    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLocationFloorNumber(String locationFloorNumber) {
        this.locationFloorNumber = locationFloorNumber;
    }

    public void setLocationPostalCode(String locationPostalCode) {
        this.locationPostalCode = locationPostalCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
