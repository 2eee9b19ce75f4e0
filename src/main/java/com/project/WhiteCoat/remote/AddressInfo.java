/*
 * Holds one address with its delivery details. Gson fills it by the SerializedName keys, or the
 * constructors build it, and it travels between screens as Serializable. updateFromLocalAddress
 * overwrites the location parts from a map pick and keeps the id, phone and delivery fields. Only
 * the postal code, address, detail and floor getters turn null into ""; the other getters may
 * return null.
 */
package com.project.WhiteCoat.remote;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery address of the member, or a pharmacy address. Gson fills it from the server keys;
 * the older parser builds it through the constructors.
 */
public class AddressInfo implements Serializable {
    @SerializedName("id")
    private String addressID;
    @SerializedName("mem_delivery_address_id")
    private String memberDeliveryAddressId;
    @SerializedName("postal_code")
    private String postalCode;
    @SerializedName("address")
    private String address;
    @SerializedName("detail_address")
    private String detailAddress;
    @SerializedName("floor_number")
    private String floorNumber;
    @SerializedName("phone")
    private String phone;
    /**
     * 0 when the server sent none or the first constructor was used.
     */
    @SerializedName("country_id")
    private int countryId;
    @SerializedName("state")
    private String state;
    @SerializedName("is_default")
    private boolean isDefault;
    @SerializedName("created_on")
    private String createdDate;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    /**
     * 1 when the address is inside the delivery area, 0 when it is not.
     */
    @SerializedName("can_deliver")
    private int canDeliver;
    @SerializedName("delivery_time_text")
    private String deliveryTimeText;
    @SerializedName("out_of_delivery_description")
    private String outOfDeliveryDescription;

    /**
     * Public and read directly; neither the constructors nor updateFromLocalAddress set it.
     */
    @SerializedName("feature_address")
    public String featureAddress;
    @SerializedName("sub_address")
    public String subAddress;

    /**
     * Leaves every field at its default for Gson to fill.
     */
    public AddressInfo() {
    }

    /**
     * Phone, country, detail, state, member delivery id and the delivery fields stay unset.
     */
    public AddressInfo(String addressID, String postalCode, String address, String floorNumber,
                       boolean isDefault, String createdDate, double latitude, double longitude) {
        this.addressID = addressID;
        this.postalCode = postalCode;
        this.address = address;
        this.floorNumber = floorNumber;
        this.isDefault = isDefault;
        this.createdDate = createdDate;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public AddressInfo(String addressID, String postalCode, String address, String phone, int countryId,
                       String floorNumber, boolean isDefault, String createdDate, double latitude, double longitude) {
        // Delegates so that both constructors set the shared fields the same way.
        this(addressID, postalCode, address, floorNumber, isDefault, createdDate, latitude, longitude);
        this.phone = phone;
        this.countryId = countryId;
    }

    /**
     * Takes over the address, coordinates and country of a location picked on the map.
     */
    public void updateFromLocalAddress(Context context, LocationAddress locationAddress) {
        // A null location changes nothing.
        if (locationAddress == null) return;
        address = locationAddress.getLocationAddress();
        detailAddress = locationAddress.getLocationDetailAddress();
        floorNumber = locationAddress.getLocationFloorNumber();
        postalCode = locationAddress.getLocationPostalCode();
        state = locationAddress.getState();
        // Null or unparseable coordinates become 0 instead of failing; example: "1.35" gives 1.35,
        // and "" gives 0.
        latitude = parseDouble(locationAddress.getLocationLatitude());
        longitude = parseDouble(locationAddress.getLocationLongitude());
        // The country is replaced only by a positive id, so a pick with no country keeps the
        // current one.
        if (locationAddress.getCountryId() > 0) {
            countryId = locationAddress.getCountryId();
        }
    }

    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The address as tracked: address, detail and postal code joined by ", ", skipping empty parts.
     */
    public String getMixPanelAddressFormat() {
        // Reads the fields directly, so null parts are skipped. The floor is not included.
        // Example: address "1 Main St", an empty detail and postal code "123456" give "1 Main St,
        // 123456"; all parts empty give "".
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{address, detailAddress, postalCode}) {
            if (!TextUtils.isEmpty(part)) {
                // The separator goes only before the second and later non-empty parts, so there is
                // never a leading or trailing comma.
                if (builder.length() > 0) builder.append(", ");
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getMemberDeliveryAddressId() {
        return memberDeliveryAddressId;
    }

    public void setMemberDeliveryAddressId(String memberDeliveryAddressId) {
        this.memberDeliveryAddressId = memberDeliveryAddressId;
    }

    public String getPostalCode() {
        // Null reads as ""; the setter may still store null.
        return postalCode == null ? "" : postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress == null ? "" : detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getFloorNumber() {
        return floorNumber == null ? "" : floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getPhone() {
        // Unlike the getters above, this one may return null.
        return phone;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getCanDeliver() {
        return canDeliver;
    }

    public void setCanDeliver(int canDeliver) {
        this.canDeliver = canDeliver;
    }

    public String getDeliveryTimeText() {
        // Null when the server sent none.
        return deliveryTimeText;
    }

    public void setDeliveryTimeText(String deliveryTimeText) {
        this.deliveryTimeText = deliveryTimeText;
    }

    public String getOutOfDeliveryDescription() {
        return outOfDeliveryDescription;
    }
}
